/*
 * Turns a response whose data object holds a stayList array into a list of myinfo coupon records.
 * The constructor does everything: it creates the list, then fills it only when getCode() is 1 and
 * getData() is non-null. Each non-null array element becomes one record, with its keys copied
 * field by field. An exception is logged and ends the loop, keeping the records already added.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResQxvzInfos extends ApiResponse {

    /**
     * Created at the start of the constructor, so getmList returns an empty list rather than null
     * when nothing is parsed.
     */
    private List<myinfo> mList;

    public List<myinfo> getmList() {
        return mList;
    }
    /**
     * A non-static inner class, so instances can only be made through an ApiResQxvzInfos object.
     */
    public class myinfo {
        private int couponInfoId;
        private String categoryName;//	分类名称
        private int full;//	满金额钱	Integer
        private int reduce;//	减金额钱	Integer
        private String couponName;//优惠券名称
        private String areaName;
        private String endTime;//		过期时间
        private int share;
        private int category;
        private int areaId;


        public myinfo(int couponInfoId, String categoryName, int full, int reduce, String couponName, String areaName, String endTime, int share, int category, int areaId) {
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

    public ApiResQxvzInfos(String response) {
        super(response);
        try {
            // Created before the code check, so a response with any other code still yields an
            // empty list.
            mList = new ArrayList<myinfo>();
            if (getCode() == 1) {
                JSONObject object = getData();
                if (object != null) {
                    JSONArray objecta = object.optJSONArray("stayList");
                    if (null != objecta) {
                        for (int i = 0; i < objecta.length(); i++) {
                            JSONObject item = objecta.optJSONObject(i);
                            if (null != item) {
                                // optInt gives 0 for missing or non-numeric keys, so a record can
                                // carry 0 in any integer field without an error.
                                int couponInfoId = item.optInt("couponInfoId");
                                String categoryName = item.optString("categoryName");
                                int full = item.optInt("full");
                                int reduce = item.optInt("reduce");
                                String couponName = item.optString("couponName");
                                String areaName = item.optString("areaName");
                                // Kept as raw text; a JSON null arrives as the text "null".
                                String endTime = item.optString("endTime");
                                int share = item.optInt("share");
                                int category = item.optInt("category");
                                int areaId = item.optInt("areaId");
                                myinfo use = new myinfo(couponInfoId,categoryName,full,reduce,couponName,areaName,endTime,share,category,areaId);
                                mList.add(use);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            // The error is only logged, and the list keeps the records built before it.
            Log.i("exception", e.toString());
        }
    }

}
