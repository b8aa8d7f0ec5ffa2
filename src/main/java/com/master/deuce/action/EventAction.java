/*
 * Base for actions a user takes on one event. The constructor resolves the event's local row id
 * from its server id into mDatabasePrimaryId, which subclasses use as the key of their user-event
 * rows. The id stays -1 while no row exists; saveRawEventToDatabase stores the event and re-reads
 * the id, and deleteEvent removes the rows and resets it to -1.
 */
package com.master.deuce.action;

import android.content.Context;

import com.master.deuce.model.Event;
import com.master.deuce.provider.event.EventCursor;
import com.master.deuce.provider.event.EventSelection;
import com.master.deuce.user.User;

/**
 * An abstract class representing an Event Action
 *
 */
abstract public class EventAction {

    public static final String ACTION_LIKE = "action_like";
    public static final String ACTION_GOING = "action_going";
    public static final String EXTRA_STATUS = "status";

    Context mContext;
    Event mEvent;

    long mDatabasePrimaryId;
    User mUser;

    public EventAction(Context context, User user, Event event) {
        mDatabasePrimaryId = -1;
        mContext = context;
        mUser = user;
        mEvent = event;
        getEventDBID();
    }

    public long getEventDBID() {
        EventSelection eventSelection = new EventSelection();
        eventSelection.eId(mEvent.getId());
        EventCursor cursor = eventSelection.query(mContext.getContentResolver());
        // Only the first matching row's id is kept, and the cursor is closed on every path.
        if (cursor != null && cursor.moveToNext()) {
            mDatabasePrimaryId = cursor.getId();
            cursor.close();
            return mDatabasePrimaryId;
        } else if (cursor != null) {
            cursor.close();
        }

        return -1;
    }

    /**
     * Saves the raw event to the database. Used for events that do not exist in the database.
     */
    public void saveRawEventToDatabase() {
        if (mDatabasePrimaryId == -1) {
            EventUtils.SaveEvent(mContext, mEvent);
            getEventDBID();
        }
    }

    /**
     * Deletes all relevant entries of the event.
     */
    public void deleteEvent() {
        if (getEventDBID() == -1) {
            return;
        }
        // DeleteEvent removes rows only when exactly one matches, so this second delete by the
        // same selection clears whatever rows are left.
        EventUtils.DeleteEvent(mContext, mEvent.getId());
        EventSelection eventSelection = new EventSelection();
        eventSelection.eId(mEvent.getId());
        eventSelection.delete(mContext.getContentResolver());
        mDatabasePrimaryId = -1;
    }
}
