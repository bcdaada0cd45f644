/*
 * Parses a recovery-service list reply into kylist rows: after the superclass reads the text, each
 * object in data.list becomes one row in the server's order, with its relative image path turned
 * into an absolute URL and the name, description and id copied as text. getmList returns the list
 * field itself.
 */
package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Recovery services of a category in the area (queryRecoveryInfo):
 * data.list[]{id, recovery_head_image_url, recovery_name, recovery_describe}. The list is empty,
 * never null, unless code is 1.
 */
public class ApiResponseKyList extends ApiResponse {
    private List<kylist> mList;

    public ApiResponseKyList(String apiResponse) {
        super(apiResponse);
        try {
            // Created first, so a code other than 1, a missing data object or an exception in the
            // loop still leave a non-null list, holding whatever rows were added before the
            // failure.
            mList = new ArrayList<>();
            if (this.getCode() != 1) {
                return;
            }
            JSONObject dataJo = this.getData();
            if (dataJo == null) {
                return;
            }
            JSONArray listJa = dataJo.optJSONArray("list");
            if (listJa != null) {
                for (int i = 0; i < listJa.length(); i++) {
                    JSONObject listJo = listJa.optJSONObject(i);
                    if (listJo != null) {
                        // optString gives "" for a missing key, so a row without an image path
                        // gets just the host as its URL, and missing texts show as empty strings.
                        String img = listJo.optString("recovery_head_image_url");
                        String title = listJo.optString("recovery_name");
                        String des = listJo.optString("recovery_describe");
                        // The id stays text exactly as sent; a numeric id such as 7 becomes "7".
                        String id = listJo.optString("id");
                        // The image path is relative; the host is prepended so Glide gets a full URL.
                        mList.add(new kylist("http://api.example" + img, title, des, id));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public List<kylist> getmList() {
        return mList;
    }

    public class kylist {
        private String img;
        private String title;
        private String des;
        private String id;

        /**
         * Argument order is img, title, des, id, unlike the order of the JSON keys; all four are
         * Strings, so a swapped pair still compiles.
         */
        public kylist(String img, String title, String des, String id) {
            this.img = img;
            this.title = title;
            this.des = des;
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getId() {
            return id;
        }
    }
}
