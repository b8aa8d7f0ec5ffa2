/*
 * Holds the analytics category labels "Search" and "Save" as constants; the private constructor
 * prevents instances.
 */
package com.master.deuce.analytics;

public class AnalyticsCategory {
    private AnalyticsCategory() {
        // Do not instantiate
    }

    public static final String SEARCH_CATEGORY = "Search";
    public static final String SAVE_CATEGORY = "Save";
}
