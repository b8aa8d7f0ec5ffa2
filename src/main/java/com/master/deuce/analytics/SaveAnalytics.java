/*
 * A public class in the analytics package that declares no fields or methods.
 */
package com.master.deuce.analytics;

public class SaveAnalytics {
}
