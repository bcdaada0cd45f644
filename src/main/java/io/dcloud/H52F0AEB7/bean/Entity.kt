/*
 * Groups immutable record types that carry list-item and detail fields, nested inside Entity so
 * callers name them as Entity.citylist and the like. None of the types refers to another, and none
 * has behaviour beyond what the data modifier generates: equals, hashCode, toString, copy and
 * componentN functions built from the constructor properties in declaration order. Instances are
 * built straight from the primary constructors with no defaults or checks, so every call site must
 * supply every field. Most fields are Strings, so values such as price or tot_price are held as
 * text, while a few types use Int, Boolean or a JSONArray.
 */
package io.dcloud.H52F0AEB7.bean

import org.json.JSONArray

/**
 * Entity has no state or methods of its own; its nested classes are not declared inner, so they
 * are created without an Entity instance, for example Entity.citylist("a", "1").
 */
class Entity {

    /**
     * Equality covers both fields, so two entries with the same name and mobileNo compare equal
     * and hash alike, and a HashSet keeps only one of them.
     */
    data class add_contact (
        val name: String,
        val mobileNo: String
    )

    data class citylist(
        val name: String,
        val id: String)

    /**
     * The constructor stores the JSONArray reference it is given, and the generated copy() is
     * shallow, so a copy and its source share one array and a change made through either shows in
     * both.
     */
    data class newdocpoplist(
        val name: String,
        val id: String,
        val type:Int,
        val list : JSONArray)

    //检测记录
    data class logslist   (
        val day: String,
        val time: String,
        val content: String
    )

    //检测记录
    data class logslists(
        val day: String,
        val time: String,
        val content: String,
        val state: String
    )

    // 血压/血糖列表
    data class bloodlist(
        val bl_he: String,
        val bl_blo: String,
        val time: String
    )


    /**
     * Destructuring follows declaration order, so val (type, time, coin, income) = item gives two
     * Ints and two Strings; reordering these parameters silently changes what existing
     * destructuring code receives.
     */
    data class blocks(
        val type: Int,
        val time: String,
        val coin: String,
        val income: Int
    )

    /**
     * All five parameters are Strings, so a positional call that swaps two of them, such as id and
     * url, still compiles; named arguments avoid this.
     */
    data class mainjump (
        val img: String,
        val type: String,
        val id: String,
        val url: String,
        val isLog: String
    )


    /**
     * Unlike add_contact, id takes part in equals and hashCode, so entries that match on name and
     * mobileNo but differ in id are not equal.
     */
    data class book_contact(val name: String,val mobileNo: String,val id: String)




    data class sms_list(val content: String,
                        val time: String,
                        val id: String,
                        val state: String,
                        val tit: String)



    /**
     * This type has no subtype relation to citylist; turning a citylist into a cityslist means
     * building a new instance by hand and supplying state.
     */
    data class cityslist(val name: String,val id: String,val state: String)

    data class kylist(val img: String,val title: String,val des: String,val id: String)

    data class hotlist(val img: String,val name: String,val adress: String,val distance: String)

    /**
     * Each of hotblist, hotblists and docwlatdeal repeats the field list before it and appends one
     * more field, with id as an Int; they share no supertype, so a value of one is not accepted
     * where another is expected.
     */
    data class hotblist(val img: String,val name: String,val adress: String,val distance: String,val id: Int,val org_type: String)

    data class hotblists(
        val img: String,
        val name: String,
        val adress: String,
        val distance: String,
        val id: Int,
        val org_type: String,
        val isMy: Boolean
    )

    data class docwlatdeal(
        val img: String,
        val name: String,
        val adress: String,
        val distance: String,
        val id: Int,
        val org_type: String,
        val isMy: Boolean,
        val state: String
    )

    /**
     * Because tot_price is a String, any total has to be computed outside this type and stored
     * already formatted.
     */
    data class orderlist(
        val order_num: String,
        val img: String,
        val name: String,
        val price: String,
        val buy_num: String,
        val id: String,
        val tot_price: String
    )

    /**
     * Here name comes after tot_price, not third as in orderlist, so component numbers for the
     * same field differ between the two types.
     */
    data class ordphylist(val order_num:String,val img:String,val price:String,val buy_num:String,val id:String, val tot_price:String,

                          val name:String,val num:String,val sex:String,val remark:String)

    data class orderblist(val order_num:String,val time:String,

                          val img:String,val name:String,

                          val price:String,val buy_num:String,val id:String,

                          val tot_price:String)





    /**
     * In addmange component4 is add, but addmangeb inserts pro before add, so component4 is pro
     * there; destructuring code written for one type takes the wrong field if moved to the other.
     */
    data class addmange(val name:String,val tel:String,val mod:String,val add:String,val id:String)

    data class addmangeb(val name:String,val tel:String,val mod:String,val pro:String,val add:String,val id:String)

    // Nested data holders for address management and order records.

