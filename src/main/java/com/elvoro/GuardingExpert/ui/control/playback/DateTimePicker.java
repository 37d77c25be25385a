/*
 * Drives five wheel views (year, month, day, hour, minute) found in the hosting playback
 * activity's layout. The constructor looks up the wheels and fills them through populateWheels. It
 * then attaches one touch listener to the picker layout, plus one scroll listener and one value
 * listener that all five wheels share. setRecordMode later loads a preset date and time from
 * TimeFormatter into the selected* fields and turns each wheel to match, which relies on the
 * wheels already holding their items.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import android.widget.LinearLayout;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.component.wheel.WheelAdapter;
import com.elvoro.GuardingExpert.ui.component.wheel.WheelView;
import com.elvoro.GuardingExpert.ui.control.helper.TimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DateTimePicker {
   /**
    * Fields are package-private, so other classes in this package can read and change the picker
    * state and the wheels directly.
    */
   PlaybackChannelListActivity activity;
   WheelView yearPicker;
   WheelView monthPicker;
   WheelView dayPicker;
   WheelView hourPicker;
   WheelView minutePicker;
   LinearLayout pickerLayout;
   List<Integer> years;
   boolean leapYear;
   /**
    * The selected* values are filled by setRecordMode. selectedMonth is zero-based (1..12 from
    * TimeFormatter becomes 0..11), while selectedDay stays one-based.
    */
   int selectedYear = 0;
   int selectedMonth = 0;
   int selectedDay = 0;
   int selectedHour = 0;
   int selectedMinute = 0;
   boolean recordMode = false;
   boolean touched = false;

   public DateTimePicker(PlaybackChannelListActivity activity) {
      this.activity = activity;
      this.pickerLayout = (LinearLayout)this.activity.findViewById(R.id.date_time_picker_layout);
      this.yearPicker = (WheelView)this.activity.findViewById(R.id.year_picker_view);
      this.monthPicker = (WheelView)this.activity.findViewById(R.id.month_picker_view);
      this.dayPicker = (WheelView)this.activity.findViewById(R.id.day_picker_view);
      this.hourPicker = (WheelView)this.activity.findViewById(R.id.hour_picker_view);
      this.minutePicker = (WheelView)this.activity.findViewById(R.id.minute_picker_view);
      // The wheels are filled before any of the listeners below is added.
      this.populateWheels();
      this.pickerLayout.setOnTouchListener(new PickerTouchListener(this));
      // A single scroll listener instance and a single value listener instance are each shared by
      // all five wheels.
      WheelScrollListener scrollListener = new WheelScrollListener(this);
      this.yearPicker.addScrollingListener(scrollListener);
      this.monthPicker.addScrollingListener(scrollListener);
      this.dayPicker.addScrollingListener(scrollListener);
      this.hourPicker.addScrollingListener(scrollListener);
      this.minutePicker.addScrollingListener(scrollListener);
      WheelValueListener valueListener = new WheelValueListener(this);
      this.yearPicker.addChangingListener(valueListener);
      this.monthPicker.addChangingListener(valueListener);
      this.dayPicker.addChangingListener(valueListener);
      this.hourPicker.addChangingListener(valueListener);
      this.minutePicker.addChangingListener(valueListener);
   }

   private void populateWheels() {
      Calendar calendar = Calendar.getInstance();
      // Field 1 is Calendar.YEAR, so this is the current year from the default calendar.
      int currentYear = calendar.get(1);
      boolean leap = isLeapYear(currentYear);
      this.leapYear = leap;
      // 100 years: 49 before the current year and 50 after it
      int firstYear = currentYear + -49;
      // lastYear is inclusive, so the loop below adds 100 entries with the current year at index
      // 49.
      int lastYear = firstYear + 99;
      ArrayList<Integer> yearList = new ArrayList<>();
      this.years = yearList;

      for(int year = firstYear; year < lastYear + 1; ++year) {
         List<Integer> list = this.years;
         Integer value = Integer.valueOf(year);
         list.add(value);
      }

      List<Integer> yearItems = this.years;
      WheelAdapter yearAdapter = new WheelAdapter(yearItems);
      this.yearPicker.setAdapter(yearAdapter);
      // The month wheel starts at 1 and is zero-padded to two digits by %02d, so a month's item
      // index is the month minus one. Being cyclic, it wraps from 12 back to 1.
      WheelAdapter monthAdapter = new WheelAdapter(1, 12, "%02d");
      this.monthPicker.setAdapter(monthAdapter);
      this.monthPicker.setCyclic(true);
      // The day wheel offers 1 to 31 whatever month or year is selected, and its item index is the
      // day minus one.
      WheelAdapter dayAdapter = new WheelAdapter(1, 31, "%02d");
      this.dayPicker.setAdapter(dayAdapter);
      this.dayPicker.setCyclic(true);
      // The hour and minute wheels start at 0, so their item index equals the value itself.
      WheelAdapter hourAdapter = new WheelAdapter(0, 23, "%02d");
      this.hourPicker.setAdapter(hourAdapter);
      this.hourPicker.setCyclic(true);
      WheelAdapter minuteAdapter = new WheelAdapter(0, 59, "%02d");
      this.minutePicker.setAdapter(minuteAdapter);
      this.minutePicker.setCyclic(true);
   }

   /**
    * Gregorian rule: a year is leap when divisible by 400, or by 4 but not by 100. For example,
    * 400 and 8 are leap years and 100 is not.
    */
   static boolean isLeapYear(int year) {
      boolean leap;
      if(year % 400 != 0 && (year % 4 != 0 || year % 100 == 0)) {
         leap = false;
      } else {
         leap = true;
      }

      return leap;
   }

   /**
    * Takes row 0 of TimeFormatter.getPickerTimes() in record mode and row 1 otherwise. Each row
    * holds year, one-based month, day, hour and minute in that order, and the wheels are turned to
    * those values.
    */
   public final void setRecordMode(boolean recordMode) {
      this.recordMode = recordMode;
      int[] fields;
      if(this.recordMode) {
         fields = TimeFormatter.getPickerTimes()[0];
      } else {
         fields = TimeFormatter.getPickerTimes()[1];
      }

      int year = fields[0];
      this.selectedYear = year;
      // Stored zero-based to match the month wheel's index, so month 3 gives selectedMonth 2.
      int month = fields[1] - 1;
      this.selectedMonth = month;
      int day = fields[2];
      this.selectedDay = day;
      int hour = fields[3];
      this.selectedHour = hour;
      int minute = fields[4];
      this.selectedMinute = minute;
      int index = 0;

      // Scans the 100 year entries for the selected year. If the year is outside the list, the
      // year wheel keeps its current item.
      while(index < 100) {
         int itemYear = this.years.get(index).intValue();
         int wantedYear = this.selectedYear;
         if(itemYear == wantedYear) {
            this.yearPicker.setCurrentItem(index);
            break;
         }

         ++index;
      }

      WheelView monthWheel = this.monthPicker;
      int monthItem = this.selectedMonth;
      monthWheel.setCurrentItem(monthItem);
      WheelView dayWheel = this.dayPicker;
      // Day 15 gives item 14 because the day wheel starts at 1.
      int dayItem = this.selectedDay - 1;
      dayWheel.setCurrentItem(dayItem);
      WheelView hourWheel = this.hourPicker;
      int hourItem = this.selectedHour;
      hourWheel.setCurrentItem(hourItem);
      WheelView minuteWheel = this.minutePicker;
      int minuteItem = this.selectedMinute;
      minuteWheel.setCurrentItem(minuteItem);
   }

   public final void setPickerVisibility(int visibility) {
      this.pickerLayout.setVisibility(visibility);
   }
}
