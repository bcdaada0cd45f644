/*
 * Lets the user enter a pulse value, pick one of five type codes and choose a test date and time,
 * then submits them together with a stored user id. The pulse comes from a centred popup number
 * picker and the date and time from a bottom-sheet dialog with a calendar and a time picker. Each
 * of these writes its result into the activity fields. The two flag fields gate the submit and
 * reload buttons until both pickers have been confirmed. getinfo sends the request and drives the
 * loading overlay through loading, loadSuccess and loadFailue.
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
import io.dcloud.H52F0AEB7.util.LoadingImgView
import io.dcloud.H52F0AEB7.util.MyNumberPicker
import io.dcloud.H52F0AEB7.util.actionbar

class HertEditActivity : BaseActivity() {
    /**
     * Empty until the pulse popup is confirmed; it then holds the picked number as text, such as
     * "70".
     */
    var pulse = ""
    /**
     * Type code sent with the request. It starts at "1", so a submit without touching the five
     * options sends "1".
     */
    var type = "1"
    /**
     * Date and time in the form "Y-M-D HH:MM:00", built from the dialog's labels; empty until the
     * date dialog sets it.
     */
    var testTime = ""
    /**
     * Set to "1" only when the pulse popup's confirm button is pressed; submit requires this
     * value.
     */
    var parma = ""
    /**
     * Set to "1" when a calendar day is tapped or the date dialog is confirmed; submit also
     * requires this value.
     */
    var parmb = ""
    /**
     * The content view must be set before init, because init looks up every view by id in this
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hert_edit)
        actionbar.invisbar(this, true)
        init()
    }

    /**
     * 初始化页面
     */
    fun init() {
        // The custom bar is made visible, and its back area simply closes the screen.
        val barlayout = findViewById<LinearLayout>(R.id.bar_ly)
        barlayout.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.bar_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.bar_name).setText(R.string.newplc_hertedit_tit)
        // Hides the loading overlay on entry, so the form is usable until a submit starts it.
        loadSuccess()

        findViewById<LinearLayout>(R.id.ly_hert).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Repeated taps within DoubleClickUtil's window show a toast instead of opening a
                // second popup.
                if (!DoubleClickUtil.isDoubleClick()) {
                    sign_fail(v!!)
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }
        })

        findViewById<LinearLayout>(R.id.ly_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    showBottomDialog()
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }
        })

        /**
         * 点击切换选中项的样式
         */
        findViewById<TextView>(R.id.tv_a_a).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each of the five option listeners sets its own code ("1" to "5") and restyles
                // all five views. The tapped one gets the pressed background with white text, and
                // the other four get the grey background. This keeps exactly one option looking
                // selected.
                type = "1"
                findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.drawable.log_item_unpress_shap)
                findViewById<TextView>(R.id.tv_a_a).setTextColor(getResources().getColor(R.color.white))
                findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_b).setTextColor(getResources().getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_a).setTextColor(getResources().getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_b).setTextColor(getResources().getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_c_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_c_a).setTextColor(getResources().getColor(R.color.babe))
            }

        })
        findViewById<TextView>(R.id.tv_a_b).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                type = "2"
                findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.drawable.log_item_unpress_shap)
                findViewById<TextView>(R.id.tv_a_b).setTextColor(getResources().getColor(R.color.white))
                findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_a).setTextColor(getResources().getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_a).setTextColor(getResources().getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_b).setTextColor(getResources().getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_c_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_c_a).setTextColor(getResources().getColor(R.color.babe))
            }

        })
        findViewById<TextView>(R.id.tv_b_a).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                type = "3"
                findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.drawable.log_item_unpress_shap)
                findViewById<TextView>(R.id.tv_b_a).setTextColor(getResources().getColor(R.color.white))
                findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_b).setTextColor(getResources().getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_a).setTextColor(getResources().getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_b).setTextColor(getResources().getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_c_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_c_a).setTextColor(getResources().getColor(R.color.babe))
            }

        })
        findViewById<TextView>(R.id.tv_b_b).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                type = "4"
                findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.drawable.log_item_unpress_shap)
                findViewById<TextView>(R.id.tv_b_b).setTextColor(getResources().getColor(R.color.white))
                findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_b).setTextColor(getResources().getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_a).setTextColor(getResources().getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_a).setTextColor(getResources().getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_c_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_c_a).setTextColor(getResources().getColor(R.color.babe))
            }

        })
        findViewById<TextView>(R.id.tv_c_a).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                type = "5"
                findViewById<TextView>(R.id.tv_c_a).setBackgroundResource(R.drawable.log_item_unpress_shap)
                findViewById<TextView>(R.id.tv_c_a).setTextColor(getResources().getColor(R.color.white))
                findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_b).setTextColor(getResources().getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_a).setTextColor(getResources().getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_b).setTextColor(getResources().getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_a).setTextColor(getResources().getColor(R.color.babe))
            }

        })

        /**
         * 获取用户id
         */
        var useid = SPUtils.get("newplc_id", "")
        /**
         * 点击提交数据
         */
        findViewById<TextView>(R.id.tv_con).setOnClickListener(object : View.OnClickListener {
            // useid is read from SPUtils once in init and captured here, so a change to the stored
            // id after the screen opens is not sent.
            override fun onClick(v: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    // Both flags must be "1": the pulse popup and the date dialog must each have
                    // been confirmed. Otherwise only a toast is shown and no request is made.
                    if (parma == "1" && parmb == "1") {
                        loading()
                        getinfo(pulse, type, useid, testTime)
                    } else {
                        showToast(R.string.newplc_edit_fail_toast)
                    }
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }
        })
        // The overlay's reload button repeats the same checked submit with the current field
        // values. It is only visible after loadFailue.
        findViewById<Button>(R.id.loading_reload_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    if (parma == "1" && parmb == "1") {
                        loading()
                        getinfo(pulse, type, useid, testTime)
                    } else {
                        showToast(R.string.newplc_edit_fail_toast)
                    }
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }
        })
    }

    /**
     * 弹出日期选择对话框
     */
    @SuppressLint("NewApi")
    fun showBottomDialog() {
        // Builds a fresh bottom sheet on every call with two tabs: the date label shows the
        // calendar and week row, and the time label shows the time picker. Only its confirm button
        // copies the chosen values back into the activity.
        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.hert_his_date, null)
        val tvData = view.findViewById<TextView>(R.id.tv_data)
        val viData = view.findViewById<View>(R.id.vi_data)
        val tvTime = view.findViewById<TextView>(R.id.tv_time)
        val viTime = view.findViewById<View>(R.id.vi_time)
        val tvCon = view.findViewById<TextView>(R.id.tv_con)
        val lyDate = view.findViewById<CalendarLayout>(R.id.ly_date)
        val reTime = view.findViewById<RelativeLayout>(R.id.re_time)
        val picker = view.findViewById<TimePicker>(R.id.timepicker)
        val lyWeek = view.findViewById<LinearLayout>(R.id.ly_week)
        val calendarDateView = view.findViewById<CalendarDateView>(R.id.calendarDateView)
        // The label starts at today's date in the form Y年M月D日, using whatever formatting Utils
        // gives the month and day.
        var data = "" + Utils.getYear() + "年" + Utils.getMonth() + "月" + Utils.getDay() + "日"
        var time1 = Utils.gettime()
        // Keeps only the first two colon-separated parts of Utils.gettime(), giving the HH:MM
        // shown in the label.
        var time = time1.split(":")[0] + ":" + time1.split(":")[1]
        tvData.setText(data)
        tvTime.setText(time)
        picker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS)
        picker.setIs24HourView(true)
        // The hour is parsed from the same gettime string, while the minute comes from
        // Utils.getMinute().
        picker.setHour(time1.split(":")[0].toInt())
        picker.setMinute(Utils.getMinute())
        // The listener's second argument is the hour and the third is the minute. So s holds the
        // hour and m the minute, and the label reads hour:minute.
        picker.setOnTimeChangedListener(TimePicker.OnTimeChangedListener { timePicker, i, h ->
            Log.i("时间", i.toString() + "/" + h + "/" + Utils.gettime())
            var m = "" + h.toString()
            var s = "" + i.toString()
            if (h < 10) {
                m = "0" + h
            }
            if (i < 10) {
                s = "0" + i
            }
            // Each part is zero-padded when below 10, so hour 9 and minute 5 become "09:05".
            tvTime.setText("" + s + ":" + m)
        })

        // Looks up the platform's internal ids named hour and minute to reach the NumberPicker
        // columns inside the TimePicker and recolour their dividers.
        val systemResources = Resources.getSystem()
        val hourId = systemResources.getIdentifier("hour", "id", "android")
        val minuteId = systemResources.getIdentifier("minute", "id", "android")
        val hour_NumberPicker = picker.findViewById<NumberPicker>(hourId)
        val min_NumberPicker = picker.findViewById<NumberPicker>(minuteId)

        setNumberPickerDivider(hour_NumberPicker)
        setNumberPickerDivider(min_NumberPicker)
        // A cell view is inflated only when no convertView is given. Reused cells only get new
        // text and colour.
        calendarDateView.setAdapter(object : CaledarAdapter {
            override fun getView(convertView: View?, parentView: ViewGroup?, bean: CalendarBean?): View {
                var cView = convertView
                if (cView == null) {
                    cView = LayoutInflater.from(parentView!!.context).inflate(R.layout.item_calendar, null)
                    // Every newly inflated cell is given a fixed square size of Utils.px(48f) on
                    // both sides.
                    var lp = ViewGroup.LayoutParams(Utils.px(48f), Utils.px(48f))
                    cView!!.setLayoutParams(lp)
                }
                var text = cView!!.findViewById<TextView>(R.id.text)
                text.setText("" + bean!!.day)
                // Days whose mothFlag is non-zero are drawn in the cece colour; days with mothFlag
                // 0 are black.
                if (bean.mothFlag != 0) {
                    text.setTextColor(getResources().getColor(R.color.cece))
                } else {
                    text.setTextColor(getResources().getColor(R.color.black))
                }
                return cView!!
            }

        })
        calendarDateView.setOnItemClickListener(object : CalendarView.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int, bean: CalendarBean) {
                // The label is rebuilt with month and day zero-padded by getDisPlayNumber, so
                // year, 3 and 7 give year年03月07日.
                var data = "" + bean.year + "年" + getDisPlayNumber(bean.moth) + "月" + getDisPlayNumber(bean!!.day) + "日"
                // testTime is computed from the label text as it is before the setText on the next
                // line.
                testTime = "" + tvData.getText().toString().replace("年", "-").replace("月", "-").replace("日", "") + " " + tvTime.getText().toString() + ":00"
                tvData.setText("" + data)
                parmb = "1"
            }
        })

        tvData.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvData.setTextColor(resources.getColor(R.color.home_click))
                tvTime.setTextColor(resources.getColor(R.color.my_top_tv))
                lyDate.visibility = View.VISIBLE
                reTime.visibility = View.GONE
                lyWeek.visibility = View.VISIBLE
                viData.visibility = View.VISIBLE
                viTime.visibility = View.INVISIBLE
            }

        })
        tvTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvData.setTextColor(resources.getColor(R.color.my_top_tv))
                tvTime.setTextColor(resources.getColor(R.color.home_click))
                lyDate.visibility = View.GONE
                reTime.visibility = View.VISIBLE
                lyWeek.visibility = View.INVISIBLE
                viData.visibility = View.INVISIBLE
                viTime.visibility = View.VISIBLE
            }

        })
        // The confirm button is the only place here that dismisses the dialog. It copies the date
        // and time labels onto the form and recomputes testTime from them.
        tvCon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                findViewById<TextView>(R.id.tv_timea).setText(tvData.getText().toString() + tvTime.getText().toString())
                // Strips the Chinese date markers, so Y年MM月DD日 with time 09:05 becomes "Y-MM-DD
                // 09:05:00".
                testTime = "" + tvData.getText().toString().replace("年", "-").replace("月", "-").replace("日", "") + " " + tvTime.getText().toString() + ":00"
                findViewById<TextView>(R.id.tv_timea).setTextColor(Color.parseColor("#000000"))
                parmb = "1"
            }

        })
        // Back presses and outside taps do not close the sheet, so the user leaves it through the
        // confirm button.
        dialog.setCancelable(false)
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Uses reflection on NumberPicker's private fields to recolour and thicken the selection
     * divider. If a field name is not found, that setting is skipped without an error.
     */
    private fun setNumberPickerDivider(number: NumberPicker) {
        var pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            // The divider is replaced with a plain ColorDrawable in the home_click colour.
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true
                var colorDrawable = ColorDrawable(ContextCompat.getColor(this, R.color.home_click))
                try {
                    pf.set(number, colorDrawable)
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()

                }

            }
            // The height is set to the raw integer 3, with no unit conversion.
            if (pf.name == "mSelectionDividerHeight") {
                pf.isAccessible = true
                try {
                    pf.set(number, Integer.valueOf(3))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The loop stops at the height field, so fields declared after it are never
                // examined.
                break
            }
            // Invalidation runs once for each field visited before the break, so the picker
            // redraws with whatever has been changed so far.
            number.invalidate()
        }
    }

    /**
     * 如果小于10就补0
     */
    private fun getDisPlayNumber(num: Int): String {
        // Pads single digits for display: 7 gives "07", and 12 stays "12".
        return "" + (if (num < 10) "0" else "") + num
    }

    /**
     * Opens a centred popup with a number picker for the pulse value; the v argument is not read.
     * Only the popup's confirm button writes back to the form; cancel just closes the popup.
     */
    fun sign_fail(v: View) {
        var view = View.inflate(this, R.layout.hertedit__data_pick, null)
        var tvCan = view!!.findViewById<TextView>(R.id.tv_can)
        var tvCon = view!!.findViewById<TextView>(R.id.tv_con)
        var picker = view!!.findViewById<MyNumberPicker>(R.id.picka)
        // The range is 40 to 180 with 70 preselected, and parH starts at "70" to match. Confirming
        // without scrolling therefore records 70.
        picker.maxValue = 180
        picker.minValue = 40
        picker.setValue(70)
        // parH is a local captured by both listeners. It follows every scroll and is copied to
        // pulse only on confirm.
        var parH = "70"
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)

        //修改分割线的颜色
        setNumberPickerDividerColor(picker)
        picker.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
            override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
                var msg = "oldVal：" + oldVal + "   newVal：" + newVal
                parH = newVal.toString()
            }

        })
        // The popup is full width and as tall as its content. Being focusable, it takes key and
        // touch input while it is shown.
        val popWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        //设置popupWindow可触摸
        popWindow!!.isFocusable = true
        // Outside taps may close the popup. The background drawable set just below is what lets
        // that work on platform versions that need one.
        popWindow!!.isOutsideTouchable = true
        val click = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancel and confirm share this listener, told apart by id. tv_con here is the
                // popup's own view, not the activity's submit button with the same id.
                if (v!!.id == R.id.tv_con) {
                    findViewById<TextView>(R.id.tv_hert).setText(parH)
                    pulse = parH
                    parma = "1"
                }
                // Every path dismisses the popup, which fires the dismiss listener that restores
                // full window alpha.
                popWindow.dismiss()
            }

        }
        tvCan!!.setOnClickListener(click)
        tvCon!!.setOnClickListener(click)
        //设置弹出窗体的背景
        popWindow!!.setBackgroundDrawable(BitmapDrawable())
        // The whole activity window is dimmed to half opacity while the popup is shown.
        setBackgroundAlpha(0.5f)
        popWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        //居中显示
        popWindow!!.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * Changes the alpha of the entire activity window by rewriting its layout attributes; 0.5f
     * dims the window and 1f restores it.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * 修改分割线的颜色
     */
    private fun setNumberPickerDividerColor(number: NumberPicker) {

        //反射获得NumberPicker的所有成员变量
        val pickerFields = NumberPicker::class.java.declaredFields
        // Unlike setNumberPickerDivider, this version changes only the divider drawable and leaves
        // the height as it is.
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true

                try {
                    //设置分割线的颜色值
                    pf.set(number, ColorDrawable(ContextCompat.getColor(this, R.color.home_click)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The search ends as soon as the divider field has been handled.
                break
            }
        }
    }

    /**
     * 提交数据
     */
    fun getinfo(pulse: String, type: String, userId: String, testTime: String) {

        // Sends the four values through the shared api instance. The callback hides or fails the
        // loading overlay depending on the outcome.
        api.getinsrance().new_plc_hert_edit(this, pulse, type, userId, testTime, object : ApiCallBack<ApiResponse>() {

            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("aazz", "" + result.msg + "/" + result.code + "/" + result.data)
                loadSuccess()
                // Only code 1 counts as success: a toast is shown and the screen closes. Any other
                // code shows the server's msg and keeps the form for another try.
                if (result.code == 1) {
                    showToast(R.string.doc_cer_con_suc)
                    finish()
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // The literal "tokenlose" is handled specially: the stored token is removed and
                // the login screen is opened. Every other error shows its text and the retry
                // overlay.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    loadFailue()
                    SPUtils.remove(this@HertEditActivity, "token")
                    val intent = Intent(this@HertEditActivity, LogsinActivity::class.java)
                    // CLEAR_TOP brings an existing login activity in the task to the front and
                    // removes the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                    loadFailue()
                }
            }
        })
    }

    /**
     * These lifecycle overrides only delegate to the base class and add no behaviour.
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


    /**
     * loading
     */
    protected fun loading() {
        // Starts the overlay's animation, shows it and sets the loading text.
        findViewById<LoadingImgView>(R.id.loading_img).loading()
        val linearLayout = findViewById<LinearLayout>(R.id.loading_layout)
        linearLayout.visibility = View.VISIBLE
        val reloadButton = findViewById<Button>(R.id.loading_reload_btn)
        // The reload button is made INVISIBLE rather than GONE, so it keeps its place in the
        // overlay's layout.
        reloadButton.visibility = View.INVISIBLE
        val tv = findViewById<TextView>(R.id.loading_tv)
        tv.text = resources.getString(R.string.loading)
    }

    /**
     * 加载成功后停止动画并隐藏
     */
    protected fun loadSuccess() {
        // Stops the animation and removes the overlay entirely, both on entry and after any server
        // response.
        findViewById<LoadingImgView>(R.id.loading_img).stopAnim()
        val linearLayout = findViewById<LinearLayout>(R.id.loading_layout)
        linearLayout.visibility = View.GONE
    }

    /**
     * 加载失败后显示重试
     */
    protected fun loadFailue() {
        // Keeps the overlay on screen and switches the image to its failed state with retry text.
        val linearLayout = findViewById<LinearLayout>(R.id.loading_layout)
        linearLayout.visibility = View.VISIBLE
        findViewById<LoadingImgView>(R.id.loading_img).failed()
        val tv = findViewById<TextView>(R.id.loading_tv)
        tv.text = resources.getString(R.string.load_failed_please_retry)
        val reloadButton = findViewById<Button>(R.id.loading_reload_btn)
        // Showing the reload button lets the user resubmit through the same checks as the main
        // submit button.
        reloadButton.visibility = View.VISIBLE

    }


}
