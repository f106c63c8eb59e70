/*
 * String and date helpers: a blank check, plus conversions between date strings, epoch
 * milliseconds and display formats. The formatting methods turn null input, placeholder years 0001
 * and 1900, and unparseable text into an empty string, so callers always get a non-null string.
 */
package com.jalmezo.service.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

	/**
	 * Whitespace-only strings count as empty because of the trim.
	 */
	public static boolean isNullOrEmpty(String str) {
		if (str == null || str.trim().length() == 0)
			return true;
		return false;
	}

	/**
	 * Parses the string with the given pattern. On a parse error the current time is returned
	 * instead.
	 */
	public static long getTimeStampByStringDate(String strTime, String dateFormat) {
		SimpleDateFormat sdf= new SimpleDateFormat(dateFormat);
		Date date=new Date();
		try {
			date = sdf.parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long timeStamp = date.getTime();
		return timeStamp;
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Tries the input against three patterns in turn: with a 'T' separator, with a space, then
	 * date only. The first match is re-formatted with finalDate.
	 */
	public static String formatDate(String weatherDate,String finalDate) {
		String _Date = null;
		if (weatherDate == null){
			_Date = "";
			return _Date;
		}
		// These prefixes are treated as unset dates and shown as empty.
		if (weatherDate.startsWith("0001-1-1")) {
			_Date = "";
			return _Date;
		}
		if (weatherDate.startsWith("0001-01-01")) {
			_Date = "";
			return _Date;
		}
		if (weatherDate.startsWith("1900-1-1")) {
			_Date = "";
			return _Date;
		}
		if (weatherDate.startsWith("1900-01-01")) {
			_Date = "";
			return _Date;
		}
		SimpleDateFormat format = null;
		SimpleDateFormat format2 = new SimpleDateFormat(finalDate);
		Date date = null;
		try
		{
			format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			date = format.parse(weatherDate);
		}
		catch (ParseException e)
		{

			if (date==null)
			{
				try {
					format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					date = format.parse(weatherDate);
				} catch (ParseException ee) {

				}
			}
			if (date==null)
			{
				try {
					// SimpleDateFormat parses a leading match, so this pattern also accepts a
					// longer string whose time part the earlier patterns rejected.
					format = new SimpleDateFormat("yyyy-MM-dd");
					date = format.parse(weatherDate);
				} catch (ParseException ee) {
					ee.printStackTrace();
				}
			}


		}if (date!=null){
			_Date = format2.format(date);
		}
		if (_Date == null) {
			_Date = "";
		}
		return _Date;
	}
	/**
	 * Tries finalDate itself as the input pattern, then yyyy-MM-dd. Returns the input re-formatted
	 * with finalDate, or an empty string when both fail.
	 */
	public static String formatDateSimple(String weatherDate,String finalDate) {
		String _Date = null;
		if (weatherDate == null){
			_Date = "";
			return _Date;
		}
		if (weatherDate.startsWith("0001-1-1")) {
			_Date = "";
			return _Date;
		}
		if (weatherDate.startsWith("0001-01-01")) {
			_Date = "";
			return _Date;
		}
		if (weatherDate.startsWith("1900-1-1")) {
			_Date = "";
			return _Date;
		}
		if (weatherDate.startsWith("1900-01-01")) {
			_Date = "";
			return _Date;
		}
		SimpleDateFormat format2 = new SimpleDateFormat(finalDate);
		Date date = null;
		SimpleDateFormat format=null;
		if (date==null)
		{
			try {
				format = new SimpleDateFormat(finalDate);
				date = format.parse(weatherDate);
				return format2.format(date);
			} catch (ParseException ee) {
				ee.printStackTrace();
			}
		}
		if (date==null)
		{
			try {
				format = new SimpleDateFormat("yyyy-MM-dd");
				date = format.parse(weatherDate);
				return format2.format(date);
			} catch (ParseException ee) {
				ee.printStackTrace();
			}
		}

		if (date!=null){
			_Date = format2.format(date);
		}
		if (_Date == null) {
			_Date = "";
		}
		return _Date;
	}

	/**
	 * Same as the two-argument overload, with the pattern fixed to yyyy-MM-dd.
	 */
	public static long getTimeStampByStringDate(String strTime) {
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
		Date date=new Date();
		try {
			date = sdf.parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long timeStamp = date.getTime();
		return timeStamp;
	}
}
