/*
 * Parses one temperature record summary: the covered date range, an advice text, the highest,
 * lowest and average readings, and a list of individual readings. After the parent parses the
 * JSON, and only on code 1 with data present, each section is read on its own, so a missing
 * section leaves just its own fields null. Readings are formatted to one decimal place, and the
 * list's first entry also fills the least_h and least_b pair.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//单个体温数据整体历史列表
public class ApiRespTemsHis extends ApiResponse{
    /**
     * Set before any parsing, so getmList returns an empty list rather than null when the code is
     * not 1 or parsing fails.
     */
    List<useinfo> mList;
    /**
     * Read from data.new.resultInfo.proposal. It stays null when either nested object is absent,
     * and is "" when only the key is missing.
     */
    private String proposal;
    private String max_h;
    private String max_b;
    private String max_time;
    private String min_h;
    private String min_b;
    private String min_time;
    private String avg_h;
    private String avg_b;
    /**
     * Copies of the first list entry's value and spare value, formatted like max and min. They are
     * null when the list is empty or its first element is not an object.
     */
    private String least_h;
    private String least_b;
    private String start_time;
    private String end_time;

    public ApiRespTemsHis(String result){
        super(result);
        try {
            mList = new ArrayList<>();
            int code = getCode();
            if(code == 1) {
                JSONObject data = getData();
                if(data != null) {
                    // optString returns "" rather than null for an absent key, so the checks
                    // below also test the length. A missing or shorter-than-10-character date
                    // is kept as given and parsing goes on.
                    start_time = data.optString("bengDate");
                    end_time  = data.optString("endDate");

                    if (start_time!=null && start_time.length()>=10){
                        start_time = start_time.substring(0,10);
                        // For a value such as "yyyy-MM-dd HH:mm:ss", keeping 10 characters and
                        // swapping the dashes gives "yyyy.MM.dd".
                        start_time = start_time.replace("-",".");
                    }
                    if (end_time!=null && end_time.length()>=10){
                        end_time = end_time.substring(0,10);
                        end_time = end_time.replace("-",".");
                    }
                    JSONObject obj_new = data.optJSONObject("new");
                    if (obj_new!=null){
                        JSONObject obj_result = obj_new.optJSONObject("resultInfo");
                        if (obj_result!=null){
                            //建议
                            proposal = obj_result.optString("proposal");
                        }
                    }
                    JSONObject obj_max = data.optJSONObject("max");
                    if (obj_max!=null){
                        //最高
                        double max = obj_max.optDouble("plcValue");
                        // The _h fields get one decimal place, so 36.78 becomes "36.8". The _b
                        // fields keep plcValueSpare exactly as sent, with "" for a missing key.
                        DecimalFormat decimalFormat=new DecimalFormat("0.0");
                        max_h = decimalFormat.format(max);
                        max_b = obj_max.optString("plcValueSpare");
                        // max_time is the raw uploadTime string; unlike start_time it is not
                        // shortened or reformatted.
                        max_time = obj_max.optString("uploadTime");
                    }

                    JSONObject obj_min = data.optJSONObject("min");
                    if (obj_min!=null){
                        //最低
                        double min=obj_min.optDouble("plcValue");
                        DecimalFormat decimalFormat=new DecimalFormat("0.0");
                        min_h = decimalFormat.format(min);
                        min_b = obj_min.optString("plcValueSpare");
                        min_time  = obj_min.optString("uploadTime");
                    }
                    JSONObject obj_avg = data.optJSONObject("avg");
                    if (obj_avg!=null){
                        //平均
                        double avg = obj_avg.optDouble("plcValue");
                        DecimalFormat decimalFormat=new DecimalFormat("0.0");
                        avg_h = decimalFormat.format(avg);
                        avg_b = obj_avg.optString("plcValueSpare");
                    }

                    JSONArray array = data.optJSONArray("list");
                    if (array!=null){
                        for (int i=0;i<array.length();i++) {
                            JSONObject object = array.optJSONObject(i);
                            if(object != null) {
                                // Only index 0 fills least_h and least_b; that same entry is still
                                // added to mList below like every other one.
                                if (i==0){
                                    //列表第一条数据
                                    double least= object.optDouble("plcValue");
                                    DecimalFormat decimalFormat=new DecimalFormat("0.0");
                                    least_h = decimalFormat.format(least);
                                    least_b = object.optString("plcValueSpare");
                                }
                                double blood_h = object.optDouble("plcValue");
                                DecimalFormat decimalFormat=new DecimalFormat("0.0");
                                String blood_h_s = decimalFormat.format(blood_h);
                                // Unlike max_b and min_b, the spare value here goes through
                                // optInt. A missing key becomes "0", and a fractional numeric
                                // string is cut to its integer part.
                                int blood_b = object.optInt("plcValueSpare");
                                String blood_id = object.optString("id");
                                String blood_time = object.optString("uploadTime");
                                // Constructor order is value, spare value, id, upload time.
                                mList.add(new useinfo(""+blood_h_s,""+blood_b,blood_id,blood_time));
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            // Logged only; fields and rows set before the failure keep their values.
            Log.i("exception",e.toString());
        }
    }

    public String getProposal() {
        return proposal;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getMax_h() {
        return max_h;
    }

    public String getMax_b() {
        return max_b;
    }

    public String getMax_time() {
        return max_time;
    }

    public String getMin_h() {
        return min_h;
    }

    public String getMin_b() {
        return min_b;
    }

    public String getMin_time() {
        return min_time;
    }

    public String getAvg_h() {
        return avg_h;
    }

    public String getAvg_b() {
        return avg_b;
    }

    public String getLeast_h() {
        return least_h;
    }

    public String getLeast_b() {
        return least_b;
    }

    public List<useinfo> getmList(){
        return mList;
    }
    /**
     * One reading in display form: blood_h has one decimal place and blood_b is a whole number as
     * text.
     */
    public class useinfo{
        private String blood_h;
        private String blood_b;
        private String blood_id;
        private String blood_time;

        public useinfo(String blood_h,String blood_b,String blood_id,String blood_time){
            this.blood_h=blood_h;
            this.blood_b=blood_b;
            this.blood_id=blood_id;
            this.blood_time=blood_time;
        }
        public String getBlood_h(){
            return blood_h;
        }
        public String getBlood_b(){
            return blood_b;
        }

        public String getBlood_id() {
            return blood_id;
        }
        public String getBlood_time() {
            return blood_time;
        }
    }
}
