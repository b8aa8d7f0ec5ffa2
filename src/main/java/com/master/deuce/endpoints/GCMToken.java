/*
 * Reports a push token and its type to the server in one blocking JSON POST, then reads the
 * server's JSON answer to tell whether the token was stored. The call runs on the calling thread,
 * so Android callers must make it off the main thread.
 */
package com.master.deuce.endpoints;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.master.deuce.Utils.Constants;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class GCMToken {

    /**
     * Returns true only when the server answers status "saved"; an "error" key gives false.
     */
    public boolean sendToken(String token, String type) throws IOException {

        OkHttpClient client = new OkHttpClient();

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        JsonObject object = new JsonObject();
        object.addProperty("token", token);
        object.addProperty("type", type);

        RequestBody body = RequestBody.create(mediaType, object.toString());

        Request request = new Request.Builder()
                .url(Constants.GCM_TOKEN_REPORT_URL)
                .post(body)
                .build();

        // execute() blocks until the response arrives; a network failure surfaces as the declared
        // IOException.
        Response response = client.newCall(request).execute();
        String responseString = response.body().string();
        // The body must be a JSON object; any other shape makes getAsJsonObject throw.
        JsonObject root = new JsonParser().parse(responseString).getAsJsonObject();

        if (root.has("error")) {
            return false;
        }

        // For example {"status":"saved"} gives true and {"status":"pending"} gives false.
        String status = root.get("status").getAsString();
        return status != null && status.equals("saved");
    }
}
