/*
 * Drives the home screen under Robolectric after a sync and asserts on the texts it shows. It
 * covers the category and favourites tabs, a category's company rows with their favourite hearts,
 * and the numbers dialog with its filter, dial or call, multi-select share and star. It also
 * covers search and the location dialog. Small helpers find views by the text they show and walk
 * the fragment tree to reach the numbers dialog. Favourite state is checked twice for each toggle:
 * in the store through DatabaseHandler, and on the favourites tab after navigating back home.
 */
package com.zensavik.tollfreenumbers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zensavik.tollfreenumbers.DBHelper.DatabaseHandler;
import com.zensavik.tollfreenumbers.activities.HomeActivity;
import com.zensavik.tollfreenumbers.fragments.NumberDialogFragment;
import com.zensavik.tollfreenumbers.fragments.SearchFragment;
import com.zensavik.tollfreenumbers.pojo.Company;
import com.zensavik.tollfreenumbers.pojo.Result;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Browsing the synced directory: categories, company numbers, favourites, search and location.
 */
public class BrowseTest extends AppTest {

    /**
     * Toolbar title while home is on top; tests compare against it to confirm that back navigation
     * returned home.
     */
    private static final String HOME_TITLE = "Toll Free & Customer Care";
    /**
     * Expected home texts for the India location: the two tab labels, then India's categories in
     * alphabetical order.
     */
    private static final List<String> INDIA = List.of("Categories", "Favourites", "Airlines", "Banks", "Insurance", "Mobile Networks");

    /** The heart of the company row that shows this name. */
    private static View heart(HomeActivity home, String company) {
        // The row is taken to be the grandparent of the name's text view, so this helper depends
        // on the row layout nesting the name exactly two levels below the view that holds the
        // heart.
        return ((View) find(home.findViewById(R.id.contentHome), company).getParent().getParent()).findViewById(R.id.fav_heart);
    }

    private static Toolbar toolbar(HomeActivity home) {
        return home.findViewById(R.id.toolbar);
    }

    /**
     * Moves the pager to page index 1, the favourites tab, without animation, then idles so the
     * page is laid out before its texts are read.
     */
    private static void showFavourites(HomeActivity home) {
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idle();
    }

