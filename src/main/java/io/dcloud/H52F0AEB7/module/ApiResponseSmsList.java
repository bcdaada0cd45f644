/*
 * Parses a message list response into mylist entries and a total count. When getCode() returns 1,
 * count comes from the data object and each object in userMssageCenterList becomes a mylist entry,
 * in array order, with its push time formatted as text. Exceptions stop parsing silently, leaving
 * list with the entries added so far.
 */
package io.dcloud.H52F0AEB7.module;

import io.dcloud.H52F0AEB7.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseSmsList extends ApiResponse {
    private List<mylist> list;

    public ApiResponseSmsList(String body) {
        super(body);
        try {
            // Created first so getList returns an empty list rather than null on a failed code or
            // parse.
            list = new ArrayList<>();
            if (this.getCode() == 1) {
                JSONObject obj = this.getData();
                // The count is taken from the data object itself, not from the array length, so it
                // can differ from getList().size().
                count = obj.optInt("count");
                if (obj != null) {
                    JSONArray ary = obj.optJSONArray("userMssageCenterList");
                    if (ary != null) {
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject xx = ary.optJSONObject(i);
                            if (xx != null) {
                                String content = xx.optString("content");
                                // pushTime is parsed as a long and formatted with the pattern
                                // yyyy-MM-dd HH:mm. A missing or non-numeric value throws here,
                                // which ends the loop through the catch below.
                                String time = DateUtil.getDate2String(Long.parseLong(xx.optString("pushTime")), "yyyy-MM-dd HH:mm");
                                String id = xx.optString("id");
                                String state = xx.optString("state");
                                String tit = xx.optString("msgTitle");
                                list.add(new mylist(content, time, id, state, tit));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public List<mylist> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    /**
     * Declared after its getter but still an instance field; it stays 0 unless the code is 1 and
     * parsing reaches the read above.
     */
    private int count;

    /**
     * One message with public fields that duplicate the getters. time already holds the formatted
     * date string, not the raw timestamp.
     */
    public class mylist {
        public String content, time, id, state, tit;

        public mylist(String content, String time, String id, String state, String tit) {
            this.content = content;
            this.time = time;
            this.id = id;
            this.state = state;
            this.tit = tit;
        }

        public String getTit() {
            return tit;
        }

        public String getState() {
            return state;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getId() {
            return id;
        }
    }
}
