package io.dcloud.H52F0AEB7.util;

/**
 * 时间控制: switches the app's variants for the July 2020 campaign.
 *
 * The campaign runs from 2020-07-23 00:00:05 China time (1595433605), when NatActivity opens its
 * sign-in, to 2020-07-29 23:59:50 (1596038390), after which FragmentA hides its banner. The campaign
 * is entered only through that banner (a MainsActivity tab), so MainsActivity and the lin_mod splash
 * are the main screen within that window; outside it the year-themed MainsaActivity and splash
 * (lin_year) are used.
 */
public class timecontro {

    /** 切换时间 (秒) */
    private static final long SWITCH_TIME = 1595433605L;
    /** 活动结束 (秒) */
    private static final long END_TIME = 1596038390L;

    /** true within the campaign: MainsActivity and the lin_mod splash; false outside it: MainsaActivity and lin_year. */
    public static boolean getstate() {
        long now = DateUtil.getCurTimeLong() / 1000;
        return now >= SWITCH_TIME && now <= END_TIME;
    }

    /** 商城配送: true after the same cut-off ("顺丰到付"), false before it ("包邮"). */
    public static boolean getYxSleType() {
        return DateUtil.getCurTimeLong() / 1000 >= SWITCH_TIME;
    }
}
