/*
 * Shows the payment-success screen and requests a points reward for the purchase. onCreate builds
 * the views, then calls getallcoin with the stored user id, type "4" and the intent's "id".
 * getallcoin reads the server's counters, computes the reward and, if it is positive, encrypts a
 * record and hands it to getcoin. getcoin either shows the reward dialog or, on an unhandled
 * result code, opens a popup that leaves the app after 500 ms. The log button leaves for an order
 * screen chosen by the intent's "key" extra.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.block.rsa.RSAUtils
import io.dcloud.H52F0AEB7.block.utils
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.dialog

import org.json.JSONException
import org.json.JSONObject

class PaySucActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_suc)
        init()
        // The user id comes from SPUtils with an empty default, while the article id comes from
        // the intent's "id" extra.
        val id=SPUtils.get("id","")
        val artId=intent.getStringExtra("id")
        getallcoin(id,"4",artId)
    }

    fun init() {
        val ly_master=findViewById<LinearLayout>(R.id.ly_master)
        ly_master.visibility=View.VISIBLE
       findViewById<LinearLayout>(R.id.back).setOnClickListener(object :View.OnClickListener{
           override fun onClick(v: View?) {
               finish()
           }
       })
        // The layout is shared with other screens, so the title text is set here.
        findViewById<TextView>(R.id.name).setText(R.string.pay_suc)
        val intent = getIntent()
        // id and key are read once and captured by the click listener below, so later intent
        // changes are not seen.
        var id = intent.getStringExtra("id")
        var key=intent.getStringExtra("key")
        findViewById<TextView>(R.id.tv_log).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Keys "1", "2" and "3" each open a different order screen; a null or unknown key
                // opens the same screen as "1" with "planId". Every branch finishes this activity,
                // so back does not return here.
                if(key!=null){
                    when(key){
                        "1"->{
                            var intentlog=Intent(this@PaySucActivity, OrderPayInfobActivity::class.java)
                            intentlog.putExtra("planId",id)
                            startActivity(intentlog)
                            finish()
                        }

                        "2"->{
                            // Only key "2" forwards "orderCode", read from the same captured
                            // intent.
                            val code= intent.getStringExtra("orderCode")
                            var intentlog=Intent(this@PaySucActivity, OrderGenbInfoActivity::class.java)
                            intentlog.putExtra("orderCode",code)
                            intentlog.putExtra("id",id)
                            startActivity(intentlog)
                            finish()
                        }
                        "3"->{
                            var intentlog=Intent(this@PaySucActivity, OrderAllcSucActy::class.java)
                            intentlog.putExtra("id",id)
                            startActivity(intentlog)
                            finish()
                        }
                        else->{
                            var intentlog=Intent(this@PaySucActivity, OrderPayInfobActivity::class.java)
                            intentlog.putExtra("planId",id)
                            startActivity(intentlog)
                            finish()
                        }
                    }
                }else{
                    var intentlog=Intent(this@PaySucActivity, OrderPayInfobActivity::class.java)
                    intentlog.putExtra("planId",id)
                    startActivity(intentlog)
                    finish()
                }

            }
        })
    }

    /**
     * The reward request runs in two steps: this call fetches counters, then getcoin posts the
     * encrypted record. Nothing is posted unless code is 1 and the reward is above zero.
     */
    fun getallcoin(userId: String, getTypeId: String,artid:String) {
        api.getinsrance(

        ).coin_allcoin(this,userId, getTypeId
                , object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(ctx: Context, result: ApiResponse) {
                Log.i("masterlog", "shuju" + result.code+"/"+result.msg)
                if (result.code == 1) {
                    // The "key" extra is sent again as buyType, so the server sees the same
                    // purchase kind that routes the log button.
                    var type=getIntent().getStringExtra("key")
                    try {
                        var obj = JSONObject(result.data.toString());
                        var dayFrequency = obj.optString("dayFrequency")
                        var totalUser = obj.optInt("totalUser")
                        // totalUser goes int to String to Double because utils.daycoin takes a
                        // Double. For example, 150 becomes 150.0.
                        var total=totalUser.toString()
                        var po=total.toDouble()
                        // The third argument is the day count plus one. For example, dayFrequency
                        // "2" passes 3. An empty or non-numeric dayFrequency throws
                        // NumberFormatException, which falls to the generic catch, so no record is
                        // posted.
                        var f=utils.daycoin(po,4,dayFrequency.toInt()+1)
                        var jsonObject = JSONObject();
                        jsonObject.put("userId",userId);
                        jsonObject.put("getTypeId",getTypeId);
                        jsonObject.put("integral",f);
                        jsonObject.put("relationId",artid);
                        jsonObject.put("source","2");
                        jsonObject.put("totalUser",totalUser);
                        jsonObject.put("buyType",type)
                        val json = jsonObject.toString()
                       Log.i("masterlog", "shuju" + dayFrequency + "/" + totalUser+"/"+f)
                        // f is a String, so it is parsed before the comparison. A result of "0"
                        // skips getcoin entirely.
                        if(f.toDouble()>0){
                            // Only the encrypted JSON text is sent, and f is passed separately for
                            // the success message.
                            getcoin(RSAUtils.encryptByPublic(json),f)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (result.code ==7) {
                    dialog.dia(
                            findViewById<TextView>(R.id.tv_add),
                            "异常操作")
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // A "tokenlose" message clears the stored token and opens the login screen. This
                // activity is not finished here.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@PaySucActivity, "token")
                    val intent = Intent(this@PaySucActivity, LogbinActivity::class.java)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }

    fun getcoin(str: String,getcoin:String) {
        api.getinsrance(

        ).coin_addrecord(this,str, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(ctx: Context, result: ApiResponse) {
                Log.i("yyuu", result.msg + "/" + result.code+"/"+result.data)
                if (result.code == 1) {
                    // The dialog reuses the plain f value passed in, not a value returned by the
                    // server.
                    dialog.dia(
                            findViewById<TextView>(R.id.tv_log),
                            "恭喜你获得${getcoin}积分奖励")
                } else if (result.code ==7) {
                    dialog.dia(
                            findViewById<TextView>(R.id.tv_add),
                            "异常操作")
                } else {
                    // Any code other than 1 or 7 opens the exit popup after a 500 ms delay.
                    Handler().postDelayed({
                        pop()
                    },500)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@PaySucActivity, "token")
                    val intent = Intent(this@PaySucActivity, LogbinActivity::class.java)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }

    fun pop() {
        var editView: View = View.inflate(this, R.layout.abn_oper_item, null)
        var tv_confir: TextView = editView.findViewById(R.id.tv_confir)
        // The popup is full width and only as tall as its content.
        val popupWindow = PopupWindow(editView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.animationStyle = R.style.mypopwindow_anim_style
        popupWindow.isFocusable = false
        //设置点击其他地方是否可以取消
        popupWindow.isOutsideTouchable = false
        // Confirming sends the user to the launcher as a new task, finishes this screen and asks
        // App to exit. The popup is never dismissed here, because the activity goes away.
        tv_confir.setOnClickListener {
            val intent = Intent("android.intent.action.MAIN")
            intent.addCategory("android.intent.category.HOME")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
            App.getInstance().exit(this)
        }
        // A background drawable is set so that PopupWindow handles its own background and
        // dismissal.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // The window is dimmed to half opacity while the popup shows, and the dismiss listener
        // restores full opacity.
        setBackgroundAlpha(0.5f)
        popupWindow.setOnDismissListener(PopupWindow.OnDismissListener { // 在dismiss中恢复透明度
            setBackgroundAlpha(1f)
        })
        val systembar = window
        popupWindow?.showAtLocation(systembar.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        // Alpha is applied to the whole activity window by writing the modified attributes back.
        // Values from 0 to 1 are expected.
        val lp = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }

    /**
     * This and the following lifecycle overrides only call the superclass, so their behaviour is
     * that of BaseActivity.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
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
