/*
 * Lets a user set and hear volume levels for three recordings (cow, bird, rooster), each kept as a
 * 0–9 level in row 1 of the notes database. onCreate loads or creates that row through
 * fetchSounds, then shows a modal prompt that closes the screen unless the typed code matches the
 * stored device key. Seek bars and increase/decrease buttons share the three level fields, and
 * each change is saved with an open, update and close of NotesDbAdapter. Play buttons raise the
 * music stream to the level plus five while starting a player, and hide the other play buttons
 * until stop or completion shows them again. Radio buttons swap all players between left and right
 * channel recordings.
 */
package com.games.xmedico;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;

public class calibration extends Activity implements View.OnClickListener {
	/**
	 * Column names that fetchSounds reads from the fetchAllNotes cursor; they must match that
	 * cursor's columns, or getColumnIndex finds nothing and the read fails.
	 */
	public static final String KEY_COW = "cowSound";
	public static final String KEY_BIRD = "birdSound";

	public static final String KEY_ROOSTER = "roosterSound";
	public static final String KEY_INITIALSOUND = "initialSound";
	public static final String KEY_RANDOM = "randomValue";

	/**
	 * Five-digit key from row 1, filled by fetchSounds before the prompt is shown; the prompt's Ok
	 * handler compares against its last two characters.
	 */
	String deviceRandomKey;
	private static final String TAG = "Calib";
	// For seek bar
	int cow_volume_new = 9, bird_volume_new = 9, rooster_volume_new = 9;
	/**
	 * volume holds the music stream volume captured when row 1 is first created, or the
	 * initialSound value read back on later visits.
	 */
	int volume, volume_new;
	/**
	 * Replaced in onChannelRadioButtonClicked and released in onDestroy; a player can only be used
	 * for seekTo, start and pause until it is released.
	 */
	private MediaPlayer cowMusic, birdMusic, roosterMusic;
	private AudioManager audioManager;

	private NotesDbAdapter mDbHelper;
	/**
	 * Set to 1 only when fetchSounds creates the row; every update in this class addresses row 1
	 * directly.
	 */
	private Long mRowId;

	/**
	 * Shared by all three players and by the channel switch: it shows every play button and hides
	 * every stop button, and never uses its MediaPlayer argument, so a null call is allowed.
	 */
	private MediaPlayer.OnCompletionListener completelistener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			playCowSound.setVisibility(View.VISIBLE);

			stopCowSound.setVisibility(View.INVISIBLE);
			playBirdSound.setVisibility(View.VISIBLE);

			stopBirdSound.setVisibility(View.INVISIBLE);
			playRoosterSound.setVisibility(View.VISIBLE);

