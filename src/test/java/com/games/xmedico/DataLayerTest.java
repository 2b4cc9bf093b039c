/*
 * Exercises the database adapter and the date helper under Robolectric. The settings test creates
 * one row and then reads, rewrites and deletes it by row id 1. The result tests store participant
 * records through Tester.saveResult, then check the record string built from them, both in the
 * table and in the group file on external storage, and check how rows are marked and deleted. The
 * last test checks how the timestamp helper regroups its digits.
 */
package com.games.xmedico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Data layer and date helper. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * JUnit creates a new instance for every test method, so each test opens its own adapter and
     * none is shared between tests.
     */
    private final NotesDbAdapter db = new NotesDbAdapter(RuntimeEnvironment.getApplication()).open();

    @Test
    public void settingsRowIsCreatedReadAndUpdated() {
        // The four numbers fill cowSound, roosterSound, birdSound and initialSound in that order,
        // as the reads below confirm, and the updates that follow address this row as id 1.
        db.createValues(9, 9, 9, 4, "abc12345");
        // Each update overwrites one level by row id, so the reads further down see 3, 5 and 7
        // instead of the created 9s, while initialSound keeps its 4.
        db.updateCow(1, 3);
        db.updateRooster(1, 5);
        db.updateBird(1, 7);
        Cursor c = db.fetchAllNotes();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(3, c.getInt(c.getColumnIndex("cowSound")));
        assertEquals(5, c.getInt(c.getColumnIndex("roosterSound")));
        assertEquals(7, c.getInt(c.getColumnIndex("birdSound")));
        assertEquals(4, c.getInt(c.getColumnIndex("initialSound")));
        assertEquals("abc12345", c.getString(c.getColumnIndex("randomValue")));
        // the row is found by its row id as well
        assertTrue(db.updateRandom(1, "xyz12345"));
        // updateNote takes its values as strings, and the later read of cowSound as 2 shows that
        // its first value lands in that column.
        assertTrue(db.updateNote(1, "2", "4"));
        // fetchValues returns a cursor already positioned on the row, so getString works without a
        // moveToFirst.
        c = db.fetchValues(1);
        assertEquals("xyz12345", c.getString(c.getColumnIndex("randomValue")));
        assertEquals(2, c.getInt(c.getColumnIndex("cowSound")));
        // deleteNote1 removes the settings row itself, so the table is empty afterwards.
        assertTrue(db.deleteNote1(1));
        assertEquals(0, db.fetchAllNotes().getCount());
    }

    @Test
    public void resultRowKeepsItsRecordStringInTheTableAndTheGroupFile() throws Exception {
        // saveResult returns the new row's id, which must equal the _id of the row
        // fetchLastResultTableValues reports, and a new result starts with flag 0.
        long id = Tester.saveResult(db, "Al Bo", "B", "g 1", "2", "Dec 1, 2026");
        Cursor c = db.fetchLastResultTableValues();
        assertEquals(id, c.getLong(c.getColumnIndex("_id")));
        assertEquals(0, c.getInt(c.getColumnIndex("flag")));
        String url = c.getString(c.getColumnIndex("url"));
        // the codes' + and - become 1 and 0, the rest stays as given; times keep their order left cow, rooster, bird, then right
        assertEquals("mode=A&xd=abc12345l5m6h7&xll=101&xlr=111&xml=011&xmr=100&xhl=110&xhr=000"
                + "&Gender=B&age=7&GroupNumber=g 1&ChildNumber=2&name=Al Bo&date=Dec 1, 2026"
                + "&llt1=1.5&llt2=-2.0&llt3=3&mlt1=7&mlt2=8&mlt3=9&hlt1=4&hlt2=5&hlt3=6"
                + "&lrt1=10&lrt2=11&lrt3=12&mrt1=16&mrt2=17&mrt3=18&hrt1=13&hrt2=14&hrt3=15&lat=2.0&long=1.0", url);
        // The record is also appended to a file named after the group number, in the xmedico_data
        // folder, and the space in the group number stays in the file name.
        File file = new File(Environment.getExternalStorageDirectory(), "xmedico_data/g 1");
        Tester.saveResult(db, "Cy", "B", "g 1", "3", "Dec 2, 2026");
        // A second result for the same group appends a line instead of replacing the file, so
        // there are two lines and the first is still the first record string unchanged.
        assertEquals(2, Files.readAllLines(file.toPath()).size());
        assertEquals(url, Files.readAllLines(file.toPath()).get(0));
    }

    @Test
    public void resultRowsAreMarkedAndDeleted() {
        long first = Tester.saveResult(db, "Al", "B", "g1", "1", "d");
        long second = Tester.saveResult(db, "Cy", "B", "g1", "2", "d");
        // deleteNote marks a result instead of removing it: the row stays with flag 1, and an
        // unknown id returns false.
        assertTrue(db.deleteNote(first));
        Cursor c = db.fetchAllResultTableValues();
        c.moveToFirst();
        assertEquals(1, c.getInt(c.getColumnIndex("flag")));
        assertFalse(db.deleteNote(99));
        // deleteResultTableValues removes the row itself, so deleting the same id twice returns
        // true and then false, and one row remains.
        assertTrue(db.deleteResultTableValues(second));
        assertFalse(db.deleteResultTableValues(second));
        assertEquals(1, db.fetchAllResultTableValues().getCount());
        // deleteResultTableAll reports whether any row went, so it returns false once the table is
        // already empty.
        assertTrue(db.deleteResultTableAll());
        assertFalse(db.deleteResultTableAll());
        assertEquals(0, db.fetchLastResultTableValues().getCount());

        // createResultTable stores a bare record string; the cursors fetched by id come back
        // positioned, with that string in column 0.
        long record = db.createResultTable("mode=A&xd=abc");
        assertEquals("mode=A&xd=abc", db.fetchResultTableValues(record).getString(0));
        assertTrue(db.updateResultTable(record, "mode=A&xd=def"));
        assertEquals("mode=A&xd=def", db.fetchLastResultTableValues(record).getString(0));
        // deleteResultTableString finds the row by its record string, not by its id.
        assertTrue(db.deleteResultTableString("mode=A&xd=def"));
        assertEquals(0, db.fetchAllResultTableValues().getCount());
    }

    @Test
    public void dateHelperReordersTheStoredTimestamp() {
        // The stamp's digits are regrouped as day/month/year, followed by the time with colons
        // between hours, minutes and seconds.
        assertEquals("05/03/2024 14:07:09", new StringUtils().changeDateFormatToReadable("20240305_140709"));
    }
}
