package io.dcloud.H52F0AEB7.wxshare;

// One-argument log used by the share screens; it goes through util.LogUtil under a fixed tag.
public class LogUtil {
    public static void i(String msg) {
        io.dcloud.H52F0AEB7.util.LogUtil.info("wxshare", msg);
    }
}
