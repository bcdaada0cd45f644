/*
 * Records one reading for the user stored under "newplc_id": a value picked in a popup, a date and
 * time picked in a bottom sheet, and one of four type tabs, then submits them through
 * api.getinsrance().new_plc_blocedit. sign_fail sets bloodSugar and the flag parma;
 * showBottomDialog sets testTime and the flag parmb; the tab listeners set type. Submitting runs
 * only when both flags are "1", and it shows the loading overlay before calling getinfo. The
 * server callback closes the screen on success, sends the user to LogsinActivity when the token is
 * lost, and otherwise shows the overlay in its failed state with a reload button that retries the
 * same submit.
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
import io.dcloud.H52F0AEB7.util.LoadingImgView
import io.dcloud.H52F0AEB7.util.MyNumberPicker
import io.dcloud.H52F0AEB7.util.actionbar
import kotlinx.android.synthetic.main.activity_bloc_edit.*

class BlocEditActivity : BaseActivity() {
    // Reading as "whole.tenth", for example "3.9"; it stays empty until the reading popup is
    // confirmed.
    var bloodSugar = ""
    // Type code sent to the server: "1" to "4" for tv_a_a, tv_a_b, tv_b_a and tv_b_b; a submit
    // without tapping a tab sends "1".
    var type: String = "1"
    // Time sent to the server, in the form year-month-day hour:minute:00, built from the
    // bottom-sheet labels.
    var testTime = ""
    // Set to "1" only by the reading popup's confirm button; submit is refused until then.
    var parma = ""
    // Set to "1" when a calendar day is tapped or the date dialog is confirmed; submit needs it
    // together with parma.
    var parmb = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bloc_edit)
        actionbar.invisbar(this, true)

        init()
    }


    // Wires every listener; the first loadSuccess hides the loading overlay, which starts out as
    // part of the layout.
    fun init() {
        bar_ly.visibility = View.VISIBLE
        bar_back.setOnClickListener { finish() }
        bar_name.setText(R.string.newplc_blocedit_tit)
        loadSuccess()

        ly_tem.setOnClickListener {
            // A second tap inside DoubleClickUtil's window shows a toast instead of opening the
            // popup again.
            if (!DoubleClickUtil.isDoubleClick()){
                sign_fail(it)
            }else{
                showToast(R.string.tos_click_tit)
            }
        }

        ly_time.setOnClickListener {
            if (!DoubleClickUtil.isDoubleClick()){
                showBottomDialog()
            }else{
                showToast(R.string.tos_click_tit)
            }
        }

        // Each of the four tabs sets type and paints itself white on log_item_unpress_shap while
        // painting the other three gray, so a new tab must be added to all four blocks.
        tv_a_a.setOnClickListener {
            type = "1"
            tv_a_a.setBackgroundResource(R.drawable.log_item_unpress_shap)
            tv_a_a.setTextColor(resources.getColor(R.color.white))

            tv_a_b.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            tv_a_b.setTextColor(resources.getColor(R.color.babe))

            tv_b_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            tv_b_a.setTextColor(resources.getColor(R.color.babe))

            tv_b_b.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            tv_b_b.setTextColor(resources.getColor(R.color.babe))
        }
        tv_a_b.setOnClickListener {
            type = "2"
            tv_a_b.setBackgroundResource(R.drawable.log_item_unpress_shap)
            tv_a_b.setTextColor(resources.getColor(R.color.white))

            tv_a_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            tv_a_a.setTextColor(resources.getColor(R.color.babe))

            tv_b_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            tv_b_a.setTextColor(resources.getColor(R.color.babe))

            tv_b_b.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            tv_b_b.setTextColor(resources.getColor(R.color.babe))
        }
        tv_b_a.setOnClickListener {
            type = "3"
            tv_b_a.setBackgroundResource(R.drawable.log_item_unpress_shap)
            tv_b_a.setTextColor(resources.getColor(R.color.white))

            tv_a_b.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            tv_a_b.setTextColor(resources.getColor(R.color.babe))

            tv_a_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            tv_a_a.setTextColor(resources.getColor(R.color.babe))

            tv_b_b.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            tv_b_b.setTextColor(resources.getColor(R.color.babe))
        }
        tv_b_b.setOnClickListener {
            type = "4"
            tv_b_b.setBackgroundResource(R.drawable.log_item_unpress_shap)
            tv_b_b.setTextColor(resources.getColor(R.color.white))

            tv_a_b.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            tv_a_b.setTextColor(resources.getColor(R.color.babe))

            tv_b_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            tv_b_a.setTextColor(resources.getColor(R.color.babe))

            tv_a_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
            tv_a_a.setTextColor(resources.getColor(R.color.babe))
        }

        loadSuccess()
        // Read once when init runs, so both submit listeners send the id that was stored at that
        // moment.
        val useId =  SPUtils.get("newplc_id", "")

        tv_con.setOnClickListener {
            if (!DoubleClickUtil.isDoubleClick()) {
                // Both pickers must have been confirmed; otherwise a toast is shown and nothing is
                // sent.
                if (parma == "1" && parmb == "1") {
                    loading()
                    getinfo(bloodSugar, type, useId, testTime)
                } else {
                    showToast(R.string.newplc_edit_fail_toast)
                }
            }else{
                showToast(R.string.tos_click_tit)
            }
        }

        // The reload button only becomes visible through loadFailue, and it resends the current
        // field values exactly as the main submit does.
        loading_reload_btn.setOnClickListener {
            if (!DoubleClickUtil.isDoubleClick()) {
                if (parma == "1" && parmb == "1") {
                    loading()
                    getinfo(bloodSugar, type, useId, testTime)
                } else {
                    showToast(R.string.newplc_edit_fail_toast)
                }
            }else{
                showToast(R.string.tos_click_tit)
            }
        }
    }

    // Sends the four values; the callback decides the screen's outcome from the response code or
    // the error string.
    fun getinfo(bloodSugar: String, type: String, userId: String, testTime: String) {
        api.getinsrance().new_plc_blocedit(this, bloodSugar, type, userId, testTime, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("aazz", result.msg + "/" + result.code + "/" + result.data)
                loadSuccess()
                // Code 1 counts as success and closes the activity; any other code shows the
                // server's msg and keeps the form filled in for another try.
                if (result.code == 1) {
                    showToast(R.string.doc_cer_con_suc)
                    finish()
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg:String) {
                // "tokenlose" is the error string for an expired login: the stored "token" is
                // removed and the login screen is opened with CLEAR_TOP.
                if (errorMsg == "tokenlose") {
                    loadFailue()
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@BlocEditActivity, "token")
                    val intent = Intent(this@BlocEditActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    // Any other failure leaves the overlay visible with the reload button and
                    // shows the raw error text.
                    loadFailue()
                    toast(errorMsg)
                }
            }
        })
    }

    // Suppressed because TimePicker's hour and minute setters below need API 23.
    @SuppressLint("NewApi")
    fun showBottomDialog() {
        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.hert_his_date, null)
        val tv_data = view.findViewById(R.id.tv_data) as TextView
        val vi_data = view.findViewById(R.id.vi_data) as View
        val tv_time = view.findViewById(R.id.tv_time) as TextView
        val vi_time = view.findViewById(R.id.vi_time) as View
        val tv_con = view.findViewById(R.id.tv_con) as TextView
        val ly_date = view.findViewById(R.id.ly_date) as CalendarLayout
        val re_time = view.findViewById(R.id.re_time) as RelativeLayout
        val timepicker = view.findViewById(R.id.timepicker) as TimePicker
        val ly_week = view.findViewById(R.id.ly_week) as LinearLayout
        val calendarView = view.findViewById(R.id.calendarDateView) as CalendarDateView

        // The starting date label does not pad month and day, while dates picked from the calendar
        // are padded by getDisPlayNumber.
        val data = Utils.getYear()
        val month = Utils.getMonth()
        val day = Utils.getDay()
        val currentDate =  java.lang.String.valueOf(data) + "年" + month + "月" + day + "日"
        val currentTime = Utils.gettime()
        // Hour and minute are taken from the first two ':'-separated parts of Utils.gettime(), so
        // the label shows no seconds.
        val split = currentTime.split(":").toTypedArray()
        val hour_i = split[0]
        val minute_i = split[1]
        var cutime = "$hour_i:$minute_i"
        tv_data.text = currentDate
        tv_time.text = cutime

        // Blocking descendant focus stops the picker fields from taking keyboard input, so values
        // change only by scrolling.
        timepicker.descendantFocusability = TimePicker.FOCUS_BLOCK_DESCENDANTS
        timepicker.setIs24HourView(true)
        timepicker.hour = hour_i.toInt()
        timepicker.minute = Utils.getMinute()
        // Pads each part to two digits, so hour 7 and minute 5 show as "07:05".
        timepicker.setOnTimeChangedListener { view, hourOfDay, minute ->
            Log.i("时间", "$hourOfDay/$minute/${Utils.gettime()}")
            var mM = "" + minute
            var mH = "" + hourOfDay
            if (minute < 10) mM = "0$minute"
            if (hourOfDay < 10) mH = "0$hourOfDay"
            tv_time.text = "$mH:$mM"
        }

        // The TimePicker's inner hour and minute NumberPickers are looked up by the framework ids
        // "hour" and "minute" so that their dividers can be restyled.
        val system = Resources.getSystem()
        val mHour = system.getIdentifier("hour", "id", "android")
        val mMinute = system.getIdentifier("minute", "id", "android")
        val mHourNumberPicker = timepicker.findViewById<View>(mHour) as NumberPicker
        val mMinuteNumberPicker = timepicker.findViewById<View>(mMinute) as NumberPicker
        setNumberPickerDivider(mHourNumberPicker)
        setNumberPickerDivider(mMinuteNumberPicker)

        calendarView.setAdapter(object : CaledarAdapter {
            // Reuses the passed view when there is one; new cells are inflated and sized 48×48
            // through Utils.px. A nonzero mothFlag draws the day in cece and zero draws it in
            // black.
            override fun getView(view: View?, parentView: ViewGroup, bean: CalendarBean): View {
                var view = view
                if (view == null) {
                    view = LayoutInflater.from(parentView.context).inflate(R.layout.item_calendar, null)

                    val layoutParams = ViewGroup.LayoutParams(Utils.px(48f), Utils.px(48f))
                    view!!.layoutParams = layoutParams
                }
                val textView = view!!.findViewById<View>(R.id.text) as TextView
                textView.text = bean.day.toString() + ""
                if (bean.mothFlag != 0) {
                    textView.setTextColor(resources.getColor(R.color.cece))
                } else {
                    textView.setTextColor(resources.getColor(R.color.black))
                }
                return view
            }
        })

        calendarView.setOnItemClickListener(object : CalendarView.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, startBean: CalendarBean) {
                // The tapped day is shown with month and day padded, for example month 3 and day 7
                // become "03月07日", and parmb marks the date as chosen.
                val dataa = java.lang.String.valueOf(startBean.year) + "年" + getDisPlayNumber(startBean.moth) + "月" + getDisPlayNumber(startBean.day) + "日"
                testTime = tv_data.text.toString().replace("年", "-").replace("月", "-").replace("日", "") + " " + tv_time.text.toString()+":00"
                tv_data.text = dataa
                parmb = "1"
            }
        })

        // Switches to the calendar pane and underlines the date tab; the time tab listener below
        // does the reverse.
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

        // Copies the two labels into tv_timea. It then rebuilds testTime by turning "年" and "月"
        // into '-', dropping "日" and adding ":00", so a date label with month 03, day 07 and time
        // 08:30 gives a value ending "-03-07 08:30:00".
        tv_con.setOnClickListener {
            dialog.dismiss()
            tv_timea.text = tv_data.text.toString() + tv_time.text.toString()
            testTime = tv_data.text.toString().replace("年", "-").replace("月", "-").replace("日", "") + " " + tv_time.text.toString()+":00"
            tv_timea.setTextColor(Color.parseColor("#000000"))
            parmb = "1"
        }

        // Not cancelable, so tv_con is the only way to close the sheet and every close updates
        // testTime and parmb.
        dialog.setCancelable(false)
        dialog.setContentView(view)
        dialog.show()
    }

    // Uses reflection on NumberPicker's declared fields to set mSelectionDivider to a home_click
    // ColorDrawable and mSelectionDividerHeight to 3. The loop ends at the height field, and the
    // picker is invalidated on every pass before that. Fields that are missing are skipped
    // silently, and reflection errors are only printed.
    private fun setNumberPickerDivider(numberPicker: NumberPicker) {
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true
                val colorDrawable = ColorDrawable(ContextCompat.getColor(this,R.color.home_click))
                try
                {
                    pf.set(numberPicker, colorDrawable)
                }
                catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
            }
            if (pf.name == "mSelectionDividerHeight") {
                pf.isAccessible = true
                try
                {
                    pf.set(numberPicker, 3)
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
                break
            }
            numberPicker.invalidate()
        }
    }

    // Pads one-digit numbers with a leading zero: 5 gives "05" and 12 gives "12".
    private fun getDisPlayNumber(i: Int): String {
        return (if (i < 10) "0$i" else "" + i)
    }

    // Opens a centered popup with two pickers: the whole part from 1 to 40 with a default of 3,
    // and the tenths from 0 to 9 with a default of 9. parH and parB are local, so every opening
    // starts again at "3.9". Only confirm writes tv_tem, bloodSugar and parma; cancel or an
    // outside tap keeps the previous reading.
    fun  sign_fail(v: View){
        val checkView = View.inflate(this, R.layout.blocedit_data_pick, null)
        val tv_can = checkView.findViewById(R.id.tv_can) as TextView
        val tv_con = checkView.findViewById(R.id.tv_con) as TextView
        val pickerA = checkView.findViewById(R.id.picka) as MyNumberPicker
        val pickerB = checkView.findViewById(R.id.pickb) as MyNumberPicker
        var parH = "3"
        var parB = "9"
        pickerA!!.setMaxValue(40)
        pickerA!!.setMinValue(1)
        pickerA!!.setValue(3)
        pickerA!!.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        setNumberPickerDividerColor(pickerA)
        pickerA!!.setOnValueChangedListener { picker, oldVal, newVal ->
            "oldVal：" + oldVal + "   newVal：" + newVal
            parH = newVal.toString()
        }

        pickerB!!.setMaxValue(9)
        pickerB!!.setMinValue(0)
        pickerB!!.setValue(9)
        pickerB!!.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        setNumberPickerDividerColor(pickerB)
        pickerB!!.setOnValueChangedListener { picker, oldVal, newVal ->
            "oldVal：" + oldVal + "   newVal：" + newVal
            parB = newVal.toString()
        }

        // Focusable so the popup's buttons receive clicks, and with a background drawable set so
        // touches outside can dismiss it.
        val popWindow = PopupWindow(checkView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow.animationStyle = R.style.mypopwindow_anim_style
        popWindow.isFocusable = true //设置pop可点击，为false点击事件无效
        popWindow.isOutsideTouchable = true //设置点击屏幕其它地方弹出框消失

        tv_can.setOnClickListener(View.OnClickListener { popWindow.dismiss() })

        tv_con.setOnClickListener(View.OnClickListener {
            tv_tem.text = "$parH.$parB"
            bloodSugar = "$parH.$parB"
            parma = "1"
            popWindow.dismiss()
        })

        popWindow.setBackgroundDrawable(BitmapDrawable())
        // Dims the activity window while the popup is open; the dismiss listener restores full
        // opacity however the popup closes.
        setBackgroundAlpha(0.5f)//设置屏幕透明度
        popWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        //在屏幕中间显示
        popWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * 设置NumberPicker中间的分割线的颜色
     */
    private fun setNumberPickerDividerColor(number: NumberPicker) {
        // Changes only the divider drawable, not its height, and stops at the first matching
        // field.
        val pickerFields = NumberPicker::class.java.declaredFields

        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true
                try {
                    val colorDrawable = ColorDrawable(ContextCompat.getColor(this,R.color.home_click))
                    //设置分割线的颜色值
                    pf.set(number, colorDrawable)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                break
            }
        }
    }

    /*
     * 设置activity的透明度  0-1
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        // Window attributes must be assigned back for the new alpha, from 0 to 1, to take effect.
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    // Shows the overlay with its animation and hides the reload button, so no retry can start
    // while a request is running.
    protected fun loading() {
        (loading_img as LoadingImgView).loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.setText(resources.getString(R.string.loading))
    }

    // Stops the animation and removes the overlay from the layout.
    protected fun loadSuccess() {
        (loading_img as LoadingImgView).stopAnim()
        loading_layout.visibility = View.GONE
    }

    // Keeps the overlay up in its failed state and shows the reload button, which resubmits
    // through init's listener.
    protected fun loadFailue() {
        loading_layout.visibility = View.VISIBLE
        (loading_img as LoadingImgView).failed()
        loading_tv.setText(resources.getString(R.string.load_failed_please_retry))
        loading_reload_btn.visibility = View.VISIBLE
    }

    // This override and the two after it only call the superclass.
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
