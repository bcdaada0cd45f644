/*
 * Shows a dashboard of the latest health readings (blood oxygen, heart rate, height/weight/BMI,
 * blood pressure, blood sugar, temperature, steps) and a radial menu for entering new ones. init
 * wires the title bar, the display-only oxygen ring and the menu's open/close flow, and that flow
 * shares the overlay views re_bot, img_bot_bg and iv_popup_window_back. Each time the screen
 * starts, onStart reads the stored token and newplc_id and sends two requests: getadd sets the
 * device link and getinfo fills every reading section. Each reading section after the oxygen block
 * either shows a placeholder and routes its tap to a no-data screen, or shows the value, a
 * normal/high/low tag and routes to a detail screen.
 */
package io.dcloud.app.plc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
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
import io.dcloud.app.more.AddEquActivity
import io.dcloud.app.more.LogsinActivity
import io.dcloud.app.more.MangerMyEquActivity
import io.dcloud.H52F0AEB7.plc.util.UtilAnim
import io.dcloud.H52F0AEB7.plc.util.UtilBitmap
import io.dcloud.H52F0AEB7.plc.util.UtilScreenCapture
import io.dcloud.H52F0AEB7.util.actionbar

/**
 * Declares no fields; all state lives in views looked up by id on each use, so every handler acts
 * on whatever the latest response last wrote into them.
 */
