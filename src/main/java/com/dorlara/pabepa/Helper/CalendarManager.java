/*
 * Holds a java.util.Calendar and converts Gregorian dates to the Persian calendar.
 * ConvertToPersianDate parses a year/month/day string and counts the day of the Gregorian year
 * with the English month table. It then shifts that count by a fixed offset to a day within the
 * Persian year and walks the Persian month table to split it into month and day. syncDate moves a
 * date by a number of days using monthDays, and setBaseDate loads a divider-separated date into
 * the calendar.
 */
package com.dorlara.pabepa.Helper;

import java.util.Calendar;
import java.util.Date;

public class CalendarManager {
    int[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    Calendar calendar;

    public CalendarManager() {
        calendar = Calendar.getInstance();
    }

    /**
     * month goes straight to Calendar.set, so it is zero-based: 0 is January.
     */
    public CalendarManager(int year, int month, int date) {
        calendar = Calendar.getInstance();
        calendar.set(year, month, date);
    }

    /**
     * Any value whose text is not exactly two characters long gets a leading zero; for example, 5
     * becomes 05.
     */
    private String correctLength(int input) {
        if (String.valueOf(input).length() == 2) {
            return String.valueOf(input);
        } else {
            return ("0" + input);
        }
    }


    /**
     * Maps a zero-based Gregorian month index to its length, with February at 28 days; indexes
     * outside 0 to 11 give 0. Leap years are handled by the caller.
     */
    private int f_Eng_Date_EMonArray(int x) {
        switch (x) {
            case 0:
                return 31;
            case 1:
                return 28;
            case 2:
                return 31;
            case 3:
                return 30;
            case 4:
                return 31;
            case 5:
                return 30;
            case 6:
                return 31;
            case 7:
                return 31;
            case 8:
                return 30;
            case 9:
                return 31;
            case 10:
                return 30;
            case 11:
                return 31;
        }
        return 0;
    }


    /**
     * Maps a zero-based Persian month index to its length: months 0 to 5 have 31 days, 6 to 10
     * have 30 and 11 has 29; any other index gives 0.
     */
    private int f_Eng_Date_FMonArray(int x) {
        if (x == 0 || x == 1 || x == 2 || x == 3 || x == 4 || x == 5) {
            return 31;
        } else if (x == 6 || x == 7 || x == 8 || x == 9 || x == 10) {
            return 30;
        } else if (x == 11) {
            return 29;
        }
        return 0;
    }

    private Date getTime() {
        return calendar.getTime();
    }

    private void setBaseDate(String time, String divider) {
        // String.split treats divider as a regular expression. The middle part is a 1-based month,
        // which is converted below to Calendar's 0-based month.
        int gYear = Integer.parseInt(time.split(divider)[0]);
        int gMonth = Integer.parseInt(time.split(divider)[1]);
        int gDay = Integer.parseInt(time.split(divider)[2]);
        calendar.set(gYear, gMonth - 1, gDay);
    }

    /**
     * Adds place days to a 1-based date using monthDays, carrying overflow into the following
     * months and years. For example, (2021, 3, 30, 5) gives day 35, which exceeds March's 31, so
     * the result is (2021, 4, 4). A day of 31 takes the second branch, where startMonth shifts
     * which monthDays entry is read.
     */
    private CalendarTool syncDate(int sYear, int sMonth, int sDate, int place) {
        int tempYear = sYear;
        int tempMonth = sMonth;
        int tempDate = sDate;
        if (tempDate != 31) {
            tempDate += place;
            if (tempDate < 1) {
                tempMonth--;
                if (tempMonth < 1) {
                    tempDate += 32;
                } else {
                    tempDate = tempDate + monthDays[tempMonth - 1];
                }

                if (tempMonth < 1) {
                    tempYear--;
                    tempMonth += 12;
                }
            }

            while (tempDate > monthDays[tempMonth - 1]) {
                tempDate -= monthDays[tempMonth - 1];
                tempMonth++;

                if (tempMonth > 12) {
                    tempYear++;
                    tempMonth = 1;
                }
            }

            if (tempMonth > 12) tempMonth -= 12;

        } else {
            int startMonth = (place == 6) ? 1 : 2;
            tempDate += (place == 6) ? 5 : place;
            if (tempDate < 1) {
                tempMonth--;
                tempDate = tempDate + monthDays[tempMonth - startMonth];

                if (tempMonth < 1) {
                    tempYear--;
                    tempMonth += 12;
                }
            }

            while (tempDate > monthDays[tempMonth - startMonth]) {
                tempDate = tempDate - monthDays[tempMonth - startMonth];
                tempMonth++;

                if (tempMonth > 12) {
                    tempYear++;
                    tempMonth = 1;
                }

                if (tempMonth == 1) {
                    startMonth = 1;
                }

            }
            if (tempMonth > 12) {
                tempMonth -= 12;

            }
        }
        return new CalendarTool(tempYear, tempMonth, tempDate);
    }

    public String ConvertToPersianDate(String time) {
        int gYear = Integer.parseInt(time.split("/")[0]);
        int gMonth = Integer.parseInt(time.split("/")[1]);
        int gDay = Integer.parseInt(time.split("/")[2]);
        int pYear = 0;
        int pMonth = 0;
        int pDay = 0;
        String monthDay = "";
        String numberText = "";
        int month;
        int days = 0;
        for (month = 1; month < gMonth; month++) {
            // Any year divisible by 4 gets a 29-day February here.
            if (month == 2 && (gYear % 4 == 0)) {
                days += 29;
            } else {
                days += f_Eng_Date_EMonArray(month - 1);
            }
        }
        // After this step, days is the day number counted from the Persian new year; 79 is the
        // day offset the code uses for it.
        days = days + gDay - 79;
        // Example: 2021/3/21 gives 31 + 28 + 21 - 79 = 1, so the year is 2021 - 621 = 1400 and the
        // loop below stops at once, returning 1400/01/01.
        if (days > 0) {
            pYear = gYear - 621;
        } else {
            // A non-positive count belongs to the previous Persian year, so a full year's length
            // is added back: 366 days when that year modulo 4 is 3, otherwise 365.
            pYear = gYear - 622;
            if ((pYear % 4) == 3) {
                days += 366;
            } else {
                days += 365;
            }
        }
        month = 1;
        while (days != 0) {
            if (days <= f_Eng_Date_FMonArray(month - 1)) {
                break;
            } else {
                // The last month is counted as 30 days when pYear modulo 4 is 3 and as 29
                // otherwise, overriding the table.
                if (month == 12) {
                    if ((pYear % 4) == 3) {
                        days -= 30;
                    } else {
                        days -= 29;
                    }
                } else {
                    days -= f_Eng_Date_FMonArray(month - 1);
                }
                month++;
            }
        }
        // Reached when the count lands exactly on the last day. For example, 2021/3/20 gives 0, so
        // the year is 1399 and days becomes 366. Subtracting eleven months leaves 30, and month 12
        // subtracts 30 more to reach 0, which is mapped here to 1399/12/30.
        if (days == 0) {
            days = 30;
            month = 12;
        }

        pMonth = month;
        numberText = String.valueOf(pMonth);
        monthDay = numberText;
        // The month and day are padded to two digits, but the year is not.
        if (numberText.length() == 1) monthDay = "0" + numberText;


        pDay = days;
        numberText = String.valueOf(pDay);
        String dayText = numberText;
        if (numberText.length() == 1) dayText = "0" + numberText;

        monthDay += "/" + dayText;
        return pYear + "/" + monthDay;
    }

}
