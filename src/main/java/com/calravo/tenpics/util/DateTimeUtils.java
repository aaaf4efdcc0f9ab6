/*
 * Date helpers that return the current date either as a formatted string or as epoch milliseconds.
 * The millisecond methods format the current time with a pattern and parse it back in the default
 * time zone, which drops every field the pattern lacks. A parse failure is printed and gives 0.
 * Each call builds its own SimpleDateFormat.
 */
package com.calravo.tenpics.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// 日期时间工具类
@SuppressLint("SimpleDateFormat")
public class DateTimeUtils {
	private SimpleDateFormat sf = null;

	public static String getCurrentDate() {
		SimpleDateFormat s = new SimpleDateFormat("MM月dd日");
		Date date = new Date();
		String cur = s.format(date);
		return cur;
	}
	public static String getPullCurrentDate() {
		SimpleDateFormat s = new SimpleDateFormat("MM月dd日HH:mm");
		Date date = new Date();
		String cur = s.format(date);
		return cur;
	}

	
	/**
	 * Returns local midnight of today. A time of 14:37:52 is formatted as the date alone and
	 * parsed back to 00:00 of that day.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getYMD(){
		
		Date d=new Date();     
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");//可以方便地修改日期格式
		String dateNowStr = sdf.format(d);  
		
		String format = "yyyy-MM-dd"; 
		SimpleDateFormat sFormat = new SimpleDateFormat(format); 
		
		Date date;
		long time= 0;
		try {
			date = sFormat.parse(dateNowStr);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return time;
	}
	
	/**
	 * Parsing "HH:mm" alone gives that clock time on 1970-01-01 local time. For 09:30 in a UTC
	 * zone the result is 34,200,000 ms, and other zones shift it by their offset.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getHM(){
		
		Date d=new Date();     
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");//可以方便地修改日期格式
		String dateNowStr = sdf.format(d);  
		
		String format = "HH:mm"; 
		SimpleDateFormat sFormat = new SimpleDateFormat(format); 
		
		Date date;
		long time= 0;
		try {
			date = sFormat.parse(dateNowStr);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return time;
	}
	
	/**
	 * Keeps the date, hour and minute and drops seconds and milliseconds. SplashActivity divides
	 * the result by 1000 to compare it with splash window bounds stored in seconds.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getYMDHM(){
		
		Date d=new Date();     
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");//可以方便地修改日期格式
		String dateNowStr = sdf.format(d);  
		
		String format = "yyyy-MM-dd HH:mm"; 
		SimpleDateFormat sFormat = new SimpleDateFormat(format); 
		
		Date date;
		long time= 0;
		try {
			date = sFormat.parse(dateNowStr);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return time;
	}
	
	/**
	 * Follows the default locale's Calendar rules for the first day of the week and the minimum
	 * days in the first week.
	 */
	public static int getWeekNum(){
		return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
	}
}
