/*
 * Shows a splash screen for 1.5 seconds and then opens MainsActivity or MainsaActivity, depending
 * on timecontro.getstate(). The same state decides which of two splash layouts is visible.
 * onCreate checks the logged-in Bmob user, and if the balance is missing it writes a generated
 * chain address and a balance of "0" through updateUser. onStart stores the device id, schedules
 * the screen switch through handler, and uploads the saved step count through getinfo when a user
 * id is stored. onDestroy empties the handler's queue, so the switch cannot run after the activity
 * is gone.
 */
package io.dcloud.H52F0AEB7

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener

import io.dcloud.H52F0AEB7.bmob.User
import io.dcloud.H52F0AEB7.db.DatabaseAdapter
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.app.jpush.ExampleUtil
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.actionbar
import io.dcloud.H52F0AEB7.util.numUtil
import io.dcloud.H52F0AEB7.util.timecontro

import org.json.JSONArray
import org.json.JSONObject

class SplashActivity: BaseActivity() {

    /**
     * Set in onCreate; as a lateinit property it throws if read before that.
     */
    private lateinit var db:DatabaseAdapter

    private var mMediaProjectionManager: MediaProjectionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity:Activity = this
        actionbar.setNavigationBarStatusBarTranslucent(activity)//把沉侵式大小按钮设置在此
         setContentView(R.layout.activity_splash)
        App.getInstance().addActivity(this)
        val resources: Resources = getResources()
        val dm: DisplayMetrics = resources.getDisplayMetrics()
        Log.i("iipp", (dm.widthPixels.toString()+"/"+dm.heightPixels.toString()))
        db = DatabaseAdapter(this)
        getuserinfo()

    }
    /**
     * Posts the step array through new_plc_step_up; the reply is only logged and failures are
     * ignored.
     */
    fun getinfo( plcStepData:JSONArray) {
        api.getinsrance().new_plc_step_up(this,plcStepData, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("aazz", result.msg + "/" + result.code + "/" + result.data)
            }

            override fun onReqFailed(errorMsg: String) {}
        })
    }



    /**
     * Message 0 comes from onStart 1500 ms after the activity starts. Calling finish after
     * startActivity drops the splash from the back stack, so Back does not return to it.
     */
    private var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (null != msg && msg.what == 0) {
                if(timecontro.getstate()) {
                    val intent: Intent = Intent(this@SplashActivity, MainsActivity::class.java)
                    startActivity(intent)
                    finish()
                }else{
                    val intent: Intent = Intent(this@SplashActivity, MainsaActivity::class.java)
                    startActivity(intent)
                    finish()}
            }

        }
    }
    /**
     * onStart runs each time the activity becomes visible, so each time it stores the device id
     * again, schedules another message 0 and repeats the upload.
     */
    override fun onStart() {
        super.onStart()
        SPUtils.put("udid" , ExampleUtil.getDeviceId(this));
        if(timecontro.getstate()) {
        var L_Day :LinearLayout= findViewById<LinearLayout>(R.id.lin_mod)
         L_Day.visibility = View.VISIBLE
            var L_ye :FrameLayout= findViewById<FrameLayout>(R.id.lin_year)
            L_ye.visibility = View.GONE
        }else{
            var L_Day :LinearLayout= findViewById<LinearLayout>(R.id.lin_mod)
            L_Day.visibility = View.GONE
            var L_ye :FrameLayout= findViewById<FrameLayout>(R.id.lin_year)
            L_ye.visibility = View.VISIBLE
        }
         handler.sendEmptyMessageDelayed(0, 1500);
        // Builds a one-element array whose object has userId, stepNumber from the stored "step"
        // value, today's date with a time of 00:00:00, and an upload time from DateUtil.getdata.
        var plc_step_array= JSONArray();
        var aj=JSONObject()
        aj.put("userId",SPUtils.get("id",""))
        aj.put("stepNumber", SPUtils.get("step",""))
        aj.put("updateDate", DateUtil.getdate()+" 00:00:00")
        aj.put("uploadTime", DateUtil.getdata())
        plc_step_array.put(0, aj);
        // An id stored as the empty default blocks the upload.
        if( SPUtils.get("id","") != null && SPUtils.get("id","") != ""){
        getinfo( plc_step_array)}

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending message and callback, so if the splash is destroyed
        // within 1500 ms the main activity is never opened.
        handler.removeCallbacksAndMessages(null);
    }

    fun getuserinfo() {
        // Without a login this only writes a log line.
        if (BmobUser.isLogin()) {
            val user: User = BmobUser.getCurrentUser(User::class.java)

            var bl = user.balance
            var adds = user.chainAdd
            // the password is masked so it never reaches the log
            Log.i("ttinfo","数据"+ user.use_tel+"/***/"+user.chainAdd+"/"+user.balance)
            // Treats both a real null and the literal text "null" as a missing balance.
            if(bl ==null||bl=="null")
            {
                // The address is "0x" followed by 40 characters from
                // numUtil.getRandomCharacterAndNumber, 42 characters in all, and the balance is
                // the string "0".
                updateUser( "0x"+ numUtil.getRandomCharacterAndNumber(40),"0"+"")
            }

        } else {
            Log.i("ttrr","outlog")
        }
    }


    /**
     * Reads the current user again, sets its balance and chain address, and sets the phone field
     * from the stored "user" value. The update runs asynchronously and errors are only logged.
     */
    private fun updateUser(chainAdd: String,balance: String) {
        val user: User = BmobUser.getCurrentUser(User::class.java)
        user.balance=""+balance
        user.setChainAdd(chainAdd)
        user.setUse_tel(SPUtils.get("user",""))
        user.update(object : UpdateListener() {
            override fun done(e: BmobException?) {
                if (e != null) Log.e("error",e.message)
            }
        })
    }
}
