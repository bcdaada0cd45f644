/*
 * Parses a response through ApiResponse and, on code 1, calls getData inside a try whose catch
 * ignores exceptions. Its nine String fields start as null and are exposed through matching
 * getters.
 */
package io.dcloud.H52F0AEB7.module;

public class ApiResponseCode extends ApiResponse{
    private String createOn;
    private String loginTime;
    private String nickName;
    private String openId;
    private String phone;
    private String token;
    private String unionid;
    private String userName;
    private String wechatNickName;
    public ApiResponseCode(String result){
        super(result);
        try {
            // The parent leaves code at 0 for a body that is not valid JSON, so this branch is
            // skipped in that case.
            int code = getCode();
            if(code == 1) {
                getData();
            }
        }catch(Exception e){}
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
