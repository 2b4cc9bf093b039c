/*
 * Runs a two-ear listening game: each trial plays a cow, rooster or bird sound at a stored
 * per-animal stream volume, draws that animal and the other two on three of eight tiles, and
 * scores the tile the child taps. Control cycles from onClick on the play button to
 * playAnimalSound, then from onClick on a tile to getResult, which scores the trial, refreshes the
 * result circles through mapResults and, after nine trials, hands the ear's results to
 * recordLeftEarData or recordRightEarData. Volumes and a five-digit id come from the settings row
 * that fetchSounds reads or creates through NotesDbAdapter. Results gather in the static fields of
 * resultsStorage together with the first location fix. The right-ear pass writes one result row
 * when maintesting.isSecKeyCorrect is true and then opens the reports activity.
 */
package com.games.xmedico;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Holds the whole session's trial state in fields, so one instance covers both ears; the activity
 * finishes itself once the right-ear results are handed to reports.
 */
public class xMedico extends Activity implements View.OnClickListener {
	
	
	
	/**
	 * Registered in onCreate for network fixes and removed by makeUseOfNewLocation after the first
	 * fix, so only one position is kept.
	 */
	LocationListener locationListener; 
    LocationManager locationManager;
    String latitude;
    String longitude;
    
    /**
     * Stream volume steps per animal sound; these defaults stand until fetchSounds loads the saved
     * ones, and playAnimalSound plays 5 steps above them, e.g. 9 plays at 14.
     */
    int cow_volume_new = 9; //calib
	int bird_volume_new = 9; //calib
	int rooster_volume_new = 9; //calib
	/**
	 * Stream volume for the reward sound set in getResult; fetchSounds does not change it.
	 */
	int correct_volume_new = 4; //calib
	
	/**
	 * Set to 1 when fetchSounds creates the first settings row.
	 */
	private Long mRowId;
	private NotesDbAdapter mDbHelper;
	/**
	 * Assigned the same adapter object as mDbHelper in onCreate, so it is not a second connection.
	 */
	private NotesDbAdapter uploadDb;
	public static final String KEY_ROWID = "_id";
	private static final String TAG = "Calib";
    
	/**
	 * Column names read from the settings cursor in fetchSounds; KEY_INITIALSOUND holds the stream
	 * volume found when the row was created.
	 */
	public static final String KEY_INITIALSOUND = "initialSound";	
	public static final String KEY_RANDOM = "randomValue";
	public static final String KEY_COW = "cowSound";
	public static final String KEY_ROOSTER = "roosterSound";
	public static final String KEY_BIRD = "birdSound";
	
	/**
	 * Stream volume kept with the settings row: taken from the current music volume on the first
	 * run, read back from the row afterwards.
	 */
	int volume;
	int volume_new;
	
	int cowCount = 0;
	int roosterCount = 3;
	int birdCount = 6;
	String randomId = "AA";
	
	String Ear="n";
	String Gender="z";
	int Age=0;
    
    /**
     * True from the start of a trial's sound until the first answer tap, so onClick ignores taps
     * outside a trial and scores at most one tap per trial.
     */
    Boolean Play_Flag = false;
    
    /**
     * Tile position, 1 to 8, holding the target animal in the current trial; getResult compares it
     * with the tapped tile.
     */
    public int correctAnimal;
    
    public Context mContext;
    
    /**
     * Selects the left-ear or right-ear recordings and which resultsStorage fields receive the
     * nine results; cleared after the ninth left-ear trial.
     */
    public boolean recordingLeftEar = true;
    
    private ImageView img; 
	View img1, img2, img3, img4, img5, img6, img7, img8, img9;
	Button play, popup;
	TextView prompt;
	
	public MediaPlayer animalMusic;
	TextView animalCount;
	
	View cow1result, cow2result, cow3result;
	View rooster1result, rooster2result, rooster3result;
	View bird1result, bird2result, bird3result;
	
	private Bitmap cowDraw, birdDraw, roosterDraw;
	
	/**
	 * Separate players per animal and ear; an answer tap resets each to idle before
	 * playAnimalSound sets its data source again.
	 */
	private MediaPlayer cowMusicL, roosterMusicL, birdMusicL;
	private MediaPlayer cowMusicR, roosterMusicR, birdMusicR;
	private MediaPlayer correctMusic;
	
	private AudioManager audioManager;
	/**
	 * Index of the current trial in Images, 0 to 8; reaching 9 ends the ear's pass and puts it
	 * back to 0.
	 */
	private int testCounter = 0;
	/**
	 * Animal per trial: 1 cow, 2 rooster, 3 bird. Each value must occur exactly three times,
	 * because each occurrence fills the next slot of that animal's three-element result arrays.
	 */
	private int[] Images = new int[9];
	private int[] testResults = new int[9];
	/**
	 * One slot per cow trial in order, 1 for a hit and 0 for a miss; cowCounter is the next slot
	 * to fill. The rooster and bird arrays and counters work the same way.
	 */
	private int[] cowResults = new int[3];
	/**
	 * Response time in seconds as text, written on hits and misses alike.
	 */
	private String[] cowResultsTime = new String[3];
	private int cowCounter = 0;
	private int[] roosterResults = new int[3];
	private String[] roosterResultsTime = new String[3];
	private int roosterCounter = 0;
	private int[] birdResults = new int[3];
	private String[] birdResultsTime = new String[3];
	private int birdCounter = 0;

	private String[] testOutput = new String[9];
	
	private String[] testOutputUpload = new String[9];

	/**
	 * Millisecond timestamps taken at the play tap and at the answer tap; their difference is
	 * passed to getResult.
	 */
	long startTime = 0;
	long stopTime = 0;
	
	AssetFileDescriptor cowSoundL;
	AssetFileDescriptor roosterSoundL;
	AssetFileDescriptor birdSoundL;
	
	AssetFileDescriptor cowSoundR;
	AssetFileDescriptor roosterSoundR;
	AssetFileDescriptor birdSoundR;
	
	public AssetFileDescriptor animalSound;
	AssetFileDescriptor correctSound;
	
