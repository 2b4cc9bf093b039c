/*
 * Drives the participant form, the eighteen-trial hearing test and the report screen end to end
 * under Robolectric. Before each test the sound loads are recorded, external storage is marked
 * mounted and the app is started, and the start yields the code the form must be given for results
 * to be saved. Form fields land in resultsStorage and in the static maintesting.isSecKeyCorrect
 * flag, the trials fill the per-ear codes, and a finished test with the right code stores a table
 * row and a group-file line that the report reads back.
 */
package com.games.xmedico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Participant details, hearing test and report. */
@RunWith(RobolectricTestRunner.class)
public class HearingTestTest {

    /**
     * The code shown at the app's start; entering anything else on the form leaves the key check
     * false.
     */
    private String code;
    /**
     * Resource ids of every sound loaded during the test, in load order.
     */
    private List<Integer> sounds;

    @Before
    public void startApp() {
        // Recording starts before any screen is built, so every sound load in the test is
        // captured.
        sounds = Tester.playSounds();
        // The group-file assertions read from external storage, so it is marked mounted for every
        // test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        code = Tester.startApp();
    }

    @Test
    public void eachEmptyRequiredFieldStopsTheFormWithItsToast() {
        // Each row leaves one of name, age, group and child number blank and ends with the toast
        // that this blank field must raise.
        String[][] forms = {{"", "6", "g1", "3", "Please Enter Name"}, {"Ann", "", "g1", "3", "Please Enter Age"},
                {"Ann", "6", "", "3", "Please Enter Group Number"}, {"Ann", "6", "g1", "", "Please Enter Child Number"}};
        for (String[] f : forms) {
            details form = Tester.fillDetails(f[0], f[1], f[2], f[3], code);
            assertEquals(f[4], ShadowToast.getTextOfLatestToast());
            // A blank field must neither start the next screen nor close the form.
            assertNull(shadowOf(form).getNextStartedActivity());
            assertFalse(form.isFinishing());
        }
    }

