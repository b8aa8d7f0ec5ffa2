/*
 * Collects column values in one ContentValues map that subclasses fill, then inserts them through
 * a ContentResolver at the URI each subclass returns from uri().
 */
package com.master.deuce.provider.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

public abstract class AbstractContentValues {

    protected final ContentValues mContentValues = new ContentValues();

    public ContentValues values() {
        return mContentValues;
    }

    public Uri insert(ContentResolver cr) {
        return cr.insert(uri(), values());
    }

    public abstract Uri uri();
}
