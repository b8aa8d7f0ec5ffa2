package com.master.deuce.provider.event;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.master.deuce.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code event} table.
 */
public class EventCursor extends AbstractCursor implements EventModel {
    /**
     * query() returns this cursor positioned before the first row, so move it before calling any
     * getter.
     */
    public EventCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key and unique identifier of respective webservice.
     * Cannot be {@code null}.
     */
    @Override
    public long getId() {
        // Read as nullable so that a NULL _id raises an error instead of being mistaken for 0.
        Long res = getLongOrNull(EventColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Id of the event retrieved from the webservice.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getEId() {
        // e_id is required by the model. A NULL here means the row lacks its webservice id, and
        // that is reported rather than returned.
        String res = getStringOrNull(EventColumns.E_ID);
        if (res == null)
            throw new NullPointerException("The value of 'e_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Title of the event.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getTitle() {
        // Optional column. A title cleared with putTitleNull() comes back as null.
        return getStringOrNull(EventColumns.TITLE);
    }

    /**
     * Address of the event.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getLocation() {
        return getStringOrNull(EventColumns.LOCATION);
    }

    /**
     * Url of the banner of the event.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getBannerUrl() {
        return getStringOrNull(EventColumns.BANNER_URL);
    }

    /**
     * Description of the event.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getDescription() {
        return getStringOrNull(EventColumns.DESCRIPTION);
    }

    /**
     * Date and time of the event.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getTime() {
        return getStringOrNull(EventColumns.TIME);
    }

    /**
     * Tags of the event (joined by comma).
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getTags() {
        // Returns the raw comma-joined string. Splitting it into separate tags is left to the
        // caller.
        return getStringOrNull(EventColumns.TAGS);
    }

    /**
     * Organizer of the event (joined by comma).
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getOrganizer() {
        return getStringOrNull(EventColumns.ORGANIZER);
    }

    /**
     * Sponsor of the event (joined by comma).
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getSponsor() {
        return getStringOrNull(EventColumns.SPONSOR);
    }
}
