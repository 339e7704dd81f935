/*
 * Handles the server's answer to a bookmark toggle. On status 200 it shows any message and copies
 * the returned favourite flag into the in-memory list item and the matching offline Realm Agenda
 * row. It then asks the agenda tab and the favourites screen, whichever are live, to refresh that
 * item. Any other status opens an error dialog. A network error resets the bookmark icon from the
 * captured agenda's flag. All adapter and row state is reached through the creating
 * BookmarkClickListener2 and its menuListener.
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

class BookmarkCallback2 implements ApiCallback{
    final BookmarkClickListener2 clickListener;

    BookmarkCallback2(BookmarkClickListener2 clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    public void onSuccess(MainResponse response) {
        // A null response is ignored, so the icon keeps the state set optimistically in the click
        // listener.
        if (response != null) {
            if (response.getStatus() == 200) {
                if (response.getMessage() != null && !response.getMessage().equals("")) {
                    // The snackbar is anchored to the first child of the activity's content frame.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) clickListener.menuListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                    clickListener.menuListener.adapter.helper.showSnackbar(viewGroup, response.getMessage());
                }
                if(response.getData()!=null && response.getData().getIsFav()!=null)
                {
                    // The list item changes only when the server returned a flag. The index is the
                    // position captured when the menu opened.
                    clickListener.menuListener.adapter.agendaList.get(clickListener.menuListener.position).setIsFav(response.getData().getIsFav());
                }
                Realm realm = Realm.getDefaultInstance();
                // Realm transactions cannot nest, so any transaction left open on this thread's
                // instance is cancelled first, discarding its pending changes.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();

                }
                realm.beginTransaction();

                // The offline row is matched by item id plus the current event and organiser
                // preferences. findFirst returns null when no offline copy exists, and then only
                // the list item changes.
                RealmQuery<Agenda> agendaRealmQuery = realm.where(Agenda.class);
                agendaRealmQuery.equalTo("id", clickListener.menuListener.adapter.agendaList.get(clickListener.menuListener.position).getId());
                agendaRealmQuery.equalTo("eventId", clickListener.menuListener.adapter.helper.getStringPref(Utility.EVENT_ID));
                agendaRealmQuery.equalTo("organiserId", clickListener.menuListener.adapter.helper.getStringPref(Utility.ORGANISER_ID));
                Agenda agenda = agendaRealmQuery.findFirst();
                if (agenda != null && agenda.isValid() && response.getData() != null) {
                    agenda.setIsFav(response.getData().getIsFav());
                }

                // The instance obtained above is committed and then closed, because this callback
                // owns it.
                realm.commitTransaction();
                realm.close();


                // Each static hook is checked for null, so a screen that is not present is
                // skipped. The bookmark argument is the "YES" or "NO" the click listener wrote
                // into the shared bodyParams.
                if (AgendaTabFragment.agendaUpdateListener != null) {
                    AgendaTabFragment.agendaUpdateListener.refreshAgendaItem(clickListener.menuListener.adapter.bodyParams.user_type, Utility.ITEM_TYPE, clickListener.menuListener.holder.getAdapterPosition(), "" + clickListener.menuListener.adapter.agendaList.get(clickListener.menuListener.position).getId(), clickListener.menuListener.adapter.bodyParams.bookmark);

                }
                if (FavouriteListingActivity.instance != null) {
                    FavouriteListingActivity.instance.refreshAgendaItem(clickListener.menuListener.adapter.bodyParams.user_type, Utility.ITEM_TYPE, clickListener.menuListener.holder.getAdapterPosition(), "" + clickListener.menuListener.adapter.agendaList.get(clickListener.menuListener.position).getId(), clickListener.menuListener.adapter.bodyParams.bookmark);

                }

                clickListener.menuListener.adapter.helper.logMessage("Bookmark_response", response.getMessage());

            } else {
                // Status code and message are passed as strings, with "null" appearing if the
                // message is absent.
                clickListener.menuListener.adapter.helper.showErrorDialog(clickListener.menuListener.adapter.activity, clickListener.menuListener.adapter.context, "" + response.getStatus(), "" + response.getMessage());

            }


        }
    }

    @Override
    public void onError(String error) {
        clickListener.menuListener.adapter.helper.logMessage("Bookmark_response_err", "" + error);

        // The icon is reset from the captured agenda's flag, using the same drawables as the popup
        // setup. The text colour is left as it is.
        if (clickListener.menuListener.agenda.getIsFav() != null && clickListener.menuListener.agenda.getIsFav().equalsIgnoreCase("YES")) {
            clickListener.bookmarkIcon.setImageDrawable(clickListener.menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
            clickListener.bookmarkIcon.setColorFilter(Color.parseColor("#757575"));
            clickListener.bookmarkIcon.setColorFilter(Color.parseColor(clickListener.menuListener.adapter.helper.getStringPref(Utility.THEME_COLOR)));
            clickListener.bookmarkIcon.setSelected(true);
        } else {
            clickListener.bookmarkIcon.setSelected(false);
            clickListener.bookmarkIcon.setImageDrawable(clickListener.menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
            clickListener.bookmarkIcon.setColorFilter(null);
        }
    }
}
