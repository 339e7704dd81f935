/*
 * Shows the current event's agenda items whose isFav is "YES", read from Realm, and rebuilds the
 * list on every resume and on every refreshAgendaItem call. The static instance lets bookmark and
 * reminder callbacks reach the live screen. It is set in onCreate and cleared in onDestroy.
 */
package com.torritra.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.agenda.AgendaAdapter;
import com.torritra.helper.Utility;
import com.torritra.listeners.AgendaRefreshListener;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.nlepcmanak.R;

import io.realm.Realm;

/**
 * Lists the bookmarked agenda items kept in Realm, and lists them again when a bookmark changes.
 */
public class FavouriteListingActivity extends Activity implements AgendaRefreshListener {
    /**
     * A newer instance created before an older one is destroyed stays registered, because
     * onDestroy clears the field only when it still points to the closing activity.
     */
    public static FavouriteListingActivity instance;
    private RecyclerView favouritesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_agenda_list);
        setTitle(R.string.favourites);
        favouritesView = findViewById(R.id.rvAgenda);
        instance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs again on each resume, so bookmarks changed on other screens show up when
        // this one returns.
        showFavourites();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void refreshAgendaItem(String userType, String itemType, int position, String agendaId, String bookmark) {
        // Every argument is ignored; the whole list is queried again from Realm.
        showFavourites();
    }

    private void showFavourites() {
        // The event id comes from preferences, so only the current event's favourites match.
        String eventId = new Utility(this).getStringPref(Utility.EVENT_ID);
        favouritesView.setAdapter(new AgendaAdapter(this, Realm.getDefaultInstance().where(Agenda.class).equalTo("eventId", eventId).equalTo("isFav", "YES").findAll()));
    }
}
