/*
 * Retrofit endpoint: a GET on the relative path country, parsed as one CountryModel.
 */
package com.zensavik.tollfreenumbers.custom;

import com.zensavik.tollfreenumbers.pojo.CountryModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIInterface {

    @GET("country")
    Call<CountryModel> listCountry();

}
