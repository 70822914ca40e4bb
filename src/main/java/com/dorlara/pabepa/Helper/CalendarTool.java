/*
 * Stores the three values exactly as given, without checks, in final fields set once by the
 * constructor.
 */
package com.dorlara.pabepa.Helper;

/**
 * A year, month and day, as CalendarManager builds them.
 */
public class CalendarTool {

    private final int year;
    private final int month;
    private final int day;

    public CalendarTool(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
