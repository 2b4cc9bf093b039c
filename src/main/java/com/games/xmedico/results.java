/*
 * Runs a nine-round listening test: each press of play draws three distinct spots among eight
 * buttons, shows the round's animal and the two other kinds there, and plays that animal's sound
 * at a volume loaded from the database. onCreate fixes the round order in Images and calls
 * fetchSounds, which reads stored per-animal volumes and an id from the first database row or
 * writes a new row. onClick drives the rest: play calls playAnimalSound and then advances
 * testCounter, and any other tap goes to getResult, which scores round testCounter-1. mapResults
 * turns stored hits into result pictures.
 */
package com.games.xmedico;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.Random;

/**
 * Registers itself as the click listener for the eight answer buttons and the play button, so
 * every tap arrives in onClick.
 */
public class results extends Activity implements View.OnClickListener{
	
	/**
	 * Column names used to read the stored volumes and id from the cursor in fetchSounds.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_COW = "cowSound";
	public static final String KEY_BIRD = "birdSound";
	public static final String KEY_ROOSTER = "roosterSound";
	public static final String KEY_INITIALSOUND = "initialSound";
	public static final String KEY_RANDOM = "randomValue";
	/**
	 * Both names refer to one open adapter, because uploadDb is assigned from mDbHelper in
	 * onCreate.
	 */
	private NotesDbAdapter mDbHelper,uploadDb;
	/**
	 * Set to 1 in fetchSounds when a new row is written.
	 */
	private Long mRowId;
	
	private static final String TAG = "Calib";
    
	private ImageView img;
	TextView prompt,animalCount;
	ProgressDialog dialogF;
	public AssetFileDescriptor animalSound;
	AssetFileDescriptor cowSound,birdSound,roosterSound;
	private AudioManager am; 
    public MediaPlayer animalMusic;
    private MediaPlayer cowMusic,roosterMusic,birdMusic;
    public Context mContext;
    public int correctAnimal;
	/**
	 * Per-animal stream levels start at 9, the same default written for a new row, and fetchSounds
	 * replaces them with stored values when a row exists; volume holds the level stored as the
	 * initial sound.
	 */
	int volume,volume_new,cow_volume_new=9,bird_volume_new=9,rooster_volume_new=9;
	LocationManager locationManager;
	LocationListener locationListener;
	private Bitmap cowDraw,birdDraw,roosterDraw;


	/**
	 * How many times each animal's sound has played; getResult uses the counter minus one as the
	 * slot in that animal's three-entry result array.
	 */
	private int cowCounter,birdCounter,roosterCounter;
	String latitude,longitude;
    int cowCount = 0,roosterCount = 3, birdCount = 6;
    /**
     * Replaced in fetchSounds by the stored or newly made five-character id.
     */
    String randomId = "AA";
    String Ear = "n";
    String Gender = "z";
    int Age = 0;

	View img1,img2,img3,img4,img5,img6,img7,img8,img9;
	Button play;
	Boolean Play_Flag;
	   
	View cow1result,cow2result,cow3result;
	View bird1result,bird2result,bird3result;
	View rooster1result,rooster2result,rooster3result; 
	
	/**
	 * Number of play presses so far; it is raised only after playAnimalSound returns, so
	 * Images[testCounter] is the round being set up and Images[testCounter-1] is the round being
	 * answered.
	 */
	private int testCounter;
	/**
	 * Nine-entry round schedule filled in onCreate and read by both playAnimalSound and getResult.
	 */
	private int Images[]; 
	private int testResults[];
	/**
	 * Holds 1 where that animal's nth play was answered correctly and 0 otherwise.
	 */
	private int cowResults[];
	private int roosterResults[];
	private int birdResults[];
	private String testOutput[]; 
	private String testOutputUpload[]; 
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
         
        Play_Flag = false;
        Images = new int [9];
        testCounter = 0;
        testResults = new int[9];
        testOutput = new String[9];
        testOutputUpload = new String[9];
        cowResults = new int[3];
        roosterResults = new int[3];
        birdResults = new int[3];
        
