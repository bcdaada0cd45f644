package io.dcloud.H52F0AEB7.bean;

/**
 * A row of the blood-pressure history list: a day title, or one reading with its time,
 * systolic (blo_hei) and diastolic (blo_blo) values, source text and side type ("1" left, "2" right).
 */
public class BloodHisBean {
    /** true for a day title row (day holds the title), false for a reading row. */
    private boolean isDay;
    private String day;
    private String time;
    private String blo_hei;
    private String blo_blo;
    private String type;
    private String content;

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

    public String getBlo_hei() {
        return blo_hei;
    }

    public void setBlo_hei(String blo_hei) {
        this.blo_hei = blo_hei;
    }

    public String getBlo_blo() {
        return blo_blo;
    }

    public void setBlo_blo(String blo_blo) {
        this.blo_blo = blo_blo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
