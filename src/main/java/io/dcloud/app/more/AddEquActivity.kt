/*
 * Binds a device to the current user by scanning its code. Tapping the add button asks for the
 * camera permission and, only when it is granted, opens CaptureActivity for a result under request
 * code 11002. onActivityResult takes the scanned text and the stored user "id" and passes them to
 * bind_equ. bind_equ sends them through the api add_equ call and opens a screen chosen by the
 * response code. A "tokenlose" failure clears the saved token and goes back to login.
 */
package io.dcloud.app.more

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api

import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission

import kotlinx.android.synthetic.main.activity_add_equ.*

class AddEquActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_equ)
        App.getInstance().addActivity(this)
        init()
    }

    // Shows the shared title bar, whose back button closes this screen, and wires the add button.
    // If the camera permission is denied, the code only logs it and no scanner opens.
    fun init() = with(AddEquActivity@ this) {
        ly_master.visibility = View.VISIBLE
        back.setOnClickListener {
            AddEquActivity@ this.finish()
        }
        name.setText(R.string.add_equ_tit)
        tv_add.setOnClickListener {
            AndPermission.with(AddEquActivity@ this)
                    .runtime()
                    .permission(Permission.CAMERA)
                    .onDenied {
                        Log.i("addsca", "refuse")
                    }
                    .onGranted {
                        Log.i("addsca", "agree")
                        // The request code 11002 here must match the check in onActivityResult, or
                        // the scan result is ignored.
                        var intent = Intent(AddEquActivity@ this, io.dcloud.app.more.CaptureActivity::class.java)
                        startActivityForResult(intent, 11002)
                    }
                    .start()
        }
    }

    // The server's code picks the next screen. Code 1 opens MangerMyEquActivity, 0 or 8 opens
    // AlBindEquActivity, and any other value, such as 3, opens FailBindEquActivity. This activity
    // is not finished, so it stays on the stack behind the new screen.
    fun bind_equ(userId: String, imei: String) {
        api.getinsrance().add_equ(this@AddEquActivity, userId, imei,
                object : ApiCallBack<ApiResponse>() {
                    override fun onReqSuccess(context: Context, result: ApiResponse) {
                        if (result.code == 1) {
                            Log.i("addactivity", "${result.code}/${result.msg}")
                            this@AddEquActivity.startActivity(Intent(io.dcloud.H52F0AEB7.App.applicationContext, io.dcloud.app.more.MangerMyEquActivity::class.java))
                        } else if (result.code == 0 || result.code == 8) {
                            this@AddEquActivity.startActivity(Intent(io.dcloud.H52F0AEB7.App.applicationContext, io.dcloud.app.more.AlBindEquActivity::class.java))
                        } else {
                            this@AddEquActivity.startActivity(Intent(io.dcloud.H52F0AEB7.App.applicationContext, io.dcloud.app.more.FailBindEquActivity::class.java))
                        }
                    }

                    override fun onReqFailed(errorMsg: String) {
                        // "tokenlose" is handled as an expired session. The token is removed
                        // before LogsinActivity starts. FLAG_ACTIVITY_CLEAR_TOP closes any
                        // activities above an existing LogsinActivity in the task. Other errors
                        // are shown as a toast.
                        if (errorMsg == "tokenlose") {
                            this@AddEquActivity.showToast(R.string.token_tip)
                            io.dcloud.H52F0AEB7.db.SPUtils.remove(this@AddEquActivity, "token")
                            var intent = Intent(this@AddEquActivity, io.dcloud.app.more.LogsinActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            this@AddEquActivity.startActivity(intent)
                        } else {
                            this@AddEquActivity.toast(errorMsg)
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the scanner that carries data is handled, so a cancelled scan
        // does nothing. A null "qr_scan_result" also sends no request.
        if (requestCode == 11002 && resultCode == Activity.RESULT_OK && data != null) {
            val bundle = data.extras
            var re: String? = bundle.getString("qr_scan_result")
            Log.i("rree", re)
            if (re != null) {
                var uids: String = io.dcloud.H52F0AEB7.db.SPUtils.get("id", "")
                bind_equ(uids, re)
            }

        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

}
