/*
 * Year, month and day picker built from three wheels. The constructors compute the wheel lists and
 * positions for today. onFinishInflate finds the wheels, loads them and attaches listeners.
 * setCurrentDate recomputes everything from a yyyy-MM-dd string and reloads. updateDays rebuilds
 * only the day wheel for a year and a 1-based month.
 */
package com.telrivia.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 产品说明：日期选择器，三个滚轮依次为，年、月、日
 * 
 * 
 */
public class DatePicker extends LinearLayout {
	private final String tag = getClass().getSimpleName();

	private ArrayList<String> years = new ArrayList();
	private ArrayList<String> months = new ArrayList();
	private ArrayList<String> days = new ArrayList();
	ScrollerNumberPicker yearPicker;
	private ScrollerNumberPicker monthPicker;
	private ScrollerNumberPicker dayPicker;
	/**
	 * Zero-based wheel positions: the year position indexes the years list, the month position is
	 * 0 to 11, and the day position is the day of the month minus one.
	 */
	int yearIndex = 0;
	int monthIndex = 0;
	int dayIndex = 0;
	DateSelectListener selectingListener;

	@SuppressLint("HandlerLeak")
	Handler handler = new DateHandler(this);
	String currentDate;

	public DatePicker(Context context) {
		super(context);
		// The wheels do not exist yet, so only the lists and positions are computed here.
		initCalendar();

	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCalendar();

	}

	private void initCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		applyCalendar(calendar);

	}

	final void updateDays(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Day is set to 1 first so the month cannot roll over. Keeping the 31st while moving to
		// February would resolve to March and report March's length.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		// A leap-year February gives 29 entries, and other Februaries give 28.
		int maxDate = cal.getActualMaximum(Calendar.DATE);
		days.clear();
		for (int i = 1; i <= maxDate; i++) {
			DecimalFormat format = new DecimalFormat("00");
			String sDay = format.format(i);
			days.add(sDay + "日");
		}

		dayPicker.setData(days);
		// Clamps the kept day when the new month is shorter. Position 30 (the 31st) moving to a
		// 30-day month becomes 29, the 30th.
		if (dayIndex >= days.size()) {
			dayIndex = days.size() - 1;
		}
		dayPicker.setDefault(dayIndex);

	}

	private void applyCalendar(Calendar calendar) {
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTime(new Date());

		// 取系统想年      
		years.clear();
		int yearBrith = calendar.get(Calendar.YEAR);
		int yearCurrent = nowCal.get(Calendar.YEAR);
		// The list runs from 100 years back to 50 ahead, 151 entries, with the current year at
		// position 100. A date 30 years back gives 70, and a year more than 100 back gives a
		// negative position.
		yearIndex = 100 - (yearCurrent - yearBrith);
		for (int i = yearCurrent - 100; i <= yearCurrent + 50; i++) {
			years.add(i + "年");
		}

		months.clear();
		// Calendar.MONTH is already 0-based, matching the 01 to 12 list.
		monthIndex = calendar.get(Calendar.MONTH);
		for (int i = 1; i <= 12; i++) {
			DecimalFormat format = new DecimalFormat("00");
			String sMonth = format.format(i);
			months.add(sMonth + "月");
		}

		days.clear();
		dayIndex = calendar.get(Calendar.DAY_OF_MONTH) - 1;
		int maxDate = calendar.getActualMaximum(Calendar.DATE);

		for (int i = 1; i <= maxDate; i++) {
			DecimalFormat format = new DecimalFormat("00");
			String sDay = format.format(i);
			days.add(sDay + "日");
		}

	}

	/**
	 * Needs onFinishInflate to have found the wheels; before inflation they are null.
	 */
	private void refreshPickers() {
		yearPicker.setData(years);
		yearPicker.setDefault(yearIndex);

		monthPicker.setData(months);
		monthPicker.setDefault(monthIndex);

		dayPicker.setData(days);
		dayPicker.setDefault(dayIndex);
	}

	public String getDay() {
		// Only the suffix is stripped, so "05日" becomes "05" and keeps its zero padding.
		return dayPicker.getSelectedText().replaceAll("日", "");
	}

	public String getMonth() {
		return monthPicker.getSelectedText().replaceAll("月", "");
	}

	public String getSelectedResult() {
		// Month and day keep their leading zeros, matching the yyyy-MM-dd form that setCurrentDate
		// parses.
		return getYear() + "-" + getMonth() + "-" + getDay();
	}

	public String getYear() {
		return yearPicker.getSelectedText().replaceAll("年", "");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(
				com.alvetix.qingtian.R.layout.comment_date_select_layout, this);
		yearPicker = (ScrollerNumberPicker) findViewById(com.alvetix.qingtian.R.id.date_select_year);
		monthPicker = (ScrollerNumberPicker) findViewById(com.alvetix.qingtian.R.id.date_select_month);
		dayPicker = (ScrollerNumberPicker) findViewById(com.alvetix.qingtian.R.id.date_select_day);

		refreshPickers();

		yearPicker.setOnSelectListener(new YearSelectListener(this));
		monthPicker.setOnSelectListener(new MonthSelectListener(this));
		dayPicker.setOnSelectListener(new DaySelectListener(this));

	}

	public void setCurrentDate(String date) {
		// A null or empty string leaves the picker unchanged.
		if (TextUtils.isEmpty(date)) {
			return;
		}
		Date tempDate;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		try {
			tempDate = format.parse(date);
		} catch (ParseException e) {
			// An unparseable string falls back to today's date.
			tempDate = new Date();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(tempDate);
		applyCalendar(calendar);
		refreshPickers();
	}

	public void setOnSelectingListener(DateSelectListener listener) {
		selectingListener = listener;

	}

}
