/*
 * Drives a health dashboard screen that shows a step count and goal along with the latest heart
 * rate, height/weight/BMI, blood oxygen, blood sugar, temperature and blood pressure readings.
 * onCreate wires the static clicks and the floating menu, and each onStart reads the saved token
 * and user id and calls getadd and getinfo. Their callbacks rewrite the views from the server's
 * answer. The one piece of state shared between methods is the steps field: getinfo fills it and
 * the tv_info click forwards it. The menu overlay moves between two states: the menu and a blurred
 * screenshot backdrop, or the re_bot bar over img_bot_bg.
 */
package io.dcloud.app.plc

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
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
import io.dcloud.H52F0AEB7.plc.util.UtilAnim
import io.dcloud.H52F0AEB7.plc.util.UtilBitmap
import io.dcloud.H52F0AEB7.plc.util.UtilScreenCapture
import io.dcloud.H52F0AEB7.util.actionbar
import io.dcloud.app.more.AddEquActivity
import io.dcloud.app.more.LogsinActivity
import io.dcloud.app.more.MangerMyEquActivity

/**
 * Screen whose content is rebuilt on every onStart. Every reading block therefore resets its
 * label, color and background before applying thresholds, so no state carries over from an earlier
 * render.
 */
class StepActivity : BaseActivity() {
    /**
     * Shown step count, kept so the tv_info click can pass it on as the "step" extra. It stays 0
     * until a getinfo call succeeds with code 1. It is the local count or the server count,
     * depending on the imei branch in getinfo.
     */
    var steps=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step)
        actionbar.invisbar(this, false)
        // Sets up listeners only. Data loads in onStart, so it also refreshes when the user comes
        // back from any screen started here.
        init()
    }

    fun init() {
        val bar_lyc = findViewById<LinearLayout>(R.id.bar_lyc)
        bar_lyc.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.bar_backc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.bar_namec).setText(R.string.plc_step)
        // Dragging is off, so the bar only shows the value that getinfo passes to setProgress and
        // cannot be moved by touch.
        findViewById<Progressstep>(R.id.progress_step).setDraggingEnabled(false)

        // Progress values are raw step counts set directly by setProgress, so this max is the
        // count at which the bar is full. For example, 50000 steps would fill half of it.
        findViewById<Progressstep>(R.id.progress_step).setMax(100000)
        // Logs the locally stored step value, with "" when nothing is stored under "step".
        log("step"+SPUtils.get("step", ""))
        findViewById<SatelliteMenu>(R.id.satelliteMenu).setOnMenuItemClickListener(object :SatelliteMenu.OnSatelliteMenuItemClickListener{
            override fun onClick(view: View?, pos: Int) {
                toast("数据"+pos)
            }

        })
        findViewById<TextView>(R.id.tv_info).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Sends the steps field as a string, for example "0" if getinfo has not yet
                // succeeded.
                var intent = Intent(this@StepActivity,StepInfonActivity::class.java)
                intent.putExtra("step",steps.toString())


                startActivity(intent)
            }

        })
        // Menu item handler: closes the menu into the re_bot/img_bot_bg state and then opens the
        // entry screen that matches pos.
        findViewById<SatelliteMenu>(R.id.satelliteMenu).setOnMenuItemClickListener(object :SatelliteMenu.OnSatelliteMenuItemClickListener{
            override fun onClick(view: View?, pos: Int) {
                // These steps match the ones in the menu-click handler below. After an item is
                // picked, the bottom bar shows again and the blurred backdrop is hidden before the
                // new screen opens.
                findViewById<RelativeLayout>(R.id.re_bot).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.iv_popup_window_back).visibility = View.GONE
                UtilAnim.hideToDown(findViewById<SatelliteMenu>(R.id.satelliteMenu),findViewById<ImageView>(R.id.iv_popup_window_back))
                findViewById<ImageView>(R.id.img_bot_bg).setAlpha(0.95f)
                findViewById<ImageView>(R.id.img_bot_bg).visibility=View.VISIBLE
                // Positions 1 to 5 each open their own edit screen. Any other value, such as 0 or
                // 6, falls to the else branch and opens TemEditActivity.
                when(pos){
                    1->{
                        var intent = Intent(this@StepActivity,BloodsEditActivity::class.java)

                        startActivity(intent)
                    }

                    2->{
                        var intent = Intent(this@StepActivity,HertEditActivity::class.java)

                        startActivity(intent)
                    }
                    3->{
                        var intent = Intent(this@StepActivity,HeiEditActivity::class.java)

                        startActivity(intent)
                    }
                    4->{
                        var intent = Intent(this@StepActivity,OxyEditActivity::class.java)

                        startActivity(intent)
                    }
                    5->{
                        var intent = Intent(this@StepActivity,BlocEditActivity::class.java)

                        startActivity(intent)
                    } else->{
                     var intent = Intent(this@StepActivity,TemEditActivity::class.java)

                     startActivity(intent)
                 }
                }

            }

        })


        // Tapping the menu itself, rather than an item, closes it in the same way as picking an
        // item but opens no screen.
        findViewById<SatelliteMenu>(R.id.satelliteMenu).setOnMenuClickListener(object :SatelliteMenu.OnSateMenuItemClickListener{
            override fun onClick(view: View?){
                Log.i("iioo","aaaa")

                findViewById<RelativeLayout>(R.id.re_bot).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.img_bot_bg).setAlpha(0.95f)
                findViewById<ImageView>(R.id.img_bot_bg).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.iv_popup_window_back).visibility = View.GONE
                UtilAnim.hideToDown(findViewById<SatelliteMenu>(R.id.satelliteMenu),findViewById<ImageView>(R.id.iv_popup_window_back))
            }

        })
        // Tapping the bottom bar opens the menu. It shows the backdrop view and fills it by
        // calling clickPopupWindow, then swaps re_bot for the menu and passes the click on to the
        // menu through setClick. The v!! assertion depends on the click supplying a non-null view.
        findViewById<RelativeLayout>(R.id.re_bot).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<ImageView>(R.id.img_bot_bg).visibility=View.GONE
                findViewById<ImageView>(R.id.iv_popup_window_back).visibility = View.VISIBLE
                clickPopupWindow()

                findViewById<RelativeLayout>(R.id.re_bot).visibility=View.GONE
                findViewById<SatelliteMenu>(R.id.satelliteMenu).visibility=View.VISIBLE
                findViewById<SatelliteMenu>(R.id.satelliteMenu).setClick(v!!)
            }

        })
        // The dimmed background image starts at this alpha. Both close handlers set the same value
        // again whenever they make it visible.
        findViewById<ImageView>(R.id.img_bot_bg).setAlpha(0.95f)

        // ly_point_set and ly_set_point_finish both open the goal settings screen. getinfo shows
        // at most one of them, together with ly_point_will.
        findViewById<LinearLayout>(R.id.ly_point_set).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@StepActivity,StepSetActivity::class.java))
            }

        })
        findViewById<LinearLayout>(R.id.ly_set_point_finish).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@StepActivity,StepSetActivity::class.java))
            }

        })
        // ly_point_will is the row that getinfo shows when a goal is set but not yet passed.
        findViewById<LinearLayout>(R.id.ly_point_will).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@StepActivity,StepResActivity::class.java)
                startActivity(intent)
            }

        })



    }

    /**
     * Fills the backdrop behind the opened menu, then slides the menu up. If the screen capture
     * returns a bitmap, the bitmap is shown and blurred with radius 25f and the color argument. If
     * it returns null, the backdrop falls back to a plain fill of that same color value, so the
     * menu always has a backdrop.
     */
    private fun clickPopupWindow() {
        val bitmap: Bitmap? = UtilScreenCapture.getDrawing(this)
        if (bitmap != null) {
            findViewById<ImageView>(R.id.iv_popup_window_back).setImageBitmap(bitmap)
            UtilBitmap.blurImageView(
                this,
                findViewById<ImageView>(R.id.iv_popup_window_back),
                25f,
                0x77000000
            )
        } else {
            findViewById<ImageView>(R.id.iv_popup_window_back)
                .setBackgroundColor(0x77000000)
        }
        // The animation runs in both branches, after the backdrop is filled.
        UtilAnim.showToUp(findViewById<SatelliteMenu>(R.id.satelliteMenu),findViewById<ImageView>(R.id.iv_popup_window_back))
    }
    /**
     * Asks the server about the user's device state and sets the tv_adds label and where it leads.
     * It runs on every onStart with the saved token, or with "" when no token is saved.
     */
    fun getadd(token:String) {

        api.getinsrance().add_equ_state(this,token,object :ApiCallBack<ApiResponse>(){
            override fun onReqSuccess(context:Context,result: ApiResponse) {
                log("数据" + result.code)
                // Only code 1 chooses the manage-devices text and target. Every other code,
                // including an error code, falls to the add-device text and AddEquActivity.
                if (result.code == 1) {
                    findViewById<TextView>(R.id.tv_adds).setText(R.string.add_equ_tvadd)
                    findViewById<TextView>(R.id.tv_adds).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View?) {

                            startActivity(Intent(this@StepActivity,
                                MangerMyEquActivity::class.java))
                        }

                    })
                } else {
                    findViewById<TextView>(R.id.tv_adds).setText(R.string.add_equ)
                    findViewById<TextView>(R.id.tv_adds).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View?) {

                            startActivity(Intent(this@StepActivity,
                                AddEquActivity::class.java))
                        }

                    })
                }
            }

            override fun onReqFailed(errorMsg: String) {
                log("数据" + errorMsg)
                // Only the exact message "tokenlose" counts as an expired session. The saved token
                // is then removed so the next onStart does not reuse it, and the login screen
                // opens. FLAG_ACTIVITY_CLEAR_TOP brings an existing login activity in the task to
                // the front and closes the activities above it. Any other message is only toasted.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@StepActivity, "token")
                    var intent1= Intent(this@StepActivity,
                        LogsinActivity::class.java)
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent1)
                } else {
                    toast(errorMsg)
                }
            }

        })
    }
    /**
     * Fetches the dashboard data for userId and renders every section in fixed blocks: steps and
     * goal, then heart, height/weight, oxygen, blood sugar, temperature and blood pressure. A
     * block counts as present when its list field is non-null and then reads its values from flat
     * fields of the result. Only code 1 renders anything; other codes toast result.msg.
     */
    fun getinfo(userId:String){
        api.getinsrance().new_plc_mains(this,userId,object : ApiCallBack<ApiResNewplcInfos>(){
            override fun onReqSuccess(context:Context,result: ApiResNewplcInfos) {
                Log.i("qqww","shuju"+result.code+"/"+result.data
               )
                if (result.code == 1){
                    // This local steps holds the target step count and hides the field of the same
                    // name. The field is set through this@StepActivity below. toInt throws if
                    // targetStep is not an integer string.
                    var steps = result.targetStep.toInt()

                    var step = SPUtils.get("step","")
                    val imei = result.imei
                    var step_num = 0
                    // When imei equals "10", the shown count comes from the locally stored "step"
                    // value rather than from the server's stepNumber. A null or empty stored value
                    // (no step counted yet) draws a zero-progress bar and counts as 0 steps.
                    if (imei=="10"){
                        if(null == step || step == ""){
                            findViewById<Progressstep>(R.id.progress_step).setProgress(0f)
                        }else{
                            findViewById<Progressstep>(R.id.progress_step).setProgress(step.toFloat())
                            step_num = step.toInt()
                        }
                        this@StepActivity.steps= step_num
                    }else{
                        // The server count drives both the bar and the shown count, and it becomes
                        // the value forwarded by tv_info.
                        findViewById<Progressstep>(R.id.progress_step).setProgress(result.stepNumber.toFloat())
                    step_num = result.stepNumber
                        this@StepActivity.steps = result.stepNumber
                    }
                    Log.i("step","shuju"+imei+"/"+step+"/"+result.stepNumber)

                    // The goal frame is hidden first and shown again only if stepList is present,
                    // so a render without stepList leaves no goal state from an earlier render.
                    findViewById<FrameLayout>(R.id.fr_step_set).visibility = View.GONE
                    if (result.stepList != null){
                        var step_sets = result.targetStep


                        // The exact string "0" means no goal is set, and only the set-goal row
                        // shows.
                        if (step_sets=="0"){
                            findViewById<LinearLayout>(R.id.ly_point_set).visibility=View.VISIBLE
                            findViewById<LinearLayout>(R.id.ly_point_will).visibility=View.GONE
                            findViewById<LinearLayout>(R.id.ly_set_point_finish).visibility=View.GONE
                            Log.i("iioo","yyuuaa")

                        }else{
                            // This compares the shown count with the target. Only a count
                            // strictly above the target shows the finished view; equal counts,
                            // such as 8000 against 8000, still show ly_point_will.
                            if (step_num > step_sets.toInt()){
                                findViewById<LinearLayout>(R.id.ly_point_set).visibility=View.GONE
                                findViewById<LinearLayout>(R.id.ly_point_will).visibility=View.GONE
                                findViewById<LinearLayout>(R.id.ly_set_point_finish).visibility=View.VISIBLE

                                Log.i("iioo","yyuubb")

                            }else{
                                findViewById<LinearLayout>(R.id.ly_point_set).visibility=View.GONE
                                findViewById<LinearLayout>(R.id.ly_point_will).visibility=View.VISIBLE
                                findViewById<LinearLayout>(R.id.ly_set_point_finish).visibility=View.GONE
                                Log.i("iioo","yyuucc")

                            }
                        }
                        // The frame is shown again only after one of the three rows has been
                        // chosen.
                        findViewById<FrameLayout>(R.id.fr_step_set).visibility = View.VISIBLE

                        Log.i("iioo","yyuu"+step_sets)
                    }

                    findViewById<TextView>(R.id.tv_time).visibility=View.VISIBLE
                    findViewById<TextView>(R.id.tv_time).setText(result.steps_time)
                    // Remaining steps are the target minus the shown count. For example, a target
                    // of 8000 and a count of 5000 gives 3000. A count of 9000 gives -1000, because
                    // nothing clamps the result.
                    findViewById<TextView>(R.id.tv_lest_step).setText((steps - step_num).toString())
                    // Heart block. A present reading first gets the default label, color and
                    // background, then thresholds may override them. For example, a pulse of 100
                    // stays at the default label, 101 takes the red style and 59 takes the violet
                    // style. toFloat throws if hert_pulse is not numeric.
                    if(result.pulseList!=null){
                        val pulse = result.hert_pulse
                        val hert_time = result.hert_time
                        findViewById<TextView>(R.id.hert_time).setText(hert_time)
                        findViewById<TextView>(R.id.hert_show).setText(pulse +"次/分")
                        findViewById<TextView>(R.id.hert_show).setTextColor(resources.getColor(
                            R.color.home_click))
                        findViewById<TextView>(R.id.hert_type).setBackgroundResource(R.drawable.log_item_shap)
                        findViewById<TextView>(R.id.hert_type).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.hert_show).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.hert_time).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.hert_type).setText("正常")

                        if(pulse.toFloat() > 100){
                            findViewById<TextView>(R.id.hert_type).setText("偏高")
                            findViewById<TextView>(R.id.hert_show).setTextColor(resources.getColor(
                                R.color.light_red))
                            findViewById<TextView>(R.id.hert_type).setBackgroundResource(R.drawable.sp_red_all_25)
                        }else if(pulse.toFloat() < 60){
                            findViewById<TextView>(R.id.hert_type).setText("偏低")
                            findViewById<TextView>(R.id.hert_show).setTextColor(resources.getColor(
                                R.color.vio_red))
                            findViewById<TextView>(R.id.hert_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                        }
                        // The row leads to the history screen when a reading is present and to
                        // HeartInfoNonActivity when it is absent. Each render sets the listener
                        // again, so the target follows the latest data.
                        findViewById<LinearLayout>(R.id.ly_hert).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@StepActivity,HeartInfonActivity::class.java))
                            }

                        })
                    }else{
                        findViewById<TextView>(R.id.hert_time).visibility = View.GONE
                        findViewById<TextView>(R.id.hert_show).setText(R.string.newplc_blood_notit)
                        findViewById<TextView>(R.id.hert_show).setTextColor(resources.getColor(
                            R.color.doc_with_tips))
                        findViewById<TextView>(R.id.hert_type).visibility=View.GONE
                        findViewById<LinearLayout>(R.id.ly_hert).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@StepActivity,HeartInfoNonActivity::class.java))
                            }

                        })
                    }

                    // Height/weight block. The value reads height, weight and BMI, and BMI alone
                    // decides the label. For example, 24.0 is above 23.9 and gets the red style,
                    // 18.0 gets the violet style, and 22 keeps the default.
                    if (result.hei_List != null){
                        val hei_time = result.hei_time
                        val hei_wei = result.hei_wei
                        val hei_height = result.hei_height
                        val hei_bmi= result.hei_bmi
                        findViewById<TextView>(R.id.hei_time).setText(hei_time)
                        findViewById<TextView>(R.id.hei_show).setText(hei_height+"cm/"+hei_wei+"kg/"+hei_bmi)
                        findViewById<TextView>(R.id.hei_show).setTextColor(resources.getColor(
                            R.color.home_click))
                        findViewById<TextView>(R.id.hei_type).setBackgroundResource(R.drawable.log_item_shap)
                        findViewById<TextView>(R.id.hei_type).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.hei_show).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.hei_time).visibility=View.VISIBLE

                        findViewById<TextView>(R.id.hei_type).setText("正常")

                        if(hei_bmi.toFloat() > 23.9){
                            findViewById<TextView>(R.id.hei_type).setText("偏高")
                            findViewById<TextView>(R.id.hei_show).setTextColor(resources.getColor(
                                R.color.light_red))
                            findViewById<TextView>(R.id.hei_type).setBackgroundResource(R.drawable.sp_red_all_25)
                        }else if(hei_bmi.toFloat() < 18.5){
                            findViewById<TextView>(R.id.hei_type).setText("偏低")
                            findViewById<TextView>(R.id.hei_show).setTextColor(resources.getColor(
                                R.color.vio_red))
                            findViewById<TextView>(R.id.hei_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                        }

                        // The values are read when the row is tapped, from the result captured for
                        // that render. Flags for the detail screen: wei_com_state is "1" for a
                        // positive hei_upperDiffer, "2" for a negative one and "" for zero.
                        // wei_point_type is "3" when targetWeight is null or the text "null", "2"
                        // when hei_targetDiffer is at most 0, and "" otherwise.
                        findViewById<LinearLayout>(R.id.ly_hei).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                var wei_state =""
                                var wei_state_s =""
                                val point = result.targetWeight
                                // Both differences are parsed as soon as the row is tapped, before
                                // the null check on targetWeight. A non-numeric hei_targetDiffer
                                // or hei_upperDiffer throws even when no target weight is set.
                                val puwei = result.hei_targetDiffer.toFloat()
                                val com= result.hei_upperDiffer.toFloat()
                                val height =result.hei_upperDiffer
                                if(com > 0 ){
                                    wei_state_s = "1"
                                }else if (com < 0 ){
                                    wei_state_s = "2"
                                }
                                if (point == null || point == "null"){
                                    wei_state = "3"
                                }else if (puwei <= 0 ){
                                    wei_state = "2"
                                }
                                var intent = Intent(this@StepActivity,HeiInfonActivity::class.java)
                                intent.putExtra("wei",result.hei_wei)
                                intent.putExtra("wei_point",result.hei_targetDiffer)
                                intent.putExtra("wei_point_type",wei_state)
                                // The "wei_com" extra carries the hei_upperDiffer text, held in
                                // the local named height.
                                intent.putExtra("wei_com",height)
                                intent.putExtra("wei_com_state",wei_state_s)
                                intent.putExtra("height",result.hei_height)
                                intent.putExtra("bmi",result.hei_bmi)
                                intent.putExtra("point_wei",result.targetWeight)
                                startActivity(intent)
                            }

                        })
                    }else{
                        findViewById<TextView>(R.id.hei_time).visibility = View.GONE
                        findViewById<TextView>(R.id.hei_show).setText(R.string.newplc_hei_notit)
                        findViewById<TextView>(R.id.hei_show).setTextColor(resources.getColor(
                            R.color.doc_with_tips))
                        findViewById<TextView>(R.id.hei_type).visibility=View.GONE
                        findViewById<LinearLayout>(R.id.ly_hei).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@StepActivity,HeiInfonNoActivity::class.java))
                            }

                        })
                    }

                   // Blood oxygen block. Unlike the other badges, this one also sets its text
                   // color. For example, 95 keeps the default label, 94 gets the violet style, and
                   // only a value above 100 gets the red style.
                   if (result.boList != null ){
                       val bo_time = result.oxy_time
                       val bo= result.oxy_bo
                       findViewById<TextView>(R.id.bloc_time).setText(bo_time)
                       findViewById<TextView>(R.id.bloc_show).setText(bo +"%")
                       findViewById<TextView>(R.id.bloc_type).visibility=View.VISIBLE
                       findViewById<TextView>(R.id.bloc_show).setTextColor(resources.getColor(
                           R.color.home_click))
                       findViewById<TextView>(R.id.bloc_type).setBackgroundResource(R.drawable.log_item_shap)
                       findViewById<TextView>(R.id.bloc_type).setTextColor(resources.getColor(
                           R.color.white))
                       findViewById<TextView>(R.id.bloc_show).visibility=View.VISIBLE
                       findViewById<TextView>(R.id.bloc_type).visibility=View.VISIBLE
                       findViewById<TextView>(R.id.bloc_time).visibility=View.VISIBLE
                       findViewById<TextView>(R.id.bloc_type).setText("正常")

                       if(bo.toFloat() > 100){
                           findViewById<TextView>(R.id.bloc_type).setText("偏高")
                           findViewById<TextView>(R.id.bloc_show).setTextColor(resources.getColor(
                               R.color.light_red))
                           findViewById<TextView>(R.id.bloc_type).setBackgroundResource(R.drawable.sp_red_all_25)
                       }else if(bo.toFloat() < 95){
                           findViewById<TextView>(R.id.bloc_type).setText("偏低")

                           findViewById<TextView>(R.id.bloc_show).setTextColor(resources.getColor(
                               R.color.vio_red))
                            findViewById<TextView>(R.id.bloc_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                        }
                       findViewById<LinearLayout>(R.id.ly_oxy).setOnClickListener(object :View.OnClickListener{
                           override fun onClick(v: View?) {
                               startActivity(Intent(this@StepActivity,OxyInfonActivity::class.java))
                           }

                       })
                   }else{

                       findViewById<TextView>(R.id.bloc_time).visibility = View.GONE
                       findViewById<TextView>(R.id.bloc_show).setText(R.string.newplc_bloc_notit)
                       findViewById<TextView>(R.id.bloc_show).setTextColor(resources.getColor(
                           R.color.doc_with_tips))
                       findViewById<TextView>(R.id.bloc_type).visibility=View.GONE

                       findViewById<LinearLayout>(R.id.ly_oxy).setOnClickListener(object :View.OnClickListener{
                           override fun onClick(v: View?) {
                               startActivity(Intent(this@StepActivity,OxyInfonNoActivity::class.java))
                           }

                       })
                   }

                    // Blood sugar block. The limits depend on the exact bloc_type text. "餐后" uses
                    // 7.8 and 4.4. "空腹", "餐前" and any other text, including an unmatched one, use
                    // 6.1 and 3.9. For example, 7.0 keeps the default label for "餐后" but gets the
                    // red style for "空腹".
                    if (result.bloodList != null) {
                        var bloodsxt = result.bloc_bloodSugar
                        var timesxt = result.bloc_time
                        var typesxt = result.bloc_type
                        findViewById<TextView>(R.id.xt_time).setText(timesxt)
                        findViewById<TextView>(R.id.xt_show).setText(bloodsxt + "mmol/L")
                        findViewById<TextView>(R.id.xt_type).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.xt_show).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.xt_time).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.home_click))
                        findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.log_item_shap)
                        findViewById<TextView>(R.id.xt_type).setText("正常")
                        // Logs the type text and the value used to pick the limits.
                        Log.i("iioo", typesxt + "/" + bloodsxt )
                        if (typesxt =="空腹"){

                            if (bloodsxt.toFloat()>6.1){
                                findViewById<TextView>(R.id.xt_type).setText("偏高")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_red_all_25)
                            }else if(bloodsxt.toFloat() < 3.9){
                                findViewById<TextView>(R.id.xt_type).setText("偏低")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                            }


                        }else if(typesxt == "餐前"){

                            if (bloodsxt.toFloat()>6.1){
                                findViewById<TextView>(R.id.xt_type).setText("偏高")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_red_all_25)
                            }else if(bloodsxt.toFloat() < 3.9){
                                findViewById<TextView>(R.id.xt_type).setText("偏低")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                            }


                        }else if(typesxt == "餐后"){

                            if (bloodsxt.toFloat()>7.8f){
                                findViewById<TextView>(R.id.xt_type).setText("偏高")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_red_all_25)
                            }else if(bloodsxt.toFloat() < 4.4){
                                findViewById<TextView>(R.id.xt_type).setText("偏低")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                            }

                        }else{

                            if (bloodsxt.toFloat()>6.1){
                                findViewById<TextView>(R.id.xt_type).setText("偏高")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.light_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_red_all_25)
                            }else if(bloodsxt.toFloat() < 3.9){
                                findViewById<TextView>(R.id.xt_type).setText("偏低")
                                findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(R.color.vio_red))
                                findViewById<TextView>(R.id.xt_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                            }

                        }
                        // The history screen opens only when a reading exists. Otherwise the else
                        // branch sets BlocInfonNoActivity.
                        findViewById<LinearLayout>(R.id.ly_bloc).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@StepActivity,BlocInfonActivity::class.java))
                            }

                        })
                    }else{
                        findViewById<TextView>(R.id.xt_time).visibility = View.GONE
                        findViewById<TextView>(R.id.xt_show).setText(R.string.newplc_xt_notit)
                        findViewById<TextView>(R.id.xt_show).setTextColor(resources.getColor(
                            R.color.doc_with_tips))
                        findViewById<TextView>(R.id.xt_type).visibility=View.GONE
                        findViewById<LinearLayout>(R.id.ly_bloc).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@StepActivity,BlocInfonNoActivity::class.java))
                            }

                        })
                    }

                    // Temperature block. It has no badge and no thresholds, so it only shows the
                    // value with the unit and sets the row target. The no-data branch hides the
                    // time and shows the placeholder.
                    if (result.bodyList != null){
                        var timew = result.tem_time
                        var wen = result.tem_bodyTemperature
                        findViewById<TextView>(R.id.tem_time).setText(timew)
                        findViewById<TextView>(R.id.tem_show).setText(wen+"℃")
                        findViewById<TextView>(R.id.tem_show).setTextColor(resources.getColor(R.color.home_click))
                        findViewById<TextView>(R.id.tem_time).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.tem_show).visibility=View.VISIBLE
                        findViewById<LinearLayout>(R.id.ly_tem).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@StepActivity,TemInfonActivity::class.java))
                            }

                        })
                    }else{
                        findViewById<TextView>(R.id.tem_time).visibility = View.GONE
                        findViewById<TextView>(R.id.tem_show).setText(R.string.newplc_tem_notit)
                        findViewById<TextView>(R.id.tem_show).setTextColor(resources.getColor(
                            R.color.doc_with_tips))
                        findViewById<LinearLayout>(R.id.ly_tem).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@StepActivity,TemInfonNoActivity::class.java))
                            }

                        })
                    }

                    // Blood pressure block. Systolic (shou) is checked first: above 140 gets the
                    // red style and below 90 gets the violet style. Diastolic (shu) is checked
                    // only when systolic lies in 90.0..140.0 inclusive, and it can then set the
                    // label: above 90 is red and below 60 is violet. Examples: 120/95 is red,
                    // 140/80 keeps the default, and 150/50 stays red because diastolic is never
                    // checked.
                    if (result.bpList != null) {
                        val shou =result.blood_sbp
                        val shu =result.blood_dbp
                        val ti =result.blood_time
                        findViewById<TextView>(R.id.blood_show).setText(shou+"/"+shu+"mmhg")
                        findViewById<TextView>(R.id.blood_time).setText(ti)
                        findViewById<TextView>(R.id.blood_show).setTextColor(resources.getColor(
                            R.color.home_click))
                        findViewById<TextView>(R.id.blood_type).setBackgroundResource(R.drawable.log_item_shap)
                        findViewById<TextView>(R.id.blood_type).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.blood_show).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.blood_time).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.blood_type).setText("正常")

                        if(shou.toFloat() > 140){
                            findViewById<TextView>(R.id.blood_type).setText("偏高")
                            findViewById<TextView>(R.id.blood_show).setTextColor(resources.getColor(
                                R.color.light_red))
                            findViewById<TextView>(R.id.blood_type).setBackgroundResource(R.drawable.sp_red_all_25)
                        }else if(shou.toFloat() < 90){
                            findViewById<TextView>(R.id.blood_type).setText("偏低")
                            findViewById<TextView>(R.id.blood_show).setTextColor(resources.getColor(
                                R.color.vio_red))
                            findViewById<TextView>(R.id.blood_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                        }
                        // Limits are inclusive here, so a systolic of exactly 90 or 140 leaves the
                        // call to the diastolic value.
                        if(shou.toFloat().toDouble() in 90.0..140.0){
                            if (shu.toFloat() > 90){
                                findViewById<TextView>(R.id.blood_type).setText("偏高")
                                findViewById<TextView>(R.id.blood_show).setTextColor(resources.getColor(
                                    R.color.light_red))
                                findViewById<TextView>(R.id.blood_type).setBackgroundResource(R.drawable.sp_red_all_25)
                            }else if (shu.toFloat() < 60){
                                findViewById<TextView>(R.id.blood_type).setText("偏低")
                                findViewById<TextView>(R.id.blood_show).setTextColor(resources.getColor(
                                    R.color.vio_red))
                                findViewById<TextView>(R.id.blood_type).setBackgroundResource(R.drawable.sp_viored_all_25)
                            }
                        }
                        findViewById<LinearLayout>(R.id.ly_blood).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@StepActivity,BloodHisActivity::class.java))
                            }

                        })
                    }else{
                        findViewById<TextView>(R.id.blood_show).setText(R.string.newplc_blood_notits)
                        findViewById<TextView>(R.id.blood_show).setTextColor(resources.getColor(
                            R.color.doc_with_tips))
                        findViewById<TextView>(R.id.blood_type).visibility=View.GONE
                        findViewById<TextView>(R.id.blood_time).visibility=View.GONE
                        findViewById<LinearLayout>(R.id.ly_blood).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@StepActivity,BloodHisNoActivity::class.java))
                            }

                        })
                    }
                }else{
                    toast(result.msg)
                }
            }

            // A transport or server failure is only toasted. Unlike getadd, no "tokenlose"
            // handling takes place here.
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }


        })
    }

    /**
     * Both requests start on every onStart, each with its own saved value ("token" and
     * "newplc_id"), and "" when the value is missing. The two callbacks touch separate views, so
     * their order of arrival does not matter.
     */
    override fun onStart() {
        super.onStart()
        var token= SPUtils.get("token","")
        getadd(token)
        var userId= SPUtils.get("newplc_id","")
        getinfo(userId)
    }

    /**
     * Both overrides only call through to the base class.
     */
    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

    }

}
