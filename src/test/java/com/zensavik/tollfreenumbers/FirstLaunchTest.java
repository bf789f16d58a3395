/*
 * Covers the first start of the app. The splash fetches countries from the test server, home asks
 * for a location in a dialog, and the picked location drives the first sync and the categories
 * shown. server.data() is a mutable JSON tree that tests edit to add, remove or break entries, and
 * each edit is undone in a finally block. Session state from SessionManager ("1" after a
 * successful sync, "2" after a failed one) and the static HomeActivity.countryArr show which path
 * was taken.
 */
package com.zensavik.tollfreenumbers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.zensavik.tollfreenumbers.DBHelper.DatabaseHandler;
import com.zensavik.tollfreenumbers.activities.HomeActivity;
import com.zensavik.tollfreenumbers.custom.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * The first launch, from the splash to the categories of the picked country.
 */
public class FirstLaunchTest extends AppTest {

    /**
     * The location choices: the three server countries followed by "Other".
     */
    private static final String[] COUNTRIES = {"India", "United States", "United Kingdom", "Other"};

    @Test
    public void splashStoresTheServersCountriesAndALaterStartReadsThemFromTheDatabase() {
        // After the first launch, the array holds the server's three countries plus "Other", and
        // the store keeps those three countries.
        launch();
        assertArrayEquals(COUNTRIES, HomeActivity.countryArr);
        assertEquals(3, new DatabaseHandler(RuntimeEnvironment.getApplication()).getCountryList().size());

        // A fourth country is added on the server, yet a second launch with countryArr cleared
        // still yields the original four entries. Later starts therefore take countries from the
        // database. remove(3) undoes the addition.
        ArrayNode countries = (ArrayNode) server.data().get("countries");
        countries.addObject().put("code", "FR").put("name", "France").put("phonecode", "33");
        try {
            HomeActivity.countryArr = null;
            launch();
            assertArrayEquals(COUNTRIES, HomeActivity.countryArr);
        } finally {
            countries.remove(3);
        }
    }

    @Test
    public void aFailedCountryRequestOffersOtherAlone() {
        // With the countries entry removed from the server data, only "Other" is offered.
        JsonNode countries = server.data().remove("countries");
        try {
            launch();
            assertArrayEquals(new String[]{"Other"}, HomeActivity.countryArr);
        } finally {
            server.data().set("countries", countries);
        }
    }

    @Test
    public void aFailedFirstSyncIsNotMarkedDoneAndTheNextLaunchSyncs() throws Exception {
        JsonNode categories = server.data().get("categories");
        // Replacing categories with a plain string makes the first sync fail, and the session
        // stays at "2". The next launch syncs again for the saved location and shows India's
        // categories. waitUntil is needed because that sync finishes asynchronously.
        server.data().put("categories", "unavailable");
        try {
            HomeActivity first = launch().get();
            pickLocation(0);
            finishAsyncTasks();
            assertEquals("2", new SessionManager(first).IsUserLoginOrNot());
            first.finish();
        } finally {
            server.data().set("categories", categories);
        }
        HomeActivity home = launch().get();
        waitUntil(() -> "1".equals(new SessionManager(home).IsUserLoginOrNot()) && shownTexts(home).size() > 2);
        assertEquals(List.of("Categories", "Favourites", "Airlines", "Banks", "Insurance", "Mobile Networks"), shownTexts(home));
    }

    @Test
    public void firstLaunchAsksTheLocationThenSyncsAndListsThatCountrysCategories() {
        HomeActivity home = launch().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Select Location", shadowOf(dialog).getTitle().toString());
        assertArrayEquals(COUNTRIES, shadowOf(dialog).getItems());

        // Index 1 (United States) lists Airlines, Banks and Couriers. The sync also stores the
        // server's two ad unit ids in the session, the company numbers, and 21 searchable
        // companies.
        pickLocation(1);
        SessionManager session = new SessionManager(home);
        waitUntil(() -> "1".equals(session.IsUserLoginOrNot()) && shownTexts(home).contains("Couriers"));
        assertEquals(List.of("Categories", "Favourites", "Airlines", "Banks", "Couriers"), shownTexts(home));
        assertEquals("banner-unit-home", session.getBannerAd());
        assertEquals("full-screen-unit-home", session.getFullScreen());
        DatabaseHandler db = new DatabaseHandler(home);
        assertEquals(3, db.getDataAllCompanyNo("101").size());
        assertEquals(2, db.getDataAllCompanyNo("102").size());
        assertEquals(21, db.getSearchCompany().size());
    }

    @Test
    public void otherListsIndiasCategories() {
        // Location index 3, "Other", lists India's categories, as getDataAllCategory("Other")
        // does.
        HomeActivity home = syncedHome(3);
        assertEquals(List.of("Categories", "Favourites", "Airlines", "Banks", "Insurance", "Mobile Networks"), shownTexts(home));
    }

    @Test
    public void aLaterLaunchListsTheStoredCategoriesOfTheSavedLocationWithoutTheDialog() {
        // A saved location skips the dialog on later launches: the latest dialog is still the one
        // from the first run.
        HomeActivity first = syncedHome(2);
        first.finish();
        AlertDialog firstDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        HomeActivity home = launch().get();
        waitUntil(() -> shownTexts(home).size() > 2);
        assertSame(firstDialog, ShadowAlertDialog.getLatestDialog());
        assertEquals(List.of("Categories", "Favourites", "Banks", "Energy", "Railways"), shownTexts(home));
    }
}
