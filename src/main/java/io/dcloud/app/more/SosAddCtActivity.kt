/*
 * Lets the user add or edit one SOS contact for a bound watch by sending the whole contact list
 * back to the server. On start the form is prefilled when editing. res_con then loads the existing
 * contacts into mList, and only after that does getinfo fetch the watch's imei and attach the save
 * handler. Saving replaces or appends the form entry in mList, writes every entry into a JSON
 * array and hands it with the imei to add_con, which closes the screen on success. The steps must
 * run in this order because the save handler needs both the loaded list and the imei.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.ApiResponseSosAddCt
import io.dcloud.H52F0AEB7.module.api

import kotlinx.android.synthetic.main.activity_sos_add_ct.*

import org.json.JSONArray
import org.json.JSONObject

class SosAddCtActivity : BaseActivity() {
    /**
     * Contacts loaded from the server; each save sends all of them, so an entry missing here is
     * missing from the saved list.
     */
    var mList = ArrayList<Entity.add_contact>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sos_add_ct)
        App.getInstance().addActivity(this)
        init()

    }

    fun init() {
        ly_master.visibility = View.VISIBLE
        back.setOnClickListener {
            finish()
        }
        name.text = resources.getText(R.string.sos_contact_add)
        var ite = intent
        var type = ite.getStringExtra("type")
        // Type "1" marks an edit: the form starts with the contact's current name and phone, which
        // the save later writes back at the passed position.
        if (type == "1") {
            var name = ite.getStringExtra("name")
            var mobile = ite.getStringExtra("phone")
            ed_name.setText(name)
            ed_phone.setText(mobile)

        }
        var token = SPUtils.get("token", "")
        var id = SPUtils.get("id", "")
        if (token != null) {
            res_con(id, token)
        }
    }

    fun add_con(miei: String, js: JSONArray) {

        // A result code of 1 counts as saved and closes the screen; any other code shows the
        // server message and leaves the form open for another try.
        api.getinsrance().sos_add_contact_(this, miei, js, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                if (result.code == 1) {
                    showToast(R.string.sos_add_suc)
                    finish()
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    fun getinfo(token: String) {
        api.getinsrance().bind_equ_imei(this, token, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                if (result.code == 1) {
                    // The imei comes from the watchUserInfo object of the response, and the save
                    // handler below captures it, so every save targets the watch known when the
                    // screen loaded.
                    var better = result.data.optJSONObject("watchUserInfo")
                    var imei = better.optString("imei")


                    // The save handler is attached only after the imei arrives; if this request
                    // fails, this code gives tv_add no action.
                    tv_add.setOnClickListener {
                        var jss = JSONArray()
                        var ite = intent
                        var type = ite.getStringExtra("type")

                        // type "1" edits the contact at the given position, otherwise a new one is appended
                        if (type == "1") {

                            var ite = intent
                            // position must index an entry already in mList, or set throws; with 2
                            // loaded contacts, position 1 replaces the second and the array sent
                            // still holds 2 items.
                            var position = ite.getIntExtra("position", 0)
                            var mName = ed_name.text.toString()
                            var mPhone = ed_phone.text.toString()
                            var st = Entity.add_contact(mName, mPhone)
                            mList.set(position, st)
                        } else {
                            var mName = ed_name.text.toString()
                            var mPhone = ed_phone.text.toString()
                            var st = Entity.add_contact(mName, mPhone)
                            // For a new contact with 2 loaded entries, mList grows to 3 here and
                            // the array built below holds all 3.
                            mList.add(st)

                        }
                        var num = 0
                        while (num < mList.size) {
                            var senitem = JSONObject()
                            senitem.put("name", mList[num].name)
                            senitem.put("mobileNo", mList[num].mobileNo)
                            jss.put(senitem)
                            num++
                        }
                        // A new entry is sent once; a refused save leaves only the loaded contacts.
                        if (type != "1") mList.removeAt(mList.size - 1)
                        add_con(imei, jss)
                    }
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }

        }
        )
    }

    fun res_con(id: String, token: String) {
        api.getinsrance().sos_add_contact(this, id, object : ApiCallBack<ApiResponseSosAddCt>() {
            override fun onReqSuccess(context: Context, result: ApiResponseSosAddCt) {
                if (result.code == 1) {

                    var addCtList = result.getmList()
                    var person = 0
                    while (person < addCtList.size) {

                        var name = addCtList[person].name
                        var mobile = addCtList[person].mobileNo
                        var info = Entity.add_contact(name, mobile)
                        mList.add(info)

                        person++
                    }
                    // getinfo runs whether or not the code is 1; when the code isn't 1, mList
                    // gains no loaded contacts before saving becomes possible.
                    getinfo(token)
                } else {

                    getinfo(token)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // A "tokenlose" error drops the stored token and opens the login screen; getinfo
                // is not called, so no save handler is set.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@SosAddCtActivity, "token")
                    val intent = Intent(this@SosAddCtActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        }
        )
    }

    /**
     * The remaining lifecycle overrides only pass through to BaseActivity.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

}
