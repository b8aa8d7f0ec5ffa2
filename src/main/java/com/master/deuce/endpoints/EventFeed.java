/*
 * Loads one page of events from the URL given at construction. getFeed validates the page size,
 * builds the query string with the size and an optional cursor, makes a blocking GET and parses
 * the reply through EventFeedDeserializer. That deserializer delegates each event to the
 * registered Event and EventOrganizer adapters. The caller drives paging by passing the nextId
 * from each EventFeedResponse into the next getFeed call while hasNext is true.
 */
package com.master.deuce.endpoints;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.master.deuce.endpoints.deserialize.EventDeserializer;
import com.master.deuce.endpoints.deserialize.EventOrganizerDeserializer;
import com.master.deuce.endpoints.reponse.EventFeedResponse;
import com.master.deuce.exception.EventException;
import com.master.deuce.model.Event;
import com.master.deuce.model.EventOrganizer;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;

public class EventFeed {

    private final static String TAG = "EventFeed";

    private String mURL;

    public EventFeed(String url) {
        mURL = url;
    }

    /**
     * Fetches events collection
     *
     * @param pageSize page size to load, cant be zero
     * @return collection of events
     * @throws IOException
     */
    public EventFeedResponse getFeed(int pageSize, String nextId) throws IOException, EventException {
        // Any size below 1 is rejected before a client or request is created.
        if (pageSize <= 0) {
            throw new EventException("size can not be zero");
        }

        OkHttpClient client = new OkHttpClient();

        StringBuilder urlBuilder = new StringBuilder(mURL);

        //query params
        urlBuilder.append("?size=");
        urlBuilder.append(pageSize);

        // On the first page nextId is null and only the size is sent; with a base B, size 20 and
        // cursor "x9", the URL becomes B?size=20&next_id=x9.
        if (nextId != null) {
            // append next_id param
            urlBuilder.append("&next_id=");
            urlBuilder.append(nextId);
        }

        Request request = new Request.Builder()
                .url(urlBuilder.toString())
                .build();

        Response response = client.newCall(request).execute();

        String jsonReponse = response.body().string();

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(EventOrganizer.class, new EventOrganizerDeserializer());
        builder.registerTypeAdapter(Event.class, new EventDeserializer());
        builder.registerTypeAdapter(EventFeedResponse.class, new EventFeedDeserializer());


        Gson gson = builder.create();

        // When the deserializer returns null for an error reply, fromJson returns null too, so
        // callers must check before reading the fields.
        EventFeedResponse feedResponse = gson.fromJson(jsonReponse, EventFeedResponse.class);
        return feedResponse;
    }


    public class EventFeedDeserializer implements JsonDeserializer<EventFeedResponse> {

        @Override
        public EventFeedResponse deserialize(JsonElement jsonElement, Type type,
                                             JsonDeserializationContext context) throws JsonParseException {

            JsonObject root = jsonElement.getAsJsonObject();

            // An "error" key ends parsing at once, and no partial response is built.
            if (root.has("error")) {
                return null;
            }

            // A missing "events" key leaves this null, whereas an empty JSON array yields a
            // zero-length array.
            Event[] events = null;

            if (root.has("events")) {
                events = context.deserialize(root.get("events"), Event[].class);
            }

            // has_next is read unconditionally, so every non-error reply must contain it; next_id
            // is optional and stays null when absent.
            boolean hasNext = root.get("has_next").getAsBoolean();

            String nextId = null;
            if (root.has("next_id")) {
                nextId = root.get("next_id").getAsString();
            }

            EventFeedResponse eventsCollection = new EventFeedResponse();
            eventsCollection.events = events;
            eventsCollection.hasNext = hasNext;
            eventsCollection.nextId = nextId;
            return eventsCollection;
        }
    }
}
