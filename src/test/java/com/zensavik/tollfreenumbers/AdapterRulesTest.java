/*
 * Runs ButtonItemAdapter and SearchListAdapter under Robolectric on rows built by two small
 * helpers, and pins their filter and selection rules through exact expected lists. The number
 * filter ignores case and checks text in which the number is directly followed by "(" and the
 * name. Selection reports positions in ascending order and is cleared by filtering. The company
 * filter checks category, and passing true caps the result at the first ten rows in list order.
 */
package com.zensavik.tollfreenumbers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zensavik.tollfreenumbers.adapter.ButtonItemAdapter;
import com.zensavik.tollfreenumbers.adapter.SearchListAdapter;
import com.zensavik.tollfreenumbers.pojo.Company;
import com.zensavik.tollfreenumbers.pojo.MyNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters and the selection that the number dialog and the search screen rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    /**
     * Robolectric's application is the Context the adapters are built with.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static MyNumber number(String no, String name) {
        MyNumber number = new MyNumber();
        number.setNo(no);
        number.setName(name);
        return number;
    }

    /**
     * The name is used as both id and name, so companies with different names also have different
     * ids. The category may be null.
     */
    private static Company company(String name, String category) {
        Company company = new Company();
        company.setComId(name);
        company.setComName(name);
        company.setCat_name(category);
        return company;
    }

    @Test
    public void numberFilterMatchesNumberAndNameIgnoringCaseAndEmptyRestoresAll() {
        ButtonItemAdapter adapter = new ButtonItemAdapter(context, new ArrayList<>(List.of(
                number("1800 11", "Bank Care"), number("1800 22", "Sales"), number("1900 33", "Bank Loans"))));
        // "BANK" matches the lower-case "Bank" in two names, so case is ignored and the order of
        // the list is kept.
        adapter.filter("BANK");
        assertEquals(List.of("1800 11", "1900 33"), shown(adapter));
        // "22(sal" matches only when the number's end runs straight into "(" and the name's start,
        // as with 1800 22 and Sales.
        adapter.filter("22(sal");
        assertEquals(List.of("1800 22"), shown(adapter));
        // The extra space breaks that join, so no row matches.
        adapter.filter("22 (sal");
        assertEquals(List.of(), shown(adapter));
        // An empty query brings back every row, in the original order.
        adapter.filter("");
        assertEquals(List.of("1800 11", "1800 22", "1900 33"), shown(adapter));
    }

    /**
     * Each row is read through getItem's toString, which gives the number text here.
     */
    private static List<String> shown(ButtonItemAdapter adapter) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            numbers.add(adapter.getItem(i).toString());
        }
        return numbers;
    }

    @Test
    public void numberSelectionTogglesAndSelectsTheShownRows() {
        ButtonItemAdapter adapter = new ButtonItemAdapter(context, new ArrayList<>(List.of(
                number("1", "a"), number("2", "b"), number("3", "a"))));
        // Toggled as 2 and then 0, the positions still come back as [0, 2].
        adapter.toggleSelection(2);
        adapter.toggleSelection(0);
        assertEquals(List.of(0, 2), adapter.getSelectedItems());
        adapter.toggleSelection(2);
        assertEquals(List.of(0), adapter.getSelectedItems());

        // Filtering clears the selection. "(a" keeps the rows whose name starts with a, which are
        // numbers 1 and 3.
        adapter.filter("(a");
        assertEquals(List.of(), adapter.getSelectedItems());
        // selectAll counts only the two rows left by the filter, not all three.
        adapter.selectAll();
        assertEquals(2, adapter.getCheckedCount());
        adapter.clearSelection();
        assertEquals(0, adapter.getCheckedCount());
    }

    @Test
    public void searchFilterMatchesNameOrCategoryAndTheFirstListKeepsTen() {
        ArrayList<Company> companies = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            companies.add(company("Company " + i, "Couriers"));
        }
        companies.add(company("Lotus", "Banks"));
        // Its name contains "Bank", yet with a null category it is not in the "bank" result; it
        // comes back only with the empty query, which gives 14 rows.
        companies.add(company("Bank Without Category", null));
        SearchListAdapter adapter = new SearchListAdapter(context, companies, null);

        adapter.filter("bank");
        assertEquals(1, adapter.getCount());
        assertEquals("Lotus", adapter.getItem(0));
        adapter.filter("COURIER");
        assertEquals(12, adapter.getCount());
        // Passing true keeps the first ten of the twelve matches in list order, so position 9
        // holds Company 10.
        adapter.filter("courier", true);
        assertEquals(10, adapter.getCount());
        assertEquals("Company 10", adapter.getItem(9));
        adapter.filter("");
        assertEquals(14, adapter.getCount());

        // Even with 5 as the fourth argument, the "bank" filter still yields its single row.
        SearchListAdapter firstFive = new SearchListAdapter(context, companies, null, 5);
        firstFive.filter("bank");
        assertEquals(1, firstFive.getCount());
    }
}
