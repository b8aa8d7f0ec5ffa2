/*
 * Maps an Event to and from one row of the event table, flattening its times, tags, organizers and
 * sponsors into JSON array strings. SaveEvent writes the row, inserting or updating by server id;
 * DeleteEvent removes it; GetEventFromCursor rebuilds an Event from the row the cursor points at.
 * The JSON keys and the date format written by SaveEvent are exactly what GetEventFromCursor reads
 * back, so a change on one side must be made on the other.
 */
package com.master.deuce.action;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.master.deuce.Utils.DeuceDateUtils;
import com.master.deuce.model.Event;
import com.master.deuce.model.EventOrganizer;
import com.master.deuce.model.EventSponsor;
import com.master.deuce.model.EventTime;
import com.master.deuce.provider.event.EventColumns;
import com.master.deuce.provider.event.EventContentValues;
import com.master.deuce.provider.event.EventCursor;
import com.master.deuce.provider.event.EventSelection;

public class EventUtils {

    /**
     * Saves an entire given Event into the Event table
     */
    public static synchronized boolean SaveEvent(Context context, Event event) {
        // Synchronized on the class together with DeleteEvent, so the check for an existing row
        // and the insert or update that follows cannot interleave with another save or delete. The
        // result is always true.
        EventContentValues eventDB = new EventContentValues();
        eventDB.putEId(event.getId());
        eventDB.putTitle(event.getTitle());
        eventDB.putDescription(event.getDescription());
        eventDB.putLocation(event.getLocation());
        eventDB.putBannerUrl(event.getBannerURL());

        JsonArray timing = new JsonArray();
        // getTime() is read without a null check, so every Event saved must carry a times array,
        // possibly empty. A missing end date comes back null from dateToString, which Gson's
        // addProperty stores as a JSON null; the reader checks for that.
        for (int i = 0; i < event.getTime().length; i++) {
            JsonObject time = new JsonObject();
            time.addProperty("start_time", DeuceDateUtils.dateToString(DeuceDateUtils.FORMAT_DB, event.getTime()[i].getStartDate()));
            time.addProperty("end_time", DeuceDateUtils.dateToString(DeuceDateUtils.FORMAT_DB, event.getTime()[i].getEndDate()));
            timing.add(time);
        }

        eventDB.putTime(timing.toString());

        // Tags are always written, as [] when the event has none, so the reader parses this column
        // without a null check.
        JsonArray tags = new JsonArray();
        if (event.getTags() != null) {
            for (int i = 0; i < event.getTags().length; i++) {
                tags.add(new JsonPrimitive(event.getTags()[i]));
            }
        }

        eventDB.putTags(tags.toString());

        // Organizer and sponsor columns are put only when present; on the update path a missing
        // list leaves the stored column value unchanged.
        if (event.getOrganizers() != null) {
            JsonArray organizersJson = new JsonArray();
            for (int i = 0; i < event.getOrganizers().length; i++) {
                JsonObject organizerJson = new JsonObject();
                organizerJson.addProperty("name", event.getOrganizers()[i].getName());
                organizerJson.addProperty("address", event.getOrganizers()[i].getAddress());
                // phone and email are always written as arrays, empty when the organizer has none,
                // because GetEventFromCursor reads both without checking they exist.
                JsonArray phones = new JsonArray();
                if (event.getOrganizers()[i].getPhoneNumber() != null) {
                    for (int j = 0; j < event.getOrganizers()[i].getPhoneNumber().length; j++) {
                        phones.add(new JsonPrimitive(event.getOrganizers()[i].getPhoneNumber()[j]));
                    }
                }
                organizerJson.add("phone", phones);

                JsonArray emails = new JsonArray();
                if (event.getOrganizers()[i].getEmail() != null) {
                    for (int j = 0; j < event.getOrganizers()[i].getEmail().length; j++) {
                        emails.add(new JsonPrimitive(event.getOrganizers()[i].getEmail()[j]));
                    }
                }

                organizerJson.add("email", emails);
                organizersJson.add(organizerJson);
            }
            eventDB.putOrganizer(organizersJson.toString());
        }

        if (event.getSponsors() != null) {
            JsonArray sponsersJson = new JsonArray();
            for (int i = 0; i < event.getSponsors().length; i++) {
                JsonObject sponserJson = new JsonObject();
                sponserJson.addProperty("name", event.getSponsors()[i].getName());
                sponserJson.addProperty("degree", event.getSponsors()[i].getDegree());
                sponsersJson.add(sponserJson);
            }
            eventDB.putSponsor(sponsersJson.toString());
        }

        EventSelection eventSelection = new EventSelection();
        eventSelection.eId(event.getId());
        EventCursor cursor = eventSelection.query(context.getContentResolver());
        // Upsert keyed by server id: no matching row means insert, otherwise every matching row is
        // updated. A null cursor also falls through to the update.
        if (cursor != null && cursor.getCount() == 0) {
            context.getContentResolver().insert(EventColumns.CONTENT_URI, eventDB.values());
        } else {
            context.getContentResolver().update(EventColumns.CONTENT_URI, eventDB.values(), eventSelection.sel(), eventSelection.args());
        }
        if (cursor != null) {
            cursor.close();
        }

        return true;
    }

