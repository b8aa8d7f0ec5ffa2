/*
 * Holds one event category: an id and a name set once by the constructor, plus a description and a
 * banner image URL that stay null until their setters are called.
 */
package com.master.deuce.model;

/**
 * A category of events; id and name are fixed at construction.
 */
public class EventCategory {
    /**
     * No setter exists for the id or name, so changing them means building a new instance.
     */
    private String mId;
    private String mName;
    private String mDescription;
    private String mBannerImageURL;

    public EventCategory(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getBannerImageURL() {
        return mBannerImageURL;
    }

    public void setBannerImageURL(String bannerImageURL) {
        mBannerImageURL = bannerImageURL;
    }
}
