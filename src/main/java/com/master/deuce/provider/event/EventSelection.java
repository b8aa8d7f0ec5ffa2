/*
 * Builds a filter over the event table through chained calls. Each call hands a column name and
 * the given values to an AbstractSelection helper and returns this same object. The filter then
 * runs through a ContentResolver. The clause and arguments read through sel() and args() feed
 * query here and EventContentValues.update, so every filter call must come before those. Query
 * results come back wrapped as EventCursor, and a null cursor comes back as null.
 */
package com.master.deuce.provider.event;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.master.deuce.provider.base.AbstractSelection;

/**
 * Selection for the {@code event} table.
 */
public class EventSelection extends AbstractSelection<EventSelection> {
    /**
     * Tells AbstractSelection which table to address: EventColumns.CONTENT_URI, which is the
     * provider's base URI with a slash and the table name appended.
     */
    @Override
    protected Uri baseUri() {
        return EventColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns,
     *                   which is inefficient.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the
     *                  ORDER BY itself). Passing null will use the default sort order, which may be
     *                  unordered.
     * @return A {@code EventCursor} object, which is positioned before the first entry, or null.
     */
    public EventCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The selection string and its arguments are read at this moment, so filters added to this
        // object after the call do not change the cursor already returned.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query can return null, for instance when no provider answers the URI.
        // That null is passed on rather than wrapped, so callers must check for it before reading
        // rows.
        if (cursor == null) return null;
        // EventCursor getters read columns by name. getId and getEId throw NullPointerException
        // when their stored value is null; the other getters return null instead.
        return new EventCursor(cursor);
    }
    
    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns,
     *                   which is inefficient.
     * @return A {@code EventCursor} object, which is positioned before the first entry, or null.
     */
    public EventCursor query(ContentResolver contentResolver, String[] projection) {
        // Passes a null sortOrder, which leaves row order to the provider's default.
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code EventCursor} object, which is positioned before the first entry, or null.
     */
    public EventCursor query(ContentResolver contentResolver) {
        // Both projection and sortOrder are null here, so every column comes back in default
        // order.
        return query(contentResolver, null, null);
    }

    /**
     * The _id column is qualified with the table name, in the same form as
     * EventColumns.DEFAULT_ORDER. The primitive longs are turned into an object array by
     * toObjectArray before they reach addEquals.
     */
    public EventSelection id(long... value) {
        addEquals(EventColumns.TABLE_NAME + "." + EventColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * e_id is passed without the table prefix, unlike id. EventContentValues.putEId rejects null
     * and EventCursor.getEId throws on null, so rows written through those paths carry a value in
     * this column.
     */
    public EventSelection eId(String... value) {
        addEquals(EventColumns.E_ID, value);
        return this;
    }

    /**
     * Negated form of eId, which hands the same column and values to addNotEquals.
     */
    public EventSelection eIdNot(String... value) {
        addNotEquals(EventColumns.E_ID, value);
        return this;
    }


    /**
     * The values go to addLike unchanged, so any pattern characters they contain are interpreted
     * by that helper and not escaped here.
     */
    public EventSelection eIdLike(String... value) {
        addLike(EventColumns.E_ID, value);
        return this;
    }

    /**
     * The substring, prefix and suffix variants below differ only in which AbstractSelection
     * helper receives e_id and the values.
     */
    public EventSelection eIdContains(String... value) {
        addContains(EventColumns.E_ID, value);
        return this;
    }

    public EventSelection eIdStartsWith(String... value) {
        addStartsWith(EventColumns.E_ID, value);
        return this;
    }

    public EventSelection eIdEndsWith(String... value) {
        addEndsWith(EventColumns.E_ID, value);
        return this;
    }

    /**
     * Each remaining column gets the same six methods as e_id: equals, not, like, contains,
     * startsWith and endsWith. Only id has a single method.
     */
    public EventSelection title(String... value) {
        addEquals(EventColumns.TITLE, value);
        return this;
    }

    public EventSelection titleNot(String... value) {
        addNotEquals(EventColumns.TITLE, value);
        return this;
    }


    /**
     * Title is nullable: EventContentValues.putTitleNull can store null, and EventCursor.getTitle
     * returns it without throwing.
     */
    public EventSelection titleLike(String... value) {
        addLike(EventColumns.TITLE, value);
        return this;
    }

    public EventSelection titleContains(String... value) {
        addContains(EventColumns.TITLE, value);
        return this;
    }

    public EventSelection titleStartsWith(String... value) {
        addStartsWith(EventColumns.TITLE, value);
        return this;
    }

    public EventSelection titleEndsWith(String... value) {
        addEndsWith(EventColumns.TITLE, value);
        return this;
    }

    /**
     * Location is held as one free-text string, so every location filter compares text as given,
     * with no parsing.
     */
    public EventSelection location(String... value) {
        addEquals(EventColumns.LOCATION, value);
        return this;
    }

    public EventSelection locationNot(String... value) {
        addNotEquals(EventColumns.LOCATION, value);
        return this;
    }


    public EventSelection locationLike(String... value) {
        addLike(EventColumns.LOCATION, value);
        return this;
    }

    public EventSelection locationContains(String... value) {
        addContains(EventColumns.LOCATION, value);
        return this;
    }

    public EventSelection locationStartsWith(String... value) {
        addStartsWith(EventColumns.LOCATION, value);
        return this;
    }

    public EventSelection locationEndsWith(String... value) {
        addEndsWith(EventColumns.LOCATION, value);
        return this;
    }

    /**
     * Banner URLs are compared as plain strings. A URL that differs only in case or trailing
     * characters from the stored one is a different value to these equality helpers.
     */
    public EventSelection bannerUrl(String... value) {
        addEquals(EventColumns.BANNER_URL, value);
        return this;
    }

    public EventSelection bannerUrlNot(String... value) {
        addNotEquals(EventColumns.BANNER_URL, value);
        return this;
    }


    public EventSelection bannerUrlLike(String... value) {
        addLike(EventColumns.BANNER_URL, value);
        return this;
    }

    public EventSelection bannerUrlContains(String... value) {
        addContains(EventColumns.BANNER_URL, value);
        return this;
    }

    public EventSelection bannerUrlStartsWith(String... value) {
        addStartsWith(EventColumns.BANNER_URL, value);
        return this;
    }

    public EventSelection bannerUrlEndsWith(String... value) {
        addEndsWith(EventColumns.BANNER_URL, value);
        return this;
    }

    /**
     * Description uses the same helpers. Contains is the variant that reaches text in the middle
     * of a longer value.
     */
    public EventSelection description(String... value) {
        addEquals(EventColumns.DESCRIPTION, value);
        return this;
    }

    public EventSelection descriptionNot(String... value) {
        addNotEquals(EventColumns.DESCRIPTION, value);
        return this;
    }


    public EventSelection descriptionLike(String... value) {
        addLike(EventColumns.DESCRIPTION, value);
        return this;
    }

    public EventSelection descriptionContains(String... value) {
        addContains(EventColumns.DESCRIPTION, value);
        return this;
    }

    public EventSelection descriptionStartsWith(String... value) {
        addStartsWith(EventColumns.DESCRIPTION, value);
        return this;
    }

    public EventSelection descriptionEndsWith(String... value) {
        addEndsWith(EventColumns.DESCRIPTION, value);
        return this;
    }

    /**
     * Time is stored and filtered as a String. None of the time methods parse a date, so a match
     * depends on the caller using the stored text format.
     */
    public EventSelection time(String... value) {
        addEquals(EventColumns.TIME, value);
        return this;
    }

    public EventSelection timeNot(String... value) {
        addNotEquals(EventColumns.TIME, value);
        return this;
    }


    /**
     * timeLike and timeStartsWith work on the text form. They can select by a leading date portion
     * only if that is how the stored strings begin.
     */
    public EventSelection timeLike(String... value) {
        addLike(EventColumns.TIME, value);
        return this;
    }

    public EventSelection timeContains(String... value) {
        addContains(EventColumns.TIME, value);
        return this;
    }

    public EventSelection timeStartsWith(String... value) {
        addStartsWith(EventColumns.TIME, value);
        return this;
    }

    public EventSelection timeEndsWith(String... value) {
        addEndsWith(EventColumns.TIME, value);
        return this;
    }

    /**
     * Tags are stored joined by commas in one column. The values given here are compared against
     * that whole joined string, because nothing in this method splits it into single tags.
     */
    public EventSelection tags(String... value) {
        addEquals(EventColumns.TAGS, value);
        return this;
    }

    public EventSelection tagsNot(String... value) {
        addNotEquals(EventColumns.TAGS, value);
        return this;
    }


    public EventSelection tagsLike(String... value) {
        addLike(EventColumns.TAGS, value);
        return this;
    }

    /**
     * tagsContains is the variant that can reach a single tag inside the joined list. Its
     * substring search can also match part of a longer tag.
     */
    public EventSelection tagsContains(String... value) {
        addContains(EventColumns.TAGS, value);
        return this;
    }

    public EventSelection tagsStartsWith(String... value) {
        addStartsWith(EventColumns.TAGS, value);
        return this;
    }

    public EventSelection tagsEndsWith(String... value) {
        addEndsWith(EventColumns.TAGS, value);
        return this;
    }

    /**
     * Organizer is also a comma-joined string, so organizer(...) compares against the full list,
     * not one name.
     */
    public EventSelection organizer(String... value) {
        addEquals(EventColumns.ORGANIZER, value);
        return this;
    }

    public EventSelection organizerNot(String... value) {
        addNotEquals(EventColumns.ORGANIZER, value);
        return this;
    }


    public EventSelection organizerLike(String... value) {
        addLike(EventColumns.ORGANIZER, value);
        return this;
    }

    /**
     * organizerContains lets one name be found inside the joined list, with the same partial-match
     * caveat as tagsContains.
     */
    public EventSelection organizerContains(String... value) {
        addContains(EventColumns.ORGANIZER, value);
        return this;
    }

    public EventSelection organizerStartsWith(String... value) {
        addStartsWith(EventColumns.ORGANIZER, value);
        return this;
    }

    public EventSelection organizerEndsWith(String... value) {
        addEndsWith(EventColumns.ORGANIZER, value);
        return this;
    }

    /**
     * Sponsor follows the comma-joined pattern of tags and organizer, and the whole stored string
     * is the value these filters see.
     */
    public EventSelection sponsor(String... value) {
        addEquals(EventColumns.SPONSOR, value);
        return this;
    }

    public EventSelection sponsorNot(String... value) {
        addNotEquals(EventColumns.SPONSOR, value);
        return this;
    }


    public EventSelection sponsorLike(String... value) {
        addLike(EventColumns.SPONSOR, value);
        return this;
    }

    /**
     * Substring search on the joined sponsor list, used to find one sponsor among several.
     */
    public EventSelection sponsorContains(String... value) {
        addContains(EventColumns.SPONSOR, value);
        return this;
    }

    public EventSelection sponsorStartsWith(String... value) {
        addStartsWith(EventColumns.SPONSOR, value);
        return this;
    }

    /**
     * Last filter in the chain. Like every method above, it returns this, so query or
     * EventContentValues.update can follow directly.
     */
    public EventSelection sponsorEndsWith(String... value) {
        addEndsWith(EventColumns.SPONSOR, value);
        return this;
    }
}
