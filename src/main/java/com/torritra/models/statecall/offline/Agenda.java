/*
 * One agenda item kept in Realm. Every value is a string, including the millisecond times and the
 * yes/no flags, so callers parse what they need; ReminderPresenter parses the start time with
 * Long.parseLong. Setters exist only for the registration, bookmark and reminder fields, so those
 * are the values the app changes locally. The rest come from the server.
 */
package com.torritra.models.statecall.offline;

import io.realm.RealmObject;

/**
 * One agenda item of the event, as the server sends it and as it is kept offline in Realm. The
 * per-user fields (registration, bookmark, reminder) belong to the logged-in attendee.
 */
public class Agenda extends RealmObject {
    /**
     * Fragments match rows by this id, and ReminderPresenter hashes it into the alarm's request
     * code.
     */
    private String id;
    private String eventId;
    private String organiserId;
    private String title;
    /**
     * Epoch milliseconds as a decimal string. A reminder fires this value minus its minutes.
     */
    private String startTimeMilli;
    private String endTimeMilli;
    private String registration_limit;
    private String is_waitlist_registration;
    private String is_cancel_available;
    private String is_stream;
    private String is_self_hosted;
    private String stream_link;
    private String stream_recording_link;
    private String is_attendee_registration;
    private String is_registered;
    private String registration_status;
    private String isFav;
    private String reminder;
    private String duration;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTimeMilli() {
        return startTimeMilli;
    }

    public String getEndTimeMilli() {
        return endTimeMilli;
    }

    public String getRegistration_limit() {
        return registration_limit;
    }

    /**
     * On an item Realm manages, each setter must run inside a write transaction or Realm throws
     * IllegalStateException.
     */
    public void setRegistration_limit(String registration_limit) {
        this.registration_limit = registration_limit;
    }

    public String getIs_waitlist_registration() {
        return is_waitlist_registration;
    }

    public String getIs_cancel_available() {
        return is_cancel_available;
    }

    public String getIs_stream() {
        return is_stream;
    }

    public String getIs_self_hosted() {
        return is_self_hosted;
    }

    public String getStream_link() {
        return stream_link;
    }

    public String getStream_recording_link() {
        return stream_recording_link;
    }

    public void setIs_attendee_registration(String is_attendee_registration) {
        this.is_attendee_registration = is_attendee_registration;
    }

    public String getIs_registered() {
        return is_registered;
    }

    /**
     * Changed locally together with registration_status when a registration changes on this
     * device.
     */
    public void setIs_registered(String is_registered) {
        this.is_registered = is_registered;
    }

    public String getRegistration_status() {
        return registration_status;
    }

    public void setRegistration_status(String registration_status) {
        this.registration_status = registration_status;
    }

    public String getIsFav() {
        return isFav;
    }

    /**
     * The bookmark state of the logged-in attendee.
     */
    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getReminder() {
        return reminder;
    }

    /**
     * The reminder state, which is kept together with duration below.
     */
    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Stored as a string, with no parsing here.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }
}
