/*
 * Builds an EventCategory from a JSON object by reading its id, name, description and img_url
 * members. None of the four is checked for presence, so a missing member makes get return null and
 * the following getAsString call throws.
 */
package com.master.deuce.endpoints.deserialize;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.master.deuce.model.EventCategory;

import java.lang.reflect.Type;

public class EventCategoryDeserializer implements JsonDeserializer<EventCategory> {

    @Override
    public EventCategory deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();
        // The id and name go to the constructor, and the description and banner URL are set
        // afterwards.
        EventCategory eventCategory = new EventCategory(jsonObject.get("id").getAsString(),
                jsonObject.get("name").getAsString());
        eventCategory.setDescription(jsonObject.get("description").getAsString());
        eventCategory.setBannerImageURL(jsonObject.get("img_url").getAsString());
        return eventCategory;
    }
}
