/*
 * Searches events by text, one page at a time. search checks its arguments, builds a URL with the
 * size, the URL-encoded query and an optional cursor, makes a blocking GET and parses the reply
 * through SearchResultsDeserializer. That deserializer reads the "results" array with the
 * registered Event and EventOrganizer adapters, plus the paging fields. The caller passes the
 * returned nextId back in to get the next page of the same query.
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
import com.master.deuce.endpoints.reponse.SearchResults;
import com.master.deuce.exception.EventException;
import com.master.deuce.model.Event;
import com.master.deuce.model.EventOrganizer;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

public class SearchEvents {

    private String mURL;

    public SearchEvents(String url) {
        mURL = url;
    }

    public SearchResults search(String query, int pageSize, String nextId) throws EventException, IOException {

        // Both checks run before any network work: a size below 1 or a null query throws
        // EventException.
        if (pageSize <= 0) {
            throw new EventException("size can not be zero");
        }

        if (query == null) {
            throw new EventException("query string cannot be null");
        }

        OkHttpClient client = new OkHttpClient();

        StringBuilder urlBuilder = new StringBuilder(mURL);

        //query params
        urlBuilder.append("?size=");
        urlBuilder.append(pageSize);

        urlBuilder.append("&query=");
        // Encoding stops spaces and reserved characters from breaking the query string, e.g. "rock
        // & roll" becomes "rock+%26+roll". This charset-name overload can throw
        // UnsupportedEncodingException, which is an IOException and so passes through the declared
        // throws.
        urlBuilder.append(URLEncoder.encode(query, "utf-8"));

        // On later pages, base B, size 10, query "jazz" and cursor "c2" give
        // B?size=10&query=jazz&next_id=c2.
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
        builder.registerTypeAdapter(SearchResults.class, new SearchResultsDeserializer());


        Gson gson = builder.create();

        SearchResults searchResults = gson.fromJson(jsonReponse, SearchResults.class);
        return searchResults;
    }


    public class SearchResultsDeserializer implements JsonDeserializer<SearchResults> {

        @Override
        public SearchResults deserialize(JsonElement jsonElement, Type type,
                                         JsonDeserializationContext context) throws JsonParseException {

            JsonObject root = jsonElement.getAsJsonObject();

            // Error replies map to null, which search then returns unchanged.
            if (root.has("error")) {
                return null;
            }

            Event[] events = context.deserialize(root.get("results"), Event[].class);

            // has_next must be present on every non-error reply; next_id is optional and stays
            // null when absent.
            boolean hasNext = root.get("has_next").getAsBoolean();

            String nextId = null;
            if (root.has("next_id")) {
                nextId = root.get("next_id").getAsString();
            }

            SearchResults eventsCollection = new SearchResults();
            eventsCollection.results = events;
            eventsCollection.hasNext = hasNext;
            eventsCollection.nextId = nextId;
            return eventsCollection;
        }
    }
}
