/*
 * Drives the home screen's options menu under Robolectric and checks each resulting screen or
 * action: About Us, feedback, more apps, sharing, the rate prompt, the forced-update check and ad
 * removal. Outgoing intents are read one at a time from the activity's started-activity queue, so
 * each assertion consumes what it inspects. The tests read and change the data the local web
 * service answers from, through `server.data()`. Tests that alter that data put it back in
 * `finally` blocks so that later tests see the usual answers.
 */
package com.zensavik.tollfreenumbers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.textfield.TextInputLayout;
import com.zensavik.tollfreenumbers.activities.AppListActivity;
import com.zensavik.tollfreenumbers.activities.AppUpdateActivity;
import com.zensavik.tollfreenumbers.activities.HomeActivity;
import com.zensavik.tollfreenumbers.constants.Constant;
import com.zensavik.tollfreenumbers.custom.GlobalData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The menu's screens and actions, the update check, ads, push registration, notification links
 * and back.
 */
public class MenuActionsTest extends AppTest {

    /**
     * Market URI that both the rate dialog's positive button and the Update menu item are expected
     * to start; the update screen instead opens the https store address.
     */
    private static final String STORE_PAGE = "market://details?id=com.zensavik.tollfreenumbers";

    /**
     * Takes the next started activity, requires it to be a chooser and returns the intent wrapped
     * inside it. It consumes that queue entry, so a second call would inspect whatever was started
     * after it.
     */
    private static Intent chosen(HomeActivity home) {
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aboutUsShowsTheBundledPage() {
        HomeActivity home = syncedHome(0);
        shadowOf(home).clickMenuItem(R.id.action_menu);
        idle();
        assertEquals("About Us", title(home));
        WebView webView = home.findViewById(R.id.webview);
        assertEquals("file:///android_asset/aboutus.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolbar)).getNavigationIcon());
    }

    @Test
    public void contactUsSendsFeedbackAndOpensTheMailChooser() {
        // An empty message must only set the field error: no toast means nothing was reported as
        // sent.
        HomeActivity home = syncedHome(0);
        shadowOf(home).clickMenuItem(R.id.action_contact);
        idle();
        assertEquals("Contact Us", title(home));
        shadowOf(home).clickMenuItem(R.id.action_done);
        idle();
        assertEquals("Please Enter Feedback", ((TextInputLayout) home.findViewById(R.id.txt_message)).getError().toString());
        assertNull(ShadowToast.getLatestToast());

        EditText message = home.findViewById(R.id.ed_message);
        message.setText("More numbers please");
        shadowOf(home).clickMenuItem(R.id.action_done);
        // The thank-you toast arrives asynchronously, so the test polls for it; its text matches
        // the service's success message for a non-empty feedback form.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals("", message.getText().toString());

        // Tapping the email label must open a mail chooser addressed to the support address.
        home.findViewById(R.id.txt_email).performClick();
        Intent mail = chosen(home);
        assertArrayEquals(new String[]{"support@tollfree-backend.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void moreAppsListsTheOtherAppsWithOpenOrDownload() {
        HomeActivity home = syncedHome(0);
        // Registering this package as installed makes the first listed app show "Open"; the
        // uninstalled one shows "Download".
        PackageInfo installed = new PackageInfo();
        installed.packageName = "zensavik.todolist";
        shadowOf(home.getPackageManager()).installPackage(installed);
        shadowOf(home).clickMenuItem(R.id.action_more);
        Intent more = shadowOf(home).getNextStartedActivity();
        // Robolectric does not launch started activities itself, so the list screen is built from
        // the intent the menu produced.
        AppListActivity apps = Robolectric.buildActivity(AppListActivity.class, more).setup().get();
        RecyclerView grid = apps.findViewById(R.id.rvAppList);
        // The service's more_apps answer leaves out the app whose package matches the request's
        // own, so two other apps remain and fill the grid asynchronously.
        waitUntil(() -> grid.getChildCount() == 2);
        assertEquals("To-Do List", ((TextView) grid.getChildAt(0).findViewById(R.id.tvMoreAppListAppName)).getText().toString());
        TextView open = grid.getChildAt(0).findViewById(R.id.btnMoreAppListDownload);
        TextView download = grid.getChildAt(1).findViewById(R.id.btnMoreAppListDownload);
        assertEquals("Open", open.getText().toString());
        assertEquals("Download", download.getText().toString());
        download.performClick();
        assertEquals("market://details?id=com.zensavik.unitconverter", shadowOf(apps).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, apps.findViewById(R.id.tvAppListNoData).getVisibility());
    }

    @Test
    public void moreAppsShowsTheNoDataLabelWithNoOtherApps() {
        // `deepCopy` is needed because `removeAll` empties the same array node that `get` returns;
        // a plain reference would restore an empty list.
        JsonNode apps = server.data().get("apps").deepCopy();
        server.data().withArray("apps").removeAll();
        try {
            AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
            waitUntil(() -> list.findViewById(R.id.tvAppListNoData).getVisibility() == View.VISIBLE);
        } finally {
            server.data().set("apps", apps);
        }
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        HomeActivity home = syncedHome(0);
        shadowOf(home).clickMenuItem(R.id.action_share);
        Intent share = chosen(home);
        assertEquals("Download Toll Free & Customer Care No: https://play.google.com/store/apps/details?id=com.zensavik.tollfreenumbers",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Returns null unless a MaterialDialog is currently showing. The latest dialog may be an
     * earlier, dismissed one, so `isShowing` is checked as well.
     */
    private static MaterialDialog rateDialog(HomeActivity home) {
        shadowOf(home).clickMenuItem(R.id.action_rate_us);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    @Test
    public void rateUsRatesPutsOffOrStopsForGood() {
        HomeActivity home = syncedHome(0);
        SharedPreferences preferences = home.getSharedPreferences(GlobalData.User_Prefrence, Context.MODE_PRIVATE);
        MaterialDialog dialog = rateDialog(home);
        assertEquals("Rate Us", dialog.getTitleView().getText().toString());
        // Captured before the click, so a launch date reset by "later" must be at least this
        // value.
        long later = System.currentTimeMillis();
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        assertTrue(preferences.getBoolean("rate_later", false));
        assertTrue(preferences.getLong("date_firstlaunch", 0) >= later);

        // "Rate" opens the store page, and afterwards the menu item shows no dialog at all.
        rateDialog(home).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(STORE_PAGE, shadowOf(home).getNextStartedActivity().getDataString());
        assertNull(rateDialog(home));

        // Clearing this key lets the prompt appear again, so the negative button can be tested
        // separately; after it the prompt also stays away.
        preferences.edit().remove("rate_us").commit();
        rateDialog(home).getActionButton(DialogAction.NEGATIVE).performClick();
        assertNull(rateDialog(home));
    }

    /**
     * The prompt must stay away 5 days after the first launch and appear by itself at 6 days. So
     * the threshold lies between these two values.
     */
    @Test
    public void ratePromptShowsByItselfOnlyOnceItsWaitHasPassed() {
        HomeActivity home = syncedHome(0);
        Dialog before = ShadowDialog.getLatestDialog();
        SharedPreferences preferences = home.getSharedPreferences(GlobalData.User_Prefrence, Context.MODE_PRIVATE);
        preferences.edit().putLong("date_firstlaunch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5)).commit();
        HomeActivity fiveDays = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // `assertSame` shows that no new dialog was created by the 5-day launch.
        assertSame(before, ShadowDialog.getLatestDialog());

        preferences.edit().putLong("date_firstlaunch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6)).commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        fiveDays.finish();
    }

    /**
     * Drains the started-activity queue until it finds an AppUpdateActivity intent and ignores any
     * other intents. It stops draining as soon as it returns true.
     */
    private static boolean startedUpdateScreen(HomeActivity home) {
        for (Intent next = shadowOf(home).getNextStartedActivity(); next != null; next = shadowOf(home).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(AppUpdateActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void updateOpensTheStoreAndTheServerDecidesTheUpdateScreen() throws Exception {
        HomeActivity home = launch().get();
        // With the default minimum version the general_api answer must not force an update.
        finishAsyncTasks();
        assertFalse(startedUpdateScreen(home));
        shadowOf(home).clickMenuItem(R.id.action_update);
        assertEquals(STORE_PAGE, shadowOf(home).getNextStartedActivity().getDataString());

        // The service compares versions numerically part by part, for example 19.10 is above 19.4.
        // Raising the minimum to 19.10.0 makes it answer `force_update_required` "true" for an app
        // version below that.
        server.data().put("min_app_version", "19.10.0");
        try {
            HomeActivity behind = Robolectric.buildActivity(HomeActivity.class).setup().get();
            finishAsyncTasks();
            assertTrue(startedUpdateScreen(behind));
        } finally {
            server.data().put("min_app_version", "19.0.0");
        }
        // Without a minimum version the service cannot build the general_api answer, so the check
        // fails. A failed check must not open the update screen.
        server.data().remove("min_app_version");
        try {
            HomeActivity failedCheck = Robolectric.buildActivity(HomeActivity.class).setup().get();
            finishAsyncTasks();
            assertFalse(startedUpdateScreen(failedCheck));
        } finally {
            server.data().put("min_app_version", "19.0.0");
        }
        // The update button opens the https store page and closes the screen; "cancel" only closes
        // it.
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        update.findViewById(R.id.btnAppUpdate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.zensavik.tollfreenumbers",
                shadowOf(update).getNextStartedActivity().getDataString());
        assertTrue(update.isFinishing());
        AppUpdateActivity notNow = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        notNow.findViewById(R.id.tvAppUpdateCancel).performClick();
        assertTrue(notNow.isFinishing());
    }

    @Test
    public void removeAdsStartsThePurchaseWhichStaysUnpaidAndAPurchaseHidesTheAds() {
        HomeActivity home = syncedHome(0);
        // Before purchase, one ad view sits in the category ad container.
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.llFragmentCategoryAdView)).getChildCount());
        shadowOf(home).clickMenuItem(R.id.action_removeads);
        idle();
        // The SKU list being filled shows that the purchase flow started; in this environment it
        // never completes, so `isPurchased` stays false.
        assertEquals(List.of("tollfreeandcustomercarenoads"), home.skuList);
        assertFalse(Constant.isPurchased);

        // Setting the shared static flag imitates a finished purchase. The menu then only toasts,
        // and the Banks detail screen adds no ad view.
        Constant.isPurchased = true;
        shadowOf(home).clickMenuItem(R.id.action_removeads);
        assertEquals("you have already purchased this item", ShadowToast.getTextOfLatestToast());
        click(home, "Banks");
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.llFragmentDetailAdView)).getChildCount());
    }
}
