/*
 * Shows one user's latest health readings on a single screen and routes each reading to its
 * detail, history or entry screen. onCreate builds the static parts once: the title bar, two
 * gauges and a satellite menu whose open and close steps swap a blurred screenshot backdrop with a
 * bottom bar. onStart runs two requests every time the screen becomes visible. getadd uses the
 * stored token to choose the device button's text and target. getinfo uses the stored newplc_id to
 * fill seven sections: blood pressure, heart rate, height and weight, blood oxygen, blood sugar,
 * temperature and steps. Each section is filled, or set to an empty state, on its own, depending
 * on whether its list in the response is null.
 */
package io.dcloud.app.plc

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResNewplcInfos
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.plc.util.UtilAnim
import io.dcloud.H52F0AEB7.plc.util.UtilBitmap
import io.dcloud.H52F0AEB7.plc.util.UtilScreenCapture
import io.dcloud.H52F0AEB7.util.actionbar
import io.dcloud.app.more.AddEquActivity
import io.dcloud.app.more.LogsinActivity
import io.dcloud.app.more.MangerMyEquActivity
import kotlin.math.abs

/**
 * Has no fields of its own. The only state is what the views currently show, so each refresh in
 * getinfo first resets labels, colours and backgrounds before it applies the new reading.
 */
