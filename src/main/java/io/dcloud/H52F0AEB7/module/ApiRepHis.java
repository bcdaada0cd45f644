/*
 * Parses a coupon history response whose data's "result" array becomes a list of myInfo entries,
 * each carrying an isInvalid flag as an int. Parsing runs once in the constructor, only when
 * getCode() is 1 and getData() is non-null, so otherwise getmList() is empty. A thrown exception
 * is logged and leaves the entries parsed so far.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRepHis extends ApiResponse {
    /**
     * Package-private and created before any parsing, so same-package code can read it directly
     * and it is never null after construction.
     */
    List<myInfo> mList;

    public ApiRepHis(String json) {
        super(json);
        try {
            mList = new ArrayList<>();
            if (this.getCode() == 1) {
                JSONObject jobj = this.getData();
                if (jobj != null) {
                    JSONArray array = jobj.optJSONArray("result");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jobj_array = array.optJSONObject(i);
                            if (jobj_array != null) {
                                String categoryName = jobj_array.optString("categoryName");
                                int reduce = jobj_array.optInt("reduce");
                                int full = jobj_array.optInt("full");
                                String areaName = jobj_array.optString("areaName");
                                String endTime = jobj_array.optString("endTime");
                                int share = jobj_array.optInt("share");
                                String couponInfoId = jobj_array.optString("couponInfoId");
                                // Defaults to 0 when the key is missing, so an absent flag reads
                                // the same as an explicit 0.
                                int isInvalid = jobj_array.optInt("isInvalid");
                                // Arguments are positional: reduce comes before full, and
                                // isInvalid is last.
                                myInfo mInfo = new myInfo(categoryName, reduce, full, areaName, endTime,
                                        share, couponInfoId, isInvalid);
                                mList.add(mInfo);
                            }
                        }
                    }


                }
            }
        } catch (Exception e) {
            // Logged with the tag "exception" only.
            Log.i("exception", e.toString());
        }
    }

    /**
     * Non-static inner class with the same coupon fields as the "result" objects; it is distinct
     * from ApiRepDis.myInfo despite the shared name.
     */
    public class myInfo {

        private String categoryName;
        private int reduce;
        private int full;
        private String areaName;
        private String endTime;
        private int share;
        private String couponInfoId;
        private int isInvalid;

        public myInfo(String categoryName, int reduce, int full, String areaName, String endTime,
                      int share, String couponInfoId, int isInvalid) {
            this.categoryName = categoryName;
            this.reduce = reduce;
            this.full = full;
            this.areaName = areaName;
            this.endTime = endTime;
            this.share = share;
            this.couponInfoId = couponInfoId;
            this.isInvalid = isInvalid;

        }

        public int getIsInvalid() {
            return isInvalid;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getReduce() {
            return reduce;
        }

        public int getFull() {
            return full;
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

        public String getCouponInfoId() {
            return couponInfoId;
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<myInfo> getmList() {
        return mList;
    }
}
