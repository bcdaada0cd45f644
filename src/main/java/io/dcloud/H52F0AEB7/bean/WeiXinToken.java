package io.dcloud.H52F0AEB7.bean;

/**
 * Gson target of WeChat's sns/oauth2/access_token reply. On failure only errcode and errmsg are
 * set; errcode stays 0 on success.
 */
public class WeiXinToken {
    private String access_token;
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;
    private int errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
