package com.master.deuce.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.master.deuce.action.GoingAction;
import com.master.deuce.model.Event;
import com.master.deuce.user.User;

/**
 * Represents an asynchronous task used to determine if the user
 * marked as going with a particular event.
 */
public class GoingStatusAsyncTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * Receives the result on the UI thread once the background check finishes.
     */
    public GoingStatusListener mGoingStatusListener;
    private Context mContext;
    private User mUser;
    private Event mEvent;

    public GoingStatusAsyncTask(Context context, Event event, User user, GoingStatusListener listener) {
        mContext = context;
        mEvent = event;
        mUser = user;
        mGoingStatusListener = listener;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // Without a user, the task reports not going instead of querying.
        if(mUser == null) {
            return false;
        }

        GoingAction going = new GoingAction(mContext, mUser, mEvent);

        return going.isGoing();
    }

    @Override
    public void onPostExecute(Boolean isGoing) {
        // Runs on the UI thread. The listener must be non-null here.
        mGoingStatusListener.goingStatus(isGoing);
    }

    @Override
    public void onProgressUpdate(Integer ... args) {
        return;
    }

    /**
     * A listener class to return result of the triggered asynchronous task
     */
    public interface GoingStatusListener {
        public void goingStatus(boolean isGoing);
    }
}
