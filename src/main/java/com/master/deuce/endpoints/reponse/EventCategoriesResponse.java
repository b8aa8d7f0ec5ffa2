/*
 * Carries an array of EventCategory objects as a response body.
 */
package com.master.deuce.endpoints.reponse;

import com.master.deuce.model.EventCategory;

public class EventCategoriesResponse {
    public EventCategory[] eventCategories;
}
