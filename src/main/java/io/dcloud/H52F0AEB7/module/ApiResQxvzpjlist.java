/*
 * Parses a comment-list response into a count and userinfo records, each with its formatted time
 * and image URLs. Parsing runs in the constructor only when getCode() is 1 and getData() is
 * non-null. For each comment, createOn is read as epoch milliseconds and formatted by DateUtil.
 * Each tUploadFileList entry becomes a URL made from a fixed host prefix and its fileUrl. Any
 * exception ends the loop and is logged, keeping the comments already added.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResQxvzpjlist extends ApiResponse {
    /**
     * Created first in the constructor, so it is never null after construction. It is
     * package-private, unlike count.
     */
    List<userinfo> lists;
    /**
     * Kept as text from optString. It is null when parsing is skipped and the empty string when
     * the key is missing.
     */
    private String count;

    public ApiResQxvzpjlist(String response) {
        super(response);
        try {
            lists = new ArrayList<userinfo>();
            if (getCode() == 1) {
                JSONObject object = getData();
                if (object != null) {
                    count = object.optString("count");
                    JSONArray objecta = object.optJSONArray("commentList");
                    if (null != objecta) {
                        for (int i = 0; i < objecta.length(); i++) {
                            JSONObject item = objecta.optJSONObject(i);
                            if (null != item) {
                                // A fresh list is made for each comment, so comments do not share
                                // image lists. It stays empty when there are no uploads.
                                List<String> lista = new ArrayList<String>();
                                String uesr_img = item.optString("headPortrait");
                                String name = item.optString("nickName");
                                String content = item.optString("evaluateContent");
                                String phone = item.optString("phone");
                                String star = item.optString("waiterStar");
                                // optString returns the text "null" for a JSON null, which is
                                // mapped to "0" here.
                                if(star==null||star.equals("null")){
                                    star="0";
                                }
                                // createOn must be a numeric string or number. A missing or
                                // non-numeric value makes parseLong throw, which ends the whole
                                // loop through the outer catch. For example 1600000000000 is
                                // formatted with the pattern yyyy-MM-dd HH:mm.
                                String create_time = DateUtil.getDate2String(Long.parseLong(item.optString("createOn")), "yyyy-MM-dd HH:mm");
                                JSONArray objecta_ = item.optJSONArray("tUploadFileList");
                                if (null != objecta_) {
                                    if (objecta_.length() > 0) {
                                        for(int j=0;j<objecta_.length();j++){
                                            JSONObject item_b = objecta_.optJSONObject(j);
                                            // The prefix is joined directly to fileUrl, so a
                                            // fileUrl of /a.jpg is appended right after the host.
                                            String fileUrl = "https://wxapi.vendor.example"+item_b.optString("fileUrl");
                                            lista.add(fileUrl);
                                        }
                                    }
                                }
                                // The record is added only after its date and images are parsed,
                                // so a failure inside this element leaves it out entirely.
                                userinfo user = new userinfo(uesr_img,name,content,phone,star,create_time,lista);
                                lists.add(user);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only logged; the count and the comments before the failing one remain.
            Log.i("exception", e.toString());
        }
    }


    public List<userinfo> getLists() {
        return lists;
    }


    public String getCount() {
        return count;
    }

    /**
     * A non-static inner class with one record per comment. imgList is the list built in the
     * constructor, stored by reference.
     */
    public class userinfo {
        private String uesr_img;
        private String name;
        private String content;
        private String phone;
        private String star;
        private String create_time;
        private List<String> imgList;

        public userinfo(String uesr_img, String name, String content, String phone, String star, String create_time, List<String> imgList) {
            this.uesr_img = uesr_img;
            this.name = name;
            this.content = content;
            this.phone = phone;
            this.star = star;
            this.create_time = create_time;
            this.imgList = imgList;
        }

        public String getUesr_img() {
            return uesr_img;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getPhone() {
            return phone;
        }

        public String getStar() {
            return star;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<String> getImgList() {
            return imgList;
        }
    }
}
