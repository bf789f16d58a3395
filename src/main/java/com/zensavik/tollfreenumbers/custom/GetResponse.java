/*
 * Sends blocking HTTP requests with OkHttp and returns each response body as a string. It supports
 * a form-encoded POST and two GETs, one built on MyUrls.URL.
 */
package com.zensavik.tollfreenumbers.custom;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetResponse {

    public static final String apiLoc = MyUrls.URL;
    /**
     * Posts the pairs as a form body. After the call, every "%20" in the response text is turned
     * back into a space.
     */
    public static String execPostScript(String url, ArrayList<NameValuePair> params) throws IOException {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();

        for(NameValuePair nv : params) {
            // values containing '@' or '+' are sent unchanged, others are URL-encoded with spaces as %20
            String sV = nv.value;
            if (!nv.value.contains("@") && !nv.value.contains("+")) {
                sV = URLEncoder.encode(nv.value, "UTF-8");
                // URLEncoder encodes a space as '+', which is then replaced, so "a b" becomes
                // "a+b" and then "a%20b".
                sV = sV.replace("+", "%20");
            }
            formBuilder.add(nv.name, sV);
        }
        Request request = new Request.Builder()
                .url(url)
                .post(formBuilder.build())
                .build();
        // execute() blocks until the response arrives, so Android callers must run this off the
        // main thread.
        String respString = client.newCall(request).execute().body().string();
        respString = respString.replace("%20", " ");
        return respString;
    }

    /**
     * Despite its name, sends a GET to the base URL from MyUrls with apiStr appended as is.
     */
    public static String execPostScript(String apiStr) throws IOException {

        String url = apiLoc + apiStr;

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url).build();
        String respString = client.newCall(request).execute().body().string();
        return respString;
    }

    public static String exeGetRequest(String apiUrl, String params) throws IOException
    {
        OkHttpClient client = new OkHttpClient();
        // params is appended after "?" without encoding, so the caller must pass an
        // already-encoded query string.
        String url = apiUrl + "?" + params;
        Request request = new Request.Builder()
                .url(url)
                .build();
        String respString = client.newCall(request).execute().body().string();
        return respString;
    }
}
