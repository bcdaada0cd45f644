package io.dcloud.H52F0AEB7.bean

import org.json.JSONArray

/**
 * Only a namespace: nested classes aren't inner, so Entity.citylist(...) needs no Entity instance.
 */
class Entity {

    data class add_contact (
        val name: String,
        val mobileNo: String
    )

    data class citylist(
        val name: String,
        val id: String)

    /**
     * JSONArray compares by reference, so entries with identical array contents are still unequal
     * under equals and hashCode.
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


    data class blocks(
        val type: Int,
        val time: String,
        val coin: String,
        val income: Int
    )

    data class mainjump (
        val img: String,
        val type: String,
        val id: String,
        val url: String,
        val isLog: String
    )

}
