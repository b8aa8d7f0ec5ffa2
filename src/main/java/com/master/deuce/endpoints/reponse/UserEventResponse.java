/*
 * Holds two string arrays plus paging fields, and hasNext starts true.
 */
package com.master.deuce.endpoints.reponse;

public class UserEventResponse {
    public String[] likeEventIds;
    public String[] goingEventIds;
    public boolean hasNext = true;
    public String nextId;
}
