/*
 * A JobIntentService that registers the Firebase instance token with the backend.
 * UpdateRegistrationToken enqueues the work, and onHandleWork runs handleTokenUpdate, which sends
 * the token through GCMToken only if shared preferences do not already mark it as sent. The
 * preference file uses the token itself as a boolean key. TokenSentToServer records the send
 * result, and ClearToken wipes the file, which forces a resend.
 */
package com.master.deuce.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.google.firebase.iid.FirebaseInstanceId;
import com.master.deuce.Utils.JobUtils;
import com.master.deuce.Utils.Logger;
import com.master.deuce.endpoints.GCMToken;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class RegistrationIntentService extends JobIntentService {

    private static final String TAG = RegistrationIntentService.class.getSimpleName();
    private static final String ACTION_UPDATE_GCM_TOKEN = "com.master.deuce.gcm.action.FOO";
    private static final String GCM_SHARED_PREF = "deuce_gcm_pref";

    public static void UpdateRegistrationToken(Context context) {
        Intent intent = new Intent(context, RegistrationIntentService.class);
        intent.setAction(ACTION_UPDATE_GCM_TOKEN);
        // enqueueWork needs the same job id on every call for this service class, and JobUtils
        // supplies it.
        enqueueWork(context, RegistrationIntentService.class, JobUtils.JOB_ID_REGISTER_FCM_TOKEN, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        final String action = intent.getAction();
        // Intents with any other action are ignored.
        if (ACTION_UPDATE_GCM_TOKEN.equals(action)) {
            try {
                handleTokenUpdate();
            } catch (IOException e) {
                Logger.e(TAG, "", e);
            } catch (InterruptedException e) {
                Logger.e(TAG, "", e);
            } catch (ExecutionException e) {
                Logger.e(TAG, "", e);
            }
        }
    }

    private void handleTokenUpdate() throws IOException, ExecutionException, InterruptedException {
        // getToken may return null before a token exists, and only "received" or "null" is logged,
        // never the token text.
        String token = FirebaseInstanceId.getInstance().getToken();
        Logger.i(TAG, "Registration Token - " + (token != null ? "received" : "null"));

        if(!isTokenSentToServer(token)) {
            boolean sentToServer = new GCMToken().sendToken(token, "gcm");
            TokenSentToServer(getApplicationContext(), token, sentToServer);
        }
    }

    public static void TokenSentToServer(Context context, String token, boolean val) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GCM_SHARED_PREF, Context.MODE_PRIVATE).edit();
        /** shared preference stores only one token value at given point of time **/
        if(val) {
            // A successful send first clears every earlier entry and commits synchronously, then
            // writes the new flag, so only the latest sent token stays true. A failed send just
            // adds a false entry.
            editor.clear();
            editor.commit();
        }
        editor.putBoolean(token, val);
        editor.apply();
    }

    public static boolean ClearToken(Context context) {
        SharedPreferences.Editor editor =  context.getSharedPreferences(GCM_SHARED_PREF, Context.MODE_PRIVATE).edit();
        editor.clear();
        return editor.commit();
    }

    public boolean isTokenSentToServer(String token) {
        Context context = getApplicationContext();
        return context.getSharedPreferences(GCM_SHARED_PREF, Context.MODE_PRIVATE).getBoolean(token, false);
    }
}
