/*
 * Runs at launch. With network available it fetches the country list and stores the names,
 * followed by "Other", in HomeActivity.countryArr. It then shows a full-screen splash layout and
 * creates a BillingManager. After 3 seconds it opens HomeActivity, forwarding any launch extras,
 * and finishes. The country fetch is not awaited, so the timer fires whether or not countryArr has
 * been filled.
 */
package com.zensavik.tollfreenumbers.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zensavik.tollfreenumbers.DBHelper.DatabaseHandler;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.custom.CountryData;
import com.zensavik.tollfreenumbers.custom.GlobalData;
import com.zensavik.tollfreenumbers.inapppurchase.BillingManager;
import com.zensavik.tollfreenumbers.pojo.Company;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    /**
     * Shared static list, replaced as a whole by load_search_data with
     * DatabaseHandler.getSearchCompany().
     */
    public static ArrayList<Company> search_list = new ArrayList<>();

    /**
     * Preference Name
     **/
    public static String User_Prefrence = "MyPrefrence";

    Activity activity;
    String gcm_reg_id = "";
    private BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without network only a toast appears, and countryArr is not written here.
        if (GlobalData.isNetworkAvailable(SplashActivity.this)) {
            LoadLocationDialog(SplashActivity.this);
        } else {
            Toast.makeText(SplashActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        /** Removed Title Bar**/
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /** Set Full Screen**/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The no-title feature and fullscreen flags are set above this call, because
        // requestWindowFeature must come before content is added.
        setContentView(R.layout.activity_splash);

        activity = this;

        /**
         * Its use to initialize inApp Billing
         */
        billingManager = new BillingManager(SplashActivity.this, null);

        // The no-argument Handler posts to this thread's looper, so the navigation runs on the
        // main thread after 3000 ms.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            // The extras this screen was launched with are passed on to HomeActivity.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            finish();
        }, 3000);
    }

    /**
     * load all data for search from local database
     */
    private void load_search_data() {
        DatabaseHandler db = new DatabaseHandler(this);
        search_list = db.getSearchCompany();
    }

    public void LoadLocationDialog(Context mContext) {
        CountryData.getCountryData(mContext, countries -> {
            // A failed fetch (null) offers "Other" alone.
            if (countries == null) {
                countries = new ArrayList<>();
            }
            List<String> country_list = new ArrayList<String>();
            // For example, countries India and USA give ["India", "USA", "Other"]. Adding at index
            // countries.size() equals appending, because both lists have the same length at that
            // point.
            for (int i = 0; i < countries.size(); i++) {
                country_list.add(countries.get(i).getName());
            }
            country_list.add(countries.size(), "Other");
            HomeActivity.countryArr = new String[country_list.size()];
            // toArray fills the presized array and returns it, so countryArr ends up holding every
            // name.
            HomeActivity.countryArr = country_list.toArray(HomeActivity.countryArr);
        });
    }
}
