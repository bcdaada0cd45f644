package io.dcloud.app.more

import org.json.JSONObject

/**
 * 健康管理师入驻: NewDoctorActivity's role 2 (health manager). The NewDocerActivity form, submitted with
 * doctorType "2".
 */
class NewDoHealActivity : NewDocerActivity() {
    override fun con(id: String, doctorName: String, invitationCode: String, areasExpertise: String, doctorDetailsJson: JSONObject, doctorType: String) {
        super.con(id, doctorName, invitationCode, areasExpertise, doctorDetailsJson, "2")
    }
}
