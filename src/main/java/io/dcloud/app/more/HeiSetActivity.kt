/*
 * A screen for choosing a target weight on a ruler wheel, starting from the intent extras "bmi",
 * "height", "point_wei" and "wei". Each wheel selection recomputes the BMI from the chosen value
 * and height, and shows how much weight separates the chosen value from the current weight. The
 * tv_log tap sends the target through getinfo, and only when the target is below the current
 * weight. A success response opens sign_dia. That popup dims the window, and tapping its button
 * finishes the screen.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.vondear.rxui.view.RxRulerWheelView
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.actionbar
import kotlinx.android.synthetic.main.activity_hei_set.*
import java.text.DecimalFormat

/**
 * The tv_step, tv_bmi, tv_sub_kg, tv_log and wheelview views come from the synthetic import of
 * activity_hei_set.
 */
class HeiSetActivity : BaseActivity() {

    /**
     * Created anew on each sign_dia call and kept here so the click listener can dismiss it.
     */
    internal var popWindow: PopupWindow? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hei_set)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this,false)
        init()
    }

    fun init() {
        val rl_commonb = findViewById(R.id.bar_lyc) as LinearLayout
        rl_commonb!!.visibility = View.VISIBLE
        val bar_backc = findViewById(R.id.bar_backc) as LinearLayout
        bar_backc!!.setOnClickListener {
            finish()
        }

        val bar_namec = findViewById(R.id.bar_namec) as TextView
        bar_namec!!.setText(R.string.plc_step_set)

        val rel_sharec = findViewById(R.id.rel_sharec) as RelativeLayout
        rel_sharec!!.visibility = View.INVISIBLE
        val intent: Intent? = getIntent()

        var bmi = intent!!.getStringExtra("bmi")
        var height = intent!!.getStringExtra("height")
        var pointWei = intent!!.getStringExtra("point_wei")
        var wei = intent!!.getStringExtra("wei")

        // The extra may hold the literal text "null" as well as being absent, and both cases fall
        // back to 60.
        if (pointWei != null&&pointWei!="null") {
            tv_step.setText(pointWei)
        }else{
            tv_step.setText("60")
        }

        Log.i("iioo",  pointWei+"/"+height)

        // This label has no colon, unlike the "BMI:  " label written after a wheel selection.
        tv_bmi.setText("BMI" + bmi)

        // The list covers 30..150, which is 121 entries, so index = value − 30 and the valid
        // indexes are 0..120.
        val list = ArrayList<String>()
        for (i in 30..150) {
            list.add((i * 1).toString())
        }
        wheelview.setItems(list)
        // The wheel starts at the shown target; index 30 (the value 60) is the default.
        val startIndex = pointWei?.toDoubleOrNull()?.let { Math.round(it).toInt() - 30 }
        wheelview.selectIndex(if (startIndex != null && startIndex in 0..120) startIndex else 30)
        wheelview.setOnWheelItemSelectedListener(
                object : RxRulerWheelView.OnWheelItemSelectedListener {
                    override fun onWheelItemSelected(rxRulerWheelView: RxRulerWheelView?, position: Int) {
                        // The item text at the selected position becomes tv_step, and the
                        // calculations below read it back from there.
                        tv_step.setText(String.format("%1\$s", rxRulerWheelView!!.getItems()[position]))
                        intent!!.getStringExtra("bmi")
                        var height = intent!!.getStringExtra("height")
                        var pointWei = intent!!.getStringExtra("point_wei")
                        var wei = intent!!.getStringExtra("wei")

                        // Height is treated as centimetres. For example, 170 becomes 1.7 m, and a
                        // choice of 65 gives 65 / 2.89 ≈ 22.49, which is formatted as "22.5".
                        val hei = height.toDouble() / 100
                        val bmi=tv_step!!.text.toString().toDouble() / (hei * hei)

                        val bmiDe =  DecimalFormat("0.0").format(bmi)

                        var df = DecimalFormat("0.0")
                        // The difference is current weight minus target. For example, 80 − 65 =
                        // 15, which is shown as "15.0kg".
                        var kk=wei.toDouble()-tv_step!!.text.toString().toDouble()
                        var subkg= df.format(kk)

                        // Only a positive difference updates tv_sub_kg. Otherwise the label keeps
                        // its previous text and a toast is shown.
                        if (kk>0){
                            tv_sub_kg.setText(subkg.toString()+"kg")
                        }else{
                            toast("增肌功能程序小哥哥正在努力开发中")
                        }


                        tv_bmi.setText("BMI:  " + bmiDe)
                        Log.i("uuii",  pointWei+"/"+tv_step!!.text.toString().toDouble()+"/"+subkg)
                    }

                    override fun onWheelItemChanged(rxRulerWheelView: RxRulerWheelView?, i: Int) {

                    }
                }
        )

        // The same positive-difference rule guards the submit, and a rapid second tap only shows a
        // toast. The plan id comes from the saved "newplc_id".
        tv_log.setOnClickListener {
            if (!DoubleClickUtil.isDoubleClick()) {
                val id=SPUtils.get("newplc_id", "")

                if (intent!!.getStringExtra("wei").toDouble()-tv_step.text.toString().toDouble()>0){
                    getinfo(id,tv_step.text.toString())
                }else{
                    toast("增肌功能程序小哥哥正在努力开发中")
                }
            }else{
                showToast(R.string.tos_click_tit)
            }

        }

    }





    /**
     * Only code 1 opens the confirmation popup. Other codes show the server's msg.
     */
    fun getinfo(userId:String,step:String) {
        api.getinsrance().new_plc_hei_set(this@HeiSetActivity, userId,step, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("aazz", result.msg + "/" + result.code + "/" + result.data)

                if (result.code == 1) {
                    sign_dia()
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // The "tokenlose" failure clears the saved token and opens the login screen with
                // CLEAR_TOP, which drops the activities above it in the task.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@HeiSetActivity, "token")
                    val intent = Intent(this@HeiSetActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }

    /**
     * Builds a centered, focusable popup that can be dismissed by touching outside it. While it is
     * shown, the window behind it is dimmed to 0.5 alpha.
     */
    fun sign_dia() {

        val contentView = View.inflate(this@HeiSetActivity, R.layout.step_set_pop_item, null)
        val tv_con = contentView.findViewById(R.id.tv_con) as TextView// 设置按钮的点击事件
        popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow!!.setAnimationStyle(R.style.mypopwindow_anim_style)
        //设置PopupWindow弹出窗体可点击
        popWindow!!.isFocusable = true
        popWindow!!.setOutsideTouchable(true)
        val onClickListener = View.OnClickListener { v ->
            val id = v.id

            if (id == R.id.tv_con) {
                // Only the tv_con button finishes the screen, but any click on a view with this
                // listener dismisses the popup.
                finish()
            }

            popWindow!!.dismiss()
        }
        tv_con.setOnClickListener(onClickListener)

        // A background drawable is set together with setOutsideTouchable, so a touch outside the
        // popup closes it.
        popWindow!!.setBackgroundDrawable(BitmapDrawable())
        //// 设置背景颜色变暗
        setBackgroundAlpha(0.5f)
        //添加pop窗口关闭事件
        popWindow!!.setOnDismissListener(PopupWindow.OnDismissListener {

            // Every dismissal path runs this listener, so the window alpha is always restored.
            setBackgroundAlpha(1f)

        })
        popWindow!!.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)

    }


    /**
     * Changes the alpha of the whole activity window by writing back a modified copy of its
     * attributes.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = window
                .attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

}
