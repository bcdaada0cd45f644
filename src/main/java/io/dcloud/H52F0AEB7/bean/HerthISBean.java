package io.dcloud.H52F0AEB7.bean;

/**
 * A row of the heart-rate history list: a day title, or one reading with its time, rate
 * (fre), source text (tit) and side type ("1" left, "2" right).
 */
public class HerthISBean {
    /** true for a day title row (day holds the title), false for a reading row. */
    private boolean isDay;
    private String day;
    private String time;
    private String fre;
    private String tit;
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

    public String getFre() {
        return fre;
    }

    public void setFre(String fre) {
        this.fre = fre;
    }

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
