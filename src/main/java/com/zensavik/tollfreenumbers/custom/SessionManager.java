package com.zensavik.tollfreenumbers.custom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Session values kept in the user preference file: the ad unit ids from the server, the sync
 * flag and the date.
 */
public class SessionManager {

    private static final String BANNER_AD = "banner_ad";
    private static final String FULL_SCREEN = "full_screen";
    private static final String IS_USER_LOGIN = "IsUserLoginOrNot";
    private static final String DATE = "date";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(GlobalData.User_Prefrence, Context.MODE_PRIVATE);
    }

    public String getBannerAd() {
        return preferences.getString(BANNER_AD, null);
    }

    public void setBannerAd(String bannerAd) {
        preferences.edit().putString(BANNER_AD, bannerAd).apply();
    }

    public String getFullScreen() {
        return preferences.getString(FULL_SCREEN, null);
    }

    public void setFullScreen(String fullScreen) {
        preferences.edit().putString(FULL_SCREEN, fullScreen).apply();
    }

    /**
     * null, "" or "2" before the first sync has finished, "1" after it.
     */
    public String IsUserLoginOrNot() {
        return preferences.getString(IS_USER_LOGIN, null);
    }

    public void setIsUserLoginOrNot(String value) {
        preferences.edit().putString(IS_USER_LOGIN, value).apply();
    }

    public String getDate() {
        return preferences.getString(DATE, null);
    }

    public void setDate(String date) {
        preferences.edit().putString(DATE, date).apply();
    }
}
