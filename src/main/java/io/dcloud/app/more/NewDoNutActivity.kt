package io.dcloud.app.more

import org.json.JSONObject

/**
 * 营养师入驻: NewDoctorActivity's role 3 (nutritionist). The NewDocerActivity form, submitted with
 * doctorType "3".
 */
class NewDoNutActivity : NewDocerActivity() {
    override fun con(id: String, doctorName: String, invitationCode: String, areasExpertise: String, doctorDetailsJson: JSONObject, doctorType: String) {
        super.con(id, doctorName, invitationCode, areasExpertise, doctorDetailsJson, "3")
    }
}
