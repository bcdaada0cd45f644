/*
 * Parses a paged blood sugar history response into a total count and a list of useinfo rows. For
 * each object in data.list, it reshapes uploadDate into a month-and-day label and uploadTime into
 * HH:mm. It maps the bloodSugarType and dataSource codes to fixed labels and keeps the value, the
 * firstDate flag and the id. Any exception is logged, and mList keeps the rows already added.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRespBlocHis extends ApiResponse {

    /**
     * Created first so that it is empty, never null, when the code is not 1 or data is absent.
     */
    private List<useinfo> mList;
    private int count;

    public ApiRespBlocHis(String args) {
        super(args);

        try {
            mList = new ArrayList<useinfo>();
            if (getCode() == 1) {
                JSONObject result = getData();

                if (result != null) {
                    // Taken from the response rather than from the list, so it need not equal
                    // getmList().size().
                    count = result.optInt("count");
                    JSONArray result2 = result.optJSONArray("list");
                    if (result2 != null) {
                        for (int i = 0; i < result2.length(); i++) {
                            // Entries that are not objects give null here and are skipped, so rows
                            // stay in response order without gaps.
                            JSONObject obj = result2.optJSONObject(i);
                            if (obj != null) {
                                String strData = obj.optString("uploadDate");
                                // uploadDate is cut by position: characters 4–5 give the month and
                                // the remainder gives the day, so "....0315" becomes "03月15号". A
                                // value shorter than 6 characters is kept as it is.
                                if (strData.length() >= 6) {
                                    strData = strData.substring(4, 6) + "月" + strData.substring(6) + "号";
                                }
                                // The number becomes text through plain string joining: 5.6 gives
                                // "5.6" and 6 gives "6.0". A missing or non-numeric value makes
                                // optDouble return NaN, which ends up as "NaN".
                                double plcValue = obj.optDouble("bloodSugar");
                                String plcValueSpare = obj.optString("bloodSugarType");
                                String bytimw = "";
                                // Only "1", "2" and "3" get their own labels; any other code,
                                // including a missing key read as "", falls to the last label.
                                if (plcValueSpare.equals("1")) {
                                    bytimw = "空腹";
                                } else if (plcValueSpare.equals("2")) {
                                    bytimw = "餐前";
                                } else if (plcValueSpare.equals("3")) {
                                    bytimw = "餐后";
                                } else {
                                    bytimw = "睡前";
                                }
                                String dataSource = obj.optString("dataSource");
                                String deviceType = "";
                                // Codes "0" to "2" name a device; any other value, including an
                                // absent dataSource, gets the manual-upload label.
                                if (dataSource.equals("0")) {
                                    deviceType = "一体机";
                                } else if (dataSource.equals("1")) {
                                    deviceType = "智能手表";
                                } else if (dataSource.equals("2")) {
                                    deviceType = "体重秤";
                                } else {
                                    deviceType = "手动上传";
                                }
                                String systime = obj.optString("uploadTime");

                                // This takes the HH:mm part of a "yyyy-MM-dd HH:mm:ss" style value;
                                // values shorter than 16 characters are kept as they are.
                                if (systime.length() >= 16) {
                                    systime = systime.substring(11, 16);
                                }
                                // optBoolean gives false when firstDate is missing or not a
                                // boolean.
                                boolean mtime = obj.optBoolean("firstDate");

                                String id = obj.optString("id");
                                // Argument order matters: deviceType goes into bloc_content and
                                // bytimw goes into bloc_type, not the other way round.
                                useinfo info = new useinfo(strData, plcValue + "", systime, mtime, deviceType, id, bytimw);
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

    public int getCount() {
        return count;
    }

    public List<useinfo> getmList() {
        return mList;
    }

    public class useinfo {
        private String bloc_date;
        private String bloc_value;
        private String bloc_time;

        private boolean isDate;
        /**
         * Holds the device label chosen from dataSource above.
         */
        private String bloc_content;
        private String id;
        /**
         * Holds the timing label chosen from bloodSugarType above.
         */
        private String bloc_type;

        public useinfo(String bloc_date, String bloc_value, String bloc_time, boolean ismon, String cont, String id, String bloc_type) {

            this.bloc_date = bloc_date;
            this.bloc_value = bloc_value;
            this.bloc_time = bloc_time;

            this.isDate = ismon;
            this.bloc_content = cont;
            this.id = id;
            this.bloc_type = bloc_type;
        }

        public String getBloc_date() {
            return bloc_date;
        }

        public String getBloc_value() {
            return bloc_value;
        }

        public String getBloc_time() {
            return bloc_time;
        }

        public boolean isDate() {
            return isDate;
        }

        public String getBloc_content() {
            return bloc_content;
        }

        public String getId() {
            return id;
        }

        public String getBloc_type() {
            return bloc_type;
        }

    }
}
