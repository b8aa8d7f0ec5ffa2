/*
 * EventOrganizer carries one organizer's name, address, phone numbers and emails, and parcels them
 * as two strings followed by two string arrays that CREATOR reads back in the same order.
 */
package com.master.deuce.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EventOrganizer implements Parcelable {
    private static final String TAG = "EventOrganizer";

    private String mName;
    private String mAddress;
    private String[] mPhoneNumber;
    private String[] mEmail;

    public EventOrganizer(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String[] getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String[] phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String[] getEmail() {
        return mEmail;
    }

    public void setEmail(String[] email) {
        mEmail = email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mAddress);
        // Parcel.writeStringArray writes -1 for a null array and createStringArray turns that back
        // into null, so organizers without phone numbers or emails round-trip as null rather than
        // as empty arrays.
        dest.writeStringArray(mPhoneNumber);
        dest.writeStringArray(mEmail);
    }

    public static final Creator<EventOrganizer> CREATOR
            = new Creator<EventOrganizer>() {

        @Override
        public EventOrganizer createFromParcel(Parcel source) {
            // The name is read first because it feeds the constructor; the address and the two
            // arrays then follow through the setters.
            EventOrganizer eventOrganizer = new EventOrganizer(source.readString());
            eventOrganizer.setAddress(source.readString());
            eventOrganizer.setPhoneNumber(source.createStringArray());
            eventOrganizer.setEmail(source.createStringArray());

            return eventOrganizer;
        }

        @Override
        public EventOrganizer[] newArray(int size) {
            return new EventOrganizer[size];
        }
    };
}
