/*
 * Handles the confirm click of the reminder duration dialog. The checked radio button becomes the
 * duration, 5, 10 or 15, or NO when none is checked. Only for a logged-in, online user and a
 * non-empty agenda id does it fill the shared request parameters, redraw the bell, write the
 * duration and reminder flag onto the list item inside a Realm transaction, and send the request
 * with a ReminderCallback. The dialog is dismissed in every case, so a failed check closes it
 * without sending or showing a message.
 */
package com.torritra.agenda;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.torritra.helper.Utility;
import com.torritra.helper.NetworkUtils;
import com.torritra.nlepcmanak.R;

import io.realm.Realm;

class ReminderDurationListener implements View.OnClickListener {
    final AgendaAdapter adapter;
    final RadioButton fiveMinButton;
    final RadioButton tenMinButton;
    final RadioButton fifteenMinButton;
    final Context context;
    final String agendaId;
    final ImageView reminderIcon;
    /**
     * Index into the adapter's agenda list, used here and by ReminderCallback.
     */
    final int position;
    final Dialog dialog;

    ReminderDurationListener(AgendaAdapter agendaAdapter, RadioButton fiveMin, RadioButton tenMin, RadioButton fifteenMin, Context context, String agendaId, ImageView reminderIcon, int position, Dialog dialog) {
        this.adapter = agendaAdapter;
        this.fiveMinButton = fiveMin;
        this.tenMinButton = tenMin;
        this.fifteenMinButton = fifteenMin;
        this.context = context;

        this.agendaId = agendaId;
        this.reminderIcon = reminderIcon;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String timeDuration = "NO";
        // Buttons are tested in the order five, ten, fifteen, so the first checked one wins.
        if (this.fiveMinButton.isChecked()) {
            timeDuration = "5";
        } else if (this.tenMinButton.isChecked()) {
            timeDuration = "10";
        } else if (this.fifteenMinButton.isChecked()) {
            timeDuration = "15";
        }
        if (this.adapter.utils.getBooleanPref(Utility.IS_LOGGED_IN) && NetworkUtils.isNetworkAvailable(this.context) && this.agendaId != null && !this.agendaId.equals("")) {
            this.adapter.bodyParams.agenda_id = this.agendaId;
            this.adapter.bodyParams.duration = timeDuration;
            this.adapter.bodyParams.user_type = "AGENDA";
            // NO clears the reminder: a plain, untinted, unselected bell. Any number gives the
            // theme-tinted active bell.
            if (timeDuration.equalsIgnoreCase("NO")) {
                this.reminderIcon.setColorFilter(null);
                this.reminderIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.bell_icon));
                this.reminderIcon.setSelected(false);
            } else {
                this.reminderIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.bell_active));
                this.reminderIcon.setColorFilter(Color.parseColor(this.adapter.utils.getStringPref(Utility.THEME_COLOR)));
                this.reminderIcon.setSelected(true);
            }
            // The instance stays open after the commit because ReminderCallback writes through it
            // when the reply comes.
            Realm realm = Realm.getDefaultInstance();
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.beginTransaction();
            this.adapter.agendaList.get(this.position).setDuration(timeDuration);
            // For example, 15 sets the duration to 15 and the reminder to YES, while NO sets both
            // to NO.
            if (timeDuration.equalsIgnoreCase("NO")) {
                this.adapter.agendaList.get(this.position).setReminder("NO");
            } else {
                this.adapter.agendaList.get(this.position).setReminder("YES");
            }
            realm.commitTransaction();
            this.adapter.api.sendReminder(this.adapter.activity, this.adapter.bodyParams, new ReminderCallback(this, realm, timeDuration));
        }
        this.dialog.dismiss();
    }
}
