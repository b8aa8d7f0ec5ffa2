package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Dynamic Links (link service): the link is the data URI of the intent that
 * opened the app, with no link server to resolve it further.
 */
public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks sInstance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDynamicLinks();
        }
        return sInstance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent != null && intent.getData() != null) {
            return Tasks.forResult(new PendingDynamicLinkData(intent.getData()));
        }
        return Tasks.forResult(null);
    }
}