    @Test
    public void fullFormWithTheCodeOpensTheHearingTest() {
        details form = Tester.fillDetails("Ann", "6", "g1", "3", code);
        // The right code sets the shared static flag that later decides whether the finished test
        // saves anything.
        assertTrue(maintesting.isSecKeyCorrect);
        // fillDetails passes no gender, so F is whatever the form stores when left at its default
        // choice.
        assertEquals("F", resultsStorage.gender);
        assertEquals(xMedico.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
        // Submitting again with a wrong code clears the static flag, so the flag reflects only the
        // latest form.
        Tester.fillDetails("Ann", "6", "g1", "3", "zz");
        assertFalse(maintesting.isSecKeyCorrect);
    }

    /**
     * Returns the drawable resource a result slot's background was created from, which tells a
     * marked slot apart from an empty circle.
     */
    private static int slot(xMedico test, int id) {
        return shadowOf(test.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void onlyTheFirstTouchAfterPlayAnswersATrial() {
        xMedico test = Robolectric.buildActivity(xMedico.class).setup().get();
        // A touch before play must not answer anything, so the first slot is still empty when play
        // is pressed.
        test.findViewById(R.id.animal1).performClick();
        test.findViewById(R.id.play).performClick();
        // Touching the correct animal after play changes the first cow slot from its circle to the
        // cow1 drawable.
        test.getImageNumberFromTestNumber(test.correctAnimal).performClick();
        assertEquals(R.drawable.cow1, slot(test, R.id.cow1result));
        test.findViewById(R.id.popup).performClick();
        // For a number from 1 to 8, x % 8 + 1 is always another number in that range, so 8 picks
        // 1; this touch comes after the popup tap but with no new play, so neither the next left
        // slot nor the right cow slot changes.
        test.getImageNumberFromTestNumber(test.correctAnimal % 8 + 1).performClick();
        assertEquals(R.drawable.circle, slot(test, R.id.rooster1result));
        assertEquals(R.drawable.circle, slot(test, R.id.cow2result));
    }

    @Test
    public void eighteenTrialsSaveTheResultAndOpenTheReport() throws Exception {
        Tester.fillDetails("Ann Lee", "6", "g1", "3", code);
        xMedico test = Robolectric.buildActivity(xMedico.class).setup().get();
        // runHearingTest answers all trials with the HITS pattern and returns the intent of the
        // screen opened at the end.
        Intent next = Tester.runHearingTest(test, Tester.HITS);

        assertEquals(reports.class.getName(), next.getComponent().getClassName());
        assertTrue(test.isFinishing());
        // each trial loads its sound, each touch the jingle: the first cow is heard left, then right
        assertEquals(List.of(R.raw.cowl, R.raw.correct, R.raw.roosterl), sounds.subList(0, 3));
        // With two loads per trial, index 18 is the tenth trial's sound, the first one heard in
        // the right ear.
        assertEquals(R.raw.cowr, (int) sounds.get(18));
        // Each ear's code has one character per trial of that animal, + for a hit and - for a
        // miss, as set by the HITS pattern.
        assertEquals("+-+", resultsStorage.cowL);
        assertEquals("+++", resultsStorage.roosterL);
        assertEquals("-++", resultsStorage.birdL);
        assertEquals("-++", resultsStorage.cowR);
        assertEquals("++-", resultsStorage.roosterR);
        assertEquals("+++", resultsStorage.birdR);

        NotesDbAdapter db = new NotesDbAdapter(RuntimeEnvironment.getApplication()).open();
        Cursor row = db.fetchLastResultTableValues();
        assertEquals(1, row.getCount());
        assertEquals("Ann Lee", row.getString(row.getColumnIndex("name")));
        assertEquals("+-+", row.getString(row.getColumnIndex("cowL")));
        String url = row.getString(row.getColumnIndex("url"));
        // In the record string each + becomes 1 and each - becomes 0, so cowL +-+ appears as
        // xll=101; the url is the assertion message, so a failure prints the whole string.
        assertTrue(url, url.contains("&xll=101&xlr=011&xml=111&xmr=110&xhl=011&xhr=111&Gender=F&age=6&GroupNumber=g1&ChildNumber=3&name=Ann Lee&"));
        List<String> lines = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "xmedico_data/g1").toPath());
        // The group file holds exactly one line, and it is the same string as the table row.
        assertEquals(List.of(url), lines);

        reports report = Robolectric.buildActivity(reports.class).setup().get();
        // The report spells out each code as one word per trial, each followed by a space.
        assertEquals("Pass Fail Pass ", Tester.text(report, R.id.reportcowleft));
        assertEquals("Pass Pass Pass ", Tester.text(report, R.id.reportroosterleft));
        assertEquals("Fail Pass Pass ", Tester.text(report, R.id.reportbirdleft));
        assertEquals("Fail Pass Pass ", Tester.text(report, R.id.reportcowright));
        assertEquals("Pass Pass Fail ", Tester.text(report, R.id.reportroosteright));
        assertEquals("Pass Pass Pass ", Tester.text(report, R.id.reportbirdright));
        assertEquals("Ann Lee", Tester.text(report, R.id.reportname));
        assertEquals("g1", Tester.text(report, R.id.reportgroupnumber));
        assertEquals("F", Tester.text(report, R.id.reportgender));
        assertEquals(resultsStorage.cowTime1L, Tester.text(report, R.id.c1l));
        // Upload later is visible here, after the right code, and hidden after a wrong one.
        assertEquals(View.VISIBLE, report.findViewById(R.id.uploadLater).getVisibility());
        report.findViewById(R.id.uploadLater).performClick();
        Intent main = shadowOf(report).getNextStartedActivity();
        assertEquals(maintesting.class.getName(), main.getComponent().getClassName());
        // Leaving this way passes the string FALSE so the main screen skips its security prompt.
        assertEquals("FALSE", main.getStringExtra("promptSecurityDialog"));
    }

    @Test
    public void wrongCodeSavesNothingAndTheReportOnlyQuits() {
        // With a wrong code the test still runs through to the report, but nothing reaches the
        // table or the group file.
        Tester.fillDetails("Bo", "7", "g2", "1", "zz");
        Intent next = Tester.runHearingTest(Robolectric.buildActivity(xMedico.class).setup().get(), Tester.HITS);
        assertEquals(reports.class.getName(), next.getComponent().getClassName());
        NotesDbAdapter db = new NotesDbAdapter(RuntimeEnvironment.getApplication()).open();
        assertEquals(0, db.fetchAllResultTableValues().getCount());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "xmedico_data/g2").exists());

        reports report = Robolectric.buildActivity(reports.class).setup().get();
        // The upload button becomes Quit, and tapping it finishes the report.
        assertEquals("Quit", ((Button) report.findViewById(R.id.uploadNow)).getText().toString());
        assertEquals(View.INVISIBLE, report.findViewById(R.id.uploadLater).getVisibility());
        report.findViewById(R.id.uploadNow).performClick();
        assertTrue(report.isFinishing());
    }

}
