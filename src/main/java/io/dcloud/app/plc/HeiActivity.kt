/*
 * Shows a health dashboard with the user's weight and BMI plus the latest pulse, blood pressure,
 * blood oxygen, blood sugar, temperature and step readings. onCreate wires the views and listeners
 * once. Each time the screen becomes visible, onStart reads the stored token and id and sends two
 * requests: getadd picks the device link and its target screen, and getinfo fills every card.
 * getinfo also stores weight figures in fields that the set-target button forwards to
 * HeiSetActivity. A bottom button opens a SatelliteMenu over a blurred backdrop, and its items
 * open entry screens.
 */
package io.dcloud.app.plc

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResNewplcInfos
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.app.more.AddEquActivity
import io.dcloud.app.more.HeiSetActivity
import io.dcloud.app.more.HeiSetFinishActivity
import io.dcloud.app.more.LogsinActivity
import io.dcloud.app.more.MangerMyEquActivity
import io.dcloud.H52F0AEB7.plc.util.UtilAnim
import io.dcloud.H52F0AEB7.plc.util.UtilBitmap
import io.dcloud.H52F0AEB7.plc.util.UtilScreenCapture
import io.dcloud.H52F0AEB7.util.actionbar

/**
 *身高体重
 */

class HeiActivity:BaseActivity() {
    /**
     * Latest BMI text, filled by getinfo and sent as the "bmi" extra. It starts as "0", so the
     * set-target screen receives "0" if it is opened before the first successful load.
     */
    var bmi="0"
    /**
     * Current weight as text, copied from getHei_wei() on each successful load and forwarded as
     * the "wei" extra.
     */
    var wei_wei=""
    /**
     * Target-difference text from the last successful load; the same value drives the arrow next
     * to tv_a_a.
     */
    var wei_point=""
    /**
     * getinfo sets "3" when there is no target weight and "2" when the target difference is zero
     * or below. In every other case the value is left as it was, so it starts at "1" and can keep
     * an older value across reloads of the same instance.
     */
    var wei_point_type="1"
    /**
     * Upper-difference text from the last successful load; its absolute value is what tv_b_a
     * shows.
     */
    var wei_com=""
    /**
     * getinfo sets "1" when the upper difference is positive and "2" when it is negative. At
     * exactly zero neither branch runs and the previous value stays.
     */
    var wei_com_state=""
    /**
     * Forwarded as the "point_wei" extra. It can hold the literal text "null" when the server
     * reports no target, which getinfo also treats as missing.
     */
    var point_wei="" //目标体重

