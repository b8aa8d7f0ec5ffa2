package com.master.deuce.provider.event;

import android.net.Uri;
import android.provider.BaseColumns;

import com.master.deuce.provider.EventsProvider;

/**
 * This table contains eventList.
 */
public class EventColumns
        implements BaseColumns {

    public static final String TABLE_NAME = "event";

    /**
     * Content values and selections in this package all use this URI. Its authority must match the
     * provider declaration.
     */
    public static final Uri CONTENT_URI = Uri.parse(EventsProvider.CONTENT_URI_BASE + "/" + TABLE_NAME);

    /**
     * Primary key and unique identifier of respective webservice.
     */
    public static final String _ID = "_id";

    /**
     * Id of the event retrieved from the webservice.
     */
    public static final String E_ID = "e_id";

    /**
     * Title of the event.
     */
    public static final String TITLE = "title";

    /**
     * Address of the event.
     */
    public static final String LOCATION = "location";

    /**
     * Url of the banner of the event.
     */
    public static final String BANNER_URL = "banner_url";

    /**
     * Description of the event.
     */
    public static final String DESCRIPTION = "description";

    /**
     * Date and time of the event.
     */
    public static final String TIME = "time";

    /**
     * Tags of the event (joined by comma).
     */
    public static final String TAGS = "tags";

    /**
     * Organizer of the event (joined by comma).
     */
    public static final String ORGANIZER = "organizer";

    /**
     * Sponsor of the event (joined by comma).
     */
    public static final String SPONSOR = "sponsor";

    /**
     * Expands to "event._id". The table prefix keeps the ordering unambiguous when a join brings
     * in another _id column.
     */
    public static final String DEFAULT_ORDER = EventColumns.TABLE_NAME + "." + EventColumns._ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            E_ID,
            TITLE,
            LOCATION,
            BANNER_URL,
            DESCRIPTION,
            TIME,
            TAGS,
            ORGANIZER,
            SPONSOR
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection means every column, so it counts as using this table.
        if (projection == null) return true;
        for (String c: projection) {
            // The contains test accepts table-qualified names such as "event.e_id". _id is not
            // checked, so a projection holding only _id returns false.
            if (c.equals(E_ID) || c.contains("." + E_ID)) return true;
            if (c.equals(TITLE) || c.contains("." + TITLE)) return true;
            if (c.equals(LOCATION) || c.contains("." + LOCATION)) return true;
            if (c.equals(BANNER_URL) || c.contains("." + BANNER_URL)) return true;
            if (c.equals(DESCRIPTION) || c.contains("." + DESCRIPTION)) return true;
            if (c.equals(TIME) || c.contains("." + TIME)) return true;
            if (c.equals(TAGS) || c.contains("." + TAGS)) return true;
            if (c.equals(ORGANIZER) || c.contains("." + ORGANIZER)) return true;
            if (c.equals(SPONSOR) || c.contains("." + SPONSOR)) return true;
        }
        // None of the listed columns of this table was requested.
        return false;
    }

}
