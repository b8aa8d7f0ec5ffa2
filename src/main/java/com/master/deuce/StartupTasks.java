/*
 * Keeps a Context so that startGCMRegistration can pass it to
 * RegistrationIntentService.UpdateRegistrationToken, which is the only work this class does.
 */
package com.master.deuce;

import android.content.Context;

import com.master.deuce.gcm.RegistrationIntentService;

public class StartupTasks {

    private Context mContext;

    public StartupTasks(Context context) {
        mContext = context;
    }

    public void startGCMRegistration() {
        RegistrationIntentService.UpdateRegistrationToken(mContext);
    }
}
