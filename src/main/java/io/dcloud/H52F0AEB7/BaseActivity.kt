/*
 * Provides shared behaviour for activities that extend it: centered toasts, logging under one tag
 * and a foreground check. On every resume it reads the stored token and area id and passes them to
 * getnums. getnums queries the server through api, and when the reply flags the user with
 * integralAbnormal it shows a popup through popaa half a second later. The popup dims the window
 * with setBackgroundAlphas, and its confirm button sends the user to the home screen and ends the
 * activity. onCreate and onDestroy hand the activity to App.getInstance() through doForCreate and
 * doForFinish.
 */
package io.dcloud.H52F0AEB7

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import cn.bmob.v3.exception.BmobException

import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api


open class BaseActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Holds the time of the last onStop in milliseconds since the epoch and stays 0 until the
     * first stop; onStart only logs it.
     */
    private var mExitTime: Long = 0
    /**
     * Kept between calls so showToast reuses one toast and replaces its text instead of stacking
     * new toasts.
     */
    var mToast: Toast? = null
    /**
     * Public and mutable, so a subclass can change the tag that log and loge write under.
     */
    var TAGS="maininfo"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().doForCreate(this)
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Builds a new Toast on each call, unlike showToast, so quick repeated calls queue separate
     * toasts.
     */
    fun toast(msg: String) {
        var toast = Toast.makeText(this , msg , Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER , 0 , 0)
        toast.show()
    }

    /**
     * The first call creates the toast from applicationContext; later calls only swap the text, so
     * the newest message replaces the one on screen.
     */
    fun showToast(resId: Int) {
        if (mToast == null) {
            mToast = Toast.makeText(applicationContext , resId , Toast.LENGTH_SHORT)
        } else {
            mToast?.setText(resId)
        }
        mToast?.setGravity(Gravity.CENTER , 0 , 0)
        mToast?.show()
    }

    /**
     * Returns true only if some running process has foreground importance and the same process
     * name as this app; otherwise returns false.
     */
    fun isRunningForeground(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcessInfoList = am.runningAppProcesses
        for (i in appProcessInfoList) {
            if (i.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && i.processName.equals(applicationInfo
                    .processName)
            ) {
                return true
            }
        }
        return false
    }

    override fun onClick(v: View?) {

    }

    fun log(s: String) {
        Log.i(TAGS , "===============================================================================")
        Log.i(TAGS , s)
    }

    /**
     * Both paths first write the separator line at info level; a BmobException also logs its error
     * code next to its message.
     */
    fun loge(e: Throwable) {
        Log.i(TAGS , "===============================================================================")
        if (e is BmobException) {
            Log.e(TAGS,"错误码：" + e.errorCode + ",错误描述：" + e.message)
        } else {
            Log.e(TAGS,"错误描述：" + e.message)
        }
    }

    /**
     * Only a reply with code 1 whose user object has integralAbnormal equal to 1 leads to the
     * popup; any other reply, or a failed request, does nothing.
     */
    open fun getnums( token: String, areaid: String){
        api.getinsrance().per_num(this , token, areaid, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context , result: ApiResponse) {
                Log.i("aazz", result.msg + "/" + result.code + "/" + result.data)


                if (result.code == 1) {
                          Log.i("iipp",result.data.toString()+"/"+result.code)

                if (result.data.optJSONObject("user").optInt("integralAbnormal") == 1) {
                    // The 500 ms delay means the activity can finish or be destroyed before the
                    // runnable runs, so the check keeps the popup off a window that is gone.
                    Handler().postDelayed(Runnable {
                        if (!this@BaseActivity.isFinishing && !this@BaseActivity.isDestroyed) popaa() },500)
                }}}
            override fun onReqFailed(errorMsg: String) {}})
        }
    open fun popaa() {
        val view: View = View.inflate(this, R.layout.abn_oper_item, null)
        val tv: TextView = view.findViewById<TextView>(R.id.tv_confir)
        var p: PopupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        p.animationStyle = R.style.mypopwindow_anim_style
        // The popup neither takes focus nor closes on outside touches, which leaves the confirm
        // button as its way out.
        p.isFocusable = false
        p.isOutsideTouchable = false
        tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Opens the home screen in a new task before finishing this activity and calling
                // App exit.
                var intent = Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();App.getInstance().exit(this@BaseActivity);
            }
        })
        p.setBackgroundDrawable(BitmapDrawable())
        // Dims the window to half opacity while the popup is open; the dismiss listener sets it
        // back to 1.
        setBackgroundAlphas(0.5f)
        p.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlphas(1f)
            }
        })
        p.showAtLocation(this@BaseActivity.window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * Alpha ranges from 0 (transparent) to 1 (opaque), and the change applies only once the edited
     * attributes are assigned back to the window.
     */
    open fun setBackgroundAlphas(bgAlpha: Float) {
        val lp: WindowManager.LayoutParams = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }
    override fun onStart() {
        super.onStart()

        Log.i("qqq", mExitTime.toString())


    }



    override fun onResume() {
        super.onResume()
        // Empty strings are the defaults when nothing is stored; getnums still sends the request
        // with them.
        var token = SPUtils.get("token", "")
        var areaid = SPUtils.get("areaid", "")
        getnums(token,areaid)
    }



    /**
     * Records whether the app is still in the foreground and when the activity stopped.
     */
    override fun onStop() {
        super.onStop()
        isCurrentRunningForeground = isRunningForeground()
        mExitTime = System.currentTimeMillis()
    }

    private var isCurrentRunningForeground = true

    override fun onDestroy() {
        super.onDestroy()
        App.getInstance().doForFinish(this)
    }


    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        //程序在内存清理的时候执行

    }

    /**
     * Calls super.finish directly, so a finish override in a subclass is skipped.
     */
    fun clear() {
        super.finish()
    }
}
