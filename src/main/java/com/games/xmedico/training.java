/*
 * Screen for setting and trying out three sounds (cow, bird, rooster), each with play and stop
 * buttons, a minus and a plus button, and a seek bar holding a level from 0 to 9. onCreate builds
 * the players and views, then fetchSounds either stores a default row in the NotesDbAdapter
 * database or reads the stored one. Plus, minus and the seek bars keep each level field, its label
 * and its bar in step. Play sets the device music volume from that level, starts the clip from the
 * beginning and hides the other play buttons until stop or the end of the clip.
 */
package com.games.xmedico;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class training extends Activity implements OnClickListener {

	
	/**
	 * Each bar gets a maximum of 9 in onCreate, so progress equals the level shown in its label.
	 */
	private SeekBar seekbar,seekbarBird,seekbarRooster;
	private MediaPlayer cowMusic,birdMusic,roosterMusic;
	private AudioManager am;
	public TextView volume_label,volume_label_bird,volume_label_rooster;
	int volume ;
	int volume_new;
	/**
	 * Per-sound levels, kept from 0 to 9 by the plus and minus buttons; play adds 5 only for the
	 * duration of its own case.
	 */
	int cow_volume_new=9;
	int bird_volume_new=9;
	int rooster_volume_new=9;
	Button playCowSound,playRoosterSound,playBirdSound;
	Button stopCowSound,stopRoosterSound,stopBirdSound;
	String deviceRandomKey;
	private NotesDbAdapter mDbHelper;
	private Long mRowId; 
    private static final String TAG = "Train";
    
	/**
	 * Column names read through getColumnIndex on the cursor returned by fetchAllNotes.
	 */
	public static final String KEY_COW = "cowSound";
	public static final String KEY_BIRD = "birdSound";
	public static final String KEY_ROOSTER = "roosterSound";
	public static final String KEY_INITIALSOUND = "initialSound";
	public static final String KEY_RANDOM = "randomValue";
	
	/**
	 * One listener shared by all three players: whichever clip ends, every play button is shown
	 * again and every stop button hidden. It never reads its argument, so it can also be called
	 * with null to reset the buttons.
	 */
	private OnCompletionListener completelistener = new OnCompletionListener() {
	    public void onCompletion(MediaPlayer mp) {
	    	playCowSound.setVisibility(View.VISIBLE);
    		stopCowSound.setVisibility(View.INVISIBLE);
    		
	    	playBirdSound.setVisibility(View.VISIBLE);
    		stopBirdSound.setVisibility(View.INVISIBLE);
    		
	    	playRoosterSound.setVisibility(View.VISIBLE);
    		stopRoosterSound.setVisibility(View.INVISIBLE);
	    }
	};
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training);
		
		// Any exception here is only printed, so the screen can come up with some views or players
		// left null.
		try{

        mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();
		
		seekbar = (SeekBar)findViewById(R.id.seek);
		seekbarBird = (SeekBar)findViewById(R.id.seekbird);
		seekbarRooster = (SeekBar)findViewById(R.id.seekrooster);
		cowMusic = MediaPlayer.create(this, R.raw.cowl);
		birdMusic = MediaPlayer.create(this, R.raw.birdl);
		roosterMusic = MediaPlayer.create(this, R.raw.roosterl);
		
		am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

		volume_label = (TextView)findViewById(R.id.volume);
		volume_label_bird = (TextView)findViewById(R.id.volumeBird);
		volume_label_rooster = (TextView)findViewById(R.id.volumeRooster);

		
		// The adapter was already opened above; it is closed again right after fetchSounds, and
		// onPause closes it once more.
		mDbHelper.open();
		// Runs before the seek bar listeners are set and before setMax(9), so its setProgress
		// calls do not touch the labels; the labels are filled from the level fields further down.
		fetchSounds();
		mDbHelper.close();
		
		seekbar.setOnSeekBarChangeListener(VolumeChange);
		seekbarBird.setOnSeekBarChangeListener(VolumeChangeBird);
		seekbarRooster.setOnSeekBarChangeListener(VolumeChangeRooster);

		playCowSound = (Button)findViewById(R.id.cowplay);
		playCowSound.setOnClickListener(this);
		stopCowSound = (Button)findViewById(R.id.cowstop);
		stopCowSound.setOnClickListener(this);
		stopCowSound.setVisibility(View.INVISIBLE);
		Button incCowSound = (Button)findViewById(R.id.cowincrease);
		incCowSound.setOnClickListener(this);
		Button decCowSound = (Button)findViewById(R.id.cowdecrease);
		decCowSound.setOnClickListener(this);
		// Shows the level left by fetchSounds, which is 9 in both of its branches.
		volume_label.setText(String.valueOf(cow_volume_new));
		seekbar.setMax(9);
		
		playBirdSound = (Button)findViewById(R.id.birdplay);
		playBirdSound.setOnClickListener(this);
		stopBirdSound = (Button)findViewById(R.id.birdstop);
		stopBirdSound.setOnClickListener(this);
		stopBirdSound.setVisibility(View.INVISIBLE);
		Button incBirdSound = (Button)findViewById(R.id.birdincrease);
		incBirdSound.setOnClickListener(this);
		Button decBirdSound = (Button)findViewById(R.id.birddecrease);
		decBirdSound.setOnClickListener(this);
		volume_label_bird.setText(String.valueOf(bird_volume_new));
		seekbarBird.setMax(9);

		playRoosterSound = (Button)findViewById(R.id.roosterplay);
		playRoosterSound.setOnClickListener(this);
		stopRoosterSound = (Button)findViewById(R.id.roosterstop);
		stopRoosterSound.setOnClickListener(this);
		stopRoosterSound.setVisibility(View.INVISIBLE);
		Button incRoosterSound = (Button)findViewById(R.id.roosterincrease);
		incRoosterSound.setOnClickListener(this);
		Button decRoosterSound = (Button)findViewById(R.id.roosterdecrease);
		decRoosterSound.setOnClickListener(this);
		volume_label_rooster.setText(String.valueOf(rooster_volume_new));
		seekbarRooster.setMax(9);

		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Each checked channel button replaces all three players with the left or right versions of
     * the sounds, releasing the old ones, which silences them. The new players are picked up by
     * the next play.
     */
    public void onChannelRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        if (checked) {
        	cowMusic.release(); birdMusic.release(); roosterMusic.release();
        	// Resets the buttons to the idle state, because the released players can no longer
        	// report completion.
        	completelistener.onCompletion(null);
        }
        switch(view.getId()) {
            case R.id.leftChannel:
                if (checked) {
                	// The new players have no completion listener until the next play sets one.
                	cowMusic = MediaPlayer.create(this, R.raw.cowl);
                	birdMusic = MediaPlayer.create(this, R.raw.birdl);
                	roosterMusic = MediaPlayer.create(this, R.raw.roosterl);
                }
                break;
            case R.id.rightChannel:
                if (checked) {
                	cowMusic = MediaPlayer.create(this, R.raw.cowr);
                	birdMusic = MediaPlayer.create(this, R.raw.birdr);
                	roosterMusic = MediaPlayer.create(this, R.raw.roosterr);
                }
                break;
        }
    }
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("Save", "S");
	}

	 @Override
	    protected void onPause(){
	    	super.onPause();
	    	 try {
	    		 Log.d("Pause", "P");
	    		 // onResume is not overridden, so the database stays closed after a pause.
	    		 mDbHelper.close();
	    		 // isPlaying guards each pause, so players that are idle are left alone; a paused
	    		 // player plays again from the start on the next play.
	    		 if(cowMusic.isPlaying()){
	    		 cowMusic.pause();
	    		 }
	    		 if(roosterMusic.isPlaying()){
	    		 roosterMusic.pause();
	    		 }
	    		 if(birdMusic.isPlaying()){
	    		 birdMusic.pause();
	    		 }
	    		 }
	    		 catch(Exception e){
            
		e.printStackTrace();
		 }
	    	
	    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees all three players; after this the fields must not be used again.
		cowMusic.release();
		birdMusic.release();
		roosterMusic.release();
	}

	public void fetchSounds() {
        // On first run store the default values, otherwise read the stored row
        Cursor c = mDbHelper.fetchAllNotes();
        startManagingCursor(c);
        Log.d(TAG, String.valueOf(c.getCount()));
        // The table being empty is the first-run test; any row count above zero goes to the else
        // branch.
        if(c.getCount() == 0) { 
    		long num = 1;
    		// Records the current music stream volume so it can be stored with the defaults.
    		volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        	String randomvalue = System.currentTimeMillis() + "";
        	// This guard keeps the substring start index from going below zero.
        	if(randomvalue.length() < 5) {
        		randomvalue = "12345";
        		System.out.println("Value less than five");
        	}
            // Keeps the last five digits of the time string, for example "1234567890" gives
            // "67890".
            String random =  randomvalue.substring(randomvalue.length()-5,randomvalue.length());
        	Log.d("Random2", random);
            Log.d("RANDOM", random);
            
    		// Stores levels 9, 9 and 9 with the saved stream volume and the five-digit key, and
    		// logs the value createValues returns.
    		Log.d(TAG, String.valueOf(mDbHelper.createValues(9, 9, 9,volume,random)));
    	
            c.close();

            
        // num is always 1 here, so mRowId becomes 1 rather than the value createValues returned.
        if (num > 0) {
            mRowId = num;
        }
        }
        else if(c.getCount() > 0){
        	
        	c.moveToFirst();
        	Log.d(TAG, "Hello !!");
        	
        	Log.d(TAG,c.getString(c.getColumnIndex(KEY_COW)));
        	Log.d(TAG,c.getString(c.getColumnIndex(KEY_BIRD)));
        	Log.d(TAG,c.getString(c.getColumnIndex(KEY_ROOSTER)));
        	// The stored stream volume is kept as text and parsed below; a non-numeric value makes
        	// Integer.valueOf throw a NumberFormatException.
        	String initialSound = c.getString(c.getColumnIndex(KEY_INITIALSOUND)); 
        	String random = c.getString(c.getColumnIndex(KEY_RANDOM));
        	// The stored cow, bird and rooster columns are only logged, so every level starts at 9
        	// again regardless of what the row holds.
        	cow_volume_new = 9;
    		bird_volume_new = 9;
    		rooster_volume_new = 9;
            volume = Integer.valueOf(initialSound);
            deviceRandomKey = random;
   
            Log.d(TAG, String.valueOf(cow_volume_new));
            
            c.close();
        	
    		
        }
    	// Applies the levels to the bars in either branch; the bars still have their default
    	// maximum at this point, which is above 9.
    	seekbar.setProgress(cow_volume_new);
    	seekbarBird.setProgress(bird_volume_new);
		seekbarRooster.setProgress(rooster_volume_new);
    }
	
