package com.master.deuce.provider.userevent;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.master.deuce.provider.base.BaseModel;

/**
 * A user's interest in or relationship to an event.
 */
public interface UserEventModel extends BaseModel {

    /**
     * Get the id of the event
     */
    @NonNull
    String getEventId();

    /**
     * This is whether the user has gone to this event or not.
     * Can be {@code null}.
     */
    @Nullable
    Boolean getGo();

    /**
     * This is whether the user liked this event or not.
     * Can be {@code null}.
     */
    @Nullable
    Boolean getLike();

    /**
     * Get the {@code go_sent} value.
     * Can be {@code null}.
     */
    @Nullable
    Boolean getGoSent();

    /**
     * Get the {@code like_sent} value.
     * Can be {@code null}.
     */
    @Nullable
    Boolean getLikeSent();
}