			stopRoosterSound.setVisibility(View.INVISIBLE);

		}
	};

	public TextView volume_label;
	public TextView volume_label_bird;
	public TextView volume_label_rooster;
	private SeekBar seekbar, seekbarBird, seekbarRooster;
	Button playCowSound, playBirdSound, playRoosterSound;
	Button stopCowSound, stopBirdSound, stopRoosterSound;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calibration);
		// A failure anywhere in setup is only printed, and the steps after it are skipped.
		try {
			mDbHelper = new NotesDbAdapter(this);
			mDbHelper.open();

			seekbar = (SeekBar) findViewById(R.id.seek);
			seekbarBird = (SeekBar) findViewById(R.id.seekbird);
			seekbarRooster = (SeekBar) findViewById(R.id.seekrooster);
			// Left-channel recordings are loaded by default, matching the leftChannel radio
			// option.
			cowMusic = MediaPlayer.create(calibration.this, R.raw.cowl);
			birdMusic = MediaPlayer.create(calibration.this, R.raw.birdl);
			roosterMusic = MediaPlayer.create(calibration.this, R.raw.roosterl);
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			volume_label = (TextView) findViewById(R.id.volume);
			volume_label_bird = (TextView) findViewById(R.id.volumeBird);
			volume_label_rooster = (TextView) findViewById(R.id.volumeRooster);

			mDbHelper.open();
			// fetchSounds needs audioManager and the seek bars assigned above; it runs before the
			// bar listeners are attached, so its setProgress calls save nothing.
			fetchSounds();

			mDbHelper.close();

			// Dialog field

			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			// Field for the code typed into the prompt.
			final EditText input = new EditText(this);
			alert.setMessage("Please enter Security Code");
			alert.setView(input);
			// Only Ok, Cancel or Back closes the prompt, so the screen is never left open without
			// the code
			alert.setCancelable(false);

			alert.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							String value = input.getText().toString().trim();
							// The security code is the last two digits of the device key
							if (value
									.equalsIgnoreCase(deviceRandomKey
											.substring(
													deviceRandomKey.length() - 2,
													deviceRandomKey.length()))) {
								Log.d("Key", "true here");
								// On a match the typed code is shown briefly and the dialog
								// closes, leaving the screen usable; for a key of 54321 the
								// accepted code is 21.
								Toast.makeText(getApplicationContext(), value,Toast.LENGTH_SHORT).show();
								
							} else {
								calibration.this.finish();
								
							}
						}
					});

			alert.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							calibration.this.finish();
							// Canceled.
						}
					});

			alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Returning true only for Back consumes that key; other keys reach the dialog,
					// so typing in the field still works.
					boolean rval = false;

					Log.d(TAG, "Into on key");
					if ((keyCode == KeyEvent.KEYCODE_BACK)) {
						Log.d(TAG, "Into on key Back");
						calibration.this.finish();

						rval = true;

					}

					return rval;

				}
			});

			// show() returns at once, so the listeners and buttons below are set up while the
			// prompt is on screen.
			alert.show();

			// Attached after fetchSounds, so the starting positions it sets are not written back
			// to the database.
			seekbar.setOnSeekBarChangeListener(VolumeChange);
			seekbarBird.setOnSeekBarChangeListener(VolumeChangeBird);
			seekbarRooster.setOnSeekBarChangeListener(VolumeChangeRooster);

			playCowSound = (Button) findViewById(R.id.cowplay);
			playCowSound.setOnClickListener(calibration.this);
			stopCowSound = (Button) findViewById(R.id.cowstop);
			stopCowSound.setOnClickListener(calibration.this);
			stopCowSound.setVisibility(View.INVISIBLE);
			Button incCowSound = (Button) findViewById(R.id.cowincrease);
			incCowSound.setOnClickListener(calibration.this);

			Button decCowSound = (Button) findViewById(R.id.cowdecrease);
			decCowSound.setOnClickListener(calibration.this);

			volume_label.setText(String.valueOf(cow_volume_new));

			// Bounds the bar to the same 0–9 range the increase and decrease buttons clamp to.
			seekbar.setMax(9);

			playBirdSound = (Button) findViewById(R.id.birdplay);
			playBirdSound.setOnClickListener(calibration.this);
			stopBirdSound = (Button) findViewById(R.id.birdstop);
			stopBirdSound.setOnClickListener(calibration.this);
			stopBirdSound.setVisibility(View.INVISIBLE);
			Button incBirdSound = (Button) findViewById(R.id.birdincrease);
			incBirdSound.setOnClickListener(calibration.this);

			Button decBirdSound = (Button) findViewById(R.id.birddecrease);
			decBirdSound.setOnClickListener(calibration.this);

			volume_label_bird.setText(String.valueOf(bird_volume_new));

			seekbarBird.setMax(9);

			// For Rooster
			playRoosterSound = (Button) findViewById(R.id.roosterplay);
			playRoosterSound.setOnClickListener(calibration.this);
			stopRoosterSound = (Button) findViewById(R.id.roosterstop);
			stopRoosterSound.setOnClickListener(calibration.this);
			stopRoosterSound.setVisibility(View.INVISIBLE);
			Button incRoosterSound = (Button) findViewById(R.id.roosterincrease);
			incRoosterSound.setOnClickListener(calibration.this);

			Button decRoosterSound = (Button) findViewById(R.id.roosterdecrease);
			decRoosterSound.setOnClickListener(calibration.this);

			volume_label_rooster.setText(String.valueOf(rooster_volume_new));

			seekbarRooster.setMax(9);
		}catch(Exception e){
			e.printStackTrace();
		}
	

	}

	/**
	 * Every progress change, whether dragged or caused by setProgress from the bird buttons, saves
	 * the bar value to row 1 and mirrors it into bird_volume_new and its label; an increase or
	 * decrease press therefore saves the same value twice.
	 */
	private SeekBar.OnSeekBarChangeListener VolumeChangeBird = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// getProgress returns the same value as the progress argument here.
			int index = seekbarBird.getProgress();

			mDbHelper.open();
			mDbHelper.updateBird(1, index);
			mDbHelper.close();
			bird_volume_new = index;
			volume_label_bird.setText(String.valueOf(index));

		}
	};

	/**
	 * Same save-and-mirror steps as the bird listener, for the rooster level.
	 */
	private SeekBar.OnSeekBarChangeListener VolumeChangeRooster = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			int index = seekbarRooster.getProgress();

			mDbHelper.open();
			mDbHelper.updateRooster(1, index);
			mDbHelper.close();
			rooster_volume_new = index;
			volume_label_rooster.setText(String.valueOf(index));

		}
	};

	/**
	 * Same save-and-mirror steps as the bird listener, for the cow level.
	 */
	private SeekBar.OnSeekBarChangeListener VolumeChange = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			int index = seekbar.getProgress();

			mDbHelper.open();
			mDbHelper.updateCow(1, index);
			mDbHelper.close();

			cow_volume_new = index;
			volume_label.setText(String.valueOf(index));
		}
	};

	/**
	 * Swaps all three players to the left or right channel recordings; the earlier players are
	 * released first, which silences them, and the play buttons show again.
	 */
	public void onChannelRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();
		if (checked) {
			cowMusic.release(); birdMusic.release(); roosterMusic.release();
			// Resets the play and stop buttons, since the players that could have been playing are
			// gone.
			completelistener.onCompletion(null);
		}

		// Check which radio button was clicked
		switch (view.getId()) {
		// Left uses the recordings ending in l and right those ending in r; an unchecked click
		// releases and creates nothing, so the current players stay.
		case R.id.leftChannel:
			if (checked){
				cowMusic = MediaPlayer.create(calibration.this, R.raw.cowl);
				birdMusic = MediaPlayer.create(calibration.this, R.raw.birdl);
				roosterMusic = MediaPlayer.create(calibration.this, R.raw.roosterl);
			}	
			break;
		case R.id.rightChannel:
			if (checked){
				cowMusic = MediaPlayer.create(calibration.this, R.raw.cowr);
				birdMusic = MediaPlayer.create(calibration.this, R.raw.birdr);
				roosterMusic = MediaPlayer.create(calibration.this, R.raw.roosterr);
			}	
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("Save", "S");
	}

	/**
	 * Closes the database and pauses any sound still playing, so play can start it again on
	 * return; a failure is only printed so pausing continues.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			Log.d("Pause", "P");
			mDbHelper.close();
			if (cowMusic.isPlaying())
				cowMusic.pause();
			if (roosterMusic.isPlaying())
				roosterMusic.pause();
			if (birdMusic.isPlaying())
				birdMusic.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After release the players must not be touched again; new ones are only made by the channel
	 * switch while the screen is alive.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cowMusic.release();
		birdMusic.release();
		roosterMusic.release();
	}

	/**
	 * Loads row 1's levels and key into the fields or, when the table is empty, creates the row
	 * with levels 9, 9, 9, the current music volume and a new key, then moves the three bars to
	 * the levels. On the empty path the level fields keep their starting 9s, so the bars show 9.
	 */
	public void fetchSounds() {
		Cursor c = mDbHelper.fetchAllNotes();
		// The activity manages this cursor's lifecycle; both branches also close it once they have
		// read it.
		startManagingCursor(c);
		Log.d(TAG, String.valueOf(c.getCount()));
		if (c.getCount() == 0) {
			long id;
			
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			id = 1;
			String randomvalue="";
			// nextInt(100000) gives 0 to 99999, so the sum is a six-digit number from 100000 to
			// 199999, for example 100000 + 42 = 100042.
			randomvalue = "" + (100000 + new SecureRandom().nextInt(100000));
			
			if(randomvalue.length()<5){
				randomvalue = "12345";
				System.out.println("Value less than five");
			}
			// Device key: five random digits
			randomvalue = randomvalue.substring(randomvalue.length() - 5, randomvalue.length());
			// Taking the last five characters of 100042 gives 00042, so leading zeros stay in the
			// key; it is saved with the starting levels and volume.
			Log.d(TAG,
					String.valueOf(mDbHelper.createValues(9, 9, 9, volume,
							randomvalue)));
			deviceRandomKey = randomvalue;
			c.close();
			if (id > 0) {
				mRowId = id;

			}

		} else if (c.getCount() > 0) {
			c.moveToFirst();
			Log.d(TAG, "Hello !!");
			Log.d(TAG, c.getString(c.getColumnIndex(KEY_COW)));
			Log.d(TAG, c.getString(c.getColumnIndex(KEY_BIRD)));
			Log.d(TAG, c.getString(c.getColumnIndex(KEY_ROOSTER)));
			String cowSound = c.getString(c.getColumnIndex(KEY_COW));
			String birdSound = c.getString(c.getColumnIndex(KEY_BIRD));
			String roosterSound = c.getString(c.getColumnIndex(KEY_ROOSTER));
			String initialSound = c.getString(c
					.getColumnIndex(KEY_INITIALSOUND));
			String random = c.getString(c.getColumnIndex(KEY_RANDOM));
			// Integer.valueOf throws on a non-numeric column value; the try in onCreate catches
			// it.
			cow_volume_new = Integer.valueOf(cowSound);
			bird_volume_new = Integer.valueOf(birdSound);
			rooster_volume_new = Integer.valueOf(roosterSound);
			volume = Integer.valueOf(initialSound);
			deviceRandomKey = random;

			Log.d(TAG, String.valueOf(cow_volume_new));
			c.close();
			// Till here happens for the second time

		}
		// Values up to 9 fit the bar's default range; onCreate applies setMax(9) afterwards.
		seekbar.setProgress(cow_volume_new);
		seekbarBird.setProgress(bird_volume_new);
		seekbarRooster.setProgress(rooster_volume_new);

	}

	/**
	 * Handles the twelve play, stop, increase and decrease buttons; any other id falls to default
	 * and does nothing.
	 */
	@Override
	public void onClick(View v) {
		Log.d(TAG, "Test");

		switch (v.getId()) {
		case R.id.cowplay:
			Log.d(TAG, "clicked on Play Button");
			// Play 5 steps louder than the stored level, restored below
			cow_volume_new = cow_volume_new + 5;
			// Example: a stored level of 4 sets the music stream to 9 for playback; flags 0 asks
			// for no volume UI or sound.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					cow_volume_new, 0);

			Log.d("Cow Sound", Integer.toString(cow_volume_new));

			// Rewinding first makes each press play from the start, even after a stop that only
			// paused.
			cowMusic.seekTo(0);
			cowMusic.start();
			cowMusic.setOnCompletionListener(completelistener);
			// Hiding the other play buttons keeps one sound playing at a time.
			playCowSound.setVisibility(View.INVISIBLE);
			stopCowSound.setVisibility(View.VISIBLE);
			playBirdSound.setVisibility(View.INVISIBLE);
			playRoosterSound.setVisibility(View.INVISIBLE);
			// Puts the field back to the stored level; the stream keeps the raised volume until
			// the next play or an outside change.
			cow_volume_new = cow_volume_new - 5;
			break;

		case R.id.cowstop:
			Log.d(TAG, "clicked on Play Button");

			// Pausing keeps the player prepared, so the next play can seek and start again.
			cowMusic.pause();
			playCowSound.setVisibility(View.VISIBLE);
			stopCowSound.setVisibility(View.INVISIBLE);

			playBirdSound.setVisibility(View.VISIBLE);
			playRoosterSound.setVisibility(View.VISIBLE);
			break;
		case R.id.cowdecrease:
			Log.d(TAG, "clicked on Volume Decrease Button");
			// Clamped at 0; at 0 the same value is still saved and shown.
			if (cow_volume_new > 0) {
				cow_volume_new = cow_volume_new - 1;
			}
			mDbHelper.open();
			mDbHelper.updateCow(1, cow_volume_new);

			mDbHelper.close();
			volume_label.setText(String.valueOf(cow_volume_new));
			// setProgress also fires VolumeChange, which saves the value again and refreshes the
			// label.
			seekbar.setProgress(cow_volume_new);
			break;
		case R.id.cowincrease:
			Log.d(TAG, "clicked on Volume Increase Button");
			// Clamped at 9, the bar's maximum.
			if (cow_volume_new < 9) {
				cow_volume_new = cow_volume_new + 1;
			}
			mDbHelper.open();
			mDbHelper.updateCow(1, cow_volume_new);

			mDbHelper.close();
			volume_label.setText(String.valueOf(cow_volume_new));
			seekbar.setProgress(cow_volume_new);
			break;
		case R.id.roosterplay:
			Log.d(TAG, "clicked on Play Button");
			// Play 5 steps louder than the stored level, restored below
			rooster_volume_new = rooster_volume_new + 5;

			Log.d("Cow Sound", Integer.toString(rooster_volume_new));
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					rooster_volume_new, 0);

			roosterMusic.seekTo(0);
			roosterMusic.start();
			roosterMusic.setOnCompletionListener(completelistener);
			playRoosterSound.setVisibility(View.INVISIBLE);
			stopRoosterSound.setVisibility(View.VISIBLE);
			playBirdSound.setVisibility(View.INVISIBLE);
			playCowSound.setVisibility(View.INVISIBLE);
			rooster_volume_new = rooster_volume_new - 5;
			break;

		case R.id.roosterstop:
			Log.d(TAG, "clicked on Play Button");
			// Pausing keeps the player ready for the next play's seek and start.
			roosterMusic.pause();
			playRoosterSound.setVisibility(View.VISIBLE);
			stopRoosterSound.setVisibility(View.INVISIBLE);
			playBirdSound.setVisibility(View.VISIBLE);
			playCowSound.setVisibility(View.VISIBLE);
			break;
		case R.id.roosterdecrease:
			Log.d(TAG, "clicked on Volume Decrease Button");
			Log.d(TAG, String.valueOf(rooster_volume_new));
			// Clamped at 0, then saved, shown and pushed to the bar, which fires
			// VolumeChangeRooster.
			if (rooster_volume_new > 0) {
				rooster_volume_new = rooster_volume_new - 1;
			}

			Log.d(TAG, String.valueOf(rooster_volume_new));
			mDbHelper.open();
			mDbHelper.updateRooster(1, rooster_volume_new);

			mDbHelper.close();
			volume_label_rooster.setText(String.valueOf(rooster_volume_new));
			seekbarRooster.setProgress(rooster_volume_new);
			break;
		case R.id.roosterincrease:
			Log.d(TAG, "clicked on Volume Increase Button");
			Log.d(TAG, String.valueOf(rooster_volume_new));
			// Clamped at 9 to stay in the bar's range.
			if (rooster_volume_new < 9) {
				rooster_volume_new = rooster_volume_new + 1;
			}
			Log.d(TAG, String.valueOf(rooster_volume_new));
			mDbHelper.open();
			mDbHelper.updateRooster(1, rooster_volume_new);

			mDbHelper.close();
			volume_label_rooster.setText(String.valueOf(rooster_volume_new));
			seekbarRooster.setProgress(rooster_volume_new);
			break;
		case R.id.birdplay:
			Log.d(TAG, "clicked on Play Button");
			// Play 5 steps louder than the stored level, restored below
			bird_volume_new = bird_volume_new + 5;

			Log.d("Bird Sound", Integer.toString(bird_volume_new));
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					bird_volume_new, 0);
			birdMusic.seekTo(0);
			birdMusic.start();
			birdMusic.setOnCompletionListener(completelistener);
			playBirdSound.setVisibility(View.INVISIBLE);
			stopBirdSound.setVisibility(View.VISIBLE);
			playCowSound.setVisibility(View.INVISIBLE);
			playRoosterSound.setVisibility(View.INVISIBLE);
			bird_volume_new = bird_volume_new - 5;
			break;
		case R.id.birdstop:
			Log.d(TAG, "clicked on Play Button");
			birdMusic.pause();
			playBirdSound.setVisibility(View.VISIBLE);
			stopBirdSound.setVisibility(View.INVISIBLE);
			playCowSound.setVisibility(View.VISIBLE);
			playRoosterSound.setVisibility(View.VISIBLE);
			break;
		case R.id.birddecrease:
			Log.d(TAG, "clicked on Volume Decrease Button");
			// Clamped at 0; setProgress below also fires VolumeChangeBird.
			if (bird_volume_new > 0) {
				bird_volume_new = bird_volume_new - 1;
			}
			mDbHelper.open();
			mDbHelper.updateBird(1, bird_volume_new);

			mDbHelper.close();
			volume_label_bird.setText(String.valueOf(bird_volume_new));
			seekbarBird.setProgress(bird_volume_new);
			break;
		case R.id.birdincrease:
			Log.d(TAG, "clicked on Volume Increase Button");
			// Clamped at 9 to stay in the bar's range.
			if (bird_volume_new < 9) {
				bird_volume_new = bird_volume_new + 1;
			}
			mDbHelper.open();
			mDbHelper.updateBird(1, bird_volume_new);

			mDbHelper.close();
			volume_label_bird.setText(String.valueOf(bird_volume_new));
			seekbarBird.setProgress(bird_volume_new);
			break;
		

		default:
			break;
		}

	}

}
