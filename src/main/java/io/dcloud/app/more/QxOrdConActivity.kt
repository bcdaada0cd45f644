/*
 * Confirms an order for a plan before payment: it loads the plan's price and the user's coin
 * balance, lets the user pick a quantity and either a coin deduction or one coupon, and submits
 * the order. init wires every control and calls info, whose callback stores the price data that
 * the quantity listener, the coin toggle and the coupon popup recompute from. Turning on the coin
 * deduction or confirming a coupon resets the other discount's state, through isClick, couid,
 * popredpack, integral and deduction. showBottomDialog fills its lists through getavadis and keeps
 * a clicked coupon only when its confirm button is pressed. Submitting calls getinfo, which opens
 * OrderPayActivity with the shown payable amount and finishes this screen on success.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.Manager.DisLimManager
import io.dcloud.H52F0AEB7.adapter.packpopaAdapter
import io.dcloud.H52F0AEB7.adapter.packpopbAdapter
import io.dcloud.H52F0AEB7.bean.Entity.pack_avaidis
import io.dcloud.H52F0AEB7.block.utils
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiRepPackavaDis
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.ApiResponsePhyInfo_id
import io.dcloud.H52F0AEB7.module.ApiResponsePhypay
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.pay.MD5
import io.dcloud.H52F0AEB7.util.DateUtil.subZeroAndDot
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.SoftKeyboardUtils

import java.math.BigDecimal
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_qx_ord_con.*

import org.json.JSONArray
import org.json.JSONObject

class QxOrdConActivity : BaseActivity() {
    /**
     * Money value of one coin, from utils.coin_to_mon in info; coin counts are multiplied by it to
     * get money and money amounts are divided by it to get coins.
     */
    var exchangeRates: Double = 0.0
    /**
     * Copy of the plan's disexchangeRate set in info; the per-unit cap held in prices comes from
     * the same rate.
     */
    var disexchangeRates: Double = 0.0
    /**
     * Created on the first successful code request, reused for later ones and cancelled in
     * onDestroy.
     */
    private var countTimer: MyCount? = null
    /**
     * True while the panel for entering another phone number and its code is open; re_send_code
     * toggles it.
     */
    var isOpen = false
    var layoutManager: LinearLayoutManager? = null
    var layoutManagerb: LinearLayoutManager? = null
    /**
     * Coupons the server reports as usable; each item's Scale flag marks the one picked in the
     * popup, and after any item click at most one flag is true.
     */
    var mLista: ArrayList<pack_avaidis> = ArrayList()
    /**
     * Coupons reported as unusable; they are added with Scale false and no click listener is set
     * for them in this class.
     */
    var mListb: ArrayList<pack_avaidis> = ArrayList()
    /**
     * Both adapters hold these list objects, which are only cleared, appended to or replaced
     * element by element and never reassigned, so the adapters always show the current contents.
     */
    var adaptera = packpopaAdapter(this, mLista)
    var adapterb = packpopbAdapter(this, mListb)
    /**
     * Coin balance from the server's getIntegral, counted in coins, not money.
     */
    var all_coins = 0.0
    /**
     * Largest money amount coins may offset for one unit: unit price times disexchangeRate,
     * rounded down to two decimals in info.
     */
    var prices = 0.0//价格
    /**
     * Order quantity, updated by the amount view; every total is one_mon times this value.
     */
    var num = 1
    /**
     * Sent with the order as "1" or "2", set by the tv_sex_a and tv_sex_b buttons.
     */
    var sex = "1"
    /**
     * Set from the unit price only when info runs with a coupon passed in.
     */
    var shop_price = "0"

    /**
     * Registers the activity with App, wires the screen in init, then adds the coin deduction
     * toggle on lin_coin.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qx_ord_con)

        App.getInstance().addActivity(this)

        init()
        findViewById<View>(R.id.lin_coin).setOnClickListener {
            //兑换
            if (isClick == true) {
                // Turning deduction off: the payable amount returns to the full price for the
                // quantity, and no coins go with the order.
                img_check.setBackgroundResource(R.drawable.doc_check_no)
                isClick = false
                val sx = one_mon.toDouble()*num
                tv_lest_dis.text = "已优惠  ¥0"
                tv_dd_allprice.text = subZeroAndDot(sx.toString())
                tv_dd_pay.text = subZeroAndDot(sx.toString())
                tv_all_pri.text = subZeroAndDot(sx.toString())
                integral ="0"
                deduction ="0"
            } else {
                // Turning deduction on first clears any coupon, so the two discounts are not
                // applied together.
                img_check.setBackgroundResource(R.drawable.doc_check_yes)
                tv_redpack.text="0"
                couid = "0"
                popredpack = "0"
                isClick = true
                // prices1 is the most money coins may cover for this quantity and all_coins1 the
                // money value of the whole balance; the smaller of the two becomes the discount.
                val prices1 = prices * num
                val all_coins1 = all_coins * exchangeRates
                // Example: one_mon "100", num 2, prices 30, exchangeRates 0.5. With all_coins 50
                // the balance is worth 25, below the cap of 60, so the discount is 25, the payable
                // amount 175, and all 50 coins go with deduction "1".
                if (all_coins1 <= prices1) {
                    var isamoney = subZeroAndDot(BigDecimal(all_coins1).setScale(2, BigDecimal.ROUND_DOWN).toString())
                    var shop_prcie = one_mon.toDouble()*num
                    var all_asd = shop_prcie-isamoney.toDouble()
                    tv_dd_pay.text = subZeroAndDot(BigDecimal(all_asd).setScale(2, BigDecimal.ROUND_DOWN).toString())
                    var all_price = one_mon.toDouble()*num
                    tv_dd_allprice.text = subZeroAndDot(all_price.toString())
                    tv_all_pri.text = tv_dd_pay.text.toString()
                    tv_lest_dis.text = "已优惠  ¥$isamoney"
                    val islive=subZeroAndDot(BigDecimal(all_coins).setScale(6, BigDecimal.ROUND_DOWN).toString())
                    tv_islivea.text=islive
                    tv_isliveb.text=isamoney
                    integral =islive
                    deduction ="1"
                } else {
                    // A balance worth more than the cap gives the cap as discount, and only cap /
                    // exchangeRates coins are sent, to six decimals; in the example with all_coins
                    // 200 that is 120 coins, discount 60, payable 200 - 60 = 140.
                    var isprice = one_mon.toDouble()*num-prices1
                    tv_dd_pay.text = isprice.toString()
                    var all_price = one_mon.toDouble()*num
                    tv_dd_allprice.text = all_price.toString()
                    tv_all_pri.text = tv_dd_pay.text.toString()
                    var issprice =prices1
                    tv_lest_dis.text = "已优惠  ¥$prices1"
                    var live = issprice / exchangeRates
                    val lives = subZeroAndDot(BigDecimal(live).setScale(6, BigDecimal.ROUND_DOWN).toString())
                    val lsms = subZeroAndDot(BigDecimal(prices1).setScale(2, BigDecimal.ROUND_DOWN).toString())
                    tv_islivea.text=lives
                    tv_isliveb.text=lsms
                    integral =lives
                    deduction ="0"
                }
            }
        }


    }
    /**
     * Reads the plan id and any preselected coupon from the intent, wires every control, starts
     * the detail request, and sends the user to login when the stored token is empty.
     */
    fun init() {
        ly_master.visibility = View.VISIBLE
        back.setOnClickListener { finish() }
        name.setText(R.string.ord_con)
        var intent = getIntent()
        var id = intent.getStringExtra("id")
        var redpacks = intent.getStringExtra("redpack")
        var couponInfoIds = intent.getStringExtra("couponInfoId")
        var categorys = intent.getStringExtra("category")
        popredpack =redpacks
        couid = couponInfoIds
        tv_redpack.text=redpacks
        // A redpack extra of "0" means no coupon came with the intent; coin deduction then starts
        // on, otherwise it starts off.
        if (redpacks=="0"){
            isClick = true
            img_check.setBackgroundResource(R.drawable.doc_check_yes)
        }else{
            isClick = false
            img_check.setBackgroundResource(R.drawable.doc_check_no)
        }
        ly_redpack.setOnClickListener {
            // The popup gets the current coupon amount and id so it can restore them when closed
            // without confirming.
            showBottomDialog(id, tv_redpack.text.toString(), couid, categorys)

        }
        var useid = SPUtils.get("id", "")
        info(useid, id, redpacks)
        tv_phone.setText(SPUtils.get("user", "").toString())
        amount_view.setGoods_storage(50)
        // Recomputes all amounts on each quantity change. Without a coupon it repeats the coin
        // toggle's calculation for the new quantity; with one it checks the total against the
        // coupon threshold again.
        amount_view.setOnAmountChangeListener { view, amount ->
            num = amount
            var price_isl = one_mon.toDouble() * num
            if (tv_redpack.text.toString() == "0") {
                if (isClick == true) {
                    val prices1 = prices * amount
                    val all_coins1 = all_coins * exchangeRates
                    if (all_coins1 <= prices1) {
                        var isamoney = subZeroAndDot(BigDecimal(all_coins1).setScale(2, BigDecimal.ROUND_DOWN).toString())
                        var shop_prcie = one_mon.toDouble()*amount
                        var all_asd = shop_prcie-isamoney.toDouble()
                        tv_dd_pay.text = subZeroAndDot(BigDecimal(all_asd).setScale(2, BigDecimal.ROUND_DOWN).toString())
                        var all_price =one_mon.toDouble()*amount
                        tv_dd_allprice.text = subZeroAndDot(all_price.toString())
                        tv_all_pri.text = tv_dd_pay.text.toString()
                        tv_lest_dis.text = "已优惠  ¥$isamoney"

                        // Unlike the toggle, the full balance goes here as all_coins.toString(),
                        // without rounding to six decimals.
                        tv_islivea.text=all_coins.toString()
                        tv_isliveb.text=isamoney
                        integral =all_coins.toString()
                        deduction ="1"
                    } else {
                        var isprice = one_mon.toDouble()*amount-prices1
                        tv_dd_pay.text = subZeroAndDot(isprice.toString())
                        var all_price = one_mon.toDouble()*amount
                        tv_dd_allprice.text = subZeroAndDot(all_price.toString())
                        tv_all_pri.text = tv_dd_pay.text.toString()
                        var issprice =prices1
                        tv_lest_dis.text = "已优惠  ¥$prices1"
                        var live = issprice / exchangeRates
                        val lives = subZeroAndDot(BigDecimal(live).setScale(6, BigDecimal.ROUND_DOWN).toString())
                        val lsms = subZeroAndDot(BigDecimal(prices1).setScale(2, BigDecimal.ROUND_DOWN).toString())
                        tv_islivea.text=lives
                        tv_isliveb.text=lsms
                        integral =lives
                        deduction ="0"
                    }
                }else{
                    // Deduction off: no coins are sent and all three amount fields show the plain
                    // total.
                    integral ="0"
                    deduction ="0"
                    var sx = subZeroAndDot((one_mon.toDouble()*amount).toString())
                    tv_dd_allprice.text=sx
                    tv_dd_pay.text=sx
                    tv_all_pri.text=sx
                }
            } else {
                // The coupon stays only while the total reaches its threshold full. Example:
                // one_mon "100", full 150, coupon "20": quantity 2 gives 200 and 180 payable;
                // quantity 1 gives 100, below 150, so the coupon is dropped and 100 is payable.
                if (price_isl >= full) {
                    // The coupon text must hold an integer; toInt throws NumberFormatException
                    // otherwise.
                    var money_s = price_isl - (tv_redpack.text.toString().toInt())
                    var df = DecimalFormat("#.#")
                    tv_dd_allprice.text = df.format(price_isl)
                    tv_dd_pay.text = df.format(money_s)
                    tv_all_pri.text = tv_dd_pay.text.toString()
                    tv_lest_dis.text = "已优惠  ¥${tv_redpack.text}"
                } else {
                    // Dropping the coupon also clears couid, so a later submit sends no coupon.
                    couid = "0"
                    popredpack = "0"
                    tv_redpack.text ="0"
                    var df = DecimalFormat("#.#")
                    tv_dd_allprice.text = df.format(price_isl)
                    tv_dd_pay.text = df.format(price_isl)
                    tv_all_pri.text = tv_dd_pay.text.toString()
                    tv_lest_dis.text = "已优惠  ¥${tv_redpack.text}"
                }
                // With a coupon the coin labels are still refreshed for display, while integral
                // and deduction keep their last values.
                val prices1 = prices * amount
                val all_coins1 = all_coins * exchangeRates
                if (all_coins1 <= prices1) {
                    var lesmoney = subZeroAndDot(BigDecimal(all_coins1).setScale(2, BigDecimal.ROUND_DOWN).toString())
                    tv_islivea.text=all_coins.toString()
                    tv_isliveb.text=lesmoney
                } else {
                    val lives = prices1 / exchangeRates
                    val lives_s = subZeroAndDot(BigDecimal(lives).setScale(6, BigDecimal.ROUND_DOWN).toString())
                    val lsms = subZeroAndDot(BigDecimal(prices1).setScale(2, BigDecimal.ROUND_DOWN).toString())
                    tv_islivea.text=lives_s
                    tv_isliveb.text=lsms
                }
            }
        }
        // The two sex buttons act as a radio pair: each sets sex and swaps the selected and
        // unselected styles.
        tv_sex_a.setOnClickListener {
            sex = "1"
            tv_sex_a.setBackgroundResource(R.drawable.sp_pack_sex_3)
            tv_sex_a.setTextColor(resources.getColor(R.color.white))
            tv_sex_b.setBackgroundResource(R.drawable.sp_pack_sex_3_unclick)
            tv_sex_b.setTextColor(resources.getColor(R.color.black))
        }
        tv_sex_b.setOnClickListener {
            sex = "2"
            tv_sex_b.setBackgroundResource(R.drawable.sp_pack_sex_3)
            tv_sex_b.setTextColor(resources.getColor(R.color.white))
            tv_sex_a.setBackgroundResource(R.drawable.sp_pack_sex_3_unclick)
            tv_sex_a.setTextColor(resources.getColor(R.color.black))
        }
        // Submits the order only once a contact name has been entered.
        tv_buy.setOnClickListener {
            if (ed_name.length() > 0) {
                // Skip type 1 makes onStart finish this screen when it becomes visible again;
                // getinfo resets it to 0 on every failure.
                DisLimManager.getinsrance().setSkipType(this,1)

                DisLimManager.getinsrance().setInit_dis(this, 1)
                // Stays disabled until a failure path in getinfo re-enables it, so further taps do
                // nothing while the request runs.
                tv_buy.isEnabled =false
                // The stored "id" and "token" reach MD5.PayCon and getinfo's userId and token
                // parameters in that order.
                var userId = SPUtils.get("id", "")
                var token = SPUtils.get("token", "")
                var area = SPUtils.get("areaid", "")
                // Signature from MD5.PayCon, sent with the order.
                var ens = MD5.PayCon(userId, token)
                // couid "0" means no coupon, so both coupon arrays go empty.
                if (couid == "0") {
                    var couponIds = JSONArray()
                    var cpjson = JSONArray()
                    getinfo(userId, num.toString(), ed_name.text.toString(), id, tv_phone.text.toString(), ed_code.text.toString(), sex, ed_beizhu.text.toString(),
                            token, isType, ens, couponIds, cpjson, integral, deduction)
                } else {
                    // The coupon is sent only while the displayed total still meets its threshold,
                    // as its id in couponIds plus an object with id, areaId and userId in the
                    // second array.
                    if (tv_dd_allprice.text.toString().toDouble() >= full) {
                        val couponIds = JSONArray()
                        couponIds.put(0, couid)
                        val cpjson = JSONArray()
                        val cpinfo = JSONObject()
                        cpinfo.put("id", couid)
                        cpinfo.put("areaId", area)
                        cpinfo.put("userId", userId)
                        cpjson.put(cpinfo)
                        getinfo(userId, num.toString(), ed_name.text.toString(), id, tv_phone.text.toString(), ed_code.text.toString(), sex, ed_beizhu.text.toString(),
                                token, isType, ens, couponIds, cpjson, integral, deduction)
                    } else {
                        // Below the threshold the coupon is dropped, the payable amount reset to
                        // the total, and the order sent without coupons.
                        couid = "0"
                        popredpack = "0"
                        tv_redpack.text ="0"
                        tv_dd_pay.text =tv_dd_allprice.text.toString()
                        tv_all_pri.text = tv_dd_pay.text.toString()
                        tv_lest_dis.text = "已优惠  ¥${tv_redpack.text}"
                        var couponIds = JSONArray()
                        var cpjson = JSONArray()
                        getinfo(userId, num.toString(), ed_name.text.toString(), id, tv_phone.text.toString(), ed_code.text.toString(), sex, ed_beizhu.text.toString(),
                                token, isType, ens, couponIds, cpjson, integral, deduction)
                    }
                }
            } else {
                showToast(R.string.sear_tj_pay_name)
            }
        }
        // The phone field stays read-only until re_send_code opens the panel for another number.
        tv_phone.setEnabled(false)
        re_send_code.setOnClickListener {
            if (isOpen) {
                isOpen = false
                tv_phone.setEnabled(false)
                ly_code.visibility = View.GONE
                vi_code.visibility = View.GONE
                img_send_code.setBackgroundResource(R.drawable.plcy_compile)
            } else {
                isOpen = true
                tv_phone.setEnabled(true)
                ly_code.visibility = View.VISIBLE
                vi_code.visibility = View.VISIBLE
                img_send_code.setBackgroundResource(R.drawable.down_1)
            }
        }
        var token = SPUtils.get("token", "")
        tv_send_code.setOnClickListener {
            // A code is requested only for an 11-character number that differs from the logged-in
            // one; isType then becomes false, and that value is what getinfo passes to phy_pay.
            if (!DoubleClickUtil.isDoubleClick()) {
                if (tv_phone.text.toString().length == 11) {
                    if (tv_phone.text.toString() != SPUtils.get("user", "").toString()) {
                        isType = false
                        SoftKeyboardUtils.hideSoftKeyboard(this@QxOrdConActivity)
                        send_code(tv_phone.text.toString(), MD5.LogCode(tv_phone.text.toString()))
                    } else {
                        // Entering the logged-in number again sets isType back to true and shows a
                        // tip instead of sending.
                        isType = true
                        showToast(R.string.pack_con_tels)
                    }
                } else {
                    showToast(R.string.doc_log_code_tips)
                }
            } else {
                showToast(R.string.tos_click_tit)
            }


        }
        // An empty stored token opens LogsinActivity with FLAG_ACTIVITY_CLEAR_TOP; every handler
        // above is already wired by then.
        if (token.length == 0) {
            showToast(R.string.reply_log)
            SPUtils.remove(this@QxOrdConActivity, "token")
            val intent = Intent(this@QxOrdConActivity, LogsinActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)

        }
    }

    /**
     * Threshold of the coupon last clicked in the popup; while it is 0, every non-negative total
     * passes the threshold checks.
     */
    var full = 0
    var one_mon = "0"
    /**
     * Passed to the order request; set to false only after a code is requested for a number other
     * than the logged-in one.
     */
    var isType = true
    /**
     * Selected coupon id, with "0" meaning none.
     */
    var couid = "0"
    /**
     * Reduction of the coupon picked in the popup, held there until tv_con copies it into
     * tv_redpack.
     */
    var popredpack = "0"
    /**
     * Coin deduction switch; true while img_check shows the checked image.
     */
    var isClick = true
    /**
     * Requests the plan details and the user's coins, stores the price data the other handlers
     * reuse, and fills the first amounts for quantity 1.
     */
    fun info(useid: String, id: String, redpack: String) {
        api.getinsrance().mainb_jc_info_list(this, useid, id, object : ApiCallBack<ApiResponsePhyInfo_id>() {
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }

            override fun onReqSuccess(context: Context, result: ApiResponsePhyInfo_id) {
                val year = Integer.parseInt(utils.getYear())
                val img = result.getImg() //图片
                val prices = result.getPrice()
                val name = result.getName() //名称
                val Sell = result.getSell() //销量
                val disexchangeRate: Double = result.getDisexchangeRate()
                // Cap on the coin discount for one unit, rounded down to two decimals; price "100"
                // with disexchangeRate 0.3 gives a cap of 30.
                var price_cs = prices.toDouble() * disexchangeRate
                var price_float = subZeroAndDot(BigDecimal(price_cs).setScale(2, BigDecimal.ROUND_DOWN).toString())
                var fpraic = price_float.toDouble()
                // mon_coin is the money value of one coin and price_cd the number of coins that
                // covers the cap, to six decimals; with mon_coin 0.5 the cap of 30 needs 60 coins.
                val mon_coin = utils.coin_to_mon(result.getTotalUser().toDouble(), result.getExchangeRate()).toDouble()
                var price_cs_coin = fpraic / mon_coin
                var price_cd = subZeroAndDot(BigDecimal(price_cs_coin).setScale(6, BigDecimal.ROUND_DOWN).toString())

                // This local integral is the coin balance; the field with the same name is written
                // through this@QxOrdConActivity.
                var integral = result.getIntegral()
                // sums is the money value of the whole balance, rounded down to two decimals.
                val sums = subZeroAndDot(BigDecimal(utils.coin_to_mon(result.getTotalUser().toDouble(), result.getExchangeRate()).toDouble() * integral).setScale(2, BigDecimal.ROUND_DOWN).toString())
                tv_price.text = "¥  $prices"
                one_mon = prices
                all_coins = integral
                this@QxOrdConActivity.prices = price_float.toDouble()
                exchangeRates = utils.coin_to_mon(result.getTotalUser().toDouble(), result.getExchangeRate()).toDouble()
                disexchangeRates = result.getDisexchangeRate()
                Log.i("qxtj", "shuju" + result.getDisexchangeRate() + "/" + price_float.toDouble() + "/" + integral + "/" + utils.coin_to_mon(result.getTotalUser().toDouble(), result.getExchangeRate()))
                //优惠券
                var intent = getIntent()
                var redpack = intent.getStringExtra("redpack")
                tv_name.text = name
                Glide.with(this@QxOrdConActivity).load(img).into(img_head)
                tv_dd_allprice.text = "$prices"
                // Without a coupon, the cap applies when the balance exceeds price_cd: in the
                // example 80 coins use 60, discount 30, payable 70, deduction "0"; 40 coins are
                // all used, sums 20, payable 80, deduction "1".
                if (redpack == "0") {
                    if (integral > price_cd.toDouble()) {
                        tv_islivea.text=price_cd
                        tv_isliveb.text=price_float
                        val all_price = prices.toDouble() - price_float.toDouble()
                        val lest = subZeroAndDot(BigDecimal(all_price).setScale(2, BigDecimal.ROUND_DOWN).toString())
                        tv_dd_pay.text = lest
                        tv_lest_dis.text = "已优惠 ¥${price_float}"
                        tv_all_pri.text = tv_dd_pay.text.toString()
                        this@QxOrdConActivity.integral =price_cd
                        deduction ="0"
                    } else {
                        tv_islivea.text=integral.toString()
                        tv_isliveb.text=sums
                        val prices_float = prices.toDouble()
                        val analog_f = prices_float - sums.toDouble()
                        val lest = subZeroAndDot(BigDecimal(analog_f).setScale(2, BigDecimal.ROUND_DOWN).toString())
                        tv_dd_pay.text = lest
                        tv_all_pri.text = tv_dd_pay.text.toString()
                        tv_lest_dis.text = "已优惠  ¥$sums"
                        this@QxOrdConActivity.integral =integral.toString()
                        deduction ="1"
                        Log.i("qxtj", "shuju" + prices.toDouble() + "/" + sums.toDouble() + "/" + lest)
                    }
                } else {
                    // With a coupon, the payable amount is the price minus the integer coupon
                    // amount from the intent; the coin labels are filled only for display and the
                    // integral field is left as it was.
                    val analog_price = prices.toDouble() - redpack.toInt()
                    tv_dd_pay.text = subZeroAndDot(analog_price.toString())
                    tv_all_pri.text = tv_dd_pay.text.toString()
                    tv_lest_dis.text = "已优惠  ¥${tv_redpack.text}"
                    tv_price.text = "￥ $prices"
                    shop_price = prices
                    //优惠券结束
                    if (integral>price_cd.toDouble()){
                        tv_islivea.text=price_cd
                        tv_isliveb.text=price_float
                    }else{
                         tv_islivea.text=integral.toString()
                        tv_isliveb.text=sums

                    }
                }
            }


        })

    }

    /**
     * Requests a verification code; result code 1 starts the 60-second countdown, any other code
     * shows the server message.
     */
    fun send_code(doctorPhone: String, str: String) {
        api.getinsrance().log_send_code(this, doctorPhone, str, object : ApiCallBack<ApiResponse>() {
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }

            override fun onReqSuccess(context: Context, result: ApiResponse) {
                if (result.code == 1) {//获取验证码成功
                    // The timer is created once and started again on later sends.
                    if (countTimer == null) {
                        countTimer = MyCount(60000, 1000)
                    }
                    countTimer!!.start()
                    showToast(R.string.doc_send_code_tip)
                } else {
                    toast(result.msg)
                }
            }

        })
    }

    /**
     * Coin amount sent with the order as a decimal string; "0" when no coins are used.
     */
    var integral="0"
    /**
     * "1" only when the whole coin balance is applied, "0" otherwise; sent with the order next to
     * integral.
     */
    var deduction="0"
    /**
     * Sends the order through phy_pay. On success it opens OrderPayActivity with the order, its id
     * and the payable text, then finishes; each failure path re-enables tv_buy and resets the skip
     * type to 0 so the screen stays open.
     */
    fun getinfo(userId: String, num: String, contact: String, planId: String, phone: String, code: String, sex: String, remark: String, token: String,
                        isType: Boolean, enstr: String, couponIds: JSONArray,couponIdJson: JSONArray,integral: String,deduction: String) {
        api.getinsrance().phy_pay(this, userId, num, contact, planId, phone, code, sex, remark, token, isType, enstr, couponIds, couponIdJson,integral,deduction, object : ApiCallBack<ApiResponsePhypay>() {
            override fun onReqFailed(errorMsg: String) {
                tv_buy.isEnabled =true
                DisLimManager.getinsrance().setSkipType(this@QxOrdConActivity, 0)
                // "tokenlose" clears the stored token and opens LogbinActivity with
                // FLAG_ACTIVITY_CLEAR_TOP.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@QxOrdConActivity, "token")
                    val intent = Intent(this@QxOrdConActivity, LogbinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)

                } else {
                    toast(errorMsg)
                }
            }

            override fun onReqSuccess(context: Context, result: ApiResponsePhypay) {
                Log.i("aazz", result.msg + "/" + result.code)
                if (result.code == 1) {//提交成功
                    val intent = Intent(this@QxOrdConActivity, OrderPayActivity::class.java)
                    intent.putExtra("type", "0")
                    intent.putExtra("order",  result.order)
                    intent.putExtra("id",  result.id)
                    // The price passed on is the text now shown in tv_dd_pay, not a recomputed
                    // value.
                    intent.putExtra("price",  tv_dd_pay.text.toString())
                    startActivity(intent)
                    finish()
                } else {
                    tv_buy.isEnabled =true
                    DisLimManager.getinsrance().setSkipType(this@QxOrdConActivity, 0)
                    toast(result.msg)
                }
            }
        })
    }

    /**
     * Shows the coupon picker as a bottom popup. Clicking a coupon changes couid, popredpack and
     * full at once, but only tv_con keeps them: any other way of closing restores the values
     * passed in and the threshold held when the popup opened.
     */
    fun showBottomDialog(id: String,redpack:String,couponInfoIds:String,category:String) {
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
        // This local window shadows Activity.window for the rest of the method, which is why the
        // decor view is later read through getWindow().
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //设置进入退出动画效果
        window.animationStyle = R.style.mypopwindow_anim_style
        window.isFocusable = true

        // 设置可触
        window.isOutsideTouchable = true
        layoutManager = LinearLayoutManager(this@QxOrdConActivity)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        rca.layoutManager = layoutManager
        layoutManagerb = LinearLayoutManager(this@QxOrdConActivity)
        layoutManagerb!!.orientation = LinearLayoutManager.VERTICAL
        rcb.layoutManager = layoutManagerb

        // Single selection: the clicked coupon's Scale flag flips and every other item is rebuilt
        // with false. Selecting copies its id and reduction into couid and popredpack, deselecting
        // sets both to "0", and full takes the clicked coupon's threshold either way; full!!
        // throws if it is null.
        adaptera.setOnItemClickListener { position ->
                for (i in 0 until mLista.size){
                    var couponInfoId1 =mLista[i].couponInfoId
                    var categoryName =mLista[i].categoryName
                    var full =mLista[i].full
                    var reduce =mLista[i].reduce
                    var couponName =mLista[i].couponName
                    var areaName =mLista[i].areaName
                    var endTime =mLista[i].endTime
                    var share =mLista[i].share
                    var category =mLista[i].category
                    var areaId =mLista[i].areaId
                    var scale =mLista[i].Scale
                   if (position ==i){
                       if (scale){
                           var pack_avaidis1 =pack_avaidis(couponInfoId1, categoryName, full, reduce, couponName, areaName, endTime, share, category, areaId,false)
                           mLista[i] =pack_avaidis1
                           couid ="0"
                           popredpack ="0"
                       }else{
                           var pack_avaidis1 =pack_avaidis(couponInfoId1, categoryName, full, reduce, couponName, areaName, endTime, share, category, areaId,true)
                           mLista[i] =pack_avaidis1
                           couid =couponInfoId1.toString()
                           popredpack =reduce.toString()
                       }
                       this@QxOrdConActivity.full =full!!
                   }else{
                       var pack_avaidis1 =pack_avaidis(couponInfoId1, categoryName, full, reduce, couponName, areaName, endTime, share, category, areaId,false)
                       mLista[i] =pack_avaidis1
                   }
                    adaptera.notifyDataSetChanged()
                }

        }
        // Both lists are emptied before the request so getavadis refills them from nothing; the
        // current total text is passed as the full parameter.
        var userId = SPUtils.get("id", "")
        var area = getIntent().getStringExtra("areaid")
        mLista.clear()
        mListb.clear()
        getavadis(userId,category ,tv_dd_allprice.text.toString(),id ,area ,rca,re_nodata,couponInfoIds,tv_check_a,tv_check_b,rcb)
        // confirmed and openFull let the dismiss listener tell a confirmed choice from a cancelled
        // one and put the threshold back.
        var confirmed = false
        val openFull = full
        val listener1 = View.OnClickListener { v ->
            when (v.getId()) {

                // Cancel restores the coupon state passed in; the dismiss listener then restores
                // full too.
                R.id.img_cancle -> {
                    couid =couponInfoIds
                    popredpack =redpack
                    window.dismiss()
                }

                // The two tabs switch between the usable and unusable lists and show re_nodata
                // when the chosen list is empty.
                R.id.ly_check_a -> {
                    tv_check_a.typeface = Typeface.DEFAULT_BOLD
                    vi_check_a.visibility = View.VISIBLE
                    tv_check_b.typeface = Typeface.DEFAULT
                    vi_check_b.visibility = View.INVISIBLE
                    if (mLista.size>0){
                        rca.visibility = View.VISIBLE
                        re_nodata.visibility = View.GONE
                        rcb.visibility = View.GONE
                    }else{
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
                    if (mListb.size>0){
                        rca.visibility = View.GONE
                        re_nodata.visibility = View.GONE
                        rcb.visibility = View.VISIBLE
                    }else{
                        rca.visibility = View.GONE
                        re_nodata.visibility = View.VISIBLE
                        rcb.visibility = View.GONE
                    }

                }
                // Confirm applies the coupon and turns coin deduction off. Example: total 200 with
                // popredpack "20" leaves 180 payable; with nothing selected popredpack is "0" and
                // the whole total is payable.
                R.id.tv_con -> {
                    img_check.setBackgroundResource(R.drawable.doc_check_no)
                    isClick = false
                    integral ="0"
                    deduction ="0"
                    tv_redpack.text = popredpack
                    var prices =tv_dd_allprice.text.toString().toDouble() -popredpack.toInt()
                    tv_dd_pay.text = subZeroAndDot(prices.toString())
                    tv_all_pri.text = tv_dd_pay.text.toString()
                    tv_lest_dis.text = "已优惠  ¥${tv_redpack.text}"
                    // Set before dismiss(), because the dismiss listener checks it to decide
                    // whether to roll back.
                    confirmed = true
                    window.dismiss()
                    img_check.setBackgroundResource(R.drawable.doc_check_no)
                    isClick = false

                }
            }

        }

        //监听
        img_cancle.setOnClickListener(listener1)
        ly_check_a.setOnClickListener(listener1)
        ly_check_b.setOnClickListener(listener1)
        tv_con.setOnClickListener(listener1)

        window.setBackgroundDrawable(BitmapDrawable())
        //设置屏幕透明度
        setBackgroundAlpha(0.5f)
        //添加pop窗口关闭事件
        window.setOnDismissListener {
            // Undims the screen and, without a confirmation, rolls couid, popredpack and full back
            // to their values from when the popup opened.
            setBackgroundAlpha(1.0f)
            if (!confirmed) {
                couid = couponInfoIds
                popredpack = redpack
                full = openFull
            }
        }

        window.showAtLocation(getWindow().decorView, Gravity.BOTTOM, 0, 0)
    }
    /**
     * 设置屏幕透明度
     *
     * @param bgAlpha
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        // Here window is Activity.window; its alpha dims the whole screen behind the popup, 0.5
        // while it is open and 1.0 after.
        val lp = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }


    /**
     * Fetches coupons for the plan and total and fills both popup lists. On code 1 the usable list
     * marks the coupon whose id equals couponInfoIds as selected, the tab titles show both counts,
     * and adapters are set only on non-empty lists; code 4 shows the empty state, any other code
     * the server message.
     */
    fun getavadis(useid: String, category: String, full: String, medicalPlanId: String, areaId: String,rc:RecyclerView,re_nodata:RelativeLayout,couponInfoIds: String,tv_check_a:TextView,tv_check_b:TextView,rcb: RecyclerView) {
        api.getinsrance().pack_avaidis(this, useid, category, full, medicalPlanId, areaId, object : ApiCallBack<ApiRepPackavaDis>() {
            override fun onReqFailed(errorMsg: String) {
                // "tokenlose" clears the token and opens LogbinActivity, here with no intent
                // flags.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@QxOrdConActivity, "token")
                    val intent = Intent(this@QxOrdConActivity, LogbinActivity::class.java)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }

            override fun onReqSuccess(context: Context, result: ApiRepPackavaDis) {
                Log.i("aazz", result.msg + "/" + result.code+"/"+result.data)
                when(result.code){
                    1->{//查询成功
                        var mList =result.getmList()
                        var listb =result.getmListb()
                        //获取优惠券是否可用成功
                        for (i in 0 until mList.size){
                            var couponInfoId =mList[i].getCouponInfoId()
                            var categoryName =mList[i].getCategoryName()
                            var full =mList[i].getFull()
                            var reduce =mList[i].getReduce()
                            var couponName =mList[i].getCouponName()
                            var areaName =mList[i].getAreaName()
                            var endTime =mList[i].getEndTime()
                            var share =mList[i].getShare()
                            var category =mList[i].getCategory()
                            var areaId =mList[i].getAreaId()
                            // Matching by string form preselects the coupon already applied to the
                            // order.
                            if (couponInfoId.toString() == couponInfoIds){
                                var pack_avaidis1 =pack_avaidis(couponInfoId, categoryName, full, reduce, couponName, areaName, endTime, share, category, areaId,true)
                                mLista.add(pack_avaidis1)
                            }else{
                                var pack_avaidis1 =pack_avaidis(couponInfoId, categoryName, full, reduce, couponName, areaName, endTime, share, category, areaId,false)
                                mLista.add(pack_avaidis1)
                            }


                        }
                        for (i in 0 until listb.size){
                            var couponInfoId =listb[i].getCouponInfoId()
                            var categoryName =listb[i].getCategoryName()
                            var full =listb[i].getFull()
                            var reduce =listb[i].getReduce()
                            var couponName =listb[i].getCouponName()
                            var areaName =listb[i].getAreaName()
                            var endTime =listb[i].getEndTime()
                            var share =listb[i].getShare()
                            var category =listb[i].getCategory()
                            var areaId =listb[i].getAreaId()
                            var pack_avaidis1 =pack_avaidis(couponInfoId, categoryName, full, reduce, couponName, areaName, endTime, share, category, areaId,false)
                            mListb.add(pack_avaidis1)
                        }
                        tv_check_a.text="可用优惠券(${mLista.size})"
                        tv_check_b.text="不可用优惠券(${mListb.size})"
                        if (mLista.size>0){
                            rc.adapter = adaptera
                            rc.visibility = View.VISIBLE
                            re_nodata.visibility = View.GONE
                        }else{
                            rc.visibility = View.GONE
                            re_nodata.visibility = View.VISIBLE
                        }
                        adaptera.notifyDataSetChanged()
                        if (mListb.size>0){
                            rcb.adapter = adapterb
                        }
                        adapterb.notifyDataSetChanged()

                    }
                    4->{

                        rc.visibility = View.GONE
                        re_nodata.visibility = View.VISIBLE
                        rcb.visibility = View.GONE
                    }
                    else->{//查询接口失败
                        toast(result.msg)

                    }
                }

            }
        })

    }


    /**
     * Whenever the stored skip type is 1, the screen finishes 100 ms after it becomes visible;
     * tv_buy sets 1 on submit and failures set it back to 0.
     */
    override fun onStart() {
        super.onStart()
        val instance = DisLimManager.getinsrance()
        if (instance.getSkipType() ==1){
            tv_buy.postDelayed(Runnable {
                finish()
            },100)
        }
    }
    override fun onResume() {
        super.onResume()

    }

    override fun onStop() {
        super.onStop()
    }


    /**
     * Cancels the countdown so that no tick touches the views after destruction.
     */
    override fun onDestroy() {
        countTimer?.cancel()
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

    }


    /**
     * Inner class so its callbacks can reach the activity's views. Each one-second tick disables
     * the send button and the phone field and shows whole seconds left, so 45,300 ms gives "45秒";
     * onFinish enables both again and restores the send label.
     */
    private inner class MyCount//millisInFuture总时长   countDownInterval时间间隔
    (millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            tv_send_code.isEnabled = true
            tv_phone.isEnabled = true
            tv_send_code.setText(R.string.phy_log_code_send_repa)
        }

        override fun onTick(millisUntilFinished: Long) {
            tv_send_code.isEnabled = false
            tv_phone.isEnabled = false
            tv_send_code.text = (millisUntilFinished / 1000).toString() + "秒"
        }
    }



}
