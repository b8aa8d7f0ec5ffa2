/*
 * Fixed integer IDs that tell the app's background jobs apart; keep them distinct.
 */
package com.master.deuce.Utils;

public class JobUtils {
    public static final int JOB_ID_EVENT_DETAIL_FETCH = 1001;
    public static final int JOB_ID_REGISTER_FCM_TOKEN = 1002;
    public static final int JOB_ID_REPORT_APP_SHARE = 1003;
}
