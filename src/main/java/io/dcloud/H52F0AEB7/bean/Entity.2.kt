package io.dcloud.H52F0AEB7.bean

/**
 * The nested classes are not inner, so creating one needs no Entity instance.
 */
class Entity {

    data class book_contact(val name: String,val mobileNo: String,val id: String)




    data class sms_list(val content: String,
                        val time: String,
                        val id: String,
                        val state: String,
                        val tit: String)



    data class cityslist(val name: String,val id: String,val state: String)

    data class kylist(val img: String,val title: String,val des: String,val id: String)

    data class hotlist(val img: String,val name: String,val adress: String,val distance: String)

    /**
     * Unlike the other classes here, id is an Int rather than a String.
     */
    data class hotblist(val img: String,val name: String,val adress: String,val distance: String,val id: Int,val org_type: String)





}
