/*
 * Covers the screens that play sounds. Calibration asks for the code and stores each animal's
 * level in the settings row, training changes levels without storing them, and the practice game
 * and the early test screen results are covered too. Before each test, sound loads are recorded
 * and the app is started for its code. Helpers read the music stream volume, one stored level, and
 * a screen's private player by reflection, and one helper checks that a sound still plays after
 * its screen is left and resumed and ends on a channel change.
 */
package com.games.xmedico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Training, calibration, practice game and early test screen. */
@RunWith(RobolectricTestRunner.class)
public class SoundScreensTest {

    private String code;
    private List<Integer> sounds;

    @Before
    public void startApp() {
        sounds = Tester.playSounds();
        code = Tester.startApp();
    }


    /**
     * The stream volume the screens set before playing; the tests compare it with the stored
     * level.
     */
    private static int musicVolume() {
        return ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Reads one level from the first settings row, which the app created at start.
     */
    private static int storedLevel(String column) {
        Cursor row = new NotesDbAdapter(RuntimeEnvironment.getApplication()).open().fetchAllNotes();
        row.moveToFirst();
        return row.getInt(row.getColumnIndex(column));
    }

    @Test
    public void calibrationKeepsItsLevelsBehindTheCode() {
        calibration screen = Robolectric.buildActivity(calibration.class).setup().get();
        // A wrong answer closes calibration before any level can change.
        Tester.answer(code.equals("00") ? "11" : "00");
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(calibration.class).setup().get();
        assertTrue(Tester.touchOutsidePromptKeepsIt());
        Tester.answer(code);
        assertFalse(screen.isFinishing());
        // The cow level starts at the 9 stored in the settings row.
        assertEquals("9", Tester.text(screen, R.id.volume));
        screen.findViewById(R.id.cowdecrease).performClick();
        screen.findViewById(R.id.cowdecrease).performClick();
        assertEquals("7", Tester.text(screen, R.id.volume));
        // Each step is written to the settings row immediately, not only when the screen is left.
        assertEquals(7, storedLevel("cowSound"));
        screen.findViewById(R.id.cowplay).performClick();
        // Playing at level 7 sets the stream to 12, that is the level plus 5, the same offset the
        // early test screen uses.
        assertEquals(12, musicVolume());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cowstop).getVisibility());
        // After a second of main-looper time the play button shows again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cowplay).getVisibility());

