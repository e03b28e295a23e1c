/*
 * Turns yyyy-MM-dd strings into year and month numbers, maps them to labels from string-array
 * resources, and reformats date strings for display. buildRecordItems walks record maps in list
 * order, compares each date with the previous one, and emits one StatusFlags per record marking
 * where a new month or year begins, so a list can draw group headers. Months follow Calendar and
 * count from 0, and the current year and month are read from the system clock on every call.
 */
package com.alvetix.qingtian.util;

import android.content.Context;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.StatusFlags;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * Returns entry month of R.array.month; month is a Calendar month, 0 to 11, so 11 is the last
     * slot.
     */
    public static String getWeekdayName(Context context, int month) {
        return context.getResources().getStringArray(R.array.month)[month];
    }

    /**
     * A requestDate in the current calendar month yields the fixed label; any other month,
     * including the same month of another year, yields its array entry.
     */
    public static String getMonthLabel(Context context, String requestDate) {
        String monthLabel;
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = DateUtils.getYear(requestDate);
        int month = DateUtils.getMonth(requestDate);
        if(calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month) {
        	monthLabel = "本月";
        } else {
        	monthLabel = DateUtils.getWeekdayName(context, month);
        }
        return monthLabel;
    }

    /**
     * Returns null for a null or empty list; type picks the date key, logDate for CoinRecord and
     * submitDate for ExchangeRecord.
     */
    public static ArrayList buildRecordItems(String type, List data) {
        if(data == null || data.size() == 0)
            return null;
        
        ArrayList recordItems = new ArrayList();
        
        String beforeDate = null;
        
        if(type.equals("CoinRecord")) {
            beforeDate = (String)((HashMap)data.get(0)).get("logDate");
        } else if(type.equals("ExchangeRecord")) {
        	beforeDate = (String)((HashMap)data.get(0)).get("submitDate");
        }
        
        int beforeYear = getYear(beforeDate);
        int beforeMonth = getMonth(beforeDate);
        
        StatusFlags statusFlags = new StatusFlags();
        statusFlags.setMsgCount(0);
        statusFlags.setSign(true);
        statusFlags.setFinish(true);
        // For the first record, sign is true only when its year differs from the current year;
        // finish is always true so the first record starts a group.
        statusFlags.setSign(!isSameYear(beforeYear));
        recordItems.add(statusFlags);

        // Trace with Y the current year and dates Y-03-10, Y-03-02, Y-02-20: flags are (sign
        // false, finish true, 0), (false, false, 1), (false, true, 2).
        for(int i = 1; i < data.size(); i++) {
            StatusFlags sf = new StatusFlags();
            String date = null;
            
            if(type.equals("CoinRecord")) {
                date = (String)((HashMap)data.get(i)).get("logDate");
            } else if(type.equals("ExchangeRecord")) {
            	date = (String)((HashMap)data.get(i)).get("submitDate");
            }
            
            int year = getYear(date);
            int month = getMonth(date);
            // Sign marks a year change to a year other than the current one; staying in the same
            // year never sets it.
            if (year != beforeYear) {
                sf.setSign(!isSameYear(year));
            } else {
                sf.setSign(false);
            }

            // The year check also splits equal month numbers in different years, such as month 2
            // of two years.
            if (month != beforeMonth || year != beforeYear) {
                sf.setFinish(true);
            } else {
                sf.setFinish(false);
            }
            // msgCount holds the record's index in data, linking the flag back to its map.
            sf.setMsgCount(i);
            recordItems.add(sf);
            beforeYear = year;
            beforeMonth = month;
        }
        return recordItems;
    }

    /**
     * The ParsePosition overload returns null on a parse error instead of throwing; text after the
     * day is ignored.
     */
    public static Date parseDate(String str) {
        Date date = null;
        ParsePosition position = new ParsePosition(0);  
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");  
        date = dateFormat.parse(str, position);  
        return date;
    }

    public static boolean isSameYear(int year) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        boolean isThisYear = calendar.get(Calendar.YEAR) == year;
        return isThisYear;
    }
    
    /**
     * DateFormat.parse(String) ignores trailing text, so a string with a time after the date still
     * parses.
     */
    public static int getYear(String requestDate) {
    	final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(requestDate);
        } catch (ParseException e) {
			e.printStackTrace();
		}

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }
    
    /**
     * month must be numeric text; "03" gives index 3 of R.array.date_days, and non-numeric text
     * throws NumberFormatException.
     */
    public static String getMonthName(Context context, String month) {
    	int index = Integer.valueOf(month);
        return context.getResources().getStringArray(R.array.date_days)[index];
    }
    
    public static int getMonth(String requestDate) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(requestDate);
        } catch (ParseException e) {
			e.printStackTrace();
		}

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH);
    }
    
    /**
     * Reformats yyyy-MM-dd into the year-month-day Chinese pattern with zero-padded month and day;
     * null, empty or unparsable input returns "".
     */
    public static String formatChineseDate(String datetime) {
    	String formatstring = "";
    	if (datetime != null && !datetime.equals(""))
        {
            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);   
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日",Locale.ENGLISH);   
                Calendar calendar = Calendar.getInstance();   
                Date d = sdf.parse(datetime);   
                calendar.setTime(d);   
                formatstring = format.format(calendar.getTime());
            }
            catch (ParseException e)
            {
            	
            }
        }
        else {
        	formatstring = "";
        }
        return formatstring;
    }
    
    /**
     * Input must carry a time part, yyyy-MM-dd HH:mm:ss; a date-only string fails to parse and
     * yields "", otherwise the output is yyyy.MM.dd.
     */
    public static String formatDotDate(String datetime) {
    	String formatstring = "";
    	if (datetime != null && !datetime.equals(""))
        {
            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);   
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd",Locale.ENGLISH);   
                Calendar calendar = Calendar.getInstance();   
                Date d = sdf.parse(datetime);   
                calendar.setTime(d);   
                formatstring = format.format(calendar.getTime());
            }
            catch (ParseException e)
            {
            	
            }
        }
        else {
        	formatstring = "";
        }
        return formatstring;
    }

}
