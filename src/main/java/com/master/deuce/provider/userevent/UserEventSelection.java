/*
 * Builds filter conditions for rows of the user_event table and runs them as content resolver
 * queries, returning typed UserEventCursor objects. Each filter method hands a column name and the
 * caller's values to a helper inherited from AbstractSelection and then returns this, so calls
 * chain on one shared selection before query is called. The query overloads read the accumulated
 * state through sel() and args(), and UserEventContentValues.update reads the same two methods, so
 * one selection can drive both reads and updates. Filters exist for the user_event columns and for
 * the event columns named in EventColumns.
 */
package com.master.deuce.provider.userevent;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.master.deuce.provider.base.AbstractSelection;
import com.master.deuce.provider.event.EventColumns;

/**
 * Selection for the {@code user_event} table.
 */
public class UserEventSelection extends AbstractSelection<UserEventSelection> {
    /**
     * Supplies the user_event content URI to the base class; it matches
     * UserEventColumns.CONTENT_URI, the URI UserEventContentValues also writes to, so a selection
     * and an update built for this table address the same provider path.
     */
    @Override
    protected Uri baseUri() {
        return UserEventColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code UserEventCursor} object, which is positioned before the first entry, or null.
     */
    public UserEventCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The where clause and its arguments come from the conditions chained so far; with no
        // filters added, sel() and args() give whatever the base class holds for an empty
        // selection.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // A null cursor from the resolver is passed on as null rather than wrapped, so callers
        // must check the result before reading rows.
        if (cursor == null) return null;
        // Wrapping gives typed getters such as getEventId and getGo; the event getters on
        // UserEventCursor only work if the projection included those event columns.
        return new UserEventCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code UserEventCursor} object, which is positioned before the first entry, or null.
     */
    public UserEventCursor query(ContentResolver contentResolver, String[] projection) {
        // Delegates with a null sortOrder, leaving row order to the provider's default.
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code UserEventCursor} object, which is positioned before the first entry, or null.
     */
    public UserEventCursor query(ContentResolver contentResolver) {
        // Delegates with both projection and sortOrder null, so every column is requested in the
        // default order.
        return query(contentResolver, null, null);
    }


    /**
     * Takes primitive longs, which toObjectArray boxes into the object array the base helper
     * accepts.
     */
    public UserEventSelection id(long... value) {
        // This is the only filter whose column is prefixed with the table name, which keeps the
        // _id reference tied to user_event even when the query's rows also carry columns from the
        // event table.
        addEquals(UserEventColumns.TABLE_NAME + "." + UserEventColumns._ID, toObjectArray(value));
        return this;
    }


    /**
     * Filters on the event_id column stored in user_event itself; compare eventEId below, which
     * names the e_id column from EventColumns.
     */
    public UserEventSelection eventId(String... value) {
        addEquals(UserEventColumns.EVENT_ID, value);
        return this;
    }

    /**
     * Same column as eventId, but hands the values to the inverse helper addNotEquals.
     */
    public UserEventSelection eventIdNot(String... value) {
        addNotEquals(UserEventColumns.EVENT_ID, value);
        return this;
    }

    public UserEventSelection eventIdLike(String... value) {
        addLike(UserEventColumns.EVENT_ID, value);
        return this;
    }

    public UserEventSelection eventIdContains(String... value) {
        addContains(UserEventColumns.EVENT_ID, value);
        return this;
    }

    public UserEventSelection eventIdStartsWith(String... value) {
        addStartsWith(UserEventColumns.EVENT_ID, value);
        return this;
    }

    public UserEventSelection eventIdEndsWith(String... value) {
        addEndsWith(UserEventColumns.EVENT_ID, value);
        return this;
    }


    /**
     * The event* filters from here down name columns from EventColumns rather than
     * UserEventColumns, so they only resolve if the provider's user_event query exposes event
     * columns alongside the user_event ones.
     */
    public UserEventSelection eventEId(String... value) {
        addEquals(EventColumns.E_ID, value);
        return this;
    }

    /**
     * Like the eventId group, each event column gets the same six variants: equals, not equals,
     * like, contains, starts with and ends with, each passing the strings unchanged to its base
     * helper.
     */
    public UserEventSelection eventEIdNot(String... value) {
        addNotEquals(EventColumns.E_ID, value);
        return this;
    }

    public UserEventSelection eventEIdLike(String... value) {
        addLike(EventColumns.E_ID, value);
        return this;
    }

    public UserEventSelection eventEIdContains(String... value) {
        addContains(EventColumns.E_ID, value);
        return this;
    }

    public UserEventSelection eventEIdStartsWith(String... value) {
        addStartsWith(EventColumns.E_ID, value);
        return this;
    }

    public UserEventSelection eventEIdEndsWith(String... value) {
        addEndsWith(EventColumns.E_ID, value);
        return this;
    }


    /**
     * Title is nullable on the cursor side (getEventTitle), so rows where it is null depend on how
     * the base helper matches null values.
     */
    public UserEventSelection eventTitle(String... value) {
        addEquals(EventColumns.TITLE, value);
        return this;
    }

    public UserEventSelection eventTitleNot(String... value) {
        addNotEquals(EventColumns.TITLE, value);
        return this;
    }

    public UserEventSelection eventTitleLike(String... value) {
        addLike(EventColumns.TITLE, value);
        return this;
    }

    public UserEventSelection eventTitleContains(String... value) {
        addContains(EventColumns.TITLE, value);
        return this;
    }

    public UserEventSelection eventTitleStartsWith(String... value) {
        addStartsWith(EventColumns.TITLE, value);
        return this;
    }

    public UserEventSelection eventTitleEndsWith(String... value) {
        addEndsWith(EventColumns.TITLE, value);
        return this;
    }


    /**
     * Location filters follow the same pattern as title, naming EventColumns.LOCATION unqualified.
     */
    public UserEventSelection eventLocation(String... value) {
        addEquals(EventColumns.LOCATION, value);
        return this;
    }

    public UserEventSelection eventLocationNot(String... value) {
        addNotEquals(EventColumns.LOCATION, value);
        return this;
    }

    public UserEventSelection eventLocationLike(String... value) {
        addLike(EventColumns.LOCATION, value);
        return this;
    }

    public UserEventSelection eventLocationContains(String... value) {
        addContains(EventColumns.LOCATION, value);
        return this;
    }

    public UserEventSelection eventLocationStartsWith(String... value) {
        addStartsWith(EventColumns.LOCATION, value);
        return this;
    }

    public UserEventSelection eventLocationEndsWith(String... value) {
        addEndsWith(EventColumns.LOCATION, value);
        return this;
    }


    /**
     * Banner URL filters take plain strings and pass them straight to the base helpers.
     */
    public UserEventSelection eventBannerUrl(String... value) {
        addEquals(EventColumns.BANNER_URL, value);
        return this;
    }

    public UserEventSelection eventBannerUrlNot(String... value) {
        addNotEquals(EventColumns.BANNER_URL, value);
        return this;
    }

    public UserEventSelection eventBannerUrlLike(String... value) {
        addLike(EventColumns.BANNER_URL, value);
        return this;
    }

    public UserEventSelection eventBannerUrlContains(String... value) {
        addContains(EventColumns.BANNER_URL, value);
        return this;
    }

    public UserEventSelection eventBannerUrlStartsWith(String... value) {
        addStartsWith(EventColumns.BANNER_URL, value);
        return this;
    }

    public UserEventSelection eventBannerUrlEndsWith(String... value) {
        addEndsWith(EventColumns.BANNER_URL, value);
        return this;
    }


    /**
     * Description filters use the same six-method pattern as the other event text columns.
     */
    public UserEventSelection eventDescription(String... value) {
        addEquals(EventColumns.DESCRIPTION, value);
        return this;
    }

    public UserEventSelection eventDescriptionNot(String... value) {
        addNotEquals(EventColumns.DESCRIPTION, value);
        return this;
    }

    public UserEventSelection eventDescriptionLike(String... value) {
        addLike(EventColumns.DESCRIPTION, value);
        return this;
    }

    public UserEventSelection eventDescriptionContains(String... value) {
        addContains(EventColumns.DESCRIPTION, value);
        return this;
    }

    public UserEventSelection eventDescriptionStartsWith(String... value) {
        addStartsWith(EventColumns.DESCRIPTION, value);
        return this;
    }

    public UserEventSelection eventDescriptionEndsWith(String... value) {
        addEndsWith(EventColumns.DESCRIPTION, value);
        return this;
    }


    /**
     * Time is compared as a string here, since these methods take String values and getEventTime
     * returns a String.
     */
    public UserEventSelection eventTime(String... value) {
        addEquals(EventColumns.TIME, value);
        return this;
    }

    public UserEventSelection eventTimeNot(String... value) {
        addNotEquals(EventColumns.TIME, value);
        return this;
    }

    public UserEventSelection eventTimeLike(String... value) {
        addLike(EventColumns.TIME, value);
        return this;
    }

    public UserEventSelection eventTimeContains(String... value) {
        addContains(EventColumns.TIME, value);
        return this;
    }

    public UserEventSelection eventTimeStartsWith(String... value) {
        addStartsWith(EventColumns.TIME, value);
        return this;
    }

    public UserEventSelection eventTimeEndsWith(String... value) {
        addEndsWith(EventColumns.TIME, value);
        return this;
    }


    /**
     * Tags are matched as one string column; contains and like are the variants that can match
     * part of it.
     */
    public UserEventSelection eventTags(String... value) {
        addEquals(EventColumns.TAGS, value);
        return this;
    }

    public UserEventSelection eventTagsNot(String... value) {
        addNotEquals(EventColumns.TAGS, value);
        return this;
    }

    public UserEventSelection eventTagsLike(String... value) {
        addLike(EventColumns.TAGS, value);
        return this;
    }

    public UserEventSelection eventTagsContains(String... value) {
        addContains(EventColumns.TAGS, value);
        return this;
    }

    public UserEventSelection eventTagsStartsWith(String... value) {
        addStartsWith(EventColumns.TAGS, value);
        return this;
    }

    public UserEventSelection eventTagsEndsWith(String... value) {
        addEndsWith(EventColumns.TAGS, value);
        return this;
    }


    /**
     * Organizer filters reference EventColumns.ORGANIZER without a table prefix.
     */
    public UserEventSelection eventOrganizer(String... value) {
        addEquals(EventColumns.ORGANIZER, value);
        return this;
    }

    public UserEventSelection eventOrganizerNot(String... value) {
        addNotEquals(EventColumns.ORGANIZER, value);
        return this;
    }

    public UserEventSelection eventOrganizerLike(String... value) {
        addLike(EventColumns.ORGANIZER, value);
        return this;
    }

    public UserEventSelection eventOrganizerContains(String... value) {
        addContains(EventColumns.ORGANIZER, value);
        return this;
    }

    public UserEventSelection eventOrganizerStartsWith(String... value) {
        addStartsWith(EventColumns.ORGANIZER, value);
        return this;
    }

    public UserEventSelection eventOrganizerEndsWith(String... value) {
        addEndsWith(EventColumns.ORGANIZER, value);
        return this;
    }


    /**
     * Sponsor filters close the event column group; a new event column would need the same six
     * methods added here.
     */
    public UserEventSelection eventSponsor(String... value) {
        addEquals(EventColumns.SPONSOR, value);
        return this;
    }

    public UserEventSelection eventSponsorNot(String... value) {
        addNotEquals(EventColumns.SPONSOR, value);
        return this;
    }

    public UserEventSelection eventSponsorLike(String... value) {
        addLike(EventColumns.SPONSOR, value);
        return this;
    }

    public UserEventSelection eventSponsorContains(String... value) {
        addContains(EventColumns.SPONSOR, value);
        return this;
    }

    public UserEventSelection eventSponsorStartsWith(String... value) {
        addStartsWith(EventColumns.SPONSOR, value);
        return this;
    }

    public UserEventSelection eventSponsorEndsWith(String... value) {
        addEndsWith(EventColumns.SPONSOR, value);
        return this;
    }


    /**
     * Takes a single Boolean rather than varargs, so each call adds one value; toObjectArray wraps
     * it into the array form addEquals expects.
     */
    public UserEventSelection go(Boolean value) {
        addEquals(UserEventColumns.GO, toObjectArray(value));
        return this;
    }


    /**
     * Same single-value pattern as go, applied to the like column.
     */
    public UserEventSelection like(Boolean value) {
        addEquals(UserEventColumns.LIKE, toObjectArray(value));
        return this;
    }


    /**
     * Filters on go_sent, the column UserEventContentValues.putGoSent writes.
     */
    public UserEventSelection goSent(Boolean value) {
        addEquals(UserEventColumns.GO_SENT, toObjectArray(value));
        return this;
    }


    /**
     * Filters on like_sent, the column UserEventContentValues.putLikeSent writes; like the other
     * Boolean filters there is no Not variant.
     */
    public UserEventSelection likeSent(Boolean value) {
        addEquals(UserEventColumns.LIKE_SENT, toObjectArray(value));
        return this;
    }

}
