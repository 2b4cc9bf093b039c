package com.games.xmedico;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Drives the app as a tester does. */
class Tester {

    /**
     * The host's part in playing sounds: each sound the app loads lasts a tenth of a second, and
     * the raw resource it comes from is listed, in order, in the list returned.
     */
    static List<Integer> playSounds() {
        DataSource.setFileDescriptorTransform((fd, offset) -> "resources.ap_@" + offset);
        List<Integer> loaded = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            loaded.add(rawSound(source));
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        return loaded;
    }

    private static final int[] SOUNDS = {R.raw.cow, R.raw.cowl, R.raw.cowr, R.raw.rooster, R.raw.roosterl,
            R.raw.roosterr, R.raw.bird, R.raw.birdl, R.raw.birdr, R.raw.correct};

    /** The raw resource a sound comes from: opened by its place in the package, or made by MediaPlayer.create. */
    private static int rawSound(DataSource source) {
        for (int id : SOUNDS) {
            AssetFileDescriptor file = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(id);
            if (source.equals(DataSource.toDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength()))
                    || source.equals(DataSource.toDataSource("android.resource://com.games.xmedico/" + id))) {
                return id;
            }
        }
        return 0;
    }

    /** Types code into the prompt shown last and presses Ok. */
    static void answer(String code) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText(code);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the screen outside the prompt shown last and tells whether the prompt is still open. */
    static boolean touchOutsidePromptKeepsIt() {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return prompt.isShowing();
    }

    /** Starts the app, passes its prompt and returns the code: the shown id's last two characters. */
    static String startApp() {
        maintesting main = Robolectric.buildActivity(maintesting.class).setup().get();
        String id = ((TextView) main.findViewById(R.id.random)).getText().toString();
        String code = id.substring(id.length() - 2);
        answer(code);
        return code;
    }

    /** Stores a result as the hearing test does; the left cow, rooster and bird results are +-+, -++ and ++-. */
    static long saveResult(NotesDbAdapter db, String name, String gender, String group, String child, String date) {
        return db.createResultTable("abc12345", date, name, "", gender, "7", group, child,
                "+-+", "1.5", "-2.0", "3", "++-", "4", "5", "6", "-++", "7", "8", "9",
                "+++", "10", "11", "12", "---", "13", "14", "15", "+--", "16", "17", "18",
                "5", "6", "7", "1.0", "2.0");
    }

    /** Fills the participant form, girl ticked, and presses Start Test. */
    static details fillDetails(String name, String age, String group, String child, String typedCode) {
        details form = Robolectric.buildActivity(details.class).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.age)).setText(age);
        ((EditText) form.findViewById(R.id.groupnumber)).setText(group);
        ((EditText) form.findViewById(R.id.childnumber)).setText(child);
        ((EditText) form.findViewById(R.id.code)).setText(typedCode);
        form.findViewById(R.id.radio_female).performClick();
        form.findViewById(R.id.detailStartTest).performClick();
        return form;
    }

    /** The text a screen shows in one of its views. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** How many of the eight tiles of a test screen show an animal. */
    static int animalsShown(Activity screen) {
        int shown = 0;
        for (int tile = R.id.animal1; tile <= R.id.animal8; tile++) {
            if (screen.findViewById(tile).getBackground() != null) shown++;
        }
        return shown;
    }

    /** Plays the 18 trials, touching the right tile on the trials marked true, and returns the next screen. */
    static Intent runHearingTest(xMedico test, boolean[] hits) {
        for (int trial = 0; trial < 18; trial++) {
            test.findViewById(R.id.play).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, animalsShown(test));
            int right = test.correctAnimal;
            int touched = hits[trial] ? right : right % 8 + 1;
            test.getImageNumberFromTestNumber(touched).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (trial == 0) {
                // the first trial is a cow: its result slot shows the hit
                assertEquals(R.drawable.cow1, shadowOf(test.findViewById(R.id.cow1result).getBackground()).getCreatedFromResId());
            }
        }
        return shadowOf(test).getNextStartedActivity();
    }

    // trial order per ear: cow, rooster, bird, rooster, cow, bird, cow, bird, rooster
    static final boolean[] HITS = {true, true, false, true, false, true, true, true, true,
            false, true, true, true, true, true, true, true, false};

    /** Starts the upload servers' stand-in, stubs/UploadServer, on port 80 and waits until it listens. */
    static Process startUploadServer(File records) throws Exception {
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/UploadServer.java", "80", records.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/upload-server.log")).start();
        for (int i = 0; i < 200; i++) {
            try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), 80)) {
                return server;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        server.destroy();
        throw new IllegalStateException("stubs/UploadServer did not start");
    }
}
