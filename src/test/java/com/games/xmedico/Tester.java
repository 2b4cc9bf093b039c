package com.games.xmedico;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app as a tester does. */
class Tester {

    /** Types code into the prompt shown last and presses Ok. */
    static void answer(String code) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText(code);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
}
