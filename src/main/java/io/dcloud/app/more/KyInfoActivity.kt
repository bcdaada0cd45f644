/*
 * Shows details for the id passed in the "id" extra by requesting rec_org_pic and loading the
 * returned image into R.id.img. Tapping tv_zxa opens a hotline dialog. Confirming it asks for
 * CALL_PHONE through AndPermission, and only on grant does callPhone start an ACTION_CALL intent.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api

class KyInfoActivity:BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ky_info)
        App.getInstance().addActivity(this)
        init()
    }
    private fun init(){
        val lyMaster = findViewById<LinearLayout>(R.id.ly_master)
        lyMaster.setVisibility(View.VISIBLE)
        var back = findViewById<LinearLayout>(R.id.back)
        back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        var title = findViewById<TextView>(R.id.name)
        title.setText(R.string.sear_play_infotit)
        // Without the "id" extra no request is made, and the image view stays empty.
        var id = intent.getStringExtra("id")
        if(id !=null){
            getinfo(id)
        }
        var zxa = findViewById<TextView>(R.id.tv_zxa)
        zxa.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialogsb()
            }
        })
    }
    // 获取详情
    fun getinfo(id:String){
        api.getinsrance().rec_org_pic(this@KyInfoActivity,id, object : ApiCallBack<ApiResponse>(){
            // The request reached the server, but result.code separates app-level success (1) from
            // errors, whose msg is shown as a toast.
            override fun onReqSuccess(ctx: Context, result: ApiResponse) {
                if(result.code ==1){
                    // The server's "image" value is appended to a fixed host prefix to form an
                    // absolute URL for Glide.
                    var img = "http://api.example" + result.data.optString("image")
                    var img_art = findViewById<ImageView>(R.id.img)
                    // Using the application context means this load is not tied to the activity's
                    // lifecycle.
                    Glide.with(App.applicationContext).load(img).into(img_art)

                    Log.i("iipp",result.data.optString("image"))
                }else{
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }
    // 24小时客服热线
    fun dialogsb(){
        var builder = AlertDialog.Builder(this)
        // The displayed number and the one passed to callphone below are separate literals, so
        // changing the hotline means editing both.
        builder.setMessage("24"+"小时客服热线: "+ "12345678900")
        // The empty listener still closes the dialog, because AlertDialog dismisses itself when a
        // button is clicked.
        builder.setNegativeButton("取消",object : DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface, which: Int) {

            }

        })
        builder.setPositiveButton("确定",object : DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface, which: Int) {
                callphone("12345678900")
            }

        })
        builder.create().show()
    }

    //拨打电话提示
    fun callphone(tel:String){
        // On denial only a log line is written and the user gets no feedback; on grant the number
        // is dialled through callPhone.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.CALL_PHONE")
                .onDenied(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>?) {
                        Log.i("permiss","拒绝")
                    }
                }).onGranted(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>?) {
                        Log.i("permiss","同意")
                        callPhone(tel)
                    }
                }).start()
    }
    // 拨打电话方法
    fun callPhone(phoneNum: String) {
        // ACTION_CALL dials at once, so this is only reached from callphone's grant branch.
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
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
