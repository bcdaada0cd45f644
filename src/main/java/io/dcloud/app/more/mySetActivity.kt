/*
 * Settings screen that opens the phone, WeChat binding and password screens, and shows the app
 * version. A sign-out entry confirms through a dialog before clearing the session. An update entry
 * appears only when the launching intent carries update=true, and it starts a Bugly Beta upgrade
 * check. The WeChat binding row is hidden while the current time is before a fixed timestamp.
 */
package io.dcloud.app.more

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.bugly.beta.Beta
import com.vondear.rxui.view.dialog.RxDialogSureCancel
import cn.bmob.v3.BmobUser
import cn.jpush.android.api.JPushInterface
import com.umeng.analytics.MobclickAgent
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.VersionUtil

class mySetActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_set)
        App.getInstance().addActivity(this)
        init()
        // 在指定的 Unix 时间之前隐藏绑定微信入口
        if(1596038390L >DateUtil.getCurTimeLong()/1000){
            findViewById<LinearLayout>(R.id.ly_b).visibility=View.GONE
        }
    }

    fun init() {
        findViewById<LinearLayout>(R.id.ly_master).visibility=View.VISIBLE
        // Kept as an Activity reference so the dialog is built on this screen's context.
        val me:Activity=this
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.name).setText(R.string.my_set)
        findViewById<TextView>(R.id.tv_ver_code).setText(VersionUtil.getAppVersionName(this))
        findViewById<LinearLayout>(R.id.ly_a).setOnClickListener {
            startActivity(Intent(this,FixPhoneActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ly_b).setOnClickListener {
            startActivity(Intent(this,SetBindWxActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ly_c).setOnClickListener {
            startActivity(Intent(this,SetPassActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ly_d).setOnClickListener {
            val rxDialogSureCancel=RxDialogSureCancel(me)
            rxDialogSureCancel.setTitle("温馨提示")
            val mText=rxDialogSureCancel.getTitleView()
            mText.setTextSize(18.0f)
            rxDialogSureCancel.getCancelView().setOnClickListener(){
                rxDialogSureCancel.cancel()
            }
            // On sign-out the analytics profile is signed off, push is stopped, the stored token,
            // "bchainadd" and "bbalance" are removed, and the Bmob user is logged out. Only then
            // does login start.
            rxDialogSureCancel.getSureView().setOnClickListener(){
                MobclickAgent.onProfileSignOff()//退出友盟统计账号
                JPushInterface.stopPush(applicationContext)//退出推送

                SPUtils.remove(this,"token")
                SPUtils.remove(this,"bchainadd")
                SPUtils.remove(this,"bbalance")
                BmobUser.logOut()
                val intent= Intent(this,LogsinActivity::class.java)
                // setFlags replaces any flags on the intent; CLEAR_TOP removes activities above an
                // existing LogsinActivity in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                // The dialog is dismissed before finish() so its window is not left on a finishing
                // activity.
                rxDialogSureCancel.dismiss()
                finish()
            }
            rxDialogSureCancel.show()

        }

        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            // The layout id is assigned before init and checkUpgrade so the upgrade dialog is
            // built with it; this activity is then added to canShowUpgradeActs.
            Beta.upgradeDialogLayoutId=R.layout.activity_upgrades
            Beta.init(applicationContext,false)
            Beta.checkUpgrade()
            Beta.canShowUpgradeActs.add(mySetActivity::class.java)
        }
        // A missing "update" extra reads as false, which hides the entry.
        if(intent.getBooleanExtra("update",false)){
            findViewById<TextView>(R.id.tv_update).visibility=View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_update).visibility=View.GONE
        }
    }

    /**
     * The lifecycle overrides below only call their super methods.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

    }

}
