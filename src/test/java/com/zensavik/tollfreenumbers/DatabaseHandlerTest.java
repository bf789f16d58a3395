/*
 * Fills a DatabaseHandler from a JSON fixture. Jackson parses the fixture into GetAllData, then
 * each category, its companies and their numbers are inserted, with each parent's id passed down
 * to its children. The tests read the store back through its listing queries, favourite flags,
 * category update, search list and suggestion provider. They also exercise the notification table
 * and its unread count. Each test runs against the store that fill builds.
 */
package com.zensavik.tollfreenumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zensavik.tollfreenumbers.DBHelper.DatabaseHandler;
import com.zensavik.tollfreenumbers.adapter.CategorySearchSuggestionProvider;
import com.zensavik.tollfreenumbers.adapter.CustomSearchAdapter;
import com.zensavik.tollfreenumbers.pojo.Company;
import com.zensavik.tollfreenumbers.pojo.GetAllData;
import com.zensavik.tollfreenumbers.pojo.MyNotification;
import com.zensavik.tollfreenumbers.pojo.MyNumber;
import com.zensavik.tollfreenumbers.pojo.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The store every screen reads, filled as LoadData fills it from the server's JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * Fixture with three categories. India has Banks (company 11 with three numbers, company 12
     * with none) and Airlines (company 21 with one number). United States has Couriers (company 31
     * with none). Number ids extend their company's id, as 111 to 113 belong to 11.
     */
    private static final String DATA = "{\"banner_home\":\"b\",\"full_screen\":\"f\",\"counter\":5,\"results\":["
            + "{\"cat_id\":\"1\",\"cat_name\":\"Banks\",\"country_name\":\"India\",\"icon\":\"i\",\"date\":\"d\",\"time\":\"t\",\"company\":["
            + "{\"com_id\":\"11\",\"com_name\":\"Lotus Bank\",\"com_icon\":\"c\",\"number\":["
            + "{\"id\":\"111\",\"name\":\"Care\",\"no\":\"1800 1\",\"short_note\":\"24x7\"},"
            + "{\"id\":\"112\",\"name\":\"Sales\",\"no\":\"1800 2\",\"short_note\":\"\"},"
            + "{\"id\":\"113\",\"name\":\"Loans\",\"no\":\"1800 3\",\"short_note\":\"\"}]},"
            + "{\"com_id\":\"12\",\"com_name\":\"Acme Bank\",\"com_icon\":\"c\",\"number\":[]}]},"
            + "{\"cat_id\":\"2\",\"cat_name\":\"Airlines\",\"country_name\":\"India\",\"icon\":\"i\",\"date\":\"d\",\"time\":\"t\",\"company\":["
            + "{\"com_id\":\"21\",\"com_name\":\"Sky Air\",\"com_icon\":\"c\",\"number\":["
            + "{\"id\":\"211\",\"name\":\"Care\",\"no\":\"1800 9\",\"short_note\":\"\"}]}]},"
            + "{\"cat_id\":\"3\",\"cat_name\":\"Couriers\",\"country_name\":\"United States\",\"icon\":\"i\",\"date\":\"d\",\"time\":\"t\",\"company\":["
            + "{\"com_id\":\"31\",\"com_name\":\"Swift Parcel\",\"com_icon\":\"c\",\"number\":[]}]}]}";

    private DatabaseHandler db;

    @Before
    public void fill() throws Exception {
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        GetAllData data = new ObjectMapper().readValue(DATA, GetAllData.class);
        // Rows are inserted parent first: the category, then each company with its category id,
        // then each number with its company id. These ids are what the queries below join on.
        for (Result category : data.getResults()) {
            db.insert_category(category);
            for (Company company : category.getCompany()) {
                db.insert_company(company, category.getCatId());
                for (MyNumber number : company.getNumber()) {
                    db.insert_company_no(number, company.getComId());
                }
            }
        }
    }

    private static List<String> names(List<Company> companies) {
        return companies.stream().map(Company::getComName).collect(Collectors.toList());
    }

    @Test
    public void keepsCategoriesCompaniesAndNumbersAndListsThemBack() {
        // Categories come back filtered by country and sorted by name: Airlines precedes Banks
        // although Banks was inserted first. "Other" yields India's two categories, and United
        // States yields only Couriers.
        List<Result> india = db.getDataAllCategory("India");
        assertEquals(List.of("Airlines", "Banks"), india.stream().map(Result::getCatName).collect(Collectors.toList()));
        assertEquals("India", india.get(0).getCountry_name());
        assertEquals(List.of("Airlines", "Banks"), db.getDataAllCategory("Other").stream().map(Result::getCatName).collect(Collectors.toList()));
        assertEquals("Couriers", db.getDataAllCategory("United States").get(0).getCatName());

        // Companies of category 1 are sorted by name (Acme before Lotus), while company 11's
        // numbers keep their insertion order.
        assertEquals(List.of("Acme Bank", "Lotus Bank"), names(db.getDataAllCompany("1")));
        assertEquals(List.of("1800 1", "1800 2", "1800 3"),
                db.getDataAllCompanyNo("11").stream().map(MyNumber::getNo).collect(Collectors.toList()));
        // getCompanyNumbersTwo joins only the first two numbers of company 11 as "no (name)" with
        // a comma, dropping the third. For company 12, which has no numbers, it yields an empty
        // string.
        assertEquals("1800 1 (Care),1800 2 (Sales)", db.getCompanyNumbersTwo("11"));
        assertEquals("", db.getCompanyNumbersTwo("12"));

        // The favourite flag round-trips: getFav is empty, then lists the company after
        // setCompanyFav, then is empty again after removeCompanyFav.
        assertTrue(db.getFav().isEmpty());
        db.setCompanyFav("21");
        assertTrue(db.isCompanyFav("21"));
        assertEquals(List.of("Sky Air"), names(db.getFav()));
        db.removeCompanyFav("21");
        assertFalse(db.isCompanyFav("21"));
        assertTrue(db.getFav().isEmpty());
    }

    @Test
    public void updateCompanyRewritesTheCategorysNameAndIconInEitherHandler() {
        // Index 1 is Banks because of name order. updateCompany rewrites the category row matching
        // the passed cat id, changing both its name and its icon.
        Result banks = db.getDataAllCategory("India").get(1);
        banks.setCatName("Banking");
        banks.setIcon("new");
        db.updateCompany(banks);
        assertEquals("Banking", db.getDataAllCategory("India").get(1).getCatName());
        assertEquals("new", db.getDataAllCategory("India").get(1).getIcon());

        banks.setCatName("Lenders");
        // The handler in the custom package updates the same table, since its change is read back
        // through db.
        new com.zensavik.tollfreenumbers.custom.DatabaseHandler(RuntimeEnvironment.getApplication()).updateCompany(banks);
        assertEquals(List.of("Airlines", "Lenders"), db.getDataAllCategory("India").stream().map(Result::getCatName).collect(Collectors.toList()));
    }

    @Test
    public void searchListsEveryCompanyOfAStoredCategoryWithItsCategoryName() {
        // Category 42 is never stored, so this company is left out of getSearchCompany. That list
        // holds only companies whose category exists, sorted by name, each carrying its category
        // name and company id.
        Company orphan = new Company();
        orphan.setComId("99");
        orphan.setComName("Orphan Ltd");
        db.insert_company(orphan, "42");

        List<Company> companies = db.getSearchCompany();
        assertEquals(List.of("Acme Bank", "Lotus Bank", "Sky Air", "Swift Parcel"), names(companies));
        assertEquals("Banks", companies.get(0).getCat_name());
        assertEquals("Couriers", companies.get(3).getCat_name());
        assertEquals("31", companies.get(3).getComId());
    }

    @Test
    public void searchSuggestionsMatchNameOrCategory() {
        // The provider is built over the search list and returns null for a null query.
        CategorySearchSuggestionProvider provider = new CategorySearchSuggestionProvider(RuntimeEnvironment.getApplication(), db.getSearchCompany());
        assertNull(provider.query(null));

        // "BANK" matches both bank companies through their category name, regardless of case.
        // Column 0 holds the company id as an int (12 for Acme Bank), column 2 the category name,
        // and column 3 the company name.
        Cursor byCategory = provider.query("BANK");
        assertEquals(2, byCategory.getCount());
        byCategory.moveToFirst();
        assertEquals(12, byCategory.getInt(0));
        assertEquals("Acme Bank", byCategory.getString(3));
        assertEquals("Banks", byCategory.getString(2));

        // "sky" matches by company name. The adapter fills the row's company and category views
        // from the cursor's current row even though its from/to arrays are empty.
        Cursor byName = provider.query("sky");
        assertEquals(1, byName.getCount());
        byName.moveToFirst();
        CustomSearchAdapter adapter = new CustomSearchAdapter(RuntimeEnvironment.getApplication(), R.layout.custom_search_adapter, byName,
                new String[0], new int[0], 0);
        View row = View.inflate(RuntimeEnvironment.getApplication(), R.layout.custom_search_adapter, null);
        adapter.bindView(row, RuntimeEnvironment.getApplication(), byName);
        assertEquals("Sky Air", ((TextView) row.findViewById(R.id.txt_company)).getText().toString());
        assertEquals("Airlines", ((TextView) row.findViewById(R.id.txt_cat)).getText().toString());
    }

    @Test
    public void storesNotificationsNewestFirstAndTracksUnread() {
        // getAllNotification lists the newest first, and getNotiCount counts those not yet shown:
        // two after two inserts.
        long first = insertNotification("first");
        insertNotification("second");
        assertEquals(List.of("second", "first"), titles());
        assertEquals(2, db.getNotiCount());

        // setNotiShown returns 0 in this run and marks the stored ones shown, so after a third
        // insert only that one counts as unread.
        assertEquals(0, db.setNotiShown());
        long third = insertNotification("third");
        assertEquals(1, db.getNotiCount());

        // deleteNoti takes the row id returned by insert_notification. deleteNotiRead then removes
        // "second", which was marked shown, and leaves "third". Row ids grow with each insert.
        db.deleteNoti((int) first);
        assertEquals(List.of("third", "second"), titles());
        db.deleteNotiRead();
        assertEquals(List.of("third"), titles());
        assertEquals(1, db.getNotiCount());
        assertTrue(third > first);
        db.deleteNotiAll();
        assertTrue(titles().isEmpty());
    }

    /**
     * Fills the four fields and returns the new row id, which deleteNoti accepts.
     */
    private long insertNotification(String title) {
        MyNotification notification = new MyNotification();
        notification.setTitle(title);
        notification.setMessage("message " + title);
        notification.setType("info");
        notification.setAction("none");
        return db.insert_notification(notification);
    }

    private List<String> titles() {
        ArrayList<MyNotification> all = db.getAllNotification();
        return all.stream().map(MyNotification::getTitle).collect(Collectors.toList());
    }
}
