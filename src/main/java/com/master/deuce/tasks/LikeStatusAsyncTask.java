package com.master.deuce.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.master.deuce.action.LikeAction;
import com.master.deuce.model.Event;
import com.master.deuce.user.User;

/**
 * Represents an asynchronous task used to determine if the user
 * liked to a particular event.
 */
public class LikeStatusAsyncTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * Receives the result on the UI thread once the background check finishes.
     */
    private LikeStatusListener mLikeStatusListener;

    private Context mContext;
    private User mUser;
    private Event mEvent;


    public LikeStatusAsyncTask(Context context, Event event, User user, LikeStatusListener listener) {
        mContext = context;
        mEvent = event;
        mUser = user;
        mLikeStatusListener = listener;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // Without a user, the task reports not liked instead of querying.
        if (mUser == null) {
            return false;
        }

        LikeAction liked = new LikeAction(mContext, mUser, mEvent);

        return liked.isLiked();
    }

    @Override
    public void onPostExecute(Boolean isLiked) {
        // Runs on the UI thread. The listener must be non-null here.
        mLikeStatusListener.likeStatus(isLiked);
    }

    @Override
    public void onProgressUpdate(Integer ... args) {
        return;
    }

    /**
     * A listener class to return result of the triggered asynchronous task
     */
    public interface LikeStatusListener {
        public void likeStatus(boolean isLiked);
    }
}
