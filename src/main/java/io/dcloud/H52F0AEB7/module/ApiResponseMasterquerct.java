/*
 * Parses a paged comment-list reply into comment entries and the server's total count. For each
 * object in "listComment" it formats create_on as a date, masks an 11-digit mobile_phone to use as
 * the name, and prefixes show_head_url with the profile host to build the avatar URL. A bad date
 * leaves that comment with an empty date rather than the raw text; the comment is still kept.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseMasterquerct extends ApiResponse {

    /**
     * Created first in the constructor, so getmList never returns null.
     */
    private List<comment> mList;
    private int count;

    public ApiResponseMasterquerct(String response) {
        super(response);

        try {
            mList = new ArrayList<>();
            // Any code other than 1 leaves mList empty and count at 0.
            if (getCode() == 1) {

                JSONObject item = getData();
                if (item != null) {
                    count = item.optInt("count");
                    JSONArray items = item.optJSONArray("listComment");
                    if (items != null) {
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item1 = items.optJSONObject(i);
                            if (item1 != null) {

                                String create_on = item1.optString("create_on");
                                // The date is parsed before the other fields are read. A bad
                                // create_on is shown as an empty date and the comment is still added.
                                try {
                                    create_on = DateUtil.getDate2String(Long.parseLong(create_on), "yyyy-MM-dd");
                                } catch (NumberFormatException e) {
                                    create_on = "";
                                }
                                String content = item1.optString("evaluatr_content");
                                String name = item1.optString("mobile_phone");
                                // mask the middle digits of an 11-digit phone number
                                if (name.length() == 11) {
                                    // Keeps the first three and last four digits. For example,
                                    // 12345678901 becomes 123****8901. Numbers of any other length
                                    // are stored unmasked.
                                    name = name.substring(0,3)+"****"+name.substring(7,11);
                                }
                                // When show_head_url is missing, the avatar URL is just the
                                // profile host prefix.
                                String img_pic = "https://profile.example" + item1.optString("show_head_url");

                                // The argument order matches the comment constructor: the date,
                                // the masked phone as name, the comment text, then the avatar URL.
                                mList.add(new comment(create_on, name, content,img_pic));
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
        }
    }

    public int getCount() {
        return count;
    }

    public List<comment> getmList() {
        return mList;
    }

    public class comment {
        private String create_on;
        private String name;
        private String content;
        private String img_pic;

        public comment(String create_on, String name, String content,String img_pic) {
            this.create_on = create_on;
            this.name = name;
            this.content = content;
            this.img_pic = img_pic;
        }

        public String getCreate_on() {
            return create_on;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getImg_pic() {
            return img_pic;
        }
    }
}
