package com.master.deuce.provider.event;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.master.deuce.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code event} table.
 */
public class EventContentValues extends AbstractContentValues {
    /**
     * Inserts and updates from this class always target the event table URI.
     */
    @Override
    public Uri uri() {
        return EventColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The where clause to use.
     */
    public int update(ContentResolver contentResolver, @Nullable EventSelection where) {
        // A null selection sends neither a where clause nor arguments, so this class applies no
        // row filter to the update.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Id of the event retrieved from the webservice.
     */
    public EventContentValues putEId(@NonNull String value) {
        // @NonNull is not enforced at runtime. This check keeps a row from being built without its
        // required e_id.
        if (value == null) throw new IllegalArgumentException("eId must not be null");
        mContentValues.put(EventColumns.E_ID, value);
        return this;
    }


    /**
     * Title of the event.
     */
    public EventContentValues putTitle(@Nullable String value) {
        // A null value is stored as SQL NULL, the same as putTitleNull(). The same holds for the
        // other nullable setters.
        mContentValues.put(EventColumns.TITLE, value);
        return this;
    }

    /**
     * Writes NULL explicitly. A column that was never put is left unchanged by update().
     */
    public EventContentValues putTitleNull() {
        mContentValues.putNull(EventColumns.TITLE);
        return this;
    }

    /**
     * Address of the event.
     */
    public EventContentValues putLocation(@Nullable String value) {
        mContentValues.put(EventColumns.LOCATION, value);
        return this;
    }

    public EventContentValues putLocationNull() {
        mContentValues.putNull(EventColumns.LOCATION);
        return this;
    }

    /**
     * Url of the banner of the event.
     */
    public EventContentValues putBannerUrl(@Nullable String value) {
        mContentValues.put(EventColumns.BANNER_URL, value);
        return this;
    }

    public EventContentValues putBannerUrlNull() {
        mContentValues.putNull(EventColumns.BANNER_URL);
        return this;
    }

    /**
     * Description of the event.
     */
    public EventContentValues putDescription(@Nullable String value) {
        mContentValues.put(EventColumns.DESCRIPTION, value);
        return this;
    }

    public EventContentValues putDescriptionNull() {
        mContentValues.putNull(EventColumns.DESCRIPTION);
        return this;
    }

    /**
     * Date and time of the event.
     */
    public EventContentValues putTime(@Nullable String value) {
        mContentValues.put(EventColumns.TIME, value);
        return this;
    }

    public EventContentValues putTimeNull() {
        mContentValues.putNull(EventColumns.TIME);
        return this;
    }

    /**
     * Tags of the event (joined by comma).
     */
    public EventContentValues putTags(@Nullable String value) {
        // Expects the list already joined by comma. Nothing here joins or checks it.
        mContentValues.put(EventColumns.TAGS, value);
        return this;
    }

    public EventContentValues putTagsNull() {
        mContentValues.putNull(EventColumns.TAGS);
        return this;
    }

    /**
     * Organizer of the event (joined by comma).
     */
    public EventContentValues putOrganizer(@Nullable String value) {
        mContentValues.put(EventColumns.ORGANIZER, value);
        return this;
    }

    public EventContentValues putOrganizerNull() {
        mContentValues.putNull(EventColumns.ORGANIZER);
        return this;
    }

    /**
     * Sponsor of the event (joined by comma).
     */
    public EventContentValues putSponsor(@Nullable String value) {
        mContentValues.put(EventColumns.SPONSOR, value);
        return this;
    }

    public EventContentValues putSponsorNull() {
        mContentValues.putNull(EventColumns.SPONSOR);
        return this;
    }

}
