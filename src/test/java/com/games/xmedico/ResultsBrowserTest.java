/*
 * Stores three results through Tester.saveResult and checks the screens that show them. The
 * listResults browser lists groups, then a group's children, then opens resultsView with the
 * chosen record string, and it reads either the table or the group files, depending on its extra.
 * The tests also cover the report page the browser can draw for one record, and MyListActivity,
 * whose rows show a result's fields and open the report screen. Group g2 is saved first, yet the
 * browser lists g1 first.
 */
package com.games.xmedico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Results browser, result detail and stored results list. */
@RunWith(RobolectricTestRunner.class)
public class ResultsBrowserTest {

    /**
     * A new adapter for each test instance, used to store results and to empty the table.
     */
    private final NotesDbAdapter db = new NotesDbAdapter(RuntimeEnvironment.getApplication()).open();

    /**
     * Saves one child in group g2 and two in g1; the g1 children are numbers 2 and 3.
     */
    private void storeThree() {
        Tester.saveResult(db, "Al", "B", "g2", "1", "Dec 1, 2026");
        Tester.saveResult(db, "Bea", "F", "g1", "2", "Dec 2, 2026");
        Tester.saveResult(db, "Cy", "B", "g1", "3", "Dec 3, 2026");
    }

    /**
     * resultsStorageLocation picks the source: INTERNAL for the table, EXTERNAL for the group
     * files.
     */
    private static listResults browse(String where) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), listResults.class).putExtra("resultsStorageLocation", where);
        return Robolectric.buildActivity(listResults.class, intent).setup().get();
    }

    /**
     * Reads every adapter item as a String, so the list's items must be strings.
     */
    private static List<String> rows(Activity screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.resultsListView)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add((String) adapter.getItem(i));
        return rows;
    }


    /** Groups, then a group's children, then a child's result, as a tester taps through them. */
    private void browseGroupsToAResult(String where) {
        listResults browser = browse(where);
        assertEquals("Select a group", Tester.text(browser, R.id.mainHeadingupload));
        assertEquals(List.of("g1", "g2"), rows(browser));
        ListView list = browser.findViewById(R.id.resultsListView);
        // Position 0 is g1, whose children 2 and 3 appear next, in the order they were saved.
        list.performItemClick(null, 0, 0);
        assertEquals("Select a child / test", Tester.text(browser, R.id.mainHeadingupload));
        assertEquals(List.of("Child 2 as tested on Dec 2, 2026", "Child 3 as tested on Dec 3, 2026"), rows(browser));
        // Position 1 is child 3, and the detail screen receives that child's full record string.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(browser).getNextStartedActivity();
        assertEquals(resultsView.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("resultString").contains("&ChildNumber=3&name=Cy&"));

        // Back closes the browser and restarts it with the same storage location.
        browser.findViewById(R.id.back_menu).performClick();
        assertTrue(browser.isFinishing());
        assertEquals(where, shadowOf(browser).getNextStartedActivity().getStringExtra("resultsStorageLocation"));
    }

    @Test
    public void deviceResultsBrowseFromGroupToChildToResult() {
        storeThree();
        browseGroupsToAResult("INTERNAL");
    }

    @Test
    public void fileResultsBrowseTheSameWay() {
        storeThree();
        // Emptying the table after saving leaves only the group files, so the same walk proves
        // that the file source is read.
        db.deleteResultTableAll();
        browseGroupsToAResult("EXTERNAL");
    }

    @Test
    public void emptyStoreSaysNoResultsAndBackCloses() {
        listResults browser = browse("INTERNAL");
        assertEquals("No results found", Tester.text(browser, R.id.mainHeadingupload));
        browser.findViewById(R.id.back_menu).performClick();
        assertTrue(browser.isFinishing());
        assertEquals("No results found", Tester.text(browse("EXTERNAL"), R.id.mainHeadingupload));
    }

    @Test
    public void resultDetailShowsEachTrialWithItsTime() {
        storeThree();
        // Rows come back in saving order, so position 1 is the second stored result.
        android.database.Cursor c = db.fetchAllResultTableValues();
        c.moveToPosition(1);
        Intent intent = new Intent().putExtra("resultString", c.getString(c.getColumnIndex("url")));
        resultsView detail = Robolectric.buildActivity(resultsView.class, intent).setup().get();
        // Each trial shows PASS or FAIL with its time in brackets, and the time text is kept as
        // stored, so 1.5 and -2.0 keep their decimals while 7 stays whole.
        assertEquals("PASS (1.5)", Tester.text(detail, R.id.c1l));
        assertEquals("FAIL (-2.0)", Tester.text(detail, R.id.c2l));
        assertEquals("FAIL (7)", Tester.text(detail, R.id.r1l));
        assertEquals("FAIL (6)", Tester.text(detail, R.id.b3l));
        assertEquals("PASS (10)", Tester.text(detail, R.id.c1ll));
        assertEquals("FAIL (15)", Tester.text(detail, R.id.b3ll));
        assertEquals("PASS (16)", Tester.text(detail, R.id.r1ll));
        // The xd value carries the user id followed by l5m6h7, which is shown as cow 5, rooster 6
        // and bird 7.
        assertEquals("UserID: abc12345\n\nCalibration Settings:-\nCow Volume: 5\nRooster Volume: 6\nBird Volume: 7",
                Tester.text(detail, R.id.resultsmanualsoundlevels));
        // The stored letter F is shown as Girl, and B is shown as Boy, as the next record
        // confirms.
        assertEquals("Gender: Girl", Tester.text(detail, R.id.resultsmanualgender));
        assertEquals("Name: Bea", Tester.text(detail, R.id.resultsmanualname));
        assertEquals("Group: g1", Tester.text(detail, R.id.resultsmanualgroup));
        assertEquals("Child: 2", Tester.text(detail, R.id.resultsmanualchild));
        assertEquals("Age: 7", Tester.text(detail, R.id.resultsmanualage));
        assertEquals("Date Tested: Dec 2, 2026", Tester.text(detail, R.id.resultsmanualdate));
        c.moveToPosition(0);
        intent = new Intent().putExtra("resultString", c.getString(c.getColumnIndex("url")));
        detail = Robolectric.buildActivity(resultsView.class, intent).setup().get();
        assertEquals("Gender: Boy", Tester.text(detail, R.id.resultsmanualgender));
        detail.findViewById(R.id.backbutton).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void browserAndDetailKeepWhatTheyShowWhenRecreated() {
        storeThree();
        db.deleteResultTableAll();
        ActivityController<listResults> browser = Robolectric.buildActivity(listResults.class,
                new Intent().putExtra("resultsStorageLocation", "EXTERNAL")).setup();
        // recreate destroys and rebuilds the activity, and the list must still show both groups
        // afterwards.
        browser.recreate();
        assertEquals(List.of("g1", "g2"), rows(browser.get()));
        ActivityController<resultsView> detail = Robolectric.buildActivity(resultsView.class,
                new Intent().putExtra("resultString", browser.get().full_array_list.get(0))).setup();
        detail.recreate();
        assertEquals("Group: g1", Tester.text(detail.get(), R.id.resultsmanualgroup));
    }

    @Test
    public void reportPageOfARecordShowsEachEarsTrials() {
        storeThree();
        listResults browser = browse("INTERNAL");
        // Draws the report page into the browser's own views for the second stored record.
        browser.showResultManualPage(browser.full_array_list.get(1));
        // left cow +-+, rooster -++, bird ++-; right bird ---
        String[] left = {"+", "-", "+", "-", "+", "+", "+", "+", "-"};
        int[] leftViews = {R.id.c1l, R.id.c2l, R.id.c3l, R.id.r1l, R.id.r2l, R.id.r3l, R.id.b1l, R.id.b2l, R.id.b3l};
        // The nine left-ear views take one code character each, in the order cow, rooster, then
        // bird.
        for (int i = 0; i < 9; i++) assertEquals(left[i], Tester.text(browser, leftViews[i]));
        assertEquals("-", Tester.text(browser, R.id.b1r));
        assertEquals("Gender: F", Tester.text(browser, R.id.gender));
        assertEquals("Date Tested: Dec 2, 2026", Tester.text(browser, R.id.test_date));
    }

    @Test
    public void storedResultsListRowsOpenTheirReport() {
        storeThree();
        // The list reads the table, so its three rows are the three saved results.
        MyListActivity list = Robolectric.buildActivity(MyListActivity.class).setup().get();
        ListView listView = list.getListView();
        assertEquals(3, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("Dec 2, 2026", ((TextView) row.findViewById(R.id.test_date)).getText().toString());
        assertEquals("Bea", ((TextView) row.findViewById(R.id.test_name)).getText().toString());
        assertEquals("7", ((TextView) row.findViewById(R.id.test_age)).getText().toString());
        assertEquals("F", ((TextView) row.findViewById(R.id.test_gender)).getText().toString());
        // l_low, l_mid and l_high show the left codes for cow, rooster and bird, and r_mid shows
        // the right rooster code.
        assertEquals("+-+", ((TextView) row.findViewById(R.id.l_low)).getText().toString());
        assertEquals("-++", ((TextView) row.findViewById(R.id.l_mid)).getText().toString());
        assertEquals("++-", ((TextView) row.findViewById(R.id.l_high)).getText().toString());
        assertEquals("+--", ((TextView) row.findViewById(R.id.r_mid)).getText().toString());
        // Tapping the row only shows a toast; the report opens from the row's upload button.
        listView.performItemClick(row, 1, 2);
        assertEquals("Bea selected", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.test_upload).performClick();
        Intent report = shadowOf(list).getNextStartedActivity();
        assertEquals(reports.class.getName(), report.getComponent().getClassName());
        reports shown = Robolectric.buildActivity(reports.class, report).setup().get();
        assertEquals("Bea", Tester.text(shown, R.id.reportname));
        assertEquals("Dec 2, 2026", Tester.text(shown, R.id.reportdate));
        assertEquals("abc12345", Tester.text(shown, R.id.reportuserid));
        assertEquals("Pass Fail Pass ", Tester.text(shown, R.id.reportcowleft));
        assertEquals("Fail Pass Pass ", Tester.text(shown, R.id.reportroosterleft));
        assertEquals("Pass Fail Fail ", Tester.text(shown, R.id.reportroosteright));
        // The report shows each time bare, without the PASS or FAIL text used on the detail
        // screen.
        assertEquals("1.5", Tester.text(shown, R.id.c1l));
        assertEquals("18", Tester.text(shown, R.id.r3r));
    }
}
