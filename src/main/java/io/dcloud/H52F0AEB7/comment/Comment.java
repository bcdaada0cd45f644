/*
 * Holds one comment for display and has no logic: each field starts at Java's default (null, 0 or
 * false) until its setter runs, and setters accept any value, null included.
 */
package io.dcloud.H52F0AEB7.comment;

/**
 * One comment under a video: who wrote it (userId holds the shown name), avatar, text, time and
 * the like state.
 */
public class Comment {
    private String userId;
    private String img;
    private String content;
    /**
     * Time is kept as the text to show, so nothing here parses, compares or orders comments by it.
     */
    private String time;
    /**
     * A long, so like counts above Integer.MAX_VALUE are held without wrapping.
     */
    private long likeCount;
    private long replyCount;
    /**
     * Stays false until setLikeBySelf(true) is called, whatever likeCount holds.
     */
    private boolean likeBySelf;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public boolean isLikeBySelf() {
        return likeBySelf;
    }

    public void setLikeBySelf(boolean likeBySelf) {
        this.likeBySelf = likeBySelf;
    }
}
