/*
 * Holds an Event array with paging fields, and hasNext starts out true.
 */
package com.master.deuce.endpoints.reponse;

import com.master.deuce.model.Event;

public class EventFeedResponse {
    public Event[] events;
    public boolean hasNext = true;
    public String nextId;
}
