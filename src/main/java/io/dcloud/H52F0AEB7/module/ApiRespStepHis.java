/*
 * Parses a paged step-history reply into a total count and a list of rows, each holding a step
 * count and a short date string. Parsing runs only when getCode() is 1 and data is non-null. An
 * exception is logged and stops the loop, while earlier rows stay in mList.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRespStepHis extends ApiResponse {

    List<useinfo> mList;
    private int count;

    public ApiRespStepHis(String resStr) {
        super(resStr);
        try {
            mList = new ArrayList<>();
            if (getCode() == 1) {
                JSONObject data = getData();

                if (data != null) {
                    // 0 when the key is missing.
                    count = data.optInt("count");//请求总数
                    JSONArray mJArray = data.optJSONArray("list");
                    if (mJArray != null) {
                        for (int i = 0; i < mJArray.length(); i++) {
                            JSONObject info = mJArray.optJSONObject(i);
                            if (info != null) {

                                // Missing or non-numeric step counts read as 0.
                                int s = info.optInt("stepNumber");//步数
                                String time = info.optString("uploadTime");
                                // Characters 5 to 6 become the month, and everything from index 8
                                // to the end is kept before "日". So "yyyy-MM-dd" gives "MM月dd日",
                                // while a full timestamp keeps its clock part after the day.
                                // Values shorter than 8 characters pass through unchanged.
                                String datetv = time.length() >= 8 ? time.substring(5, 7) + "月" + time.substring(8) + "日" : time;
                                String id = info.optString("id");

                                // step_date is always "" and isDate is always true, so the date
                                // text sits in step_time.
                                mList.add(new useinfo("", "" + s, datetv, true, id));
                            }

                        }
                    }
                }

            }

        } catch (Exception e) {
            Log.i("exception", e.toString());
        }
    }


    public List<useinfo> getmList() {
        return mList;
    }

    public int getCount() {
        return count;
    }


    /**
     * One step row: the date slot, the step count as text, the formatted date string, the flag and
     * the id.
     */
    public class useinfo {
        private String step_date;
        private String step_value;
        private String step_time;
        private boolean isDate;
        private String id;

        public useinfo(String step_date, String step_value, String step_time, boolean isDate, String id) {
            this.step_date = step_date;
            this.step_value = step_value;
            this.step_time = step_time;
            this.isDate = isDate;
            this.id = id;
        }

        public String getStep_date() {
            return step_date;
        }

        public String getStep_value() {
            return step_value;
        }

        public String getStep_time() {
            return step_time;
        }

        public boolean isDate() {
            return isDate;
        }

        public String getId() {
            return id;
        }
    }
}
