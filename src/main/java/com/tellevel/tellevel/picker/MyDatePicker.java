/*
 * Three-wheel date picker built from ScrollerNumberPicker views for year, month and day. The
 * constructors fill string lists for the years 1900 to 2049, the months 1 to 12, and day lists of
 * 31, 30, 29 and 28 entries. onFinishInflate inflates the wheels, selects today and attaches
 * listeners. When the year or month wheel stops, the day wheel gets the list that fits that month
 * and year, and a day that no longer exists is clamped. Each stop posts a message whose handler
 * tells the OnSelectingListener, and the getters parse the selected text back to ints.
 */
package com.tellevel.tellevel.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tellevel.tellevel.R;

import java.util.ArrayList;
import java.util.Calendar;

public class MyDatePicker extends LinearLayout {

    private Context context;

    private ScrollerNumberPicker yearPicker;
    private ScrollerNumberPicker monthPicker;
    private ScrollerNumberPicker dayPicker;

    /**
     * Index each wheel last stopped on. -1 means none yet, so the first stop always rechecks the
     * day list.
     */
    private int tempYearIndex = -1;
    private int tempMonthIndex = -1;
    private int tempDayIndex = -1;

    private ArrayList<String> year_list = new ArrayList<String>();
    private ArrayList<String> month_list = new ArrayList<String>();
    private ArrayList<String> day_list = new ArrayList<String>();
    /**
     * day_list1, day_list2 and day_list3 hold 30, 29 and 28 days. All share the order of day_list,
     * so a day has the same index in every list that contains it.
     */
    private ArrayList<String> day_list1 = new ArrayList<String>();
    private ArrayList<String> day_list2 = new ArrayList<String>();
    private ArrayList<String> day_list3 = new ArrayList<String>();

    public MyDatePicker(Context context) {
        super(context);
        this.context = context;
        getaddressinfo();
    }

