/*
 * Formats timestamps with a caller-supplied pattern and builds numeric trade numbers from the
 * current time plus a random part.
 */
package com.dralavo.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class DateUtil {
	public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd hh:mm";
	public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The time is in epoch milliseconds; the formatted text is logged before it is returned.
	 */
	public static String formatTimeShort(long time,String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		LogUtil.d("time="+sdf.format(time));
		return sdf.format(time);
	}
	/**
	 * Adds the current HHmmss, read as an int, to a random number from 100000000 to 999999999. At
	 * 09:05:07 that is 90507 plus the random part. The sum tops out at 1000235958, which fits in
	 * an int.
	 */
	public static int getOutTradeNo(){
		SimpleDateFormat format = new SimpleDateFormat("HHmmss");
		Date date = new Date();
		String strKey = format.format(date);
		
		int intKey = Integer.parseInt(strKey);
		Random rand = new Random();
		int randomNum = 100000000+rand.nextInt(900000000);
		int key = intKey + randomNum;	
		return key;
	} 
}
