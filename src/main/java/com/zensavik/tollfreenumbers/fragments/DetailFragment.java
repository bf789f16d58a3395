/*
 * Lists companies from the local database, either the single one named by a "comp_id" argument or
 * all of a category, and shows a no-companies label when there are none. Category id, name and
 * banner are static, so an instance created without arguments reuses the last category. It also
 * listens for dialog dismissal, then reloads the same data, rebuilds the adapter and restores the
 * static scroll state.
 */
package com.zensavik.tollfreenumbers.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavik.tollfreenumbers.DBHelper.DatabaseHandler;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.activities.HomeActivity;
import com.zensavik.tollfreenumbers.adapter.CustomSearchAdapter;
import com.zensavik.tollfreenumbers.adapter.FavoriteAdapter;
import com.zensavik.tollfreenumbers.custom.GlobalData;
import com.zensavik.tollfreenumbers.custom.SessionManager;
import com.zensavik.tollfreenumbers.pojo.Company;
import com.zensavik.tollfreenumbers.utilities.Utility;

import java.util.ArrayList;

public class DetailFragment extends Fragment implements DialogInterface.OnDismissListener {

    RecyclerView recyclerView;
    /**
     * Kept across instances; cat_name and strBanner are only overwritten by non-null arguments,
     * cat_id whenever arguments exist without comp_id.
     */
    public static String cat_id = "", cat_name = "", strBanner = "";
    FavoriteAdapter adapter;
    ArrayList<Company> list;
    TextView no_comp;

    private FragmentActivity parentActivity;
    SessionManager sessionManager;

    CustomSearchAdapter searchAdapter;
    private static final String BACK_STACK_ROOT_TAG = "root_fragment";
    public static Parcelable parcelable;

    private LinearLayout llFragmentDetailAdView;

    DatabaseHandler databaseHandler;

    public DetailFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //get all bundle data

        if (getArguments() != null && getArguments().getString("cat_name") != null) {
            cat_name = getArguments().getString("cat_name");
        }

        if (getArguments() != null && getArguments().getString("banner") != null) {
            strBanner = getArguments().getString("banner");
        }


        ((HomeActivity) parentActivity).setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + cat_name + "</font>"), true);

        View v = inflater.inflate(R.layout.fragment_detail, container, false);
        recyclerView = v.findViewById(R.id.rv_detail);
        no_comp = v.findViewById(R.id.no_comp);
        llFragmentDetailAdView = v.findViewById(R.id.llFragmentDetailAdView);
        recyclerView.setLayoutManager(new LinearLayoutManager(parentActivity, LinearLayoutManager.VERTICAL, false));
        databaseHandler = new DatabaseHandler(parentActivity);
        // A comp_id argument wins over any category id and does not change the stored cat_id.
        if (getArguments() != null && getArguments().containsKey("comp_id")) {
            list = databaseHandler.getCompany(getArguments().getString("comp_id"));

        } else if (getArguments() == null && cat_id.length() <= 0) {
        } else {

            if (getArguments() != null) {
                cat_id = getArguments().getString("cat_id");
            }

            // With arguments present, cat_id comes from them; without them, the id stored by an
            // earlier instance is reused.
            list = databaseHandler.getDataAllCompany(cat_id);
        }
        // list stays null when there are no arguments and no stored category id, which also shows
        // the label.
        if (list != null && list.size() > 0) {
            adapter = new FavoriteAdapter(parentActivity, list, getChildFragmentManager(), recyclerView);
            recyclerView.setAdapter(adapter);
            no_comp.setVisibility(View.GONE);

            // Restores scroll state kept in the static parcelable, only when the list has rows.
            if (parcelable != null) {
                recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
            }

        } else {
            no_comp.setVisibility(View.VISIBLE);
        }


        sessionManager = new SessionManager(parentActivity);
        setHasOptionsMenu(true);
        Utility.setBannerAd(v.getContext(), llFragmentDetailAdView, sessionManager);

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_search) {

            // Pushes the current screen id before switching to 3 so back navigation can return
            // here.
            GlobalData.FRAGMENT_STACK.push(GlobalData.CURRENT_FRAGMENT);

            GlobalData.CURRENT_FRAGMENT = 3;
            ((HomeActivity) parentActivity).loadFragment();
        }
        // Returns true for every item, so none is passed on after this point.
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored as FragmentActivity and cast to HomeActivity where its methods are needed; a host
        // that is not a HomeActivity fails only at those casts.
        parentActivity = (FragmentActivity) context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reloads what onCreateView loaded: the single company of "comp_id", else the category.
        if (getArguments() != null && getArguments().containsKey("comp_id")) {
            list = databaseHandler.getCompany(getArguments().getString("comp_id"));
        } else {
            list = databaseHandler.getDataAllCompany(cat_id);
        }
        // A fresh adapter is built instead of updating the old one, so the rows reflect the
        // database as it is after the dialog closed.
        adapter = new FavoriteAdapter(parentActivity, list, getChildFragmentManager(), recyclerView);
        recyclerView.setAdapter(adapter);
        // Toggled both ways here, since a reload can empty or refill the list.
        no_comp.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);

        if (parcelable != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
        }
    }
}
