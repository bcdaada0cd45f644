package io.dcloud.H52F0AEB7.bean;

/**
 * Gson target of WeChat's sns/userinfo reply. sex is kept as text ("1" male, "2" female, "0"
 * unknown) since the screens pass it on as a String.
 */
public class WeiXinInfo {
    private String openid;
    private String nickname;
    private String sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
