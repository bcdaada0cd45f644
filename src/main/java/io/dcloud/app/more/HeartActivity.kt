/*
 * Shows a health dashboard built around heart rate, with cards for blood pressure, weight/BMI,
 * blood oxygen, blood sugar, temperature and steps, all filled from one server call. On every
 * start, onStart reads the stored token and user id from SPUtils and sends two independent
 * requests. getadd sets only the label and target of the device button, while getinfo fills each
 * card, colors its reading against fixed ranges and points its click at a detail or no-data
 * screen. A satellite menu opens over a blurred screenshot of the page and starts the matching
 * data-entry screen; closing it or picking an item restores the bottom bar.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResNewplcInfos
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.app.plc.BlocEditActivity
import io.dcloud.app.plc.BlocInfonActivity
import io.dcloud.app.plc.BlocInfonNoActivity
import io.dcloud.app.plc.BloodHisActivity
import io.dcloud.app.plc.BloodHisNoActivity
import io.dcloud.app.plc.BloodsEditActivity
import io.dcloud.app.plc.HeartInfonActivity
import io.dcloud.app.plc.HeiEditActivity
import io.dcloud.app.plc.HeiInfonActivity
import io.dcloud.app.plc.HeiInfonNoActivity
import io.dcloud.app.plc.HertEditActivity
import io.dcloud.app.plc.OxyEditActivity
import io.dcloud.app.plc.OxyInfonActivity
import io.dcloud.app.plc.OxyInfonNoActivity
import io.dcloud.app.plc.SatelliteMenu
import io.dcloud.app.plc.StepInfonActivity
import io.dcloud.app.plc.TemEditActivity
import io.dcloud.app.plc.TemInfonActivity
import io.dcloud.app.plc.TemInfonNoActivity
import io.dcloud.H52F0AEB7.plc.util.UtilAnim
import io.dcloud.H52F0AEB7.plc.util.UtilBitmap
import io.dcloud.H52F0AEB7.plc.util.UtilScreenCapture
import io.dcloud.H52F0AEB7.util.actionbar
import kotlinx.android.synthetic.main.activity_heart.*

class HeartActivity:BaseActivity(){
    // The layout must be set before init() runs, because init() uses the synthetic view properties
    // from activity_heart, and those are only found once setContentView has inflated the layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heart)
        actionbar.invisbar(this,false)
        App.getInstance().addActivity(this)
        init()
    }

    // Sets up only the listeners that do not depend on server data; card contents and card click
    // targets are set later by getinfo. The bottom bar (re_bot) and the satellite menu take turns:
    // while one is shown, the other is hidden.
    fun init(){
        bar_lyc.visibility = View.VISIBLE
        bar_backc.setOnClickListener {
            finish()
        }
        bar_namec.setText(R.string.plc_xl_b)
        // getinfo hides this entry when there is no pulse data, so the heart detail screen can
        // only be opened from here when data is present.
        tv_info.setOnClickListener {
            startActivity(Intent(this,HeartInfonActivity::class.java))
        }

       // Indices 1 to 5 each open a fixed edit screen; any other index, including 0 or anything
       // above 5, falls through to the temperature edit screen. The menu is dismissed and the
       // bottom bar restored before navigating, so the page is already closed when the user comes
       // back.
       satelliteMenu.setOnMenuItemClickListener(object :SatelliteMenu.OnSatelliteMenuItemClickListener{
           override fun onClick(view: View?, i: Int) {
               re_bot.visibility = View.VISIBLE
               iv_popup_window_back.visibility = View.GONE
               UtilAnim.hideToDown(satelliteMenu,iv_popup_window_back)
               img_bot_bg.alpha = 0.95f
               img_bot_bg.visibility = View.VISIBLE
               when(i){
                   1->{
                       var intent = Intent(this@HeartActivity,BloodsEditActivity::class.java)
                       startActivity(intent)
                   }
                   2->{
                       var intent = Intent(this@HeartActivity,HertEditActivity::class.java)
                       startActivity(intent)
                   }
                   3->{
                       var intent = Intent(this@HeartActivity,HeiEditActivity::class.java)
                       startActivity(intent)
                   }
                   4->{
                       var intent = Intent(this@HeartActivity,OxyEditActivity::class.java)
                       startActivity(intent)
                   }
                   5->{
                       var intent = Intent(this@HeartActivity,BlocEditActivity::class.java)
                       startActivity(intent)
                   }
                   else->{
                    var intent = Intent(this@HeartActivity,TemEditActivity::class.java)
                       startActivity(intent)
                   }
               }
           }
       })

        //缺省监听器
        satelliteMenu.setOnMenuClickListener(object :SatelliteMenu.OnSateMenuItemClickListener{
            // Tapping the menu button without choosing an item closes the menu the same way an
            // item click does, only without navigating; if the closed-state visuals change, update
            // both listeners together.
            override fun onClick(view: View?) {
                img_bot_bg.alpha = 0.95f
                img_bot_bg.visibility = View.VISIBLE
                re_bot.visibility = View.VISIBLE
                iv_popup_window_back.visibility = View.GONE
                UtilAnim.hideToDown(satelliteMenu,iv_popup_window_back)
            }
        })
        // Opening order: the bottom background is hidden and the backdrop made visible first. Then
        // clickPopupWindow captures the screen, blurs it and animates the menu up. Only after that
        // is the bottom bar hidden and the clicked view handed to the menu.
        re_bot.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                img_bot_bg.visibility = View.GONE
                iv_popup_window_back.visibility = View.VISIBLE
                clickPopupWindow()
                re_bot.visibility = View.GONE
                satelliteMenu.visibility = View.VISIBLE
                satelliteMenu.setClick(view)
            }
        })
        // Sets the starting alpha to the same 0.95 that both close handlers restore, so the bar
        // looks the same before the first open and after every close.
        img_bot_bg.setAlpha(0.95f);

    }
    /**
     * 背景模糊
     */
    private fun clickPopupWindow() {
        // When getDrawing returns null, no blur is attempted and the backdrop is filled with the
        // same color value that the blur call uses as its overlay.
        val bitmap = UtilScreenCapture.getDrawing(this)
        if (bitmap != null) {
            iv_popup_window_back.setImageBitmap(bitmap)
            //模糊化
            UtilBitmap.blurImageView(
                this@HeartActivity,
                iv_popup_window_back,
                25f,
                0x77000000
            )
        } else {
            iv_popup_window_back.setBackgroundColor(0x77000000)
        }
        // The menu animation runs in both branches, so the menu opens whether or not a screenshot
        // was available.
        UtilAnim.showToUp(satelliteMenu,iv_popup_window_back)
    }



    // Sends the stored token to ask for the user's device state. The result only changes the text
    // and click target of tv_adds, so it can finish before or after getinfo without the two
    // interfering.
    fun getadd(token:String){
        api.getinsrance().add_equ_state(this,token,object: ApiCallBack<ApiResponse>() {

            override fun onReqSuccess(context: Context, result: ApiResponse) {
                log("数据"+result.code)
                // Code 1 shows the manage label and opens device management. Any other code
                // returned as a success shows the add label and opens the add-device screen.
                if(result.code == 1){
                    tv_adds.setText(R.string.add_equ_tvadd)
                    tv_adds.setOnClickListener { startActivity(Intent(this@HeartActivity,MangerMyEquActivity::class.java)) }
                }else{
                    tv_adds.setText(R.string.add_equ)
                    tv_adds.setOnClickListener { startActivity(Intent(this@HeartActivity,AddEquActivity::class.java)) }

                }

            }

            override fun onReqFailed(errorMsg: String) {
                log("数据"+errorMsg)
                // The exact text tokenlose ends the session: the stored token is removed, so the
                // next onStart sends an empty token, and the login screen opens with
                // FLAG_ACTIVITY_CLEAR_TOP. Any other message is only shown as a toast.
                if(errorMsg == "tokenlose"){
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@HeartActivity,"token")
                    var intent = Intent(this@HeartActivity,LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }else{
                    toast(errorMsg)
                }
            }
        })

    }

    // Loads all health summaries for the stored user id and rebuilds every card in one callback.
    // Each card follows the same pattern. If its list field is null, it shows a placeholder string
    // in the tips color, hides its time and badge, and opens a no-data screen. Otherwise it shows
    // the value, resets the badge to normal and then switches it to high or low. Readings arrive
    // as strings, and toFloat throws NumberFormatException on text that is not numeric.
    fun getinfo(userId:String){
       api.getinsrance().new_plc_mains(this,userId,object :ApiCallBack<ApiResNewplcInfos>(){
           override fun onReqSuccess(context: Context, result:ApiResNewplcInfos) {
               // Any code other than 1 skips every card update, so the cards keep what the
               // previous call displayed, and only the server message is shown as a toast.
               if(result.code == 1){
                   // Only a null pulseList counts as having no heart data; an empty list takes the
                   // data branch and reads hert_pulse as usual.
                   if(result.pulseList == null) {
                       //设备未开启或没有数据
                       ly_nodata.visibility = View.VISIBLE
                       img_hert.visibility = View.INVISIBLE
                       tv_hert.visibility = View.INVISIBLE
                       img_pic.visibility = View.INVISIBLE
                       ly_circle_bg.visibility = View.GONE
                       hert_time.visibility = View.GONE
                       //底部描述隐藏
                       tv_info.visibility = View.GONE
                       //仪表图隐藏
                       circle_progress.visibility = View.GONE

                       ly_info.visibility = View.GONE
                       //心率
                       hert_time.visibility = View.GONE

                   }else{
                       ly_nodata.visibility = View.GONE
                       img_hert.visibility = View.VISIBLE
                       tv_hert.visibility = View.VISIBLE
                       img_pic.visibility = View.VISIBLE
                       ly_circle_bg.visibility = View.VISIBLE
                       hert_time.visibility = View.VISIBLE
                       tv_info.visibility = View.VISIBLE
                       circle_progress.visibility = View.VISIBLE

                       ly_info.visibility = View.VISIBLE
                       //心率
                       hert_time.visibility = View.VISIBLE
                       hert_time.setText(result. herts_time)
                       var hert_pulse =result. hert_pulse
                       // Scales the pulse string by 26/10 before passing it to the gauge; for
                       // example, a pulse of "75" gives 26*75/10 = 195.0.
                       var num = 26*hert_pulse.toFloat()/10
                       circle_progress.change(num)
                   }
                   // Blood pressure badge: a systolic value above 140 is high and below 90 is low.
                   // Only when systolic lies in 90..140 inclusive is diastolic checked, with above
                   // 90 high and below 60 low. For 130/95, systolic passes and diastolic 95
                   // exceeds 90, so the badge reads high. For 150/50, systolic alone decides high
                   // and the low diastolic is never looked at.
                   if(result.bpList != null){
                       var blood_sbp =result. blood_sbp
                       var blood_dbp =result. blood_dbp
                       var blood_date =result. blood_time
                       blood_show.setText(blood_sbp+"/"+blood_dbp+"mmhg")
                       blood_time.setText(blood_date)
                       // Text color, badge background and badge text are reset to the normal style
                       // before any comparison, because the views may still carry a high or low
                       // style from an earlier onStart.
                       blood_show.setTextColor(resources.getColor(R.color.home_click))
                       blood_type.setBackgroundResource(R.drawable.log_item_shap)
                       blood_type.visibility = View.VISIBLE
                       blood_show.visibility = View.VISIBLE
                       blood_time.visibility = View.VISIBLE
                       blood_type.setText("正常")
                       if(blood_sbp.toFloat()>140){
                           blood_type.setText("偏高")
                           blood_show.setTextColor(resources.getColor(R.color.light_red))
                           blood_type.setBackgroundResource(R.drawable.sp_red_all_25)

                       }else if(blood_sbp.toFloat()<90){
                           blood_type.setText("偏低")
                           blood_show.setTextColor(resources.getColor(R.color.vio_red))
                           blood_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                       }
                       if(blood_sbp.toFloat()>=90&&blood_sbp.toFloat()<=140){
                           //处于正常状态判断下一项
                           if(blood_dbp.toFloat()>90){
                               blood_type.setText("偏高")
                               blood_show.setTextColor(resources.getColor(R.color.light_red))
                               blood_type.setBackgroundResource(R.drawable.sp_red_all_25)

                           }else if(blood_dbp.toFloat()<60){
                               blood_type.setText("偏低")
                               blood_show.setTextColor(resources.getColor(R.color.vio_red))
                               blood_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                           }
                       }

                       // Click targets are replaced on every load, so once data appears this card
                       // switches from the no-data history screen to the full one, and back again
                       // if the data disappears.
                       ly_blood.setOnClickListener {
                           startActivity(Intent(this@HeartActivity,BloodHisActivity::class.java))
                       }
                   }else{
                       blood_show.setText(R.string.newplc_blood_notits)
                       blood_show.setTextColor(resources.getColor(R.color.doc_with_tips))
                       blood_type.visibility = View.GONE
                       blood_time.visibility = View.GONE

                       ly_blood.setOnClickListener {
                           startActivity(Intent(this@HeartActivity,BloodHisNoActivity::class.java))
                       }
                   }

                    // BMI badge: above 23.9 is high and below 18.5 is low; both bounds count as
                    // normal. The text joins height, weight and BMI; for example, 170, 65 and 22.5
                    // display as "170cm/65kg/22.5".
                    if(result.hei_List != null){
                        var hei_date = result.hei_time
                        var hei_wei = result.hei_wei
                        var hei_height =result. hei_height
                        var hei_bmi = result.hei_bmi
                        hei_time.setText(hei_date)
                        hei_show.setText(hei_height+"cm/"+hei_wei+"kg/"+hei_bmi)

                        //不是预设置判断是否在正常值域
                        hei_type.visibility = View.VISIBLE
                        hei_show.visibility = View.VISIBLE
                        hei_time.visibility = View.VISIBLE
                        hei_type.setText("正常")
                        hei_show.setTextColor(resources.getColor(R.color.home_click))
                        hei_type.setBackgroundResource(R.drawable.log_item_shap)
                        if(hei_bmi.toFloat()>23.9){
                            hei_type.setText("偏高")
                            hei_show.setTextColor(resources.getColor(R.color.light_red))
                            hei_type.setBackgroundResource(R.drawable.sp_red_all_25)

                        }else if(hei_bmi.toFloat()<18.5){
                            hei_type.setText("偏低")
                            hei_show.setTextColor(resources.getColor(R.color.vio_red))
                            hei_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                        }

                        //ly_hei
                        ly_hei.setOnClickListener {
                            // The flags for the weight screen are worked out at click time from
                            // the captured result. wei_com_state is "1" when hei_upperDiffer is
                            // positive, "2" when it is negative, and empty when it is zero.
                            // wei_point_type is "3" when targetWeight is null or the literal text
                            // "null", "2" when a target exists and hei_targetDiffer is zero or
                            // below, and empty otherwise. A target with differ "-1.5" gives type
                            // "2".
                            var wei_point_type = ""
                            var point_wei = result.targetWeight
                            var wei_point = result.hei_targetDiffer
                            var weis = ""
                            var wei_com = result.hei_upperDiffer
                            if(wei_com.toFloat()>0){
                                weis = "1"
                            }else if(wei_com.toFloat()<0){
                                weis = "2"
                            }
                            if(point_wei != "null" && point_wei != null){
                                var point_num = wei_point.toFloat()
                                if(point_num<=0){
                                   wei_point_type = "2"
                                }
                            }else{
                                wei_point_type = "3"
                            }
                            var intent=Intent(this@HeartActivity,HeiInfonActivity::class.java)
                            // The extras carry the raw strings from the result rather than parsed
                            // floats, so the weight screen receives the values in the server's own
                            // formatting.
                            intent.putExtra("wei",result.hei_wei)
                            intent.putExtra("wei_point",result.hei_targetDiffer)
                            intent.putExtra("wei_point_type",wei_point_type)
                            intent.putExtra("wei_com",wei_com)
                            intent.putExtra("wei_com_state",weis)
                            intent.putExtra("height",result.hei_height)
                            intent.putExtra("bmi",result.hei_bmi)
                            intent.putExtra("point_wei",result.targetWeight)
                            startActivity(intent)
                        }
                    }else{
                        hei_time.visibility = View.GONE
                        hei_show.setText(R.string.newplc_hei_notit)
                        hei_show.setTextColor(resources.getColor(R.color.doc_with_tips))
                        hei_type.visibility = View.GONE

                        ly_hei.setOnClickListener {
                            startActivity(Intent(this@HeartActivity,HeiInfonNoActivity::class.java))
                        }
                    }
                    //血氧数据
                    if(result.boList != null){

                        // Oxygen badge: above 100 is high, below 95 is low, and 95 through 100 is
                        // normal. For example, "96" reads normal and "93" reads low. This card
                        // also resets the badge text color to white, which the other cards do not
                        // do.
                        var oxy_time = result.oxy_time
                        var oxy_bo = result.oxy_bo
                        bloc_time.setText(oxy_time)
                        bloc_show.setText(oxy_bo+"%")

                        //不是预设置判断是否在正常值域
                        bloc_type.visibility = View.VISIBLE
                         bloc_show.setTextColor(resources.getColor(R.color.home_click))
                        bloc_type.setBackgroundResource(R.drawable.log_item_shap)
                        bloc_type.setTextColor(resources.getColor(R.color.white))
                        bloc_show.visibility = View.VISIBLE
                        bloc_time.visibility = View.VISIBLE
                        bloc_type.setText("正常")
                        if(oxy_bo.toFloat()>100){
                            bloc_type.setText("偏高")
                            bloc_show.setTextColor(resources.getColor(R.color.light_red))
                            bloc_type.setBackgroundResource(R.drawable.sp_red_all_25)

                        }else if(oxy_bo.toFloat()<95){
                            bloc_type.setText("偏低")
                            bloc_show.setTextColor(resources.getColor(R.color.vio_red))
                            bloc_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                        }
                        ly_oxy.setOnClickListener {
                            startActivity(Intent(this@HeartActivity,OxyInfonActivity::class.java))
                        }
                    }else{
                        bloc_time.visibility = View.GONE
                        bloc_show.setText(R.string.newplc_bloc_notit)
                        bloc_show.setTextColor(resources.getColor(R.color.doc_with_tips))
                        bloc_type.visibility = View.GONE
                        ly_oxy.setOnClickListener {
                            startActivity(Intent(this@HeartActivity,OxyInfonNoActivity::class.java))
                        }
                    }

                    //血糖数据
                    if(result.bloodList != null){
                        /**
                         *
                         * 血糖
                         * 1、空腹血糖 3.9 - 6.1; 2、餐前血糖 3.9 - 6.1;3、餐后血糖 4.4 - 7.8
                         */
                        var sugar_time = result.bloc_time
                        // The normal sugar range depends on bloc_type. The fasting (空腹) type, the
                        // pre-meal (餐前) type and any unrecognised type use 3.9..6.1; the post-meal
                        // (餐后) type uses 4.4..7.8. A value of 7.0 is normal after a meal but high
                        // when fasting.
                        var bloc_value = result.bloc_bloodSugar
                        var sugar_type = result.bloc_type
                        xt_time.setText(sugar_time)
                        xt_show.setText(bloc_value+"mmol/L")

                        //不是预设置判断是否在正常值域
                        xt_type.visibility = View.VISIBLE
                        xt_show.setTextColor(resources.getColor(R.color.home_click))
                        xt_type.setBackgroundResource(R.drawable.log_item_shap)
                        xt_show.visibility = View.VISIBLE
                        xt_time.visibility = View.VISIBLE
                        xt_type.setText("正常")
                        // Logs the raw type and value under the tag iioo, which shows when a type
                        // string matches none of the three labels and falls back to the default
                        // range.
                        Log.i("iioo",sugar_type+"/"+bloc_value)
                        //此出需要进行判断血糖的类型 ：1、空腹血糖 3.9 - 6.1; 2、餐前血糖 3.9 - 6.1;3、餐后血糖 4.4 - 7.8
                        //1、空腹血糖，2、餐前血糖，3、餐后血糖
                        if(sugar_type == "空腹"){
                            if(bloc_value.toFloat()>6.1){
                                xt_type.setText("偏高")
                                xt_show.setTextColor(resources.getColor(R.color.light_red))
                                xt_type.setBackgroundResource(R.drawable.sp_red_all_25)

                            }else if(bloc_value.toFloat()<3.9){
                                xt_type.setText("偏低")
                                xt_show.setTextColor(resources.getColor(R.color.vio_red))
                                xt_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                            }
                        }else if(sugar_type == "餐前"){
                            if(bloc_value.toFloat()>6.1){
                                xt_type.setText("偏高")
                                xt_show.setTextColor(resources.getColor(R.color.light_red))
                                xt_type.setBackgroundResource(R.drawable.sp_red_all_25)

                            }else if(bloc_value.toFloat()<3.9){
                                xt_type.setText("偏低")
                                xt_show.setTextColor(resources.getColor(R.color.vio_red))
                                xt_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                            }
                        }else if(sugar_type == "餐后"){
                            if(bloc_value.toFloat()>7.8f){
                                xt_type.setText("偏高")
                                xt_show.setTextColor(resources.getColor(R.color.light_red))
                                xt_type.setBackgroundResource(R.drawable.sp_red_all_25)

                            }else if(bloc_value.toFloat()<4.4){
                                xt_type.setText("偏低")
                                xt_show.setTextColor(resources.getColor(R.color.vio_red))
                                xt_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                            }
                        }else{
                            if(bloc_value.toFloat()>6.1){
                                xt_type.setText("偏高")
                                xt_show.setTextColor(resources.getColor(R.color.light_red))
                                xt_type.setBackgroundResource(R.drawable.sp_red_all_25)

                            }else if(bloc_value.toFloat()<3.9){
                                xt_type.setText("偏低")
                                xt_show.setTextColor(resources.getColor(R.color.vio_red))
                                xt_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                            }
                        }


                        ly_bloc.setOnClickListener {
                            startActivity(Intent(this@HeartActivity,BlocInfonActivity::class.java))
                        }
                    }else{
                        xt_time.visibility = View.GONE
                        xt_show.setText(R.string.newplc_xt_notit)
                        xt_show.setTextColor(resources.getColor(R.color.doc_with_tips))
                        xt_type.visibility = View.GONE
                        ly_bloc.setOnClickListener {
                            startActivity(Intent(this@HeartActivity,BlocInfonNoActivity::class.java))
                        }
                    }
                    //温度
                   if(result.bodyList != null){
                       // Temperature has no range check and no badge; any reading that is present
                       // is shown in the normal color.
                       var tem_date = result.tem_time
                       var tem_bodyTemperature = result.tem_bodyTemperature
                       tem_time.setText(tem_date)
                       tem_show.setText(tem_bodyTemperature+"℃")
                       tem_show.setTextColor(resources.getColor(R.color.home_click))


                       tem_show.visibility = View.VISIBLE
                       tem_time.visibility = View.VISIBLE
                       ly_tem.setOnClickListener {
                           startActivity(Intent(this@HeartActivity,TemInfonActivity::class.java))
                       }
                   }else{
                       tem_time.visibility = View.GONE
                       tem_show.setText(R.string.newplc_tem_notit)
                       tem_show.setTextColor(resources.getColor(R.color.doc_with_tips))
                       ly_tem.setOnClickListener {
                           startActivity(Intent(this@HeartActivity,TemInfonNoActivity::class.java))
                       }
                   }

                    //步数
                   if(result.stepList != null){
                       // step_num comes from the local step preference, with an empty string as
                       // the default. It replaces the server's stepNumber only when result.imei
                       // equals "10".
                       var step_date = result.step_time
                       var step_num = SPUtils.get("step","")
                       step_show.setTextColor(resources.getColor(R.color.home_click))
                       step_time.setText(step_date)

                       if(result.imei == "10"){
                           step_show.setText(step_num)
                       }else{
                           step_show.setText(result.stepNumber.toString())
                       }


                       step_show.visibility = View.VISIBLE
                       step_time.visibility = View.VISIBLE
                       ly_step.setOnClickListener {
                           var intent = Intent(this@HeartActivity,StepInfonActivity::class.java)
                           // Passes the step text exactly as displayed at click time, so the
                           // detail screen gets whichever source was chosen above.
                           intent.putExtra("step",step_show.text.toString())
                           startActivity(intent)
                       }
                   }else{
                       step_time.visibility = View.GONE
                       // The no-data step card uses a fixed "0步" text instead of a string resource
                       // and hides step_type; the data branch does not change step_type. Its click
                       // opens the same step screen, but without the step extra.
                       step_show.setText("0"+"步")
                       step_show.setTextColor(resources.getColor(R.color.doc_with_tips))
                       step_type.visibility = View.GONE
                       ly_step.setOnClickListener {
                           startActivity(Intent(this@HeartActivity,StepInfonActivity::class.java))
                       }
                   }

               }else{
                   toast(result.msg)
               }
           }

           override fun onReqFailed(errorMsg: String) {
               // A failed request only shows the message as a toast. There is no tokenlose
               // handling here, unlike getadd, and the cards keep their previous contents.
               toast(errorMsg)
           }

       })
    }

    // Both requests run on every start, not only on creation, so coming back from an edit or
    // detail screen reloads the cards and the device button. Any missing preference is sent as an
    // empty string.
    override fun onStart() {
        super.onStart()

        var token = SPUtils.get("token","")
        getadd(token)

        var userId = SPUtils.get("newplc_id","")
        getinfo(userId)
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
