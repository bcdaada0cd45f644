/*
 * Parses a paged commodity list response: the total "count", and one myinfo per object in
 * "commodityList", with each picture path turned into a full URL. Parsing happens once in the
 * constructor, only when getCode() is 1 and getData() is non-null. On failure the exception is
 * logged and partial results remain.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRepHisLimShop extends ApiResponse {
    /**
     * Read from the response's "count" key, independent of how many items mList holds; 0 if
     * absent.
     */
    private int count;
    private List<myinfo> mList;

    public ApiRepHisLimShop(String json) {
        super(json);
        try {
            mList = new ArrayList<>();
            if (this.getCode() == 1) {
                JSONObject jobj = this.getData();
                if (jobj != null) {
                    count = jobj.optInt("count");
                    JSONArray array = jobj.optJSONArray("commodityList");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jobj_array = array.optJSONObject(i);
                            if (jobj_array != null) {
                                int id = jobj_array.optInt("id");
                                String commodityName = jobj_array.optString("commodityName");
                                // A missing commodityPicture key yields an empty string, so the
                                // stored picture becomes just the image host prefix.
                                String commodityPicture = jobj_array.optString("commodityPicture");
                                // Price stays a string exactly as sent, with no number formatting.
                                String price = jobj_array.optString("price");
                                int category = jobj_array.optInt("category");
                                // picture paths are relative to the image host
                                myinfo mInfo = new myinfo(id, commodityName, "http://images.example" + commodityPicture,
                                        price, category);
                                mList.add(mInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i("exception", e.toString());
        }
    }

    /**
     * Non-static inner class; commodityPicture already holds the full URL built in the parser.
     */
    public class myinfo {
        private int id;
        private String commodityName;
        private String commodityPicture;
        private String price;
        private int category;

        public myinfo(int id, String commodityName, String commodityPicture, String price, int category) {
            this.id = id;
            this.commodityName = commodityName;
            this.commodityPicture = commodityPicture;
            this.price = price;
            this.category = category;
        }


        public int getId() {
            return id;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getCommodityPicture() {
            return commodityPicture;
        }

        public String getPrice() {
            return price;
        }

        public int getCategory() {
            return category;
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<myinfo> getmList() {
        return mList;
    }

    /**
     * Server-reported total, which may differ from getmList().size().
     */
    public int getCount() {
        return count;
    }
}
