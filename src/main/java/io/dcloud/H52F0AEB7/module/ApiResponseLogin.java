/*
 * Reads a login result. For code 1 with data, it takes the isPwd flag from data and the user's
 * profile and token strings from data.user. There is no list, and without a parsed result every
 * string getter returns null and isPwd returns false.
 */
package io.dcloud.H52F0AEB7.module;

import org.json.JSONObject;

public class ApiResponseLogin extends ApiResponse {

    private String  id;
    private String createOn;
    private String loginTime;
    private String nickName;
    private String openId;
    private String phone;
    private String token;
    private String unionid;
    private String userName;
    private String wechatNickName;
    private String perfectInformation;
    private String concerns;
    private String head;
    private boolean isPwd;
    public ApiResponseLogin(String apiResponse) {
        super(apiResponse);
        try {
            if (this.getCode()!= 1){
                return;
            }
            JSONObject dataJo = this.getData();
            if (dataJo == null) {
                return;
            }
            // optBoolean gives false when isPwd is missing. Because it is set before the user
            // object is touched, it survives a missing user.
            isPwd = dataJo.optBoolean("isPwd");
            JSONObject userjJo = dataJo.optJSONObject("user");
            // If data has no user object, userjJo is null and this call throws a
            // NullPointerException. The catch then leaves every user field null.
            createOn = userjJo.optString("createOn");
            loginTime = userjJo.optString("loginTime");
            nickName = userjJo.optString("nickName");
            openId = userjJo.optString("openId");
            phone = userjJo.optString("phone");
            token = userjJo.optString("token");
            unionid = userjJo.optString("unionid");
            userName = userjJo.optString("userName");
            wechatNickName = userjJo.optString("wechatNickName");
            id = userjJo.optString("id");
            perfectInformation = userjJo.optString("perfectInformation");
            concerns = userjJo.optString("concerns");
            // headPortrait is stored as head without any host prefix.
            head = userjJo.optString("headPortrait");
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

    public boolean isPwd() {
        return isPwd;
    }

    public String getId() {
        return id;
    }

    public String getCreateOn() {
        return createOn;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getUserName() {
        return userName;
    }

    public String getWechatNickName() {
        return wechatNickName;
    }
}
