/*
 * Submits one quiz answer by posting the question id, the answer and an address field as JSON to
 * the configured URL, blocking until the reply arrives. It returns true only when the reply's
 * "status" equals "success"; an "error" key or any other status gives false. Unlike the like and
 * going calls, it needs no signed-in user.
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

public class Quiz {

    private String mURL;

    public Quiz(String url) {
        mURL = url;
    }

    public boolean submitAnswer(String questionId, String answer, String address) throws IOException, EventException {

        OkHttpClient client = new OkHttpClient();

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        JsonObject object = new JsonObject();
        object.addProperty("question_id", questionId);
        object.addProperty("answer", answer);
        object.addProperty("address", address);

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
        // The expected status here is "success", not the "saved" that EventLike and EventGoing
        // check for.
        if (status != null && status.equals("success")) {
            return true;
        }
        return false;
    }

}
