/*
 * Holds the hooks that EventsOpenHelper calls around creating, opening and upgrading the database;
 * every hook body is empty, so none of them changes anything.
 */
package com.master.deuce.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Will be called in {@link EventsOpenHelper} to perform additional initialization.
 */
public class EventsSQLiteOpenHelperCallbacks {
    private static final String TAG = EventsSQLiteOpenHelperCallbacks.class.getSimpleName();

    public void onPreCreate(Context context, SQLiteDatabase db) { }

    public void onPostCreate(Context context, SQLiteDatabase db) { }

    public void onOpen(Context context, SQLiteDatabase db) { }

    /**
     * Upgrade work could happen only here, because EventsOpenHelper.onUpgrade does nothing except
     * call this.
     */
    public void onUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) { }
}
