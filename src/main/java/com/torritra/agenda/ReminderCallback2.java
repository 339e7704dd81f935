/*
 * Applies the server's answer to a reminder change. On status 200 it shows any message and writes
 * the returned reminder flag and the chosen duration into the list item and the matching Realm
 * row, inside one transaction. It then notifies the agenda tab and favourites screen, whichever
 * are live. Other statuses open an error dialog. A network error resets the bell icon from the
 * list item's reminder flag.
 */
package com.torritra.agenda;

import android.graphics.Color;
import android.view.ViewGroup;

import com.torritra.activity.FavouriteListingActivity;
import com.torritra.api.ApiCallback;
import com.torritra.fragment.AgendaTabFragment;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.nlepcmanak.R;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;
import io.realm.RealmQuery;

class ReminderCallback2 implements ApiCallback{
    final ReminderOptionClickListener optionListener;
     /**
      * Value chosen in the dialog: "5", "10", "15", or "NO" for no reminder.
      */
     final String duration;
     /**
      * Realm instance opened by ReminderOptionClickListener. This callback reuses it rather than
      * opening its own.
      */
     final Realm realm;

    ReminderCallback2(ReminderOptionClickListener optionListener, Realm realm, String duration) {
        this.optionListener = optionListener;
        this.realm = realm;
        this.duration = duration;
    }

    @Override
    public void onSuccess(MainResponse response) {
        if (response != null) {
            if (response.getStatus() == 200) {
                if (response.getMessage() != null && !response.getMessage().equals("")) {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) optionListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                    optionListener.adapter.helper.showSnackbar(viewGroup, response.getMessage());
                }
                // Any open transaction on the shared instance is cancelled because
                // beginTransaction cannot nest.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();

                }
                realm.beginTransaction();
                // The list item changes only when the server returned a reminder flag. It then
                // takes both that flag and the duration picked in the dialog.
                if (response.getData() != null && response.getData().getReminder() != null) {
                    optionListener.adapter.agendaList.get(optionListener.position).setReminder(response.getData().getReminder());
                    optionListener.adapter.agendaList.get(optionListener.position).setDuration(duration);
                }
                RealmQuery<Agenda> agendaRealmQuery = realm.where(Agenda.class);
                agendaRealmQuery.equalTo("id", optionListener.adapter.agendaList.get(optionListener.position).getId());
                agendaRealmQuery.equalTo("eventId", optionListener.adapter.helper.getStringPref(Utility.EVENT_ID));
                agendaRealmQuery.equalTo("organiserId", optionListener.adapter.helper.getStringPref(Utility.ORGANISER_ID));
                // The offline row is matched by id, event and organiser. A null result means no
                // offline copy, so only the list item was updated.
                Agenda agenda = agendaRealmQuery.findFirst();
                if (agenda != null && agenda.isValid() && response.getData() != null) {
                    agenda.setReminder(response.getData().getReminder());
                    agenda.setDuration(duration);
                }

                realm.commitTransaction();


                // Reminder results reuse refreshAgendaItem with the captured position. The
                // bookmark value passed is whatever the shared bodyParams last held.
                if (AgendaTabFragment.agendaUpdateListener != null) {
                    AgendaTabFragment.agendaUpdateListener.refreshAgendaItem(optionListener.adapter.bodyParams.user_type, Utility.ITEM_TYPE, optionListener.position, "" + optionListener.agendaId, optionListener.adapter.bodyParams.bookmark);

                }
                if (FavouriteListingActivity.instance != null) {
                    FavouriteListingActivity.instance.refreshAgendaItem(optionListener.adapter.bodyParams.user_type, Utility.ITEM_TYPE, optionListener.position, "" + optionListener.agendaId, optionListener.adapter.bodyParams.bookmark);

                }

                optionListener.adapter.helper.logMessage("Bookmark_response", response.getMessage());

                duration.equalsIgnoreCase("NO");

            } else {
                // Uses the context handed to the option listener rather than the adapter's
                // context.
                optionListener.adapter.helper.showErrorDialog(optionListener.adapter.activity, optionListener.context, "" + response.getStatus(), "" + response.getMessage());

            }


        }
    }

    @Override
    public void onError(String error) {
        optionListener.adapter.helper.logMessage("Bookmark_response_err", "" + error);

        // ReminderOptionClickListener already set this list item to the requested value before
        // sending, so the icon ends up matching that requested state.
        if (optionListener.adapter.agendaList.get(optionListener.position).getReminder() != null && optionListener.adapter.agendaList.get(optionListener.position).getReminder().equalsIgnoreCase("YES")) {
            optionListener.reminderIcon.setImageDrawable(optionListener.context.getResources().getDrawable(R.drawable.bell_active));
            optionListener.reminderIcon.setColorFilter(Color.parseColor(optionListener.adapter.helper.getStringPref(Utility.THEME_COLOR)));
            optionListener.reminderIcon.setSelected(true);
        } else {
            optionListener.reminderIcon.setImageDrawable(optionListener.context.getResources().getDrawable(R.drawable.bell_icon));
            optionListener.reminderIcon.setColorFilter(null);
            optionListener.reminderIcon.setSelected(false);
        }
    }
}
