/*
 * Reports an app share for a user and link in the background. Report puts both values into an
 * intent and enqueues it under its own job id, and onHandleWork sends them through ReportShare and
 * only logs the outcome. A false result and an IOException both end the job after a log line, with
 * nothing retried.
 */
package com.master.deuce.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.master.deuce.Utils.JobUtils;
import com.master.deuce.Utils.Logger;
import com.master.deuce.endpoints.ReportShare;

import java.io.IOException;

public class ReportAppSharedService extends JobIntentService {

    private static final String TAG = ReportAppSharedService.class.getSimpleName();

    public static void Report(Context context, String user, String link) {
        Intent intent = new Intent(context, ReportAppSharedService.class);
        // The "user" and "link" keys must match the reads in onHandleWork, or the share call
        // receives nulls.
        intent.putExtra("user", user);
        intent.putExtra("link", link);

        enqueueWork(context, ReportAppSharedService.class, JobUtils.JOB_ID_REPORT_APP_SHARE, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        boolean success = false;
        ReportShare api = new ReportShare();
        try {
            success = api.share(intent.getStringExtra("user"), intent.getStringExtra("link"));
            if (success) {
                Logger.i(TAG, "app share status reported successfully");
            } else {
                Logger.e(TAG, "app share status NOT reported!");
            }
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
        }
    }
}
