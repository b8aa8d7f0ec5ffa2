/*
 * Answers whether the device has a connected network by asking the system connectivity service for
 * its active network and checking that network's state.
 */
package com.master.deuce.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the result is null, which counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }
}
