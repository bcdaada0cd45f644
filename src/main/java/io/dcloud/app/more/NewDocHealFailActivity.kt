package io.dcloud.app.more

import org.json.JSONObject

/**
 * 健康管理师审核未通过: a rejected health-manager application (doctorType 2), opened with the same extras as
 * NewDocerFailActivity. Its form, submitted with doctorType "2".
 */
class NewDocHealFailActivity : NewDocerFailActivity() {
    override fun con(id: String, doctorName: String, invitationCode: String, areasExpertise: String, doctorDetailsJson: JSONObject, doctorType: String) {
        super.con(id, doctorName, invitationCode, areasExpertise, doctorDetailsJson, "2")
    }
}
