package com.yl.wenling.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.yl.wenling.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog for picking a date, and the time of day when showSpecificTime(true), between a start
 * and an end ("yyyy-MM-dd HH:mm"). show(time) opens it at time ("yyyy-MM-dd" or
 * "yyyy-MM-dd HH:mm"); its OK button hands the pick to ResultHandler.handle as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context mContext;
    private final ResultHandler mHandler;
    private final Calendar mStart;
    private final Calendar mEnd;
    private boolean mShowSpecificTime = true;
    private boolean mIsLoop = true;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        mContext = context;
        mHandler = resultHandler;
        mStart = parse(startDate);
        mEnd = parse(endDate);
        if (mStart != null && mEnd != null && mEnd.before(mStart)) {
            mEnd.setTimeInMillis(mStart.getTimeInMillis());
        }
    }

    /**
     * Whether hours and minutes are picked too (default true). Without them the time part of the
     * result is that of the time given to show().
     */
    public void showSpecificTime(boolean show) {
        mShowSpecificTime = show;
    }

    /**
     * Kept for callers; the Android pickers used here do not wrap around.
     */
    public void setIsLoop(boolean isLoop) {
        mIsLoop = isLoop;
    }

    @SuppressWarnings("deprecation")
    public void show(String time) {
        Calendar initial = parse(time);
        if (initial == null) {
            initial = Calendar.getInstance();
        }
        final Calendar selected = clamp(initial);

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_custom_date_picker, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_date);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.tp_time);

        // The end first, so that a start after the default maximum is accepted.
        if (mEnd != null) {
            datePicker.setMaxDate(mEnd.getTimeInMillis());
        }
        if (mStart != null) {
            datePicker.setMinDate(dayStart(mStart).getTimeInMillis());
        }
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                selected.get(Calendar.DAY_OF_MONTH));

        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(selected.get(Calendar.MINUTE));
        timePicker.setVisibility(mShowSpecificTime ? View.VISIBLE : View.GONE);

        new AlertDialog.Builder(mContext)
                .setTitle(mShowSpecificTime ? "选择日期和时间" : "选择日期")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        datePicker.clearFocus();
                        timePicker.clearFocus();
                        Calendar result = Calendar.getInstance();
                        result.clear();
                        int hour = selected.get(Calendar.HOUR_OF_DAY);
                        int minute = selected.get(Calendar.MINUTE);
                        if (mShowSpecificTime) {
                            hour = timePicker.getCurrentHour();
                            minute = timePicker.getCurrentMinute();
                        }
                        result.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                hour, minute);
                        if (mShowSpecificTime) {
                            result = clamp(result);
                        }
                        if (mHandler != null) {
                            mHandler.handle(format(result));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Moves a time before the start or after the end onto it.
     */
    private Calendar clamp(Calendar time) {
        Calendar result = (Calendar) time.clone();
        if (mStart != null && result.before(mStart)) {
            if (mShowSpecificTime) {
                result.setTimeInMillis(mStart.getTimeInMillis());
            } else if (result.before(dayStart(mStart))) {
                // only the day counts: keep the time of day, take the start's day
                result.set(mStart.get(Calendar.YEAR), mStart.get(Calendar.MONTH), mStart.get(Calendar.DAY_OF_MONTH));
            }
        }
        if (mEnd != null && result.after(mEnd)) {
            result.setTimeInMillis(mEnd.getTimeInMillis());
        }
        return result;
    }

    private static Calendar dayStart(Calendar time) {
        Calendar day = (Calendar) time.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null when it is neither.
     */
    private static Calendar parse(String time) {
        if (time == null) {
            return null;
        }
        String[] patterns = {FORMAT, "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            sdf.setLenient(false);
            try {
                Date date = sdf.parse(time.trim());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    private static String format(Calendar time) {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(time.getTime());
    }
}
