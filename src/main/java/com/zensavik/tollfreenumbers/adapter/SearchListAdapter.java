/*
 * Shows a searchable list of companies, each row giving the company name and its category name.
 * mItems holds the full source, and filter_Items is the working copy that getCount, getItem and
 * getView read. Each filter call rebuilds that copy from mItems, keeping companies whose name or
 * category contains the query, ignoring case. Tapping a row opens NumberDialogFragment with the
 * company's name and id and a "search" flag of "1".
 */
package com.zensavik.tollfreenumbers.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.fragments.NumberDialogFragment;
import com.zensavik.tollfreenumbers.pojo.Company;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<Company> mItems;
    /**
     * Starts as every source item and is cleared and refilled by each filter call; mItems itself
     * is never changed.
     */
    private ArrayList<Company> filter_Items;
    private FragmentManager fragmentManager;
    private int size;

    public SearchListAdapter(Context mContext, ArrayList<Company> mItems, FragmentManager fragmentManager, int size) {

        this.mContext = mContext;
        this.mItems = mItems;

        this.filter_Items = new ArrayList<>();
        if (mItems != null)
            this.filter_Items.addAll(mItems);

        this.fragmentManager = fragmentManager;
        // A value other than -1 caps getCount at this number; a shorter filtered list counts as
        // its own size.
        this.size = size;
    }

    public SearchListAdapter(Context mContext, ArrayList<Company> mItems, FragmentManager fragmentManager) {

        this.mContext = mContext;
        this.mItems = mItems;

        this.filter_Items = new ArrayList<>();

        if (mItems != null)
            this.filter_Items.addAll(mItems);

        this.fragmentManager = fragmentManager;
        // -1 means getCount returns the full size of the filtered list.
        this.size = -1;
    }

    @Override
    public int getCount() {
        if (size == -1) {
            return filter_Items.size();
        } else {
            // With size 5, twelve matches count as 5 and three matches count as 3.
            return Math.min(size, filter_Items.size());
        }
    }

    @Override
    public CharSequence getItem(int pos) {
        // Returns only the company name, not the Company object.
        return filter_Items.get(pos).getComName();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and only its two text views are refilled.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.custom_search_adapter, null);
        }

        TextView txt_com = convertView.findViewById(R.id.txt_company);
        TextView txt_cat = convertView.findViewById(R.id.txt_cat);

        final Company company = filter_Items.get(position);

        txt_com.setText(company.getComName());
        txt_cat.setText(company.getCat_name());

        // The listener is replaced on every call, so a recycled view opens the dialog for the
        // company it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_dialog(company.getComName(), company.getComId());
            }
        });
        return convertView;
    }

    private void show_dialog(String company_name, String com_id) {
        NumberDialogFragment numberDialogFragment = new NumberDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cname", company_name);
        bundle.putString("cid", com_id);
        bundle.putString("search", "1");
        numberDialogFragment.setArguments(bundle);
        numberDialogFragment.show(fragmentManager, "Number");
    }

    /**
     * An empty query restores every item. Otherwise the query is lowercased, and companies with a
     * null name or a null category are skipped even if the other field would match; "bank" keeps a
     * company named "City Bank" or one whose category is "Banking". Exceptions are logged and sent
     * to Crashlytics rather than thrown.
     */
    public void filter(CharSequence chartext) {
        try {
            filter_Items.clear();

            if (chartext.length() <= 0) {
                filter_Items.addAll(mItems);
            } else {
                chartext = chartext.toString().toLowerCase();
                for (int i = 0; i < mItems.size(); i++) {
                    Company company = mItems.get(i);
                    if (!(company.getComName() == null) && !(company.getCat_name() == null)) {
                        if (company.getComName().toLowerCase().contains(chartext) || company.getCat_name().toLowerCase().contains(chartext))
                            filter_Items.add(mItems.get(i));
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Matches the same way as filter(CharSequence). The result is then cut to the first ten
     * matches in source order, and this happens even for an empty query, so at most ten items are
     * shown.
     */
    public void filter(String chartext, boolean limit) {
        try {
            filter_Items.clear();
            if (chartext.length() <= 0) {
                filter_Items.addAll(mItems);
            } else {
                chartext = chartext.toString().toLowerCase();
                for (int i = 0; i < mItems.size(); i++) {
                    Company company = mItems.get(i);
                    if (!(company.getComName() == null) && !(company.getCat_name() == null)) {
                        if (company.getComName().toLowerCase().contains(chartext) || company.getCat_name().toLowerCase().contains(chartext))
                            filter_Items.add(mItems.get(i));
                    }
                }
            }

            // Keep only the first 10 results
            if (filter_Items.size() > 10) {
                // Clearing the subList view removes those items from filter_Items itself.
                filter_Items.subList(10, filter_Items.size()).clear();
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
