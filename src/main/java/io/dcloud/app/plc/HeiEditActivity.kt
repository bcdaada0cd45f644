/*
 * Lets the user record a weight reading with a measurement time and one of five status options,
 * then posts it with a BMI computed from a height the server returns. A number-picker popup fills
 * weight and sets parma, a date/time bottom sheet fills measureTime and sets parmb, and the status
 * buttons set status; all of these are activity fields read later by the request methods. The
 * confirm button and the overlay's reload button send only when both flags are "1": they first
 * fetch the record through new_plc_mains, then compute BMI and call new_plc_hei_edit. A loading
 * overlay in the layout switches between loading, hidden and retry states around these requests.
 */
package io.dcloud.app.plc

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TimePicker

import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResNewplcInfos
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.app.more.LogsinActivity
import io.dcloud.H52F0AEB7.plc.datautil.CalendarDateView
import io.dcloud.H52F0AEB7.plc.datautil.CalendarLayout
import io.dcloud.H52F0AEB7.plc.datautil.Utils
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.LoadingImgView
import io.dcloud.H52F0AEB7.util.MyNumberPicker
import io.dcloud.H52F0AEB7.util.actionbar

import java.text.DecimalFormat

/**
 * Screen state is kept in plain string fields that the popups and button listeners write and the
 * request methods read.
 */
class HeiEditActivity : BaseActivity() {

    /**
     * Set only by the weight popup's confirm button, as a whole part, a dot and one decimal digit
     * (for example "55.5"); getinfo parses it to compute BMI.
     */
    var weight : String = ""
    /**
     * Status code sent with the record, "0" to "4", one per option button; it starts as "1", the
     * same code tv_a_b sets.
     */
    var status : String = "1"
    /**
     * Filled from the bottom sheet's labels in the shape "<year>-<month>-<day> HH:mm:00"; it stays
     * empty until the sheet is used.
     */
    var measureTime : String = ""
    /**
     * Becomes "1" once the weight popup is confirmed and is never reset; the send gate checks it
     * together with parmb.
     */
    var parma = ""
    /**
     * Becomes "1" once a calendar date is tapped or the time sheet is confirmed; the send gate
     * needs it together with parma.
     */
    var parmb = ""

