/*
 * Lists categories for the country chosen in preferences, first from the local database and then,
 * for a logged-in user with network, after a background task has downloaded the whole catalogue
 * and stored its categories, companies and numbers. The list and the saved scroll state are
 * static, so they outlive one fragment instance and the task can replace the list. A tap saves the
 * scroll state, pushes the current screen id onto the shared GlobalData stack, sets the current id
 * to 2 and asks HomeActivity to open that category; the search action does the same with id 3.
 */
package com.zensavik.tollfreenumbers.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensavik.tollfreenumbers.DBHelper.DatabaseHandler;
import com.zensavik.tollfreenumbers.DBHelper.preferencesProcessor;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.activities.HomeActivity;
import com.zensavik.tollfreenumbers.adapter.CategoryAdapter;
import com.zensavik.tollfreenumbers.constants.Constant;
import com.zensavik.tollfreenumbers.custom.GetResponse;
import com.zensavik.tollfreenumbers.custom.GlobalData;
import com.zensavik.tollfreenumbers.custom.MyUrls;
import com.zensavik.tollfreenumbers.custom.SessionManager;
import com.zensavik.tollfreenumbers.pojo.Company;
import com.zensavik.tollfreenumbers.pojo.GetAllData;
import com.zensavik.tollfreenumbers.pojo.MyNumber;
import com.zensavik.tollfreenumbers.pojo.Result;
import com.zensavik.tollfreenumbers.utilities.Utility;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CategoryFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Shared with the click handlers, which index it by adapter position, and replaced by LoadData
     * after a download, so positions must refer to the list the adapter was built on.
     */
    public static ArrayList<Result> list;
    public static ArrayList<Company> search_list = new ArrayList<>();
    private CategoryAdapter adapter;

    /**
     * The HomeActivity this instance is attached to.
     */
    private HomeActivity parentActivity;

    private LinearLayout llFragmentCategoryAdView;

    private String strStartDate, newDate;

    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;

    private SessionManager sessionManager;

    /**
     * Scroll state of the layout manager, saved on each tap; being static, it is restored when a
     * new instance is created on return.
     */
    public static Parcelable parcelable;

    private DatabaseHandler databaseHandler;

    public CategoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_category, container, false);

        setHasOptionsMenu(true);
        recyclerView = v.findViewById(R.id.rv_category);
        // parentActivity is already set here because onAttach runs before onCreateView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(parentActivity, LinearLayoutManager.VERTICAL, false);
        llFragmentCategoryAdView = v.findViewById(R.id.llFragmentCategoryAdView);
        recyclerView.setLayoutManager(linearLayoutManager);

        databaseHandler = new DatabaseHandler(parentActivity);

        sessionManager = new SessionManager(parentActivity);

        Utility.setBannerAd(v.getContext(), llFragmentCategoryAdView, sessionManager);

        // Starts empty so that a failing database read below still hands the adapter a list rather
        // than null.
        list = new ArrayList<>();
        try {
            // The stored integer indexes HomeActivity.countryArr; an index out of range throws and
            // is caught below, leaving the empty list.
            list = databaseHandler.getDataAllCategory(HomeActivity.countryArr[preferencesProcessor.getInt(Constant.CURRENTLOACTION)]);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        adapter = new CategoryAdapter(parentActivity, list, new CategoryAdapter.IOnCategoryItemClick() {
            @Override
            public void onClick(int position) {

                //save last position
                parcelable = recyclerView.getLayoutManager().onSaveInstanceState();


                // The previous screen id is pushed before switching to 2 so that going back can
                // pop it.
                GlobalData.FRAGMENT_STACK.push(GlobalData.CURRENT_FRAGMENT);
                GlobalData.CURRENT_FRAGMENT = 2;
                Bundle bundle = new Bundle();
                bundle.putString("cat_id", list.get(position).getCatId());
                bundle.putString("banner", sessionManager.getBannerAd());
                bundle.putString("cat_name", list.get(position).getCatName());
                parentActivity.loadFragment(bundle);
            }
        });
        recyclerView.setAdapter(adapter);

        // Brings back the position saved by the last tap, even one saved by an earlier instance.
        if (parcelable != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
        }


        Calendar cal = Calendar.getInstance();
        System.out.println("Current time =&gt; " + cal.getTime());

        // Stores today in month/day/year form in the session; a started download below overwrites
        // it with newDate.
        HomeActivity.formattedDate = new SimpleDateFormat("MM/dd/yyyy").format(cal.getTime());
        sessionManager.setDate(HomeActivity.formattedDate);

        strStartDate = "19/10/2018";


        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Calendar calendarCurrent = Calendar.getInstance();
        try {
            // SimpleDateFormat is lenient by default, so a month field above 12 rolls over into
            // later years instead of raising ParseException.
            calendarCurrent.setTime(sdf.parse(strStartDate));
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        cal.add(Calendar.DATE, 7);
        newDate = sdf.format(calendarCurrent.getTime());

        // Only the exact string "1" counts as logged in; any other value skips the download.
        if (sessionManager.IsUserLoginOrNot().equals("1")) {
            if (GlobalData.isNetworkAvailable(parentActivity)) {
                new LoadData(this).execute();
                // Runs as soon as the task is started, not when it finishes, so the date is stored
                // even if the download fails.
                sessionManager.setDate(newDate);
            }

        }


        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivity = (HomeActivity) context;
    }

    /**
     * Rebuilds the adapter over the static list that LoadData has just replaced, with the same tap
     * behaviour as the one in onCreateView, and attaches it.
     */
    private void DataSetToAdapter() {

        adapter = new CategoryAdapter(parentActivity, list, new CategoryAdapter.IOnCategoryItemClick() {
            @Override
            public void onClick(int position) {


                //save last position
                parcelable = recyclerView.getLayoutManager().onSaveInstanceState();


                GlobalData.FRAGMENT_STACK.push(GlobalData.CURRENT_FRAGMENT);

                GlobalData.CURRENT_FRAGMENT = 2;
                Bundle bundle = new Bundle();
                bundle.putString("cat_id", list.get(position).getCatId());
                bundle.putString("banner", sessionManager.getBannerAd());
                bundle.putString("cat_name", list.get(position).getCatName());
                parentActivity.loadFragment(bundle);


            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        if (id == R.id.action_search) {


            GlobalData.FRAGMENT_STACK.push(GlobalData.CURRENT_FRAGMENT);

            GlobalData.CURRENT_FRAGMENT = 3;
            parentActivity.loadFragment();
        }
        // Returns true for every item, so no selection is passed on to other handlers once it
        // reaches here.
        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private void load_search_data() {
    }

    /**
     * Holds the fragment only weakly so a running download does not keep a closed fragment in
     * memory; each step reads it through get().
     */
    private static class LoadData extends AsyncTask<Void, Integer, Boolean> {
        ArrayList<Result> cat_list;
        ArrayList<Company> companies;
        ArrayList<Company> fav_list;
        ArrayList<MyNumber> numbers;
        private WeakReference<CategoryFragment> categoryFrag;

        LoadData(CategoryFragment context) {
            categoryFrag = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            fav_list = new ArrayList<>();
            cat_list = new ArrayList<>();
            companies = new ArrayList<>();
            numbers = new ArrayList<>();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result = false;
            try {
                String stringResponse = GetResponse.exeGetRequest(MyUrls.web_url, "");
                // Favourites are read before the response is parsed so they can be matched against
                // every downloaded company; if the fragment is gone, get() yields null and the
                // resulting exception ends the task with false.
                fav_list = categoryFrag.get().databaseHandler.getFav();

                JsonFactory f = new JsonFactory();
                JsonParser jp = f.createParser(stringResponse);
                // Jackson maps the whole response into GetAllData; malformed JSON throws and is
                // caught below.
                GetAllData getAllData = new ObjectMapper().readValue(jp, GetAllData.class);

                if (getAllData != null) {
                    // The server's counter serves as the progress denominator: with a total of 200
                    // and 50 numbers stored, 25 is published.
                    int total = getAllData.getCounter();
                    int one = 0;
                    // Ad settings from the response are stored in the session before any rows are
                    // written.
                    categoryFrag.get().sessionManager.setBannerAd(getAllData.getBanner_home());
                    categoryFrag.get().sessionManager.setFullScreen(getAllData.getFull_screen());
                    cat_list = (ArrayList<Result>) getAllData.getResults();



                    for (int i = 0; i < cat_list.size(); i++) {
                        Result category = cat_list.get(i);

                        // Parent rows go in first: each category before its companies, each
                        // company before its numbers, keyed by the parent's id.
                        categoryFrag.get().databaseHandler.insert_category(category);
                        companies = (ArrayList<Company>) category.getCompany();
                        for (int j = 0; j < companies.size(); j++) {
                            Company company = companies.get(j);

                            // A company is marked when any saved favourite has its id, whatever the
                            // order of the response.
                            for (Company fav : fav_list) {
                                if (fav.getComId().equals(company.getComId())) {
                                    company.setIsFav(1);
                                }
                            }

                            categoryFrag.get().databaseHandler.insert_company(company, category.getCatId());

                            numbers = (ArrayList<MyNumber>) company.getNumber();

                            for (int d = 0; d < numbers.size(); d++) {
                                // Counts numbers across all categories and companies, not per
                                // company, so progress grows steadily.
                                one++;
                                MyNumber number = numbers.get(d);

                                categoryFrag.get().databaseHandler.insert_company_no(number, company.getComId());

                            }

                            publishProgress((one * 100) / total);
                        }
                    }

                    // True only when parsing and every insert finished without an exception.
                    result = true;
                } else {
                    Log.e("jdoe", "server not respoding");
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);

            }
            return result;
        }


        @Override
        protected void onPostExecute(Boolean result) {

            // The reference is weak: a fragment left and collected meanwhile has no list to refresh.
            CategoryFragment fragment = categoryFrag.get();
            if (result && fragment != null) {
                // Reads back from the database rather than using cat_list, so the screen shows
                // only the current country's categories.
                CategoryFragment.list = fragment.databaseHandler.getDataAllCategory(HomeActivity.countryArr[preferencesProcessor.getInt(Constant.CURRENTLOACTION)]);

                fragment.load_search_data();


                // Detaching first makes the RecyclerView drop its old views before the new adapter
                // is attached.
                fragment.recyclerView.setAdapter(null);
                fragment.DataSetToAdapter();
            }


        }
    }
}
