/*
 * Logs in by posting the caller's identifier to the login endpoint and building a User from the
 * reply. login returns null when the reply has an "error" key or "success" is false. Otherwise it
 * reads u_id, id, email, name and gender into a new User. Each instance keeps one OkHttpClient,
 * and the call blocks until the reply arrives.
 */
package com.master.deuce.endpoints;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.master.deuce.Utils.Constants;
import com.master.deuce.user.User;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class UserLogin {

    OkHttpClient mClient = new OkHttpClient();

    public User login(String uId) throws IOException {

        JsonObject object = new JsonObject();
        object.addProperty("u_id", uId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        Request r = new Request.Builder()
                .url(Constants.USER_LOGIN_URL)
                .post(body)
                .build();

        Response response = mClient.newCall(r).execute();

        String jsonReponse = response.body().string();

        JsonObject root = new JsonParser().parse(jsonReponse).getAsJsonObject();

        if (root.has("error")) {
            return null;
        }

        boolean success = root.get("success").getAsBoolean();
        if (success) {
            User user = new User(root.get("u_id").getAsString(), root.get("id").getAsString());
            user.setEmail(root.get("email").getAsString());
            user.setName(root.get("name").getAsString());
            // Only the first character of gender is kept, matching the one-character string that
            // CreateUser sends; an empty string here would throw StringIndexOutOfBoundsException.
            user.setGender(root.get("gender").getAsString().charAt(0));
            return user;
        } else {
            return null;
        }
    }
}