    ProgressDialog dialogF;
	
	Calendar calendar;
	
	
	/**
	 * Shared by every animal player and the reward player: when a sound finishes it shows the
	 * prompt and hides the popup.
	 */
	private MediaPlayer.OnCompletionListener completelistener = new MediaPlayer.OnCompletionListener(){ 
		@Override
		public void onCompletion(MediaPlayer arg0) {
			prompt.setVisibility(View.VISIBLE);
			popup.setVisibility(View.INVISIBLE);
			correctMusic.stop();
		}

	};
	  
    
    /**
     * Sets up the trial order, players and views, then reads calibration through fetchSounds; the
     * adapter must be open for that call, which is why it is opened before it and closed at the
     * end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        cowDraw = BitmapFactory.decodeResource(getResources(), R.drawable.cow);
        birdDraw = BitmapFactory.decodeResource(getResources(), R.drawable.bird);
        roosterDraw = BitmapFactory.decodeResource(getResources(), R.drawable.rooster);
		
        // Clears the per-trial arrays; testOutput also has length 9, so the same loop bound covers
        // it.
        for (int i = 0; i < testResults.length; i++ ) {
        	testResults[i] = 0;
        }        
        for (int i = 0; i < testResults.length; i++ ) {
        	testOutput[i] = "0";
        }
        
        
        
        // Fills the order 1,1,1,2,2,2,3,3,3; the assignments below then overwrite every element.
        for (int i = 0; i < 3; i++) {
        	Images[i] = 1;
        }
        for (int i = 3; i < 6; i++) {
        	Images[i] = 2;
        }
        for (int i = 6; i < 9; i++) {
        	Images[i] = 3;
        }
        
        // Final trial order is cow, rooster, bird, rooster, cow, bird, cow, bird, rooster: three
        // trials per animal and no animal twice in a row.
        Images[0] = 1;
        Images[1] = 2;
        Images[2] = 3;
        Images[3] = 2;
        Images[4] = 1;
        Images[5] = 3;
        Images[6] = 1;
        Images[7] = 3;
        Images[8] = 2;
        
        
        
    	// Opened here for fetchSounds and closed at the end of onCreate; later writes reopen it.
    	mDbHelper = new NotesDbAdapter(this);
    	mDbHelper.open();
    	uploadDb = mDbHelper;
        
        
        animalMusic = new MediaPlayer();
        
        cowMusicL = new MediaPlayer();
        roosterMusicL = new MediaPlayer();
        birdMusicL = new MediaPlayer();
        
        cowMusicR = new MediaPlayer();
        roosterMusicR = new MediaPlayer();
        birdMusicR = new MediaPlayer();
        
        correctMusic = new MediaPlayer();
        
        
        // Used to set the music stream volume before each sound.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
        Log.d("D", "Fetch Start");
		
	    // Must run after audioManager is set, since the first-run branch reads the current stream
	    // volume from it.
	    fetchSounds();
	    
	    
	    // Tiles 1 to 8; playAnimalSound draws on them and getImageNumberFromTestNumber maps a tile
	    // number to one of them.
	    img1 = (Button) findViewById(R.id.animal1);
	    img1.setOnClickListener(this);
	    
	    img2 = (Button) findViewById(R.id.animal2);
	    img2.setOnClickListener(this);
	    
	    img3 = (Button) findViewById(R.id.animal3);
	    img3.setOnClickListener(this);
	    
	    img4 = (Button) findViewById(R.id.animal4);
	    img4.setOnClickListener(this);
	    
	    img5 = (Button) findViewById(R.id.animal5);
	    img5.setOnClickListener(this);
	    
	    img6 = (Button) findViewById(R.id.animal6);
	    img6.setOnClickListener(this);
	    
	    img7 = (Button) findViewById(R.id.animal7);
	    img7.setOnClickListener(this);
	    
	    img8 = (Button) findViewById(R.id.animal8);
	    img8.setOnClickListener(this);
	    
	    play = (Button) findViewById(R.id.play);
	    play.setOnClickListener(this);
	    
	    // Shows the hit or miss picture after an answer; hidden until then.
	    popup = (Button) findViewById(R.id.popup);
	    popup.setOnClickListener(this);
	    popup.setVisibility(View.INVISIBLE);
	    
	    
	    // Shown when the trial's sound finishes, hidden again once the child answers.
	    prompt = (TextView) findViewById(R.id.touchanimalprompt);
	    prompt.setVisibility(View.INVISIBLE);
	    
	    // Nine progress circles, three per animal, filled in by mapResults and reset by the two
	    // record methods.
	    cow1result = (Button) findViewById(R.id.cow1result);
	    cow2result = (Button) findViewById(R.id.cow2result);
	    cow3result = (Button) findViewById(R.id.cow3result);
	    bird1result = (Button) findViewById(R.id.bird1result);
	    bird2result = (Button) findViewById(R.id.bird2result);
	    bird3result = (Button) findViewById(R.id.bird3result);
	    rooster1result = (Button) findViewById(R.id.rooster1result);
	    rooster2result = (Button) findViewById(R.id.rooster2result);
	    rooster3result = (Button) findViewById(R.id.rooster3result);
	    
	    cow1result.setBackgroundResource(R.drawable.circle);
	    cow2result.setBackgroundResource(R.drawable.circle);
	    cow3result.setBackgroundResource(R.drawable.circle);
	    rooster1result.setBackgroundResource(R.drawable.circle);
	    rooster2result.setBackgroundResource(R.drawable.circle);
	    rooster3result.setBackgroundResource(R.drawable.circle);
	    bird1result.setBackgroundResource(R.drawable.circle);
	    bird2result.setBackgroundResource(R.drawable.circle);
	    bird3result.setBackgroundResource(R.drawable.circle);
	    
	    
	    // Acquire a reference to the system Location Manager
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // Define a listener that responds to location updates
         locationListener = new LocationListener() {
        	public void onStatusChanged(String provider, int status, Bundle extras) {}
        	
        	public void onProviderEnabled(String provider) {}
        	
        	public void onProviderDisabled(String provider) {}
            
            public void onLocationChanged(Location location) {
              // Called when a new location is found by the network location provider.
              makeUseOfNewLocation(location);
            }
        };

        // Register the listener with the Location Manager to receive location updates
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
	    
        
	    calendar = Calendar.getInstance();
	    
	    // Closed after fetchSounds; recordRightEarData reopens it for the result write.
	    mDbHelper.close();
	    
	    // The ear result strings are built by appending, so they must start empty for each
	    // session.
	    resultsStorage.cowL = "";
	    resultsStorage.roosterL = "";
	    resultsStorage.birdL = "";
	    
	    resultsStorage.cowR = "";
	    resultsStorage.roosterR = "";
	    resultsStorage.birdR = "";
	            
    }

    
    
    /**
     * Stores the first network fix as text in resultsStorage and unregisters the listener, so
     * later fixes do not overwrite it; the values go into the result row written in
     * recordRightEarData.
     */
    protected void makeUseOfNewLocation(Location location) {
    	Log.d("map",Double.toString(location.getLatitude()));
        Log.d("map",Double.toString(location.getLongitude()));

        resultsStorage.latitude = Double.toString(location.getLatitude());
        resultsStorage.longitude = Double.toString(location.getLongitude());
        
        locationManager.removeUpdates(locationListener);
    }
    
    
    /**
     * Stops any sound still playing so it does not continue after the activity leaves the
     * foreground.
     */
    @Override
    public void onPause() {    	
    	super.onPause();
    	mDbHelper.close();
    	if(cowMusicL.isPlaying()) cowMusicL.stop();
    	if(roosterMusicL.isPlaying()) roosterMusicL.stop();
    	if(birdMusicL.isPlaying()) birdMusicL.stop();
    	
    	
    	if(cowMusicR.isPlaying()) cowMusicR.stop();
    	if(roosterMusicR.isPlaying()) roosterMusicR.stop();
    	if(birdMusicR.isPlaying()) birdMusicR.stop();
    	
    	if(correctMusic.isPlaying()) correctMusic.stop();
    	mDbHelper.open();
    	mDbHelper.close();
    }
    
