/*
 * Runs a sign-in and share reward screen that talks to the app's server and shows the results in
 * popups. onCreate sets up the WeChat API and EventBus, and init wires the two buttons. The
 * sign-in button calls nat_sign, and the server's reply picks one of four popups (redno,
 * dou_sign_dis, dou_sign_red, dou_sign_suc) or the sign_fail popup. The share button opens a
 * bottom sheet that sends a WeChat web-page message through share and then reports the share
 * through sharesuc. Every popup dims the window with setBackgroundAlpha(0.5f) and restores it to 1
 * in its dismiss listener, so the dimming always lasts exactly as long as the popup is open.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Constant
import io.dcloud.H52F0AEB7.Manager.DisLimManager
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.WeiXin
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.actionbar

import java.io.ByteArrayOutputStream

import kotlinx.android.synthetic.main.activity_nat.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NatActivity : BaseActivity() {
    /**
     * Only sign_fail, redno and sign_dia assign this field, and each call replaces the previous
     * reference; the dou_sign_* methods use their own local popup instead.
     */
    internal var popWindow: PopupWindow? = null//悬浮窗口
    /**
     * Created and registered in onCreate; share dereferences it with !!, so share must not run
     * before onCreate.
     */
    private var wxAPI: IWXAPI? = null//第三方实例对象
    /**
     * Byte ceiling (32 * 1024 = 32768) that getThumbData tries to compress the thumbnail under.
     */
    val IMAGE_SIZE = 32 * 1024 //分享图片大小限制

    /**
     * The order matters here: wxAPI is created before init wires the share button, and the
     * EventBus registration is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nat)
        App.getInstance().addActivity(this)
        // Needed for onEventMainThread to receive WeiXin events; without the matching unregister
        // in onDestroy the bus would keep a reference to this activity.
        EventBus.getDefault().register(this)

        //通过WXAPIFactory工厂，获取IWXAPI的实例
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        //将应用的appId注册到微信
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        actionbar.invisbar(this,false)
        init()

    }
    

    fun init() {
        bar_backb.visibility = View.VISIBLE
        bar_nameb.setText(getString(R.string.nat_tit))
        bar_backb.setOnClickListener { finish() }
        // Current time in seconds, compared with a fixed epoch-second cutoff; before that moment
        // both buttons are dimmed to half opacity and disabled, so neither sign-in nor share can
        // start.
        var time = DateUtil.getCurTimeLong() / 1000
        if (time < 1595433605L) {
            img_ava.alpha = 0.5f
            img_share.alpha = 0.5f
            img_ava.isEnabled = false
            img_share.isEnabled = false
        }

        // The button stays disabled and the progress view stays visible until nat_sign's callback
        // runs, which stops a second sign-in request while one is still pending.
        img_ava.setOnClickListener {
            img_ava.isEnabled = false
            pro.visibility = View.VISIBLE
            // The stored user id defaults to an empty string and is passed on unchanged.
            var id = SPUtils.get("id", "")
            nat_sign(id)

        }

        img_share.setOnClickListener {
            showBottomDialog()
        }
        // This runs after the listeners are set, so a user with no token still gets a working
        // screen underneath the login activity that is opened; this activity is not finished.
        var token = SPUtils.get("token", "")
        if (token == null || token.length == 0) {
            toast("请先登录")
            startActivity(Intent(this, LogbinActivity::class.java))
        }
    }

    //注册活动签到
    fun nat_sign(id: String) {
        // Both callbacks first re-enable img_ava and hide pro, so the loading state ends whatever
        // the outcome.
        api.getinsrance().nat_main_sign(this, id, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("iipp", result.getMsg() + "/" + result.getCode() + "/" + result.getData())
                img_ava.isEnabled = true
                pro.visibility = View.GONE
                // With code 1 there are four outcomes. No cash and no coupon goes to redno, coupon
                // only to dou_sign_dis, cash only to dou_sign_red, and both to dou_sign_suc.
                // A missing "amount" is read as 0, so it takes one of the no-cash branches.
                if (result.getCode() == 1) {
                    // optDouble returns 0.0 when the key is missing or not numeric, so a reply of
                    // {"couponInfo":{...}} with no amount goes down the coupon-only branch.
                    var amount = result.getData().optDouble("amount", 0.0)
                    var couponInfo = result.getData().optJSONObject("couponInfo")
                    // A negative amount counts as no cash. For example, amount 3.5 with couponInfo
                    // null reaches the dou_sign_red branch.
                    if (amount <= 0 && couponInfo == null) {
                        redno()
                    } else if (amount <= 0) {
                        var type = couponInfo.optString("category")
                        //到期时间
                        var time = DateUtil.getdays(couponInfo.optLong("endTime"))
                        //减免钱数
                        var dis = couponInfo.optInt("reduce")
                        //满
                        var mindis = couponInfo.optInt("full")
                        var id = couponInfo.optString("id")

                        // Category "0", "1" and "2" each have their own label; any other value,
                        // including an empty string from a missing key, falls back to the fourth
                        // label.
                        var alltype = if (type == "0") {
                            "全国通用券"
                        } else if (type == "1") {
                            "体检券"
                        } else if (type == "2") {
                            "基因检测券"
                        } else {
                            "优选券"
                        }
                        // The label is only for display; the raw category, full, reduce and id are
                        // what DisHisUnActivity receives when the coupon is used.
                        dou_sign_dis(alltype, dis, time, type, mindis, id)
                    } else if (couponInfo == null) {
                        Log.i("iipp", result.getMsg() + "/" + amount)
                        // The Double is turned into text as is, so an amount of 5 shows as "5.0".
                        dou_sign_red(amount.toString())
                    } else {
                        var type = couponInfo.optString("category")
                        //到期时间
                        var time = DateUtil.getdays(couponInfo.optLong("endTime"))
                        //减免钱数
                        var dis = couponInfo.optInt("reduce")
                        //满
                        var mindis = couponInfo.optInt("full")
                        var id = couponInfo.optString("id")


                        Log.i("iipp", amount.toString() + "/" + dis + "/" + type + "/" + mindis + "/" + id)
                        var alltype = if (type == "0") {
                            "全国通用券"
                        } else if (type == "1") {
                            "体检券"
                        } else if (type == "2") {
                            "基因检测券"
                        } else {
                            "优选券"
                        }
                        // Same coupon fields as the coupon-only branch, plus the cash amount as
                        // text.
                        dou_sign_suc(amount.toString(), alltype, dis, time, type, mindis, id)
                    }

                } else if (result.getCode() == 8) {
                    sign_fail()
                } else {
                    toast(result.getMsg())
                }
            }

            override fun onReqFailed(errorMsg: String) {
                img_ava.isEnabled = true
                pro.visibility = View.GONE
                // "tokenlose" is the callback's marker for an expired login: the stored token is
                // removed and LogbinActivity is opened so the user can sign in again.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@NatActivity, "token")
                    val intent = Intent(this@NatActivity, LogbinActivity::class.java)
                    startActivity(intent)
                } else
                    toast(errorMsg)

            }
        })
    }

    //分享成功
    fun sharesuc(id: String) {
        // Reports a share to the server. showBottomDialog calls this right after share hands the
        // request to WeChat, without waiting for the WeiXin event, so the reward does not depend
        // on the share completing.
        api.getinsrance().velteren_share_add_num(this, id, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                Log.i("aazz", result.getMsg() + "/" + result.getCode() + "/" + result.getData())
                if (result.getCode() == 1) {
                    var couponInfo = result.getData().optJSONObject("couponInfo")
                    if (couponInfo != null) {
                        var type = couponInfo.optString("category")
                        //到期时间
                        var time = DateUtil.getday(couponInfo.optLong("endTime"))
                        //减免钱数
                        var dis = couponInfo.optInt("reduce")
                        var mindis = couponInfo.optInt("full")
                        var id = couponInfo.optString("id")

                        // Shorter labels than nat_sign's, with the same mapping: "0", "1", "2",
                        // then a fallback for anything else.
                        var alltype = if (type == "0") {
                            "全国通用"
                        } else if (type == "1") {
                            "体检"
                        } else if (type == "2") {
                            "基因"
                        } else {
                            "优选"
                        }
                        dou_sign_dis(alltype, dis, time, type, mindis, id)
                    }

                    // Shown on every code-1 reply, whether or not a coupon popup was opened just
                    // before.
                    toast("分享成功")
                } else if (result.getCode() == 8) {
                    // Code 8 (today's reward already taken) shows the popup, whose text covers
                    // sign-in and share alike; any other code shows the server message.
                    sign_fail()
                } else {
                    toast(result.getMsg())
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // Unlike nat_sign, a failure here only shows the message; an expired token gets no
                // special handling.
                toast(errorMsg)

            }
        })
    }


    //注册签到失败
    fun sign_fail() {
        // Popup for code 8, built from its own layout with a close icon and a confirm text.
        var contentView = View.inflate(this, R.layout.sign_fail_item, null)
        var canView = contentView.findViewById<ImageView>(R.id.img_can)
        var confirView = contentView.findViewById<TextView>(R.id.tv_confir)

        popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        popWindow!!.isFocusable = true
        popWindow!!.isOutsideTouchable = true

        // Either button ends up dismissing the popup: the when branch and the trailing call both
        // dismiss.
        val mOnClickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_confir -> popWindow!!.dismiss()
                R.id.img_can -> popWindow!!.dismiss()
            }
            popWindow!!.dismiss()
        }


        canView.setOnClickListener(mOnClickListener)
        confirView.setOnClickListener(mOnClickListener)

        // A non-null background drawable is what lets the outside-touch setting dismiss a
        // PopupWindow on older platform versions.
        popWindow!!.setBackgroundDrawable(BitmapDrawable())
        // The window is dimmed before the popup is shown; the dismiss listener below restores full
        // opacity on every dismissal path, including button, outside touch and back key.
        setBackgroundAlpha(0.5f)
        popWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        val rootview = window
        popWindow!!.showAtLocation(rootview.decorView, Gravity.CENTER, 0, 0)
    }

    //无红包无优惠券
    fun redno() {
        // Same popup setup as sign_fail, using the layout for a sign-in that gave neither cash nor
        // a coupon.
        var contentView = View.inflate(this, R.layout.reds_fail_item, null)
        var canView = contentView.findViewById<ImageView>(R.id.img_can)
        var confirView = contentView.findViewById<TextView>(R.id.tv_confir)

        popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        popWindow!!.isFocusable = true
        popWindow!!.isOutsideTouchable = true

        val mOnClickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_confir -> popWindow!!.dismiss()
                R.id.img_can -> popWindow!!.dismiss()
            }
            popWindow!!.dismiss()
        }


        canView.setOnClickListener(mOnClickListener)
        confirView.setOnClickListener(mOnClickListener)

        popWindow!!.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(0.5f)
        popWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        val rootview = window
        popWindow!!.showAtLocation(rootview.decorView, Gravity.CENTER, 0, 0)
    }

    // 设置屏幕透明度
    fun setBackgroundAlpha(bgAlpha: Float) {
        // The window's LayoutParams are changed and then assigned back, which is what makes the
        // new alpha take effect; 0.5f half-dims the activity and 1f restores it.
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * Popup for cash plus a coupon. amount, type, dis and time are only displayed; category, full,
     * dis and id are forwarded to DisHisUnActivity when the coupon is used.
     */
    fun dou_sign_suc(amount: String, type: String, dis: Int, time: String, category: String, full: Int, id: String) {
        var contentView = View.inflate(this, R.layout.nat_one_sign_suc_item, null)
        var tv_amount = contentView.findViewById<TextView>(R.id.tv_amount)
        var tv_type = contentView.findViewById<TextView>(R.id.tv_type)
        var tv_dis = contentView.findViewById<TextView>(R.id.tv_dis)
        var tv_endtime = contentView.findViewById<TextView>(R.id.tv_endtime)
        var img_tx = contentView.findViewById<ImageView>(R.id.img_tx)
        var img_use = contentView.findViewById<ImageView>(R.id.img_use)
        var img_can = contentView.findViewById<ImageView>(R.id.img_can)

        tv_amount.setText(amount)
        tv_type.setText(type)
        tv_dis.setText(dis.toString())
        tv_endtime.setText(time)


        // This local shadows the popWindow field, so the listeners below close this popup and not
        // whatever the field holds.
        var popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        popWindow!!.isFocusable = true
        popWindow!!.isOutsideTouchable = true

        // Whichever button is tapped, the trailing dismiss closes the popup, so the withdrawal and
        // use-coupon actions also close it.
        val mOnClickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.img_tx -> {
                    // getnum opens the withdrawal with the balance returned by the server.
                    getnum(SPUtils.get("token", ""), SPUtils.get("areaid", ""))
                }
                R.id.img_use -> {
                    val intent = Intent()
                    intent.setClass(this@NatActivity, DisHisUnActivity::class.java)
                    intent.putExtra("category", category)//用它判断去往什么界面（体检、基因、通用，优选)
                    intent.putExtra("full", full.toString())//满多少
                    intent.putExtra("redpack", dis.toString())//减多少
                    intent.putExtra("couponInfoId", id)
                    // Both DisLimManager values are set to 0 before the coupon screen opens;
                    // onStart sets them to 0 again when this activity becomes visible.
                    DisLimManager.getinsrance().setSkipType(this@NatActivity, 0)
                    DisLimManager.getinsrance().setInit_dis(this@NatActivity,0)
                    startActivity(intent)
                }
                R.id.img_can -> popWindow!!.dismiss()
            }
            popWindow!!.dismiss()
        }

        img_tx.setOnClickListener(mOnClickListener)
        img_use.setOnClickListener(mOnClickListener)
        img_can.setOnClickListener(mOnClickListener)

        popWindow!!.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(0.5f)
        popWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        popWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * Cash-only popup: the withdraw icon requests the balance through getnum, and either icon then
     * closes the popup.
     */
    fun dou_sign_red(amount: String) {
        var contentView = View.inflate(this, R.layout.nat_sign_only_red, null)
        var tv_amount = contentView.findViewById<TextView>(R.id.tv_amount)
        var img_tx = contentView.findViewById<ImageView>(R.id.img_tx)
        var img_can = contentView.findViewById<ImageView>(R.id.img_can)

        tv_amount.setText(amount)


        var popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        popWindow!!.isFocusable = true
        popWindow!!.isOutsideTouchable = true

        val mOnClickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.img_tx -> getnum(SPUtils.get("token", ""), SPUtils.get("areaid", ""))
                R.id.img_can -> popWindow!!.dismiss()
            }
            popWindow!!.dismiss()
        }

        img_tx.setOnClickListener(mOnClickListener)
        img_can.setOnClickListener(mOnClickListener)

        popWindow!!.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(0.5f)
        popWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        popWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    // 签到成功优惠券
    fun dou_sign_dis(type: String, dis: Int, endtime: String, category: String, full: Int, id: String) {
        // Coupon-only popup, reached from both a sign-in reply and a share reply; the use icon
        // opens DisHisUnActivity with the coupon's fields.
        var contentView = View.inflate(this, R.layout.nat_sign_only_dis, null)
        var tv_type = contentView.findViewById<TextView>(R.id.tv_type)
        var tv_dis = contentView.findViewById<TextView>(R.id.tv_dis)
        var tv_endtime = contentView.findViewById<TextView>(R.id.tv_endtime)
        var img_use = contentView.findViewById<ImageView>(R.id.img_use)
        var img_can = contentView.findViewById<ImageView>(R.id.img_can)

        tv_type.setText(type)
        tv_dis.setText(dis.toString())
        tv_endtime.setText(endtime)


        var popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        popWindow!!.isFocusable = true
        popWindow!!.isOutsideTouchable = true

        val mOnClickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.img_use -> {
                    val intent = Intent()
                    intent.setClass(this@NatActivity, DisHisUnActivity::class.java)
                    intent.putExtra("category", category)//用它判断去往什么界面（体检、基因、通用，优选)
                    intent.putExtra("full", full.toString())//满多少
                    intent.putExtra("redpack", dis.toString())//减多少
                    intent.putExtra("couponInfoId", id)
                    DisLimManager.getinsrance().setSkipType(this@NatActivity, 0)
                    DisLimManager.getinsrance().setInit_dis(this@NatActivity,0)
                    startActivity(intent)
                }
                R.id.img_can -> popWindow!!.dismiss()
            }
            popWindow!!.dismiss()
        }

        img_use.setOnClickListener(mOnClickListener)
        img_can.setOnClickListener(mOnClickListener)

        popWindow!!.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(0.5f)
        popWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        popWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }


    // 签到成功
    fun sign_dia() {
        // Popup whose tv_log text opens HrvActivity and whose close icon just dismisses; it stores
        // into the shared popWindow field.
        var contentView = View.inflate(this, R.layout.sign_suc_item, null)
        var logView = contentView.findViewById<TextView>(R.id.tv_log)
        var canView = contentView.findViewById<ImageView>(R.id.img_can)

        popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        popWindow!!.isFocusable = true
        popWindow!!.isOutsideTouchable = true

        val mOnClickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_log -> {
                    val intent = Intent(this@NatActivity, HrvActivity::class.java)
                    startActivity(intent)
                }
                R.id.img_can -> popWindow!!.dismiss()
            }
            popWindow!!.dismiss()
        }

        logView.setOnClickListener(mOnClickListener)
        canView.setOnClickListener(mOnClickListener)

        // Uses a ColorDrawable background instead of the empty BitmapDrawable the other popups
        // use.
        popWindow!!.setBackgroundDrawable(ColorDrawable(0x30000000))
        setBackgroundAlpha(0.5f)
        popWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(1f)
            }
        })
        val rootview = window
        popWindow!!.showAtLocation(rootview.decorView, Gravity.CENTER, 0, 0)
    }

    // 查询余额并进入提现界面
    fun getnum(token: String, areaid: String) {
        // Fetches the balance with the stored token and area id; only a code-1 reply opens
        // TxActivity, and any other code does nothing visible.
        api.getinsrance().per_num(this, token, areaid, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                if (result.getCode() == 1) {
                    Log.i("iipp", result.getData().toString() + "/" + result.getCode())
                    // optString returns an empty string when "balance" is missing, and TxActivity
                    // still opens with that value.
                    var balance = result.getData().optString("balance")


                    val intent = Intent(this@NatActivity, TxActivity::class.java)
                    intent.putExtra("balance", balance)
                    startActivity(intent)
                }

            }

            override fun onReqFailed(errorMsg: String) {
                // On an expired token this path removes the stored token and opens LoginActivity
                // with FLAG_ACTIVITY_CLEAR_TOP, while nat_sign's failure path opens LogbinActivity
                // instead.
                if (errorMsg == "tokenlose") {
                    Toast.makeText(this@NatActivity, R.string.token_tip, Toast.LENGTH_SHORT).show()

                    SPUtils.remove(this@NatActivity, "token")
                    val intent = Intent(this@NatActivity, LoginActivity::class.java)

                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)//清除其上的界面
                    startActivity(intent)
                } else
                    toast(errorMsg)
            }
        })
    }

    /**
     * Bottom sheet with three choices: tv_take_photo shares to a chat, tv_select_gallery shares to
     * the timeline, and tv_cancel only closes. Both share choices close the sheet, send the
     * message, then call sharesuc with the stored user id.
     */
    fun showBottomDialog() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.velteren_share_item, null)
        inflate.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            if (bottomSheetDialog != null) {
                bottomSheetDialog!!.dismiss()
            }
            share(false)
            var id = SPUtils.get("id", "")
            sharesuc(id)
        }
        inflate.findViewById<View>(R.id.tv_select_gallery).setOnClickListener {
            if (bottomSheetDialog != null) {
                bottomSheetDialog!!.dismiss()
            }
            share(true)
            var id = SPUtils.get("id", "")
            sharesuc(id)
        }
        inflate.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            if (bottomSheetDialog != null) {
                bottomSheetDialog!!.dismiss()
            }
        }
        // The content view must be set before show, or the sheet opens empty.
        bottomSheetDialog.setContentView(inflate)
        bottomSheetDialog.show()
    }

    /**
     * @param friendsCircle true为分享到朋友圈,false为分享给好友
     */
    fun share(friendsCircle: Boolean) {
        // Builds a web-page share whose link ends with the stored user id, so each user shares
        // their own registration link.
        val webpage = WXWebpageObject()
        webpage.webpageUrl = "http://share.example/#/register?userId=" + SPUtils.get("id", "")
        val msg = WXMediaMessage(webpage)
        msg.title = "示例应用"
        msg.description = "百万现金礼包随机出没，可提现，手慢无~"
        // The thumbnail comes from getThumbData.
        msg.thumbData = getThumbData()

        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the request's transaction string, so
        // successive shares get different values.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // true chooses the timeline scene and false chooses a single chat.
        req.scene = if (friendsCircle) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        wxAPI!!.sendReq(req)
    }


    /**
     * Decodes the default_log drawable at half size, then compresses it to JPEG bytes and tries to
     * bring them under IMAGE_SIZE. The result can still be larger than IMAGE_SIZE, because the
     * loop stops before trying quality 10.
     */
    private fun getThumbData(): ByteArray {
        val opts = BitmapFactory.Options()
        // A sample size of 2 decodes half the width and half the height, so a quarter of the
        // pixels.
        opts.inSampleSize = 2
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.default_log, opts)
        val outputStream = ByteArrayOutputStream()
        // The first pass uses quality 60; the loop below runs only if that output is over 32768
        // bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream)
        var options = 100
        // Each pass clears the stream and compresses again at 100, 90, 80 and so on down to 20.
        // When options reaches 10 the loop breaks, so the last bytes written are at quality 20 or
        // whatever quality first fit.
        while (outputStream.toByteArray().size > IMAGE_SIZE) {
            if (options == 10) {
                break
            }
            outputStream.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, outputStream)
            options -= 10
        }
        // The bitmap is not used after the last compress, so it is recycled before the bytes are
        // copied out of the stream.
        bitmap.recycle()
        val threadByte = outputStream.toByteArray()
        try {
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return threadByte
    }

    //微信分享 返回回调
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {

        Log.i("ansen", "收到eventbus请求 type:" + weiXin.type)
        if (weiXin.type == 2) {
            if (weiXin.errCode == -4) {
                Log.i("ansen", ".....")

            }
        } else if (weiXin.type == 3) {
            if (weiXin.errCode == 0) {
                Log.i("ansen", ".....")

            }
        }
    }

    /**
     * Builds a view intent whose URI embeds key in a fixed template and starts it. It returns true
     * when startActivity returns normally and false when any exception is thrown, such as when no
     * installed app handles the URI.
     */
    fun joinQQGroup(key: String): Boolean {
        val intent = Intent()
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key")
        try {
            startActivity(intent)
            return true
        } catch (e: Exception) {
            // 未安装手Q或安装的版本不支持
            return false
        }

    }

    /**
     * Runs each time the activity becomes visible, including on return from DisHisUnActivity, so
     * both DisLimManager values are reset to 0 again.
     */
    override fun onStart() {
        super.onStart()
        DisLimManager.getinsrance().setSkipType(this, 0)
        DisLimManager.getinsrance().setInit_dis(this, 0)
    }

    /**
     * Pairs with the register call in onCreate, so the bus stops delivering WeiXin events to a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
