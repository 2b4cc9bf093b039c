/*
 * Checks the main menu activity under Robolectric. The tests cover the device id it shows, the
 * security prompt it raises on start and the three ways that prompt closes the screen, the extra
 * that suppresses the prompt, and which screen and storage-location extra each menu button starts.
 * Each start() builds a new maintesting, and the id stays the same across builds because it comes
 * from the settings row made on first run.
 */
package com.games.xmedico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Start and main menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private maintesting start() {
        return Robolectric.buildActivity(maintesting.class).setup().get();
    }

    @Test
    public void showsTheDeviceIdAndKeepsTheScreenForItsCode() {
        maintesting main = start();
        String id = ((TextView) main.findViewById(R.id.random)).getText().toString();
        // The id is three lowercase letters followed by five digits, after the Id: label.
        assertTrue(id, id.matches("Id: [a-z]{3}\\d{5}"));
        assertEquals("Please enter Security Code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The prompt expects the id's last two characters, so entering them keeps the screen open.
        Tester.answer(id.substring(id.length() - 2));
        assertFalse(main.isFinishing());
        // the settings row made on first run gives the same id next time
        assertEquals(id, ((TextView) start().findViewById(R.id.random)).getText().toString());
    }

    @Test
    public void wrongCodeCancelOrBackClosesTheScreen() {
        String code = Tester.startApp();
        maintesting main = start();
        // Any answer other than the code closes the screen; the ternary picks 11 only when the
        // code happens to be 00.
        Tester.answer(code.equals("00") ? "11" : "00");
        assertTrue(main.isFinishing());

        main = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog button's click is delivered through the main looper, so the looper is idled
        // before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        main = start();
        // The back key on the prompt closes the screen as well.
        ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        // a touch beside the prompt neither closes it nor opens the screen
        start();
        assertTrue(Tester.touchOutsidePromptKeepsIt());
    }

    @Test
    public void promptIsSkippedWhenAScreenReturnsWithoutIt() {
        // The value that suppresses the prompt is the string FALSE, the same extra the report's
        // upload later button sends.
        Intent back = new Intent().putExtra("promptSecurityDialog", "FALSE");
        Robolectric.buildActivity(maintesting.class, back).setup();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Clicks a menu button and returns the intent it started, or null if it started none.
     */
    private Intent press(Activity main, int button) {
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        maintesting main = start();
        assertEquals(details.class.getName(), press(main, R.id.testButton).getComponent().getClassName());
        assertEquals(training.class.getName(), press(main, R.id.TrainingButton).getComponent().getClassName());
        assertEquals(calibration.class.getName(), press(main, R.id.CalibrationButton).getComponent().getClassName());
        // Quit starts maintesting again rather than another screen.
        assertEquals(maintesting.class.getName(), press(main, R.id.QuitButton).getComponent().getClassName());
        Intent results = press(main, R.id.ResultsButton);
        assertEquals(listResults.class.getName(), results.getComponent().getClassName());
        // Both results buttons open the same list screen, and only the resultsStorageLocation
        // extra tells it whether to read the table or the files.
        assertEquals("INTERNAL", results.getStringExtra("resultsStorageLocation"));
        Intent external = press(main, R.id.ResultsExternalButton);
        assertEquals(listResults.class.getName(), external.getComponent().getClassName());
        assertEquals("EXTERNAL", external.getStringExtra("resultsStorageLocation"));
    }

    @Test
    public void externalResultsHiddenWithoutExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed the file-results button is hidden; INVISIBLE keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, start().findViewById(R.id.ResultsExternalButton).getVisibility());
    }
}
