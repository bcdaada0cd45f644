/*
 * Parses a server reply into the latest weight reading's summary and a list of weight entries,
 * using the code and data that the base class exposes. Parsing happens only in the constructor and
 * only when getCode() returns 1. The upload time and proposal come from the "new" object, while
 * bmi and bmiDiffer come from the first "list" entry, and each usable list entry becomes a
 * useinfo. An exception is logged and ends parsing, so fields not yet reached stay null and mList
 * keeps the entries added so far.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRespHei extends ApiResponse {


    private String time;
    private String proposal;
    private String bmi;
    private String bmi_differ;

    /**
     * Created empty before any parsing, so getmList() returns a list rather than null even when
     * the code is not 1.
     */
    List<useinfo> mList;

    public ApiRespHei(String resStr) {
        super(resStr);
        try {
            mList = new ArrayList<>();
            if (getCode() == 1) {
                JSONObject data = getData();
                // If getData() returns null, this call throws and the catch logs it, which leaves
                // every field null and mList empty.
                JSONObject newobj = data.optJSONObject("new");
                if (newobj != null) {
                    time = newobj.optString("uploadTime");//上传时间
                    if (time != null && time.length() >= 16) {
                        // Keeps "yyyy-MM-dd HH:mm" from "yyyy-MM-dd HH:mm:ss". A value shorter
                        // than 16 chars is kept as it is.
                        time = time.substring(0, 16);
                    }
                    JSONObject resuobj = newobj.optJSONObject("resultInfo");
                    if (resuobj != null) {
                        proposal = resuobj.optString("proposal");
                    }
                }
                if (data != null) {
                    JSONArray mJArray = data.optJSONArray("list");
                    if (mJArray != null) {
                        for (int i = 0; i < mJArray.length(); i++) {
                            JSONObject info = mJArray.optJSONObject(i);
                            if (info != null) {

                                // Only the first entry feeds the top-level bmi and bmi_differ
                                // fields, but that entry is still added to mList like the others.
                                if (i == 0) {
                                    bmi_differ = info.optString("bmiDiffer");
                                    bmi = info.optString("bmi");
                                    // An empty or non-numeric bmi keeps the raw text, and the
                                    // list is still parsed.
                                    try {
                                        double a = Double.parseDouble(bmi);
                                        // Formats to one decimal place, using DecimalFormat's
                                        // default rounding and the default locale's separator, so
                                        // "22.46" becomes "22.5".
                                        bmi = new DecimalFormat("0.0").format(a);
                                    } catch (NumberFormatException e) {
                                        Log.i("exception", e.toString());
                                    }
                                }
                                // optDouble gives NaN when "weight" is missing or not numeric. A
                                // value of 65.04 formats to "65.0".
                                double weight = info.optDouble("weight");
                                String Weight = new DecimalFormat("0.0").format(weight);
                                // These locals shadow the fields of the same name, so the fields
                                // keep the top-level values and each entry carries its own.
                                String time = info.optString("uploadTime");//上传时间
                                String bmi_differ = info.optString("bmiDiffer");

                                mList.add(new useinfo("" + Weight, time, bmi_differ));
                            }

                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.i("exception", e.toString());
        }
    }

    public String getTime() {
        return time;
    }

    public String getProposal() {
        return proposal;
    }

    public String getBmi() {
        return bmi;
    }

    public String getBmi_differ() {
        return bmi_differ;
    }

    public List<useinfo> getmList() {
        return mList;
    }

    /**
     * Inner, non-static class, so each instance is bound to an enclosing ApiRespHei; it holds one
     * entry's formatted weight, raw upload time and bmiDiffer text.
     */
    public class useinfo {
        private String wei;
        private String time;
        private String bmi_differ;

        public useinfo(String wei, String time, String bmi_differ) {
            this.wei = wei;
            this.time = time;
            this.bmi_differ = bmi_differ;
        }

        public String getWei() {
            return wei;
        }

        public String getTime() {
            return time;
        }

        public String getBmi_differ() {
            return bmi_differ;
        }

    }

}
