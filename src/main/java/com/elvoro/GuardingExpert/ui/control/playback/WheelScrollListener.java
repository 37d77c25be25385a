/*
 * Runs when a date-time wheel stops. It recomputes the leap-year flag, pulls the day wheel back
 * where the chosen day lies past the month's end, and copies the stopped wheel into the picker's
 * selected fields. All five values then go to TimeFormatter, and the activity updates its time
 * range. Month items are 0-based (1 is February), while selectedDay is stored 1-based as the day
 * item plus one. The touched flag set in onScrollStart is cleared last.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.ui.component.wheel.OnWheelScrollListener;
import com.elvoro.GuardingExpert.ui.component.wheel.WheelView;
import com.elvoro.GuardingExpert.ui.control.helper.TimeFormatter;

final class WheelScrollListener implements OnWheelScrollListener {
    final DateTimePicker controller;

    WheelScrollListener(DateTimePicker controller) {
        this.controller = controller;
    }

    @Override
    public final void onScrollStart() {
        // While touched is set, WheelValueListener carries wraps from one wheel into the next;
        // onScrollStop clears it at its end.
        controller.touched = true;
    }

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel
     *            the wheel view whose state has changed
     */
    @Override
    public final void onScrollStop(WheelView wheel) {
        // Recomputed on every stop from the year now under the wheel, before any branch reads it.
        controller.leapYear = DateTimePicker.isLeapYear(controller.years.get(controller.yearPicker.getCurrentItem()));
            if (wheel.equals(controller.yearPicker)) {
                // February 29 (month item 1, day item 28) in a year that is not leap moves to item
                // 27, the 28th.
                if (1 == controller.monthPicker.getCurrentItem()
                        && 28 == controller.dayPicker.getCurrentItem()
                        && !controller.leapYear) {
                    controller.dayPicker.setCurrentItem(27, true);
                    controller.selectedDay = controller.dayPicker.getCurrentItem() - 1 + 1;
                }
                // The wheel item is an index into the years list, so the year itself is looked up
                // there.
                controller.selectedYear = controller.years.get(controller.yearPicker.getCurrentItem());
            } else if (wheel.equals(controller.monthPicker)) {
                // Month items are 0-based: 1 is February, and 3, 5, 8 and 10 are April, June,
                // September and November, the 30-day months.
                switch (controller.monthPicker.getCurrentItem()) {
                case 1:
                    if (30 == controller.dayPicker.getCurrentItem()) {
                        if (controller.leapYear) {
                            controller.dayPicker.setCurrentItem(28, true);
                            controller.selectedDay = controller.dayPicker.getCurrentItem() - 2 + 1;
                        } else {
                            controller.dayPicker.setCurrentItem(27, true);
                            // If the wheel still reports item 30 just after the animated move,
                            // this gives 30 - 3 + 1 = 28. The other offsets in this method work
                            // the same way, for example 29 - 2 + 1 = 28 and 30 - 2 + 1 = 29.
                            controller.selectedDay = controller.dayPicker.getCurrentItem() - 3 + 1;
                        }
                    } else if (29 == controller.dayPicker.getCurrentItem()) {
                        if (controller.leapYear) {
                            controller.dayPicker.setCurrentItem(28, true);
                            controller.selectedDay = controller.dayPicker.getCurrentItem() - 1 + 1;
                        } else {
                            controller.dayPicker.setCurrentItem(27, true);
                            controller.selectedDay = controller.dayPicker.getCurrentItem() - 2 + 1;
                        }
                    } else if (28 == controller.dayPicker.getCurrentItem()) {
                        if (controller.leapYear) {
                            // In a leap year February 29 is valid, so the wheel stays put and
                            // selectedDay is 28 + 1 = 29.
                            controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                        } else {
                            controller.dayPicker.setCurrentItem(27, true);
                            controller.selectedDay = controller.dayPicker.getCurrentItem() - 1 + 1;
                        }
                    }
                    break;
                case 3:
                case 5:
                case 8:
                case 10:
                    if (30 == controller.dayPicker.getCurrentItem()) {
                        // Day 31 in a 30-day month is pulled back to item 29, the 30th.
                        controller.dayPicker.setCurrentItem(29, true);
                        controller.selectedDay = controller.dayPicker.getCurrentItem() - 1 + 1;
                    }
                    break;

                default:
                    break;
                }
                // selectedMonth keeps the 0-based item, unlike selectedDay.
                controller.selectedMonth = controller.monthPicker.getCurrentItem();
            } else if (wheel.equals(controller.dayPicker)) {
                // The day branch applies the same limits as the month branch, checked against the
                // month now on the month wheel.
                if (30 == controller.dayPicker.getCurrentItem()) {
                    if (1 == controller.monthPicker.getCurrentItem()) {
                        if (controller.leapYear) {
                            controller.dayPicker.setCurrentItem(28, true);
                            controller.selectedDay = controller.dayPicker.getCurrentItem() - 2 + 1;
                        } else {
                            controller.dayPicker.setCurrentItem(27, true);
                            controller.selectedDay = controller.dayPicker.getCurrentItem() - 3 + 1;
                        }
                    } else {
                        if (3 == controller.monthPicker.getCurrentItem()
                                || 5 == controller.monthPicker.getCurrentItem()
                                || 8 == controller.monthPicker.getCurrentItem()
                                || 10 == controller.monthPicker.getCurrentItem()) {
                            controller.dayPicker.setCurrentItem(29, true);
                            controller.selectedDay = controller.dayPicker.getCurrentItem() - 1 + 1;
                        } else {
                            // A 31-day month keeps item 30, so selectedDay becomes 31.
                            controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                        }
                    }
                } else if (29 == controller.dayPicker.getCurrentItem()) {
                    if (1 == controller.monthPicker.getCurrentItem()) {
                        if (controller.leapYear) {
                            controller.dayPicker.setCurrentItem(28, true);
                            controller.selectedDay = controller.dayPicker.getCurrentItem() - 1 + 1;
                        } else {
                            controller.dayPicker.setCurrentItem(27, true);
                            controller.selectedDay = controller.dayPicker.getCurrentItem() - 2 + 1;
                        }
                    } else {
                        controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                    }
                } else if (28 == controller.dayPicker.getCurrentItem()) {
                    if (1 == controller.monthPicker.getCurrentItem()) {
                        if (controller.leapYear) {
                            controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                        } else {
                            controller.dayPicker.setCurrentItem(27, true);
                            controller.selectedDay = controller.dayPicker.getCurrentItem() - 1 + 1;
                        }
                    } else {
                        controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                    }
                } else {
                    // Items 0 to 27 (days 1 to 28) are valid in every month and are taken as they
                    // are.
                    controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                }

            } else if (wheel.equals(controller.hourPicker)) {
                // Hour and minute items are stored unchanged; WheelValueListener treats 23 and 59
                // as their last items.
                controller.selectedHour = controller.hourPicker.getCurrentItem();
            } else if (wheel.equals(controller.minutePicker)) {
                controller.selectedMinute = controller.minutePicker.getCurrentItem();
            }

        // The order is year, 0-based month, 1-based day, hour and minute; recordMode decides which
        // formatter receives the array.
        int[] param = new int[5];
        param[0] = controller.selectedYear;
        param[1] = controller.selectedMonth;
        param[2] = controller.selectedDay;
        param[3] = controller.selectedHour;
        param[4] = controller.selectedMinute;

        if (controller.recordMode) {
            TimeFormatter.formatRecordTime(param);
        } else {
            TimeFormatter.formatPlaybackTime(param);
        }
            // The time range is refreshed before touched is cleared, so WheelValueListener ignores
            // any later moves until the next scroll starts.
            controller.activity.updateTimeRange();
            controller.touched = false;
    }
}
