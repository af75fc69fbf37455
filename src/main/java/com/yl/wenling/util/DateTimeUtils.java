/*
 * Static date helpers that format the current time, compare "yyyy-MM-dd HH:mm" strings and build
 * labelled day lists around today, each label being a date, "@" and a weekday name.
 */
package com.yl.wenling.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("all")
public class DateTimeUtils {
	
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public static String getDataTime(){
		return df.format(new Date());
	}
	
	/**
	 * Returns date2 minus dete1 in seconds. With minute-precision input the result is a multiple
	 * of 60, and if either string fails to parse the result is 0.
	 */
	public static long calDateDifferent(String dete1, String date2) {  
		long diff = 0;
		try {
			Date d1 = df.parse(dete1);  
		    Date d2 = df.parse(date2);  
			diff = d2.getTime() - d1.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return diff / 1000;
	}
	
	/** 
	 * 获取一周的时间 
	 */
	public static String[] getWeekDays() {
		String[] days = new String[7];
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
				"星期六" };

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dNow = new Date(); 
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTime(dNow); 
		
		// Starting four days back and adding one day before each format yields today minus three
		// through today plus three, with today at index 3.
		calendar.add(Calendar.DAY_OF_YEAR, -4);
		
		for (int i = 0; i < 7; i++) {			
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			String day = sdf.format(calendar.getTime());
			
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so n indexes weekDays 0 to 6.
			int n = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (n < 0)
				n = 0;
			days[i] = day + "@" + weekDays[n];
		}

		return days;
	}
	
	/** 
	 * 获取五天的时间 
	 */
	public static String[] getNewWeekDays() {
		String[] days = new String[5];
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
				"星期六" };

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dNow = new Date(); 
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTime(dNow); 
		
		// Going three days back and then taking five steps gives today minus two through today
		// plus two, with today at index 2.
		calendar.add(Calendar.DAY_OF_YEAR, -3);
		
		for (int i = 0; i < 5; i++) {			
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			String day = sdf.format(calendar.getTime());
			
			int n = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (n < 0)
				n = 0;
			days[i] = day + "@" + weekDays[n];
		}

		return days;
	}
	
	/** 
	 * 获得当前月份
	 * */
	public static String getCurDataMonth() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date dNow = new Date(); 
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTime(dNow); 
		String day = sdf.format(calendar.getTime());
		return day;
	}
	
	public static int dateCompare(Date curDate,String time) {
		Calendar c1 = Calendar.getInstance();  
        Calendar c2 = Calendar.getInstance();  
		try {
			c1.setTime(curDate);//Date类型
			// If time fails to parse, c2 keeps the current time. The sign of the result tells
			// whether curDate is before, equal to or after time.
			c2.setTime(df.parse(time));//Date类型
		} catch (ParseException e) {
			e.printStackTrace();
		}
        int result = c1.compareTo(c2);  
        return result;  
	}
}
