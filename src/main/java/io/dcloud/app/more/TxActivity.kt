/*
 * Shows the withdrawable balance passed in the "balance" extra and lets the user either withdraw
 * it to WeChat or go bind a WeChat account first, depending on a stored flag. onStart rebuilds the
 * action button on every visit, so the label and enabled state are current after returning from
 * the binding screen. A withdrawal runs through txinfo, which signs the request and calls the API.
 * The loading helpers switch between a loading overlay and the content layout ly_all. A result
 * code of 1 opens TxSucInfoActivity. A lost token sends the user to login. Any other failure
 * leaves the overlay with a reload button.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.pay.MD5
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.LoadingImgView

class TxActivity: BaseActivity() {
    /**
     * Re-read from SPUtils "isUnionid" in each onStart; the click listener reads this field when
     * tapped, so it holds the value from the latest onStart.
     */
    var isUnionid=true//是否绑定微信号
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tx)
        App.getInstance().addActivity(this)
        init()
    }

    /**
     * Wires the parts that are set up once per creation; the reload button retries txinfo with the
     * user id and balance captured here, so a retry sends the same amount as the first request.
     */
    fun init() {
        findViewById<LinearLayout>(R.id.ly_master).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.name).setText(R.string.with_draw)
        val intent=intent
        val balance=intent.getStringExtra("balance")
        val userId=SPUtils.get("id","")
        findViewById<Button>(R.id.loading_reload_btn).setOnClickListener {
            loading()

            txinfo(userId,balance)
        }
    }

    override fun onStart() {
        super.onStart()
        // Hides any overlay left from an earlier request each time the screen starts, so returning
        // from another screen shows the content.
        loadSuccess()
        val intent=intent
        val balance=intent.getStringExtra("balance")
        // The displayed figure comes from the Float's string form, not the raw extra; for example
        // "12.50" becomes 12.5 and then "12.5" before DateUtil.subZeroAndDot.
        var vbalance:Float=balance.toFloat()
        val tmp=DateUtil.subZeroAndDot(vbalance.toString())
        findViewById<TextView>(R.id.tv_balance).setText(tmp)

        // Only a strictly positive balance enables the button; 0 or a negative value greys it out
        // and blocks clicks.
        if(vbalance>0){
            findViewById<TextView>(R.id.tv_bind).setBackgroundResource(R.drawable.log_item_shap)
            findViewById<TextView>(R.id.tv_bind).isEnabled=true
        }else{
            findViewById<TextView>(R.id.tv_bind).setBackgroundResource(R.drawable.sp_gray_all)
            findViewById<TextView>(R.id.tv_bind).isEnabled=false
        }

        // A missing key reads as false, so the button then offers WeChat binding instead of
        // withdrawal.
        isUnionid=SPUtils.get("isUnionid",false)
        if(isUnionid){
            findViewById<TextView>(R.id.tv_bind).setText(R.string.tx_now_tx)
        }else{
            findViewById<TextView>(R.id.tv_bind).setText(R.string.tx_bind_wx)
        }
        findViewById<TextView>(R.id.tv_bind).setOnClickListener {
            if(isUnionid){
                // Sends the original extra string as the amount, not the formatted text shown on
                // screen.
                val balance=intent.getStringExtra("balance")
                val userId=SPUtils.get("id","")
                val openId=SPUtils.get("openId","")
                Log.i("iipp",balance+"/"+userId+"/"+openId+"/")
                // DoubleClickUtil stops a rapid second tap from sending a second withdrawal; that
                // tap only gets a toast.
                if(!DoubleClickUtil.isDoubleClick()){
                    loading()
                    txinfo(userId,balance)
                }else{
                    showToast(R.string.tos_click_tit)
                }
            }else{
                startActivity(Intent(this,SetBindWxActivity::class.java))
            }

        }
    }
    /**
     * The signature is the user id, then the stored token, then a fixed suffix, hashed by
     * MD5.DecodeSignMd5. Callers show loading() first, because both callbacks end by changing the
     * overlay.
     */
    fun txinfo(userId:String,amount:String){
        val toke=SPUtils.get("token","")
        val mkey= MD5.DecodeSignMd5(userId+toke+"YOUR_SIGN_SALT")
        api.getinsrance().tx_wx(this, userId,amount ,mkey,object: ApiCallBack<ApiResponse>(){
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("iipp",result.data.toString()+"/"+result.msg+"/"+result.code)
              // The overlay is cleared before the code is checked, so a rejected request (code
              // other than 1) returns to the content with only a toast.
              loadSuccess()
                if(result.code==1){
                    startActivity(Intent(this@TxActivity,TxSucInfoActivity::class.java))
                }else{
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // The "tokenlose" marker drops the stored token and opens login with CLEAR_TOP,
                // leaving this screen in its failed state behind it.
                if(errorMsg=="tokenlose") {
                    loadFailue()
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@TxActivity, "token")
                    val intent = Intent(this@TxActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }else{
                    showToast(R.string.net_tip_err)
                    loadFailue()

                }
            }

        })
    }
    protected fun loading() {
        findViewById<LoadingImgView>(R.id.loading_img).loading()
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        // INVISIBLE keeps the reload button's space in the layout while the request runs.
        findViewById<Button>(R.id.loading_reload_btn).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.loading_tv).text = resources.getString(R.string.loading)
    }
    protected fun loadSuccess() {
        findViewById<LoadingImgView>(R.id.loading_img).stopAnim()
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_all).visibility=View.VISIBLE
    }

    /**
     * This is the reverse of loadSuccess: content hidden, reload button shown, and pressing that
     * button repeats the request through the listener set in init.
     */
    protected fun loadFailue() {
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<LoadingImgView>(R.id.loading_img).failed()
        findViewById<TextView>(R.id.loading_tv).text = resources.getString(R.string.load_failed_please_retry)
        findViewById<Button>(R.id.loading_reload_btn).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_all).visibility=View.GONE
    }
}
