/*
 * Toggles an agenda item's bookmark from the popup menu. After dismissing the menu it sends a
 * logged-out user to LoginActivity, shows an internet error when offline, and does nothing for an
 * item without an id. Otherwise it fills the adapter's shared request parameters, flips the icon
 * and the list item's isFav at once, and sends the request. BookmarkCallback then confirms the
 * change or redraws the icon.
 */
package com.torritra.agenda;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.nlepcmanak.R;

class BookmarkClickListener implements View.OnClickListener {
    /**
     * Its selected flag holds the current bookmark state; it is set when the menu opens and
     * flipped on each click.
     */
    final ImageView bookmarkIcon;
    final AgendaMenuClickListener menuListener;
    final PopupWindow popupWindow;

    BookmarkClickListener(AgendaMenuClickListener agendaMenuClickListener, PopupWindow popupWindow, ImageView bookmarkIcon) {
        this.menuListener = agendaMenuClickListener;
        this.popupWindow = popupWindow;
        this.bookmarkIcon = bookmarkIcon;
    }

    @Override
    public void onClick(View view) {
        this.popupWindow.dismiss();
        if (this.menuListener.adapter.utils.getBooleanPref(Utility.IS_LOGGED_IN)) {
            if (NetworkUtils.isNetworkAvailable(this.menuListener.adapter.context)) {
                // A null or empty id ends the click silently, after the popup is already gone.
                if (this.menuListener.adapter.agendaList.get(this.menuListener.position).getId() != null && !this.menuListener.adapter.agendaList.get(this.menuListener.position).getId().equals("")) {
                    this.menuListener.adapter.bodyParams.agenda_id = this.menuListener.adapter.agendaList.get(this.menuListener.position).getId();
                    this.menuListener.adapter.bodyParams.user_type = "AGENDA";
                    // The request asks for the opposite of the icon's state: a selected icon sends
                    // NO and turns hollow, and an unselected one sends YES and takes the theme
                    // color.
                    if (this.bookmarkIcon.isSelected()) {
                        this.menuListener.adapter.bodyParams.bookmark = "NO";
                        this.bookmarkIcon.setImageDrawable(this.menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
                        this.bookmarkIcon.setColorFilter(null);
                        this.bookmarkIcon.setSelected(false);
                    } else {
                        this.menuListener.adapter.bodyParams.bookmark = "YES";
                        this.bookmarkIcon.setImageDrawable(this.menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
                        this.bookmarkIcon.setColorFilter(Color.parseColor("#757575"));
                        this.bookmarkIcon.setColorFilter(Color.parseColor(this.menuListener.adapter.utils.getStringPref(Utility.THEME_COLOR)));
                        this.bookmarkIcon.setSelected(true);
                    }
                    // The list item takes the requested value before any reply, so the list shows
                    // the new state while the request is in flight.
                    this.menuListener.adapter.agendaList.get(this.menuListener.position).setIsFav(this.menuListener.adapter.bodyParams.bookmark);
                    this.menuListener.adapter.api.cancelPending();
                    // BookmarkCallback reads user_type and bookmark from the shared bodyParams
                    // when the reply arrives.
                    this.menuListener.adapter.api.sendBookmark(this.menuListener.adapter.activity, this.menuListener.adapter.bodyParams, new BookmarkCallback(this));
                    return;
                }
                return;
            }
            ViewGroup contentGroup = (ViewGroup) ((ViewGroup) this.menuListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
            this.menuListener.adapter.utils.showSnackbar(contentGroup, this.menuListener.adapter.context.getResources().getString(R.string.internet_err));
            return;
        }
        // The new-task flag lets startActivity work even when the adapter's context is not an
        // Activity; the extra names the calling screen.
        Intent intent = new Intent(this.menuListener.adapter.context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("camefrom", "HeaderTabSingleFragment");
        this.menuListener.adapter.context.startActivity(intent);
    }
}
