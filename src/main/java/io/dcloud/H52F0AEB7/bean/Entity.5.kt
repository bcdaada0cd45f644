package io.dcloud.H52F0AEB7.bean

// Nested data holders for address management and order records.
class Entity {

    /**
     * All fields are non-null Strings, so absent values must be replaced before construction.
     */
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
     * Shares the first eight fields with orderall but carries product, address and remark instead
     * of express details; prices and counts stay Strings and need parsing before arithmetic.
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

}