    /**
     * init must run after setContentView because it looks up views in activity_hei_edit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hei_edit)
        actionbar.invisbar(this, true)
        init()
    }

    fun init(){
        // Shows the in-layout title bar, whose back button only finishes the activity.
        val bar_ly = findViewById(R.id.bar_ly) as LinearLayout
        bar_ly.setVisibility(View.VISIBLE)
        (findViewById(R.id.bar_back) as LinearLayout).setOnClickListener(View.OnClickListener {
            finish()
        })
        (findViewById(R.id.bar_name) as TextView).setText(R.string.newplc_heidedit_tit)
        // Hides the loading overlay so the form is usable before any request starts.
        loadSuccess()

        // Read once here and captured by every listener below, so a later change to the stored
        // "newplc_id" is not seen by this screen; the default "" is passed on as the user id.
        val useid = SPUtils.get("newplc_id", "")

        (findViewById(R.id.ly_blood) as LinearLayout).setOnClickListener { view ->
            if (!DoubleClickUtil.isDoubleClick()) {
                // Opens the weight popup; a click that DoubleClickUtil reports as repeated only
                // shows a toast, as with the other guarded buttons.
                sign_fail(view)
            } else {
                showToast(R.string.tos_click_tit)
            }
        }

        (findViewById(R.id.ly_time) as LinearLayout).setOnClickListener {
            if (!DoubleClickUtil.isDoubleClick()) {
                // Opens the date/time bottom sheet.
                showBottomDialog()
            } else {
                showToast(R.string.tos_click_tit)
            }
        }

        (findViewById(R.id.tv_a_a) as TextView).setOnClickListener {
            // The five status buttons form a single-choice group: each stores its own code in
            // status, highlights itself in white and resets the other four to the gray style, so
            // after any click only the tapped one looks selected.
            status = "0"
            (findViewById(R.id.tv_a_a) as TextView).setBackgroundResource(R.drawable.log_item_unpress_shap)
            (findViewById(R.id.tv_a_a) as TextView).setTextColor(resources.getColor(R.color.white))
            (findViewById(R.id.tv_a_b) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_a_b) as TextView).setTextColor(resources.getColor(R.color.babe))
            (findViewById(R.id.tv_b_a) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_b_a) as TextView).setTextColor(resources.getColor(R.color.babe))
            (findViewById(R.id.tv_b_b) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_b_b) as TextView).setTextColor(resources.getColor(R.color.babe))
            (findViewById(R.id.tv_c_a) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_c_a) as TextView).setTextColor(resources.getColor(R.color.babe))
        }

        (findViewById(R.id.tv_a_b) as TextView).setOnClickListener {
            status = "1"
            (findViewById(R.id.tv_a_b) as TextView).setBackgroundResource(R.drawable.log_item_unpress_shap)
            (findViewById(R.id.tv_a_b) as TextView).setTextColor(resources.getColor(R.color.white))
            (findViewById(R.id.tv_a_a) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_a_a) as TextView).setTextColor(resources.getColor(R.color.babe))
            (findViewById(R.id.tv_b_a) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_b_a) as TextView).setTextColor(resources.getColor(R.color.babe))
            (findViewById(R.id.tv_b_b) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_b_b) as TextView).setTextColor(resources.getColor(R.color.babe))
            (findViewById(R.id.tv_c_a) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_c_a) as TextView).setTextColor(resources.getColor(R.color.babe))
        }

        (findViewById(R.id.tv_b_a) as TextView).setOnClickListener {
            status = "2"
            (findViewById(R.id.tv_b_a) as TextView).setBackgroundResource(R.drawable.log_item_unpress_shap)
            (findViewById(R.id.tv_b_a) as TextView).setTextColor(resources.getColor(R.color.white))
            (findViewById(R.id.tv_a_b) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_a_b) as TextView).setTextColor(resources.getColor(R.color.babe))
            (findViewById(R.id.tv_a_a) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_a_a) as TextView).setTextColor(resources.getColor(R.color.babe))
            (findViewById(R.id.tv_b_b) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_b_b) as TextView).setTextColor(resources.getColor(R.color.babe))
            (findViewById(R.id.tv_c_a) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_c_a) as TextView).setTextColor(resources.getColor(R.color.babe))
        }

        (findViewById(R.id.tv_b_b) as TextView).setOnClickListener {
            status = "3"
            (findViewById(R.id.tv_b_b) as TextView).setBackgroundResource(R.drawable.log_item_unpress_shap)
            (findViewById(R.id.tv_b_b) as TextView).setTextColor(resources.getColor(R.color.white))
            (findViewById(R.id.tv_a_b) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_a_b) as TextView).setTextColor(resources.getColor(R.color.babe))
            (findViewById(R.id.tv_b_a) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_b_a) as TextView).setTextColor(resources.getColor(R.color.babe))
            (findViewById(R.id.tv_a_a) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_a_a) as TextView).setTextColor(resources.getColor(R.color.babe))
            (findViewById(R.id.tv_c_a) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_c_a) as TextView).setTextColor(resources.getColor(R.color.babe))
        }

        (findViewById(R.id.tv_c_a) as TextView).setOnClickListener {
            status = "4"
            (findViewById(R.id.tv_c_a) as TextView).setBackgroundResource(R.drawable.log_item_unpress_shap)
            (findViewById(R.id.tv_c_a) as TextView).setTextColor(resources.getColor(R.color.white))
            (findViewById(R.id.tv_a_b) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_a_b) as TextView).setTextColor(resources.getColor(R.color.babe))
            (findViewById(R.id.tv_b_a) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_b_a) as TextView).setTextColor(resources.getColor(R.color.babe))
            (findViewById(R.id.tv_b_b) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_b_b) as TextView).setTextColor(resources.getColor(R.color.babe))
            (findViewById(R.id.tv_a_a) as TextView).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            (findViewById(R.id.tv_a_a) as TextView).setTextColor(resources.getColor(R.color.babe))
        }

        (findViewById(R.id.tv_con) as TextView).setOnClickListener {
            // Sending needs both a confirmed weight (parma) and a chosen time (parmb); otherwise
            // only a toast appears. This gate also guarantees weight is non-empty when getinfo
            // parses it.
            if (!DoubleClickUtil.isDoubleClick()) {
                if (parma.equals("1") && parmb.equals("1")) {
                    loading()
                    getinfo(useid)
                } else {
                    showToast(R.string.newplc_edit_fail_toast)
                }
            } else {
                showToast(R.string.tos_click_tit)
            }
        }

        //重新加载按钮
        (findViewById(R.id.loading_reload_btn) as Button).setOnClickListener {
            // The overlay's reload button repeats the same gated request, so after a failure the
            // user can retry without reopening the pickers.
            if (!DoubleClickUtil.isDoubleClick()) {
                if (parma.equals("1") && parmb.equals("1")) {
                    loading()
                    getinfo(useid)
                } else {
                    showToast(R.string.newplc_edit_fail_toast)
                }
            } else {
                showToast(R.string.tos_click_tit)
            }
        }

    }

    /**
     * First step of saving: fetches the record for userId through new_plc_mains to get its height,
     * then hands off to the six-argument getinfo overload. The overlay stays visible throughout
     * and is hidden only by the second step or by the non-success branch here.
     */
    fun getinfo(userId:String){
        api.getinsrance().new_plc_mains(this,userId,object : ApiCallBack<ApiResNewplcInfos>(){
            @SuppressLint("SetTextI18n")
            override fun onReqSuccess(context: Context, result: ApiResNewplcInfos) {
                // Code 1 with a non-null hei_List continues; code 1 with a null list shows the
                // retry overlay; any other code hides the overlay and shows the server message.
                if (result.code == 1){
                    if (result.hei_List!=null) {
                            val height = result.hei_height
                            // 身高按厘米换算为米后计算BMI
                            val si: Double = height.toDouble() / 100
                            // BMI = weight / (height in metres)². Example: height "170" and weight
                            // "60.0" give 60 / (1.7 × 1.7) ≈ 20.76, which the "0.0" pattern
                            // formats as "20.8".
                            val s2 = weight.toDouble() / (si * si)
                            val sss = DecimalFormat("0.0")
                            // Sends the server's height back unchanged, together with the picked
                            // weight, the formatted BMI, status and measureTime.
                            getinfo(userId,height,weight,sss.format(s2),status,measureTime)
                    } else {
                        loadFailue()
                    }
                }else{
                    loadSuccess()
                    toast(result.msg)
                }
            }

            // Transport failure: shows the message and switches the overlay to its retry state so
            // the reload button appears.
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
                loadFailue()
            }

        })
    }

    /**
     * Second step: posts the edited record through new_plc_hei_edit. Its parameters shadow the
     * fields of the same names, so the values passed in by the caller are the ones sent.
     */
    fun getinfo(userId:String,height: String, weight: String,bmi: String,status: String,measureTime: String){
        api.getinsrance().new_plc_hei_edit(this,userId,height,weight,bmi,status,measureTime,object : ApiCallBack<ApiResponse>(){
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("aazz",result.msg+"/"+result.code+"/"+result.data)
                // The overlay is hidden before the result code is checked, so both success and a
                // server-side rejection leave the form usable.
                loadSuccess()
                if (result.code == 1){
                    showToast(R.string.doc_cer_con_suc)
                    // On code 1 the screen closes after the toast; any other code keeps it open
                    // and shows the server message.
                    finish()
                }else{
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // The string "tokenlose" marks an expired login: the stored token is dropped and
                // the login screen is opened. Other failures show the message and the retry
                // overlay.
                if (errorMsg == "tokenlose"){
                    loadFailue()
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@HeiEditActivity, "token")
                    val intent = Intent(this@HeiEditActivity, LogsinActivity::class.java)
                    //回到登录页并清除其上的界面
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }else{
                    toast(errorMsg)
                    loadFailue()
                }
            }

        })
    }

    /**
     * NewApi is suppressed for the TimePicker hour and minute setters, which need API 23.
     */
    @SuppressLint("NewApi")
    fun showBottomDialog(){
        // Builds a bottom sheet with two tabs: tv_data shows the calendar and tv_time shows a
        // 24-hour TimePicker. Both labels start at the current date and time from Utils.
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.hert_his_date,null)
        val tv_data = view.findViewById(R.id.tv_data) as TextView
        val vi_data = view.findViewById(R.id.vi_data) as View
        val tv_time = view.findViewById(R.id.tv_time) as TextView
        val vi_time = view.findViewById(R.id.vi_time) as View
        val tv_con = view.findViewById(R.id.tv_con) as TextView
        val ly_date = view.findViewById(R.id.ly_date) as CalendarLayout
        val re_time = view.findViewById(R.id.re_time) as RelativeLayout
        val timepicker = view.findViewById(R.id.timepicker)  as TimePicker
        val ly_week = view.findViewById(R.id.ly_week)  as LinearLayout
        val calendarDateView = view.findViewById(R.id.calendarDateView)  as CalendarDateView

        // Label shape is year年month月day日; measureTime is later derived from it by replacing these
        // three characters.
        val dataTime ="${Utils.getYear().toString()}年${Utils.getMonth()}月${Utils.getDay()}日"
        // Utils.gettime() is split on ":" and only the first two parts are used, so the label
        // reads hour:minute.
        val timeParts = Utils.gettime().split(":")
        val currentTime0: String = timeParts[0]
        val currentTime = currentTime0+":"+timeParts[1]

        tv_data.text = dataTime
        tv_time.text = currentTime

        timepicker.descendantFocusability = (TimePicker.FOCUS_BLOCK_DESCENDANTS)// 阻止子控件获取焦点，避免弹出软键盘
        timepicker.setIs24HourView(true)
        // The picker starts at the hour parsed from gettime and at Utils.getMinute(); toInt throws
        // if that hour part is not numeric.
        timepicker.hour = currentTime0.toInt()
        timepicker.minute = Utils.getMinute()

        // Rewrites the time label on every spin with two-digit fields: hour 9 and minute 5 become
        // "09:05", the HH:mm shape measureTime expects.
        timepicker.setOnTimeChangedListener { view, hourOfDay, minute ->
            Log.i("时间",""+hourOfDay+"/"+minute+"/"+Utils.gettime())
            var mintxt = minute.toString()
            var hourtxt = hourOfDay.toString()
            if (minute < 10){
                mintxt = "0$minute"
            }
            if (hourOfDay < 10){
                hourtxt = "0$hourOfDay"
            }
            tv_time.setText("$hourtxt:$mintxt")

        }
        // Looks up the framework ids "hour" and "minute" to reach the TimePicker's inner
        // NumberPickers. This relies on the picker showing those spinner children, because the
        // non-null casts fail when findViewById returns null.
        val system = Resources.getSystem()
        val hourId = system.getIdentifier("hour", "id", "android")
        val minuteId = system.getIdentifier("minute", "id", "android")
        val hourNumberPicker = timepicker.findViewById(hourId) as NumberPicker
        val minuteNumberPicker = timepicker.findViewById(minuteId) as NumberPicker
        setNumberPickerDivider(hourNumberPicker)
        setNumberPickerDivider(minuteNumberPicker)

        //日历控件子项适配器设置
        calendarDateView.setAdapter { convertView, parentView, bean ->
            var view: View? = convertView
            // Reuses convertView when given; only a fresh cell is inflated and sized to
            // Utils.px(48f) square.
            if (view == null) {
                view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_calendar, null)
                val params = ViewGroup.LayoutParams(Utils.px(48f), Utils.px(48f))
                view!!.setLayoutParams(params)
            }
            val textView = view!!.findViewById(R.id.text) as TextView
            textView.setText("" + bean.day)
            // Days whose mothFlag is non-zero are drawn in the cece color, all others in black.
            if (bean.mothFlag != 0) {
                textView.setTextColor(resources.getColor(R.color.cece))
            } else {
                textView.setTextColor(resources.getColor(R.color.black))
            }
            view
        }

        //日历控件日期点击
        calendarDateView.setOnItemClickListener { v, position, date ->
            val dataTime ="${date.year.toString()}年${getDisPlayNumber(date.moth)}月${getDisPlayNumber(date.day)}日"
            measureTime = tv_data.text.toString().replace("年","-").replace("月","-").replace("日","")+" "+tv_time.text.toString()+":00"
            tv_data.text = dataTime
            // Tapping a date writes the year and zero-padded month and day into tv_data and sets
            // parmb, which by itself satisfies the time half of the send gate.
            parmb = "1"
        }

        // Date tab: highlights tv_data, shows the calendar and week row, hides the time picker and
        // moves the underline to vi_data.
        tv_data.setOnClickListener {
            tv_data.setTextColor(resources.getColor(R.color.home_click))
            tv_time.setTextColor(resources.getColor(R.color.my_top_tv))
            ly_date.setVisibility(View.VISIBLE)
            re_time.setVisibility(View.GONE)
            ly_week.setVisibility(View.VISIBLE)
            vi_data.setVisibility(View.VISIBLE)
            vi_time.setVisibility(View.INVISIBLE)
        }

        // Time tab: the mirror image of the date tab, showing the picker and hiding the calendar
        // and week row.
        tv_time.setOnClickListener {
            tv_data.setTextColor(resources.getColor(R.color.my_top_tv))
            tv_time.setTextColor(resources.getColor(R.color.home_click))
            ly_date.setVisibility(View.GONE)
            re_time.setVisibility(View.VISIBLE)
            ly_week.setVisibility(View.INVISIBLE)
            vi_data.setVisibility(View.INVISIBLE)
            vi_time.setVisibility(View.VISIBLE)
        }

        // The sheet's confirm button is its only close path, because setCancelable(false) below
        // blocks back presses and outside taps. It copies both labels into tv_timea on the
        // activity screen.
        tv_con.setOnClickListener {
            if (null != bottomSheetDialog) bottomSheetDialog!!.dismiss()
            (findViewById(R.id.tv_timea) as TextView).setText(tv_data.text.toString()+tv_time.text.toString())
            // Replaces 年 and 月 with "-", drops 日 and appends ":00", so a label y年MM月dd日 with time
            // 08:30 becomes "y-MM-dd 08:30:00".
            measureTime = tv_data.text.toString().replace("年","-").replace("月","-").replace("日","")+" "+tv_time.text.toString()+":00"
            (findViewById(R.id.tv_timea) as TextView).setTextColor(Color.parseColor("#000000"))
            parmb = "1"
        }

        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    //更改NumberPicker分割线的颜色和高度
    private fun setNumberPickerDivider(numberPicker: NumberPicker) {
        // Uses reflection on NumberPicker's declared fields: mSelectionDivider gets a home_click
        // color drawable and mSelectionDividerHeight gets 3, after which the loop stops. If a
        // field name is absent, its branch never runs and nothing changes.
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                // Private fields must be made accessible before set can write them.
                pf.isAccessible = true
                val colorDrawable = ColorDrawable(ContextCompat.getColor(this, R.color.home_click))
                try {
                    pf.set(numberPicker, colorDrawable)
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

            }
            if (pf.name == "mSelectionDividerHeight") {
                pf.isAccessible = true
                try {
                    pf.set(numberPicker, 3)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                break
            }
            // invalidate控件，刷新分割线，不然虽然值改变了，但不会反应到控件上
            numberPicker.invalidate()
        }
    }

    /**
     * 显示数值,不够两位补0
     */
    private fun getDisPlayNumber(num: Int): String {
        val builder = StringBuilder()
        // Pads single digits for the calendar label: 7 gives "07", and 12 stays "12".
        return if (num < 10) {
            builder.append("0").append(num).toString()
        } else {
            builder.append("").append(num).toString()
        }
    }

    fun sign_fail(v: View){

        // Builds the weight popup: picka gives the whole part, 3 to 150, starting at 55; pickb
        // gives one decimal digit, 0 to 9, starting at 5.
        val view = View.inflate(this, R.layout.heiedit_data_pick,null)
        val tv_can = view.findViewById<View>(R.id.tv_can) as TextView
        val tv_con = view.findViewById<View>(R.id.tv_con) as TextView
        val picka = view.findViewById<MyNumberPicker>(R.id.picka)
        val pickb = view.findViewById<MyNumberPicker>(R.id.pickb)

        picka.maxValue = 150
        picka.minValue = 3
        picka.value = 55
        picka.descendantFocusability = 393216// 阻止子控件获取焦点，避免弹出软键盘
        setNumberPickerDividerColor(picka)
        // These locals copy the pickers' starting values, so confirming without scrolling commits
        // "55.5"; the listeners below update them on each change.
        var hei_pick = "55"
        picka.setOnValueChangedListener { numberPicker, oldVal, newVal ->
            val result = "oldVal：$oldVal   newVal：$newVal"
            hei_pick = newVal.toString()
        }

        pickb.maxValue = 9
        pickb.minValue = 0
        pickb.value = 5
        pickb.descendantFocusability = 393216// 阻止子控件获取焦点，避免弹出软键盘
        setNumberPickerDividerColor(pickb)
        var bloc_pick = "5"
        pickb.setOnValueChangedListener { numberPicker, oldVal, newVal ->
            val result = "oldVal：$oldVal   newVal：$newVal"
            bloc_pick = newVal.toString()
        }

        val popWindow = PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow.animationStyle = R.style.mypopwindow_anim_style
        // Focusable plus outside-touchable lets a tap outside close the popup, which also runs the
        // dismiss listener below.
        popWindow.isFocusable = true
        popWindow.isOutsideTouchable = true

        // One listener serves both buttons: only tv_con commits the value to tv_bloc, weight and
        // parma, and either button dismisses the popup.
        val listener = View.OnClickListener {
            when(it.id){
                R.id.tv_con -> {
                    (findViewById(R.id.tv_bloc) as TextView).setText(hei_pick+"."+bloc_pick)
                    // Example: picka at 60 and pickb at 3 give "60.3".
                    weight = hei_pick+"."+bloc_pick
                    parma = "1"
                }
                else -> { } }
            //点击消失
            popWindow.dismiss() }
        tv_can.setOnClickListener(listener)
        tv_con.setOnClickListener(listener)

        val colorDrawable = BitmapDrawable()
        // 设置弹窗的背景
        popWindow.setBackgroundDrawable(colorDrawable)
        // 设置背景变暗
        setBackgroundAlpha(0.5f)
        // 窗口的关闭事件
        popWindow.setOnDismissListener { //设置背景颜色变化
            // Every way of closing the popup, whether cancel, confirm or an outside tap, restores
            // full window alpha and undoes the 0.5 dimming set before showing.
            setBackgroundAlpha(1f) }
        // 设置弹窗的弹出位置
        popWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0) }

    /**
     * Lighter variant used for the weight pickers: only the divider drawable is replaced, the
     * height is left unchanged, and the loop ends at that field.
     */
    private fun setNumberPickerDividerColor(number: NumberPicker) {
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true
                try {
                    val colorDrawable = ColorDrawable(ContextCompat.getColor(this, R.color.home_click))
                    pf.set(number, colorDrawable) } catch (e: Exception) {
                    e.printStackTrace() }
                break
            }
        } }

    /**
     * Changes the alpha of the whole activity window; the popup uses 0.5 to dim the screen behind
     * it and 1 to restore it.
     */
    fun setBackgroundAlpha(bgAlpha: Float){
      val lp = getWindow().getAttributes();
      lp.alpha = bgAlpha;
      getWindow().setAttributes(lp)
    }

    //加载动画
    protected fun loading() {
        (findViewById(R.id.loading_img) as LoadingImgView).loading()
        (findViewById(R.id.loading_layout) as LinearLayout).setVisibility(View.VISIBLE)
        (findViewById(R.id.loading_reload_btn) as Button).setVisibility(View.INVISIBLE)
        (findViewById(R.id.loading_tv) as TextView).setText(getResources().getString(R.string.loading))
    }
    //加载成功
    protected fun loadSuccess() {
        (findViewById(R.id.loading_img) as LoadingImgView).stopAnim()
        (findViewById(R.id.loading_layout) as LinearLayout).setVisibility(View.GONE)
    }
    //加载失败，重新加载
    protected fun loadFailue() {
        (findViewById(R.id.loading_layout) as LinearLayout).setVisibility(View.VISIBLE)
        (findViewById(R.id.loading_img) as LoadingImgView).failed()
        (findViewById(R.id.loading_tv) as TextView).setText(getResources().getString(R.string.load_failed_please_retry))
        (findViewById(R.id.loading_reload_btn) as Button).setVisibility(View.VISIBLE)
    }

    /**
     * These three lifecycle overrides only call through to the superclass.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

}
