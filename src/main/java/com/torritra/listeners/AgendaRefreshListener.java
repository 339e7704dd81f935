package com.torritra.listeners;

/**
 * A screen that lists agenda items and shows the change to one of them.
 */
public interface AgendaRefreshListener {

    void refreshAgendaItem(String userType, String itemType, int position, String agendaId, String bookmark);
}
