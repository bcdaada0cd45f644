/*
 * Parses a step summary for a date range: a proposal, the start and end dates, and max, min and
 * avg step counts, plus a list of per-upload step counts with their times and ids. It runs only
 * when getCode() is 1. The first list entry's raw stepNumber is also kept as least_h. An exception
 * is logged and ends parsing, so the fields not yet set stay null.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRespStepinfo extends ApiResponse {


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

    /**
     * Public as well as returned by getmList(), so callers can change the same list object.
     */
    public List<useinfo> mList;

    public ApiRespStepinfo(String resStr) {
        super(resStr);
        try {
            mList = new ArrayList<>();
            if (getCode() == 1) {

                JSONObject data = getData();
                // If getData() returns null, this call throws into the catch before any date or
                // summary field is set, leaving mList empty.
                JSONObject newobj = data.optJSONObject("new");
                if (newobj != null) {
                    JSONObject resuobj = newobj.optJSONObject("resultInfo");
                    if (resuobj != null) {
                        proposal = resuobj.optString("proposal");
                    }

                }
                if (data != null) {

                    start_time = data.optString("bengDate");//时间范围的起始时间
                    end_time = data.optString("endDate");//时间范围的结束时间
                    // Only values of at least 10 characters are trimmed and have "-" replaced, so
                    // a shorter value keeps its dashes. For example, "yyyy-MM-dd HH:mm:ss" becomes
                    // "yyyy.MM.dd".
                    if (start_time != null && start_time.length() >= 10) {
                        // Keeps the first 10 chars and replaces "-" with ".", e.g. "yyyy-MM-dd" ->
                        // "yyyy.MM.dd". A shorter value is kept as given.
                        start_time = start_time.substring(0, 10);
                        start_time = start_time.replace("-", ".");
                    }
                    if (end_time != null && end_time.length() >= 10) {
                        end_time = end_time.substring(0, 10);
                        end_time = end_time.replace("-", ".");
                    }

                    JSONObject mxobj = data.optJSONObject("max");
                    if (mxobj != null) {
                        // stepNumber is read as an int, which is 0 when missing, and then turned
                        // into text, so 8000 gives "8000".
                        max_h = "" + mxobj.optInt("stepNumber");
                    }

                    JSONObject miobj = data.optJSONObject("min");
                    if (miobj != null) {
                        // Read the same way as max_h.
                        min_h = "" + miobj.optInt("stepNumber");
                    }
                    JSONObject avgobj = data.optJSONObject("avg");
                    if (avgobj != null) {
                        // Read the same way as max_h.
                        avg_h = "" + avgobj.optInt("stepNumber");
                    }
                    JSONArray mJArray = data.optJSONArray("list");
                    if (mJArray != null) {
                        for (int i = 0; i < mJArray.length(); i++) {
                            JSONObject info = mJArray.optJSONObject(i);
                            if (info != null) {

                                // The first entry's stepNumber is kept as raw text, whereas each
                                // row below converts it with optInt, so non-numeric text stays as
                                // is here but becomes "0" in the row.
                                if (i == 0) {
                                    least_h = info.optString("stepNumber");
                                }

                                int h = info.optInt("stepNumber");

                                String time = info.optString("uploadTime");
                                String id = info.optString("id");

                                // Arguments go in the order count, raw upload time, id, which
                                // matches the useinfo constructor.
                                mList.add(new useinfo("" + h, time, id));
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
     * One step entry: the count as text, the untrimmed upload time and the id.
     */
    public class useinfo {
        private String stepNumber;
        private String time;
        private String id;

        public useinfo(String stepNumber, String time, String id) {
            this.stepNumber = stepNumber;
            this.time = time;
            this.id = id;
        }

        public String getStepNumber() {
            return stepNumber;
        }

        public String getTime() {
            return time;
        }

        public String getId() {
            return id;
        }
    }
}
