package io.dcloud.H52F0AEB7.plc.datautil;

/**
 * One day cell of the month grid. moth is 1 to 12. mothFlag is 0 for a day of the month shown,
 * -1 for a day of the month before and 1 for a day of the month after.
 */
public class CalendarBean {

    public int year;
    public int moth;
    public int day;
    public int mothFlag;

    public CalendarBean(int year, int moth, int day, int mothFlag) {
        this.year = year;
        this.moth = moth;
        this.day = day;
        this.mothFlag = mothFlag;
    }
}
