/*
 * Parses a binding response into account identifiers and user profile fields. When getCode()
 * returns 1, unionid and openId come from the data object and the remaining fields from its nested
 * user object. Exceptions are swallowed, leaving any unread field null.
 */
package io.dcloud.H52F0AEB7.module;

import org.json.JSONObject;

public class ApiResponseWxBind extends ApiResponse {
    private String unionid, openId, token, img_url, nickname, id,perfectInformation,concerns,head;

    public ApiResponseWxBind(String body) {
        super(body);
        try {

            if (this.getCode() == 1) {
                JSONObject obj = this.getData();
                if (obj != null) {
                    unionid = obj.optString("unionid");
                    openId = obj.optString("openId");
                    // All fields from token onward are read from this nested user object rather
                    // than from the top-level data.
                    JSONObject dd = obj.optJSONObject("user");
                    token = dd.optString("token");
                    img_url = dd.optString("headPortrait");
                    nickname = dd.optString("nickName");
                    id = dd.optString("id");
                    perfectInformation= dd.optString("perfectInformation");
                    concerns= dd.optString("concerns");
                    // head and img_url are both read from headPortrait, so getHead and getImg_url
                    // return the same value.
                    head= dd.optString("headPortrait");
                }
            }
        } catch (Exception e) {

        }
    }

    public String getHead() {
        return head;
    }

    public String getPerfectInformation() {
        return perfectInformation;
    }

    public String getConcerns() {
        return concerns;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getNickname() {
        return nickname;
    }
}
