/*
 * Decides when to show a rate-the-app dialog and stores the user's answer in the User_Prefrence
 * shared preferences. The constructor reads the stored timestamp, or seeds it with the current
 * time, and picks the wait: six days, or two once Later has been pressed. rate_us checks the
 * rate_us flag and, for automatic calls, the elapsed time, before calling show_dialog. The
 * dialog's buttons write flags and timestamps back, and they take effect when a new AppRater is
 * constructed, because the fields are only read in the constructor.
 */
package com.zensavik.tollfreenumbers.custom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensavik.tollfreenumbers.R;

import java.util.concurrent.TimeUnit;

public class AppRater {
    Context context;
    String APP_TITLE;
    String APP_ID;
    SharedPreferences.Editor editor ;
    SharedPreferences settingPrefrences ;
    long last_dialog_shown;
    /**
     * Default wait of six days between the stored timestamp and an automatic prompt.
     */
    long time_delay = TimeUnit.DAYS.toMillis(6);


    public AppRater(Context context) {
        this.context = context;
        this.settingPrefrences = context.getSharedPreferences(GlobalData.User_Prefrence, Context.MODE_PRIVATE);
        this.editor = settingPrefrences.edit();
        APP_TITLE =  context.getString(R.string.app_name);
        APP_ID = context.getPackageName();
        // Zero means no timestamp is stored yet. Despite the key name, it holds either the first
        // launch time or the time Later was last pressed.
        last_dialog_shown = settingPrefrences.getLong("date_firstlaunch", 0);

       /* for date first launch*/
        if (last_dialog_shown == 0) {
            last_dialog_shown = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", last_dialog_shown);
            // commit writes synchronously; its boolean result is ignored here.
            editor.commit();
        }

       /*if rate later*/
        if (settingPrefrences.getBoolean("rate_later", false))
            time_delay = TimeUnit.DAYS.toMillis(2);
    }


    /**
     * Once rate_us is true, nothing is ever shown. An automatic call with a timestamp on day 0
     * shows nothing on day 5 and shows the dialog from day 6 on, or from day 2 after Later. A
     * manual call skips the time check.
     */
    public void rate_us(boolean isAutoCall) {
        if (settingPrefrences.getBoolean("rate_us", false))
            return;

        if (isAutoCall) {
            // its a auto rate call
            if (System.currentTimeMillis() - last_dialog_shown >= time_delay) {
                show_dialog();
            }
        } else {
            // its a manual call
            show_dialog();
        }
    }

    private void show_dialog() {
        int background = ContextCompat.getColor(context, R.color.colorPrimary);

        String line1 =   context.getString(R.string.rate_us_line1);
        String line2 =   context.getString(R.string.rate_us_line2);
        String line3 =   context.getString(R.string.rate_us_line3);
        String line4 =   context.getString(R.string.rate_us_line4);
        // line1 and line2 are joined with no space; the other parts are separated by one space.
        String finalString = line1+line2+" "+line3+" "+line4;

        MaterialDialog.Builder rate_dialog = new MaterialDialog.Builder(context);
        rate_dialog.titleColor(background);
        // cancelable(false) makes the user pick one of the three buttons, and each button writes
        // to the preferences.
        rate_dialog.title(context.getString(R.string.rate_us)).content(finalString).positiveText(context.getString(R.string.rate_now)).negativeText(context.getString(R.string.no_thnx)).neutralText(context.getString(R.string.later))
                .cancelable(false)
                .positiveColor(background)
                .negativeColor(background)
                .neutralColor(background)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Rated: no prompt again.
                        editor.putBoolean("rate_us", true);
                        editor.commit();
                        // Tries the store app's market scheme first. If no activity handles it,
                        // the exception is logged to Crashlytics and the store web page is opened
                        // instead.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + APP_ID)));
                        } catch (ActivityNotFoundException anfe) {
                            FirebaseCrashlytics.getInstance().recordException(anfe);
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + APP_ID)));
                        }

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // No thanks sets the same flag as rating, so the prompt never appears
                        // again.
                        editor.putBoolean("rate_us", true);
                        editor.commit();
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // Later sets rate_later and resets the timestamp to now, so the next
                        // AppRater waits two days from this moment.
                        editor.putBoolean("rate_later", true);
                        editor.putLong("date_firstlaunch", System.currentTimeMillis());
                        editor.commit();

                    }
                }).show();

    }
}
