/*
 * Builds a two-level picker over stored test-result records and opens one chosen record. onCreate
 * picks where the records come from (an intent extra, defaulting to INTERNAL, or the saved state)
 * and fetchURLS loads them, from files in an external directory for EXTERNAL and from the database
 * table otherwise. Each full record goes into full_array_list and its group value into
 * initial_array_list, which is then deduplicated, sorted and shown. Tapping a group rebuilds the
 * same adapter with that group's records; tapping a record starts resultsView with it. currentView
 * holds which level is showing and drives both the row-click and back-button handlers.
 */
package com.games.xmedico;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

public class listResults extends Activity implements View.OnClickListener{

	private NotesDbAdapter mDbHelper; 
	private Long mRowId;
	private ListView lv;
	/**
	 * Only the exact value "EXTERNAL" makes fetchURLS read files; every other value reads the
	 * database.
	 */
	String resultsStorageLocation = "";
	StringUtils stringUtils = new StringUtils();
	ArrayAdapter<String> arrayAdapter;
	private static final String TAG = "mmTest";
	Cursor c;
	ProgressDialog dialogF;
	ArrayList<String> initial_array_list = new ArrayList<String>();
	ArrayList<String> full_array_list = new ArrayList<String>();
	ArrayList<String> group_array_list = new ArrayList<String>();
	ArrayList<String> child_array_list = new ArrayList<String>();
	ArrayList<String> date_array_list = new ArrayList<String>();
	  public static final String KEY_FLAG = "flag";
	  public static final String KEY_RESULT = "result";
	  public static final String KEY_ROWID = "_id";
	  
	  /**
	   * Takes "GROUP", "CHILD" or "NORESULTS"; the row-click and back handlers branch on it, and
	   * only the row-click handler moves it from GROUP to CHILD.
	   */
	  String currentView = "GROUP";
	  String selectedGroup = "";
	  String selectedChild = "";
	  String selectedDate = "";

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // A fresh launch reads the storage location from the intent, while a recreated
	        // activity reads the value onSaveInstanceState stored, so rotation keeps the same
	        // source.
	        if (savedInstanceState == null) {
	        	if(this.getIntent().getExtras() == null)
	        	{
	        		resultsStorageLocation = "INTERNAL";
	        	}
	        	else
	        	{
	        		resultsStorageLocation = this.getIntent().getExtras().getString("resultsStorageLocation");
	        	}
	        } else {
	        	resultsStorageLocation = (String) savedInstanceState.getSerializable("resultsStorageLocation");
	        }
	        // The database must be open before fetchURLS, because the internal branch queries it;
	        // it is closed again once the records are copied into the lists.
	        mDbHelper = new NotesDbAdapter(this);
	        mDbHelper.open();
	        Log.d("Yo","11");
	        fetchURLS();
	        setContentView(R.layout.listresults);
	        lv = (ListView)findViewById(R.id.resultsListView);
	        
	        TextView txtv = (TextView)findViewById(R.id.mainHeadingupload);
	        txtv.setText("Select a group");
	        
	        // fetchURLS has already run, so an empty full list means neither source yielded a
	        // record and the back button will simply finish.
	        if(full_array_list.size() == 0)
	        {
	        	currentView = "NORESULTS";
	        	txtv = (TextView)findViewById(R.id.mainHeadingupload);
	            txtv.setText("No results found");
	        }
	        
