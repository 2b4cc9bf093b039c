package com.games.xmedico;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NotesDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_RESULT = "url";
	public static final String KEY_COW = "cowSound";
	public static final String KEY_BIRD = "birdSound";
	public static final String KEY_ROOSTER = "roosterSound";
	public static final String KEY_INITIALSOUND = "initialSound";
	public static final String KEY_RANDOM = "randomValue";
	public static final String KEY_MAINID = "mainId";
	public static final String KEY_FLAG = "flag";

		private DatabaseHelper mDbHelper;
		private SQLiteDatabase mDb;
		public static final String KEY_ROWID1 = "_ID";


		/**
		 * Database creation sql statement
		 */
		private static final String DATABASE_CREATE =
		    "create table sound1 (" +
		    "cowSound integer not null, birdSound integer not null, roosterSound integer not null, initialSound integer not null, randomValue String not null);";

		/**
		 * Column names here must match the keys used by createResultTable, bindView and
		 * fetchLastResultTableValues. Declared types are SQLite affinities, so String columns
		 * still accept any value.
		 */
		private static final String DATABASE_UPLOAD =
			    "create table uploadtableNew (_id integer primary key autoincrement, userid String, date String, name String, email String, gender String, age String, groupnumber String, childnumber String," +
			    "cowL String, cow1timeL String, cow2timeL String, cow3timeL String, birdL String, bird1timeL String, bird2timeL String, bird3timeL Integer, roosterL String,"+
			    " rooster1timeL String, rooster2timeL String, rooster3timeL String, cowR String, cow1timeR String, cow2timeR String, cow3timeR String, birdR String,"+
			    " bird1timeR String, bird2timeR String, bird3timeR Integer, roosterR String, rooster1timeR String, rooster2timeR String, rooster3timeR String, cowSound String, roosterSound String, birdSound String,"+
			    " longitude String, latitude String, url String, flag Integer);";

		private static final String TAG = "NotesDbAdapter";
		
		private static final String DATABASE_NAME = "mmTest7";
		private static final String DATABASE_TABLE = "sound1";
		private static final String DATABASE_UPLOAD_TABLE_NAME = "uploadtableNew";
		/**
		 * Any change to this number runs onUpgrade, which drops both tables and all saved results.
		 */
		private static final int DATABASE_VERSION = 19;

		private final Context mCtx;

		private static class DatabaseHelper extends SQLiteOpenHelper {

		    DatabaseHelper(Context context) {
		        super(context, DATABASE_NAME, null, DATABASE_VERSION);
		    }

		    @Override
		    public void onCreate(SQLiteDatabase db) {
		    
		    	// Both tables are created here. onUpgrade reuses this to rebuild the schema after
		    	// dropping.
		    	db.execSQL(DATABASE_UPLOAD);
		    	
		      db.execSQL(DATABASE_CREATE);

		    }

		    @Override
		    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		          Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
		        		  + newVersion + ", which will destroy all old data");
		          // Both drops use IF EXISTS, so the upgrade also works when a table was never
		          // created.
		          db.execSQL("DROP TABLE IF EXISTS " + DATABASE_UPLOAD_TABLE_NAME);
		          db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
		          onCreate(db);

		    }
		}
		/**
		 * Constructor - takes the context to allow the database to be
		 * opened/created
		 *
		 * @param ctx the Context within which to work
		 */
		public NotesDbAdapter(Context ctx) {
		    this.mCtx = ctx;
		}

		/**
		 * Open the database. If it cannot be opened, try to create a new
		 * instance of the database. If it cannot be created, throw an exception to
		 * signal the failure
		 *
		 * @return this (self reference, allowing this to be chained in an
		 *         initialization call)
		 * @throws SQLException if the database could be neither opened or created
		 */
		public NotesDbAdapter open() throws SQLException {
		    mDbHelper = new DatabaseHelper(mCtx);
		    // This may create the file or run onCreate/onUpgrade, and throws SQLException if the
		    // database cannot be opened.
		    mDb = mDbHelper.getWritableDatabase();
		    return this;
		}

		public void close() {
		    mDbHelper.close();
		}


		/**
		 * Insert a row of sound values into the sound table.
		 *
		 * @return rowId or -1 if failed
		 */
		public long createValues(int cow, int bird, int rooster, int initial, String random) {
		    ContentValues initialValues = new ContentValues();
		    initialValues.put(KEY_COW, cow);
		    initialValues.put(KEY_BIRD, bird);
		    initialValues.put(KEY_ROOSTER, rooster);
		    initialValues.put(KEY_INITIALSOUND, initial);
		    initialValues.put(KEY_RANDOM, random);
		    // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails. It does not
		    // throw.
		    return mDb.insert(DATABASE_TABLE, null, initialValues);
		}

		public long createValues1(int cow, int bird, int rooster, int initial) {
		    ContentValues initialValues = new ContentValues();
		    initialValues.put(KEY_COW, cow);
		    initialValues.put(KEY_BIRD, bird);
		    initialValues.put(KEY_ROOSTER, rooster);
		    initialValues.put(KEY_INITIALSOUND, initial);
		    initialValues.put(KEY_RANDOM, "AA");
		    return mDb.insert(DATABASE_TABLE, null, initialValues);
		}
		
		public long createResultTable(String result) {
		    Log.d("L", result);
			ContentValues initialValues = new ContentValues();
		    // The same string goes into every text column. Result and time columns stay null, and
		    // flag starts at 0.
		    initialValues.put("userid", result);
		    initialValues.put("date", result);
		    initialValues.put("name", result);
		    initialValues.put("email", result);
		    initialValues.put("gender", result);
		    initialValues.put("age", result);
		    initialValues.put("groupnumber", result);
		    initialValues.put("childnumber", result);
		    initialValues.put("flag", 0);
		    initialValues.put("url", result);
		    Log.d("L", result);
			 
		    return mDb.insert(DATABASE_UPLOAD_TABLE_NAME, null, initialValues);
		}

		
		public long createResultTable(String userid,
				String date,
				String name,
				String email,
				String gender,
				String age,
				String groupnumber,
				String childnumber,
				String cowresultL,
				String cow1timeL,
				String cow2timeL,
				String cow3timeL,
				String birdresultL,
				String bird1timeL,
				String bird2timeL,
				String bird3timeL,
				String roosterresultL,
				String rooster1timeL,
				String rooster2timeL,
				String rooster3timeL,
			    String cowresultR,
			    String cow1timeR,
			    String cow2timeR,
			    String cow3timeR,
			    String birdresultR,
			    String bird1timeR,
			    String bird2timeR,
			    String bird3timeR,
			    String roosterresultR,
			    String rooster1timeR,
			    String rooster2timeR,
			    String rooster3timeR,
			    String cowL,
			    String roosterL,
			    String birdL,
			    String longitude,
			    String latitude) {
			
			ContentValues initialValues = new ContentValues();
		    initialValues.put("userid", userid);
		    initialValues.put("date", date);
		    initialValues.put("email", email);
		    initialValues.put("name", name);
		    initialValues.put("gender", gender);
		    initialValues.put("age", age);
		    initialValues.put("groupnumber", groupnumber);
		    initialValues.put("childnumber", childnumber);
		    
		    initialValues.put("cowL", cowresultL);
		    initialValues.put("cow1timeL", cow1timeL);
		    initialValues.put("cow2timeL", cow2timeL);
		    initialValues.put("cow3timeL", cow3timeL);
		    initialValues.put("birdL", birdresultL);
		    initialValues.put("bird1timeL", bird1timeL);
		    initialValues.put("bird2timeL", bird2timeL);
		    initialValues.put("bird3timeL", bird3timeL);
		    initialValues.put("roosterL", roosterresultL);
		    initialValues.put("rooster1timeL", rooster1timeL);
		    initialValues.put("rooster2timeL", rooster2timeL);
		    initialValues.put("rooster3timeL", rooster3timeL);
		    initialValues.put("cowR", cowresultR);
		    initialValues.put("cow1timeR", cow1timeR);
		    initialValues.put("cow2timeR", cow2timeR);
		    initialValues.put("cow3timeR", cow3timeR);
		    initialValues.put("birdR", birdresultR);
		    initialValues.put("bird1timeR", bird1timeR);
		    initialValues.put("bird2timeR", bird2timeR);
		    initialValues.put("bird3timeR", bird3timeR);
		    initialValues.put("roosterR", roosterresultR);
		    initialValues.put("rooster1timeR", rooster1timeR);
		    initialValues.put("rooster2timeR", rooster2timeR);
		    initialValues.put("rooster3timeR", rooster3timeR);
		    
		    initialValues.put("cowSound", cowL);
		    initialValues.put("roosterSound", roosterL);
		    initialValues.put("birdSound", birdL);
		    
		    initialValues.put("longitude", longitude);
		    initialValues.put("latitude", latitude);
		    
		    // Every new result row starts with flag "0". deleteNote later marks a row by setting
		    // flag to 1 instead of removing it.
		    initialValues.put("flag", "0");
		    
		    // Tags the three sound values. For example, cowL "5", roosterL "6" and birdL "7" give
		    // "l5m6h7".
		    String soundstring = "l" + cowL + "m" + roosterL + "h" + birdL;
		    
		    // String concatenation turns a null argument into the text "null" in the query string.
		    // No value is URL-encoded.
		    String url = "mode=A&xd=" + userid + soundstring +
		    		"&xll=" + cowresultL + "&xlr=" + cowresultR +
		    		"&xml=" + roosterresultL + "&xmr=" + roosterresultR +
		    		"&xhl=" + birdresultL + "&xhr=" + birdresultR;

		    // Spaces are stripped first, then '+' becomes '1' and '-' becomes '0'. For example, "+
		    // 20" becomes "120" and "-15" becomes "015". This applies to the pass/fail codes above
		    // only; names, dates and coordinates below are kept as given.
		    url = url.replaceAll(" ", "");
		    url = url.replaceAll("\\+","1");
		    url = url.replaceAll("-","0");
		    url += "&Gender="+ gender + 
		    		"&age="+ age +
		    		"&GroupNumber="+groupnumber +
		    		"&ChildNumber="+ childnumber +
		    		"&name="+name+"&date="+date+
					"&llt1=" + cow1timeL +
					"&llt2=" + cow2timeL +
					"&llt3=" + cow3timeL +
					
					"&mlt1=" + rooster1timeL +
					"&mlt2=" + rooster2timeL +
					"&mlt3=" + rooster3timeL +
					
					"&hlt1=" + bird1timeL +
					"&hlt2=" + bird2timeL +
					"&hlt3=" + bird3timeL +
					
					"&lrt1=" + cow1timeR +
					"&lrt2=" + cow2timeR +
					"&lrt3=" + cow3timeR +
					
					"&mrt1=" + rooster1timeR +
					"&mrt2=" + rooster2timeR +
					"&mrt3=" + rooster3timeR +
					
					"&hrt1=" + bird1timeR +
					"&hrt2=" + bird2timeR +
					"&hrt3=" + bird3timeR  + "&lat="+latitude+"&long="+longitude;

		    System.out.println("URL:: " + url);
		    
			// The string is written to the SD file before the insert, so the file gets a line even
			// when the insert returns -1.
			WriteSDCard wsd = new WriteSDCard();
			wsd.writeToSDFile(url, groupnumber,"xmedico_data");
		    
		    // The stored url is the same rewritten string that was written to the file.
		    initialValues.put("url", url);

		    return mDb.insert(DATABASE_UPLOAD_TABLE_NAME, null, initialValues);
		}

		/**
		 * Delete the row with the given rowId from the sound table
		 *
		 * @param rowId id of row to delete
		 * @return true if deleted, false otherwise
		 */
		public boolean deleteNote1(long rowId) {

		    // rowId is a long, so the concatenated where clause holds only digits and an optional
		    // sign. sound1 has no _id column; its rows are found by SQLite's rowid.
		    return mDb.delete(DATABASE_TABLE, "rowid=" + rowId, null) > 0;
		}

		/**
		 * Mark the result row with the given rowId as deleted by setting its flag
		 *
		 * @param rowId id of row to mark
		 * @return true if updated, false otherwise
		 */
		public boolean deleteNote(long rowId) {

			ContentValues initialValues = new ContentValues();
		    initialValues.put(KEY_FLAG, 1);
		    // Returns true only if at least one row matched. An unknown rowId gives false.
		    return mDb.update(DATABASE_UPLOAD_TABLE_NAME, initialValues, KEY_ROWID + "=" + rowId, null) > 0;
		}

		public boolean deleteResultTableValues(long rowId) {

		    // Unlike deleteNote, this removes the row physically.
		    return mDb.delete(DATABASE_UPLOAD_TABLE_NAME, KEY_ROWID + "=" + rowId, null) > 0;
		}

		public boolean deleteResultTableAll() {

		    // A null where clause deletes every row. The result is false when the table was
		    // already empty.
		    return mDb.delete(DATABASE_UPLOAD_TABLE_NAME, null, null) > 0;
		}
		
		public boolean deleteResultTableString(String result) {

		    // The value is bound as an argument instead of concatenated, so quotes in result need
		    // no escaping.
		    return mDb.delete(DATABASE_UPLOAD_TABLE_NAME, KEY_RESULT + "=?", new String[] {result}) > 0;
		}

		/**
		 * Return a Cursor over all rows of the sound table
		 * 
		 * @return Cursor over all rows
		 */
		public Cursor fetchAllNotes() {

		    return mDb.query(DATABASE_TABLE, new String[] {KEY_COW, KEY_BIRD, KEY_ROOSTER ,KEY_INITIALSOUND, KEY_RANDOM},
		    		null, 
		    		null, 
		    		null, 
		    		null, 
		    		null);
		}

		public Cursor fetchAllResultTableValues() {
			System.out.println("Cursor Entered");
			// Null projection returns all columns, which bindView relies on to find userid, email
			// and the time columns.
			Cursor c = mDb.query(DATABASE_UPLOAD_TABLE_NAME, 
		    		null, 
		    		null, 
		    		null, 
		    		null, 
		    		null, 
		    		null);
			 System.out.println("Cursor Exited");
		    return (c);
		}
		
		public Cursor fetchLastResultTableValues() {

			Cursor c =  mDb.query(DATABASE_UPLOAD_TABLE_NAME, 
		    		new String[] {KEY_ROWID,
						"userid",
						"date",
						"email",
						"name",
						"gender",
						"age",
						"groupnumber",
						"childnumber",
						"cowL",
						"cow1timeL",
						"cow2timeL",
						"cow3timeL",
						"birdL",
						"bird1timeL",
						"bird2timeL",
						"bird3timeL",
						"roosterL",
						"rooster1timeL",
						"rooster2timeL",
						"rooster3timeL",
					    "cowR",
					    "cow1timeR",
					    "cow2timeR",
					    "cow3timeR",
					    "birdR",
					    "bird1timeR",
					    "bird2timeR",
					    "bird3timeR",
					    "roosterR",
					    "rooster1timeR",
					    "rooster2timeR",
					    "rooster3timeR",
					    KEY_FLAG,
					    "cowSound",
					    "roosterSound",
					    "birdSound",
					    "latitude",
					    "longitude",
					    "url"}, 
		    		null, 
		    		null, 
		    		null, 
		    		null, 
		    		null);
			// On an empty table moveToLast returns false and the cursor holds no row. Callers must
			// check the count before reading.
			c.moveToLast();
			return c;
		}
		
		
		/**
		 * Return a Cursor positioned at the row that matches the given rowId
		 * 
		 * @param rowId id of row to retrieve
		 * @return Cursor positioned to matching row, if found
		 */
		public Cursor fetchValues(long rowId) throws SQLException {

		    Cursor mCursor =

            mDb.query(true, DATABASE_TABLE, new String[] {"rowid AS " + KEY_ROWID, KEY_COW, KEY_BIRD, KEY_ROOSTER, KEY_RANDOM}, 
            		"rowid=" + rowId, 
            		null,
		                    null, 
		                    null, 
		                    null, 
		                    null);
		    if (mCursor != null) {
		        // With no matching row moveToFirst returns false, and the cursor is returned with
		        // getCount() of 0.
		        mCursor.moveToFirst();
		    }
		    return mCursor;
		}


		/**
		 * Return a Cursor positioned at the result row that matches the given rowId
		 * 
		 * @param rowId id of row to retrieve
		 * @return Cursor positioned to matching row, if found
		 */
		public Cursor fetchResultTableValues(long rowId) throws SQLException {

		    Cursor mCursor =

            mDb.query(true, DATABASE_UPLOAD_TABLE_NAME, new String[] {KEY_RESULT}, 
            		KEY_ROWID + "=" + rowId, 
            		null,
		                    null, 
		                    null, 
		                    null, 
		                    null);
		    if (mCursor != null) {
		        mCursor.moveToFirst();
		    }
		    return mCursor;
		}
		
		public Cursor fetchLastResultTableValues(long rowId) throws SQLException {

		    Cursor mCursor =

            mDb.query(true, DATABASE_UPLOAD_TABLE_NAME, new String[] {KEY_RESULT}, 
            		KEY_ROWID + "=" + rowId, 
            		null,
		                    null, 
		                    null, 
		                    null, 
		                    null);
		    if (mCursor != null) {
		        mCursor.moveToFirst();
		    }
		    return mCursor;
		}
		/**
		 * Update the cow and bird sound values of the row with the given rowId
		 * 
		 * @param rowId id of row to update
		 * @param cow value to set the cow sound to
		 * @param bird value to set the bird sound to
		 * @return true if the row was successfully updated, false otherwise
		 */
		public boolean updateNote(long rowId, String cow, String bird) {
		    ContentValues args = new ContentValues();
		    args.put(KEY_COW, cow);
		    args.put(KEY_BIRD, bird);
		    // Returns true only if the rowId matched a row.
		    return mDb.update(DATABASE_TABLE, args, "rowid=" + rowId, null) > 0;
		}
		
		
		public boolean updateCow(long rowId, int cow) {
		    ContentValues args = new ContentValues();
		    args.put(KEY_COW, cow);
		    // The where clause is null, so this writes cow to every row of sound1.
		    return mDb.update(DATABASE_TABLE, args,  null, null) > 0;
		}
		public boolean updateBird(long rowId, int bird) {
		    ContentValues args = new ContentValues();
		    args.put(KEY_BIRD, bird);
		    // The where clause is null, so every row of sound1 gets the bird value.
		    return mDb.update(DATABASE_TABLE, args,  null, null) > 0;
		}
		public boolean updateRooster(long rowId, int rooster) {
		    ContentValues args = new ContentValues();
		    args.put(KEY_ROOSTER, rooster);
		    // The where clause is null, so every row of sound1 gets the rooster value.
		    return mDb.update(DATABASE_TABLE, args,  null, null) > 0;
		}
		

		public boolean updateRandom(long rowId, String random) {
		    ContentValues args = new ContentValues();
		    args.put(KEY_RANDOM, random);
		    return mDb.update(DATABASE_TABLE, args, "rowid=" + rowId, null) > 0;
		}

		public boolean updateResultTable(long rowId, String result) {
		    ContentValues initialValues = new ContentValues();
		    initialValues.put(KEY_RESULT, result);
		    return mDb.update(DATABASE_UPLOAD_TABLE_NAME, initialValues, KEY_ROWID + "=" + rowId, null) > 0;
		}

}
