package io.dcloud.app.more

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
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
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import cn.bmob.v3.BmobQuery
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import cn.bmob.v3.listener.SaveListener
import cn.bmob.v3.listener.UpdateListener
import cn.jpush.android.api.JPushInterface

import com.ansen.http.net.HTTPCaller
import com.ansen.http.net.RequestDataCallback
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
import io.dcloud.H52F0AEB7.bmob.User
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.app.jpush.ExampleUtil
import io.dcloud.app.jpush.LocalBroadcastManager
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
import io.dcloud.H52F0AEB7.util.numUtil
import io.dcloud.H52F0AEB7.util.timecontro
import io.dcloud.H52F0AEB7.util.utils
import io.dcloud.app.widget.DouYuView
import io.dcloud.app.widget.VerifyView

import java.util.ArrayList
import java.util.HashMap
import java.util.Random

import kotlinx.android.synthetic.main.activity_logsin.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

class LogsinActivity : BaseActivity() {


    /**
     * The puzzle image currently shown, picked by getimg() from imgs; vers() dereferences it with
     * !!, so getimg() must have found a match before it is read.
     */
    private var img: Img? = null

    private var mMessageReceiver: MessageReceiver? = null
    /**
     * Created on the first successful code send and reused for later sends; cancelled in onDestroy
     * so no tick touches the views after the activity is gone.
     */
    private var countTimer: MyCount? = null
    /**
     * Holds whichever puzzle popup vers() or verif() built last; each call replaces it with a new
     * PopupWindow.
     */
    internal var popWindow: PopupWindow? = null

    /**
     * Scale handed to DouYuView; dp_px() sets it to 3 before vers() passes it on.
     */
    private  var scatic:Float=0f
     /**
      * Created and registered with the app id in onCreate; wxlogin() uses it with !!, so it must
      * not run before onCreate.
      */
     private var wxAPI:IWXAPI? =null

    /**
     * Duration in milliseconds of the tip fade in tips2ShowAnime.
     */
    private val animeTime = 333

    /**
     * setContentView must come before any synthetic view access below; init() wires the click
     * handlers, and loadSuccess() hides the loading overlay so the form is usable at start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logsin)
        App.getInstance().addActivity(this)
        EventBus.getDefault().register(this)
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        init()
        loadSuccess()
        // The back arrow leaves login for one of two main screens, chosen by
        // timecontro.getstate(), and finishes this screen so it is not left on the stack.
        back.setOnClickListener {
            if (timecontro.getstate()){
                val intent = Intent(this@LogsinActivity, MainsActivity::class.java)
                startActivity(intent)
                finish()
            }else{
                val intent = Intent(this@LogsinActivity, MainsaActivity::class.java)
                startActivity(intent)
                finish()
            }

        }
        // Both submit buttons start dimmed and disabled, so neither login can run until the text
        // watchers below see both of its fields filled.
        tv_log_l.alpha = 0.3f
        tv_log_l.isEnabled = false
        tv_log_r.alpha = 0.3f
        tv_log_r.isEnabled = false
        // The listener ignores the focus flag, so it repaints on both gaining and losing focus;
        // the two field frames swap highlight and plain backgrounds.
        ed_phone_l.setOnFocusChangeListener { p0, p1 ->
            ly_log_a.setBackgroundResource(R.drawable.sp_log_green_bg_white)
            ly_log_b.setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)
        }
        ed_code.setOnFocusChangeListener { p0, p1 ->
            ly_log_b.setBackgroundResource(R.drawable.sp_log_green_bg_white)
            ly_log_a.setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)

        }
        // Besides swapping frames, it shows only the clear icon of the focused field in the
        // password panel.
        ed_phone_r.setOnFocusChangeListener { p0, p1 ->
            ly_log_r_a.setBackgroundResource(R.drawable.sp_log_green_bg_white)
            ly_log_r_b.setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)

            img_ac_phone.visibility=View.VISIBLE
            img_ac_ps.visibility=View.INVISIBLE
        }
        ed_ps_r.setOnFocusChangeListener { p0, p1 ->
            ly_log_r_b.setBackgroundResource(R.drawable.sp_log_green_bg_white)
            ly_log_r_a.setBackgroundResource(R.drawable.sp_log_liggreen_bg_white)

            img_ac_phone.visibility=View.INVISIBLE
            img_ac_ps.visibility=View.VISIBLE
        }
        // The code panel's two watchers apply the same rule: tv_log_l is enabled only when both
        // phone and code are non-empty. For example, phone "138" with an empty code stays at alpha
        // 0.3 and disabled, and typing one code digit enables it. Length is not checked here.
        ed_phone_l.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                if (ed_phone_l.text.toString().length > 0 && ed_code.text.toString().length > 0) {
                    tv_log_l.alpha = 1f
                    tv_log_l.isEnabled = true
                } else {
                    tv_log_l.alpha = 0.3f
                    tv_log_l.isEnabled = false
                }
            }
        })
        ed_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                if (ed_phone_l.text.toString().length > 0 && ed_code.text.toString().length > 0) {
                    tv_log_l.alpha = 1f
                    tv_log_l.isEnabled = true
                } else {
                    tv_log_l.alpha = 0.3f
                    tv_log_l.isEnabled = false
                }
            }
        })
        // Same enable rule for the password panel: tv_log_r needs both ed_phone_r and ed_ps_r
        // non-empty.
        ed_phone_r.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                if (ed_phone_r.text.toString().length > 0 && ed_ps_r.text.toString().length > 0) {
                    tv_log_r.alpha = 1f
                    tv_log_r.isEnabled = true
                } else {
                    tv_log_r.alpha = 0.3f
                    tv_log_r.isEnabled = false
                }
            }
        })
        ed_ps_r.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                if (ed_phone_r.text.toString().length > 0 && ed_ps_r.text.toString().length > 0) {
                    tv_log_r.alpha = 1f
                    tv_log_r.isEnabled = true
                } else {
                    tv_log_r.alpha = 0.3f
                    tv_log_r.isEnabled = false
                }
            }
        })
    }

    /**
     * Candidate images for the DouYuView puzzle; vers() fills it, and a solved puzzle or onDestroy
     * clears it.
     */
    var imgs = ArrayList<Img>()



