package com.master.deuce.provider.userevent;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.master.deuce.provider.base.AbstractCursor;
import com.master.deuce.provider.event.EventColumns;

/**
 * Cursor wrapper for the {@code user_event} table.
 */
public class UserEventCursor extends AbstractCursor implements UserEventModel {
    public UserEventCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code _id} value.
     * Cannot be {@code null}.
     */
    @Override
    public long getId() {
        // Read as nullable first so a NULL _id raises a clear NullPointerException instead of
        // quietly coming back as 0.
        Long res = getLongOrNull(UserEventColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the id of the event
     */
    @Override
    @NonNull
    public String getEventId() {
        // Same rule as _id: the model requires event_id, so a NULL is reported as an error rather
        // than returned.
        String res = getStringOrNull(UserEventColumns.EVENT_ID);
        if (res == null)
            throw new NullPointerException("The value of 'event_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code e_id} value.
     * Cannot be {@code null}.
     */
    @NonNull
    public String getEventEId() {
        // e_id and the other getEvent* columns are not in ALL_COLUMNS, and these getters are not
        // part of UserEventModel. They read columns from outside user_event, which the query that
        // built this cursor must have selected.
        String res = getStringOrNull(EventColumns.E_ID);
        if (res == null)
            throw new NullPointerException("The value of 'e_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code title} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getEventTitle() {
        // Unlike e_id, the remaining event columns are optional, and NULL is passed through as
        // null.
        return getStringOrNull(EventColumns.TITLE);
    }

    /**
     * Get the {@code location} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getEventLocation() {
        return getStringOrNull(EventColumns.LOCATION);
    }

    /**
     * Get the {@code banner_url} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getEventBannerUrl() {
        return getStringOrNull(EventColumns.BANNER_URL);
    }

    /**
     * Get the {@code description} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getEventDescription() {
        return getStringOrNull(EventColumns.DESCRIPTION);
    }

    /**
     * Get the {@code time} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getEventTime() {
        return getStringOrNull(EventColumns.TIME);
    }

    /**
     * Get the {@code tags} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getEventTags() {
        return getStringOrNull(EventColumns.TAGS);
    }

    /**
     * Get the {@code organizer} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getEventOrganizer() {
        return getStringOrNull(EventColumns.ORGANIZER);
    }

    /**
     * Get the {@code sponsor} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getEventSponsor() {
        return getStringOrNull(EventColumns.SPONSOR);
    }

    /**
     * This is whether the user has gone to this event or not.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public Boolean getGo() {
        // Returns null when the column is NULL, so "not set" stays distinct from false.
        return getBooleanOrNull(UserEventColumns.GO);
    }

    /**
     * This is whether the user liked this event or not.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public Boolean getLike() {
        return getBooleanOrNull(UserEventColumns.LIKE);
    }

    /**
     * Get the {@code go_sent} value.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public Boolean getGoSent() {
        return getBooleanOrNull(UserEventColumns.GO_SENT);
    }

    /**
     * Get the {@code like_sent} value.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public Boolean getLikeSent() {
        return getBooleanOrNull(UserEventColumns.LIKE_SENT);
    }
}
