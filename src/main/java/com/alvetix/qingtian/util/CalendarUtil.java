package com.alvetix.qingtian.util;

import java.util.Calendar;

public class CalendarUtil {

	private int firstWeekday = 0;

	private int days = 0;

	/**
	 * 
	 * @param year
	 *            年份
	 * @param month
	 *            1~12 , 以1为首月。
	 * @return 返回所指定月份的1号在0~6(周日到周六)的哪一天,以0为首。
	 */
	public int getFirstWeekday(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence month - 1.
		cal.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6.
		firstWeekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return firstWeekday;
	}

	/**
	 * 
	 * @param isLeapYear
	 *            true - 闰年， false- 平年
	 * @param month
	 *            1~12, 以1为首月
	 * @return 当月天数
	 */
	public int getDaysInMonth(boolean isLeapYear, int month) {
		// A month outside 1 to 12 returns the previous result, or 0 on a fresh instance.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 2:
			if (isLeapYear) {
				days = 29;
			} else {
				days = 28;
			}
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		}
		return days;
	}

	/**
	 * 
	 * @param year
	 * @return true- 闰年
	 */
	public boolean isLeapYear(int year) {
		// Gregorian rule: 2000 and 2024 are leap years, 1900 is not.
		if ((year % 100 == 0 && year % 400 == 0)
				|| (year % 100 != 0 && year % 4 == 0)) {
			return true;
		}
		return false;
	}

}