    /**
     * Starts a trial: picks three distinct tiles, draws the animal for Images[testCounter] and the
     * other two animals on them, then plays that animal's sound for the current ear. Play_Flag is
     * raised here so the next tile tap is scored.
     */
    public void playAnimalSound() {
    	
    	// Cuts off any reward sound still playing from the previous trial.
    	correctMusic.stop();
    	play.setVisibility(View.INVISIBLE);
    	popup.clearAnimation();
    	
    	Random rand = new Random();
    	// nextInt(8) + 1 gives 1 to 8, matching the tiles img1 to img8.
    	int correctAnimal = rand.nextInt(8) + 1;
    	this.correctAnimal = correctAnimal;
    	// The loops redraw until the three tiles differ, e.g. a target of 4 and a first draw of 4
    	// makes the first loop draw again.
    	int nextAnimalFirst = rand.nextInt(8) + 1;
    	while (nextAnimalFirst == correctAnimal) {
    		nextAnimalFirst = rand.nextInt(8) + 1;
    	}
    	int nextAnimalSecond = rand.nextInt(8) + 1;
    	while (nextAnimalSecond == correctAnimal || nextAnimalSecond == nextAnimalFirst) {
    		nextAnimalSecond = rand.nextInt(8) + 1;
    	}
    	
    	// Raises each volume by 5 steps for this trial only; the subtraction at the end of the
    	// method restores the calibrated value, e.g. 9 becomes 14 while the sound is set up, then
    	// 9 again.
    	cow_volume_new = cow_volume_new + 5;
    	rooster_volume_new = rooster_volume_new + 5;
    	bird_volume_new = bird_volume_new + 5;
    	
    	Play_Flag = true;
    	
    	
    	// Removes the previous trial's pictures before drawing three new ones.
    	img1.setBackgroundDrawable(null);
    	img2.setBackgroundDrawable(null);
    	img3.setBackgroundDrawable(null);
    	img4.setBackgroundDrawable(null);
    	img5.setBackgroundDrawable(null);
    	img6.setBackgroundDrawable(null);
    	img7.setBackgroundDrawable(null);
    	img8.setBackgroundDrawable(null);
    	
    	// The target tile gets the animal under test and the other two animals go on the
    	// distractor tiles, so all three animals appear in each trial.
    	if (Images[testCounter] == 1) {
    		System.out.println(correctAnimal + " " + nextAnimalFirst + " " + nextAnimalSecond) ;
	    	getImageNumberFromTestNumber(correctAnimal).setBackgroundResource(R.drawable.cow);
	    	getImageNumberFromTestNumber(nextAnimalFirst).setBackgroundResource(R.drawable.rooster);
	    	getImageNumberFromTestNumber(nextAnimalSecond).setBackgroundResource(R.drawable.bird);
    	
    	}
    	
    	else if (Images[testCounter] == 2) {
	    	getImageNumberFromTestNumber(correctAnimal).setBackgroundResource(R.drawable.rooster);
	    	getImageNumberFromTestNumber(nextAnimalFirst).setBackgroundResource(R.drawable.bird);
	    	getImageNumberFromTestNumber(nextAnimalSecond).setBackgroundResource(R.drawable.cow);
    	}
    	
    	else if (Images[testCounter] == 3) {
	    	getImageNumberFromTestNumber(correctAnimal).setBackgroundResource(R.drawable.bird);
	    	getImageNumberFromTestNumber(nextAnimalFirst).setBackgroundResource(R.drawable.cow);
	    	getImageNumberFromTestNumber(nextAnimalSecond).setBackgroundResource(R.drawable.rooster);
    	}
    	
    	System.out.println(Images[testCounter]);
    	// Six branches cover the three animals for each ear; they differ only in the raw resource,
    	// the player and the volume used.
    	if (Images[testCounter] == 1 && recordingLeftEar == true) {
    		System.out.println("Test 1");
    		
    		
	        // The stream volume is set before start, so the sound plays at the raised calibrated
	        // level.
	        cowSoundL = getResources().openRawResourceFd(R.raw.cowl);
	        
	        
	        Log.d("Cow L Sound", Integer.toString(cow_volume_new));
	        audioManager.setStreamVolume (AudioManager.STREAM_MUSIC, cow_volume_new,0);
	        
	        
	        		
			// setDataSource needs the player in its idle state, which the reset in onClick's
			// answer branch provides; a failure is only printed and the following calls still run.
			try {
				cowMusicL.setDataSource(cowSoundL.getFileDescriptor(),
				        cowSoundL.getStartOffset(),
				        cowSoundL.getLength());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace(); 
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				cowMusicL.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			cowMusicL.start();
			// When the sound ends, the listener reveals the answer prompt.
			cowMusicL.setOnCompletionListener(completelistener);
			
			
    	} 
    	
    	else if (Images[testCounter] == 2 && recordingLeftEar == true) {
    		System.out.println("Test 2");
    		
    		
	        roosterSoundL = getResources().openRawResourceFd(R.raw.roosterl);
	        
	        Log.d("Rooster L Sound", Integer.toString(rooster_volume_new));
	        audioManager.setStreamVolume (AudioManager.STREAM_MUSIC, rooster_volume_new,0);  
	        		
			try {
				roosterMusicL.setDataSource(roosterSoundL.getFileDescriptor(),
				        roosterSoundL.getStartOffset(),
				        roosterSoundL.getLength());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				roosterMusicL.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			roosterMusicL.start();
			roosterMusicL.setOnCompletionListener(completelistener);
			
			
			
    	} 

    	else if (Images[testCounter] == 3 && recordingLeftEar == true) {
	    		System.out.println("Test 3");
	    		
	    		
		        birdSoundL = getResources().openRawResourceFd(R.raw.birdl);
		        
		        Log.d("Bird L Sound", Integer.toString(bird_volume_new));
		        audioManager.setStreamVolume (AudioManager.STREAM_MUSIC, bird_volume_new,0);  
		        		
				try {
					birdMusicL.setDataSource(birdSoundL.getFileDescriptor(),
					        birdSoundL.getStartOffset(),
					        birdSoundL.getLength());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					birdMusicL.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				birdMusicL.start();
				birdMusicL.setOnCompletionListener(completelistener);
				
		} 
    	
    	
    	else if (Images[testCounter] == 1 && recordingLeftEar == false) {
    		System.out.println("Test 1");
    		
    		
	        cowSoundR = getResources().openRawResourceFd(R.raw.cowr);
	        
	        Log.d("Cow R Sound", Integer.toString(cow_volume_new));
	        audioManager.setStreamVolume (AudioManager.STREAM_MUSIC, cow_volume_new,0);
	        
	        
	        		
			try {
				cowMusicR.setDataSource(cowSoundR.getFileDescriptor(),
				        cowSoundR.getStartOffset(),
				        cowSoundR.getLength());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace(); 
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				cowMusicR.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			cowMusicR.start();
			cowMusicR.setOnCompletionListener(completelistener);
			
			
    	} 
    	
    	else if (Images[testCounter] == 2 && recordingLeftEar == false) {
    		System.out.println("Test 2");
    		
    		
	        roosterSoundR = getResources().openRawResourceFd(R.raw.roosterr);
	        
	        Log.d("Rooster R Sound", Integer.toString(rooster_volume_new));
	        audioManager.setStreamVolume (AudioManager.STREAM_MUSIC, rooster_volume_new,0);  
	        		
			try {
				roosterMusicR.setDataSource(roosterSoundR.getFileDescriptor(),
				        roosterSoundR.getStartOffset(),
				        roosterSoundR.getLength());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				roosterMusicR.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			roosterMusicR.start();
			roosterMusicR.setOnCompletionListener(completelistener);
			
			
			
    	} 

    	else if (Images[testCounter] == 3 && recordingLeftEar == false) {
	    		System.out.println("Test 3");
	    		
	    		
		        birdSoundR = getResources().openRawResourceFd(R.raw.birdr);
		        
		        Log.d("Bird R Sound", Integer.toString(bird_volume_new));
		        audioManager.setStreamVolume (AudioManager.STREAM_MUSIC, bird_volume_new,0);  
		        		
				try {
					birdMusicR.setDataSource(birdSoundR.getFileDescriptor(),
					        birdSoundR.getStartOffset(),
					        birdSoundR.getLength());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					birdMusicR.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				birdMusicR.start();
				birdMusicR.setOnCompletionListener(completelistener);
				
		} 
    	
        
        // Restores the calibrated volumes raised at the start of the method.
        cow_volume_new = cow_volume_new - 5;
    	rooster_volume_new = rooster_volume_new - 5;
    	bird_volume_new = bird_volume_new - 5;
    	
    	
    }
    
    /**
     * Refreshes the nine result circles from the result arrays. A hit slot shows the animal icon;
     * a miss slot shows the miss picture only when its counter equals slot plus one, meaning it is
     * the slot just filled, since slots not yet played also hold 0.
     */
    public void mapResults() {
    	for (int i = 0; i < cowResults.length; i++) {
    		// Adds the three ints, so this prints the number of hits at slot i rather than three
    		// digits.
    		System.out.println(cowResults[i] + roosterResults[i] + birdResults[i]);
    	}
    	
    	
    	if (cowResults[0] == 1) {
    		cow1result.setBackgroundResource(R.drawable.cow1);
    	}
    	else if (cowResults[0] == 0 && cowCounter == 1) {
    		cow1result.setBackgroundResource(R.drawable.images);
    	}
    	
    	// Example: after the second cow trial cowCounter is 2, so a 0 in cowResults[1] shows the
    	// miss picture while cowResults[2], still 0 and unplayed, keeps its circle.
    	if (cowResults[1] == 1) {
    		cow2result.setBackgroundResource(R.drawable.cow1);
    	}
    	else if (cowResults[1] == 0 && cowCounter == 2) {
    		cow2result.setBackgroundResource(R.drawable.images);
    	}
    	
    	if (cowResults[2] == 1) {
    		cow3result.setBackgroundResource(R.drawable.cow1);
    	}
    	else if (cowResults[2] == 0 && cowCounter == 3) {
    		cow3result.setBackgroundResource(R.drawable.images);
    	}
    	
    	// Rooster and bird slots follow the same rule as the cow slots.
    	if (roosterResults[0] == 1) {
    		rooster1result.setBackgroundResource(R.drawable.rooster1);
    	}
    	else if (roosterResults[0] == 0 && roosterCounter == 1) {
    		rooster1result.setBackgroundResource(R.drawable.images);
    	}
    	
    	if (roosterResults[1] == 1) {
    		rooster2result.setBackgroundResource(R.drawable.rooster1);
    	}
    	else if (roosterResults[1] == 0 && roosterCounter == 2) {
    		rooster2result.setBackgroundResource(R.drawable.images);
    	}
    	
    	if (roosterResults[2] == 1) {
    		rooster3result.setBackgroundResource(R.drawable.rooster1);
    	}
    	else if (roosterResults[2] == 0 && roosterCounter == 3) {
    		rooster3result.setBackgroundResource(R.drawable.images);
    	}
    	
    	if (birdResults[0] == 1) {
    		bird1result.setBackgroundResource(R.drawable.bird1);
    	}
    	else if (birdResults[0] == 0 && birdCounter == 1) {
    		bird1result.setBackgroundResource(R.drawable.images);
    	}
    	
    	if (birdResults[1] == 1) {
    		bird2result.setBackgroundResource(R.drawable.bird1);
    	}
    	else if (birdResults[1] == 0 && birdCounter == 2) {
    		bird2result.setBackgroundResource(R.drawable.images);
    	}
    	
    	if (birdResults[2] == 1) {
    		bird3result.setBackgroundResource(R.drawable.bird1);
    	}
    	else if (birdResults[2] == 0 && birdCounter == 3) {
    		bird3result.setBackgroundResource(R.drawable.images);
    	}
    	
    	
    }
    
    
    /**
     * Moves the left-ear results into resultsStorage and clears the board for the right-ear pass.
     * Each animal string gains three digits in trial order, e.g. hits on the first and third cow
     * trials append "101".
     */
    private void recordLeftEarData() {
    	
    	resultsStorage.cowL = resultsStorage.cowL + Integer.toString(cowResults[0]) + Integer.toString(cowResults[1]) + Integer.toString(cowResults[2]);
    	resultsStorage.roosterL = resultsStorage.roosterL + Integer.toString(roosterResults[0]) + Integer.toString(roosterResults[1]) + Integer.toString(roosterResults[2]);
    	resultsStorage.birdL = resultsStorage.birdL + Integer.toString(birdResults[0]) + Integer.toString(birdResults[1]) + Integer.toString(birdResults[2]);
    	
    	// The time arrays are not cleared here; every right-ear trial overwrites its slot before
    	// recordRightEarData reads them.
    	resultsStorage.cowTime1L = cowResultsTime[0];
    	resultsStorage.cowTime2L = cowResultsTime[1];
    	resultsStorage.cowTime3L = cowResultsTime[2];
    	
    	resultsStorage.roosterTime1L = roosterResultsTime[0];
    	resultsStorage.roosterTime2L = roosterResultsTime[1];
    	resultsStorage.roosterTime3L = roosterResultsTime[2];
    	
    	resultsStorage.birdTime1L = birdResultsTime[0];
    	resultsStorage.birdTime2L = birdResultsTime[1];
    	resultsStorage.birdTime3L = birdResultsTime[2];
    	
    	
    	
    	
    	cow1result.setBackgroundResource(R.drawable.circle);
	    cow2result.setBackgroundResource(R.drawable.circle);
	    cow3result.setBackgroundResource(R.drawable.circle);
	    rooster1result.setBackgroundResource(R.drawable.circle);
	    rooster2result.setBackgroundResource(R.drawable.circle);
	    rooster3result.setBackgroundResource(R.drawable.circle);
	    bird1result.setBackgroundResource(R.drawable.circle);
	    bird2result.setBackgroundResource(R.drawable.circle);
	    bird3result.setBackgroundResource(R.drawable.circle);
    	
	    // Clearing matters because mapResults shows a hit for any slot holding 1, so left-ear hits
	    // would otherwise show on the right-ear board.
	    for (int i=0; i<3; i++) {
	    	cowResults[i] = 0;
	    	birdResults[i] = 0; 
	    	roosterResults[i] = 0; 
	    }
    }
    
    
    /**
     * Ends the session: appends the right-ear digits, turns all six result strings into symbols,
     * stamps the date, stores the row when allowed and shows the report.
     */
    private void recordRightEarData() {
    	
    	play.setVisibility(View.INVISIBLE);
    	
    	resultsStorage.cowR = resultsStorage.cowR + Integer.toString(cowResults[0]) + Integer.toString(cowResults[1]) + Integer.toString(cowResults[2]);
    	resultsStorage.roosterR = resultsStorage.roosterR + Integer.toString(roosterResults[0]) + Integer.toString(roosterResults[1]) + Integer.toString(roosterResults[2]);
    	resultsStorage.birdR = resultsStorage.birdR + Integer.toString(birdResults[0]) + Integer.toString(birdResults[1]) + Integer.toString(birdResults[2]);
    	Log.v("Rooster-L", resultsStorage.roosterL ) ;
    	Log.v("Rooster-R", resultsStorage.roosterR) ;
    	
    	resultsStorage.cowTime1R = cowResultsTime[0];
    	resultsStorage.cowTime2R = cowResultsTime[1];
    	resultsStorage.cowTime3R = cowResultsTime[2];
    	
    	resultsStorage.roosterTime1R = roosterResultsTime[0];
    	resultsStorage.roosterTime2R = roosterResultsTime[1];
    	resultsStorage.roosterTime3R = roosterResultsTime[2];
    	
    	resultsStorage.birdTime1R = birdResultsTime[0];
    	resultsStorage.birdTime2R = birdResultsTime[1];
    	resultsStorage.birdTime3R = birdResultsTime[2];
    	
    	
    	cow1result.setBackgroundResource(R.drawable.circle);
	    cow2result.setBackgroundResource(R.drawable.circle);
	    cow3result.setBackgroundResource(R.drawable.circle);
	    rooster1result.setBackgroundResource(R.drawable.circle);
	    rooster2result.setBackgroundResource(R.drawable.circle);
	    rooster3result.setBackgroundResource(R.drawable.circle);
	    bird1result.setBackgroundResource(R.drawable.circle);
	    bird2result.setBackgroundResource(R.drawable.circle);
	    bird3result.setBackgroundResource(R.drawable.circle);
	    
	    // Formatted with the device's default locale and date style.
	    resultsStorage.date = DateFormat.getDateInstance().format(new Date());
    	
	    // Digits become symbols, e.g. "101" becomes "+-+"; the two replacements do not interfere
	    // because neither inserts a digit.
	    resultsStorage.cowL = resultsStorage.cowL.replace("0","-");
    	resultsStorage.cowL = resultsStorage.cowL.replace("1", "+");
    	
    	resultsStorage.roosterL = resultsStorage.roosterL.replace("0","-");
    	resultsStorage.roosterL = resultsStorage.roosterL.replace("1", "+");
    	
    	resultsStorage.birdL = resultsStorage.birdL.replace("0","-");
    	resultsStorage.birdL = resultsStorage.birdL.replace("1", "+");
    	
    	
    	resultsStorage.cowR = resultsStorage.cowR.replace("0","-");
    	resultsStorage.cowR = resultsStorage.cowR.replace("1", "+");
    	
    	resultsStorage.roosterR = resultsStorage.roosterR.replace("0","-");
    	resultsStorage.roosterR = resultsStorage.roosterR.replace("1", "+");
    	
    	resultsStorage.birdR = resultsStorage.birdR.replace("0","-");
    	resultsStorage.birdR = resultsStorage.birdR.replace("1", "+");
	    
	    
	    // The argument order must match createResultTable: left ear cow, bird, rooster, then right
	    // ear in the same order, each result string followed by its three times. When the flag is
	    // false no row is written, but the report still opens.
	    if (maintesting.isSecKeyCorrect) {
	    	mDbHelper.open();
	    	mDbHelper.createResultTable(resultsStorage.id, resultsStorage.date, resultsStorage.name, resultsStorage.email, resultsStorage.gender, 
	    						resultsStorage.age, resultsStorage.groupnumber, resultsStorage.childnumber, 
	    						resultsStorage.cowL, resultsStorage.cowTime1L, resultsStorage.cowTime2L, resultsStorage.cowTime3L,
	    						resultsStorage.birdL, resultsStorage.birdTime1L, resultsStorage.birdTime2L, resultsStorage.birdTime3L,
	    						resultsStorage.roosterL, resultsStorage.roosterTime1L, resultsStorage.roosterTime2L, resultsStorage.roosterTime3L,
	    						resultsStorage.cowR, resultsStorage.cowTime1R, resultsStorage.cowTime2R, resultsStorage.cowTime3R,
	    						resultsStorage.birdR, resultsStorage.birdTime1R, resultsStorage.birdTime2R, resultsStorage.birdTime3R,
	    						resultsStorage.roosterR, resultsStorage.roosterTime1R, resultsStorage.roosterTime2R, resultsStorage.roosterTime3R,
	    						resultsStorage.cowSound, resultsStorage.roosterSound, resultsStorage.birdSound, resultsStorage.longitude, resultsStorage.latitude);
	        mDbHelper.close();
	    
	    }
	    
	    // showReport finishes this activity, so this is the last step of the session.
	    showReport();
    }
    
    
	
	 /**
	  * Starts reports and finishes this activity, so back navigation does not return to a
	  * completed test.
	  */
	 public void showReport() {
		 Intent i = new Intent(this, reports.class );
	   	  	
	   	 startActivity(i);
			finish();
	 }    
	
    
        
    /**
     * Scores one answer. time is the response time in milliseconds; the trial is a hit exactly
     * when the tapped id is the tile whose number equals correctAnimal. A hit stores 1 and plays
     * the reward sound with a spinning popup; a miss stores 0 and scales in the miss picture
     * without sound. Both store the time in seconds.
     */
    public void getResult(int correctAnimal, int animalId, float time) {
    	Animation animRotate= AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
    	Animation animScale= AnimationUtils.loadAnimation(this, R.anim.anim_scale);
    	
	    // The reward player is prepared on every answer, misses included; onClick resets it before
	    // the next answer, which returns it to idle for this call.
	    correctSound = getResources().openRawResourceFd(R.raw.correct);
	    
	    Log.d("Correct Sound", Integer.toString(correct_volume_new));
	    audioManager.setStreamVolume (AudioManager.STREAM_MUSIC, correct_volume_new,0);
	    
		try {
			correctMusic.setDataSource(correctSound.getFileDescriptor(),
			        correctSound.getStartOffset(),
			        correctSound.getLength());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			correctMusic.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		System.out.println("Time: " + time);
		
	    // Eight branches, one per tile number; within each, Images[testCounter] picks which
	    // animal's slot is filled.
	    if (correctAnimal == 1 && animalId == R.id.animal1) {
	    	if (Images[testCounter] == 1) {
	    		cowResults[cowCounter] = 1;
	    		// Milliseconds become seconds, e.g. 2350 gives "2.35".
	    		cowResultsTime[cowCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.cowbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
	    	else if (Images[testCounter] == 2) {
	    		roosterResults[roosterCounter] = 1;
	    		roosterResultsTime[roosterCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.roosterbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
	    	else if (Images[testCounter] == 3) {
	    		birdResults[birdCounter] = 1;
	    		birdResultsTime[birdCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.birdbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
    		
    	}
    	else if (correctAnimal == 2 && animalId == R.id.animal2) {
    		if (Images[testCounter] == 1) {
    			cowResults[cowCounter] = 1;
    			cowResultsTime[cowCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.cowbig);
      			
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
    		}
	    	else if (Images[testCounter] == 2) {
	    		roosterResults[roosterCounter] = 1;
	    		roosterResultsTime[roosterCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.roosterbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
	    	else if (Images[testCounter] == 3) {
	    		birdResults[birdCounter] = 1;
	    		birdResultsTime[birdCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.birdbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
    		
    	}
    	else if (correctAnimal == 3 && animalId == R.id.animal3) {
    		if (Images[testCounter] == 1) {
    			cowResults[cowCounter] = 1;
    			cowResultsTime[cowCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.cowbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
    		}
	    	else if (Images[testCounter] == 2) {
	    		roosterResults[roosterCounter] = 1;
	    		roosterResultsTime[roosterCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.roosterbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
	    	else if (Images[testCounter] == 3) {
	    		birdResults[birdCounter] = 1;
	    		birdResultsTime[birdCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.birdbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
    		
    	}
    	else if (correctAnimal == 4 && animalId == R.id.animal4) {
    		if (Images[testCounter] == 1) {
    			cowResults[cowCounter] = 1;
    			cowResultsTime[cowCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.cowbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
    		}
	    	else if (Images[testCounter] == 2) {
	    		roosterResults[roosterCounter] = 1;
	    		roosterResultsTime[roosterCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.roosterbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
	    	else if (Images[testCounter] == 3) {
	    		birdResults[birdCounter] = 1;
	    		birdResultsTime[birdCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.birdbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
    		
    	}
    	else if (correctAnimal == 5 && animalId == R.id.animal5) {
    		if (Images[testCounter] == 1) {
    			cowResults[cowCounter] = 1;
    			cowResultsTime[cowCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.cowbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
    		}
	    	else if (Images[testCounter] == 2) {
	    		roosterResults[roosterCounter] = 1;
	    		roosterResultsTime[roosterCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.roosterbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
	    	else if (Images[testCounter] == 3) {
	    		birdResults[birdCounter] = 1;
	    		birdResultsTime[birdCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.birdbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
    		
    	}
    	else if (correctAnimal == 6 && animalId == R.id.animal6) {
    		if (Images[testCounter] == 1) {
    			cowResults[cowCounter] = 1;
    			cowResultsTime[cowCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.cowbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
    		}
	    	else if (Images[testCounter] == 2) {
	    		roosterResults[roosterCounter] = 1;
	    		roosterResultsTime[roosterCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.roosterbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
	    	else if (Images[testCounter] == 3) {
	    		birdResults[birdCounter] = 1;
	    		birdResultsTime[birdCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.birdbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
    		
    	}
    	else if (correctAnimal == 7 && animalId == R.id.animal7) {
    		if (Images[testCounter] == 1) {
    			cowResults[cowCounter] = 1;
    			cowResultsTime[cowCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.cowbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
    		}
	    	else if (Images[testCounter] == 2) {
	    		roosterResults[roosterCounter] = 1;
	    		roosterResultsTime[roosterCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.roosterbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
	    	else if (Images[testCounter] == 3) {
	    		birdResults[birdCounter] = 1;
	    		birdResultsTime[birdCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.birdbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
    		
    	}
    	else if (correctAnimal == 8 && animalId == R.id.animal8) {
    		if (Images[testCounter] == 1) {
    			cowResults[cowCounter] = 1;
    			cowResultsTime[cowCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.cowbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
    		}
	    	else if (Images[testCounter] == 2) {
	    		roosterResults[roosterCounter] = 1;
	    		roosterResultsTime[roosterCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.roosterbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
	    	else if (Images[testCounter] == 3) {
	    		birdResults[birdCounter] = 1;
	    		birdResultsTime[birdCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.birdbig);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animRotate);
	    		
	    		correctMusic.start();
	    		correctMusic.setOnCompletionListener(completelistener);
	    	}
    		
    	}
    	else {
    		if (Images[testCounter] == 1) {
    			cowResults[cowCounter] = 0;
    			cowResultsTime[cowCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.images);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animScale);
    		}
	    	else if (Images[testCounter] == 2) {
	    		roosterResults[roosterCounter] = 0;
	    		roosterResultsTime[roosterCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.images);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animScale);
	    	}
	    	else if (Images[testCounter] == 3) {
	    		birdResults[birdCounter] = 0;
	    		birdResultsTime[birdCounter] = Float.toString(time/1000);
	    		popup.setBackgroundResource(R.drawable.images);
	    		
	    		popup.setVisibility(View.VISIBLE);
	    		popup.startAnimation(animScale);
	    	}
    		
    	}
    	
   
    	// Advances only the tested animal's counter, after its slot is written, so mapResults can
    	// find the slot just filled.
    	if (Images[testCounter] == 1) {
    		cowCounter++;
    	}
    	if (Images[testCounter] == 2) {
    		roosterCounter++;
    	}
    	if (Images[testCounter] == 3) {
    		birdCounter++;
    	}
    	testCounter++;
	    
    	// Returns the screen to its idle state: prompt hidden, play shown and all tiles blank
    	// until the next trial.
    	prompt.setVisibility(View.INVISIBLE);
    	play.setVisibility(View.VISIBLE);
    	img1.setBackgroundDrawable(null);
    	img2.setBackgroundDrawable(null);
    	img3.setBackgroundDrawable(null);
    	img4.setBackgroundDrawable(null);
    	img5.setBackgroundDrawable(null);
    	img6.setBackgroundDrawable(null);
    	img7.setBackgroundDrawable(null);
    	img8.setBackgroundDrawable(null);
    	    	
    	mapResults();
	    	
    	// After the ninth trial the ear's pass ends. The left ear hands its data over, switches to
    	// the right-ear recordings and shows the next-button picture; the right ear stores the
    	// results and opens the report.
    	if (testCounter==9) {
    		if (recordingLeftEar) {
    			play.setBackgroundResource(R.drawable.next);
    			recordLeftEarData();
    			recordingLeftEar = false;
    			Log.v("Left", "Data Stored");
    		}
    		else {
    			recordRightEarData();
    		}
    		// Counters restart so the right-ear pass reuses the same trial order and result slots.
    		testCounter = 0;
    		cowCounter = 0;
    		roosterCounter = 0;
    		birdCounter = 0;
    		TextView earIndicator = (TextView) findViewById(R.id.earIndicator); 
        	earIndicator.setText("Right Ear");
    	}
    }
    
    
    
    /**
     * Maps a tile number to its view; playAnimalSound passes only values from rand.nextInt(8) + 1,
     * and a value outside the cases returns null.
     */
    public View getImageNumberFromTestNumber(int x) {
    	View view = null;
    	
    	switch (x) {
    	case 1:
    		view = this.img1;
    		break;
    	case 2:
    		view = img2;
    		break;
    	case 3:
    		view = img3;
    		break;
    	case 4:
    		view = img4;
    		break;
    	case 5:
    		view = img5;
    		break;
    	case 6:
    		view = img6;
    		break;
    	case 7:
    		view = img7;
    		break;
    	case 8:
    		view = img8;
    		break;
    	case 9:
    		view = img9;
    		break;
    	}
    	return view;
	}
    
    
    /**
     * Loads calibration from the settings table, or creates its first row when the table is empty.
     * The first run stores volumes 9, 9, 9, the current music volume and a five-digit id; later
     * runs read those values back into the volume fields and resultsStorage.
     */
    public void fetchSounds() { 
		Cursor c = mDbHelper.fetchAllNotes();
		startManagingCursor(c);
        Log.d(TAG, String.valueOf(c.getCount()));
        
        if (c.getCount() == 0) {
        	long id = 1;
        	volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        	// The id is the last five digits of the current time in milliseconds, e.g. a value
        	// ending in 98765 gives "98765".
        	String randomvalue = "" + System.currentTimeMillis();
        	if(randomvalue.length() < 5){
        		randomvalue="12345";
        		System.out.println("Value less than five");
        	}
        	String random = randomvalue.substring(randomvalue.length() - 5, randomvalue.length());
        	Log.d("Random2", random);
        	Log.d("RANDOM", random);
        	randomId=random;
        	// The three 9s match the field defaults, so the first session plays at the same
        	// volumes that later sessions read back.
        	Log.d(TAG, String.valueOf(mDbHelper.createValues(9, 9, 9, volume, random))); //calib
            c.close();
		       	
        	if (id > 0) {
    			mRowId = id;
    		}
        } else if (c.getCount() > 0) {
        	// Only the first row is read.
        	c.moveToFirst();
        	Log.d(TAG, "Hello !!");
        	Log.d(TAG,c.getString(c.getColumnIndex(KEY_COW)));
        	Log.d(TAG,c.getString(c.getColumnIndex(KEY_BIRD)));
        	Log.d(TAG,c.getString(c.getColumnIndex(KEY_ROOSTER)));
        	Log.d(TAG,c.getString(c.getColumnIndex(KEY_RANDOM)));
        	String cowSound = c.getString(c.getColumnIndex(KEY_COW));
        	String birdSound = c.getString(c.getColumnIndex(KEY_BIRD));
        	String roosterSound = c.getString(c.getColumnIndex(KEY_ROOSTER));
        	String initialSound = c.getString(c.getColumnIndex(KEY_INITIALSOUND));
        	String random = c.getString(c.getColumnIndex(KEY_RANDOM));
        	// Integer.valueOf throws NumberFormatException if a stored volume is not a whole
        	// number.
        	cow_volume_new = Integer.valueOf(cowSound);
        	bird_volume_new = Integer.valueOf(birdSound);
        	rooster_volume_new = Integer.valueOf(roosterSound);
        	Log.d("COW VOLUME: ","" + cow_volume_new);
        	Log.d("BIRD VOLUME: ","" + bird_volume_new);
        	Log.d("ROOSTER VOLUME: ","" + rooster_volume_new);
        	volume = Integer.valueOf(initialSound);
        	randomId=random;
        	// These values are written with the session's result row in recordRightEarData.
        	resultsStorage.id = random; 
        	resultsStorage.cowSound = cowSound; 
        	resultsStorage.roosterSound = roosterSound; 
        	resultsStorage.birdSound = birdSound;
        	Log.d(TAG, String.valueOf(cow_volume_new));
        	Log.d("Ho", randomId);
        	c.close();

        }   		
	}
    
    
    /**
     * The play button starts timing and a trial. Any other registered view counts as an answer
     * tile, once per trial: taps before play or after the answer are ignored.
     */
    @Override
    public void onClick(View v) {  
    	int id = v.getId();
    	switch(id) {
    		// Timing starts before the sound is prepared, so the measured response time includes
    		// setup and playback.
    		case R.id.play:
    			popup.setVisibility(View.INVISIBLE);
    			play.setBackgroundResource(R.drawable.playbutton);
    			calendar = Calendar.getInstance();
    			startTime = calendar.getTimeInMillis();
    			System.out.println("Start Time: " + startTime);
    			playAnimalSound();
    			break;
    			
    		default: 
    			// A tap without an active trial does nothing.
    			if (!Play_Flag) break;
    			Play_Flag = false;
    			// All six animal players and the reward player are stopped and reset to idle here,
    			// since the next playAnimalSound and getResult call setDataSource on them again.
    			cowMusicL.stop();
    			cowMusicL.reset();
    	    	roosterMusicL.stop();
    	    	roosterMusicL.reset();
    	    	birdMusicL.stop();
    	    	birdMusicL.reset();
    	    	
    	    	cowMusicR.stop();
    			cowMusicR.reset();
    	    	roosterMusicR.stop();
    	    	roosterMusicR.reset();
    	    	birdMusicR.stop();
    	    	birdMusicR.reset();
    	    	
    	    	correctMusic.stop();
    	    	correctMusic.reset();
    	    	
    			calendar = Calendar.getInstance();
    			stopTime = calendar.getTimeInMillis();
    			System.out.println("Stop Time: " + stopTime);
    			// Passes the milliseconds elapsed between the play tap and this tap.
    			getResult(correctAnimal, id, (stopTime - startTime));
    			break;    			
    	}        
	}

}
