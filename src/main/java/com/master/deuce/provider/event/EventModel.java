package com.master.deuce.provider.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.master.deuce.provider.base.BaseModel;

/**
 * This table contains eventList.
 */
public interface EventModel extends BaseModel {

    /**
     * Id of the event retrieved from the webservice.
     * Cannot be {@code null}.
     */
    @NonNull
    String getEId();

    /**
     * Title of the event.
     * Can be {@code null}.
     */
    @Nullable
    String getTitle();

    /**
     * Address of the event.
     * Can be {@code null}.
     */
    @Nullable
    String getLocation();

    /**
     * Url of the banner of the event.
     * Can be {@code null}.
     */
    @Nullable
    String getBannerUrl();

    /**
     * Description of the event.
     * Can be {@code null}.
     */
    @Nullable
    String getDescription();

    /**
     * Date and time of the event.
     * Can be {@code null}.
     */
    @Nullable
    String getTime();

    /**
     * Tags of the event (joined by comma).
     * Can be {@code null}.
     */
    @Nullable
    String getTags();

    /**
     * Organizer of the event (joined by comma).
     * Can be {@code null}.
     */
    @Nullable
    String getOrganizer();

    /**
     * Sponsor of the event (joined by comma).
     * Can be {@code null}.
     */
    @Nullable
    String getSponsor();
}
