/*
 * Gets a logged-in user in the background and reports it to a LoginListener. doInBackground first
 * reads the stored user through UserFactory.GetUserInfo. It calls login with the constructor's
 * values only when no user is stored, so those values are ignored for an existing user.
 * onPostExecute then calls the listener with true and the user, or with false and null when login
 * failed.
 */
package com.master.deuce.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.master.deuce.Utils.Logger;
import com.master.deuce.user.User;
import com.master.deuce.user.UserFactory;

import java.io.IOException;

/**
 * Represents an asynchronous login task used to authenticate the user.
 */
public class UserLoginTask extends AsyncTask<Void, Integer, User> {

    private static final String TAG = UserLoginTask.class.getSimpleName();

    private Context mContext;
    LoginListener mLoginListener;
    private String mUserId;
    private String mEmailAddress;
    private String mName;
    private char mGender;
    private String mProfileImageURL;

    public UserLoginTask(Context context, String userId, String emailAddress, String name,
                         char gender, String profileImageURL, LoginListener listener) {
        mContext = context;
        mUserId = userId;
        mEmailAddress = emailAddress;
        mName = name;
        mGender = gender;
        mProfileImageURL = profileImageURL;
        mLoginListener = listener;
    }

    @Override
    public User doInBackground(Void... params) {
        User user;

        user = UserFactory.GetUserInfo(mContext);

        // An IOException from login leaves user null, which onPostExecute reports as a failure.
        if(user == null) {
            try {
                UserFactory userFactory = new UserFactory(mContext);
                user = userFactory.login(mUserId,
                        mEmailAddress,
                        mName,
                        mGender,
                        mProfileImageURL);
            }catch (IOException e) {
               Logger.e(TAG, "unable to login!", e);
            }
        }

        return user;
    }

    @Override
    public void onPostExecute(User user) {
        // AsyncTask calls onPostExecute on the main thread, so the listener may touch the UI; the
        // listener must be non-null.
        if(user != null) {
            mLoginListener.loginStatus(true, user);
            return;
        }

        mLoginListener.loginStatus(false, null);
    }

    @Override
    public void onProgressUpdate(Integer ... args) {
        return;
    }

    /**
     * A listener class to return result of the triggered asynchronous task
     */
    public interface LoginListener {
        /**
         * success is true exactly when user is non-null.
         */
        public void loginStatus(boolean success, User user);
    }


}
