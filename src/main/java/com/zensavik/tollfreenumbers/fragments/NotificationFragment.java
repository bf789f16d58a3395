/*
 * Reads every stored notification from DatabaseHandler and turns each into a two-line row of title
 * and message, in the order getAllNotification returns them. It then marks them through
 * setNotiShown and passes that call's result straight to HomeActivity.showNotification.
 * parentActivity is set in onAttach, which runs before onCreateView, so the host must be a
 * HomeActivity.
 */
package com.zensavik.tollfreenumbers.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zensavik.tollfreenumbers.DBHelper.DatabaseHandler;
import com.zensavik.tollfreenumbers.R;
import com.zensavik.tollfreenumbers.activities.HomeActivity;
import com.zensavik.tollfreenumbers.pojo.MyNotification;

import java.util.ArrayList;

/**
 * Notifications screen (CURRENT_FRAGMENT 6): the stored notifications, newest first. Opening it
 * marks them all shown, which clears the badge.
 */
public class NotificationFragment extends Fragment {

    /**
     * Null until onAttach has run, so code that needs it before attachment gets null.
     */
    private HomeActivity parentActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentActivity.setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + getString(R.string.notifications) + "</font>"), true);

        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        DatabaseHandler db = new DatabaseHandler(parentActivity);
        ArrayList<String> rows = new ArrayList<>();
        for (MyNotification notification : db.getAllNotification()) {
            // simple_list_item_1 has one text view, so the newline puts the message on a second
            // line of the same row.
            rows.add(notification.getTitle() + "\n" + notification.getMessage());
        }
        ListView listView = v.findViewById(R.id.list_noti);
        // While rows is empty, the ListView hides itself and shows no_noti instead.
        listView.setEmptyView(v.findViewById(R.id.no_noti));
        listView.setAdapter(new ArrayAdapter<>(parentActivity, android.R.layout.simple_list_item_1, rows));
        // The rows were read before this call, so the list is built from the state the
        // notifications had before they were marked shown.
        parentActivity.showNotification(db.setNotiShown());
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a HomeActivity throws ClassCastException here.
        parentActivity = (HomeActivity) context;
    }
}