        cowDraw = BitmapFactory.decodeResource(getResources(), 
                R.drawable.cow);
        birdDraw = BitmapFactory.decodeResource(getResources(), 
                R.drawable.bird);
        roosterDraw = BitmapFactory.decodeResource(getResources(), 
                R.drawable.rooster);
        
        // New int arrays already start at zero, so this loop only restates that; the next loop
        // puts the string "0" in every testOutput slot.
        for(int z=0; z<testResults.length;z++)
        {
        	testResults[z] = 0;
        }
        for(int z=0; z<testResults.length;z++)
        {
        	testOutput[z] = "0";
        }
        
        // This block fill is replaced below by the fixed schedule, which still puts each kind in
        // exactly three rounds, matching the three-slot result arrays.
        for(int z=0; z<3; z++)
        {
        	Images[z] = 1;
        }
        for(int z=3; z<6; z++)
        {
        	Images[z] = 2;
        }
        for(int z=6; z<9; z++)
        {  	
        	Images[z] = 3;
        }
        // animal played in each round: 1 = cow, 2 = rooster, 3 = bird
        Images[0] = 1;
        Images[1] = 2;
        Images[2] = 3;
        Images[3] = 2;
        Images[4] = 1;
        Images[5] = 3;
        Images[6] = 1;
        Images[7] = 3;
        Images[8] = 2;
        
        cowResults[0] = 0;
        cowResults[1] = 0;
        cowResults[2] = 0;
        roosterResults[0] = 0;
        roosterResults[1] = 0;
        roosterResults[2] = 0;
        birdResults[0] = 0;
        birdResults[1] = 0;
        birdResults[2] = 0;
        
    
  
        
        // Opened before fetchSounds, which queries this adapter.
        mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();
		uploadDb = mDbHelper;
		
        animalMusic = new MediaPlayer();    
        cowMusic = new MediaPlayer();
        roosterMusic = new MediaPlayer(); 
        birdMusic = new MediaPlayer();
        
        
        // Needed before fetchSounds, which reads the current music volume when no row exists.
        am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        
 
        Log.d("D", "Fetch Start");
     	// Must run after the adapter and AudioManager are set up, since it sets the per-animal
     	// volumes used by every later round.
     	fetchSounds();
     	
     	
     	
        
        // Only eight answer buttons are wired; positions 1..8 drawn in playAnimalSound reach these
        // through getImageNumberFromTestNumber.
        img1=((Button)findViewById(R.id.animal1));
        img1.setOnClickListener(this);    
        img2=((Button)findViewById(R.id.animal2));
        img2.setOnClickListener(this);    
        img3=((Button)findViewById(R.id.animal3));
        img3.setOnClickListener(this);
        img4=((Button)findViewById(R.id.animal4));
        img4.setOnClickListener(this);
        img5=((Button)findViewById(R.id.animal5));
        img5.setOnClickListener(this);
        img6=((Button)findViewById(R.id.animal6));
        img6.setOnClickListener(this);
        img7=((Button)findViewById(R.id.animal7));
        img7.setOnClickListener(this);
        img8=((Button)findViewById(R.id.animal8));
        img8.setOnClickListener(this);
        
        play=((Button)findViewById(R.id.play));
        play.setOnClickListener(this);
        
        prompt=(TextView)findViewById(R.id.touchanimalprompt);
        // Hidden until a sound finishes: the completion listener shows it and getResult hides it
        // again.
        prompt.setVisibility(View.INVISIBLE);
        
        // These views only get a background from mapResults.
        cow1result = (Button)findViewById(R.id.cow1result);
        cow2result = (Button)findViewById(R.id.cow2result);
        cow3result = (Button)findViewById(R.id.cow3result);
        
        bird1result = (Button)findViewById(R.id.bird1result);
        bird2result = (Button)findViewById(R.id.bird2result);
        bird3result = (Button)findViewById(R.id.bird3result);
        
