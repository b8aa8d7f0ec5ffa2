/*
 * Maps an event pick JSON object to an EventPick from event_id, event_name and event_url. All
 * three are required, since get on a missing member returns null and the following getAsString
 * call throws.
 */
package com.master.deuce.endpoints.deserialize;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.master.deuce.model.EventPick;

import java.lang.reflect.Type;

public class EventPickDeserializer implements JsonDeserializer<EventPick> {
    @Override
    public EventPick deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        String id = jsonObject.get("event_id").getAsString();
        String name = jsonObject.get("event_name").getAsString();
        String eventUrl = jsonObject.get("event_url").getAsString();

        // The id goes to the constructor, and the name and URL are set afterwards.
        EventPick eventPick = new EventPick(id);
        eventPick.setEventName(name);
        eventPick.setEventURL(eventUrl);

        return eventPick;
    }
}
