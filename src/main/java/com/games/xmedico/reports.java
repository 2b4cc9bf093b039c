/*
 * Report screen for one screening, filled from static fields of resultsStorage: personal details,
 * a pass/fail string for each sound and ear, and three times for each. maintesting.isSecKeyCorrect
 * decides the buttons. When it is false, there is only a Quit button. Otherwise Upload now sends
 * everything as one HTTP GET query and Upload later returns to the menu. A 200 reply deletes the
 * local result row. Both upload paths reopen the main menu with its security prompt switched off.
 * onDestroy clears the pass/fail strings so a later report starts empty.
 */
package com.games.xmedico;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class reports extends Activity implements View.OnClickListener {

	private NotesDbAdapter mDbHelper;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.report);

		// Created but not opened here; the upload path opens it just before the request and closes
		// it in the finally block.
		mDbHelper = new NotesDbAdapter(this);

		TextView userid = (TextView) findViewById(R.id.reportuserid);
		TextView date = (TextView) findViewById(R.id.reportdate);
		TextView name = (TextView) findViewById(R.id.reportname);
		TextView age = (TextView) findViewById(R.id.reportage);
		TextView groupnumber = (TextView) findViewById(R.id.reportgroupnumber);
		TextView childnumber = (TextView) findViewById(R.id.reportchildnumber);
		TextView gender = (TextView) findViewById(R.id.reportgender);

		TextView cowResultL = (TextView) findViewById(R.id.reportcowleft);
		TextView cowResultR = (TextView) findViewById(R.id.reportcowright);
		TextView roosterResultL = (TextView) findViewById(R.id.reportroosterleft);
		TextView roosterResultR = (TextView) findViewById(R.id.reportroosteright);
		TextView birdResultL = (TextView) findViewById(R.id.reportbirdleft);
		TextView birdResultR = (TextView) findViewById(R.id.reportbirdright);


		TextView c1l = (TextView) findViewById(R.id.c1l);

		TextView c2l = (TextView) findViewById(R.id.c2l);
		TextView c3l = (TextView) findViewById(R.id.c3l);
		TextView c1r = (TextView) findViewById(R.id.c1r);
		TextView c2r = (TextView) findViewById(R.id.c2r);
		TextView c3r = (TextView) findViewById(R.id.c3r);
		TextView b1l = (TextView) findViewById(R.id.b1l);
		TextView b2l = (TextView) findViewById(R.id.b2l);
		TextView b3l = (TextView) findViewById(R.id.b3l);
		TextView b1r = (TextView) findViewById(R.id.b1r);
		TextView b2r = (TextView) findViewById(R.id.b2r);
		TextView b3r = (TextView) findViewById(R.id.b3r);
		TextView r1l = (TextView) findViewById(R.id.r1l);
		TextView r2l = (TextView) findViewById(R.id.r2l);
		TextView r3l = (TextView) findViewById(R.id.r3l);
		TextView r1r = (TextView) findViewById(R.id.r1r);
		TextView r2r = (TextView) findViewById(R.id.r2r);
		TextView r3r = (TextView) findViewById(R.id.r3r);

		Button uploadNow = (Button) findViewById(R.id.uploadNow);
		Button uploadLater = (Button) findViewById(R.id.uploadLater);
		
		boolean test=false;
		// Equal to false means the flag is not set. The first button is relabelled Quit and
		// finishes, and the second is hidden. Otherwise both buttons go to onClick.
		if(test == maintesting.isSecKeyCorrect){
			uploadNow.setText("Quit");
			uploadNow.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	finish();
	            }
	        });
			uploadLater.setVisibility(View.INVISIBLE);
		} else {
			uploadNow.setOnClickListener(this);
			uploadLater.setOnClickListener(this);
		}
		

		name.setText(resultsStorage.name);
		userid.setText(resultsStorage.id);
		age.setText(resultsStorage.age);
		groupnumber.setText(resultsStorage.groupnumber);
		childnumber.setText(resultsStorage.childnumber);
		gender.setText(resultsStorage.gender);
		date.setText(resultsStorage.date);

		// If any of the six result strings is null, replace throws; the exception is printed, and
		// that view and the ones after it keep their layout text.
		try {
			Log.v("Results-L", "" + resultsStorage.cowL + " "
					+ resultsStorage.birdL + " " + resultsStorage.roosterL);

			Log.v("Results-R", "" + resultsStorage.cowR + " "
					+ resultsStorage.birdR + " " + resultsStorage.roosterR);
			

			String cowLResult = resultsStorage.cowL;
			// Each "+" becomes "Pass " and each "-" becomes "Fail ", e.g. "+-+" displays as "Pass
			// Fail Pass ".
			cowLResult = cowLResult.replace("+", "Pass ");
			cowLResult = cowLResult.replace("-", "Fail ");
			cowResultL.setText(cowLResult);
			
			String cowRResult = resultsStorage.cowR;
			cowRResult = cowRResult.replace("+", "Pass ");
			cowRResult = cowRResult.replace("-", "Fail ");
			cowResultR.setText(cowRResult);

			String birdLResult = resultsStorage.birdL;
			birdLResult = birdLResult.replace("+", "Pass ");
			birdLResult = birdLResult.replace("-", "Fail ");
			birdResultL.setText(birdLResult);
			
			String birdRResult = resultsStorage.birdR;
			birdRResult = birdRResult.replace("+", "Pass ");
			birdRResult = birdRResult.replace("-", "Fail ");
			birdResultR.setText(birdRResult);

			String roosterLResult = resultsStorage.roosterL;
			roosterLResult = roosterLResult.replace("+", "Pass ");
			roosterLResult = roosterLResult.replace("-", "Fail ");
			roosterResultL.setText(roosterLResult);
			
			String roosterRResult = resultsStorage.roosterR;
			roosterRResult = roosterRResult.replace("+", "Pass ");
			roosterRResult = roosterRResult.replace("-", "Fail ");
			roosterResultR.setText(roosterRResult);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Times are shown exactly as stored, with no conversion.
		c1l.setText(resultsStorage.cowTime1L);

		c2l.setText(resultsStorage.cowTime2L);
		c3l.setText(resultsStorage.cowTime3L);
		c1r.setText(resultsStorage.cowTime1R);
		c2r.setText(resultsStorage.cowTime2R);
		c3r.setText(resultsStorage.cowTime3R);
		b1l.setText(resultsStorage.birdTime1L);
		b2l.setText(resultsStorage.birdTime2L);
		b3l.setText(resultsStorage.birdTime3L);
		b1r.setText(resultsStorage.birdTime1R);
		b2r.setText(resultsStorage.birdTime2R);
		b3r.setText(resultsStorage.birdTime3R);
		r1l.setText(resultsStorage.roosterTime1L);
		r2l.setText(resultsStorage.roosterTime2L);
		r3l.setText(resultsStorage.roosterTime3L);
		r1r.setText(resultsStorage.roosterTime1R);
		r2r.setText(resultsStorage.roosterTime2R);
		r3r.setText(resultsStorage.roosterTime3R);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Only the six pass/fail strings are cleared; details, sound levels and times stay in
		// resultsStorage.
		resultsStorage.cowL = "";
		resultsStorage.roosterL = "";
		resultsStorage.birdL = "";
		resultsStorage.cowR = "";
		resultsStorage.roosterR = "";
		resultsStorage.birdR = "";
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.uploadNow:
			try {
				// Packs the id and the three sound levels into one value, e.g. id "7" with cow 9,
				// rooster 5 and bird 3 gives "7c9r5b3".
				String soundLevels = resultsStorage.id + "c"
						+ resultsStorage.cowSound + "r"
						+ resultsStorage.roosterSound + "b"
						+ resultsStorage.birdSound;
				
				// Per ear, the cow result goes in the "xl" parameters, rooster in "xm" and bird in
				// "xh", with l or r for the side.
				String url = "mode=A"
						+ "&xd=" + soundLevels + "&xll="
						+ resultsStorage.cowL + "&xlr="
						+ resultsStorage.cowR + "&xml="
						+ resultsStorage.roosterL + "&xmr="
						+ resultsStorage.roosterR + "&xhl="
						+ resultsStorage.birdL + "&xhr="
						+ resultsStorage.birdR;
				
				// Only the pass/fail codes above are rewritten, '+' to 1 and '-' to 0; the values
				// below are sent as given, encoded.
				url = url.replace(" ", "");
				// Example: "xll=+-+" ends up as "xll=101". The replacement runs over the whole
				// query built so far, including the id and sound levels.
				url = url.replace("+", "1");
				url = url.replace("-", "0");
				// Text fields go through Uri.encode; the times, latitude and longitude are
				// appended as they are.
				url += "&Gender="
						+ Uri.encode(resultsStorage.gender) + "&age="
						+ Uri.encode(resultsStorage.age) + "&groupnumber="
						+ Uri.encode(resultsStorage.groupnumber) + "&childnumber="
						+ Uri.encode(resultsStorage.childnumber) + "&name=" + Uri.encode(resultsStorage.name) + "&date=" + Uri.encode(resultsStorage.date)
						+ "&llt1=" + resultsStorage.cowTime1L + "&llt2=" + resultsStorage.cowTime2L + "&llt3=" + resultsStorage.cowTime3L
						+ "&mlt1=" + resultsStorage.roosterTime1L + "&mlt2=" + resultsStorage.roosterTime2L + "&mlt3=" + resultsStorage.roosterTime3L
						+ "&hlt1=" + resultsStorage.birdTime1L + "&hlt2=" + resultsStorage.birdTime2L + "&hlt3=" + resultsStorage.birdTime3L
						+ "&lrt1=" + resultsStorage.cowTime1R + "&lrt2=" + resultsStorage.cowTime2R + "&lrt3=" + resultsStorage.cowTime3R
						+ "&rrt1=" + resultsStorage.roosterTime1R + "&rrt2=" + resultsStorage.roosterTime2R + "&rrt3=" + resultsStorage.roosterTime3R
						+ "&hrt1=" + resultsStorage.birdTime1R + "&hrt2=" + resultsStorage.birdTime2R + "&hrt3=" + resultsStorage.birdTime3R;
				
				url+="&lat="+resultsStorage.latitude+"&long="+resultsStorage.longitude;
				
				// Prefixes the server script address, turning the query string into the full
				// request URL.
				url = "http://www.screening-service.example/exeres3.php?" + url;
	
				System.out.println("URL:: " + url);
				// Opened before the request because the success branch deletes the uploaded row;
				// the finally block closes it.
				mDbHelper.open();
				HttpParams httpParameters = new BasicHttpParams();
				// One-second connect and read timeouts; a slow server raises an IOException, which
				// shows the "try later" toast.
				int timeoutConnection = 1000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 1000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				// defaultHttpClient
				DefaultHttpClient httpClient = new DefaultHttpClient(
						httpParameters);
				HttpGet request = null;
				try {
					request = new HttpGet(url);
					HttpResponse response = httpClient.execute(request);
	
					// 200 is success
					int statusCode = response.getStatusLine().getStatusCode();
					// On any status other than 200, the local row is kept so the results can be
					// sent later.
					if (statusCode != HttpStatus.SC_OK) {
						Log.w("ImageDownloader", "Error " + statusCode
								+ " while retrieving bitmap from " + url);
						Toast.makeText(this, "Cannot upload now, try later", Toast.LENGTH_SHORT).show();
					} else {
						// The row to delete is found by parsing the id as a long; a non-numeric id
						// throws NumberFormatException, which the generic catch prints, so the row
						// stays.
						response.getEntity().getContent();
						mDbHelper.deleteResultTableValues(Long.parseLong(resultsStorage.id));
					}
					
					
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "Cannot upload now, try later", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every outcome, releasing the HTTP connections and closing the
					// database.
					httpClient.getConnectionManager().shutdown();
					mDbHelper.close();
				}
				// Reached after failures too, so the user always returns to the menu; "FALSE"
				// suppresses the security prompt there.
				Intent i = new Intent(this, maintesting.class);
				i.putExtra("promptSecurityDialog", "FALSE");
				startActivity(i);
	
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.uploadLater:
			// Goes straight back to the menu without touching the network or the database.
			Intent main = new Intent(this, maintesting.class);
			main.putExtra("promptSecurityDialog", "FALSE");
			startActivity(main);
			break;
		}
	}
}
