/*
 * Handles the reminder row of the popup menu. After dismissing the menu it shows an internet error
 * when offline, sends a logged-out user to LoginActivity, and otherwise asks the adapter to start
 * a reminder request for the item. Connectivity is checked before login here, the reverse of the
 * bookmark action.
 */
package com.torritra.agenda;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.nlepcmanak.R;

class ReminderClickListener implements View.OnClickListener {
    final AgendaMenuClickListener menuListener;
    final PopupWindow popupWindow;
    final ImageView reminderIcon;

    ReminderClickListener(AgendaMenuClickListener agendaMenuClickListener, PopupWindow popupWindow, ImageView reminderIcon) {
        this.menuListener = agendaMenuClickListener;
        this.popupWindow = popupWindow;
        this.reminderIcon = reminderIcon;
    }

    @Override
    public void onClick(View view) {
        this.popupWindow.dismiss();
        if (NetworkUtils.isNetworkAvailable(this.menuListener.adapter.context)) {
            if (this.menuListener.adapter.utils.getBooleanPref(Utility.IS_LOGGED_IN)) {
                // A null stored duration is passed as an empty string.
                String duration = "";
                if (this.menuListener.agenda.getDuration() != null) {
                    duration = this.menuListener.agenda.getDuration();
                }
                // Uses the holder's current adapter position rather than the position stored in
                // the menu listener, along with the item's id and the reminder icon.
                this.menuListener.adapter.requestReminder(this.menuListener.adapter.context, duration, this.menuListener.holder.getAdapterPosition(), this.menuListener.agenda.getId(), this.reminderIcon);
            } else {
                Intent intent = new Intent(this.menuListener.adapter.context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                this.menuListener.adapter.context.startActivity(intent);
            }
            return;
        }
        ViewGroup contentGroup = (ViewGroup) ((ViewGroup) this.menuListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
        this.menuListener.adapter.utils.showSnackbar(contentGroup, this.menuListener.adapter.context.getResources().getString(R.string.internet_err));
    }
}
