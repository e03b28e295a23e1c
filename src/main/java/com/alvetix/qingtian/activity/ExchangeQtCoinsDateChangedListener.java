/*
 * Stops ExchangeQtCoinsActivity's date picker from landing on a future moment. On each change it
 * builds the chosen moment from the picker date plus the hour and minute in timeEdit. It records
 * in activity.enabled whether the chosen day is today, and re-initialises the picker when the
 * moment lies after now. ExchangeQtCoinsTimeChangedListener reads that flag to decide whether to
 * check the time.
 */
package com.alvetix.qingtian.activity;

import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

class ExchangeQtCoinsDateChangedListener implements DatePicker.OnDateChangedListener {

    private final DatePicker datePicker;
    final ExchangeQtCoinsActivity activity;

    ExchangeQtCoinsDateChangedListener(ExchangeQtCoinsActivity activity, DatePicker datePicker){
        this.activity = activity;
        this.datePicker = datePicker;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());

        Calendar choosedCalendar = Calendar.getInstance();
        choosedCalendar.setTime(nowCalendar.getTime());
        choosedCalendar.set(view.getYear(), view.getMonth(), view.getDayOfMonth());

        // timeEdit holds "HH:mm" as written by ExchangeQtCoinsTimeConfirmListener; other non-empty
        // text makes the split or parseInt throw. With no time set, the chosen moment keeps the
        // current clock time.
        String choosedTime = activity.timeEdit.getText().toString().trim();
        if(!TextUtils.isEmpty(choosedTime)){
            String[] splitTime = choosedTime.split(":");
            int rawHour = Integer.parseInt(splitTime[0]);
            int rawMinute = Integer.parseInt(splitTime[1]);

            choosedCalendar.set(view.getYear(), view.getMonth(), view.getDayOfMonth(),rawHour,rawMinute);
        }

        // enabled is true only when the picked year, month and day all equal today's.
        if (nowCalendar.get(Calendar.YEAR) == year && nowCalendar.get(Calendar.MONTH) == monthOfYear
                && nowCalendar.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
            activity.enabled = true;
        } else {
            activity.enabled = false;
        }

        // init resets the date and registers this listener again, so later changes are still
        // checked. When enabled it moves to the day before today's day of month, otherwise to
        // today; a toast explains why.
        if(choosedCalendar.after(nowCalendar)){
            if(activity.enabled){
                datePicker.init(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH),
                        nowCalendar.get(Calendar.DAY_OF_MONTH) - 1, this);
            }else{
                datePicker.init(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH),
                        nowCalendar.get(Calendar.DAY_OF_MONTH), this);
            }

            Toast.makeText(activity, "不可选择未来日期", Toast.LENGTH_SHORT).show();
        }
    }
}