	        Button back_menu = (Button) findViewById(R.id.back_menu);
			back_menu.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	
	            	if(currentView.equals("GROUP") || currentView.equals("NORESULTS"))
	            	{
	            		finish();
	            	}
	            	else if (currentView.equals("CHILD"))
	            	{
	            		// Restart the activity to return to the group list
	            		Intent intent = getIntent();
	            		finish();
	            		startActivity(intent);
	            	}
	            	else
	            	{
	            		// Any other state only re-inflates the list layout; currentView is left
	            		// unchanged here.
	            		setContentView(R.layout.listresults);
	            	}
	            }
	    	});
	
	        // The adapter starts on the deduplicated group names; the group click later clears it
	        // and refills it with child rows instead of creating a new adapter.
	        arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,initial_array_list);
	        lv.setAdapter(arrayAdapter);
	        mDbHelper.close();
	        
	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, final View view,
	                int position, long id) {
	            	if (currentView == "GROUP")
	            	{
	            		String selection = initial_array_list.get(position);
	            		arrayAdapter.clear();
	            		child_array_list.clear();
	            		Iterator<String> i = full_array_list.iterator();
	            		while(i.hasNext())
	            		{
	            			String resultString = i.next();
	            			// This takes the same field 10 value that splitResultString returns in
	            			// GROUP mode, so it matches the tapped group name exactly.
	            			if(resultString.split("&")[10].split("=")[1].equals(selection))
	            			{
	            				arrayAdapter.add(splitResultString(resultString,"CHILD"));
	            				// Records are added to child_array_list in the same order as their
	            				// rows enter the adapter, so a row position later indexes the
	            				// matching full record.
	            				child_array_list.add(resultString);
	            			}
	            		}
	            		TextView txtv = (TextView)findViewById(R.id.mainHeadingupload);
	            		txtv.setText("Select a child / test");
	            		arrayAdapter.notifyDataSetChanged();
	            		currentView = "CHILD";
	            	}
	            	else if (currentView == "CHILD")
	            	{
	            		// The tapped position picks the full record from child_array_list, whose
	            		// order mirrors the displayed rows.
	            		String selection = child_array_list.get(position);
	            		Iterator<String> i = child_array_list.iterator();
	            		while(i.hasNext())
	            		{
	            			String resultString = i.next();
	            			// The first record equal to the selected one opens its results screen;
	            			// one tap starts one activity.
	            			if(resultString.toLowerCase().equals(selection.toLowerCase()))
	            			{
			    			    Intent intent = new Intent(getApplicationContext(), resultsView.class);
			    			    intent.putExtra("resultString", resultString);
			    			    startActivity(intent);
			    			    break;

	            			}
	            		}
	            	}
	            	else if (currentView == "NORESULTS")
	            	{
	            		
	            	}
	            }
	        });
	    }
	    
	    /**
	     * Field order read here: 2,4,6 are the left codes, 3,5,7 the right codes, 10 group, 11
	     * child, 8 gender, 9 age, 13 test date, so a record needs at least 14 fields.
	     */
	    public void showResultManualPage(String theString)
	    {
        	// A record with fewer than 14 "&" fields, or a field with no "=", throws
        	// ArrayIndexOutOfBoundsException out of this method.
        	String[] resultStringParts = theString.split("&");
        	String[] resultCowLeftResultStringEqualParts = resultStringParts[2].split("=");
        	String[] resultRoosterLeftResultStringEqualParts = resultStringParts[4].split("=");
        	String[] resultBirdsLeftResultStringEqualParts = resultStringParts[6].split("=");
        	String[] resultCowRightResultStringEqualParts = resultStringParts[3].split("=");
        	String[] resultRoosterRightResultStringEqualParts = resultStringParts[5].split("=");
        	String[] resultBirdsRightResultStringEqualParts = resultStringParts[7].split("=");
        	
        	String c_left = resultCowLeftResultStringEqualParts[1];
    		String r_left = resultRoosterLeftResultStringEqualParts[1];
    		String b_left = resultBirdsLeftResultStringEqualParts[1];
    		String c_right = resultCowRightResultStringEqualParts[1];
    		String r_right = resultRoosterRightResultStringEqualParts[1];
    		String b_right = resultBirdsRightResultStringEqualParts[1];
    		
    		String[] resultGroupStringEqualParts = resultStringParts[10].split("=");
        	String[] resultChildStringEqualParts = resultStringParts[11].split("=");
        	String[] resultGenderStringEqualParts = resultStringParts[8].split("=");
        	String[] resultAgeStringEqualParts = resultStringParts[9].split("=");
        	String[] resultDateStringEqualParts = resultStringParts[13].split("=");
    		
        	String group  = resultGroupStringEqualParts[1];
    		String child = resultChildStringEqualParts[1];
    		String gender = resultGenderStringEqualParts[1];
    		
    		// Only the codes "g" and "b" are translated; any other gender value is shown as
    		// stored.
    		if(gender.equals("g"))
    		{
    			gender = "Girl";
    		}
    		
    		else if(gender.equals("b"))
    		{
    			gender = "Boy";
    		}
    		
    		String age = resultAgeStringEqualParts[1];
    		String datetested = resultDateStringEqualParts[1];
    		
    		    // Slots whose code character is neither '0' nor '1' stay null, so their cell
    		    // receives null text.
    		    String[] arrayL = new String[9];
    		    
    		    for(int n = c_left.length()-1; n>=0; n--)
    			{
    				if(c_left.charAt(n) == '1')
    				{
    					// Digit n maps to slot n; for a code "101" characters 0..2 fill slots 0..2
    					// as "+", "-", "+".
    					arrayL[n] = "+"; 
    				}
    				else if(c_left.charAt(n) == '0')
    				{
    					arrayL[n] = "-";
    				}
    			}

    			for(int n = r_left.length()-1; n>=0; n--)
    			{
    				if(r_left.charAt(n) == '1')
    				{
    					// Same mapping shifted by three, filling slots 3..5.
    					arrayL[n + 3] = "+"; 
    				}
    				else if(r_left.charAt(n) == '0')
    				{
    					arrayL[n + 3] = "-";
    				}
    			}

    			for(int n = b_left.length()-1; n>=0; n--)
    			{
    				if(b_left.charAt(n) == '1')
    				{
    					// Shift of six fills slots 6..8; a code longer than three characters runs
    					// past the nine-slot array.
    					arrayL[n + 6] = "+"; 
    				}
    				else if(b_left.charAt(n) == '0')
    				{
    					arrayL[n + 6] = "-";
    				}
    			}
    			
    			// The right-side codes fill a second nine-slot array the same way; for example a
    			// right code "011" sets slots 0 to 2 to "-", "+", "+".
    			String[] arrayR = new String[9];
	    		    
    		    for(int n = c_right.length()-1; n>=0; n--)
    			{
    				if(c_right.charAt(n) == '1')
    				{
    					arrayR[n] = "+"; 
    				}
    				else if(c_right.charAt(n) == '0')
    				{
    					arrayR[n] = "-";
    				}
    			}

    			for(int n = r_right.length()-1; n>=0; n--)
    			{
    				if(r_right.charAt(n) == '1')
    				{
    					arrayR[n + 3] = "+"; 
    				}
    				else if(r_right.charAt(n) == '0')
    				{
    					arrayR[n + 3] = "-";
    				}
    			}

    			for(int n = b_right.length()-1; n>=0; n--)
    			{
    				if(b_right.charAt(n) == '1')
    				{
    					arrayR[n + 6] = "+"; 
    				}
    				else if(b_right.charAt(n) == '0')
    				{
    					arrayR[n + 6] = "-";
    				}
    			}
    			
    		// The report layout must be set before the lookups below, since the cell ids belong to
    		// it and not to the list layout.
    		setContentView(R.layout.report);
    		
    		TextView c1l= (TextView) findViewById(R.id.c1l);
    		c1l.setText(arrayL[0]);

    		TextView c2l= (TextView) findViewById(R.id.c2l);
    		c2l.setText(arrayL[1]);

    		TextView c3l= (TextView) findViewById(R.id.c3l);
    		c3l.setText(arrayL[2]);

    		TextView r1l= (TextView) findViewById(R.id.r1l);
    		r1l.setText(arrayL[3]);

    		TextView r2l= (TextView) findViewById(R.id.r2l);
    		r2l.setText(arrayL[4]);

    		TextView r3l= (TextView) findViewById(R.id.r3l);
    		r3l.setText(arrayL[5]);

    		TextView b1l= (TextView) findViewById(R.id.b1l);
    		b1l.setText(arrayL[6]);

    		TextView b2l= (TextView) findViewById(R.id.b2l);
    		b2l.setText(arrayL[7]);

    		TextView b3l= (TextView) findViewById(R.id.b3l);
    		b3l.setText(arrayL[8]);

            // Right-side cells take arrayR in the same slot order the left cells take arrayL.
            TextView c1ll= (TextView) findViewById(R.id.c1r);
            c1ll.setText(arrayR[0]);

            TextView c2ll= (TextView) findViewById(R.id.c2r);
            c2ll.setText(arrayR[1]);

            TextView c3ll= (TextView) findViewById(R.id.c3r);
            c3ll.setText(arrayR[2]);

            TextView r1ll= (TextView) findViewById(R.id.r1r);
            r1ll.setText(arrayR[3]);

            TextView r2ll= (TextView) findViewById(R.id.r2r);
            r2ll.setText(arrayR[4]);

            TextView r3ll= (TextView) findViewById(R.id.r3r);
            r3ll.setText(arrayR[5]);

            TextView b1ll= (TextView) findViewById(R.id.b1r);
            b1ll.setText(arrayR[6]);

            TextView b2ll= (TextView) findViewById(R.id.b2r);
            b2ll.setText(arrayR[7]);

            TextView b3ll= (TextView) findViewById(R.id.b3r);
            b3ll.setText(arrayR[8]);

    		TextView group_number = (TextView) findViewById(R.id.groupnumber);
    		group_number.setText("Group: " + group);

    		TextView child_number = (TextView) findViewById(R.id.childnumber);
    		child_number.setText("Child: " + child);

    		TextView genders = (TextView) findViewById(R.id.gender);
    		genders.setText("Gender: " + gender);

    		TextView ages = (TextView) findViewById(R.id.age);
    		ages.setText("Age: " +age);

    		TextView datetesteds = (TextView) findViewById(R.id.test_date);
    		datetesteds.setText("Date Tested: "+ datetested);

	    	
	    }
	

	    /**
	     * Appends one decoded record per non-empty line to full_array_list and its group name to
	     * initial_array_list; the caller deduplicates the group names afterwards.
	     */
	    public void readFileContents(File f)
	    {
	    	try
			{
				// An IOException stops reading that file silently, keeping the records read so far.
				BufferedReader br = new BufferedReader(new FileReader(f));
				String line = null;
				
				while ((line = br.readLine()) != null) 
				{
					if (line != null && !line.equals(""))
					{
						// Lines are decoded before parsing, so splitResultString sees the decoded
						// text rather than the raw file line.
						String decodedString = stringUtils.decodeString(line);
						full_array_list.add(decodedString);
						initial_array_list.add(splitResultString(decodedString, "GROUP"));
					}
			   	}
				// close is reached only when reading finishes without an exception.
				br.close();
			}
			catch (IOException e) 
			{
			}
	    }
		/**
		 * Fills the record and group lists from one source per call, leaving initial_array_list
		 * deduplicated and sorted whenever at least one record was loaded.
		 */
		public void fetchURLS()
		{
			if(resultsStorageLocation.equals("EXTERNAL"))
			{
				// Every file in this directory is read, and records from all files are merged into
				// one list.
				String path = Environment.getExternalStorageDirectory().toString()+"/xmedico_data";
			
				File f = new File(path); 

				// listFiles returns null when the path is missing or not a directory, which leaves
				// both lists empty.
				File file[] = f.listFiles();
				
				if(file != null)
				{
					for (int i=0; i < file.length; i++)
					{
						readFileContents(file[i]);
					    Log.d("Files", "FileName:" + file[i].getName());
					}
					// Remove duplicate group names and sort them
					HashSet<String> hs = new HashSet<String>();
					hs.addAll(initial_array_list);
					initial_array_list.clear();
					initial_array_list.addAll(hs);
					Collections.sort(initial_array_list);

				}
			}
			else
			{
				// The cursor is managed by the activity and is closed here once its rows are
				// copied.
				c = mDbHelper.fetchAllResultTableValues(); 
				startManagingCursor(c);
				Log.d(TAG,String.valueOf(c.getCount()));
				if(c.getCount()==0)
				{
					c.close();
				}
				else
				{
					if (c.getCount()>0)
					{
						// The cursor starts before the first row, so moveToNext on each of the
						// getCount passes visits every row once.
						for (int l =0; l<c.getCount();l++)
						{
									c.moveToNext();
									String resultString = c.getString(c.getColumnIndex("url"));
									full_array_list.add(resultString);
									initial_array_list.add(splitResultString(resultString,"GROUP"));
						}

						// Remove duplicate group names and sort them
						HashSet<String> hs = new HashSet<String>();
						hs.addAll(initial_array_list);
						initial_array_list.clear();
						initial_array_list.addAll(hs);
						Collections.sort(initial_array_list);
						// After the copy loop, the cursor is moved to the last row, whose url
						// value is logged and read before the cursor is closed.
						c.moveToLast();
						Log.d(TAG,"Hello !!");
						Log.d(TAG,c.getString(c.getColumnIndex("url")));
					
					String url = c.getString(c.getColumnIndex("url"));
					c.close();
					}	
					
				}
			} 
        }
		
		/**
		 * Turns a full record into display text: the group value in GROUP mode, or "Child 7 as
		 * tested on T1" in CHILD mode for a record whose field 11 is "c=7" and field 13 is "t=T1".
		 * Any other mode returns the record unchanged.
		 */
		public String splitResultString(String theString, String viewMode)
		{
     	   String temp = theString;
     	   // Fields 10, 11 and 13 hold the group, child and test timestamp
     	   String[] resultStringParts = theString.split("&");
     	   // Only the text between the first and second "=" of a field is used, so a value that
     	   // itself contains "=" is cut short.
     	   String[] resultGroupStringEqualParts = resultStringParts[10].split("=");
           String[] resultChildStringEqualParts = resultStringParts[11].split("=");
           String[] resultDateStringEqualParts = resultStringParts[13].split("=");
     	   if (viewMode.equals("GROUP"))
     	   {
     		   temp = resultGroupStringEqualParts[1];
     	   }
     	   else if (viewMode.equals("CHILD"))
     	   {
     		   temp = "Child "+ resultChildStringEqualParts[1] + " as tested on " +resultDateStringEqualParts[1];
     	   }
     	   return temp;
        }

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Pairs with the savedInstanceState branch in onCreate, which reads this key back and
			// casts it to String.
			outState.putSerializable("resultsStorageLocation", resultsStorageLocation);
		}

		/**
		 * The activity-level click handler only writes a log line; the back button uses its own
		 * anonymous listener.
		 */
		@Override
		public void onClick(View v) { 	Log.d(TAG,"Test");
		
		}
}
