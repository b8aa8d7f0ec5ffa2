/*
 * A public class in the analytics package with no fields or methods of its own.
 */
package com.master.deuce.analytics;

public class SearchAnalytics {
}
