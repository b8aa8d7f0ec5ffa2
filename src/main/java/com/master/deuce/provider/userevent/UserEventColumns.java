package com.master.deuce.provider.userevent;

import android.net.Uri;
import android.provider.BaseColumns;

import com.master.deuce.provider.EventsProvider;

/**
 * Columns for the {@code user_event} table.
 */
public class UserEventColumns implements BaseColumns {

    /**
     * Database table name represented by model.
     */
    public static final String TABLE_NAME = "user_event";

    public static final String PREFIX_EVENT = TABLE_NAME + "__event";

    public static final String _ID = BaseColumns._ID;

    public static final String EVENT_ID = "event_id";

    /**
     * This is whether the user has gone to this event or not.
     */
    public static final String GO = "go";

    /**
     * This is whether the user liked this event or not.
     */
    public static final String LIKE = "like";

    public static final String GO_SENT = "go_sent";

    public static final String LIKE_SENT = "like_sent";

    /**
     * Gives "user_event._id"; the table prefix keeps the sort column unambiguous when other
     * tables' columns share the query.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." + _ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[]{
            _ID,
            EVENT_ID,
            GO,
            LIKE,
            GO_SENT,
            LIKE_SENT
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection asks for every column, so it counts as touching this table.
        if (projection == null) return true;
        for (String c : projection) {
            // Matches a bare name or a qualified one such as "user_event.event_id". _id is never
            // tested, so a projection of only _id returns false.
            if (c.equals(EVENT_ID) || c.contains("." + EVENT_ID)) return true;
            if (c.equals(GO) || c.contains("." + GO)) return true;
            if (c.equals(LIKE) || c.contains("." + LIKE)) return true;
            if (c.equals(GO_SENT) || c.contains("." + GO_SENT)) return true;
            if (c.equals(LIKE_SENT) || c.contains("." + LIKE_SENT)) return true;
        }
        return false;
    }

    public static final Uri CONTENT_URI = Uri.parse(EventsProvider.CONTENT_URI_BASE + "/" + TABLE_NAME);
}
