/*
 * Signs a user in against the server, keeps the profile in a private SharedPreferences file,
 * rebuilds it on demand, and announces login with a local broadcast. login first asks UserLogin
 * for an existing account and falls back to CreateUser. The result is stored, GetUserInfo later
 * reads it back under the same keys, and SendUserLoggedInIntent sends the action that
 * SideNavigationFragment listens for.
 */
package com.master.deuce.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.master.deuce.Utils.DeuceDateUtils;
import com.master.deuce.endpoints.CreateUser;
import com.master.deuce.endpoints.UserLogin;

import java.io.IOException;
import java.util.Date;

public class UserFactory {

    /**
     * Name of the private preferences file that holds the signed-in user's profile.
     */
    private static final String USER_SHARED_PREF_NAME = "user_profile";

    private Context mContext;

    /**
     * Action string shared by the sender below and the receiver in SideNavigationFragment.
     */
    public static final String USER_LOGGED_ACTION = "user_logged_in";

    public UserFactory(Context context){
        mContext = context;
    }

    /**
     * Returns null when the server has no such user and creation yields no server id, or when a
     * required field for storage is null. IOException from either endpoint propagates to the
     * caller.
     */
    public User login(String userId, String userEmail, String userName, char userGender, String userProfileImageUrl) throws IOException {
        User user =  new UserLogin().login(userId);

        // No existing account was found, so a new account is created from the supplied details.
        if(user == null){
            //If on the server the user is not present create it
            String userServerId = new CreateUser().create(userId, userEmail, userGender, userName);

            // A null server id leaves user null, which makes the method return null without
            // storing anything.
            if(userServerId != null){
                user = new User(userId, userServerId);
                user.setEmail(userEmail);
                user.setGender(userGender);
                user.setName(userName);
            }
        }
        // A user built in the creation branch has no joined date, so no joined_date key is written
        // for it.
        if(user != null && CreateOrUpdateUserInfo(mContext, user.getId(), user.getServerId(), user.getName(), user.getEmail(), user.getGender(),
                user.getJoinedDate(), userProfileImageUrl))
            return user;
        else
            return null;
    }

    /**
     * Writes nothing and returns false unless the id, server id, name and email are all non-null.
     * The image URL may be null. apply() makes the values visible in memory at once and writes
     * them to disk in the background.
     */
    private static boolean CreateOrUpdateUserInfo(Context context, String userId, String userServerId, String userName,
                                                  String userEmail, char userGender,
                                                  Date joinedDate, String userProfileImgUrl ){
        if(userId != null && userName != null && userServerId != null && userEmail != null){
            SharedPreferences.Editor editor = context.getSharedPreferences(USER_SHARED_PREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putString( "id", userId);
            editor.putString( "server_id", userServerId);
            editor.putString( "name", userName);
            editor.putString( "email", userEmail);
            editor.putString( "profile_image_url", userProfileImgUrl);
            editor.putString( "gender", Character.toString(userGender));

            // When the date is null the key is left as it was, so a joined_date from an earlier
            // save stays in place.
            if(joinedDate != null)
                editor.putString( "joined_date", DeuceDateUtils.dateToString( "EEE MMM dd HH:mm:ss yyyy", joinedDate));

            editor.apply();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns null unless both the id and the server id are stored; the drawer uses that null to
     * show the login prompt.
     */
    public static User GetUserInfo(Context context){
        SharedPreferences settings = context.getSharedPreferences(USER_SHARED_PREF_NAME, Context.MODE_PRIVATE);

        String userId = settings.getString("id", null);
        String userServerId = settings.getString("server_id", null);

        if(userId != null && userServerId != null){
            User user = new User(userId, userServerId);
            user.setName(settings.getString("name", null));
            user.setEmail(settings.getString("email", null));
            user.setUserProfileImageUrl(settings.getString("profile_image_url", null));

            String gender = settings.getString("gender", null);
            // Only the first character of the stored gender string is used, mirroring
            // Character.toString on write.
            if(gender != null)
                user.setGender(gender.charAt(0));

            String joinedDate = settings.getString("joined_date", null);
            if(joinedDate != null)
                user.setJoinedDate(DeuceDateUtils.stringToDate("EEE MMM dd HH:mm:ss yyyy", joinedDate));

            return user;
        }else{
            return null;
        }
    }

    /**
     * Broadcasts the login action inside this app, so registered receivers such as the drawer
     * refresh their profile.
     */
    public static void SendUserLoggedInIntent(Context context){
        Intent intent = new Intent(USER_LOGGED_ACTION);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