    /**
     * Wires every button of the form: tab switching, code sending, the three login routes, retry,
     * and the links to other screens.
     */
    fun init() {
        // The left tab shows the code panel ly_left and hides ly_right; the right tab does the
        // reverse. Backgrounds and text colours are swapped to mark the active tab.
        tv_l_show.setOnClickListener {
            img_left.setBackgroundResource(R.drawable.box_left_whitea)
            img_right.setBackgroundResource(R.drawable.box_left_lucency)
            ly_left.visibility = View.VISIBLE
            ly_right.visibility = View.GONE
            tv_l_show.setTextColor(resources.getColor(R.color.black))
            tv_r_show.setTextColor(resources.getColor(R.color.white))
        }
        tv_r_show.setOnClickListener {
            img_left.setBackgroundResource(R.drawable.box_right_lucency)
            img_right.setBackgroundResource(R.drawable.box_left_white)
            ly_left.visibility = View.GONE
            ly_right.visibility = View.VISIBLE
            tv_l_show.setTextColor(resources.getColor(R.color.white))
            tv_r_show.setTextColor(resources.getColor(R.color.black))
        }
        // The double-click guard is checked first, then the phone must be exactly 11 characters.
        // The code request sends the phone and MD5.LogCode of that same phone, without showing a
        // puzzle popup first.
        tv_send_code.setOnClickListener { if (!DoubleClickUtil.isDoubleClick()) {
            if (ed_phone_l.text.toString().length==11) {
                SoftKeyboardUtils.hideSoftKeyboard(this)
                send_code(ed_phone_l.text.toString(), MD5.LogCode(ed_phone_l.text.toString()))
            } else showToast(R.string.doc_log_code_tips)
        }else showToast(R.string.tos_click_tit) }

        // log_type is recorded before the double-click guard, so the retry button repeats the
        // route the user last pressed, even if that press was rejected as a double click.
        tv_log_l.setOnClickListener {
            log_type="1"
            if(!DoubleClickUtil.isDoubleClick()){
            loading()
            log()}
            else showToast(R.string.tos_click_tit)
        }
        // Marks the password route as "2" and shows the loading overlay before calling logb(),
        // which removes it on a server answer.
        tv_log_r.setOnClickListener {
            log_type="2"
            if(!DoubleClickUtil.isDoubleClick()) {
                loading()
                logb()
            }else showToast(R.string.tos_click_tit)
        }
        // Starts WeChat authorization; the result comes back later through onEventMainThread, not
        // through this call.
        wx_log.setOnClickListener {
            if(!DoubleClickUtil.isDoubleClick()){
                wxlogin()
            }else showToast(R.string.tos_click_tit)

        }
        // loadFailue() shows this button; "1" repeats log(), and any other value repeats logb().
        loading_reload_btn.setOnClickListener {
            if(log_type=="1") {
                loading()
                log()
            }else{
                loading()
                logb()
            }
        }
        // Opens the forgot-password screen; onStart runs again on return and refills ed_phone_r
        // from the stored user.
        tv_forps.setOnClickListener {
            startActivity(Intent(this@LogsinActivity,LogForPsActivity::class.java))
        }
        // Opens the user agreement page in LogUserAgreeActivity, passing the page address and a
        // type flag as extras.
        tvagree.setOnClickListener {
            var intent =Intent(this@LogsinActivity,LogUserAgreeActivity::class.java)
            intent.putExtra("url","http://apph5.portal.example/#/userProtocol")
            intent.putExtra("type","1")
            startActivity(intent)
        }
        // Clear icons: each empties its own field, and the text watchers then disable the matching
        // submit button.
        img_qic_phone.setOnClickListener { ed_phone_l.setText("") }
        img_ac_phone.setOnClickListener { ed_phone_r.setText("") }
        img_ac_ps.setOnClickListener { ed_ps_r.setText("") }
    }

    var check_state = "1"
    /**
     * Which login the retry button repeats: "1" for code login, "2" for password login.
     */
    var log_type="1"

    /**
     * One puzzle entry. index is matched against the random draw in getimg(), ri and bi hold
     * drawable ids, and bi is what DouYuView displays. The whole object is passed to
     * DouYuView.setImg, which reads the remaining numbers.
     */
    class Img {
        var index: Int = 0
        var ri: Int = 0
        var bi: Int = 0
        var hx: Int = 0
        var hy: Int = 0
        var ty: Int = 0

