package io.dcloud.H52F0AEB7;

/**
 * WeChat open-platform credentials used for sign-in, pay and share. Placeholders: the real values
 * belong to the app's WeChat account and are not part of the source.
 */
public class Constant {
    public static final String WECHAT_APPID = "wx_app_id_placeholder";
    public static final String WECHAT_SECRET = "wx_app_secret_placeholder";
}
