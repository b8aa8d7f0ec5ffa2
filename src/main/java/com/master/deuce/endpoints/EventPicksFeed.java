/*
 * Fetches the picks list from the URL given at construction. getPicks makes a blocking GET, then
 * builds a Gson that uses EventPickDeserializer for each element and the nested
 * EventPicksResponseDeserializer for the root object. The root adapter unwraps the "picks" array,
 * and an error reply comes back as null rather than as an exception.
 */
package com.master.deuce.endpoints;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.master.deuce.endpoints.deserialize.EventPickDeserializer;
import com.master.deuce.endpoints.reponse.EventPicksResponse;
import com.master.deuce.model.EventPick;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;

public class EventPicksFeed {

    private String mURL;

    public EventPicksFeed(String url) {
        mURL = url;
    }

    public EventPicksResponse getPicks() throws IOException {

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(mURL)
                .build();

        Response response = client.newCall(request).execute();

        String jsonResponse = response.body().string();

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(EventPick.class, new EventPickDeserializer());
        // Registering both adapters on one builder lets the root adapter's context route each
        // EventPick element through EventPickDeserializer.
        builder.registerTypeAdapter(EventPicksResponse.class, new EventPicksResponseDeserializer());

        Gson gson = builder.create();

        EventPicksResponse picksResponse = gson.fromJson(jsonResponse, EventPicksResponse.class);
        return picksResponse;
    }

    public class EventPicksResponseDeserializer implements JsonDeserializer<EventPicksResponse> {

        @Override
        public EventPicksResponse deserialize(JsonElement jsonElement, Type type,
                                              JsonDeserializationContext context) throws JsonParseException {

            JsonObject root = jsonElement.getAsJsonObject();

            // Returning null here makes getPicks return null, so callers must null-check before
            // reading mEventPicks.
            if (root.has("error")) {
                return null;
            }

            // Unlike the event feed, this reads no has_next or next_id, so the response holds only
            // this array.
            EventPick[] eventPicks = context.deserialize(root.get("picks"), EventPick[].class);

            EventPicksResponse eventPicksCollection = new EventPicksResponse();
            eventPicksCollection.mEventPicks = eventPicks;
            return eventPicksCollection;
        }
    }
}
