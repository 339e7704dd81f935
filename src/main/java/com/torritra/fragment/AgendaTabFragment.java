/*
 * Lists the current event's agenda items from Realm and offers itself through a static listener so
 * other code can redraw one item. onCreateView runs the query, sets the adapter and registers the
 * listener. onDestroyView clears the listener only while it still points at this fragment.
 * refreshAgendaItem finds rows by agenda id.
 */
package com.torritra.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.agenda.AgendaAdapter2;
import com.torritra.helper.Utility;
import com.torritra.listeners.AgendaRefreshListener;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.nlepcmanak.R;

import java.util.List;

import io.realm.Realm;

/**
 * The Agenda tab: the event's agenda kept in Realm, each row with its options popup.
 */
public class AgendaTabFragment extends Fragment implements AgendaRefreshListener {
    /**
     * Set in onCreateView and nulled when the view goes, so callers must check for null before
     * use.
     */
    public static AgendaRefreshListener agendaUpdateListener;
    private List<Agenda> agendaList;
    private AgendaAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView agendaView = (RecyclerView) inflater.inflate(R.layout.layout_agenda_list, container, false);
        // Only items whose eventId equals the stored event id preference are listed.
        agendaList = Realm.getDefaultInstance().where(Agenda.class).equalTo("eventId", new Utility(getActivity()).getStringPref(Utility.EVENT_ID)).findAll();
        adapter = new AgendaAdapter2(getActivity(), agendaList);
        agendaView.setAdapter(adapter);
        agendaUpdateListener = this;
        return agendaView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The identity check stops an older fragment's teardown from clearing a newer fragment's
        // registration.
        if (agendaUpdateListener == this) {
            agendaUpdateListener = null;
        }
    }

    @Override
    public void refreshAgendaItem(String userType, String itemType, int position, String agendaId, String bookmark) {
        // Only agendaId is used. Every row whose id matches is redrawn, and the other arguments
        // are ignored.
        for (int i = 0; i < agendaList.size(); i++) {
            if (agendaList.get(i).getId().equals(agendaId)) {
                adapter.notifyItemChanged(i);
            }
        }
    }
}
