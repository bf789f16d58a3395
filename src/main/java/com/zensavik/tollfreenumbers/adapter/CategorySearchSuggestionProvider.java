/*
 * Builds search-suggestion cursors from an in-memory Company list. query finds companies whose
 * name or category name contains the search text, ignoring case, and turns each one into a row in
 * COLUMNS order. Errors while building rows are logged and reported, and the cursor is returned
 * with whatever rows were added before the error.
 */
package com.zensavik.tollfreenumbers.adapter;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensavik.tollfreenumbers.pojo.Company;

import java.util.ArrayList;
import java.util.List;

public class CategorySearchSuggestionProvider {

    /**
     * The column order is fixed. createRow fills values in the same order, and CustomSearchAdapter
     * reads by index: 2 is the category and 3 is the intent data.
     */
    private static final String[] COLUMNS = {
            "_id", // must include this column
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA,
            SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
            SearchManager.SUGGEST_COLUMN_SHORTCUT_ID
    };

    private ArrayList<Company> main_list;
    private Context context;

    public CategorySearchSuggestionProvider(Context context_,ArrayList<Company> list) {
        this.main_list = list;
        context=context_;
    }

    public Cursor query(String selection) {
        if (selection == null) {
            // A null selection gives null, not an empty cursor.
            return null;
        }
        final MatrixCursor cursor = new MatrixCursor(COLUMNS);
        try {
            final List<Company> result = findCompanies(selection);
            for (Company company : result) {
                String name = company.getComName();
                // comId is parsed to an int for _id. A non-numeric id throws and ends the loop, so
                // the rows already added are kept.
                Object[] row = createRow(Integer.parseInt(company.getComId()), name, company.getCat_name(),
                        company.getCat_name());
                cursor.addRow(row);
            }
        } catch (Exception e) {
            Log.e("Category", "Failed to lookup " + selection, e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return cursor;
    }

    private List<Company> findCompanies(String search) {
        ArrayList<Company> temp=new ArrayList<>();
        for(int i=0;i<main_list.size();i++){
            Company company=main_list.get(i);
            String name=company.getComName();
            name=name.toLowerCase();
            String cat=company.getCat_name().toLowerCase();
            search=search.toLowerCase();
            // For example, search "Bank" becomes "bank": the company "HDFC Bank" matches by name,
            // and any company in category "Banking" matches by category.
            if(name.contains(search) || cat.contains(search)){
                temp.add(main_list.get(i));
            }
        }

        return temp;
    }

    private Object[] createRow(Integer id, String text1, String text2, String intentData) {
        // The intent-data column repeats text1, the company name, so choosing a suggestion carries
        // the name.
        return new Object[]{
                id, // _id
                text1, // text1
                text2, // text2
                text1, // intent_data
                Intent.ACTION_SEARCH, // intent_action
                SearchManager.SUGGEST_NEVER_MAKE_SHORTCUT // shortcut_id
        };
    }
}
