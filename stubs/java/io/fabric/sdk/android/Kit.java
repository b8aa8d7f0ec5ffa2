package io.fabric.sdk.android;

/**
 * Stand-in for the Fabric SDK's kit type (crash reporting service): a marker for what Fabric.with
 * is handed.
 */
public abstract class Kit {
}
