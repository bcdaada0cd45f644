package io.dcloud.H52F0AEB7.util;

/**
 * 时间控制: switches the app's variants at a fixed instant.
 *
 * The cut-off is 2020-07-23 00:00:05 China time (1595433605), the instant NatActivity opens its
 * sign-in campaign. The campaign is entered only through FragmentA's banner (a MainsActivity tab),
 * and FragmentA hides that banner after 2020-07-29 23:59:50 (1596038390), so MainsActivity has to
 * be the main screen from the campaign's start on. A cut-off at 1596038390 would leave that banner
 * (and NatActivity behind it) never shown. Before the cut-off the year-themed MainsaActivity and
 * splash (lin_year) are used.
 */
public class timecontro {

    /** 切换时间 (秒) */
    private static final long SWITCH_TIME = 1595433605L;

    /** true after the cut-off: MainsActivity and the lin_mod splash; false before: MainsaActivity and lin_year. */
    public static boolean getstate() {
        return DateUtil.getCurTimeLong() / 1000 >= SWITCH_TIME;
    }

    /** 商城配送: true after the same cut-off ("顺丰到付"), false before it ("包邮"). */
    public static boolean getYxSleType() {
        return DateUtil.getCurTimeLong() / 1000 >= SWITCH_TIME;
    }
}
