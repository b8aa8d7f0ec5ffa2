/*
 * Tracks whether the user is going to an event in the user-event table, keyed by the local event
 * row id resolved in EventAction. going records the choice locally and broadcasts it; sync sends a
 * status to the server and records it in go_sent, so the local choice and what the server was last
 * told are kept apart. sync only acts on a row that going has already created.
 */
package com.master.deuce.action;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.master.deuce.Utils.Constants;
import com.master.deuce.Utils.Logger;
import com.master.deuce.endpoints.EventGoing;
import com.master.deuce.exception.EventException;
import com.master.deuce.model.Event;
import com.master.deuce.provider.userevent.UserEventColumns;
import com.master.deuce.provider.userevent.UserEventContentValues;
import com.master.deuce.provider.userevent.UserEventCursor;
import com.master.deuce.provider.userevent.UserEventSelection;
import com.master.deuce.user.User;

import java.io.IOException;

import org.json.JSONException;

/**
 * Does Event Going Action
 *
 */

public class GoingAction extends EventAction {

    private static final String TAG = GoingAction.class.getSimpleName();

    public GoingAction(Context context, User user, Event event) {
        super(context, user, event);
    }

    public boolean isGoing() {
        UserEventSelection selection = new UserEventSelection();
        // The key is the local row id as a string, not the server id; with no event row it is
        // "-1".
        selection.eventId(String.valueOf(mDatabasePrimaryId));
        UserEventCursor userEventCursor = selection.query(mContext.getContentResolver());
        if (userEventCursor.getCount() > 0) {
            userEventCursor.moveToNext();
            if (userEventCursor.getGo()) {
                userEventCursor.close();
                return true;
            }
        }
        userEventCursor.close();

        return false;
    }

    public void sendBroadcast(boolean status) {
        Intent intent = new Intent();
        intent.setAction(ACTION_GOING);
        intent.putExtra(EXTRA_STATUS, status);

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public void going(boolean goingStatus) {
        UserEventSelection selection = new UserEventSelection();
        selection.eventId(String.valueOf(mDatabasePrimaryId));
        UserEventCursor userEventCursor = selection.query(mContext.getContentResolver());
        UserEventContentValues values = new UserEventContentValues();
        values.putEventId(String.valueOf(mDatabasePrimaryId));
        values.putGo(goingStatus);

        // Updates the existing row or inserts one; on update only go and the key are written, so a
        // stored like flag is kept.
        if (userEventCursor.moveToNext()) {
            mContext.getContentResolver().update(UserEventColumns.CONTENT_URI, values.values(), selection.sel(), selection.args());
        } else {
            mContext.getContentResolver().insert(UserEventColumns.CONTENT_URI, values.values());
        }
        userEventCursor.close();

        // The broadcast follows the write, so receivers reading the table see the new value.
        sendBroadcast(goingStatus);
    }

    public boolean sync(boolean goingStatus) {
        UserEventSelection selection = new UserEventSelection();
        selection.eventId(String.valueOf(mDatabasePrimaryId));
        UserEventCursor userEventCursor = selection.query(mContext.getContentResolver());
        UserEventContentValues values = new UserEventContentValues();
        values.putEventId(String.valueOf(mDatabasePrimaryId));

        // Posts only when a row exists and goingStatus differs from the last status sent; the go
        // column is not consulted. Example: with go_sent false, sync(true) posts and on success
        // sets go_sent true, so a second sync(true) returns true without a request. No row also
        // returns true.
        if (userEventCursor.moveToNext() && goingStatus != userEventCursor.getGoSent()) {
            userEventCursor.close();
            EventGoing eventGoing = new EventGoing(Constants.EVENT_GOING_STATUS, mUser.getServerId());

            try {
                if (eventGoing.postGoing(mEvent.getId(), goingStatus)) {
                    values.putGoSent(goingStatus);
                    mContext.getContentResolver().update(UserEventColumns.CONTENT_URI, values.values(), selection.sel(), selection.args());
                    return true;
                }
            } catch (IOException | EventException | JSONException e) {
                // Network or parse failures are logged and give false with go_sent unchanged, so a
                // later sync repeats the same post.
                Logger.e(TAG, "", e);
            }
        } else {
            userEventCursor.close();
            return true;
        }
        return false;
    }
}
