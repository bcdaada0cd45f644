/*
 * Shows a form for one emergency contact's name and phone number and saves it to the server,
 * either as a new entry or as an edit of an existing one. The launching intent's "type" extra
 * picks the mode. A value of "1" prefills the fields from the "name" and "phone" extras and later
 * sends an update keyed by the "id" extra; any other value creates a new entry. init first looks
 * up the bound watch with the stored token, and only when that lookup succeeds does getinfo wire
 * the add button, so the button does nothing until then. Both save paths close the screen on
 * success and toast the server message otherwise.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api

import kotlinx.android.synthetic.main.activity_sos_book_add_ct.*

class SosBookAddCtActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sos_book_add_ct)
        App.getInstance().addActivity(this)
        // init runs after setContentView because it reaches the layout's views, such as ly_master
        // and ed_name, through the synthetic imports.
        init()
    }

    fun init() {
        ly_master.visibility = View.VISIBLE
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        name.setText(R.string.sos_contact_add)
        val intent = intent
        // Only an exact "1" means edit; a missing extra gives null and falls through to the add
        // form with empty fields.
        if (intent.getStringExtra("type") == "1") {
            ed_name.setText(intent.getStringExtra("name"))
            ed_phone.setText(intent.getStringExtra("phone"))

        }
        val token = SPUtils.get("token", "")
        val id = SPUtils.get("id", "")
        // getinfo runs only when SPUtils returns a non-null token; otherwise the watch lookup and
        // the button wiring never happen.
        token?.let { getinfo(it) }
    }

    fun getinfo(token: String) {
        // The watch IMEI from this response is needed for adding, so the click listener is set
        // inside the success branch rather than in init.
        api.getinsrance().bind_equ_imei(this, token, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(
                    context: Context,
                    result: ApiResponse
            ) {
                if (result.code == 1) {
                    val js = result.data.optJSONObject("watchUserInfo")
                    val miei = js.optString("imei")
                    // intent here resolves to the activity's launching intent, so the click
                    // handler captures its type and id extras.
                    val intent = intent
                    val type = intent.getStringExtra("type")
                    val id = intent.getStringExtra("id")
                    // The text fields are read at click time, not at response time, so text typed
                    // after the lookup is what gets sent.
                    tv_add.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (type == "1") {
                                this@SosBookAddCtActivity.update_data(
                                        token,
                                        id,
                                        ed_name.text.toString(),
                                        ed_phone.text.toString()
                                )
                            }else{
                                this@SosBookAddCtActivity.save_data(
                                        token,miei,
                                        ed_name.text.toString(),
                                        ed_phone.text.toString()
                                )
                            }
                        }
                    })
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // A "tokenlose" message clears the saved token and starts the login screen with
                // FLAG_ACTIVITY_CLEAR_TOP; this screen itself is not finished here.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@SosBookAddCtActivity, "token")
                    val intent =
                            Intent(this@SosBookAddCtActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)

                } else {
                    toast(errorMsg)
                }

            }
        })
    }

    // Creates a new contact under the watch's IMEI; code 1 counts as success and closes the
    // screen, and any other code shows the server's msg.
    fun save_data(
            token: String,
            imei: String,
            name: String,
            mobile: String
    ) {
        api.getinsrance().sos_book_add(
                this,
                token,
                imei,
                name,
                mobile,
                object : ApiCallBack<ApiResponse>() {
                    override fun onReqSuccess(
                            context: Context,
                            result: ApiResponse
                    ) {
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

    // Edits an existing contact identified by id rather than by IMEI; results are handled the same
    // way as in save_data.
    fun update_data(
            token: String,
            id: String,
            name: String,
            mobile: String
    ) {
        api.getinsrance().sos_book_update(
                this,
                token,
                id,
                name,
                mobile,
                object : ApiCallBack<ApiResponse>() {
                    override fun onReqSuccess(
                            context: Context,
                            result: ApiResponse
                    ) {
                        if (result.code == 1) {
                            showToast(R.string.sos_book_update)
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
}
