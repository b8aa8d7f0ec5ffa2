/*
 * Wraps Firebase Remote Config for the home screen link settings. fetch applies the settings and
 * in-app defaults, requests values with a one-hour cache expiry, and activates them only when the
 * request succeeds. The static getters read three keys from the shared Remote Config instance and
 * do not wait for fetch, so until a fetch has been activated they return the defaults, or the
 * library's own default for a key the defaults do not define.
 */
package com.master.deuce;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {

    private static final String TAG = RemoteConfigManager.class.getSimpleName();

    private static final String SHOW_LINK_HOME_SCREEN = "show_link_home_tool_bar";
    private static final String LINK_HOME_SCREEN = "link_home";
    private static final String LINK_HOME_SCREEN_TITLE = "link_home_title";

    /**
     * This is the same shared instance that the static getters read, so values activated here are
     * the ones they return.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    public void fetch() {

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // Defaults are set before the fetch, so the getters have values even if the fetch fails or
        // has not yet finished.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // The settings were just built with developer mode off, so this check normally keeps the
        // 3600-second expiry.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        // The fetch is asynchronous and fetch() returns at once. On failure nothing is activated
        // and the previously active values stay in use.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "Config Fetch Succeeded");
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();
                        }
                    }
                });
    }

    /**
     * Each getter reads one key directly from the shared instance, so there is no need to keep a
     * RemoteConfigManager around.
     */
    public static boolean showLinkOnHomeScreen() {
        return FirebaseRemoteConfig.getInstance().getBoolean(SHOW_LINK_HOME_SCREEN);
    }

    public static String homeScreenLink() {
        return FirebaseRemoteConfig.getInstance().getString(LINK_HOME_SCREEN);
    }

    public static String homeScreenLinkTitle() {
        return FirebaseRemoteConfig.getInstance().getString(LINK_HOME_SCREEN_TITLE);
    }

}
