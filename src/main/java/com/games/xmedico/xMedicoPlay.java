/*
 * Runs a timed listening test in which an animal call is played into one ear and the player taps
 * the button that shows that animal, out of eight positions. Each press of play starts a trial
 * through playAnimalSound, which places three animal pictures at distinct random positions and
 * plays the target's call at a set stream volume. A tap on any other view goes through onClick to
 * getResult, which scores the tap, stores its reaction time and redraws the nine result markers
 * with mapResults. Nine trials follow the fixed order in Images, first for the left ear and then
 * for the right, and per-animal counters choose which result slot each trial fills. After the left
 * run, recordLeftEarData appends the scores to resultsStorage; after the right run,
 * recordRightEarData appends them, turns the digits into + and - signs, and restartGame replaces
 * the activity.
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
 * The activity is its own click listener: the eight animal buttons, play, back and popup are all
 * registered in onCreate and dispatched through onClick by view id.
 */
public class xMedicoPlay extends Activity implements View.OnClickListener{
	/**
	 * Position 1 to 8 of the button that shows the target animal in the current trial; getResult
	 * compares the tapped view id with the button at this position.
	 */
	public int correctAnimal;
	public AssetFileDescriptor animalSound;
	public MediaPlayer  animalMusic;
	AssetFileDescriptor correctSound;
	public Context 		mContext;

	/**
	 * Per-animal stream levels. playAnimalSound adds 5 before calling setStreamVolume and
	 * subtracts 5 afterwards, so with the starting 9 each call plays at level 14 and the field is
	 * back at 9 for the next trial.
	 */
	int cow_volume_new= 9;
	int bird_volume_new = 9;
	int rooster_volume_new = 9;
	/**
	 * Stream level set just before the chime that getResult prepares after each answer.
	 */
	int correct_volume_new = 6;
	int cowCount = 0;
	int roosterCount = 3;
	int birdCount = 6;
	int volume;
	int volume_new;
	String randomId = "AA";
	String Ear = "n";
	String Gender = "z";
	int Age=0;
	/**
	 * Set true when playAnimalSound starts a trial and cleared by the first answering tap; onClick
	 * ignores taps while it is false, so each trial is scored at most once.
	 */
	Boolean Play_Flag = false;
	ProgressDialog dialogF;
	/**
	 * Chooses which raw files play (the left or right resource of each animal) and which storage
	 * method runs when nine trials finish. It becomes false after the left run and is not set back
	 * in this instance, because the right run ends by restarting the activity.
	 */
	public boolean recordingLeftEar = true;

	//GPS Elements
	String longitude, latitude;
	LocationManager locationManager;
	LocationListener locationListener;
	Calendar calendar;

	/**
	 * Index 0 to 8 into Images for the current trial; getResult advances it after scoring and sets
	 * it back to 0 once it reaches 9.
	 */
	private int testCounter = 0;
	/**
	 * Animal order for the nine trials of one ear: 1 is cow, 2 is rooster, 3 is bird. Each animal
	 * occurs exactly three times, which keeps each per-animal counter between 0 and 2 whenever it
	 * is used as an index.
	 */
	private int [] Images = new int [9];
	private int [] testResults = new int [9];
	
	/**
	 * One slot per cow trial: 1 for a correct tap, 0 otherwise. The matching time array holds the
	 * reaction time in seconds as text. The rooster and bird arrays below use the same layout.
	 */
	private int[] cowResults = new int [3];
	private String[] cowResultsTime = new String[3];
    /**
     * Number of cow trials already scored in this ear run. getResult uses it as the slot index
     * before incrementing it, and mapResults compares it with slot numbers 1 to 3.
     */
    private int cowCounter = 0;
    /**
     * Separate players for the left-ear and right-ear file of each animal, so each one keeps its
     * own data source; onClick resets all six after every answer.
     */
    private MediaPlayer cowMusicL,cowMusicR;
    private int[] roosterResults = new int [3];
    private String[] roosterResultsTime = new String[3];
    private int roosterCounter = 0;
    private MediaPlayer roosterMusicL,roosterMusicR;
    private int[] birdResults = new int [3];
    private String[] birdResultsTime = new String[3];
    private int birdCounter = 0;
    private MediaPlayer birdMusicL,birdMusicR;
    AssetFileDescriptor cowSoundL, roosterSoundL, birdSoundR;
    AssetFileDescriptor cowSoundR, birdSoundL, roosterSoundR;
    
    private String[] testOutput = new String[9];
    private String[] testOutputUpload = new String[9];
    
    /**
     * mDbHelper is open in onCreate only long enough for fetchSounds to read or create the
     * settings row. uploadDb refers to the same object.
     */
    private NotesDbAdapter mDbHelper;
    private NotesDbAdapter uploadDb;
    
    /**
     * Plays the chime for a correct answer. It is stopped at the start of each trial and whenever
     * any sound completes, and reset with the other players after each tap so getResult can set
     * its data source again.
     */
    private MediaPlayer correctMusic;
    private AudioManager am;

