/*
 * Screen for managing the user's bound device, with three layout rows wired to actions. The unbind
 * row asks for confirmation, then getinfo fetches the device IMEI with the stored token and hands
 * it to rel_equ, which unbinds and closes the screen on success. The SOS row fetches contacts for
 * the stored id into mList and then opens SosSetActivity, and the book row opens SosBookActivity.
 * Request failures are shown as toasts, except that a "tokenlose" failure during unbind clears the
 * token and opens the login screen.
 */
package io.dcloud.app.more

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.ApiResponseSosAddCt
import io.dcloud.H52F0AEB7.module.api

class MangerMyEquActivity : BaseActivity() {

  override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_manger_my_equ)
        App.getInstance().addActivity(this)//将当前Activity推入栈中
        init()
    }

    /**
     * Must run after setContentView, because every view lookup here reads the layout set in
     * onCreate.
     */
    fun init(){
        val ly_master: LinearLayout =findViewById<LinearLayout>(R.id.ly_master)
        ly_master.visibility=View.VISIBLE
        val ly_back: LinearLayout = findViewById<LinearLayout>(R.id.back)
        ly_back.setOnClickListener {
            finish()
        }
        val tv_name: TextView =findViewById<TextView>(R.id.name)
        tv_name.setText(R.string.my_equ_tvadd)

        val ly_rel: LinearLayout =findViewById<LinearLayout>(R.id.ly_rel)
        ly_rel.setOnClickListener {
           dialogs()
        }
        // The id is read once, when init runs, so the SOS click handler keeps using that value
        // even if the stored id changes later.
        var id: String? = SPUtils.get("id","")
        val ly_sos: LinearLayout =findViewById<LinearLayout>(R.id.ly_sos)
        ly_sos.setOnClickListener {
            if(id!=null){
            res_con(id!!)}
        }
        val ly_book: LinearLayout =findViewById<LinearLayout>(R.id.ly_book)
        ly_book.setOnClickListener {
            val intent = Intent(this, SosBookActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Cancel only dismisses the dialog, and confirming starts the two-request unbind chain at
     * getinfo.
     */
    fun dialogs(){
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.rel_equ_tit)
        builder.setMessage(R.string.rel_equ_mess)

        builder.setNegativeButton(R.string.dialog_cancel) { dialog, which ->

        }
        builder.setPositiveButton(R.string.rel_equ_con) { dialog, which ->
            getinfo()
        }
        builder.create().show()
    }

    /**
     * Asks the server for SOS contacts tied to the given id and always ends by opening
     * SosSetActivity when the request succeeds.
     */
    fun res_con(id : String){
        api.getinsrance().sos_add_contact(this,id,object: ApiCallBack<ApiResponseSosAddCt>() {
            override  fun onReqSuccess(context: Context, result: ApiResponseSosAddCt) {
                Log.i("asdas",result.code.toString()+"/"+result.msg)
                // On code 1, each returned contact becomes an Entity.citylist of its name and id
                // and is appended to mList.
                if(result.code==1){
                   var list: List<ApiResponseSosAddCt.addcontact> = result.getmList()
                    for (i in list.indices) {
                        var name=list.get(i).name
                        var id=list.get(i).id
                        var c: Entity.citylist =Entity.citylist(name,id)
                        mList.add(c)
                    }
                    // Both branches start SosSetActivity, and the empty branch also replaces the
                    // ly_sos click handler so later taps open SosSetActivity without calling the
                    // server.
                    if(mList.size>0) {
                        val intent = Intent(App.applicationContext, SosSetActivity::class.java)
                        startActivity(intent)
                    }else{
                        startActivity(Intent(App.applicationContext, SosSetActivity::class.java))
                        val ly_sos: LinearLayout =findViewById<LinearLayout>(R.id.ly_sos)
                        ly_sos.setOnClickListener {
                            val intent = Intent(App.applicationContext, SosSetActivity::class.java)
                            startActivity(intent)
                        }
                    }
                }
                else{
                    val intent = Intent(App.applicationContext, SosSetActivity::class.java)
                    startActivity(intent)
                }
            }
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }
    /**
     * Contacts gathered by res_con, kept for the life of the activity and appended to on each
     * successful call.
     */
    var mList: ArrayList<Entity.citylist> =ArrayList<Entity.citylist>()

    /**
     * First unbind step, which reads the device IMEI from data.watchUserInfo.imei in the response
     * and passes it with the same token to rel_equ.
     */
    fun getinfo(){
        var token =SPUtils.get("token","")
        api.getinsrance().bind_equ_imei(this,token,object: ApiCallBack<ApiResponse>() {
            override  fun onReqSuccess(context: Context, result: ApiResponse) {
                if(result.code==1){
                      var imei=result.data.optJSONObject("watchUserInfo").optString("imei")
                     rel_equ(token,imei)
                }else{
                    toast(result.msg)
                }
            }
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    /**
     * Second unbind step, which shows a success message and closes this screen when the server
     * returns code 1.
     */
    fun rel_equ(token: String,imei:String){
        api.getinsrance().rel_equ(this,token,imei,object:
            ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                if (result.code == 1) {

                    showToast(R.string.rel_equ_con_suc)

                    finish()
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // "tokenlose" marks an expired session, so the stored token is removed before the
                // login screen is opened.
                if(errorMsg.equals("tokenlose")){
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@MangerMyEquActivity,"token")
                    val intent = Intent(this@MangerMyEquActivity, LogsinActivity::class.java)
                    // If the login activity is already in the task, the activities above it are
                    // cleared and it is brought forward.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }else{
                    toast(errorMsg)
                }
            }
        })
    }

    /**
     * This lifecycle override and the three below it only call the superclass.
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
