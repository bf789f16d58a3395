/*
 * Stand-in for MitsUtils, a third-party helper library that no registry serves: only the call the
 * app makes, written from its callers. It sends a real form POST with OkHttp.
 */
package com.android.mit.mitsutils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MitsUtils {

    /**
     * Posts the map as form fields and returns the response body, or null when the request fails
     * or the server answers with an error status.
     */
    public static String readJSONServiceUsingPOST(String url, HashMap map) {
        FormBody.Builder form = new FormBody.Builder();
        for (Object entry : map.entrySet()) {
            Map.Entry<?, ?> field = (Map.Entry<?, ?>) entry;
            form.add(String.valueOf(field.getKey()), String.valueOf(field.getValue()));
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