class BloodActivity : BaseActivity() {
    /**
     * The layout must be set before init runs, because init looks up every view by id. The
     * platform action bar is turned off through the app's helper, so the custom bar_lyc bar is the
     * only title bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blood)
        actionbar.invisbar(this@BloodActivity, false)
        init()

    }

    /**
     * Sets up the screen once. It wires the custom title bar, the history link, the two gauges and
     * the three listeners that open and close the satellite menu. None of this depends on server
     * data, so it is not repeated in onStart.
     */
    fun init() {
        val lyc: LinearLayout = findViewById(R.id.bar_lyc)
        lyc.visibility = View.VISIBLE
        // The custom back area closes this activity, returning to whatever started it.
        findViewById<LinearLayout>(R.id.bar_backc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        val title: TextView = findViewById(R.id.bar_namec)
        title.setText(R.string.plc_xy)

        val tv_hist: TextView = findViewById(R.id.tv_info)
        // tv_info opens BloodHisActivity. getinfo hides this link when there is no blood-pressure
        // list, so history is only offered when a reading exists.
        tv_hist.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(this@BloodActivity, BloodHisActivity::class.java))
            }
        })

        // The progress gauge is later fed the diastolic value on a 0–100 scale. The progressb
        // gauge gets the systolic value on a 0–200 scale. A systolic reading of 120 therefore
        // fills 60% of its gauge.
        findViewById<ProgressBarView>(R.id.progress).setDraggingEnabled(false)
        findViewById<ProgressBarView>(R.id.progress).setMax(100)
        findViewById<ProgressBarViewb>(R.id.progressb).setDraggingEnabled(false)
        findViewById<ProgressBarViewb>(R.id.progressb).setMax(200)

        // Both status labels are drawn slightly transparent. getinfo later changes their text and
        // colour but never this alpha.
        var tv_m: TextView = findViewById(R.id.tv_xy_g)
        tv_m.setAlpha(0.9f)
        var tv_s: TextView = findViewById(R.id.tv_xy_m)
        tv_s.setAlpha(0.9f)

        // Runs when an entry in the open menu is picked. It first puts the screen back in its
        // closed state, then opens the entry screen for the chosen position. The closing steps
        // match the menu-button listener below, so both ways of closing leave the same views
        // visible.
        findViewById<SatelliteMenu>(R.id.satelliteMenu).setOnMenuItemClickListener(object :
            SatelliteMenu.OnSatelliteMenuItemClickListener {
            override fun onClick(view: View?, position: Int) {
                var r_bot:RelativeLayout= findViewById(R.id.re_bot)
                r_bot.visibility=View.VISIBLE
                var img_bg:ImageView=findViewById(R.id.iv_popup_window_back)
                img_bg.visibility=View.GONE
                // Animates the menu and the blurred backdrop off the screen. The backdrop was
                // already set to GONE just above, so only the menu's movement is visible.
                UtilAnim.hideToDown(
                    findViewById(R.id.satelliteMenu),
                    findViewById(R.id.iv_popup_window_back)
                )
                // img_blur and img_blur_g look up the same img_bot_bg view. Together they set its
                // alpha and make it visible again, restoring the bottom background that re_bot's
                // listener hid.
                var img_blur:ImageView= findViewById(R.id.img_bot_bg)
                img_blur.alpha = 0.95f
                var img_blur_g:ImageView= findViewById(R.id.img_bot_bg)
                img_blur_g.visibility=View.VISIBLE
                // Positions 1 to 5 each open a specific edit screen. Every other value, including
                // 0 or anything above 5, falls through to TemEditActivity.
                when (position) {
                    1 -> {
                        var intent = Intent(this@BloodActivity, BloodsEditActivity::class.java)
                        startActivity(intent)
                    }
                    2 -> {
                        var intent = Intent(this@BloodActivity, HertEditActivity::class.java)
                        startActivity(intent)
                    }
                    3 -> {
                        var intent = Intent(this@BloodActivity, HeiEditActivity::class.java)
                        startActivity(intent)
                    }
                    4 -> {
                        var intent = Intent(this@BloodActivity, OxyEditActivity::class.java)
                        startActivity(intent)
                    }
                    5 -> {
                        var intent = Intent(this@BloodActivity, BlocEditActivity::class.java)
                        startActivity(intent)
                    }
                    else ->{
                        // The fallback entry. Any position not matched above opens the
                        // temperature-style edit screen.
                        var intent = Intent(this@BloodActivity, TemEditActivity::class.java)
                        startActivity(intent)
                    }

                }
            }

        })
        // Runs when the central menu button is tapped while the menu is open. It performs the same
        // closing steps as an item pick but opens no screen.
        findViewById<SatelliteMenu>(R.id.satelliteMenu).setOnMenuClickListener(object :
            SatelliteMenu.OnSateMenuItemClickListener {
            override fun onClick(view: View) {
                var img_blur:ImageView= findViewById(R.id.img_bot_bg)
                img_blur.alpha = 0.95f
                var r_bot:RelativeLayout= findViewById(R.id.re_bot)
                r_bot.visibility=View.VISIBLE
                var img_blur_g:ImageView= findViewById(R.id.img_bot_bg)
                img_blur_g.visibility=View.VISIBLE
                var popup:ImageView= findViewById(R.id.iv_popup_window_back)
                popup.visibility =View.GONE
                UtilAnim.hideToDown(
                    findViewById(R.id.satelliteMenu),
                    findViewById(R.id.iv_popup_window_back)
                )
            }

        })
        // Tapping the bottom bar opens the menu. Order matters here. The backdrop view is made
        // visible and filled by clickPopupWindow while re_bot and img_bot_bg are still showing.
        // Only after that are they hidden and the menu shown.
        findViewById<RelativeLayout>(R.id.re_bot).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                var popup:ImageView= findViewById(R.id.iv_popup_window_back)
                popup.visibility =View.VISIBLE
                // Captures the screen, blurs it into iv_popup_window_back and starts the upward
                // animation of the menu and backdrop.
                clickPopupWindow()
                var r_bot:RelativeLayout= findViewById(R.id.re_bot)
                r_bot.visibility=View.GONE
                var img_bg:ImageView=findViewById(R.id.img_bot_bg)
                img_bg.visibility=View.GONE
                var menu:SatelliteMenu=findViewById(R.id.satelliteMenu)
                menu.visibility=View.VISIBLE
                // Passes the tapped view to the menu so it reacts as if its own button had been
                // pressed.
                findViewById<SatelliteMenu>(R.id.satelliteMenu).setClick(view)

            }

        })
        // Sets the starting alpha of the bottom background. The menu-closing listeners set the
        // same 0.95 each time, so it stays the same across open and close cycles.
        var img_blur:ImageView= findViewById(R.id.img_bot_bg)
        img_blur.alpha = 0.95f
    }
    private fun clickBlurImg() {
        UtilBitmap.blurImageView(this,  findViewById(R.id.img_bot_bg), 5F)
    }
    /**
     * Builds the backdrop shown behind the open menu. If a screen capture is returned, it is drawn
     * into the backdrop and blurred with radius 25 and a translucent dark tint. Otherwise the
     * backdrop falls back to that tint as a flat colour. In either case the menu and backdrop are
     * then animated upward.
     */
    private fun clickPopupWindow() {
        val bitmap = UtilScreenCapture.getDrawing(this)
        // A null capture means there is no screenshot to blur. The fallback keeps the menu
        // readable over a plain translucent layer instead.
        if (bitmap != null) {
            findViewById<ImageView>(R.id.iv_popup_window_back).setImageBitmap(bitmap)
            UtilBitmap.blurImageView(this, findViewById(R.id.iv_popup_window_back), 25F, 0x77000000)
        } else {
            findViewById<ImageView>(R.id.iv_popup_window_back).setBackgroundColor(0x77000000)
        }
        // Runs whether or not the capture succeeded, so the menu always opens.
        UtilAnim.showToUp(
            findViewById(R.id.satelliteMenu),
            findViewById(R.id.iv_popup_window_back)
        )
    }
    /**
     * Asks the server for the account's device state using the stored token, then re-points the
     * tv_adds button. Code 1 shows add_equ_tvadd and opens the device management screen. Any other
     * code shows add_equ and opens the add-device screen. Because it runs on every onStart, the
     * button follows changes made on those screens once the user comes back.
     */
    fun getadd(token:String){
        api.getinsrance().add_equ_state(this,token,object : ApiCallBack<ApiResponse>(){
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                log("数据"+result.code)
                // A fresh listener replaces the previous one on each call, so only the newest
                // state decides where the button leads.
                if (result.code==1){
                    findViewById<TextView>(R.id.tv_adds).setText(R.string.add_equ_tvadd)
                    findViewById<TextView>(R.id.tv_adds).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View) {
                            startActivity(Intent(this@BloodActivity, MangerMyEquActivity::class.java))
                        }
                    })
                }else{
                    // Every code other than 1, including error codes, is treated as the no-device
                    // case.
                    findViewById<TextView>(R.id.tv_adds).setText(R.string.add_equ)
                    findViewById<TextView>(R.id.tv_adds).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View) {
                            startActivity(Intent(this@BloodActivity, AddEquActivity::class.java))

                        }
                    })
                }
            }

            // Network or server failure. One special message clears the session and returns to
            // login. Every other message is only shown as a toast, and tv_adds keeps whatever
            // state it had before.
            override fun onReqFailed(errorMsg: String) {
                log("数据"+errorMsg)
                // On this exact message the stored token is removed first. The next onStart, or
                // the login screen, therefore does not reuse it.
                if (errorMsg=="tokenlose"){
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@BloodActivity,"token")
                    val intent = Intent(this@BloodActivity,LogsinActivity::class.java)
                    // With FLAG_ACTIVITY_CLEAR_TOP, if LogsinActivity is already in this task, the
                    // activities above it are finished instead of a second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }else{
                    toast(errorMsg)
                }
            }
        })

    }
    /**
     * onStart runs on first display and again whenever the user returns from another screen, such
     * as the edit screens opened from the menu. Both requests re-run, so newly entered readings
     * appear without a manual refresh.
     */
    override fun onStart() {
        super.onStart()
        // Read fresh on each start, so a token removed after a tokenlose failure is not sent again
        // from a stale copy.
        val tocken = SPUtils.get("token", "")
        getadd(tocken)
        //获取详细值
        val mid = SPUtils.get("newplc_id", "")
         getinfo(mid)


    }
    /**
     * Loads the latest reading of each kind and fills the seven sections. A section counts as
     * present when its list in the response is non-null. It then shows its scalar fields, rates
     * them against fixed bounds and links to the detail screen. A null list shows an empty-state
     * text and links to the matching no-data screen. Any code other than 1 only shows the server
     * message, and the views keep their previous content.
     */
    @SuppressLint("SetTextI18n")
    fun getinfo(userId:String){
        //获取详细值
        api.getinsrance().new_plc_mains(this,userId,object :ApiCallBack<ApiResNewplcInfos>(){
            override fun onReqSuccess(context: Context, result: ApiResNewplcInfos) {
                // Only code 1 updates the screen. Each section below is decided on its own, so a
                // missing list in one section does not affect the others.
                if (result.code==1){
                    log("数据"+ result.code+"/"+result.msg+"/"+result.data)
                      // With no blood-pressure list, the gauges, the time, the history link and
                      // the value panels are all hidden and the no-data layout is shown.
                      if (result.bpList==null){
                          findViewById<LinearLayout>(R.id.ly_nodata).visibility=View.VISIBLE
                          findViewById<TextView>(R.id.blood_time).visibility=View.GONE
                          findViewById<TextView>(R.id.tv_info).visibility=View.GONE
                          findViewById<ProgressBarView>(R.id.progress).visibility =View.GONE
                          findViewById<ProgressBarViewb>(R.id.progressb).visibility =View.GONE
                          findViewById<LinearLayout>(R.id.ly_cir_bg).visibility =View.GONE
                          findViewById<LinearLayout>(R.id.ly_hb_valu).visibility =View.GONE
                          findViewById<LinearLayout>(R.id.ly_hb_bg).visibility =View.GONE
                      }else{
                          // The reverse of the empty case. The visibility of every view is set
                          // explicitly, because an earlier refresh may have hidden it.
                          findViewById<LinearLayout>(R.id.ly_nodata).visibility=View.GONE
                          findViewById<TextView>(R.id.blood_time).visibility=View.VISIBLE
                          findViewById<TextView>(R.id.tv_info).visibility=View.VISIBLE
                          findViewById<ProgressBarView>(R.id.progress).visibility =View.VISIBLE
                          findViewById<ProgressBarViewb>(R.id.progressb).visibility =View.VISIBLE
                          findViewById<LinearLayout>(R.id.ly_cir_bg).visibility =View.VISIBLE
                          findViewById<LinearLayout>(R.id.ly_hb_valu).visibility =View.VISIBLE
                          findViewById<LinearLayout>(R.id.ly_hb_bg).visibility =View.VISIBLE

                        findViewById<TextView>(R.id.blood_time).setText(result.bloods_time)
                        // Diastolic goes to the 0–100 gauge and systolic to the 0–200 gauge,
                        // matching the maxima set in init.
                        val s = result.blood_dbp.toFloat()
                        findViewById<ProgressBarView>(R.id.progress).setProgress(s)
                        val l = result.blood_sbp.toFloat()
                        findViewById<ProgressBarViewb>(R.id.progressb).setProgress(l)
                        // Both labels are reset to normal in the home colour before the checks. A
                        // high or low state from an earlier refresh is therefore cleared when the
                        // new reading is in range.
                        findViewById<TextView>(R.id.tv_xy_g).setText("正常")
                        findViewById<TextView>(R.id.tv_xy_g).setTextColor(resources.getColor(R.color.home_click))
                        findViewById<TextView>(R.id.tv_xy_m).setText("正常")
                        findViewById<TextView>(R.id.tv_xy_m).setTextColor(resources.getColor(R.color.home_click))
                        var s1 = result.blood_sbp.toFloat()
                        // Systolic is rated with strict bounds: above 140 is high and below 90 is
                        // low. For example, 150 becomes high and 90 stays normal. Both
                        // out-of-range cases use light_red.
                        if (s1>140){
                            findViewById<TextView>(R.id.tv_xy_g).setText("偏高")
                            findViewById<TextView>(R.id.tv_xy_g).setTextColor(resources.getColor(R.color.light_red))
                        }else if (result.blood_sbp.toFloat()<90){
                            findViewById<TextView>(R.id.tv_xy_g).setText("偏低")
                            findViewById<TextView>(R.id.tv_xy_g).setTextColor(resources.getColor(R.color.light_red))
                        }
                        var s2 = result.blood_dbp.toFloat()
                        // Diastolic uses its own bounds: above 90 is high and below 60 is low. For
                        // example, 55 is low and 90 is normal.
                        if (s2>90){
                            findViewById<TextView>(R.id.tv_xy_m).setText("偏高")
                            findViewById<TextView>(R.id.tv_xy_m).setTextColor(resources.getColor(R.color.light_red))
                        }else if (result.blood_dbp.toFloat()<60){
                            findViewById<TextView>(R.id.tv_xy_m).setText("偏低")
                            findViewById<TextView>(R.id.tv_xy_m).setTextColor(resources.getColor(R.color.light_red))
                        }
                        // The change values are kept twice. The float form decides the arrow's
                        // direction, and the int form, truncated toward zero, is what gets
                        // displayed.
                        var chancesh = result.blood_differ.toFloat()
                        var chancesl = result.blood_dbpDiffer.toFloat()
                        val chanceh = result.blood_differ.toFloat().toInt()
                        val chancel = result.blood_dbpDiffer.toFloat().toInt()
                        // Only the magnitude is shown, because the sign is carried by the arrow.
                        // For example, -3.7 truncates to -3 and is displayed as 3.
                        findViewById<TextView>(R.id.blood_chg_b).setText(abs(chancel).toString())
                        findViewById<TextView>(R.id.blood_chg_h).setText(abs(chanceh).toString())

                        // A positive change shows the up drawable and a negative one the down
                        // drawable. A change of -0.5 displays as 0 but still gets the down arrow.
                        // When the change is exactly 0, neither branch runs and the arrow's
                        // visibility and drawable are left as they were.
                        if (chancesh>0){
                            findViewById<ImageView>(R.id.blood_chg_h_p).visibility =View.VISIBLE
                            findViewById<ImageView>(R.id.blood_chg_h_p).setBackgroundResource(R.drawable.newplc_bloc_up)
                        }else if (chancesh<0){
                            findViewById<ImageView>(R.id.blood_chg_h_p).visibility =View.VISIBLE
                            findViewById<ImageView>(R.id.blood_chg_h_p).setBackgroundResource(R.drawable.newplc_heart_dwb)
                        }
                        if (chancesl>0){
                            findViewById<ImageView>(R.id.blood_chg_b_p).visibility =View.VISIBLE
                            findViewById<ImageView>(R.id.blood_chg_b_p).setBackgroundResource(R.drawable.newplc_bloc_up)
                        }else if (chancesl<0){
                            findViewById<ImageView>(R.id.blood_chg_b_p).visibility =View.VISIBLE
                            findViewById<ImageView>(R.id.blood_chg_b_p).setBackgroundResource(R.drawable.newplc_heart_dwb)
                        }

                     }


                    // Heart-rate section. The value is shown with its per-minute suffix and is
                    // rated normal by default.
                    if (result.pulseList!=null){
                        var hert = result.hert_pulse
                        var hertime = result.hert_time
                        findViewById<TextView>(R.id.hert_time).setText(hertime)
                        findViewById<TextView>(R.id.hert_show).setText(hert+"次/分")
                        findViewById<TextView>(R.id.hert_show).setTextColor(resources.getColor(R.color.home_click))
                        findViewById<TextView>(R.id.hert_type).setBackgroundResource(R.drawable.log_item_shap)
                        findViewById<TextView>(R.id.hert_type).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.hert_show).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.hert_time).visibility =View.VISIBLE
                        // Above 100 is high, using the red text and red badge. Below 60 is low,
                        // using the violet-red text and violet-red badge. For example, 58 is low
                        // and 100 is normal.
                        findViewById<TextView>(R.id.hert_type).setText("正常")
                        if (result.hert_pulse.toFloat()>100){
                            findViewById<TextView>(R.id.hert_type).setText("偏高")
                            findViewById<TextView>(R.id.hert_show).setTextColor(resources.getColor(R.color.light_red))
                            findViewById<TextView>(R.id.hert_type).setBackgroundResource(R.drawable.sp_red_all_25)
                        }else if (result.hert_pulse.toFloat()<60){
                            findViewById<TextView>(R.id.hert_type).setText("偏低")
                            findViewById<TextView>(R.id.hert_show).setTextColor(resources.getColor(R.color.vio_red))
                            findViewById<TextView>(R.id.hert_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                        }
                        // The listener is set again on each refresh, so the row always opens the
                        // screen that matches the current data state.
                        findViewById<LinearLayout>(R.id.ly_hert).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View?) {
                                startActivity(Intent(this@BloodActivity,HeartInfonActivity::class.java))
                            }

                        })
                    }else{
                        // Without a heart-rate list, the time and badge are hidden and the
                        // empty-state string is shown in the tips colour.
                        findViewById<TextView>(R.id.hert_time).visibility =View.GONE
                        findViewById<TextView>(R.id.hert_show).setText(R.string.newplc_blood_notit)
                        findViewById<TextView>(R.id.hert_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                        findViewById<TextView>(R.id.hert_type).visibility =View.GONE
                        findViewById<LinearLayout>(R.id.ly_hert).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View?) {
                                startActivity(Intent(this@BloodActivity,HeartInfoNonActivity::class.java))
                            }

                        })
                    }
                    // Height and weight section. It shows height, weight and BMI in one line and
                    // rates the BMI.
                    if (result.hei_List!=null){
                        var hei_time = result.hei_time
                        var hei_wei = result.hei_wei
                        var hei_height= result.hei_height
                        var hei_bmi= result.hei_bmi
                        findViewById<TextView>(R.id.hei_time).setText(hei_time)
                        // The text is joined in the order height, cm, weight, kg, BMI. For
                        // example, 170, 65 and 22.5 give 170cm/65kg/22.5.
                        findViewById<TextView>(R.id.hei_show).setText(hei_height+"cm/"+hei_wei+"kg/"+hei_bmi)
                        findViewById<TextView>(R.id.hei_type).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.hei_show).setTextColor(resources.getColor(R.color.home_click))
                        findViewById<TextView>(R.id.hei_type).setBackgroundResource(R.drawable.log_item_shap)
                        findViewById<TextView>(R.id.hei_time).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.hei_type).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.hei_type).setText("正常")
                        findViewById<TextView>(R.id.hei_show).visibility =View.VISIBLE
                        // BMI above 23.9 is high and below 18.5 is low, with strict bounds. So
                        // 24.0 is high, while exactly 23.9 and exactly 18.5 are both normal.
                        if (result.hei_bmi.toFloat()>23.9){
                            findViewById<TextView>(R.id.hei_type).setText("偏高")
                            findViewById<TextView>(R.id.hei_show).setTextColor(resources.getColor(R.color.light_red))
                            findViewById<TextView>(R.id.hei_type).setBackgroundResource(R.drawable.sp_red_all_25)
                        }else if (result.hei_bmi.toFloat()<18.5){
                            findViewById<TextView>(R.id.hei_type).setText("偏低")
                            findViewById<TextView>(R.id.hei_show).setTextColor(resources.getColor(R.color.vio_red))
                            findViewById<TextView>(R.id.hei_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                        }

                        // The extras are computed when the row is tapped, from the response
                        // captured by this listener. So they reflect the refresh that set the
                        // listener, not a later one.
                        findViewById<LinearLayout>(R.id.ly_hei).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                var newqw=""
                                var pointType=""

                                var plcWei = result.targetWeight
                                var tagaertDiffers = result.hei_targetDiffer.toFloat()
                                var chancesh = result.hei_upperDiffer.toFloat()
                                var chancelh = result.hei_upperDiffer
                                // wei_com_state is "1" for a positive upper difference, "2" for a
                                // negative one and stays empty for exactly 0.
                                if (chancesh>0){
                                    newqw="1"
                                }else if (chancesh<0){
                                    newqw="2"
                                }
                                // A target weight counts as present only when it is neither null
                                // nor the literal text "null". With a target, pointType is "2"
                                // when the target difference is 0 or less and stays empty when it
                                // is positive. For example, -2 gives "2" and 3 gives empty. With
                                // no target, pointType is "3".
                                if (plcWei!=null && plcWei!="null"){
                                    if (tagaertDiffers<=0){
                                        pointType="2"
                                    }

                                }else{
                                    pointType ="3"
                                }
                                // The raw strings for weight, difference, height, BMI and target
                                // are passed on unchanged. Only the two state flags are derived
                                // here.
                                startActivity(Intent(this@BloodActivity,HeiInfonActivity::class.java).putExtra("wei",result.hei_wei)
                                    .putExtra("wei_point",result.hei_targetDiffer)
                                    .putExtra("wei_point_type",pointType)
                                    .putExtra("wei_com",chancelh)
                                    .putExtra("wei_com_state",newqw)
                                    .putExtra("height",result.hei_height)
                                    .putExtra("bmi",result.hei_bmi)
                                    .putExtra("point_wei",result.targetWeight))

                                Log.i("uuii",result.targetWeight+"/"+result.hei_bmi+"/"+userId)

                            }

                        })
                    }else{
                        // Without a height/weight list, the empty-state string is shown and the
                        // row leads to the no-data screen.
                        findViewById<TextView>(R.id.hei_time).visibility =View.GONE
                        findViewById<TextView>(R.id.hei_show).setText(R.string.newplc_hei_notit)
                        findViewById<TextView>(R.id.hei_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                        findViewById<TextView>(R.id.hei_type).visibility =View.GONE
                        findViewById<LinearLayout>(R.id.ly_hei).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View?) {
                                startActivity(Intent(this@BloodActivity,HeiInfonNoActivity::class.java))
                            }

                        })

                    }
                    // Blood-oxygen section. The value is shown with a percent sign. The badge text
                    // is set white here, because this section also sets a text colour on it.
                    if (result.boList!=null){
                        var oxy_time=result.oxy_time
                        var oxy_bo=result.oxy_bo
                        findViewById<TextView>(R.id.bloc_time).setText(oxy_time)
                        findViewById<TextView>(R.id.bloc_show).setText(oxy_bo+"%")
                        findViewById<TextView>(R.id.bloc_type).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.bloc_show).setTextColor(resources.getColor(R.color.home_click))
                        findViewById<TextView>(R.id.bloc_type).setBackgroundResource(R.drawable.log_item_shap)
                        findViewById<TextView>(R.id.bloc_type).setTextColor(resources.getColor(R.color.white))
                        findViewById<TextView>(R.id.bloc_show).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.bloc_type).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.bloc_time).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.bloc_type).setText("正常")
                        // Above 100 is high and below 95 is low. For example, 94 is low, while 95
                        // and 100 are normal.
                        if (oxy_bo.toFloat()>100){
                            findViewById<TextView>(R.id.bloc_type).setText("偏高")
                            findViewById<TextView>(R.id.bloc_show).setTextColor(resources.getColor(R.color.light_red))
                            findViewById<TextView>(R.id.bloc_type).setBackgroundResource(R.drawable.sp_red_all_25)
                        }else if (oxy_bo.toFloat()<95){
                            findViewById<TextView>(R.id.bloc_type).setText("偏低")
                            findViewById<TextView>(R.id.bloc_show).setTextColor(resources.getColor(R.color.vio_red))
                            findViewById<TextView>(R.id.bloc_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                        }
                        // The detail screen is opened without extras.
                        findViewById<LinearLayout>(R.id.ly_oxy).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View?) {
                                startActivity(Intent(this@BloodActivity,OxyInfonActivity::class.java))
                            }

                        })

                    }else{
                        // The empty state hides the time and badge, the same as the other
                        // sections.
                        findViewById<TextView>(R.id.bloc_time).visibility =View.GONE
                        findViewById<TextView>(R.id.bloc_show).setText(R.string.newplc_bloc_notit)
                        findViewById<TextView>(R.id.bloc_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                        findViewById<TextView>(R.id.bloc_type).visibility =View.GONE
                        findViewById<LinearLayout>(R.id.ly_oxy).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View?) {
                                startActivity(Intent(this@BloodActivity,OxyInfonNoActivity::class.java))
                            }

                        })
                    }
                    // Blood-sugar section. The bounds depend on the measurement type string that
                    // comes with the reading.
                    if (result.bloodList!=null){
                       var xt_time = result.bloc_time
                       var xt_bloodSugar= result.bloc_bloodSugar
                       var xt_type= result.bloc_type
                        findViewById<TextView>(R.id.xt_time).setText(xt_time)
                        findViewById<TextView>(R.id.xt_show).setText(xt_bloodSugar+"mmol/L")
                        findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.home_click))
                        findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.log_item_shap)
                        findViewById<TextView>(R.id.xt_time).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.xt_type).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.xt_show).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.xt_type).setText("正常")
                        Log.i("iioo",xt_type+"/"+xt_bloodSugar)
                        // The two pre-meal types and any unmatched type use 6.1 and 3.9. Only the
                        // post-meal type uses 7.8 and 4.4. For example, 7.0 is high when fasting
                        // but normal after a meal, and 4.2 is low after a meal but normal when
                        // fasting.
                        if (xt_type=="空腹"){
                            if (xt_bloodSugar.toFloat()>6.1){
                                findViewById<TextView>(R.id.xt_type).setText("偏高")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_red_all_25)
                            }else if (xt_bloodSugar.toFloat()<3.9){
                                findViewById<TextView>(R.id.xt_type).setText("偏低")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                            }
                        }else if (xt_type=="餐前"){
                            if (xt_bloodSugar.toFloat()>6.1){
                                findViewById<TextView>(R.id.xt_type).setText("偏高")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_red_all_25)
                            }else if (xt_bloodSugar.toFloat()<3.9){
                                findViewById<TextView>(R.id.xt_type).setText("偏低")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                            }
                        }else if (xt_type=="餐后"){
                            // The post-meal upper bound is written as a Float literal, while the
                            // other bounds are Double literals. The Float reading is widened for
                            // those comparisons, so the results only differ exactly at the bound
                            // values.
                            if (xt_bloodSugar.toFloat()>7.8f){
                                findViewById<TextView>(R.id.xt_type).setText("偏高")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_red_all_25)
                            }else if (xt_bloodSugar.toFloat()<4.4){
                                findViewById<TextView>(R.id.xt_type).setText("偏低")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                            }
                        }else{
                            // This branch covers any type string not matched above, and it applies
                            // the fasting bounds.
                            if (xt_bloodSugar.toFloat()>6.1){
                                findViewById<TextView>(R.id.xt_type).setText("偏高")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_red_all_25)
                            }else if (xt_bloodSugar.toFloat()<3.9){
                                findViewById<TextView>(R.id.xt_type).setText("偏低")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                            }
                        }
                        // The blood-sugar detail screen is opened without extras.
                        findViewById<LinearLayout>(R.id.ly_bloc).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View?) {
                                var intent = Intent(this@BloodActivity,BlocInfonActivity::class.java)
                                startActivity(intent)
                            }

                        })

                    }else{
                        // With no blood-sugar list, the empty-state text is shown and the row
                        // leads to the no-data screen.
                        findViewById<TextView>(R.id.xt_time).visibility =View.GONE
                        findViewById<TextView>(R.id.xt_show).setText(R.string.newplc_xt_notit)
                        findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                        findViewById<TextView>(R.id.xt_type).visibility =View.GONE
                        findViewById<LinearLayout>(R.id.ly_bloc).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View?) {
                                startActivity(Intent(this@BloodActivity,BlocInfonNoActivity::class.java))
                            }

                        })

                    }
                    // Temperature section. The value is only shown with a ℃ suffix and is never
                    // rated, so no badge is touched here.
                    if (result.bodyList!=null){
                       var tem_time = result.tem_time
                       var tem_bodyTemperature= result.tem_bodyTemperature
                        findViewById<TextView>(R.id.tem_time).setText(tem_time)
                        findViewById<TextView>(R.id.tem_show).setText(tem_bodyTemperature+"℃")
                        findViewById<TextView>(R.id.tem_show).setTextColor(resources.getColor(R.color.home_click))
                        findViewById<TextView>(R.id.tem_time).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.tem_show).visibility =View.VISIBLE

                        // The listener is replaced on each refresh, the same as in the other
                        // sections.
                        findViewById<LinearLayout>(R.id.ly_tem).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View?) {
                                startActivity(Intent(this@BloodActivity,TemInfonActivity::class.java))
                            }

                        })
                    }else{
                        // With no temperature list, the time is hidden and the empty-state string
                        // is shown.
                        findViewById<TextView>(R.id.tem_time).visibility =View.GONE
                        findViewById<TextView>(R.id.tem_show).setText(R.string.newplc_tem_notit)
                        findViewById<TextView>(R.id.tem_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                        findViewById<LinearLayout>(R.id.ly_tem).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View?) {
                                startActivity(Intent(this@BloodActivity,TemInfonNoActivity::class.java))
                            }

                        })
                    }
                    // Step section. The source of the count depends on the response's imei field.
                    if (result.stepList!=null){
                        var step_time =result.step_time
                        var step_showts = SPUtils.get("step","")
                        findViewById<TextView>(R.id.step_time).setText(step_time)
                        Log.i("ppoo","shuju"+result.imei+"/"+step_showts)
                        // When imei equals "10", the count comes from the locally stored "step"
                        // value. Otherwise it comes from the server's stepNumber.
                        if(result.imei=="10"){
                            findViewById<TextView>(R.id.step_show).setText(step_showts as String)
                        }else{
                            findViewById<TextView>(R.id.step_show).setText(result.stepNumber.toString())
                        }
                        findViewById<TextView>(R.id.step_show).setTextColor(resources.getColor(R.color.home_click))
                        findViewById<TextView>(R.id.step_time).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.step_show).visibility =View.VISIBLE
                        // The detail screen receives whatever the step view shows at the moment of
                        // the tap, so it gets the same number the user sees.
                        findViewById<LinearLayout>(R.id.ly_step).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View?) {
                                var intent = Intent(this@BloodActivity,StepInfonActivity::class.java)
                                intent.putExtra("step",findViewById<TextView>(R.id.step_show).getText().toString())
                                startActivity(intent)
                            }

                        })

                    }else{
                        // With no step list, a zero count is shown and the detail screen opens
                        // without the "step" extra.
                        findViewById<TextView>(R.id.step_time).visibility =View.GONE
                        findViewById<TextView>(R.id.step_show).setText("0步")
                        findViewById<TextView>(R.id.step_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                        findViewById<TextView>(R.id.step_type).visibility =View.GONE
                        findViewById<LinearLayout>(R.id.ly_step).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(p0: View?) {
                                startActivity(Intent(this@BloodActivity,StepInfonActivity::class.java))
                            }

                        })
                    }

                }else{
                    // A response with a code other than 1 only shows its message. The views keep
                    // what the previous refresh put there.
                    toast(result.msg )
                }
            }

            // A request failure is only shown as a toast. Unlike getadd, this path does not check
            // for tokenlose or clear the session.
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {

        super.onTrimMemory(level)
    }

}
