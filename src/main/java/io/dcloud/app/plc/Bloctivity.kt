/*
 * Shows a health summary screen: every time it becomes visible it reads the stored token and a
 * stored id from SPUtils and sends two requests, one that labels and links the device entry and
 * one that fills cards for blood sugar, pulse, height and weight, blood oxygen, blood pressure,
 * temperature and steps. Each card has a no-data state and a has-data state, and each state has
 * its own text, styling and click target. init runs once from onCreate and wires the top bar, the
 * floating SatelliteMenu that opens the edit screens, and the bottom bar that opens that menu over
 * a blurred screenshot. sign_dia shows a centered popup and dims the window through
 * setBackgroundAlpha until the popup is dismissed.
 */
package io.dcloud.app.plc

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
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
import io.dcloud.app.more.HrvActivity
import io.dcloud.app.more.LogsinActivity
import io.dcloud.app.more.MangerMyEquActivity
import io.dcloud.H52F0AEB7.plc.util.UtilAnim
import io.dcloud.H52F0AEB7.plc.util.UtilBitmap
import io.dcloud.H52F0AEB7.plc.util.UtilScreenCapture
import io.dcloud.H52F0AEB7.util.actionbar
import kotlinx.android.synthetic.main.activity_bloctivity.*

class Bloctivity : BaseActivity() {

    // Holds the popup built by the latest sign_dia call. Each call replaces it, and the !! uses
    // inside that method run only after the assignment.
    internal var popWindow: PopupWindow? = null

