/*
 * Holds one user's identity and profile fields and lets them pass between components as a
 * Parcelable. The constructor fixes the local id and server id, and the remaining fields are
 * filled in through setters. writeToParcel and CREATOR must handle the fields in the same order:
 * gender travels as a one-character string and the joined date as text in a fixed pattern.
 */
package com.master.deuce.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.master.deuce.Utils.DeuceDateUtils;

import java.util.Date;

public class User implements Parcelable{
    private String mEmail;
    private String mName;
    private String mUserId;
    private String mServerUserId;
    private String mUserProfileImageUrl;
    private char mGender;
    private Date mJoinedDate;

    public User(String id, String serverId){
        this.mUserId = id;
        this.mServerUserId = serverId;
    }

    public String getId(){
        return mUserId;
    }

    public String getServerId(){
        return mServerUserId;
    }

    public String getName(){
        return mName;
    }

    public void setName(String name){
        mName = name;
    }


    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public char getGender() {
        return mGender;
    }

    public void setGender(char gender) {
        this.mGender = gender;
    }

    public Date getJoinedDate() {
        return mJoinedDate;
    }

    public void setJoinedDate(Date joinedDate) {
        this.mJoinedDate = joinedDate;
    }

    public String getUserProfileImageUrl() {
        return mUserProfileImageUrl;
    }

    public void setUserProfileImageUrl(String userProfileImageUrl) {
        this.mUserProfileImageUrl = userProfileImageUrl;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CREATOR reads these values in exactly this order: id, server id, image URL, name, email,
        // gender, joined date.
        dest.writeString(mUserId);
        dest.writeString(mServerUserId);
        dest.writeString(mUserProfileImageUrl);
        dest.writeString(mName);
        dest.writeString(mEmail);
        // Written as a string so that CREATOR can read it back with charAt(0).
        dest.writeString(Character.toString(mGender));
        // The same date pattern is used by CREATOR and by UserFactory's stored joined_date, so the
        // text round-trips through stringToDate.
        dest.writeString(DeuceDateUtils.dateToString("EEE MMM dd HH:mm:ss yyyy", mJoinedDate));
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        public User createFromParcel(Parcel in) {

            // Java evaluates arguments left to right, so the first string read becomes the id and
            // the second becomes the server id, matching the write order.
            User user = new User(in.readString(), in.readString());
            user.setUserProfileImageUrl(in.readString());
            user.setName(in.readString());
            user.setEmail(in.readString());
            user.setGender(in.readString().charAt(0));
            user.setJoinedDate(DeuceDateUtils.stringToDate("EEE MMM dd HH:mm:ss yyyy", in.readString()));
            return user;
        }

        // Required by Parcelable.Creator for building arrays of parceled users.
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
