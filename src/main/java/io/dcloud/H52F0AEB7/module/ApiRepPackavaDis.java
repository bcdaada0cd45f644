/*
 * Parses a coupon response into two lists: objects from the data's "yesResult" array go to mList
 * as myinfo, and those from "noResult" go to mListb as myinfos. Both loops read the same ten keys
 * and run in that order inside one try block in the constructor, only when getCode() is 1 and
 * getData() is non-null. An exception in the first loop therefore skips the second, leaving mListb
 * empty, and the exception is only logged. Both lists are created before parsing, so neither
 * getter returns null.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRepPackavaDis extends ApiResponse {
    private List<myinfo> mList;   //可用卡券
    private List<myinfos> mListb;   //不可用卡券

    public ApiRepPackavaDis(String json) {
        super(json);
        try {
            mList = new ArrayList<>();
            // Created alongside mList before any check, so both getters return empty lists rather
            // than null when the code is not 1 or parsing fails.
            mListb = new ArrayList<>();
            if (this.getCode() == 1) {
                JSONObject jobj = this.getData();
                if (jobj != null) {
                    // Usable coupons come from "yesResult"; a missing array simply skips this
                    // loop.
                    JSONArray array = jobj.optJSONArray("yesResult");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jobj_b = array.optJSONObject(i);
                            if (jobj_b != null) {
                                // couponInfoId is read as an int here, so a non-numeric id becomes
                                // 0 instead of failing.
                                int couponInfoId = jobj_b.optInt("couponInfoId");
                                String categoryName = jobj_b.optString("categoryName");
                                int full = jobj_b.optInt("full");
                                int reduce = jobj_b.optInt("reduce");
                                String couponName = jobj_b.optString("couponName");
                                String areaName = jobj_b.optString("areaName");
                                String endTime = jobj_b.optString("endTime");
                                // share, category and areaId default to 0 when absent.
                                int share = jobj_b.optInt("share");
                                int category = jobj_b.optInt("category");
                                int areaId = jobj_b.optInt("areaId");
                                // Arguments are positional: full comes before reduce in this
                                // class, the reverse of ApiRepDis and ApiRepHis, and both are
                                // ints, so a swap would still compile.
                                myinfo mInfo = new myinfo(couponInfoId, categoryName, full, reduce, couponName, areaName,
                                        endTime, share, category, areaId);
                                mList.add(mInfo);
                            }
                        }
                    }

                    // The second array is processed independently; a missing "noResult" only
                    // leaves mListb empty and does not affect mList.
                    JSONArray array1 = jobj.optJSONArray("noResult");
                    if (array1 != null) {
                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject jobj_b = array1.optJSONObject(i);
                            if (jobj_b != null) {
                                int couponInfoId = jobj_b.optInt("couponInfoId");
                                String categoryName = jobj_b.optString("categoryName");
                                int full = jobj_b.optInt("full");
                                int reduce = jobj_b.optInt("reduce");
                                String couponName = jobj_b.optString("couponName");
                                String areaName = jobj_b.optString("areaName");
                                String endTime = jobj_b.optString("endTime");
                                int share = jobj_b.optInt("share");
                                int category = jobj_b.optInt("category");
                                int areaId = jobj_b.optInt("areaId");
                                // Same argument order as the myinfo call above; only the target
                                // class and list differ.
                                myinfos mInfo = new myinfos(couponInfoId, categoryName, full, reduce, couponName, areaName,
                                        endTime, share, category, areaId);
                                mListb.add(mInfo);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Logged under the tag "exception"; entries added before the failure remain.
            Log.i("exception", e.toString());
        }
    }

    /**
     * Entry type for usable coupons; fields are copied from the JSON, with optInt defaults of 0
     * and optString defaults of empty text.
     */
    public class myinfo {
        private int couponInfoId;
        private String categoryName;
        private int full;
        private int reduce;
        private String couponName;
        private String areaName;
        private String endTime;
        private int share;
        private int category;
        private int areaId;

        public myinfo(int couponInfoId, String categoryName, int full, int reduce, String couponName, String areaName,
                      String endTime, int share, int category, int areaId) {
            this.couponInfoId = couponInfoId;
            this.categoryName = categoryName;
            this.full = full;
            this.reduce = reduce;
            this.couponName = couponName;
            this.areaName = areaName;
            this.endTime = endTime;
            this.share = share;
            this.category = category;
            this.areaId = areaId;
        }

        public int getCouponInfoId() {
            return couponInfoId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getFull() {
            return full;
        }

        public int getReduce() {
            return reduce;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getShare() {
            return share;
        }

        public int getCategory() {
            return category;
        }

        public int getAreaId() {
            return areaId;
        }
    }


    /**
     * Entry type for the "noResult" list. It has exactly the same fields and getters as myinfo but
     * is a separate class, so the two lists cannot hold each other's entries.
     */
    public class myinfos {
        private int couponInfoId;
        private String categoryName;
        private int full;
        private int reduce;
        private String couponName;
        private String areaName;
        private String endTime;
        private int share;
        private int category;
        private int areaId;

        public myinfos(int couponInfoId, String categoryName, int full, int reduce, String couponName, String areaName,
                       String endTime, int share, int category, int areaId) {
            this.couponInfoId = couponInfoId;
            this.categoryName = categoryName;
            this.full = full;
            this.reduce = reduce;
            this.couponName = couponName;
            this.areaName = areaName;
            this.endTime = endTime;
            this.share = share;
            this.category = category;
            this.areaId = areaId;
        }

        public int getCouponInfoId() {
            return couponInfoId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getFull() {
            return full;
        }

        public int getReduce() {
            return reduce;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getShare() {
            return share;
        }

        public int getCategory() {
            return category;
        }

        public int getAreaId() {
            return areaId;
        }
    }

    /**
     * Returns the live "yesResult" list, not a copy.
     */
    public List<myinfo> getmList() {
        return mList;
    }

    /**
     * Returns the live "noResult" list, not a copy.
     */
    public List<myinfos> getmListb() {
        return mListb;
    }
}
