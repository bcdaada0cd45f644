/*
 * Parses an integral record response into a running total, a count and one info row per object in
 * data.list. Each row copies its entry's fields without reshaping: numeric fields go through
 * optInt, and integral and the two creation fields are kept as text. A single try covers the
 * parse, and a failure is logged while mList keeps the rows already added.
 */
package io.dcloud.H52F0AEB7.module;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRespBlock extends ApiResponse {

    /**
     * Created before the code check so getmList() never returns null once the constructor has run.
     */
    private List<info> mList;
    private int count;
    /**
     * optDouble gives NaN when integral is missing or not numeric. The value stays 0 when the code
     * is not 1 or data is null.
     */
    private double all_coin;

    public double getAll_coin() {
        return all_coin;
    }

    public ApiRespBlock(String args) {
        super(args);

        try {
            mList = new ArrayList<info>();

            if (getCode() == 1) {
                JSONObject result = getData();

                if (result != null) {
                    // Read from the response as given; it is not checked against the length of
                    // list.
                    count = result.optInt("count");
                    all_coin = result.optDouble("integral");
                    JSONArray result2 = result.optJSONArray("list");
                    if (result2 != null) {
                        for (int i = 0; i < result2.length(); i++) {
                            JSONObject obj = result2.optJSONObject(i);
                            if (obj != null) {
                                // optInt gives 0 for a missing or non-numeric value, so 0 can mean
                                // either an absent field or a real zero.
                                int id = obj.optInt("id");
                                // Each row keeps integral as text, while the total above is read
                                // as a double.
                                String integral = obj.optString("integral");
                                int getTypeId = obj.optInt("getTypeId");
                                int abnormall = obj.optInt("abnormall");
                                int state = obj.optInt("state");
                                int source = obj.optInt("source");
                                int income = obj.optInt("income");
                                String creationTime = obj.optString("creationTime");
                                String creationDate = obj.optString("creationDate");
                                // The constructor takes getTypeId before integral, the reverse of
                                // the field order, so both lists must stay aligned when fields are
                                // added.
                                info info = new info(id,getTypeId,integral,abnormall,state,source,income,creationTime,creationDate);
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

    public List<info> getmList() {
        return mList;
    }



    /**
     * Non-static inner class; rows are only created by the enclosing constructor.
     */
    public class info {
        private int id ;
        private String integral ;
        private int getTypeId ;
        private int abnormall ;
        private int state	;
        private int source ;
        private int income ;
        private String creationTime;
        private String creationDate	;

        public info(int id, int getTypeId, String integral, int abnormall, int state, int source, int income, String creationTime, String creationDate) {
            this.id = id;
            this.integral = integral;
            this.getTypeId = getTypeId;
            this.abnormall = abnormall;
            this.state = state;
            this.source = source;
            this.income = income;
            this.creationTime = creationTime;
            this.creationDate = creationDate;
        }

        public String getIntegral() {
            return integral;
        }




        public int getId() {
            return id;
        }

        public int getGetTypeId() {
            return getTypeId;
        }

        public int getAbnormall() {
            return abnormall;
        }

        public int getState() {
            return state;
        }

        public int getSource() {
            return source;
        }

        public int getIncome() {
            return income;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public String getCreationDate() {
            return creationDate;
        }
    }
}
