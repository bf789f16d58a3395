/*
 * Hosts the app's main screen: a toolbar, a content area that shows one of six fragments chosen by
 * a shared number, and menus that move between them. The navigation state lives in GlobalData's
 * static CURRENT_FRAGMENT and FRAGMENT_STACK. Menu handlers push the current number, set a new one
 * and call loadFragment, and back presses pop it again. On create, the activity routes
 * notification extras to a fragment or a custom tab, then starts a sync through LoadData if none
 * has finished yet; LoadData downloads the catalogue into the local database. When the sync
 * succeeds, LoadData starts GetGcmId to fetch a push token, and GetGcmId starts RegisterGCM to
 * register it. While isForceUpdate is "true", each resume asks the server whether an update is
 * forced and whether to show a full-screen ad first.
 */
package com.zensavik.tollfreenumbers.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.mit.mitsutils.MitsUtils;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensavik.tollfreenumbers.DBHelper.DatabaseHandler;
import com.zensavik.tollfreenumbers.DBHelper.preferencesProcessor;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.constants.APIConstant;
import com.zensavik.tollfreenumbers.constants.Constant;
import com.zensavik.tollfreenumbers.custom.AppRater;
import com.zensavik.tollfreenumbers.custom.GetResponse;
import com.zensavik.tollfreenumbers.custom.GlobalData;
import com.zensavik.tollfreenumbers.custom.MyUrls;
import com.zensavik.tollfreenumbers.custom.NameValuePair;
import com.zensavik.tollfreenumbers.custom.SessionManager;
import com.zensavik.tollfreenumbers.fragments.AboutUsFragment;
import com.zensavik.tollfreenumbers.fragments.CategoryFragment;
import com.zensavik.tollfreenumbers.fragments.ContactUsFragment;
import com.zensavik.tollfreenumbers.fragments.DetailFragment;
import com.zensavik.tollfreenumbers.fragments.HomeFragment;
import com.zensavik.tollfreenumbers.fragments.NotificationFragment;
import com.zensavik.tollfreenumbers.fragments.SearchFragment;
import com.zensavik.tollfreenumbers.inapppurchase.BillingManager;
import com.zensavik.tollfreenumbers.pojo.Company;
import com.zensavik.tollfreenumbers.pojo.GetAllData;
import com.zensavik.tollfreenumbers.pojo.MyNumber;
import com.zensavik.tollfreenumbers.pojo.Result;
import com.zensavik.tollfreenumbers.utilities.FireBaseUtility;
import com.zensavik.tollfreenumbers.utilities.Utility;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nested AsyncTasks hold this activity through a WeakReference. They read and write its fields
 * directly, so those fields act as state shared between the UI thread and the background work.
 */
public class HomeActivity extends AppCompatActivity {

    private static final String TAG = "HomeAppCompatActivity";
    /**
     * LoadData.onPreExecute creates and shows this dialog, and LoadData.onPostExecute dismisses
     * it.
     */
    ProgressDialog progressDialog;
    Activity activity;
    preferencesProcessor preferences;
    SessionManager sessionManager;
    /**
     * Built once in onCreate. changeLocationDialog sets the button and the items again on each
     * call, so the listeners always belong to the latest call.
     */
    AlertDialog.Builder locationAlertDialog;
    /**
     * Holds the location names shown by changeLocationDialog. The index the user picks is stored
     * under Constant.CURRENTLOACTION and later used to index this array.
     */
    public static String[] countryArr;
    TextView txt_noti_count, txt_title;

    /**
     * Filled from the database by load_search_data after each successful sync.
     */
    public static ArrayList<Company> search_list = new ArrayList<>();
    Toolbar toolbar;
    LinearLayout footer;
    AdView adView;
    private InterstitialAd interstitialAd;

    DatabaseHandler databaseHandler;
    ArrayList<Result> cat_list;

    AppRater appRater;

    SharedPreferences sharedPreferences;

