/*
 * Parses a JSON body once and exposes its code, message and data object for subclasses to read in
 * their constructors.
 */
package io.dcloud.H52F0AEB7.module;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    private int code = 0 ;
    private String message;
    private JSONObject data;

    /**
     * Invalid JSON is caught and printed, leaving code 0 and message and data null, so subclasses
     * that check for code 1 skip their parsing.
     */
    public ApiResponse(String result){
        try {
            JSONObject obj = new JSONObject(result);
            if(obj != null) {
                code = obj.optInt("code");
                message = obj.optString("message");
                data = obj.optJSONObject("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public String getMsg() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public JSONObject getData() {
        return data;
    }
}
