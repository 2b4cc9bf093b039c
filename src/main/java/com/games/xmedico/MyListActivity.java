/*
 * Lists every row of the upload result table in a ListActivity, with one rowlayout view per row
 * built by the inner CursorAdapter. For each row, bindView fills ten text views. It also wires the
 * upload button so that a tap copies that row's identity, left/right results and per-trial times
 * into the static fields of resultsStorage, then starts the reports activity. The NotesDbAdapter
 * is opened in onCreate before the cursor is fetched and closed in onDestroy. The cursor itself is
 * handed to the activity to manage.
 */
package com.games.xmedico;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class MyListActivity extends ListActivity {

	private NotesDbAdapter mDbHelper;
	/**
	 * Assigned the activity instance in onCreate, so it holds the most recently created one.
	 */
	public static Context mContext;
	
	static String name = null, userid = null, age = null, gender = null, email=null;
	static String date= null, cowresultL = null, cowresultR = null,
		    roosterresultL = null, roosterresultR = null, birdresultL = null, birdresultR = null;
	static String c1l = null, c2l = null, c3l = null, c1r = null, c2r = null, c3r = null, b1l = null, b2l = null, b3l = null,
			b1r = null, b2r = null, b3r = null;
	static String r1l = null, r2l = null, r3l = null, r1r = null, r2r = null, r3r = null;

	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.resultlist);
        
        
		System.out.println("ListActivityStarted!!");
        
		// The database must be open before the query below; it is closed in onDestroy.
		mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();
		mContext = this;

        System.out.println("ListActivityStarted!!");
        
        // The query has no selection and no projection, so it returns every column of
        // uploadtableNew, including _id, which CursorAdapter requires, and rows whose flag is 1.
        Cursor resultCursor = mDbHelper.fetchAllResultTableValues();
        // Managing the cursor ties its deactivate, requery and close to this activity's lifecycle.
        startManagingCursor(resultCursor);
        MyResultsAdaptor adapter1 = new MyResultsAdaptor(this, resultCursor);


        setListAdapter(adapter1);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The managed cursor is closed by the activity's lifecycle handling, and the helper is
		// closed here.
		mDbHelper.close();
	}
	
    /**
     * Binds the same ten columns through a SimpleCursorAdapter, so rows get no button listeners,
     * and closes the database right after setting the adapter, leaving mDbHelper closed for later
     * calls.
     */
    private void fillData() {
    	System.out.println("ListActivityStarted!!");
        Cursor notesCursor = mDbHelper.fetchAllResultTableValues();
        startManagingCursor(notesCursor);
        // Columns to display in each row
        String[] from = new String[] { "date", "name", "age", "gender", "cowL", "roosterL", "birdL", "cowR", "roosterR", "birdR"};
    	System.out.println("ListActivityStarted!!");

        // Pairs with the from array by position: index 4, "cowL", lands in l_low, and index 7,
        // "cowR", lands in r_low, so both arrays must keep the same length and order.
        int[] to = new int[] { R.id.test_date, R.id.test_name, R.id.test_age, R.id.test_gender, R.id.l_low, R.id.l_mid, R.id.l_high, R.id.r_low, R.id.r_mid, R.id.r_high };

        // Now create a cursor adapter and set it to display using our row
        SimpleCursorAdapter notes =
        new SimpleCursorAdapter(this, R.layout.rowlayout, notesCursor, from, to);
        setListAdapter(notes);
        
        mDbHelper.close();
    }
    
   @Override
   protected void onListItemClick(ListView l, View v, int position, long id) {
     // The cursor adapter's item is the cursor, moved to the tapped row.
     Cursor item = (Cursor) getListAdapter().getItem(position);
     Toast.makeText(this, item.getString(item.getColumnIndex("name")) + " selected", Toast.LENGTH_LONG).show();
   }
   
   
	/**
	 * Takes thirty strings: five identity fields, the date, six results, then cow, bird and
	 * rooster times, with bird before rooster. Callers must pass them in exactly this order,
	 * because all are Strings and a swap still compiles.
	 */
	public void showReport(String name, String userid, String age, String gender, String email,
	String date,
	String cowresultL,  String cowresultR,  String roosterresultL,  String roosterresultR,  String birdresultL,  String birdresultR, 
	String c1l,  String c2l, String c3l, String c1r, String c2r, String c3r,
	String b1l, String  b2l, String b3l, String b1r, String b2r, String b3r, String r1l, String r2l, String r3l, 
	String r1r, String r2r, String r3r) {


		// The report shows resultsStorage, so the row is handed over there.
		resultsStorage.name = name;
		resultsStorage.id = userid; resultsStorage.age = age; resultsStorage.gender = gender; resultsStorage.email = email;
		resultsStorage.date = date; resultsStorage.cowL = cowresultL; resultsStorage.cowR = cowresultR;
		resultsStorage.roosterL = roosterresultL; resultsStorage.roosterR = roosterresultR;
		resultsStorage.birdL = birdresultL; resultsStorage.birdR = birdresultR;
		// Each short name maps to one trial slot, for example c1l goes to cowTime1L and r3r goes
		// to roosterTime3R.
		resultsStorage.cowTime1L = c1l; resultsStorage.cowTime2L = c2l; resultsStorage.cowTime3L = c3l; resultsStorage.cowTime1R = c1r; resultsStorage.cowTime2R = c2r; resultsStorage.cowTime3R = c3r;
		resultsStorage.birdTime1L = b1l; resultsStorage.birdTime2L = b2l; resultsStorage.birdTime3L = b3l; resultsStorage.birdTime1R = b1r; resultsStorage.birdTime2R = b2r; resultsStorage.birdTime3R = b3r;
		resultsStorage.roosterTime1L = r1l; resultsStorage.roosterTime2L = r2l; resultsStorage.roosterTime3L = r3l; resultsStorage.roosterTime1R = r1r; resultsStorage.roosterTime2R = r2r; resultsStorage.roosterTime3R = r3r;
		
		
        // resultsStorage is set above before the report activity starts, so it sees this row's
        // values.
        Intent i = new Intent(this,reports.class);
        startActivity(i);

      }
    
  /**
   * An inner, non-static class, so the click listeners it creates can call the enclosing
   * activity's showReport.
   */
  class MyResultsAdaptor extends CursorAdapter
  {
	private Cursor mCursor;
    private final LayoutInflater mInflater;
    private Context mContext;
    
    public MyResultsAdaptor(Context context, Cursor c) {
            super(context, c);
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
            // Rebuilt on every bind; it holds the same column-to-view mapping as fillData.
            final String[] from = new String[] { "date", "name", "age", "gender", "cowL", "roosterL", "birdL", "cowR", "roosterR", "birdR"};
            

            int[] to = new int[] { R.id.test_date, R.id.test_name, R.id.test_age, R.id.test_gender, R.id.l_low, R.id.l_mid, R.id.l_high, R.id.r_low, R.id.r_mid, R.id.r_high };
            System.out.println("ListActivityStarted!!" + cursor.getString(cursor.getColumnIndex("name")));

            // Values are copied into finals while the cursor sits on this row. The click listener
            // captures them, so a later tap reports this row even after the shared cursor has
            // moved to another position.
            final String name = cursor.getString(cursor.getColumnIndex("name"));
            final String userid = cursor.getString(cursor.getColumnIndex("userid"));
            final String age = cursor.getString(cursor.getColumnIndex("age"));
            final String gender = cursor.getString(cursor.getColumnIndex("gender"));
            final String email = cursor.getString(cursor.getColumnIndex("email"));
            final String date = cursor.getString(cursor.getColumnIndex("date"));
            final String cowresultL = cursor.getString(cursor.getColumnIndex("cowL"));
            final String birdresultL = cursor.getString(cursor.getColumnIndex("birdL"));
            final String roosterresultL = cursor.getString(cursor.getColumnIndex("roosterL"));
            final String cowresultR = cursor.getString(cursor.getColumnIndex("cowR"));
            final String birdresultR = cursor.getString(cursor.getColumnIndex("birdR"));
            final String roosterresultR = cursor.getString(cursor.getColumnIndex("roosterR"));
            
            final String c1l = cursor.getString(cursor.getColumnIndex("cow1timeL"));
            final String c2l = cursor.getString(cursor.getColumnIndex("cow2timeL"));
            final String c3l = cursor.getString(cursor.getColumnIndex("cow3timeL"));
            final String c1r = cursor.getString(cursor.getColumnIndex("cow1timeR"));
            final String c2r = cursor.getString(cursor.getColumnIndex("cow2timeR"));
            final String c3r = cursor.getString(cursor.getColumnIndex("cow3timeR"));
            final String r1l = cursor.getString(cursor.getColumnIndex("rooster1timeL"));
            final String r2l = cursor.getString(cursor.getColumnIndex("rooster2timeL"));
            final String r3l = cursor.getString(cursor.getColumnIndex("rooster3timeL"));
            final String r1r = cursor.getString(cursor.getColumnIndex("rooster1timeR"));
            final String r2r = cursor.getString(cursor.getColumnIndex("rooster2timeR"));
            final String r3r = cursor.getString(cursor.getColumnIndex("rooster3timeR"));
            final String b1l = cursor.getString(cursor.getColumnIndex("bird1timeL"));
            final String b2l = cursor.getString(cursor.getColumnIndex("bird2timeL"));
            final String b3l = cursor.getString(cursor.getColumnIndex("bird3timeL"));
            final String b1r = cursor.getString(cursor.getColumnIndex("bird1timeR"));
            final String b2r = cursor.getString(cursor.getColumnIndex("bird2timeR"));
            final String b3r = cursor.getString(cursor.getColumnIndex("bird3timeR"));
            
            // The loop runs over from.length, so to must have at least as many ids; each id must
            // exist in rowlayout, or findViewById returns null.
            for (int i = 0; i < from.length; i++) {
                    TextView t1 = (TextView) view.findViewById(to[i]);
                    t1.setText(cursor.getString(cursor.getColumnIndex(from[i])));
            }
	    	// The listener is replaced on every bind. A recycled row view therefore drops the
	    	// previous row's captured values.
	    	Button upload = (Button) view.findViewById(R.id.test_upload);
	    	upload.setOnClickListener(new Button.OnClickListener() 
	    	{ 
	    		public void onClick(View v) 
	    		{
	    			
	    			System.out.println("ListActivityStarted!!" + name);
	    			// The argument order mirrors showReport's parameters, with the bird times
	    			// passed before the rooster times.
	    			showReport(name, userid, age, gender, email, 
	    			date, cowresultL,  cowresultR,  roosterresultL,  roosterresultR,  birdresultL,  birdresultR, 
	    			c1l,  c2l, c3l, c1r, c2r, c3r,
	    			b1l, b2l, b3l, b1r, b2r, b3r, r1l, r2l, r3l, r1r, r2r, r3r);
	    			
	    		}
	    	});
	    	// This listener only prints to standard output and starts nothing.
	    	Button report = (Button) view.findViewById(R.id.test_view);
	    	report.setOnClickListener(new Button.OnClickListener() 
	    	{ 
	    		public void onClick(View v) 
	    		{
	    			System.out.println("Report");
	    			}
	    	});
	    	
            
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // attachToRoot is false because the ListView adds the returned view itself; bindView
            // fills it afterwards.
            return mInflater.inflate(R.layout.rowlayout, parent, false);
    }
  }

}
