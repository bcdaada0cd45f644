package io.dcloud.H52F0AEB7.bean

// Nested data holders dis_frglist, dis_hislist and dis_hislim that carry list entry fields.
class Entity {
    /**
     * All fields are non-null, and share, mType, category and areaId are plain Int codes that
     * nothing here limits to the listed values.
     */
    data class dis_frglist(
            val name: String,
            val redpack: String,//红包名称
            val con: String, //红包条件
            val area: String, //红包区域
            val per_time: String,//红包期限
            val share: Int,//红包联享0不支持1支持
            val id: String,
            val mType: Int,//红包类型
            val Scale: Boolean,//true 可领取 false 过期
            val category:Int,//获取红包类型：1支持商品码扫描，2支持交易码扫描，3：全部
            val areaId:Int,//1支持连锁0不支持
            val couponInfoId:String//使用优惠券id(优惠券领取情况)
    )
    /**
     * Equality compares every field, so entries with the same id but different isInvalid are not
     * equal.
     */
    data class dis_hislist(
            val name: String,
            val redpack: String,//红包名称
            val con: String, //红包条件
            val area: String, //红包区域
            val per_time: String,//红包期限
            val share: Int,//红包联享0不支持1支持
            val id: String,//红包id
            val isInvalid :Int  //1是过期//0是可用
    )
    /**
     * Prices are Strings, so sorting them orders text, not numbers: "10" comes before "9".
     */
    data class dis_hislim(
            val img:String,//图片
            val name:String,//名称
            val mod_pric:String,//市场价
            val sub_pric:String,//价格
            val redpack:String,//红包条件
            val id:String,
            val category:Int//获取红包类型：1支持商品码扫描，2支持交易码扫描，3：全部
    )

}
