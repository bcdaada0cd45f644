/*
 * Parses a paged oxygen-history reply into a total count and a list of display rows, and it runs
 * only when getCode() is 1 and data is non-null. Each "list" entry has its date and time trimmed
 * for display and its "bo" value read as an int. Both the measurement-type code and the
 * data-source code are swapped for fixed labels, and the row is appended to mList in order. An
 * exception is logged, and rows added before it are kept.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRespOxyHis extends ApiResponse{

    private int count;

    /**
     * Initialised first inside the constructor, so getmList() never returns null after
     * construction.
     */
    List<useinfo> mList;

    public ApiRespOxyHis(String resStr) {
        super(resStr);
        try {
            mList = new ArrayList<>();
            if (getCode() == 1) {
                JSONObject data = getData();

                if(data!=null){


                    // Stays 0 when the key is absent.
                    count = data.optInt("count");//请求总数


                    JSONArray mJArray = data.optJSONArray("list");


                    if (mJArray != null) {
                        for (int i = 0; i < mJArray.length(); i++) {
                            JSONObject info = mJArray.optJSONObject(i);
                            if (info != null) {

                                String data1 = info.optString("uploadDate");//日期
                                // Expects "yyyyMMdd" and gives "MM月dd号". A value shorter than 6
                                // chars is kept as it is.
                                String date= data1.length() >= 6 ? data1.substring(4, 6) + "月" + data1.substring(6)+"号" : data1;
                                // Missing or non-numeric input reads as 0, and this turns into "0"
                                // in the row.
                                int bo = info.optInt("bo");//血氧值

                                String boType = info.optString("boType");//测量类型

                                // boType values "1" to "4" each get their own label, and anything
                                // else, including "" for a missing key, falls to the else label.
                                String sp = "";
                                if(boType.equals("1")){
                                    sp = "空腹";
                                }else if(boType.equals("2")){
                                    sp = "餐前1小时";
                                }else if(boType.equals("3")){
                                    sp = "餐后1小时";
                                }else if(boType.equals("4")){
                                    sp = "睡前";
                                }else{
                                    sp = "临时";
                                }
                                String long_time = info.optString("uploadTime");//时间
                                // Keeps "HH:mm" from "yyyy-MM-dd HH:mm:ss". A value shorter than 16
                                // chars is kept as it is.
                                String time = long_time.length() >= 16 ? long_time.substring(11,16) : long_time;
                                // Defaults to false when "firstDate" is missing.
                                boolean isdate = info.optBoolean("firstDate");
                                String content = info.optString("dataSource");//参数：0 一体机    1 手表   2 体重秤  3 手动上传
                                // The code-to-label mapping matches ApiRespHerthis, so unlisted
                                // codes and a missing key both fall to the else label.
                                String con = "";
                                if(content.equals("0")){
                                    con = "一体机";
                                }else if(content.equals("1")){
                                    con = "智能手表";
                                }else if(content.equals("2")){
                                    con = "体重秤";
                                }else{
                                    con = "手动上传";
                                }

                                String id = info.optString("id");

                                // Arguments go in the order date, value, type label, time, flag,
                                // source label, id, which matches the useinfo constructor.
                                mList.add(new useinfo(date,""+bo,sp,time,isdate,con,id));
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
     * One oxygen row: the "MM月dd号" date, the value and type label, the "HH:mm" time, the
     * first-of-date flag, the source label and the id.
     */
    public class useinfo {
        private String oxy_date;
        private String oxy_value;
        private String oxy_type;
        private String oxy_time;
        private boolean isDate;//是否是date  true 是 false 否
        private String oxy_content;//哪种上传方式
        private String id;
        public useinfo(String oxy_date, String oxy_value, String oxy_type, String oxy_time, boolean isDate, String oxy_content,String id) {
            this.oxy_date = oxy_date;
            this.oxy_value = oxy_value;
            this.oxy_type = oxy_type;
            this.oxy_time = oxy_time;
            this.isDate = isDate;
            this.oxy_content = oxy_content;
            this.id = id;
        }

        public String getOxy_date() {
            return oxy_date;
        }

        public String getOxy_value() {
            return oxy_value;
        }

        public String getOxy_type() {
            return oxy_type;
        }

        public String getOxy_time() {
            return oxy_time;
        }

        public boolean isDate() {
            return isDate;
        }

        public String getOxy_content() {
            return oxy_content;
        }

        public String getId() {
            return id;
        }
    }
}
