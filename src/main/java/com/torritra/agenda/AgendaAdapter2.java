/*
 * Binds each Agenda in the given list to an item_agenda_tab row showing its title and its start
 * time, formatted from a millisecond string. Tapping a row's more-options view opens the popup
 * built by AgendaMenuClickListener2. The popup's bookmark and reminder listeners and their
 * callbacks reach this adapter, so they share its Utility, BodyParameterClass and ApiManager.
 * showReminderDialog builds the reminder dialog and wires its confirm button to
 * ReminderOptionClickListener.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.api.ApiManager;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.nlepcmanak.R;

import java.util.List;

/**
 * Lists the agenda items on the Agenda tab: each row's title, time and options popup.
 */
public class AgendaAdapter2 extends RecyclerView.Adapter<AgendaAdapter2.AgendaViewHolder> {
    final Activity activity;
    final Context context;
    final List<Agenda> agendaList;
    final Utility helper;
    /**
     * One request body is reused for every request from this adapter. Callbacks read user_type and
     * bookmark back from it, so they see the values of whichever request last wrote them.
     */
    final BodyParameterClass bodyParams;
    /**
     * A single ApiManager lets a bookmark tap cancel a pending call with cancelPending before it
     * sends its own.
     */
    final ApiManager apiManager;

    public AgendaAdapter2(Activity activity, List<Agenda> agendaList) {
        this.activity = activity;
        this.context = activity;
        this.agendaList = agendaList;
        this.helper = new Utility(activity);
        this.bodyParams = new BodyParameterClass(helper);
        this.apiManager = new ApiManager();
    }

    public static class AgendaViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final View moreOptions;

        AgendaViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            time = itemView.findViewById(R.id.tvTime);
            moreOptions = itemView.findViewById(R.id.tvMoreOptions);
        }
    }

    @Override
    public AgendaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater uses the activity given to the constructor, which is also stored as
        // context.
        return new AgendaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_agenda_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(AgendaViewHolder holder, int position) {
        Agenda agenda = agendaList.get(position);
        holder.title.setText(agenda.getTitle());
        // startTimeMilli must parse as a decimal long; any other value makes Long.parseLong throw
        // NumberFormatException while the row is bound.
        holder.time.setText(DateFormat.format("dd MMM yyyy, HH:mm", Long.parseLong(agenda.getStartTimeMilli())));
        // A new listener is made on each bind, holding this bind's agenda and position.
        holder.moreOptions.setOnClickListener(new AgendaMenuClickListener2(this, holder, agenda, position));
    }

    @Override
    public int getItemCount() {
        return agendaList.size();
    }

    /**
     * Asks for the reminder's minutes; the confirm button sends them through
     * ReminderOptionClickListener.
     */
    void showReminderDialog(Context context, String duration, int position, String agendaId, ImageView reminderIcon) {
        // The dialog's layout must contain btnSetReminder and the three radio buttons, because
        // they are looked up by id on the dialog that was created.
        Dialog dialog = AgendaAdapter.createReminderDialog(context, duration);
        dialog.findViewById(R.id.btnSetReminder).setOnClickListener(new ReminderOptionClickListener(this, dialog.findViewById(R.id.rbFiveMin), dialog.findViewById(R.id.rbTenMin),
                dialog.findViewById(R.id.rbFifteenMin), context, agendaId, reminderIcon, position, dialog));
        dialog.show();
    }
}
