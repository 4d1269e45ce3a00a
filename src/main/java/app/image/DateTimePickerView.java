/*
 * Builds a six-wheel chooser for year, month, day, hour, minute and second from a layout, and
 * keeps the day wheel's range matched to the chosen month and year. Each wheel's change callback
 * stores its value in a field and then reports all six values to one optional listener. Only year
 * and month changes first re-limit the day wheel; the time wheels have fixed ranges and do not
 * affect one another. The fields mirror the wheels, with months 1..12 and hours 0..23.
 */
package app.image;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.Formatter;
import android.widget.NumberPicker.OnValueChangeListener;

import com.selrania.wds.R;

import java.util.Calendar;

public class DateTimePickerView extends FrameLayout {
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    private OnDateTimeChangedListener dateTimeListener;
    /**
     * Holds the current time and is used only to seed the wheels in the constructor.
     */
    private Calendar calendar;
    //监听
    private OnValueChangeListener yearChangeListener = new OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            year = yearPicker.getValue();
            // The year only changes February's length. The clamp runs before dispatch so the
            // reported day fits, for example 29 lowered to 28 when moving off a leap year.
            clampFebruaryDays();
            dispatchDateTimeChanged();
        }
    };
    private OnValueChangeListener monthChangeListener = new OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            month = monthPicker.getValue();
            // A month change can shrink the day range. For example, day 31 followed by month 6
            // leaves day at 30, and that clamped value is what gets reported.
            clampDayOfMonth();
            dispatchDateTimeChanged();
        }
    };

    private OnValueChangeListener dayChangeListener = new OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            day = dayPicker.getValue();
            dispatchDateTimeChanged();
        }
    };

    private OnValueChangeListener hourChangeListener = new OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // The hour, minute and second wheels only store and report their value; no other wheel
            // depends on them.
            hour = hourPicker.getValue();
            dispatchDateTimeChanged();
        }
    };
    private OnValueChangeListener minuteChangeListener = new OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            minute = minutePicker.getValue();
            dispatchDateTimeChanged();
        }
    };

    private OnValueChangeListener secondChangeListener = new OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            second = secondPicker.getValue();
            dispatchDateTimeChanged();
        }
    };
    /**
     * Pads one-digit values for display only, so 5 shows as "05" while the wheel value stays 5. It
     * is applied to every wheel except the year.
     */
    private Formatter twoDigitFormatter = new Formatter() {

        @Override
        public String format(int value) {

            final String text = String.valueOf(value);
            return value < 10 ? "0" + text : text;
        }
    };

    public DateTimePickerView(Context context) {
        super(context);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0; adding 1 matches the 1..12 month wheel.
        month = calendar.get(Calendar.MONTH) + 1;
        // HOUR_OF_DAY gives 0..23, which matches the hour wheel's range, whereas HOUR would give
        // 0..11.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        inflate(context, R.layout.layout_datetimepicker, this);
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
        monthPicker.setFormatter(twoDigitFormatter);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setOnValueChangedListener(monthChangeListener);
        dayPicker = findViewById(R.id.np_datetime_day);
        // The day range has to be set before setValue, because NumberPicker keeps its value inside
        // min..max.
        clampDayOfMonth();
        // The clamp left day at the wheel's value; it is replaced here with today's day of the
        // month.
        day = calendar.get(Calendar.DATE);
        dayPicker.setValue(day);
        dayPicker.setFormatter(twoDigitFormatter);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setOnValueChangedListener(dayChangeListener);
        hourPicker = findViewById(R.id.np_datetime_hour);
        // The hour wheel uses the 24-hour range 0..23, matching the hour read from HOUR_OF_DAY.
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setValue(hour);
        hourPicker.setFormatter(twoDigitFormatter);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setOnValueChangedListener(hourChangeListener);
        minutePicker = findViewById(R.id.np_datetime_minute);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(minute);
        minutePicker.setFormatter(twoDigitFormatter);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setOnValueChangedListener(minuteChangeListener);
        secondPicker = findViewById(R.id.np_datetime_second);
        secondPicker.setMaxValue(59);
        secondPicker.setMinValue(0);
        secondPicker.setValue(second);
        secondPicker.setFormatter(twoDigitFormatter);
        secondPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        secondPicker.setOnValueChangedListener(secondChangeListener);
    }

    /**
     * 按年份和月份调整日的范围
     */
    private void clampDayOfMonth() {
        // Picks the month length: 31 for months 1, 3, 5, 7, 8, 10 and 12; 30 for months 4, 6, 9
        // and 11; and 28 or 29 for February. Each branch exits early when the max already matches,
        // so an unchanged range is not reset.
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
                // Gregorian rule: 1900 and 2100 are not leap years, 2000 is.
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {//闰年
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
        // Only February's length depends on the year, so for any other month this just re-reads
        // the day.
        switch (month) {
            case 2:
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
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

    private void dispatchDateTimeChanged() {
        // Without a listener the change is still kept in the fields but reported nowhere.
        if (dateTimeListener != null) {
            dateTimeListener.onDateTimeChanged(this, year, month, day, hour, minute, second);
        }
    }

    /**
     * 设置日期改变监听接口
     *
     * @param callback OnDateTimeChangedListener
     */
    public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {

        // Only one listener is kept; each call replaces the previous one, and null stops
        // reporting.
        dateTimeListener = callback;
    }

    public interface OnDateTimeChangedListener {

        /**
         * month is 1..12, day lies within the current day range, hour is 0..23, and minute and
         * second are 0..59.
         */
        void onDateTimeChanged(DateTimePickerView view, int year, int month, int day, int hour,
                               int minute, int second);
    }
}
