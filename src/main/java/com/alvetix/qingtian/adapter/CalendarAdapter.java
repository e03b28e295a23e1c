/*
 * Lays out one month as a grid of cells. The first seven cells are weekday names, then come blank
 * cells up to the month's first weekday, then the day numbers. setRecords appends dated records,
 * takes the year and month from the first record held, and calls updateMonth. updateMonth sets the
 * day count, leading offset and total cell count that getCount and dayLabel read. bindView labels
 * each cell and, when a record falls on that day, shows icons chosen by the record's flags. Until
 * updateMonth runs, the cell count is 0 and the grid is empty.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.util.CalendarUtil;
import com.alvetix.qingtian.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalendarAdapter extends BaseListAdapter {

	/**
	 * Weekday labels, Sunday first. Their count, 7, also serves as the row width in every grid
	 * computation here.
	 */
	private String[] weekdays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private int year;
	private int month;
	private int daysInMonth = 0;
	/**
	 * Number of blank cells between the weekday row and day 1, as returned by
	 * CalendarUtil.getFirstWeekday.
	 */
	private int firstOffset = 0;
	private int cellCount = 0;
	/**
	 * Text colours of the first day cell bound, restored on each later bind.
	 */
	private ColorStateList defaultDayColors;

	public CalendarAdapter(Context context) {
		super(context);
	}

	private String dayLabel(int position) {

		String cn_day = "";

		if (position < weekdays.length) {
			cn_day = "";
		} else {
			// Cells after the weekday row count from 1 once the offset is passed. With firstOffset
			// 3, position 10 gives day 1 and position 9 gives 0, which is shown blank, as is any
			// day past daysInMonth.
			int day = position - weekdays.length - firstOffset + 1;
			cn_day = (day <= daysInMonth && day > 0) ? day + "" : "";
		}
		return cn_day;

	}

	private HashMap findSignRecord(int position) {

		String day = dayLabel(position);

		HashMap record = null;

		// The label is never empty here, since bindView returns before calling this for blank
		// cells.
		int signDay = Integer.valueOf(day);
		Calendar signTime = Calendar.getInstance();
		// month is zero-based here, as Calendar.set expects.
		signTime.set(this.year,month, signDay);

		// The match compares only year, month and date. The first matching record wins, and the
		// result is null if none matches.
		for (int i = 0; i < items.size(); i++) {

			HashMap entry = (HashMap) items.get(i);
			String signThisMonDate = (String) entry.get("signThisMonDate");

			Date date = DateUtils.parseDate(signThisMonDate);

			Calendar dateCal = Calendar.getInstance();
			dateCal.setTime(date);

			if (dateCal.get(Calendar.YEAR) == signTime.get(Calendar.YEAR)
					&& dateCal.get(Calendar.MONTH) == signTime
							.get(Calendar.MONTH)
					&& dateCal.get(Calendar.DATE) == signTime
							.get(Calendar.DATE)) {
				record = entry;
				break;
			}
		}

		return record;

	}

	@Override
	public int getHttpClient() {
		// Returns the layout resource id for one grid cell.
		return R.layout.calendar_grid_item;
	}


	/**
	 * month is zero-based, so CalendarUtil receives month + 1.
	 */
	public void updateMonth(int year, int month) {
		CalendarUtil calendarUtil = new CalendarUtil();
		boolean leapYear = calendarUtil.isLeapYear(year);
		int daysInMonth = calendarUtil.getDaysInMonth(leapYear, month + 1);
		this.daysInMonth = daysInMonth;
		this.firstOffset = calendarUtil.getFirstWeekday(year, month + 1);
		// Rounds the cell total up to whole rows of seven. With firstOffset 3 and 30 days, 3 + 30
		// + 7 = 40 leaves 5, so the count becomes 7 × (40 / 7 + 1) = 42. With 0 and 28, the total
		// 35 is already whole.
		if ((firstOffset + daysInMonth + weekdays.length) % weekdays.length != 0) {
			this.cellCount = weekdays.length * ((firstOffset + daysInMonth + weekdays.length) / weekdays.length + 1);
		} else {
			this.cellCount = firstOffset + daysInMonth + weekdays.length;
		}
	

	}

	@Override
	public void bindView(int position, BaseViewHolder holder, ViewGroup parent) {

		TextView day = (TextView) holder.findViewById(R.id.calendar_day);
		ImageView cImg = (ImageView) holder
				.findViewById(R.id.calendar_icon_continue);
		ImageView pImg = (ImageView) holder
				.findViewById(R.id.calendar_icon_point);

		// A recycled cell may still carry a signed day's icons and colour.
		if (defaultDayColors == null) {
			defaultDayColors = day.getTextColors();
		} else {
			day.setTextColor(defaultDayColors);
		}
		// Both icons start hidden so that only this cell's record can show them.
		cImg.setVisibility(View.GONE);
		pImg.setVisibility(View.GONE);

		if (position < weekdays.length) {

			day.setText(weekdays[position]);
		} else {

			String label = dayLabel(position);
			day.setText(label);
			// Blank cells get no record lookup.
			if(label == null || label.equals("")){
				return;
			}
			HashMap record = findSignRecord(position);
			if (record != null) {
				cImg.setVisibility(View.VISIBLE);

				// 是否为连续签到
				String isContinSign = null;
				if (record.containsKey("isContinSign")) {
					isContinSign = (String) record.get("isContinSign");
				}
				// The values "1" and "0" pick the two icons.
				if (isContinSign != null && isContinSign.equals("1")) {
					cImg.setImageResource(R.drawable.continue_true);
				} else if (isContinSign != null && isContinSign.equals("0")) {
					cImg.setImageResource(R.drawable.continue_false);
				}
				// 是否为获取积分
				String isGetPoints = null;
				if (record.containsKey("isGetPoints")) {
					isGetPoints = (String) record.get("isGetPoints");
				}
				// A "1" shows the points icon and recolours the day text. The next bind undoes the
				// colour through defaultDayColors.
				if (isGetPoints != null && isGetPoints.equals("1")) {
					pImg.setVisibility(View.VISIBLE);
					day.setTextColor(Color.parseColor("#F8A516"));
				} else if (isGetPoints != null && isGetPoints.equals("0")) {
					pImg.setVisibility(View.GONE);
				}
			}
		}

	}

	public void setRecords(ArrayList list) {
		
		// Null or empty input changes nothing.
		if (list == null || list.size() == 0)
			return;

		// Records are appended, not replaced, so the year and month below come from items.get(0),
		// the first record held, which is not necessarily from this list.
		items.addAll(list);

		HashMap firstItem = (HashMap) items.get(0);
		// Without a date in that record, the month is not computed and no refresh is requested.
		if (firstItem.containsKey("signThisMonDate")) {
			String signThisMonDate = (String) firstItem.get("signThisMonDate");
			this.year = DateUtils.getYear(signThisMonDate);
			this.month = DateUtils.getMonth(signThisMonDate);
			
			updateMonth(this.year, this.month);
			
			this.notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		return cellCount;
	}

	@Override
	public Object getItem(int position) {
		// Items are the cell positions themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
