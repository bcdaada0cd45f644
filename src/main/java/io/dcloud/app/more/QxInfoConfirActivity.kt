/*
 * Runs an Android order-confirmation screen for one product. It loads the product, the address and
 * the user's points, lets the user set a quantity and choose either a coupon or a points
 * deduction, places the order, and hands payment to WeChat or Alipay. onStart calls getinfo, which
 * fills the labels and the pricing fields (one_mon, prices, exchangeRates, all_coins,
 * coin_to_rmbs). The quantity, points and coupon handlers then recompute tv_all_pri from those
 * fields and from the text of tv_mon, tv_num and tv_redpack. tv_buy calls buidord, which calls
 * getpay, which starts pay_wx or pay_zfb; the outcome comes back through onEventMainThread or
 * mHandler, and also through spare_wx, which onResume checks.
 */
package io.dcloud.app.more

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Constant
import io.dcloud.H52F0AEB7.Manager.AddManager
import io.dcloud.H52F0AEB7.Manager.DisLimManager
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.packpopaAdapter
import io.dcloud.H52F0AEB7.adapter.packpopbAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.bean.WeiXin
import io.dcloud.H52F0AEB7.block.utils
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiRepPackavaDis
import io.dcloud.H52F0AEB7.module.ApiResQxvzInfo
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.pay.MD5
import io.dcloud.H52F0AEB7.pay.PayResult
import io.dcloud.H52F0AEB7.util.DateUtil
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.actionbar

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_qx_info_confir.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject

class QxInfoConfirActivity : BaseActivity() {
    /**
     * Created and registered in onCreate. pay_wx reads it with !! and registers the app again
     * before every request.
     */
    private var wxAPI: IWXAPI? = null
    /**
     * The value utils.coin_to_mon returns for this product. A point count times this value is the
     * money those points deduct, and money divided by it is points. getinfo sets it, and it is
     * zero until the first successful load.
     */
    var exchangeRates: Double = 0.toDouble()
    /**
     * Copied from the response by getinfo; the per-unit cap derived from it is stored in prices.
     */
    var disexchangeRates: Double = 0.toDouble()
    /**
     * Spend threshold of the coupon in effect; 0 means no coupon. The quantity handlers drop the
     * coupon once quantity times unit price falls below it, and tv_buy sends the coupon only when
     * full is at most the order total.
     */
    var full: Int = 0
    var layoutManager: LinearLayoutManager? = null
    var layoutManagerb: LinearLayoutManager? = null
    /**
     * Per-unit cap on the money points may deduct: disexchangeRate * salePrice, rounded down to
     * two places. Example: rate 0.3 and price 99.99 give 29.997, stored as 29.99. The cap for an
     * order is prices * nums.
     */
    var prices: Double = 0.toDouble()

    /**
     * Quantity. It never goes below 1 and is reset to 1 on every onStart.
     */
    var nums = 1
    /**
     * 1 makes getpay read WeChat parameters and call pay_wx. Any other value, 2 from img_zfb, goes
     * to the Alipay branch.
     */
    var pay_type = 1

    /**
     * The what value the Alipay thread puts on its message so that mHandler can recognise the
     * payment result.
     */
    private val SDK_PAY_FLAG = 1001
    /**
     * WeChat order parameters that getpay fills when payType is 1. pay_wx builds its request from
     * sign, partnerid, prepayid, noncestr and timestamp.
     */
    var appid = ""
    var sign = ""
    var partnerid = ""
    var prepayid = ""
    var noncestr = ""
    var timestamp = ""
    /**
     * Alipay order string taken from data.payResponse.body and passed unchanged to PayTask.payV2.
     */
    var info = ""
    /**
     * Id of the chosen address. tv_buy refuses to order while it is empty. It starts from the
     * intent and is then overwritten by getinfo or onActivityResult.
     */
    var addid: String = ""
    var ver_id: String = ""
    /**
     * Usable coupons, shown through adaptera. Both adapters receive these exact list instances
     * when the activity is built, so the lists are only ever cleared and refilled in place, never
     * reassigned.
     */
    var mLista: ArrayList<Entity.pack_avaidis> = ArrayList()
    /**
     * Coupons that cannot be used, shown through adapterb. Entries are always added with the
     * selected flag false.
     */
    var mListb: ArrayList<Entity.pack_avaidis> = ArrayList()
    var adaptera: packpopaAdapter = packpopaAdapter(this, mLista)
    var adapterb: packpopbAdapter = packpopbAdapter(this, mListb)
    /**
     * Id of the coupon in effect, as a string; "0" means none. While the coupon dialog is open it
     * holds the pending choice. Cancelling, or dismissing without confirming, restores the value
     * the dialog opened with.
     */
    var couid: String = "0"
    /**
     * Reduce amount of the pending coupon, as a string. tv_con copies it into tv_redpack, whose
     * text is later parsed with toInt, so it has to be a whole number.
     */
    var popredpack: String = "0"
    /**
     * Set to 1 while a WeChat payment is outstanding or after Alipay fails. onResume treats any
     * non-zero value as a failed payment and moves to the order screen. getpay sets it before
     * either SDK is launched.
     */
    var spare_wx: Int = 0

    //积分设置
    var isClick = true //积分使用按钮

    /**
     * Holds the salePrice string set by getinfo. Every undiscounted total is this value times
     * nums.
     */
    var one_mon = "0" //一份金额
    /**
     * Point count sent with the order, as a decimal string with up to six places. It is "0" when
     * points are off.
     */
    var integral = "0" //抵扣积分
    /**
     * In the code, "1" is set when the whole balance is spent because its value fits under the
     * cap. "0" is set when only the capped amount is used or points are off.
     */
    var deduction = "0" //0正常积分1将金额转成积分
    /**
     * Money value of the whole balance, all_coins * exchangeRates, rounded down to two places by
     * getinfo. Example: 41.5 points at 0.5 give 20.75.
     */
    var coin_to_rmbs = 0.00 //积分转成rmb
    /**
     * The user's point balance, taken from result.integral.
     */
    var all_coins = 0.00

