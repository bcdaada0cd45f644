/*
 * Singleton (Int) -> Unit callback whose invoke ignores its argument.
 */
package io.dcloud.H52F0AEB7.more

/**
 * Des：（int类型参数）回调事件
 */

object InitIntListener : (Int) -> Unit{
    override fun invoke(p1: Int) {
    }
}
