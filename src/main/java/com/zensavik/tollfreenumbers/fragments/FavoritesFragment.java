/*
 * Shows the companies saved as favorites in a vertical list, with a banner ad and a text that
 * appears when there are none. The host activity is stored in onAttach and then used for the
 * database, session and adapter, so the fragment must be attached before its view is built. The
 * list is read when the view is created and read again when a dialog reporting to this fragment is
 * dismissed; that second read replaces the adapter. The search menu action records this screen on
 * the shared fragment stack and asks HomeActivity to switch to fragment 3.
 */
package com.zensavik.tollfreenumbers.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavik.tollfreenumbers.DBHelper.DatabaseHandler;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.activities.HomeActivity;
import com.zensavik.tollfreenumbers.adapter.FavoriteAdapter;
import com.zensavik.tollfreenumbers.custom.GlobalData;
import com.zensavik.tollfreenumbers.custom.SessionManager;
import com.zensavik.tollfreenumbers.pojo.Company;
import com.zensavik.tollfreenumbers.utilities.Utility;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment implements DialogInterface.OnDismissListener {
    RecyclerView recyclerView;
    ArrayList<Company> list;
    FavoriteAdapter adapter;
    public TextView no_fav;
    private FragmentActivity parentActivity;
    private SessionManager sessionManager;
    private LinearLayout llFragmentFavoritesAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View vv= inflater.inflate(R.layout.fragment_favorites, container, false);
        DatabaseHandler db=new DatabaseHandler(parentActivity);
        sessionManager = new SessionManager(parentActivity);
        recyclerView=vv.findViewById(R.id.rv_fav);
        no_fav=vv.findViewById(R.id.no_fav);
        llFragmentFavoritesAdView = vv.findViewById(R.id.llFragmentFavoritesAdView);

        setHasOptionsMenu(true);

        RecyclerView.LayoutManager layout=new LinearLayoutManager(parentActivity, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layout);
        // Favorites are queried from the database each time the view is built, so changes made
        // while the view was gone appear here.
        list=db.getFav();

        adapter=new FavoriteAdapter(parentActivity,this,list,getChildFragmentManager(),true);
        recyclerView.setAdapter(adapter);
        Utility.setBannerAd(vv.getContext(),llFragmentFavoritesAdView,sessionManager);

        // An empty result shows the no_fav text and a non-empty one hides it, so the text tracks
        // the row count from the query just made.
        if (list.size()<=0)
        {
            no_fav.setVisibility(View.VISIBLE);
        }
        else
            no_fav.setVisibility(View.GONE);

        return vv;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host is not a FragmentActivity, and onCreateView depends on this
        // field being set first.
        parentActivity = (FragmentActivity) context;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // The current fragment ID is pushed before the switch so that SearchFragment can pop
            // it and return here when its search view collapses.
            GlobalData.FRAGMENT_STACK.push(GlobalData.CURRENT_FRAGMENT);
            // switch to the search fragment
            GlobalData.CURRENT_FRAGMENT = 3;
            ((HomeActivity) parentActivity).loadFragment();
        }
        // True is returned for every menu item, not only search, so each item is treated as
        // handled.
        return true;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
       // The list is reloaded after a dialog closes because the dialog may have added or removed a
       // favorite; a new adapter replaces the old one, and the empty text is set again from the
       // new row count.
       DatabaseHandler db=new DatabaseHandler(parentActivity);
        list=db.getFav();
        adapter=new FavoriteAdapter(parentActivity,this,list,this.getChildFragmentManager(),true);
        recyclerView.setAdapter(adapter);
        if (list.size()<=0)
        {
            no_fav.setVisibility(View.VISIBLE);
        }
        else
            no_fav.setVisibility(View.GONE);
    }
}