        // A new calibration screen loads the stored 7 into both the text and the seek bar.
        calibration again = Robolectric.buildActivity(calibration.class).setup().get();
        Tester.answer(code);
        assertEquals("7", Tester.text(again, R.id.volume));
        assertEquals(7, ((SeekBar) again.findViewById(R.id.seek)).getProgress());
        ((SeekBar) again.findViewById(R.id.seekbird)).setProgress(2);
        assertEquals("2", Tester.text(again, R.id.volumeBird));
        assertEquals(2, storedLevel("birdSound"));
    }

    @Test
    public void trainingLevelsStayWithinZeroToNineAndAreNotStored() {
        training screen = Robolectric.buildActivity(training.class).setup().get();
        screen.findViewById(R.id.roosterincrease).performClick();
        assertEquals("9", Tester.text(screen, R.id.volumeRooster));
        // Ten decreases from 9 would reach -1, but the level stops at 0.
        for (int i = 0; i < 10; i++) screen.findViewById(R.id.cowdecrease).performClick();
        assertEquals("0", Tester.text(screen, R.id.volume));
        ((SeekBar) screen.findViewById(R.id.seekbird)).setProgress(4);
        assertEquals("4", Tester.text(screen, R.id.volumeBird));
        // Training stores nothing, so cowSound is still 9 after the screen's level went to 0.
        assertEquals(9, storedLevel("cowSound"));

        screen.findViewById(R.id.birdplay).performClick();
        // Bird level 4 plus 5 gives a stream volume of 9.
        assertEquals(9, musicVolume());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.birdstop).getVisibility());
        // While one sound plays the other play buttons are hidden, and stop brings them back.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.cowplay).getVisibility());
        screen.findViewById(R.id.birdstop).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cowplay).getVisibility());
    }

    /**
     * Fetches a private MediaPlayer field by name; getDeclaredField looks only at the screen's own
     * class, not its superclasses.
     */
    private static MediaPlayer player(Activity screen, String name) throws Exception {
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (MediaPlayer) field.get(screen);
    }

    /** A sound still plays after the screen was left and taken up again, and a channel change silences it. */
    private static void playAfterReturningAndSwitchChannel(ActivityController<? extends Activity> controller) throws Exception {
        Activity screen = controller.get();
        MediaPlayer playing = player(screen, "birdMusic");
        // the host's part: a player used out of turn fails, as on a phone
        shadowOf(playing).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        screen.findViewById(R.id.birdplay).performClick();
        // Leaving and returning runs the full lifecycle, and the play button must then still work
        // on the same player object.
        controller.pause().stop().restart().resume();
        screen.findViewById(R.id.birdplay).performClick();
        assertTrue(playing.isPlaying());
        screen.findViewById(R.id.rightChannel).performClick();
        // A channel change releases the old player, which is the END state in the shadow, and
        // resets the play and stop buttons.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.birdplay).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.birdstop).getVisibility());
    }

    @Test
    public void soundsPlayAgainAfterReturningAndStopOnAChannelChange() throws Exception {
        playAfterReturningAndSwitchChannel(Robolectric.buildActivity(training.class).setup());
        ActivityController<calibration> calibration = Robolectric.buildActivity(calibration.class).setup();
        // Calibration needs the code answered before its buttons are used.
        Tester.answer(code);
        playAfterReturningAndSwitchChannel(calibration);
    }

    @Test
    public void channelButtonsLoadThatEarsSounds() {
        training screen = Robolectric.buildActivity(training.class).setup().get();
        // On start the left-ear files load, in the order cow, bird, rooster.
        assertEquals(List.of(R.raw.cowl, R.raw.birdl, R.raw.roosterl), sounds);
        sounds.clear();
        screen.findViewById(R.id.rightChannel).performClick();
        assertEquals(List.of(R.raw.cowr, R.raw.birdr, R.raw.roosterr), sounds);
        sounds.clear();
        screen.findViewById(R.id.leftChannel).performClick();
        assertEquals(List.of(R.raw.cowl, R.raw.birdl, R.raw.roosterl), sounds);
    }

    @Test
    public void practiceGameStartsAgainAfterBothEarsAndGoesBack() {
        xMedicoPlay game = Robolectric.buildActivity(xMedicoPlay.class).setup().get();
        assertEquals(View.VISIBLE, game.findViewById(R.id.BackButton).getVisibility());
        game.findViewById(R.id.BackButton).performClick();
        assertEquals(maintesting.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // a touch before play answers nothing
        game.findViewById(R.id.animal1).performClick();
        // Eighteen trials cover both ears, nine each, and the ear label reads Right Ear after the
        // ninth trial.
        for (int trial = 0; trial < 18; trial++) {
            game.findViewById(R.id.play).performClick();
            game.findViewById(R.id.animal1).performClick();
            // nor does a touch on the feedback popup after the answer
            game.findViewById(R.id.popup).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (trial == 8) assertEquals("Right Ear", Tester.text(game, R.id.earIndicator));
            // After seventeen trials the game is still running; the eighteenth starts a new game
            // and finishes this one.
            if (trial == 16) assertFalse(game.isFinishing());
        }
        assertEquals(xMedicoPlay.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
        // The practice game stores no results.
        assertEquals(0, new NotesDbAdapter(RuntimeEnvironment.getApplication()).open().fetchAllResultTableValues().getCount());
    }

    @Test
    public void earlyTestScreenPlaysEachRoundAndTakesItsTap() {
        NotesDbAdapter db = new NotesDbAdapter(RuntimeEnvironment.getApplication()).open();
        // Levels 2, 4 and 6 for cow, rooster and bird give stream volumes 7, 9 and 11 once the
        // offset of 5 is added.
        db.updateCow(1, 2);
        db.updateRooster(1, 4);
        db.updateBird(1, 6);
        List<Integer> volumes = new java.util.ArrayList<>();
        results screen = Robolectric.buildActivity(results.class).setup().get();
        // the host's part: a player with no sound refuses to prepare, as on a phone
        shadowOf(screen.animalMusic).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        for (int round = 0; round < 9; round++) {
            screen.findViewById(R.id.play).performClick();
            volumes.add(musicVolume());
            // Each round shows three animal images, and play stays hidden until one is tapped.
            assertEquals(3, Tester.animalsShown(screen));
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.play).getVisibility());
            int right = screen.correctAnimal;
            // Even rounds tap the correct animal and odd rounds another one, so both kinds of
            // answer are shown to move the screen to the next round.
            screen.getImageNumberFromTestNumber(round % 2 == 0 ? right : right % 8 + 1).performClick();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        }
        // Nine rounds play each animal three times, in the fixed order listed here.
        assertEquals(List.of(R.raw.cow, R.raw.rooster, R.raw.bird, R.raw.rooster, R.raw.cow, R.raw.bird,
                R.raw.cow, R.raw.bird, R.raw.rooster), sounds);
        // each animal at its calibrated level plus 5
        assertEquals(List.of(7, 9, 11, 9, 7, 11, 7, 11, 9), volumes);
    }
}
