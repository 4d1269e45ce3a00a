/*
 * Builds a year, month and day chooser from three scroll wheels inflated from a layout, and keeps
 * the day wheel's range matched to the chosen month and year. Each wheel's change callback copies
 * its value into a field and re-limits the day range where month or year can affect it. It then
 * reports the full year, month and day to one optional listener. The year, month and day fields
 * mirror the wheels and are what the listener receives; months run 1..12, unlike the 0-based month
 * in Calendar.
 */
package app.image;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.Formatter;
import android.widget.NumberPicker.OnValueChangeListener;

import com.selrania.wds.R;

import java.util.Calendar;

public class DatePickerView extends FrameLayout {
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private int year;
    private int month;
    private int day;
    private OnDateChangedListener listener;
    /**
     * Holds the current time and is used only to seed the wheels in the constructor.
     */
    private Calendar calendar;
    //监听
    private OnValueChangeListener yearChangeListener = new OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            year = yearPicker.getValue();
            // A year change matters to the day range only when February is shown. The clamp runs
            // before dispatch so the listener receives a day that fits the new year, for example
            // 29 lowered to 28.
            clampFebruaryDays();
            dispatchDateChanged();
        }
    };
    private OnValueChangeListener monthChangeListener = new OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            month = monthPicker.getValue();
            // A month change can shrink the day range, and the clamp reads back the lowered day.
            // For example, day 31 followed by a switch to month 4 leaves day at 30 before the
            // listener is called.
            clampDayOfMonth();
            dispatchDateChanged();
        }
    };

    private OnValueChangeListener dayChangeListener = new OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            day = dayPicker.getValue();
            dispatchDateChanged();
        }
    };
    /**
     * Pads one-digit values with a leading zero for display only, so 7 shows as "07" while the
     * wheel value stays 7. The year wheel does not use it.
     */
    private Formatter formatter = new Formatter() {

        @Override
        public String format(int value) {

            final String text = String.valueOf(value);
            return value < 10 ? "0" + text : text;
        }
    };


    public DatePickerView(Context context) {
        super(context);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 matches the 1..12 range of the month wheel.
        month = calendar.get(Calendar.MONTH) + 1;
        inflate(context, R.layout.layout_datepicker, this);
        yearPicker = findViewById(R.id.np_datetime_year);
        yearPicker.setMaxValue(2100);
        yearPicker.setMinValue(1900);
        yearPicker.setValue(year);
        // Keeps the wheel's inner text field from taking focus, so values change by scrolling
        // rather than by typing.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setOnValueChangedListener(yearChangeListener);

        monthPicker = findViewById(R.id.np_datetime_month);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(month);
        monthPicker.setFormatter(formatter);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setOnValueChangedListener(monthChangeListener);
        dayPicker = findViewById(R.id.np_datetime_day);
        // The day range has to exist before setValue, because NumberPicker keeps its value inside
        // min..max. The clamp therefore sets 1..28, 29, 30 or 31 for the current month first.
        clampDayOfMonth();
        // The clamp left day at the wheel's value; it is replaced here with today's day of the
        // month.
        day = calendar.get(Calendar.DATE);
        dayPicker.setValue(day);
        dayPicker.setFormatter(formatter);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setOnValueChangedListener(dayChangeListener);
    }

    /**
     * 按年份和月份调整日的范围
     */
    private void clampDayOfMonth() {
        // Picks the month length: 31 for months 1, 3, 5, 7, 8, 10 and 12; 30 for months 4, 6, 9
        // and 11; and 29 or 28 for February. Each branch exits early when the wheel's max already
        // has that length, so an unchanged range is not reset.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                if (dayPicker.getMaxValue() == 31) {
                    break;
                }
                // Drops any custom labels before the range changes, so the wheel shows plain
                // numbers through the formatter.
                dayPicker.setDisplayedValues(null);
                dayPicker.setMinValue(1);
                dayPicker.setMaxValue(31);
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                if (dayPicker.getMaxValue() == 30) {
                    break;
                }
                dayPicker.setDisplayedValues(null);
                dayPicker.setMinValue(1);
                dayPicker.setMaxValue(30);
                break;
            case 2:
                // February gets 29 days whenever the year is divisible by 4, and 28 otherwise.
                if (year % 4 == 0) {//闰年
                    if (dayPicker.getMaxValue() == 29) {
                        break;
                    }
                    dayPicker.setDisplayedValues(null);
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(29);
                } else {
                    if (dayPicker.getMaxValue() == 28) {
                        break;
                    }
                    dayPicker.setDisplayedValues(null);
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(28);
                }
        }
        // NumberPicker lowers its value when the new max falls below it, so reading it back here
        // captures the clamped day.
        day = dayPicker.getValue();
    }

    /**
     * 年份改变时只调整2月的天数
     */
    private void clampFebruaryDays() {
        // Only February's length depends on the year, so any other month leaves the day range
        // untouched and just re-reads the day.
        switch (month) {
            case 2:
                if (year % 4 == 0) {
                    if (dayPicker.getMaxValue() == 29) {
                        break;
                    }
                    dayPicker.setDisplayedValues(null);
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(29);
                } else {
                    if (dayPicker.getMaxValue() == 28) {
                        break;
                    }
                    dayPicker.setDisplayedValues(null);
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(28);
                }
        }
        day = dayPicker.getValue();
    }

    private void dispatchDateChanged() {
        // Without a listener the change is still kept in the fields but reported nowhere.
        if (listener != null) {
            listener.onDateChanged(this, year, month, day);
        }
    }

    /**
     * 设置日期改变监听接口
     *
     * @param callback OnDateChangedListener
     */
    public void setOnDateTimeChangedListener(OnDateChangedListener callback) {

        // Only one listener is kept; each call replaces the previous one, and null stops
        // reporting.
        listener = callback;
    }

    public interface OnDateChangedListener {

        /**
         * month is 1..12 and day lies within the day wheel's current range.
         */
        void onDateChanged(DatePickerView view, int year, int month, int day);
    }
}
