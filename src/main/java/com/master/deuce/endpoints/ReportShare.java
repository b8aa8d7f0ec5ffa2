/*
 * Reports that the app was shared by posting the user id and the link to the share-report
 * endpoint. Success is judged only from the HTTP status, not from the JSON body.
 */
package com.master.deuce.endpoints;

import com.google.gson.JsonObject;
import com.master.deuce.Utils.Constants;
import com.master.deuce.Utils.Logger;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class ReportShare {

    private OkHttpClient mClient = new OkHttpClient();

    public boolean share(String uId, String uLink) throws IOException {

        JsonObject object = new JsonObject();
        object.addProperty("user", uId);
        object.addProperty("link", uLink);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        Request r = new Request.Builder()
                .url(Constants.REPORT_APP_SHARE_URL)
                .post(body)
                .build();

        Response response = mClient.newCall(r).execute();

        // The body is read and logged but never parsed.
        String jsonReponse = response.body().string();
        Logger.e("", jsonReponse);


        // isSuccessful is true for codes 200 through 299, so any 2xx reply counts even if its body
        // describes an error.
        return response.isSuccessful();
    }
}