        rooster1result = (Button)findViewById(R.id.rooster1result);
        rooster2result = (Button)findViewById(R.id.rooster2result);
        rooster3result = (Button)findViewById(R.id.rooster3result);
        
        
    }
    
    /**
     * Hides play so only answer buttons remain while a round is open.
     */
    public void playAnimalSound()
    {
    	play.setVisibility(View.INVISIBLE);
		Random rand;
        rand = new Random();
		// Three distinct positions in 1..8 are drawn by retrying on a clash, and animal1 always
		// carries the animal being played, so correctAnimal is its position; for example draws 4,
		// 4, 7, 2 give animal1=4, animal2=7 after one retry and animal3=2.
		int animal1 = rand.nextInt(8)+1;
	    correctAnimal = animal1;
		int animal2 = rand.nextInt(8)+1;
		while( animal2 == animal1)
		{
			animal2 = rand.nextInt(8)+1;	
		}
		int animal3 = rand.nextInt(8)+1;
		while( animal3 == animal2 || animal3 == animal1)
		{
			animal3 = rand.nextInt(8)+1;
		}
		
		// Example: a stored cow level of 9 plays at 14 and drops back to 9 after playback starts.
		cow_volume_new = cow_volume_new + 5;		
		rooster_volume_new = rooster_volume_new + 5;
		bird_volume_new = bird_volume_new + 5;  
						
    			Play_Flag = true;
    			// All eight are cleared first so pictures from an earlier round don't stay on
    			// buttons not picked this time.
    			img1.setBackgroundDrawable(null);
    			img2.setBackgroundDrawable(null);
    			img3.setBackgroundDrawable(null);
    			img4.setBackgroundDrawable(null);
    			img5.setBackgroundDrawable(null);
    			img6.setBackgroundDrawable(null);
    			img7.setBackgroundDrawable(null);
    			img8.setBackgroundDrawable(null);
    			
    			
    			// The played animal goes on animal1 and the other two kinds fill animal2 and
    			// animal3, so each round shows each kind once.
    			if(Images[testCounter] == 1)
    			{
    				System.out.println(animal1+ " "+ animal2+ " "+ animal3);
    				getImageNumberFromTestNumber(animal1).setBackgroundResource(R.drawable.cow);
    				getImageNumberFromTestNumber(animal2).setBackgroundResource(R.drawable.rooster);
    				getImageNumberFromTestNumber(animal3).setBackgroundResource(R.drawable.bird);  				 				
    			}
				else if(Images[testCounter] == 2)
				{
					getImageNumberFromTestNumber(animal1).setBackgroundResource(R.drawable.rooster);
					getImageNumberFromTestNumber(animal2).setBackgroundResource(R.drawable.bird);
					getImageNumberFromTestNumber(animal3).setBackgroundResource(R.drawable.cow);
				}
				else if(Images[testCounter] == 3)
				{
					getImageNumberFromTestNumber(animal1).setBackgroundResource(R.drawable.bird);
					getImageNumberFromTestNumber(animal2).setBackgroundResource(R.drawable.cow);
					getImageNumberFromTestNumber(animal3).setBackgroundResource(R.drawable.rooster);
				}
							    			
    			// Each animal plays at its own level
    			int temp_volume = Images[testCounter] == 1 ? cow_volume_new : Images[testCounter] == 2 ? rooster_volume_new : bird_volume_new;
    			Log.d("Cow Sound", Integer.toString(cow_volume_new)); 
    			// FLAG_SHOW_UI makes the system volume panel appear when the level is set.
    			am.setStreamVolume(AudioManager.STREAM_MUSIC, temp_volume,AudioManager.FLAG_SHOW_UI);
    			
    			System.out.println(Images[testCounter]);
   
    			
				if(Images[testCounter] == 1)
				{
					System.out.println("Test 1");
					// The sound is a region inside the package file, so its descriptor, start
					// offset and length are all passed to the player; exceptions are only printed,
					// and start is still called afterwards.
					cowSound = getResources().openRawResourceFd(R.raw.cow);
					try {
						cowMusic.setDataSource(cowSound.getFileDescriptor(),cowSound.getStartOffset(),cowSound.getLength());
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						cowMusic.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					cowMusic.start();
					// Attached after start; it reveals the prompt when playback ends.
					cowMusic.setOnCompletionListener(completelistener);
					
					// Counting the play here ties this round to cowResults[cowCounter-1] in
					// getResult.
					cowCounter = cowCounter +1;
				}
				else if(Images[testCounter] == 2)
				{		
					
					System.out.println("Test 2");
					roosterSound = getResources().openRawResourceFd(R.raw.rooster);
					try {
						roosterMusic.setDataSource(roosterSound.getFileDescriptor(),roosterSound.getStartOffset(),roosterSound.getLength());
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						roosterMusic.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					roosterMusic.start();
					roosterMusic.setOnCompletionListener(completelistener);
					roosterCounter = roosterCounter +1;
				}
				else if(Images[testCounter] == 3)
				{
					System.out.println("Test 3");
					birdSound = getResources().openRawResourceFd(R.raw.bird);
					try {
						birdMusic.setDataSource(birdSound.getFileDescriptor(),birdSound.getStartOffset(),birdSound.getLength());
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						birdMusic.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					birdMusic.start();
					birdMusic.setOnCompletionListener(completelistener);
					birdCounter = birdCounter +1;
				}
				
				// The +5 above is for this round's playback only
				cow_volume_new = cow_volume_new - 5;
				rooster_volume_new = rooster_volume_new - 5;
				bird_volume_new = bird_volume_new - 5;
				
				try{
					animalMusic.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}};
				       
    	 
      /**
       * Shared by all three players and only shows the prompt, so answer buttons stay clickable
       * while the sound is still playing.
       */
      private MediaPlayer.OnCompletionListener completelistener=new MediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				prompt.setVisibility(View.VISIBLE);
				
				
			}};
	    
    
    /**
     * Gives each result view whose slot holds 1 the marked picture of its animal; slots holding 0
     * keep whatever background they already had.
     */
    public void mapResults()
    {
    	if(cowResults[0]==1)
    	{
    		cow1result.setBackgroundResource(R.drawable.cow1);
    	}
    	
    	if(cowResults[1]==1)
    	{
    		cow2result.setBackgroundResource(R.drawable.cow1);
    	}
    	
    	if(cowResults[2]==1)
    	{
    		cow3result.setBackgroundResource(R.drawable.cow1);
    	}
    	
    	if(roosterResults[0]==1)
    	{
    		rooster1result.setBackgroundResource(R.drawable.rooster1);
    	}
    	
    	if(roosterResults[1]==1)
    	{
    		rooster2result.setBackgroundResource(R.drawable.rooster1);
    	}
    	
    	if(roosterResults[2]==1)
    	{
    		rooster3result.setBackgroundResource(R.drawable.rooster1);
    	}
    	
    	if(birdResults[0]==1)
    	{
    		bird1result.setBackgroundResource(R.drawable.bird1);
    	}
    	
    	if(birdResults[1]==1)
    	{
    		bird2result.setBackgroundResource(R.drawable.bird1);
    	}
    	
    	if(birdResults[2]==1)
    	{
    		bird3result.setBackgroundResource(R.drawable.bird1);
    	}
    }
    /**
     * A hit needs the branch whose position equals correctAnimal and whose button id matches the
     * tapped one; any other tap falls to the final else and records 0. Example: in round 2
     * (rooster, first rooster play) correctAnimal 5 and a tap on animal5 set roosterResults[0] to
     * 1. The kind comes from Images[testCounter-1], so this expects onClick to have advanced
     * testCounter after a play.
     */
    public void getResult(int correctAnimal,int animalId)
    {
    		if(correctAnimal == 1 && animalId == R.id.animal1)
    		{
    			if(Images[testCounter-1] == 1)
    			{
    				cowResults[cowCounter-1] = 1;
    			}
    			else if(Images[testCounter-1] == 2)
    			{
    				roosterResults[roosterCounter-1] = 1;
    			}
    			else if(Images[testCounter-1] == 3)
    			{
    				birdResults[birdCounter-1] = 1;
    			}
    		}
    	    else if(correctAnimal == 2 && animalId == R.id.animal2)	
    	    {
    	    	if(Images[testCounter-1] == 1)
    	    	{
    	    		cowResults[cowCounter-1] = 1;
    	    	}
    	    	else if(Images[testCounter-1] == 2)
    	    	{
    	    		roosterResults[roosterCounter-1] = 1;
    	    	}
    	    	else if(Images[testCounter-1] == 3)
    	    	{
    	    		birdResults[birdCounter-1] = 1;
    	    	}
    	    }
    	    
    	    else if(correctAnimal == 3 && animalId == R.id.animal3)	
    	    {
    	    	if(Images[testCounter-1] == 1)
    	    	{
    	    		cowResults[cowCounter-1] = 1;
    	    	}
    	    	else if(Images[testCounter-1] == 2)
    	    	{
    	    		roosterResults[roosterCounter-1] = 1;
    	    	}
    	    	else if(Images[testCounter-1] == 3)
    	    	{
    	    		birdResults[birdCounter-1] = 1;
    	    	}
    	    }
    	    else if(correctAnimal == 4 && animalId == R.id.animal4)	
    	    {
    	    	if(Images[testCounter-1] == 1)
    	    	{
    	    		cowResults[cowCounter-1] = 1;
    	    	}
    	    	else if(Images[testCounter-1] == 2)
    	    	{
    	    		roosterResults[roosterCounter-1] = 1;
    	    	}
    	    	else if(Images[testCounter-1] == 3)
    	    	{
    	    		birdResults[birdCounter-1] = 1;
    	    	}
    	    }
    	    else if(correctAnimal == 5 && animalId == R.id.animal5)	
    	    {
    	    	if(Images[testCounter-1] == 1)
    	    	{
    	    		cowResults[cowCounter-1] = 1;
    	    	}
    	    	else if(Images[testCounter-1] == 2)
    	    	{
    	    		roosterResults[roosterCounter-1] = 1;
    	    	}
    	    	else if(Images[testCounter-1] == 3)
    	    	{
    	    		birdResults[birdCounter-1] = 1;
    	    	}
    	    }
    	    else if(correctAnimal == 6 && animalId == R.id.animal6)	
    	    {
    	    	if(Images[testCounter-1] == 1)
    	    	{
    	    		cowResults[cowCounter-1] = 1;
    	    	}
    	    	else if(Images[testCounter-1] == 2)
    	    	{
    	    		roosterResults[roosterCounter-1] = 1;
    	    	}
    	    	else if(Images[testCounter-1] == 3)
    	    	{
    	    		birdResults[birdCounter-1] = 1;
    	    	}
    	    }
    	    else if(correctAnimal == 7 && animalId == R.id.animal7)	
    	    {
    	    	if(Images[testCounter-1] == 1)
    	    	{
    	    		cowResults[cowCounter-1] = 1;
    	    	}
    	    	else if(Images[testCounter-1] == 2)
    	    	{
    	    		roosterResults[roosterCounter-1] = 1;
    	    	}
    	    	else if(Images[testCounter-1] == 3)
    	    	{
    	    		birdResults[birdCounter-1] = 1;
    	    	}
    	    }
    	    else if(correctAnimal == 8 && animalId == R.id.animal8)	
    	    {
    	    	if(Images[testCounter-1] == 1)
    	    	{
    	    		cowResults[cowCounter-1] = 1;
    	    	}
    	    	else if(Images[testCounter-1] == 2)
    	    	{
    	    		roosterResults[roosterCounter-1] = 1;
    	    	}
    	    	else if(Images[testCounter-1] == 3)
    	    	{
    	    		birdResults[birdCounter-1] = 1;
    	    	}
    	    }    	    
    		
    	    else
    	    {	
    	    	if(Images[testCounter-1] == 1)
    	    	{
    	    		cowResults[cowCounter-1] = 0;
    	    	}
    	    	else if(Images[testCounter-1] == 2)
    	    	{
    	    		roosterResults[roosterCounter-1] = 0;
    	    	}
    	    	else if(Images[testCounter-1] == 3)
    	    	{
    	    		birdResults[birdCounter-1] = 0;
    	    	}
        		
    	    }
    	    // Resets the screen for the next round: prompt hidden, play shown again, answer
    	    // pictures cleared.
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
	}
	
	/**
	 * Maps a position 1..9 to its button field; any other number returns null.
	 */
	public View getImageNumberFromTestNumber(int testNumber)
	{
		View img = null;
		switch(testNumber)
		{
			case 1: img = img1; 
			break;
			case 2: img = img2; 
			break;
			case 3: img = img3; 
			break;
			case 4: img = img4; 
			break;
			case 5: img = img5; 
			break;
			case 6: img = img6; 
			break;
			case 7: img = img7; 
			break;
			case 8: img = img8; 
			break;
			case 9: img = img9; 
			break;
		}
		return img;
	}
	
	/**
	 * Reads the first row returned by fetchAllNotes, or writes a new row when there is none.
	 */
	public void fetchSounds()
	{

    	Cursor c = mDbHelper.fetchAllNotes();
		startManagingCursor(c);
    	Log.d(TAG, String.valueOf(c.getCount()));
    	Long id=1L;
    	String randomvalue="";
    	
    	// Empty table: the current music volume becomes the stored initial volume and each animal
    	// starts at level 9.
    	if(c.getCount() == 0)
		{
			//create new values 
		
			volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    		// The id is the last five characters of the current time in milliseconds, so a time
    		// ending in 48213 gives 48213; the length check keeps substring from going below index
    		// 0.
    		randomvalue=""+System.currentTimeMillis();
    		if(randomvalue.length()<5)
    		{
    			randomvalue="12345";
    			System.out.println("Value less than five");
    		}
    		String random = randomvalue.substring(randomvalue.length()-5, randomvalue.length());
    		Log.d("Random2",random);
    		Log.d("RANDOM", random);
    		
			randomId=random;
			
			Log.d(TAG, String.valueOf(mDbHelper.createValues(9, 9, 9,volume,random)));
			c.close();
			
			// id is fixed at 1 here, so this always sets mRowId to 1.
			if(id > 0)
			{
				mRowId = id;
			}
			
		}
		
		else if(c.getCount() > 0)
		{
		      // Only the first row is read; the levels are read as text and parsed with
		      // Integer.valueOf, which throws NumberFormatException on a non-numeric value.
		      c.moveToFirst();
		      Log.d(TAG,"Hello !!");
		      Log.d(TAG,c.getString(c.getColumnIndex(KEY_COW)));
		      Log.d(TAG,c.getString(c.getColumnIndex(KEY_BIRD)));
		      Log.d(TAG,c.getString(c.getColumnIndex(KEY_ROOSTER)));
		      Log.d(TAG,c.getString(c.getColumnIndex(KEY_RANDOM))); 
		      String cow_volume = c.getString(c.getColumnIndex(KEY_COW));
		      String bird_volume = c.getString(c.getColumnIndex(KEY_BIRD));
		      String rooster_volume = c.getString(c.getColumnIndex(KEY_ROOSTER));
		      String initial_volume = c.getString(c.getColumnIndex(KEY_INITIALSOUND));
		      String randomStored = c.getString(c.getColumnIndex(KEY_RANDOM));
		      
		      cow_volume_new = Integer.valueOf(cow_volume);
		      bird_volume_new = Integer.valueOf(bird_volume);
		      rooster_volume_new = Integer.valueOf(rooster_volume);
		      volume = Integer.valueOf(initial_volume);
			  randomId= randomStored;
		      
		      Log.d(TAG,String.valueOf(cow_volume_new));
		      Log.d("Ho", randomId);   		
		      c.close();
		}

	}

	@Override
	public void onClick(View v) {
		// The play branch raises testCounter only after playAnimalSound, which needs the old value
		// to pick this round's animal; every other registered button counts as an answer.
		switch(v.getId()){
		case R.id.play:
			playAnimalSound();
			testCounter = testCounter + 1;
			break;
		default:getResult(correctAnimal,v.getId());
		}
	}
    	
    }
