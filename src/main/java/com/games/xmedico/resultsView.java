/*
 * Shows one stored test record that arrives as a single '&'-separated string of key=value parts.
 * onCreate takes the string from the launching intent, or from saved state after recreation, and
 * passes it to showResultManualPage. That method splits the string by position into a user id,
 * calibration settings, personal details, six pass/fail digit strings and eighteen trial times. It
 * pairs each digit with its time to build nine left and nine right PASS/FAIL labels, then sets the
 * layout and writes all values into text views. resultString is saved in onSaveInstanceState so a
 * recreated activity rebuilds the same page, and the Back button finishes the activity.
 */
package com.games.xmedico;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class resultsView extends Activity implements View.OnClickListener{
	private static final String TAG = "mmTest";
	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_FLAG = "flag";
	public static final String KEY_RESULT = "result";
	private NotesDbAdapter mDbHelper;
    private ListView lv;
    private Long mRowId;
    /**
     * Holds the whole encoded record. It stays "" when the intent has no extras, and "".split("&")
     * then yields a single element, so reading part 1 in showResultManualPage throws
     * ArrayIndexOutOfBoundsException.
     */
    String resultString = "";
    StringUtils stringUtils = new StringUtils();
    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
        Bundle extras;
        // A null bundle means a fresh start, so the string comes from the intent. Otherwise only
        // the bundle is read, which is why onSaveInstanceState must store the string.
        if (savedInstanceState == null) {
        	extras = getIntent().getExtras();
        	if (extras != null) {
        		resultString = extras.getString("resultString");
        	}
        } else {
        	
        	// The cast is needed because the value was written with putSerializable. A String is
        	// Serializable, so it comes back unchanged.
        	resultString = (String) savedInstanceState.getSerializable("resultString");
        }
        
        
        // Parsing and setContentView both happen inside this call, so onCreate sets no layout of
        // its own.
        showResultManualPage(resultString);
        
        
        
        
	}
	
	
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This uses the same key that onCreate reads. Without it, the else branch there would find
		// no value after recreation.
		outState.putSerializable("resultString", resultString);
	}
	
	@Override
	public void onClick(View v){
	
	
		
		
	}
	/**
	 * The input must split into at least 32 '&' parts, or indexing throws before any view is set.
	 * Part 0 is never read, part 1 is the sound-level block, and parts 2 to 7 are the result
	 * digits for cow left, cow right, rooster left, rooster right, birds left and birds right.
	 */
	public void showResultManualPage(String resultString){
		
		// The result string is a list of '&'-separated key=value pairs, read by position
		String [] resultStringParts = resultString.split("&");
		// Each part must hold a non-empty value after '='. A part such as "key=" splits to one
		// element, because trailing empty strings are dropped, so index 1 throws. A value that
		// itself contains '=' is cut at that sign.
		String [] soundLevelsStringEqualParts = resultStringParts[1].split("=");
		String [] resultCowLeftResultStringEqualParts = resultStringParts[2].split("=");
	    String [] resultCowRightResultStringEqualParts = resultStringParts[3].split("=");
	    String [] resultRoosterLeftResultStringEqualParts = resultStringParts[4].split("=");
	    String [] resultRoosterRightResultStringEqualParts = resultStringParts[5].split("=");
	    String [] resultBirdsLeftResultStringEqualParts = resultStringParts[6].split("=");
	    String [] resultBirdsRightResultStringEqualParts = resultStringParts[7].split("=");
	    String resultSoundLevels = soundLevelsStringEqualParts[1];
	    String resultCowLeftResult = resultCowLeftResultStringEqualParts[1];
	    String resultRoosterLeftResult = resultRoosterLeftResultStringEqualParts[1];
	    String resultBirdsLeftResult = resultBirdsLeftResultStringEqualParts[1];
	    String resultCowRightResult = resultCowRightResultStringEqualParts[1];
	    String resultRoosterRightResult = resultRoosterRightResultStringEqualParts[1];
	    String resultBirdsRightResult = resultBirdsRightResultStringEqualParts[1];
	   
	    
	    // Parts 8 to 13 hold gender, age, group, child, name and date in that order. They are read
	    // here out of index order.
	    String [] resultGroupStringEqualParts = resultStringParts[10].split("=");
	    String [] resultChildStringEqualParts = resultStringParts[11].split("=");
	    String [] resultNameStringEqualParts = resultStringParts[12].split("=");
	    String [] resultGenderStringEqualParts = resultStringParts[8].split("=");
	    String [] resultAgeStringEqualParts = resultStringParts[9].split("=");
	    String [] resultDateStringEqualParts = resultStringParts[13].split("=");
	    
	    String resultGroup =  resultGroupStringEqualParts[1];
	    String resultChild =  resultChildStringEqualParts[1];
	    String resultName =   resultNameStringEqualParts[1];
	    String resultGender =  resultGenderStringEqualParts[1];
	    String resultAge =   resultAgeStringEqualParts[1];
	    String resultDate =   resultDateStringEqualParts[1];
	    
	    
	    
	    // Parts 14 to 22 are the left-side times and parts 23 to 31 the right-side times, three
	    // per sound, in cow, rooster, birds order.
	    String [] resultCowLeftTime1ResultStringEqualParts = resultStringParts[14].split("=");
	    String [] resultCowLeftTime2ResultStringEqualParts = resultStringParts[15].split("=");
	    String [] resultCowLeftTime3ResultStringEqualParts = resultStringParts[16].split("=");
	    String [] resultCowRightTime1ResultStringEqualParts = resultStringParts[23].split("=");
	    String [] resultCowRightTime2ResultStringEqualParts = resultStringParts[24].split("=");
	    String [] resultCowRightTime3ResultStringEqualParts = resultStringParts[25].split("=");
	    
	    String [] resultRoosterLeftTime1ResultStringEqualParts = resultStringParts[17].split("=");
	    String [] resultRoosterLeftTime2ResultStringEqualParts = resultStringParts[18].split("=");
	    String [] resultRoosterLeftTime3ResultStringEqualParts = resultStringParts[19].split("=");
	    String [] resultRoosterRightTime1ResultStringEqualParts = resultStringParts[26].split("=");
	    String [] resultRoosterRightTime2ResultStringEqualParts = resultStringParts[27].split("=");
	    String [] resultRoosterRightTime3ResultStringEqualParts = resultStringParts[28].split("=");
	    
	    String [] resultBirdsLeftTime1ResultStringEqualParts = resultStringParts[20].split("=");
	    String [] resultBirdsLeftTime2ResultStringEqualParts = resultStringParts[21].split("=");
	    String [] resultBirdsLeftTime3ResultStringEqualParts = resultStringParts[22].split("=");
	    String [] resultBirdsRightTime1ResultStringEqualParts = resultStringParts[29].split("=");
	    String [] resultBirdsRightTime2ResultStringEqualParts = resultStringParts[30].split("=");
	    String [] resultBirdsRightTime3ResultStringEqualParts = resultStringParts[31].split("=");
	    
	    
	    
	   
	    String resultCowLeftTime1= resultCowLeftTime1ResultStringEqualParts[1];
	    String resultCowLeftTime2= resultCowLeftTime2ResultStringEqualParts[1];
	    String resultCowLeftTime3= resultCowLeftTime3ResultStringEqualParts[1];
	    String resultCowRightTime1= resultCowRightTime1ResultStringEqualParts[1];
	    String resultCowRightTime2= resultCowRightTime2ResultStringEqualParts[1];
	    String resultCowRightTime3= resultCowRightTime3ResultStringEqualParts[1];
	    
	    String resultRoosterLeftTime1= resultRoosterLeftTime1ResultStringEqualParts[1];
	    String resultRoosterLeftTime2= resultRoosterLeftTime2ResultStringEqualParts[1];
	    String resultRoosterLeftTime3= resultRoosterLeftTime3ResultStringEqualParts[1];
	    String resultRoosterRightTime1= resultRoosterRightTime1ResultStringEqualParts[1];
	    String resultRoosterRightTime2= resultRoosterRightTime2ResultStringEqualParts[1];
	    String resultRoosterRightTime3= resultRoosterRightTime3ResultStringEqualParts[1];
	    
	    String resultBirdsLeftTime1= resultBirdsLeftTime1ResultStringEqualParts[1];
	    String resultBirdsLeftTime2= resultBirdsLeftTime2ResultStringEqualParts[1];
	    String resultBirdsLeftTime3= resultBirdsLeftTime3ResultStringEqualParts[1];
	    String resultBirdsRightTime1= resultBirdsRightTime1ResultStringEqualParts[1];
	    String resultBirdsRightTime2= resultBirdsRightTime2ResultStringEqualParts[1];
	    String resultBirdsRightTime3= resultBirdsRightTime3ResultStringEqualParts[1];
	    
	    
	    
	   
	   
	   
	    // Time k is kept at list index k so that each result loop can fetch the time for digit k
	    // with get(i).
	    List<String> resultsCowLeftList = new ArrayList<String>();
	    resultsCowLeftList.add(resultCowLeftTime1);
	    resultsCowLeftList.add(resultCowLeftTime2);
	    resultsCowLeftList.add(resultCowLeftTime3);
	    List<String> resultsCowRightList = new ArrayList<String>();
	    resultsCowRightList.add(resultCowRightTime1);
	    resultsCowRightList.add(resultCowRightTime2);
	    resultsCowRightList.add(resultCowRightTime3);
	    List<String> resultsRoosterLeftList = new ArrayList<String>();
	    resultsRoosterLeftList.add(resultRoosterLeftTime1);
	    resultsRoosterLeftList.add(resultRoosterLeftTime2);
	    resultsRoosterLeftList.add(resultRoosterLeftTime3);
	    List<String> resultsRoosterRightList = new ArrayList<String>();
	    resultsRoosterRightList.add(resultRoosterRightTime1);
	    resultsRoosterRightList.add(resultRoosterRightTime2);
	    resultsRoosterRightList.add(resultRoosterRightTime3);
	    List<String> resultsBirdsLeftList = new ArrayList<String>();
	    resultsBirdsLeftList.add(resultBirdsLeftTime1);
	    resultsBirdsLeftList.add(resultBirdsLeftTime2);
	    resultsBirdsLeftList.add(resultBirdsLeftTime3);
	    List<String> resultsBirdsRightList = new ArrayList<String>();
	    resultsBirdsRightList.add(resultBirdsRightTime1);
	    resultsBirdsRightList.add(resultBirdsRightTime2);
	    resultsBirdsRightList.add(resultBirdsRightTime3);
	    
	    
	       
	           
	           
	           // Either letter of each pair is accepted. Any other gender code is shown unchanged.
	           if (resultGender.equals("G") || resultGender.equals("F")){
	        		
	        		resultGender = "Girl";
	        		
	        	} else if (resultGender.equals("B") || resultGender.equals("M")){
	        		resultGender = "Boy";
	        	}
		       
	        	
	        
	    
	    
	    
	    
		// Slots 0 to 2 hold cow, 3 to 5 rooster and 6 to 8 birds, with L for the left column and R
		// for the right. A slot whose digit is neither '0' nor '1' stays null.
		String [] testOutputL = new String[9];
		String [] testOutputR = new String[9];
		
		// Digit i is the outcome of trial i. For example, "101" with times t1, t2, t3 gives "PASS
		// (t1)", "FAIL (t2)", "PASS (t3)" in slots 0 to 2. The loop runs backward, but each slot
		// is written independently, so the order has no effect. A '0' or '1' at index 3 or beyond
		// would call get(3) on a three-element list and throw.
		for (int i=resultCowLeftResult.length()-1 ; i>=0 ; i--){
   		   if(resultCowLeftResult.charAt(i) == '1'){
       		   testOutputL[i] = "PASS ("+resultsCowLeftList.get(i) + ")";
   			    		
   		   }else if (resultCowLeftResult.charAt(i) == '0'){
       		   
   			   testOutputL[i] = "FAIL ("+resultsCowLeftList.get(i) + ")";
   	
   		   }
   			
		}
		
		for(int i=resultRoosterLeftResult.length()-1 ; i>=0 ; i--){
   		   if(resultRoosterLeftResult.charAt(i) == '1'){
       		   // The offset of 3 places rooster trials after cow. For example, a '0' at digit
       		   // index 1 sets testOutputL[4] to "FAIL (" plus the second rooster time plus ")".
       		   testOutputL[i+3] = "PASS (" + resultsRoosterLeftList.get(i) + ")";
   			    		
   		   }else if (resultRoosterLeftResult.charAt(i) == '0'){
       		   
   			   testOutputL[i+3] = "FAIL (" + resultsRoosterLeftList.get(i) + ")";
   	
   		   }
   			
		}
		
		for(int i=resultBirdsLeftResult.length()-1 ; i>=0 ; i--){
	   		   if(resultBirdsLeftResult.charAt(i) == '1'){
	       		   // The offset of 6 places bird trials in the last three slots, 6 to 8.
	       		   testOutputL[i+6] = "PASS (" + resultsBirdsLeftList.get(i) + ")";
	   			    		
	   		   }else if (resultBirdsLeftResult.charAt(i) == '0'){
       		   
	   			   testOutputL[i+6] = "FAIL (" + resultsBirdsLeftList.get(i) + ")";
	   	
	   		   }
	   			
			}
			
		// The right side repeats the left-side logic with the same offsets 0, 3 and 6, writing
		// into testOutputR.
		for (int i=resultCowRightResult.length()-1 ; i>=0 ; i--){
	   		   if(resultCowRightResult.charAt(i) == '1'){
	       		   testOutputR[i] = "PASS (" +resultsCowRightList.get(i) + ")";
	   			    		
	   		   }else if (resultCowRightResult.charAt(i) == '0'){
	       		   
	   			   testOutputR[i] = "FAIL ("+resultsCowRightList.get(i) + ")";
	   	
	   		   }
	   			
			}
	
			for(int i=resultRoosterRightResult.length()-1 ; i>=0 ; i--){
	   		   if(resultRoosterRightResult.charAt(i) == '1'){
	       		   testOutputR[i+3] = "PASS (" + resultsRoosterRightList.get(i) + ")";
	   			    		
	   		   }else if (resultRoosterRightResult.charAt(i) == '0'){
	       		   
	   			   testOutputR[i+3] = "FAIL (" + resultsRoosterRightList.get(i) + ")";
	   	
	   		   }
	   			
			}
	
			for(int i=resultBirdsRightResult.length()-1 ; i>=0 ; i--){
		   		   if(resultBirdsRightResult.charAt(i) == '1'){
		       		   testOutputR[i+6] = "PASS (" + resultsBirdsRightList.get(i) + ")";
		   			    		
		   		   }else if (resultBirdsRightResult.charAt(i) == '0'){
	       		   
		   			   testOutputR[i+6] = "FAIL (" + resultsBirdsRightList.get(i) + ")";
		   	
		   		   }
		   			
				}
			
			
		
	
	
		// The layout is set only after all parsing has succeeded. It must come before the
		// findViewById calls below, which would otherwise find no views.
		setContentView(R.layout.resultshistorymanual);
		
		Button backbutton = (Button)findViewById(R.id.backbutton);
		backbutton.setText("Back");
		// Back only finishes this activity, returning to whatever screen started it.
		backbutton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				resultsView.this.finish();
			}
		});
		
	
		// The left-column views, named with a single l suffix, receive testOutputL slots 0 to 8 in
		// cow, rooster, bird order.
		TextView c1l = (TextView)findViewById(R.id.c1l);
		c1l.setText(testOutputL[0]);
		
		TextView c2l = (TextView)findViewById(R.id.c2l);
		c2l.setText(testOutputL[1]);
		
		TextView c3l = (TextView)findViewById(R.id.c3l);
		c3l.setText(testOutputL[2]);
		
		TextView r1l = (TextView)findViewById(R.id.r1l);
		r1l.setText(testOutputL[3]);

		TextView r2l = (TextView)findViewById(R.id.r2l);
		r2l.setText(testOutputL[4]);

		TextView r3l = (TextView)findViewById(R.id.r3l);
		r3l.setText(testOutputL[5]);

		TextView b1l = (TextView)findViewById(R.id.b1l);
		b1l.setText(testOutputL[6]);

		TextView b2l = (TextView)findViewById(R.id.b2l);
		b2l.setText(testOutputL[7]);

		TextView b3l = (TextView)findViewById(R.id.b3l);
		b3l.setText(testOutputL[8]);

		// The right-column views, named with an ll suffix, mirror the left column using
		// testOutputR.
		TextView c1ll = (TextView)findViewById(R.id.c1ll);
		c1ll.setText(testOutputR[0]);

		TextView c2ll = (TextView)findViewById(R.id.c2ll);
		c2ll.setText(testOutputR[1]);
		
		TextView c3ll = (TextView)findViewById(R.id.c3ll);
		c3ll.setText(testOutputR[2]);
		
		TextView r1ll = (TextView)findViewById(R.id.r1ll);
		r1ll.setText(testOutputR[3]);

		TextView r2ll = (TextView)findViewById(R.id.r2ll);
		r2ll.setText(testOutputR[4]);

		TextView r3ll = (TextView)findViewById(R.id.r3ll);
		r3ll.setText(testOutputR[5]);

		TextView b1ll = (TextView)findViewById(R.id.b1ll);
		b1ll.setText(testOutputR[6]);

		TextView b2ll = (TextView)findViewById(R.id.b2ll);
		b2ll.setText(testOutputR[7]);

		TextView b3ll = (TextView)findViewById(R.id.b3ll);
		b3ll.setText(testOutputR[8]);

		
	
		System.out.println("THE RESULTS SOUND LEVELS STRING IS: " + resultSoundLevels);
		// The sound-level value must be at least 14 characters long, or the substrings below throw
		// StringIndexOutOfBoundsException. Characters 0 to 7 form the user id.
		String userID = resultSoundLevels.substring(0,8);
		
		
		// Calibration digits follow the 8-character user id at fixed positions
		String lowCalibration = resultSoundLevels.substring(9, 10);
		// Each setting is one character, taken from indexes 9, 11 and 13, and indexes 8, 10 and 12
		// are skipped. For example, a 14-character value yields three single-character settings.
		String mediumCalibration = resultSoundLevels.substring(11, 12);
		String highCalibration = resultSoundLevels.substring(13, 14);
		
		
		TextView soundlevels = (TextView)findViewById(R.id.resultsmanualsoundlevels);
		// The low, medium and high settings are labelled as cow, rooster and bird volume
		// respectively.
		soundlevels.setText("UserID: "+userID +"\n\nCalibration Settings:-\nCow Volume: " + lowCalibration + "\nRooster Volume: " + mediumCalibration + "\nBird Volume: " + highCalibration );
		TextView group = (TextView)findViewById(R.id.resultsmanualgroup);
		// The group, child, name, age and date are shown exactly as parsed. Only gender was
		// rewritten earlier.
		group.setText("Group: " + resultGroup);
		TextView child = (TextView)findViewById(R.id.resultsmanualchild);
		child.setText("Child: " + resultChild);
		TextView name = (TextView)findViewById(R.id.resultsmanualname);
		name.setText("Name: " + resultName);
		TextView gender = (TextView)findViewById(R.id.resultsmanualgender);
		gender.setText("Gender: " + resultGender);
		TextView age = (TextView)findViewById(R.id.resultsmanualage);
		age.setText("Age: " + resultAge);
		TextView datetested = (TextView)findViewById(R.id.resultsmanualdate);
		datetested.setText("Date Tested: " + resultDate);
		
		
		
		
		
		
		
		
	
	}

}
