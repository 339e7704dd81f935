/*
 * Handles the reply to a bookmark request sent by BookmarkClickListener. A 200 status shows any
 * message and copies the returned isFav onto the list item and onto the matching stored Agenda
 * record. It then asks the schedule screen and the favourites screen, when their static instances
 * are set, to refresh the item. Any other status opens an error dialog, a null response is
 * ignored, and a failed call redraws the icon from the menu's agenda.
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

class BookmarkCallback implements ApiCallback {
    /**
     * Reaches the adapter, holder, item and position through the click listener's menuListener,
     * and the icon through bookmarkIcon.
     */
    final BookmarkClickListener listener;

    BookmarkCallback(BookmarkClickListener bookmarkClickListener) {
        this.listener = bookmarkClickListener;
    }

    @Override
    public void onSuccess(MainResponse response) {
        if (response != null) {
            if (response.getStatus() == 200) {
                // The snackbar appears only for a non-null, non-empty message; it is placed in the
                // first child of the activity's content view.
                if (!(response.getMessage() == null || response.getMessage().equals(""))) {
                    ViewGroup contentGroup = (ViewGroup) ((ViewGroup) this.listener.menuListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                    this.listener.menuListener.adapter.utils.showSnackbar(contentGroup, response.getMessage());
                }
                if (!(response.getData() == null || response.getData().getIsFav() == null)) {
                    // A null data block or null isFav leaves the list item holding the state the
                    // click already wrote.
                    this.listener.menuListener.adapter.agendaList.get(this.listener.menuListener.position).setIsFav(response.getData().getIsFav());
                }
                // Realm transactions cannot nest on one thread, so any open one is discarded
                // before this write begins. The instance is closed after the commit, pairing with
                // getDefaultInstance.
                Realm realm = Realm.getDefaultInstance();
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.beginTransaction();
                RealmQuery<Agenda> agendaRealmQuery = realm.where(Agenda.class);
                // The stored record is matched on the item id plus the current event and organiser
                // ids from preferences; findFirst gives null when nothing matches.
                agendaRealmQuery.equalTo("id", this.listener.menuListener.adapter.agendaList.get(this.listener.menuListener.position).getId());
                agendaRealmQuery.equalTo("eventId", this.listener.menuListener.adapter.utils.getStringPref(Utility.EVENT_ID));
                agendaRealmQuery.equalTo("organiserId", this.listener.menuListener.adapter.utils.getStringPref(Utility.ORGANISER_ID));
                Agenda agenda = agendaRealmQuery.findFirst();
                // The stored record changes only if findFirst() found one, it is still valid, and the
                // response has data. Unlike the list update above, a null isFav is still written.
                if (!(agenda == null || !agenda.isValid() || response.getData() == null)) {
                    agenda.setIsFav(response.getData().getIsFav());
                }
                realm.commitTransaction();
                realm.close();

                AgendaRefreshListener refreshListener = ScheduleFragment.instance;
                if (refreshListener != null) {
                    // The position passed is the holder's current adapter position, while the list
                    // lookups use the position stored at bind time. The bookmark value comes from
                    // the shared bodyParams as it stands when the reply arrives.
                    refreshListener.refreshAgendaItem(this.listener.menuListener.adapter.bodyParams.user_type
                            , Utility.ITEM_TYPE, this.listener.menuListener.holder.getAdapterPosition(), this.listener.menuListener.adapter.agendaList.get(this.listener.menuListener.position).getId() + ""
                            , this.listener.menuListener.adapter.bodyParams.bookmark);
                }

                AgendaRefreshListener favouriteRefreshListener = FavouriteListingActivity.instance;
                if (favouriteRefreshListener != null) {
                    favouriteRefreshListener.refreshAgendaItem(this.listener.menuListener.adapter.bodyParams.user_type
                            , Utility.ITEM_TYPE, this.listener.menuListener.holder.getAdapterPosition(), this.listener.menuListener.adapter.agendaList.get(this.listener.menuListener.position).getId() + ""
                            , this.listener.menuListener.adapter.bodyParams.bookmark);
                }

                this.listener.menuListener.adapter.utils.logMessage("Bookmark_response", response.getMessage());
                return;
            }
            // Reached for any non-200 status; status and message are turned into strings, so a
            // null message becomes the text null.
            this.listener.menuListener.adapter.utils.showErrorDialog(this.listener.menuListener.adapter.activity, this.listener.menuListener.adapter.context, response.getStatus() + "", response.getMessage() + "");
        }
    }

    @Override
    public void onError(String error) {
        this.listener.menuListener.adapter.utils.logMessage("Bookmark_response_err", error + "");
        // Rebuilds the icon from the agenda given to the menu listener: YES, ignoring case, gives
        // the tinted filled icon in the selected state, and anything else gives the hollow one.
        if (this.listener.menuListener.agenda.getIsFav() == null || !this.listener.menuListener.agenda.getIsFav().equalsIgnoreCase("YES")) {
            this.listener.bookmarkIcon.setSelected(false);
            this.listener.bookmarkIcon.setImageDrawable(this.listener.menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
            this.listener.bookmarkIcon.setColorFilter(null);
            return;
        }
        this.listener.bookmarkIcon.setImageDrawable(this.listener.menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
        this.listener.bookmarkIcon.setColorFilter(Color.parseColor("#757575"));
        this.listener.bookmarkIcon.setColorFilter(Color.parseColor(this.listener.menuListener.adapter.utils.getStringPref(Utility.THEME_COLOR)));
        this.listener.bookmarkIcon.setSelected(true);
    }
}
