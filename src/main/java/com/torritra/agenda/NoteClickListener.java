/*
 * Starts the take-note flow for the row once the popup is dismissed. It checks the network before
 * login, the reverse of the bookmark flow, so offline users see the snackbar even when logged out.
 * It builds a new BodyParameterClass holding the item id and type "AGENDA" and passes it, with the
 * captured position, to helper.takeNote.
 */
package com.torritra.agenda;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.helper.Utility;
import com.torritra.helper.NetworkUtils;
import com.torritra.models.BodyParameterClass;
import com.torritra.nlepcmanak.R;

class NoteClickListener implements View.OnClickListener {
    final PopupWindow popupWindow;
    final AgendaMenuClickListener2 menuListener;

    NoteClickListener(AgendaMenuClickListener2 menuListener, PopupWindow popupWindow) {
        this.menuListener = menuListener;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {

        popupWindow.dismiss();

        if (NetworkUtils.isNetworkAvailable(menuListener.adapter.context)) {
            if (menuListener.adapter.helper.getBooleanPref(Utility.IS_LOGGED_IN)) {

                // A null or empty id leaves the tap with no effect beyond closing the popup.
                if (menuListener.adapter.agendaList.get(menuListener.position).getId() != null && !menuListener.adapter.agendaList.get(menuListener.position).getId().equalsIgnoreCase("")) {
                    // A new parameter object is used, so the adapter's shared bodyParams used by
                    // bookmark and reminder requests is left untouched.
                    BodyParameterClass bodyParams = new BodyParameterClass(menuListener.adapter.helper);
                    bodyParams.noted_id = "" + menuListener.adapter.agendaList.get(menuListener.position).getId();
                    bodyParams.note_type = "AGENDA";

                    menuListener.adapter.helper.takeNote(menuListener.adapter.activity, menuListener.adapter.context.getApplicationContext(), bodyParams, menuListener.position, "");

                }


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
