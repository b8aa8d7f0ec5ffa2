/*
 * Turns an organizer JSON object into an EventOrganizer, reading the optional title, address,
 * email array and phone_number array. Each absent member leaves its value null, and the collected
 * values go to the constructor and setters at the end.
 */
package com.master.deuce.endpoints.deserialize;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.master.deuce.model.EventOrganizer;

import java.lang.reflect.Type;

public class EventOrganizerDeserializer implements JsonDeserializer<EventOrganizer> {
    @Override
    public EventOrganizer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();

        String name = null;
        // title becomes the organizer's name, so the constructor receives null when title is
        // absent.
        if(jsonObject.has("title")) {
            name = jsonObject.get("title").getAsString();
        }

        String address = null;
        if(jsonObject.has("address")) {
            address = jsonObject.get("address").getAsString();
        }

        // An absent email member gives null while an empty array gives a zero-length array, and
        // each element is read with getAsString.
        String[] email = null;
        if(jsonObject.has("email")) {
            JsonArray eventEmailArray = jsonObject.get("email").getAsJsonArray();
            email = new String[eventEmailArray.size()];
            for(int j = 0; j < email.length; j++)
                email[j] = eventEmailArray.get(j).getAsString();
        }

        // Phone numbers follow the same null versus empty rule and are kept as strings, not
        // numbers.
        String[] phoneNumber = null;
        if(jsonObject.has("phone_number")) {
            JsonArray eventPhoneArray = jsonObject.get("phone_number").getAsJsonArray();
            phoneNumber = new String[eventPhoneArray.size()];
            for(int j = 0; j < phoneNumber.length; j++)
                phoneNumber[j] = eventPhoneArray.get(j).getAsString();
        }

        EventOrganizer eventOrganizer = new EventOrganizer(name);
        eventOrganizer.setAddress(address);
        eventOrganizer.setEmail(email);
        eventOrganizer.setPhoneNumber(phoneNumber);
        return eventOrganizer;
    }
}