    /**
     * Returns true only when exactly one row has this server id and the delete removed it; with
     * zero or several matches nothing is deleted and the result is false.
     */
    public static synchronized boolean DeleteEvent(Context context, String event_id) {
        EventSelection eventSelection = new EventSelection();
        eventSelection.eId(event_id);
        EventCursor cursor = eventSelection.query(context.getContentResolver());
        if (cursor != null && cursor.getCount() == 1) {
            cursor.close();
            if (context.getContentResolver().delete(EventColumns.CONTENT_URI, eventSelection.sel(), eventSelection.args()) >= 1) {
                return true;
            }
        } else if (cursor != null) {
            cursor.close();
        }

        return false;
    }

    /**
     * Reads the row the cursor is already on and never moves it, so callers must position it
     * first. A null or empty cursor gives null.
     */
    public static Event GetEventFromCursor(EventCursor eventCursor) {
        if (eventCursor != null && eventCursor.getCount() > 0) {
            Event event = new Event(eventCursor.getEId());
            event.setTitle(eventCursor.getTitle());
            event.setDescription(eventCursor.getDescription());
            event.setLocation(eventCursor.getLocation());
            event.setBannerURL(eventCursor.getBannerUrl());

            JsonParser parser = new JsonParser();

            // Each object in the time array becomes one EventTime; an entry whose end_time is null
            // keeps only its start date.
            JsonArray timings = parser.parse(eventCursor.getTime()).getAsJsonArray();
            EventTime[] times = new EventTime[timings.size()];
            for (int i = 0; i < timings.size(); i++) {
                JsonObject timeJson = timings.get(i).getAsJsonObject();
                // start_time is read without a null check; a string that fails to parse still
                // yields an EventTime, whose start date is then null.
                times[i] = new EventTime(DeuceDateUtils.stringToDate(DeuceDateUtils.FORMAT_DB, timeJson.get("start_time").getAsString()));
                if (timeJson.has("end_time") && !timeJson.get("end_time").isJsonNull()) {
                    times[i].setEndDate(DeuceDateUtils.stringToDate(DeuceDateUtils.FORMAT_DB, timeJson.get("end_time").getAsString()));
                }
            }

            event.setTime(times);

            // Needs no null check because SaveEvent always writes an array to this column.
            JsonArray categories = parser.parse(eventCursor.getTags()).getAsJsonArray();
            String[] tags = new String[categories.size()];
            for (int i = 0; i < categories.size(); i++) {
                tags[i] = categories.get(i).getAsString();
            }

            event.setTags(tags);

            if (eventCursor.getOrganizer() != null) {
                JsonArray organizers = parser.parse(eventCursor.getOrganizer()).getAsJsonArray();
                EventOrganizer[] eventOrganizers = new EventOrganizer[organizers.size()];
                for (int i = 0; i < organizers.size(); i++) {
                    JsonObject organizerJson = organizers.get(i).getAsJsonObject();
                    EventOrganizer eventOrganizer = new EventOrganizer(organizerJson.get("name").getAsString());
                    // Address is a JSON null when the organizer had none, and is then left unset.
                    if (organizerJson.has("address") && !organizerJson.get("address").isJsonNull()) {
                        eventOrganizer.setAddress(organizerJson.get("address").getAsString());
                    }
                    JsonArray phones = organizerJson.get("phone").getAsJsonArray();
                    String[] phonesArray = new String[phones.size()];
                    for (int j = 0; j < phones.size(); j++) {
                        phonesArray[j] = phones.get(j).getAsString();
                    }
                    eventOrganizer.setPhoneNumber(phonesArray);

                    JsonArray emails = organizerJson.get("email").getAsJsonArray();
                    String[] emailsArray = new String[emails.size()];
                    for (int j = 0; j < emails.size(); j++) {
                        emailsArray[j] = emails.get(j).getAsString();
                    }
                    eventOrganizer.setEmail(emailsArray);

                    eventOrganizers[i] = eventOrganizer;
                }

                event.setOrganizers(eventOrganizers);
            }

            if (eventCursor.getSponsor() != null) {
                JsonArray sponsers = parser.parse(eventCursor.getSponsor()).getAsJsonArray();
                EventSponsor[] eventSponsers = new EventSponsor[sponsers.size()];
                // Each sponsor object must carry name and degree; degree is read back as an int.
                for (int i = 0; i < eventSponsers.length; i++) {
                    JsonObject sponserJson = sponsers.get(i).getAsJsonObject();
                    EventSponsor eventSponsor = new EventSponsor(sponserJson.get("name").getAsString());
                    eventSponsor.setDegree(sponserJson.get("degree").getAsInt());

                    eventSponsers[i] = eventSponsor;
                }
                event.setSponsors(eventSponsers);
            }
            return event;
        }

        return null;
    }
}
