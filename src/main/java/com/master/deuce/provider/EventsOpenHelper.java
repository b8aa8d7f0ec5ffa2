package com.master.deuce.provider;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

/**
 * SQLite helper for the application content provider.
 *
 * Contains logic around how to create and upgrade the database.
 */
public class EventsOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "EventsOpenHelper";

    public static final String DATABASE_FILE_NAME = "events.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which only delegates to the callbacks.
     */
    private static final int DATABASE_VERSION = 1;
    private static EventsOpenHelper sInstance;
    private final Context mContext;
    private final EventsSQLiteOpenHelperCallbacks mOpenHelperCallbacks;

    /**
     * A duplicate e_id fails that statement with ON CONFLICT FAIL. Rows already changed by earlier
     * statements stay.
     */
    public static final String SQL_CREATE_TABLE_EVENT = "CREATE TABLE IF NOT EXISTS "
            + "event" + " ( "
            + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "e_id" + " TEXT NOT NULL, "
            + "title" + " TEXT, "
            + "location" + " TEXT, "
            + "banner_url" + " TEXT, "
            + "description" + " TEXT, "
            + "time" + " TEXT, "
            + "tags" + " TEXT, "
            + "organizer" + " TEXT, "
            + "sponsor" + " TEXT "
            + ", CONSTRAINT unique_event_id UNIQUE (" + "e_id" + ") ON CONFLICT FAIL"
            + " );";

    /**
     * Deleting an event row removes its user_event rows only while foreign keys are enabled in
     * onOpen.
     */
    public static final String SQL_CREATE_TABLE_USER_EVENT = "CREATE TABLE IF NOT EXISTS "
            + "user_event" + " ( "
            + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "event_id" + " TEXT NOT NULL, "
            + "go" + " INTEGER DEFAULT 0, "
            + "like" + " INTEGER DEFAULT 0, "
            + "go_sent" + " INTEGER DEFAULT 0, "
            + "like_sent" + " INTEGER DEFAULT 0 "
            + ", CONSTRAINT fk_event_id FOREIGN KEY (" + "event_id" + ") REFERENCES "
            +  "event" + " (" + "_id" + ")"
            + " ON DELETE CASCADE"
            + " );";

    /**
     * One helper per process, built on the application context so no Activity is kept alive by the
     * static field.
     */
    public static EventsOpenHelper getInstance(Context context) {

        if (sInstance == null) {

            sInstance = newInstance(context.getApplicationContext());
        }
        return sInstance;
    }

    private static EventsOpenHelper newInstance(Context context) {

        // The constructor taking a DatabaseErrorHandler exists only from API 11.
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


    /**
     * Runs once, when the database file does not exist yet. The callbacks bracket the table
     * creation.
     */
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
        // SQLite keeps foreign keys off per connection. Without this, deleting an event would not
        // cascade to its user_event rows.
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

        mOpenHelperCallbacks.onUpgrade(mContext, db, oldVersion, newVersion);
    }
}
