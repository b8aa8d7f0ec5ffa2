/*
 * An Android BroadcastReceiver subclass whose onReceive override has an empty body, so received
 * intents start no work here.
 */
package com.master.deuce.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
