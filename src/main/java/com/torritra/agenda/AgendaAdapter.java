/*
 * Binds agenda items to RecyclerView rows, each showing a title, a start time, a register or
 * cancel button, a registration status and a session button, all derived from the agenda's
 * registration, stream and time fields. onBindViewHolder works out the row state from those
 * fields. RegisterClickListener and CancelClickListener send the change through
 * Utility.updateAgendaRegistration. On a 200 response they write the new fields to the
 * Realm-backed Agenda inside a transaction, then set the same views directly instead of rebinding.
 * For an accepted session that has not started, a SessionCountDownTimer updates the button each
 * second and then enables it through bindSessionButton. The tags "Clickable" and
 * "ClickableButCancel" on the two register buttons decide which listener may act.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.LoginActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiManager;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.nlepcmanak.R;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;

import java.util.List;

public class AgendaAdapter extends RecyclerView.Adapter<AgendaAdapter.AgendaViewHolder> {

        /**
         * Used to start intents, to read resources in the callbacks and to find the content view
         * that anchors snackbars.
         */
        final Activity activity;
        /**
         * The same object as activity, kept as a Context for inflation, strings and colours.
         */
        final Context context;
        /**
         * Held by reference, not copied, so getItemCount and onBindViewHolder always read the
         * caller's current list.
         */
        final List<Agenda> agendaList;
        final Utility utils;
        /**
         * Opened once with Realm.getDefaultInstance() in the constructor; the cancel, PENDING and
         * REJECTED paths begin and commit their transactions on it. Realm instances are bound to
         * the thread that opened them, so these writes must run on the thread that built the
         * adapter.
         */
        final Realm realm;
        final BodyParameterClass bodyParams;
        final ApiManager api;
        final ReminderPresenter reminderPresenter;

        /**
         * Lists the agenda items on the Schedule screen. Each row offers register, cancel, the
         * session button and the options popup.
         */
        public AgendaAdapter(Activity activity, List<Agenda> agendaList) {
            this.activity = activity;
            this.context = activity;
            this.agendaList = agendaList;
            // Supplies the preferences (theme colour, login flag), snackbars, the confirmation
            // dialog, the countdown text and the registration request used throughout the adapter.
            this.utils = new Utility(activity);
            this.realm = Realm.getDefaultInstance();
            this.bodyParams = new BodyParameterClass(utils);
            this.api = new ApiManager();
            this.reminderPresenter = new ReminderPresenter(activity);
        }

        /**
         * Looks up each row's views once. Holders are reused for other positions, so every
         * visibility, tag and colour set for one agenda must be set again on the next bind, which
         * onBindViewHolder does.
         */
        public static class AgendaViewHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView time;
            final View optionsView;
            final Button registerButton;
            final Button registerOutlineButton;
            final LinearLayout registrationStatusLayout;
            final TextView registrationStatusText;
            final TextView streamUnavailableView;
            final LinearLayout actionLayout;
            final Button sessionButton;

            AgendaViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tvTitle);
                time = itemView.findViewById(R.id.tvTime);
                optionsView = itemView.findViewById(R.id.tvOptions);
                registerButton = itemView.findViewById(R.id.btnRegister);
                registerOutlineButton = itemView.findViewById(R.id.btnRegisterOutline);
                // Each row colours its own outline shape.
                registerOutlineButton.getBackground().mutate();
                registrationStatusLayout = itemView.findViewById(R.id.llRegistrationStatus);
                registrationStatusText = itemView.findViewById(R.id.tvRegistrationStatus);
                streamUnavailableView = itemView.findViewById(R.id.tvStreamUnavailable);
                actionLayout = itemView.findViewById(R.id.llAction);
                sessionButton = itemView.findViewById(R.id.btnSession);
            }
        }

        @Override
        public AgendaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself; the parent
            // is passed only so the layout params resolve.
            return new AgendaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_agenda, parent, false));
        }

        /**
         * Shows the row in the state that the agenda's fields give, by the rules that the register
         * and cancel callbacks apply.
         */
        @Override
        public void onBindViewHolder(AgendaViewHolder holder, int position) {
            Agenda agenda = agendaList.get(position);
            // The theme colour is stored as a string and parsed here. Color.parseColor throws
            // IllegalArgumentException when the preference is not a colour string it accepts, such
            // as "#RRGGBB".
            int themeColor = Color.parseColor(utils.getStringPref(Utility.THEME_COLOR));
            // The status counts only when is_registered is "YES" in any case; otherwise it becomes
            // "NA". For example, is_registered "no" with status "ACCEPTED" yields "NA", and the
            // row shows the register button.
            String registration = "YES".equalsIgnoreCase(agenda.getIs_registered()) ? agenda.getRegistration_status() : "NA";
            // pending and accepted cannot both be true. Any other status, such as "REJECTED" or
            // "NA", leaves both false and the row looks unregistered.
            boolean pending = "PENDING".equalsIgnoreCase(registration);
            boolean accepted = "ACCEPTED".equalsIgnoreCase(registration);
            String label;
            // Waitlist comes first and needs the exact string "1". After that, a null, empty or
            // "0" limit gives the free label, and any other limit gives the plain one. For
            // example, a limit of "0" shows REGISTER FOR FREE, and "25" shows REGISTER.
            if ("1".equals(agenda.getIs_waitlist_registration())) {
                label = context.getString(R.string.waitlist);
            } else if (agenda.getRegistration_limit() == null || agenda.getRegistration_limit().isEmpty() || agenda.getRegistration_limit().equals("0")) {
                label = context.getString(R.string.register_for_free);
            } else {
                label = context.getString(R.string.register);
            }
            // A pending registration replaces whichever label was chosen with the cancel text.
            // Both buttons get the same upper-cased label.
            label = (pending ? context.getString(R.string.cancel) : label).toUpperCase();
            holder.title.setText(agenda.getTitle());
            // The start time is an epoch-millisecond string; Long.parseLong throws
            // NumberFormatException when it is null or not numeric.
            holder.time.setText(DateFormat.format("dd MMM yyyy, HH:mm", Long.parseLong(agenda.getStartTimeMilli())));
            holder.registerButton.setText(label);
            holder.registerButton.setTextColor(themeColor);
            holder.registerButton.setBackgroundColor(Color.WHITE);
            // The tag gates the listeners: RegisterClickListener acts only on "Clickable", and
            // CancelClickListener acts only on "ClickableButCancel".
            holder.registerButton.setTag(pending ? "ClickableButCancel" : "Clickable");
            // With 130, at most one button shows: the register button when unregistered, the
            // outline button when pending, neither when accepted.
            holder.registerButton.setVisibility(pending || accepted ? View.GONE : View.VISIBLE);
            holder.registerOutlineButton.setText(label);
            holder.registerOutlineButton.setTextColor(themeColor);
            holder.registerOutlineButton.setTag(pending ? "ClickableButCancel" : "Clickable");
            ((GradientDrawable) holder.registerOutlineButton.getBackground()).setColor(pending ? Color.WHITE : themeColor);
            holder.registerOutlineButton.setVisibility(pending ? View.VISIBLE : View.GONE);
            // When neither pending nor accepted, the confirmed text is still set, but 133 hides it
            // with INVISIBLE, which keeps its space in the layout.
            holder.registrationStatusText.setText(pending ? R.string.registration_pending : R.string.registration_confirmed);
            holder.registrationStatusText.setTextColor(context.getResources().getColor(R.color.textLight));
            holder.registrationStatusText.setVisibility(pending || accepted ? View.VISIBLE : View.INVISIBLE);
            holder.registrationStatusLayout.setVisibility(pending || accepted ? View.VISIBLE : View.GONE);
            holder.actionLayout.setVisibility(pending || accepted ? View.VISIBLE : View.GONE);
            // Both views are reset to GONE before bindAcceptedSession, because that method only
            // turns them on and a reused holder could still show them from another agenda.
            holder.sessionButton.setVisibility(View.GONE);
            holder.streamUnavailableView.setVisibility(View.GONE);
            if (accepted) {
                bindAcceptedSession(holder, agenda);
            }
            holder.sessionButton.setBackgroundColor(themeColor);
            // Fresh listeners are made on each bind so they capture this holder and this agenda,
            // replacing those left by the row's previous use.
            holder.registerButton.setOnClickListener(new RegisterClickListener(this, holder, agenda));
            holder.registerOutlineButton.setOnClickListener(new CancelClickListener(this, holder, agenda));
            holder.optionsView.setOnClickListener(new AgendaMenuClickListener(this, holder, agenda, position));
        }

        /**
         * The session button of an accepted registration, as the ACCEPTED callback sets it.
         */
        private void bindAcceptedSession(AgendaViewHolder holder, Agenda agenda) {
            // equalsIgnoreCase returns false for a null flag, so a missing is_stream takes this
            // branch and shows the unavailable notice.
            if (!"1".equalsIgnoreCase(agenda.getIs_stream())) {
                holder.streamUnavailableView.setVisibility(View.VISIBLE);
            } else if (Long.parseLong(agenda.getEndTimeMilli()) >= System.currentTimeMillis()) {
                // The row can be joined when the agenda is not self-hosted ("0") or when a stream
                // link is present; otherwise the session button and action area stay hidden.
                boolean joinable = "0".equalsIgnoreCase(agenda.getIs_self_hosted()) || (agenda.getStream_link() != null && !agenda.getStream_link().isEmpty());
                holder.sessionButton.setVisibility(joinable ? View.VISIBLE : View.GONE);
                holder.actionLayout.setVisibility(joinable ? View.VISIBLE : View.GONE);
                // This tag makes bindSessionButton's click open stream_link rather than the
                // recording.
                holder.sessionButton.setTag("JOIN SESSION");
                // The remaining time is start minus now. For example, a start 90 000 ms away gives
                // a 90-second countdown with one-second ticks; zero or less means the session has
                // begun, so the join button is bound at once.
                long millisInFuture = Long.parseLong(agenda.getStartTimeMilli()) - System.currentTimeMillis();
                if (millisInFuture > 0) {
                    new SessionCountDownTimer(millisInFuture, DateUtils.SECOND_IN_MILLIS, holder.sessionButton, agenda.getStartTimeMilli(), agenda).start();
                    // The first countdown text and the disabled style are set here, so the button
                    // is correct before the timer's first tick.
                    holder.sessionButton.setText(utils.getCountdownText(activity, millisInFuture));
                    applyCountdownStyle(holder.sessionButton);
                } else {
                    bindSessionButton(holder.sessionButton, agenda, context.getString(R.string.join_session));
                }
            } else if (agenda.getStream_recording_link() != null && !agenda.getStream_recording_link().isEmpty()) {
                holder.sessionButton.setTag("WATCH SESSION");
                holder.sessionButton.setVisibility(View.VISIBLE);
                bindSessionButton(holder.sessionButton, agenda, context.getString(R.string.watch_session));
            } else {
                holder.streamUnavailableView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return agendaList.size();
        }

        /**
         * The session button waits, disabled, while the countdown runs.
         */
        void applyCountdownStyle(Button sessionButton) {
            // Disabled so a tap cannot open the stream before the start; bindSessionButton enables
            // it again when the countdown ends.
            sessionButton.setEnabled(false);
            sessionButton.setTextColor(Color.WHITE);
        }

        /**
         * Labels the session button and makes it open the stream, or the recording when it is
         * tagged "WATCH SESSION".
         */
        void bindSessionButton(final Button sessionButton, final Agenda agenda, String label) {
            sessionButton.setText(label.toUpperCase());
            sessionButton.setTextColor(Color.WHITE);
            sessionButton.setEnabled(true);
            sessionButton.setOnClickListener(v -> {
                // The tag is read at tap time, not at bind time, so the link follows whatever tag
                // the button carries then. ACTION_VIEW asks the system for an app that opens the
                // Uri; startActivity throws ActivityNotFoundException when none exists.
                String link = "WATCH SESSION".equals(sessionButton.getTag()) ? agenda.getStream_recording_link() : agenda.getStream_link();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            });
        }

        /**
         * Counts down to the session's start on its button, then offers to join it.
         */
        class SessionCountDownTimer extends CountDownTimer {
            final Button sessionButton;
            /**
             * Kept as the original string so each tick recomputes the remaining time from the
             * clock instead of using millisUntilFinished.
             */
            final String startTimeMilli;
            final Agenda agenda;

            SessionCountDownTimer(long millisInFuture, long countDownInterval, Button sessionButton, String startTimeMilli, Agenda agenda) {
                super(millisInFuture, countDownInterval);
                this.sessionButton = sessionButton;
                this.startTimeMilli = startTimeMilli;
                this.agenda = agenda;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The text reflects start minus the current time on each one-second tick;
                // millisUntilFinished is ignored.
                sessionButton.setText(utils.getCountdownText(activity, Long.parseLong(startTimeMilli) - System.currentTimeMillis()));
            }

            @Override
            public void onFinish() {
                // When the countdown reaches zero, the button is labelled for joining, enabled and
                // wired to the stream link through the shared helper.
                bindSessionButton(sessionButton, agenda, activity.getString(R.string.join_session));
            }
        }

        /**
         * Asks for the reminder's minutes; the confirm button sends them through
         * ReminderDurationListener.
         */
        void requestReminder(Context context, String duration, int position, String agendaId, ImageView reminderIcon) {
            Dialog dialog = createReminderDialog(context, duration);
            // The listener receives the three radio buttons, the context, the agenda id, the
            // reminder icon, the position and the dialog; it runs only when the confirm button is
            // tapped.
            dialog.findViewById(R.id.btnSetReminder).setOnClickListener(new ReminderDurationListener(this, dialog.findViewById(R.id.rbFiveMin), dialog.findViewById(R.id.rbTenMin),
                    dialog.findViewById(R.id.rbFifteenMin), context, agendaId, reminderIcon, position, dialog));
            dialog.show();
        }

        /**
         * The reminder dialog with the radio of the current duration ("5", "10", "15" or "NO")
         * checked.
         */
        static Dialog createReminderDialog(Context context, String duration) {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_reminder);
            // findViewWithTag matches a child whose tag equals duration. When no radio in the
            // group carries that tag, it returns null and the dialog opens with nothing checked.
            RadioButton current = dialog.findViewById(R.id.rgReminder).findViewWithTag(duration);
            if (current != null) {
                current.setChecked(true);
            }
            return dialog;
        }

        /**
         * Handles the outline (cancel) button. It checks the network first, then the login flag,
         * then the button's tag, and only then asks for confirmation.
         */
        class CancelClickListener implements View.OnClickListener {
            final AgendaAdapter adapter;
            final AgendaViewHolder viewHolder;
            final Agenda agenda;

            CancelClickListener(AgendaAdapter adapter, AgendaViewHolder viewHolder, Agenda agenda) {
                this.adapter = adapter;
                this.viewHolder = viewHolder;
                this.agenda = agenda;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onClick(View v) {
                // Offline taps show the internet error in a snackbar and make no request.
                if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                    if (adapter.utils.getBooleanPref(Utility.IS_LOGGED_IN)) {
                        // Only a row bound as pending carries "ClickableButCancel", so taps in any
                        // other state do nothing. toString() relies on the tag that
                        // onBindViewHolder always sets.
                        if (viewHolder.registerOutlineButton.getTag().toString().equalsIgnoreCase("ClickableButCancel")) {
                            adapter.utils.showConfirmationDialog(adapter.activity, adapter.context, adapter.activity.getResources().getString(R.string.session_cancel_title),
                                    adapter.activity.getResources().getString(R.string.session_cancel_message),
                                    adapter.activity.getResources().getString(R.string.yes),
                                    adapter.activity.getResources().getString(R.string.no), new CancelConfirmCallback(this));
                        }
                    } else {
                        // Users who are not logged in are sent to LoginActivity with the
                        // "camefrom" extra; the cancellation is not retried afterwards.
                        Intent intent = new Intent(adapter.context, LoginActivity.class);
                        intent.putExtra("camefrom", "HeaderTabSingleFragment");
                        adapter.activity.startActivity(intent);
                    }
                } else {
                    // The first child of android.R.id.content is the activity's own root layout,
                    // used as the snackbar anchor.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                    adapter.utils.showSnackbar(viewGroup, adapter.context.getResources().getString(R.string.internet_err));
                }
            }

            /**
             * Runs the cancellation only after the user confirms. A negative answer sends no
             * request and changes nothing.
             */
            class CancelConfirmCallback implements ConfirmationCallback {
                final CancelClickListener cancelClickListener;

                CancelConfirmCallback(CancelClickListener cancelClickListener) {
                    this.cancelClickListener = cancelClickListener;
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onPositiveClick(Object o) {
                    // Sends the "agenda_cancel" action for this agenda's id; the result arrives in
                    // CancelResponseCallback.
                    adapter.utils.updateAgendaRegistration(adapter.activity, cancelClickListener.agenda.getId(), "agenda_cancel", new CancelResponseCallback(this));
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onNegativeClick(Object o) {

                }

                class CancelResponseCallback implements ApiCallback {
                    final CancelConfirmCallback cancelConfirmCallback;

                    CancelResponseCallback(CancelConfirmCallback cancelConfirmCallback) {
                        this.cancelConfirmCallback = cancelConfirmCallback;
                    }

                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    public void onSuccess(MainResponse response) {

                        if (response != null) {

                            // For cancellation, the message shown comes from the response's data,
                            // while the register callback reads the top-level message.
                            if (response.getData() != null && response.getData().getMessage() != null && !response.getData().getMessage().isEmpty()) {
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) cancelConfirmCallback.cancelClickListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                                cancelConfirmCallback.cancelClickListener.adapter.utils.showSnackbar(viewGroup, response.getData().getMessage());
                            }

                            // Only status 200 changes the stored agenda and the row; any other
                            // status at most shows the message, and onError does nothing.
                            if (response.getStatus() == 200) {
                                //In Realm
                                if (cancelConfirmCallback.cancelClickListener.adapter.realm.isInTransaction()) {
                                    // Realm's beginTransaction throws IllegalStateException if a
                                    // transaction is already open, so any leftover one on this
                                    // instance is discarded first.
                                    cancelConfirmCallback.cancelClickListener.adapter.realm.cancelTransaction();
                                }
                                // The agenda setters below must stay between beginTransaction() here and
                                // commitTransaction() further down on the adapter's realm.
                                cancelConfirmCallback.cancelClickListener.adapter.realm.beginTransaction();
                                Agenda agenda = cancelConfirmCallback.cancelClickListener.agenda;
                                agenda.setIs_attendee_registration("0");
                                agenda.setIs_registered("NO");
                                agenda.setRegistration_status("NA");
                                // A cancelled seat is given back to the limit only when cancel
                                // availability is null or "1", the session is not waitlist, and
                                // the limit is neither "0" nor empty. For example, "5" becomes
                                // "6". A null waitlist flag counts as not waitlist, as in the label
                                // rule below.
                                if (agenda.getIs_cancel_available() == null || agenda.getIs_cancel_available().equalsIgnoreCase("1")) {
                                    if (!"1".equals(agenda.getIs_waitlist_registration()) && (agenda.getRegistration_limit() != null && !agenda.getRegistration_limit().equalsIgnoreCase("0") && !agenda.getRegistration_limit().equalsIgnoreCase(""))) {
                                        agenda.setRegistration_limit(String.valueOf(Integer.parseInt(agenda.getRegistration_limit()) + 1));
                                    }
                                }
                                // After the commit, the fields read below already hold the
                                // cancelled state and any restored limit.
                                cancelConfirmCallback.cancelClickListener.adapter.realm.commitTransaction();

                                // A null or "0" waitlist flag chooses a register label; any other
                                // value gives WAITLIST. For example, a limit restored from "5" to
                                // "6" shows REGISTER, and a limit of "0" stays unchanged and shows
                                // REGISTER FOR FREE.
                                if (agenda.getIs_waitlist_registration() == null || agenda.getIs_waitlist_registration().equals("0")) {
                                    if (agenda.getRegistration_limit() == null || agenda.getRegistration_limit().isEmpty() || agenda.getRegistration_limit().equals("0")) {
                                        cancelConfirmCallback.cancelClickListener.viewHolder.registerButton.setText(cancelConfirmCallback.cancelClickListener.adapter.context.getResources().getString(R.string.register_for_free).toUpperCase());
                                        cancelConfirmCallback.cancelClickListener.viewHolder.registerOutlineButton.setText(cancelConfirmCallback.cancelClickListener.adapter.context.getResources().getString(R.string.register_for_free).toUpperCase());
                                    } else {
                                        cancelConfirmCallback.cancelClickListener.viewHolder.registerButton.setText(cancelConfirmCallback.cancelClickListener.adapter.context.getResources().getString(R.string.register).toUpperCase());
                                        cancelConfirmCallback.cancelClickListener.viewHolder.registerOutlineButton.setText(cancelConfirmCallback.cancelClickListener.adapter.context.getResources().getString(R.string.register).toUpperCase());
                                    }
                                } else {
                                    cancelConfirmCallback.cancelClickListener.viewHolder.registerButton.setText(cancelConfirmCallback.cancelClickListener.adapter.context.getResources().getString(R.string.waitlist).toUpperCase());
                                    cancelConfirmCallback.cancelClickListener.viewHolder.registerOutlineButton.setText(cancelConfirmCallback.cancelClickListener.adapter.context.getResources().getString(R.string.waitlist).toUpperCase());
                                }
                                cancelConfirmCallback.cancelClickListener.viewHolder.registerButton.setTextColor(Color.parseColor(cancelConfirmCallback.cancelClickListener.adapter.utils.getStringPref(Utility.THEME_COLOR)));
                                // Resources are checked before use here only; the other calls in
                                // this method read them without a check.
                                if (cancelConfirmCallback.cancelClickListener.adapter.context.getResources() != null) {
                                    cancelConfirmCallback.cancelClickListener.viewHolder.registerButton.setBackgroundColor(cancelConfirmCallback.cancelClickListener.adapter.context.getResources().getColor(R.color.white));
                                }
                                // "Clickable" lets RegisterClickListener accept the next tap on
                                // this row.
                                cancelConfirmCallback.cancelClickListener.viewHolder.registerButton.setTag("Clickable");
                                cancelConfirmCallback.cancelClickListener.viewHolder.registerOutlineButton.setTextColor(Color.parseColor(cancelConfirmCallback.cancelClickListener.adapter.utils.getStringPref(Utility.THEME_COLOR)));
                                ((GradientDrawable) cancelConfirmCallback.cancelClickListener.viewHolder.registerOutlineButton.getBackground()).setColor(Color.parseColor(cancelConfirmCallback.cancelClickListener.adapter.utils.getStringPref(Utility.THEME_COLOR)));
                                // The register button comes back, and the cancel button, status
                                // text, session button, unavailable notice and status area are
                                // hidden, matching an unregistered bind.
                                cancelConfirmCallback.cancelClickListener.viewHolder.registerButton.setVisibility(View.VISIBLE);
                                cancelConfirmCallback.cancelClickListener.viewHolder.registerOutlineButton.setVisibility(View.GONE);
                                cancelConfirmCallback.cancelClickListener.viewHolder.registrationStatusText.setVisibility(View.INVISIBLE);
                                cancelConfirmCallback.cancelClickListener.viewHolder.sessionButton.setVisibility(View.GONE);
                                cancelConfirmCallback.cancelClickListener.viewHolder.streamUnavailableView.setVisibility(View.GONE);
                                cancelConfirmCallback.cancelClickListener.viewHolder.registrationStatusLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    public void onError(String error) {

                    }
                }
            }
        }

        /**
         * Handles the filled register button. It follows the same network, login and tag checks as
         * the cancel listener, but sends a register request with no confirmation.
         */
        class RegisterClickListener implements View.OnClickListener {
            final AgendaAdapter adapter;
            final AgendaViewHolder viewHolder;
            final Agenda agenda;

            RegisterClickListener(AgendaAdapter adapter, AgendaViewHolder viewHolder, Agenda agenda) {
                this.adapter = adapter;
                this.viewHolder = viewHolder;
                this.agenda = agenda;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                    if (adapter.utils.getBooleanPref(Utility.IS_LOGGED_IN)) {
                        //perform click event here
                        if (viewHolder.registerButton.getTag().toString().equalsIgnoreCase("Clickable")) {
                            // Sends the "agenda_register" action for this agenda's id;
                            // RegisterResponseCallback applies whichever status the server
                            // returns.
                            adapter.utils.updateAgendaRegistration(adapter.activity, agenda.getId(), "agenda_register", new RegisterResponseCallback(this));
                        }
                    } else {
                        Intent intent = new Intent(adapter.context, LoginActivity.class);
                        intent.putExtra("camefrom", "HeaderTabSingleFragment");
                        adapter.activity.startActivity(intent);
                    }
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                    adapter.utils.showSnackbar(viewGroup, adapter.context.getResources().getString(R.string.internet_err));
                }
            }

            class RegisterResponseCallback implements ApiCallback {
                final RegisterClickListener registerClickListener;

                RegisterResponseCallback(RegisterClickListener registerClickListener) {
                    this.registerClickListener = registerClickListener;
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onSuccess(MainResponse response) {

                    if (response != null) {

                        // The top-level message is shown whenever it is non-empty, whatever the
                        // status.
                        if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) registerClickListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                            registerClickListener.adapter.utils.showSnackbar(viewGroup, response.getMessage());
                        }

                        // Changes apply only for status 200 with a non-null data status;
                        // "PENDING", "ACCEPTED" and "REJECTED" are matched case-insensitively, and
                        // any other value leaves the row unchanged.
                        if (response.getStatus() == 200) {
                            if (response.getData() != null && response.getData().getStatus() != null) {
                                if (response.getData().getStatus().equalsIgnoreCase("PENDING")) {
                                    //Added in Realm
                                    if (registerClickListener.adapter.realm.isInTransaction()) {
                                        registerClickListener.adapter.realm.cancelTransaction();
                                    }
                                    registerClickListener.adapter.realm.beginTransaction();
                                    {

                                        // The agenda setters in this block sit between this
                                        // instance's beginTransaction() and its commitTransaction()
                                        // call; keep them inside that span.
                                        Realm realm = Realm.getDefaultInstance();
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();

                                        // These values make onBindViewHolder show the row as
                                        // pending on any later bind: is_registered "YES" with
                                        // status "PENDING".
                                        Agenda agenda = registerClickListener.agenda;
                                        agenda.setIs_attendee_registration("1");
                                        agenda.setIs_registered("YES");
                                        agenda.setRegistration_status("PENDING");

                                        realm.commitTransaction();
                                        // Releases the reference taken by this method's
                                        // Realm.getDefaultInstance() call.
                                        realm.close();
                                        registerClickListener.viewHolder.registrationStatusText.setText(registerClickListener.adapter.context.getResources().getString(R.string.registration_pending));
                                        registerClickListener.viewHolder.registerButton.setText(registerClickListener.adapter.context.getResources().getString(R.string.cancel).toUpperCase());
                                        registerClickListener.viewHolder.registerOutlineButton.setText(registerClickListener.adapter.context.getResources().getString(R.string.cancel).toUpperCase());
                                        registerClickListener.viewHolder.registrationStatusText.setTextColor(registerClickListener.adapter.context.getResources().getColor(R.color.textLight));
                                        registerClickListener.viewHolder.streamUnavailableView.setVisibility(View.GONE);
                                        registerClickListener.viewHolder.registrationStatusText.setVisibility(View.VISIBLE);
                                        registerClickListener.viewHolder.registerButton.setTextColor(Color.parseColor(registerClickListener.adapter.utils.getStringPref(Utility.THEME_COLOR)));
                                        registerClickListener.viewHolder.registerButton.setBackgroundColor(Color.WHITE);
                                        // The register button stops accepting taps, and the
                                        // outline button now carries the tag the cancel listener
                                        // requires.
                                        registerClickListener.viewHolder.registerButton.setTag("ClickableButCancel");
                                        registerClickListener.viewHolder.registerOutlineButton.setTextColor(Color.parseColor(registerClickListener.adapter.utils.getStringPref(Utility.THEME_COLOR)));
                                        registerClickListener.viewHolder.registerOutlineButton.setTag("ClickableButCancel");
                                        GradientDrawable shape = (GradientDrawable) registerClickListener.viewHolder.registerOutlineButton.getBackground();
                                        shape.setColor(Color.WHITE);
                                        registerClickListener.viewHolder.registerOutlineButton.setVisibility(View.VISIBLE);
                                        // The row now matches a pending bind: cancel outline
                                        // visible, register hidden, status and action areas shown.
                                        registerClickListener.viewHolder.registerButton.setVisibility(View.GONE);
                                        registerClickListener.viewHolder.registrationStatusLayout.setVisibility(View.VISIBLE);
                                        registerClickListener.viewHolder.actionLayout.setVisibility(View.VISIBLE);
                                        System.out.println("Something with border - 10");
                                    }
                                } else if (response.getData().getStatus().equalsIgnoreCase("ACCEPTED")) {
                                    //Added in Realm
                                    if (registerClickListener.adapter.realm.isInTransaction()) {
                                        registerClickListener.adapter.realm.cancelTransaction();
                                    }
                                    {
                                        Realm realm = Realm.getDefaultInstance();
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        // The ACCEPTED setters and the limit change below sit
                                        // between this beginTransaction() and the commitTransaction()
                                        // that follows them.
                                        realm.beginTransaction();

                                        // Stored as accepted, so a later bind routes the row
                                        // through bindAcceptedSession.
                                        Agenda agenda = registerClickListener.agenda;
                                        agenda.setIs_attendee_registration("1");
                                        agenda.setIs_registered("YES");
                                        agenda.setRegistration_status("ACCEPTED");
                                        // A seat is taken from a non-waitlist, non-zero limit. For
                                        // example, "6" becomes "5", and "1" becomes "0", which the
                                        // label rules then read as a free registration.
                                        // Integer.parseInt throws NumberFormatException on a
                                        // non-numeric limit.
                                        if (!"1".equalsIgnoreCase(agenda.getIs_waitlist_registration())) {
                                            if (agenda.getRegistration_limit() != null && !agenda.getRegistration_limit().equalsIgnoreCase("0") && !agenda.getRegistration_limit().equalsIgnoreCase("")) {
                                                agenda.setRegistration_limit(String.valueOf(Integer.parseInt(agenda.getRegistration_limit()) - 1));
                                            }
                                        }
                                        realm.commitTransaction();
                                        realm.close();
                                        // An accepted registration shows neither register button,
                                        // only the confirmed status.
                                        registerClickListener.viewHolder.registerButton.setVisibility(View.GONE);
                                        registerClickListener.viewHolder.registerOutlineButton.setVisibility(View.GONE);
                                        registerClickListener.viewHolder.registrationStatusText.setVisibility(View.VISIBLE);

                                        // This follows the same stream, end-time, joinability and
                                        // recording rules as bindAcceptedSession, with explicit
                                        // null checks on the flags.
                                        if (registerClickListener.agenda.getIs_stream() != null && registerClickListener.agenda.getIs_stream().equalsIgnoreCase("1")) {
                                            if (Long.parseLong(registerClickListener.agenda.getEndTimeMilli()) >= System.currentTimeMillis()) {
                                                if ((registerClickListener.agenda.getIs_self_hosted() != null && registerClickListener.agenda.getIs_self_hosted().equalsIgnoreCase("0")) ||
                                                        (registerClickListener.agenda.getStream_link() != null && !registerClickListener.agenda.getStream_link().isEmpty())) {
                                                    registerClickListener.viewHolder.sessionButton.setVisibility(View.VISIBLE);
                                                    registerClickListener.viewHolder.actionLayout.setVisibility(View.VISIBLE);
                                                } else {
                                                    registerClickListener.viewHolder.sessionButton.setVisibility(View.GONE);
                                                    registerClickListener.viewHolder.actionLayout.setVisibility(View.GONE);
                                                }
                                                registerClickListener.viewHolder.sessionButton.setTag("JOIN SESSION");
                                                //Session should not be started, set the timer accordingly
                                                if (System.currentTimeMillis() < Long.parseLong(registerClickListener.agenda.getStartTimeMilli())) {
                                                    long millisInFuture = Long.parseLong(registerClickListener.agenda.getStartTimeMilli()) - System.currentTimeMillis();
                                                    // SessionCountDownTimer is an inner class, so it is
                                                    // created through the adapter instance with
                                                    // adapter.new.
                                                    registerClickListener.adapter.new SessionCountDownTimer(millisInFuture, DateUtils.SECOND_IN_MILLIS, registerClickListener.viewHolder.sessionButton, registerClickListener.agenda.getStartTimeMilli(), registerClickListener.agenda).start();
                                                    registerClickListener.viewHolder.sessionButton.setText(registerClickListener.adapter.utils.getCountdownText(registerClickListener.adapter.activity, millisInFuture));
                                                    registerClickListener.adapter.applyCountdownStyle(registerClickListener.viewHolder.sessionButton);
                                                } else { //Session started
                                                    registerClickListener.adapter.bindSessionButton(registerClickListener.viewHolder.sessionButton, registerClickListener.agenda, registerClickListener.adapter.activity.getResources().getString(R.string.join_session));
                                                }
                                            } else {
                                                if (registerClickListener.agenda.getStream_recording_link() != null && !registerClickListener.agenda.getStream_recording_link().isEmpty()) {
                                                    registerClickListener.viewHolder.sessionButton.setTag("WATCH SESSION");
                                                    registerClickListener.viewHolder.sessionButton.setVisibility(View.VISIBLE);
                                                    registerClickListener.viewHolder.sessionButton.setText(registerClickListener.adapter.activity.getResources().getString(R.string.watch_session).toUpperCase());
                                                    registerClickListener.adapter.bindSessionButton(registerClickListener.viewHolder.sessionButton, registerClickListener.agenda, registerClickListener.adapter.activity.getResources().getString(R.string.watch_session));
                                                } else {
                                                    registerClickListener.viewHolder.streamUnavailableView.setVisibility(View.VISIBLE);
                                                    registerClickListener.viewHolder.sessionButton.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            registerClickListener.viewHolder.streamUnavailableView.setVisibility(View.VISIBLE);
                                            registerClickListener.viewHolder.sessionButton.setVisibility(View.GONE);
                                        }

                                        // The session button takes the theme colour in every
                                        // accepted case, even when it is hidden.
                                        registerClickListener.viewHolder.sessionButton.setBackgroundColor(Color.parseColor(registerClickListener.adapter.utils.getStringPref(Utility.THEME_COLOR)));
                                        registerClickListener.viewHolder.registrationStatusText.setText(registerClickListener.adapter.context.getResources().getString(R.string.registration_confirmed));
                                        registerClickListener.viewHolder.registrationStatusText.setTextColor(registerClickListener.adapter.context.getResources().getColor(R.color.textLight));
                                        registerClickListener.viewHolder.registrationStatusLayout.setVisibility(View.VISIBLE);
                                        System.out.println("Something with border - 11");
                                    }
                                } else if (response.getData().getStatus().equalsIgnoreCase("REJECTED")) {

                                    if (registerClickListener.adapter.realm.isInTransaction()) {
                                        registerClickListener.adapter.realm.cancelTransaction();
                                    }
                                    // The REJECTED setters and view changes run between
                                    // beginTransaction() here and commitTransaction() at the end
                                    // of the block.
                                    registerClickListener.adapter.realm.beginTransaction();
                                    {
                                        // A rejected registration is stored as registered with
                                        // status "REJECTED"; onBindViewHolder treats this as
                                        // neither pending nor accepted, so a later bind shows the
                                        // register button again.
                                        Agenda agenda = registerClickListener.agenda;
                                        agenda.setIs_attendee_registration("1");
                                        agenda.setIs_registered("YES");
                                        agenda.setRegistration_status("REJECTED");

                                        // Only the unavailable notice, status area and action area
                                        // are hidden; the register buttons keep their current
                                        // label, tag and visibility.
                                        registerClickListener.viewHolder.streamUnavailableView.setVisibility(View.GONE);
                                        registerClickListener.viewHolder.registrationStatusLayout.setVisibility(View.GONE);
                                        registerClickListener.viewHolder.actionLayout.setVisibility(View.GONE);
                                        // Commits on the adapter's Realm instance, the same one
                                        // that began this block's transaction.
                                        registerClickListener.adapter.realm.commitTransaction();
                                    }
                                }
                            }
                        }
                    }
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onError(String error) {

                }
            }
        }
    }
