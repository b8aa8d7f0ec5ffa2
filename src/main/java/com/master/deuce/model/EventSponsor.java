/*
 * EventSponsor stores a sponsor's name and an integer degree and parcels them as a string then an
 * int, which CREATOR reads back in that order.
 */
package com.master.deuce.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EventSponsor implements Parcelable {
    private String mName;
    private int mDegree;

    public EventSponsor(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public int getDegree() {
        return mDegree;
    }

    public void setDegree(int degree) {
        mDegree = degree;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeInt(mDegree);
    }

    public static final Creator<EventSponsor> CREATOR
            = new Creator<EventSponsor>() {
        @Override
        public EventSponsor createFromParcel(Parcel source) {
            // The name must be read before the degree because it is the constructor argument;
            // reversing the writes in writeToParcel would require reversing these reads too.
            EventSponsor eventSponsor = new EventSponsor(source.readString());
            eventSponsor.setDegree(source.readInt());

            return eventSponsor;
        }

        @Override
        public EventSponsor[] newArray(int size) {
            return new EventSponsor[size];
        }
    };
}
