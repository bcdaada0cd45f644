package io.dcloud.H52F0AEB7.bean;

/**
 * A row of the temperature and step history lists: a day title, or one reading with
 * its time, value (tem) and side type.
 */
public class TemsHisBean {
    /** true for a day title row (day holds the title), false for a reading row. */
    private boolean isDay;
    private String day;
    private String time;
    private String tem;
    private String type;

    public boolean isDay() {
        return isDay;
    }

    public void setDay(boolean isDay) {
        this.isDay = isDay;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTem() {
        return tem;
    }

    public void setTem(String tem) {
        this.tem = tem;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