    /**
     * The layout must be set before init(), because every findViewById lookup there would
     * otherwise find nothing and fail when a property is set on the result.
     */
    override fun onCreate (savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hei)
        actionbar.invisbar(this,false)
        init()

    }

    /**
     * Wires the static UI once per instance. Data-dependent content is filled later by getinfo
     * from onStart, so the click listeners here read the fields when clicked rather than capturing
     * values now.
     */
    fun init () {


        // The custom title bar is made visible here, and its back area simply finishes the
        // activity.
        findViewById<LinearLayout>(R.id.bar_lyc).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.bar_backc).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.bar_namec).text=this.getString(R.string.plc_hh)
        // Dragging is disabled and the scale is set to 0..150, so the bar only displays the weight
        // that getinfo passes to setProgress and the user cannot move it.
        findViewById<ProgressHei>(R.id.progress_blo).setDraggingEnabled(false);
        findViewById<ProgressHei>(R.id.progress_blo).max=150
        findViewById<TextView>(R.id.tv_info).setOnClickListener {
            var intent=Intent(this@HeiActivity,HeiInfonActivity::class.java)
            startActivity(intent)
        }


        // Choosing an item closes the menu the same way as tapping the menu itself: re_bot comes
        // back, the blurred backdrop is hidden, the menu animates down and img_bot_bg is shown at
        // 0.95 alpha. Only after that does it open an entry screen chosen by index.
        findViewById<SatelliteMenu>(R.id.satelliteMenu).setOnMenuItemClickListener {
            view, index ->
            findViewById<RelativeLayout>(R.id.re_bot).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_popup_window_back).visibility=View.GONE
            UtilAnim.hideToDown(findViewById<SatelliteMenu>(R.id.satelliteMenu), findViewById<ImageView>(R.id.iv_popup_window_back))
            findViewById<ImageView>(R.id.img_bot_bg).alpha=0.95f
            findViewById<ImageView>(R.id.img_bot_bg).visibility=View.VISIBLE
            // Index 1 opens BloodsEditActivity, 2 HertEditActivity, 3 HeiEditActivity, 4
            // OxyEditActivity and 5 BlocEditActivity. Any other index, including 0 or anything
            // above 5, falls through to TemEditActivity.
            when(index){

                1->{
                    val intent = Intent(this@HeiActivity, BloodsEditActivity::class.java)
                    startActivity(intent)
                }
                2->{
                    val intent = Intent(this@HeiActivity, HertEditActivity::class.java)
                    startActivity(intent)
                }
                3->{
                    val intent = Intent(this@HeiActivity, HeiEditActivity::class.java)
                    startActivity(intent)
                }
                4->{
                    val intent = Intent(this@HeiActivity, OxyEditActivity::class.java)
                    startActivity(intent)
                }
                5->{
                    val intent = Intent(this@HeiActivity, BlocEditActivity::class.java)
                    startActivity(intent)
                }
                else->{
                    val intent = Intent(this@HeiActivity, TemEditActivity::class.java)
                    startActivity(intent)
                }
            }
        }
        // Tapping the menu itself closes it without navigating. It runs the same visibility and
        // animation steps as the item path, in a slightly different order.
        findViewById<SatelliteMenu>(R.id.satelliteMenu).setOnMenuClickListener {

            findViewById<ImageView>(R.id.img_bot_bg).alpha=0.95f
            findViewById<ImageView>(R.id.img_bot_bg).visibility=View.VISIBLE
            findViewById<RelativeLayout>(R.id.re_bot).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_popup_window_back).visibility=View.GONE
            UtilAnim.hideToDown(findViewById<SatelliteMenu>(R.id.satelliteMenu), findViewById<ImageView>(R.id.iv_popup_window_back))

        }
        // Opens the menu. It hides img_bot_bg, shows the backdrop view and fills it through
        // clickPopupWindow, then hides re_bot, shows the menu and passes the tapped view to
        // setClick. re_bot is hidden here and made visible again by both menu listeners, so it
        // toggles between the closed and open states.
        findViewById<RelativeLayout>(R.id.re_bot).setOnClickListener{
            findViewById<ImageView>(R.id.img_bot_bg).visibility=View.GONE
            findViewById<ImageView>(R.id.iv_popup_window_back).visibility=View.VISIBLE
            clickPopupWindow()
            findViewById<RelativeLayout>(R.id.re_bot).visibility=View.GONE
            findViewById<SatelliteMenu>(R.id.satelliteMenu).visibility=View.VISIBLE
            findViewById<SatelliteMenu>(R.id.satelliteMenu).setClick(it)
        }
        // Uses the same 0.95 alpha that both close paths apply, so the bottom background looks the
        // same before the first open as after any close.
        findViewById<ImageView>(R.id.img_bot_bg).alpha=0.95f
        // The extras are read when the user clicks. They carry bmi, the height text currently in
        // tv_per_hei, the weight and the target weight. Before getinfo has succeeded, these are
        // the field defaults and whatever text the layout holds.
        findViewById<LinearLayout>(R.id.ly_set_point).setOnClickListener {
            val intent = Intent(this@HeiActivity, HeiSetActivity::class.java)
            intent.putExtra("bmi",bmi)
            intent.putExtra("height",findViewById<TextView>(R.id.tv_per_hei).text.toString())
            intent.putExtra("wei",wei_wei)
            intent.putExtra("point_wei",point_wei)
            startActivity(intent)
        }
        // getinfo shows this panel only when a target exists and its difference is zero or below.
        // The screen it opens receives no extras.
        findViewById<LinearLayout>(R.id.ly_set_point_finish).setOnClickListener {
            val intent = Intent(this@HeiActivity, HeiSetFinishActivity::class.java)
            startActivity(intent)
        }
        // getinfo shows this by default for a loaded weight and hides it when there is no target
        // or the target is reached. It opens HeiResSetActivity with no extras.
        findViewById<LinearLayout>(R.id.ly_res_point).setOnClickListener {
            val intent = Intent(this@HeiActivity, HeiResSetActivity::class.java)
            startActivity(intent)
        }

    }

    //弹出底部窗
    private fun clickPopupWindow () {
        // Builds the menu backdrop. If UtilScreenCapture returns a bitmap, it is shown and blurred
        // with radius 25 under a black tint with alpha 0x77 (119 of 255, about 47%). If it returns
        // null, the view just gets that tint as a flat background colour.
        val back= UtilScreenCapture.getDrawing(this)
        if(back!=null){
            findViewById<ImageView>(R.id.iv_popup_window_back).setImageBitmap(back)
            UtilBitmap.blurImageView(this,findViewById<ImageView>(R.id.iv_popup_window_back), 25f, Color.argb(0x77, 0x0, 0x0, 0x0));
        }else{
            findViewById<ImageView>(R.id.iv_popup_window_back).setBackgroundColor(Color.argb(0x77,0x0,0x0,0x0))
        }

        // The menu animation starts only after the backdrop has been set, so the menu rises over
        // the finished backdrop and not over an empty view.
        UtilAnim.showToUp(findViewById<SatelliteMenu>(R.id.satelliteMenu), findViewById<ImageView>(R.id.iv_popup_window_back))
    }


    /**
     * Runs on every focus gain and loss. It logs img_zz's screen position and size, which are only
     * meaningful once layout has happened; in onCreate the width and height would still be 0.
     */
    override fun onWindowFocusChanged(hasFocus:Boolean) {
        super.onWindowFocusChanged(hasFocus)
        var loca=IntArray(2)
        findViewById<ImageView>(R.id.img_zz).getLocationInWindow(loca)//查找在窗口中的坐标
        var location=IntArray(2)
        findViewById<ImageView>(R.id.img_zz).getLocationOnScreen(location)//查找在屏幕中的坐标
        log("xy"+location[0]+"/"+location[1])
        log("xxyy"+findViewById<ImageView>(R.id.img_zz).getWidth()+"/"+findViewById<ImageView>(R.id.img_zz).getHeight())
    }

    /**
     * Asks the server for the device state using the stored token and changes tv_adds to match the
     * answer. It runs on every onStart, so the label and its click target follow the latest
     * response.
     */
    fun getadd (token:String) {
        api.getinsrance().add_equ_state(this,token,
                object:ApiCallBack<ApiResponse>() {
                    override fun onReqSuccess (context:Context,result:ApiResponse) {
                        log("数据"+result.getCode())
                        // Code 1 gets the add_equ_tvadd label and a link to MangerMyEquActivity.
                        // Any other code gets the add_equ label and a link to AddEquActivity.
                        // setOnClickListener replaces the earlier listener, so only the newest one
                        // stays.
                        if (result.getCode() == 1) {
                            findViewById<TextView>(R.id.tv_adds).text=getString(R.string.add_equ_tvadd)
                            findViewById<TextView>(R.id.tv_adds).setOnClickListener {
                                startActivity(Intent(this@HeiActivity,MangerMyEquActivity::class.java))
                            }
                        }
                        else{
                            findViewById<TextView>(R.id.tv_adds).text=getString(R.string.add_equ)
                            findViewById<TextView>(R.id.tv_adds).setOnClickListener {
                                startActivity(Intent(this@HeiActivity,AddEquActivity::class.java))
                            }
                        }
                    }

                    override fun onReqFailed (errorMsg:String) {
                        log("数据"+errorMsg)
                        // Only the exact text "tokenlose" is treated as an expired session. The
                        // app shows a tip, deletes the stored token so the next onStart reads the
                        // empty default, and opens LogsinActivity with FLAG_ACTIVITY_CLEAR_TOP.
                        // Any other failure text is shown as a toast unchanged.
                        if (errorMsg == "tokenlose") {
                            showToast(R.string.token_tip)
                            SPUtils.remove(this@HeiActivity,"token")
                            var intent=Intent(this@HeiActivity,LogsinActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                        } else {
                            toast(errorMsg)
                        }

                    }
                })
    }



    /**
     * One request returns every reading type for the user. On code 1 each card is filled on its
     * own, and each checks its own list for null, so a missing reading type only switches that
     * card to its placeholder. A non-1 code or a failed request shows a toast and leaves the
     * screen as it was.
     */
    fun getinfo (userId:String) {

        api.getinsrance().new_plc_mains(this,userId,
                object:ApiCallBack<ApiResNewplcInfos>() {
                    override fun onReqSuccess (context:Context,result:ApiResNewplcInfos) {
                        if (result.getCode() == 1) {

                            // No weight data: the no-data panel is shown and every weight widget
                            // is hidden. The fields keep their earlier values, so the set-target
                            // extras are not reset here.
                            if(result.getHei_List()==null){
                                findViewById<LinearLayout>(R.id.ly_nodata).visibility=View.VISIBLE
                                findViewById<TextView>(R.id.hei_time).visibility=View.GONE
                                findViewById<TextView>(R.id.tv_info).visibility=View.GONE
                                findViewById<ProgressHei>(R.id.progress_blo).visibility=View.GONE
                                findViewById<LinearLayout>(R.id.ly_cir_bg).visibility=View.GONE
                                findViewById<LinearLayout>(R.id.ly_tit).visibility=View.GONE
                                findViewById<LinearLayout>(R.id.ly_tv_change).visibility=View.GONE
                                findViewById<LinearLayout>(R.id.ly_man).visibility=View.GONE
                            }else{
                                findViewById<LinearLayout>(R.id.ly_nodata).visibility=View.GONE
                                findViewById<TextView>(R.id.hei_time).visibility=View.VISIBLE
                                findViewById<TextView>(R.id.tv_info).visibility=View.VISIBLE
                                findViewById<ProgressHei>(R.id.progress_blo).visibility=View.VISIBLE
                                findViewById<LinearLayout>(R.id.ly_cir_bg).visibility=View.VISIBLE
                                findViewById<LinearLayout>(R.id.ly_tit).visibility=View.VISIBLE
                                findViewById<LinearLayout>(R.id.ly_tv_change).visibility=View.VISIBLE
                                findViewById<LinearLayout>(R.id.ly_man).visibility=View.VISIBLE
                                // tv_point_kg is shown first and hidden again below if there is no
                                // target or it has been reached.
                                findViewById<TextView>(R.id.tv_point_kg).visibility=View.VISIBLE
                                var hts=result.getHeis_time()
                                findViewById<TextView>(R.id.hei_time).text=hts
                                var bmis =result.getHei_bmi()
                                findViewById<TextView>(R.id.tv_bmi).text="BMI:"+bmis
                                var pers=result.getHei_height()
                                findViewById<TextView>(R.id.tv_per_hei).text=pers
                                // These copies feed the ly_set_point click, which runs later and
                                // reads the fields at that moment.
                                bmi=bmis
                                wei_wei=result.getHei_wei()
                                wei_point=result.getHei_targetDiffer()
                                wei_com=result.getHei_upperDiffer()
                                point_wei=result.getTargetWeight()
                                findViewById<ProgressHei>(R.id.progress_blo).setProgress(result.getHei_wei().toFloat());
                                var aas=result.getHei_targetDiffer().toFloat()
                                var bbs=result.getHei_upperDiffer().toFloat()
                                var zas=findViewById<TextView>(R.id.tv_a_a)
                                zas.setText(result.getHei_targetDiffer())
                                var zbs=findViewById<TextView>(R.id.tv_b_a)
                                // The absolute value goes through Double.toString, so "-2.5" shows
                                // as "2.5" and "-3" shows as "3.0". tv_a_a, by contrast, shows the
                                // target difference text exactly as received.
                                zbs.setText(Math.abs(result.getHei_upperDiffer().toDouble()).toString())
                                var tars=result.getTargetWeight()
                                var sex=result.getSex()
                                zas.visibility=View.VISIBLE
                                zbs.visibility=View.VISIBLE
                                // Sex "1" picks the men picture and "2" the women picture. Any
                                // other value, including null, falls back to the men picture.
                                if(sex=="1"){
                                    findViewById<ImageView>(R.id.img_per).setBackgroundResource(R.drawable.newplc_heart_men)
                                }else if(sex=="2"){
                                    findViewById<ImageView>(R.id.img_per).setBackgroundResource(R.drawable.newplc_heart_women)
                                }else{
                                    findViewById<ImageView>(R.id.img_per).setBackgroundResource(R.drawable.newplc_heart_men)
                                }
                                // A positive target difference shows the up arrow and a negative
                                // one the down arrow. At exactly 0 neither branch runs, and
                                // img_a_a keeps whatever state it had.
                                if(aas>0f){
                                    findViewById<ImageView>(R.id.img_a_a).visibility=View.VISIBLE
                                    findViewById<ImageView>(R.id.img_a_a).setBackgroundResource(R.drawable.newplc_heart_up)
                                }else if(aas<0f){
                                    findViewById<ImageView>(R.id.img_a_a).visibility=View.VISIBLE
                                    findViewById<ImageView>(R.id.img_a_a).setBackgroundResource(R.drawable.newplc_heart_dw)
                                }
                                // Same rule for the upper difference, which also records the
                                // direction in wei_com_state. At 0 the image and the field both
                                // stay unchanged.
                                if(bbs>0f){
                                    wei_com_state="1"
                                    findViewById<ImageView>(R.id.img_b_b).visibility=View.VISIBLE
                                    findViewById<ImageView>(R.id.img_b_b).setBackgroundResource(R.drawable.newplc_heart_up)
                                }else if(bbs<0f){
                                    wei_com_state="2"
                                    findViewById<ImageView>(R.id.img_b_b).visibility=View.VISIBLE
                                    findViewById<ImageView>(R.id.img_b_b).setBackgroundResource(R.drawable.newplc_heart_dw)
                                }
                                // The reset button is shown by default for a loaded weight, and
                                // the target branches below hide it when there is no target or it
                                // has been reached.
                                findViewById<LinearLayout>(R.id.ly_res_point).visibility=View.VISIBLE
                                // Both a null value and the literal text "null" mean no target is
                                // set. In that case the type becomes "3", the set-target button is
                                // shown, and the target figures, arrows, dividers, finish panel
                                // and reset button are all hidden.
                                if(tars==null ||tars=="null"){
                                    wei_point_type="3"
                                    findViewById<TextView>(R.id.tv_point_kg).visibility=View.GONE
                                    findViewById<TextView>(R.id.tv_a_a).visibility=View.GONE
                                    findViewById<LinearLayout>(R.id.ly_set_point).visibility=View.VISIBLE
                                    findViewById<ImageView>(R.id.img_a_a).visibility=View.GONE
                                    findViewById<View>(R.id.vi_a_b).visibility=View.GONE
                                    findViewById<View>(R.id.vi_a_a).visibility=View.GONE
                                    findViewById<LinearLayout>(R.id.ly_set_point_finish).visibility=View.GONE
                                    findViewById<LinearLayout>(R.id.ly_res_point).visibility=View.GONE
                                }else{
                                    // A target difference of zero or below counts as reached. For
                                    // example, "-1.2" gives type "2", shows the finish panel and
                                    // hides the set-target button, the reset button and the target
                                    // figures. A positive difference changes nothing here, so
                                    // ly_res_point stays visible and ly_set_point keeps its
                                    // earlier visibility.
                                    if(aas<=0f){
                                        wei_point_type="2"
                                        findViewById<LinearLayout>(R.id.ly_set_point_finish).visibility=View.VISIBLE
                                        findViewById<LinearLayout>(R.id.ly_set_point).visibility=View.GONE
                                        findViewById<TextView>(R.id.tv_point_kg).visibility=View.GONE
                                        findViewById<TextView>(R.id.tv_a_a).visibility=View.GONE
                                        findViewById<ImageView>(R.id.img_a_a).visibility=View.GONE
                                        findViewById<View>(R.id.vi_a_b).visibility=View.GONE
                                        findViewById<View>(R.id.vi_a_a).visibility=View.GONE
                                        findViewById<LinearLayout>(R.id.ly_res_point).visibility=View.GONE
                                    }
                                }
                                log("blood"+aas+"/"+tars)

                            }

                            // The pulse label is reset to normal (正常), with the default colour and
                            // shape, on every load before the thresholds are checked. Above 100 it
                            // becomes high (偏高) in red, and below 60 low (偏低) in violet. 100 and
                            // 60 themselves count as normal; 58, for example, is low.
                            if(result.getPulseList()!=null){
                                var hes=result.getHert_pulse()
                                var htm=result.getHert_time()
                                findViewById<TextView>(R.id.hert_time).text=htm
                                var blos=findViewById<TextView>(R.id.hert_show)
                                blos.text=hes+"次/分"
                                blos.setTextColor(resources.getColor(R.color.home_click))

                                var blot=findViewById<TextView>(R.id.hert_type)
                                blot.setBackgroundResource(R.drawable.log_item_shap)
                                blot.visibility=View.VISIBLE
                                blos.visibility=View.VISIBLE
                                var hert_time=findViewById<TextView>(R.id.hert_time)
                                hert_time.visibility=View.VISIBLE
                                blot.text="正常"
                                if(hes.toFloat()>100){
                                    blot.text="偏高"
                                    blos.setTextColor(resources.getColor(R.color.light_red))
                                    blot.setBackgroundResource(R.drawable.sp_red_all_25)
                                }
                                else if(hes.toFloat()<60){
                                    blot.text="偏低"
                                    blos.setTextColor(resources.getColor(R.color.vio_red))
                                    blot.setBackgroundResource(R.drawable.sp_viored_all_25)
                                }


                                // With data, the card opens HeartInfonActivity; without data, the
                                // else branch points it at HeartInfoNonActivity. The listener is
                                // reassigned on every load, so the newest state decides the
                                // target.
                                findViewById<LinearLayout>(R.id.ly_hert).setOnClickListener {
                                    var hih=Intent(this@HeiActivity,HeartInfonActivity::class.java)
                                    startActivity(hih)
                                }

                            }else{
                                var hert_time=findViewById<TextView>(R.id.hert_time)
                                hert_time.visibility=View.GONE
                                var blos=findViewById<TextView>(R.id.hert_show)
                                blos.text=resources.getString(R.string.newplc_blood_notit)
                                blos.setTextColor(resources.getColor(R.color.doc_with_tips))
                                var blot=findViewById<TextView>(R.id.hert_type)
                                blot.visibility=View.GONE
                                findViewById<LinearLayout>(R.id.ly_hert).setOnClickListener {
                                    var hih=Intent(this@HeiActivity,HeartInfoNonActivity::class.java)
                                    startActivity(hih)
                                }
                            }
                            // Systolic pressure is judged first: above 140 is high and below 90 is
                            // low. The label starts at normal on every load.
                            if(result.getBpList()!=null){
                                var hes=result.getBlood_sbp()
                                var htd=result.getBlood_dbp()
                                var htm=result.getBlood_time()
                                var blod=findViewById<TextView>(R.id.blood_show)
                                blod.text=hes+"/"+htd+"mmhg"
                                findViewById<TextView>(R.id.blood_time).text=htm
                                blod.setTextColor(resources.getColor(R.color.home_click))
                                var blot=findViewById<TextView>(R.id.blood_type)
                                var blot_time=findViewById<TextView>(R.id.blood_time)
                                blot.setBackgroundResource(R.drawable.log_item_shap)
                                blot.visibility=View.VISIBLE
                                blot_time.visibility=View.VISIBLE
                                blod.visibility=View.VISIBLE
                                blot.text="正常"

                                    if(hes.toFloat()>140){
                                        blot.text="偏高"
                                        blod.setTextColor(resources.getColor(R.color.light_red))
                                        blot.setBackgroundResource(R.drawable.sp_red_all_25)
                                    }
                                    else if(hes.toFloat()<90){
                                        blot.text="偏低"
                                        blod.setTextColor(resources.getColor(R.color.vio_red))
                                        blot.setBackgroundResource(R.drawable.sp_viored_all_25)
                                    }
                                    // Diastolic pressure is judged only when the systolic value
                                    // lies within 90..140 inclusive. Then above 90 is high and
                                    // below 60 is low. For example, 130/95 is high, 145/50 is high
                                    // from the systolic value alone, and 140/85 is normal.
                                    if(hes.toFloat().toDouble() in 90.0..140.0){
                                        if(htd.toFloat()>90){
                                            blot.text="偏高"
                                            blod.setTextColor(resources.getColor(R.color.light_red))
                                            blot.setBackgroundResource(R.drawable.sp_red_all_25)
                                        }else if(htd.toFloat()<60){
                                            blot.text="偏低"
                                            blod.setTextColor(resources.getColor(R.color.vio_red))
                                            blot.setBackgroundResource(R.drawable.sp_viored_all_25)
                                        }
                                    }
                                    findViewById<LinearLayout>(R.id.ly_blood).setOnClickListener {
                                        var hih=Intent(this@HeiActivity,BloodHisActivity::class.java)
                                        startActivity(hih)
                                    }


                            }else{
                                var blod=findViewById<TextView>(R.id.blood_show)
                                blod.text=resources.getString(R.string.newplc_blood_notits)
                                blod.setTextColor(resources.getColor(R.color.doc_with_tips))
                                var blot=findViewById<TextView>(R.id.blood_type)
                                blot.visibility=View.GONE
                                var blot_time=findViewById<TextView>(R.id.blood_time)
                                blot_time.visibility=View.GONE
                                findViewById<LinearLayout>(R.id.ly_blood).setOnClickListener {
                                var hih=Intent(this@HeiActivity,BloodHisNoActivity::class.java)
                                startActivity(hih)
                                }
                            }
                            // Blood oxygen above 100 is high and below 95 is low; 95 through 100
                            // is normal, so 94 shows as low. Unlike the other cards, this one also
                            // sets the label text colour to white explicitly.
                            if(result.getBoList()!=null){
                                var ots=result.getOxy_time()
                                var bo=result.getOxy_bo()
                                findViewById<TextView>(R.id.bloc_time).text=ots
                                var blos=findViewById<TextView>(R.id.bloc_show)
                                blos.text=bo+"%"
                                var blot=findViewById<TextView>(R.id.bloc_type)
                                blot.visibility=View.VISIBLE
                                blos.visibility=View.VISIBLE
                                var blot_time=findViewById<TextView>(R.id.bloc_time)
                                blot_time.visibility=View.VISIBLE
                                blos.setTextColor(resources.getColor(R.color.home_click))
                                blot.setBackgroundResource(R.drawable.log_item_shap)
                                blot.setTextColor(resources.getColor(R.color.white))
                                blot.text="正常"
                                if(bo.toFloat()>100){
                                    blot.text="偏高"
                                    blos.setTextColor(resources.getColor(R.color.light_red))
                                    blot.setBackgroundResource(R.drawable.sp_red_all_25)
                                }
                                else if(bo.toFloat()<95){
                                    blot.text="偏低"
                                    blos.setTextColor(resources.getColor(R.color.vio_red))
                                    blot.setBackgroundResource(R.drawable.sp_viored_all_25)
                                }
                                findViewById<LinearLayout>(R.id.ly_oxy).setOnClickListener {
                                    var hih=Intent(this@HeiActivity,OxyInfonActivity::class.java)
                                    startActivity(hih)
                                }

                            }else{
                                findViewById<TextView>(R.id.bloc_time).visibility=View.GONE
                                findViewById<TextView>(R.id.bloc_show).text=getString(R.string.newplc_bloc_notit)
                                findViewById<TextView>(R.id.bloc_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                                var blot=findViewById<TextView>(R.id.bloc_type)
                                blot.visibility=View.GONE
                                findViewById<LinearLayout>(R.id.ly_oxy).setOnClickListener {
                                    var hih=Intent(this@HeiActivity,OxyInfonNoActivity::class.java)
                                    startActivity(hih)
                                }
                            }
                            // The limits depend on the meal-state text. Fasting (空腹), before-meal
                            // (餐前) and any unrecognised text use above 6.1 high and below 3.9 low.
                            // After-meal (餐后) uses above 7.8 high and below 4.4 low. For example,
                            // 7.0 is high for fasting but normal after a meal.
                            if(result.getBloodList()!=null){
                                    var hes=result.getBloc_time()
                                    var htd=result.getBloc_bloodSugar()
                                    var xts=result.getBloc_type()
                                    findViewById<TextView>(R.id.xt_time).text=hes
                                    findViewById<TextView>(R.id.xt_show).text=htd+"mmol/L"
                                var blod=findViewById<TextView>(R.id.xt_type)
                                blod.visibility=View.VISIBLE
                                findViewById<TextView>(R.id.xt_time).visibility=View.VISIBLE
                                findViewById<TextView>(R.id.xt_show).visibility=View.VISIBLE
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.home_click))
                                blod.setBackgroundResource(R.drawable.log_item_shap)
                                blod.text="正常"
                                // Logs the meal state and the value under the "iioo" tag so the
                                // branch choice can be checked.
                                Log.i("iioo",xts+"/"+htd)
                               if(xts=="空腹"){
                                   // The float is widened to double before comparing: "6.1"
                                   // becomes 6.0999999046..., which is not above 6.1, and "3.9"
                                   // becomes 3.9000000953..., which is not below 3.9, so both
                                   // boundary values read as normal.
                                   if(htd.toFloat().toDouble()>6.1){
                                       blod.text="偏高"
                                       findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                       blod.setBackgroundResource(R.drawable.sp_red_all_25)
                                   }
                                   else if(htd.toFloat().toDouble()<3.9){
                                       blod.text="偏低"
                                       findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                       blod.setBackgroundResource(R.drawable.sp_viored_all_25)
                                   }
                               }else if(xts=="餐前"){
                                   if(htd.toFloat().toDouble()>6.1){
                                       blod.text="偏高"
                                       findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                       blod.setBackgroundResource(R.drawable.sp_red_all_25)
                                   }
                                   else if(htd.toFloat().toDouble()<3.9){
                                       blod.text="偏低"
                                       findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                       blod.setBackgroundResource(R.drawable.sp_viored_all_25)
                                   }
                               }else if(xts=="餐后"){
                                   // Here the high check compares floats against 7.8f, so "7.8" is
                                   // not above it, while the low check widens to double: "4.4"
                                   // becomes 4.4000000953..., which is not below 4.4. Both
                                   // boundaries read as normal.
                                   if(htd.toFloat()>7.8f){
                                       blod.text="偏高"
                                       findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                       blod.setBackgroundResource(R.drawable.sp_red_all_25)
                                   }
                                   else if(htd.toFloat().toDouble()<4.4){
                                       blod.text="偏低"
                                       findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                       blod.setBackgroundResource(R.drawable.sp_viored_all_25)
                                   }
                               }else{
                                   if(htd.toFloat().toDouble()>6.1){
                                       blod.text="偏高"
                                       findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                       blod.setBackgroundResource(R.drawable.sp_red_all_25)
                                   }
                                   else if(htd.toFloat().toDouble()<3.9){
                                       blod.text="偏低"
                                       findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                       blod.setBackgroundResource(R.drawable.sp_viored_all_25)
                                   }
                               }
                                findViewById<LinearLayout>(R.id.ly_bloc).setOnClickListener {
                                    var hih=Intent(this@HeiActivity,BlocInfonActivity::class.java)
                                    startActivity(hih)
                                }
                            }else{
                                findViewById<TextView>(R.id.xt_time).visibility=View.GONE
                                findViewById<TextView>(R.id.xt_show).text=getString(R.string.newplc_xt_notit)
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                                findViewById<TextView>(R.id.xt_type).visibility=View.GONE
                                findViewById<LinearLayout>(R.id.ly_bloc).setOnClickListener {
                                    var hih=Intent(this@HeiActivity,BlocInfonNoActivity::class.java)
                                    startActivity(hih)
                                }
                            }
                            // Temperature has no thresholds. It always uses the default colour and
                            // never shows a type label, only the value with ℃ and its time.
                            if(result.getBodyList()!=null){
                                var ots=result.getTem_time()
                                var bo=result.getTem_bodyTemperature()
                                findViewById<TextView>(R.id.tem_time).text=ots
                                var blos=findViewById<TextView>(R.id.tem_show)
                                blos.text=bo+"℃"
                                blos.setTextColor(resources.getColor(R.color.home_click))
                                blos.visibility=View.VISIBLE
                                findViewById<TextView>(R.id.tem_time).visibility=View.VISIBLE
                                findViewById<LinearLayout>(R.id.ly_tem).setOnClickListener {
                                    var hih=Intent(this@HeiActivity,TemInfonActivity::class.java)
                                    startActivity(hih)
                                }
                            }else{
                                findViewById<TextView>(R.id.tem_time).visibility=View.GONE
                                findViewById<TextView>(R.id.tem_show).text=getString(R.string.newplc_tem_notit)
                                findViewById<TextView>(R.id.tem_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                                findViewById<LinearLayout>(R.id.ly_tem).setOnClickListener {
                                    var hih=Intent(this@HeiActivity,TemInfonNoActivity::class.java)
                                    startActivity(hih)
                                }
                            }
                            // When getImei() equals "10", the card shows the locally stored "step"
                            // value. Otherwise it shows the server's step number. The click passes
                            // whatever text is displayed as the "step" extra.
                            if(result.getStepList()!=null){
                                var stm=result.getStep_time()
                                // This is read on every load, whether or not it is used, and is ""
                                // when nothing is stored. In that case the card shows empty text
                                // for the "10" case.
                                var ss=SPUtils.get("step","")
                                findViewById<TextView>(R.id.step_time).text=stm
                                var blos=findViewById<TextView>(R.id.step_show)
                                if(result.getImei()=="10"){
                                    blos.text=ss
                                }else{
                                    blos.text=result.getStepNumber().toString()
                                }

                                blos.setTextColor(resources.getColor(R.color.home_click))
                                blos.visibility=View.VISIBLE
                                findViewById<TextView>(R.id.step_time).visibility=View.VISIBLE
                                findViewById<LinearLayout>(R.id.ly_step).setOnClickListener {
                                    var hih=Intent(this@HeiActivity,StepInfonActivity::class.java)
                                    hih.putExtra("step",findViewById<TextView>(R.id.step_show).text.toString())
                                    startActivity(hih)
                                }
                            }else{
                                // With no step data, the card shows a fixed "0步" and opens the
                                // same StepInfonActivity, but without a "step" extra.
                                findViewById<TextView>(R.id.step_time).visibility=View.GONE
                                findViewById<TextView>(R.id.step_show).text="0步"
                                findViewById<TextView>(R.id.step_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                                findViewById<TextView>(R.id.step_type).visibility=View.GONE
                                findViewById<LinearLayout>(R.id.ly_step).setOnClickListener {
                                    var hih=Intent(this@HeiActivity,StepInfonActivity::class.java)
                                    startActivity(hih)
                                }
                            }

                        }else{
                            // A non-1 code only shows the server message, and every card keeps its
                            // previous content.
                            toast(result.getMsg())
                        }

                    }

                    override fun onReqFailed (errorMsg:String) {
                        toast(errorMsg)
                    }
                })
    }

    /**
     * Runs each time the activity returns to the foreground, including after the edit and settings
     * screens it opens. Both requests are therefore sent again and the cards are refreshed. A
     * missing token or id is read as "" and sent as it is.
     */
    override fun onStart()
    {
        super.onStart()
        val token = SPUtils.get("token","")
        getadd(token)
        val userId = SPUtils.get("newplc_id","")
        getinfo(userId)
    }

    /**
     * Only defers to the base class; nothing extra is released here.
     */
    override fun onDestroy () {
        super.onDestroy()
    }

    //内存低
    override fun onTrimMemory (level:Int) {
        // Only defers to the base class for every trim level; no cached bitmap or view state is
        // dropped here.
        super.onTrimMemory(level)



    }


}
