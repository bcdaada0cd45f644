/*
 * Lets the user record a body temperature, a measurement type and a test date-time, then sends
 * them through the api client. Tapping the temperature row opens a popup with two number pickers,
 * one for the whole degrees and one for the tenths. Tapping the time row opens a bottom sheet with
 * a calendar and a 24-hour time picker. Each confirm writes a shared field (tem or testTime) and
 * sets a flag (parma or parmb). The submit and reload buttons both need both flags before getinfo
 * runs, while loading, loadSuccess and loadFailue drive the loading overlay around the request.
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
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.app.more.LogsinActivity
import io.dcloud.H52F0AEB7.plc.datautil.CaledarAdapter
import io.dcloud.H52F0AEB7.plc.datautil.CalendarBean
import io.dcloud.H52F0AEB7.plc.datautil.CalendarDateView
import io.dcloud.H52F0AEB7.plc.datautil.CalendarLayout
import io.dcloud.H52F0AEB7.plc.datautil.CalendarView
import io.dcloud.H52F0AEB7.plc.datautil.Utils
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.MyNumberPicker
import io.dcloud.H52F0AEB7.util.actionbar
import kotlinx.android.synthetic.main.activity_tem_edit.*

class TemEditActivity : BaseActivity() {

    // Temperature as text in the form "whole.tenth", for example "37.8". It is only written by the
    // popup confirm in sign_fail.
    var tem = ""
    // Measurement type sent to the server: "1" when tv_a_a was tapped last, "2" for tv_a_b. It
    // starts as "1" without any button having been tapped.
    var type ="1"
    // Date-time sent to the server, built as "Y-M-D HH:mm:00" from the bottom sheet's date and
    // time labels.
    var testTime =""
    // Set to "1" only when the temperature popup is confirmed. Submitting needs it, so tem is
    // never parsed while it is still empty.
    var parma=""
    // Set to "1" once a calendar day is tapped or the bottom sheet is confirmed, which means
    // testTime has been filled.
    var parmb=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tem_edit)
        actionbar.invisbar(this,true)
        init()

    }

    fun init() {
        bar_ly.visibility = View.VISIBLE
        bar_back.setOnClickListener {
            finish()
        }
        bar_name.setText(R.string.newplc_temedit_tit)

        // Hides the loading overlay so the form is visible when the screen first opens.
        loadSuccess()
        ly_tem.setOnClickListener {
            // When DoubleClickUtil reports a rapid repeat, the tap only shows a toast and the
            // popup is not opened.
            if (!DoubleClickUtil.isDoubleClick()) {
                sign_fail(it)
            }else{
                showToast(R.string.tos_click_tit)
            }
        }
        ly_time.setOnClickListener {
            if (!DoubleClickUtil.isDoubleClick()) {
                showBottomDialog()
            }else{
                showToast(R.string.tos_click_tit)
            }
        }
        // The two type buttons act as a pair: the tapped one gets the selected background and
        // white text, and the other is reset to the gray style.
        tv_a_a.setOnClickListener {
            type="1"
            tv_a_a.setBackgroundResource(R.drawable.log_item_unpress_shap)
            tv_a_a.setTextColor(resources.getColor(R.color.white))

            tv_a_b.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            tv_a_b.setTextColor(resources.getColor(R.color.babe))

        }
        tv_a_b.setOnClickListener {
            type="2"
            tv_a_b.setBackgroundResource(R.drawable.log_item_unpress_shap)
            tv_a_b.setTextColor(resources.getColor(R.color.white))

            tv_a_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            tv_a_a.setTextColor(resources.getColor(R.color.babe))

        }
        // The user id is read once here and captured by both submit listeners, with an empty
        // string if nothing is stored.
        val useId = SPUtils.get("newplc_id", "")
        tv_con.setOnClickListener{
            if (!DoubleClickUtil.isDoubleClick()) {
                if (parma=="1"&&parmb=="1") {
                    // The tenths picker allows up to 9, so 42.9 can be picked. This check rejects
                    // anything above 42 before any request is made.
                    if(tem.toDouble()>42){
                        toast("体温不能高于42请重新提交")
                        return@setOnClickListener
                    }
                    loading()
                    getinfo(tem, type, useId, testTime)
                } else {
                    showToast(R.string.newplc_edit_fail_toast)
                }
            }else{
                showToast(R.string.tos_click_tit)
            }
        }
        // The reload button repeats the same checks and request as tv_con, so a failed submit can
        // be retried with the values already chosen.
        loading_reload_btn.setOnClickListener {
            if (!DoubleClickUtil.isDoubleClick()) {
                if (parma=="1"&&parmb=="1") {
                    if(tem.toDouble()>42){
                        toast("体温不能高于42请重新提交")
                        return@setOnClickListener
                    }
                    loading()
                    getinfo(tem, type, useId, testTime)
                } else {
                    showToast(R.string.newplc_edit_fail_toast)
                }
            }else{
                showToast(R.string.tos_click_tit)
            }
        }
    }
    /**
     * 弹出底部选择框
     */
    @SuppressLint("NewApi")
    fun showBottomDialog() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.hert_his_date, null)
        val tv_data = view.findViewById<TextView>(R.id.tv_data)
        val vi_data = view.findViewById<View>(R.id.vi_data)
        val tv_time = view.findViewById<TextView>(R.id.tv_time)
        val vi_time = view.findViewById<View>(R.id.vi_time)
        // This local tv_con is the bottom sheet's confirm button, not the activity's submit button
        // of the same name.
        val tv_con = view.findViewById<TextView>(R.id.tv_con)
        val ly_date = view.findViewById<CalendarLayout>(R.id.ly_date)

        val re_time = view.findViewById<RelativeLayout>(R.id.re_time)

        val timePicker = view.findViewById<TimePicker>(R.id.timepicker)
        val ly_week = view.findViewById<LinearLayout>(R.id.ly_week)

        timePicker.descendantFocusability = TimePicker.FOCUS_BLOCK_DESCENDANTS;//不可编辑

        val calendarDateView = view.findViewById<CalendarDateView>(R.id.calendarDateView)

        // The date label starts from Utils' current year, month and day. The time label takes the
        // first two ":"-separated parts of Utils.gettime().
        val s = "" + Utils.getYear() + "年" + Utils.getMonth() + "月" + Utils.getDay() + "日"
        val stime = Utils.gettime()
        var ss = stime.split(":")
        val hour = ss[0]
        val ss_time = hour + ":" + ss[1]
        tv_data.text = s
        tv_time.text = ss_time


        timePicker.setIs24HourView(true)
        // Sets the picker to the same current hour and minute that the label shows, so both agree
        // before the user scrolls.
        timePicker.hour = hour.toInt()
        timePicker.minute = Utils.getMinute()
        timePicker.setOnTimeChangedListener { p0, p1, p2 ->
            Log.i("时间", p1.toString() + "/" + p2 + "/" + Utils.gettime())
            // Pads both parts to two digits, for example hour 9 and minute 5 become "09:05". The
            // result stays in the "HH:mm" form used to build testTime.
            var minuteString = p2.toString() + ""
            var hourString = p1.toString() + ""
            if (p2 < 10)
                minuteString = "0" + p2
            if (p1 < 10)
                hourString = "0" + p1
            val timeShow = hourString + ":" + minuteString
            tv_time.text = timeShow
        }

        val mSystemResources = Resources.getSystem()
        // Looks up the platform's internal ids for the hour and minute NumberPickers inside
        // TimePicker, so their dividers can be styled. This relies on the platform TimePicker
        // holding NumberPicker children with these ids.
        val hour_NumberPicker_id = mSystemResources.getIdentifier("hour", "id", "android")
        val minute_NumberPicker_id = mSystemResources.getIdentifier("minute", "id", "android")

        val hour_NumberPicker = timePicker.findViewById(hour_NumberPicker_id) as NumberPicker
        val minute_NumberPicker = timePicker.findViewById(minute_NumberPicker_id) as NumberPicker

        setNumberPickerDivider(hour_NumberPicker)
        setNumberPickerDivider(minute_NumberPicker)

        calendarDateView.adapter = object : CaledarAdapter {
            override fun getView(convertView: View?, parentView: ViewGroup, bean: CalendarBean): View {
                // Reuses the recycled cell when one is given. Only a new cell is inflated and
                // sized to 48 by 48 through Utils.px.
                var convertView = convertView
                if (convertView == null) {
                    convertView = LayoutInflater.from(parentView.context).inflate(R.layout.item_calendar, null)
                    convertView!!.layoutParams = ViewGroup.LayoutParams(Utils.px(48f), Utils.px(48f))
                }
                val tv = convertView.findViewById(R.id.text) as TextView
                tv.text = "" + bean.day


                // Days whose mothFlag is non-zero get the light gray color, and all other days are
                // drawn in black.
                if (bean.mothFlag != 0) {
                    tv.setTextColor(resources.getColor(R.color.cece))
                } else {
                    tv.setTextColor(resources.getColor(R.color.black))
                }
                return convertView
            }
        }
        calendarDateView.setOnItemClickListener(object : CalendarView.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, bean: CalendarBean) {
                // The month and day are zero-padded, for example month 3 becomes "03". The result
                // is written in the same Y年M月D日 form the label started with.
                val s = bean.year.toString() + "年" + getDisPlayNumber(bean.moth) + "月" +
                        getDisPlayNumber(bean.day) + "日"
                testTime = (tv_data.text.toString().replace("年","-").replace("月","-").replace("日","")+" "+tv_time.text.toString()+":00")
                tv_data.text = s
                parmb="1"
            }
        })
        // The two header labels switch the sheet between calendar view and time view. They swap
        // the highlight color, the visible panel and the underline view.
        tv_data.setOnClickListener {
            tv_data.setTextColor(resources.getColor(R.color.home_click))
            tv_time.setTextColor(resources.getColor(R.color.my_top_tv))
            ly_date.visibility = View.VISIBLE
            re_time.visibility = View.GONE
            ly_week.visibility = View.VISIBLE
            vi_data.visibility = View.VISIBLE
            vi_time.visibility = View.INVISIBLE
        }
        tv_time.setOnClickListener {
            tv_data.setTextColor(resources.getColor(R.color.my_top_tv))
            tv_time.setTextColor(resources.getColor(R.color.home_click))

            ly_date.visibility = View.GONE
            re_time.visibility = View.VISIBLE
            ly_week.visibility = View.INVISIBLE
            vi_data.visibility = View.INVISIBLE
            vi_time.visibility = View.VISIBLE
        }

        tv_con.setOnClickListener {
            bottomSheetDialog.dismiss()
            val tv_timea = findViewById<TextView>(R.id.tv_timea)
            // Copies the chosen date and time onto the activity's own tv_timea label. It then
            // converts the same text to testTime by replacing 年 and 月 with "-", dropping 日 and
            // adding ":00" seconds.
            val time_all = tv_data.text.toString() + tv_time.text.toString()
            tv_timea.text = time_all
            testTime = (tv_data.text.toString().replace("年","-").replace("月","-").replace("日","")+" "+tv_time.text.toString()+":00")
            tv_timea.setTextColor(Color.parseColor("#000000"))
            parmb="1"

        }



        // The sheet cannot be dismissed by back or an outside tap, so it only closes through its
        // confirm button.
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()

    }

    // Uses reflection over NumberPicker's declared fields to set the private selection-divider
    // drawable to the home_click color and its height to 3. The loop stops at the height field.
    private fun setNumberPickerDivider(numberPicker: NumberPicker) {
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true
                val colorDrawable = ColorDrawable(ContextCompat.getColor(this, R.color.home_click))
                try {
                    pf.set(numberPicker, colorDrawable)//设置分割线的颜色值
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

            }
            if (pf.name == "mSelectionDividerHeight") {
                pf.isAccessible = true
                try {
                    pf.set(numberPicker, 3)//设置分割线的高度
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                break
            }
            numberPicker.invalidate()
        }
    }

    // Zero-pads numbers below 10, so 7 gives "07" and 12 gives "12".
    private fun getDisPlayNumber(num: Int): String {
        return (if (num < 10) "0" else "") + num
    }

    /*弹窗*/
    fun sign_fail(v: View) {
        val view = View.inflate(this, R.layout.temedit_data_pick, null)
        val tv_can = view.findViewById<TextView>(R.id.tv_can)
        val tv_con = view.findViewById<TextView>(R.id.tv_con)
        val picka = view.findViewById<MyNumberPicker>(R.id.picka)
        val pickb = view.findViewById<MyNumberPicker>(R.id.pickb)
        // These hold the picker values as text, and they start at the pickers' initial values so
        // that confirming without scrolling gives "36.5".
        var parH = "36"
        var parB = "5"
        // The whole-degree picker covers 30 to 42 and the tenths picker covers 0 to 9. Together
        // they let the user choose from 30.0 to 42.9.
        picka.maxValue=42
        picka.minValue=30
        picka.value=36
        picka.descendantFocusability = TimePicker.FOCUS_BLOCK_DESCENDANTS;//不可编辑
        setNumberPickerDividerColor(picka)
        picka.setOnValueChangedListener { picker, oldVal, newVal ->
            val change = "oldVal：$oldVal   newVal：$newVal"
            parH = newVal.toString()
        }

        pickb.maxValue=9
        pickb.minValue=0
        pickb.value=5
        pickb.descendantFocusability = TimePicker.FOCUS_BLOCK_DESCENDANTS  //不可编辑
        setNumberPickerDividerColor(pickb)
        pickb.setOnValueChangedListener { picker, oldVal, newVal ->
            val change = "oldVal：$oldVal   newVal：$newVal"
            parB = newVal.toString()
        }

        val popWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow.animationStyle = R.style.mypopwindow_anim_style
        popWindow.isFocusable = true // 使其聚集
        popWindow.isOutsideTouchable = true // 设置允许在外点击消失

        // Cancel and confirm share this listener. Only confirm writes tv_tem, tem and parma, but
        // both buttons dismiss the popup, which in turn restores the window alpha.
        val listener1 = View.OnClickListener { view ->
            when (view.id) {
                R.id.tv_con -> {
                    val tv_tem = findViewById<TextView>(R.id.tv_tem)
                    tv_tem.text = parH + "." + parB
                    tem= "$parH.$parB"
                    parma="1"
                }
            }
            popWindow.dismiss()
        }

        tv_can.setOnClickListener(listener1)
        tv_con.setOnClickListener(listener1)

        popWindow.setBackgroundDrawable(BitmapDrawable()) // 要为popWindow设置一个背景才有效
        // Dims the activity to half opacity while the popup is open. The dismiss listener sets it
        // back to 1 however the popup is closed, including an outside tap.
        setBackgroundAlpha(0.5f)
        popWindow.setOnDismissListener(PopupWindow.OnDismissListener {
            //弹出框消失时调用
            setBackgroundAlpha(1f)
        })
        popWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)

    }
    // Does the same reflective divider coloring as setNumberPickerDivider but leaves the divider
    // height unchanged. It stops once the divider field has been set.
    private fun setNumberPickerDividerColor(number: NumberPicker) {
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true

                try {
                    pf.set(number, ColorDrawable(ContextCompat.getColor(this, R.color.home_click)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                break
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        // Window alpha applies to the whole activity window, and the change only takes effect when
        // the attributes are assigned back.
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }


    /*接口*/
    fun getinfo(tem: String, type: String, userId: String, testTime: String){
        val api= api.getinsrance()
        // The result arrives in one of two callbacks. Success hides the overlay and closes the
        // screen only when the code is 1; any other code shows the server message and keeps the
        // form.
        api.new_plc_tem_edit (this,tem, type, userId, testTime, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("aazz", result.msg + "/" + result.code + "/" + result.data)
                loadSuccess()
                if (result.code==1){
                    showToast(R.string.doc_cer_con_suc)
                    finish()
                }else{
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // The failure text "tokenlose" means the session has ended. The stored token is
                // removed and the login screen is opened with CLEAR_TOP, and every other failure
                // shows the message with the reload button.
                if (errorMsg == "tokenlose") {
                    loadFailue()
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@TemEditActivity, "token")
                    val intent = Intent(this@TemEditActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)

                }else{
                    loadFailue()
                    toast(errorMsg)
                }

            }


        })
    }
    /**
     * 加载
     * 网络请求
     */
    protected fun loading() {
        // Shows the overlay with its animation and hides the reload button, so the request cannot
        // be resent while it is in flight.
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
    }

    /**
     * 加载成功 -- 消失
     */
    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
    }

    /**
     * 加载失败
     */
    protected fun loadFailue() {
        // Shows the overlay in its failed state with the retry text and the reload button. That
        // button runs the same submit path as tv_con.
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
    }

    /**
     * Perform any final cleanup before an activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    // Only forwards to the base class and adds no work of its own.
    override fun onStart() {


        super.onStart()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }


}
