/*
 * Shows one person's profile fetched from the server. onCreate sets the layout and header, and
 * init reads the id extra and passes it to info. info fills the image, name, gonghao and two label
 * text views when the response code is 1. Any other code shows the server message. A failed
 * request either signs the user out or shows a generic network tip.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseMainsearysinfo
import io.dcloud.H52F0AEB7.module.api

import kotlinx.android.synthetic.main.activity_mainsear_ys_info.*

class MainsearYsInfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mainsear_ys_info)
        App.getInstance().addActivity(this)
        init()
    }

    fun init(){
        ly_master.visibility=View.VISIBLE
        back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        name.setText(R.string.main_sear_yh_indo)
        val bundle=intent
        val id=bundle.getStringExtra("id")
        info(id)

    }



    fun info(id:String){//从服务器获取用户信息

        api.getinsrance().main_sear_ysinfo(this,id, object : ApiCallBack<ApiResponseMainsearysinfo>() {
            override fun onReqSuccess(context: Context, result: ApiResponseMainsearysinfo) {
                if (result.code == 1) {
                    // Glide is tied to this activity, so the image load follows its lifecycle.
                    Glide.with(this@MainsearYsInfoActivity).load(result.img).into(img)
                    tv_name.text=result.name
                    tv_gh.text=result.gonghao
                    tv_laba.text=result.laba
                    tv_labb.text=result.labb
                } else {
                    toast(result.msg)

                }
            }

            override fun onReqFailed(errorMsg: String) {
                // On tokenlose the stored token is removed and LogsinActivity is started with
                // FLAG_ACTIVITY_CLEAR_TOP. If LogsinActivity is already in the task, the
                // activities above it, this one included, are closed.
                if (errorMsg=="tokenlose"){
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@MainsearYsInfoActivity,"token")
                    val intent=Intent(this@MainsearYsInfoActivity,LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }else{
                    // Other failures show a fixed string instead of errorMsg.
                    showToast(R.string.net_tip_err)
                }


            }
        })
    }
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
