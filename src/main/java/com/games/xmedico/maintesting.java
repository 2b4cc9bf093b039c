/*
 * Main menu activity that loads or creates the single settings row and shows its id. It then wires
 * the menu buttons to the test, training, calibration and result-list screens, and can ask for a
 * security code first. onCreate obtains the AudioManager and opens NotesDbAdapter before calling
 * fetchValues, because fetchValues reads the music stream volume and queries the database. The id
 * it settles on is copied into the static mainKey for other screens. The security prompt appears
 * unless the starting intent carries "promptSecurityDialog" set to something other than "TRUE". A
 * wrong code finishes the activity.
 */
package com.games.xmedico;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class maintesting extends Activity implements View.OnClickListener {
    private Long mRowId;
    private NotesDbAdapter mDbHelper;
    private static final String TAG = "mmTest";
    private static final String CHAR_LIST = "abcdefghijklmnopqrstuvwxyz"; //Only Alphabets
    private static final int RANDOM_STRING_LENGTH = 3;
    private AudioManager audioManager;
    /**
     * Placeholder until fetchValues replaces it with the stored id or with a new one made of three
     * letters and five digits.
     */
    String randomId = "AA";
    String deviceRandomKey;
    /**
     * Static copy of the id shown on screen, set at the end of the id handling in onCreate so
     * other activities can read it.
     */
    public static String mainKey = "AA";
    /**
     * The reports screen compares this with false; while it stays false, that screen offers only
     * Quit and hides both upload buttons.
     */
    public static boolean isSecKeyCorrect = false;
    String promptSecurityDialog = "";
    public static final String KEY_ROWID = "_id";
    public static final String KEY_RANDOM = "randomValue";
    public static final String KEY_INITIALSOUND = "initialSound";
    public static final String KEY_COW = "cowSound";
    public static final String KEY_BIRD = "birdSound";
    public static final String KEY_ROOSTER = "roosterSound";
    int cow_volume_new = 9;
    int bird_volume_new = 9;
    int rooster_volume_new = 9;
    int volume;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mainscreen);
        
        // Must be set before fetchValues, which reads the music stream volume when it creates the
        // first row.
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        mDbHelper = new NotesDbAdapter(this);
		// Opened before fetchValues queries it; the else branch below closes it again once the id
		// is known.
		mDbHelper.open();
        final boolean mExternalStorageAvailable;
        
        fetchValues();
        String random;
        if(randomId == "AB") {
        	
        	
        	//Generate a random 5-digit number from system time
		    String randomvalue = "" + System.currentTimeMillis();
		    if(randomvalue.length() < 5) {
		    	randomvalue = "12345";
		    	System.out.println("Value less than five" );
		    }
		    // Keeps the last five digits of the millisecond clock, e.g. 1700000012345 gives
		    // "12345"; the length check above only keeps substring from failing on a string
		    // shorter than five.
		    random = randomvalue.substring(randomvalue.length()-5 , randomvalue.length());
		    Log.d("Random2", random);
		    Log.d("RANDOM", random);
		    mDbHelper.updateRandom(1, random);
		     
        } else {
        	random = randomId;
        	Log.d("RANDOM123", random);
        	mDbHelper.close();
        }
        
        // Published before the views are set up, so it holds the same value as the "Id:" label.
        mainKey = random;

        final TextView  tv = (TextView) findViewById(R.id.random);

        tv.setText("Id: " + random);

        Button testButton = (Button) findViewById(R.id.testButton);
        testButton.setOnClickListener(this);

        Button TrainingButton = (Button) findViewById(R.id.TrainingButton);
        TrainingButton.setOnClickListener(this);


        Button CalibrationButton = (Button) findViewById(R.id.CalibrationButton);
        CalibrationButton.setOnClickListener(this);
        
        Button ResultsExternalStorageButton = (Button) findViewById(R.id.ResultsExternalButton);
        String state = Environment.getExternalStorageState();

        // Mounted and read-only both count as available; any other state hides the external
        // results button.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
          // We can read and write the media
          mExternalStorageAvailable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
          // We can only read the media
          mExternalStorageAvailable = true;
        } else {
          // Something else is wrong. It may be one of many other states, but all we need
          //  to know is we can neither read nor write
          mExternalStorageAvailable = false;
        }
        
        if(mExternalStorageAvailable){
        	ResultsExternalStorageButton.setOnClickListener(this);
        } else {
        	// INVISIBLE keeps the button's space in the layout, so the other buttons do not shift.
        	ResultsExternalStorageButton.setVisibility(View.INVISIBLE);
        }
        
        Button ResultsButton = (Button) findViewById(R.id.ResultsButton);
        ResultsButton.setOnClickListener(this);
        
        Button QuitButton = (Button) findViewById(R.id.QuitButton);
        QuitButton.setOnClickListener(this);
        // A launch without extras always prompts; the reports screen passes "FALSE" so returning
        // after an upload skips the prompt.
        if(getIntent().getExtras() == null){
        	promptSecurityDialog = "TRUE";
        }
        else{
        	promptSecurityDialog = getIntent().getExtras().getString("promptSecurityDialog");
        }
        
        if(promptSecurityDialog.equals("TRUE")){
        	AlertDialog.Builder alert = new AlertDialog.Builder(this);
        	final EditText input = new EditText(this);

		alert.setMessage("Please enter Security Code");
		alert.setView(input);
		// Only Ok, Cancel or Back closes the prompt, so the screen is never left open without the code
		alert.setCancelable(false);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			String value = input.getText().toString().trim();
			// The code is the last two characters of randomId, matched case-insensitively after
			// trimming; for "qwe12345" the code is "45". A match only shows a toast; a wrong code
			// or Cancel closes the menu.
			if (value.equalsIgnoreCase(randomId
					.substring(randomId.length() - 2))) {
				Log.d("Key", "true here");
				Toast.makeText(getApplicationContext(), value,
						Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}
		}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			finish();
		}
		});

		// Back finishes the activity and returns true to consume the key; without this, Back would
		// do nothing because the dialog is not cancelable.
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			Log.d(TAG, "Into on key");
			boolean rtval = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Log.d(TAG, "Into on key Back");
				finish();
				rtval = true;
			}
			return rtval;
		}
		});
		alert.show();
        }
    }

    /**
     * Each button starts a new activity and leaves this one on the stack. Quit starts a fresh
     * maintesting without extras, so the security prompt is shown again.
     */
    public void onClick(View v) {
        Log.d(TAG,"Test");
        Intent intent;
        switch (v.getId()) {
        case R.id.testButton:
            Log.d(TAG,"clicked on Test Button");
            intent = new Intent(this,details.class);
            startActivity(intent);
            break;
        case R.id.TrainingButton:
        	Log.d(TAG,"Check Button 2 for Delivery");
        	Intent j = new Intent(this,training.class);
            startActivity(j);
            break;
        case R.id.CalibrationButton:
        	Log.d(TAG,"Check Button 3 discounts and Offers");
        	
        	Intent k = new Intent(this,calibration.class);
            startActivity(k);
            break;
        case R.id.QuitButton:
        	Log.d(TAG,"back");
        	
        	Intent intentBack = new Intent(this,maintesting.class);
            startActivity(intentBack);
            break;
        // Both result buttons open listResults and differ only in the "resultsStorageLocation"
        // extra, "EXTERNAL" or "INTERNAL".
        case R.id.ResultsExternalButton:
        	Intent listExternalResults = new Intent(this,listResults.class);
        	listExternalResults.putExtra("resultsStorageLocation", "EXTERNAL");
        	startActivity(listExternalResults);
        	break;
        case R.id.ResultsButton:
        	Log.d(TAG,"Check Button 3 discounts and Offers");
        	
        	Intent listResults = new Intent(this,listResults.class);
        	listResults.putExtra("resultsStorageLocation", "INTERNAL");
            startActivity(listResults);
            break;
        }
    }

    /**
     * 0 opens xMedico and 1 opens calibration; any other value only logs.
     */
    private void startGame(int opponentId) {
        Log.d(TAG,"clicked on " + opponentId);
        if (opponentId == 0){
            Intent intent = new Intent(this,xMedico.class);
            startActivity(intent);

        } else if(opponentId == 1){
        	Intent k = new Intent(this,calibration.class);

            startActivity(k);

        }

    }
    
    
    /**
     * The caller must have opened mDbHelper. With no rows, it inserts one with volumes 9, the
     * current music volume and a new id. Otherwise it reads the id from the first row's
     * randomValue column.
     */
    public void fetchValues() {
		Cursor c = mDbHelper.fetchAllNotes();
		// Ties the cursor to the activity lifecycle; it is also closed explicitly in both
		// branches.
		startManagingCursor(c);
		
		Log.d(TAG, String.valueOf(c.getCount()));
		
		if(c.getCount() == 0){
			
			
			int cow_volume = 9;
			int bird_volume = 9;
			int rooster_volume = 9;
			
			long id = 1;
			
	         //Generate a random 5-digit number from system time and append to id
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			Log.d("Why", "He");
		    String randomvalue = "" + System.currentTimeMillis();
		    if(randomvalue.length() < 5) {
		    	randomvalue = "12345";
		    	System.out.println("Value less than five" );
		    }
		    String random = randomvalue.substring(randomvalue.length()-5 , randomvalue.length());
		    Log.d("Random2", random);
		    Log.d("RANDOM", random);
		    // Three random lowercase letters followed by the five digits, e.g. "qwe" + "12345" =
		    // "qwe12345", so the two-character security code is always digits.
		    randomId = generateRandomString() + random;
		    Log.d(TAG, String.valueOf(mDbHelper.createValues(cow_volume, bird_volume, rooster_volume, volume, randomId)));
		    c.close();
				if(id > 0){
					// id is fixed at 1, so mRowId is always 1 after a first-run insert.
					mRowId =id;
				}
			
		}
		else if(c.getCount() > 0) {
			c.moveToFirst();
			Log.d("mmTest", "Hello !!");
			Log.d("mmTest", c.getString(c.getColumnIndex(KEY_RANDOM)));
			String random = c.getString(c.getColumnIndex(KEY_RANDOM));
			randomId = random;
			
			Log.d("mmTest", String.valueOf(cow_volume_new));
			
			Log.d("Ho", randomId);
			c.close();
			
		}
	}
    
    /**
     * Builds RANDOM_STRING_LENGTH letters, each chosen by an index from getRandomNumber into
     * CHAR_LIST.
     */
    public String generateRandomString() {
		StringBuffer randStr = new StringBuffer();
		for (int i = 0; i < RANDOM_STRING_LENGTH; i++) {
			int number = getRandomNumber();
			char ch = CHAR_LIST.charAt(number);
			randStr.append(ch);
		}
		return randStr.toString();
	}
	
	/**
	 * This method generates random numbers
	 * 
	 * @return int
	 */
	private int getRandomNumber() {
		Random randomGenerator = new Random();
		// nextInt(26) returns 0 to 25, always a valid index into CHAR_LIST; a new Random is made
		// on every call.
		return randomGenerator.nextInt(CHAR_LIST.length());
	}
}
