/*
 * Screen that collects a name, phone and email and submits them as an application for the current
 * user. Tapping the submit view reads the fields and the user id from UserManager, then app_head
 * sends them through the api singleton. On result code 1 the screen shows the server message and
 * closes itself 1.5 seconds later; any other outcome only shows a message.
 */
package io.dcloud.app.more

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Manager.UserManager
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api

class KyyzAppActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kyyz_app)
        App.getInstance().addActivity(this)
        init()
    }

    private fun init() {
        val ly_master: LinearLayout = findViewById(R.id.ly_master)
        ly_master.visibility = View.VISIBLE
        //标题
        val leftback: LinearLayout = findViewById(R.id.back)
        leftback.setOnClickListener { finish() }
        val name: TextView = findViewById(R.id.name)
        name.setText(R.string.main_ky_appl)
        //提交申请
        val tv_app: TextView = findViewById(R.id.tv_app)
        tv_app.setOnClickListener {
            // The fields are read at click time, so each submission sends the text as it is at
            // that moment.
            val ed_name: EditText = findViewById(R.id.ed_name)
            val name = ed_name.text.toString()
            val ed_phone: EditText = findViewById(R.id.ed_phone)
            val phone = ed_phone.text.toString()
            val ed_email: EditText = findViewById(R.id.ed_email)
            val email = ed_email.text.toString()
            val user = UserManager.getinsrance().id
            // With a null user id no request is sent; only a toast appears.
            if (user != null) {
                app_head(name, email, phone, user)
            }else{
                toast("跳转")
            }
        }
    }
    //申请
    public fun app_head(name: String,email: String,phone:String,id:String) {
        api.getinsrance().kyyz_app(this,
            name,email,phone,id,
            object : ApiCallBack<ApiResponse>() {
                override fun onReqSuccess(context: Context, result: ApiResponse) {
                    // Only code 1 counts as success; any other code shows the server message and
                    // keeps the form open for another try.
                    if (result.code==1) {
                        toast(result.msg)
                        val tv_app: TextView = findViewById(R.id.tv_app)
                        // Posting the 1500 ms delayed finish on a view runs it on the UI thread
                        // and leaves time for the toast to be read.
                        tv_app.postDelayed(Runnable { finish() }, 1500)
                    }else{
                        toast(result.msg)
                    }
                }
                // On a failed request the error text is shown and the screen stays open.
                override fun onReqFailed(errorMsg: String) {
                    toast(errorMsg)
                }
            })
    }



    /**
     * These lifecycle overrides only call super.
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
