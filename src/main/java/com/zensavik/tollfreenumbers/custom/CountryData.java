/*
 * Hands the country list to a callback, taken from the local database when it has rows, otherwise
 * fetched from the network. Fetched rows are inserted into the database first. The callback runs
 * at once when the list is stored locally, or later when the network answers, and it gets null on
 * failure or when there is no body.
 */
package com.zensavik.tollfreenumbers.custom;

import android.content.Context;
import android.widget.Toast;

import com.zensavik.tollfreenumbers.DBHelper.DatabaseHandler;
import com.zensavik.tollfreenumbers.pojo.CountryModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountryData {

   public interface IOnCountryFetch{
        void onFetch(List<CountryModel.Results> resultsList);
    }

    public static void getCountryData(Context context, IOnCountryFetch iOnCountryFetch) {
        DatabaseHandler  databaseHandler = new DatabaseHandler(context);
        List<CountryModel.Results> resultsList = databaseHandler.getCountryList();
        // Only an empty table triggers the network call; any stored rows are returned as they are.
        if(resultsList.size()==0){
            APIImplementer.getCountryList(context, new Callback<CountryModel>() {
                @Override
                public void onResponse(Call<CountryModel> call, Response<CountryModel> response) {
                    CountryModel countryModel = response.body();
                    if(countryModel!=null){
                        List<CountryModel.Results> resultsList = countryModel.getResults();
                        // Rows are inserted one at a time before the callback, so the next call
                        // reads them from the database.
                        for (int i= 0; i<resultsList.size(); i++){
                             databaseHandler.insertCountry(resultsList.get(i));
                        }
                        iOnCountryFetch.onFetch(resultsList);
                    } else {
                        // An error status or an empty body has no list either.
                        iOnCountryFetch.onFetch(null);
                    }
                }

                @Override
                public void onFailure(Call<CountryModel> call, Throwable t) {
                     // Callers must handle a null list as well; the toast shows the throwable's
                     // message.
                     iOnCountryFetch.onFetch(null);
                    Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            iOnCountryFetch.onFetch(resultsList);
        }


    }
}
