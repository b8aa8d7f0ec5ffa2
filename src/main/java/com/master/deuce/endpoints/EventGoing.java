/*
 * Records whether the signed-in user is attending an event by posting the event id, the user id
 * and a boolean to the configured URL. postGoing refuses to run without a server user id. It
 * returns true only when the reply's "status" is "saved"; an "error" key or any other status gives
 * false, while transport failures surface as IOException.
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

import org.json.JSONException;

public class EventGoing {

    private String mURL;
    private String mServerUserId;

    public EventGoing(String url, String serverUserId) {
        mURL = url;
        mServerUserId = serverUserId;
    }

    public boolean postGoing(String eventId, boolean going) throws IOException, JSONException, EventException {

        // The user id is fixed at construction, so a null or empty id makes every call throw
        // EventException before any request is built.
        if (mServerUserId == null || mServerUserId.length() <= 0) {
            throw new EventException("Not signed in!");
        }

        OkHttpClient client = new OkHttpClient();

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        JsonObject object = new JsonObject();
        object.addProperty("event_id", eventId);
        object.addProperty("user_id", mServerUserId);
        // "go" is sent as a JSON boolean, not as a string.
        object.addProperty("go", going);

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

        String status = root.get("status").getAsString();
        if (status != null && status.equals("saved")) {
            return true;
        }
        return false;
    }
}
