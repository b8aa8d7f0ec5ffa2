/*
 * Builds the list of the user's events on a background thread. It reads rows from the local
 * content provider and then adds cached events that are not saved yet. The selection is built with
 * go(true).or().like(true), and each row becomes an Event through EventCursor and EventUtils. The
 * last result is kept in mDBEvents, a copy is redelivered on start, and lists are emptied on
 * cancel or reset.
 */
package com.master.deuce.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.master.deuce.Utils.EventCache;
import com.master.deuce.action.EventUtils;
import com.master.deuce.model.Event;
import com.master.deuce.provider.event.EventCursor;
import com.master.deuce.provider.userevent.UserEventColumns;
import com.master.deuce.provider.userevent.UserEventSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the loader class for loading events in the user database
 */
public class EventsDBLoader extends AsyncTaskLoader<ArrayList<Event>> {

    ArrayList<Event> mDBEvents;

    public EventsDBLoader(Context ctx) {
        super(ctx);
        mDBEvents = new ArrayList<>();
    }

    @Override
    public ArrayList<Event> loadInBackground() {
        // Cleared first so repeated loads do not append the same rows a second time.
        mDBEvents.clear();
        UserEventSelection where = new UserEventSelection();
        where.go(true).or().like(true);

        Cursor orgCursor = getContext().getContentResolver().query(UserEventColumns.CONTENT_URI, null, where.sel(), where.args(), null);
        // The loop reads getCount rows starting at the first and moves forward after each one; on
        // an empty cursor it does not run. A new EventCursor is made around the same cursor for
        // each row.
        orgCursor.moveToFirst();
        EventCursor cursor;
        for (int i = 0; i < orgCursor.getCount(); i++) {
            cursor = new EventCursor(orgCursor);
            mDBEvents.add(EventUtils.GetEventFromCursor(cursor));
            orgCursor.moveToNext();
        }
        // The cursor is closed once every row has been read and before the cached events are
        // merged.
        orgCursor.close();

        // Saved events not yet written follow the database rows, unless a row already holds them.
        for (Event event : EventCache.getInstance(getContext()).getUnSavedCachedEvents()) {
            // contains uses Event.equals, so a cached event equal to a row already in the list is
            // not added twice.
            if (!mDBEvents.contains(event)) {
                mDBEvents.add(event);
            }
        }

        return new ArrayList<>(mDBEvents);
    }

    @Override
    public void deliverResult(ArrayList<Event> data) {
        if (isReset() && data != null) {
            onReleaseResources(data);
        }
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (!mDBEvents.isEmpty()) {
            deliverResult(new ArrayList<>(mDBEvents));
        }
        // An empty result, such as when the user has no saved or cached events, makes every start
        // query again.
        if (takeContentChanged() || mDBEvents.isEmpty()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(ArrayList<Event> data) {
        super.onCanceled(data);
        onReleaseResources(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mDBEvents != null) {
            onReleaseResources(mDBEvents);
        }
    }

    protected void onReleaseResources(List<Event> data) {
        if (data != null) {
            data.clear();
        }
    }
}
