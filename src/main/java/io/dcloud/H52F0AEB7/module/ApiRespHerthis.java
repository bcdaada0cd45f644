/*
 * Parses a paged pulse-history reply into a total count and a list of display rows, and it runs
 * only when getCode() is 1 and data is non-null. Each "list" entry's date and time are trimmed for
 * display, its pulse is read as an int, and its dataSource code is mapped to a label. The row is
 * then appended to mList in order. An exception is logged and stops the loop, while earlier rows
 * stay in the list.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRespHerthis extends ApiResponse{

    private int count;

    /**
     * Assigned inside the try before anything else, so it is non-null after construction whatever
     * the reply holds.
     */
    private List<useinfo> mList;
    public ApiRespHerthis(String resStr) {
        super(resStr);


        try {
            mList = new ArrayList<>();
            if (getCode() == 1) {
                JSONObject data = getData();

                if(data!=null){


                    // Stays 0 when the key is missing or when parsing never reaches this line.
                    count = data.optInt("count");//请求总数


                    JSONArray mJArray = data.optJSONArray("list");


                    if (mJArray != null) {
                        for (int i = 0; i < mJArray.length(); i++) {
                            JSONObject info = mJArray.optJSONObject(i);
                            if (info != null) {

                                String data1 = info.optString("uploadDate");//日期
                                // Expects "yyyyMMdd" and yields "MM月dd号". A shorter value is
                                // kept as it is.
                                String date= data1.length() >= 6 ? data1.substring(4, 6) + "月" + data1.substring(6)+"号" : data1;
                                // Missing or non-numeric pulse reads as 0 and is stored as "0".
                                int pulse = info.optInt("pulse");//心率
                                String long_time = info.optString("uploadTime");//时间
                                // Takes "HH:mm" out of "yyyy-MM-dd HH:mm:ss". A value shorter than
                                // 16 chars is kept as it is.
                                String time = long_time.length() >= 16 ? long_time.substring(11,16) : long_time;
                                boolean isdate = info.optBoolean("firstDate");
                                String con = info.optString("dataSource");//参数：0 一体机    1 手表   2 体重秤  3 手动上传

                                // Codes "0" to "2" get their own labels, and every other value
                                // falls to the else label, including "" for a missing key. The
                                // order of labels differs from ApiRespHeiHis, where "0" and "2"
                                // map the other way round and unknown codes stay raw.
                                String content = "";
                                if(con.equals("0")){
                                    content = "一体机";
                                }else if(con.equals("1")){
                                    content = "智能手表";
                                }else if(con.equals("2")){
                                    content = "体重秤";
                                }else{
                                    content = "手动上传";
                                }

                                // The id is kept as text for the row, so callers can refer to this
                                // record.
                                String id = info.optString("id");

                                mList.add(new useinfo(date,""+pulse,time,isdate,content,id));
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
     * One pulse row: the "MM月dd号" date, the pulse as text, the "HH:mm" time, the first-of-date
     * flag, the source label and the id.
     */
    public class useinfo {
        private String hert_date;
        private String hert_value;
        private String hert_time;
        private boolean isDate;//是否是date  true 是 false 否
        private String hert_content;//哪种上传方式


        private String id;
        public useinfo(String hert_date, String hert_value, String hert_time, boolean isDate, String hert_content,String id) {
            this.hert_date = hert_date;
            this.hert_value = hert_value;
            this.hert_time = hert_time;
            this.isDate = isDate;
            this.hert_content = hert_content;
            this.id = id;
        }

        public String getHert_date() {
            return hert_date;
        }

        public String getHert_value() {
            return hert_value;
        }

        public String getHert_time() {
            return hert_time;
        }

        public boolean getIsDate() {
            return isDate;
        }

        public String getHert_content() {
            return hert_content;
        }

        public String getId() {
            return id;
        }
    }

}
