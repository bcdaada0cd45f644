package io.dcloud.H52F0AEB7.bean;

/**
 * A row of the height/weight history list: a day title, or one reading with its time,
 * weight (wei), BMI, source text (con) and side type.
 */
public class TemHisBean {
    /** true for a day title row (day holds the title), false for a reading row. */
    private boolean isDay;
    private String day;
    private String time;
    private String wei;
    private String bmi;
    private String con;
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

    public String getWei() {
        return wei;
    }

    public void setWei(String wei) {
        this.wei = wei;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