    /**
     * Depth-first search over fragments and their child managers that returns the first
     * NumberDialogFragment it meets, or null. Recursing lets it find the dialog whether it was
     * added to the activity's manager or to a nested fragment's manager.
     */
    private static NumberDialogFragment numberDialog(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof NumberDialogFragment) {
                return (NumberDialogFragment) fragment;
            }
            NumberDialogFragment child = numberDialog(fragment.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Clicks a company row and returns the numbers dialog's content view. If no dialog was found,
     * dereferencing null fails the test at this point rather than at a later assertion.
     */
    private static View openNumbers(HomeActivity home, String company) {
        click(home, company);
        NumberDialogFragment dialog = numberDialog(home.getSupportFragmentManager());
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getView();
    }

    /**
     * Flattens the texts under one view into a list, in the order they are collected; used for the
     * dialog's own view tree.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    @Test
    public void homeTabsListTheCategoriesAndTheFavourites() {
        HomeActivity home = syncedHome(0);
        assertEquals(HOME_TITLE, title(home));
        // Home on top shows no navigation icon, while a category screen does (checked in the next
        // test).
        assertNull(toolbar(home).getNavigationIcon());
        assertEquals(INDIA, shownTexts(home));
        showFavourites(home);
        // With nothing stored as favourite, the favourites tab shows only its empty-state hint
        // after the two tab labels.
        assertEquals(List.of("Categories", "Favourites", "No favourites yet. Tap the heart of a company to add it."), shownTexts(home));
    }

    @Test
    public void aCategoryListsItsCompaniesAndItsHeartsKeepFavourites() {
        HomeActivity home = syncedHome(0);
        click(home, "Banks");
        assertEquals("Banks", title(home));
        assertNotNull(toolbar(home).getNavigationIcon());
        // Each company row shows its name, then its first two numbers as "no (name)", the first
        // ending in a comma. This is the same two-number, comma-joined form that
        // getCompanyNumbersTwo builds.
        assertEquals(List.of("Acme Bank", "1800 101 1001 (Customer Care),", "1800 101 1002 (Complaints)",
                "Lotus Cooperative Bank", "1800 102 1004 (Customer Care),", "1800 102 1005 (Complaints)"), shownTexts(home).subList(0, 6));

        DatabaseHandler db = new DatabaseHandler(home);
        // Three clicks on the second bank's heart: set company 102, clear it, set it again. The
        // company ends as a favourite, so the favourites tab below lists exactly this one company.
        View heart = heart(home, "Lotus Cooperative Bank");
        heart.performClick();
        assertTrue(db.isCompanyFav("102"));
        heart.performClick();
        assertFalse(db.isCompanyFav("102"));
        heart.performClick();

        // Back from the category screen restores the home title and India's categories, and the
        // favourites tab now shows the company that was hearted on the category screen.
        home.onBackPressed();
        idle();
        assertEquals(HOME_TITLE, title(home));
        assertEquals(INDIA, shownTexts(home));
        showFavourites(home);
        assertEquals(List.of("Categories", "Favourites", "Lotus Cooperative Bank", "1800 102 1004 (Customer Care),", "1800 102 1005 (Complaints)"), shownTexts(home));
    }

    @Test
    public void aCompanysNumbersFilterCallShareAndStar() {
        HomeActivity home = syncedHome(0);
        click(home, "Airlines");
        View numbers = openNumbers(home, "Skyline Air");
        // Dialog texts are the company name, then each number as "no (name)" followed by its short
        // note when it has one. Here the first two numbers have notes and the third has none.
        assertEquals(List.of("Skyline Air", "1800 104 1009 (Customer Care)", "Mon-Sat 9am-6pm", "1800 104 1010 (Complaints)", "Toll free",
                "1800 104 1011 (Sales)"), texts(numbers));

        EditText search = numbers.findViewById(R.id.ed_search);
        // "compl" leaves one row, the Complaints number, so the filter matches the label
        // regardless of case.
        search.setText("compl");
        idle();
        ListView list = numbers.findViewById(R.id.list_number);
        assertEquals(1, list.getAdapter().getCount());
        // Without CALL_PHONE, a row click starts ACTION_DIAL. After the permission is granted, the
        // same click starts ACTION_CALL. Both use "tel:" plus the number exactly as shown, spaces
        // kept.
        list.getChildAt(0).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1800 104 1010", dial.getDataString());
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.getChildAt(0).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1800 104 1010", call.getDataString());
        // Clearing the filter brings back all three rows, so the positions 0 and 2 used for
        // selection below point at the full list.
        search.setText("");
        idle();

        // The share button switches the dialog into selection mode: the contextual bar shows and
        // the normal toolbar is hidden.
        numbers.findViewById(R.id.img_tool_share).performClick();
        assertEquals(View.VISIBLE, numbers.findViewById(R.id.my_cab).getVisibility());
        assertEquals(View.GONE, numbers.findViewById(R.id.my_toolbar).getVisibility());
        // Selecting positions 2 then 0 gives "2 Selected". The shared text still lists them in
        // list order (Customer Care before Sales), each followed by its note line if it has one,
        // then a blank line and a footer.
        list.performItemClick(list.getChildAt(2), 2, 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("2 Selected", ((TextView) numbers.findViewById(R.id.txt_sel_count)).getText().toString());
        numbers.findViewById(R.id.img_cab_share).performClick();
        // The started intent wraps the actual share intent in EXTRA_INTENT, so the text is read
        // from the inner one.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Skyline Air\n1800 104 1009 (Customer Care) \nMon-Sat 9am-6pm\n1800 104 1011 (Sales) \n\n"
                + "Share by https://play.google.com/store/apps/details?id=com.zensavik.tollfreenumbers", share.getStringExtra(Intent.EXTRA_TEXT));

        DatabaseHandler db = new DatabaseHandler(home);
        // The star toggles the favourite like the heart does: set, clear, set. Ending on set makes
        // the favourites tab list the company afterwards.
        numbers.findViewById(R.id.img_tool_fav).performClick();
        assertTrue(db.isCompanyFav("104"));
        numbers.findViewById(R.id.img_tool_fav).performClick();
        assertFalse(db.isCompanyFav("104"));
        numbers.findViewById(R.id.img_tool_fav).performClick();
        // The dialog's own back button closes it, and the activity back press then returns to home
        // before the favourites tab is opened.
        numbers.findViewById(R.id.img_tool_back).performClick();
        idle();
        home.onBackPressed();
        idle();
        showFavourites(home);
        assertEquals(List.of("Categories", "Favourites", "Skyline Air", "1800 104 1009 (Customer Care),", "1800 104 1010 (Complaints)"), shownTexts(home));
    }

    @Test
    public void unlikingOnTheFavouritesTabRemovesTheRow() {
        HomeActivity home = syncedHome(0);
        DatabaseHandler db = new DatabaseHandler(home);
        // Two favourites are written straight to the store, bypassing any heart.
        db.setCompanyFav("101");
        db.setCompanyFav("104");
        click(home, "Banks");
        home.onBackPressed();
        idle();
        showFavourites(home);
        assertEquals(List.of("Categories", "Favourites", "Acme Bank", "1800 101 1001 (Customer Care),", "1800 101 1002 (Complaints)",
                "Skyline Air", "1800 104 1009 (Customer Care),", "1800 104 1010 (Complaints)"), shownTexts(home));

        // Unliking on the favourites tab clears the flag in the store and removes the row at once.
        // Removing the last row brings back the empty-state hint.
        heart(home, "Acme Bank").performClick();
        idle();
        assertEquals(List.of("Categories", "Favourites", "Skyline Air", "1800 104 1009 (Customer Care),", "1800 104 1010 (Complaints)"), shownTexts(home));
        assertFalse(db.isCompanyFav("101"));
        heart(home, "Skyline Air").performClick();
        idle();
        assertEquals(List.of("Categories", "Favourites", "No favourites yet. Tap the heart of a company to add it."), shownTexts(home));
    }

    @Test
    public void searchListsCompaniesByNameOrCategoryAndClosingReturns() {
        HomeActivity home = syncedHome(0);
        // The search menu item puts a SearchFragment into contentHome, which starts with a
        // non-empty list.
        shadowOf(home).clickMenuItem(R.id.action_search);
        idle();
        SearchFragment searchFragment = (SearchFragment) home.getSupportFragmentManager().findFragmentById(R.id.contentHome);
        assertFalse(shownTexts(home).isEmpty());

        MenuItem searchItem = toolbar(home).getMenu().findItem(R.id.action_search_view);
        ((SearchView) searchItem.getActionView()).setQuery("air", false);
        idle();
        assertEquals(List.of("Eagle Air", "Airlines", "Monsoon Airways", "Airlines", "Prairie Airlines", "Airlines", "Skyline Air", "Airlines"),
                shownTexts(home));
        // A search result opens the same numbers dialog that a category row opens.
        View numbers = openNumbers(home, "Prairie Airlines");
        assertEquals("Prairie Airlines", ((TextView) numbers.findViewById(R.id.txt_comp_name)).getText().toString());
        numbers.findViewById(R.id.img_tool_back).performClick();
        idle();

        // Collapsing the search view restores home and drops the fragment. The last assertion
        // accepts either a removal still in progress or one already completed.
        searchItem.collapseActionView();
        idle();
        assertEquals(HOME_TITLE, title(home));
        assertEquals(INDIA, shownTexts(home));
        assertTrue(searchFragment.isRemoving() || !searchFragment.isAdded());
    }

    @Test
    public void searchsFirstListEndsWithNothingStoredAndFindsARareLetter() {
        // Launched without a sync, so the store is empty and search opens with no rows.
        HomeActivity home = launch().get();
        shadowOf(home).clickMenuItem(R.id.action_search);
        idle();
        assertEquals(List.of(), shownTexts(home));
        toolbar(home).getMenu().findItem(R.id.action_search_view).collapseActionView();
        idle();

        // One category and one company are inserted directly. Reopening search then lists them as
        // name then category, which shows the list is read from the store again on each opening.
        DatabaseHandler db = new DatabaseHandler(home);
        Result category = new Result();
        category.setCatId("7");
        category.setCatName("Qx");
        db.insert_category(category);
        Company company = new Company();
        company.setComId("70");
        company.setComName("Xq");
        db.insert_company(company, "7");
        shadowOf(home).clickMenuItem(R.id.action_search);
        idle();
        assertEquals(List.of("Xq", "Qx"), shownTexts(home));
    }

    @Test
    public void changingTheLocationListsTheOtherCountrysCategories() {
        HomeActivity home = syncedHome(0);
        shadowOf(home).clickMenuItem(R.id.actionChangeLoaction);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The change-location dialog offers the same four entries as on first launch. Picking
        // index 2 (United Kingdom) replaces the home categories with that country's.
        assertArrayEquals(new String[]{"India", "United States", "United Kingdom", "Other"}, shadowOf(dialog).getItems());
        pickLocation(2);
        assertEquals(List.of("Categories", "Favourites", "Banks", "Energy", "Railways"), shownTexts(home));
    }
}
