package com.zensavik.tollfreenumbers.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.LinearLayout;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zensavik.tollfreenumbers.constants.Constant;
import com.zensavik.tollfreenumbers.custom.SessionManager;

/**
 * Ads, custom tabs and calls, shared by the screens.
 */
public class Utility {

    /**
     * Puts a banner with the stored banner unit id into the layout, unless no-ads is purchased.
     */
    public static void setBannerAd(Context context, LinearLayout layout, SessionManager sessionManager) {
        if (Constant.isPurchased) {
            return;
        }
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(sessionManager.getBannerAd());
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads an interstitial with the stored full-screen unit id and shows it once loaded, unless
     * no-ads is purchased.
     */
    public static void prepareInterstitialAd(Context context, SessionManager sessionManager) {
        if (Constant.isPurchased) {
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(sessionManager.getFullScreen());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!Constant.isPurchased) {
                    interstitialAd.show();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void openCustomTabs(Activity activity, String url) {
        new CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url));
    }

    /**
     * Calls the number with CALL_PHONE granted; otherwise opens the dialer with it.
     */
    public static void makeCall(Context context, String number) {
        Uri uri = Uri.parse("tel:" + number);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(new Intent(Intent.ACTION_CALL, uri));
        } else {
            context.startActivity(new Intent(Intent.ACTION_DIAL, uri));
        }
    }
}
