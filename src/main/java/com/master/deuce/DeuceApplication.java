/*
 * Sets up app-wide services when the process starts and keeps a static map from event id to a
 * saved flag. Synchronized static methods read and write that map, so calls from any thread see
 * one consistent map. The map is only created in onCreate, so setEventSaved needs onCreate to have
 * run first.
 */
package com.master.deuce;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The deuce application
 */

public class DeuceApplication extends Application {

    /*
    * Cache for all saved events
    *
    * */

    private static HashMap<String, Boolean> mSavedEvents;

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteConfigManager configManager = new RemoteConfigManager();
        configManager.fetch();
        mSavedEvents = new HashMap<>();
        Fabric.with(this, new Crashlytics());

        /*
        * Default calligraphy configurations
        *
        * */

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        FacebookSdk.sdkInitialize(getApplicationContext());

    }

    /**
     * Returns false in three cases: the map is not yet created, the id has no entry, or the entry
     * is false.
     */
    public synchronized static boolean isEventSaved(String eventId){

        if (mSavedEvents != null)
            if (mSavedEvents.get(eventId) != null)
                return mSavedEvents.get(eventId).booleanValue();

        return false;
    }

    public synchronized static void setEventSaved(String eventId, boolean isSaved){
        mSavedEvents.put(eventId, isSaved);
    }

    /**
     * Hands out the shared map itself, so changes made through it show up in later isEventSaved
     * calls.
     */
    public synchronized static HashMap<String, Boolean> getAllCachedEvents(){
        return mSavedEvents;
    }

}