    /**
     * formattedDate is set at the end of onCreate as MM/dd/yyyy, and LoadData saves it as the sync
     * date. strCurrentDate is restored from the session when a sync has already finished.
     */
    public static String time, formattedDate, strCurrentDate;

    BillingManager billingManager;
    /**
     * Product ids handed to BillingManager when the user chooses to remove ads.
     */
    public ArrayList skuList = new ArrayList<>();

    /**
     * Starts empty. GetGcmId's token callback fills it, and RegisterGCM sends it to the server.
     */
    String gcm_reg_id = "";

    /**
     * Both values are compared with equalsIgnoreCase("true"). The "true" default makes the first
     * onResume call TollFreeGeneralAPI.
     */
    private String isForceUpdate = "true", showInterstitialAdFirst = "true";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The builder is created here, so changeLocationDialog works whether it is called from the
        // menu or from the first sync.
        locationAlertDialog = new AlertDialog.Builder(this);
        locationAlertDialog.setTitle("Select Location");
        locationAlertDialog.setCancelable(false);
        activity = this;
        sessionManager = new SessionManager(this);
        preferences = new preferencesProcessor(this);
        appRater = new AppRater(this);
        databaseHandler = new DatabaseHandler(activity);
        // This is the same preferences file that the tasks open by name to store the last sync
        // time, the push token and the server id.
        sharedPreferences = getSharedPreferences(GlobalData.User_Prefrence, MODE_PRIVATE);
        // Starts loading the interstitial now, so it may already be loaded when TollFreeGeneralAPI
        // decides to show it.
        prepareAd();
        toolbar = findViewById(R.id.toolbar);
        txt_title = toolbar.findViewById(R.id.title);
        setSupportActionBar(toolbar);
        footer = findViewById(R.id.footer);
        txt_noti_count = findViewById(R.id.txt_noti);


