/*
 * Singleton banner click callback; a click at any position triggers no action.
 */
package io.dcloud.H52F0AEB7.more

import io.dcloud.H52F0AEB7.util.BannerViewPagera

/**
 * Des：banner点击事件
 */

object  BannerClickListener : BannerViewPagera.OnClickBannerListener{

    override fun onBannerClick(position: Int) {

    }
}