private OnSeekBarChangeListener VolumeChangeBird = new OnSeekBarChangeListener() {
		
		public void onStopTrackingTouch(SeekBar seekBar) {
		
		}
		
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			
			// Reads the bar rather than the progress argument, which holds the same value. The
			// fromUser flag is ignored, so setProgress calls from the plus and minus buttons also
			// run this and rewrite the label.
			bird_volume_new = seekbarBird.getProgress();
		 
            volume_label_bird.setText(String.valueOf(bird_volume_new));
            
		}
	};
	
	
private OnSeekBarChangeListener VolumeChangeRooster = new OnSeekBarChangeListener() {
		
		public void onStopTrackingTouch(SeekBar seekBar) {
		
		}
		
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			
			rooster_volume_new = seekbarRooster.getProgress();
		 
            volume_label_rooster.setText(String.valueOf(rooster_volume_new));
            
		}
	};
	
	
private OnSeekBarChangeListener VolumeChange = new OnSeekBarChangeListener() {
		
		public void onStopTrackingTouch(SeekBar seekBar) {
		
		}
		
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			
			cow_volume_new = seekbar.getProgress();
		 
            volume_label.setText(String.valueOf(cow_volume_new));
            
		}
	};

	/**
	 * Level changes only change the fields, label and bar; the device volume is changed only when
	 * a play button is pressed.
	 */
	public void onClick(View v) {
		Log.d(TAG, "Test");
		switch(v.getId()) {
			case R.id.cowplay:
				Log.d(TAG, "clicked on Play Button");
				// Level 9 sets the music stream to 14 and level 0 sets it to 5; the stream volume
				// is left there after the clip ends.
				cow_volume_new = cow_volume_new + 5;
				am.setStreamVolume(AudioManager.STREAM_MUSIC,
						cow_volume_new, 0); 
				Log.d("Cow Sound",Integer.toString(cow_volume_new));
                // Rewinding first makes every play start from the beginning, including after stop
                // has paused the clip partway.
                cowMusic.seekTo(0);
                cowMusic.start();
           	 	// The listener is attached after start, so a clip that ended before this line
           	 	// would not reset the buttons.
           	 	cowMusic.setOnCompletionListener(completelistener);
                playCowSound.setVisibility(View.INVISIBLE);
            	stopCowSound.setVisibility(View.VISIBLE);
            	playBirdSound.setVisibility(View.INVISIBLE);
            	playRoosterSound.setVisibility(View.INVISIBLE);
            	// Undoes the +5 so the stored level stays within 0 to 9.
            	cow_volume_new = cow_volume_new - 5;
            	break;
			case R.id.cowstop:
				Log.d(TAG, "clicked on Play Button");
				// Pausing keeps the player usable; the next play rewinds it before starting.
				cowMusic.pause();
        		playCowSound.setVisibility(View.VISIBLE);
        		stopCowSound.setVisibility(View.INVISIBLE);	
        		playBirdSound.setVisibility(View.VISIBLE);
        		playRoosterSound.setVisibility(View.VISIBLE);
            break;
			case R.id.cowdecrease:
				Log.d(TAG, "clicked on Volume Decrease Button");
				// Clamps at 0; pressing minus at 0 still rewrites the label and bar with the same
				// value.
				if(cow_volume_new > 0) 
				  cow_volume_new = cow_volume_new - 1;
				
            volume_label.setText(String.valueOf(cow_volume_new));
            // This call also fires VolumeChange, which sets the field and label to the same value
            // again.
            seekbar.setProgress(cow_volume_new);
            break;
			case R.id.cowincrease:
				Log.d(TAG, "clicked on Volume Increase Button");
				// Clamps at 9, the bar's maximum, so the bar and field can never disagree.
				if(cow_volume_new < 9)
				 cow_volume_new = cow_volume_new + 1;
				
            volume_label.setText(String.valueOf(cow_volume_new));
            seekbar.setProgress(cow_volume_new);
			break;
			case R.id.roosterplay:
				Log.d(TAG, "clicked on Play Button");
				// Same steps as cow play: raise to level plus 5 for the volume call, then lower
				// again at the end of the case.
				rooster_volume_new = rooster_volume_new + 5;
				Log.d("Cow Sound",Integer.toString(rooster_volume_new));
				am.setStreamVolume(AudioManager.STREAM_MUSIC,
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
				// Shows every play button again, while the stop buttons for cow and bird stay as
				// they were.
				roosterMusic.pause();
          		playRoosterSound.setVisibility(View.VISIBLE);
          		stopRoosterSound.setVisibility(View.INVISIBLE);
          		playBirdSound.setVisibility(View.VISIBLE);
          		playCowSound.setVisibility(View.VISIBLE);
          		break;
			case R.id.roosterdecrease:
				Log.d(TAG, "clicked on Volume Decrease Button");
				Log.d(TAG, String.valueOf(rooster_volume_new));
				// Same 0 to 9 clamp as the cow buttons; the logs before and after show whether the
				// value moved.
				if(rooster_volume_new > 0) 
					rooster_volume_new = rooster_volume_new - 1;
				Log.d(TAG, String.valueOf(rooster_volume_new));
            volume_label_rooster.setText(String.valueOf(rooster_volume_new));
            seekbarRooster.setProgress(rooster_volume_new);
            break;
			case R.id.roosterincrease:
				Log.d(TAG, "clicked on Volume Increase Button");
				Log.d(TAG, String.valueOf(rooster_volume_new));
				if(rooster_volume_new < 9) 
					rooster_volume_new = rooster_volume_new + 1;
				Log.d(TAG, String.valueOf(rooster_volume_new));
            volume_label_rooster.setText(String.valueOf(rooster_volume_new));
            seekbarRooster.setProgress(rooster_volume_new);
            break;
			case R.id.birdplay:
				Log.d(TAG, "clicked on Play Button");
				// Bird play follows the same level-plus-5 pattern as cow and rooster.
				bird_volume_new = bird_volume_new + 5;
				Log.d("Bird Sound",Integer.toString(bird_volume_new));
				am.setStreamVolume(AudioManager.STREAM_MUSIC,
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
            	// Same clamp and bar sync as the other minus buttons.
            	if(bird_volume_new > 0) 
  				  bird_volume_new =  bird_volume_new- 1;
  				
            volume_label_bird.setText(String.valueOf(bird_volume_new));
            seekbarBird.setProgress(bird_volume_new);
            break;
			case R.id.birdincrease:
				Log.d(TAG, "clicked on Volume Increase Button");
            	if(bird_volume_new < 9)
   				 bird_volume_new = bird_volume_new + 1;
   				
            volume_label_bird.setText(String.valueOf(bird_volume_new));
            seekbarBird.setProgress(bird_volume_new);
            break;
		}
		
	}
	
	
}
