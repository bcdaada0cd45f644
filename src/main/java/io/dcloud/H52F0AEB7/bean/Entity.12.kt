package io.dcloud.H52F0AEB7.bean

/**
 * Holds no state of its own; it only groups nested data classes such as pack_avaidis.
 */
class Entity {

    /**
     * 优惠券信息
     */
    data class pack_avaidis(
        val couponInfoId: Int,//优惠券编号
        val categoryName: String,//优惠券类别名称
        val full: Int,//满
        val reduce: Int,//减
        val couponName: String,//优惠券名字
        val areaName: String,//地区名字
        val endTime: String,//优惠运费结束时间
        val share: Int,//可以同享的数量
        val category: Int,//优惠券类型
        val areaId: Int,//地区编号
        val Scale: Boolean
    )

}
