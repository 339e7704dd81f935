/*
 * Sets or cancels a wake-up alarm for one agenda item's reminder, and posts a notification when
 * that alarm fires. updateReminderState builds the same broadcast intent and request code whether
 * it sets or cancels, so a later cancel matches the alarm that an earlier set registered. The
 * item's title and the minutes travel as intent extras to AlarmReceiver, which reads them back to
 * build the notification.
 */
package com.torritra.agenda;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.torritra.models.statecall.offline.Agenda;
import com.torritra.nlepcmanak.R;

/**
 * Keeps the local alarm of an agenda item's reminder: set for the item's start less the reminder's
 * minutes, or cancelled. When the alarm goes off, AlarmReceiver shows a notification.
 */
public class ReminderPresenter {
    /**
     * The application context is kept so the presenter holds no screen beyond that screen's life.
     */
    private final Context context;

    ReminderPresenter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * state "YES" sets the alarm duration minutes before the start; "NO" cancels it.
     */
    public void updateReminderState(Agenda agenda, String state, String duration) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class)
                .putExtra("title", agenda.getTitle())
                .putExtra("minutes", duration);
        // The request code comes from the item id's hashCode. With FLAG_UPDATE_CURRENT, setting
        // the alarm again for the same item replaces the extras of the existing alarm instead of
        // adding a second one.
        PendingIntent alarm = PendingIntent.getBroadcast(context, agenda.getId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Any state other than "YES" cancels the alarm.
        if (state.equals("YES")) {
            // Both strings must parse as longs or Long.parseLong throws. Example: start "3600000"
            // with duration "15" gives 3,600,000 − 15 × 60,000 = 2,700,000 ms.
            alarmManager.set(AlarmManager.RTC_WAKEUP, Long.parseLong(agenda.getStartTimeMilli()) - Long.parseLong(duration) * DateUtils.MINUTE_IN_MILLIS, alarm);
        } else {
            alarmManager.cancel(alarm);
        }
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A channel must exist before notify on Android 8 and later; creating one again with
            // the same id does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel("reminders", context.getString(R.string.reminders), NotificationManager.IMPORTANCE_DEFAULT));
            Notification notification = new Notification.Builder(context, "reminders")
                    .setSmallIcon(R.drawable.bell_active)
                    .setContentTitle(intent.getStringExtra("title"))
                    .setContentText(context.getString(R.string.reminder_text, intent.getStringExtra("minutes")))
                    .setAutoCancel(true)
                    .build();
            // The id is the title's hashCode, so a later reminder with the same title replaces the
            // one already shown.
            manager.notify(intent.getStringExtra("title").hashCode(), notification);
        }
    }
}