    public MyDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getaddressinfo();
    }

    private OnSelectingListener onSelectingListener;
    /**
     * The only message code the handler acts on.
     */
    private static final int REFRESH_VIEW = 0x001;


    /**
     * Called from both constructors, so the lists are full before onFinishInflate hands them to
     * the wheels.
     */
    private void getaddressinfo() {
            // 150 years starting at 1900 gives 1900 through 2049.
            for (int i = 0; i < 150; i++) {
                year_list.add(""+(i + 1900));
            }
            //月份 1月 - 12月 有30天的月份 小月:4，6，9，11 平年 2 月有 28 天，闰年二月有 29 天
            for (int i = 0; i < 12; i++) {
                month_list.add(""+(i + 1));
            }
            for (int i = 0; i < 31; i++) {
                // Days are zero-padded to two digits, e.g. 5 becomes "05". This is why the lookups
                // below build "0"+day for days under 10.
                day_list.add(i+1<10?"0"+(i + 1):""+(i + 1));
            }
            for (int i = 0; i < 30; i++) {
                day_list1.add(i+1<10?"0"+(i + 1):""+(i + 1));
            }
            for (int i = 0; i < 29; i++) {
                day_list2.add(i+1<10?"0"+(i + 1):""+(i + 1));
            }
            for (int i = 0; i < 28; i++) {
                day_list3.add(i+1<10?"0"+(i + 1):""+(i + 1));
            }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The wheels exist only after this inflate, so the lookups below must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.date_picker, this);

        yearPicker = (ScrollerNumberPicker) findViewById(R.id.year);
        monthPicker = (ScrollerNumberPicker) findViewById(R.id.month);
        dayPicker = (ScrollerNumberPicker) findViewById(R.id.day);

        final Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR);
        final int mMonth = c.get(Calendar.MONTH);
        final int mDay = c.get(Calendar.DAY_OF_MONTH);

        yearPicker.setData(year_list);
        yearPicker.setDefault(year_list.indexOf(""+mYear));
        monthPicker.setData(month_list);
        // Calendar.MONTH counts from 0, so +1 matches the 1-based month strings; e.g. March is 2
        // and finds "3".
        monthPicker.setDefault(month_list.indexOf(""+(mMonth+1)));
        // The day wheel starts with the current month's days: 28 to 31.
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setData(days == 31 ? day_list : days == 30 ? day_list1 : days == 29 ? day_list2 : day_list3);
        // A day_list index also works for the shorter list chosen above, since all the lists share
        // their order; e.g. the 7th becomes "07" at index 6.
        if(mDay<10){
            dayPicker.setDefault(day_list.indexOf("0"+mDay));
        }else {
            dayPicker.setDefault(day_list.indexOf(""+mDay));
        }
        yearPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                if (text.equals("") || text == null)
                    return;
                // The day list is rebuilt only when the year index has changed since the last
                // stop.
                if (tempYearIndex != id) {
                    String selectMonth = monthPicker.getSelectedText();
                    if (selectMonth == null || selectMonth.equals(""))
                        return;
                    String selectDay = dayPicker.getSelectedText();
                    if (selectDay == null || selectDay.equals(""))
                        return;
                    int tempYear = Integer.valueOf(text);
                    int tempMonth = Integer.valueOf(selectMonth);
                    int tempDay = Integer.valueOf(selectDay);
                    // Months with 31 days take the full list, which holds every possible day, so
                    // the current selection is always found.
                    if( tempMonth == 1 || tempMonth == 3 || tempMonth == 5 || tempMonth == 7 || tempMonth == 8 || tempMonth == 10 || tempMonth == 12){
                        dayPicker.setData(day_list);
                        dayPicker.setDefault(day_list.indexOf(selectDay));
                    }else if(tempMonth == 2){
                        // Gregorian leap rule: 2024 and 2000 pass, while 1900 fails because it is
                        // divisible by 100 but not by 400.
                        if((tempYear % 4 == 0 && tempYear % 100 != 0) || tempYear % 400 == 0){
                            dayPicker.setData(day_list2);
                            // A day past the month's end snaps to the last entry; e.g. the 31st
                            // moved to February 2024 selects index 28, which is "29".
                            if(tempDay>29){
                                dayPicker.setDefault(day_list2.size()-1);
                            }else {
                                dayPicker.setDefault(day_list2.indexOf(selectDay));
                            }

                        }else{
                            dayPicker.setData(day_list3);
                            if(tempDay>28){
                                dayPicker.setDefault(day_list3.size()-1);
                            }else {
                                dayPicker.setDefault(day_list3.indexOf(selectDay));
                            }

                        }
                    }else{
                        // The remaining months (4, 6, 9, 11) have 30 days, so a selected 31
                        // becomes index 29, which is "30".
                        dayPicker.setData(day_list1);
                        if(tempDay>30){
                            dayPicker.setDefault(day_list1.size()-1);
                        }else {
                            dayPicker.setDefault(day_list1.indexOf(selectDay));
                        }

                    }
                    // If the stopped index is past the size of the year list, the wheel is reset
                    // to its last entry.
                    int lastYear = Integer.valueOf(yearPicker.getListSize());
                    if (id > lastYear) {
                        yearPicker.setDefault(lastYear - 1);
                    }
                }
                // Recorded after the check, so stopping again on the same year skips the rebuild.
                tempYearIndex = id;

                // The change is reported through the handler instead of directly, so the listener
                // runs from the handler's message queue.
                Message message = new Message();
                message.what = REFRESH_VIEW;
                handler.sendMessage(message);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        monthPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                if (text.equals("") || text == null)
                    return;
                System.out.println("id-->" + id + "text----->" + text);
                // Same rebuild as the year listener, except the month comes from the stopped text
                // and the year from the year wheel.
                if (tempMonthIndex != id) {
                    String selectYear = yearPicker.getSelectedText();
                    if (selectYear == null || selectYear.equals(""))
                        return;
                    String selectDay = dayPicker.getSelectedText();
                    if (selectDay == null || selectDay.equals(""))
                        return;
                    int tempYear = Integer.valueOf(selectYear);
                    int tempMonth = Integer.valueOf(text);
                    int tempDay = Integer.valueOf(selectDay);
                    if( tempMonth == 1 || tempMonth == 3 || tempMonth == 5 || tempMonth == 7 || tempMonth == 8 || tempMonth == 10 || tempMonth == 12){
                        dayPicker.setData(day_list);
                        dayPicker.setDefault(day_list.indexOf(selectDay));
                    }else if(tempMonth == 2){
                        if((tempYear % 4 == 0 && tempYear % 100 != 0) || tempYear % 400 == 0){
                            dayPicker.setData(day_list2);
                            if(tempDay>29){
                                dayPicker.setDefault(day_list2.size()-1);
                            }else {
                                dayPicker.setDefault(day_list2.indexOf(selectDay));
                            }

                        }else{
                            dayPicker.setData(day_list3);
                            if(tempDay>28){
                                dayPicker.setDefault(day_list3.size()-1);
                            }else {
                                dayPicker.setDefault(day_list3.indexOf(selectDay));
                            }

                        }
                    }else{
                        dayPicker.setData(day_list1);
                        if(tempDay>30){
                            dayPicker.setDefault(day_list1.size()-1);
                        }else {
                            dayPicker.setDefault(day_list1.indexOf(selectDay));
                        }

                    }
                    int lastMonth = Integer.valueOf(monthPicker.getListSize());
                    if (id > lastMonth) {
                        monthPicker.setDefault(lastMonth - 1);
                    }
                }
                tempMonthIndex = id;
                Message message = new Message();
                message.what = REFRESH_VIEW;
                handler.sendMessage(message);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        dayPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                if (text.equals("") || text == null)
                    return;
                // Changing the day never alters the other wheels; only the index is checked
                // against the size of the day list.
                if (tempDayIndex != id) {
                    String selectYear = yearPicker.getSelectedText();
                    if (selectYear == null || selectYear.equals(""))
                        return;
                    String selectMonth = monthPicker.getSelectedText();
                    if (selectMonth == null || selectMonth.equals(""))
                        return;
                    int lastDay = Integer.valueOf(dayPicker.getListSize());
                    if (id > lastDay) {
                        dayPicker.setDefault(lastDay - 1);
                    }
                }
                tempDayIndex = id;

                Message message = new Message();
                message.what = REFRESH_VIEW;
                handler.sendMessage(message);

            }

            @Override
            public void selecting(int id, String text) {

            }
        });
    }

    /**
     * Receives selected(true) after any wheel stops; the date itself is read through the getters.
     */
    public interface OnSelectingListener {

        void selected(boolean selected);
    }

    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds the
     * picker and runs handleMessage there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_VIEW:
                    if (onSelectingListener != null)
                        onSelectingListener.selected(true);
                    break;
                default:
                    break;
            }
        }

    };

    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    /**
     * Each getter parses a wheel's selected text. The month returned here is 1-based, unlike
     * Calendar.MONTH.
     */
    public int getYear() {
        return Integer.valueOf(yearPicker.getSelectedText());
    }

    public int getMonth() {
        return Integer.valueOf(monthPicker.getSelectedText());
    }

    /**
     * Padded text such as "09" parses to 9.
     */
    public int getDayOfMonth() {
        return Integer.valueOf(dayPicker.getSelectedText());
    }

    /**
     * Takes a 0-based month like Calendar.MONTH and a 1-based day. It only moves the wheels and
     * does not swap the day wheel's list.
     */
    public void setCurrDate(int mYear,int mMonth,int mDay){
        yearPicker.setDefault(year_list.indexOf(""+mYear));
        monthPicker.setDefault(month_list.indexOf(""+(mMonth+1)));
        if(mDay<10){
            dayPicker.setDefault(day_list.indexOf("0"+mDay));
        }else {
            dayPicker.setDefault(day_list.indexOf(""+mDay));
        }
    }
}
