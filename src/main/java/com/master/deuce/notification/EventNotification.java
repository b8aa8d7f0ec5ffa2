/*
 * Builds and posts one status-bar notification for an event, which opens either the main screen or
 * the event's detail screen with the event attached. show picks the channel, title and text,
 * registers the channel on Android O and later, and fills the back stack; showReal then finishes
 * the builder and posts it. For a detail notification with a banner URL, posting is put off:
 * Picasso loads the image on the main thread into this object, and then onBitmapLoaded or
 * onBitmapFailed calls showReal. The static waiting set holds each put-off instance until that
 * callback posts it.
 */
package com.master.deuce.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.master.deuce.R;
import com.master.deuce.Utils.Logger;
import com.master.deuce.model.Event;
import com.master.deuce.ui.EventDetailActivity;
import com.master.deuce.ui.MainActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class EventNotification implements Target {

    private static final String TAG = EventNotification.class.getSimpleName();

    /**
     * Chooses the channel, the activity the notification opens, and whether a banner may be
     * loaded.
     */
    public enum Type {
        REGULAR,
        EVENT_DETAIL
    }

    // Notification IDs
    private static final int NOTIFICATION_ID = 10045;

    // Notification channels
    private static final String[] REGULAR_CHANNEL = {"id1", "Regular"};
    /**
     * Each channel pair holds the channel ID at index 0, which is passed to the builder, and the
     * visible channel name at index 1, which is used only when the channel is created.
     */
    private static final String[] EVENT_DETAIL_CHANNEL = {"id2", "Event Details"};

    // Picasso keeps its target only weakly, so a notification waits here for its banner until it
    // is posted.
    private static final Set<EventNotification> sWaitingForBanner = Collections.synchronizedSet(new HashSet<EventNotification>());

    private Context mContext;
    private Type mType;
    private Event mEvent;

    /**
     * Created anew by each show call and finished by showReal, which may run later on the main
     * thread once the banner load ends.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyMgr;
    /**
     * Built once per instance; show adds the parent stack and target intent, and showReal turns
     * them into the content intent.
     */
    private TaskStackBuilder mStackBuilder;

    /**
     * Kept so that onBitmapLoaded can reuse the same text as the big picture's summary line.
     */
    private String mSummaryDescription;

    /**
     * Only gathers the system services; nothing is built or shown until show is called.
     */
    public EventNotification(Context context, Event event, Type type) {
        mContext = context;
        mEvent = event;
        mType = type;

        mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mStackBuilder = TaskStackBuilder.create(mContext);
    }

    /**
     * A null title or summary falls back to the event's title or description; showBigImage matters
     * only for EVENT_DETAIL.
     */
    public void show(String title, String summaryDescription, boolean showBigImage) {
        if (mType == Type.REGULAR) {
            mBuilder = new NotificationCompat.Builder(mContext, REGULAR_CHANNEL[0]);
        } else {
            mBuilder = new NotificationCompat.Builder(mContext, EVENT_DETAIL_CHANNEL[0]);
        }
        mBuilder.setSmallIcon(R.drawable.ic_events_ethiopia_logo_white);
        mBuilder.setColor(mContext.getResources().getColor(R.color.primary));

        if (title != null) {
            mBuilder.setContentTitle(title);
        } else {
            mBuilder.setContentTitle(mEvent.getTitle());
        }
        if (summaryDescription != null) {
            mSummaryDescription = summaryDescription;
        } else {
            mSummaryDescription = mEvent.getDescription();
        }
        mBuilder.setContentText(mSummaryDescription);

        if (mType == Type.REGULAR) {
            Intent intent = new Intent(mContext, MainActivity.class);
            mStackBuilder.addParentStack(MainActivity.class);
            mStackBuilder.addNextIntent(intent);

            // Create channel
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Creating a channel again with an existing ID does not add a duplicate, so this
                // can run on every show.
                NotificationChannel channel = new NotificationChannel(REGULAR_CHANNEL[0], REGULAR_CHANNEL[1], NotificationManager.IMPORTANCE_HIGH);
                mNotifyMgr.createNotificationChannel(channel);
            }

            showReal();
        } else if (mType == Type.EVENT_DETAIL) {
            Intent intent = new Intent(mContext, EventDetailActivity.class);
            // The detail screen receives the event under the key "event".
            intent.putExtra("event", mEvent);
            mStackBuilder.addParentStack(EventDetailActivity.class);
            mStackBuilder.addNextIntent(intent);

            // Create channel
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(EVENT_DETAIL_CHANNEL[0], EVENT_DETAIL_CHANNEL[1], NotificationManager.IMPORTANCE_HIGH);
                mNotifyMgr.createNotificationChannel(channel);
            }

            // When the caller declines the image or the event has no banner URL, the notification
            // is posted at once as plain text.
            if (showBigImage && mEvent.getBannerURL() != null) {
                // Picasso's into must be called on the main thread, so the load is posted to the
                // main looper whichever thread show runs on.
                Handler mainHandler = new Handler(mContext.getMainLooper());

                Runnable loadImageRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Added before the load starts, so the instance stays strongly reachable
                        // until a Picasso callback reaches showReal and removes it.
                        sWaitingForBanner.add(EventNotification.this);
                        Picasso.with(mContext).load(mEvent.getBannerURL()).into(EventNotification.this);
                    }
                };

                mainHandler.post(loadImageRunnable);
            } else {
                showReal();
            }
        }
    }

    /**
     * Every posting path ends here; the removal does nothing when no banner was requested. Because
     * NOTIFICATION_ID is fixed, each post replaces the previous notification from this class.
     */
    private void showReal() {
        sWaitingForBanner.remove(this);
        // Auto-cancel dismisses the notification when the user taps it.
        mBuilder.setAutoCancel(true);
        // The priority only matters below Android O, where channels do not set importance.
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        // Creates the PendingIntent
        PendingIntent pendingIntent = mStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        // Sets the PendingIntent as the notification's contentIntent
        mBuilder.setContentIntent(pendingIntent);

        // Sets an ID for the notification
        mNotifyMgr.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * The big picture replaces the expanded view, so the summary text is set again on the style to
     * keep it visible there.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(bitmap);
        bigPictureStyle.setSummaryText(mSummaryDescription);

        mBuilder.setStyle(bigPictureStyle);

        showReal();
    }

    /**
     * A failed load still posts the notification, only without the image, and frees the instance
     * from the waiting set.
     */
    @Override
    public void onBitmapFailed(Drawable drawable) {
        Logger.e(TAG, "notification image failed to load");
        showReal();
    }

    /**
     * Only logs; the notification is not posted until the loaded or failed callback runs.
     */
    @Override
    public void onPrepareLoad(Drawable drawable) {
        Logger.i(TAG, "notification pre-loading image");
    }
}
