package io.dcloud.H52F0AEB7.bean;

/**
 * A row of the blood-oxygen and blood-sugar history lists: a day title, or one reading
 * with its time, value (per), state text (e.g. meal time), source text and side type.
 */
public class OxyHisBean {
    /** true for a day title row (day holds the title), false for a reading row. */
    private boolean isDay;
    private String day;
    private String time;
    private String per;
    private String state;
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

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    /** Set by the history screens on their sample rows; nothing reads it back. */
    private String parm;

    public void setParm(String parm) {
        this.parm = parm;
    }
}
