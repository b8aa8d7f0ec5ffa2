/*
 * Carries an array of EventPick objects in the field mEventPicks.
 */
package com.master.deuce.endpoints.reponse;

import com.master.deuce.model.EventPick;

public class EventPicksResponse {
    public EventPick[] mEventPicks;
}
