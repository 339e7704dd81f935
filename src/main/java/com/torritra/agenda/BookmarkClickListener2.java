/*
 * Toggles the row's bookmark when its popup entry is tapped. It requires a logged-in user and a
 * network connection, flips the icon optimistically, and records the requested value on the list
 * item and in the adapter's shared bodyParams. It then sends the request with a BookmarkCallback2
 * that reconciles the server's answer. Logged-out users are sent to the login screen and offline
 * users get a snackbar.
 */
package com.torritra.agenda;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.helper.Utility;
import com.torritra.helper.NetworkUtils;
import com.torritra.nlepcmanak.R;

class BookmarkClickListener2 implements View.OnClickListener {
    final PopupWindow popupWindow;
    final ImageView bookmarkIcon;
    final AgendaMenuClickListener2 menuListener;

    BookmarkClickListener2(AgendaMenuClickListener2 menuListener,PopupWindow popupWindow,ImageView bookmarkIcon) {
        this.menuListener = menuListener;
        this.popupWindow = popupWindow;
        this.bookmarkIcon = bookmarkIcon;
    }
    @Override
    public void onClick(View view) {
        // The popup is dismissed before any check, so it closes on every path.
        popupWindow.dismiss();
        if (menuListener.adapter.helper.getBooleanPref(Utility.IS_LOGGED_IN)) {

            if (NetworkUtils.isNetworkAvailable(menuListener.adapter.context)) {
                // A null or empty id makes the tap do nothing beyond the dismissal.
                if (menuListener.adapter.agendaList.get(menuListener.position).getId() != null && !menuListener.adapter.agendaList.get(menuListener.position).getId().equals("")) {
                    // bodyParams belongs to the adapter and the reminder flow writes into it too.
                    // The bookmark value set here is also what ReminderCallback2 later passes on.
                    menuListener.adapter.bodyParams.agenda_id = "" + menuListener.adapter.agendaList.get(menuListener.position).getId();
                    menuListener.adapter.bodyParams.user_type = "AGENDA";
                    // The direction comes from the selected state set when the popup was built. A
                    // selected icon sends "NO" to remove the bookmark, otherwise "YES".
                    if (bookmarkIcon.isSelected()) {
                        menuListener.adapter.bodyParams.bookmark = "NO";

                        bookmarkIcon.setImageDrawable(menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
                        bookmarkIcon.setColorFilter(null);
                        bookmarkIcon.setSelected(false);
                    } else {
                        menuListener.adapter.bodyParams.bookmark = "YES";

                        bookmarkIcon.setImageDrawable(menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
                        bookmarkIcon.setColorFilter(Color.parseColor("#757575"));
                        bookmarkIcon.setColorFilter(Color.parseColor(menuListener.adapter.helper.getStringPref(Utility.THEME_COLOR)));
                        bookmarkIcon.setSelected(true);
                    }

                    // The list item takes the requested value before the server confirms it.
                    // BookmarkCallback2 overwrites it with the returned flag on success.
                    menuListener.adapter.agendaList.get(menuListener.position).setIsFav(menuListener.adapter.bodyParams.bookmark);

                    menuListener.adapter.apiManager.cancelPending();
                    menuListener.adapter.apiManager.sendBookmark(menuListener.adapter.activity, menuListener.adapter.bodyParams, new BookmarkCallback2(this));
                }
            } else {
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) menuListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                menuListener.adapter.helper.showSnackbar(viewGroup, menuListener.adapter.context.getResources().getString(R.string.internet_err));
            }
        } else {
            Intent intent = new Intent(menuListener.adapter.context, LoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when adapter.context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("camefrom", "HeaderTabSingleFragment");
            menuListener.adapter.context.startActivity(intent);
        }
    }
}
