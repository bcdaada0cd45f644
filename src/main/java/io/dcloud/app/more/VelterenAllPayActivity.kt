/*
 * Shows the user's current day-based and count-based plan balances and up to four purchasable plan
 * options, fetched from the server each time the screen starts. onStart checks the stored token,
 * shows the loading overlay and calls getinfo with the stored id; the callback hides the overlay
 * and fills the views. The callback also records each option's id in a_id..d_id, which the four
 * detail click handlers later read. On failure loadFailue shows a reload button whose handler
 * repeats the same loading-then-getinfo sequence. A lost token sends the user to LogsinActivity
 * instead.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseAllpay
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.LoadingImgView

class VelterenAllPayActivity : BaseActivity() {
    /**
     * Ids of the options shown in slots a to d, written by getinfo and read by the tv_*_d click
     * handlers; each stays empty until a response fills its slot.
     */
    var a_id =""
    var b_id =""
    var c_id =""
    var d_id =""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init runs, because every findViewById call in init depends
        // on it.
        setContentView(R.layout.activity_velteren_all_pay)
        App.getInstance().addActivity(this)
        init()

    }


    /**
     * Wires the static views: back, title, reload and the four slot detail buttons; it does not
     * load data, which onStart triggers.
     */
    fun init() {
        val ly_master = findViewById(R.id.ly_master) as LinearLayout
        ly_master?.setVisibility(View.VISIBLE)
        val back = findViewById(R.id.back) as LinearLayout
        back?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        val title = findViewById(R.id.name) as TextView
        title?.setText(R.string.velteren_test_tit)
        val loading_reload_btn = findViewById(R.id.loading_reload_btn) as Button
        // Retry path used after loadFailue has shown this button; it repeats onStart's
        // loading-then-getinfo sequence but skips the token check.
        loading_reload_btn.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                loading()
                var id = SPUtils.get(
                    "id",
                    ""
                )
                getinfo(id)
            }


        })

        val tv_a_d = findViewById(R.id.tv_a_d) as TextView
        tv_a_d.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // Each slot handler sends its own stored id as the "type" extra, so a slot clicked
                // before data arrives passes an empty string.
                val intent: Intent = Intent(this@VelterenAllPayActivity, VelterenPayTypeActivity::class.java)
                intent.putExtra("type",a_id)
                startActivity(intent)
            }

        })

        val tv_b_d = findViewById(R.id.tv_b_d) as TextView
        tv_b_d.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                val intent: Intent = Intent(this@VelterenAllPayActivity, VelterenPayTypeActivity::class.java)
                intent.putExtra("type",b_id)
                startActivity(intent)
            }

        })

        val tv_c_d = findViewById(R.id.tv_c_d) as TextView
        tv_c_d.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                val intent: Intent = Intent(this@VelterenAllPayActivity, VelterenPayTypeActivity::class.java)
                intent.putExtra("type",c_id)
                startActivity(intent)
            }

        })

        val tv_d_d = findViewById(R.id.tv_d_d) as TextView
        tv_d_d.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                val intent: Intent = Intent(this@VelterenAllPayActivity, VelterenPayTypeActivity::class.java)
                intent.putExtra("type",d_id)
                startActivity(intent)
            }

        })
    }
    /**
     * Requests the plan summary for the given user id and renders it; the caller must have called
     * loading() first, since the success callback ends the overlay with loadSuccess.
     */
    fun getinfo(id:String){
        Log.i("iipp",id)
        api.getinsrance().all_pay_list(this, id,object : ApiCallBack<ApiResponseAllpay>() {
            override fun onReqSuccess(context: Context, result: ApiResponseAllpay) {
                loadSuccess()
                // The content area is made visible before the code check, so a response with a
                // non-1 code still shows the layout alongside the toast.
                val ly_all = findViewById(R.id.ly_all) as LinearLayout
                ly_all?.setVisibility(View.VISIBLE)
                if(result.getCode() == 1){
                    var velterenExpireTime =result.getVelterenExpireTime()
                    var velterenExpireTimeDate =result.getVelterenExpireTimeDate()
                    var velterenNumber =result.getVelterenNumber()
                    var velterenNumberDate =result.getVelterenNumberDate()
                    // Show the day-based and count-based sections and shift the buy area below them
                    if((velterenExpireTime>0) && (velterenNumber>0) ){
                        var tv_no = findViewById(R.id.tv_no) as TextView
                        tv_no?.setVisibility(View.GONE)
                        var ly_day = findViewById(R.id.ly_day) as LinearLayout
                        ly_day?.setVisibility(View.VISIBLE)
                        var ly_num = findViewById(R.id.ly_num) as LinearLayout
                        ly_num?.setVisibility(View.VISIBLE)
                        var la_buy = findViewById(R.id.la_buy) as LinearLayout
                        var layoutParams1=la_buy.getLayoutParams() as RelativeLayout.LayoutParams
                        // Both sections are visible here, so the buy area is pushed lower (600,
                        // 645, 630 pixel top margins) than in the single-section branches (400,
                        // 455, 440).
                        layoutParams1.topMargin=600
                        la_buy.setLayoutParams(layoutParams1);
                        var tv_buy_show = findViewById(R.id.tv_buy_show) as TextView
                        var layoutParams2=tv_buy_show.getLayoutParams() as RelativeLayout.LayoutParams
                        layoutParams2.topMargin=645

                        tv_buy_show.setLayoutParams(layoutParams2);
                        var tv_bg = findViewById(R.id.tv_bg) as ImageView
                        var layoutParams3=tv_bg.getLayoutParams() as RelativeLayout.LayoutParams
                        layoutParams3.topMargin=630

                        tv_bg.setLayoutParams(layoutParams3);
                        var tv_day = findViewById(R.id.tv_day) as TextView
                        tv_day?.setText("$velterenExpireTime"+"天")
                        var tv_day_lat = findViewById(R.id.tv_day_lat) as TextView
                        // The date field is converted to Long and formatted by DateUtil with the
                        // given pattern before the fixed prefix is added.
                        tv_day_lat?.setText("有效期至:"+ DateUtil.getDate2String(velterenExpireTimeDate.toLong(),"yyyy年MM月dd"))
                        var tv_num = findViewById(R.id.tv_num) as TextView
                        tv_num?.setText("$velterenNumber"+"次")
                        var tv_num_lat = findViewById(R.id.tv_num_lat) as TextView
                        tv_num_lat?.setText("有效期至:"+ DateUtil.getDate2String(velterenNumberDate.toLong(),"yyyy年MM月dd"))


                    }else if((velterenExpireTime>0) && (velterenNumber<1)){
                        var tv_no = findViewById(R.id.tv_no) as TextView
                        tv_no?.setVisibility(View.GONE)
                        var ly_day = findViewById(R.id.ly_day) as LinearLayout
                        ly_day?.setVisibility(View.VISIBLE)
                        var ly_num = findViewById(R.id.ly_num) as LinearLayout
                        ly_num?.setVisibility(View.GONE)
                        var tv_day = findViewById(R.id.tv_day) as TextView
                        tv_day?.setText("$velterenExpireTime"+"天")
                        var tv_day_lat = findViewById(R.id.tv_day_lat) as TextView
                        tv_day_lat?.setText("有效期至:"+ DateUtil.getDate2String(velterenExpireTimeDate.toLong(),"yyyy年MM月dd"))

                        var la_buy = findViewById(R.id.la_buy) as LinearLayout
                        var layoutParams1=la_buy.getLayoutParams() as RelativeLayout.LayoutParams
                        layoutParams1.topMargin=400
                        la_buy.setLayoutParams(layoutParams1);
                        var tv_buy_show = findViewById(R.id.tv_buy_show) as TextView
                        var layoutParams2=tv_buy_show.getLayoutParams() as RelativeLayout.LayoutParams
                        layoutParams2.topMargin=455

                        tv_buy_show.setLayoutParams(layoutParams2);
                        var tv_bg = findViewById(R.id.tv_bg) as ImageView
                        var layoutParams3=tv_bg.getLayoutParams() as RelativeLayout.LayoutParams
                        layoutParams3.topMargin=440

                        tv_bg.setLayoutParams(layoutParams3);
                    }else if((velterenNumber>0) &&( velterenExpireTime<1)){

                        var tv_no = findViewById(R.id.tv_no) as TextView
                        tv_no?.setVisibility(View.GONE)
                        var ly_day = findViewById(R.id.ly_day) as LinearLayout
                        ly_day?.setVisibility(View.GONE)
                        var ly_num = findViewById(R.id.ly_num) as LinearLayout
                        ly_num?.setVisibility(View.VISIBLE)

                        var tv_num = findViewById(R.id.tv_num) as TextView
                        tv_num?.setText("$velterenNumber"+"次")
                        var tv_num_lat = findViewById(R.id.tv_num_lat) as TextView
                        tv_num_lat?.setText("有效期至:"+ DateUtil.getDate2String(velterenNumberDate.toLong(),"yyyy年MM月dd"))
                        var la_buy = findViewById(R.id.la_buy) as LinearLayout
                        var layoutParams1=la_buy.getLayoutParams() as RelativeLayout.LayoutParams
                        layoutParams1.topMargin=400
                        la_buy.setLayoutParams(layoutParams1);
                        var tv_buy_show = findViewById(R.id.tv_buy_show) as TextView
                        var layoutParams2=tv_buy_show.getLayoutParams() as RelativeLayout.LayoutParams
                        layoutParams2.topMargin=455

                        tv_buy_show.setLayoutParams(layoutParams2);
                        var tv_bg = findViewById(R.id.tv_bg) as ImageView
                        var layoutParams3=tv_bg.getLayoutParams() as RelativeLayout.LayoutParams
                        layoutParams3.topMargin=440

                        tv_bg.setLayoutParams(layoutParams3);


                    }else{
                        var tv_no = findViewById(R.id.tv_no) as TextView
                        tv_no?.setVisibility(View.VISIBLE)
                        var ly_day = findViewById(R.id.ly_day) as LinearLayout
                        ly_day?.setVisibility(View.GONE)
                        var ly_num = findViewById(R.id.ly_num) as LinearLayout
                        ly_num?.setVisibility(View.GONE)
                    }

                    // The first three entries fill slots a to c, every further entry goes to slot d
                    var list =result.getList()
                    // A list of five entries writes indices 3 and 4 both into slot d, so the last
                    // entry's text and id win; with fewer than four entries the unused slots keep
                    // their earlier text and id.
                    for ((i,info ) in list.withIndex()){
                        var id =info.getId()
                        var price =info.getPrice()
                        var typeName =info.getTypeName()
                        // This per-item value shadows the outer balance of the same name and is
                        // shown as given, without DateUtil formatting.
                        var velterenExpireTime =info.getVelterenExpireTime()
                        if(i==0){
                            var tv_a_a = findViewById(R.id.tv_a_a) as TextView
                            tv_a_a?.setText(price)
                            var tv_a_b = findViewById(R.id.tv_a_b) as TextView
                            tv_a_b?.setText(typeName)
                            var tv_a_c = findViewById(R.id.tv_a_c) as TextView
                            tv_a_c?.setText("有效期至:"+velterenExpireTime)

                            a_id = id

                        }else if(i==1){
                            var tv_b_a = findViewById(R.id.tv_b_a) as TextView
                            tv_b_a?.setText(price)
                            var tv_b_b = findViewById(R.id.tv_b_b) as TextView
                            tv_b_b?.setText(typeName)
                            var tv_b_c = findViewById(R.id.tv_b_c) as TextView
                            tv_b_c?.setText("有效期至:"+velterenExpireTime)
                            b_id = id
                        }else if(i==2){
                            var tv_c_a = findViewById(R.id.tv_c_a) as TextView
                            tv_c_a?.setText(price)
                            var tv_c_b = findViewById(R.id.tv_c_b) as TextView
                            tv_c_b?.setText(typeName)
                            var tv_c_c = findViewById(R.id.tv_c_c) as TextView
                            tv_c_c?.setText("有效期至:"+velterenExpireTime)
                            c_id = id
                        }else{
                            var tv_d_a = findViewById(R.id.tv_d_a) as TextView
                            tv_d_a?.setText(price)
                            var tv_d_b = findViewById(R.id.tv_d_b) as TextView
                            tv_d_b?.setText(typeName)
                            var tv_d_c = findViewById(R.id.tv_d_c) as TextView
                            tv_d_c?.setText("有效期至:"+velterenExpireTime)
                            d_id = id
                        }

                    }

                }else{
                    // A non-1 code shows the server message, and neither the sections nor the
                    // slots are updated.
                    toast(result.getMsg())
                }

            }

            // Both failure paths end the loading state through loadFailue; only the "tokenlose"
            // message also clears the token and opens the login screen.
            override fun onReqFailed(errorMsg: String) {
                if(errorMsg ==  "tokenlose"){
                    loadFailue()
                    showToast(R.string.token_tip);
                    // Removing the token here means onStart will send the user back to login again
                    // if they return without signing in.
                    SPUtils.remove(this@VelterenAllPayActivity,"token")
                    var intent =
                        Intent(this@VelterenAllPayActivity, LogsinActivity::class.java).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                    startActivity(intent);
                }else{
                    showToast(R.string.net_tip_err);
                    loadFailue();
                }
            }

        })

    }
    /**
     * Puts the overlay into its busy state; the reload button becomes INVISIBLE rather than GONE,
     * so it keeps its space in the overlay.
     */
    protected fun loading() {
        val img = findViewById(R.id.loading_img) as LoadingImgView
        img.loading()
        val loadingLayout = findViewById(R.id.loading_layout) as LinearLayout
        loadingLayout.setVisibility(View.VISIBLE)
        val reload = findViewById(R.id.loading_reload_btn) as Button
        reload.setVisibility(View.INVISIBLE)
        val txt = findViewById(R.id.loading_tv) as TextView
        txt.setText(resources.getString(R.string.loading))
    }

    /**
     * Only stops the animation and hides the overlay; filling the content is left to the getinfo
     * callback that calls it.
     */
    protected fun loadSuccess() {
        val img = findViewById(R.id.loading_img) as LoadingImgView
        img.stopAnim()
        val loadingLayout = findViewById(R.id.loading_layout) as LinearLayout
        loadingLayout.setVisibility(View.GONE)
    }

    /**
     * Shows the overlay in its failed state with the retry text and reload button, and hides the
     * content area so stale data is not shown behind it.
     */
    protected fun loadFailue() {
        val loadingLayout = findViewById(R.id.loading_layout) as LinearLayout
        loadingLayout.setVisibility(View.VISIBLE)
        val img = findViewById(R.id.loading_img) as LoadingImgView
        img.failed()
        val txt = findViewById(R.id.loading_tv) as TextView
        txt.setText(resources.getString(R.string.load_failed_please_retry))
        val reload = findViewById(R.id.loading_reload_btn) as Button
        reload.setVisibility(View.VISIBLE)
        val ly_all = findViewById(R.id.ly_all) as LinearLayout
        ly_all?.setVisibility(View.GONE)

    }

    /**
     * onStart runs on first display and again on every return to this screen, such as coming back
     * from VelterenPayTypeActivity, so the plan data is fetched each time the screen becomes visible.
     */
    override fun onStart() {
        super.onStart()
        // A missing or empty token skips the request entirely and goes straight to the login
        // screen.
        val token = SPUtils.get("token", "")
        if(token!=null && token.length>0){
            loading()
            var id = SPUtils.get(
                "id",
                ""
            )
            // Every visit repeats the request, so slot ids and balances are refreshed after
            // returning from VelterenPayTypeActivity.
            getinfo(id)
        }else{
            // The token is removed even though it is already empty, so the stored state matches
            // the token-lost path in onReqFailed.
            SPUtils.remove(this,"token")
            var intent =
                Intent(this, LogsinActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            startActivity(intent);
        }
    }
}