class OxyActivity : BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before init runs, because init looks up and uses its views
        // at once; a lookup before this would find nothing and the first property access would
        // fail.
        setContentView(R.layout.activity_oxy)
        actionbar.invisbar(this, false)
        init()
    }
    /**
     * Registers the listeners that last for the activity's life; the click targets of the reading
     * rows are set later in getinfo and are replaced on each response.
     */
    fun init(){
        val lyc= findViewById<LinearLayout>(R.id.bar_lyc)
        lyc.visibility=View.VISIBLE
        // The back area of the custom bar only finishes this activity and returns no result.
        findViewById<LinearLayout>(R.id.bar_backc).setOnClickListener {
             finish()
        }
        findViewById<TextView>(R.id.bar_namec).setText(R.string.plc_b)
        // Dragging is turned off so the ring only displays a value; the max of 100 is the scale
        // that getinfo draws oxy_bo against, e.g. an oxy_bo of 97 fills 97 of 100.
        findViewById<ProgressOxy>(R.id.progress_step).setDraggingEnabled(false)
        findViewById<ProgressOxy>(R.id.progress_step).setMax(100)
        findViewById<TextView>(R.id.tv_info).setOnClickListener{
            startActivity(Intent(this,OxyInfonActivity::class.java))
        }
        // Handles picking one satellite item: it collapses the menu with the same steps as the
        // centre-button handler below, then opens the matching entry screen. Indexes 1 to 5 map to
        // specific edit screens; any other index, such as 0 or 6, falls through to
        // TemEditActivity.
        findViewById<SatelliteMenu>(R.id.satelliteMenu).setOnMenuItemClickListener(object : SatelliteMenu.OnSatelliteMenuItemClickListener {
            override fun onClick(view: View, satellite: Int) {
                // re_bot acts as the collapsed trigger; making it visible again lets the next tap
                // reopen the menu through its click handler further down.
                val reb = findViewById<RelativeLayout>(R.id.re_bot)
                reb.visibility = View.VISIBLE
                val iv_popup_window_back = findViewById<ImageView>(R.id.iv_popup_window_back)
                iv_popup_window_back.visibility = View.GONE
                UtilAnim.hideToDown(findViewById<SatelliteMenu>(R.id.satelliteMenu), findViewById<ImageView>(R.id.iv_popup_window_back))
                // img_bot_bg is shown at 0.95 alpha while the menu is closed and hidden while it
                // is open, so its visibility follows the collapsed state.
                findViewById<ImageView>(R.id.img_bot_bg).setAlpha(0.95f)
                findViewById<ImageView>(R.id.img_bot_bg).setVisibility(View.VISIBLE)
                // Each choice starts a new activity on top of this one, so coming back runs
                // onStart again and reloads all readings, including the one just entered.
                when (satellite) {
                    1 -> {
                        val intent = Intent(this@OxyActivity, BloodsEditActivity::class.java)
                        this@OxyActivity.startActivity(intent)
                    }
                    2 -> {
                        val intent = Intent(this@OxyActivity, HertEditActivity::class.java)
                        this@OxyActivity.startActivity(intent)
                    }
                    3 -> {
                        val intent = Intent(this@OxyActivity, HeiEditActivity::class.java)
                        this@OxyActivity.startActivity(intent)
                    }
                    4 -> {
                        val intent = Intent(this@OxyActivity, OxyEditActivity::class.java)
                        this@OxyActivity.startActivity(intent)
                    }
                    5 -> {
                        val intent = Intent(this@OxyActivity, BlocEditActivity::class.java)
                        this@OxyActivity.startActivity(intent)
                    }
                    else -> {
                        val intent =
                            Intent(this@OxyActivity, TemEditActivity::class.java)
                        this@OxyActivity.startActivity(intent)
                    }
                }

            }
        })
        // The centre-button handler only collapses the menu and does not navigate; apart from the
        // order of its lines it matches the item handler, so a change to the collapse steps
        // belongs in both.
        findViewById<SatelliteMenu>(R.id.satelliteMenu).setOnMenuClickListener(object : SatelliteMenu.OnSateMenuItemClickListener {
            override fun onClick(view: View) {
                Log.i("iioo", "aaaa")
                findViewById<ImageView>(R.id.img_bot_bg).setAlpha(0.95f)
                findViewById<ImageView>(R.id.img_bot_bg).setVisibility(View.VISIBLE)
                val reb = findViewById<RelativeLayout>(R.id.re_bot)
                reb.visibility = View.VISIBLE
                val iv_popup_window_back = findViewById<ImageView>(R.id.iv_popup_window_back)
                iv_popup_window_back.visibility = View.GONE
                UtilAnim.hideToDown(findViewById<SatelliteMenu>(R.id.satelliteMenu), findViewById<ImageView>(R.id.iv_popup_window_back))
            }
        })

        // Opens the menu: hides the bar background, shows the backdrop, fills it through
        // clickPopupWindow, hides the trigger, shows the menu and passes the tapped view to
        // SatelliteMenu.setClick. clickPopupWindow runs while re_bot is still visible, because
        // re_bot is only set GONE after it.
        findViewById<RelativeLayout>(R.id.re_bot).setOnClickListener(View.OnClickListener {
            findViewById<ImageView>(R.id.img_bot_bg).setVisibility(View.GONE)
            val iv_popup_window_back = findViewById<ImageView>(R.id.iv_popup_window_back)

            iv_popup_window_back.visibility = View.VISIBLE
            clickPopupWindow()
            findViewById<RelativeLayout>(R.id.re_bot).visibility = View.GONE
            findViewById<SatelliteMenu>(R.id.satelliteMenu).setVisibility(View.VISIBLE)
            findViewById<SatelliteMenu>(R.id.satelliteMenu).setClick(it)
        })
        // Sets the starting alpha so the bar background matches the 0.95 used each time the menu
        // collapses.
        findViewById<ImageView>(R.id.img_bot_bg).setAlpha(0.95f)
    }
    /**
     * Fills the backdrop image. When a capture is returned, it sets that bitmap and blurs it
     * through UtilBitmap.blurImageView with radius 25 and colour 0x77000000, which is black at
     * alpha 0x77 (119 of 255). When getDrawing returns null, it uses a plain background of that
     * translucent black instead. In both cases the menu and the backdrop are then passed to
     * UtilAnim.showToUp.
     */
    private fun clickPopupWindow() {
        val drawing = UtilScreenCapture.getDrawing(this)
        if (drawing != null) {
            findViewById<ImageView>(R.id.iv_popup_window_back).setImageBitmap(drawing)
            UtilBitmap.blurImageView(this, findViewById<ImageView>(R.id.iv_popup_window_back), 25f, 0x77000000)
        } else {
            findViewById<ImageView>(R.id.iv_popup_window_back).setBackgroundColor(0x77000000)
        }
        UtilAnim.showToUp(findViewById<SatelliteMenu>(R.id.satelliteMenu), findViewById<ImageView>(R.id.iv_popup_window_back))
    }
    /**
     * Runs each time the screen becomes visible, including on return from any edit or detail
     * screen, so both requests repeat and the page picks up new entries. SPUtils.get with a
     * default of "" gives an empty token or id when nothing is stored, and the requests are still
     * sent with that value.
     */
    override fun onStart() {
        super.onStart()
        var token = SPUtils.get("token", "")
        getadd(token)
        // The stored newplc_id is what getinfo receives as its userId parameter.
        var plc_id = SPUtils.get("newplc_id", "")
        getinfo(plc_id)
    }
    /**
     * Sets the text and target of tv_adds from the server's answer. Code 1 gives the add_equ_tvadd
     * text and a link to the device management screen; any other code gives the add_equ text and a
     * link to the add-device screen.
     */
    fun getadd(token:String){
        api.getinsrance().add_equ_state(this, token, object :
            ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                log("数据" + result.code)
                when (result.code) {
                    1 -> {
                        findViewById<TextView>(R.id.tv_adds).setText(R.string.add_equ_tvadd)
                        // The listener is reassigned on every response, so if the answer changes
                        // between visits, the next onStart switches both the text and the target.
                        findViewById<TextView>(R.id.tv_adds).setOnClickListener {
                            startActivity(Intent(this@OxyActivity, MangerMyEquActivity::class.java))
                        }
                    }
                    else -> {
                        findViewById<TextView>(R.id.tv_adds).setText(R.string.add_equ)
                        findViewById<TextView>(R.id.tv_adds).setOnClickListener {
                            startActivity(Intent(this@OxyActivity, AddEquActivity::class.java))
                        }
                    }
                }

            }

            // Only the exact message "tokenlose" removes the stored token and starts the login
            // screen with FLAG_ACTIVITY_CLEAR_TOP; this activity does not finish itself here. Any
            // other message is toasted as it is. getinfo's failure path has no such branch.
            override fun onReqFailed(errorMsg: String) {
                log("数据" + errorMsg)
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@OxyActivity, "token")
                    val intent = Intent(this@OxyActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }
    /**
     * Fills the reading sections from one response, in a fixed order: oxygen, heart rate,
     * height/weight, blood pressure, blood sugar, temperature, steps. Each section's empty test is
     * whether its list is null, while the values it shows come from separate scalar fields of the
     * same response. Each section after the oxygen block sets its row's click listener in both
     * branches, and this replaces the listener set by an earlier onStart.
     */
    fun getinfo(userId:String){
        api.getinsrance().new_plc_mains(this, userId, object :
            ApiCallBack<ApiResNewplcInfos>() {
            override fun onReqSuccess(context: Context, result: ApiResNewplcInfos) {
                // Only code 1 is drawn; any other code leaves the views as they were and toasts
                // result.msg.
                when (result.code) {
                    1 -> {

                        // Debug log of the blood-pressure fields and the id that was sent; it does
                        // not touch the UI.
                        log(
                            "blood" + result.blood_time + "/" + result.blood_dbp + "/" + result.blood_sbp + "/"
                                    + result.blood_differ + "/" + result.blood_dbpDiffer + "/" + userId
                        )
                        // With a null boList, the oxygen block hides the ring, the time, the info
                        // link and the surrounding decoration, and shows ly_nodata. It also hides
                        // hert_time, but the heart-rate block that runs next makes hert_time
                        // visible again when pulseList is present. The final state of that view
                        // therefore depends on pulseList, not on boList.
                        if(result.boList==null){
                            findViewById<LinearLayout>(R.id.ly_nodata).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.tv_time).visibility=View.GONE
                            findViewById<TextView>(R.id.tv_info).visibility=View.GONE
                            findViewById<ProgressOxy>(R.id.progress_step).visibility=View.GONE
                            findViewById<LinearLayout>(R.id.ly_circlr_bg).visibility=View.GONE
                            findViewById<LinearLayout>(R.id.ly_tits).visibility=View.GONE
                            findViewById<FrameLayout>(R.id.fr_pz).visibility=View.GONE
                            findViewById<TextView>(R.id.hert_time).visibility=View.GONE
                            findViewById<ImageView>(R.id.newplc_oxy_main_bg).visibility=View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.ly_nodata).visibility=View.GONE
                            findViewById<TextView>(R.id.tv_time).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.tv_info).visibility=View.VISIBLE
                            findViewById<ProgressOxy>(R.id.progress_step).visibility=View.VISIBLE
                            findViewById<LinearLayout>(R.id.ly_circlr_bg).visibility=View.VISIBLE
                            findViewById<LinearLayout>(R.id.ly_tits).visibility=View.VISIBLE
                            findViewById<FrameLayout>(R.id.fr_pz).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.hert_time).visibility=View.VISIBLE
                            findViewById<ImageView>(R.id.newplc_oxy_main_bg).visibility=View.VISIBLE
                            // oxys_time is shown as given, and oxy_bo is drawn on the 0 to 100
                            // scale set in init.
                            findViewById<TextView>(R.id.tv_time).setText(result.oxys_time)
                            findViewById<ProgressOxy>(R.id.progress_step).setProgress(result.oxy_bo.toFloat())
                        }

                        // 心率
                        if (result.pulseList == null) {
                            // Empty heart rate: placeholder text in the tip colour, the tag and
                            // the time are hidden, and a tap opens HeartInfoNonActivity.
                            findViewById<TextView>(R.id.hert_time).visibility=View.GONE
                            findViewById<TextView>(R.id.hert_show).setText(R.string.newplc_blood_notit)
                            findViewById<TextView>(R.id.hert_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                            findViewById<TextView>(R.id.hert_type).visibility=View.GONE
                            findViewById<LinearLayout>(R.id.ly_hert).setOnClickListener {
                                startActivity(
                                    Intent(
                                        this@OxyActivity,
                                        HeartInfoNonActivity::class.java
                                    )
                                )
                            }
                        } else {
                            // hert_pulse is both shown with the "次/分" (per minute) suffix and
                            // parsed with toFloat for grading, so it has to be numeric text. The
                            // tag starts as "正常" (normal) with the neutral style, and the checks
                            // below may override it.
                            val hertPulse = result.hert_pulse
                            val hertTime = result.hert_time
                            findViewById<TextView>(R.id.hert_time).setText(hertTime)
                            findViewById<TextView>(R.id.hert_show).setText(hertPulse+"次/分")
                            findViewById<TextView>(R.id.hert_show).setTextColor(resources.getColor(R.color.home_click))
                            findViewById<TextView>(R.id.hert_type).setBackgroundResource(R.drawable.log_item_shap)
                            findViewById<TextView>(R.id.hert_type).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.hert_time).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.hert_show).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.hert_type).setText("正常")
                            // The thresholds are strict: above 100 is "偏高" (high) and below 60 is
                            // "偏低" (low), so 60 and 100 themselves stay normal. For example, "72"
                            // is normal, "101" is high with light_red text and the red pill, and
                            // "59.5" is low with vio_red.
                            if (hertPulse.toFloat() > 100) {
                                findViewById<TextView>(R.id.hert_type).setText("偏高")
                                findViewById<TextView>(R.id.hert_show).setTextColor(resources.getColor(R.color.light_red))
                                findViewById<TextView>(R.id.hert_type).setBackgroundResource(R.drawable.sp_red_all_25)
                            } else if (hertPulse.toFloat() < 60) {
                                findViewById<TextView>(R.id.hert_type).setText("偏低")
                                findViewById<TextView>(R.id.hert_show).setTextColor(resources.getColor(R.color.vio_red))
                                findViewById<TextView>(R.id.hert_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                            }
                            findViewById<LinearLayout>(R.id.ly_hert).setOnClickListener {
                                startActivity(
                                    Intent(
                                        this@OxyActivity,
                                        HeartInfonActivity::class.java
                                    )
                                )
                            }
                        }

                        // 身高体重
                        if (result.hei_List == null) {
                            // Empty height/weight: placeholder text, the tag and the time are
                            // hidden, and a tap opens HeiInfonNoActivity with no extras.
                            findViewById<TextView>(R.id.hei_time).visibility=View.GONE
                            findViewById<TextView>(R.id.hei_show).setText(R.string.newplc_hei_notit)
                            findViewById<TextView>(R.id.hei_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                            findViewById<TextView>(R.id.hei_type).visibility=View.GONE
                            findViewById<LinearLayout>(R.id.ly_hei).setOnClickListener {
                                startActivity(
                                    Intent(
                                        this@OxyActivity,
                                        HeiInfonNoActivity::class.java
                                    )
                                )
                            }
                        } else {
                            val heiTime = result.hei_time
                            val heiWei = result.hei_wei
                            val heiHeight = result.hei_height
                            val heiBmi = result.hei_bmi

                            findViewById<TextView>(R.id.hei_time).setText(heiTime)
                            // Shows height, weight and BMI joined as
                            // "<height>cm/<weight>kg/<bmi>", e.g. "170cm/65kg/22.5".
                            findViewById<TextView>(R.id.hei_show).setText(heiHeight+"cm/"+heiWei+"kg/"+heiBmi)
                            findViewById<TextView>(R.id.hei_show).setTextColor(resources.getColor(R.color.home_click))
                            findViewById<TextView>(R.id.hei_type).setBackgroundResource(R.drawable.log_item_shap)
                            findViewById<TextView>(R.id.hei_type).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.hei_show).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.hei_time).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.hei_type).setText("正常")
                            // The parsed Float BMI is widened to Double to compare with these
                            // literals. 23.9f widens to just under 23.9, so a BMI of exactly
                            // "23.9" is not above the limit and stays normal, while 24 is high.
                            // 18.5 is exact in both types, so 18.5 is normal and 18.4 is low.
                            if (heiBmi.toFloat() > 23.9) {
                                findViewById<TextView>(R.id.hei_type).setText("偏高")
                                findViewById<TextView>(R.id.hei_show).setTextColor(resources.getColor(R.color.light_red))
                                findViewById<TextView>(R.id.hei_type).setBackgroundResource(R.drawable.sp_red_all_25)
                            } else if (heiBmi.toFloat() < 18.5) {
                                findViewById<TextView>(R.id.hei_type).setText("偏低")
                                findViewById<TextView>(R.id.hei_show).setTextColor(resources.getColor(R.color.vio_red))
                                findViewById<TextView>(R.id.hei_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                            }
                            // The listener captures this response's result, so the extras it sends
                            // come from the data present when it was set. A later onStart replaces
                            // it with a listener bound to the newer response.
                            findViewById<LinearLayout>(R.id.ly_hei).setOnClickListener{
                                var wei_point_type = ""
                                var wei_com_state = ""
                                var targetWeight = result.targetWeight
                                var wei_point = result.hei_targetDiffer.toFloat()
                                val wei_com = result.hei_upperDiffer.toFloat()
                                val hei_upperDiffer = result.hei_upperDiffer

                                // wei_com_state holds the sign of hei_upperDiffer: "1" for
                                // positive, "2" for negative, and "" for exactly zero. For
                                // example, "-3.5" gives "2".
                                if(wei_com>0){
                                    wei_com_state="1"
                                }else if(wei_com<0){
                                    wei_com_state="2"
                                }

                                // wei_point_type is "3" when targetWeight is null or the literal
                                // text "null". It is "2" when a target exists and hei_targetDiffer
                                // is zero or less, and "" when a target exists and the difference
                                // is positive. For example, a set target with a difference of
                                // "1.2" gives "".
                                if(targetWeight!=null&&targetWeight!="null"){
                                    if(wei_point<=0){
                                        wei_point_type="2"
                                    }
                                }else{
                                    wei_point_type="3"
                                }

                                // The raw string fields are passed as extras together with the two
                                // derived codes; "wei_point" and "wei_com" carry the unparsed
                                // difference strings.
                                val intent=Intent(this@OxyActivity,HeiInfonActivity::class.java)
                                intent.putExtra("wei", result.hei_wei)
                                intent.putExtra("wei_point", result.hei_targetDiffer)
                                intent.putExtra("wei_point_type", wei_point_type)
                                intent.putExtra("wei_com", hei_upperDiffer)
                                intent.putExtra("wei_com_state", wei_com_state)
                                intent.putExtra("height", result.hei_height)
                                intent.putExtra("bmi", result.hei_bmi)
                                intent.putExtra("point_wei", result.targetWeight)
                                startActivity(intent)
                        }

                        }
                        // 血压
                        if (result.bpList == null) {
                            // Empty blood pressure: placeholder text, the tag and the time are
                            // hidden, and a tap opens BloodHisNoActivity.
                            findViewById<TextView>(R.id.blood_show).setText(R.string.newplc_blood_notits)
                            findViewById<TextView>(R.id.blood_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                            findViewById<TextView>(R.id.blood_type).visibility=View.GONE
                            findViewById<TextView>(R.id.blood_time).visibility=View.GONE
                            findViewById<LinearLayout>(R.id.ly_blood).setOnClickListener {
                                startActivity(
                                    Intent(
                                        this@OxyActivity,
                                        BloodHisNoActivity::class.java
                                    )
                                )
                            }
                        } else {
                            val bloodSbp=result.blood_sbp
                            val bloodDbp=result.blood_dbp
                            val bloodTime=result.blood_time
                            // Shows systolic/diastolic with a "mmhg" suffix, e.g. "120/80mmhg",
                            // and the tag starts as normal before grading.
                            findViewById<TextView>(R.id.blood_show).setText(bloodSbp+"/"+bloodDbp+"mmhg")
                            findViewById<TextView>(R.id.blood_show).setTextColor(resources.getColor(R.color.home_click))
                            findViewById<TextView>(R.id.blood_type).setBackgroundResource(R.drawable.log_item_shap)
                            findViewById<TextView>(R.id.blood_type).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.blood_show).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.blood_time).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.blood_type).setText("正常")
                            findViewById<TextView>(R.id.blood_time).setText(bloodTime)

                            // Systolic is graded first: above 140 is high and below 90 is low.
                            // Diastolic is checked only when systolic lies within 90 to 140
                            // inclusive: above 90 is high and below 60 is low. So 150/50 is high
                            // because systolic decides, 120/95 is high, 120/55 is low, and 140/90
                            // is normal.
                            if (bloodSbp.toFloat() > 140) {
                                findViewById<TextView>(R.id.blood_type).setText("偏高")
                                findViewById<TextView>(R.id.blood_show).setTextColor(resources.getColor(R.color.light_red))
                                findViewById<TextView>(R.id.blood_type).setBackgroundResource(R.drawable.sp_red_all_25)
                            } else if (bloodSbp.toFloat() < 90) {
                                // 偏低
                                findViewById<TextView>(R.id.blood_type).setText("偏低")
                                findViewById<TextView>(R.id.blood_show).setTextColor(resources.getColor(R.color.vio_red))
                                findViewById<TextView>(R.id.blood_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                            }
                            // This range is exactly the complement of the two systolic tests
                            // above, so at most one of the two grading steps writes the tag.
                            if(bloodSbp.toFloat()<=140&&bloodSbp.toFloat()>=90){
                                if(bloodDbp.toFloat()>90){
                                    findViewById<TextView>(R.id.blood_type).setText("偏高")
                                    findViewById<TextView>(R.id.blood_show).setTextColor(resources.getColor(R.color.light_red))
                                    findViewById<TextView>(R.id.blood_type).setBackgroundResource(R.drawable.sp_red_all_25)
                                }else if(bloodDbp.toFloat()<60){
                                    // 偏低
                                    findViewById<TextView>(R.id.blood_type).setText("偏低")
                                    findViewById<TextView>(R.id.blood_show).setTextColor(resources.getColor(R.color.vio_red))
                                    findViewById<TextView>(R.id.blood_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                                }
                            }
                            findViewById<LinearLayout>(R.id.ly_blood).setOnClickListener {
                                startActivity(
                                    Intent(
                                        this@OxyActivity,
                                        BloodHisActivity::class.java
                                    )
                                )
                            }
                        }

                        // 血糖
                        if (result.bloodList == null) {
                            // Empty blood sugar: placeholder text, the tag and the time are
                            // hidden, and a tap opens BlocInfonNoActivity.
                            findViewById<TextView>(R.id.xt_time).visibility=View.GONE
                            findViewById<TextView>(R.id.xt_show).setText(R.string.newplc_xt_notit)
                            findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                            findViewById<TextView>(R.id.xt_type).visibility=View.GONE
                            findViewById<LinearLayout>(R.id.ly_bloc).setOnClickListener {
                                startActivity(
                                    Intent(
                                        this@OxyActivity,
                                        BlocInfonNoActivity::class.java
                                    )
                                )
                            }
                        } else {

                            val blocTime=result.bloc_time
                            val blocBloodSugar=result.bloc_bloodSugar
                            val blocType=result.bloc_type
                            findViewById<TextView>(R.id.xt_time).setText(blocTime)
                            // Shows the reading with an "mmol/L" suffix; bloc_type gives the
                            // measurement context that picks the thresholds below.
                            findViewById<TextView>(R.id.xt_show).setText(blocBloodSugar+"mmol/L")
                            findViewById<TextView>(R.id.xt_type).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.xt_show).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.xt_time).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.home_click))
                            findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.log_item_shap)
                            findViewById<TextView>(R.id.xt_type).setText("正常")
                            Log.i("iioo",blocType+"/"+blocBloodSugar)
                            // "空腹" (fasting), "餐前" (before a meal) and any other context share the
                            // same limits: above 6.1 is high and below 3.9 is low. Only "餐后"
                            // (after a meal) uses above 7.8 high and below 4.4 low. For example,
                            // 7.0 is high when fasting but normal after a meal, and 4.2 is normal
                            // when fasting but low after a meal. The boundaries stay normal,
                            // because 6.1f widens to just under 6.1 and 3.9f to just over 3.9.
                            if(blocType=="空腹"){
                                if(blocBloodSugar.toFloat()>6.1){
                                    // 偏高
                                    findViewById<TextView>(R.id.xt_type).setText("偏高")
                                    findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                    findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_red_all_25)
                                }else if(blocBloodSugar.toFloat()<3.9){
                                    // 偏低
                                    findViewById<TextView>(R.id.xt_type).setText("偏低")
                                    findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                    findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                                }
                            }else if(blocType=="餐前"){
                                if(blocBloodSugar.toFloat()>6.1){
                                    // 偏高
                                    findViewById<TextView>(R.id.xt_type).setText("偏高")
                                    findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                    findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_red_all_25)
                                }else if(blocBloodSugar.toFloat()<3.9){
                                    // 偏低
                                    findViewById<TextView>(R.id.xt_type).setText("偏低")
                                    findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                    findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                                }
                            }else if(blocType=="餐后"){
                                // 7.8f is a Float literal, so this comparison has no widening. 4.4
                                // is a Double, and 4.4f widens to just above it, so a reading of
                                // exactly 4.4 is also normal here.
                                if(blocBloodSugar.toFloat()>7.8f){
                                    // 偏高
                                    findViewById<TextView>(R.id.xt_type).setText("偏高")
                                    findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                    findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_red_all_25)
                                }else if(blocBloodSugar.toFloat()<4.4){
                                    // 偏低
                                    findViewById<TextView>(R.id.xt_type).setText("偏低")
                                    findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                    findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                                }
                            }else{
                                if(blocBloodSugar.toFloat()>6.1){
                                    // 偏高
                                    findViewById<TextView>(R.id.xt_type).setText("偏高")
                                    findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                    findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_red_all_25)
                                }else if(blocBloodSugar.toFloat()<3.9){
                                    // 偏低
                                    findViewById<TextView>(R.id.xt_type).setText("偏低")
                                    findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                    findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                                }
                            }
                            findViewById<LinearLayout>(R.id.ly_bloc).setOnClickListener {
                                startActivity(
                                    Intent(
                                        this@OxyActivity,
                                        BlocInfonActivity::class.java
                                    )
                                )
                            }
                        }

                        // 体温
                        if (result.bodyList == null) {
                            // Empty temperature: placeholder text in the tip colour, the time is
                            // hidden, and a tap opens TemInfonNoActivity. This block has no tag
                            // and grades nothing in either branch.
                            findViewById<TextView>(R.id.tem_time).visibility=View.GONE
                            findViewById<TextView>(R.id.tem_show).setText(R.string.newplc_tem_notit)
                            findViewById<TextView>(R.id.tem_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                            findViewById<LinearLayout>(R.id.ly_tem).setOnClickListener {
                                startActivity(
                                    Intent(
                                        this@OxyActivity,
                                        TemInfonNoActivity::class.java
                                    )
                                )
                            }
                        } else {
                            val temTime=result.tem_time
                            val temBodyTemperature=result.tem_bodyTemperature
                            findViewById<TextView>(R.id.tem_time).setText(temTime)
                            // The value gets a "℃" suffix and is only displayed, never parsed.
                            findViewById<TextView>(R.id.tem_show).setText(temBodyTemperature+"℃")
                            findViewById<TextView>(R.id.tem_time).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.tem_show).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.tem_show).setTextColor(resources.getColor(R.color.home_click))
                            findViewById<LinearLayout>(R.id.ly_tem).setOnClickListener {
                                startActivity(Intent(this@OxyActivity, TemInfonActivity::class.java))
                            }
                        }

                        // 步数
                        if (result.stepList == null) {
                            // Empty steps: shows "0步" (0 steps), hides the time and the tag, and
                            // the tap opens StepInfonActivity without a "step" extra. The filled
                            // branch opens the same screen.
                            findViewById<TextView>(R.id.step_time).visibility=View.GONE
                            findViewById<TextView>(R.id.step_show).setText("0步")
                            findViewById<TextView>(R.id.step_show).setTextColor(resources.getColor(R.color.doc_with_tips))
                            findViewById<TextView>(R.id.step_type).visibility=View.GONE
                            findViewById<LinearLayout>(R.id.ly_step).setOnClickListener {
                                startActivity(
                                    Intent(
                                        this@OxyActivity,
                                        StepInfonActivity::class.java
                                    )
                                )
                            }
                        } else {
                            val stepTime=result.step_time
                            // The locally stored step count, read with "" as the default; it is
                            // used only when imei is "10".
                            val step=SPUtils.get("step","")

                            findViewById<TextView>(R.id.step_time).setText(stepTime)
                            findViewById<TextView>(R.id.step_time).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.step_show).setTextColor(resources.getColor(R.color.home_click))

                            // When imei equals "10", the text is the locally stored "step" value,
                            // which is empty if none is stored; otherwise it is the server's
                            // stepNumber.
                            if(result.imei=="10"){
                                findViewById<TextView>(R.id.step_show).setText(step)
                            }else{
                                findViewById<TextView>(R.id.step_show).setText(result.stepNumber.toString())
                            }

                            // The extra is read from step_show at tap time, so it carries
                            // whichever of the two sources was on screen, e.g. the stored local
                            // value when imei is "10".
                            findViewById<LinearLayout>(R.id.ly_step).setOnClickListener{
                                val intent=Intent(this@OxyActivity,StepInfonActivity::class.java)
                                intent.putExtra("step",findViewById<TextView>(R.id.step_show).text.toString())
                                startActivity(intent)
                            }

                        }
                    }
                    else -> {
                        // For a non-1 code the server's message is toasted and every section keeps
                        // its earlier text, visibility and click target.
                        var msg = result.msg
                        toast(msg)
                    }
                }
            }

            // A failed readings request only toasts the message; unlike getadd, it does not check
            // for "tokenlose".
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }
}
