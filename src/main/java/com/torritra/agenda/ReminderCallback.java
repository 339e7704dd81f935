/*
 * Handles the reply to a reminder request sent by ReminderDurationListener, using the Realm
 * instance and duration that listener passed in. A 200 status shows any message and, in one
 * transaction, writes the returned reminder flag and the chosen duration onto the list item and
 * the matching stored Agenda record. It then asks the schedule and favourites screens to refresh
 * the item and hands the new state to the adapter's reminder presenter. Other statuses open an
 * error dialog, a null response is ignored, and a failed call redraws the bell from the list item.
 */
package com.torritra.agenda;

import android.graphics.Color;
import android.view.ViewGroup;

import com.torritra.activity.FavouriteListingActivity;
import com.torritra.api.ApiCallback;
import com.torritra.fragment.ScheduleFragment;
import com.torritra.helper.Utility;
import com.torritra.listeners.AgendaRefreshListener;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.nlepcmanak.R;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;
import io.realm.RealmQuery;

class ReminderCallback implements ApiCallback {
    final ReminderDurationListener listener;
    /**
     * The instance opened by ReminderDurationListener; this class writes through it but does not
     * close it.
     */
    final Realm realm;
    /**
     * One of 5, 10, 15 or NO, as chosen in the dialog.
     */
    final String duration;

    ReminderCallback(ReminderDurationListener reminderDurationListener, Realm realm, String duration) {
        this.listener = reminderDurationListener;
        this.realm = realm;
        this.duration = duration;
    }

    @Override
    public void onSuccess(MainResponse response) {
        if (response != null) {
            if (response.getStatus() == 200) {
                if (!(response.getMessage() == null || response.getMessage().equals(""))) {
                    ViewGroup contentGroup = (ViewGroup) ((ViewGroup) this.listener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                    this.listener.adapter.utils.showSnackbar(contentGroup, response.getMessage());
                }
                // Transactions cannot nest on one thread, so any open one is discarded first.
                if (this.realm.isInTransaction()) {
                    this.realm.cancelTransaction();
                }
                this.realm.beginTransaction();
                // Here the list update sits inside the transaction; a null data block or null
                // reminder flag leaves the values ReminderDurationListener already wrote.
                if (!(response.getData() == null || response.getData().getReminder() == null)) {
                    this.listener.adapter.agendaList.get(this.listener.position).setReminder(response.getData().getReminder());
                    this.listener.adapter.agendaList.get(this.listener.position).setDuration(this.duration);
                }
                RealmQuery<Agenda> agendaRealmQuery = this.realm.where(Agenda.class);
                // Matches on the list item's id plus the event and organiser ids kept in
                // preferences; findFirst gives null if none match.
                agendaRealmQuery.equalTo("id", this.listener.adapter.agendaList.get(this.listener.position).getId());
                agendaRealmQuery.equalTo("eventId", this.listener.adapter.utils.getStringPref(Utility.EVENT_ID));
                agendaRealmQuery.equalTo("organiserId", this.listener.adapter.utils.getStringPref(Utility.ORGANISER_ID));
                Agenda realmAgenda = agendaRealmQuery.findFirst();
                // Unlike the list update, a present data block with a null reminder still writes
                // null to the stored record.
                if (!(realmAgenda == null || !realmAgenda.isValid() || response.getData() == null)) {
                    realmAgenda.setReminder(response.getData().getReminder());
                    realmAgenda.setDuration(this.duration);
                }
                this.realm.commitTransaction();

                AgendaRefreshListener refreshListener = ScheduleFragment.instance;
                if (refreshListener != null) {
                    // Uses the position and agenda id the duration listener was built with, and
                    // the bookmark value still held in bodyParams.
                    refreshListener.refreshAgendaItem(this.listener.adapter.bodyParams.user_type
                            , Utility.ITEM_TYPE
                            , this.listener.position, this.listener.agendaId + ""
                            , this.listener.adapter.bodyParams.bookmark);
                }

                AgendaRefreshListener favouriteRefreshListener = FavouriteListingActivity.instance;
                if (favouriteRefreshListener != null) {
                    favouriteRefreshListener.refreshAgendaItem(this.listener.adapter.bodyParams.user_type
                            , Utility.ITEM_TYPE
                            , this.listener.position, this.listener.agendaId + ""
                            , this.listener.adapter.bodyParams.bookmark);
                }

                this.listener.adapter.utils.logMessage("Bookmark_response", response.getMessage());
                // The presenter state follows the chosen duration, not the server flag: 10 gives
                // YES, and NO gives NO.
                String state = !this.duration.equalsIgnoreCase("NO") ? "YES" : "NO";
                this.listener.adapter.reminderPresenter.updateReminderState(this.listener.adapter.agendaList.get(this.listener.position), state, this.duration);
            } else {
                this.listener.adapter.utils.showErrorDialog(this.listener.adapter.activity, this.listener.context, response.getStatus() + "", response.getMessage() + "");
            }
        }
    }

    @Override
    public void onError(String error) {
        this.listener.adapter.utils.logMessage("Bookmark_response_err", error + "");
        // The bell is rebuilt from the list item's reminder flag: YES, ignoring case, shows the
        // active tinted bell, and anything else shows the plain one.
        if (this.listener.adapter.agendaList.get(this.listener.position).getReminder() == null || !this.listener.adapter.agendaList.get(this.listener.position).getReminder().equalsIgnoreCase("YES")) {
            this.listener.reminderIcon.setImageDrawable(this.listener.context.getResources().getDrawable(R.drawable.bell_icon));
            this.listener.reminderIcon.setColorFilter(null);
            this.listener.reminderIcon.setSelected(false);
            return;
        }
        this.listener.reminderIcon.setImageDrawable(this.listener.context.getResources().getDrawable(R.drawable.bell_active));
        this.listener.reminderIcon.setColorFilter(Color.parseColor(this.listener.adapter.utils.getStringPref(Utility.THEME_COLOR)));
        this.listener.reminderIcon.setSelected(true);
    }
}
