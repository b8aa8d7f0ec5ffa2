/*
 * Follows the same flow for likes: it posts event_id, user_id and a "like" boolean to the
 * configured URL and returns true only when the reply's status is "saved". A missing server user
 * id throws EventException before any network work. An "error" key or any other status returns
 * false, and network failures propagate as IOException.
 */
package com.master.deuce.endpoints;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.master.deuce.exception.EventException;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class EventLike {

    private String mURL;
    private String mServerUserId;

    public EventLike(String url, String serverUserId) {
        mURL = url;
        mServerUserId = serverUserId;
    }

    /**
     * True and false go through the same request, and the flag alone tells them apart.
     */
    public boolean postLike(String eventId, boolean isLiked) throws IOException, EventException {

        if (mServerUserId == null || mServerUserId.length() <= 0) {
            throw new EventException("Not signed in!");
        }

        OkHttpClient client = new OkHttpClient();

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        JsonObject object = new JsonObject();
        object.addProperty("event_id", eventId);
        object.addProperty("user_id", mServerUserId);
        object.addProperty("like", isLiked);

        RequestBody body = RequestBody.create(mediaType, object.toString());

        Request request = new Request.Builder()
                .url(mURL)
                .post(body)
                .build();

        Response response = client.newCall(request).execute();
        String resposneString = response.body().string();
        JsonObject root = new JsonParser().parse(resposneString).getAsJsonObject();

        if (root.has("error")) {
            return false;
        }

        // Only the exact string "saved" counts as success, and the comparison is case-sensitive.
        String status = root.get("status").getAsString();
        if (status != null && status.equals("saved")) {
            return true;
        }
        return false;
    }
}
