/*
 * Event holds one event's text fields, schedule, tags, counts, organizers and sponsors, and
 * flattens them into an Android Parcel so they can be passed between components. writeToParcel and
 * CREATOR.createFromParcel must stay in lockstep: every value is written and read in the same
 * fixed order, and each array goes out as a count followed by its items. Times are sent as pairs
 * of formatted date strings rather than as EventTime parcelables, while organizers and sponsors
 * use their own CREATORs. Identity for equals and hashCode is the id alone, so two instances with
 * the same id but different titles or counts compare equal.
 */
package com.master.deuce.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.master.deuce.Utils.DeuceDateUtils;

import java.util.Date;

public class Event implements Parcelable {
    private static final String TAG = "Event";

    private String mId;             // unique id for each event
    private String mTitle;
    private String mDescription;
    private String mLocation;
    private String mBannerURL;
    private EventOrganizer[] mOrganizers;
    private EventTime[] mTime;
    private String[] mTags;
    private EventSponsor[] mSponsors;
    private int mLikeCount;
    private int mGoingCount;
    private Date mEventExpiration;

    public Event(String id) {
        mId = id;
    }

    public EventSponsor[] getSponsors() {
        return mSponsors;
    }

    public void setSponsors(EventSponsor[] sponsors) {
        mSponsors = sponsors;
    }

    public String getId() {
        return mId;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getBannerURL() {
        return mBannerURL;
    }

    public void setBannerURL(String bannerURL) {
        mBannerURL = bannerURL;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public EventOrganizer[] getOrganizers() {
        return mOrganizers;
    }

    public void setOrganizers(EventOrganizer[] organizers) {
        mOrganizers = organizers;
    }

    public EventTime[] getTime() {
        return mTime;
    }

    public void setTime(EventTime[] time) {
        mTime = time;
    }

    public String[] getTags() {
        return mTags;
    }

    public void setTags(String[] tags) {
        mTags = tags;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(int likeCount) {
        mLikeCount = likeCount;
    }

    public int getGoingCount() {
        return mGoingCount;
    }

    public void setGoingCount(int goingCount) {
        mGoingCount = goingCount;
    }

    public Date getEventExpiration() {
        return mEventExpiration;
    }

    public void setEventExpiration(Date eventExpiration) {
        mEventExpiration = eventExpiration;
    }

    //Compares mID
    @Override
    public boolean equals(Object o) {
        // Only the id is compared and the other fields are ignored, so a refreshed copy of an
        // event with new like or going counts still matches the older one in a list or set.
        if((o != null) && (o instanceof Event)) {
            Event event = (Event) o;
            if(event.getId() != null && mId.equals(event.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: the id alone.
        return mId != null ? mId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings go out in this order and createFromParcel reads them back in the same
        // order; swapping two writes here without swapping the reads would silently put, say, the
        // location into the title.
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mLocation);
        dest.writeString(mBannerURL);
        dest.writeString(mDescription);

        //For writing Time array (start_date and end_date)
        if(mTime != null && mTime.length > 0) {
            dest.writeInt(mTime.length);                //Stores the length of the array

            for (EventTime eventTime : mTime) {
                // Each EventTime becomes two strings, start then end, so an array of 2 times adds
                // 4 strings after the count; the reader parses them with the same pattern, whose
                // fields go down only to seconds.
                String dateFormat = "EEE MMM dd HH:mm:ss yyyy";
                dest.writeString(DeuceDateUtils.dateToString(dateFormat, eventTime.getStartDate()));
                dest.writeString(DeuceDateUtils.dateToString(dateFormat, eventTime.getEndDate()));
            }
        } else {
            // A null array and an empty array both write count 0, and the reader then leaves the
            // field null, so an empty array comes back as null after a round trip; the same holds
            // for the tags, organizers and sponsors below.
            dest.writeInt(0);
        }

        //For writing tags
        if(mTags != null && mTags.length > 0) {
            dest.writeInt(mTags.length);                //Stores the array length
            // writeStringArray adds its own length prefix after the count above; the reader sizes
            // its array from the first count, and Parcel.readStringArray rejects the read if the
            // two lengths differ.
            dest.writeStringArray(mTags);
        } else {
            dest.writeInt(0);
        }

        dest.writeInt(mLikeCount);
        dest.writeInt(mGoingCount);

        if(mOrganizers != null && mOrganizers.length > 0) {
            dest.writeInt(mOrganizers.length);
            // writeTypedArray writes its own length and then each organizer through
            // EventOrganizer.writeToParcel; the reader must pass a same-sized array to
            // readTypedArray.
            dest.writeTypedArray(mOrganizers, flags);

        } else {
            dest.writeInt(0);
        }

        if(mSponsors != null && mSponsors.length > 0) {
            dest.writeInt(mSponsors.length);
            dest.writeTypedArray(mSponsors, flags);
        } else {
            dest.writeInt(0);
        }
    }

    //Used for unmarshaling
    public static final Creator<Event> CREATOR
            = new Creator<Event>() {

        @Override
        public Event createFromParcel(Parcel source) {
            //Call the constructor with mId assigned
            Event event = new Event(source.readString());

            event.setTitle(source.readString());
            event.setLocation(source.readString());
            event.setBannerURL(source.readString());
            event.setDescription(source.readString());

            //Reading time array (start_date and end_date)
            int timeLength = source.readInt();
            // Count 0 skips the loop and reads no strings, matching the writer's else branch.
            if(timeLength > 0) {
                EventTime[] times = new EventTime[timeLength];
                for (int i = 0; i < timeLength; i++) {
                    Date startTime = DeuceDateUtils.stringToDate("EEE MMM dd HH:mm:ss yyyy", source.readString());
                    Date endTime = DeuceDateUtils.stringToDate("EEE MMM dd HH:mm:ss yyyy", source.readString());

                    // The end date goes through setEndDate instead of the two-date constructor,
                    // which still recomputes the end-time flag; a null end date leaves that flag
                    // false.
                    times[i] = new EventTime(startTime);
                    times[i].setEndDate(endTime);
                }

                event.setTime(times);
            }

            //Reading tags
            int tagsLength = source.readInt();
            if(tagsLength > 0) {
                String[] tags = new String[tagsLength];
                source.readStringArray(tags);
                event.setTags(tags);
            }

            event.setLikeCount(source.readInt());
            event.setGoingCount(source.readInt());

            //Reading organizers
            int organizerLength = source.readInt();
            if(organizerLength > 0) {
                EventOrganizer[] eventOrganizers = new EventOrganizer[organizerLength];
                source.readTypedArray(eventOrganizers, EventOrganizer.CREATOR);

                event.setOrganizers(eventOrganizers);
            }

            //Reading sponsors
            int sponsorsLength = source.readInt();
            if(sponsorsLength > 0) {
                EventSponsor[] eventSponsors = new EventSponsor[sponsorsLength];
                source.readTypedArray(eventSponsors, EventSponsor.CREATOR);

                event.setSponsors(eventSponsors);
            }

            return event;
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
