/*
 * Parses a reading summary for a date range: the start and end dates, a proposal, max, min and avg
 * objects, and a list of readings that each carry plcValue and plcValueSpare. Everything is read
 * in the constructor only when getCode() is 1 and data is non-null. Summary values are turned into
 * strings for direct display, and the first list entry is also copied into least_h and least_b. An
 * exception is logged and ends parsing, leaving the remaining fields null.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRespHertsHis extends ApiResponse {


    private String start_time;
    private String end_time;
    private String proposal;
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

    List<useinfo> mList;

    public ApiRespHertsHis(String resStr) {
        super(resStr);
        try {
            mList = new ArrayList<>();
            if (getCode() == 1) {
                JSONObject data = getData();
                if (data != null) {
                    // Both dates are trimmed below with Math.min, so an empty or short value
                    // passes through without a substring exception.
                    start_time = data.optString("bengDate");//时间范围的起始时间
                    end_time = data.optString("endDate");//时间范围的结束时间

                    if (start_time != null) {
                        // Keeps the first 10 chars and swaps "-" for ".", e.g. "yyyy-MM-dd
                        // HH:mm:ss" -> "yyyy.MM.dd". A shorter value is kept whole.
                        start_time = start_time.substring(0, Math.min(10, start_time.length()));
                        start_time = start_time.replace("-", ".");
                    }
                    if (end_time != null) {
                        // Handled the same way as start_time: the first 10 characters are kept and
                        // each "-" becomes ".".
                        end_time = end_time.substring(0, Math.min(10, end_time.length()));
                        end_time = end_time.replace("-", ".");
                    }

                    JSONObject newobj = data.optJSONObject("new");
                    if (newobj != null) {
                        JSONObject resuobj = newobj.optJSONObject("resultInfo");
                        if (resuobj != null) {
                            proposal = resuobj.optString("proposal");
                        }

                    }
                    JSONObject mxobj = data.optJSONObject("max");
                    if (mxobj != null) {
                        // plcValue is read as an int, which is 0 if missing, and plcValueSpare is
                        // kept as raw text, so a plcValue of 120 gives "120".
                        max_h = "" + mxobj.optInt("plcValue");

                        max_b = mxobj.optString("plcValueSpare");
                        // Kept exactly as sent; unlike the range dates, it is not trimmed.
                        max_time = mxobj.optString("uploadTime");//时间
                    }

                    JSONObject miobj = data.optJSONObject("min");
                    if (miobj != null) {
                        min_h = "" + miobj.optInt("plcValue");

                        min_b = miobj.optString("plcValueSpare");
                        min_time = miobj.optString("uploadTime");//时间
                    }
                    // The avg object has no time field here, so only the two values are read.
                    JSONObject avgobj = data.optJSONObject("avg");
                    if (avgobj != null) {
                        avg_h = "" + avgobj.optInt("plcValue");

                        avg_b = avgobj.optString("plcValueSpare");
                    }
                    JSONArray mJArray = data.optJSONArray("list");
                    if (mJArray != null) {
                        for (int i = 0; i < mJArray.length(); i++) {
                            JSONObject info = mJArray.optJSONObject(i);
                            if (info != null) {

                                // The first usable entry's values become least_h and least_b, read
                                // with optInt and optString just like max and min.
                                if(i==0){
                                    least_h = ""+info.optInt("plcValue");

                                    least_b = info.optString("plcValueSpare");
                                }

                                int h = info.optInt("plcValue");

                                // Unlike max_b, min_b, avg_b and least_b, this value is read as an
                                // int, so "80" stays "80" but non-numeric text becomes "0".
                                int b = info.optInt("plcValueSpare");

                                String id = info.optString("id");
                                String time = info.optString("uploadTime");
                                // Arguments go in the order h, b, id, time, which matches the
                                // useinfo constructor.
                                mList.add(new useinfo("" + h, "" + b, id, time));
                            }

                        }
                    }

                }

            }

        } catch (Exception e) {
            Log.i("exception", e.toString());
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


    public List<useinfo> getmList() {
        return mList;
    }

    /**
     * One reading: both values as text, then the id and the raw upload time.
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

}
