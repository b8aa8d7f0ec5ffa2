/*
 * Creates and opens the app's SQLite database through one shared helper that is built from the
 * application context. On creation it makes two tables: events, keyed by an autoincrement _ID and
 * unique on the event's E_ID, and user-event rows whose EVENT_ID refers to an event's _ID and
 * which are deleted along with that event. Each writable open turns on foreign-key enforcement,
 * which the cascade needs, and each lifecycle step also calls the matching hook on
 * EventsSQLiteOpenHelperCallbacks. The constructor used depends on the API level, and from
 * Honeycomb on it adds the default error handler.
 */
package com.master.deuce.provider;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.master.deuce.provider.event.EventColumns;
import com.master.deuce.provider.userevent.UserEventColumns;

/**
 * SQLite helper for the application content provider.
 *
 * Contains logic around how to create and upgrade the database.
 */
public class EventsOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "EventsOpenHelper";

    public static final String DATABASE_FILE_NAME = "events.db";
    /**
     * onUpgrade runs only after this number is raised, and it hands off to a callback whose body
     * is empty.
     */
    private static final int DATABASE_VERSION = 1;
    private static EventsOpenHelper sInstance;
    private final Context mContext;
    private final EventsSQLiteOpenHelperCallbacks mOpenHelperCallbacks;

    /**
     * ON CONFLICT FAIL makes a second insert with the same E_ID fail with a constraint error
     * instead of replacing the existing row.
     */
    public static final String SQL_CREATE_TABLE_EVENT = "CREATE TABLE IF NOT EXISTS "
            + EventColumns.TABLE_NAME + " ( "
            + EventColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + EventColumns.E_ID + " TEXT NOT NULL, "
            + EventColumns.TITLE + " TEXT, "
            + EventColumns.LOCATION + " TEXT, "
            + EventColumns.BANNER_URL + " TEXT, "
            + EventColumns.DESCRIPTION + " TEXT, "
            + EventColumns.TIME + " TEXT, "
            + EventColumns.TAGS + " TEXT, "
            + EventColumns.ORGANIZER + " TEXT, "
            + EventColumns.SPONSOR + " TEXT "
            + ", CONSTRAINT unique_event_id UNIQUE (" + EventColumns.E_ID + ") ON CONFLICT FAIL"
            + " );";

    /**
     * GO, LIKE and their _SENT columns default to 0 when an insert leaves them out; ON DELETE
     * CASCADE removes these rows with their event only while foreign keys are enabled.
     */
    public static final String SQL_CREATE_TABLE_USER_EVENT = "CREATE TABLE IF NOT EXISTS "
            + UserEventColumns.TABLE_NAME + " ( "
            + UserEventColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + UserEventColumns.EVENT_ID + " TEXT NOT NULL, "
            + UserEventColumns.GO + " INTEGER DEFAULT 0, "
            + UserEventColumns.LIKE + " INTEGER DEFAULT 0, "
            + UserEventColumns.GO_SENT + " INTEGER DEFAULT 0, "
            + UserEventColumns.LIKE_SENT + " INTEGER DEFAULT 0 "
            + ", CONSTRAINT fk_event_id FOREIGN KEY (" + UserEventColumns.EVENT_ID + ") REFERENCES "
            +  EventColumns.TABLE_NAME + " (" + EventColumns._ID + ")"
            + " ON DELETE CASCADE"
            + " );";

    /**
     * Passes the application context so the shared helper holds no Activity; later calls ignore
     * their context and return the first instance.
     */
    public static EventsOpenHelper getInstance(Context context) {

        if (sInstance == null) {

            sInstance = newInstance(context.getApplicationContext());
        }
        return sInstance;
    }

    private static EventsOpenHelper newInstance(Context context) {

        // The SQLiteOpenHelper constructor that takes an error handler exists only from Honeycomb
        // on, hence the split.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            return newInstancePreHoneycomb(context);
        }
        return newInstancePostHoneycomb(context);

    }


    private static EventsOpenHelper newInstancePreHoneycomb(Context context) {

        return new EventsOpenHelper(context);

    }

    private EventsOpenHelper(Context context) {

        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
        mContext = context;
        mOpenHelperCallbacks = new EventsSQLiteOpenHelperCallbacks();

    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static EventsOpenHelper newInstancePostHoneycomb(Context context) {

        return new EventsOpenHelper(context, new DefaultDatabaseErrorHandler());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private EventsOpenHelper(Context context, DatabaseErrorHandler errorHandler) {

        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION, errorHandler);
        mContext = context;
        mOpenHelperCallbacks = new EventsSQLiteOpenHelperCallbacks();

    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        mOpenHelperCallbacks.onPreCreate(mContext, db);
        db.execSQL(SQL_CREATE_TABLE_EVENT);
        db.execSQL(SQL_CREATE_TABLE_USER_EVENT);
        mOpenHelperCallbacks.onPostCreate(mContext, db);

    }


    @Override
    public void onOpen(SQLiteDatabase db) {

        super.onOpen(db);
        // SQLite keeps foreign-key enforcement per connection and it is off by default, so it is
        // switched on at every open, for writable connections only.
        if (!db.isReadOnly()) {

            setForeignKeyConstraintsEnabled(db);
        }
        mOpenHelperCallbacks.onOpen(mContext, db);

    }


    private void setForeignKeyConstraintsEnabled(SQLiteDatabase db) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            setForeignKeyConstraintsEnabledPreJellyBean(db);
        } else {

            setForeignKeyConstraintsEnabledPostJellyBean(db);
        }
    }

    private void setForeignKeyConstraintsEnabledPreJellyBean(SQLiteDatabase db) {

        db.execSQL("PRAGMA foreign_keys=ON;");
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setForeignKeyConstraintsEnabledPostJellyBean(SQLiteDatabase db) {

        db.setForeignKeyConstraintsEnabled(true);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // No tables are dropped or changed here; any upgrade work is left to the callback.
        mOpenHelperCallbacks.onUpgrade(mContext, db, oldVersion, newVersion);
    }
}
