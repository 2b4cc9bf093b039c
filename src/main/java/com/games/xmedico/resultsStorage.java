/*
 * Holds shared test data as public static strings, so any class can read or set them without an
 * instance, and the values live as long as the class stays loaded.
 */
package com.games.xmedico;

public class resultsStorage {
	
	public static String latitude= null,longitude= null,random= null, cowSound= null, birdSound= null, 
	roosterSound= null, id= null, name= null, email= null,age= null, groupnumber = null, childnumber= null,
	gender= null, ear= null;

	/**
	 * The L and R groups mirror each other: a letter string per animal plus three time slots per
	 * animal.
	 */
	public static String cowL=""; 
	public static String birdL=""; 
	public static String roosterL=""; 
	public static String cowTime1L = null;
	public static String cowTime2L = null;
	public static String cowTime3L = null;
	public static String birdTime1L = null;
	public static String birdTime2L = null;
	public static String birdTime3L = null;
	public static String roosterTime1L = null;
	public static String roosterTime2L = null;
	public static String roosterTime3L = null;
	
	public static String cowR=""; 
	public static String birdR=""; 
	public static String roosterR=""; 
	public static String cowTime1R = null;
	public static String cowTime2R = null;
	public static String cowTime3R = null;
	public static String birdTime1R = null;
	public static String birdTime2R = null;
	public static String birdTime3R = null;
	public static String roosterTime1R = null;
	public static String roosterTime2R = null;
	public static String roosterTime3R = null;
	
	public static String date = null;
	
	
	/**
	 * Resets the personal details and the per-ear test results
	 */
	public static void initialize()
	{
		
		// Only the personal fields and the L and R groups are reset; latitude, longitude, random,
		// cowSound, birdSound, roosterSound, id and date keep their values.
		name= null; email= null;
		age= null; groupnumber = null; childnumber= null;
		gender= null; ear= null;

		// After a call the letter strings hold one character each instead of the empty string they
		// start with.
		cowL="c"; birdL="b"; roosterL="r";
		cowTime1L = null; cowTime2L = null; cowTime3L = null;
		birdTime1L = null; birdTime2L = null; birdTime3L = null;
		roosterTime1L = null; roosterTime2L = null; roosterTime3L = null;
		
		cowR="c"; birdR="b"; roosterR="r";
		cowTime1R = null; cowTime2R = null; cowTime3R = null;
		birdTime1R = null; birdTime2R = null; birdTime3R = null;
		roosterTime1R = null; roosterTime2R = null; roosterTime3R = null;
		
	}
	
}
