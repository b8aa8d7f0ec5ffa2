/*
 * Fetches, page by page, the ids of events the signed-in user has liked or is going to. fetch
 * builds a URL with the size, an optional cursor and the server user id given at construction,
 * then makes a blocking GET. UserEventDeserializer copies the "likes" and "goings" id arrays into
 * plain String arrays, along with the paging fields. No model deserializers are registered,
 * because only id strings are read.
 */
package com.master.deuce.endpoints;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.master.deuce.endpoints.reponse.UserEventResponse;
import com.master.deuce.exception.EventException;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;

public class UserEvents {

    private String mURL;
    private String mServerUserId;

    public UserEvents(String url, String serverUserId) {
        mURL = url;
        mServerUserId = serverUserId;
    }

    public UserEventResponse fetch(int pageSize, String nextId) throws EventException, IOException {

        // Any size below 1 is rejected before a client or request is created.
        if (pageSize <= 0) {
            throw new EventException("size can not be zero");
        }

        OkHttpClient client = new OkHttpClient();

        StringBuilder urlBuilder = new StringBuilder(mURL);

        //query params
        urlBuilder.append("?size=");
        urlBuilder.append(pageSize);

        if (nextId != null) {
            // append next_id param
            urlBuilder.append("&next_id=");
            urlBuilder.append(nextId);
        }

        // user_id is always appended last with '&', which works because size is always the first
        // parameter; base B, size 20, no cursor and user u1 give B?size=20&user_id=u1.
        urlBuilder.append("&user_id=").append(mServerUserId);

        Request request = new Request.Builder()
                .url(urlBuilder.toString())
                .build();

        Response response = client.newCall(request).execute();

        String jsonReponse = response.body().string();

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(UserEventResponse.class, new UserEventDeserializer());
        Gson gson = builder.create();
        UserEventResponse userEventResponse = gson.fromJson(jsonReponse, UserEventResponse.class);
        return userEventResponse;
    }

    public class UserEventDeserializer implements JsonDeserializer<UserEventResponse> {

        @Override
        public UserEventResponse deserialize(JsonElement jsonElement, Type type,
                                             JsonDeserializationContext context) throws JsonParseException {

            JsonObject root = jsonElement.getAsJsonObject();

            // Unlike the event and search feeds, this reads next_id unconditionally, so both
            // paging keys must appear in every reply.
            boolean hasNext = root.get("has_next").getAsBoolean();
            String nextId = root.get("next_id").getAsString();

            UserEventResponse response = new UserEventResponse();
            response.hasNext = hasNext;
            response.nextId = nextId;

            // A missing key leaves likeEventIds as UserEventResponse initialises it; a present
            // array such as ["e1","e2"] becomes the two-element array {"e1","e2"} in the same
            // order.
            if (root.has("likes")) {
                JsonArray array = root.get("likes").getAsJsonArray();
                String[] likes = new String[array.size()];
                for (int i = 0; i < likes.length; ++i) {
                    likes[i] = array.get(i).getAsString();
                }
                response.likeEventIds = likes;
            }

            // Handled the same way as likes, filling goingEventIds.
            if (root.has("goings")) {
                JsonArray array = root.get("goings").getAsJsonArray();
                String[] goings = new String[array.size()];
                for (int i = 0; i < goings.length; ++i) {
                    goings[i] = array.get(i).getAsString();
                }
                response.goingEventIds = goings;
            }

            return response;
        }
    }
}
