/*
 * Runs a sign-in screen with two forms in one layout: phone plus SMS code on the left, and phone
 * plus password on the right. It also offers WeChat sign-in. Text watchers enable each submit
 * button once both of its fields are filled. A submit shows the loading overlay and calls log() or
 * logb(), and a successful response writes the session fields to SPUtils before the activity
 * finishes. A code login for an account without a password first opens the password popup from
 * showBottomDialog. WeChat sign-in runs as a chain: wxlogin sends the auth request, the reply
 * arrives as a WeiXin EventBus event, then getAccessToken, getWeiXinUserInfo and wx_sendunionid
 * run in turn; EventBus registration in onCreate must be paired with the unregister in onDestroy.
 */
package io.dcloud.app.more

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.ansen.http.net.HTTPCaller
import com.ansen.http.net.RequestDataCallback
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.vondear.rxtool.RxVibrateTool

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Constant
import io.dcloud.H52F0AEB7.MainsActivity
import io.dcloud.H52F0AEB7.MainsaActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.WeiXin
import io.dcloud.H52F0AEB7.bean.WeiXinInfo
import io.dcloud.H52F0AEB7.bean.WeiXinToken
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.app.jpush.ExampleUtil
import io.dcloud.app.jpush.TagAliasOperatorHelper
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.ApiResponseLogin
import io.dcloud.H52F0AEB7.module.ApiResponseSetPs
import io.dcloud.H52F0AEB7.module.OkhttpRequestManager
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.pay.MD5
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.ReqCallBack
import io.dcloud.H52F0AEB7.util.SoftKeyboardUtils
import io.dcloud.H52F0AEB7.util.timecontro
import io.dcloud.H52F0AEB7.util.utils
import io.dcloud.app.widget.DouYuViewb
import io.dcloud.app.widget.VerifyView

import java.util.ArrayList
import java.util.HashMap
import java.util.Random

import kotlinx.android.synthetic.main.activity_logbin.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

/**
 * Both login forms live in one layout and init toggles ly_left and ly_right between VISIBLE and
 * GONE, so all four inputs keep their text while the user switches tabs.
 */
class LogbinActivity : BaseActivity() {

    /**
     * Created on the first successful send_code and reused after that; calling start() again on
     * the same CountDownTimer restarts the full 60 s countdown.
     */
    private var countTimer: MyCount? = null
    /**
     * Built in onCreate before any listener can fire; wxlogin dereferences it with !!, so it must
     * not be cleared while the screen is open.
     */
    private var wxAPI: IWXAPI? = null

    /**
     * Holds the puzzle candidates that vers adds and getimg chooses from; it is cleared after a
     * solved puzzle and in onDestroy.
     */
    var imgs = ArrayList<Img>()
    /**
     * The puzzle image picked most recently; getimg compares against its index so that two picks
     * in a row differ.
     */
    private var img: Img? = null
    /**
     * Shared by vers and verif: whichever popup was built last owns this reference, so the dismiss
     * calls inside the puzzle listeners act on that popup.
     */
    internal var popWindow: PopupWindow? = null
    /**
     * Scale factor handed to DouYuViewb; dp_px sets it to 3.
     */
    private var scatic: Float = 0.toFloat()
    /**
     * Fade duration in milliseconds for the puzzle tips label in tips2ShowAnime.
     */
    private val animeTime = 333
    var check_state = "1"

