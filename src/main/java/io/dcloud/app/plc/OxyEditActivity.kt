/*
 * Builds an edit screen where the user chooses a reading value, one of five type options and a
 * date and time, then sends them together with a stored user id through
 * api.getinsrance().new_plc_oxy_edit. The class fields bo, type and testTime carry the chosen
 * values from the pickers to the submit handler, while parma and parmb record that the value popup
 * and the date/time sheet have each been confirmed. Submitting is refused until both flags are
 * "1". A loading overlay is switched by loading, loadSuccess and loadFailue around the request. A
 * lost token sends the user to the login screen, and a result code of 1 closes this screen.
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
import android.view.WindowManager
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

/*血氧编辑*/
class OxyEditActivity : BaseActivity() {
    /**
     * Chosen value as text; stays empty until the value popup from sign_fail is confirmed, then
     * holds a number from 1 to 99.
     */
    var bo = ""
    /**
     * Selected option sent with the request, "1" to "5", one per option TextView; starts as "1"
     * even if the user never taps an option.
     */
    var type = "1"
    /**
     * Test time sent to the server, built as year-month-day plus " HH:mm:00" from the date/time
     * sheet; empty until that sheet sets it.
     */
    var testTime = ""
    /**
     * Becomes "1" once a value is confirmed in the popup; it is never reset, so later cancels keep
     * it set.
     */
    var parma = ""
    /**
     * Becomes "1" when a calendar day is tapped or the date/time sheet is confirmed; submission
     * needs both this and parma.
     */
    var parmb = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oxy_edit)
        actionbar.invisbar(this, true)
        init()
    }

    /**
     * Wires every control on the screen; it must run after setContentView, because every
     * findViewById here reads the inflated activity layout.
     */
    fun init() {
        findViewById<LinearLayout>(R.id.bar_ly).visibility= View.VISIBLE
        findViewById<LinearLayout>(R.id.bar_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.bar_name).setText(R.string.newplc_oxyedit_tit)
        // Hides the loading overlay at startup, so the form is usable before any request has been
        // made.
        loadSuccess()
        // Opens the value popup; a second tap within the DoubleClickUtil window shows a toast
        // instead of stacking another popup.
        findViewById<LinearLayout>(R.id.ly_hert).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    sign_fail(p0!!)
                } else
                    showToast(R.string.tos_click_tit)
            }

        })

        // Opens the date/time bottom sheet, with the same double-click guard as the value row.
        findViewById<LinearLayout>(R.id.ly_time).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    showBottomDialog()
                } else
                    showToast(R.string.tos_click_tit)
            }

        })

        // The five option views behave like a radio group: each handler sets type to its own
        // number, gives itself the highlighted background with white text and resets the other
        // four to the gray background with the babe color, so only one looks selected.
        findViewById<TextView>(R.id.tv_a_a).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                type = "1"
                findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.drawable.log_item_unpress_shap)
                findViewById<TextView>(R.id.tv_a_a).setTextColor(resources.getColor(R.color.white))

                findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_b).setTextColor(resources.getColor(R.color.babe))

                findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_a).setTextColor(resources.getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_b).setTextColor(resources.getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_c_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_c_a).setTextColor(resources.getColor(R.color.babe))
            }

        })

        findViewById<TextView>(R.id.tv_a_b).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                type = "2"
                findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.drawable.log_item_unpress_shap)
                findViewById<TextView>(R.id.tv_a_b).setTextColor(resources.getColor(R.color.white))

                findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_a).setTextColor(resources.getColor(R.color.babe))

                findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_a).setTextColor(resources.getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_b).setTextColor(resources.getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_c_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_c_a).setTextColor(resources.getColor(R.color.babe))
            }

        })
        findViewById<TextView>(R.id.tv_b_a).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                type = "3"
                findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.drawable.log_item_unpress_shap)
                findViewById<TextView>(R.id.tv_b_a).setTextColor(resources.getColor(R.color.white))

                findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_b).setTextColor(resources.getColor(R.color.babe))

                findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_a).setTextColor(resources.getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_b).setTextColor(resources.getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_c_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_c_a).setTextColor(resources.getColor(R.color.babe))
            }

        })
        findViewById<TextView>(R.id.tv_b_b).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                type = "4"
                findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.drawable.log_item_unpress_shap)
                findViewById<TextView>(R.id.tv_b_b).setTextColor(resources.getColor(R.color.white))

                findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_b).setTextColor(resources.getColor(R.color.babe))

                findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_a).setTextColor(resources.getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_a).setTextColor(resources.getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_c_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_c_a).setTextColor(resources.getColor(R.color.babe))
            }

        })
        findViewById<TextView>(R.id.tv_c_a).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                type = "5"
                findViewById<TextView>(R.id.tv_c_a).setBackgroundResource(R.drawable.log_item_unpress_shap)
                findViewById<TextView>(R.id.tv_c_a).setTextColor(resources.getColor(R.color.white))

                findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_b).setTextColor(resources.getColor(R.color.babe))

                findViewById<TextView>(R.id.tv_b_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_a).setTextColor(resources.getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_b_b).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_b_b).setTextColor(resources.getColor(R.color.babe))
                findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.drawable.newplc_bloodedit_gray_bg)
                findViewById<TextView>(R.id.tv_a_a).setTextColor(resources.getColor(R.color.babe))

            }

        })

        // Read once while init runs and captured by both submit listeners below, so a change to
        // the stored "newplc_id" later in this screen's life is not seen; the default is an empty
        // string.
        var useid= SPUtils.get("newplc_id", "")
        // Submit: sends only when both confirmation flags are "1", for example after a value and a
        // time were confirmed; otherwise it shows the edit-fail toast and makes no request.
        findViewById<TextView>(R.id.tv_con).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    if (parma=="1"&&parmb=="1") {
                        loading()
                        getinfo(useid,type,bo,testTime)
                    }else{
                        showToast(R.string.newplc_edit_fail_toast)
                    }
                } else
                    showToast(R.string.tos_click_tit)
            }
        })


        // The overlay's reload button repeats the same guarded submission, so a failed request can
        // be retried with the values already chosen.
        findViewById<Button>(R.id.loading_reload_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (!DoubleClickUtil.isDoubleClick()) {
                    if (parma=="1"&&parmb=="1") {
                        loading()
                        getinfo(useid,type,bo,testTime)
                    }else{
                        showToast(R.string.newplc_edit_fail_toast)
                    }
                } else
                    showToast(R.string.tos_click_tit)
            }

        })
    }
    /**
     * Sends the edit request; the parameters shadow the fields of the same names, so callers pass
     * the field values in explicitly.
     */
    fun getinfo(userId:String,type:String,bo:String,testTime:String){
        api.getinsrance().new_plc_oxy_edit(this@OxyEditActivity,userId,type,bo,testTime,object :ApiCallBack<ApiResponse>(){
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("aazz",result.msg+"/"+result.code+"/"+result.data)
                loadSuccess()
                // Any successful response hides the overlay first; only code 1 counts as saved and
                // closes the screen, any other code just shows the server message and keeps the
                // form open for another try.
                if (result.code==1){
                    showToast(R.string.doc_cer_con_suc)
                    finish()
                }else{
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // "tokenlose" clears the stored token and opens the login screen with CLEAR_TOP.
                // Any other failure shows its message and the reload button.
                if (errorMsg == "tokenlose") {
                    loadFailue()
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@OxyEditActivity, "token")
                    val intent = Intent(this@OxyEditActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    loadFailue()
                    toast(errorMsg)
                }
            }

        })
    }
    /**
     * TimePicker.setHour and setMinute need API 23; the annotation only turns off the lint check
     * for them.
     */
    @SuppressLint("NewApi")
    fun showBottomDialog() {
        val dialog =
            BottomSheetDialog(this@OxyEditActivity)
        val view =
            LayoutInflater.from(this@OxyEditActivity).inflate(R.layout.hert_his_date, null)

        val tv_data = view.findViewById<TextView>(R.id.tv_data)
        val vi_data = view.findViewById<View>(R.id.vi_data)
        val tv_time = view.findViewById<TextView>(R.id.tv_time)
        val vi_time = view.findViewById<View>(R.id.vi_time)
        val tv_con = view.findViewById<TextView>(R.id.tv_con)


        val ly_date = view.findViewById<CalendarLayout>(R.id.ly_date)
        val re_time = view.findViewById<RelativeLayout>(R.id.re_time)
        val timepicker = view.findViewById<TimePicker>(R.id.timepicker)
        val ly_week = view.findViewById<LinearLayout>(R.id.ly_week)
        val myCalendarView = view.findViewById<CalendarDateView>(R.id.calendarDateView)
        // Initial date label in the form year年month月day日; the same markers are replaced with
        // dashes later to build testTime.
        val data = Utils.getYear().toString() + "年" + Utils.getMonth() + "月" + Utils.getDay() + "日"
        val time = Utils.gettime()
        // Takes the first two colon-separated parts of Utils.gettime() as hour and minute for the
        // label; the hour part is also parsed to an int for the picker.
        val ss = time.split(":")
        val hour = ss[0]
        val hourminute = hour + ":" + ss[1]
        tv_data.setText(data)
        tv_time.setText(hourminute)
        // Blocking descendant focus stops the picker's inner text fields from taking focus, so
        // values are changed by scrolling rather than typing.
        timepicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS)
        timepicker.setIs24HourView(true)
        timepicker.setHour(Integer.parseInt(hour))
        timepicker.setMinute(Utils.getMinute())
        // Only the time label is refreshed here, zero-padded: hour 9, minute 5 gives "09:05";
        // testTime is recomputed from this label when a day is tapped or the sheet is confirmed.
        timepicker.setOnTimeChangedListener(object : TimePicker.OnTimeChangedListener {
            override fun onTimeChanged(view: TimePicker?, hourOfDay: Int, minute: Int) {
                var minu = minute.toString()
                if (minute < 10) {
                    minu = "0$minute"
                }
                var dayh = hourOfDay.toString()
                if (hourOfDay < 10) {
                    dayh = "0$hourOfDay"
                }
                Log.i("时间", "$hourOfDay/$minute/" + Utils.gettime())
                val selectTime = dayh + ":" + minu
                tv_time.setText(selectTime)

            }

        })
        // Looks up the platform's internal "hour" and "minute" view ids in the android package to
        // reach the NumberPickers inside the TimePicker, so their divider can be restyled.
        var systemResource = Resources.getSystem()
        var hourNumberPickerId = systemResource.getIdentifier("hour","id","android")
        var minuteNumberPickerId= systemResource.getIdentifier("minute","id","android")
        var hourPicker : NumberPicker = timepicker.findViewById(hourNumberPickerId)
        var minutePicker: NumberPicker = timepicker.findViewById(minuteNumberPickerId)
        setNumberPickerDivider(hourPicker)
        setNumberPickerDivider(minutePicker)
        // Day cells are inflated once and then reused through convertView; each new cell is sized
        // to Utils.px(48f) in both directions.
        myCalendarView.setAdapter(object : CaledarAdapter {
            override fun getView(convertView: View?, parentView: ViewGroup?, bean: CalendarBean): View {
                var convertView = convertView
                if (convertView == null) {
                    convertView = LayoutInflater.from(parentView!!.context).inflate(R.layout.item_calendar, null)
                    val params = ViewGroup.LayoutParams(Utils.px(48f), Utils.px(48f))
                    convertView.layoutParams = params
                }
                val tvDate = convertView!!.findViewById<View>(R.id.text) as TextView
                tvDate.text = "" + bean.day
                // A non-zero mothFlag day is drawn in the cece color, a zero flag in black.
                if (bean.mothFlag != 0) {
                    tvDate.setTextColor(resources.getColor(R.color.cece))
                } else {
                    tvDate.setTextColor(resources.getColor(R.color.black))
                }
                return convertView
            }
        })
        // Tapping a day stores a new testTime, marks the date/time part as set and shows the
        // tapped day with month and day zero-padded by getDisPlayNumber.
        myCalendarView.setOnItemClickListener(object : CalendarView.OnItemClickListener {
            override fun onItemClick(v: View, position: Int, bean: CalendarBean?) {
                val date =
                    bean!!.year.toString() + "年" + getDisPlayNumber(bean.moth) + "月" + getDisPlayNumber(bean.day) + "日"
                // The label text is turned into a dashed date by replacing 年 and 月 with "-" and
                // dropping 日, then " HH:mm:00" is appended.
                val ssda =
                    tv_data.getText().toString().replace("年", "-").replace("月", "-").replace("日", "")
                testTime = ssda + " " + tv_time.getText().toString() + ":00"
                parmb = "1"
                tv_data.setText(date)
            }

        })
        // The two header labels act as tabs: the selected one gets the home_click color and shows
        // its pane and underline, while the other pane is hidden.
        tv_data.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                tv_data.setTextColor(resources.getColor(R.color.home_click))
                tv_time.setTextColor(resources.getColor(R.color.my_top_tv))
                ly_date.visibility = View.VISIBLE
                re_time.visibility = View.GONE
                ly_week.visibility = View.VISIBLE
                vi_data.visibility = View.VISIBLE
                vi_time.visibility = View.INVISIBLE
            }
        })
        tv_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                tv_data.setTextColor(resources.getColor(R.color.my_top_tv))
                tv_time.setTextColor(resources.getColor(R.color.home_click))
                ly_date.visibility = View.GONE
                re_time.visibility = View.VISIBLE
                ly_week.visibility = View.INVISIBLE
                vi_data.visibility = View.INVISIBLE
                vi_time.visibility = View.VISIBLE
            }
        })
        // Confirm: closes the sheet, then copies the chosen date and time onto the activity's own
        // tv_timea and recomputes testTime from both labels, so the time picked last is included.
        tv_con.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
                // Called without a view, so this is the activity's findViewById; this dialog's
                // tv_con shares its id with the activity's submit view but is a different view.
                var tv_timea = findViewById<TextView>(R.id.tv_timea)
                var date = tv_data.getText().toString()
                // Date and time are joined with no separator, for example the date label followed
                // directly by "09:05".
                tv_timea.setText(date + tv_time.getText().toString())
                var ssda =
                    tv_data.getText().toString().replace("年", "-").replace("月", "-").replace("日", "")
                testTime = ssda + " " + tv_time.getText().toString() + ":00"
                findViewById<TextView>(R.id.tv_timea).setTextColor(Color.parseColor("#000000"))
                parmb = "1"
            }
        })
        // Back and outside taps do not close the sheet, so the confirm button is the way out and
        // always sets testTime and parmb.
        dialog.setCancelable(false)
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Uses reflection on NumberPicker's private fields to color the selection divider with
     * home_click and set its height to 3; access errors are only printed, leaving the default
     * look.
     */
    private fun setNumberPickerDivider(numberPicker: NumberPicker) {
        var pickerFields = NumberPicker::class.java.getDeclaredFields()
        for (pf in pickerFields) {
            if (pf.getName() == "mSelectionDivider") {
                pf.setAccessible(true)
                var colorDrawable: ColorDrawable = ColorDrawable(ContextCompat.getColor(this, R.color.home_click))
                try {
                    pf.set(numberPicker, colorDrawable)
                } catch (e:IllegalAccessException) {
                    e.printStackTrace();
                }
            }
            // The loop stops at the height field, so fields declared after it are never checked.
            if (pf.getName() == "mSelectionDividerHeight") {
                pf.setAccessible(true)
                try {
                    pf.set(numberPicker, 3)
                } catch (e:Exception) {
                    e.printStackTrace();
                }
                break;
            }
            numberPicker.invalidate()
        }
    }

    /**
     * Zero-pads to two digits: 7 gives "07", 12 gives "12".
     */
    private fun getDisPlayNumber(num: Int): String {
        return (if (num < 10) "0" else "") + num
    }
    /**
     * Shows a centered popup with a number picker for the value; only its confirm button copies
     * the choice into the form, bo and parma, while cancel just closes it.
     */
    fun sign_fail(v: View) {
        val inflate = View.inflate(this@OxyEditActivity, R.layout.oxyedit__data_pick, null)

        val tv_can = inflate.findViewById<TextView>(R.id.tv_can)
        val tv_con = inflate.findViewById<TextView>(R.id.tv_con)

        val picker = inflate.findViewById<MyNumberPicker>(R.id.picka)
        // The picker range is 1 to 99 and it starts at 96.
        picker.maxValue = 99
        picker.minValue = 1

        // Kept in step with the picker so that confirming without scrolling still gives "96".
        var parH = "96"
        picker.value = 96
        picker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS)
        setNumberPickerDividerColor(picker);
        picker.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
            override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
                val s = "oldVal：" + oldVal + "   newVal：" + newVal
                parH = newVal.toString()
            }

        })
        val popWindow = PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style)
        popWindow.setFocusable(true)
        popWindow.setOutsideTouchable(true)
        // One listener serves both buttons: confirm writes the value to tv_hert, bo and parma, and
        // any click dismisses the popup.
        val listener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view.getId()) {
                    R.id.tv_con -> {
                        val tv_hert = findViewById<TextView>(R.id.tv_hert)
                        tv_hert.text = parH
                        bo = parH
                        parma = "1"
                    }

                }
                popWindow.dismiss()
            }
        }
        tv_can.setOnClickListener(listener)
        tv_con.setOnClickListener(listener)
        popWindow.setBackgroundDrawable(BitmapDrawable())
        // Dims the activity window to half opacity while the popup is open; the dismiss listener
        // restores full opacity however the popup closes.
        setBackgroundAlpha(0.5f)
        popWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1.0f)
            }
        })
        val parent = this.getWindow()
        popWindow.showAtLocation(parent.decorView, Gravity.CENTER, 0, 0)
    }
    /**
     * Same reflection approach as setNumberPickerDivider but sets only the divider color, stopping
     * once that field is found.
     */
    private fun setNumberPickerDividerColor(mNumberPicker: NumberPicker) {
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true
                try {
                    pf[mNumberPicker] = ColorDrawable(ContextCompat.getColor(this, R.color.home_click))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                break
            }
        }
    }
    /**
     * Changes the whole activity window's alpha by writing a modified copy of its layout
     * attributes back to the window.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = this.getWindow().attributes
        lp.alpha = bgAlpha
        this.getWindow().attributes = lp
    }
    /**
     * Shows the overlay with the spinning image and loading text, and hides the reload button
     * while a request is running.
     */
    protected fun loading() {
        findViewById<LoadingImgView>(R.id.loading_img).loading()
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<Button>(R.id.loading_reload_btn).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.loading_tv).text = resources.getString(R.string.loading)
    }

    /**
     * Stops the animation and removes the overlay entirely so the form can be used again.
     */
    protected fun loadSuccess() {
        findViewById<LoadingImgView>(R.id.loading_img).stopAnim()
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
    }

    /**
     * Keeps the overlay visible in its failed state with retry text and shows the reload button,
     * which repeats the submission wired in init.
     */
    protected fun loadFailue() {
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<LoadingImgView>(R.id.loading_img).failed()
        findViewById<TextView>(R.id.loading_tv).text =
            resources.getString(R.string.load_failed_please_retry)
        findViewById<Button>(R.id.loading_reload_btn).visibility = View.VISIBLE
    }
    /**
     * These lifecycle overrides only delegate to the base class; nothing from the form is saved,
     * so the fields go back to their defaults if the activity is recreated.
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
