package io.dcloud.H52F0AEB7.bean

/**
 * Holds no state; it only groups the nested data classes, which are referenced as Entity.name.
 */
class Entity {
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
     * Counts and money stay strings; only isMy is typed, so callers parse numbers themselves.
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




}
