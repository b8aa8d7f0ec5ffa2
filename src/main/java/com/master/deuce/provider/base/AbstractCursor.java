package com.master.deuce.provider.base;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Base cursor wrapper; the getters read a column by name and give null for SQL NULL.
 */
public abstract class AbstractCursor extends CursorWrapper {

    public AbstractCursor(Cursor cursor) {
        super(cursor);
    }

    public abstract long getId();

    protected String getStringOrNull(String colName) {
        int index = getColumnIndexOrThrow(colName);
        if (isNull(index)) return null;
        return getString(index);
    }

    protected Long getLongOrNull(String colName) {
        int index = getColumnIndexOrThrow(colName);
        if (isNull(index)) return null;
        return getLong(index);
    }

    /**
     * Any non-zero value reads as true.
     */
    protected Boolean getBooleanOrNull(String colName) {
        int index = getColumnIndexOrThrow(colName);
        if (isNull(index)) return null;
        return getInt(index) != 0;
    }
}
