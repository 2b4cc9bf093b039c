/*
 * Shows how many stored test results remain and, once a security code is accepted, uploads them
 * one at a time to a server as HTTP GET query strings, deleting each row after the server answers
 * 200. onCreate opens the NotesDbAdapter, counts the rows through fetchURLS and shows a code
 * prompt; the answer decides which click handlers the buttons receive. onClick then either walks
 * the rows backwards from the last one, building and sending one request per row, or deletes every
 * row and closes. The database helper and cursor are fields shared by all methods; the helper is
 * opened in onCreate and closed in onDestroy.
 */
package com.games.xmedico;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class upload extends Activity implements View.OnClickListener {
	private NotesDbAdapter mDbHelper; 
	/**
	 * Column names looked up through getColumnIndex when reading result rows.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_RESULT = "result";
	public static final String KEY_FLAG = "flag";

	TextView remainingValues;
	Button next;
	Button delete;
	private static final String TAG = "mmTest";
    Cursor cursor;
    private Long mRowId;
   	/**
   	 * Progress dialog shown while an upload runs; the Back key dismisses it.
   	 */
   	ProgressDialog dialogF;
	   
   /** Called when the activity is first created. */
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.upload);
       
       mDbHelper = new NotesDbAdapter(this); 
       mDbHelper.open();
       Log.d("Yo", "11");
       fetchURLS();
       remainingValues = (TextView) findViewById(R.id.uploadValue);
       // The counter starts at the row count found by fetchURLS and is lowered as rows are
       // uploaded.
       remainingValues.setText(Integer.toString(cursor.getCount()));
       
       next = (Button) findViewById(R.id.uploadnow);
       delete = (Button) findViewById(R.id.deletenow);
       // Only delete is wired here; the upload button gets no listener until the security code is
       // checked.
       delete.setOnClickListener(this);
       
       // Ask for the security code before allowing an upload
       AlertDialog.Builder alert = new AlertDialog.Builder(this);
       final EditText input = new EditText(this); 
       alert.setMessage("Security Code");  
       alert.setView(input);  
       // Only Ok or Back closes the prompt, so the screen is never left open without the code
       alert.setCancelable(false);
       alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {  
    	   
    	   public void onClick(DialogInterface dialog, int whichButton) {  
    		   String value = input.getText().toString().trim();
    		   // The code passes when the trimmed input equals the last two characters of
    		   // maintesting.mainKey, ignoring case; for a key ending in "Ab", both "ab" and " AB
    		   // " pass.
    		   if ( value.equalsIgnoreCase(maintesting.mainKey.substring((maintesting.mainKey.length()-2)))) {  
    	    		Log.d("Key","true here");
    	    		
    	    		// The result is kept in a static flag on maintesting, so other screens can
    	    		// read it.
    	    		maintesting.isSecKeyCorrect = true;
    	    		
    	        	// With no rows there is nothing to upload, so the button is relabelled and
    	        	// only closes the screen; otherwise both buttons route to this activity's
    	        	// onClick.
    	        	if (cursor.getCount() == 0) {
    	    	    	   next.setText(R.string.backupload);
    	    	    	   next.setOnClickListener(new View.OnClickListener() {
    	    					public void onClick(View v) {
    	    						upload.this.finish();
    	    					}
    	    	    	   });
    	    	       } else {
    	    	    	   next.setOnClickListener(upload.this);
    	    	           delete.setOnClickListener(upload.this);    	    	       
    	    	       }  	    		
    	        }  
    	    	else {
    	    		
    	    		// A wrong code stores false, turns the upload button into Quit and hides
    	    		// delete, so leaving is the only action left.
    	    		maintesting.isSecKeyCorrect = false;
    	    		
    	    		next.setText("Quit");
					next.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							upload.this.finish();
						}
					});
					delete.setVisibility(View.INVISIBLE);
    	    	}
    		   
    		   
    		   } 
    	   }); 
       	
    	
       // Back or search closes the activity while the dialog is shown
       alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			        public boolean onKey(DialogInterface dialog, int keyCode,
			                        KeyEvent event) {
			                Log.d(TAG, "Into on key");
			                // Returning true consumes Back and Search; any other key returns false
			                // and the dialog handles it as usual.
			                boolean rv = false; 
			                if (keyCode == KeyEvent.KEYCODE_BACK) {
			                        Log.d(TAG, "Into on key Back");
			                        upload.this.finish();
			                        rv = true;
			                }else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			                        Log.d(TAG, "Into on key Back");
			                        upload.this.finish();
			                        rv = true;
			                }
			                return rv;
		            }
		    });
		alert.show();
   }
   
   @Override
   protected void onDestroy() {
	   super.onDestroy();
	   // Closes the helper opened in onCreate, ending database access for this screen.
	   mDbHelper.close();
   }
   
   /**
    * Runs the all-rows query into the shared cursor and registers it with the activity; onCreate
    * reads the cursor's count for the remaining counter.
    */
   public void fetchURLS() {	   		
		  cursor = mDbHelper.fetchAllResultTableValues();   
		  startManagingCursor(cursor);   		   		
		  Log.d(TAG,String.valueOf(cursor.getCount()));
		  
		  if (cursor.getCount() == 0  )
		  {
			  cursor.close();
		  }
		  else if (cursor.getCount() > 0  )
		  {
			  cursor.moveToLast();
			  Log.d(TAG,"Hello !!");
			  cursor.close();
		  }
	}

	@Override
	public void onClick(View v) {
		Log.d(TAG,"Test");
		String url;
		int numberofrows;
		String result;
		Boolean uploadsuccesstotal = false;
		switch (v.getId()) {
	        case R.id.uploadnow:
				// Indeterminate progress dialog; cancelable, and its key listener below also
				// dismisses it on Back.
				dialogF = ProgressDialog.show(this, "", "Loading. Please wait...", true);
                dialogF.setCancelable(true);

                dialogF.setOnKeyListener(new DialogInterface.OnKeyListener() {
                	        public boolean onKey(DialogInterface dialog, int keyCode,
					                        KeyEvent event) {
                	        	Log.d(TAG, "Into on key");
            	                boolean rv = false; 
			                if (keyCode == KeyEvent.KEYCODE_BACK) {
			                        Log.d(TAG, "Into on key Back");
			                        dialogF.dismiss();
			                        rv = true;
			                }
			                return rv;
		            }
                });
                
                // The count is taken before cursor is replaced by the last-row query; it drives
                // the loop and the remaining counter.
                numberofrows = cursor.getCount();
				cursor = mDbHelper.fetchLastResultTableValues();
				
				Log.d("He","1");
		
				// Each pass uploads the cursor's current row and then steps back one row; a failed
				// request breaks out early, and reaching the position before the first row ends
				// the loop.
				while ((numberofrows > 0) || (cursor.getInt(cursor.getColumnIndex(KEY_FLAG)) == 0)) {	
 
					Log.d("He","2");
					
					// Builds userid, then each sound value after a letter marker; userid "7" with
					// "+", "-", "+" gives "7c+r-b+", which becomes "7c1r0b1" after the rewrite
					// below.
					String soundLevels = cursor.getString(cursor.getColumnIndex("userid")) + "c" + cursor.getString(cursor.getColumnIndex("cowSound")) + "r" + cursor.getString(cursor.getColumnIndex("roosterSound")) + "b" +cursor.getString(cursor.getColumnIndex("birdSound"));
					
					Log.d("He","3");
									
					// The xd value is userid followed by soundLevels, so userid appears twice,
					// e.g. "xd=77c1r0b1".
					url = "mode=A" +
							"&xd=" + cursor.getString(cursor.getColumnIndex("userid")) + soundLevels + "&" + 
							"xll=" + cursor.getString(cursor.getColumnIndex("cowL")) + "&"+
							"xlr=" + cursor.getString(cursor.getColumnIndex("cowR")) + "&"+ 
							"xml=" +cursor.getString(cursor.getColumnIndex("roosterL")) + "&" + 
							"xmr=" +cursor.getString(cursor.getColumnIndex("roosterR")) + "&" +
							"xhl=" + cursor.getString(cursor.getColumnIndex("birdL")) + "&" + 
							"xhr=" + cursor.getString(cursor.getColumnIndex("birdR")) + "&";
					
					// Only the pass/fail codes above are rewritten, '+' to 1 and '-' to 0; the
					// values below are sent as stored, encoded.
					result = url.replaceAll(" ", "");
					result = result.replace("+", "1");
					result = result.replaceAll("-", "0");
					result += "Gender=" + Uri.encode(cursor.getString(cursor.getColumnIndex("gender"))) + "&" + 
							"age=" + Uri.encode(cursor.getString(cursor.getColumnIndex("age"))) + "&" + 
							"name=" + Uri.encode(cursor.getString(cursor.getColumnIndex("name"))) + "&" +
							"date=" + Uri.encode(cursor.getString(cursor.getColumnIndex("date"))) + "&" +
							"llt1=" + cursor.getString(cursor.getColumnIndex("cow1timeL"))+ "&" +
							"llt2=" + cursor.getString(cursor.getColumnIndex("cow2timeL"))+ "&" +
							"llt3=" + cursor.getString(cursor.getColumnIndex("cow3timeL"))+ "&" +
							"rlt1=" + cursor.getString(cursor.getColumnIndex("rooster1timeL"))+ "&" +
							"rlt2=" + cursor.getString(cursor.getColumnIndex("rooster2timeL"))+ "&" +
							"rlt3=" + cursor.getString(cursor.getColumnIndex("rooster3timeL"))+ "&" +
							"blt1=" + cursor.getString(cursor.getColumnIndex("bird1timeL"))+ "&" +
							"blt2=" + cursor.getString(cursor.getColumnIndex("bird2timeL"))+ "&" +
							"blt3=" + cursor.getString(cursor.getColumnIndex("bird3timeL"))+ "&" +
							"lrt1=" + cursor.getString(cursor.getColumnIndex("cow1timeR"))+ "&" +
							"lrt2=" + cursor.getString(cursor.getColumnIndex("cow2timeR"))+ "&" +
							"lrt3=" + cursor.getString(cursor.getColumnIndex("cow3timeR"))+ "&" +
							"mrt1=" + cursor.getString(cursor.getColumnIndex("rooster1timeR"))+ "&" +
							"mrt2=" + cursor.getString(cursor.getColumnIndex("rooster2timeR"))+ "&" +
							"mrt3=" + cursor.getString(cursor.getColumnIndex("rooster3timeR"))+ "&" +
							"hrt1=" + cursor.getString(cursor.getColumnIndex("bird1timeR"))+ "&" +
							"hrt2=" + cursor.getString(cursor.getColumnIndex("bird2timeR"))+ "&" +
							"hrt3=" + cursor.getString(cursor.getColumnIndex("bird3timeR"))+ "&" +
							"lat=" + cursor.getString(cursor.getColumnIndex("latitude"))+ "&" +
							"long=" + cursor.getString(cursor.getColumnIndex("longitude"));
					
					System.out.println("URL:: "+result);

					Log.d("Col",Integer.toString(cursor.getColumnCount()));

					// The assembled query string is appended to the fixed upload script address.
					String urltemp = "http://www.hearing-upload.example/exeres3.php?" + result;
					
					// The row id is read before the request so the same row can be deleted once
					// the upload succeeds.
					long rowuploaded =  cursor.getInt(cursor.getColumnIndex(KEY_ROWID));
					
					Log.d("He","3");
					

try{
						// Reset on every attempt, so after the loop the flag reflects only the
						// last attempt.
						uploadsuccesstotal = false;
						
					    HttpParams httpParameters = new BasicHttpParams();
						// Connect and read timeouts are 1000 ms each, so an unreachable or slow
						// server ends in the IOException branch within about a second per stage.
						int timeoutConnection = 1000;
						HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
						// Set the default socket timeout (SO_TIMEOUT) 
						// in milliseconds which is the timeout for waiting for data.
						int timeoutSocket = 1000;
						HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

						
						Log.d("He","4");
						
						DefaultHttpClient client = new DefaultHttpClient(httpParameters);
						HttpGet getRequest = new HttpGet( urltemp);
						HttpResponse getResponse = client.execute(getRequest);
						final int statusCode = getResponse.getStatusLine().getStatusCode();
						// Any status other than 200 shuts the connections down, shows a toast and
						// leaves the loop; this row and all earlier rows stay stored for a later
						// try.
						if (statusCode != HttpStatus.SC_OK) { 
						    Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + urltemp); 
						    client.getConnectionManager().shutdown();
						    Toast.makeText(this, "Cannot upload now, try later", Toast.LENGTH_SHORT).show();
						    break;
						} 
						         
						final HttpEntity getResponseEntity = getResponse.getEntity();

						InputStream input;
						
						// The response body is not read; success is judged by the status code
						// alone.
						input = getResponseEntity.getContent();
						client.getConnectionManager().shutdown();
						   	
						uploadsuccesstotal = true;
												
						Log.d("He","5");
						
						// A row is deleted only after its request returned 200.
						mDbHelper.deleteResultTableValues(rowuploaded);
						
						remainingValues.setText(Integer.toString(cursor.getCount()));
					Log.d("He","6");
							
				} catch (ClientProtocolException e) {
						e.printStackTrace();
							Log.d("Check","Ho ho 1 ");
							break;
				} catch (IOException e) {
						e.printStackTrace();
						Log.d("Check","Ho ho 2");
							Toast.makeText(this, "Cannot upload now, try later", Toast.LENGTH_SHORT).show();
							break;
				}

				Log.d("He","7");
				
				// Moving back past the first row makes isBeforeFirst true, which ends the walk.
				cursor.moveToPrevious();
				if ( cursor.isBeforeFirst()) {
					break;
				} else {
					
					remainingValues.setText(Integer.toString(numberofrows-1));

					Log.d("He","8");
					
					Log.d("URL's",Integer.toString(numberofrows)+" : "+result);
					
					// With 3 rows, the first successful upload followed by a step back leaves
					// numberofrows at 2, and the counter shows 2.
					numberofrows = numberofrows-1;
					
					remainingValues.setText(Integer.toString(numberofrows));

						Log.d("He","9");
					
				}
			} // while loop
			
			// The flag is true only if the last attempted upload succeeded; then the button
			// becomes a back button that closes the screen.
			if(uploadsuccesstotal){
	            Log.d("He","10");
				
				remainingValues.setText(Integer.toString(numberofrows-1));

				next.setText(R.string.backupload);
				next.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						upload.this.finish();
					}
				});
				
				Log.d("He","11");

			}
			Log.d("He","12");
			
				// The progress dialog is cancelled however the loop ended.
				dialogF.cancel();
		
			break;    
	     case R.id.deletenow:	         	 
	         	try {
	         		// Deletes every stored result and closes the screen; if deletion throws, the
	         		// trace is printed and the activity stays open.
	         		mDbHelper.deleteResultTableAll();
	         		finish();

	         	} catch (Exception e) {
	         		e.printStackTrace();
	         	}
	        	  
	         	break;   
		}	   
	}
}
