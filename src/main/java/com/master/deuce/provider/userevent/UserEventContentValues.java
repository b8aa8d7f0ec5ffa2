package com.master.deuce.provider.userevent;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.master.deuce.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code user_event} table.
 */
public class UserEventContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return UserEventColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, @Nullable UserEventSelection where) {
        // A null selection sends both a null where clause and null arguments, so no row filter is
        // applied and the provider decides which rows change.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public UserEventContentValues putEventId(@NonNull String value) {
        // @NonNull is only an annotation and is not enforced at run time, so a null is rejected
        // here before it reaches the values.
        if (value == null) throw new IllegalArgumentException("eventId must not be null");
        mContentValues.put(UserEventColumns.EVENT_ID, value);
        return this;
    }

    /**
     * This is whether the user has gone to this event or not.
     */
    public UserEventContentValues putGo(@Nullable Boolean value) {
        // A null Boolean is stored as an explicit null, the same result as putGoNull().
        mContentValues.put(UserEventColumns.GO, value);
        return this;
    }

    /**
     * This is whether the user has gone to this event or not.
     */
    public UserEventContentValues putGoNull() {
        // Writes NULL into the column rather than leaving the column out of the values.
        mContentValues.putNull(UserEventColumns.GO);
        return this;
    }

    /**
     * This is whether the user liked this event or not.
     */
    public UserEventContentValues putLike(@Nullable Boolean value) {
        mContentValues.put(UserEventColumns.LIKE, value);
        return this;
    }

    /**
     * This is whether the user liked this event or not.
     */
    public UserEventContentValues putLikeNull() {
        mContentValues.putNull(UserEventColumns.LIKE);
        return this;
    }

    public UserEventContentValues putGoSent(@Nullable Boolean value) {
        mContentValues.put(UserEventColumns.GO_SENT, value);
        return this;
    }

    public UserEventContentValues putGoSentNull() {
        mContentValues.putNull(UserEventColumns.GO_SENT);
        return this;
    }

    public UserEventContentValues putLikeSent(@Nullable Boolean value) {
        mContentValues.put(UserEventColumns.LIKE_SENT, value);
        return this;
    }

    public UserEventContentValues putLikeSentNull() {
        mContentValues.putNull(UserEventColumns.LIKE_SENT);
        return this;
    }
}
