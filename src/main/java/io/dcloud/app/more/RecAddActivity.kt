/*
 * Shows an address form that starts empty for adding or is pre-filled from intent extras for
 * editing, checks the name and phone when the confirm button is tapped, and sends the fields
 * through the shared api client to an add or update endpoint. The default-address toggle is copied
 * into isCheck, which the confirm handler reads when it submits. A success reply closes the
 * screen. A "tokenlose" failure removes the stored token and opens the login screen.
 * showBottomDialog builds a bottom sheet whose buttons each just dismiss it.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.actionbar

/**
 * 新增/编辑地址界面
 * 新增地址和编辑地址共用一个页面，由intent传参key来区分，key为0时编辑，否则新增
 */
class RecAddActivity : BaseActivity() {
    //是否默认地址，1:是，0:否
    var isCheck="0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init runs, because init looks up every control by id in
        // this layout.
        setContentView(R.layout.activity_rec_add)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this,true)
        init()
    }
//初始化界面控件
    fun init() {
        findViewById<LinearLayout>(R.id.bar_ly).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.bar_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.bar_name).setText(R.string.add_new_cre)
        val intent=intent
        val key=intent.getStringExtra("key")
        // Only the string "0" selects edit mode; any other value, including a missing extra
        // (null), leads to add mode.
        if (key=="0"){//编辑地址
            val name=intent.getStringExtra("name")
            val tel=intent.getStringExtra("tel")
            val pro=intent.getStringExtra("pro")
            val add=intent.getStringExtra("add")
            val mode=intent.getStringExtra("mode")
            intent.getStringExtra("id")

            findViewById<EditText>(R.id.ed_name).setText(name)
            findViewById<EditText>(R.id.ed_tel).setText(tel)
            findViewById<TextView>(R.id.tv_citys).setText(pro)
            findViewById<EditText>(R.id.ed_add).setText(add)
            // isCheck is set here as well because the listener below is attached afterwards and
            // only fires on later changes, so an untouched toggle still submits the existing
            // default flag.
            findViewById<ToggleButton>(R.id.tglSound).isChecked=mode=="1"
            isCheck=if (mode=="1") "1" else "0"
        }
        // Keeps isCheck in step with the toggle, so the value sent is always the toggle's last
        // state.
        findViewById<ToggleButton>(R.id.tglSound).setOnCheckedChangeListener { _, isCheck_ ->
            isCheck=if (isCheck_) "1" else "0"
        }
        findViewById<TextView>(R.id.tv_citys).setOnClickListener {
        }

        // Checks run in order: the name must be non-empty, then the phone must be exactly 11
        // characters and start with "1". For example "12345678901" passes, while "22345678901" or
        // a 10-character entry shows the same error toast.
        findViewById<TextView>(R.id.tv_con).setOnClickListener {
           // The token is read again on each tap, so a token saved after the screen opened is
           // still used.
           val token=SPUtils.get(  "token","")
            val tel=findViewById<EditText>(R.id.ed_tel).text.toString()
            val name = findViewById<EditText>(R.id.ed_name).text.toString()
                if (name.length>0) {
                    if (tel.length == 11) {
                        val first = tel.substring(0, 1)
                        if (first == "1") {
                            if (key == "0") {
                                // In edit mode the id from the launching intent names the record
                                // to update; add mode sends an empty id and the add endpoint
                                // instead.
                                val id=intent.getStringExtra("id")
                                con(
                                    token,
                                    findViewById<EditText>(R.id.ed_name).text.toString(),
                                    findViewById<EditText>(R.id.ed_tel).text.toString(),
                                    "110102",
                                    findViewById<EditText>(R.id.ed_add).text.toString(),
                                    isCheck,
                                    id,
                                    "user/address/update"
                                )
                            } else {
                                con(
                                    token,
                                    findViewById<EditText>(R.id.ed_name).text.toString(),
                                    findViewById<EditText>(R.id.ed_tel).text.toString(),
                                    "110102",
                                    findViewById<EditText>(R.id.ed_add).text.toString(),
                                    isCheck,
                                    "",
                                    "user/address/add"
                                )
                            }
                        } else {
                            showToast(R.string.is_tel_err)
                        }
                    } else {
                        showToast(R.string.is_tel_err)
                    }
                }else{
                    toast("姓名不能为空")
                }



        }

    }
    /**
     * 提交新增或修改的地址
     */
    fun con(token:String, fullName:String, mobilePhone:String, areaId:String, detailAddress:String, isDefault:String, id: String, url:String) {
        // The url argument alone decides whether the request adds or updates; the callback handles
        // both outcomes on this activity.
        api.getinsrance()
            .qxvz_addplus(this,token,
                fullName,mobilePhone,areaId, detailAddress, isDefault,id,url,
                object : ApiCallBack<ApiResponse>() {
                    override fun onReqSuccess(context: Context, result: ApiResponse) {
                            Log.i("aazz","${result.msg}/${result.code}/${result.data}")
                        // Only code 1 counts as success. Any other code shows the server's message
                        // and leaves the form open for correction.
                        if (result.code==1) {
                            showToast(R.string.sos_add_suc)
                            finish()
                        }else{
                            toast(result.msg)
                        }

                    }


                    override fun onReqFailed(errorMsg: String) {
                        // "tokenlose" is the failure string for a lost session. The token is
                        // removed first, so the login screen starts without it, and CLEAR_TOP is
                        // added to the intent that opens it.
                        if (errorMsg=="tokenlose"){
                            showToast(R.string.token_tip)
                            SPUtils.remove(this@RecAddActivity,"token")
                            val intent=Intent(this@RecAddActivity,LogsinActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            this@RecAddActivity.startActivity(intent)
                        }else {
                            toast(errorMsg)
                        }
                    }

                })
    }

    /**
     * Each of the four buttons only dismisses the sheet; none of them changes the form.
     */
    fun showBottomDialog(){
        val dialog =
            BottomSheetDialog(this)
        val view = LayoutInflater.from(this)
            .inflate(R.layout.recadd_fix_item, null)
        //取消按钮
        view.findViewById<View>(R.id.tv_can).setOnClickListener{
            dialog.dismiss()
        }
        //确认
        view.findViewById<View>(R.id.tv_con).setOnClickListener{
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tv_look_pic).setOnClickListener{
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener{
            dialog.dismiss()
        }
        // The listeners are attached to the inflated view before it becomes the dialog's content
        // and the dialog is shown.
        dialog.setContentView(view)
        dialog.show()
    }
    override fun onDestroy() {
        super.onDestroy()

    }
}
