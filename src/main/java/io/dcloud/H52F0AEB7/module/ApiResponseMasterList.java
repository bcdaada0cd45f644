/*
 * Parses a paged video-list reply into masterlist items plus the server's total count. It reads
 * the "listVideo" array: cover_path gets the content host prefix, title is stored as content,
 * play_back as brow_num, and create_on is formatted to minute precision. The constructor does all
 * of the parsing, and the getters return what it stored.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseMasterList extends ApiResponse {

    /**
     * Package-private and created first in the constructor, so it is never null after
     * construction. Code in this package can reach it directly as well as through getmList.
     */
    List<masterlist> mList;
    private int count;

    public ApiResponseMasterList(String response) {
        super(response);

        try {
            mList = new ArrayList<>();
            // Any code other than 1 leaves mList empty and count at 0.
            if (getCode() == 1) {

                JSONObject item = getData();
                if (item != null) {

                    count = item.optInt("count");
                    JSONArray articleItems = item.optJSONArray("listVideo");

                    if (articleItems != null) {
                        for (int i = 0; i < articleItems.length(); i++) {
                            JSONObject articleItem = articleItems.optJSONObject(i);
                            if (articleItem != null) {

                                String img_pic = articleItem.optString("cover_path");
                                String content = articleItem.optString("title");
                                String brow_num = articleItem.optString("play_back");
                                String create_on = articleItem.optString("create_on");
                                String id = articleItem.optString("id");
                                // This parse has no local catch. A missing or non-numeric
                                // create_on throws into the outer catch, which ends the loop;
                                // items added before that entry stay in mList, and later entries
                                // are not read.
                                create_on = DateUtil.getDate2String(Long.parseLong(create_on), "yyyy-MM-dd HH:mm");
                                // The title is passed as content and play_back as brow_num,
                                // matching the masterlist constructor's parameter order.
                                mList.add(new masterlist("http://content.example"+img_pic, content, brow_num, create_on, id));
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
        }
    }

    public List<masterlist> getmList() {
        return mList;
    }

    public int getCount() {
        return count;
    }

    public class masterlist{
        private String img_pic;
        private String content;
        private String brow_num;
        private String create_on;
        private String id;

        public masterlist(String img_pic,String content,String brow_num,String create_on,String id){
            this.img_pic = img_pic;
            this.content = content;
            this.brow_num = brow_num;
            this.create_on = create_on;
            this.id = id;
        }

        public String getImg_pic() {
            return img_pic;
        }

        public String getContent() {
            return content;
        }

        public String getBrow_num() {
            return brow_num;
        }

        public String getCreate_on() {
            return create_on;
        }

        public String getId() {
            return id;
        }
    }
}
