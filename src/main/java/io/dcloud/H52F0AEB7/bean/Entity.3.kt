package io.dcloud.H52F0AEB7.bean

class Entity {

    data class hotblists(
        val img: String,
        val name: String,
        val adress: String,
        val distance: String,
        val id: Int,
        val org_type: String,
        val isMy: Boolean
    )

    /**
     * Same fields as hotblists plus state; data class equality compares all eight fields.
     */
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
     * Price, quantity and total are held as strings, and id is a String here rather than an Int,
     * so parse them before doing arithmetic.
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
}
