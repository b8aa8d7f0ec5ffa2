/*
 * Registers a user with the backend by posting the caller's identifier, email, gender and name as
 * JSON to the user-create endpoint. It returns the server-assigned "id", or null when the reply
 * carries an "error" key. The call blocks until the reply arrives, and each instance keeps one
 * OkHttpClient for all its calls.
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

public class CreateUser {

    private OkHttpClient mClient = new OkHttpClient();

    public String create(String uId, String email, char gender, String name) throws IOException {

        JsonObject object = new JsonObject();
        object.addProperty("u_id", uId);
        object.addProperty("email", email);
        // Gender goes out as a one-character string, e.g. 'f' becomes "f"; UserLogin reads it back
        // with charAt(0).
        object.addProperty("gender", Character.toString(gender));
        object.addProperty("name", name);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        Request r = new Request.Builder()
                .url(Constants.USER_CREATE_URL)
                .post(body)
                .build();

        Response response = mClient.newCall(r).execute();

        String jsonReponse = response.body().string();

        JsonObject root = new JsonParser().parse(jsonReponse).getAsJsonObject();

        if (root.has("error")) {
            return null;
        }

        return root.get("id").getAsString();
    }
}
