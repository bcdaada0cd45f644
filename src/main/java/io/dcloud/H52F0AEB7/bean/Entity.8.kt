package io.dcloud.H52F0AEB7.bean

/**
 * Entity holds no state; it only groups these data classes.
 */
class Entity {

    data class phypackslist(val img_path:String,val name:String,val price:String,val sell:String,val est:String,val id:String,val type:String,val org_id:String) //套餐

    data class qxjylist (val img_path:String,val name:String,val price:String,val sell:String,val stars:String,val id:String,val eva:String) //器械租赁

    data class rec_org_list(val id:String,val img_pic:String,val name:String,val des:String,val organization_id:String,val recovery_category:String)      //康复机构大list

    /**
     * Unlike the other lists, id here is an Int, so it does not compare with their String ids.
     */
    data class rec_orglist_list(val img:String,val name:String,val content: String,val area:String,val org_type:String,val id:Int,val address:String,val organization_type:String)       //康复机构小list
}