    TextView animalCount;
    View img1, img2,img3,img4,img5,img6,img7,img8,img9;
    private ImageView img;
    View cow1result,cow2result,cow3result,bird1result,bird2result,bird3result,rooster1result,rooster2result,rooster3result;
    Button play, popup,back;
    TextView prompt;
    /**
     * Wall-clock milliseconds at the play tap and at the answering tap; their difference is the
     * reaction time passed to getResult.
     */
    long startTime=0,stopTime=0;
    
    
    
    
    /**
     * Set by fetchSounds only when it creates the first row.
     */
    private Long mRowId;
    
    
    private static final String TAG = "Calib";
    
    public static final String KEY_ROWID = "_id";
    /**
     * Column names that fetchSounds reads from the first database row.
     */
    public static final String KEY_COW = "cowSound";
    public static final String KEY_BIRD = "birdSound";
    public static final String KEY_ROOSTER = "roosterSound";
    public static final String KEY_RANDOM = "randomValue";
    public static final String KEY_INITIALSOUND = "initialSound";
    

    private Bitmap cowDraw,birdDraw,roosterDraw;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        cowDraw = BitmapFactory.decodeResource(getResources(), R.drawable.cow);
        birdDraw = BitmapFactory.decodeResource(getResources(), R.drawable.bird);
        roosterDraw = BitmapFactory.decodeResource(getResources(), R.drawable.rooster);
        

        for(int i=0;i<testResults.length;i++){
        	testResults[i] = 0;
        }
        
        for (int i=0;i<testResults.length;i++){
        	testOutput[i] = "0";
        }
        
        // This grouped fill (three cows, then three roosters, then three birds) is overwritten
        // straight away by the explicit order below, so only the final assignments decide the
        // trial sequence.
        for(int i=0;i<3;i++){
        	Images[i] = 1;
        }        
        for(int i=3;i<6;i++){
        	Images[i] = 2;
        }
        
        for(int i=6;i<9;i++){
        	Images[i] = 3;
        }       

        // Final trial order: cow at trials 0, 4 and 6, rooster at 1, 3 and 8, bird at 2, 5 and 7.
        // Three occurrences per animal match the three result slots and three result markers each
        // animal has.
        Images[0] = 1;
        Images[1] = 2;
        Images[2] = 3;
        Images[3] = 2;
        Images[4] = 1;
        Images[5] = 3;
        Images[6] = 1;
        Images[7] = 3;
        Images[8] = 2;

		// The database has to be open before fetchSounds runs, because fetchSounds queries it for
		// the settings row.
		mDbHelper = new NotesDbAdapter(this);
        mDbHelper.open();
        
        uploadDb = mDbHelper;
        
        
        // All players are created idle, the state setDataSource needs in playAnimalSound and
        // getResult.
        animalMusic   = new MediaPlayer();

        cowMusicL	 = new MediaPlayer();
        roosterMusicL = new MediaPlayer();
        birdMusicL	 = new MediaPlayer();

        cowMusicR	 = new MediaPlayer();
        roosterMusicR = new MediaPlayer();
        birdMusicR	 = new MediaPlayer();
        
        
        correctMusic   = new MediaPlayer();
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        
        
        // fetchSounds needs both the open database and am, since its first-run branch reads the
        // current music volume. It must therefore stay after their setup. It also fills randomId
        // and the id and level fields of resultsStorage.
        Log.d("D", "Fetch Start");
        fetchSounds();

        // The eight answer buttons are positions 1 to 8 for getImageNumberFromTestNumber. All of
        // them share onClick, which tells them apart by id.
        img1 = (Button)findViewById(R.id.animal1);
        img1.setOnClickListener(this);
        
        img2 = (Button)findViewById(R.id.animal2);
        img2.setOnClickListener(this);
        
        img3 = (Button)findViewById(R.id.animal3);
        img3.setOnClickListener(this);
        
        img4 = (Button)findViewById(R.id.animal4);
        img4.setOnClickListener(this);
        
        img5 = (Button)findViewById(R.id.animal5);
        img5.setOnClickListener(this);
        
        img6 = (Button)findViewById(R.id.animal6);
        img6.setOnClickListener(this);
        
        img7 = (Button)findViewById(R.id.animal7);
        img7.setOnClickListener(this);
        
        img8 = (Button)findViewById(R.id.animal8);
        img8.setOnClickListener(this);
        
        play = (Button)findViewById(R.id.play);
        play.setOnClickListener(this);
        
        back = (Button)findViewById(R.id.BackButton);
        back.setOnClickListener(this);
        back.setVisibility(Button.VISIBLE);
        
        // The popup shows the large animal picture or the miss picture after an answer. It starts
        // hidden, and a tap on it also falls into onClick's default branch.
        popup = (Button)findViewById(R.id.popup);
        popup.setOnClickListener(this);
        popup.setVisibility(Button.INVISIBLE);

        // The prompt appears when a sound finishes playing (see completelistener) and is hidden
        // again by getResult after the answer.
        prompt = (TextView)findViewById(R.id.touchanimalprompt);
        prompt.setVisibility(Button.INVISIBLE);

        
        
        // Nine result markers, three per animal, start as circles. mapResults replaces a circle
        // with the animal icon for a hit or with the miss picture for a scored miss.
        cow1result  = (Button)findViewById(R.id.cow1result);
        cow2result  = (Button)findViewById(R.id.cow2result);
        cow3result  = (Button)findViewById(R.id.cow3result);

        bird1result  = (Button)findViewById(R.id.bird1result);
        bird2result  = (Button)findViewById(R.id.bird2result);
        bird3result  = (Button)findViewById(R.id.bird3result);

