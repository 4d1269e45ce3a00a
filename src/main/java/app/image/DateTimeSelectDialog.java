/*
 * Shows DateTimePickerView inside an alert dialog and, when the positive button is pressed, hands
 * the chosen moment to a listener as a zero-padded year-MM-dd HH:mm:ss string. The picker's
 * callback keeps all six fields current on every wheel change. Before any wheel moves, these
 * fields hold the current time, read here from a separate Calendar.
 */
package app.image;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

public class DateTimeSelectDialog extends AlertDialog {
    private int year;
    private int month;
    private int day;
    private int hour;
    private String monthText = "";
    private String dayText = "";
    private String hourText = "";
    private String minuteText = "";
    private String secondText = "";
    private int minute;
    private int second;
    private String dateTimeText;
    private DateTimePickerView dateTimeView;
    private Calendar calendar;
    private OnDateTimeSetListener listener;

    public DateTimeSelectDialog(Context context, long showTime) {
        super(context);
        calendar = Calendar.getInstance();
        dateTimeView = new DateTimePickerView(context);
        setView(dateTimeView);
        // This fires on every wheel change, and the dialog only stores the values until the
        // positive button reads them.
        dateTimeView.setOnDateTimeChangedListener(new DateTimePickerView.OnDateTimeChangedListener() {

            @Override
            public void onDateTimeChanged(DateTimePickerView view, int year, int month, int day, int hour, int minute, int second) {
                DateTimeSelectDialog.this.year = year;
                DateTimeSelectDialog.this.month = month;
                DateTimeSelectDialog.this.day = day;
                DateTimeSelectDialog.this.hour = hour;
                DateTimeSelectDialog.this.minute = minute;
                DateTimeSelectDialog.this.second = second;

            }
        });
        setTitle("请设置日期和时间");
        year = calendar.get(Calendar.YEAR);
        // Converts the 0-based Calendar month to the 1..12 range the picker reports.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        // HOUR_OF_DAY gives 0..23, which matches the picker's hour wheel.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each part below 10 gets a leading zero. For example, hour 9, minute 5 and second
                // 0 become "09", "05" and "00".
                if (month < 10) {
                    monthText = new StringBuilder("0").append(month).toString();
                } else {
                    monthText = month + "";
                }
                if (day < 10) {
                    dayText = new StringBuilder("0").append(day).toString();
                } else {
                    dayText = day + "";
                }
                if (hour < 10) {
                    hourText = new StringBuilder("0").append(hour).toString();
                } else {
                    hourText = hour + "";
                }
                if (minute < 10) {
                    minuteText = new StringBuilder("0").append(minute).toString();
                } else {
                    minuteText = minute + "";
                }
                if (second < 10) {
                    secondText = new StringBuilder("0").append(second).toString();
                } else {
                    secondText = second + "";
                }
                // With month 3, day 7, hour 9, minute 5 and second 0, this yields the year
                // followed by "-03-07 09:05:00".
                dateTimeText = year + "-" + monthText + "-" + dayText + " " + hourText + ":" + minuteText + ":" + secondText;
                if (listener != null) {
                    listener.onDateTimeSet(dialog, dateTimeText);
                }

            }
        });
        // A null click listener means the negative button only dismisses the dialog, and no
        // callback runs.
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        // Touches outside the dialog do not close it; the back key still can.
        setCanceledOnTouchOutside(false);
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
        listener = callBack;
    }

    public interface OnDateTimeSetListener {
        void onDateTimeSet(DialogInterface dialog, String dateTime);

    }

}
