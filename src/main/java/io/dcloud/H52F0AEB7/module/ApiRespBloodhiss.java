/*
 * Parses a paged blood pressure list response into a count and one useinfo row per object in
 * data.list. Each row gets a month-and-day label cut from uploadDate, the HH:mm part of
 * uploadTime, the sbp and dbp readings as text, the firstDate flag, a device label mapped from
 * dataSource, and the id. A failure is logged and leaves mList with the rows already added.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRespBloodhiss extends ApiResponse {

    /**
     * Created before the code check so it is empty rather than null when nothing is parsed.
     */
    private List<useinfo> mList;
    private int count;

    public ApiRespBloodhiss(String args) {
        super(args);

        try {
            mList = new ArrayList<useinfo>();
            if (getCode() == 1) {
                JSONObject result = getData();

                if (result != null) {
                    // Comes straight from the response and is not derived from the list length.
                    count = result.optInt("count");
                    JSONArray result2 = result.optJSONArray("list");
                    if (result2 != null) {
                        for (int i = 0; i < result2.length(); i++) {
                            JSONObject obj = result2.optJSONObject(i);
                            if (obj != null) {
                                String strData = obj.optString("uploadDate");
                                // This uses the same positional cut as the blood sugar list:
                                // characters 4–5 are the month and the rest is the day. Fewer than
                                // 6 characters are kept as they are.
                                if (strData.length() >= 6) {
                                    strData = strData.substring(4, 6) + "月" + strData.substring(6) + "号";
                                }
                                // optInt gives 0 when sbp or dbp is missing or non-numeric, so
                                // such a row shows "0".
                                int sbp = obj.optInt("sbp");
                                int dbp = obj.optInt("dbp");
                                String systime = obj.optString("uploadTime");
                                // This keeps HH:mm from a "yyyy-MM-dd HH:mm:ss" style value;
                                // values shorter than 16 characters are kept as they are.
                                if (systime.length() >= 16) {
                                    systime = systime.substring(11, 16);
                                }
                                // Defaults to false when firstDate is absent and is stored as
                                // isDate.
                                boolean mtime = obj.optBoolean("firstDate");
                                String dataSource = obj.optString("dataSource");
                                String id = obj.optString("id");
                                String deviceType = "";
                                String type = dataSource;
                                // "0", "1" and "2" name devices; every other value, including a
                                // missing dataSource, falls to the manual-upload label.
                                if (type.equals("0")) {
                                    deviceType = "一体机";
                                } else if (type.equals("1")) {
                                    deviceType = "智能手表";
                                } else if (type.equals("2")) {
                                    deviceType = "体重秤";
                                } else {
                                    deviceType = "手动上传";
                                }

                                // Argument order: sbp fills blood_h, dbp fills blood_b, and the
                                // device label fills blood_content.
                                useinfo info = new useinfo(strData, sbp + "", dbp + "", systime, mtime, deviceType, id);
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

    public List<useinfo> getmList() {
        return mList;
    }

    public int getCount() {
        return count;
    }

    public class useinfo {
        private String blood_date;
        private String blood_h;
        private String blood_b;
        private String blood_time;
        private String id;
        private boolean isDate;
        /**
         * Holds the device label chosen from dataSource, not text from the response.
         */
        private String blood_content;

        public useinfo(String strData, String h_pre, String l_pre, String systime, boolean ismon, String cont, String id) {
            this.blood_date = strData;
            this.blood_h = h_pre;
            this.blood_b = l_pre;
            this.blood_time = systime;
            this.isDate = ismon;
            this.blood_content = cont;
            this.id = id;
        }

        public String getBlood_date() {
            return blood_date;
        }

        public String getBlood_h() {
            return blood_h;
        }

        public String getBlood_b() {
            return blood_b;
        }

        public String getBlood_time() {
            return blood_time;
        }

        public boolean isDate() {
            return isDate;
        }

        public String getBlood_content() {
            return blood_content;
        }

        public String getId() {
            return id;
        }
    }
}
