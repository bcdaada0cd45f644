/*
 * Parses a response body into a list of contact records read from the mobiles array. When
 * getCode() returns 1, each array element's createOn, imei, mobileNo, name and id strings are
 * copied into an addcontact and appended to mList in array order. Exceptions are caught and
 * ignored, so mList keeps whatever was added before the failure.
 */
package io.dcloud.H52F0AEB7.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseSosAddCt extends ApiResponse {
    List<addcontact> mList;

    public ApiResponseSosAddCt(String body) {
        super(body);
        try {
            // Allocating the list before the code check gives callers an empty list instead of
            // null when nothing is parsed.
            mList = new ArrayList<>();
            if (this.getCode() == 1) {
                JSONObject obj = this.getData();
                if (obj != null) {
                    // optJSONArray returns null when mobiles is absent or not an array, which
                    // skips the loop and leaves mList empty.
                    JSONArray ary = obj.optJSONArray("mobiles");
                    if (ary != null) {
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject xx = ary.optJSONObject(i);

                                String createOn = xx.optString("createOn");
                                String imei = xx.optString("imei");
                                String mobileNo = xx.optString("mobileNo");
                                String name = xx.optString("name");
                                String id = xx.optString("id");
                                // Each field comes from optString, so a key the server omits
                                // becomes an empty string rather than null.
                                mList.add(new addcontact(createOn, imei, mobileNo,name,id));

                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public List<addcontact> getmList() {
        return mList;
    }

    /**
     * Holds the string fields of one contact entry exactly as read from its JSON object, exposed
     * only through getters.
     */
    public class addcontact {
        private String createOn;
        private String imei;
        private String mobileNo;
        private String name;
        private String id;

        public addcontact(String createOn, String imei, String mobileNo,String name,String id) {
            this.createOn = createOn;
            this.imei = imei;
            this.mobileNo = mobileNo;
            this.name = name;
            this.id = id;
        }

        public String getCreateOn() {
            return createOn;
        }

        public String getImei() {
            return imei;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getName() {
            return name;
        }
        public String getId() {
            return id;
        }
    }
}
