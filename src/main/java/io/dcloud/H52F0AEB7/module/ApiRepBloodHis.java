/*
 * Parses a blood reading history response into display strings: a dotted date range, two proposal
 * texts, max, min and average readings, and a list of individual readings. All work happens once
 * in the constructor, and only when getCode() is 1 and getData() is non-null; otherwise every
 * getter returns null and getmList() returns an empty list. Each _h value comes from a plcValue
 * key and each _b value from plcValueSpare. An exception during parsing is only logged and stops
 * parsing there, so fields already set keep their values and the rest stay null.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRepBloodHis extends ApiResponse {
    /**
     * Holds one useinfo per non-null object in the "list" array, in array order. It is created
     * before any parsing, so it is empty rather than null when the response carries no data.
     */
    List<useinfo> mList;

    private String start_time;
    private String end_time;

    private String proposal;  //高压
    private String proposal_b;  //低压

    private String max_h;
    private String max_b;
    private String max_time;

    private String min_h;
    private String min_b;
    private String min_time;

    private String avg_h;
    private String avg_b;

    private String least_h;
    private String least_b;

    public ApiRepBloodHis(String json) {
        super(json);
        try {
            mList = new ArrayList<>();
            if (this.getCode() == 1) {
                JSONObject jobj = this.getData();
                if (jobj != null) {
                    start_time = jobj.optString("bengDate");
                    end_time = jobj.optString("endDate");
                    if (start_time != null) {
                        // Keeps up to the first 10 characters, the yyyy-MM-dd part, and swaps the dashes
                        // for dots, giving yyyy.MM.dd.
                        start_time = start_time.substring(0, Math.min(10, start_time.length()));
                        start_time = start_time.replace("-", ".");
                    }
                    if (end_time != null) {
                        end_time = end_time.substring(0, Math.min(10, end_time.length()));
                        end_time = end_time.replace("-", ".");
                    }
                    // proposal comes from new.resultInfo and proposal_b from new.resultDiastole;
                    // if either object is absent, that field stays null.
                    JSONObject jobj_new = jobj.optJSONObject("new");
                    if (jobj_new != null) {
                        JSONObject jobj_new_result = jobj_new.optJSONObject("resultInfo");
                        if (jobj_new_result != null) {
                            proposal = jobj_new_result.optString("proposal");
                        }

                        JSONObject jobj_new_result_b = jobj_new.optJSONObject("resultDiastole");
                        if (jobj_new_result_b != null) {
                            proposal_b = jobj_new_result_b.optString("proposal");
                        }

                    }

                    JSONObject jobj_max = jobj.optJSONObject("max");
                    if (jobj_max != null) {
                        // optDouble gives NaN when plcValue is missing or not numeric. The "0.0"
                        // pattern always shows one decimal, so 128 becomes "128.0", while the _b
                        // and time values are kept as raw strings.
                        double plcValue = jobj_max.optDouble("plcValue");
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        max_h = decimalFormat.format(plcValue);
                        max_b = jobj_max.optString("plcValueSpare");
                        max_time = jobj_max.optString("uploadTime");
                    }
                    JSONObject jobj_min = jobj.optJSONObject("min");
                    if (jobj_min != null) {
                        double plcValue = jobj_min.optDouble("plcValue");
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        min_h = decimalFormat.format(plcValue);
                        min_b = jobj_min.optString("plcValueSpare");
                        min_time = jobj_min.optString("uploadTime");
                    }
                    // Uses the same scheme as max and min, but no upload time is read for the
                    // average.
                    JSONObject jobj_avg = jobj.optJSONObject("avg");
                    if (jobj_avg != null) {
                        double plcValue = jobj_avg.optDouble("plcValue");
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        avg_h = decimalFormat.format(plcValue);
                        avg_b = jobj_avg.optString("plcValueSpare");
                    }

                    JSONArray array = jobj.optJSONArray("list");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jobj_array = array.optJSONObject(i);
                            if (jobj_array != null) {
                                // least_h and least_b come only from element 0; if that element is
                                // not an object, they stay null even when later elements exist.
                                if (i == 0) {
                                    double plcValue = jobj_array.optDouble("plcValue");
                                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                                    least_h = decimalFormat.format(plcValue);
                                    least_b = jobj_array.optString("plcValueSpare");
                                }
                                // optInt truncates, so a plcValue of 128.6 appears as "128.6" in
                                // least_h but as "128" in the list entry; a missing value becomes
                                // 0.
                                int blood_h = jobj_array.optInt("plcValue");
                                int blood_b = jobj_array.optInt("plcValueSpare");
                                String blood_id = jobj_array.optString("id");
                                String blood_time = jobj_array.optString("uploadTime");
                                useinfo mInfo = new useinfo(blood_h + "", blood_b + "", blood_id, blood_time);
                                mList.add(mInfo);
                            }

                        }
                    }

                }
            }
        } catch (Exception e) {
            // Logs under the tag "exception"; the caller gets no sign that parsing stopped early.
            Log.i("exception", e.toString());
        }
    }


    /**
     * Non-static inner class, so each entry holds a reference to its enclosing response; its
     * values are all strings already converted from ints.
     */
    public class useinfo {
        private String blood_h;
        private String blood_b;
        private String blood_id;
        private String blood_time;

        public useinfo(String blood_h, String blood_b, String blood_id, String blood_time) {
            this.blood_h = blood_h;
            this.blood_b = blood_b;
            this.blood_id = blood_id;
            this.blood_time = blood_time;
        }

        public String getBlood_h() {
            return blood_h;
        }

        public String getBlood_b() {
            return blood_b;
        }

        public String getBlood_id() {
            return blood_id;
        }

        public String getBlood_time() {
            return blood_time;
        }
    }


    public String getProposal_b() {
        return proposal_b;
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

    /**
     * Formatted with one decimal place, unlike getMax_b, which returns the raw plcValueSpare text.
     */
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

    /**
     * Returns the list itself, not a copy, so callers that modify it change this response's data.
     */
    public List<useinfo> getmList() {
        return mList;
    }
}
