/*
 * Keeps the saved flag of events in two places: each change goes at once to DeuceApplication,
 * which answers lookups, and is also buffered in mSavedEvents until EventCacheIntentService
 * persists the buffer. One instance is shared across the process and keeps the Context given on
 * its first creation. initialize asks the service to reload persisted flags at most once, and a
 * batch is committed automatically when the buffer holds five distinct events.
 */
package com.master.deuce.Utils;

import android.content.Context;

import com.master.deuce.DeuceApplication;
import com.master.deuce.EventCacheIntentService;
import com.master.deuce.model.Event;

import java.util.ArrayList;
import java.util.HashMap;

public class EventCache {
    private static final int MAX_SAVED_EVENT_CACHE = 5;

    private HashMap<Event, Boolean> mSavedEvents;

    private static EventCache mEventCache;

    private boolean mInitialize;

    private Context mContext;

    private EventCache(Context context) {
        mSavedEvents = new HashMap<>();
        mInitialize = false;
        mContext = context;
    }

    public static EventCache getInstance(Context context) {
        if (mEventCache == null) {
            mEventCache = new EventCache(context);
        }

        return mEventCache;
    }

    public void initialize() {
        if (!mInitialize) {
            EventCacheIntentService.reloadSavedEventCache(mContext);
            mInitialize = true;
        }
    }

    public boolean isEventSaved(String eId) {
        return DeuceApplication.isEventSaved(eId);
    }

    /**
     * Updates only the in-memory flag; nothing is buffered, so this change is never committed by
     * this class.
     */
    public void saveEventForQuickAccess(Event event, boolean value) {
        DeuceApplication.setEventSaved(event.getId(), value);
    }

    public void saveEvent(Event event, boolean value) {
        DeuceApplication.setEventSaved(event.getId(), value);
        mSavedEvents.put(event, value);
        // Checked with ==, so the flush fires on the fifth distinct Event; re-saving an Event
        // already buffered replaces its value without growing the map.
        if (mSavedEvents.size() == MAX_SAVED_EVENT_CACHE) {
            commitSavedEventsToDB();
        }

    }

    public void commitSavedEventsToDB() {
        EventCacheIntentService.commitSavedEventCache(mContext, mSavedEvents);
        mSavedEvents.clear();
    }

    public HashMap<String, Boolean> getAllSavedCachedEvents() {
        return DeuceApplication.getAllCachedEvents();
    }

    /**
     * Returns the buffered events whose flag is true, that is, marked saved but not yet committed.
     */
    public ArrayList<Event> getUnSavedCachedEvents() {
        ArrayList<Event> unSavedEvents = new ArrayList<>();

        for (Event event : mSavedEvents.keySet()) {
            if (mSavedEvents.get(event)) {
                unSavedEvents.add(event);
            }
        }

        return unSavedEvents;
    }
}
