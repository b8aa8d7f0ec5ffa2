package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit (crash reporting service): nothing is collected or sent.
 */
public class Crashlytics extends Kit {
}