        constructor(index: Int, ri: Int, bi: Int, hx: Int, hy: Int, ty: Int) {
            this.index = index
            this.ri = ri
            this.bi = bi
            this.hx = hx
            this.hy = hy
            this.ty = ty

        }
    }
    /**
     * Always stores 3 in scatic and returns it; the result does not depend on the display.
     */
    fun dp_px(): Float {
        scatic = 3F
        return scatic
    }

    /**
     * Fades a tip in or out. It returns at once when the view is already in the requested state;
     * for example, isShow = true on a VISIBLE view does nothing. Otherwise it attaches an alpha
     * animation running from 0 to 1, or from 1 to 0, over animeTime milliseconds, and sets the
     * final visibility right away so the animation plays over the new state.
     */
    private fun tips2ShowAnime(isShow: Boolean, tv: TextView) {
        if ((tv.visibility == View.VISIBLE) == isShow) {
            return
        }

        val fade_anim = AlphaAnimation(if (isShow) 0.0f else 1.0f, if (isShow) 1.0f else 0.0f)
        fade_anim.duration = animeTime.toLong()
        tv.animation = fade_anim

        tv.visibility = if (isShow) View.VISIBLE else View.GONE

    }




    /**
     * Draws 0, 1 or 2 at random and selects the Img with that index. If the draw equals the
     * current image's index it recurses to draw again, so consecutive picks differ. If imgs is
     * empty or has no matching index, img keeps its previous value.
     */
    fun getimg() {
        val index = Random().nextInt(3)
        for (img_info in imgs) {
            if (index == img_info.index) {

                if (this.img != null && this.img!!.index == index) {
                    getimg()     //重新获取
                    break
                } else {
                    this.img = img_info
                    break
                }
            }
        }
    }
    /**
     * Builds and shows the DouYuView slider puzzle: it fills imgs, picks an image, scales the
     * puzzle to the screen width, and sends the code only after the puzzle reports success.
     */
    fun vers(){
        val view = View.inflate(this, R.layout.doc_log_verifs, null)
        val mDY = view.findViewById(R.id.dy_v) as DouYuView
        val tvTips2 = view.findViewById(R.id.tvTips2) as TextView
        val tvRef = view.findViewById(R.id.tv_ref) as TextView
        val mSeekBar = view.findViewById(R.id.mSeekBar) as SeekBar
        popWindow = PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //设置动画
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        //设置可以获取焦点
        popWindow!!.isFocusable = true
        //设置可以触摸弹出框以外的区域
        popWindow!!.isOutsideTouchable = true
        val img = Img(0, R.mipmap.img_3, R.mipmap.img_back_3,
                30, 33, 331)
        val img1 = Img(1, R.mipmap.img_4, R.mipmap.img_back_4,
                30, 22, 229)
        val img2 = Img(2, R.mipmap.img_9, R.mipmap.img_back_9,
                30, 24, 305)
        // Adding in the order 2, 1, 0 does not affect selection, because getimg() matches on
        // index, not on list position.
        imgs!!.add(img2)
        imgs!!.add(img1)
        imgs!!.add(img)
        // The display width in pixels is given to DouYuView along with the chosen image and scale.
        val wm = getWindowManager()
        val width = wm.getDefaultDisplay().getWidth()
        getimg()
        scatic = dp_px()
        mDY.setImg(this.img)
        mDY.setScatic(scatic)
        mDY.setImageResource(this.img!!.bi)
        mDY.setWidth(width)
        // The piece moves by getAverageDistance(max) times the progress, so progress 0 puts it at
        // the start. Releasing the thumb calls testPuzzle(), which answers through
        // onPuzzleListener.
        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                mDY.setUnitMoveDistance(mDY.getAverageDistance(seekBar.getMax()) * i)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                //拖动隐藏提示
                tips2ShowAnime(false,tvTips2)

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mDY.testPuzzle()
            }
        })
        mDY.setPuzzleListener(object : DouYuView.onPuzzleListener {
            // On success a fresh image is prepared and the slider reset before dismissing. imgs is
            // emptied so the next vers() call starts from its own three entries, and only then is
            // the code requested.
            override fun onSuccess() {
                getimg()
                mDY.setImg(this@LogsinActivity.img)
                mDY.setImageResource(this@LogsinActivity.img!!.bi)
                mSeekBar.setProgress(0)
                popWindow!!.dismiss()
                imgs.clear()
                send_code(ed_phone_l.text.toString(), MD5.LogCode(ed_phone_l.text.toString()))
            }

            // On failure the phone vibrates for 1.5 seconds and the tip reappears; a different
            // image and a zeroed slider give the user a new attempt without closing the popup.
            override fun onFail() {

                toast("验证失败")
                RxVibrateTool.vibrateOnce(this@LogsinActivity, 1500)//执行震动，1.5秒时间
                tips2ShowAnime(true,tvTips2)
                getimg()
                mDY.setImg(this@LogsinActivity.img)
                mDY.setImageResource(this@LogsinActivity.img!!.bi)
                mSeekBar.setProgress(0)
            }
        })
        // Refresh does the same reset as a failure, without vibration or a toast.
        tvRef.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                tips2ShowAnime(true,tvTips2)
                getimg()
                mDY.setImg(this@LogsinActivity.img)
                mDY.setImageResource(this@LogsinActivity.img!!.bi)
                mSeekBar.setProgress(0)
            }
        })
        //设置背景色
        val dw = ColorDrawable(0x30000000.toInt())
        // Sets a translucent colour as the popup background, drawn behind the puzzle content.
        popWindow!!.setBackgroundDrawable(dw)
        // Dims the whole activity window to half while the popup is up; the dismiss listener
        // restores full opacity however the popup closes.
        setBackgroundAlpha(0.5f)  //设置屏幕透明度
        popWindow!!.setOnDismissListener({
            setBackgroundAlpha(1f) //恢复屏幕透明度
        })
        val rootView = getWindow().decorView
        popWindow!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }
    /**
     * Builds and shows the VerifyView slider puzzle, which checks the match when the finger lifts
     * instead of waiting for a listener callback.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun verif() {
        val view = View.inflate(this, R.layout.doc_log_verif, null)
        val verifyView = view.findViewById(R.id.verifyView1) as VerifyView
        val bar = view.findViewById(R.id.seekBar1) as SeekBar
        val img = view.findViewById(R.id.imgresh) as ImageView
        popWindow = PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //设置动画
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        //设置可以获取焦点
        popWindow!!.isFocusable = true
        //设置可以触摸弹出框以外的区域
        popWindow!!.isOutsideTouchable = true
        verifyView.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.doc_log_verif_img));
        // With a maximum of 10000, progress times 0.0001 gives a fraction from 0 to 1; for
        // example, progress 5000 moves the piece to 0.5.
        bar.setMax(10000)
        // moves the puzzle piece along with the slider
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                verifyView.setMove(progress * 0.0001)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // The puzzle is judged on ACTION_UP with a tolerance of 0.02. On a match the popup closes
        // and the code is requested; otherwise a toast asks for another try and the piece stays
        // where it is.
        bar.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                if (event!!.getAction() == MotionEvent.ACTION_UP) {
                    if (verifyView.isTrue(0.02)) {

                        popWindow!!.dismiss()
                        send_code(ed_phone_l.text.toString(), MD5.LogCode(ed_phone_l.text.toString()))
                    } else {
                        toast("识别不匹配请重新识别")
                    }
                }
                // Returning false leaves the event unconsumed, so the SeekBar still handles the
                // touch and keeps moving its thumb.
                return false
            }

        })
        // resets the puzzle and the slider
        img.setOnClickListener {
            // The refresh icon puts the puzzle back to its start and zeroes the slider so the two
            // stay in step.
            verifyView.restore()
            bar.setProgress(0)
        }
        //设置背景色
        val dw = ColorDrawable(0x30000000.toInt())
        popWindow!!.setBackgroundDrawable(dw)
        setBackgroundAlpha(0.5f)  //设置屏幕透明度
        popWindow!!.setOnDismissListener({
            setBackgroundAlpha(1f) //恢复屏幕透明度
        })
        val rootView = getWindow().decorView
        popWindow!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    /**
     * Sets the alpha of the whole activity window; the attributes must be assigned back to the
     * window for the change to take effect.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = getWindow().attributes
        lp.alpha = bgAlpha
        getWindow().attributes = lp
    }

    /**
     * Asks the server to send an SMS code. A result code of 1 starts a 60-second countdown ticking
     * once per second, which also locks the button. Any other code shows the server message, and a
     * transport failure shows its error text.
     */
    fun send_code(doctorPhone: String, str: String) {
        api.getinsrance().log_send_code(this@LogsinActivity, doctorPhone, str,
                object : ApiCallBack<ApiResponse>() {
                    override fun onReqSuccess(context: Context, result: ApiResponse) {
                        if (result.code == 1) {
                            if (countTimer == null) {
                                countTimer = MyCount(60000, 1000)
                            }
                            countTimer!!.start()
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
     * Drives the send-code button during the wait. Each tick disables it and shows the whole
     * seconds left; for example, 59,500 ms left gives 59 followed by the seconds suffix. onFinish
     * re-enables it with the resend label.
     */
    private inner class MyCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            tv_send_code.isEnabled = true
            tv_send_code.text = resources.getString(R.string.phy_log_code_send_repa)
        }

        override fun onTick(millisUntilFinished: Long) {
            tv_send_code.isEnabled = false
            tv_send_code.text = (millisUntilFinished / 1000).toString() + "秒"

        }
    }

    /**
     * Code login. On result code 1 it resumes push, saves the returned profile and marks logtype
     * "1", then either continues to the main screen or the Bmob step, or asks for a new password.
     * Any other code hides the overlay, shows the message and stops push. A transport failure
     * leaves the overlay up with the retry button.
     */
    fun log() {
        val phoneNo = ed_phone_l.text.toString()
        val code = ed_code.text.toString()
        api.getinsrance().log(this@LogsinActivity, phoneNo, code,
                object : ApiCallBack<ApiResponseLogin>() {
                    override fun onReqSuccess(context: Context, result: ApiResponseLogin) {
                        Log.i("qqqq", result.msg + "/" + result.code + "/" + result.data)
                        if (result.code == 1) {
                            // When isPwd() is false, the user is sent to showBottomDialog to set a
                            // password before going on.
                            val isps=result.isPwd()
                            JPushInterface.resumePush(getApplicationContext())
                            val token = result.token
                            val nickName = result.nickName
                            val userName = result.userName
                            val id = result.id
                            SPUtils.put("id", id)
                            SPUtils.put("nickName", nickName)
                            SPUtils.put("token", token)
                            SPUtils.put("user", ed_phone_l.text.toString())
                            SPUtils.put("unionid", result.unionid)
                            SPUtils.put("openId", result.openId)
                            SPUtils.put("logtype", "1")
                            SPUtils.put("newplc_isall", result.perfectInformation)
                            SPUtils.put("newplc_concerns", result.concerns)
                            SPUtils.put("headPortrait", result.head)
                            MobclickAgent.onProfileSignIn("Code", ed_phone_l.text.toString())

                            // With a Bmob session already present, it goes straight to the main
                            // screen; otherwise equal() links the phone to a Bmob account, and
                            // updateUser() navigates once that step succeeds.
                            if(isps){
                                if (BmobUser.isLogin()) {
                                    if (timecontro.getstate()){
                                    var intent = Intent(context, MainsActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent)
                                    (context as Activity).finish()}else{
                                        var intent = Intent(context, MainsaActivity::class.java)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        context.startActivity(intent)
                                        (context as Activity).finish()
                                    }
                                } else {
                                    equal(ed_phone_l.text.toString())
                                }} else{
                                showBottomDialog(id)
                            }

                        } else {
                            // Only this branch hides the loading overlay; the success branches
                            // leave it up because the screen is about to be left.
                            loadSuccess()
                            toast(result.msg)
                            JPushInterface.stopPush(getApplicationContext())
                        }

                    }

                    override fun onReqFailed(errorMsg: String) {
                        showToast(R.string.net_tip_err)
                        JPushInterface.resumePush(getApplicationContext())
                        loadFailue()
                    }
                })
    }
    /**
     * Trims every character up to and including a space from both ends of the code-panel phone. It
     * returns null after a toast when the result is empty or fails ExampleUtil.isValidTagAndAlias,
     * and otherwise returns the trimmed text.
     */
    private fun getInPutAlias(): String? {
        var alias = ed_phone_l.text.toString()
        alias = alias.trim { it <= ' ' }
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(getApplicationContext(), R.string.error_alias_empty, Toast.LENGTH_SHORT).show()
            return null
        }
        // 校验 tag 的格式
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            Toast.makeText(getApplicationContext(), R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show()
            return null
        }

        return alias
    }
    /**
     * Bottom popup for setting a password after code login. tv_log validates the input and calls
     * loga_setps, and tv_pass skips straight to a main screen without running the Bmob step. The
     * two icons clear their own fields.
     */
    fun showBottomDialog(id: String) {
        val view: View
        var resources:Resources?=null
        view = View.inflate(this, R.layout.doc_log_dia, null) //获取布局
        //初始化控件
        val ed_ps=  view.findViewById(R.id.ed_ps) as EditText
        val ed_ps_rep=  view.findViewById(R.id.ed_ps_rep) as EditText
        var img_up=view.findViewById(R.id.img_up) as ImageView
        var img_down=view.findViewById(R.id.img_down) as ImageView
        var tv_log= view.findViewById(R.id.tv_log) as TextView
        var tv_pass= view.findViewById(R.id.tv_pass) as TextView
        resources = this.resources
        val width = resources!!.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        val window = PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        //设置动画
        window.animationStyle = R.style.mypopwindow_anim_style
        window.isFocusable = true
        window.isOutsideTouchable = true
        var listener=object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    // The format check runs on the untrimmed first entry, while the match check
                    // compares both entries trimmed. Only after both pass is the text hashed with
                    // MD5.DecodeMd5 and sent with the user id.
                    R.id.tv_log -> if (!DoubleClickUtil.isDoubleClick()) {
                        if (utils.isLetterDigita(ed_ps.text.toString())) {
                            if (ed_ps.text.toString().trim()==ed_ps_rep.text.toString().trim()) {
                                SoftKeyboardUtils.hideSoftKeyboard(this@LogsinActivity)
                                window.dismiss()
                                var ps=MD5.DecodeMd5(ed_ps.text.toString())
                                loga_setps(id,ps)
                            }else showToast(R.string.reg_ps_con)
                        } else {
                            showToast(R.string.setps_tit)
                        }
                    } else showToast(R.string.tos_click_tit)
                    R.id.tv_pass -> {
                        SoftKeyboardUtils.hideSoftKeyboard(this@LogsinActivity)
                        window.dismiss()
                        if (timecontro.getstate()){
                        var intent = Intent(this@LogsinActivity, MainsActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()}
                        else{
                            var intent = Intent(this@LogsinActivity, MainsaActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            finish()
                        }

                    }
                    R.id.img_up-> ed_ps.setText("")
                    R.id.img_down-> ed_ps_rep.setText("")
                }
            }
        }
        img_up.setOnClickListener(listener)
        img_down.setOnClickListener(listener)
        tv_log.setOnClickListener(listener)
        tv_pass.setOnClickListener(listener)
        // An empty BitmapDrawable serves as the background, so the popup has no visible backdrop
        // of its own while the window behind is dimmed.
        window.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(0.5f)
        window.setOnDismissListener { setBackgroundAlpha(1f) }
        window.showAtLocation(getWindow().decorView, Gravity.BOTTOM, 0, 0)

    }
    /**
     * Sends the hashed password for the account id. On result code 1 it follows the same route as
     * log(): a main screen if a Bmob session exists, otherwise equal() with the code-panel phone.
     * Other codes and transport errors only show a toast.
     */
    fun loga_setps(id:String,pw:String){
        api.getinsrance().log_set_pass(this@LogsinActivity, id,pw,    object : ApiCallBack<ApiResponseSetPs>() {
            override fun onReqSuccess(context: Context, result: ApiResponseSetPs) {
                if (result.code == 1) {
                    if (BmobUser.isLogin()) {
                        if (timecontro.getstate()){
                            var intent = Intent(context, MainsActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                            (context as Activity).finish()}else{
                            var intent = Intent(context, MainsaActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                            (context as Activity).finish()
                        }
                    } else {
                        equal(ed_phone_l.text.toString())
                    }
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
     * Password login. The password is hashed with MD5.DecodeMd5 before sending. A success stores
     * the same profile fields as log() except unionid, and records the sign-in as "Account". A
     * rejected login hides the overlay and resumes push rather than stopping it.
     */
    fun logb() {
        val phoneNo = ed_phone_r.text.toString()
        api.getinsrance().log_b(this@LogsinActivity, phoneNo, MD5.DecodeMd5(ed_ps_r.text.toString()),
                object : ApiCallBack<ApiResponseLogin>() {
                    override fun onReqSuccess(context: Context, result: ApiResponseLogin) {
                        Log.i("qqqq", result.msg + "/" + result.code + "/" + result.data)
                        if (result.code == 1) {
                            JPushInterface.resumePush(getApplicationContext())
                            val token = result.token
                            val nickName = result.nickName
                            val userName = result.userName
                            SPUtils.put("id", result.id)
                            SPUtils.put("nickName", nickName)
                            SPUtils.put("token", token)
                            SPUtils.put("user", ed_phone_r.text.toString())
                            SPUtils.put("logtype", "1")
                            SPUtils.put("openId", result.openId)
                            SPUtils.put("newplc_isall", result.perfectInformation)
                            SPUtils.put("newplc_concerns", result.concerns)
                            SPUtils.put("headPortrait", result.head)
                            MobclickAgent.onProfileSignIn("Account", ed_phone_r.text.toString())

                            // With a Bmob session already present it goes straight to a main
                            // screen; otherwise the Bmob step runs with the password-panel phone.
                            if (BmobUser.isLogin()) {
                                loadSuccess()
                                if (timecontro.getstate()){
                                    var intent = Intent(this@LogsinActivity, MainsActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                    finish()}else{
                                    var intent = Intent(this@LogsinActivity, MainsaActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                    finish()
                                }
                            } else {
                                equal(ed_phone_r.text.toString())
                            }

                        } else {
                            loadSuccess()
                            toast(result.msg)
                            JPushInterface.resumePush(getApplicationContext())
                        }

                    }

                    override fun onReqFailed(errorMsg: String) {
                        showToast(R.string.net_tip_err)
                        JPushInterface.resumePush(getApplicationContext())
                        loadFailue()
                    }
                })
    }

    /**
     * Asks the WeChat app for authorization with the user-info scope and the current time as the
     * state string. Nothing comes back from sendReq here; the reply is handled in
     * onEventMainThread.
     */
    fun wxlogin(){
        val req: SendAuth.Req= SendAuth.Req()
        req.scope= "snsapi_userinfo"
        req.state= System.currentTimeMillis().toString()


        wxAPI!!.sendReq(req)
    }
    /**
     * Receives WeiXin events on the posting thread, EventBus's default mode. Only type 1, which
     * carries an auth code, moves the login forward; for types 2 and 3 the error code is read and
     * nothing else happens.
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.type)
        if (weiXin.type == 1) {
            val code = weiXin.code
            getAccessToken(code)

        } else if (weiXin.type == 2) {
            val errCode = weiXin.errCode

        } else if (weiXin.type == 3) {
            val errCode = weiXin.errCode

        }


    }

    /**
     * Exchanges the auth code for an access token. errcode 0 continues to getWeiXinUserInfo with
     * the unionid and openid. Another errcode shows errmsg, and any exception, including a null
     * reply reaching the !!, shows the network error toast.
     */
    fun getAccessToken(code: String) {//获取（access_token）
        val url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constant.WECHAT_APPID + "&secret=" + Constant.WECHAT_SECRET + "&code=" + code + "&grant_type=authorization_code"
        HTTPCaller.getInstance().get<WeiXinToken>(WeiXinToken::class.java, url, null, object : RequestDataCallback<WeiXinToken>() {
            override fun dataCallback(obj: WeiXinToken?) {
                try {
                    val unionid = obj!!.unionid
                    val openid = obj.openid
                    if (obj.errcode == 0) {

                        getWeiXinUserInfo(obj, unionid, openid)
                    } else {
                        toast("" + obj.errmsg)
                    }
                } catch (e: Exception) {
                    showToast(R.string.net_tip_err)
                }

            }
        })
    }

    /**
     * Fetches the WeChat profile with the token and openid and saves the unionid, avatar, nickname
     * and openid under wx_ keys. It then asks the backend whether that unionid already belongs to
     * an account.
     */
    fun getWeiXinUserInfo(weiXinToken: WeiXinToken, unionid: String, openid: String) {
        val url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + weiXinToken.access_token + "&openid=" + weiXinToken.openid
        HTTPCaller.getInstance().get<WeiXinInfo>(WeiXinInfo::class.java, url, null, object : RequestDataCallback<WeiXinInfo>() {
            override fun dataCallback(obj: WeiXinInfo) {

                Log.i("ansen", "头像地址:" + obj.headimgurl+"/"+unionid+"/"+obj.nickname+"/"+openid+"/"+obj.sex)
                SPUtils.put("wx_Unionid",unionid)
                SPUtils.put("wx_img",obj.headimgurl)
                SPUtils.put("wx_nickname",obj.nickname)
                SPUtils.put("wx_openid",openid)
                wx_sendunionid(unionid,obj.headimgurl,obj.nickname,openid)
            }
        })
    }
/**
 * Posts the unionid to the backend and branches on the reply code. Code 4 opens WxBindActivity
 * with the WeChat profile as extras and keeps this screen open. Code 1 stores the returned account
 * and signs in through Bmob using the account's phone. Any other code shows the message, and a
 * malformed reply is only printed.
 */
fun wx_sendunionid(unionid:String,imgurl:String,nickname:String,openid:String){
    val map = HashMap<String, String>()
    map["unionid"] = unionid
    Log.i("wx_map", map.toString())
    val mInstance:OkhttpRequestManager=OkhttpRequestManager.getmInstance(this@LogsinActivity)
    mInstance!!.postAsynHttp("https://wxapi.portal.example/v1/wechatAuthorApp/queryUnionid", map, object :ReqCallBack<Any>(){
        override fun onReqSuccess(result: Any?) {
            Log.i("wx_map", result.toString())
            try {
                val obj=JSONObject(result.toString())
                val code =obj.optInt("code")
                val msg =obj.optString("message")
                // When data is absent, an empty object stands in, so user comes out null instead
                // of this line throwing.
                var user=(obj.optJSONObject("data") ?: JSONObject()).optJSONObject("user")
                if (code==4){
                    val intent = Intent(this@LogsinActivity, WxBindActivity::class.java)
                    intent.putExtra("imgurl",imgurl)
                    intent.putExtra("nickname",nickname)
                    intent.putExtra("openid",openid)
                    intent.putExtra("unionid",unionid)
                    startActivity(intent)

                }else if(code==1){
                    SPUtils.put("token",user.optString("token"))
                    SPUtils.put("nickName",user.optString("nickName"))
                    SPUtils.put("wx_img",user.optString("headPortrait"))
                    SPUtils.put("unionid",user.optString("unionid"))
                    SPUtils.put("openId",user.optString("openId"))
                    SPUtils.put("user", user.optString("userName"))
                    SPUtils.put("id",user.optString("id"))
                    SPUtils.put("logtype","1")

                    SPUtils.put("headPortrait",user.optString("headPortrait"))
                    MobclickAgent.onProfileSignIn("WX", user.optString("userName"))
                    if (BmobUser.isLogin()) {
                        if (timecontro.getstate()){
                        val intent = Intent(this@LogsinActivity, MainsActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()}
                        else{
                            val intent = Intent(this@LogsinActivity, MainsaActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            finish()
                        }
                    } else {
                        var phone=user.optString("phone")
                        equal(phone)
                    }


                }else{
                    toast(msg)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        override fun onReqFailed(errorMsg: String?) {
            Log.i("wx_map", errorMsg.toString())
            showToast(R.string.net_tip_err)
        }
    })
}
    /**
     * Looks up Bmob users whose username equals the given name. With a match it logs in using the
     * first match's use_tel, and with none it signs the name up. A query error is only logged.
     */
    private fun equal(name: String) {
        val query = BmobQuery<User>()
        //addWhereEqualTo 指定查询条件
        query.addWhereEqualTo("username", name)
        //执行查询方法
        query.findObjects(object : FindListener<User>() {
            override fun done(users: List<User>, e: BmobException?) {
                if (e == null) {
                    Log.i("ttinfo", "数组" + users.size)
                    if (users.size > 0) {
                        val name = users[0].use_tel
                        bmobLogin(name)
                    } else {
                        testSignUp(name)
                    }
                } else {
                    Log.i("ttinfo", e.toString())
                }
            }
        })
    }

    /**
     * Creates a Bmob user with the name and a fixed password constant. Success goes on to
     * getuserinfo(); failure shows the retry overlay and a toast.
     */
    private fun testSignUp(name: String) {
        val user = User()

        user.setUsername(name)
        user.setPassword("YOUR_BMOB_PASSWORD")
        user.signUp(object : SaveListener<User>() {
            override fun done(s: User?, e: BmobException?) {
                Log.i("ttinfo", e.toString())
                if (e == null) {
                    getuserinfo(name)
                } else {
                    loadFailue()
                    toast("登录失败")
                }
            }
        })
    }

    /**
     * Logs in to Bmob with the name and the fixed password; on failure it falls back to signing
     * up. A failed sign-up stops the chain, so the two cannot loop.
     */
    private fun bmobLogin(name: String) {
        val user = User()
        user.setUsername(name)
        user.setPassword("YOUR_BMOB_PASSWORD")
        user.login(object : SaveListener<User>() {
            override fun done(bmobUser: User?, e: BmobException?) {
                if (e == null) {
                    Log.i("ttinfo", "log")
                    getuserinfo(name)
                } else {
                    Log.i("ttinfo", "logerror" + e!!)
                    testSignUp(name)
                }
            }
        })
    }


    /**
     * Reads the current Bmob user's balance. When it is null, or the literal string "null", a new
     * address is made from "0x" plus 40 random characters (42 in total) and the balance starts at
     * "0". Otherwise the stored address and balance are written back unchanged.
     */
    fun getuserinfo(name: String) {
        var user = BmobUser.getCurrentUser(User::class.java)
        var blance = user.balance
        var addr = user.chainAdd
        if (blance == null || blance == "null") {
            updateUser("0x" + numUtil.getRandomCharacterAndNumber(40), "0", name, "YOUR_BMOB_PASSWORD")
        } else {
            updateUser(addr, blance.toString() + "", name, "YOUR_BMOB_PASSWORD")
        }
    }

    /**
     * Writes the address, balance, phone, password and age 1 to the current Bmob user. On success
     * it caches the address and balance locally, hides the overlay and opens a main screen; on
     * failure it shows the retry overlay.
     */
    private fun updateUser(chainAdd: String, balance: String, name: String, ps: String) {

        val user = BmobUser.getCurrentUser(User::class.java)
        user.balance = balance.toString() + ""
        user.chainAdd = chainAdd
        user.use_tel = name
        user.use_ps = ps
        user.age = 1
        Log.i("ttinfo", "$balance/$chainAdd/$name")
        user.update(object : UpdateListener() {
            override fun done(e: BmobException?) {
                if (e == null) {
                    SPUtils.put("bchainadd", chainAdd)
                    SPUtils.put("bbalance", balance)

                    loadSuccess()
                    if (timecontro.getstate()){
                        val intent = Intent(this@LogsinActivity, MainsActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()
                    }else{
                        var intent =Intent(this@LogsinActivity,MainsaActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()
                    }


                } else {
                    loadFailue()
                    toast("登录失败")
                    Log.i("ttinfo", e.toString())
                }
            }
        })

    }


    /**
     * Hides the loading overlay and stops its animation.
     */
    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
    }

    /**
     * Keeps the overlay visible in its failed state and reveals the retry button wired in init().
     */
    protected fun loadFailue() {
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
    }

    /**
     * Shows the overlay with its spinner and loading text, and hides the retry button until a
     * failure brings it back.
     */
    protected fun loading() {
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
    }

    /**
     * The back key is consumed and routed to exit(), so it never simply closes this screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Leaves login for the main screen chosen by timecontro.getstate(), in the same way as the
     * back arrow in onCreate.
     */
    fun exit() {
        if (timecontro.getstate()){
            startActivity(Intent(this, MainsActivity::class.java))
            finish()}else{
            startActivity(Intent(this, MainsaActivity::class.java))
            finish()
        }
    }


    /**
     * Action and extra keys the receiver below matches on incoming broadcasts.
     */
    val MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION"
    val KEY_TITLE = "title"
    val KEY_MESSAGE = "message"
    val KEY_EXTRAS = "extras"

    /**
     * Creates a fresh receiver on each call and registers it with the local broadcast manager at
     * high priority for MESSAGE_RECEIVED_ACTION; onStop removes it.
     */
    fun registerMessageReceiver() {
        mMessageReceiver = MessageReceiver()
        val filter = IntentFilter()
        filter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        filter.addAction(MESSAGE_RECEIVED_ACTION)
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver!!, filter)
    }

    /**
     * For a matching action, it collects the message and, when not empty, the extras into one
     * text. Any exception raised while doing so is swallowed.
     */
    inner class MessageReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION == intent.action) {
                    val messge = intent.getStringExtra(KEY_MESSAGE)
                    val extras = intent.getStringExtra(KEY_EXTRAS)
                    val showMsg = StringBuilder()
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n")
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n")
                    }
                }
            } catch (e: Exception) {
            }

        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    /**
     * Runs every time the screen becomes visible. It refills the password-panel phone from the
     * stored user, replacing whatever was typed, resumes push, and registers the receiver that
     * onStop removes.
     */
    override fun onStart() {
        super.onStart()
        var s = SPUtils.get("user", "")
        var pass = SPUtils.get("pass", "")
        if (s != null) {ed_phone_r.setText(s)  }
        JPushInterface.resumePush(getApplicationContext())
        registerMessageReceiver()
    }

    /**
     * Releases the receiver registered in the matching onStart; the !! holds because onStart
     * always runs first.
     */
    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver!!)
    }

    /**
     * Undoes the onCreate registration and stops any running countdown so no tick reaches
     * destroyed views.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        countTimer?.cancel()
        imgs.clear()
    }


}
