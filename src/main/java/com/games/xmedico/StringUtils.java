package com.games.xmedico;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * String helpers: pass-through encode/decode and date reformatting.
 */
public class StringUtils {

    /**
     * Returns the given string unchanged.
     */
    @SuppressLint("NewApi")
	public String encodeString(String text) {
      return text;
    }

    /**
     * Returns the given string unchanged.
     */
    @SuppressLint("NewApi")
	public String decodeString(String text) {
        return text;
    }
    
	    /**
	     * Converts a date from "yyyyMMdd_HHmmss" to "dd/MM/yyyy HH:mm:ss".
	     */
	    public  String changeDateFormatToReadable(String aDate){
	        // Fresh SimpleDateFormat instances are built on every call because that class is not
	        // thread-safe.
	        SimpleDateFormat currentFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	        SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	        Date temp=null;
	        try {
				// Both formats use the default time zone, so the parsed clock time is printed back
				// unchanged; only field order and separators differ.
				temp = currentFormat.parse(aDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        return newFormat.format(temp);
	    }
	
}
