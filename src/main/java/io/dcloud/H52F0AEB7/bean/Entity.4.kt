package io.dcloud.H52F0AEB7.bean

class Entity {




    /**
     * All fields, numeric ones too, are non-null Strings, so parse price and counts before
     * arithmetic.
     */
    data class ordphylist(val order_num:String,val img:String,val price:String,val buy_num:String,val id:String, val tot_price:String,

                          val name:String,val num:String,val sex:String,val remark:String)

    data class orderblist(val order_num:String,val time:String,

                          val img:String,val name:String,

                          val price:String,val buy_num:String,val id:String,

                          val tot_price:String)





    data class addmange(val name:String,val tel:String,val mod:String,val add:String,val id:String)

    /**
     * pro sits before add, so positional arguments and destructuring differ from addmange from the
     * fourth component on.
     */
    data class addmangeb(val name:String,val tel:String,val mod:String,val pro:String,val add:String,val id:String)





}
