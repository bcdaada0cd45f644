/*
 * Turns a temperature-history response into display-ready rows and a total count. The parent
 * constructor parses the JSON first. Then, only when the code is 1 and data is present, each
 * object in data.list is read: its date, value and time are reshaped into short strings, its
 * source number is mapped to a label, and the result is stored as a useinfo. Callers read the rows
 * through getmList and the total through getCount.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//体温历史列表
public class ApiRespTemHis extends ApiResponse{
    /**
     * Created at the very start of the constructor, before anything that can fail, so a bad or
     * non-1 response still leaves an empty list rather than null.
     */
    List<useinfo> mList;
    private int count;

    public ApiRespTemHis(String result){
        super(result);
        try {
            mList=new ArrayList<>();
            int code = getCode();
            if(code == 1) {
                JSONObject data = getData();
                if(data != null) {
                    // Read with optInt, so an absent or non-numeric count reads as 0.
                    count=data.optInt("count");
                    JSONArray array = data.optJSONArray("list");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object=array.optJSONObject(i);
                            // Entries that are not JSON objects add no row, so the list can be
                            // shorter than the array.
                            if(object!=null){
                                //添加数据
                                //日期
                                String uploadDate = object.optString("uploadDate");
                                // uploadDate must be at least 6 characters, month at index 4-5 and
                                // the day after, so "yyyyMMdd" becomes "MM月dd号". A shorter or
                                // missing value is kept as it is.
                                String tem_date = uploadDate.length() >= 6 ? uploadDate.substring(4,6)+"月"+uploadDate.substring(6)+"号" : uploadDate;
                                //获取数值
                                double tem_value = object.optDouble("bodyTemperature");
                                // "0.0" always gives one decimal place: 37 becomes "37.0" and
                                // 36.78 becomes "36.8". A missing bodyTemperature makes optDouble
                                // return NaN, which is formatted rather than skipped.
                                DecimalFormat decimalFormat=new DecimalFormat("0.0");
                                String tem_calue = decimalFormat.format(tem_value);
                                //时间
                                String tem_time = object.optString("uploadTime");
                                // Keeps characters 11 to 15, which for a "yyyy-MM-dd HH:mm:ss"
                                // value is "HH:mm". Shorter values, including a missing one, are
                                // shown whole.
                                if (tem_time.length() >= 16) tem_time = tem_time.substring(11,16);
                                //是否是第一日
                                boolean isDate = object.optBoolean("firstDate");
                                //数据来源
                                String dataSource = object.optString("dataSource");
                                String tem_content = "";
                                // Only "0", "1" and "2" get a device label. Any other value,
                                // including "" for a missing key, falls to the manual-upload
                                // label.
                                if (dataSource.equals("0")){
                                    tem_content = "一体机";
                                }else if (dataSource.equals("1")){
                                    tem_content = "智能手表";
                                }else if (dataSource.equals("2")){
                                    tem_content = "体重秤";
                                }else{
                                    tem_content = "手动上传";
                                }
                                //id
                                String id = object.optString("id");
                                mList.add(new useinfo(tem_date,tem_calue,tem_time,isDate,tem_content,id));
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            // Only logged, under the "exception" tag; rows added before the failure stay in mList.
            Log.i("exception",e.toString());
        }
    }

    public List<useinfo> getmList(){
        return mList;
    }
    public class useinfo{
        private boolean isDate;
        private String tem_date;
        private String tem_calue;
        private String tem_time;
        private String tem_content;
        private String id;

        public useinfo(String tem_date,String tem_calue,String tem_time,boolean isDate,String tem_content,String id){
            this.tem_date=tem_date;
            this.tem_calue=tem_calue;
            this.tem_time=tem_time;
            this.isDate=isDate;
            this.tem_content=tem_content;
            this.id=id;
        }
        public String getTem_date(){
            return tem_date;
        }
        public String getTem_calue(){
            return tem_calue;
        }
        public String getTem_time(){
            return tem_time;
        }
        public boolean isDate(){
            return isDate;
        }
        public String getTem_content(){
            return tem_content;
        }

        public String getId() {
            return id;
        }
    }

    public int getCount() {
        return count;
    }
}
