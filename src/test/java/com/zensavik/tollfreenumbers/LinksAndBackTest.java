/*
 * Opens HomeActivity the way push messages and links do, by building it with intent extras after a
 * first sync has filled the store. Each test checks where one combination of extras lands: a
 * category's company list, a single company, a custom tab for a URL, the notifications screen or
 * plain home. Extras come either as direct keys or as a JSON array of key/value pairs under
 * "android_activity_data", and both forms reach the same screens. It also checks that the first
 * sync stores the push token and a numeric device id, and that back walks the screen stack, asking
 * for a second press on home before finishing.
 */
package com.zensavik.tollfreenumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zensavik.tollfreenumbers.DBHelper.DatabaseHandler;
import com.zensavik.tollfreenumbers.activities.HomeActivity;
import com.zensavik.tollfreenumbers.custom.GlobalData;
import com.zensavik.tollfreenumbers.pojo.MyNotification;
import com.zensavik.tollfreenumbers.utilities.FireBaseUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Push registration, the links that notifications open, and back.
 */
public class LinksAndBackTest extends AppTest {

    /**
     * India's Airlines rows: companies in name order, each with its first two numbers.
     */
    private static final List<String> INDIAN_AIRLINES = List.of("Monsoon Airways", "1800 105 1012 (Customer Care),", "1800 105 1013 (Complaints)",
            "Skyline Air", "1800 104 1009 (Customer Care),", "1800 104 1010 (Complaints)");

    /** Starts HomeActivity as a notification does, with CALL_PHONE granted earlier. */
    private static HomeActivity open(Intent intent) {
        // setClass lets callers pass only extras. setup() drives the activity through its
        // lifecycle to resumed, and idle lets posted work run before assertions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        intent.setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return home;
    }

    @Test
    public void theFirstSyncRegistersThePushTokenAndStoresTheServersId() throws Exception {
        // After two rounds of finishAsyncTasks, GCMRegisterId holds the same token the utility
        // reports, and DevId is a positive integer with no leading zero.
        HomeActivity home = syncedHome(0);
        finishAsyncTasks();
        finishAsyncTasks();
        SharedPreferences preferences = home.getSharedPreferences(GlobalData.User_Prefrence, Context.MODE_PRIVATE);
        // A one-slot array carries the token out of the callback, since a lambda cannot assign a
        // local variable.
        String[] token = new String[1];
        FireBaseUtility.getFireBaseDeviceId(fetched -> token[0] = fetched);
        assertEquals(token[0], preferences.getString("GCMRegisterId", null));
        assertTrue(preferences.getString("DevId", ""), preferences.getString("DevId", "").matches("[1-9][0-9]*"));
    }

    @Test
    public void aNotificationForACategoryOpensItsCompanies() {
        // The synced instance is finished so the intent-built instance is the only one under test.
        syncedHome(0).finish();
        HomeActivity home = open(new Intent().putExtra("appStatus", "1").putExtra("fragment", "2")
                .putExtra("cat_id", "2").putExtra("cat_name", "Airlines"));
        assertEquals("Airlines", title(home));
        assertEquals(INDIAN_AIRLINES, shownTexts(home));
    }

    @Test
    public void aNotificationWithAnAddressOpensHomeAndACustomTab() {
        syncedHome(0).finish();
        // A url extra starts ACTION_VIEW with the custom tabs session extra, while home itself
        // stays on India's categories.
        HomeActivity home = open(new Intent().putExtra("appStatus", "1").putExtra("url", "https://offers.example/today"));
        Intent tab = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://offers.example/today", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        assertEquals("Toll Free & Customer Care", title(home));
        assertEquals(List.of("Categories", "Favourites", "Airlines", "Banks", "Insurance", "Mobile Networks"), shownTexts(home));
    }

    @Test
    public void activityDataPairsOpenACustomTabOrACategory() {
        syncedHome(0).finish();
        // Pairs under "android_activity_data" act like the direct extras: a "url" pair opens the
        // address, and fragment/cat_id/cat_name pairs open the category.
        HomeActivity withUrl = open(new Intent().putExtra("android_activity_data", "[{\"key\":\"url\",\"value\":\"https://offers.example/x\"}]"));
        assertEquals("https://offers.example/x", shadowOf(withUrl).getNextStartedActivity().getDataString());
        withUrl.finish();

        HomeActivity withCategory = open(new Intent().putExtra("android_activity_data",
                "[{\"key\":\"fragment\",\"value\":\"2\"},{\"key\":\"cat_id\",\"value\":\"2\"},{\"key\":\"cat_name\",\"value\":\"Airlines\"}]"));
        assertEquals("Airlines", title(withCategory));
        assertEquals(INDIAN_AIRLINES, shownTexts(withCategory));
    }

    @Test
    public void aNotificationForACompanyStillShowsItAfterItsNumbersClose() {
        syncedHome(0).finish();
        // comp_id narrows the screen to that single company, and the list keeps only that company
        // after its numbers dialog is dismissed.
        HomeActivity home = open(new Intent().putExtra("appStatus", "1").putExtra("fragment", "2")
                .putExtra("comp_id", "104").putExtra("cat_name", "Airlines"));
        List<String> skylineAir = List.of("Skyline Air", "1800 104 1009 (Customer Care),", "1800 104 1010 (Complaints)");
        assertEquals(skylineAir, shownTexts(home));
        click(home, "Skyline Air");
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(skylineAir, shownTexts(home));
    }

    @Test
    public void aNotificationWithoutALinkOpensHomeWithItsMoreMenu() {
        syncedHome(0).finish();
        // appStatus alone opens plain home, where the more button shows a popup window.
        HomeActivity home = open(new Intent().putExtra("appStatus", "1"));
        assertEquals("Toll Free & Customer Care", title(home));
        home.onClick(home.findViewById(R.id.lay_more));
        assertTrue(shadowOf(home.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void theNotificationsScreenListsTheStoredNotificationsAndMarksThemShown() {
        syncedHome(0).finish();
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        MyNotification notification = new MyNotification();
        notification.setTitle("New numbers");
        notification.setMessage("Railways added");
        db.insert_notification(notification);
        // "set" = "1" opens the notifications screen, with each row showing title and message on
        // two lines. Opening it marks every notification shown, so the unread count drops to 0.
        // Back returns home, and the notify button reopens the screen.
        HomeActivity home = open(new Intent().putExtra("set", "1"));
        assertEquals("Notifications", title(home));
        assertEquals(List.of("New numbers\nRailways added"), shownTexts(home));
        assertEquals(0, db.getNotiCount());
        home.onBackPressed();
        idle();
        assertEquals("Toll Free & Customer Care", title(home));
        home.onClick(home.findViewById(R.id.lay_notify));
        idle();
        assertEquals("Notifications", title(home));
    }

    @Test
    public void backReturnsToTheScreenBeforeAndTwiceOnHomeCloses() {
        // Back from a category returns home. The first back on home only shows a toast, and the
        // second finishes the activity.
        HomeActivity home = syncedHome(0);
        click(home, "Banks");
        home.onBackPressed();
        idle();
        assertEquals("Toll Free & Customer Care", title(home));
        home.onBackPressed();
        assertEquals("Press Again to Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
