/*
 * Lets the user record one blood pressure reading and submit it through new_plc_blood_edit. The
 * reading has systolic and diastolic values from a popup with two number pickers, a measurement
 * type from five toggle labels, and a test time from a bottom-sheet date/time dialog. Confirming
 * the popup fills sbp, dbp and parma, and confirming the dialog fills testTime and parmb. The
 * confirm button sends the request only when both flags are "1". A shared loading overlay covers
 * the screen during the request, hides on success, and turns into a retry state on failure.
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

import kotlinx.android.synthetic.main.activity_bloods_edit.*

class BloodsEditActivity : BaseActivity() {
    // Systolic value as text, copied from the popup's first picker when the popup is confirmed;
    // empty until then.
    var sbp: String = ""
    // Diastolic value as text, copied from the popup's second picker on confirm.
    var dbp: String = ""
    // Measurement type sent with the request: "1" to "5" for tv_a_a, tv_a_b, tv_b_a, tv_b_b and
    // tv_c_a. It stays "1" if no label is tapped.
    var type = "1"
    // Test time built by the dialog's confirm button by turning the date label's 年/月/日 markers
    // into dashes and appending the time label plus ":00".
    var testTime: String = ""
    // Set to "1" once the pressure popup is confirmed. No shown code resets it, so later cancels
    // keep the earlier values.
    var parma = ""
    // Set to "1" once the time dialog is confirmed. Together with parma it gates the confirm
    // button.
    var parmb = ""

    @SuppressLint("WrongThread", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bloods_edit)
        actionbar.invisbar(this, true)
        // Must run after setContentView, because the synthetic view properties used in init look
        // up views in the inflated layout.
        init()
    }

    fun init() {
        bar_ly.visibility = View.VISIBLE
        bar_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        bar_name.setText(R.string.newplc_bloodedit_tit)
        // Hides the loading overlay at start so the form is usable before any request.
        loadSuccess()

        // The placeholder row lys_blood and the filled row ly_blood open the same popup. sign_fail
        // hides lys_blood and shows ly_blood on confirm. When DoubleClickUtil reports a repeat
        // tap, a toast is shown instead.
        lys_blood.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    sign_fail(v!!)
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }

        })

        ly_blood.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    sign_fail(v!!)
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }

        })

        // Opens a new date/time dialog on each accepted tap.
        ly_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    showBottomDialog()
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }

        })
        // The five labels act as one radio group. Each listener sets its own type code, paints
        // itself with the pressed background and white text, and paints the other four gray.
        // Adding a label means updating every listener.
        tv_a_a.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                type = "1"
                tv_a_a.setBackgroundResource(R.drawable.log_item_unpress_shap)
                tv_a_a.setTextColor(resources.getColor(R.color.white))
                tv_a_b.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_a_b.setTextColor(resources.getColor(R.color.babe))
                tv_b_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_b_a.setTextColor(resources.getColor(R.color.babe))
                tv_b_b.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_b_b.setTextColor(resources.getColor(R.color.babe))
                tv_c_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_c_a.setTextColor(resources.getColor(R.color.babe))
            }

        })
        tv_a_b.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                type = "2"
                tv_a_b.setBackgroundResource(R.drawable.log_item_unpress_shap)
                tv_a_b.setTextColor(resources.getColor(R.color.white))
                tv_a_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_a_a.setTextColor(resources.getColor(R.color.babe))
                tv_b_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_b_a.setTextColor(resources.getColor(R.color.babe))
                tv_b_b.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_b_b.setTextColor(resources.getColor(R.color.babe))
                tv_c_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_c_a.setTextColor(resources.getColor(R.color.babe))
            }

        })
        tv_b_a.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                type = "3"
                tv_b_a.setBackgroundResource(R.drawable.log_item_unpress_shap)
                tv_b_a.setTextColor(resources.getColor(R.color.white))
                tv_a_b.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_a_b.setTextColor(resources.getColor(R.color.babe))
                tv_a_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_a_a.setTextColor(resources.getColor(R.color.babe))
                tv_b_b.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_b_b.setTextColor(resources.getColor(R.color.babe))
                tv_c_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_c_a.setTextColor(resources.getColor(R.color.babe))
            }

        })
        tv_b_b.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                type = "4"
                tv_b_b.setBackgroundResource(R.drawable.log_item_unpress_shap)
                tv_b_b.setTextColor(resources.getColor(R.color.white))
                tv_a_b.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_a_b.setTextColor(resources.getColor(R.color.babe))
                tv_b_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_b_a.setTextColor(resources.getColor(R.color.babe))
                tv_a_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_a_a.setTextColor(resources.getColor(R.color.babe))
                tv_c_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_c_a.setTextColor(resources.getColor(R.color.babe))
            }

        })
        tv_c_a.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                type = "5"
                tv_c_a.setBackgroundResource(R.drawable.log_item_unpress_shap)
                tv_c_a.setTextColor(resources.getColor(R.color.white))
                tv_a_b.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_a_b.setTextColor(resources.getColor(R.color.babe))
                tv_b_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_b_a.setTextColor(resources.getColor(R.color.babe))
                tv_b_b.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_b_b.setTextColor(resources.getColor(R.color.babe))
                tv_a_a.setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                tv_a_a.setTextColor(resources.getColor(R.color.babe))
            }

        })

        // Read once when init runs. Both send buttons below capture this value, so a later change
        // in SPUtils is not seen here.
        val useid = SPUtils.get("newplc_id", "")
        tv_con.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    // Both the pressure and the time must have been confirmed. For example, parma
                    // "1" with parmb still "" shows the failure toast and sends nothing.
                    if (parma == "1" && parmb == "1") {
                        loading()
                        getinfo(sbp, dbp, type, useid, testTime)
                    } else {
                        showToast(R.string.newplc_edit_fail_toast)
                    }

                } else {
                    showToast(R.string.tos_click_tit)
                }

            }

        })

        loading_reload_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    // The retry button accepts either flag. It becomes visible only in loadFailue,
                    // which runs after a request has been sent. It resends the current field
                    // values, including any changed since that request.
                    if (parma == "1" || parmb == "1") {
                        loading()
                        getinfo(sbp, dbp, type, useid, testTime)
                    } else {
                        showToast(R.string.newplc_edit_fail_toast)
                    }
                } else {
                    showToast(R.string.tos_click_tit)
                }

            }
        })
    }

    // Sends the reading with the given values. On a result code of 1 it shows a success toast and
    // closes the activity. Any other code shows the server's msg and keeps the form open for
    // editing.
    fun getinfo(sbp: String, dbp: String, type: String, userId: String, testTime: String) {
        api.getinsrance().new_plc_blood_edit(this, sbp, dbp, type, userId, testTime, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("aazz", "${result.msg}/${result.code}/${result.data}")
                var code = result.code
                // Runs for every response code, so the overlay is gone before either the success
                // or the error toast.
                loadSuccess()
                if (code == 1) {
                    showToast(R.string.doc_cer_con_suc)
                    finish()
                } else {
                    var msg = result.msg
                    toast(msg)
                }


            }

            // "tokenlose" shows the failure overlay, removes the stored token, and opens
            // LogsinActivity with FLAG_ACTIVITY_CLEAR_TOP. This activity does not call finish
            // here. Any other error shows the failure overlay with its retry button and the raw
            // error text.
            override fun onReqFailed(errorMsg: String) {
                if (errorMsg == "tokenlose") {
                    loadFailue()
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@BloodsEditActivity, "token")

                    var intent = Intent(this@BloodsEditActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    loadFailue()
                    toast(errorMsg)
                }

            }

        })
    }

    // Builds a new dialog on every call, so both labels start from the current date and time, not
    // from a value picked earlier.
    @SuppressLint("NewApi")
    fun showBottomDialog() {
        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.hert_his_date, null)
        val tv_data = view.findViewById<View>(R.id.tv_data) as TextView
        val vi_data = view.findViewById<View>(R.id.vi_data) as View
        val tv_time = view.findViewById<View>(R.id.tv_time) as TextView
        val vi_time = view.findViewById<View>(R.id.vi_time) as View
        val tv_con = view.findViewById<View>(R.id.tv_con) as TextView
        val dataView = view.findViewById<View>(R.id.ly_date) as CalendarLayout
        val timeView = view.findViewById<View>(R.id.re_time) as RelativeLayout
        val timePicker = view.findViewById<View>(R.id.timepicker) as TimePicker
        val ly_week = view.findViewById<View>(R.id.ly_week) as LinearLayout
        val calendarView = view.findViewById<View>(R.id.calendarDateView) as CalendarDateView
        // The 年, 月 and 日 markers are what the confirm button later replaces with dashes, so this
        // label format and that replacement must stay in step.
        val day = Utils.getYear().toString() + "年" + Utils.getMonth() + "月" + Utils.getDay() + "日"
        // Keeps only the first two colon-separated parts of Utils.gettime(). For example,
        // "09:05:30" becomes "09:05".
        var time = Utils.gettime()
        var hour = time.split(":")[0]
        val minute = time.split(":")[1]
        time = "$hour:$minute"
        tv_data.text = day
        tv_time.text = time
        // Blocks focus on the picker's inner fields so values change by scrolling, not by keyboard
        // entry.
        timePicker.descendantFocusability = TimePicker.FOCUS_BLOCK_DESCENDANTS
        timePicker.setIs24HourView(true)
        // The hour comes from the parsed string, while the minute comes from Utils.getMinute().
        // parseInt throws if the hour part is not a plain number.
        timePicker.hour = Integer.parseInt(hour)
        timePicker.minute = Utils.getMinute()
        // Zero-pads both parts for the label. For example, hour 9 and minute 5 give "09:05", and
        // 14 and 30 give "14:30".
        timePicker.setOnTimeChangedListener { timePicker, i, i1 ->
            Log.i("时间", "$i/$i1/${Utils.gettime()}")
            var minutes = i1.toString() + ""
            var hours = i.toString() + ""
            minutes = if (i1 < 10) {
                "0" + i1
            } else {
                minutes
            }
            hours = if (i < 10) {
                "0" + i
            } else {
                hours
            }
            tv_time.text = "$hours:$minutes"
        }
        // Looks up the platform's internal "hour" and "minute" ids so their NumberPickers can get
        // the custom divider. The casts throw if TimePicker does not contain views with those ids.
        val systemSource = Resources.getSystem()
        val hourNumberPickerId = systemSource.getIdentifier("hour", "id", "android")
        val minuteNumberPickerId = systemSource.getIdentifier("minute", "id", "android")
        val hourNumberPicker = timePicker.findViewById<View>(hourNumberPickerId) as NumberPicker
        val minuteNumberPicker = timePicker.findViewById<View>(minuteNumberPickerId) as NumberPicker
        setNumberPickerDivider(hourNumberPicker)
        setNumberPickerDivider(minuteNumberPicker)
        // Reuses a recycled cell view when one is passed. Otherwise it inflates item_calendar with
        // a square size from Utils.px(48f). Cells whose mothFlag is nonzero are gray (cece) and
        // the rest are black.
        calendarView.setAdapter(object : CaledarAdapter {
            override fun getView(view: View?, parent: ViewGroup, bean: CalendarBean): View {
                var view = view
                if (view == null) {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar, null)
                    val params = ViewGroup.LayoutParams(
                        Utils.px(48f),
                        Utils.px(48f)
                    )
                    view.setLayoutParams(params)
                }
                val textView = view!!.findViewById<View>(R.id.text) as TextView
                textView.text = "" + bean.day
                if (bean.mothFlag != 0) {
                    textView.setTextColor(resources.getColor(R.color.cece))
                } else {
                    textView.setTextColor(resources.getColor(R.color.black))
                }
                return view!!
            }
        })
        // Tapping a day rewrites only the date label, with month and day padded. For example, moth
        // 3 and day 7 give "03月07日" after the year.
        calendarView.setOnItemClickListener(object : CalendarView.OnItemClickListener {
            override fun onItemClick(v: View, position: Int, bean: CalendarBean) {
                val day_cuont_all = bean.year.toString() + "年" + getDisPlayNumber(bean.moth) + "月" + getDisPlayNumber(
                    bean.day
                ) + "日"
                tv_data.text = day_cuont_all
            }
        })
        // Switches to the calendar tab: it highlights the date label, shows the calendar, week
        // header and date underline, and hides the time picker.
        tv_data.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                tv_data.setTextColor(resources.getColor(R.color.home_click))
                tv_time.setTextColor(resources.getColor(R.color.my_top_tv))
                dataView.visibility = View.VISIBLE
                timeView.visibility = View.GONE
                ly_week.visibility = View.VISIBLE
                vi_data.visibility = View.VISIBLE
                vi_time.visibility = View.INVISIBLE
            }

        })
        // Switches to the time tab, the mirror of the date tab. The week header becomes INVISIBLE
        // rather than GONE, so it keeps its space.
        tv_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                tv_data.setTextColor(resources.getColor(R.color.my_top_tv))
                tv_time.setTextColor(resources.getColor(R.color.home_click))
                dataView.visibility = View.GONE
                timeView.visibility = View.VISIBLE
                ly_week.visibility = View.INVISIBLE
                vi_data.visibility = View.INVISIBLE
                vi_time.visibility = View.VISIBLE
            }

        })
        // Copies both labels into tv_timea and builds testTime. For example, a date label ending
        // "年03月07日" with "09:05" gives a value ending "-03-07 09:05:00". It then marks the time as
        // set.
        tv_con.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
                tv_timea.text = tv_data.text.toString() + tv_time.text.toString()
                testTime = tv_data.text.toString().replace("年", "-").replace("月", "-").replace("日", "") + " " +
                        tv_time.text.toString() + ":00"
                tv_timea.setTextColor(Color.parseColor("#000000"))
                parmb = "1"
            }

        })
        // Back presses and outside taps do not close the dialog; its confirm button is the shown
        // way out.
        dialog.setCancelable(false)
        dialog.setContentView(view)
        dialog.show()
    }

    // Uses reflection over NumberPicker's declared fields. It sets mSelectionDivider to a
    // home_click color drawable and mSelectionDividerHeight to 3. The loop stops at the height
    // field, so the color is applied only if mSelectionDivider is reached before it. invalidate
    // runs for each field visited before that point.
    private fun setNumberPickerDivider(numberPicker: NumberPicker) {
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true
                try {
                    val colorDrawable = ColorDrawable(ContextCompat.getColor(this, R.color.home_click))
                    pf[numberPicker] = colorDrawable
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
            }
            if (pf.name == "mSelectionDividerHeight") {
                pf.isAccessible = true
                try {
                    pf[numberPicker] = 3
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                break
            }
            numberPicker.invalidate()
        }
    }

    // Pads single digits for the date label: 7 gives "07" and 12 gives "12".
    private fun getDisPlayNumber(num: Int): String {
        return if (num < 10) {
            "0$num"
        } else {
            "" + num
        }
    }

    // Shows a centered popup with two pickers, each limited to 1..300. The locals parh and parb
    // follow the last scrolled values. Cancel and confirm share one listener, but only confirm
    // copies the values into the screen and the fields.
    fun sign_fail(v: View) {
        var popView = View.inflate(this, R.layout.bloodedit__data_pick, null)
        var tv_can = popView.findViewById<View>(R.id.tv_can) as TextView
        var tv_con = popView.findViewById<View>(R.id.tv_con) as TextView
        var pickera = popView.findViewById<View>(R.id.picka) as MyNumberPicker
        var pickerb = popView.findViewById<View>(R.id.pickb) as MyNumberPicker
        // These defaults match the pickers' initial values, so confirming without scrolling
        // records 115 and 75.
        var parh = "115"
        var parb = "75"

        pickera.maxValue = 300//设置最大值
        pickera.minValue = 1//设置最小值
        pickera.value = 115//设置初始值
        pickera.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        setNumberPickerDividerColor(pickera)
        pickera.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
            override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
                val s = "oldVal：" + oldVal + "   newVal：" + newVal
                parh = newVal.toString() + ""
            }

        })

        pickerb.maxValue = 300//设置最大值
        pickerb.minValue = 1//设置最小值
        pickerb.value = 75//设置初始值
        pickerb.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        setNumberPickerDividerColor(pickerb)
        pickerb.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
            override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
                val s = "oldVal：" + oldVal + "   newVal：" + newVal
                parb = newVal.toString() + ""
            }

        })

        // Full width and wrap-content height. Being focusable and outside-touchable lets a tap
        // outside the popup dismiss it.
        val popWindow = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow.animationStyle = R.style.mypopwindow_anim_style


        popWindow.isFocusable = true
        popWindow.isOutsideTouchable = true
        var listener1 = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Any button other than tv_con, which here is tv_can, skips straight to dismiss,
                // leaving sbp, dbp and parma unchanged.
                when (v!!.id) {
                    R.id.tv_con -> {
                        tv_bl_h.text = parh
                        tv_bl_b.text = parb
                        sbp = parh
                        dbp = parb
                        // Replaces the placeholder row with the row that shows the two values.
                        ly_blood.visibility = View.VISIBLE
                        lys_blood.visibility = View.GONE
                        parma = "1"
                    }
                }
                // Every button path ends here. The dismiss listener then restores the window
                // alpha.
                popWindow.dismiss()
            }
        }
        tv_can.setOnClickListener(listener1)
        tv_con.setOnClickListener(listener1)
        popWindow.setBackgroundDrawable(BitmapDrawable())
        // Dims the activity before showing the popup. The dismiss listener undoes this on every
        // path, including outside taps.
        setBackgroundAlpha(0.5f)
        popWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f);
            }

        })
        popWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * pickerNumber控件分隔线颜色设置
     */
    private fun setNumberPickerDividerColor(number: NumberPicker) {
        // Reflection-based variant used by the pressure pickers. It sets only the divider color,
        // then stops at the first matching field.
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true
                try {
                    val colorDrawable = ColorDrawable(ContextCompat.getColor(this, R.color.home_click))
                    pf[number] = colorDrawable
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                break
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     * bgAlpha  1f为不透明，0.5f为半透明
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        // Changes the alpha of the whole activity window, not a separate scrim. Assigning the
        // attributes back is what applies the change.
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * loading
     */
    protected fun loading() {
        // Hides the retry button while the request runs, so it cannot be tapped mid-request.
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
    }

    /**
     * 加载成功
     */
    protected fun loadSuccess() {
        // Stops the spinner animation and removes the overlay from layout entirely.
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
    }

    /**
     * 加载失败
     */
    protected fun loadFailue() {
        // Keeps the overlay visible with a failure image and message, and shows the retry button
        // handled in init.
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
    }

    // Lifecycle overrides that only delegate to BaseActivity and add no behavior.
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
