/*
 * Parses the detail reply for one video together with its comments. The scalar fields come from
 * the "video" object, and all_tot comes from the top-level "count". Each object in "listComment"
 * becomes a num entry. In each entry, an 11-digit phone number is masked, and the nickname falls
 * back to that masked number when it is blank. The comment's create_on is formatted to minute
 * precision. Everything is filled in the constructor.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseMasterPlay extends ApiResponse {
    /**
     * Read from the top-level "count", not from the video object; it stays 0 when that key is
     * missing.
     */
    private int all_tot;
    private String cate;
    private String video_path;
    /**
     * Holds the video's create_on exactly as read, unformatted. The loop below declares its own
     * local create_on, so formatting the comment dates does not touch this field.
     */
    private String create_on;
    private String introd;
    private String play_num;
    private String title;
    private String img_path;
    List<num> numList;
    public ApiResponseMasterPlay(String response) {
        super(response);

        try {
            // Created first, so getNumList never returns null.
            numList = new ArrayList<>();
            if (getCode() == 1) {

                JSONObject item = getData();
                if (item != null) {
                    JSONObject video = item.optJSONObject("video");
                    // Read before the video check, so the count is kept even when "video" is
                    // missing. In that case the video fields stay null.
                    all_tot = item.optInt("count");
                    if (video != null) {
                        cate = video.optString("category");
                        video_path = video.optString("video_path");
                        create_on = video.optString("create_on");
                        introd = video.optString("introduce");
                        play_num = video.optString("play_back");
                        title = video.optString("title");
                        img_path = video.optString("cover_path");
                    }

                    JSONArray listComment = item.optJSONArray("listComment");
                    if (listComment != null) {
                        for (int i = 0; i < listComment.length(); i++) {
                            JSONObject artItem = listComment.optJSONObject(i);
                            if (artItem != null) {
                                String sltname = artItem.optString("evaluatr_content");
                                String create_on = artItem.optString("create_on");
                                String tel = artItem.optString("mobile_phone");
                                String img = artItem.optString("head_portrait");

                                // With no nickname key, optString gives an empty string. A JSON
                                // null can come back as the text "null", which is why the check
                                // below tests for that literal.
                                String nickName = artItem.optString("nick_name");
                                // mask the middle digits of an 11-digit phone number
                                if (tel.length() == 11) {
                                    tel = tel.substring(0,3)+"****"+tel.substring(7,11);
                                }
                                // fall back to the masked phone number when no nickname is set
                                if (nickName == null || nickName.equals("null") || nickName.length() < 1) {
                                    nickName = tel;
                                } else {
                                    // A nickname that starts with 1 and has exactly 11 characters
                                    // is masked like a phone number. For example, 12345678901
                                    // becomes 123****8901. Any other nickname is kept as it is.
                                    String firstNickName = nickName.substring(0,1);
                                    if (firstNickName.equals("1")&&nickName.length() == 11) {
                                        nickName = nickName.substring(0,3)+"****"+nickName.substring(7,11);
                                    }
                                }

                                // This parse has no local catch. A non-numeric create_on ends the
                                // loop through the outer catch: comments already added stay, and
                                // later ones are dropped. The video fields were set before the
                                // loop, so they are kept.
                                create_on = DateUtil.getDate2String(Long.parseLong(create_on), "yyyy-MM-dd HH:mm");
                                // Stores the masked phone as name and the chosen display name as
                                // nickName. The comment text comes from "evaluatr_content".
                                numList.add(new num(img, sltname,tel,create_on,nickName));
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
        }
    }

    public List<num> getNumList() {
        return numList;
    }

    public int getAll_tot() {
        return all_tot;
    }

    public String getCate() {
        return cate;
    }

    public String getVideo_path() {
        return video_path;
    }

    public String getCreate_on() {
        return create_on;
    }

    public String getIntrod() {
        return introd;
    }

    public String getPlay_num() {
        return play_num;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_path() {
        return img_path;
    }

    /**
     * The fields are package-private, so code in this package can read them directly as well as
     * through the getters.
     */
    public class num{
        String img;
        String content;
        String name;
        String time;
        String nickName;

        public num(String img,String content,String name,String time,String nickName){
            this.img = img;
            this.content = content;
            this.name = name;
            this.time = time;
            this.nickName = nickName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImg() {
            return img;
        }

        public String getContent() {
            return content;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }
    }
}
