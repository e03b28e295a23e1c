/*
 * Prevents choosing a future time of day in ExchangeQtCoinsActivity's time picker. A date must be
 * chosen first, and the check only runs when activity.enabled is true.
 * ExchangeQtCoinsDateChangedListener sets that flag when the picked day is today. For any other
 * day, every hour and minute is accepted.
 */
package com.alvetix.qingtian.activity;

import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

class ExchangeQtCoinsTimeChangedListener implements TimePicker.OnTimeChangedListener {

    private final TimePicker timePicker;
    private boolean firstChange;
    final ExchangeQtCoinsActivity activity;

    ExchangeQtCoinsTimeChangedListener(ExchangeQtCoinsActivity activity,
                                       TimePicker timePicker){
        this.activity = activity;
        this.timePicker = timePicker;
        this.firstChange = true;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Without a date there is nothing to compare against. The change is only answered with a
        // toast, and the picker keeps its new value.
        String choosedDate = activity.dateEdit.getText().toString();
        if(choosedDate == null || choosedDate.equals("")){
            Toast.makeText(activity, "请先选择日期!", Toast.LENGTH_SHORT).show();
            return;
        }
        if(activity.enabled){

            Date date = new Date();
            Calendar choosedCalendar = Calendar.getInstance();
            choosedCalendar.setTime(date);
            // The calendar keeps today's date and the current seconds and milliseconds. Picking
            // the current minute is therefore not counted as future, but one minute later is.
            choosedCalendar.set(Calendar.HOUR_OF_DAY, view.getCurrentHour());
            choosedCalendar.set(Calendar.MINUTE, view.getCurrentMinute());

            if (choosedCalendar.getTimeInMillis() > System.currentTimeMillis()) {
                Toast.makeText(activity, "不可选择未来时间", Toast.LENGTH_SHORT).show();
                Date nowDate = new Date();
                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.setTime(nowDate);
                // The picker is moved back to the current hour and minute after the toast.
                timePicker.setCurrentHour(nowCalendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(nowCalendar.get(Calendar.MINUTE));
            }
        }

    }
}
