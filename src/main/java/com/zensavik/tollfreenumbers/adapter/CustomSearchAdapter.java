/*
 * Fills each search suggestion row itself from fixed cursor indices, putting the company name
 * (index 3) and the category (index 2) into the row's two text views.
 */
package com.zensavik.tollfreenumbers.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.zensavik.tollfreenumbers.R;

public class CustomSearchAdapter extends SimpleCursorAdapter
{
    private Context context;
    public CustomSearchAdapter(Context ctx, int layout, Cursor c, String[] from, int[] to, int flag) {
        super(ctx, layout, c, from, to,flag);
        context = ctx;
    }

    @Override
    public void bindView(View row, Context ctx, Cursor cur) {

        TextView txt_com = row.findViewById(R.id.txt_company);
        TextView txt_cat = row.findViewById(R.id.txt_cat);
        // bindView is overridden without calling super, so the from/to column mapping is not used
        // here; the indices follow CategorySearchSuggestionProvider's COLUMNS order.
        txt_com.setText(cur.getString(3));
        txt_cat.setText(cur.getString(2));

    }
}
