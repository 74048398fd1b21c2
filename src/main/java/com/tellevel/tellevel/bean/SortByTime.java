/*
 * Orders SurgarData readings by the formatted date string of testtime, then, within one date, by
 * testtime descending.
 */
package com.tellevel.tellevel.bean;

import com.tellevel.tellevel.utils.MyTime;

import java.util.Comparator;

/**
 * 根据时间戳排序：日期升序，同一天内时间降序
 */

public class SortByTime implements Comparator {


    @Override
    public int compare(Object o1, Object o2) {
        SurgarData s1 = (SurgarData) o1;
        SurgarData s2 = (SurgarData) o2;
        String time1 = MyTime.getDate(s1.testtime * 1000L);
        String time2 = MyTime.getDate(s2.testtime * 1000L);
        int temp = time1.compareTo(time2);
        if (temp == 0) {
            // Same date: testtime 1000 vs 1600 gives 600, so the later reading sorts first.
            temp = (int) (s2.testtime - s1.testtime);
        }
        return temp;
    }
}
