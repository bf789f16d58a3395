/*
 * Lists searchable companies and filters them from a SearchView in the action bar. When the view
 * is created, it loads every searchable company from the database and pre-filters the adapter by
 * random single letters until one letter gives rows, so the screen opens with some results. The
 * options menu hides the plain search button, shows and expands the search view, and passes each
 * non-empty text change or submitted query to the adapter. Collapsing the view pops the previous
 * fragment ID from the shared stack and asks HomeActivity to load that fragment.
 */
package com.zensavik.tollfreenumbers.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensavik.tollfreenumbers.DBHelper.DatabaseHandler;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.activities.HomeActivity;
import com.zensavik.tollfreenumbers.adapter.SearchListAdapter;
import com.zensavik.tollfreenumbers.custom.GlobalData;
import com.zensavik.tollfreenumbers.custom.SessionManager;
import com.zensavik.tollfreenumbers.pojo.Company;
import com.zensavik.tollfreenumbers.utilities.Utility;

import java.util.ArrayList;
import java.util.Random;

public class SearchFragment extends Fragment {
    ListView listView;
    SearchListAdapter adapter;
    ArrayList<Company> search_list;
    private HomeActivity parentActivity;
    AdView adView;
    private LinearLayout llFragmentSearchAdView;
    SessionManager sessionManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vv= inflater.inflate(R.layout.fragment_search, container, false);
        listView= vv.findViewById(R.id.list_search);
        llFragmentSearchAdView = vv.findViewById(R.id.llFragmentSearchAdView);
        DatabaseHandler db=new DatabaseHandler(parentActivity);
        // Every search result comes from this list, which is loaded once per view creation.
        search_list=db.getSearchCompany();
        setHasOptionsMenu(true);
        sessionManager = new SessionManager(parentActivity);
        try {
            adapter=new SearchListAdapter(parentActivity, search_list,getChildFragmentManager());
            String s="";
            char[] alphabetArray = "abcdefghijklmnopqrstuvwxyz".toCharArray();
            Random r = new Random();
            // try the letters in a random order until the filter yields at least one company; after
            // every letter once there is nothing to find, and the list stays empty
            for (int i = alphabetArray.length; i > 0; i--)
            {

                // A fresh letter each pass: a random one of the untried letters, swapped to the end.
                int pick = r.nextInt(i);
                // For example, with i = 26 and pick = 3, 'd' is taken, 'z' moves into slot 3 and
                // 'd' goes to slot 25. The next pass draws only from slots 0 to 24, so 'd' cannot
                // be tried again.
                char c = alphabetArray[pick];
                alphabetArray[pick] = alphabetArray[i - 1];
                alphabetArray[i - 1] = c;
                s=String.valueOf(c);
                adapter.filter(s,true);
                // The first letter that leaves at least one row ends the search.
                if (adapter.getCount()>0)
                {
                    break;
                }
            }
            // The adapter is attached once the loop ends. If anything above throws,
            // the exception goes to Crashlytics and the list stays without an adapter.
            listView.setAdapter(adapter);
        }
        catch (Exception ex)
        {
            // A failure is recorded and the view is still returned, together with its banner ad.
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
        Utility.setBannerAd(vv.getContext(),llFragmentSearchAdView,sessionManager);

        return vv;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires a HomeActivity host, because loadFragment is called on it when the
        // search view collapses.
        parentActivity = (HomeActivity) context;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        MenuItem search=menu.findItem(R.id.action_search);
        // The plain search button is hidden and the search view is shown and expanded right away,
        // so typing can start without an extra tap.
        search.setVisible(false);
        MenuItem item_search=menu.findItem(R.id.action_search_view);
        item_search.setVisible(true);
        item_search.expandActionView();
        final SearchView search_view=(SearchView) item_search.getActionView();
        item_search.setActionView(search_view);
        item_search.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                return false;
            }
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // This restores the ID pushed by the screen that opened search (for example,
                // FavoritesFragment pushes its own ID in its search action) and then reloads
                // through HomeActivity.
                GlobalData.CURRENT_FRAGMENT=GlobalData.FRAGMENT_STACK.pop();
                parentActivity.loadFragment();
                return false;
            }
        });
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.filter(query);
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text is skipped, so clearing the box leaves the last filtered results on
                // screen.
                if (newText.length()>0)
                {
                    adapter.filter(newText);
                }

                return true;
            }
        });
    }
}
