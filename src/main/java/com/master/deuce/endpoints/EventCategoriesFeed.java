/*
 * Downloads the category list from the URL given at construction and turns the JSON into an
 * EventCategoriesResponse. getCategories makes a blocking GET and then builds a Gson with two
 * adapters. The nested deserializer unwraps the "categories" array of the root object, and Gson
 * hands each array element to EventCategoryDeserializer. The stored URL is the only state kept
 * between calls.
 */
package com.master.deuce.endpoints;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.master.deuce.endpoints.deserialize.EventCategoryDeserializer;
import com.master.deuce.endpoints.reponse.EventCategoriesResponse;
import com.master.deuce.model.EventCategory;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;

public class EventCategoriesFeed {

    private static final String TAG = EventCategoriesFeed.class.getSimpleName();

    private String mURL;

    public EventCategoriesFeed(String url) {
        mURL = url;
    }

    public EventCategoriesResponse getCategories() throws IOException {

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(mURL)
                .build();

        Response response = client.newCall(request).execute();

        // string() reads the whole body into memory, so parsing starts only after the full reply
        // has arrived.
        String jsonReponse = response.body().string();

        GsonBuilder builder = new GsonBuilder();
        // Both adapters must sit on the same Gson instance, because the root adapter's
        // context.deserialize on EventCategory[] routes each element through the EventCategory
        // adapter registered here.
        builder.registerTypeAdapter(EventCategory.class, new EventCategoryDeserializer());
        builder.registerTypeAdapter(EventCategoriesResponse.class, new EventExploreCategoriesDeserializer());

        Gson gson = builder.create();

        EventCategoriesResponse categoriesResponse = gson.fromJson(jsonReponse, EventCategoriesResponse.class);
        return categoriesResponse;
    }


    /**
     * Declared as a non-static inner class, so it can only be instantiated where an enclosing
     * EventCategoriesFeed exists, as it is inside getCategories.
     */
    public class EventExploreCategoriesDeserializer implements JsonDeserializer<EventCategoriesResponse> {

        @Override
        public EventCategoriesResponse deserialize(JsonElement jsonElement, Type type,
                                                   JsonDeserializationContext context) throws JsonParseException {

            JsonObject root = jsonElement.getAsJsonObject();
            EventCategory[] eventCategories = context.deserialize(root.get("categories"), EventCategory[].class);

            EventCategoriesResponse eventCategoriesCollection = new EventCategoriesResponse();
            eventCategoriesCollection.eventCategories = eventCategories;
            return eventCategoriesCollection;
        }
    }


}
