/*
 * Plain holder for one review row. Nothing is computed or checked, so each getter returns what its
 * setter last stored: null, or 0 stars, until it is set.
 */
package io.dcloud.H52F0AEB7.bean;

import java.util.List;

/**
 * One review row of the review lists: the reviewer (phone or name, avatar), text, star count, time
 * and the review's pictures.
 */
public class CircleData {
    private String head;
    private String phone;
    private String content;
    /**
     * Stored as given, with no range check on the star count.
     */
    private int stars;
    private String time;
    /**
     * The setter keeps the passed list reference itself, so later changes to that list show
     * through getImageDatas.
     */
    private List<String> imageDatas;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getImageDatas() {
        return imageDatas;
    }

    public void setImageDatas(List<String> imageDatas) {
        this.imageDatas = imageDatas;
    }
}
