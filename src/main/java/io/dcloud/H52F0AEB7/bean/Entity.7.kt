package io.dcloud.H52F0AEB7.bean

/**
 * Nested, not inner, so each data class is built without an Entity instance.
 */
class Entity {
    /**
     * Every field is a non-null String, prices and ids included.
     */
    data class phyinfolist(val img:String,val name:String ,val price:String,val sell:String,val pj:String,val id:String,val org_id:String,val org_type:String)

    data class masterlist(val img_path:String,val create_on:String,val id:String,val title:String,val video_path:String,val cate:String
    )

    data class masterleadlist(val img_path:String,val create_on:String,val id:String,val title:String,val content:String, val brow_num:String)

    data class phypacklist(val img_path:String,val name:String ,val price:String,val sell:String,val est:String,val id:String)
}