        MobileAds.initialize(this);
        Utility.prepareInterstitialAd(this, sessionManager);
        // Wraps the title in a white font tag. Passing false shows the logo instead of a back
        // arrow.
        setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + getString(R.string.home_title) + "</font>"), false);

        cat_list = new ArrayList<>();
        // Pushes the current fragment number twice, so the back stack starts with two entries
        // below anything loadFragment adds.
        GlobalData.FRAGMENT_STACK.push(GlobalData.CURRENT_FRAGMENT);
        GlobalData.FRAGMENT_STACK.push(GlobalData.CURRENT_FRAGMENT);

        // A "set" extra opens the notifications screen (6). The previous number is pushed first so
        // that back returns to it.
        if (getIntent() != null && getIntent().hasExtra("set")) {
            GlobalData.FRAGMENT_STACK.push(GlobalData.CURRENT_FRAGMENT);
            GlobalData.CURRENT_FRAGMENT = 6;
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            // "appStatus" marks an intent that came from a tapped notification. Stack entries are
            // popped before routing.
            if (getIntent().hasExtra("appStatus")) {
                if (getIntent().hasExtra("appStatus")) {
                    for (int i = 0; i < GlobalData.FRAGMENT_STACK.size(); i++) {
                        GlobalData.FRAGMENT_STACK.pop();
                    }
                }
                // A "url" extra shows the current fragment and then opens the link in a custom tab
                // on top of it.
                if (getIntent().hasExtra("url")) {
                    loadFragment();
                    Utility.openCustomTabs(this, getIntent().getStringExtra("url"));
                } else if (getIntent().hasExtra("fragment")) {
                    // Integer.parseInt throws NumberFormatException for a missing or non-numeric
                    // "fragment" value, and this branch does not catch it.
                    GlobalData.CURRENT_FRAGMENT = Integer.parseInt(getIntent().getStringExtra("fragment"));

                    Bundle dataFromFCM = new Bundle();
                    // Every extra is copied as a string. Bundle.getString returns null for an
                    // extra stored under another type.
                    for (String key : getIntent().getExtras().keySet()) {
                        dataFromFCM.putString(key, getIntent().getExtras().getString(key));
                    }

                    // The Bundle overload commits a transaction only for 2 (detail). Any other
                    // number leaves the container empty for this launch.
                    loadFragment(dataFromFCM);
                } else {
                    loadFragment();
                    // Returns early, so the sync, the last-sync stamp, the permission check and
                    // the formattedDate setup all wait for the next launch.
                    return;
                }
            } else if (getIntent().hasExtra("android_activity_data")) {
                try {
                    JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("android_activity_data"));
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // The url case looks only at the first pair's key and opens that same
                        // pair's value.
                        if (jsonObject.getString("key").equalsIgnoreCase("url")) {
                            loadFragment();
                            Utility.openCustomTabs(this, jsonArray.getJSONObject(0).getString("value"));
                        } else {
                            Bundle dataFromFCM = new Bundle();
                            // Every pair becomes a string argument, and a later duplicate key
                            // overwrites an earlier one.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                dataFromFCM.putString(jsonArray.getJSONObject(i).getString("key"), jsonArray.getJSONObject(i).getString("value"));
                            }

                            if (dataFromFCM.containsKey("fragment")) {
                                GlobalData.CURRENT_FRAGMENT = Integer.parseInt(dataFromFCM.getString("fragment"));
                                if (dataFromFCM.containsKey("appStatus")) {
                                    for (int i = 0; i < GlobalData.FRAGMENT_STACK.size(); i++) {
                                        GlobalData.FRAGMENT_STACK.pop();
                                    }
                                }
                                loadFragment(dataFromFCM);
                            } else {
                                // Returns early for the same reason as the appStatus branch above:
                                // the rest of onCreate is skipped.
                                loadFragment();
                                return;
                            }
                        }
                    } else {
                        // An empty array simply shows the current fragment.
                        loadFragment();
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                    loadFragment();
                }
            } else {
                // Other extras, such as "set" for the notifications, show CURRENT_FRAGMENT.
                loadFragment();
            }
        } else {
            loadFragment();
        }

        // Runs only on launches that did not return early above.
        load_sync_data();

        // Stamps the first launch. LoadData overwrites this value after each successful sync.
        Long tsLong = sharedPreferences.getLong("last_sync_date", 0);
        if (tsLong == 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("last_sync_date", System.currentTimeMillis());
            editor.apply();
        }
        long currentDate = System.currentTimeMillis();

        long timeToMatch = TimeUnit.DAYS.toMillis(15);

        //Permission Check
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
            } else {
                Log.v("TAG", "Permission is revoked");
                // Request code 1. The result is handled by onRequestPermissionsResult, which
                // passes it on to the visible fragment.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else { //permission is automatically granted
            Log.v("TAG", "Permission is granted");
        }

        Calendar c = Calendar.getInstance();
        System.out.println("Current time =&gt; " + c.getTime());

        // Uses the device's default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        formattedDate = df.format(c.getTime());

    }

    private void prepareAd() {
        // The ad unit id comes from the value LoadData stored from the server, with the string
        // resource as the fallback until a sync has succeeded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId((sessionManager.getFullScreen() != null) ? sessionManager.getFullScreen() : getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A positive count shows the badge with that number. Zero or a negative count hides the badge
     * and removes its space.
     */
    public void showNotification(int count) {
        if (count > 0) {
            txt_noti_count.setVisibility(View.VISIBLE);
            txt_noti_count.setText(count + "");
        } else {
            txt_noti_count.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for two flags: whether an update is forced, and whether the interstitial
     * should be shown first. It stores both on the activity and acts on them on the UI thread.
     */
    private static class TollFreeGeneralAPI extends AsyncTask<Void, Void, Void> {

        private final WeakReference<HomeActivity> homeAct;
        /**
         * Set only after both flags have been parsed, so a network or parse failure skips the
         * update screen.
         */
        private boolean answered;

        TollFreeGeneralAPI(HomeActivity context) {
            homeAct = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String json;
            // The POST body holds the API mode and the app version string. MitsUtils returns null
            // on failure, and then both flags keep their previous values.
            HashMap map = new HashMap();
            map.put(APIConstant.MODE, "general_api");
            map.put(APIConstant.APP_VERSION, "19.4.0");
            json = MitsUtils.readJSONServiceUsingPOST(MyUrls.tollfree_webservice, map);
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only the first element of "results" is read. A missing key throws, is
                    // recorded, and leaves answered false.
                    JSONArray jsonArray = jsonObject.getJSONArray("results");
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    // Written from the background thread. onPostExecute runs after doInBackground,
                    // so it sees these values on the UI thread.
                    homeAct.get().isForceUpdate = jsonObject1.getString("force_update_required");
                    homeAct.get().showInterstitialAdFirst = jsonObject1.getString("showInterstitialAdFirst");
                    answered = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Only the server's "true" opens AppUpdateActivity; a failed request leaves isForceUpdate
            // at "true", so the next onResume asks again. A server value other than "true" also
            // stops onResume from calling the API again.
            if (answered && homeAct.get().isForceUpdate.equalsIgnoreCase("true")) {
                homeAct.get().startActivity(new Intent(homeAct.get(), AppUpdateActivity.class));
            }

            if (homeAct.get().showInterstitialAdFirst.equalsIgnoreCase("true")) {

                // The listener shows the ad only if the ad finishes loading after this point and
                // the user has not bought ad removal.
                homeAct.get().interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (homeAct.get().interstitialAd.isLoaded() && !Constant.isPurchased) {
                            homeAct.get().interstitialAd.show();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    /**
     * Lets the user pick a location. The dialog cannot be cancelled, either by back or by an
     * outside touch, so it closes only through OK.
     */
    public void changeLocationDialog() {

        locationAlertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On the first run, OK also starts the catalogue download. The flag is
                        // cleared right after, so later location changes only reload the
                        // categories.
                        if (preferencesProcessor.getBool(Constant.ISFIRSTTIMEAPP)) {
                            new LoadData(HomeActivity.this).execute();
                        }
                        preferencesProcessor.setBool(Constant.ISFIRSTTIMEAPP, false);
                        // Reads the index stored by the item listener and loads that country's
                        // categories from the database into CategoryFragment.list. countryArr must
                        // already hold names for this index.
                        CategoryFragment.list = databaseHandler.getDataAllCategory(countryArr[preferencesProcessor.getInt(Constant.CURRENTLOACTION)]);
                        loadFragment();

                    }
                });
        // Preselects the saved index, so reopening the dialog shows the last choice.
        int selectedItem = preferencesProcessor.getInt(Constant.CURRENTLOACTION);
        locationAlertDialog.setSingleChoiceItems(countryArr, selectedItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Saves the tapped index at once, so OK reads the latest selection.
                        for (int j = 0; j < countryArr.length; j++) {
                            preferencesProcessor.setInt(Constant.CURRENTLOACTION, which);
                        }

                    }
                });

        AlertDialog alertDialog = locationAlertDialog.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionChangeLoaction:
                changeLocationDialog();

                break;
            case R.id.action_search:
                GlobalData.FRAGMENT_STACK.push(GlobalData.CURRENT_FRAGMENT);
                GlobalData.CURRENT_FRAGMENT = 3;
                loadFragment();
                // Handled here, so the fragments' own search handlers don't push a second time.
                return true;
            case R.id.action_menu:
                GlobalData.FRAGMENT_STACK.push(GlobalData.CURRENT_FRAGMENT);
                GlobalData.CURRENT_FRAGMENT = 4;
                loadFragment();
                break;
                // The toolbar's up arrow behaves exactly like the system back button.
                case android.R.id.home:
                    handleBackPress();
                break;

            case R.id.action_rate_us:
                appRater.rate_us(false);
                break;
            case R.id.action_removeads:
                // Starts the purchase flow through BillingManager only when nothing has been
                // bought yet; otherwise it shows a toast.
                if(!Constant.isPurchased) {
                    skuList.add("tollfreeandcustomercarenoads");
                    billingManager = new BillingManager(this, skuList);
                }else {
                    Toast.makeText(this, "you have already purchased this item", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_contact:
                GlobalData.FRAGMENT_STACK.push(GlobalData.CURRENT_FRAGMENT);
                GlobalData.CURRENT_FRAGMENT = 5;
                loadFragment();
                break;
            case R.id.action_update:
                GlobalData.loadPlayStore(this, getPackageName());
                break;
            case R.id.action_more:
                startActivity(new Intent(this, AppListActivity.class));
                break;
            case R.id.action_share:
                // Shares the app's store link as plain text through a chooser.
                String link = "Download Toll Free & Customer Care No: "+"https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, link);
                share.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
                startActivity(Intent.createChooser(share, ""));
                break;
        }
        return false;
    }

    /**
     * Uses GlobalData.CURRENT_FRAGMENT: 1 is home, 2 detail, 3 search, 4 about, 5 contact and 6
     * notifications. Any other value commits no transaction and leaves the current content in place.
     */
    public void loadFragment() {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Pads the stack with home while it holds fewer than three entries. For example, with 2
        // entries and CURRENT_FRAGMENT = 3, 1 is pushed (size 3) before search is shown; with
        // CURRENT_FRAGMENT = 1, nothing is pushed.
        if (GlobalData.FRAGMENT_STACK.size() < 3) {
            if (GlobalData.CURRENT_FRAGMENT != 1)
                GlobalData.FRAGMENT_STACK.push(1);
        }
        // The footer is hidden for every fragment.
        footer.setVisibility(View.GONE);
        switch (GlobalData.CURRENT_FRAGMENT) {
            case 1:
                fragmentTransaction.replace(R.id.contentHome, new HomeFragment());
                fragmentTransaction.commit();
                break;

            case 3:
                footer.setVisibility(View.GONE);
                fragmentTransaction.replace(R.id.contentHome, new SearchFragment());
                fragmentTransaction.commit();
                break;
            case 4:
                fragmentTransaction.replace(R.id.contentHome, new AboutUsFragment());
                fragmentTransaction.commit();
                break;
            case 5:
                fragmentTransaction.replace(R.id.contentHome, new ContactUsFragment());
                fragmentTransaction.commit();
                break;
            case 2:
                fragmentTransaction.replace(R.id.contentHome, new DetailFragment());
                fragmentTransaction.commit();
                break;
            case 6:
                fragmentTransaction.replace(R.id.contentHome, new NotificationFragment());
                fragmentTransaction.commit();
                break;

        }
    }

    /**
     * Shows the detail screen with the given arguments when CURRENT_FRAGMENT is 2. It pushes home
     * whenever the stack holds fewer than three entries, whatever the current number is.
     */
    public void loadFragment(Bundle bundle) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (GlobalData.FRAGMENT_STACK.size() < 3) {
            GlobalData.FRAGMENT_STACK.push(1);
        }

        switch (GlobalData.CURRENT_FRAGMENT) {
            case 2:
                DetailFragment detailFragment = new DetailFragment();
                detailFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.contentHome, detailFragment);
                fragmentTransaction.commit();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Pops the previous number and shows it. Tracing two presses with stack [x, 1]: the first pops
     * 1 into CURRENT_FRAGMENT, leaving size 1, so only the toast appears. The second pops x,
     * leaving size 0, so the activity finishes.
     */
    private void handleBackPress() {
        if (GlobalData.FRAGMENT_STACK.size() > 0) {
            GlobalData.CURRENT_FRAGMENT = GlobalData.FRAGMENT_STACK.pop();
        }
        if (GlobalData.CURRENT_FRAGMENT == 1 && GlobalData.FRAGMENT_STACK.size() == 1) {
            Toast.makeText(this, "Press Again to Exit", Toast.LENGTH_SHORT).show();
        } else {
            if (GlobalData.FRAGMENT_STACK.size() > 0) {
                loadFragment();
            } else {
                finish();
            }
        }
    }

    /**
     * Handles the notification and "more" views. "more" opens a popup whose items mirror the
     * toolbar menu.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_notify:
                GlobalData.FRAGMENT_STACK.push(GlobalData.CURRENT_FRAGMENT);
                GlobalData.CURRENT_FRAGMENT = 6;
                loadFragment();
                break;
            case R.id.lay_more:
                PopupMenu popupMenu = new PopupMenu(this, v);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                // The "rate_us" preference, once true, hides the rate item.
                boolean isRateUs = sharedPreferences.getBoolean("rate_us", false);
                if (isRateUs) {
                    popupMenu.getMenu().findItem(R.id.rate_us).setVisible(false);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.about_us:
                                GlobalData.FRAGMENT_STACK.push(GlobalData.CURRENT_FRAGMENT);
                                GlobalData.CURRENT_FRAGMENT = 4;
                                loadFragment();
                                break;
                            case R.id.contact_us:
                                GlobalData.FRAGMENT_STACK.push(GlobalData.CURRENT_FRAGMENT);
                                GlobalData.CURRENT_FRAGMENT = 5;
                                loadFragment();
                                break;
                            case R.id.share_app:
                                String link = "Download Toll Free & Customer Care No: "+"https://play.google.com/store/apps/details?id=" + getPackageName();
                                Intent share = new Intent();
                                share.setAction(Intent.ACTION_SEND);
                                share.setType("text/plain");
                                share.putExtra(Intent.EXTRA_TEXT, link);
                                // Unlike the toolbar share, this sends the intent without a
                                // chooser and without a subject.
                                startActivity(share);
                                break;
                            case R.id.rate_us:
                                appRater.rate_us(false);
                                break;
                            case R.id.update_app:
                                GlobalData.loadPlayStore(HomeActivity.this, getPackageName());
                                break;
                            case R.id.more_app:
                                // Opens the store page for a fixed package id rather than this
                                // app's.
                                GlobalData.loadPlayStore(HomeActivity.this, "zensavik.todolist");
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.show();
                break;
        }
    }

    //JSON Data
    private void load_sync_data() {

        // A login flag that is null, "" or "2" means no sync has finished yet. LoadData sets it to
        // "1" only when the sync succeeds, so a later launch fetches again after a failed one.
        if (sessionManager.IsUserLoginOrNot() == null || sessionManager.IsUserLoginOrNot().equals("") || sessionManager.IsUserLoginOrNot().equals("2")) {
            // Marks the sync as pending before the network check, so an offline launch leaves it
            // pending for the next launch.
            sessionManager.setIsUserLoginOrNot("2");
            if (GlobalData.isNetworkAvailable(HomeActivity.this)) {
                // On the first run, the location dialog comes first, and its OK button starts
                // LoadData.
                if (preferencesProcessor.getBool(Constant.ISFIRSTTIMEAPP)) {
                    changeLocationDialog();
                } else {
                    new LoadData(HomeActivity.this).execute();
                }
            } else {
                Toast.makeText(HomeActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The sync has already finished: the saved sync date is restored, and the flag is
            // written back as "1".
            strCurrentDate = sessionManager.getDate();
            sessionManager.setIsUserLoginOrNot("1");
        }
    }

    /**
     * true shows a back arrow and no logo. false shows the logo and removes the navigation icon
     * and the up affordance.
     */
    public void setTitle(Spanned title, boolean isBack) {
        getSupportActionBar().setTitle(title);
        if (isBack) {
            toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
            getSupportActionBar().setLogo(null);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setLogo(R.drawable.my_logo);
            toolbar.setNavigationIcon(null);
        }
    }

    /**
     * Downloads the full catalogue and writes it to the local database as categories, then
     * companies, then numbers. It returns true only if the parse produced an object and no insert
     * threw.
     */
    private static class LoadData extends AsyncTask<Void, Integer, Boolean> {

        private final WeakReference<HomeActivity> homeAct;

        LoadData(HomeActivity context) {
            homeAct = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            // Shows a modal progress dialog for the whole download.
            homeAct.get().progressDialog = new ProgressDialog(homeAct.get());
            homeAct.get().progressDialog.setMessage("Processing........");
            homeAct.get().progressDialog.setCanceledOnTouchOutside(false);
            homeAct.get().progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {
                // The GET request sends an empty parameter string.
                String json = GetResponse.exeGetRequest(MyUrls.web_url, "");

                DatabaseHandler dbh = new DatabaseHandler(homeAct.get());

                // Jackson maps the response straight onto GetAllData. Unknown fields or a null
                // response throw, and the generic catch turns that into false.
                JsonParser parser = new JsonFactory().createParser(json);
                GetAllData arr = new ObjectMapper().readValue(parser, GetAllData.class);
                if (arr != null) {
                    // Saves the ad unit ids from the server. prepareAd reads the full-screen id
                    // the next time the activity is created.
                    homeAct.get().sessionManager.setBannerAd(arr.getBanner_home());
                    homeAct.get().sessionManager.setFullScreen(arr.getFull_screen());
                    homeAct.get().cat_list = (ArrayList) arr.getResults();
                    // Nested walk over the results: each category is inserted, then each of its
                    // companies keyed by the category id, then each company number keyed by the
                    // company id.
                    for (int i = 0; i < homeAct.get().cat_list.size(); i++) {

                        Result catHolder = homeAct.get().cat_list.get(i);
                        dbh.insert_category(catHolder);
                        ArrayList<Company> comArr = (ArrayList<Company>) catHolder.getCompany();

                        for (int j = 0; j < comArr.size(); j++) {

                            Company comHolder = comArr.get(j);
                            dbh.insert_company(comHolder, catHolder.getCatId());

                            ArrayList<MyNumber> noArr = (ArrayList<MyNumber>) comHolder.getNumber();

                            for (int k = 0; k < noArr.size(); k++) {
                                dbh.insert_company_no(noArr.get(k), comHolder.getComId());
                            }
                        }
                    }

                    return true;
                }
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception-load-1", e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("Exception--load-2", e.toString());
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean response) {
            {
                // The dialog is dismissed whether the download succeeded or failed.
                if (homeAct.get().progressDialog.isShowing()) {
                    homeAct.get().progressDialog.dismiss();
                }

                // On success it marks the sync as done (see load_sync_data), records the sync time
                // and date, reloads search_list from the database, shows home and then starts the
                // push-token fetch.
                if (response) {
                    homeAct.get().sessionManager.setIsUserLoginOrNot("1");
                    SharedPreferences.Editor editor = homeAct.get().sharedPreferences.edit();
                    editor.putLong("last_sync_date", System.currentTimeMillis());
                    editor.apply();
                    homeAct.get().sessionManager.setDate(HomeActivity.formattedDate);
                    homeAct.get().load_search_data();
                    if (GlobalData.CURRENT_FRAGMENT == 1) {
                        homeAct.get().loadFragment();
                    } else {
                        GlobalData.CURRENT_FRAGMENT = 1;
                        homeAct.get().loadFragment();
                    }
                    new GetGcmId(homeAct.get()).execute();
                }
            }
        }
    }

    /**
     * Polls for the push token. Each attempt requests it and waits 10 seconds for the callback.
     * When a token arrives, it is saved, and RegisterGCM is then started.
     */
    private static class GetGcmId extends AsyncTask<String, Void, String> {

        boolean stopFetching = false;
        int noOfAttempts = 0;
        /**
         * Because the counter is incremented before the check, the loop stops after the sixth
         * attempt (6 > 5), which is at most about 60 seconds of sleeping.
         */
        int noOfAttemptsAllowed = 5;
        private final WeakReference<HomeActivity> homeAct;

        public GetGcmId(HomeActivity context) {
            homeAct = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Opens the same preferences file that the activity uses.
            SharedPreferences.Editor editor = homeAct.get().getSharedPreferences(GlobalData.User_Prefrence, MODE_PRIVATE).edit();
            while (!stopFetching) {
                noOfAttempts++;
                try {
                    // The callback can arrive on another thread after this call returns. The sleep
                    // gives it time to set gcm_reg_id before the check below.
                    FireBaseUtility.getFireBaseDeviceId(new FireBaseUtility.IOnDeviceIdListener() {
                        @Override
                        public void onFetch(String token) {
                            homeAct.get().gcm_reg_id = token;
                        }
                    });
                    Thread.sleep(10000);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

                // Stops as soon as a non-empty token is present, or after six attempts with no
                // token.
                if (!TextUtils.isEmpty(homeAct.get().gcm_reg_id) || noOfAttempts > noOfAttemptsAllowed) {
                    stopFetching = true;
                }
                // Saves the token under "GCMRegisterId" whenever one is present.
                if (homeAct.get().gcm_reg_id != null && !homeAct.get().gcm_reg_id.isEmpty()) {
                    editor.putString("GCMRegisterId", homeAct.get().gcm_reg_id);
                    editor.apply();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String msg) {

            // Registration starts only if a token was obtained and the network is up.
            if (homeAct.get().gcm_reg_id.length() > 0) {
                if (GlobalData.isNetworkAvailable(homeAct.get())) {
                    new RegisterGCM(homeAct.get()).execute();
                }
            }

        }
    }

    /**
     * Replaces the static search_list with companies read from the database.
     */
    private void load_search_data() {
        DatabaseHandler dbh = new DatabaseHandler(this);
        search_list = dbh.getSearchCompany();
    }

    /**
     * Sends the push token to the registration URL. On a "1" success, it saves the returned server
     * id under "DevId".
     */
    private static class RegisterGCM extends AsyncTask<Void, Void, String> {

        ArrayList<NameValuePair> nameValuePairs;
        private final WeakReference<HomeActivity> homeAct;

        RegisterGCM(HomeActivity context) {
            homeAct = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            // Built on the UI thread, before the request, from the token GetGcmId obtained.
            nameValuePairs = new ArrayList<>();
            NameValuePair nameValuePair = new NameValuePair("device_id", homeAct.get().gcm_reg_id);
            nameValuePairs.add(nameValuePair);
            NameValuePair nameValuePair1 = new NameValuePair("user", "zensavik");
            nameValuePairs.add(nameValuePair1);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String urlName = MyUrls.reg_gcm_url;

                String json = GetResponse.execPostScript(urlName, nameValuePairs);

                return json;

            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception-reg-1", e.toString());
                e.printStackTrace();

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            // Any failure returns an empty string. onPostExecute then fails to parse it, records
            // the JSONException, and stores nothing.
            return "";
        }

        @Override
        protected void onPostExecute(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Any "success" value other than "1" shows a server error toast.
                if (jsonObject.getString("success").equals("1")) {
                    String serverId = jsonObject.getString("server_id");
                    SharedPreferences.Editor editor = homeAct.get().getSharedPreferences(GlobalData.User_Prefrence, MODE_PRIVATE).edit();
                    editor.putString("DevId", serverId);
                    editor.apply();

                } else {
                    Toast.makeText(homeAct.get(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception-reg-2", e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries the server on every resume until a reply carries a force_update_required
        // value other than "true".
        if (isForceUpdate.equalsIgnoreCase("true")) {
            new TollFreeGeneralAPI(this).execute();
        }

        appRater.rate_us(true);

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    /** Called before the Activity is destroyed. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the fragment currently in contentHome. If the container is
        // empty, nothing handles them.
        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.contentHome);
        if (frg != null) {
            frg.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
