package io.dcloud.app.more

import org.json.JSONObject

/**
 * 营养师审核未通过: a rejected nutritionist application (doctorType 3), opened with the same extras as
 * NewDocerFailActivity. Its form, submitted with doctorType "3".
 */
class NewDocNutFailActivity : NewDocerFailActivity() {
    override fun con(id: String, doctorName: String, invitationCode: String, areasExpertise: String, doctorDetailsJson: JSONObject, doctorType: String) {
        super.con(id, doctorName, invitationCode, areasExpertise, doctorDetailsJson, "3")
    }
}
