/*
 * Turns a request to show an event notification into background work. ShowEvent packs the event
 * id, title, description, banner flag and notification type into an intent and enqueues it, and
 * onHandleWork unpacks it later on the service's worker thread. When an id is given,
 * getEventDetail fetches the event from the detail feed, and an expired event stops the
 * notification. A failed fetch stops it only for the EVENT_DETAIL type; for other types the
 * notification is built without an event.
 */
package com.master.deuce.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.master.deuce.Utils.Constants;
import com.master.deuce.Utils.JobUtils;
import com.master.deuce.Utils.Logger;
import com.master.deuce.endpoints.EventDetailFeed;
import com.master.deuce.model.Event;
import com.master.deuce.notification.EventNotification;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * An {@link JobIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p>
 */
public class EventDetailFetcherService extends JobIntentService {
    private static final String TAG =  EventDetailFetcherService.class.getSimpleName();

    /**
     * The action and extra keys below are the contract between ShowEvent and onHandleWork; an
     * intent whose action differs is ignored entirely, and a missing extra falls back to the
     * defaults read in onHandleWork.
     */
    private static final String ACTION_GET_EVENT_DETAIL = "com.master.deuce.service.action.GET_EVENT_DETAIL";
    private static final String EXTRA_EVENT_ID = "com.master.deuce.service.extra.EVENT_ID";
    private static final String EXTRA_EVENT_TITLE = "com.master.deuce.service.extra.EVENT_TITLE";
    private static final String EXTRA_EVENT_DESCRIPTION = "com.master.deuce.service.extra.EVENT_DESCRIPTION";
    private static final String EXTRA_NOTIFICATION_TYPE = "com.master.deuce.service.extra.NOTIFICATION_TYPE";
    private static final String EXTRA_SHOW_BANNER = "com.master.deuce.service.extra.SHOW_BANNER";

    public EventDetailFetcherService() {
        super();
    }

    /**
     * The type travels as its ordinal int and is turned back into a constant with Type.values() in
     * onHandleWork. eventId may be null; then no fetch is made, and the notification is built
     * without an event unless the type is EVENT_DETAIL.
     */
    public static void ShowEvent(Context context, String eventId, String title, String description, boolean showBanner, EventNotification.Type type) {
        Intent intent = new Intent(context, EventDetailFetcherService.class);
        intent.setAction(ACTION_GET_EVENT_DETAIL);
        intent.putExtra(EXTRA_NOTIFICATION_TYPE, type.ordinal());
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_EVENT_TITLE, title);
        intent.putExtra(EXTRA_EVENT_DESCRIPTION, description);
        intent.putExtra(EXTRA_SHOW_BANNER, showBanner);

        // JobIntentService ties one job id to one service class, so each service has its own id
        // in JobUtils.
        enqueueWork(context, EventDetailFetcherService.class, JobUtils.JOB_ID_EVENT_DETAIL_FETCH, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (ACTION_GET_EVENT_DETAIL.equals(intent.getAction())) {
            String eventId = intent.getStringExtra(EXTRA_EVENT_ID);
            String title = intent.getStringExtra(EXTRA_EVENT_TITLE);
            String description = intent.getStringExtra(EXTRA_EVENT_DESCRIPTION);
            boolean showBanner = intent.getBooleanExtra(EXTRA_SHOW_BANNER, false);
            // A missing type extra defaults to the ordinal of REGULAR.
            int type = intent.getIntExtra(EXTRA_NOTIFICATION_TYPE, EventNotification.Type.REGULAR.ordinal());

            EventNotification.Type notificationType = EventNotification.Type.values()[type];

            Event event = null;
            if (eventId != null) {
                event = getEventDetail(eventId);
            }

            if (event != null) {
                // Date holds an absolute instant, so the default time zone does not change the
                // comparison. For example, an expiration equal to now is not after now, so the
                // notification is dropped, as it is for any past expiration.
                Date now = Calendar.getInstance(TimeZone.getDefault()).getTime();
                if(!event.getEventExpiration().after(now)) {
                    Logger.d(TAG, "event has expired, don't show notification");
                    return;
                }
            } else if ( type == EventNotification.Type.EVENT_DETAIL.ordinal() ) {
                // Failed to load event detail, aborting because current notification is going to
                // show event detail if clicked even
                return;
            }

            EventNotification notification = new EventNotification(getApplicationContext(), event, notificationType);
            notification.show(title, description, showBanner);
        }
    }

    /**
     * Runs the network fetch on the worker thread. An IOException is printed and turned into null,
     * which onHandleWork then treats the same as having no event id.
     */
    private Event getEventDetail(String eventId) {
        EventDetailFeed feed = new EventDetailFeed(Constants.EVENT_DETAIL_URL);
        try {
            return feed.getDetail(eventId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
