/*
 * Opens the reminder-duration dialog for the row after dismissing the popup. It requires a network
 * connection and then a login. The dialog receives the item's stored duration, the holder's
 * current adapter position, the item id and the popup's bell icon, so the dialog's result can
 * update that icon. Offline users get a snackbar and logged-out users go to the login screen.
 */
package com.torritra.agenda;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.helper.Utility;
import com.torritra.helper.NetworkUtils;
import com.torritra.nlepcmanak.R;

class ReminderMenuClickListener implements View.OnClickListener {
    final PopupWindow popupWindow;
    final ImageView reminderIcon;
    final AgendaMenuClickListener2 menuListener;



    ReminderMenuClickListener(AgendaMenuClickListener2 menuListener, PopupWindow popupWindow, ImageView reminderIcon) {
        this.menuListener = menuListener;
        this.popupWindow = popupWindow;
        this.reminderIcon = reminderIcon;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
        if (NetworkUtils.isNetworkAvailable(menuListener.adapter.context)) {
            if (menuListener.adapter.helper.getBooleanPref(Utility.IS_LOGGED_IN)) {
                String duration = "";
                // A null stored duration becomes an empty string, so the dialog always receives a
                // non-null value.
                if (menuListener.agenda.getDuration() != null) {
                    duration = menuListener.agenda.getDuration();
                }
                // The position is read from the holder at tap time rather than from the captured
                // field. RecyclerView returns -1 here if the row is no longer laid out.
                menuListener.adapter.showReminderDialog(menuListener.adapter.context, duration, menuListener.holder.getAdapterPosition(), menuListener.agenda.getId(), reminderIcon);
            } else {
                Intent intent = new Intent(menuListener.adapter.context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                menuListener.adapter.context.startActivity(intent);
            }
        } else {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) menuListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
            menuListener.adapter.helper.showSnackbar(viewGroup, menuListener.adapter.context.getResources().getString(R.string.internet_err));
        }
    }
}
