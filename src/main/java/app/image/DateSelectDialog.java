/*
 * Shows DatePickerView inside an alert dialog and, when the positive button is pressed, hands the
 * chosen date to a listener as a zero-padded year-MM-dd string. The picker's change callback keeps
 * the dialog's year, month and day fields current. Before any wheel moves, these fields hold the
 * current date, read here from a separate Calendar.
 */
package app.image;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

public class DateSelectDialog extends AlertDialog {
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
    private DatePickerView datePickerView;
    private Calendar calendar;
    private OnDateSetListener listener;

    public DateSelectDialog(Context context, long showTime) {
        super(context);
        calendar = Calendar.getInstance();
        datePickerView = new DatePickerView(context);
        setView(datePickerView);
        // This fires on every wheel change, and the dialog only stores the values until the
        // positive button reads them.
        datePickerView.setOnDateTimeChangedListener(new DatePickerView.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePickerView view, int year, int month, int day) {
                DateSelectDialog.this.year = year;
                DateSelectDialog.this.month = month;
                DateSelectDialog.this.day = day;
            }
        });
        setTitle("请设置日期和时间");
        year = calendar.get(Calendar.YEAR);
        // Converts the 0-based Calendar month to the 1..12 range the picker reports.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dateTimeText = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
                // Month and day get a leading zero below 10, so 3 becomes "03" while 12 stays
                // "12".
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
                // With month 3 and day 7 this yields the year followed by "-03-07".
                dateTimeText = year + "-" + monthText + "-" + dayText;
                if (listener != null) {
                    listener.onDateSet(dialog, dateTimeText);
                }

            }
        });
        // A null click listener means the negative button only dismisses the dialog, and no
        // callback runs.
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        // Touches outside the dialog do not close it; the back key still can.
        setCanceledOnTouchOutside(false);
    }

    public void setOnDateSetListener(OnDateSetListener callBack) {
        listener = callBack;
    }

    public interface OnDateSetListener {
        void onDateSet(DialogInterface dialog, String dateTime);

    }

}
