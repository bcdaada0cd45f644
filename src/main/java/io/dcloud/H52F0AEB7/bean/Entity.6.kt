package io.dcloud.H52F0AEB7.bean

// Nested order data classes orderalla and orderals, which carry order fields such as price,
// quantity, status and shipping details.
class Entity {

    /**
     * Every field is a non-null String, so price, num and tot_price must be parsed before any
     * arithmetic, and nothing here keeps tot_price consistent with them.
     */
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
     * Unlike orderalla, this has Vis and pj but no type, addressId or remark; equality compares
     * all fifteen fields.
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
}
