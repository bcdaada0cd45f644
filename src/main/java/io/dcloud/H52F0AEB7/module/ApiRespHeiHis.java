/*
 * Parses a paged weight-history reply into a total count and a list of display-ready rows. Only
 * when getCode() is 1 and data is present does it read "count" and walk "list". For each entry it
 * cuts the upload date and time into short display strings, swaps the data-source code for a label
 * and appends the row to mList in list order. An exception is logged and stops parsing, but the
 * rows already added are kept.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRespHeiHis extends ApiResponse{

    private int count;

    /**
     * Created before the code check, so callers always get a list, which is empty when the reply
     * is not code 1.
     */
    List<useinfo> mList;


    public ApiRespHeiHis(String resStr) {
        super(resStr);
        try {
            mList = new ArrayList<>();
            if (getCode() == 1) {
                JSONObject data = getData();

                if(data!=null){


                    // optInt gives 0 when "count" is missing, so 0 can mean either an empty
                    // history or an absent field.
                    count = data.optInt("count");//请求总数


                    JSONArray mJArray = data.optJSONArray("list");


                    if (mJArray != null) {
                        for (int i = 0; i < mJArray.length(); i++) {
                            JSONObject info = mJArray.optJSONObject(i);
                            if (info != null) {

                                String data1 = info.optString("uploadDate");//日期
                                // Expects "yyyyMMdd", giving "MM月dd号". A value shorter than 6
                                // chars is kept as it is.
                                String date= data1.length() >= 6 ? data1.substring(4, 6) + "月" + data1.substring(6)+"号" : data1;
                                // optDouble yields NaN for a missing value, and the raw double is
                                // concatenated below, so 70.5 gives "70.5" and 70 gives "70.0".
                                double weight = info.optDouble("weight");//体重
                                double bmi = info.optDouble("bmi");//bmi
                                String long_time = info.optString("uploadTime");//时间
                                // Keeps "HH:mm" from "yyyy-MM-dd HH:mm:ss". A value shorter than 16
                                // chars is kept as it is.
                                String time = long_time.length() >= 16 ? long_time.substring(11,16) : long_time;
                                // False when "firstDate" is absent; the flag is passed through
                                // unchanged for the row.
                                boolean isdate = info.optBoolean("firstDate");
                                String content = info.optString("dataSource");//数据来源
                                // Codes "0", "1" and "2" become fixed labels, and any other value,
                                // including "" for a missing key, is kept as its raw text.
                                if(content.equals("0")){
                                    content = "体重秤";
                                }else if(content.equals("1")){
                                    content = "手动上传 ";
                                }else if(content.equals("2")){
                                    content = "一体机";
                                }
                                // Kept as text; it is "" when the entry has no id.
                                String id = info.optString("id");
                                mList.add(new useinfo(date,""+weight,""+bmi,time,isdate,content,id));
                            }

                        }
                    }
                }

            }

        } catch (Exception e) {
            Log.i("exception", e.toString());
        }
    }

    public int getCount() {
        return count;
    }

    public List<useinfo> getmList() {
        return mList;
    }

    /**
     * One history row: the "MM月dd号" date, weight and bmi as text, the "HH:mm" time, the
     * first-of-date flag, the source label and the id.
     */
    public class useinfo {
        private String hei_date;//日期
        private String hei_wei;//体重
        private String hei_bmi;
        private String hei_time;//时间
        private boolean isDate;//是否是date  true 是 false 否
        private String hei_content;
        private String id;

        public useinfo(String hei_date, String hei_wei, String hei_bmi, String hei_time, boolean isDate, String hei_content,String id) {
            this.hei_date = hei_date;
            this.hei_wei = hei_wei;
            this.hei_bmi = hei_bmi;
            this.hei_time = hei_time;
            this.isDate = isDate;
            this.hei_content = hei_content;
            this.id = id;
        }

        public String getHei_date() {
            return hei_date;
        }

        public String getHei_wei() {
            return hei_wei;
        }

        public String getHei_bmi() {
            return hei_bmi;
        }

        public String getHei_time() {
            return hei_time;
        }

        public boolean isDate() {
            return isDate;
        }

        public String getHei_content() {
            return hei_content;
        }

        public String getId() {
            return id;
        }
    }

}
