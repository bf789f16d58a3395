/*
 * Sets a white action-bar title through HomeActivity, then inflates a layout that holds a
 * ViewPager and a TabLayout. The pager's adapter makes a CategoryFragment for page 0 and a
 * FavoritesFragment for any other page. setupWithViewPager takes each tab label from getPageTitle,
 * so the titles array decides both how many pages there are and what they are called.
 */
package com.zensavik.tollfreenumbers.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.activities.HomeActivity;

/**
 * Home screen (CURRENT_FRAGMENT 1): the categories and the favourites as two tabs.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((HomeActivity) getActivity()).setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + getString(R.string.home_title) + "</font>"), false);

        View v = inflater.inflate(R.layout.fragment_home, container, false);
        ViewPager viewPager = v.findViewById(R.id.view_pager);
        final String[] titles = {getString(R.string.tab_categories), getString(R.string.tab_favorites)};
        // Pages go through the child fragment manager, so they belong to this fragment and leave
        // with it. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page in view is resumed,
        // and a neighbour the pager keeps is only started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives favourites; with getCount at 2 that is only
                // position 1.
                return position == 0 ? new CategoryFragment() : new FavoritesFragment();
            }

            @Override
            public int getCount() {
                // A third title with no branch added in getItem would give a second favourites
                // page.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) v.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        return v;
    }
}
