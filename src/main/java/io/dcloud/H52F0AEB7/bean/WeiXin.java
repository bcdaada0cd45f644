package io.dcloud.H52F0AEB7.bean;

/**
 * EventBus event posted when WeChat returns to the app. type: 1 sign-in (code is the OAuth code),
 * 2 share, 3 pay; errCode is WeChat's BaseResp.errCode (0 ok, -2 cancelled, -4 denied).
 */
public class WeiXin {
    private int type;
    private int errCode;
    private String code;

    public WeiXin(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }
}
