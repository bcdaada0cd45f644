/*
 * Renders the reply from TemActivity.getinfo into the activity's panels for temperature, heart
 * rate, height and weight, oxygen, blood sugar, blood pressure and steps. Whether a panel has data
 * depends only on whether its list in the result is null. With data, it shows the value and time
 * and starts its label at 正常 with the home_click color; fixed thresholds may then switch the label
 * to 偏高 with light_red or 偏低 with vio_red. Without data, it shows a hint text and its tap leads to
 * a different screen. A code other than 1 only shows result.msg.
 */
package io.dcloud.app.plc

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View

import io.dcloud.H52F0AEB7.R

import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResNewplcInfos
import kotlinx.android.synthetic.main.activity_tem.*

class TemInfoCallback(var activity:TemActivity,var userId:String):ApiCallBack<ApiResNewplcInfos>(){
    // Each panel sets text, color, visibility and click target in both branches. The same views
    // are refilled on every onStart, so a reading may appear or vanish between calls.
    override fun onReqSuccess(context: Context, result: ApiResNewplcInfos) {
        if (result.code==1){
            activity.log("blood"+result.blood_time+"/"+result.blood_dbp+"/"+result.blood_sbp+"/"+result.blood_differ+"/"+result.blood_dbpDiffer+"/"+userId)
            // A null bodyList hides the temperature bar, time and image areas and shows ly_nodata;
            // otherwise the reverse, with tems_time as the text.
            if (result.bodyList==null) {
                activity.tv_info.visibility=View.GONE
                activity.progress_tem.visibility=View.GONE
                activity.tv_time.visibility=View.GONE
                activity.ly_cir_bg.visibility=View.GONE
                activity.ly_temimg.visibility=View.GONE
                activity.ly_nodata.visibility=View.VISIBLE
            }else{
                activity.tv_info.visibility=View.VISIBLE
                activity.progress_tem.visibility=View.VISIBLE
                activity.tv_time.visibility=View.VISIBLE
                activity.ly_cir_bg.visibility=View.VISIBLE
                activity.ly_temimg.visibility=View.VISIBLE
                activity.ly_nodata.visibility=View.GONE
                val time = result.tems_time
                activity.tv_time.setText(time)
                // Converted to Float for the bar whose maximum init set to 50; a value of 37.2 is
                // placed at 37.2 of 50.
                val showdata = result.getTem_bodyTemperature()
                activity.progress_tem.setProgress(showdata.toFloat())
            }
            // A pulse above 100 is marked high and below 60 low, while 60 and 100 themselves stay
            // 正常; so 58 gives 偏低 and 100 gives 正常.
            if (result.pulseList!=null){
                // The pulse is shown with 次/分 appended, as in 72次/分.
                val hertpuls = result.getHert_pulse()
                val time = result.getHert_time()
                activity.hert_time.setText(time)
                activity. hert_show.setText("${hertpuls}次/分")
                // Color, drawable and the 正常 label are set again before the checks, so a high or
                // low state left from an earlier reply does not remain.
                activity.hert_show.setTextColor(activity.resources.getColor(R.color.home_click))
                activity.hert_type.setBackgroundResource(R.drawable.log_item_shap)
                activity.hert_type.setText("正常")
                activity.hert_type.visibility=View.VISIBLE
                activity.hert_time.visibility=View.VISIBLE
                activity.hert_show.visibility=View.VISIBLE
                if (hertpuls.toFloat()>100){
                    activity.hert_type.setText("偏高")
                    activity.hert_show.setTextColor(activity.resources.getColor(R.color.light_red))
                    activity.hert_type.setBackgroundResource(R.drawable.sp_red_all_25)
                }else if (hertpuls.toFloat()<60){
                    activity.hert_type.setText("偏低")
                    activity.hert_show.setTextColor(activity.resources.getColor(R.color.vio_red))
                    activity.hert_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                }
                activity.ly_hert.setOnClickListener {
                    activity.startActivity(Intent(activity, HeartInfonActivity::class.java))
                }
            }else{
                // With no pulse data the time and label are hidden and the tap opens
                // HeartInfoNonActivity.
                activity.hert_time.visibility=View.GONE
                activity. hert_show.setText(R.string.newplc_blood_notit)
                activity.hert_show.setTextColor(activity.resources.getColor(R.color.doc_with_tips))
                activity.hert_type.visibility=View.GONE
                activity.ly_hert.setOnClickListener {
                    activity.startActivity(Intent(activity, HeartInfoNonActivity::class.java))
                }
            }
            // Judged on hei_bmi alone: above 23.9 is high and below 18.5 low, so 24.0 gives 偏高 and
            // 18.5 stays 正常. Height and weight are only displayed, as in 170cm/65kg/22.5.
            if (result.hei_List!=null){
                val time = result.hei_time
                val wei = result.hei_wei
                val hei = result.hei_height
                val bmi = result.hei_bmi
                activity. hei_time.setText(time)
                activity.hei_show.setText("${hei}cm/${wei}kg/${bmi}")
                activity.hei_show.setTextColor(activity.resources.getColor(R.color.home_click))
                activity.hei_type.setBackgroundResource(R.drawable.log_item_shap)
                activity.hei_type.setText("正常")
                activity.hei_type.visibility=View.VISIBLE
                activity.hei_show.visibility=View.VISIBLE
                activity.hei_time.visibility=View.VISIBLE
                if (bmi.toFloat()>23.9){
                    activity.hei_type.setText("偏高")
                    activity.hei_show.setTextColor(activity.resources.getColor(R.color.light_red))
                    activity.hei_type.setBackgroundResource(R.drawable.sp_red_all_25)
                }else if (bmi.toFloat()<18.5){
                    activity.hei_type.setText("偏低")
                    activity.hei_show.setTextColor(activity.resources.getColor(R.color.vio_red))
                    activity.hei_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                }
                // The extras are read from this reply when the panel is tapped, not when the reply
                // arrives.
                activity.ly_hei.setOnClickListener {
                    val intent = Intent(activity, HeiInfonActivity::class.java)
                    intent.putExtra("wei",result.hei_wei)
                    intent.putExtra("wei_point",result.hei_targetDiffer)
                    // Both codes stay empty unless a case below sets them.
                    var wei_type=""
                    var wei_b=""
                    val target = result.getTargetWeight()
                    val tarDif = result.getHei_targetDiffer().toFloat()
                    val newWei = result.getHei_upperDiffer()
                    // wei_com_state is 1 when hei_upperDiffer is above 0 and 2 when it is below;
                    // it stays empty at exactly 0. So 2.5 gives 1 and -1 gives 2.
                    if (newWei.toFloat()>0f){
                        wei_type="1"
                    }else if (newWei.toFloat()<0f){
                        wei_type="2"
                    }
                    // wei_point_type is 3 when the target weight is null or the literal text null.
                    // Otherwise it is 2 when hei_targetDiffer is 0 or less, and else empty. tarDif
                    // is parsed above before this check, so it is read even when there is no
                    // target.
                    if (target==null||target.equals("null")){
                        wei_b="3"
                    }else if (tarDif<=0f){
                        wei_b="2"
                    }
                    // The remaining extras carry the reply's raw values: hei_wei,
                    // hei_targetDiffer, hei_upperDiffer, height, bmi and the target weight.
                    intent.putExtra("wei_point_type",wei_b)
                    intent.putExtra("wei_com",result.getHei_upperDiffer())
                    intent.putExtra("wei_com_state",wei_type)
                    intent.putExtra("height",result.getHei_height())
                    intent.putExtra("bmi",result.getHei_bmi())
                    intent.putExtra("point_wei",result.getTargetWeight())
                    activity. startActivity(intent)
                }
            }else{
                // With no height and weight data the time and label are hidden and the tap opens
                // HeiInfonNoActivity.
                activity.hei_time.visibility=View.GONE
                activity. hei_show.setText(R.string.newplc_hei_notit)
                activity.hei_show.setTextColor(activity.resources.getColor(R.color.doc_with_tips))
                activity.hei_type.visibility=View.GONE
                activity.ly_hei.setOnClickListener {
                    activity.startActivity(Intent(activity,HeiInfonNoActivity::class.java))
                }
            }
            // Oxygen above 100 is high and below 95 low, so 94 gives 偏低 and 95 to 100 stay 正常.
            // Only this panel also resets its label's text color to white.
            if (result.boList!=null){
                val time = result.oxy_time
                val bo = result.oxy_bo
                activity. bloc_time.setText(time)
                // Shown with a percent sign, as in 97%.
                activity.bloc_show.setText("$bo%")
                activity.bloc_type.visibility=View.VISIBLE
                activity.bloc_show.visibility=View.VISIBLE
                activity.bloc_time.visibility=View.VISIBLE
                activity.bloc_show.setTextColor(activity.resources.getColor(R.color.home_click))
                activity.bloc_type.setBackgroundResource(R.drawable.log_item_shap)
                activity.bloc_type.setTextColor(activity.resources.getColor(R.color.white))
                activity.bloc_type.setText("正常")
                if (bo.toFloat()>100){
                    activity.bloc_type.setText("偏高")
                    activity.bloc_show.setTextColor(activity.resources.getColor(R.color.light_red))
                    activity.bloc_type.setBackgroundResource(R.drawable.sp_red_all_25)
                }else if (bo.toFloat()<95){
                    activity.bloc_type.setText("偏低")
                    activity.bloc_show.setTextColor(activity.resources.getColor(R.color.vio_red))
                    activity.bloc_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                }
                activity.ly_oxy.setOnClickListener {
                    activity.startActivity(Intent(activity,OxyInfonActivity::class.java))
                }
            }else{
                activity.bloc_time.visibility=View.GONE
                activity.bloc_show.setText(R.string.newplc_bloc_notit)
                activity.bloc_show.setTextColor(activity.resources.getColor(R.color.doc_with_tips))
                activity.bloc_type.visibility=View.GONE
                activity.ly_oxy.setOnClickListener {
                    activity.startActivity(Intent(activity,OxyInfonNoActivity::class.java))
                }
            }
            // xingbie, read from bloc_type, picks the range. 空腹, 餐前 and any other value use above
            // 6.1 for high and below 3.9 for low, while 餐后 uses above 7.8 and below 4.4. So 7.0 is
            // 偏高 for 空腹 but 正常 for 餐后, and 4.2 is 正常 for 空腹 but 偏低 for 餐后.
            if (result.bloodList!=null){
                val time = result.bloc_time
                val type = result.bloc_bloodSugar
                val xingbie = result.bloc_type
                activity. xt_time.setText(time)
                // Shown with mmol/L appended, as in 5.6mmol/L.
                activity.xt_show.setText("${type}mmol/L")
                activity.xt_type.visibility=View.VISIBLE
                activity.xt_show.visibility=View.VISIBLE
                activity.xt_time.visibility=View.VISIBLE
                activity.xt_type.setText("正常")
                activity.xt_show.setTextColor(activity.resources.getColor(R.color.home_click))
                activity.xt_type.setBackgroundResource(R.drawable.log_item_shap)
                Log.i("iioo","$xingbie/$type")
                // Kotlin == compares string content; any text other than the three listed, or
                // null, takes the last branch.
                if (xingbie=="空腹"){
                    if (type.toFloat()>6.1){
                        activity.xt_type.setText("偏高")
                        activity.xt_show.setTextColor(activity.resources.getColor(R.color.light_red))
                        activity.xt_type.setBackgroundResource(R.drawable.sp_red_all_25)
                    }else if (type.toFloat()<3.9){
                        activity.xt_type.setText("偏低")
                        activity.xt_show.setTextColor(activity.resources.getColor(R.color.vio_red))
                        activity.xt_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                    }
                }else if (xingbie=="餐前"){
                    if (type.toFloat()>6.1){
                        activity.xt_type.setText("偏高")
                        activity.xt_show.setTextColor(activity.resources.getColor(R.color.light_red))
                        activity.xt_type.setBackgroundResource(R.drawable.sp_red_all_25)
                    }else if (type.toFloat()<3.9){
                        activity.xt_type.setText("偏低")
                        activity.xt_show.setTextColor(activity.resources.getColor(R.color.vio_red))
                        activity.xt_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                    }
                }else if (xingbie=="餐后"){
                    if (type.toFloat()>7.8f){
                        activity.xt_type.setText("偏高")
                        activity.xt_show.setTextColor(activity.resources.getColor(R.color.light_red))
                        activity.xt_type.setBackgroundResource(R.drawable.sp_red_all_25)
                    }else if (type.toFloat()<4.4){
                        activity.xt_type.setText("偏低")
                        activity.xt_show.setTextColor(activity.resources.getColor(R.color.vio_red))
                        activity.xt_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                    }
                }else{
                    if (type.toFloat()>6.1){
                        activity.xt_type.setText("偏高")
                        activity.xt_show.setTextColor(activity.resources.getColor(R.color.light_red))
                        activity.xt_type.setBackgroundResource(R.drawable.sp_red_all_25)
                    }else if (type.toFloat()<3.9){
                        activity.xt_type.setText("偏低")
                        activity.xt_show.setTextColor(activity.resources.getColor(R.color.vio_red))
                        activity.xt_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                    }
                }
                activity.ly_bloc.setOnClickListener {
                    activity.startActivity(Intent(activity,BlocInfonActivity::class.java))
                }
            }else{
                activity.xt_time.visibility=View.GONE
                activity. xt_show.setText(R.string.newplc_xt_notit)
                activity.xt_show.setTextColor(activity.resources.getColor(R.color.doc_with_tips))
                activity.xt_type.visibility=View.GONE
                activity.ly_bloc.setOnClickListener {
                    activity.startActivity(Intent(activity,BlocInfonNoActivity::class.java))
                }
            }
             // blood_sbp above 140 or below 90 decides the label alone. Only when it lies from 90
             // to 140 does blood_dbp count, with above 90 high and below 60 low. So 150/70 and
             // 120/95 give 偏高, 120/55 gives 偏低, and 85/95 gives 偏低 because the blood_dbp check is
             // skipped.
             if (result.bpList!=null){
                 val shrink = result.blood_sbp
                 val biao = result.blood_dbp
                 val time = result.blood_time
                 activity.blood_show.setText("${shrink}/${biao}mmhg")
                 activity.blood_show.setTextColor(activity.resources.getColor(R.color.home_click))
                 activity.blood_type.setBackgroundResource(R.drawable.log_item_shap)
                 activity.blood_type.visibility=View.VISIBLE
                 activity.blood_show.visibility=View.VISIBLE
                 activity.blood_time.visibility=View.VISIBLE
                 activity.blood_type.setText("正常")
                 activity.blood_time.setText(time)
                 if (shrink.toFloat()>140){
                     activity.blood_type.setText("偏高")
                     activity.blood_show.setTextColor(activity.resources.getColor(R.color.light_red))
                     activity.blood_type.setBackgroundResource(R.drawable.sp_red_all_25)
                 }else if (shrink.toFloat()<90){
                     activity.blood_type.setText("偏低")
                     activity.blood_show.setTextColor(activity.resources.getColor(R.color.vio_red))
                     activity.blood_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                 }
                 // This test repeats the bounds above inclusively, so a blood_sbp of exactly 90 or
                 // 140 still goes on to the blood_dbp check.
                 if (shrink.toFloat()>=90&&shrink.toFloat()<=140){
                     if (biao.toFloat()>90){
                         activity.blood_type.setText("偏高")
                         activity.blood_show.setTextColor(activity.resources.getColor(R.color.light_red))
                         activity.blood_type.setBackgroundResource(R.drawable.sp_red_all_25)
                     }else if (biao.toFloat()<60){
                         activity.blood_type.setText("偏低")
                         activity.blood_show.setTextColor(activity.resources.getColor(R.color.vio_red))
                         activity.blood_type.setBackgroundResource(R.drawable.sp_viored_all_25)
                     }
                 }
                 activity.ly_blood.setOnClickListener {
                     activity.startActivity(Intent(activity,BloodHisActivity::class.java))
                 }
             }else{
                 // With no pressure data the hint text is shown, the label and time are hidden,
                 // and the tap opens BloodHisNoActivity.
                 activity.blood_show.setText(R.string.newplc_blood_notits)
                 activity.blood_show.setTextColor(activity.resources.getColor(R.color.doc_with_tips))
                 activity.blood_type.visibility=View.GONE
                 activity.blood_time.visibility=View.GONE
                 activity.ly_blood.setOnClickListener {
                     activity.startActivity(Intent(activity,BloodHisNoActivity::class.java))
                 }
             }
            // When imei equals 10, the count shown is the step value saved in SPUtils, which is
            // empty if none was saved; otherwise it is result.stepNumber. The tap passes whatever
            // step_show displays at that moment as the step extra.
            if (result.stepList!=null){
                val eqtime = result.step_time
                val getstep = SPUtils.get("step", "")
                activity.step_time.setText(eqtime)
                activity.step_time.visibility=View.VISIBLE
                if (result.imei=="10"){
                    activity.step_show.setText(getstep)
                }else{
                    activity.step_show.setText(result.stepNumber.toString())
                }
                activity.step_show.setTextColor(activity.resources.getColor(R.color.home_click))
                activity.ly_step.setOnClickListener {
                    val intent = Intent(activity,StepInfonActivity::class.java)
                    intent.putExtra("step",activity.step_show.text.toString())
                    activity.startActivity(intent)
                }
            }else{
                // Without step data the panel shows 0步 and still opens StepInfonActivity, but with
                // no step extra.
                activity.step_time.visibility=View.GONE
                activity.step_show.setText("0步")
                activity.step_show.setTextColor(activity.resources.getColor(R.color.doc_with_tips))
                activity.step_type.visibility=View.GONE
                activity.ly_step.setOnClickListener {
                    activity.startActivity(Intent(activity,StepInfonActivity::class.java))
                }
            }
        }else{
            // Any code other than 1 shows result.msg and leaves every panel as it was.
            activity.toast(result.msg)
        }
    }

    // A failed request only shows the message; no panel is reset, so values from an earlier reply
    // stay on screen.
    override fun onReqFailed(errorMsg: String) {
        activity.toast(errorMsg)
    }
}
