/*
 * Checks DateTimeUtils: differences and comparisons between minute-precision times, including text
 * that does not parse, and the lists of days around today, compared with SimpleDateFormat output
 * in Locale.CHINA.
 */
package com.yl.wenling.util;

import com.yl.wenling.AppTestCase;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.*;

public class DateTimeUtilsTest extends AppTestCase {

    private static String format(String pattern, int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, dayOffset);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
    }

    @Test
    public void differencesAndComparisonsInMinutes() throws Exception {
        // 10:00 to 10:05:59 gives 300, five whole minutes in seconds, so the trailing 59 seconds
        // are dropped; a later first argument gives a negative result, here -86400 for one day.
        assertEquals(300, DateTimeUtils.calDateDifferent("2020-01-01 10:00", "2020-01-01 10:05:59"));
        assertEquals(-86400, DateTimeUtils.calDateDifferent("2020-01-02 10:00", "2020-01-01 10:00"));
        // Text that does not parse as a time gives a difference of 0.
        assertEquals(0, DateTimeUtils.calDateDifferent("昨天", "2020-01-01 10:00"));
        Date noon = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2020-01-01 12:00");
        assertTrue(DateTimeUtils.dateCompare(noon, "2020-01-01 12:01") < 0);
        // An unparsable string compares as less than zero, the same sign as a later time.
        assertTrue(DateTimeUtils.dateCompare(noon, "不是时间") < 0);
    }

    @Test
    public void daysAroundToday() {
        String[] week = DateTimeUtils.getWeekDays(), five = DateTimeUtils.getNewWeekDays();
        assertEquals(12, week.length + five.length);
        // The week runs from three days before today to three days after (7 entries), the short
        // list from two before to two after (5 entries).
        for (int i = 0; i < 7; i++) assertEquals(format("yyyy-MM-dd@EEEE", i - 3), week[i]);
        for (int i = 0; i < 5; i++) assertEquals(format("yyyy-MM-dd@EEEE", i - 2), five[i]);
        assertEquals(format("yyyy-MM", 0), DateTimeUtils.getCurDataMonth());
    }
}
