/*
 * Carries a wrap of one wheel into the next larger unit, like an odometer, while touched is set
 * during a user scroll. Minutes 59 to 0 step the hour, hours 23 to 0 step the day, and days
 * wrapping from a month's end to 1 step the month. December to January steps the year. Each
 * reverse wrap steps back, and each moved wheel's value is copied into the matching selected
 * field. When touched is false the listener does nothing.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.ui.component.wheel.OnWheelChangedListener;
import com.elvoro.GuardingExpert.ui.component.wheel.WheelView;

import java.util.Arrays;

final class WheelValueListener implements OnWheelChangedListener {
    final DateTimePicker controller;

    WheelValueListener(DateTimePicker controller) {
        this.controller = controller;
    }

    /**
     * wheel view selected listener
     * 
     * @param wheel
     *            the wheel view whose value has changed
     * @param oldValue
     *            old value
     * @param newValue
     *            new value
     */
    @Override
    public final void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        // The leap-year flag is refreshed before the hour branch uses it for February.
        if (controller.touched) {
            controller.leapYear = DateTimePicker.isLeapYear(controller.years.get(controller.yearPicker.getCurrentItem()));
                // A year change has no larger unit to carry into.
                if (wheel.equals(controller.yearPicker)) {
                } else if (wheel.equals(controller.monthPicker)) {
                    // Month values are shifted to 1-based, so 12 is December and 1 is January.
                    oldValue = oldValue + 1;
                    newValue = newValue + 1;
                    if (oldValue == 12 && newValue == 1) {
                        // December to January moves the year wheel one item forward, and January
                        // to December one item back; the year is then read from the years list.
                        controller.yearPicker.setCurrentItem(controller.yearPicker.getCurrentItem() + 1);
                        controller.selectedYear = controller.years.get(controller.yearPicker.getCurrentItem());
                    } else if (oldValue == 1 && newValue == 12) {
                        controller.yearPicker.setCurrentItem(controller.yearPicker.getCurrentItem() - 1);
                        controller.selectedYear = controller.years.get(controller.yearPicker.getCurrentItem());
                    }
                } else if (wheel.equals(controller.dayPicker)) {
                    oldValue = oldValue + 1;
                    newValue = newValue + 1;
                    // Day values are 1-based here. Any possible last day, 28 to 31, wrapping to 1
                    // moves the month forward, and 1 wrapping to 28 through 31 moves it back.
                    if ((oldValue == 28 || oldValue == 29 || oldValue == 30 || oldValue == 31)
                            && newValue == 1) {
                        controller.monthPicker.setCurrentItem(controller.monthPicker.getCurrentItem() + 1);
                        controller.selectedMonth = controller.monthPicker.getCurrentItem();
                    } else if (oldValue == 1
                            && (newValue == 28 || newValue == 29 || newValue == 30 || newValue == 31)) {
                        controller.monthPicker.setCurrentItem(controller.monthPicker.getCurrentItem() - 1);
                        controller.selectedMonth = controller.monthPicker.getCurrentItem();
                    }
                } else if (wheel.equals(controller.hourPicker)) {
                    // Hour 23 to 0 moves the day wheel to the next calendar day. The number of
                    // items moved depends on the month, because the wheel wraps to the 1st after
                    // item 30.
                    if (oldValue == 23 && newValue == 0) {

                        if (2 == (controller.monthPicker.getCurrentItem() + 1)
                                && 28 == (controller.dayPicker.getCurrentItem() + 1)) {
                            if (controller.leapYear) {
                                // In a leap year February 28 is followed by the 29th, one item on.
                                controller.dayPicker.setCurrentItem(controller.dayPicker.getCurrentItem() + 1);
                                controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                            } else {
                                // Otherwise four items on from item 27 pass 29, 30 and 31 and wrap
                                // to the 1st.
                                controller.dayPicker.setCurrentItem(controller.dayPicker.getCurrentItem() + 4);
                                controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;

                            }
                        } else if (2 == (controller.monthPicker.getCurrentItem() + 1)
                                && 29 == (controller.dayPicker.getCurrentItem() + 1)) {
                            // From February 29, three items on (28 + 3 = 31) wrap to item 0, the
                            // 1st.
                            controller.dayPicker.setCurrentItem(controller.dayPicker.getCurrentItem() + 3);
                            controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                        } else if (30 == (controller.dayPicker.getCurrentItem() + 1)
                                && Arrays.asList(4, 6, 9, 11).contains(controller.monthPicker.getCurrentItem() + 1)) {
                            // A 30-day month has no 31st: two items on, the wheel wraps to the 1st.
                            controller.dayPicker.setCurrentItem(controller.dayPicker.getCurrentItem() + 2);
                            controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                        } else {
                            // Any other day moves one item on.
                            controller.dayPicker.setCurrentItem(controller.dayPicker.getCurrentItem() + 1);
                            controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                        }
                    } else if (oldValue == 0 && newValue == 23) {
                        // Hour 0 to 23 moves the day wheel back to the previous calendar day. From
                        // March 1 that is February's last day.
                        if (3 == (controller.monthPicker.getCurrentItem() + 1)
                                && 1 == (controller.dayPicker.getCurrentItem() + 1)) {
                            if (controller.leapYear) {
                                // Leap year: three items back from item 0 wrap to item 28, the
                                // 29th.
                                controller.dayPicker.setCurrentItem(controller.dayPicker.getCurrentItem() - 3);
                                controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                            } else {
                                // Otherwise four items back from item 0 wrap to item 27, the 28th.
                                controller.dayPicker.setCurrentItem(controller.dayPicker.getCurrentItem() - 4);
                                controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;

                            }
                        } else if (1 == (controller.dayPicker.getCurrentItem() + 1)
                                && Arrays.asList(5, 7, 10, 12).contains(controller.monthPicker.getCurrentItem() + 1)) {
                            // The month before has 30 days: two items back is its 30th.
                            controller.dayPicker.setCurrentItem(controller.dayPicker.getCurrentItem() - 2);
                            controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                        } else {
                            // Any other day moves one item back.
                            controller.dayPicker.setCurrentItem(controller.dayPicker.getCurrentItem() - 1);
                            controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                        }
                    }
                } else if (wheel.equals(controller.minutePicker)) {
                    // Minute 59 to 0 moves the hour wheel one item forward and 0 to 59 one item
                    // back; selectedHour then follows the wheel.
                    if (oldValue == 59 && newValue == 0) {
                        controller.hourPicker.setCurrentItem(controller.hourPicker.getCurrentItem() + 1);
                        controller.selectedHour = controller.hourPicker.getCurrentItem();
                    } else if (oldValue == 0 && newValue == 59) {
                        controller.hourPicker.setCurrentItem(controller.hourPicker.getCurrentItem() - 1);
                        controller.selectedHour = controller.hourPicker.getCurrentItem();
                    }
                }
        }
    }
}