    data class addmanges(
        val name: String,
        val tel: String,
        val mod: String,
        val pro: String,
        val add: String,
        val id: String,
        val areid: String
    )

    //order
    data class orderall(
        val time: String,
        val statue: String,
        val img: String,
        val des: String,
        val price: String,
        val num: String,
        val tot_price: String,
        val id: String,
        val expressName: String,
        val expressCode: String,
        val courierNumber: String,
    )

    /**
     * This variant has no expressName, expressCode or courierNumber, but it does carry
     * verticalProductId, addressId and remark.
     */
    data class orderallb(
        val time: String,
        val statue: String,
        val img: String,
        val des: String,
        val price: String,
        val num: String,
        val tot_price: String,
        val id: String,
        val verticalProductId: String,
        val addressId:String,
        val remark:String
    )

    // Nested order data classes orderalla and orderals, which carry order fields such as price,
    // quantity, status and shipping details.

    data class orderalla(
        val time: String,
        val statue: String,
        val img: String,
        val des: String,
        val price: String,
        val num: String,
        val tot_price: String,
        val type: String,
        val Close: String,
        val id: String,
        val expressName: String,
        val expressCode: String,
        val courierNumber: String,
        val verticalProductId: String,
        val addressId: String,
        val remark: String
    )

    /**
     * Its fifteen parameters are all Strings, so every positional constructor call relies on
     * argument order alone to put values such as Vis, Close and pj in the right place.
     */
    data class orderals(
        val time: String,
        val statue: String,
        val img: String,
        val des: String,
        val price: String,
        val num: String,
        val tot_price: String,
        val id: String,
        val Vis: String,
        val Close: String,
        val expressName: String,
        val expressCode: String,
        val courierNumber: String,
        val pj: String,
        val verticalProductId: String
    )


    data class phyinfolist(val img:String,val name:String ,val price:String,val sell:String,val pj:String,val id:String,val org_id:String,val org_type:String)

    data class masterlist(val img_path:String,val create_on:String,val id:String,val title:String,val video_path:String,val cate:String
    )

    data class masterleadlist(val img_path:String,val create_on:String,val id:String,val title:String,val content:String, val brow_num:String)

    data class phypacklist(val img_path:String,val name:String ,val price:String,val sell:String,val est:String,val id:String)


    /**
     * This repeats phypacklist's six fields in the same order and appends type and org_id.
     */
    data class phypackslist(val img_path:String,val name:String,val price:String,val sell:String,val est:String,val id:String,val type:String,val org_id:String) //套餐

    data class qxjylist (val img_path:String,val name:String,val price:String,val sell:String,val stars:String,val id:String,val eva:String) //器械租赁

    data class rec_org_list(val id:String,val img_pic:String,val name:String,val des:String,val organization_id:String,val recovery_category:String)      //康复机构大list

    /**
     * id is an Int here but a String in rec_orglist_listb, so moving a value from one to the other
     * needs an explicit conversion such as toString() or toInt().
     */
    data class rec_orglist_list(val img:String,val name:String,val content: String,val area:String,val org_type:String,val id:Int,val address:String,val organization_type:String)       //康复机构小list


    data class rec_orglist_listb(
            val img: String,
            val name: String,
            val content: String,
            val area: String,
            val org_type: String,
            val id: String,
            val address: String,
            val organization_type: String
    )

    //订单跟进
    data class order_genb_list(
            val name: String,
            val tel: String,
            val id_card: String,
            val sex: String,
            val time: String,
            val iscy: String,
            val ismailadd: String,
            val ismailreport: String,
            val cy_add: String,
            val mail_add: String
    )


    /**
     * isMy is the only non-String field; it takes part in equality like every other property.
     */
    data class doc_hisdeal(
            val img: String,
            val name: String,
            val tel: String,
            val cret_time: String,
            val per_num: String,
            val order_num: String,
            val money: String,
            val id: String,
            val isMy: Boolean
    )


    /**
     * One product entry with its pictures, prices, stock, sales and descriptions.
     */
     data class qxvzlist(
             val id: String,
             val verticalTypeId: String,
             val productName: String,
             val shareDescribe: String,
             val productTitle: String,
             val pictureOne: String,
             val pictureTwo: String,
             val pictureThree: String,
             val pictureFour: String,
             val pictureFive: String,
             val recommendPicture: String,
             val salePrice: String,
             val scribingPrice: String,
             val stock: String,
             val presetSell: String,
             val realSell: String,
             val instructions: String,
             val favorableRate: String,
             val starClass: String,
             val productDetails: String,
             val recommendContent: String
    )

    // Nested data holders dis_frglist, dis_hislist and dis_hislim that carry list entry fields.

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
     * The first six fields match dis_frglist in name, type and order, yet the two classes are
     * unrelated, so a dis_frglist cannot be passed where a dis_hislist is expected.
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
     * toString lists every property in declaration order, so logging an instance prints both
     * prices and the redpack text.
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
