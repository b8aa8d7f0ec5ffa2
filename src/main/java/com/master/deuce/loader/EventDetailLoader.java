/*
 * Fetches one event's detail on a background thread. The event id comes from the constructor or,
 * when that id is null, from the Firebase dynamic link carried by the given intent. The fetched
 * event is stored in mEvent, which onStartLoading redelivers and which decides whether a new fetch
 * is needed. deliverResult passes mEvent on rather than its argument. This loader extends the
 * framework AsyncTaskLoader, not the support one, and its onReleaseResources does nothing.
 */
package com.master.deuce.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.master.deuce.Utils.Constants;
import com.master.deuce.Utils.Logger;
import com.master.deuce.endpoints.EventDetailFeed;
import com.master.deuce.model.Event;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class EventDetailLoader extends AsyncTaskLoader<Event> {

    private static final String TAG = EventDetailLoader.class.getSimpleName();
    private String mRequestedEventID;
    private EventDetailFeed mEventDetailFeed;
    private Event mEvent;
    private Intent mLinkIntent;

    public EventDetailLoader(Context ctx, String eventid, Intent deepLinkIntent) {
        super(ctx);
        mRequestedEventID = eventid;
        mLinkIntent = deepLinkIntent;
        mEventDetailFeed = new EventDetailFeed(Constants.EVENT_DETAIL_URL);
    }

    public String getEventID() {
        return mRequestedEventID;
    }

    public Event getEvent() {
        return mEvent;
    }

    protected void onReleaseResources(Event event) {

    }

    @Override
    public Event loadInBackground() {
        Event evRet = null;

        try {
            // Tasks.await blocks this background thread until the dynamic link lookup finishes.
            // The id read from the link's "id" query parameter is stored, so later loads skip the
            // lookup.
            if (mRequestedEventID == null) {
                try {
                    PendingDynamicLinkData dynamicLinkData = Tasks.await(FirebaseDynamicLinks.getInstance().getDynamicLink(mLinkIntent));
                    if (dynamicLinkData != null) {
                        mRequestedEventID = dynamicLinkData.getLink().getQueryParameter("id");
                        Logger.d(TAG, "Dynamic id -> " + mRequestedEventID);
                    }
                } catch (ExecutionException e) {
                    Logger.e(TAG, "", e);
                } catch (InterruptedException e) {
                    Logger.e(TAG, "", e);
                }
            }

            evRet = mEventDetailFeed.getDetail(mRequestedEventID);
        } catch (IOException e) {
            Logger.e(TAG, "", e);
        }

        // The result is stored even when it is null after a failed fetch, and a null mEvent makes
        // the next onStartLoading fetch again.
        mEvent = evRet;
        return mEvent;
    }

    @Override
    public void deliverResult(Event event) {
        if (isReset() && event != null) {
            onReleaseResources(event);
        }
        if (isStarted()) {
            // Sends the stored mEvent, not the argument; a loadInBackground result is mEvent as it
            // stood when that load returned.
            super.deliverResult(mEvent);
        }
    }

    @Override
    protected void onStartLoading() {
        // An event already held is shown at once, and a fresh fetch follows only on a content
        // change or when nothing is held.
        if (mEvent != null) {
            deliverResult(mEvent);
        }
        if (takeContentChanged() || mEvent == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Event event) {
        super.onCanceled(event);
        onReleaseResources(event);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mEvent != null) {
            onReleaseResources(mEvent);
        }
    }
}
