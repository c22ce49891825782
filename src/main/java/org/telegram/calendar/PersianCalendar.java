/*
 * Converts a Gregorian date into Persian year, month, day and weekday using day-of-year
 * arithmetic. Both constructors read the Gregorian fields from a Calendar and then call calculate.
 * calculate chooses the leap or non-leap routine by year % 4; each routine sets year, month and
 * day, and the names are looked up afterwards. There are no setters, so an instance holds one
 * fixed conversion that the getters read.
 */
package org.telegram.calendar;

import java.util.Calendar;
import java.util.Date;

public class PersianCalendar {
    private int gregorianYear, gregorianMonth, gregorianDay, weekDay;
    private int year, month, day;
    String[] weekDayNames = {"شنبه", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنج شنبه", "جمعه"};
    String[] monthNames = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    String weekDayName = "";
    String monthName = "";
    Calendar calendar = Calendar.getInstance();
    /**
     * Scratch value shared by both routines: the new-year boundary in the leap routine, the days
     * added before that boundary in the non-leap one.
     */
    int cycleOffset;
    // Days before the start of each Gregorian month, for normal and leap years
    int[] cumulativeDaysNormal = {
            0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
    int[] cumulativeDaysLeap = {
            0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};

    public PersianCalendar() {
        gregorianYear = calendar.get(Calendar.YEAR);
        gregorianMonth = calendar.get(Calendar.MONTH) + 1;
        gregorianDay = calendar.get(Calendar.DAY_OF_MONTH);
        weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        Date currentDate = new Date();
        calendar.setTime(currentDate);
        calculate(currentDate);
    }

    public PersianCalendar(Date date) {
        calendar.setTime(date);
        gregorianYear = calendar.get(Calendar.YEAR);
        gregorianMonth = calendar.get(Calendar.MONTH) + 1;
        gregorianDay = calendar.get(Calendar.DAY_OF_MONTH);
        weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        calculate(date);
    }

    private void calculate(Date date) {
        boolean leap = gregorianYear % 4 == 0;
        if (!leap)
            calculateNonLeap();
        else
            calculateLeap();
        monthName = monthNames[month - 1];
        // Names start at Saturday (DAY_OF_WEEK 7), so Saturday maps to index 0
        weekDayName = weekDayNames[weekDay % 7];
        // Calendar numbers Saturday 7, which becomes 6; all other days keep Calendar's numbering.
        if (weekDay > 6)
            weekDay--;
    }

    /**
     * The Persian year is taken to start after day-of-year 79; its first six months have 31 days
     * (186 in all) and the rest have 30. For 2023-03-21, 59 + 21 = 80, day becomes 1, giving
     * 1402/1/1.
     */
    private void calculateNonLeap(){
        day = cumulativeDaysNormal[gregorianMonth - 1] + gregorianDay;
        if (day > 79) {
            day = day - 79;
            if (day <= 186) {
                // Day 31 gives month 2 and day 0, which the next step corrects to month 1, day 31.
                month = (day / 31) + 1;
                day = (day % 31);
                if (day == 0) {
                    month--;
                    day = 31;
                }
                year = gregorianYear - 621;
            } else {
                // Day 187 becomes 1, giving month 7, day 1.
                day = day - 186;
                month = (day / 30) + 7;
                day = (day % 30);
                if (day == 0) {
                    month--;
                    day = 30;
                }
                year = gregorianYear - 621;
            }
        } else {
            // Dates before the new year fall in months 10 to 12 of the previous Persian year. For
            // 2023-01-01, 2023 % 4 is 3, so 1 + 10 = 11 gives month 10, day 11 of 1401.
            if (gregorianYear > 1996 && gregorianYear % 4 == 1)
                cycleOffset = 11;
            else
                cycleOffset = 10;
            day = day + cycleOffset;
            month = (day / 30) + 10;
            day = (day % 30);
            if (day == 0) {
                month--;
                day = 30;
            }
            year = gregorianYear - 622;
        }
    }

    /**
     * Same scheme using the leap-year table, with the new-year boundary at day 79 from 1996 on and
     * day 80 before. For 2024-03-20, 60 + 20 = 80, day becomes 1, giving 1403/1/1.
     */
    private void calculateLeap(){
        day = cumulativeDaysLeap[gregorianMonth - 1] + gregorianDay;
        if (gregorianYear >= 1996)
            cycleOffset = 79;
        else
            cycleOffset = 80;

        if (day > cycleOffset) {
            day = day - cycleOffset;
            if (day <= 186) {
                month = (day / 31) + 1;
                day = (day % 31);
                if (day == 0) {
                    month--;
                    day = 31;
                }
                year = gregorianYear - 621;
            } else {
                day = day - 186;
                month = (day / 30) + 7;
                day = (day % 30);
                if (day == 0) {
                    month--;
                    day = 30;
                }
                year = gregorianYear - 621;
            }
        } else {
            // Before the boundary a fixed 10 is added. For 2024-01-01, 1 + 10 = 11 gives month 10,
            // day 11 of 1402.
            day = day + 10;
            month = (day / 30) + 10;
            day = (day % 30);
            if (day == 0) {
                month--;
                day = 30;
            }
            year = gregorianYear - 622;
        }
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public String getWeekDayName() {
        return weekDayName;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public int getYear() {
        return year;
    }

}
