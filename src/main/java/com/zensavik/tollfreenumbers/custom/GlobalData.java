package com.zensavik.tollfreenumbers.custom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.Stack;

/**
 * App-wide state: the preference file's name and the screen navigation of HomeActivity.
 */
public class GlobalData {

    /**
     * Preference Name
     **/
    public static final String User_Prefrence = "MyPrefrence";

    /**
     * Screens to go back to: 1 home, 2 detail, 3 search, 4 about, 5 contact, 6 notifications.
     */
    public static Stack<Integer> FRAGMENT_STACK = new Stack<>();

    /**
     * The screen shown; the first loadFragment() shows home.
     */
    public static int CURRENT_FRAGMENT = 1;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Opens the store app's page of the package, or its web page where no store app answers.
     */
    public static void loadPlayStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
