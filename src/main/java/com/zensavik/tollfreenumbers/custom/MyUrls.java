package com.zensavik.tollfreenumbers.custom;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Addresses of the app's web service. The server is a setting, the system property
 * "tollfree.server", read once when this class loads.
 */
public class MyUrls {

    private static final String SERVER = System.getProperty("tollfree.server", "https://tollfree-backend.example/tollfreeadmin_new/");

    /**
     * Retrofit's base address; "country" is resolved against it.
     */
    public static final String URL = SERVER + "api/";

    /** Every category with its companies and numbers (GET). */
    public static final String web_url = URL + "all_data";
    /** General API (POST, mode general_api). */
    public static final String tollfree_webservice = URL + "webservice";
    /** The maker's other apps (POST). */
    public static final String more_apps = URL + "more_apps";
    /** Push token registration (POST). */
    public static final String reg_gcm_url = URL + "register_device";
    /** User feedback (POST). */
    public static final String feedback_url = URL + "feedback";

    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