        rooster1result = (Button)findViewById(R.id.rooster1result);
        rooster2result = (Button)findViewById(R.id.rooster2result);
        rooster3result = (Button)findViewById(R.id.rooster3result);
        
        cow1result.setBackgroundResource(R.drawable.circle);
        cow2result.setBackgroundResource(R.drawable.circle);
        cow3result.setBackgroundResource(R.drawable.circle);
        
        rooster1result.setBackgroundResource(R.drawable.circle);
        rooster2result.setBackgroundResource(R.drawable.circle);
        rooster3result.setBackgroundResource(R.drawable.circle);
        
        bird1result.setBackgroundResource(R.drawable.circle);
        bird2result.setBackgroundResource(R.drawable.circle);
        bird3result.setBackgroundResource(R.drawable.circle);
        
        
        // The listener's callbacks are all empty, so updates delivered to it have no effect.
        // makeUseOfNewLocation is the method that copies a position into resultsStorage.
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {}

            public void onStatusChanged(String provider, int status, Bundle extras) {}

            public void onProviderEnabled(String provider) {}

            public void onProviderDisabled(String provider) {}
          };
        
          calendar = Calendar.getInstance();
          
        // Closed once fetchSounds has read what it needs; onPause opens and closes it again.
        mDbHelper.close();
        
        // The result strings in resultsStorage start empty on every creation, including the one
        // started by restartGame, so the left run's digits are appended to an empty string.
        resultsStorage.cowL = "";
        resultsStorage.roosterL = "";
        resultsStorage.birdL = "";
        resultsStorage.cowR = "";
        resultsStorage.roosterR = "";
        resultsStorage.birdR = "";        
    }

    //Location function
    protected void makeUseOfNewLocation(Location location) {
	       // Stores latitude and longitude as decimal strings in resultsStorage, then removes
	       // locationListener's updates so no further positions arrive through it.
	       Log.d("map",Double.toString(location.getLatitude()));
	       Log.d("map",Double.toString(location.getLongitude()));
	       resultsStorage.latitude = Double.toString(location.getLatitude());
	       resultsStorage.longitude = Double.toString(location.getLongitude());
	       locationManager.removeUpdates(locationListener);
    }
    	    
    /**
     * Stops any player that is still playing so no call or chime goes on while the activity is in
     * the background; each stop is guarded by isPlaying.
     */
    public void onPause(){
    	super.onPause();
    	mDbHelper.close();

        if (cowMusicL.isPlaying()) {
            cowMusicL.stop();
        }

        if (roosterMusicL.isPlaying()) {
            roosterMusicL.stop();
        }	
        if (birdMusicL.isPlaying()) {
            birdMusicL.stop();
        }
        
        if (cowMusicR.isPlaying()) {
            cowMusicR.stop();
        }

        if (roosterMusicR.isPlaying()) {
            roosterMusicR.stop();
        }	
        if (birdMusicR.isPlaying()) {
            birdMusicR.stop();
        }
        
        if (correctMusic.isPlaying()) {
            correctMusic.stop();
        }
        
		// Opens and then closes the database again, which leaves it closed.
		mDbHelper.open();
		mDbHelper.close();

    }
    
    /**
     * Starts one trial. It picks three distinct positions, draws the target animal and two
     * distractors there, and plays the target's call into the current ear.
     */
    public void playAnimalSound(){
    	// Silences the previous chime if it is still playing.
    	correctMusic.stop();
    	// Hiding play means a second trial cannot start before this one is answered; getResult
    	// shows the button again.
    	play.setVisibility(Button.INVISIBLE);
    	popup.clearAnimation();
    	Random rand = new Random();
        // nextInt(8) returns 0 to 7, so positions range from 1 to 8. The two loops draw again
        // until all three positions differ; for example, draws of 4, 4 and 7 repeat the second
        // draw until it is not 4.
        correctAnimal = rand.nextInt(8) + 1;
        int nextAnimalFirst = rand.nextInt(8)+1; 
 
        while(nextAnimalFirst==correctAnimal){
        	nextAnimalFirst=rand.nextInt(8)+1;
        }
        int nextAnimalSecond = rand.nextInt(8)+1; 
         
        while(nextAnimalSecond==correctAnimal || nextAnimalSecond==nextAnimalFirst){
        	nextAnimalSecond = rand.nextInt(8)+1;
        }
        
        // Raised by 5 only for the setStreamVolume calls below and lowered at the end, so the
        // fields do not drift from trial to trial.
        cow_volume_new = cow_volume_new+5;
        rooster_volume_new = rooster_volume_new+5;
        bird_volume_new = bird_volume_new+5;

        Play_Flag = true;

		// Clears all eight buttons so that only the three animals placed below are visible.
		img1.setBackgroundDrawable(null);
		img2.setBackgroundDrawable(null);
		img3.setBackgroundDrawable(null);
		img4.setBackgroundDrawable(null);
		img5.setBackgroundDrawable(null);
		img6.setBackgroundDrawable(null);
		img7.setBackgroundDrawable(null);
		img8.setBackgroundDrawable(null);
    	
		
        // The target animal follows Images[testCounter], and the two distractors are the other two
        // animals, so each picture appears once on screen.
        if (Images[testCounter]==1){
        	System.out.println(correctAnimal + " " + nextAnimalFirst + " " + nextAnimalSecond);
        	getImageNumberFromTestNumber(correctAnimal).setBackgroundResource(R.drawable.cow);
        	getImageNumberFromTestNumber(nextAnimalFirst).setBackgroundResource(R.drawable.rooster);
        	getImageNumberFromTestNumber(nextAnimalSecond).setBackgroundResource(R.drawable.bird);
        }
        else if (Images[testCounter]==2){
        	getImageNumberFromTestNumber(correctAnimal).setBackgroundResource(R.drawable.rooster);
        	getImageNumberFromTestNumber(nextAnimalFirst).setBackgroundResource(R.drawable.bird);
        	getImageNumberFromTestNumber(nextAnimalSecond).setBackgroundResource(R.drawable.cow);
        }
        else if (Images[testCounter]==3){
        	getImageNumberFromTestNumber(correctAnimal).setBackgroundResource(R.drawable.bird);
        	getImageNumberFromTestNumber(nextAnimalFirst).setBackgroundResource(R.drawable.cow);
        	getImageNumberFromTestNumber(nextAnimalSecond).setBackgroundResource(R.drawable.rooster);
        }
        
    	System.out.println(Images[testCounter]);
    	
    	// Exactly one of the six branches runs, chosen by this trial's animal and the current ear.
    	// Each branch opens its raw file, sets the stream volume, then calls setDataSource,
    	// prepare and start. Errors from the first two steps are printed, and the method carries
    	// on.
    	if (Images[testCounter]==1 && recordingLeftEar){
    		System.out.println("Test 1");
			cowSoundL = getResources().openRawResourceFd(R.raw.cowl);
    		Log.d("Cow L Sound", Integer.toString(cow_volume_new));
    		am.setStreamVolume(AudioManager.STREAM_MUSIC, cow_volume_new, 0);
      	  	try {
	      		// setDataSource needs the player to be idle; the reset in onClick after the
	      		// previous answer puts it back in that state.
	      		cowMusicL.setDataSource(cowSoundL.getFileDescriptor(), cowSoundL.getStartOffset(),cowSoundL.getLength());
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
      	  	cowMusicL.setOnCompletionListener(completelistener);
    	
    	}
    	else if (Images[testCounter]==2 && recordingLeftEar){
    		System.out.println("Test 2");

    		roosterSoundL = getResources().openRawResourceFd(R.raw.roosterl);
    		Log.d("Rooster L Sound", Integer.toString(rooster_volume_new));
    		am.setStreamVolume(AudioManager.STREAM_MUSIC, rooster_volume_new, 0);
      	  	try {
	      		roosterMusicL.setDataSource(roosterSoundL.getFileDescriptor(), roosterSoundL.getStartOffset(),roosterSoundL.getLength());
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
    	
    	else if (Images[testCounter]==3 && recordingLeftEar){
    		System.out.println("Test 3");
    		
    		birdSoundL = getResources().openRawResourceFd(R.raw.birdl);
    		Log.d("Bird L Sound", Integer.toString(bird_volume_new));
    		am.setStreamVolume(AudioManager.STREAM_MUSIC, bird_volume_new, 0);
      	  	try {
	      		birdMusicL.setDataSource(birdSoundL.getFileDescriptor(), birdSoundL.getStartOffset(),birdSoundL.getLength());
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
    	
        else if (Images[testCounter]==1 && !recordingLeftEar){
            System.out.println("Test 1");
            
            cowSoundR = getResources().openRawResourceFd(R.raw.cowr);
            Log.d("Cow R Sound", Integer.toString(cow_volume_new));
            am.setStreamVolume(AudioManager.STREAM_MUSIC, cow_volume_new, 0);
                  try {
                   cowMusicR.setDataSource(cowSoundR.getFileDescriptor(), cowSoundR.getStartOffset(),cowSoundR.getLength());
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
       else if (Images[testCounter]==2 && !recordingLeftEar){
           System.out.println("Test 2");
            
           roosterSoundR = getResources().openRawResourceFd(R.raw.roosterr);
           Log.d("Rooster R Sound", Integer.toString(rooster_volume_new));
           am.setStreamVolume(AudioManager.STREAM_MUSIC, rooster_volume_new, 0);
            try {
             roosterMusicR.setDataSource(roosterSoundR.getFileDescriptor(), roosterSoundR.getStartOffset(),roosterSoundR.getLength());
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
       
       else if (Images[testCounter]==3 && !recordingLeftEar){
           System.out.println("Test 3");
            
           birdSoundR = getResources().openRawResourceFd(R.raw.birdr);
           Log.d("Bird R Sound", Integer.toString(bird_volume_new));
           am.setStreamVolume(AudioManager.STREAM_MUSIC, bird_volume_new, 0);
            try {
             birdMusicR.setDataSource(birdSoundR.getFileDescriptor(), birdSoundR.getStartOffset(),birdSoundR.getLength());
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
    	
    	// Restores the levels raised before playback.
    	cow_volume_new = cow_volume_new-5;
    	rooster_volume_new = rooster_volume_new-5;
    	bird_volume_new = bird_volume_new -5;


    }
    
	 /**
	  * Redraws the nine markers from the result arrays and the per-animal counters. A slot holding
	  * 1 shows the animal icon. A slot holding 0 shows the miss picture only when the counter
	  * equals its slot number, meaning it was scored in the call just made. Example: after the
	  * second cow trial is missed, cowCounter is 2, so cow2result changes, while cow3result keeps
	  * its circle.
	  */
	 public void mapResults(){
     	for (int i=0; i<cowResults.length;i++){
     		// The three ints are added before printing, so this prints one sum, such as 2 for the
     		// values 1, 0 and 1.
     		System.out.println(cowResults[i]+roosterResults[i]+birdResults[i]);
     	}
     	if (cowResults[0]==1)
     		cow1result.setBackgroundResource(R.drawable.cow1);
     	else if (cowResults[0]==0 && cowCounter==1){
     		cow1result.setBackgroundResource(R.drawable.images);
     		}
     	if (cowResults[1]==1)
     		cow2result.setBackgroundResource(R.drawable.cow1);
     	else if (cowResults[1]==0 && cowCounter==2)
     		cow2result.setBackgroundResource(R.drawable.images);
     	if (cowResults[2]==1)
     		cow3result.setBackgroundResource(R.drawable.cow1);
     	else if (cowResults[2]==0 && cowCounter==3)
     		cow3result.setBackgroundResource(R.drawable.images);
     	
     	
     	if (roosterResults[0]==1)
     		rooster1result.setBackgroundResource(R.drawable.rooster1);
     	else if (roosterResults[0]==0 && roosterCounter==1)
     		rooster1result.setBackgroundResource(R.drawable.images);
     	if (roosterResults[1]==1)
     		rooster2result.setBackgroundResource(R.drawable.rooster1);
     	else if (roosterResults[1]==0 && roosterCounter==2)
     		rooster2result.setBackgroundResource(R.drawable.images);
     	if (roosterResults[2]==1)
     		rooster3result.setBackgroundResource(R.drawable.rooster1);
     	else if (roosterResults[2]==0 && roosterCounter==3)
     		rooster3result.setBackgroundResource(R.drawable.images);
     	
     	
     	
     	if (birdResults[0]==1)
     		bird1result.setBackgroundResource(R.drawable.bird1);
     	else if (birdResults[0]==0 && birdCounter==1)
     		bird1result.setBackgroundResource(R.drawable.images);
     	if (birdResults[1]==1)
     		bird2result.setBackgroundResource(R.drawable.bird1);
     	else if (birdResults[1]==0 && birdCounter==2)
     		bird2result.setBackgroundResource(R.drawable.images);
     	if (birdResults[2]==1)
     		bird3result.setBackgroundResource(R.drawable.bird1);
     	else if (birdResults[2]==0 && birdCounter==3)
     		bird3result.setBackgroundResource(R.drawable.images);
 	}
	
    /**
     * Appends each animal's three scores as digits to resultsStorage; for example, hits on the
     * first and third cow trials add "101" to cowL. It then copies the nine times and clears the
     * markers and scores for the right-ear run.
     */
    private void recordLeftEarData(){

    	
            	resultsStorage.cowL = resultsStorage.cowL+Integer.toString(cowResults[0])+ Integer.toString(cowResults[1])+
            	Integer.toString(cowResults[2]);

            	resultsStorage.roosterL = resultsStorage.roosterL+Integer.toString(roosterResults[0])+ Integer.toString(roosterResults[1])+
            	Integer.toString(roosterResults[2]);
            	
            	resultsStorage.birdL = resultsStorage.birdL+Integer.toString(birdResults[0])+ Integer.toString(birdResults[1])+
            	Integer.toString(birdResults[2]);
            	
            	// The time arrays are not cleared, because every trial writes its own slot and the
            	// right run overwrites them.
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

        	// Zeroing is required because mapResults reads these arrays and only a hit sets a slot
        	// to 1.
        	for (int i=0; i<3;i++){
        		cowResults[i] = 0;
        		birdResults[i] = 0;
        		roosterResults[i] = 0;
        	}
        	    	
    }
    
    
    
    /**
     * Ends the test. It appends the right-ear scores, copies the times, stamps the date, rewrites
     * every score string with + for 1 and - for 0, and restarts the activity.
     */
    private void recordRightEarData(){
    	
    	// Hides play again, since getResult has just shown it and the test is over.
    	play.setVisibility(Button.INVISIBLE);

    	
            	resultsStorage.cowR = resultsStorage.cowR+Integer.toString(cowResults[0])+ Integer.toString(cowResults[1])+
            	Integer.toString(cowResults[2]);

            	resultsStorage.roosterR = resultsStorage.roosterR+Integer.toString(roosterResults[0])+ Integer.toString(roosterResults[1])+
            	Integer.toString(roosterResults[2]);
            	
            	resultsStorage.birdR = resultsStorage.birdR+Integer.toString(birdResults[0])+ Integer.toString(birdResults[1])+
            	Integer.toString(birdResults[2]);

            	Log.v("Rooster-L", resultsStorage.roosterL);
            	Log.v("Rooster-R", resultsStorage.roosterR);

            	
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
            	
            	
            	// Date in the default locale's medium date style.
            	resultsStorage.date = DateFormat.getDateInstance().format(new Date());
            	
            	// Example: cowL "101" becomes "+-+". The order of the two replacements does not
            	// matter, because neither sign is a digit the other replacement could match.
            	resultsStorage.cowL = resultsStorage.cowL.replace("0", "-");
            	resultsStorage.cowL = resultsStorage.cowL.replace("1", "+");
            	resultsStorage.roosterL = resultsStorage.roosterL.replace("0", "-");
            	resultsStorage.roosterL = resultsStorage.roosterL.replace("1", "+");
            	resultsStorage.birdL = resultsStorage.birdL.replace("0", "-");
            	resultsStorage.birdL= resultsStorage.birdL.replace("1", "+");
            	resultsStorage.cowR = resultsStorage.cowR.replace("0", "-");
            	resultsStorage.cowR = resultsStorage.cowR.replace("1", "+");
            	resultsStorage.roosterR = resultsStorage.roosterR.replace("0", "-");
            	resultsStorage.roosterR = resultsStorage.roosterR.replace("1", "+");
            	resultsStorage.birdR = resultsStorage.birdR.replace("0", "-");
            	resultsStorage.birdR = resultsStorage.birdR.replace("1", "+");
            	
            	// The restart comes last, after resultsStorage holds the final strings; the new
            	// instance's onCreate empties those strings again.
            	restartGame();
	
    	
        	

    }
    
	/**
	 * Launches a fresh instance of this activity and finishes the current one, which brings back
	 * nine left-ear trials with every counter and marker at its starting value.
	 */
	public void restartGame(){
		
            	final Intent i = new Intent(this, xMedicoPlay.class);
            	startActivity(i);
            	finish();
		}
    
	/**
	 * Scores one answer: correctAnimal is the target position, animalId the tapped view id and
	 * time the elapsed milliseconds. A hit stores 1 and the time in the current animal's slot,
	 * spins the large animal picture and plays the chime. Any other tap stores 0 and the time and
	 * shows the miss picture scaled. The method then advances the counters, shows play again,
	 * redraws the markers and, after nine trials, stores that ear's data.
	 */
	public void getResult(int correctAnimal, int animalId,float time){
		
		final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
		final Animation animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);

	    // The chime is prepared on every answer, hit or miss. onClick reset correctMusic just
	    // before this call, so setDataSource is allowed here.
	    correctSound = getResources().openRawResourceFd(R.raw.correct);
		Log.d("Correct Sound", Integer.toString(correct_volume_new));
		am.setStreamVolume(AudioManager.STREAM_MUSIC, correct_volume_new, 0);
  	  	try {
  	  	correctMusic.setDataSource(correctSound.getFileDescriptor(), correctSound.getStartOffset(),correctSound.getLength());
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
		System.out.println("Time: "+time);
		// Each branch pairs a position number with its button id; a tap counts only if it lands on
		// the button at correctAnimal.
		if (correctAnimal==1 && (animalId==R.id.animal1)){
			if (Images[testCounter]==1){
				cowResults[cowCounter] = 1;
				// Stored in seconds as text: 2350 milliseconds becomes "2.35".
				cowResultsTime[cowCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.cowbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
				
			}
			else if (Images[testCounter]==2){
				roosterResults[roosterCounter] = 1;
				roosterResultsTime[roosterCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.roosterbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}	
			else if (Images[testCounter]==3){
				birdResults[birdCounter] = 1;
				birdResultsTime[birdCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.birdbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}	
		}
		else if (correctAnimal==2 && (animalId==R.id.animal2)){
			if (Images[testCounter]==1){
				cowResults[cowCounter] = 1;
				cowResultsTime[cowCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.cowbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}
			else if (Images[testCounter]==2){
				roosterResults[roosterCounter] = 1;
				roosterResultsTime[roosterCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.roosterbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
				}
			
			else if (Images[testCounter]==3){
				birdResults[birdCounter] = 1;
				birdResultsTime[birdCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.birdbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}	
		}	
		else if (correctAnimal==3 && (animalId==R.id.animal3)){
			if (Images[testCounter]==1){
				cowResults[cowCounter] = 1;
				cowResultsTime[cowCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.cowbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}
			else if (Images[testCounter]==2){
				roosterResults[roosterCounter] = 1;
				roosterResultsTime[roosterCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.roosterbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
				}
			
			else if (Images[testCounter]==3){
				birdResults[birdCounter] = 1;
				birdResultsTime[birdCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.birdbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}	
		}		
		else if (correctAnimal==4 && (animalId==R.id.animal4)){
			if (Images[testCounter]==1){
				cowResults[cowCounter] = 1;
				cowResultsTime[cowCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.cowbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
				}
			else if (Images[testCounter]==2){
				roosterResults[roosterCounter] = 1;
				roosterResultsTime[roosterCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.roosterbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}	
			else if (Images[testCounter]==3){
				birdResults[birdCounter] = 1;
				birdResultsTime[birdCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.birdbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}	
		}		
		else if (correctAnimal==5 && (animalId==R.id.animal5)){
			if (Images[testCounter]==1){ 
				cowResults[cowCounter] = 1;
				cowResultsTime[cowCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.cowbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}
			else if (Images[testCounter]==2){
				roosterResults[roosterCounter] = 1;
				roosterResultsTime[roosterCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.roosterbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}	
			else if (Images[testCounter]==3){
				birdResults[birdCounter] = 1;
				birdResultsTime[birdCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.birdbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}	
		}	
		else if (correctAnimal==6 && (animalId==R.id.animal6)){
			if (Images[testCounter]==1){
				cowResults[cowCounter] = 1;
				cowResultsTime[cowCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.cowbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}
			else if (Images[testCounter]==2){
				roosterResults[roosterCounter] = 1;
				roosterResultsTime[roosterCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.roosterbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}	
			else if (Images[testCounter]==3){
				birdResults[birdCounter] = 1;
				birdResultsTime[birdCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.birdbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}	
		}	
		else if (correctAnimal==7 && (animalId==R.id.animal7)){
			if (Images[testCounter]==1){
				cowResults[cowCounter] = 1;
				cowResultsTime[cowCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.cowbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}
			else if (Images[testCounter]==2){
				roosterResults[roosterCounter] = 1;
				roosterResultsTime[roosterCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.roosterbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}	
			else if (Images[testCounter]==3){
				birdResults[birdCounter] = 1;
				birdResultsTime[birdCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.birdbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}	
		}	
		else if (correctAnimal==8 && (animalId==R.id.animal8)){
			if (Images[testCounter]==1){
				cowResults[cowCounter] = 1;
				cowResultsTime[cowCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.cowbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}
			else if (Images[testCounter]==2){
				roosterResults[roosterCounter] = 1;
				roosterResultsTime[roosterCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.roosterbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}	
			else if (Images[testCounter]==3){
				birdResults[birdCounter] = 1;
				birdResultsTime[birdCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.birdbig);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animRotate);
				correctMusic.start();
				correctMusic.setOnCompletionListener(completelistener);
			}	
		}	
		
		else {
			if (Images[testCounter]==1){
				cowResults[cowCounter] = 0;
				cowResultsTime[cowCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.images);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animScale);
			}
			else if (Images[testCounter]==2){
				roosterResults[roosterCounter] = 0;
				roosterResultsTime[roosterCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.images);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animScale);
			}	
			else if (Images[testCounter]==3){
				birdResults[birdCounter] = 0;
				birdResultsTime[birdCounter] = Float.toString(time/1000);
				popup.setBackgroundResource(R.drawable.images);
				popup.setVisibility(Button.VISIBLE);
				popup.startAnimation(animScale);
			}	
		}
		// The counters advance after the slot is written, so the next occurrence of the same
		// animal fills the next slot.
		if (Images[testCounter]==1){
			cowCounter++;
		}
		if (Images[testCounter]==2){
			roosterCounter++;
		}	
		if (Images[testCounter]==3){
			birdCounter++;
		}	
		testCounter++;
		
		prompt.setVisibility(Button.INVISIBLE);
		play.setVisibility(Button.VISIBLE);
		
		img1.setBackgroundDrawable(null);
		img2.setBackgroundDrawable(null);
		img3.setBackgroundDrawable(null);
		img4.setBackgroundDrawable(null);
		img5.setBackgroundDrawable(null);
		img6.setBackgroundDrawable(null);
		img7.setBackgroundDrawable(null);
		img8.setBackgroundDrawable(null);
		
	     // Runs after the counters advance, which the counter-equals-slot test in mapResults
	     // depends on.
	     mapResults();

       // After the ninth trial the left run stores its data and switches ear, while the right run
       // stores its data and restarts.
       if (testCounter==9){
                  if(recordingLeftEar){
                          // Shows the next graphic on play until onClick restores the normal play
                          // image.
                          play.setBackgroundResource(R.drawable.next);
                          recordLeftEarData();
                          recordingLeftEar = false;
                          Log.v("Left","Data Stored");
                          } else{
                              recordRightEarData();
                            }
                  // Counters go back to 0 for the right-ear run; this also happens after the right
                  // run, on an activity that is already finishing.
                  testCounter=0;
                  cowCounter = 0;
                  birdCounter = 0;
                  roosterCounter =0;
                  TextView TV = (TextView)findViewById(R.id.earIndicator);
                  TV.setText("Right Ear");
                  }

	}
	
/**
 * Maps a position from 1 to 9 to its button view and returns null for any other number.
 * playAnimalSound passes only positions 1 to 8, so its calls get one of the eight buttons set up
 * in onCreate.
 */
public View getImageNumberFromTestNumber(int testNumber){

	View imageNumber;
	//May need to make an array or an image type
	//so we can return the different buttons
	switch (testNumber){
		case 1:
			imageNumber = img1;
			break;
		case 2:
			imageNumber = img2;
			break;
		case 3:
			imageNumber = img3;
			break;
		case 4:
			imageNumber = img4;
			break;
		case 5:
			imageNumber = img5;
			break;
		case 6:
			imageNumber = img6;
			break;
		case 7:
			imageNumber = img7;
			break;
		case 8:
			imageNumber = img8;
			break;
		case 9:
			imageNumber = img9;
			break;
		default:
			imageNumber = null;
			break;
	}
	return imageNumber;
}

    
    /**
     * Reads the saved settings when the notes table has rows, or creates the first row when it has
     * none. In either case randomId and resultsStorage.id end up holding the same five-character
     * id.
     */
    public void fetchSounds(){
    	
    	 	Cursor c = mDbHelper.fetchAllNotes();
    	 	// startManagingCursor ties the cursor to the activity lifecycle; each branch below
    	 	// also closes it directly.
    	 	startManagingCursor(c);
    	 	Log.d(TAG,String.valueOf(c.getCount()));
    
    	 	if(c.getCount()==0){
    	 		long id = 1;
    	 		volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    	 		// Example: if the millisecond clock reads 1234567890123, the last five characters
    	 		// give the id "90123".
    	 		String randomvalue =  System.currentTimeMillis()+"";
    	 		// Guards the substring below, which needs at least five characters.
    	 		if (randomvalue.length()<5){
    	 			randomvalue = "12345";
    	 			System.out.println("Value less than five");
    	 		}
                String random=randomvalue.substring(randomvalue.length()-5, randomvalue.length());
                Log.d("Random2",random);
    	    	Log.d("RANDOM",random);
    	    		randomId = random;
    	    		resultsStorage.id = random;
    	    		// The new row gets 9 for each animal, the same as the field defaults, plus the
    	    		// current music volume as the initial level.
    	    		long lid = mDbHelper.createValues(9, 9, 9, volume, random);
    	    		Log.d(TAG, String.valueOf(lid));
    	    		c.close();
    	    		
    	    		// id is the local constant 1, so mRowId becomes 1; lid is only logged.
    	    		if (id > 0) {
    	    			mRowId = id;
    	    	}
    	 	}    	
    		else if (c.getCount()>0){
    			// Only the first row is read.
    			c.moveToFirst();
    	
		    		Log.d(TAG, "Hello !!");
		    		Log.d(TAG, 	c.getString(c.getColumnIndex(KEY_COW)));
		    		Log.d(TAG, 	c.getString(c.getColumnIndex(KEY_BIRD)));
		    		Log.d(TAG, 	c.getString(c.getColumnIndex(KEY_ROOSTER)));
		    		Log.d(TAG, 	c.getString(c.getColumnIndex(KEY_RANDOM)));
		    		String cowSound = c.getString(c.getColumnIndex(KEY_COW));
		    		String birdSound = c.getString(c.getColumnIndex(KEY_BIRD));
		    		String roosterSound = c.getString(c.getColumnIndex(KEY_ROOSTER));
		    		String initialSound = c.getString(c.getColumnIndex(KEY_INITIALSOUND));
		    		String random = c.getString(c.getColumnIndex(KEY_RANDOM));
		    		
		    		Log.d("COW VOLUME: ", ""+cow_volume_new);
		    		Log.d("BIRD VOLUME: ", ""+bird_volume_new);
		    		Log.d("ROOSTER VOLUME: ", ""+rooster_volume_new);
	    	    	
		    		// Integer.valueOf throws NumberFormatException if the stored initial level is
		    		// not an integer string.
		    		volume = Integer.valueOf(initialSound);
	    	    	randomId = random;
	    	    	
	    	    	resultsStorage.id = random;
	    	    	// The stored animal levels go to resultsStorage, while cow_volume_new and the
	    	    	// other playback fields keep their current values.
	    	    	resultsStorage.cowSound=cowSound;
	    	    	resultsStorage.roosterSound=roosterSound;
	    	    	resultsStorage.birdSound=birdSound;

		     	    Log.d(TAG,String.valueOf(cow_volume_new));
		     	    Log.d("Ho",randomId);
		     	    c.close();
		     	    

    		
    		}
    	}
    
/**
 * Shared by all six animal players and the chime. Every completion shows the touch prompt, hides
 * the popup and stops correctMusic, whichever player finished.
 */
private MediaPlayer.OnCompletionListener completelistener =  new MediaPlayer.OnCompletionListener() {
				
		        @Override
		        public void onCompletion(MediaPlayer mp) {
		        	prompt.setVisibility(Button.VISIBLE);
		        	popup.setVisibility(Button.INVISIBLE);
		        	correctMusic.stop();
		        }
		    };
    
	/**
	 * Routes each tap by view id; the default branch carries its own note.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		        case R.id.play:
		        	popup.setVisibility(Button.INVISIBLE);
		        	play.setBackgroundResource(R.drawable.playbutton);
		        	// startTime is taken before the sound starts, so the measured time includes
		        	// the call's playback.
		        	calendar = Calendar.getInstance();
		        	startTime = calendar.getTimeInMillis();
		        	System.out.println("Start Time: "+startTime);
		        	playAnimalSound();
		            break;
		        case R.id.BackButton:
		    		Log.d(TAG,"back");
		    		// Opens the maintesting activity without finishing this one.
		    		final Intent intentBack = new Intent(this, maintesting.class);
		            startActivity(intentBack);

		        	break;
		        // Any other id is an animal button or the popup; only the first tap after play
		        // answers. Every player is stopped and reset to idle so the next trial can call
		        // setDataSource again.
		        default:
		        	if (!Play_Flag) break;
		        	Play_Flag = false;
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
		        	
		        	// Elapsed milliseconds; for example, a start of 1000 and a stop of 3350 give
		        	// 2350, which getResult stores as "2.35" seconds.
		        	calendar = Calendar.getInstance();
		        	stopTime = calendar.getTimeInMillis();
		        	System.out.println("Stop Time: "+stopTime);
		        	getResult(correctAnimal,v.getId(),stopTime-startTime);
		}
}



}
