/*
 * Starts the app the way the phone launcher would: it asks the package manager for the package's
 * launch intent and builds and sets up the activity that intent names. It then prints the text of
 * every visible text view in the window and the message of any alert dialog the start raised.
 */
package com.games.xmedico;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The example start (README): does the phone launcher's part, opening the app's MAIN/LAUNCHER
 * screen, and prints what the screen shows. Not named like a test, so the suite skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.games.xmedico");
        // The class named in the intent is loaded reflectively; asSubclass throws a
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("Started " + screen.getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
        // Returns the latest alert dialog Robolectric recorded, or null when the start raised
        // none.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        if (prompt != null) {
            System.out.println("Prompt: " + shadowOf(prompt).getMessage());
        }
    }

    /**
     * Walks the view tree depth first and prints the text of each visible TextView, buttons
     * included since Button extends TextView; views that are neither text views nor groups print
     * nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
