/*
 * Parses a blood pressure history response into a date range, a proposal text, summary readings
 * and a list of useinfo rows. It trims bengDate and endDate to dotted dates and reads proposal
 * from new.resultInfo. The max, min and avg objects each give a first value formatted to one
 * decimal plus plcValueSpare, and max and min also give a time. The first object in list also
 * fills the least_* fields, and every list object becomes a row. One try covers everything, so a
 * failure is logged and leaves the fields not yet reached null.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRespBloodHis extends ApiResponse {

    private String start_time;
    private String end_time;
    private String proposal;
    /**
     * The *_h summaries are formatted to one decimal, while the *_b summaries keep plcValueSpare
     * exactly as the server sends it.
     */
    private String max_h;//日最大高血压
    private String max_b;//日最大血压
    private String max_time;
    private String min_h;//日最小高血压
    private String min_b;//日最小血压
    private String min_time;
    private String avg_h;//日平均高血压
    private String avg_b;//日平均血压
    private String least_h;//最近测量高血压
    private String least_b;//最近测量血压
    /**
     * Package-private, so classes in this package can reach the list directly as well as through
     * getmList().
     */
    List<useinfo> mList;

    public ApiRespBloodHis(String args) {
        super(args);

        try {
            mList = new ArrayList<useinfo>();
            if (getCode() == 1) {
                JSONObject result = getData();

                if (result != null) {
                    // The key is read as "bengDate" exactly; renaming it here would stop the start
                    // date from loading.
                    start_time = result.optString("bengDate");
                    end_time = result.optString("endDate");

                    // optString never returns null. A missing key gives "", and any value shorter
                    // than ten characters is kept as it is. A "yyyy-MM-dd
                    // HH:mm:ss" value becomes "yyyy.MM.dd".
                    if (start_time != null && start_time.length() >= 10) {
                        start_time = start_time.substring(0, 10);
                        start_time = start_time.replace("-", ".");
                    }

                    if (end_time != null && end_time.length() >= 10) {
                        end_time = end_time.substring(0, 10);
                        end_time = end_time.replace("-", ".");
                    }

                    // proposal stays null unless both new and its resultInfo object are present.
                    JSONObject result2 = result.optJSONObject("new");
                    if (result2 != null) {
                        JSONObject result3 = result2.optJSONObject("resultInfo");
                        if (result3 != null) {
                            proposal = result3.optString("proposal");
                        }
                    }

                    JSONObject max = result.optJSONObject("max");
                    if (max != null) {
                        double plcValue = max.optDouble("plcValue");
                        // DecimalFormat("0.0") keeps one decimal, so 128 gives "128.0" and 120.46
                        // gives "120.5".
                        max_h = new DecimalFormat("0.0").format(plcValue);
                        max_b = max.optString("plcValueSpare");
                        max_time = max.optString("uploadTime");
                    }
                    JSONObject min = result.optJSONObject("min");
                    if (min != null) {
                        double plcValue = min.optDouble("plcValue");
                        min_h = new DecimalFormat("0.0").format(plcValue);
                        min_b = min.optString("plcValueSpare");
                        min_time = min.optString("uploadTime");
                    }
                    JSONObject avg = result.optJSONObject("avg");
                    if (avg != null) {
                        // avg has no uploadTime, so there is no avg time field to fill.
                        double plcValue = avg.optDouble("plcValue");
                        avg_h = new DecimalFormat("0.0").format(plcValue);
                        avg_b = avg.optString("plcValueSpare");
                    }
                    JSONArray result3 = result.optJSONArray("list");
                    if (result3 != null) {
                        for (int i = 0; i < result3.length(); i++) {
                            JSONObject obj = result3.optJSONObject(i);
                            if (obj != null) {
                                // Only index 0 fills least_h and least_b. If the first element is
                                // not an object, these two stay null, even when later rows exist.
                                if (i == 0) {
                                    double plcValue = obj.optDouble("plcValue");
                                    least_h = new DecimalFormat("0.0").format(plcValue);
                                    least_b = obj.optString("plcValueSpare");
                                }

                                double plcValue = obj.optDouble("plcValue");
                                String h = new DecimalFormat("0.0").format(plcValue);
                                // Rows read plcValueSpare with optInt, so 80.5 becomes "80" and a
                                // missing value "0". The summaries above read it with optString
                                // and keep the text unchanged.
                                int plcValueSpare = obj.optInt("plcValueSpare");
                                String id = obj.optString("id");
                                // uploadTime is stored without trimming, unlike the start and end
                                // dates.
                                String uploadTime = obj.optString("uploadTime");
                                useinfo info = new useinfo(h + "", plcValueSpare + "", id, uploadTime);
                                mList.add(info);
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


    public class useinfo {
        private String blood_h;
        private String blood_b;
        private String blood_id;
        private String blood_time;


        public useinfo(String hight, String lower, String idd, String time) {
            this.blood_h = hight;
            this.blood_b = lower;
            this.blood_id = idd;
            this.blood_time = time;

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

    public List<useinfo> getmList() {
        return mList;
    }
}
