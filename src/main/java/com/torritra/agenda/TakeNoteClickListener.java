/*
 * Handles the take-note row of the popup menu. After dismissing the menu it shows an internet
 * error when offline, sends a logged-out user to LoginActivity, and skips an item with a null or
 * empty id. Otherwise it builds a note request for the item and passes it to the shared utility's
 * takeNote, together with the activity, the application context and the item's position.
 */
package com.torritra.agenda;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.nlepcmanak.R;

class TakeNoteClickListener implements View.OnClickListener {
    final AgendaMenuClickListener menuListener;
    final PopupWindow popupWindow;

    TakeNoteClickListener(AgendaMenuClickListener agendaMenuClickListener, PopupWindow popupWindow) {
        this.menuListener = agendaMenuClickListener;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        this.popupWindow.dismiss();
        if (NetworkUtils.isNetworkAvailable(this.menuListener.adapter.context)) {
            if (this.menuListener.adapter.utils.getBooleanPref(Utility.IS_LOGGED_IN)) {
                if (this.menuListener.adapter.agendaList.get(this.menuListener.position).getId() != null && !this.menuListener.adapter.agendaList.get(this.menuListener.position).getId().equalsIgnoreCase("")) {
                    // A fresh parameter object is used, so the adapter's shared bodyParams, filled
                    // by the bookmark and reminder actions, are left untouched.
                    BodyParameterClass bodyParameterClass = new BodyParameterClass(this.menuListener.adapter.utils);
                    bodyParameterClass.noted_id = this.menuListener.adapter.agendaList.get(this.menuListener.position).getId();
                    bodyParameterClass.note_type = "AGENDA";
                    this.menuListener.adapter.utils.takeNote(this.menuListener.adapter.activity, this.menuListener.adapter.context.getApplicationContext(), bodyParameterClass, this.menuListener.position, "");
                }
            } else {
                Intent intent = new Intent(this.menuListener.adapter.context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                this.menuListener.adapter.context.startActivity(intent);
            }
            return;
        }
        // The internet error snackbar is placed in the first child of the activity's content view.
        ViewGroup contentGroup = (ViewGroup) ((ViewGroup) this.menuListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
        this.menuListener.adapter.utils.showSnackbar(contentGroup, this.menuListener.adapter.context.getResources().getString(R.string.internet_err));
    }
}
