/*
 * Runs the user's going and like actions for an event off the main thread. The two static starters
 * put the event, as a parcelable, and the like flag into an intent, and onHandleIntent dispatches
 * on the action to the matching handler. Each handler looks up the stored user and does nothing if
 * none is found; otherwise it stores the event locally before applying the action. IntentService
 * handles queued intents one at a time on a single worker thread.
 */
package com.master.deuce.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.master.deuce.action.GoingAction;
import com.master.deuce.action.LikeAction;
import com.master.deuce.model.Event;
import com.master.deuce.user.User;
import com.master.deuce.user.UserFactory;

public class EventIntentService extends IntentService {
    private static final String TAG = EventIntentService.class.getSimpleName();
    private static final String ACTION_GO_EVENT = "com.master.deuce.service.action.GO_EVENT";
    private static final String ACTION_LIKE_EVENT = "com.master.deuce.service.action.LIKE_EVENT";

    private static final String EXTRA_EVENT = "com.master.deuce.service.extra.EVENT";
    private static final String EXTRA_LIKE = "com.master.deuce.service.extra.EVENT_LIKE";

    public static void startActionGoEvent(Context context, Event event) {
        Intent intent = new Intent(context, EventIntentService.class);
        intent.setAction(ACTION_GO_EVENT);
        intent.putExtra(EXTRA_EVENT, event);
        context.startService(intent);
    }

    public static void startActionLikeEvent(Context context, boolean like, Event event) {
        Intent intent = new Intent(context, EventIntentService.class);
        intent.setAction(ACTION_LIKE_EVENT);
        intent.putExtra(EXTRA_EVENT, event);
        intent.putExtra(EXTRA_LIKE, like);
        context.startService(intent);
    }

    public EventIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // The event is read before the action check because both actions carry it under the
            // same key; it is null if the extra was never set.
            Event event = intent.getParcelableExtra(EXTRA_EVENT);

            if (ACTION_GO_EVENT.equals(action)) {
                handleActionGoEvent(event);
            } else if (ACTION_LIKE_EVENT.equals(action)) {
                // A missing like flag reads as false, which is passed on as an unlike.
                handleActionLikeEvent(intent.getBooleanExtra(EXTRA_LIKE, false), event);
            }
        }
    }

    private void handleActionGoEvent(Event event) {
        User user = UserFactory.GetUserInfo(getApplicationContext());
        if(user!=null){
            // Saving the event info into database before sending it to the server
            GoingAction going = new GoingAction(getApplicationContext(), user, event);
            going.saveRawEventToDatabase();
            // The order matters here: the event is saved first, then marked as going, then
            // sync(true) is called. The like handler below makes no sync call.
            going.going(true);
            going.sync(true);
        }
    }

    private void handleActionLikeEvent(boolean like, Event event) {
        User user = UserFactory.GetUserInfo(getApplicationContext());
        if(user != null) {
            // Saving the event info into database before sending it to the server
            LikeAction likeAction = new LikeAction(getApplicationContext(), user, event);
            likeAction.saveRawEventToDatabase();
            likeAction.like(like);
        }
    }

}