    /**
     * The submit listeners set this value, and loading_reload_btn reads it to decide which request
     * to repeat: "1" reruns log(), any other value runs logb().
     */
    var log_type = "1"//1 验证码 2 密码登陆

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logbin)
        App.getInstance().addActivity(this)
        EventBus.getDefault().register(this)
        // Creates the WeChat API with signature checking off and registers the app id; the SDK
        // needs that registration before wxlogin can call sendReq.
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        // init only attaches listeners, so it must run after setContentView, which creates the
        // synthetic views it touches; loadSuccess then stops the loading animation and hides the
        // overlay so the form is usable at start.
        init()
        loadSuccess()
        val back = findViewById<View>(R.id.back) as LinearLayout

        back.setOnClickListener {
            // Chooses the main screen from timecontro.getstate(), the same rule exit() uses, so
            // the on-screen back button and the hardware back key land on the same activity.
            if (timecontro.getstate()) {
                startActivity(Intent(this@LogbinActivity, MainsActivity::class.java))
                finish()
            } else {
                startActivity(Intent(this@LogbinActivity, MainsaActivity::class.java))
                finish()
            }
        }

        // Both submit buttons start dimmed to 0.3 alpha and disabled; only the text watchers below
        // enable them again.
        tv_log_l.setAlpha(0.3f)
        tv_log_l.setEnabled(false)
        tv_log_r.setAlpha(0.3f)
        tv_log_r.setEnabled(false)

        //焦点
        ed_phone_l.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            // hasFocus is not checked, so this runs on both gaining and losing focus. When focus
            // moves between the two fields, the field losing focus is told first and the field
            // gaining it second, so the box that receives focus ends up highlighted.
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                ly_log_a.setBackgroundResource(R.drawable.sp_log_green_bg_white)
                ly_log_b.setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)

            }
        })
        ed_code.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                ly_log_b.setBackgroundResource(R.drawable.sp_log_green_bg_white)
                ly_log_a.setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)

            }
        })
        ed_phone_r.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                // In the password form the clear icon is shown only beside the field that last
                // took focus, so one tap clears only that field.
                ly_log_r_a.setBackgroundResource(R.drawable.sp_log_green_bg_white)
                ly_log_r_b.setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)
                img_ac_phone.visibility = View.VISIBLE
                img_ac_ps.visibility = View.INVISIBLE
            }
        })
        ed_ps_r.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                ly_log_r_b.setBackgroundResource(R.drawable.sp_log_green_bg_white)
                ly_log_r_a.setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)
                img_ac_phone.visibility = View.INVISIBLE
                img_ac_ps.visibility = View.VISIBLE

            }
        })

        //文本框变化
        ed_phone_l.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Checks both fields, not just this one. The ed_code watcher repeats the same test, so
            // editing either field updates tv_log_l; for example phone "138" with an empty code
            // keeps the button disabled at 0.3.
            override fun afterTextChanged(s: Editable) {
                if (ed_phone_l.getText().toString().length > 0 && ed_code.getText().toString().length > 0) {
                    tv_log_l.setAlpha(1f)
                    tv_log_l.setEnabled(true)
                } else {
                    tv_log_l.setAlpha(0.3f)
                    tv_log_l.setEnabled(false)
                }
            }
        })

        ed_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Same test as the phone watcher: code login is enabled only while both ed_phone_l and
            // ed_code are non-empty.
            override fun afterTextChanged(s: Editable) {
                if (ed_phone_l.getText().toString().length > 0 && ed_code.getText().toString().length > 0) {
                    tv_log_l.setAlpha(1f)
                    tv_log_l.setEnabled(true)
                } else {
                    tv_log_l.setAlpha(0.3f)
                    tv_log_l.setEnabled(false)
                }
            }
        })
        ed_phone_r.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // The password form follows the same rule with ed_phone_r and ed_ps_r controlling
            // tv_log_r; ed_ps_r's watcher repeats it below.
            override fun afterTextChanged(s: Editable) {
                if (ed_phone_r.getText().toString().length > 0 && ed_ps_r.getText().toString().length > 0) {
                    tv_log_r.setAlpha(1f)
                    tv_log_r.setEnabled(true)
                } else {
                    tv_log_r.setAlpha(0.3f)
                    tv_log_r.setEnabled(false)
                }
            }
        })
        ed_ps_r.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (ed_phone_r.getText().toString().length > 0 && ed_ps_r.getText().toString().length > 0) {
                    tv_log_r.setAlpha(1f)
                    tv_log_r.setEnabled(true)
                } else {
                    tv_log_r.setAlpha(0.3f)
                    tv_log_r.setEnabled(false)
                }
            }
        })

    }

    fun init() {

        //切换
        tv_l_show.setOnClickListener {
            // Selects the code-login tab: the left pill gets the white background and black text,
            // and only ly_left stays visible.
            img_left.setBackgroundResource(R.drawable.box_left_whitea)
            img_right.setBackgroundResource(R.drawable.box_left_lucency)
            ly_left.visibility = View.VISIBLE
            ly_right.visibility = View.GONE

            tv_l_show.setTextColor(resources.getColor(R.color.black))
            tv_r_show.setTextColor(resources.getColor(R.color.white))
        }
        tv_r_show.setOnClickListener {
            // Selects the password tab and mirrors the left-tab colours; both forms stay in the
            // layout, only their visibility changes.
            img_left.setBackgroundResource(R.drawable.box_right_lucency)
            img_right.setBackgroundResource(R.drawable.box_left_white)
            ly_left.visibility = View.GONE
            ly_right.visibility = View.VISIBLE

            tv_l_show.setTextColor(resources.getColor(R.color.white))
            tv_r_show.setTextColor(resources.getColor(R.color.black))
        }

        //发送验证码
        tv_send_code.setOnClickListener {
            // DoubleClickUtil rejects a rapid second tap with a toast, so one burst of taps sends
            // only one SMS request.
            if (DoubleClickUtil.isDoubleClick()) {
                showToast(R.string.tos_click_tit)
            } else {
                // Only the length is checked here, and it must be exactly 11 characters; a
                // 10-character entry such as "1380013800" only shows doc_log_code_tips.
                if (ed_phone_l.getText().toString().length == 11) {
                    SoftKeyboardUtils.hideSoftKeyboard(this@LogbinActivity)
                    // Sends the typed phone together with MD5.LogCode of the same phone string,
                    // which is computed on the device before the request.
                    send_code(ed_phone_l.getText().toString(), MD5.LogCode(ed_phone_l.text.toString()))
                } else {
                    showToast(R.string.doc_log_code_tips)
                }
            }

        }

        //验证码登陆
        tv_log_l.setOnClickListener {
            // log_type is set before the double-click check, so even a rejected tap leaves the
            // reload button pointing at code login.
            log_type = "1"
            if (DoubleClickUtil.isDoubleClick()) {
                showToast(R.string.tos_click_tit)
            } else {
                // loading() shows the overlay first; log() then hides it through loadSuccess or
                // switches it to the retry state through loadFailue.
                loading()
                log()
            }
        }

        //密码登陆
        tv_log_r.setOnClickListener {
            // Marks password login so the retry button reruns logb() after a network failure.
            log_type = "2"
            if (DoubleClickUtil.isDoubleClick()) {
                showToast(R.string.tos_click_tit)
            } else {
                loading()
                logb()
            }
        }

        wx_log.setOnClickListener {

            if (DoubleClickUtil.isDoubleClick()) {
                showToast(R.string.tos_click_tit)
            } else {
                // Starts WeChat sign-in; the result comes back later through onEventMainThread,
                // not as a return value.
                wxlogin()
            }
        }

        // The retry button appears only in the failed overlay and repeats whichever login the last
        // submit tap chose.
        loading_reload_btn!!.setOnClickListener(View.OnClickListener {
            if (log_type == "1") {
                loading()
                log()
            } else {
                loading()
                logb()
            }

        })

        tv_forps.setOnClickListener { startActivity(Intent(this@LogbinActivity, LogForPsActivity::class.java)) }

        tvagree.setOnClickListener {
            // The agreement screen receives both a page address and a type of "1" as extras.
            val intent = Intent(this@LogbinActivity, LogUserAgreeActivity::class.java)
            intent.putExtra("url", "http://apph5.example/#/userProtocol")
            intent.putExtra("type", "1")
            startActivity(intent)
        }

        // Each clear icon empties its own field, and the text watchers then disable the matching
        // submit button.
        img_qic_phone.setOnClickListener {
            ed_phone_l.setText("")
        }
        img_ac_phone.setOnClickListener {
            ed_phone_r.setText("")
        }
        img_ac_ps.setOnClickListener {
            ed_ps_r.setText("")
        }

    }

    /**
     * Always stores 3 in scatic and returns it; the value does not come from the display density.
     */
    fun dp_px(): Float {
        scatic = 3f
        return scatic
    }

    /**
     * Fades the tips label in or out. If the label is already in the requested state it returns at
     * once; otherwise it runs an alpha animation from 0 to 1 or from 1 to 0 over animeTime and
     * sets the final visibility right away, using GONE for hidden.
     */
    private fun tips2ShowAnime(isShow: Boolean, tv: TextView) {
        // Read as (visibility == VISIBLE) == isShow: a label that is VISIBLE with isShow true, or
        // GONE with isShow false, needs no animation.
        if (tv.visibility == View.VISIBLE == isShow) return
        val alphaAnimation = AlphaAnimation(if (isShow) 0f else 1f, if (isShow) 1f else 0f)
        alphaAnimation.duration = animeTime.toLong()
        tv.animation = alphaAnimation
        tv.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Draws a random index from 0 to 2 and takes the first entry in imgs with that index. If that
     * index equals the current img, it calls itself again so consecutive pictures differ; for
     * example with img at index 1, a draw of 1 recurses and a later draw of 2 picks the index-2
     * entry. If no entry matches, img stays unchanged.
     */
    fun getimg() {
        val i = Random().nextInt(3)
        for (item in imgs) {
            if (i == item.index) {
                if (img != null && img!!.index == i) {
                    getimg()
                    return
                }
                img = item
                return
            }
        }

    }

    /**
     * Builds the slider-puzzle popup. DouYuViewb shows a random picture, the SeekBar moves the
     * piece, and releasing the bar runs testPuzzle. A solved puzzle dismisses the popup and
     * requests the SMS code; a failed one vibrates and loads a new picture.
     */
    fun vers() {
        val view = View.inflate(this@LogbinActivity, R.layout.logb_verifs, null)
        val dyView = view.findViewById<View>(R.id.dy_v) as DouYuViewb
        val tvTips2 = view.findViewById<View>(R.id.tvTips2) as TextView
        val tv_ref = view.findViewById<View>(R.id.tv_ref) as TextView
        val mSeekBar = view.findViewById<View>(R.id.mSeekBar) as SeekBar
        popWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        popWindow!!.isFocusable = true
        popWindow!!.isOutsideTouchable = true

        // Arguments are index, ri, bi, hx, hy and ty. Only index and bi are read in this class;
        // DouYuViewb receives the whole object through setImg.
        val i1 = Img(0, R.mipmap.img_3, R.mipmap.img_back_3, 30, 33, 331)
        val i2 = Img(1, R.mipmap.img_4, R.mipmap.img_back_4, 30, 22, 229)
        val i3 = Img(2, R.mipmap.img_9, R.mipmap.img_back_9, 30, 24, 305)

        // Each call adds these three entries; getimg matches by index, so their order in the list
        // does not change which picture is chosen.
        imgs.add(i3)
        imgs.add(i2)
        imgs.add(i1)

        val wm = windowManager
        // The display width in pixels is passed to the view along with the image and scatic.
        val width = wm.defaultDisplay.width

        getimg()
        scatic = dp_px()
        dyView.setImg(img)
        dyView.setScatic(scatic)
        dyView.setImageResource(img!!.bi)
        dyView.setWidth(width)
        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The piece moves by the per-step distance for the bar's max times the current
                // progress, so progress 0 puts it back at the start.
                dyView.setUnitMoveDistance(dyView.getAverageDistance(seekBar.max) * progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                tips2ShowAnime(false, tvTips2)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The match is tested only when the finger leaves the bar, not while dragging.
                dyView.testPuzzle()
            }
        })
        dyView.setPuzzleListener(object : DouYuViewb.onPuzzleListener {
            // Before dismissing, this prepares the next picture and resets the bar, so the view is
            // ready if shown again; it then clears imgs and sends the SMS code for the current
            // phone field.
            override fun onSuccess() {
                getimg()
                dyView.setImg(img)
                dyView.setImageResource(img!!.bi)
                mSeekBar.progress = 0
                popWindow!!.dismiss()
                imgs.clear()
                send_code(ed_phone_l.getText().toString(), MD5.LogCode(ed_phone_l.text.toString()))
            }

            // A failed match shows a toast, vibrates for 1500 ms, brings back the tips label and
            // swaps in a different picture with the bar reset to 0.
            override fun onFail() {
                toast("验证失败")
                RxVibrateTool.vibrateOnce(this@LogbinActivity, 1500)
                tips2ShowAnime(true, tvTips2)
                getimg()
                dyView.setImg(img)
                dyView.setImageResource(img!!.bi)
                mSeekBar.progress = 0
            }
        })

        // The refresh button swaps the picture and resets the bar without counting as a failure.
        tv_ref.setOnClickListener {
            tips2ShowAnime(true, tvTips2)
            getimg()
            dyView.setImg(img)
            dyView.setImageResource(img!!.bi)
            mSeekBar.progress = 0
        }

        // 实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(0x30000000)
        // 设置弹出窗体的背景
        popWindow!!.setBackgroundDrawable(dw)
        // Dims the activity while the popup is open. The dismiss listener restores full alpha,
        // which covers outside taps, the back key and dismiss() calls alike.
        setBackgroundAlpha(0.5f)
        popWindow!!.setOnDismissListener(PopupWindow.OnDismissListener {
            setBackgroundAlpha(1f)
        })

        //设置layout在PopupWindow中显示的位置
        popWindow!!.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)

    }


    /**
     * Builds the second puzzle variant on a fixed bitmap in VerifyView. The bar's max is 10000, so
     * progress * 0.0001 turns its position into a fraction from 0 to 1; progress 5000 becomes 0.5.
     * On release, a match dismisses the popup and sends the SMS code.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun verif() {
        val view = View.inflate(this@LogbinActivity, R.layout.doc_log_verif, null)
        val verifyView = view.findViewById<View>(R.id.verifyView1) as VerifyView
        val seekBar = view.findViewById<View>(R.id.seekBar1) as SeekBar
        val ivRefresh = view.findViewById<View>(R.id.imgresh) as ImageView


        popWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        popWindow!!.isFocusable = true
        popWindow!!.isOutsideTouchable = true
        seekBar.max = 10000


        verifyView.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.doc_log_verif_img))
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // 按进度比例移动拼图块
                verifyView.setMove(progress * 0.0001)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // The touch listener only watches for ACTION_UP and then calls isTrue with 0.02. It
        // returns false so the SeekBar still handles the touch and dragging keeps working.
        seekBar.setOnTouchListener { v, event ->
            if (event!!.action == MotionEvent.ACTION_UP) {
                if (verifyView.isTrue(0.02)) {
                    popWindow!!.dismiss()
                    send_code(ed_phone_l.getText().toString(), MD5.LogCode(ed_phone_l.text.toString()))
                } else {
                    toast("识别不匹配请重新识别")
                }
            }


            false
        }
        // Refresh resets the puzzle view and puts the bar back at 0, which also moves the piece
        // back through onProgressChanged.
        ivRefresh.setOnClickListener {
            verifyView.reset()
            seekBar.progress = 0
        }


        // 实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(0x30000000)
        // 设置弹出窗体的背景
        popWindow!!.setBackgroundDrawable(dw)

        setBackgroundAlpha(0.5f)
        popWindow!!.setOnDismissListener(PopupWindow.OnDismissListener {
            setBackgroundAlpha(1f)
        })

        //设置layout在PopupWindow中显示的位置
        popWindow!!.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)

    }

    /**
     * Changing alpha on the LayoutParams alone does nothing visible; assigning them back to
     * window.attributes is what applies the change.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = window
                .attributes
        lp.alpha = bgAlpha
        window
                .attributes = lp
    }


    /**
     * Asks the server to send a code to doctorPhone. Code 1 starts, or restarts, the 60 s
     * countdown that locks tv_send_code; any other code shows the server's message, and a network
     * failure shows errorMsg.
     */
    fun send_code(doctorPhone: String, str: String) {
        api.getinsrance().log_send_code(this@LogbinActivity, doctorPhone, str, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                if (result.code == 1) {
                    if (countTimer == null) {
                        // 60 * 1000 ms in total with a tick every 1000 ms; onTick shows whole
                        // seconds left, so 45300 ms remaining reads as "45秒".
                        countTimer = MyCount(60 * 1000, 1 * 1000)
                        countTimer!!.start()
                    } else {
                        countTimer!!.start()
                    }
                    showToast(R.string.doc_send_code_tip)
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }

        })
    }

    /**
     * Sends phone and code. loadSuccess runs before result.code is checked, so the overlay hides
     * even when the server rejects the login. On code 1 the session is saved; isPwd true finishes
     * at once, and false opens showBottomDialog so the user can set a password first.
     */
    fun log() {
        api.getinsrance().log(this@LogbinActivity, ed_phone_l.getText().toString(), ed_code.getText().toString(), object : ApiCallBack<ApiResponseLogin>() {
            override fun onReqSuccess(context: Context, result: ApiResponseLogin) {
                loadSuccess()
                Log.i("qqqq", result.msg + "/" + result.code + "/" + result.data)

                if (result.code == 1) {
                    val isPwd = result.isPwd
                    val token = result.token
                    val nickName = result.nickName
                    val userName = result.userName
                    val id = result.id

                    // The session is written under these keys. "user" stores the phone the user
                    // typed, not result.userName, and logtype is always "1" here.
                    SPUtils.put("id", id)
                    SPUtils.put("nickName", nickName)
                    SPUtils.put("token", token)
                    SPUtils.put("user", ed_phone_l.getText().toString())
                    SPUtils.put("unionid", result.unionid)
                    SPUtils.put("openId", result.openId)
                    SPUtils.put("logtype", "1")
                    SPUtils.put("newplc_isall", result.perfectInformation)
                    SPUtils.put("newplc_concerns", result.concerns)

                    // Reports the sign-in to Umeng with provider "Code" and the phone as the
                    // account id.
                    MobclickAgent.onProfileSignIn("Code", ed_phone_l.getText().toString())


                    if (isPwd) {
                        finish()
                    } else {
                        showBottomDialog(id)
                    }
                } else {
                    toast(result.msg)
                }

            }

            // A network failure switches the overlay to retry mode; because log_type is "1", the
            // retry button calls log() again.
            override fun onReqFailed(errorMsg: String) {
                showToast(R.string.net_tip_err)
                loadFailue()
            }

        })
    }


    /**
     * Trims characters at or below ' ' from both ends of ed_phone_l, the same rule as String.trim.
     * Empty input returns null with the error_alias_empty toast; input that ExampleUtil rejects
     * returns null with another toast. For example "  13800138000 " becomes "13800138000".
     */
    private val inPutAlias: String?
        get() {
            var alias: String? = ed_phone_l.text.toString()
            var start = 0
            var end: Int
            var isSpace: Boolean
            var startFound = false
            val end1 = alias!!.length - 1
            end = end1
            // 去掉首尾空白字符
            while (start <= end) {
                isSpace = alias[if (!startFound) start else end] <= ' '
                if (!startFound) {
                    if (!isSpace)
                        startFound = true
                    else
                        start++
                } else if (isSpace)
                    end--
                else
                    break
            }
            // For all-blank input such as "  ", start reaches 2 with end at 1, so subSequence(2,
            // 2) is empty and the empty check below returns null.
            alias = alias.subSequence(start, end + 1).toString()
            if (TextUtils.isEmpty(alias)) {
                Toast.makeText(getApplicationContext(), R.string.error_alias_empty, Toast.LENGTH_SHORT).show()
                return null
            }
            if (!ExampleUtil.isValidTagAndAlias(alias)) {
                Toast.makeText(getApplicationContext(), R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show()
                return null
            }
            return alias
        }


    /**
     * Opens a bottom popup after a code login when the account has no password. tv_log checks and
     * submits a new password through loga_setps, tv_pass skips and registers a push alias instead,
     * and the two icons clear their fields.
     */
    fun showBottomDialog(id: String) {


        val view = View.inflate(this@LogbinActivity, R.layout.doc_log_dia, null)
        val ed_ps = view.findViewById<View>(R.id.ed_ps) as EditText
        val ed_ps_rep = view.findViewById<View>(R.id.ed_ps_rep) as EditText
        val img_up = view.findViewById<View>(R.id.img_up) as ImageView
        val img_down = view.findViewById<View>(R.id.img_down) as ImageView
        val tv_log = view.findViewById<View>(R.id.tv_log) as TextView
        val tv_pass = view.findViewById<View>(R.id.tv_pass) as TextView

        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.animationStyle = R.style.mypopwindow_anim_style
        window.isFocusable = true
        window.isOutsideTouchable = true

        var alias: String? = null
        var action = -1


        // One listener serves all four views and dispatches on the clicked view's id.
        val listener = View.OnClickListener { v ->
            val i = v.id
            if (i == R.id.tv_log) {
                //返回修改密码
                if (!DoubleClickUtil.isDoubleClick()) {

                    // Only the first field goes through isLetterDigita; then both fields, trimmed,
                    // must be equal. The popup is dismissed before the request, so a server error
                    // shows as a toast over the login screen.
                    if (utils.isLetterDigita(ed_ps.text.toString())) {
                        if (ed_ps.text.toString().trim({ it <= ' ' }) == ed_ps_rep.text.toString().trim({ it <= ' ' })) {
                            SoftKeyboardUtils.hideSoftKeyboard(this@LogbinActivity)
                            window.dismiss()

                            // The password goes through MD5.DecodeMd5 before sending, the same way
                            // logb() treats the password field.
                            loga_setps(id, MD5.DecodeMd5(ed_ps.text.toString()))
                        } else {
                            showToast(R.string.reg_ps_con)
                        }
                    } else {
                        showToast(R.string.setps_tit)
                    }
                } else {
                    showToast(R.string.tos_click_tit)
                }
            } else if (i == R.id.tv_pass) {
                //跳过
                SoftKeyboardUtils.hideSoftKeyboard(this@LogbinActivity)
                // The skip path dismisses the popup and does not call finish, so the login screen
                // stays open after it.
                window.dismiss()
                alias = inPutAlias
                if (TextUtils.isEmpty(alias)) {
                    return@OnClickListener
                }
                // Alias action 2 is passed with a sequence number that is incremented and saved to
                // SPUtils before handleAction receives the same value.
                action = 2
                val bean = TagAliasOperatorHelper.TagAliasBean()
                bean.action = action
                TagAliasOperatorHelper.sequence++
                SPUtils.put("sequence", TagAliasOperatorHelper.sequence)
                bean.alias = alias
                bean.isAliasAction = true
                TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, bean)
            } else if (i == R.id.img_up) {
                ed_ps.setText("")
            } else if (i == R.id.img_down) {
                ed_ps_rep.setText("")
            }
        }

        // All four views share the id-based listener defined above.
        img_up.setOnClickListener(listener)
        img_down.setOnClickListener(listener)
        tv_log.setOnClickListener(listener)
        tv_pass.setOnClickListener(listener)
        // 实例化一个透明的BitmapDrawable
        val dw = BitmapDrawable()
        // 设置弹出窗体的背景
        window.setBackgroundDrawable(dw)

        // Dims the activity behind the popup; its dismiss listener restores full alpha.
        setBackgroundAlpha(0.5f)
        window.setOnDismissListener(PopupWindow.OnDismissListener {
            setBackgroundAlpha(1f)
        })

        //设置layout在PopupWindow中显示的位置
        window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0)


    }

    /**
     * Sends the new password for the account id from log(); code 1 finishes the activity, and
     * anything else shows the server message.
     */
    fun loga_setps(id: String, pw: String) {
        api.getinsrance().log_set_pass(this@LogbinActivity, id, pw, object : ApiCallBack<ApiResponseSetPs>() {
            override fun onReqSuccess(context: Context, result: ApiResponseSetPs) {
                if (result.code == 1) {
                    finish()
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }

        })
    }

    /**
     * Sends the phone and MD5.DecodeMd5 of the typed password. On code 1 it saves the session and
     * finishes directly, with no password dialog, and reports the sign-in to Umeng as "Account". A
     * network failure switches the overlay to retry mode.
     */
    fun logb() {
        api.getinsrance().log_b(this@LogbinActivity, ed_phone_r.getText().toString(), MD5.DecodeMd5(ed_ps_r.getText().toString()), object : ApiCallBack<ApiResponseLogin>() {
            override fun onReqSuccess(context: Context, result: ApiResponseLogin) {
                loadSuccess()

                if (result.code == 1) {
                    val token = result.token
                    val nickName = result.nickName
                    val userName = result.userName

                    // Saves the same session keys that log() writes, with "user" again taken from
                    // the phone field rather than the response.
                    SPUtils.put("id", result.id)
                    SPUtils.put("nickName", nickName)
                    SPUtils.put("token", token)
                    SPUtils.put("user", ed_phone_r.getText().toString())
                    SPUtils.put("logtype", "1")
                    SPUtils.put("openId", result.openId)
                    SPUtils.put("newplc_isall", result.perfectInformation)
                    SPUtils.put("newplc_concerns", result.concerns)

                    MobclickAgent.onProfileSignIn("Account", ed_phone_r.getText().toString())
                    finish()
                } else {
                    toast(result.msg)
                }

            }

            override fun onReqFailed(errorMsg: String) {
                showToast(R.string.net_tip_err)
                loadFailue()
            }

        })
    }


    //微信登录
    fun wxlogin() {
        // Requests the snsapi_userinfo scope and uses the current time in milliseconds as the
        // state value. The response is not returned here; it reaches onEventMainThread as a WeiXin
        // event.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = System.currentTimeMillis().toString()
        wxAPI!!.sendReq(req as BaseReq?)
    }

    /**
     * Without a threadMode, EventBus delivers on the posting thread. Type 1 carries the auth code
     * and starts the token exchange; types 2 and 3 only read errCode and do nothing further.
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.type)
        if (weiXin.type == 1) {
            val code = weiXin.code
            getAccessToken(code!!)
        } else if (weiXin.type == 2) {
            weiXin.errCode
        } else if (weiXin.type == 3) {
            weiXin.errCode
        }
    }


    //根据code获取AccessToken
    fun getAccessToken(code: String) {
        // Swaps the auth code for a token using the app id and secret from Constant. errcode 0
        // goes on to the user-info request; any other errcode shows errmsg. Any exception in the
        // callback, including a null obj, shows net_tip_err.
        val url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constant.WECHAT_APPID +
                "&secret=" + Constant.WECHAT_SECRET + "&code=" + code + "&grant_type=authorization_code"
        HTTPCaller.getInstance().get(WeiXinToken::class.java, url, null, object : RequestDataCallback<WeiXinToken>() {
            override fun dataCallback(obj: WeiXinToken?) {
                try {
                    val weiXinToken = obj!!
                    val unionid = weiXinToken.unionid//唯一id
                    val openid = weiXinToken.openid//标识id
                    if (weiXinToken.errcode == 0) { // success
                        getWeiXinUserInfo(weiXinToken, unionid, openid)
                    } else {
                        toast("" + weiXinToken.errmsg)
                    }
                } catch (e: Exception) {
                    showToast(R.string.net_tip_err)
                }

            }
        })
    }

    //根据AccessToken获取用户信息
    fun getWeiXinUserInfo(weiXinToken: WeiXinToken, unionid: String, openid: String) {
        // Uses the access_token and openid from the token response; unionid and openid are passed
        // along separately so wx_sendunionid gets both.
        val url = ("https://api.weixin.qq.com/sns/userinfo?access_token=" + weiXinToken.access_token
                + "&openid=" + weiXinToken.openid)

        HTTPCaller.getInstance().get(WeiXinInfo::class.java, url, null, object : RequestDataCallback<WeiXinInfo>() {
            override fun dataCallback(obj: WeiXinInfo?) {
                val weiXinInfo = obj!!
                Log.i("ansen", "头像地址:" + weiXinInfo.headimgurl + "/" + unionid + "/" + weiXinInfo.nickname +
                        "/" + openid + "/" + weiXinInfo.sex)
                // Caches the WeChat profile under wx_ keys before the server says whether an
                // account exists.
                SPUtils.put("wx_Unionid", unionid)
                SPUtils.put("wx_img", weiXinInfo.headimgurl)
                SPUtils.put("wx_nickname", weiXinInfo.nickname)
                SPUtils.put("wx_openid", openid)


                wx_sendunionid(unionid, weiXinInfo.headimgurl, weiXinInfo.nickname, openid)

            }
        })
    }


    //发送unionid
    fun wx_sendunionid(unionid: String, imgurl: String, nickname: String, openid: String) {
        // Posts the unionid to the server. Code 4 means no linked account: it opens WxBindActivity
        // with the profile extras and does not finish, so back returns here. Code 1 saves the
        // user's session and finishes. Other codes show the message, and a network failure is only
        // logged.
        val map = HashMap<String, String>()
        map["unionid"] = unionid
        Log.i("wx_map", map.toString())
        OkhttpRequestManager.getmInstance(this@LogbinActivity).postAsynHttp("https://wxapi.example/v1/wechatAuthorApp/queryUnionid", map, object : ReqCallBack<Any>() {
            override fun onReqSuccess(result: Any) {
                try {
                    val jsonObject = JSONObject(result.toString())
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    // A missing data field becomes an empty JSONObject, so the next optJSONObject
                    // call is not made on null.
                    val data = jsonObject.optJSONObject("data") ?: JSONObject()
                    val user = data.optJSONObject("user")
                    if (code == 4) {
                        val intent = Intent(this@LogbinActivity, WxBindActivity::class.java)
                        intent.putExtra("imgurl", imgurl)
                        intent.putExtra("nickname", nickname)
                        intent.putExtra("openid", openid)
                        intent.putExtra("unionid", unionid)
                        startActivity(intent)
                    } else if (code == 1) {
                        SPUtils.put("token", user.optString("token"))
                        SPUtils.put("nickName", user.optString("nickName"))
                        SPUtils.put("wx_img", user.optString("headPortrait"))
                        SPUtils.put("unionid", user.optString("unionid"))
                        SPUtils.put("openId", user.optString("openId"))
                        SPUtils.put("user", user.optString("userName"))
                        SPUtils.put("id", user.optString("id"))
                        SPUtils.put("logtype", "1")
                        MobclickAgent.onProfileSignIn("WX", user.optString("userName"))

                        finish()
                    } else {
                        toast(msg)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                    showToast(R.string.net_tip_err)
                }

            }

            override fun onReqFailed(errorMsg: String) {
                Log.i("wx_map", errorMsg)
            }
        })

    }

    /**
     * The three overlay helpers share one layout. loading() shows the spinner and hides the retry
     * button, loadSuccess stops the spinner and hides the layout, and loadFailue shows the failed
     * state with the retry button that init wires up.
     */
    protected fun loading() {
        this@LogbinActivity.loading_img!!.loading()
        this@LogbinActivity.loading_layout!!.visibility = View.VISIBLE
        this@LogbinActivity.loading_reload_btn!!.visibility = View.INVISIBLE
        this@LogbinActivity.loading_tv!!.text = resources.getString(R.string.loading)
    }

    protected fun loadSuccess() {
        this@LogbinActivity.loading_img!!.stopAnim()
        this@LogbinActivity.loading_layout!!.visibility = View.GONE
    }

    protected fun loadFailue() {
        this@LogbinActivity.loading_layout!!.visibility = View.VISIBLE
        this@LogbinActivity.loading_img!!.failed()
        this@LogbinActivity.loading_tv!!.text = resources.getString(R.string.load_failed_please_retry)
        this@LogbinActivity.loading_reload_btn!!.visibility = View.VISIBLE
    }

    /**
     * The back key is consumed and sent to exit(), so the default finish never runs without a main
     * screen being started first.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Starts MainsActivity or MainsaActivity depending on timecontro.getstate(), then finishes
     * this screen.
     */
    fun exit() {
        if (timecontro.getstate()) {
            startActivity(Intent(this@LogbinActivity, MainsActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this@LogbinActivity, MainsaActivity::class.java))
            finish()
        }

    }

    /**
     * Runs each time the screen becomes visible and refills the password form's phone from the
     * saved "user" key, so it overwrites anything typed there before, for example after returning
     * from LogForPsActivity.
     */
    override fun onStart() {
        super.onStart()
        val username = SPUtils.get("user", "")
        val pass = SPUtils.get("pass", "")
        if (username != null) {
            ed_phone_r.setText(username)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Unregisters from EventBus to match onCreate, cancels the countdown so onTick and onFinish
     * stop touching tv_send_code after destroy, and clears the puzzle list.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        countTimer?.cancel()
        imgs.clear()
    }


    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    /**
     * An inner class so it can reach tv_send_code. Each tick keeps the button disabled and shows
     * the seconds left; finishing enables it again with the resend text.
     */
    private inner class MyCount/**
     * param millisInFuture    总时长
     * param countDownInterval 间隔时间
     */
    (millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {//计时完毕时触发
            tv_send_code.setEnabled(true)
            tv_send_code.setText(R.string.phy_log_code_send_repa)
        }

        override fun onTick(millisUntilFinished: Long) {//计时过程显示
            tv_send_code.setEnabled(false)
            tv_send_code.setText((millisUntilFinished / 1000).toString() + "秒")
        }

    }

    /**
     * Describes one puzzle picture: getimg matches on index, setImageResource uses bi, and the
     * whole object goes to DouYuViewb through setImg.
     */
    class Img(var index: Int, var ri: Int, var bi: Int, var hx: Int, var hy: Int, var ty: Int)


}
