/*
 * Robolectric tests that drive the app's two upload paths, the report screen's upload-now button
 * and the bulk upload screen, against three kinds of port 80: the stub server process that Tester
 * starts, a local HttpServer that always answers 500, or nothing listening at all. Before each
 * test the main screen is started and its prompt answered, and the code is kept so later prompts
 * can be passed with it. What reached the stub is read back from a records file, one line per
 * request. Database counts show whether bulk upload kept or deleted the results.
 */
package com.games.xmedico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Upload now from the report and bulk upload, against stubs/UploadServer. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Tests store results through this adapter and count them afterwards, so the upload screen's
     * shown total and its deletions are checked against the same store.
     */
    private final NotesDbAdapter db = new NotesDbAdapter(RuntimeEnvironment.getApplication()).open();
    private File records;
    private Process server;
    private String code;

    @Before
    public void startApp() throws Exception {
        // Each sound the screens load gets a tenth-of-a-second duration; the list of loaded
        // resources is not needed here.
        Tester.playSounds();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        records = File.createTempFile("uploads", ".txt");
        // The file is deleted straight away, so only a unique path remains. received() then sees
        // no file when nothing arrived, and the stub creates the file on its first append.
        records.delete();
        code = Tester.startApp();
    }

    @After
    public void stopServer() throws Exception {
        // server stays null in the tests that never start the stub. waitFor blocks until the
        // process has exited, so port 80 is free for the next test.
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    private List<String> received() throws Exception {
        // An empty list means no upload reached the stub.
        return records.exists() ? Files.readAllLines(records.toPath()) : List.of();
    }

    /** A test of Ann & Lee done south of the equator; the tester leaves the report and comes back to it. */
    private reports reportOfATest() {
        Tester.fillDetails("Ann & Lee", "6", "g1", "3", code);
        xMedico test = Robolectric.buildActivity(xMedico.class).setup().get();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        // A negative latitude puts the test south of the equator; these coordinates must reappear
        // as the &lat=-33.5&long=151.25 ending of the upload.
        here.setLatitude(-33.5);
        here.setLongitude(151.25);
        shadowOf(test.getSystemService(LocationManager.class)).simulateLocation(here);
        Tester.runHearingTest(test, Tester.HITS);
        // The pause, stop, restart and resume sequence mirrors the tester leaving the report and
        // coming back to it.
        return Robolectric.buildActivity(reports.class).setup().pause().stop().restart().resume().get();
    }

    @Test
    public void uploadNowSendsTheTestAndReturnsToTheMainScreen() throws Exception {
        server = Tester.startUploadServer(records);
        reports report = reportOfATest();
        report.findViewById(R.id.uploadNow).performClick();

        List<String> got = received();
        assertEquals(1, got.size());
        // Each record line is the request's Host header, a space and the raw query string.
        assertTrue(got.get(0), got.get(0).startsWith("www.screening-service.example mode=A&xd="));
        // The expected pattern follows from Tester.HITS and the trial order cow, rooster, bird,
        // rooster, cow, bird, cow, bird, rooster for each ear. Left cow trials 0, 4 and 6 are hit,
        // miss, hit, giving xll=101; right cow trials 9, 13 and 15 give 011. In the name, the
        // space is encoded as %20 and the ampersand as %26.
        assertTrue(got.get(0), got.get(0).contains("&xll=101&xlr=011&xml=111&xmr=110&xhl=011&xhr=111&Gender=F&age=6"
                + "&groupnumber=g1&childnumber=3&name=Ann%20%26%20Lee&date=" + Uri.encode(resultsStorage.date) + "&llt1="));
        assertTrue(got.get(0), got.get(0).endsWith("&lat=-33.5&long=151.25"));
        Intent main = shadowOf(report).getNextStartedActivity();
        assertEquals(maintesting.class.getName(), main.getComponent().getClassName());
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Opening the main screen from the report's intent must not raise a new prompt, so the
        // latest dialog stays the same one.
        Robolectric.buildActivity(maintesting.class, main).setup();
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void uploadNowWithTheServerDownSaysSoAndReturnsToTheMainScreen() {
        reports report = reportOfATest();
        report.findViewById(R.id.uploadNow).performClick();
        assertEquals("Cannot upload now, try later", ShadowToast.getTextOfLatestToast());
        assertEquals(maintesting.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    private upload openUpload(String typedCode) {
        Tester.saveResult(db, "Al Bo", "B", "g1", "1", "Dec 1, 2026");
        Tester.saveResult(db, "Bea", "F", "g2", "2", "Dec 2, 2026");
        upload screen = Robolectric.buildActivity(upload.class).setup().get();
        assertEquals("2", ((TextView) screen.findViewById(R.id.uploadValue)).getText().toString());
        Tester.answer(typedCode);
        return screen;
    }

    @Test
    public void bulkUploadSendsEveryStoredResultAndDeletesIt() throws Exception {
        server = Tester.startUploadServer(records);
        upload screen = openUpload(code);
        Button next = screen.findViewById(R.id.uploadnow);
        next.performClick();

        List<String> got = received();
        assertEquals(2, got.size());
        // The result saved last, Bea, is the first line to arrive. The xd value is the same for
        // both records.
        assertTrue(got.get(0), got.get(0).startsWith("www.hearing-upload.example mode=A&xd=abc12345abc12345c5r6b7&"));
        assertTrue(got.get(0), got.get(0).contains("&Gender=F&age=7&name=Bea&"));
        // The date "Dec 1, 2026" is sent percent-encoded. The stored "-2.0" arrives as llt2=-2.
        assertTrue(got.get(1), got.get(1).contains("&Gender=B&age=7&name=Al%20Bo&date=Dec%201%2C%202026&llt1=1.5&llt2=-2&"));
        assertEquals(0, db.fetchAllResultTableValues().getCount());
        assertEquals("0", ((TextView) screen.findViewById(R.id.uploadValue)).getText().toString());
        // After a successful upload the button reads Back, and pressing it again finishes the
        // screen.
        assertEquals("Back", next.getText().toString());
        next.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bulkUploadWithTheServerDownKeepsTheResults() {
        upload screen = openUpload(code);
        screen.findViewById(R.id.uploadnow).performClick();
        assertEquals("Cannot upload now, try later", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.fetchAllResultTableValues().getCount());
    }

    @Test
    public void serverErrorsKeepTheResultsAndSaySo() throws Exception {
        // This server answers 500 to every path on the port the app's URLs name. Both upload paths
        // must treat that like an unreachable server.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            upload screen = openUpload(code);
            screen.findViewById(R.id.uploadnow).performClick();
            assertEquals("Cannot upload now, try later", ShadowToast.getTextOfLatestToast());
            assertEquals(2, db.fetchAllResultTableValues().getCount());
            // The reset keeps the next assertion from passing on the toast the bulk upload already
            // showed.
            ShadowToast.reset();
            reportOfATest().findViewById(R.id.uploadNow).performClick();
            assertEquals("Cannot upload now, try later", ShadowToast.getTextOfLatestToast());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void touchingOutsideTheCodePromptLeavesItOpen() {
        Tester.saveResult(db, "Al", "B", "g1", "1", "d");
        Robolectric.buildActivity(upload.class).setup();
        assertTrue(Tester.touchOutsidePromptKeepsIt());
    }

    @Test
    public void deleteAllEmptiesTheStore() {
        upload screen = openUpload(code);
        screen.findViewById(R.id.deletenow).performClick();
        assertEquals(0, db.fetchAllResultTableValues().getCount());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongCodeOnlyQuits() {
        // This picks a code that differs from the real one: "00", or "11" when the real code is
        // "00".
        upload screen = openUpload(code.equals("00") ? "11" : "00");
        Button next = screen.findViewById(R.id.uploadnow);
        assertEquals("Quit", next.getText().toString());
        // With the wrong code, delete is hidden and the stored results must survive the quit.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.deletenow).getVisibility());
        next.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(2, db.fetchAllResultTableValues().getCount());
    }
}
