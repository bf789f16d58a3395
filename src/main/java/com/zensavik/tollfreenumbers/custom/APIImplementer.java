/*
 * Lazily builds one shared Retrofit client for MyUrls.URL with a Gson converter, and uses it to
 * request the country list asynchronously.
 */
package com.zensavik.tollfreenumbers.custom;

import android.content.Context;

import com.zensavik.tollfreenumbers.pojo.CountryModel;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIImplementer {
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {

        // The client is built on the first call only, and later calls reuse it.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(MyUrls.URL).addConverterFactory(GsonConverterFactory.create()).build();
        }

        return retrofit;
    }

    public static void getCountryList(Context context, Callback<CountryModel> callback){
        getClient().create(APIInterface.class).listCountry().enqueue(callback);
    }
}
