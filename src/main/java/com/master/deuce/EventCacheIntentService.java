/*
 * Runs saved-event cache work on a background worker thread. reloadSavedEventCache fills
 * EventCache from liked rows in the user-event provider, and commitSavedEventCache sends a batch
 * of saved or unsaved events to be written through LikeAction. Each static helper starts the
 * service with an action string, and onHandleIntent routes on that action. IntentService handles
 * intents one at a time, so requests run in the order they were started.
 */
package com.master.deuce;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.master.deuce.Utils.EventCache;
import com.master.deuce.action.EventUtils;
import com.master.deuce.action.LikeAction;
import com.master.deuce.model.Event;
import com.master.deuce.provider.event.EventCursor;
import com.master.deuce.provider.userevent.UserEventColumns;
import com.master.deuce.provider.userevent.UserEventSelection;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class EventCacheIntentService extends IntentService {

    /**
     * Action strings select the work done in onHandleIntent; the extra keys carry a commit batch
     * as two parallel arrays.
     */
    private static final String ACTION_UPDATE_SAVED_EVENT_CACHE = "com.master.deuce.action.UPDATE_CACHE";
    private static final String ACTION_COMMIT_SAVED_EVENT_CACHE = "com.master.deuce.action.COMMIT_SAVED_CACHE";

    private static final String EXTRA_EVENTS = "com.master.deuce.extra.EVENT_EXTRA";
    private static final String EXTRA_EVENTS_SAVE_STATUS = "com.master.deuce.extra.EVENT_SAVE_STATUS";


    public EventCacheIntentService() {
        super("EventCacheIntentService");
    }

    public static void reloadSavedEventCache(Context context) {
        Intent intent = new Intent(context, EventCacheIntentService.class);
        intent.setAction(ACTION_UPDATE_SAVED_EVENT_CACHE);
        context.startService(intent);
    }

    /**
     * Does nothing for an empty map. Events and their flags go into a list and a boolean array
     * filled in the same keySet pass, so index i in both refers to the same entry. Each flag must
     * be non-null, since it is unboxed into the array.
     */
    public static void commitSavedEventCache(Context context, HashMap<Event, Boolean> savedEvents) {
        if (!savedEvents.isEmpty()) {
            Intent intent = new Intent(context, EventCacheIntentService.class);
            intent.setAction(ACTION_COMMIT_SAVED_EVENT_CACHE);

            ArrayList<Event> events = new ArrayList<>(savedEvents.size());
            boolean[] eventSaveStatus = new boolean[savedEvents.size()];
            int index = 0;
            for (Event event : savedEvents.keySet()) {
                events.add(event);
                eventSaveStatus[index] = savedEvents.get(event);
                index++;
            }
            intent.putExtra(EXTRA_EVENTS_SAVE_STATUS, eventSaveStatus);
            intent.putParcelableArrayListExtra(EXTRA_EVENTS, events);
            context.startService(intent);
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPDATE_SAVED_EVENT_CACHE.equals(action)) {
                handleSavedEventCache();
            } else if (ACTION_COMMIT_SAVED_EVENT_CACHE.equals(action)) {
                final ArrayList<Event> events = intent.getParcelableArrayListExtra(EXTRA_EVENTS);
                final boolean[] saveEvents = intent.getBooleanArrayExtra(EXTRA_EVENTS_SAVE_STATUS);
                // Only a non-empty event list is committed, and the flag array must match it index
                // for index.
                if (events != null && !events.isEmpty())
                    commitSavedEventCache(events, saveEvents);
            }
        }
    }

    /**
     * Queries user-event rows whose like flag is true and stores each one as a saved event in
     * EventCache; entries are only added here, never marked unsaved.
     */
    private void handleSavedEventCache() {
        UserEventSelection userEventSelection = new UserEventSelection();
        userEventSelection.like(true);
        Cursor cursor = getApplicationContext().getContentResolver().query(UserEventColumns.CONTENT_URI, null, userEventSelection.sel(), userEventSelection.args(), null);
        if (cursor != null) {
            // Walks the cursor by its count after moveToFirst; with no rows the loop body never
            // runs.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                EventCursor eventCursor = new EventCursor(cursor);
                EventCache.getInstance(getApplicationContext()).saveEventForQuickAccess(EventUtils.GetEventFromCursor(eventCursor), true);
                cursor.moveToNext();
            }
            cursor.close();
        }


    }

    /**
     * For each index, a true flag writes the raw event and then likes it, and a false flag deletes
     * the event. eventsSaveStatus must be at least as long as savedEvents.
     */
    private void commitSavedEventCache(ArrayList<Event> savedEvents, boolean[] eventsSaveStatus) {
        for (int index = 0; index < savedEvents.size(); index++) {
            if (eventsSaveStatus[index]) {
                LikeAction likeAction = new LikeAction(getApplicationContext(), null, savedEvents.get(index));
                likeAction.saveRawEventToDatabase();
                likeAction.like(true);
            }
            else {
                LikeAction likeAction = new LikeAction(getApplicationContext(), null, savedEvents.get(index));
                likeAction.deleteEvent();
            }

        }
    }
}
