/*
 * Builds relative "time ago" labels from fixed millisecond spans. It also computes the first or
 * last instant of the month before a zero-based month index, using a default Calendar.
 */
package com.galsavan.basecore.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	
	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String COMMENT_PATTERN = "yyyy-MM-dd HH:mm";
	public static final String DATE = "yyyy年MM月dd日";
	public static final String SIMPLE_TIME="HH时mm分";
	public static final String SIMPLE_DATE="MM月dd日";
	public static final String SIMPLE_DATE_TIME="MM月dd日HH时mm分";


	/**
	 * Year is taken as 12×31 days and month as 31 days; the 31L makes the product long arithmetic
	 * before it passes the int range.
	 */
	private static final long year = 24 * 60 * 60 *31L * 12 *1000;
	private static final long month = 24 * 60 * 60 * 31L *1000;
	private static final long day = 60 * 60 * 24 * 1000;
	private static final long hour = 60 * 60 * 1000;
	private static final long minute = 60 * 1000;
	/**
	 * 获得友好时间
	 * 
	 * @param date
	 * @return
	 */
	public static String formatFriendly(Date date){
		if(date == null) {
			return null;
		}
		long diff = new Date().getTime() - date.getTime();
		
		// Spans are checked largest first with strict comparisons, so 40 days gives 1个月前 and
		// exactly one hour gives 60分钟前. A future date has a negative diff and gives 刚刚.
		if(diff > year) {
			return diff/year + "年前";
		}
		
		if(diff > month) {
			return diff/month + "个月前";
		}

		if (diff > day) {
			return diff/day + "天前";
		}
		
		if (diff > hour) {
			return diff/hour + "个小时前";
		}
		
		if (diff > minute) {
			return diff/minute + "分钟前";
		}
			
		return "刚刚";
	}

	//获取当前月第一天：
	public static Date getSupportBeginDayOfMonth(int year,int month){
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR,year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH,1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// Stepping back one day from day 1 enters the previous month, and the previous year when
		// month is 0; day 1 is then set again to reach that month's first midnight.
		cal.add(Calendar.DATE,-1);
		cal.getTime();
		cal.set(Calendar.DAY_OF_MONTH , 1);
		return  cal.getTime();
	}

	//获取当前月最后一天
	public static Date getSupportEndDayOfMonth(int year,int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR,year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH , 1);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);

		// Going back a day from 23:59:59.999 on day 1 gives the previous month's last day at its
		// final millisecond, which is the returned instant.
		cal.add(Calendar.DATE, -1);

		Date dateFrom= cal.getTime();

		cal.set(Calendar.DAY_OF_MONTH , 1);

		cal.getTime();
		return dateFrom;
	}



	
}
