/*
 * Activity that sets its layout and registers with App on creation. getinfo sends a
 * velteren_pay_info request for a user id and a string and reports problems by toast. A lost token
 * is handled as on the withdrawal screen: the stored token is removed and login is opened.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DoubleClickUtil

class bb:BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bb)
        App.getInstance().addActivity(this)
        // When DoubleClickUtil.isDoubleClick returns true here, a toast is shown, but creation
        // carries on either way.
        if(DoubleClickUtil.isDoubleClick()){
            showToast(R.string.tos_click_tit)
        }
    }
    fun getinfo(userId:String,string:String){
        api.getinsrance().velteren_pay_info(this,userId,string,object :ApiCallBack<ApiResponse>(){
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("aazz",result.msg+"/"+result.code+"/"+result.data)
                // A code of 1 produces nothing beyond the log line; any other code shows the
                // server's message.
                if(result.code!=1){
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // Other failures show the raw errorMsg as the toast, not a fixed network string.
                if(errorMsg=="tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@bb, "token")
                    val intent = Intent(this@bb, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }else{
                    toast(errorMsg)
                }
            }

        })
    }
}
