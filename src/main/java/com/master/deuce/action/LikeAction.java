/*
 * Records whether the user liked an event in the user-event table, keyed by the local event row id
 * as in GoingAction, and announces each change with a local broadcast. Only local state changes
 * here; no server call is made for likes.
 */
package com.master.deuce.action;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.master.deuce.model.Event;
import com.master.deuce.provider.userevent.UserEventColumns;
import com.master.deuce.provider.userevent.UserEventContentValues;
import com.master.deuce.provider.userevent.UserEventCursor;
import com.master.deuce.provider.userevent.UserEventSelection;
import com.master.deuce.user.User;

/**
 * Does Event Like Action
 *
 */

public class LikeAction extends EventAction {
    private static final String TAG = LikeAction.class.getSimpleName();

    public LikeAction(Context context, User u, Event e) {
        super(context, u, e);
    }

    public boolean isLiked() {
        UserEventSelection selection = new UserEventSelection();
        // Uses mDatabasePrimaryId as the constructor set it; with -1 the lookup targets the key
        // "-1".
        selection.eventId(String.valueOf(mDatabasePrimaryId));
        UserEventCursor userEventCursor = selection.query(mContext.getContentResolver());
        // A missing row counts as not liked.
        if (userEventCursor.getCount() > 0) {
            userEventCursor.moveToFirst();
            if (userEventCursor.getLike()) {
                userEventCursor.close();
                return true;
            }
        }
        userEventCursor.close();

        return false;
    }

    public void sendBroadcast(boolean status) {
        Intent intent = new Intent();
        intent.setAction(ACTION_LIKE);
        intent.putExtra(EXTRA_STATUS, status);

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Updates the like flag of an existing row in place, leaving its other columns, or inserts a
     * row. Receivers registered for ACTION_LIKE then get the new status in EXTRA_STATUS.
     */
    public void like(boolean likeStatus) {
        UserEventSelection selection = new UserEventSelection();
        selection.eventId(String.valueOf(mDatabasePrimaryId));
        UserEventCursor userEventCursor = selection.query(mContext.getContentResolver());
        UserEventContentValues values = new UserEventContentValues();
        values.putEventId(String.valueOf(mDatabasePrimaryId));
        values.putLike(likeStatus);

        if (userEventCursor.moveToNext()) {
            mContext.getContentResolver().update(UserEventColumns.CONTENT_URI, values.values(), selection.sel(), selection.args());
        } else {
            mContext.getContentResolver().insert(UserEventColumns.CONTENT_URI, values.values());
        }
        userEventCursor.close();

        sendBroadcast(likeStatus);
    }
}
