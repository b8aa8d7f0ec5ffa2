/*
 * EventPick is a plain holder pairing an event id, fixed at construction, with a name and URL set
 * afterwards; it is not parcelable.
 */
package com.master.deuce.model;

public class EventPick {
    private String mEventName;
    private String mEventURL;
    private String mEventId;

    public EventPick(String eventId) {
        mEventId = eventId;
    }

    public String getEventId() {
        return mEventId;
    }

    public String getEventName() {
        return mEventName;
    }

    public void setEventName(String eventName) {
        this.mEventName = eventName;
    }

    public String getEventURL() {
        return mEventURL;
    }

    public void setEventURL(String eventURL) {
        this.mEventURL = eventURL;
    }
}
