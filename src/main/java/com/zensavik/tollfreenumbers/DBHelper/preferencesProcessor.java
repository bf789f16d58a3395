package com.zensavik.tollfreenumbers.DBHelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensavik.tollfreenumbers.custom.GlobalData;

/**
 * Static access to the app's settings; the constructor opens the preference file.
 */
public class preferencesProcessor {

    private static SharedPreferences preferences;

    public preferencesProcessor(Context context) {
        preferences = context.getSharedPreferences(GlobalData.User_Prefrence, Context.MODE_PRIVATE);
    }

    /**
     * An unset flag reads true, so Constant.ISFIRSTTIMEAPP is true until it is cleared.
     */
    public static boolean getBool(String key) {
        return preferences.getBoolean(key, true);
    }

    public static void setBool(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * An unset number reads 0, so Constant.CURRENTLOACTION is the first country until one is
     * picked.
     */
    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
