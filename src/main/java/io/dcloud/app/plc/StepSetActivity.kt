/*
 * Lets the user pick a step target on a ruler wheel and submits it to the server. init fills the
 * wheel and binds each selection to tv_step. tv_log then sends tv_step's text with the saved user
 * id through getinfo. A code 1 reply opens a dimmed confirmation popup whose button closes the
 * screen. A "tokenlose" failure sends the user to the login screen instead.
 */
package io.dcloud.app.plc

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.vondear.rxui.view.RxRulerWheelView

import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.app.more.LogsinActivity
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.actionbar

import kotlinx.android.synthetic.main.activity_step_set.*

class StepSetActivity : BaseActivity() {
    // Holds the popup created in sign_dia, replaced by a new one on each successful submit. It is
    // null until the first one.
    internal var popWindow: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_set)
        actionbar.invisbar(this, false)
        init()
    }


    fun init() {
        bar_lyc.visibility = View.VISIBLE

        bar_backc.setOnClickListener { finish() }
        bar_namec.setText(R.string.plc_step_sets)
        rel_sharec.visibility = View.INVISIBLE
        var datas = mutableListOf<String>()
        // Builds 171 entries from 5000 to 90000 in steps of 500. Index 9, selected below, is (10 +
        // 9) * 500 = 9500.
        for (i in 10..180) {
            datas.add((i * 500).toString())
        }
        wheelview.setItems(datas)
        wheelview.selectIndex(9)
        wheelview.setOnWheelItemSelectedListener(object : RxRulerWheelView.OnWheelItemSelectedListener {
            override fun onWheelItemSelected(wheelView: RxRulerWheelView?, position: Int) {
                // Copies the selected entry's text into tv_step, which is the value tv_log later
                // submits.
                tv_step.setText(String.format("%1\$s", wheelView!!.getItems().get(position)))
            }

            override fun onWheelItemChanged(wheelView: RxRulerWheelView?, position: Int) {

            }

        })
        tv_log.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // When DoubleClickUtil judges the click a double click, only a toast is shown and
                // no request is sent.
                if (!DoubleClickUtil.isDoubleClick()) {
                    var userId = SPUtils.get("newplc_id", "")
                    getinfo(userId, tv_step.text.toString())
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }
        })
    }

    fun getinfo(userId: String, step: String) {
        api.getinsrance().new_plc_step_set(this, userId, step, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("aazz", result.msg + "/" + result.code + "/" + result.data)
                if (result.code == 1) {
                    sign_dia()
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // The literal "tokenlose" triggers a different path: the stored token is removed
                // and LogsinActivity is started with CLEAR_TOP. Every other failure just shows the
                // message as a toast.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@StepSetActivity, "token")
                    var intent = Intent(this@StepSetActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }

    fun sign_dia() {
        var vies = View.inflate(this, R.layout.step_set_pop_item, null)
        val tv_con = vies.findViewById(R.id.tv_con) as TextView
        // Wrap-content popup. Being focusable and outside-touchable lets a tap outside it dismiss
        // it.
        popWindow = PopupWindow(vies, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow!!.setAnimationStyle(R.style.mypopwindow_anim_style)
        popWindow!!.setFocusable(true)
        popWindow!!.setOutsideTouchable(true)

        tv_con.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                when (view!!.id) {
                    R.id.tv_con -> {
                        finish()
                    }
                }
                // Runs after finish(), so the dismiss listener still fires and restores the window
                // alpha.
                popWindow!!.dismiss()
            }
        })
        //必须设置一个背景才能监听外部点击
        popWindow!!.setBackgroundDrawable(BitmapDrawable())
        // Dims the activity window to half opacity while the popup is shown. The dismiss listener
        // below sets it back to 1.
        setBackgroundAlpha(0.5f)
        //添加pop窗口关闭事件
        popWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        popWindow!!.showAtLocation(getWindow().decorView, Gravity.CENTER, 0, 0)

    }

    fun setBackgroundAlpha(bgAlpha: Float) {
        window.let {
            // Writing the attributes back through the setter is what makes the window apply the
            // changed alpha.
            val lp: WindowManager.LayoutParams = getWindow().attributes
            lp.alpha = bgAlpha //1.0完全不透明
            getWindow().attributes = lp

        }
    }
}
