/*
 * Fetches one event by appending its id to the base URL and parsing the JSON reply into an Event.
 * The GET blocks, and each call creates a fresh client.
 */
package com.master.deuce.endpoints;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.master.deuce.endpoints.deserialize.EventDeserializer;
import com.master.deuce.endpoints.deserialize.EventOrganizerDeserializer;
import com.master.deuce.model.Event;
import com.master.deuce.model.EventOrganizer;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class EventDetailFeed {

    private String mURL;

    public EventDetailFeed(String url) {

        mURL = url;
    }


    public Event getDetail(String eventId) throws IOException {

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(mURL + eventId)
                .build();

        Response response = client.newCall(request).execute();

        String jsonResponse = response.body().string();

        GsonBuilder builder = new GsonBuilder();
        // Nested EventOrganizer values that are deserialized through this Gson's context use this
        // adapter.
        builder.registerTypeAdapter(EventOrganizer.class, new EventOrganizerDeserializer());
        builder.registerTypeAdapter(Event.class, new EventDeserializer());

        Gson gson = builder.create();
        Event event = gson.fromJson(jsonResponse, Event.class);

        return event;
    }
}
