/*
 * List adapter for phone numbers (MyNumber) with search and multi-selection. mItems keeps the full
 * list, while filter_Items is the visible subset that every count, item and view call indexes
 * into. Selection is a set of positions within filter_Items, and selected rows get a darker
 * background. Tapping a row dials its number through Utility.makeCall. filter rebuilds the visible
 * subset and drops the selection.
 */
package com.zensavik.tollfreenumbers.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.pojo.MyNumber;
import com.zensavik.tollfreenumbers.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

public class ButtonItemAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<MyNumber> mItems;
    /**
     * Starts as a copy of mItems and is rebuilt by filter; the positions the adapter reports refer
     * to this list.
     */
    private ArrayList<MyNumber> filter_Items;
    /**
     * Keys are positions in filter_Items. Deselecting deletes the key rather than storing false,
     * so size() is the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private Toast mToast;
    private String uri;

    public ButtonItemAdapter(Context context, ArrayList<MyNumber> items) {
        mContext = context;
        mItems = items;
        filter_Items = new ArrayList<MyNumber>();
        filter_Items.addAll(items);
        mSelectedItemsIds = new SparseBooleanArray();

    }

    @Override
    public int getCount() {
        return filter_Items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public CharSequence getItem(int position) {
        // Returns the number text, not the MyNumber object.
        return filter_Items.get(position).getNo();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A recycled row is reused; inflation happens only when none is supplied.
            convertView = View.inflate(mContext, R.layout.dialog_customlistitem, null);
        }
        TextView title = convertView.findViewById(R.id.title);
        TextView note = convertView.findViewById(R.id.note);
        LinearLayout ll = convertView.findViewById(R.id.ll1);


        // Shown as number, space, name in parentheses. For example, "1800" and "Bank" show "1800
        // (Bank)", unlike the space-free key that filter matches.
        title.setText(filter_Items.get(position).getNo() + " (" + filter_Items.get(position).getName() + ")");
        // The listener is replaced on every bind, so it dials the row's current number.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.makeCall(mContext, filter_Items.get(position).getNo());
            }
        });
        // A null or empty note hides the note view entirely.
        if (filter_Items.get(position).getShortNote() != null && filter_Items.get(position).getShortNote().length() > 0) {
            note.setVisibility(View.VISIBLE);
            note.setText(filter_Items.get(position).getShortNote());
        } else {
            note.setVisibility(View.GONE);
        }
        // Both branches set a colour, because a recycled row keeps the background of the row it
        // last showed.
        if (mSelectedItemsIds.get(position))
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_black));
        else
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        return convertView;
    }

    public ArrayList<MyNumber> getFilteredList() {
        return filter_Items;
    }

    //selection functions
    public void toggleSelection(int position) {
        // Calling toggleSelection(2) twice adds key 2 and then deletes it, so getCheckedCount goes
        // from 1 back to 0.
        if (mSelectedItemsIds.get(position, false)) {
            mSelectedItemsIds.delete(position);
        } else {
            mSelectedItemsIds.put(position, true);
        }
        notifyDataSetChanged();
    }

    public int getCheckedCount() {
        return mSelectedItemsIds.size();
    }

    public void selectAll() {
        mSelectedItemsIds.clear();
        // Selects positions 0 to n-1 of the visible list. With 3 filtered rows the keys are {0, 1,
        // 2} and the count is 3.
        for (int i = 0; i < filter_Items.size(); i++) {
            mSelectedItemsIds.put(i, true);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        mSelectedItemsIds.clear();
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedItems() {
        List<Integer> selections = new ArrayList<Integer>(mSelectedItemsIds.size());
        for (int i = 0; i < mSelectedItemsIds.size(); i++) {
            // SparseBooleanArray keeps its keys sorted, so the positions come back in ascending
            // order.
            selections.add(mSelectedItemsIds.keyAt(i));
        }
        return selections;
    }
    //end of selection functions

    //search functions

    public void filter(CharSequence query) {
        // An empty query restores the full list. Otherwise the match is a case-insensitive
        // substring test on "number(name)", with no space. For example, no "1800" and name "Bank"
        // give "1800(bank)": "0(b" matches, but "0 (b" does not. The selection is kept by position,
        // so it is cleared with the rows it points at.
        filter_Items.clear();
        mSelectedItemsIds.clear();
        if (query.length() <= 0) {
            filter_Items.addAll(mItems);
        } else {
            String textsplitter = query.toString().toLowerCase();
            for (int i = 0; i < mItems.size(); i++) {
                String company = mItems.get(i).getNo() + "(" + mItems.get(i).getName() + ")";
                if (company.toLowerCase().contains(textsplitter)) {
                    filter_Items.add(mItems.get(i));
                } else
                    continue;
            }
        }
        notifyDataSetChanged();
    }

    //end of search functions
}
