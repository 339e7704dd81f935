/*
 * Handles the confirm tap of the reminder dialog. It maps the checked radio button to a duration,
 * updates the bell icon and the list item immediately, then sends the reminder request with a
 * ReminderCallback2 that applies the server's answer. If the user is logged out, offline, or the
 * id is empty, nothing happens except closing the dialog.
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

class ReminderOptionClickListener implements View.OnClickListener {
    final AgendaAdapter2 adapter;
    final RadioButton fiveMinRadio;
    final RadioButton tenMinRadio;
    final RadioButton fifteenMinRadio;
    final Context context;
    final String agendaId;
    final ImageView reminderIcon;
    /**
     * Index into adapter.agendaList, used here and by ReminderCallback2 for both the list item and
     * the refresh calls.
     */
    final int position;
    final Dialog dialog;

    ReminderOptionClickListener(AgendaAdapter2 adapter, RadioButton fiveMinRadio, RadioButton tenMinRadio, RadioButton fifteenMinRadio, Context context, String agendaId, ImageView reminderIcon, int position, Dialog dialog) {
        this.adapter = adapter;
        this.fiveMinRadio = fiveMinRadio;
        this.tenMinRadio = tenMinRadio;
        this.fifteenMinRadio = fifteenMinRadio;
        this.context = context;
        this.agendaId = agendaId;
        this.reminderIcon = reminderIcon;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With no button checked the value stays "NO", meaning no reminder. The buttons are tested
        // in order 5, 10, 15, so with ten checked the result is "10".
        String duration = "NO";
        if (fiveMinRadio.isChecked()) {
            duration = "5";
        } else if (tenMinRadio.isChecked()) {
            duration = "10";
        } else if (fifteenMinRadio.isChecked()) {
            duration = "15";
        }


        // Login is checked before the network here, and a failed check shows no message.
        if (adapter.helper.getBooleanPref(Utility.IS_LOGGED_IN)) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (agendaId != null && !agendaId.equals("")) {
                    // These fields go into the adapter's shared bodyParams. Its bookmark field
                    // keeps whatever the last bookmark request set.
                    adapter.bodyParams.agenda_id = agendaId;
                    adapter.bodyParams.duration = duration;
                    adapter.bodyParams.user_type = "AGENDA";
                    if (duration.equalsIgnoreCase("NO")) {
                        reminderIcon.setColorFilter(null);
                        reminderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_icon));
                        reminderIcon.setSelected(false);
                    } else {
                        reminderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_active));
                        reminderIcon.setColorFilter(Color.parseColor(adapter.helper.getStringPref(Utility.THEME_COLOR)));
                        reminderIcon.setSelected(true);
                    }

                    // The list item setters run inside a transaction on the default Realm. That
                    // same instance is handed to ReminderCallback2, which opens another
                    // transaction on it when the response arrives.
                    Realm realm = Realm.getDefaultInstance();
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();

                    }
                    realm.beginTransaction();
                    // The reminder flag follows the duration: "NO" gives "NO" and any minute value
                    // gives "YES".
                    adapter.agendaList.get(position).setDuration(duration);
                    if (duration.equalsIgnoreCase("NO")) {
                        adapter.agendaList.get(position).setReminder("NO");
                    } else {
                        adapter.agendaList.get(position).setReminder("YES");

                    }

                    realm.commitTransaction();


                    adapter.apiManager.sendReminder(adapter.activity, adapter.bodyParams, new ReminderCallback2(this,realm,duration));
                }
            }
        }


        // Reached on every path, so the dialog always closes after the confirm tap.
        dialog.dismiss();
    }
}
