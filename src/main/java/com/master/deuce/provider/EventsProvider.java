/*
 * Serves the events and user-event tables as a content provider under AUTHORITY, while the base
 * class does the actual database work. Each table answers a collection URI and an item URI that
 * ends in a numeric row ID, and getType reports the matching dir or item MIME type. getQueryParams
 * turns a URI into the table, ID column, join and default order the base class uses, and narrows
 * the selection to one row for item URIs. The insert, update, delete and query overrides pass
 * straight through to BaseContentProvider.
 */
package com.master.deuce.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.master.deuce.provider.base.BaseContentProvider;
import com.master.deuce.provider.event.EventColumns;
import com.master.deuce.provider.userevent.UserEventColumns;

public class EventsProvider extends BaseContentProvider {
    private static final String TAG = "EventsProvider";
    private static final boolean DEBUG = false;

    /**
     * Prefixes used by getType; the table name is appended to form the MIME type.
     */
    private static final String TYPE_CURSOR_ITEM = "vnd.android.cursor.item/";
    private static final String TYPE_CURSOR_DIR = "vnd.android.cursor.dir/";

    public static final String AUTHORITY = "com.master.deuce.events.provider";
    public static final String CONTENT_URI_BASE = "content://" + AUTHORITY;

    /**
     * Match codes stored in URI_MATCHER: each even code is a whole table, and the odd code after
     * it is one row of that table.
     */
    private static final int URI_TYPE_EVENT = 0;
    private static final int URI_TYPE_EVENT_ID = 1;
    private static final int URI_TYPE_USER_EVENT = 2;
    private static final int URI_TYPE_USER_EVENT_ID = 3;

    /**
     * Starts at NO_MATCH, so an unregistered URI reaches the fallback paths: null in getType and
     * an exception in getQueryParams.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, EventColumns.TABLE_NAME, URI_TYPE_EVENT);
        // The # wildcard matches digits only, so item URIs always end in a numeric ID.
        URI_MATCHER.addURI(AUTHORITY, EventColumns.TABLE_NAME + "/#", URI_TYPE_EVENT_ID);
        URI_MATCHER.addURI(AUTHORITY, UserEventColumns.TABLE_NAME, URI_TYPE_USER_EVENT);
        URI_MATCHER.addURI(AUTHORITY, UserEventColumns.TABLE_NAME + "/#", URI_TYPE_USER_EVENT_ID);
    }

    @Override
    protected SQLiteOpenHelper createSqLiteOpenHelper() {
        // All provider instances share the single helper from EventsOpenHelper.getInstance.
        return EventsOpenHelper.getInstance(getContext());
    }

    @Override
    protected boolean hasDebug() {
        return DEBUG;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case URI_TYPE_EVENT:
                return TYPE_CURSOR_DIR + EventColumns.TABLE_NAME;
            case URI_TYPE_EVENT_ID:
                return TYPE_CURSOR_ITEM + EventColumns.TABLE_NAME;
            case URI_TYPE_USER_EVENT:
                return TYPE_CURSOR_DIR + UserEventColumns.TABLE_NAME;
            case URI_TYPE_USER_EVENT_ID:
                return TYPE_CURSOR_ITEM + UserEventColumns.TABLE_NAME;
        }
        // An unknown URI gets a null type rather than an exception.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return super.insert(uri, values);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return super.bulkInsert(uri, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return super.update(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return super.delete(uri, selection, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    protected QueryParams getQueryParams(Uri uri, String selection, String[] projection) {
        // res is filled in two passes: first the table-level fields by URI family, then the
        // selection for item URIs.
        QueryParams res = new QueryParams();
        String id = null;
        switch (URI_MATCHER.match(uri)) {
            case URI_TYPE_EVENT:
            case URI_TYPE_EVENT_ID:
                res.table = EventColumns.TABLE_NAME;
                res.idColumn = EventColumns._ID;
                res.tablesWithJoins = EventColumns.TABLE_NAME;
                res.orderBy = EventColumns.DEFAULT_ORDER;
                break;
            case URI_TYPE_USER_EVENT:
            case URI_TYPE_USER_EVENT_ID:
                res.table = UserEventColumns.TABLE_NAME;
                res.idColumn = UserEventColumns._ID;
                res.tablesWithJoins = UserEventColumns.TABLE_NAME;
                // The event table is joined only when the projection asks for event columns, under
                // the alias PREFIX_EVENT, matching EVENT_ID to the event _ID; the left outer join
                // keeps user-event rows that have no matching event.
                if (EventColumns.hasColumns(projection)) {
                    res.tablesWithJoins += " LEFT OUTER JOIN " + EventColumns.TABLE_NAME + " AS "
                            + UserEventColumns.PREFIX_EVENT + " ON "
                            + UserEventColumns.TABLE_NAME + "." + UserEventColumns.EVENT_ID + "="
                            + UserEventColumns.PREFIX_EVENT + "." + EventColumns._ID;
                }
                res.orderBy = UserEventColumns.DEFAULT_ORDER;
                break;
            default:
                throw new IllegalArgumentException("The uri '" + uri + "' is not supported by this ContentProvider");
        }

        // Only item URIs carry an ID; for collection URIs id stays null and the caller's selection
        // is used unchanged.
        switch (URI_MATCHER.match(uri)) {
            case URI_TYPE_EVENT_ID:
            case URI_TYPE_USER_EVENT_ID:
                // The matcher's # pattern ensures this segment is all digits before it is joined
                // into the SQL below.
                id = uri.getLastPathSegment();
                break;
        }
        if (id != null) {
            if (selection != null) {
                // For an event item URI ending in /5 with selection "title=?", this yields "<event
                // table>.<_ID>=5 and (title=?)"; the parentheses keep an OR in the caller's
                // selection from widening the match beyond that row.
                res.selection = res.table + "." + res.idColumn + "=" + id + " and (" + selection + ")";
            } else {
                res.selection = res.table + "." + res.idColumn + "=" + id;
            }
        } else {
            res.selection = selection;
        }
        return res;
    }
}
