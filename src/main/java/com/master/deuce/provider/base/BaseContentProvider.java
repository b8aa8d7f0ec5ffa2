/*
 * Implements a content provider's insert, bulk insert, update, delete and query on the database of
 * the subclass's open helper, which onCreate creates once for all later calls. Every operation
 * first asks getQueryParams for the URI's table or joined tables, selection and default order,
 * then runs on that database. Each write notifies observers of the URI, and query registers its
 * cursor on the URI, so observers of a query hear about later writes.
 */
package com.master.deuce.provider.base;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

/**
 * Content provider over one SQLite database. Subclasses map each URI to its table, joins and
 * selection through getQueryParams; values always travel as arguments.
 */
public abstract class BaseContentProvider extends ContentProvider {

    protected SQLiteOpenHelper mSqLiteOpenHelper;

    protected abstract SQLiteOpenHelper createSqLiteOpenHelper();

    protected abstract boolean hasDebug();

    protected abstract QueryParams getQueryParams(Uri uri, String selection, String[] projection);

    /**
     * Filled per URI by the subclass: writes use table, query uses tablesWithJoins, update, delete
     * and query use selection in place of the caller's text, and orderBy serves only when the
     * caller gives no sort order.
     */
    public static class QueryParams {
        public String table;
        public String tablesWithJoins;
        public String idColumn;
        public String selection;
        public String orderBy;
    }

    @Override
    public boolean onCreate() {
        mSqLiteOpenHelper = createSqLiteOpenHelper();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getQueryParams(uri, null, null).table;
        // insertOrThrow raises an SQLException on a failed insert instead of returning -1, so no
        // URI ending in -1 is handed back.
        long rowId = mSqLiteOpenHelper.getWritableDatabase().insertOrThrow(table, null, values);
        if (hasDebug()) Log.d(getClass().getSimpleName(), "insert into " + table + " -> " + rowId);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, rowId);
    }

    /**
     * All rows go in one transaction: one failing row leaves none inserted.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getQueryParams(uri, null, null).table;
        SQLiteDatabase db = mSqLiteOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                db.insertOrThrow(table, null, row);
            }
            // Without this mark endTransaction rolls back; an exception from any row skips it, and
            // the finally block still ends the transaction.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        // Counts the rows passed in; reaching this line means each of them was inserted.
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        QueryParams queryParams = getQueryParams(uri, selection, null);
        // The caller's arguments are passed unchanged, so the subclass's selection must keep the
        // caller's placeholders in their order.
        int res = mSqLiteOpenHelper.getWritableDatabase().update(queryParams.table, values, queryParams.selection, selectionArgs);
        notifyChange(uri);
        return res;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QueryParams queryParams = getQueryParams(uri, selection, null);
        int res = mSqLiteOpenHelper.getWritableDatabase().delete(queryParams.table, queryParams.selection, selectionArgs);
        notifyChange(uri);
        return res;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        QueryParams queryParams = getQueryParams(uri, selection, projection);
        Cursor res = mSqLiteOpenHelper.getReadableDatabase().query(queryParams.tablesWithJoins, projection,
                queryParams.selection, selectionArgs, null, null, sortOrder == null ? queryParams.orderBy : sortOrder);
        // Registering the URI lets the notifyChange of a later write reach this cursor's
        // observers.
        res.setNotificationUri(getContext().getContentResolver(), uri);
        return res;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
