/*
 * Collects a user's sex, birth date, height, weight and one of seven concern options on a single
 * form, submits them through api.getinsrance().new_plc_edit, and then opens a follow-up screen
 * chosen by the concern. The picker and tap listeners set up in init() write into the activity's
 * fields sex, birth, hei, wei and type. The confirm button and the retry button both read those
 * fields and pass them to con(). While the request runs, con() shows a loading overlay. On a code
 * 1 reply it saves the returned user id and the type with SPUtils, starts the matching activity
 * and finishes; otherwise it shows a toast, or the failure overlay with its retry button.
 * loading(), loadSuccess() and loadFailue() are the only methods that switch the overlay's
 * visibility.
 */
package io.dcloud.app.more

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.DatePicker
import android.widget.NumberPicker

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.app.plc.Bloctivity
import io.dcloud.app.plc.BloodActivity
import io.dcloud.app.plc.HeiActivity
import io.dcloud.app.plc.OxyActivity
import io.dcloud.app.plc.StepActivity
import io.dcloud.app.plc.TemActivity
import io.dcloud.H52F0AEB7.plc.datautil.Utils
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.actionbar

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_plcs_edit.*

class PlcsEditActivity : BaseActivity() {
    // Sex code sent to the server: "1" is set by the img_man listener and "2" by the img_woman
    // listener. It starts as "1" until one of them is tapped.
    var sex: String = "1"
    // birth starts as today's date and is set to the picker's initial date in init(), then
    // follows the date picker's changes.
    var birth = DateUtil.getdate()
    // Height and weight are kept as strings and sent unchanged. Their defaults equal the initial
    // values of he_pick and we_pick, so an untouched picker still sends what it shows.
    var hei: String = "160"
    var wei: String = "60"//默认
    var type: String = "1"
    // init() must run after setContentView, because the synthetic view properties it uses resolve
    // against the inflated activity_plcs_edit layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plcs_edit)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this, true)
        init()
    }

    // Wires every control on the form. It hides the loading overlay first, sets up the date,
    // height and weight pickers, then attaches the option, sex, confirm and retry listeners, which
    // only update fields or call con().
    @SuppressLint("SetTextI18n")
    fun init() {
        loadSuccess()
        back.setOnClickListener(View.OnClickListener { finish() })
        // The split and parseInt steps assume getdate() returns year, month and day as the first
        // three hyphen-separated numeric parts; any other shape throws here.
        val aa = DateUtil.getdate()
        val list: List<String> = aa.split("-")
        val year = Integer.parseInt(list.get(0))
        val month = Integer.parseInt(list.get(1))
        val day = Integer.parseInt(list.get(2))
        pickerb.setDividerColor("#05C1AC")
        pickerb.setPickerMargin(50)
        // The picker opens 30 years before today, at today's month and day.
        var year1=year-30
        // The latest selectable birth date is set to March 2 (Calendar months are zero-based, so 2
        // is March) of the year 18 years back. If the current year is Y, no date after March 2 of
        // Y-18 can be picked. The Calendar keeps the current time of day.
        val max = Calendar.getInstance()
        max.set(Calendar.YEAR,year-18);
        max.set(Calendar.MONTH,2);
        max.set(Calendar.DATE,2);
        pickerb.maxDate=max.timeInMillis
        log("时间"+DateUtil.getCurTimeLong()+"/$year1-$month-$day "+Utils.gettime())
            // The month parsed from the date string is 1-based while DatePicker months are
            // 0-based, hence month-1: month 5 in the string opens the picker at index 4.
            pickerb.init(year1, month-1, day, object : DatePicker.OnDateChangedListener {
                override fun onDateChanged(
                    view: DatePicker,
                    year: Int,
                    monthOfYear: Int,
                    dayOfMonth: Int
                ) {
                    var from = "" + (monthOfYear + 1) //+1=> 出生月是从0开始
                    var dayFrom = "" + dayOfMonth
                    // Month and day are zero-padded to two digits. For example, monthOfYear 0 and
                    // dayOfMonth 7 give from "01" and dayFrom "07", so birth becomes "Y-01-07".
                    if (monthOfYear + 1 < 10) {
                        from = "0" + (monthOfYear + 1)
                    }
                    if (dayOfMonth < 10) {
                        dayFrom = "0" + dayOfMonth
                    }
                    birth = year.toString() + "-" + from + "-" + dayFrom
                    log("日期" + year.toString() + "-" + from + "-" + dayFrom + "/" + aa)
                }
            })
        // The listener only fires on later changes, so birth is filled here from what the picker
        // actually shows after init. The formatting is the same zero-padded year-month-day form
        // the listener builds.
        birth = pickerb.year.toString() + "-" + (pickerb.month + 1).toString().padStart(2, '0') + "-" + pickerb.dayOfMonth.toString().padStart(2, '0')

        //身高
        he_pick.setMaxValue(250)
        // Height is limited to 40..250 and starts at 160, matching the hei default.
        he_pick.setMinValue(40)
        he_pick.setValue(160)
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value is changed by scrolling.
        he_pick.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        //添加监听事件
        setNumberPickerDividerColor(he_pick)
        he_pick.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
            override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
                val str: String = "oldVal：" + oldVal + "   newVal：" + newVal;
                // The field keeps the picker's latest value as a string, for example newVal 172
                // gives hei "172".
                hei = newVal.toString()
            }
        });
        // Weight is limited to 30..150 and starts at 60, matching the wei default.
        we_pick.setMaxValue(150)
        we_pick.setMinValue(30)
        we_pick.setValue(60)
        we_pick.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        //添加监听事件
        setNumberPickerDividerColor(we_pick)
        we_pick.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
            override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
                val str: String = "oldVal：" + oldVal + "   newVal：" + newVal;
                // The field keeps the picker's latest value as a string.
                wei = newVal.toString()
            }
        })
        // The seven options act as one single-choice group. Each listener turns its own view white
        // on the pressed shape, resets the other six to deep gray on the unpressed shape, and then
        // stores its code in type. Adding an option means updating every listener.
        tv_a_a.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_a_a.setTextColor(resources.getColor(R.color.white))
                tv_a_a.setBackgroundResource(R.drawable.log_item_unpress_shap)
                tv_a_b.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_b.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_c.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_c.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_d.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_d.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_a.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_a.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_b.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_b.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_c.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_c.setBackgroundResource(R.drawable.log_item_unpre_shap)
                // con() routes "1" to BloodActivity.
                type = "1"
            }
        })
        tv_a_b.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_a_b.setTextColor(resources.getColor(R.color.white))
                tv_a_b.setBackgroundResource(R.drawable.log_item_unpress_shap)
                tv_a_a.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_a.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_c.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_c.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_d.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_d.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_a.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_a.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_b.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_b.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_c.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_c.setBackgroundResource(R.drawable.log_item_unpre_shap)
                // con() routes "6" to OxyActivity.
                type = "6"
            }
        })
        tv_a_c.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_a_c.setTextColor(resources.getColor(R.color.white))
                tv_a_c.setBackgroundResource(R.drawable.log_item_unpress_shap)
                tv_a_b.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_b.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_a.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_a.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_d.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_d.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_a.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_a.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_b.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_b.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_c.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_c.setBackgroundResource(R.drawable.log_item_unpre_shap)
                // con() routes "4" to Bloctivity.
                type = "4"
            }
        })
        tv_a_d.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_a_d.setTextColor(resources.getColor(R.color.white))
                tv_a_d.setBackgroundResource(R.drawable.log_item_unpress_shap)
                tv_a_b.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_b.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_c.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_c.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_a.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_a.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_a.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_a.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_b.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_b.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_c.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_c.setBackgroundResource(R.drawable.log_item_unpre_shap)
                // No case in con() matches "7", so it reaches StepActivity through the else
                // branch.
                type = "7"
            }
        })
        tv_b_a.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_b_a.setTextColor(resources.getColor(R.color.white))
                tv_b_a.setBackgroundResource(R.drawable.log_item_unpress_shap)
                tv_a_b.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_b.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_c.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_c.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_d.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_d.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_a.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_a.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_b.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_b.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_c.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_c.setBackgroundResource(R.drawable.log_item_unpre_shap)
                // con() routes "5" to HeiActivity.
                type = "5"
            }
        })
        tv_b_b.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_b_b.setTextColor(resources.getColor(R.color.white))
                tv_b_b.setBackgroundResource(R.drawable.log_item_unpress_shap)
                tv_a_b.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_b.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_c.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_c.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_d.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_d.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_a.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_a.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_a.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_a.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_c.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_c.setBackgroundResource(R.drawable.log_item_unpre_shap)
                // con() routes "3" to TemActivity.
                type = "3"
            }
        })
        tv_b_c.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_b_c.setTextColor(resources.getColor(R.color.white))
                tv_b_c.setBackgroundResource(R.drawable.log_item_unpress_shap)
                tv_a_b.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_b.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_c.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_c.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_d.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_d.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_a.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_a.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_b_b.setTextColor(resources.getColor(R.color.deep_gray))
                tv_b_b.setBackgroundResource(R.drawable.log_item_unpre_shap)
                tv_a_a.setTextColor(resources.getColor(R.color.deep_gray))
                tv_a_a.setBackgroundResource(R.drawable.log_item_unpre_shap)
                // con() routes "2" to HeartActivity.
                type = "2"
            }
        })
        // The two sex choices swap their background images and label colours so that only the
        // chosen one looks active.
        img_man.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                img_man.setBackgroundResource(R.drawable.new_plc_aon_men)
                img_woman.setBackgroundResource(R.drawable.new_plc_anot_women)
                tv_man.setTextColor(resources.getColor(R.color.home_click))
                tv_woman.setTextColor(resources.getColor(R.color.sos_tv_co))
                sex = "1"
            }
        })
        img_woman.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                img_man.setBackgroundResource(R.drawable.new_plc_anot_men)
                img_woman.setBackgroundResource(R.drawable.new_plc_aon_women)
                tv_woman.setTextColor(resources.getColor(R.color.home_click))
                tv_man.setTextColor(resources.getColor(R.color.sos_tv_co))
                sex = "2"
            }
        }
        )
        // The button is disabled before the request so a second tap cannot send a duplicate. Both
        // con() callbacks enable it again. The user id comes from SPUtils under "id", with "" when
        // nothing is stored.
        tv_con.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                log("年龄" + birth + "-" + hei + "-" + wei + "-" + type + "-" + sex)
                loading()
                tv_con.setEnabled(false)//不允许操作
                val id: String = SPUtils.get("id", "")
                con(id, sex, birth, hei, wei, type)
            }
        })
        // The retry button only shows after loadFailue(). It resends the current field values
        // exactly as the confirm button does, including disabling the confirm button.
        loading_reload_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loading()
                tv_con.setEnabled(false)//不允许操作
                val id: String = SPUtils.get("id", "")
                con(id, sex, birth, hei, wei, type)
            }
        })
    }

    // The divider colour is changed by reflection on NumberPicker's private field
    // mSelectionDivider, replacing it with a ColorDrawable of home_click. If no field has that
    // name, the loop ends without changing anything. Errors while setting it are printed and do
    // not stop the screen. The break stops at the first match.
    private fun setNumberPickerDividerColor(number: NumberPicker) {
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf!!.isAccessible = true
                try {
                    val colorDrawable = ColorDrawable(ContextCompat.getColor(this, R.color.home_click));
                    pf.set(number, colorDrawable)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                break
            }
        }
    }

    // Sends the form values and handles the reply. Both callbacks re-enable tv_con. On success the
    // overlay is hidden whatever the reply code.
    fun con(
        useid: String,
        sex: String,
        birthday: String,
        height: String,
        weight: String,
        concerns: String
    ) {
        api.getinsrance().new_plc_edit(
            this, useid, sex, birthday, height, weight, concerns,
            object : ApiCallBack<ApiResponse>() {
                override fun onReqSuccess(context: Context, result: ApiResponse) {
                    loadSuccess()
                    tv_con.setEnabled(true)//允许操作
                    // Only code 1 counts as saved. From the returned user object, the id is stored
                    // under "newplc_id", and the current type field is stored under "newplc_type".
                    if (result.code == 1) {
                        val height = result.data.optJSONObject("user").optString("height")
                        result.data.optJSONObject("user").optString("weight")
                        val perfectInformation =
                            result.data.optJSONObject("user").optString("perfectInformation")
                        result.data.optJSONObject("user").optString("perfectTime")
                        result.data.optJSONObject("user").optString("perfectTime")
                        result.data.optJSONObject("user").optString("perfectTime")
                        result.data.optJSONObject("user").optString("targetStep")
                        val id = result.data.optJSONObject("user").optString("id")
                        SPUtils.put("newplc_id", id)
                        // type is read when the reply arrives, while the routing below uses
                        // concerns, which is the value sent with the request.
                        SPUtils.put("newplc_type", type)
                        Log.i("iipp", "" + height + "/" + perfectInformation + id)
                        // Concern codes "1" to "6" each open their own activity. Every other
                        // value, including "7" from tv_a_d, opens StepActivity.
                        when (concerns) {
                            "1" -> {
                                startActivity(
                                    Intent(
                                        this@PlcsEditActivity,
                                        BloodActivity::class.java
                                    )
                                )
                            }
                            "2" -> {
                                startActivity(
                                    Intent(
                                        this@PlcsEditActivity,
                                        HeartActivity::class.java
                                    )
                                )
                            }
                            "3" -> {
                                startActivity(
                                    Intent(
                                        this@PlcsEditActivity,
                                        TemActivity::class.java
                                    )
                                )
                            }
                            "4" -> {
                                startActivity(
                                    Intent(
                                        this@PlcsEditActivity,
                                        Bloctivity::class.java
                                    )
                                )
                            }
                            "5" -> {
                                startActivity(
                                    Intent(
                                        this@PlcsEditActivity,
                                        HeiActivity::class.java
                                    )
                                )
                            }
                            "6" -> {
                                startActivity(
                                    Intent(
                                        this@PlcsEditActivity,
                                        OxyActivity::class.java
                                    )
                                )
                            }
                            else -> {
                                startActivity(
                                    Intent(
                                        this@PlcsEditActivity,
                                        StepActivity::class.java
                                    )
                                )
                            }
                        }
                        // Finishing after startActivity drops this form from the back stack, so
                        // going back from the next screen does not return here.
                        finish()
                    } else {
                        // For a reply with any other code, the overlay is already hidden and the
                        // form stays editable, so the user can change values and confirm again.
                        toast(result.msg)
                    }
                }

                // A failed request shows the error as a toast, then switches the overlay to its
                // failed state with the retry button visible.
                override fun onReqFailed(errorMsg: String) {
                    toast(errorMsg)
                    loadFailue()
                    tv_con.setEnabled(true)//允许操作
                }
            })
    }

    // Shows the overlay with its running animation and loading text. The reload button is set to
    // INVISIBLE, which keeps its space in the layout.
    protected fun loading() {
        loading_img.loading()
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE)
        loading_tv.setText(resources.getString(R.string.loading))
    }

    // Stops the animation and removes the overlay from the layout. init() calls this first, so the
    // form starts without the overlay.
    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout.setVisibility(View.GONE);
    }

    // Keeps the overlay on screen with the failed image and the retry message, and shows
    // loading_reload_btn so the request can be sent again.
    protected fun loadFailue() {
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed()
        loading_tv.setText(resources.getString(R.string.load_failed_please_retry))
        loading_reload_btn.setVisibility(View.VISIBLE)
    }
}
