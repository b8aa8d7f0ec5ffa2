/*
 * Converts one event JSON object into an Event. An object that carries an error member gives null.
 * Otherwise it reads the required id_, name, event_location and time members and the optional
 * description, expiry, banner, counters, tags and sponsors, then fills the Event through setters.
 * Every date is parsed with the same pattern by DeuceDateUtils.stringToDate. Organizers are handed
 * back to the Gson context, so they go through whatever adapter Gson holds for EventOrganizer.
 */
package com.master.deuce.endpoints.deserialize;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.master.deuce.Utils.DeuceDateUtils;
import com.master.deuce.model.Event;
import com.master.deuce.model.EventOrganizer;
import com.master.deuce.model.EventSponsor;
import com.master.deuce.model.EventTime;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Date;

public class EventDeserializer implements JsonDeserializer<Event> {

    @Override
    public Event deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();

        // An error object yields null rather than an exception, so callers get a null Event for
        // it.
        if(jsonObject.has("error")) return null;

        String id = jsonObject.get("id_").getAsString();
        String name = jsonObject.get("name").getAsString();
        String location = jsonObject.get("event_location").getAsString();

        JsonArray timeJsonArray = jsonObject.get("time").getAsJsonArray();
        EventTime[] times = new EventTime[timeJsonArray.size()];
        for(int i = 0; i < times.length; i++) {
            JsonObject timeJsonObject = timeJsonArray.get(i).getAsJsonObject();
            // The pattern expects a day name, a month name, the day, a 24-hour time and a
            // four-digit year, in that order.
            times[i] = new EventTime(DeuceDateUtils.stringToDate("EEE MMM dd HH:mm:ss yyyy", timeJsonObject.get("start_time").getAsString()));

            // start_time is required for each time entry, while end_time is set only when present.
            if(timeJsonObject.has("end_time")) {
                times[i].setEndDate(DeuceDateUtils.stringToDate("EEE MMM dd HH:mm:ss yyyy", timeJsonObject.get("end_time").getAsString()));
            }
        }

        // Sorting uses EventTime's natural ordering, so EventTime must be Comparable; with two or
        // more entries, Arrays.sort otherwise throws ClassCastException.
        Arrays.sort(times);

        String description = null;
        if(jsonObject.has("event_description")) {
            description = jsonObject.get("event_description").getAsString();
        }

        Date eventExpiry = null;
        if(jsonObject.has("event_expiration")) {
            eventExpiry = DeuceDateUtils.stringToDate("EEE MMM dd HH:mm:ss yyyy", jsonObject.get("event_expiration").getAsString());
        }

        String eventBannerURL = null;
        // An empty or null banner is treated the same as no banner and stays null.
        if(jsonObject.has("banner_image_url") && !jsonObject.get("banner_image_url").isJsonNull() && jsonObject.get("banner_image_url").getAsString().length() > 0)
            eventBannerURL = jsonObject.get("banner_image_url").getAsString();

        // The counter is read as a string and parsed, so a non-numeric value throws
        // NumberFormatException, while an absent key leaves zero.
        int peopleAdmiring = 0;
        if(jsonObject.has("people_admiring")) {
            peopleAdmiring = Integer.valueOf(jsonObject.get("people_admiring").getAsString());
        }

        int peopleAttending = 0;
        if(jsonObject.has("people_attending")) {
            peopleAttending = Integer.valueOf(jsonObject.get("people_attending").getAsString());
        }

        // An absent event_tags member leaves tags null, while an empty array gives a zero-length
        // array, so consumers see two distinct cases.
        String[] tags = null;
        if(jsonObject.has("event_tags")) {
            JsonArray eventTagArray = jsonObject.get("event_tags").getAsJsonArray();
            tags = new String[eventTagArray.size()];
            for(int j = 0; j < tags.length; j++)
                tags[j] = eventTagArray.get(j).getAsString();
        }

        EventSponsor[] sponsors = null;
        if(jsonObject.has("event_sponsors")) {
            // Each sponsor is an object with a name and an integer degree, as EventUtils stores it.
            JsonArray eventSponsorArray = jsonObject.get("event_sponsors").getAsJsonArray();
            sponsors = new EventSponsor[eventSponsorArray.size()];
            for(int j = 0; j < sponsors.length; j++) {
                JsonObject sponsorJsonObject = eventSponsorArray.get(j).getAsJsonObject();
                sponsors[j] = new EventSponsor(sponsorJsonObject.get("name").getAsString());
                sponsors[j].setDegree(sponsorJsonObject.get("degree").getAsInt());
            }
        }

        // When event_organizers is absent, get returns null and Gson deserializes a null element
        // to null, so the organizers stay null.
        EventOrganizer[] eventOrganizers = context.deserialize(jsonObject.get("event_organizers"), EventOrganizer[].class);

        // The Event is built only after every member has parsed, so a parse failure earlier never
        // leaves a partly filled Event.
        Event event = new Event(id);
        event.setTitle(name);
        event.setDescription(description);
        event.setLocation(location);
        event.setBannerURL(eventBannerURL);
        event.setLikeCount(peopleAdmiring);
        event.setGoingCount(peopleAttending);
        event.setTags(tags);
        event.setTime(times);
        event.setEventExpiration(eventExpiry);
        event.setOrganizers(eventOrganizers);
        event.setSponsors(sponsors);

        return event;
    }
}
