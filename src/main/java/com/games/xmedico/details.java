/*
 * Collects a child's details and a security code before starting the test screen. The start button
 * records whether the code matches the last two digits of maintesting.mainKey, then requires name,
 * age, group number and child number to be non-empty, showing a toast and stopping at the first
 * empty one. Once all are filled it copies them into resultsStorage's static fields, opens xMedico
 * and finishes this screen. The gender radio buttons write B or F to resultsStorage.gender as soon
 * as they are clicked.
 */
package com.games.xmedico;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

public class details extends Activity implements View.OnClickListener {
	private static final String TAG = "mmTest";

	EditText name, email, age, groupnumber, childnumber, code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		
		name = (EditText) findViewById(R.id.name);
		email = (EditText) findViewById(R.id.email);
		age = (EditText) findViewById(R.id.age);
		groupnumber = (EditText) findViewById(R.id.groupnumber);
		childnumber = (EditText) findViewById(R.id.childnumber);
		code=(EditText) findViewById(R.id.code);

		Button startTest = (Button) findViewById(R.id.detailStartTest);
		startTest.setOnClickListener(this);
		

		/* xml radio button var */
		final RadioButton radio_male = (RadioButton) findViewById(R.id.radio_male);
		final RadioButton radio_female = (RadioButton) findViewById(R.id.radio_female);

		// Gender is set only by a click; if neither button is clicked, resultsStorage.gender keeps
		// whatever value it already held.
		radio_male.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "Left");
				resultsStorage.gender = "B";
			}
		});
		radio_female.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "Right");
				resultsStorage.gender = "F";
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.detailStartTest:
			// The code result is recorded in maintesting.isSecKeyCorrect before the field checks, so a
			// wrong code never blocks starting the test.
			String value = code.getText().toString().trim();
			// The security code is the last two digits of the main key
			if (value.equalsIgnoreCase(maintesting.mainKey.substring(
					maintesting.mainKey.length()-2, maintesting.mainKey.length()))) {
				Log.d("Key", "true here");
				maintesting.isSecKeyCorrect = true;
			}else{
				maintesting.isSecKeyCorrect = false;
			}
			Log.v("Tab", "Details");

			Log.v("Tab", name.getText().toString());
			// Each break leaves the switch, so nothing is stored and no screen opens until that
			// field is filled; these checks do not trim, so text of only spaces counts as filled.
			if (name.getText().toString().equals(""))
				
				{Toast.makeText(this, "Please Enter Name", Toast.LENGTH_SHORT)
						.show();
		 break;}
			else if (age.getText().toString().equals(""))
			{	
			 Toast.makeText(this, "Please Enter Age", Toast.LENGTH_SHORT)
						.show();
		 break;}
			else if (groupnumber.getText().toString().equals(""))
			{	
			Toast.makeText(this, "Please Enter Group Number",
						Toast.LENGTH_SHORT).show();
		 break;}
			else if (childnumber.getText().toString().equals(""))
			{
			Toast.makeText(this, "Please Enter Child Number",
								Toast.LENGTH_SHORT).show();
					
			 break;}
			resultsStorage.name = name.getText().toString();
			resultsStorage.email = "";
			resultsStorage.age = age.getText().toString();
			resultsStorage.groupnumber = groupnumber.getText().toString();
			resultsStorage.childnumber = childnumber.getText().toString();
			Log.v("Tab", "Details");
			Intent i = new Intent(this, xMedico.class);
			startActivity(i);
			// Finishing removes this screen, so Back from xMedico does not return to the form.
			finish();
			break;
		}
	}
}