    // The layout must be set before init, because init looks up the bar, menu and card views in
    // it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bloctivity)
        actionbar.invisbar(this, false)
        init()
    }

    fun init() {

        val bar_lyc = findViewById<LinearLayout>(com.dueeeke.dkplayer.R.id.bar_lyc)
        bar_lyc.visibility = View.VISIBLE
        val bar_backc = findViewById<LinearLayout>(com.dueeeke.dkplayer.R.id.bar_backc)
        bar_backc.setOnClickListener {
            finish()
        }
        val bar_namec = findViewById<TextView>(com.dueeeke.dkplayer.R.id.bar_namec)
        bar_namec.setText(R.string.plc_xt)
        // The progress view's dragging is turned off and its max is set to 40. getinfo later
        // writes the blood-sugar reading into progress, so a reading of 7.2 is shown against a
        // ceiling of 40.
        findViewById<ProgressBloc>(com.dueeeke.dkplayer.R.id.progress_tem).isDraggingEnabled = false
        findViewById<ProgressBloc>(com.dueeeke.dkplayer.R.id.progress_tem).max = 40
        val img_pop = findViewById<ImageView>(com.dueeeke.dkplayer.R.id.img_pop)
        // The icon beside the title opens the popup built in sign_dia.
        img_pop.setOnClickListener {
            sign_dia()
        }
        val tv_info = findViewById<TextView>(com.dueeeke.dkplayer.R.id.tv_info)
        tv_info.setOnClickListener { startActivity(Intent(this, BlocInfonActivity::class.java)) }
        //悬浮按钮的设置
        val satelliteMenu = findViewById<SatelliteMenu>(com.dueeeke.dkplayer.R.id.satelliteMenu)
        //悬浮时点击回调
        satelliteMenu.setOnMenuItemClickListener(object : SatelliteMenu.OnSatelliteMenuItemClickListener {
            // Picking an item closes the menu and brings back the bottom bar and its background
            // before launching a screen. Position 1 opens blood pressure, 2 heartbeat, 3 height
            // and weight, 4 blood oxygen and 5 blood sugar. Any other position, 0 or 6 for
            // example, falls into else and opens temperature.
            override fun onClick(view: View, position: Int) {
                re_bot.visibility = View.VISIBLE
                iv_popup_window_back.visibility = View.GONE
                //隐藏SatelliteMenu
                UtilAnim.hideToDown(satelliteMenu, iv_popup_window_back)
                img_bot_bg.alpha = 0.95f
                img_bot_bg.visibility = View.VISIBLE
                when (position) {
                    1 -> {//血压
                        val htc = Intent(this@Bloctivity, BloodsEditActivity::class.java)
                        startActivity(htc)
                    }
                    2 -> {//心跳
                        val htc = Intent(this@Bloctivity, HertEditActivity::class.java)
                        startActivity(htc)
                    }
                    3 -> {//身高/体重
                        val htc = Intent(this@Bloctivity, HeiEditActivity::class.java)
                        startActivity(htc)
                    }
                    4 -> {//血氧
                        val htc = Intent(this@Bloctivity, OxyEditActivity::class.java)
                        startActivity(htc)
                    }
                    5 -> {//血糖
                        val htc = Intent(this@Bloctivity, BlocEditActivity::class.java)
                        startActivity(htc)
                    }
                    else -> {//体温
                        val htc = Intent(this@Bloctivity, TemEditActivity::class.java)
                        startActivity(htc)
                    }
                }
            }
        })
        // Tapping the menu's own button closes it the same way as picking an item, but launches
        // nothing.
        satelliteMenu.setOnMenuClickListener(object : SatelliteMenu.OnSateMenuItemClickListener {
            override fun onClick(view: View) {
                Log.i("iioo", "aaaa")
                img_bot_bg.alpha = 0.95f
                img_bot_bg.visibility = View.VISIBLE
                re_bot.visibility = View.VISIBLE
                iv_popup_window_back.visibility = View.GONE
                //隐藏SatelliteMenu
                UtilAnim.hideToDown(satelliteMenu, iv_popup_window_back)

            }
        })
        // The bottom bar and the open menu take turns. This listener hides the bar and shows the
        // menu, and the two menu listeners above hide the menu and show the bar again.
        val re_bot = findViewById<RelativeLayout>(com.dueeeke.dkplayer.R.id.re_bot)
        re_bot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The bar's background is hidden and the blurred backdrop is made visible before
                // clickPopupWindow fills that backdrop and shows the menu.
                img_bot_bg.visibility = View.GONE
                //弹出弹窗模糊背景
                iv_popup_window_back.visibility = View.VISIBLE
                clickPopupWindow()
                re_bot.visibility = View.GONE
                satelliteMenu.visibility = View.VISIBLE
                satelliteMenu.setClick(v)
            }
        })
        // Starting alpha of the bottom background. The menu listeners set it to the same 0.95
        // again whenever the bar comes back.
        img_bot_bg.alpha = 0.95f
    }

    //实现弹窗
    private fun clickPopupWindow() {

        //默认弹窗背景为空
        val blurBitmap: Bitmap?
        //获取当前整个屏幕图像作为弹出窗口背景
        blurBitmap = UtilScreenCapture.getDrawing(this)
        //判断当前截屏是否为空
        if (blurBitmap != null) {

            // When a screenshot exists, it becomes the backdrop image and is blurred in place with
            // the same dark tint that the fallback uses.
            iv_popup_window_back.setImageBitmap(blurBitmap)
            UtilBitmap.blurImageView(this, iv_popup_window_back, 25F, 0x77000000)
        } else {
            // If no screenshot could be taken, the backdrop becomes a flat color instead.
            // 0x77000000 is ARGB with alpha 0x77 (119 of 255, about 47% opaque) over black.
            iv_popup_window_back.setBackgroundColor(0x77000000)
        }

        //显示弹窗
        UtilAnim.showToUp(satelliteMenu, iv_popup_window_back)

    }

    // The server's code decides what the device entry offers. Code 1 sets the label to
    // add_equ_tvadd and links it to the device management screen. Any other code sets the add_equ
    // label and links to the add screen. The click listener is replaced on each call, so only the
    // latest answer takes effect.
    fun getadd(token: String) {
        api.getinsrance().add_equ_state(this, token, object : ApiCallBack<ApiResponse>() {

            override fun onReqSuccess(context: Context, result: ApiResponse) {
                log("数据" + result.code)
                if (result.code == 1) {
                    tv_adds.setText(R.string.add_equ_tvadd)
                    tv_adds.setOnClickListener {
                        val htc = Intent(this@Bloctivity, MangerMyEquActivity::class.java)
                        startActivity(htc)
                    }
                } else {
                    tv_adds.setText(R.string.add_equ)
                    tv_adds.setOnClickListener {
                        val htc = Intent(this@Bloctivity, AddEquActivity::class.java)
                        startActivity(htc)
                    }
                }
            }

            // The failure text "tokenlose" means the session has ended. The stored token is
            // removed and the login screen is opened. Any other failure text is only shown as a
            // toast.
            override fun onReqFailed(errorMsg: String) {
                log("数据" + errorMsg)
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@Bloctivity, "token")
                    val intent = Intent(this@Bloctivity, LogsinActivity::class.java)
                    // With CLEAR_TOP, if a login activity is already in the task, the activities
                    // above it are finished instead of a second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }

        })
    }

    fun getinfo(userId: String) {
        api.getinsrance().new_plc_mains(this@Bloctivity, userId, object : ApiCallBack<ApiResNewplcInfos>() {
            override fun onReqSuccess(context: Context, result: ApiResNewplcInfos) {
                if (result.code == 1) {
                    log(
                        "blood" + result.blood_time + "/" + result.blood_dbp + "/" + result.blood_sbp +
                                "/" + result.blood_differ + "/" + result.blood_dbpDiffer + "/" + userId
                    )
                    // A null bloodList hides the whole blood-sugar area (circle, progress, type,
                    // name and time) and shows the no-data view. Otherwise that area is shown and
                    // filled from the bloc_* fields.
                    if (result.bloodList == null) {//全部没有
                        //显示日活logo等
                        ly_nodata.visibility = View.VISIBLE
                        tv_time.visibility = View.GONE
                        tv_info.visibility = View.GONE
                        ly_cir_bg.visibility = View.GONE
                        ly_cir_bg_in.visibility = View.GONE
                        ly_hb_type.visibility = View.GONE
                        ly_name.visibility = View.GONE
                        fr_zb_info.visibility = View.GONE
                        progress_tem.visibility = View.GONE
                        tv_time.visibility = View.GONE
                        tv_type.visibility = View.GONE
                    } else {
                        //取消日活logo
                        ly_nodata.visibility = View.GONE
                        tv_time.visibility = View.VISIBLE
                        tv_info.visibility = View.VISIBLE
                        ly_cir_bg.visibility = View.VISIBLE
                        ly_cir_bg_in.visibility = View.VISIBLE
                        ly_hb_type.visibility = View.VISIBLE
                        ly_name.visibility = View.VISIBLE
                        fr_zb_info.visibility = View.VISIBLE
                        progress_tem.visibility = View.VISIBLE
                        tv_type.visibility = View.VISIBLE
                        tv_time.text = result.blocs_time
                        blood_time.text = result.bloc_time
                        tv_type.text = result.bloc_type
                        progress_tem.progress = result.bloc_bloodSugar.toFloat()
                        when {
                            result.bloc_differ.toFloat() > 0 -> {
                                img_point.visibility = View.VISIBLE
                                img_point.setBackgroundResource(R.drawable.newplc_heart_d_u)

                            }
                            result.bloc_differ.toFloat() < 0 -> {
                                img_point.visibility = View.VISIBLE
                                img_point.setBackgroundResource(R.drawable.newplc_heart_dw)
                            }
                        }
                        Log.i("uuii", result.bloc_type + "/" + result.bloc_bloodSugar.toDouble())
                        // The label in bloc_type picks the range for the arrow icon. 空腹, 餐前 and
                        // any other label use above 6.1 for the up arrow and below 3.9 for the
                        // down arrow. 餐后 uses above 7.8 and below 4.4. Inside the range the icon
                        // becomes INVISIBLE. For example, 7.0 after a meal hides the icon, while
                        // 7.0 fasting shows the up arrow. The comparisons are strict, so exactly
                        // 6.1 is in range.
                        if (result.bloc_type == "空腹") {
                            when {
                                result.bloc_bloodSugar.toDouble() > 6.1 -> {
                                    img_point.visibility = View.VISIBLE
                                    img_point.setBackgroundResource(R.drawable.newplc_heart_d_u)

                                }
                                result.bloc_bloodSugar.toDouble() < 3.9 -> {
                                    img_point.visibility = View.VISIBLE
                                    img_point.setBackgroundResource(R.drawable.newplc_heart_dw)
                                }
                                else -> img_point.visibility = View.INVISIBLE
                            }
                            Log.i("uuii", "空腹")
                        } else if (result.bloc_type == "餐前") {
                            when {
                                result.bloc_bloodSugar.toDouble() > 6.1 -> {
                                    img_point.visibility = View.VISIBLE
                                    img_point.setBackgroundResource(R.drawable.newplc_heart_d_u)

                                }
                                result.bloc_bloodSugar.toDouble() < 3.9 -> {
                                    img_point.visibility = View.VISIBLE
                                    img_point.setBackgroundResource(R.drawable.newplc_heart_dw)
                                }
                                else -> img_point.visibility = View.INVISIBLE
                            }
                            Log.i("uuii", "餐前")
                        } else if (result.bloc_type == "餐后") {
                            when {
                                result.bloc_bloodSugar.toDouble() > 7.8 -> {
                                    img_point.visibility = View.VISIBLE
                                    img_point.setBackgroundResource(R.drawable.newplc_heart_d_u)

                                }
                                result.bloc_bloodSugar.toDouble() < 4.4 -> {
                                    img_point.visibility = View.VISIBLE
                                    img_point.setBackgroundResource(R.drawable.newplc_heart_dw)
                                }
                                else -> img_point.visibility = View.INVISIBLE
                            }
                        } else {
                            when {
                                result.bloc_bloodSugar.toDouble() > 6.1 -> {
                                    img_point.visibility = View.VISIBLE
                                    img_point.setBackgroundResource(R.drawable.newplc_heart_d_u)

                                }
                                result.bloc_bloodSugar.toDouble() < 3.9 -> {
                                    img_point.visibility = View.VISIBLE
                                    img_point.setBackgroundResource(R.drawable.newplc_heart_dw)
                                }
                                else -> img_point.visibility = View.INVISIBLE
                            }
                            Log.i("uuii", "睡前")
                        }
                    }
                    // With no pulse list, the card shows a placeholder in the tip color and hides
                    // its time and label. Tapping it opens the no-data heart screen.
                    if (result.pulseList == null) {
                        hert_time.visibility = View.GONE//测量时间
                        hert_show.setText(R.string.newplc_blood_notit)
                        hert_show.setTextColor(resources.getColor(R.color.doc_with_tips))//数值显示
                        hert_type.visibility = View.GONE//高低？
                        ly_hert.setOnClickListener {

                            val htc = Intent(this@Bloctivity, HeartInfoNonActivity::class.java)
                            startActivity(htc)
                        }
                    } else {
                        val msg = result.hert_pulse
                        val time = result.hert_time
                        hert_time.text = time
                        hert_show.text = msg + "次/分"
                        hert_type.visibility = View.VISIBLE
                        hert_show.visibility = View.VISIBLE
                        hert_time.visibility = View.VISIBLE
                        // The normal styling is applied first and then overridden, because onStart
                        // runs getinfo again and a high or low style from an earlier call would
                        // otherwise remain. Above 100 counts as high and below 60 as low, so "58"
                        // is shown in violet with 偏低.
                        hert_type.setBackgroundResource(R.drawable.log_item_shap)
                        hert_show.setTextColor(resources.getColor(R.color.home_click))
                        hert_type.text = "正常"
                        if (msg.toFloat() > 100) {
                            hert_type.text = "偏高"
                            hert_show.setTextColor(resources.getColor(R.color.light_red))
                            hert_type.setBackgroundResource(R.drawable.sp_red_all_25)
                        } else if (msg.toFloat() < 60) {
                            hert_type.text = "偏低"
                            hert_show.setTextColor(resources.getColor(R.color.vio_red))
                            hert_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                        }
                        ly_hert.setOnClickListener {
                            val htc = Intent(this@Bloctivity, HeartInfonActivity::class.java)
                            startActivity(htc)
                        }

                    }
                    if (result.hei_List == null) {
                        hei_time.visibility = View.GONE//测量时间
                        hei_show.setText(R.string.newplc_hei_notit)
                        hei_show.setTextColor(resources.getColor(R.color.doc_with_tips))//数值显示
                        hei_type.visibility = View.GONE//高低？
                        ly_hei.setOnClickListener {
                            val htc = Intent(this@Bloctivity, HeiInfonNoActivity::class.java)
                            startActivity(htc)
                        }
                    } else {
                        val time = result.hei_time
                        val wei = result.hei_wei
                        val hight = result.hei_height
                        val bmi = result.hei_bmi
                        hei_time.text = time
                        // Shown as height cm / weight kg / BMI, for example "170cm/65kg/22.5". The
                        // high or low label below comes from the BMI alone: above 23.9 is high and
                        // below 18.5 is low.
                        hei_show.text = hight + "cm/" + wei + "kg/" + bmi
                        hei_type.visibility = View.VISIBLE
                        hei_show.visibility = View.VISIBLE
                        hei_time.visibility = View.VISIBLE
                        hei_type.setBackgroundResource(R.drawable.log_item_shap)
                        hei_show.setTextColor(resources.getColor(R.color.home_click))
                        hei_type.text = "正常"
                        if (bmi.toFloat() > 23.9) {
                            hei_type.text = "偏高"
                            hei_show.setTextColor(resources.getColor(R.color.light_red))
                            hei_type.setBackgroundResource(R.drawable.sp_red_all_25)
                        } else if (bmi.toFloat() < 18.5) {
                            hei_type.text = "偏低"
                            hei_show.setTextColor(resources.getColor(R.color.vio_red))
                            hei_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                        }
                        // The extras are worked out when the card is tapped, from the result this
                        // listener captured. wei_com_state is "1" when hei_upperDiffer is
                        // positive, "2" when it is negative and "" when it is zero. wei_point_type
                        // is "3" when targetWeight is null or the text "null", otherwise "2" when
                        // hei_targetDiffer is 0 or less, otherwise "". For example, upperDiffer
                        // "-1.5", targetWeight "60" and targetDiffer "0" send "2" and "2".
                        ly_hei.setOnClickListener {
                            var state_wei: String = ""
                            var state_point: String = ""
                            val pointwei = result.targetWeight
                            val point = result.hei_targetDiffer.toFloat()
                            val pointcom = result.hei_upperDiffer.toFloat()
                            val cowe = result.hei_upperDiffer
                            if (pointcom > 0) {
                                state_wei = "1"
                            } else if (pointcom < 0) {
                                state_wei = "2"
                            }
                            if (pointwei == null || pointwei == "null") {
                                state_point = "3"
                            } else if (point <= 0) {
                                state_point = "2"
                            }
                            val htc = Intent(this@Bloctivity, HeiInfonActivity::class.java)
                            htc.putExtra("wei", result.hei_wei)
                            htc.putExtra("wei_point", result.hei_targetDiffer)
                            htc.putExtra("wei_point_type", state_point)
                            htc.putExtra("wei_com", cowe)
                            htc.putExtra("wei_com_state", state_wei)
                            htc.putExtra("height", result.hei_height)
                            htc.putExtra("bmi", result.hei_bmi)
                            htc.putExtra("point_wei", result.targetWeight)
                            startActivity(htc)
                        }

                    }
                    // The oxygen card keys on boList. Its value is shown with a percent sign.
                    // Above 100 counts as high and below 95 as low, so "96" stays normal. The
                    // label's text color is also reset to white each time.
                    if (result.boList == null) {
                        bloc_time.visibility = View.GONE//测量时间
                        bloc_show.setText(R.string.newplc_bloc_notit)
                        bloc_show.setTextColor(resources.getColor(R.color.doc_with_tips))//数值显示
                        bloc_type.visibility = View.GONE//高低？
                        ly_oxy.setOnClickListener {
                            val htc = Intent(this@Bloctivity, OxyInfonNoActivity::class.java)
                            startActivity(htc)
                        }

                    } else {
                        val time = result.oxy_time
                        val msg = result.oxy_bo
                        bloc_time.text = time
                        bloc_show.text = msg + "%"
                        bloc_type.visibility = View.VISIBLE
                        bloc_show.visibility = View.VISIBLE
                        bloc_time.visibility = View.VISIBLE
                        bloc_show.setTextColor(resources.getColor(R.color.home_click))
                        bloc_type.setBackgroundResource(R.drawable.log_item_shap)
                        bloc_type.setTextColor(resources.getColor(R.color.white))
                        bloc_type.text = "正常"
                        if (msg.toFloat() > 100) {
                            bloc_type.text = "偏高"
                            bloc_show.setTextColor(resources.getColor(R.color.light_red))
                            bloc_type.setBackgroundResource(R.drawable.sp_red_all_25)
                        } else if (msg.toFloat() < 95) {
                            bloc_type.text = "偏低"
                            bloc_show.setTextColor(resources.getColor(R.color.vio_red))
                            bloc_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                        }
                        ly_oxy.setOnClickListener {
                            val htc = Intent(this@Bloctivity, OxyInfonActivity::class.java)
                            startActivity(htc)
                        }

                    }
                    if (result.bpList == null) {
                        blood_show.setText(R.string.newplc_blood_notits)
                        blood_show.setTextColor(resources.getColor(R.color.doc_with_tips))//数值显示
                        blood_type.visibility = View.GONE//高低？
                        blood_time.visibility = View.GONE
                        //血压跳转无数据页面
                        ly_blood.setOnClickListener {
                            val htc = Intent(this@Bloctivity, BloodHisNoActivity::class.java)
                            startActivity(htc)
                        }
                    } else {
                        // The reading is shown as systolic/diastolic, for example "120/80mmhg". A
                        // systolic value outside 90 to 140 alone decides the label. Only when the
                        // systolic value is inside that range, ends included, is the diastolic
                        // value checked: above 90 is high and below 60 is low. So 150/50 is high,
                        // 120/95 is high and 120/55 is low.
                        val sc = result.blood_sbp
                        val dc = result.blood_dbp
                        val time = result.blood_time
                        blood_show.text = sc + "/" + dc + "mmhg"
                        blood_time.text = time
                        blood_type.visibility = View.VISIBLE//高低？
                        blood_time.visibility = View.VISIBLE
                        blood_show.visibility = View.VISIBLE
                        blood_type.setBackgroundResource(R.drawable.log_item_shap)
                        blood_show.setTextColor(resources.getColor(R.color.home_click))
                        blood_type.text = "正常"
                        if (sc.toFloat() > 140) {
                            blood_type.text = "偏高"
                            blood_show.setTextColor(resources.getColor(R.color.light_red))
                            blood_type.setBackgroundResource(R.drawable.sp_red_all_25)
                        } else if (sc.toFloat() < 90) {
                            blood_type.text = "偏低"
                            blood_show.setTextColor(resources.getColor(R.color.vio_red))
                            blood_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                        }
                        if (sc.toFloat() >= 90 && sc.toFloat() <= 140) {//收缩压正常时再看舒张压
                            if (dc.toFloat() > 90) {
                                blood_type.text = "偏高"
                                blood_show.setTextColor(resources.getColor(R.color.light_red))
                                blood_type.setBackgroundResource(R.drawable.sp_red_all_25)
                            } else if (dc.toFloat() < 60) {
                                blood_type.text = "偏低"
                                blood_show.setTextColor(resources.getColor(R.color.vio_red))
                                blood_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                            }
                        }
                        ly_blood.setOnClickListener {
                            val htc = Intent(this@Bloctivity, BloodHisActivity::class.java)
                            startActivity(htc)
                        }

                    }
                    // The temperature card shows only the time and the value in ℃. It has no high
                    // or low label and no range check.
                    if (result.bodyList == null) {
                        //体温无数据页面
                        tem_time.visibility = View.GONE
                        tem_show.setText(R.string.newplc_tem_notit)
                        tem_show.setTextColor(resources.getColor(R.color.doc_with_tips))//数值显示
                        ly_tem.setOnClickListener {  //无数据页面
                            val htc = Intent(this@Bloctivity, TemInfonNoActivity::class.java)
                            startActivity(htc)
                        }

                    } else {
                        val time = result.tem_time
                        val msg = result.tem_bodyTemperature
                        tem_time.text = time
                        tem_show.text = msg + "℃"
                        tem_show.setTextColor(resources.getColor(R.color.home_click))
                        tem_time.visibility = View.VISIBLE
                        tem_show.visibility = View.VISIBLE
                        ly_tem.setOnClickListener {
                            val htc = Intent(this@Bloctivity, TemInfonActivity::class.java)
                            startActivity(htc)
                        }

                    }
                    // With no step list the card reads "0步", but it still opens the step screen,
                    // only without a step extra.
                    if (result.stepList == null) {
                        step_time.visibility = View.GONE
                        step_show.text = "0步"
                        step_show.setTextColor(resources.getColor(R.color.doc_with_tips))//数值显示
                        step_type.visibility = View.GONE
                        ly_step.setOnClickListener {
                            val htc = Intent(this@Bloctivity, StepInfonActivity::class.java)
                            startActivity(htc)
                        }

                    } else {
                        val time = result.step_time
                        //本地保存的步数
                        val Step = SPUtils.get("step", "")
                        step_time.text = time
                        step_time.visibility = View.VISIBLE
                        step_show.setTextColor(resources.getColor(R.color.home_click))
                        // When imei equals "10", the count shown is the one saved locally under
                        // "step" (empty if none was saved). Any other imei shows the server's
                        // stepNumber.
                        if (result.imei == "10") {
                            step_show.text = Step
                        } else {
                            step_show.text = result.stepNumber.toString()
                        }
                        ly_step.setOnClickListener {
                            val htc = Intent(this@Bloctivity, StepInfonActivity::class.java)
                            // The extra is read from the text on screen at tap time, so it carries
                            // whichever source the code above chose.
                            htc.putExtra("step", step_show.getText().toString())
                            startActivity(htc)
                        }

                    }

                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }

        })
    }


    // Builds a new popup on every call from bloc_pop_item, with its title fixed to "<6.5%". The
    // popup takes focus and allows outside touches, so tapping outside or pressing back can close
    // it. Every way of closing it ends in the dismiss listener that restores the window alpha.
    fun sign_dia() {
        val signnnView = View.inflate(this, R.layout.bloc_pop_item, null)
        val img_canel = signnnView.findViewById<ImageView>(R.id.img_can)
        val title = signnnView.findViewById<TextView>(R.id.tv_pers)
        title.text = "<6.5%"
        popWindow = PopupWindow(signnnView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        popWindow!!.isFocusable = true
        popWindow!!.isOutsideTouchable = true

        //相应控件的点击事件
        img_canel.setOnClickListener { v ->

            when (v.id) {
                R.id.tv_log ->

                    run { startActivity(Intent(this@Bloctivity, HrvActivity::class.java)) }
                R.id.img_can -> {
                    popWindow!!.dismiss()
                }
            }

            // The dismiss after the when runs on every tap of the close image, whichever branch
            // matched.
            popWindow!!.dismiss()
        }

        // The popup gets a non-null background so that outside touches close it even on platform
        // versions that handle outside taps only when a background is set.
        popWindow!!.setBackgroundDrawable(BitmapDrawable())
        // The activity window is dimmed to half opacity while the popup is up, and the dismiss
        // listener sets it back to 1 when it closes.
        setBackgroundAlpha(0.5f)
        popWindow!!.setOnDismissListener { setBackgroundAlpha(1f) }
        popWindow!!.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0)

    }

    /**
     * 设置屏幕的背景透明度
     * @param bgAlpha
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        // The window attributes are fetched, the alpha is changed, and the attributes are passed
        // back to setAttributes, since the window applies the change only on that call. 0.5 dims
        // the whole window, including its content, and 1 restores it.
        val lp = getWindow().getAttributes()
        lp.alpha = bgAlpha //0.0-1.0
        getWindow().setAttributes(lp)
    }

    // onStart runs the requests each time the screen becomes visible, including on return from the
    // edit screens opened from the menu, so new readings show up. If nothing is stored, the token
    // or id falls back to "" and is sent as it is.
    override fun onStart() {
        super.onStart()
        val token = SPUtils.get("token", "")

        getadd(token)
        val new_authototalsheild = SPUtils.get("newplc_id", "")
        getinfo(new_authototalsheild)

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
