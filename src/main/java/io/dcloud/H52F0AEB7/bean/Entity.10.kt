package io.dcloud.H52F0AEB7.bean

/**
 * qxvzlist is nested, not inner, so it is created without an Entity instance. Its fields, prices
 * and stock included, are non-null Strings, so any arithmetic needs parsing first.
 */
class Entity() {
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
}
