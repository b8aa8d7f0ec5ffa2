package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (sign-in and analytics service): only records that it was
 * initialised.
 */
public final class FacebookSdk {

    private static boolean sInitialized = false;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        sInitialized = true;
    }
}