    /**
     * Registers with EventBus here and unregisters in onDestroy, so WeiXin events reach
     * onEventMainThread only while the activity exists. init only wires the handlers; the data is
     * loaded by onStart, which runs after this.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qx_info_confir)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this, true)
        EventBus.getDefault().register(this)
        //微信的接口参数
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        // Registers the same constant app id that pay_wx puts into every pay request.
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        init()
        //是否使用积分
        lin_coin.setOnClickListener {
            // Tapping while points are on switches them off. The total falls back to one_mon *
            // nums rounded half up to one place, e.g. 99.95 * 2 = 199.9, and integral and
            // deduction are cleared so the order carries no points.
            if (isClick) {
                img_check.setBackgroundResource(R.drawable.doc_check_no)
                isClick = false
                tv_lest_dis.text = "已优惠  ¥0"
                val allprice = tv_mon.text.toString().toDouble() * nums
                val allprice1 = one_mon.toDouble() * nums
                val all_pri = DateUtil.subZeroAndDot(BigDecimal(allprice1.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toString())
                tv_all_pri.text = all_pri
                integral = "0"
                deduction = "0"
                Log.i("uuppo", "shuju" + allprice + "/" + allprice1 + "/" + all_pri)
            } else {
                // Switching points on first removes any coupon, both in the labels and in couid,
                // popredpack and full, because the order carries either a coupon or points.
                img_check.setBackgroundResource(R.drawable.doc_check_yes)
                tv_redpack.text = "0"
                couid = "0"
                popredpack = "0"
                full = 0
                isClick = true
                val all_price = prices * nums
                // Either the whole balance fits under the cap for the current quantity, or it does
                // not. If it fits, every point is spent and the labels show the whole balance.
                // If not, only the points covering prices * nums are used: with cap 30 and nums 2,
                // that is 60 money, or 120 points at a rate of 0.5.
                if (coin_to_rmbs <= all_price) {
                    val uss_mon = DateUtil.subZeroAndDot(BigDecimal(all_coins.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString())
                    val bb = one_mon.toDouble() * nums
                    val uss_mons = uss_mon.toDouble()
                    val cc = one_mon.toDouble() * nums
                    // Points are shown truncated to six places and money truncated to two, so the
                    // displayed discount never exceeds the value of the balance.
                    val uss_coins = DateUtil.subZeroAndDot(BigDecimal(all_coins.toString()).setScale(6, BigDecimal.ROUND_DOWN).toString())
                    val islivea = uss_coins
                    val isliveb = DateUtil.subZeroAndDot(BigDecimal(coin_to_rmbs.toString()).setScale(2, BigDecimal.ROUND_DOWN).toString())
                    tv_islivea.text = islivea
                    tv_isliveb.text = isliveb
                    tv_lest_dis.text = "已优惠  ¥" + isliveb
                    // When the formatted value of the balance equals "0", the plain total is shown
                    // at one decimal. Otherwise that value is subtracted, e.g. one_mon 100, nums 2
                    // and 20.75 off give 179.25.
                    if (isliveb == "0") {
                        val allprice1 = one_mon.toDouble() * nums
                        tv_all_pri.text = DateUtil.subZeroAndDot(BigDecimal(allprice1.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toString())
                    } else {
                        val allprice1 = one_mon.toDouble() * nums - isliveb.toDouble()
                        tv_all_pri.text = DateUtil.subZeroAndDot(BigDecimal(allprice1.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString())
                    }
                    // The whole balance is sent as the point count, flagged with deduction "1".
                    integral = uss_coins
                    deduction = "1"
                } else {
                    val bb = one_mon.toDouble() * nums
                    val cc = one_mon.toDouble() * nums
                    // Points needed to reach the cap for this quantity: prices * nums /
                    // exchangeRates, truncated to six places. With prices 30, nums 2 and a rate of
                    // 0.5 that is 120 points.
                    val coins = all_price / exchangeRates
                    val uss_coins = DateUtil.subZeroAndDot(BigDecimal(coins.toString()).setScale(6, BigDecimal.ROUND_DOWN).toString())
                    val uss_mon = DateUtil.subZeroAndDot(BigDecimal(all_price.toString()).setScale(2, BigDecimal.ROUND_DOWN).toString())
                    tv_islivea.text = uss_coins
                    tv_isliveb.text = uss_mon
                    tv_lest_dis.text = "已优惠  ¥" + uss_mon
                    // Total is the undiscounted amount minus the full cap, rounded down to two
                    // places. With one_mon 100, prices 30 and nums 2 it is 200 - 60 = 140.
                    val allprice1 = one_mon.toDouble() * nums - prices * nums
                    tv_all_pri.text = DateUtil.subZeroAndDot(BigDecimal(allprice1.toString()).setScale(2, BigDecimal.ROUND_DOWN).toString())
                    integral = uss_coins
                    deduction = "0"
                }
            }
        }
    }

    /***
     * 初始化
     */
    private fun init() {

        // Wires every click handler once. The handlers use the intent extras and the userId and
        // token read in this method, while prices, the address and points arrive later from
        // getinfo.
        bar_ly.visibility = View.VISIBLE
        bar_back.setOnClickListener { finish() }
        bar_name.setText(R.string.qxvz_info_con_order)

        // Extras read here: id is the product id used by getinfo and the order, and redpack, full
        // and couponInfoId describe a coupon chosen before this screen. full must be an integer
        // string or toInt throws below.
        val rece = intent
        var id = rece.getStringExtra("id")
        addid = rece.getStringExtra("addid")
        val tit = rece.getStringExtra("tit")
        // Read once. The buy and reload handlers reuse these values, so they keep what was stored
        // when the screen was created.
        var userId = SPUtils.get("id", "")
        var token = SPUtils.get("token", "")
        val key1 = rece.getStringExtra("type")
        var full1 = rece.getStringExtra("full")
        var redpack = rece.getStringExtra("redpack")
        var couponid = rece.getStringExtra("couponInfoId")
        // The incoming coupon is applied to the labels and the coupon state before getinfo runs.
        // getinfo then subtracts the same redpack extra from salePrice for the first total.
        tv_redpack.text = redpack
        tv_sale_type.text = key1
        popredpack = redpack
        couid = couponid
        full = full1.toInt()
        tv_lest_dis.text = "已优惠  ¥" + redpack

        //可用优惠券
        lin_redpack.setOnClickListener {
            // getavadis only appends to these lists, so they are emptied before the dialog opens.
            // The current tv_redpack text and couid are passed in as the values to restore if the
            // user cancels.
            mLista.clear()
            mListb.clear()
            showBottomDialog(id, tv_redpack.text.toString(), couid, "3")
        }
        //微信支付
        img_wx.setOnClickListener {
            // Only pay_type changes here, and the two icons mirror it. buidord reads pay_type once
            // the order is created.
            img_wx.setBackgroundResource(R.drawable.qxvz_shop_rec_pich)
            img_zfb.setBackgroundResource(R.drawable.qxvz_shop_rec_on)
            pay_type = 1
        }
        //支付宝支付
        img_zfb.setOnClickListener {
            img_zfb.setBackgroundResource(R.drawable.qxvz_shop_rec_pich)
            img_wx.setBackgroundResource(R.drawable.qxvz_shop_rec_on)
            pay_type = 2
        }
        //跳转地址管理
        ly_info_add.setOnClickListener {
            // On return, onStart calls getinfo again, which fills the address either from the
            // server list or from AddManager.
            var intent: Intent = Intent(this, AddsMangeActivity::class.java)
            intent.putExtra("key", "1")
            startActivity(intent)
        }
        //添加地址
        ly_no_add.setOnClickListener {
            var intent: Intent = Intent(this, RecsAddActivity::class.java)
            intent.putExtra("key", "3")
            startActivity(intent)
        }
        //减
        img_sub.setOnClickListener {
            // Quantity cannot fall below 1. A tap at 1 keeps it at 1 but still recomputes the
            // total.
            nums -= 1
            if (nums < 2) {
                nums = 1
            }
            tv_num.text = nums.toString()
            val mon = tv_mon.text.toString()
            val allprice = nums * mon.toDouble()
            // tv_redpack must hold a whole number, because toInt on its text throws otherwise.
            // disprice is the coupon-reduced total formatted to two places.
            val allprice1 = allprice - tv_redpack.text.toString().toInt()
            var disprice = DecimalFormat("0.00").format(allprice1)
            disprice = DateUtil.subZeroAndDot(disprice)
            //如果没有优惠券
            if (tv_redpack.text.toString() == "0") {
                // With points on, the unrounded money value of the balance is compared with the
                // cap for the new quantity. The result decides between spending the whole balance
                // and spending only the capped amount.
                if (isClick) {
                    val all_price = prices * nums
                    // Money value of the whole balance, e.g. 41.5 points * 0.5 = 20.75. It is
                    // unchanged by quantity, while the cap grows with it.
                    val conm = all_coins * exchangeRates
                    if (conm <= all_price) {
                        // Truncated to two places before it is shown and subtracted. The total is
                        // tv_mon * nums minus this amount, rounded half up.
                        val uss_mon = DateUtil.subZeroAndDot(BigDecimal(conm.toString()).setScale(2, BigDecimal.ROUND_DOWN).toString())
                        val tv_mon_dis = tv_mon.text.toString().toDouble() * nums
                        val allprice2 = tv_mon_dis - uss_mon.toDouble()
                        val aa = DateUtil.subZeroAndDot(BigDecimal(allprice2.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString())
                        val bb = one_mon.toDouble() * nums
                        tv_islivea.text = all_coins.toString()
                        tv_isliveb.text = uss_mon
                        tv_lest_dis.text = "已优惠  ¥" + uss_mon
                        integral = all_coins.toString()
                        deduction = "1"
                        if (uss_mon == "0") {
                            val tv_mon_diss = tv_mon.text.toString().toDouble() * nums
                            val tv_all_pris = DateUtil.subZeroAndDot(BigDecimal(tv_mon_diss.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toString())
                            tv_all_pri.text = tv_all_pris
                            Log.i("uuyy", "shujub" + tv_mon.text.toString().toDouble() + "/" + nums + "/" + tv_mon_diss.toString())
                        } else {
                            tv_all_pri.text = aa
                        }
                        Log.i("uuyy", "shujua" + uss_mon + "/" + aa)
                    } else {
                        // Here the cap is binding, so points = cap / rate. With prices 30, nums 3
                        // and a rate of 0.5 that is 180 points and 90 off. In this handler the
                        // money is rounded half up to one place.
                        val coins = all_price / exchangeRates
                        val uss_coins = DateUtil.subZeroAndDot(BigDecimal(coins.toString()).setScale(6, BigDecimal.ROUND_DOWN).toString())
                        val uss_mon = DateUtil.subZeroAndDot(BigDecimal(all_price.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toString())
                        tv_islivea.text = uss_coins
                        tv_isliveb.text = uss_mon
                        integral = uss_coins
                        deduction = "0"
                        tv_lest_dis.text = "已优惠  ¥" + uss_mon
                        // Total is the undiscounted amount minus the rounded discount, e.g. 100 *
                        // 3 - 90 = 210.
                        val allprice2 = one_mon.toDouble() * nums
                        val tv_mon_dis = allprice2 - uss_mon.toDouble()
                        val aa1 = tv_mon_dis.toBigDecimal()
                        val bb = one_mon.toDouble() * nums
                        val all_pri = DateUtil.subZeroAndDot(BigDecimal(tv_mon_dis.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString())
                        if (uss_mon == "0") {
                            val tv_mon_diss = tv_mon.text.toString().toDouble() * nums
                            val tv_all_pris = DateUtil.subZeroAndDot(BigDecimal(tv_mon_diss.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toString())
                            tv_all_pri.text = tv_all_pris
                            Log.i("uuyy", "shujub" + tv_mon.text.toString().toDouble() + "/" + nums + "/" + tv_mon_diss.toString())
                        } else {
                            tv_all_pri.text = all_pri
                        }
                    }
                } else {
                    // Points off: integral and deduction go out as "0", and the total is tv_mon *
                    // nums at one decimal.
                    integral = "0"
                    deduction = "0"
                    val allprice2 = one_mon.toDouble() * nums
                    val all_pri = allprice2.toBigDecimal()
                    val aa = tv_mon.text.toString().toDouble() * nums
                    val bb = DateUtil.subZeroAndDot(BigDecimal(aa.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toString())
                    tv_all_pri.text = bb
                    Log.i("uuyy", "shujub" + tv_mon.text.toString().toDouble() + "/" + nums + "/" + aa.toString())
                }

            } else { //如果有优惠券
                // The coupon stays only while quantity times unit price still reaches its
                // threshold. Example: full 200, reduce 20, price 120 gives 240 and a total of 220
                // for two units. One unit gives 120, so the coupon is dropped and stays dropped if
                // quantity rises again.
                if (allprice >= full) {
                    tv_all_pri.text = disprice
                    tv_bot_num.text = nums.toString()
                    tv_lest_dis.text = "已优惠  ¥" + tv_redpack.text.toString()
                } else {
                    tv_all_pri.text = allprice.toString()
                    tv_bot_num.text = nums.toString()
                    couid = "0"
                    popredpack = "0"
                    full = 0
                    tv_redpack.text = "0"
                }
            }
        }
        //加
        img_add.setOnClickListener {
            // Mirrors img_sub with the quantity raised by one. The lower-bound check only changes
            // something if nums was below 1 before the tap.
            nums += 1
            if (nums < 2) {
                nums = 1
            }
            tv_num.text = nums.toString()
            val mon = tv_mon.text.toString()
            val allprice = nums * mon.toDouble()
            val allprice1 = allprice - tv_redpack.text.toString().toInt()
            var disprice = DecimalFormat("0.00").format(allprice1)
            disprice = DateUtil.subZeroAndDot(disprice)
            //如果没有优惠券
            if (tv_redpack.text.toString() == "0") {
                if (isClick) {
                    val all_price = prices * nums
                    // Same choice as in img_sub: the whole balance's money value is compared with
                    // prices * nums for the new quantity.
                    val conm = all_coins * exchangeRates
                    if (conm <= all_price) {
                        // The balance's value truncated to two places. The total is tv_mon * nums
                        // minus it, rounded half up to two places.
                        val conma = DateUtil.subZeroAndDot(BigDecimal(conm.toString()).setScale(2, BigDecimal.ROUND_DOWN).toString())
                        val bb = one_mon.toDouble() * nums

                        tv_islivea.text = all_coins.toString() //积分
                        tv_isliveb.text = conma
                        tv_lest_dis.text = "已优惠  ¥" + tv_isliveb.text.toString()
                        integral = all_coins.toString()
                        deduction = "1"
                        val tv_mon_dis = tv_mon.text.toString().toDouble() * nums
                        val allprice2 = tv_mon_dis - conma.toDouble()
                        val aa = DateUtil.subZeroAndDot(BigDecimal(allprice2.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString())
                        if (conma == "0") {
                            val tv_mon_diss = tv_mon.text.toString().toDouble() * nums
                            val tv_all_pris = DateUtil.subZeroAndDot(BigDecimal(tv_mon_diss.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toString())
                            tv_all_pri.text = tv_all_pris
                            Log.i("uuyy", "shujub" + tv_mon.text.toString().toDouble() + "/" + nums + "/" + tv_mon_diss.toString())
                        } else {
                            tv_all_pri.text = aa
                        }
                        Log.i("uuyy", "shujub" + conma + "/" + aa)
                    } else {
                        val bb = one_mon.toDouble() * nums
                        // Cap binding: points = prices * nums / exchangeRates truncated to six
                        // places, and money = the cap truncated to two places.
                        val coins = all_price / exchangeRates
                        val conm1 = DateUtil.subZeroAndDot(BigDecimal(coins.toString()).setScale(6, BigDecimal.ROUND_DOWN).toString())
                        val conma = DateUtil.subZeroAndDot(BigDecimal(all_price.toString()).setScale(2, BigDecimal.ROUND_DOWN).toString())
                        tv_islivea.text = conm1
                        tv_isliveb.text = conma
                        integral = conm1
                        deduction = "0"
                        tv_lest_dis.text = "已优惠  ¥" + conma

                        // Example: one_mon 100, nums 3, cap 90 gives a total of 210.
                        val allprice2 = one_mon.toDouble() * nums
                        val tv_mon_dis = allprice2 - conma.toDouble()
                        val aa1 = DateUtil.subZeroAndDot(BigDecimal(tv_mon_dis.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString())
                        if (conma == "0") {
                            val tv_mon_diss = tv_mon.text.toString().toDouble() * nums
                            val tv_all_pris = DateUtil.subZeroAndDot(BigDecimal(tv_mon_diss.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toString())
                            tv_all_pri.text = tv_all_pris
                            Log.i("uuyy", "shujub" + tv_mon.text.toString().toDouble() + "/" + nums + "/" + tv_mon_diss.toString())
                        } else {
                            tv_all_pri.text = aa1
                        }
                    }
                } else { //不使用积分时
                    integral = "0"
                    deduction = "0"
                    val allprice2 = one_mon.toDouble() * nums
                    val all_pri = allprice2.toBigDecimal()
                    val aa = tv_mon.text.toString().toDouble() * nums
                    val bb = DateUtil.subZeroAndDot(BigDecimal(aa.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toString())
                    tv_all_pri.text = bb
                    Log.i("uuyy", "shujub" + tv_mon.text.toString().toDouble() + "/" + nums + "/" + aa.toString())
                }
            } else { //如果有优惠券
                // Same threshold rule as img_sub. When the coupon is dropped, the discount label
                // is also reset to 0 and the total is formatted to two places.
                if (allprice >= full) {
                    tv_all_pri.text = disprice
                    tv_bot_num.text = nums.toString()
                    tv_lest_dis.text = "已优惠  ¥" + tv_redpack.text.toString()
                } else {
                    tv_all_pri.text = DateUtil.subZeroAndDot(DecimalFormat("0.00").format(allprice))
                    tv_bot_num.text = nums.toString()
                    couid = "0"
                    popredpack = "0"
                    full = 0
                    tv_redpack.text = "0"
                    tv_lest_dis.text = "已优惠  ¥" + tv_redpack.text.toString()
                }
            }
        }
        //下单
        tv_buy.setOnClickListener {
            // DoubleClickUtil rejects rapid repeat taps before any request is made. Once a request
            // starts, the button stays disabled until a failure or a payment result enables it
            // again.
            if (DoubleClickUtil.isDoubleClick()) {
                showToast(R.string.tos_click_tit)
            } else {
                // An address id is required, otherwise the order call is skipped and a toast is
                // shown.
                if (addid != null && addid != "") {
                    // Sets the DisLimManager skip type and init flag to 1 before ordering; onStart
                    // reads the skip type back.
                    DisLimManager.getinsrance().setSkipType(this, 1)
                    DisLimManager.getinsrance().setInit_dis(this, 1)

                    val num = nums.toDouble()
                    // Order amount before any discount. It is used only to test the coupon
                    // threshold.
                    val allprice = num * tv_mon.text.toString().toDouble() //订单金额
                    val useid = SPUtils.get("id", "")
                    val token = SPUtils.get("token", "")
                    val areaId = SPUtils.get("areaid", "")
                    // With no coupon, full is 0, so every order without one takes this branch.
                    if (full <= allprice) { //满足优惠券
                        tv_buy!!.isEnabled = false
                        loading()
                        var couponJson = JSONArray()
                        var coid = JSONArray()
                        var json_ch = JSONObject()
                        //选取字段
                        if (isClick) {
                            buidord(
                                id, userId, tv_num.text.toString(), addid
                                , MD5.QxvzPay(userId + token)
                                , ed_remark.text.toString(), couponJson, coid, integral, deduction
                            )
                        } else {
                            // The coupon is sent twice: its id in couponJson, and an object with
                            // id, areaId and userId in coid. couid is sent as it stands, "0"
                            // included.
                            couponJson!!.put(0, couid)
                            json_ch.put("id", couid)
                            json_ch.put("areaId", areaId)
                            json_ch.put("userId", useid)
                            coid!!.put(json_ch)
                            buidord(
                                id, userId, tv_num.text.toString(), addid
                                , MD5.QxvzPay(userId + token)
                                , ed_remark.text.toString(), couponJson, coid, integral, deduction
                            )
                        }
                    } else {
                        // Threshold not met: the coupon is cleared from the state and the label,
                        // and the order goes out with empty coupon arrays and whatever integral
                        // and deduction currently hold.
                        tv_buy!!.isEnabled = false
                        couid = "0"
                        popredpack = "0"
                        tv_redpack.text = "0"
                        var couponJson = JSONArray()
                        var coid = JSONArray()
                        loading()
                        buidord(
                            id, userId, tv_num.text.toString(), addid
                            , MD5.QxvzPay(userId + token)
                            , ed_remark.text.toString(), couponJson, coid, integral, deduction
                        )
                    }
                } else {
                    toast("请添加地址")
                }
            }

        }
        //刷新
        loading_reload_btn.setOnClickListener {
            // Retry after a failed load. getinfo hides the overlay on success or shows the retry
            // state again on failure.
            loading()
            getinfo(id, userId)
        }
        //加载页面
        sc_nes.visibility = View.GONE
    }

    /**
     * 获取专业部分信息
     */
    fun getinfo(id: String, userId: String) {
        // Loads the product, the address list and the point figures, then recomputes every pricing
        // field. It is called from onStart and from the reload button. The content and overlay are
        // shown for any successful response, even when code is not 1.
        api.getinsrance().qxvz_qxvzinfo(this, id, userId, object :
            ApiCallBack<ApiResQxvzInfo>() {
            override fun onReqSuccess(context: Context, result: ApiResQxvzInfo) {
                sc_nes.visibility = View.VISIBLE
                loadSuccess()
                if (result.code == 1) {
                    Glide.with(App.applicationContext).load(
                        "http://img.example" + result.pictureOne
                    ).into(img_head)
                    tv_tits.text = result.productName
                    tv_mon.text = result.salePrice
                    var mlist = result.getmList()
                    // The redpack extra from the intent is subtracted here, not tv_redpack, so
                    // each reload starts from the coupon passed in. It must be an integer string.
                    var redpack = getIntent().getStringExtra("redpack")
                    var discount =
                        result.salePrice.toDouble() - redpack.toInt()
                    tv_all_pri.text = DateUtil.subZeroAndDot(discount.toString())

                    // A non-empty address list shows the address card. AddManager type "1" takes
                    // the first list entry, and any other type uses the address held by
                    // AddManager. An empty list shows the add-address row and leaves addid
                    // unchanged.
                    if (mlist.size > 0) {
                        ly_add_icon.visibility = View.VISIBLE
                        ly_info_add.visibility = View.VISIBLE
                        ly_no_add.visibility = View.GONE
                        if (AddManager.getinsrance().getType() == "1") {
                            var listadd = mlist.get(0)
                            tv_add.text = listadd.add_pro + listadd.adds
                            tv_add_name.text = listadd.fullName
                            tv_add_tel.text = listadd.mobilePhone
                            addid = listadd.id
                        } else {
                            tv_add.text =
                                AddManager.getinsrance().getPro() + AddManager.getinsrance().getAdd()
                            tv_add_name.text = AddManager.getinsrance().getName()
                            tv_add_tel.text = AddManager.getinsrance().getTel()
                            addid = AddManager.getinsrance().getId()
                        }
                    } else {
                        ly_add_icon.visibility = View.GONE
                        ly_info_add.visibility = View.GONE
                        ly_no_add.visibility = View.VISIBLE
                    }
                    //计算金额
                    val saleprice = result.salePrice.toDouble()
                    var allprice = result.disexchangeRate * saleprice
                    var conma = DateUtil.subZeroAndDot(
                        BigDecimal(allprice.toString()).setScale(
                            2,
                            BigDecimal.ROUND_DOWN
                        ).toString()
                    )
                    // Points needed to reach the cap for one unit, later truncated to six places.
                    var cosm = conma.toDouble() / utils.coin_to_mon(
                        result.totalUser.toDouble(),
                        result.exchangeRate
                    ).toDouble()
                    var cosma = DateUtil.subZeroAndDot(
                        BigDecimal(cosm.toString()).setScale(
                            6,
                            BigDecimal.ROUND_DOWN
                        ).toString()
                    )
                    val integrals = result.integral
                    var ddeo =
                        utils.coin_to_mon(result.totalUser.toDouble(), result.exchangeRate)
                            .toDouble() * integrals //抵扣价格
                    val coin_to_rmb = DateUtil.subZeroAndDot(
                        BigDecimal(ddeo.toString()).setScale(
                            2,
                            BigDecimal.ROUND_DOWN
                        ).toString()
                    )
                    // The quantity, points and coupon handlers recompute from these fields, so
                    // they are only meaningful after a successful load.
                    one_mon = result.salePrice
                    all_coins = integrals
                    prices = conma.toDouble()
                    coin_to_rmbs = coin_to_rmb.toDouble()
                    exchangeRates = utils.coin_to_mon(result.totalUser.toDouble(), result.exchangeRate).toDouble()
                    disexchangeRates = result.disexchangeRate
                    Log.i(
                        "qxtj",
                        "shuju" + result.disexchangeRate + "/" + conma.toDouble() + "/" + integrals
                                + "/" + utils.coin_to_mon(result.totalUser.toDouble(), result.exchangeRate.toDouble())
                    )
                    // Without an incoming coupon, points are applied from the start. If the
                    // balance exceeds what the cap needs, only cosma points are used (deduction
                    // "0"); otherwise the whole balance is used (deduction "1"). In the example,
                    // 80 > 60 gives 60 points, 30 off and a total of 70; with 40 points the total
                    // is 100 - 20 = 80.
                    if (redpack == "0") {
                        if (integrals > cosma.toDouble()) {
                            tv_redpack.text = "0"
                            tv_islivea.text = cosma //积分
                            tv_isliveb.text = conma
                            tv_lest_dis.text = "已优惠 ¥" + conma
                            integral = cosma
                            deduction = "0"
                            val tv_all_prices = saleprice - conma.toDouble()
                            var allprice = DateUtil.subZeroAndDot(
                                BigDecimal(tv_all_prices.toString()).setScale(
                                    2,
                                    BigDecimal.ROUND_HALF_UP
                                ).toString()
                            )
                            tv_all_pri.text = allprice
                        } else {
                            tv_islivea.text = integrals.toString() //积分
                            tv_isliveb.text = coin_to_rmb
                            tv_lest_dis.text = "已优惠  ¥" + coin_to_rmb
                            integral = integrals.toString()
                            deduction = "1"
                            //积分相减
                            val tv_all_prices = saleprice - coin_to_rmb.toDouble()
                            var allprice = DateUtil.subZeroAndDot(
                                BigDecimal(tv_all_prices.toString()).setScale(
                                    2,
                                    BigDecimal.ROUND_HALF_UP
                                ).toString()
                            )
                            tv_all_pri.text = allprice
                            Log.i("qxtj", "shuju" + saleprice + "/" + coin_to_rmb.toDouble() + "/" + allprice)


                        }

                    } else {
                        // An incoming coupon switches points off. The point labels are still
                        // filled so the figures are ready if the user turns points on.
                        img_check.setBackgroundResource(R.drawable.doc_check_no)
                        isClick = false
                        if (integrals > cosma.toDouble()) {
                            tv_islivea.text = cosma //积分
                            tv_isliveb.text = conma
                        } else {
                            tv_islivea.text = integrals.toString() //积分
                            tv_isliveb.text = coin_to_rmb
                        }
                    }
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // A "tokenlose" failure removes the stored token and opens the login screen. Other
                // failures show the retry overlay and the message.
                if (errorMsg == "tokenlose") {
                    sc_nes.visibility = View.GONE
                    tv_buy!!.isEnabled = true
                    loadFailue()
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@QxInfoConfirActivity, "token")
                    var intent = Intent(this@QxInfoConfirActivity, LogbinActivity::class.java)
                    startActivity(intent)
                } else {
                    loadFailue()
                    toast(errorMsg)
                }
            }
        })
    }

    /**
     * 填单
     */
    fun buidord(
        verticalProductId: String, userId: String, payNum: String, addressId: String, enstr: String,
        remark: String, couponIds: JSONArray, couponIdJson: JSONArray, integral: String, deduction: String
    ) {
        // Submits the order with quantity, address, remark, coupon arrays and point figures. On
        // code 1 it writes data.order.id into tv_add_code and calls getpay with the current
        // pay_type. The payment result screens read the order id back from that label.
        api.getinsrance().qxvz_qxvzbuidord(this, verticalProductId, userId, payNum, addressId, enstr, remark, couponIds, couponIdJson
            , integral, deduction, object :
                ApiCallBack<ApiResponse>() {
                override fun onReqSuccess(context: Context, result: ApiResponse) {
                    Log.i("aazz", result.msg + "/" + result.code + "/" + result.data);
                    loadSuccess()
                    if (result.code == 1) {
                        val json = result.data.optJSONObject("order")
                        var ordnum = json.optString("orderCode")
                        var orid = json.optString("id")
                        tv_add_code.text = orid

                        //呼起支付
                        var userId = SPUtils.get("id", "")
                        getpay(orid, pay_type)
                    } else {
                        // Every failure path re-enables the buy button so the user can try again.
                        tv_buy!!.isEnabled = true
                        toast(result.msg)
                    }
                }

                override fun onReqFailed(errorMsg: String) {
                    tv_buy!!.isEnabled = true
                    if (errorMsg == "tokenlose") {
                        loadFailue()
                        tv_buy!!.isEnabled = true
                        showToast(R.string.token_tip)
                        SPUtils.remove(this@QxInfoConfirActivity, "token")
                        var intent = Intent(this@QxInfoConfirActivity, LogbinActivity::class.java)
                        startActivity(intent)
                    } else {
                        loadSuccess()
                        toast(errorMsg)
                    }
                }
            })
    }

    /**
     * Shows the coupon picker as a bottom popup. A selection updates couid, popredpack and full at
     * once, but only tv_con applies them to the price. Cancel, or dismissal without confirm,
     * restores the values passed in plus openFull. The lists are fetched again each time it opens.
     */
    @SuppressLint("WrongConstant")
    fun showBottomDialog(
        id: String,
        redpack: String,
        couponInfoIds: String,
        category: String
    ) {
        val view = View.inflate(this, R.layout.pack_order_dis_pop, null)
        val img_cancle = view.findViewById<View>(R.id.img_cancle)
        val ly_check_a = view.findViewById<View>(R.id.ly_check_a)
        val tv_check_a = view.findViewById<TextView>(R.id.tv_check_a)
        val vi_check_a = view.findViewById<View>(R.id.vi_check_a)
        val ly_check_b = view.findViewById<View>(R.id.ly_check_b)
        val tv_check_b = view.findViewById<TextView>(R.id.tv_check_b)
        val vi_check_b = view.findViewById<View>(R.id.vi_check_b)
        val rca = view.findViewById<RecyclerView>(R.id.rca)
        val rcb = view.findViewById<RecyclerView>(R.id.rcb)
        val tv_con = view.findViewById<TextView>(R.id.tv_con)
        val re_nodata = view.findViewById<RelativeLayout>(R.id.re_nodata)
        val popWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popWindow.animationStyle = R.style.mypopwindow_anim_style
        // confirmed and openFull let the dismiss listener tell a confirm from a cancel and restore
        // the threshold the dialog opened with.
        var confirmed = false
        val openFull = full

        popWindow.isFocusable = true// 使其聚集
        popWindow.isOutsideTouchable = true// 设置允许在外点击消失
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        rca.layoutManager = layoutManager
        layoutManagerb = LinearLayoutManager(this)
        layoutManagerb!!.orientation = LinearLayoutManager.VERTICAL
        rcb.layoutManager = layoutManagerb
        // Tapping an item toggles it and unselects every other item; the Scale flag is the
        // selected state. Selecting copies its id, reduce and full into the activity fields, and
        // unselecting resets them to "0", "0" and 0. Entries are replaced with new objects, not
        // changed in place.
        adaptera.setOnItemClickListener { position ->
            val size = mLista!!.size
            for (i in 0 until size) {
                val couponInfoId = mLista!!.get(i)!!.couponInfoId
                val categoryName = mLista!!.get(i)!!.categoryName
                var full = mLista!!.get(i)!!.full
                val reduce = mLista!!.get(i)!!.reduce
                val couponName = mLista!!.get(i)!!.couponName
                val areaName = mLista!!.get(i)!!.areaName
                val endTime = mLista!!.get(i)!!.endTime
                val share = mLista!!.get(i)!!.share
                val category = mLista!!.get(i)!!.category
                val areaId = mLista!!.get(i)!!.areaId
                val scale = mLista!!.get(i)!!.Scale
                if (position == i) {
                    if (scale) {
                        val pack_avaidis = Entity.pack_avaidis(
                            couponInfoId, categoryName, full, reduce
                                , couponName, areaName, endTime, share, category, areaId, false
                        )
                        mLista!![i] = pack_avaidis
                        couid = "0"
                        popredpack = "0"
                        // Written with the activity qualifier because a local full shadows the
                        // field in this loop.
                        this@QxInfoConfirActivity.full = 0
                    } else {
                        val pack_avaidis = Entity.pack_avaidis(
                            couponInfoId, categoryName, full, reduce
                                , couponName, areaName, endTime, share, category, areaId, true
                        )
                        mLista!![i] = pack_avaidis
                        couid = couponInfoId.toString()
                        popredpack = reduce.toString()
                        this@QxInfoConfirActivity.full = full
                    }
                } else {
                    val pack_avaidis = Entity.pack_avaidis(
                        couponInfoId, categoryName, full, reduce
                            , couponName, areaName, endTime, share, category, areaId, false
                    )
                    mLista!![i] = pack_avaidis
                }
                adaptera.notifyDataSetChanged()
            }
        }
        var useid = SPUtils.get("id", "");
        mLista.clear()
        mListb.clear()
        // The current subtotal, unit price times quantity, is sent as the full argument, together
        // with the product id and areaId "0".
        val dollor = tv_mon.text.toString().toDouble()
        val sallelpri = dollor * tv_num.text.toString().toInt()
        getavadis(
            useid,
            category,
            sallelpri.toString(),
            id,
            "0",
            rca,
            re_nodata,
            couponInfoIds,
            tv_check_a,
            tv_check_b,
            rcb
        )

        //可用优惠券和不可用优惠券的选择
        val listener = View.OnClickListener { v ->
            when (v.getId()) {
                // Cancel restores the coupon id and amount the dialog opened with; the dismiss
                // listener then restores full.
                R.id.img_cancle -> {
                    couid = couponInfoIds
                    popredpack = redpack
                    popWindow.dismiss()
                }
                // Confirm applies the pending coupon and switches points off. The total becomes
                // price * quantity minus the reduce amount, e.g. 120 * 2 - 20 = 220, at two
                // places.
                R.id.tv_con -> {
                    confirmed = true
                    tv_redpack.text = popredpack
                    img_check.setBackgroundResource(R.drawable.doc_check_no)
                    isClick = false
                    integral = "0"
                    deduction = "0"
                    //减去优惠券
                    val allprice1 = tv_mon.text.toString().toDouble() * tv_num.text.toString().toInt()
                    val allprice = allprice1 - tv_redpack.text.toString().toInt()
                    val tv_all_prices = DateUtil.subZeroAndDot(BigDecimal(allprice.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString())
                    tv_all_pri.text = tv_all_prices
                    tv_lest_dis.text = "已优惠  ¥" + tv_redpack.text.toString()
                    popWindow.dismiss()
                }
                // The tabs only change visibility. The selected tab's list is shown when it has
                // entries; otherwise the empty placeholder is shown.
                R.id.ly_check_a -> {
                    tv_check_a.typeface = Typeface.DEFAULT_BOLD
                    vi_check_a.visibility = View.VISIBLE
                    tv_check_b.typeface = Typeface.DEFAULT
                    vi_check_b.visibility = View.INVISIBLE
                    if (mLista!!.size > 0) {
                        rca.visibility = View.VISIBLE
                        re_nodata.visibility = View.GONE
                        rcb.visibility = View.GONE
                    } else {
                        rca.visibility = View.GONE
                        re_nodata.visibility = View.VISIBLE
                        rcb.visibility = View.GONE
                    }
                }
                R.id.ly_check_b -> {
                    tv_check_b.typeface = Typeface.DEFAULT_BOLD
                    vi_check_b.visibility = View.VISIBLE
                    tv_check_a.typeface = Typeface.DEFAULT
                    vi_check_a.visibility = View.INVISIBLE
                    if (mListb!!.size > 0) {
                        rca.visibility = View.GONE
                        re_nodata.visibility = View.GONE
                        rcb.visibility = View.VISIBLE
                    } else {
                        rca.visibility = View.GONE
                        re_nodata.visibility = View.VISIBLE
                        rcb.visibility = View.GONE
                    }
                }
                else -> {
                }
            }
        }

        img_cancle.setOnClickListener(listener)
        ly_check_a.setOnClickListener(listener)
        ly_check_b.setOnClickListener(listener)
        tv_con.setOnClickListener(listener)

        // 设置SelectPicPopupWindow弹出窗体的背景
        popWindow.setBackgroundDrawable(BitmapDrawable())
        // Dims the window behind the popup; the dismiss listener restores full opacity.
        setBackgroundAlpha(0.5f)
        popWindow!!.setOnDismissListener {
            setBackgroundAlpha(1f)
            // Any dismissal without confirm, including an outside tap or cancel, restores the
            // coupon id, amount and threshold.
            if (!confirmed) {
                couid = couponInfoIds
                popredpack = redpack
                full = openFull
            }
        }
        //设置SelectPicPopupWindow弹出窗体显示的位置
        popWindow!!.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 更改背景蒙版
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        // Alpha 0.5 dims the activity while a popup is open, and 1 restores it.
        val lp = window.attributes
        lp.alpha = bgAlpha
        this.window.attributes = lp
    }

    /**
     * 获取可用或者不可用折扣券
     */
    fun getavadis(
        useid: String,
        category: String,
        full: String,
        medicalPlanId: String,
        areaId: String,
        rc: RecyclerView,
        re_nodata: RelativeLayout,
        couponInfoIds: String,
        tv_check_a: TextView,
        tv_check_b: TextView,
        rcb: RecyclerView
    ) {
        // Appends the server's usable and unusable coupons to mLista and mListb. It never clears
        // them, so callers empty both lists first. The usable entry whose id equals couponInfoIds
        // is marked selected so the current coupon shows as chosen. Code 4 shows the empty
        // placeholder, and any other code shows the message.
        api.getinsrance().pack_avaidis(this, useid, category, full, medicalPlanId, areaId, object : ApiCallBack<ApiRepPackavaDis>() {
            override fun onReqSuccess(context: Context, result: ApiRepPackavaDis) {
                Log.i("aazz", result.msg + "/" + result.code + "/" + result.data);
                val code = result.code;
                if (code == 1) {
                    val list = result.getmList()
                    val listb = result.getmListb()

                    val size = list.size
                    val sizeb = listb.size

                    //根据是否选中在列表中做标记
                    for (i in 0 until size) {
                        val couponInfoId = list[i]!!.couponInfoId
                        val categoryName = list[i]!!.categoryName
                        val full1 = list[i]!!.full
                        val reduce = list[i]!!.reduce
                        val couponName = list[i]!!.couponName
                        val areaName = list[i]!!.areaName
                        val endTime = list[i]!!.endTime
                        val share = list[i]!!.share
                        val category1 = list[i]!!.category
                        val areaId1 = list[i]!!.areaId
                        if (couponInfoId.toString() == couponInfoIds) {
                            val pack_avaidis = Entity.pack_avaidis(
                                couponInfoId, categoryName, full1, reduce
                                    , couponName, areaName, endTime, share, category1, areaId1, true
                            )
                            mLista!!.add(pack_avaidis)
                        } else {
                            val pack_avaidis = Entity.pack_avaidis(
                                couponInfoId, categoryName, full1, reduce
                                    , couponName, areaName, endTime, share, category1, areaId1, false
                            )
                            mLista!!.add(pack_avaidis)
                        }
                    }
                    for (j in 0 until sizeb) {
                        val couponInfoId = listb.get(j)!!.getCouponInfoId()
                        val categoryName = listb.get(j)!!.getCategoryName()
                        val full1 = listb.get(j)!!.getFull()
                        val reduce = listb.get(j)!!.getReduce()
                        val couponName = listb.get(j)!!.getCouponName()
                        val areaName = listb.get(j)!!.getAreaName()
                        val endTime = listb.get(j)!!.getEndTime()
                        val share = listb.get(j)!!.getShare()
                        val category1 = listb.get(j)!!.getCategory()
                        val areaId1 = listb.get(j)!!.getAreaId()
                        val pack_avaidis = Entity.pack_avaidis(
                            couponInfoId, categoryName, full1, reduce
                                , couponName, areaName, endTime, share, category1, areaId1, false
                        )
                        mListb!!.add(pack_avaidis)
                    }
                    // Tab titles carry the counts. Each adapter is attached only when its list has
                    // entries.
                    tv_check_a.setText("可用优惠券(" + mLista!!.size + ")")
                    tv_check_b.setText("不可用优惠券(" + mListb!!.size + ")")
                    if (mLista!!.size > 0) {
                        rc.setAdapter(adaptera)
                        rc.visibility = View.VISIBLE
                        re_nodata.visibility = View.GONE
                    } else {
                        rc.visibility = View.GONE
                        re_nodata.visibility = View.VISIBLE
                    }
                    adaptera.notifyDataSetChanged()
                    if (mListb!!.size > 0) {
                        rcb.setAdapter(adapterb)
                    }
                    adapterb.notifyDataSetChanged()
                } else if (code == 4) {
                    rc.visibility = View.GONE
                    re_nodata.visibility = View.VISIBLE
                    rcb.visibility = View.GONE
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // Token loss removes the stored token and opens the login screen, as in the other
                // requests.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@QxInfoConfirActivity, "token")
                    var intent = Intent(this@QxInfoConfirActivity, LogbinActivity::class.java)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }

    /**
     * Shows the overlay with the spinner and hides the retry button. loadSuccess and loadFailue
     * are its two exits.
     */
    protected fun loading() {
        loading_img!!.loading()
        loading_layout!!.visibility = View.VISIBLE
        loading_reload_btn!!.visibility = View.INVISIBLE
        loading_tv!!.text = resources.getString(R.string.loading)
    }

    protected fun loadSuccess() {
        loading_img!!.stopAnim()
        loading_layout!!.visibility = View.GONE
    }

    /**
     * Keeps the overlay visible but swaps the spinner for the failed state and shows the retry
     * button.
     */
    protected fun loadFailue() {
        loading_layout!!.visibility = View.VISIBLE
        loading_img!!.failed()
        loading_reload_btn!!.visibility = View.VISIBLE
        loading_tv!!.text = resources.getString(R.string.load_failed_please_retry)
    }

    /***
     * 获取支付请求参数
     */
    fun getpay(orderId: String, payType: Int) {
        // Fetches payment parameters for the order and hands them to the chosen SDK. spare_wx is
        // set to 1 before WeChat opens, so a return without a type 3 success event is reported by
        // onResume as a failure. For Alipay it is 0, and mHandler reports the result.
        api.getinsrance().qxvz_listsinfos_pay(this, orderId, payType.toString(), object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context?, result: ApiResponse) {
                if (result.code == 1) {
                    Log.i("uuii", payType.toString());
                    if (payType == 1) {
                        appid = result.data.optString("appid")
                        sign = result.data.optString("sign")
                        partnerid = result.data.optString("partnerid")
                        prepayid = result.data.optString("prepayid")
                        noncestr = result.data.optString("noncestr")
                        timestamp = result.data.optString("timestamp")
                        spare_wx = 1
                        pay_wx()
                        Log.i("uuii", "111");
                    } else {
                        Log.i("uuii", "222");
                        // The body of payResponse is the order string that pay_zfb gives to
                        // PayTask.
                        info = result.data.optJSONObject("payResponse").optString("body")
                        spare_wx = 0
                        pay_zfb()
                    }
                } else {
                    // A refused payment request re-enables the buy button so the order can be paid
                    // again.
                    tv_buy!!.isEnabled = true
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                tv_buy!!.isEnabled = true
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@QxInfoConfirActivity, "token")
                    var intent = Intent(this@QxInfoConfirActivity, LogbinActivity::class.java)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }

    /**
     * Builds the WeChat pay request from the fields getpay stored. "Sign=WXPay" is the fixed
     * package value the WeChat SDK takes for app payment. onEventMainThread handles the outcome
     * when a WeiXin event of type 3 arrives.
     */
    fun pay_wx() {
        var req: PayReq = PayReq()
        req.appId = Constant.WECHAT_APPID
        req.nonceStr = noncestr
        req.packageValue = "Sign=WXPay"
        req.sign = sign
        req.partnerId = partnerid
        req.prepayId = prepayid
        req.timeStamp = timestamp
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        wxAPI!!.sendReq(req)
    }

    fun pay_zfb() {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
        // map goes back to the main thread through mHandler with what set to SDK_PAY_FLAG.
        val runnable = Runnable {
            val alipay = PayTask(this@QxInfoConfirActivity)
            val result = alipay.payV2(info, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(runnable)
        payThread.start()
    }

    /**
     * Created with the no-argument Handler constructor while the activity is built on the main
     * thread, so handleMessage runs there and may touch views and start activities.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // PayResult wraps the map returned by payV2. Both outcomes below finish this
                    // screen and pass the order id from tv_add_code.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    Log.i("Pay", "Pay:" + payResult.result)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Setting 0 keeps onResume from reporting this payment as failed.
                        spare_wx = 0
                        val intent = Intent(this@QxInfoConfirActivity, PaySucActivity::class.java)
                        intent.putExtra("id", tv_add_code.text.toString())
                        intent.putExtra("key", "3")
                        startActivity(intent)
                        tv_buy.isEnabled = true
                        finish()
                    } else {
                        // A failed or cancelled Alipay result opens the order screen instead of
                        // the success screen.
                        spare_wx = 1
                        showToast(R.string.pay_fail)
                        tv_buy.isEnabled = true
                        val intent = Intent(this@QxInfoConfirActivity, OrderAllbActy::class.java)
                        intent.putExtra("id", tv_add_code.text.toString())
                        startActivity(intent)
                        finish()

                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Receives WeiXin events while registered. Type 2 with errCode -2 only re-enables the buy
     * button. Type 3 decides the payment outcome the same way mHandler does for Alipay: errCode 0
     * leads to PaySucActivity, anything else to OrderAllbActy, and both finish this screen.
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin!!.type!!)
        if (weiXin.type == 1) {

        } else if (weiXin.type == 2) {
            //微信支付
            when (weiXin.errCode) {
                -4 -> {
                    Log.i("ansen", "....")
                }
                -2 -> {
                    tv_buy!!.isEnabled = true
                }
                0 -> {
                    Log.i("ansen", "....")
                }
            }
        } else if (weiXin.type == 3) {
            if (weiXin.errCode == 0) {
                Log.i("ansen", ".....")
                spare_wx = 0
                intent.getStringExtra("id")
                // The local intent shadows the activity's intent from here on.
                val intent = Intent(this, PaySucActivity::class.java)
                intent.putExtra("id", tv_add_code.text.toString())
                intent.putExtra("key", "3")
                startActivity(intent)
                tv_buy.isEnabled = true
                finish()
            } else {
                spare_wx = 1
                showToast(R.string.pay_fail)
                tv_buy.isEnabled = true
                val intent = Intent(this, OrderAllbActy::class.java)
                intent.putExtra("id", tv_add_code.text.toString())
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Accepts an address only for request code 1 with result code 3, reading the add, id, name and
     * tel extras into the labels and addid.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == 3) {
                var add = data!!.getStringExtra("add")
                var id = data!!.getStringExtra("id")
                var name = data!!.getStringExtra("name")
                var tel = data!!.getStringExtra("tel")
                tv_add.text = add
                tv_add_name.text = name
                tv_add_tel.text = tel
                addid = id
            }
        }
    }

    /**
     * 确认后回到桌面并退出应用的弹窗
     */
    fun pop() {
        //填充布局
        val view = View.inflate(this, R.layout.abn_oper_item, null)
        val tv_confir = view.findViewById<TextView>(R.id.tv_confir)
        val popWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popWindow!!.animationStyle = R.style.mypopwindow_anim_style
        // Not focusable and not outside-touchable, so tapping outside does not close it; tv_confir
        // is its only action.
        popWindow!!.isFocusable = false
        popWindow!!.isOutsideTouchable = false
        val listener = View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_confir -> {
                    run {
                        //主页面
                        val intent = Intent(Intent.ACTION_MAIN)
                        // Sends the user to the launcher home screen, finishes this screen and
                        // then calls App exit with this activity.
                        intent.addCategory(Intent.CATEGORY_HOME)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                        App.getInstance().exit(this@QxInfoConfirActivity)
                    }

                }
            }
        }
        tv_confir.setOnClickListener(listener)

        // 设置SelectPicPopupWindow弹出窗体的背景
        popWindow!!.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(0.5f)
        popWindow!!.setOnDismissListener {
            setBackgroundAlpha(1f) }
        //设置SelectPicPopupWindow弹出窗体显示的位置
        popWindow!!.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * Runs on first show and on every return, for example from the address screens or a payment
     * app. Quantity goes back to 1 and both counters are reset before getinfo reloads, so totals
     * computed from nums match the labels.
     */
    override fun onStart() {
        super.onStart()
        val skip_type = DisLimManager.getinsrance().getSkipType()
        nums = 1
        tv_num.text = nums.toString()
        tv_bot_num.text = nums.toString()
        val id = intent.getStringExtra("id")
        val useid = SPUtils.get("id", "")
        // Every start (also back from adding or choosing an address) asks for the page again; only a
        // successful info request hides the loading overlay.
        loading()
        getinfo(id, useid)
    }

    /**
     * Any return while spare_wx is non-zero is reported as a failed payment and leads to the order
     * screen. spare_wx starts at 0, so the first resume passes.
     */
    override fun onResume() {
        super.onResume()
        if (spare_wx != 0) {
            showToast(R.string.pay_fail)
            tv_buy.isEnabled = true
            val intent = Intent(this, OrderAllbActy::class.java)
            intent.putExtra("id", tv_add_code.text.toString())
            startActivity(intent)
            finish()
        }
    }



    override fun onStop() {
        super.onStop()

    }

    /**
     * Pairs with the EventBus register call in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
