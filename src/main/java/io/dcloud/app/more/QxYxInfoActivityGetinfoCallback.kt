/*
 * Fills a product detail screen in QxYxInfoActivity from an ApiResQxvzInfo response and handles a
 * failed request. On success it reveals the content and, when code is 1, copies summary values
 * into activity fields. It then appends banner URLs, addresses, up to three comments and coupons
 * to the activity's lists, and sets text and visibility from the sizes of those lists. This method
 * only appends to those lists; it never clears them. Stock decides whether the buy button gets
 * TufuBuyClickListener or OutOfStockClickListener. A "tokenlose" failure wipes the stored token
 * and id and opens LogbinActivity.
 */
package io.dcloud.app.more

import io.dcloud.H52F0AEB7.more.BannerClickListener
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dueeeke.dkplayer.R

import io.dcloud.H52F0AEB7.Manager.AddManager
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResQxvzInfo
import io.dcloud.H52F0AEB7.util.BannerViewPagera
import io.dcloud.H52F0AEB7.util.DateUtil

/**
 * Bound to one activity instance: every view lookup and every shared list goes through that
 * activity, so the callback must not outlive it.
 */
class QxYxInfoActivityGetinfoCallback(val activity: QxYxInfoActivity, val id: String) : ApiCallBack<ApiResQxvzInfo>() {
    @SuppressLint("SetTextI18n")
    override fun onReqSuccess(context: Context, result: ApiResQxvzInfo) {
        Log.i(
            "qxyx",
            result.msg + "/" + result.data.toString()
        )
        // The scroll view is revealed and loadSuccess is called before the code check, so a reply
        // with a non-1 code still shows the content area along with the toast.
        activity.findViewById<NestedScrollView>(R.id.sc_nes).visibility = View.VISIBLE
        activity.loadSuccess()


        // Only code 1 fills the page; any other code just toasts the server message.
        if (result.code == 1) {

            activity.verticalTypeId = result.verticalTypeId
            activity.all_count = result.count.toString()
            activity.commentIsPCount = result.commentIsPCount.toString()
            activity.favorableRate = result.favorableRate
            activity.starClass = result.starClass

            // Sales shown is realSell converted with toInt plus presetSell; for example, a real
            // count of 12 and a preset of 30 displays 42.
            val sellal = result.realSell.toInt() + result.presetSell

            activity.findViewById<TextView>(R.id.tv_num).text = sellal.toString()

            activity.findViewById<TextView>(R.id.tv_comm_num).text = "(" + result.count.toString() + ")"
            activity.findViewById<TextView>(R.id.tv_good_rate).text = result.favorableRate + "%"

//商品如何使用
            var userTxt = result.instructions
            activity.findViewById<TextView>(R.id.tv_use_des).text = userTxt
//轮播图
            if (result.pictureOne != "null" && result.pictureOne != "" && result.pictureOne != null) {
                activity.mListbanner.add("http://img.example" + result.pictureOne)
            }
            if (result.pictureTwo != "null" && result.pictureTwo != "" && result.pictureTwo != null) {
                activity.mListbanner.add("http://img.example" + result.pictureTwo)
            }
            if (result.pictureThree != "null" && result.pictureThree != "" && result.pictureThree != null) {
                activity.mListbanner.add("http://img.example" + result.pictureThree)
            }
            if (result.pictureFour != "null" && result.pictureFour != "" && result.pictureFour != null) {
                activity.mListbanner.add("http://img.example" + result.pictureFour)
            }
            if (result.pictureFive != "null" && result.pictureFive != "" && result.pictureFive != null) {
                activity.mListbanner.add("http://img.example" + result.pictureFive)
            }



//可否购买
            if (result.stock > 0) {
                activity.findViewById<TextView>(R.id.vi_sale_all).visibility = View.GONE
                activity.findViewById<TextView>(R.id.tv_buy).setOnClickListener(TufuBuyClickListener(this, result))
            } else {
                activity.findViewById<TextView>(R.id.vi_sale_all).visibility = View.VISIBLE
                // With zero or negative stock, the same button is relabelled as an arrival notice,
                // restyled black with white text and given the out-of-stock listener instead.
                activity.findViewById<TextView>(R.id.tv_buy).text = "到货通知"
                activity.findViewById<TextView>(R.id.tv_buy).setBackgroundResource(io.dcloud.app.R.drawable.sp_black_all_25)
                activity.findViewById<TextView>(R.id.tv_buy).setTextColor(activity.resources.getColor(io.dcloud.app.R.color.white))
                activity.findViewById<TextView>(R.id.tv_buy).setOnClickListener(OutOfStockClickListener(this))
            }


//轮播
            if (activity.mListbanner.size > 0) {
                activity.share_img = activity.mListbanner[0]
                activity.bitmap = activity.returnBitMap(activity.share_img)
                activity.findViewById<BannerViewPagera>(R.id.vp).initBanner(activity.mListbanner, false)
                    .addPageMargin(0, 0)
                    .addPoint(4)
                    .addPointBottom(7)
                    .addStartTimer(5)
                    .finishConfig()
                    .addBannerListener(BannerClickListener)
            }

//分享链接内容
            activity.shareDescribe = result.shareDescribe
//商品价格
            activity.findViewById<TextView>(R.id.tv_new_pri).text = result.salePrice
            Log.i("qqww", result.salePrice)
            // The price is split at the first dot into an integer part and a decimal part for two
            // text views: "129.50" becomes "129" and ".50", and "99" becomes "99" and ".00". A
            // null price, or the text "null", shows "0" in both views. This overwrites the full
            // price set just above.
            if (result.salePrice != null && result.salePrice != "null") {
                if (result.salePrice.contains(".")) {
                    var txtshort = result.salePrice.substring(0, result.salePrice.indexOf("."))
                    var txtlong = result.salePrice.substring(result.salePrice.indexOf("."))
                    activity.findViewById<TextView>(R.id.tv_new_pri).text = txtshort
                    activity.findViewById<TextView>(R.id.tv_new_prib).text = txtlong
                } else {
                    var txtshort = result.salePrice
                    activity.findViewById<TextView>(R.id.tv_new_pri).text = txtshort
                    activity.findViewById<TextView>(R.id.tv_new_prib).text = ".00"
                }
            } else {
                activity.findViewById<TextView>(R.id.tv_new_pri).text = "0"
                activity.findViewById<TextView>(R.id.tv_new_prib).text = "0"
            }


            activity.findViewById<TextView>(R.id.tv_pass_pri).text = result.scribingPrice

            // Sizes the strike-through line under the crossed-out price in pixels: 3 high and 25
            // per character of the price text. For example, "199.00" has 6 characters, which gives
            // a width of 150.
            val params = activity.findViewById<View>(R.id.vi_line).getLayoutParams() as RelativeLayout.LayoutParams
            params.height= 3 //此处是下划线高（矩形宽）
            params.width = 25 * activity.findViewById<TextView>(R.id.tv_pass_pri).getText().length
            activity.findViewById<View>(R.id.vi_line).setLayoutParams(params)

            // Five leading spaces leave room at the start of the title line.
            activity.findViewById<TextView>(R.id.tv_tits).text = "     " + result.productName

            val sellall = result.realSell.toInt() + result.presetSell
            activity.findViewById<TextView>(R.id.tv_num).text = sellall.toString()

            activity.findViewById<TextView>(R.id.tv_des).text = result.productTitle

            //地址列表
            for (x in result.getmList().indices) {
                val trueName = result.getmList().get(x).fullName
                val phone = result.getmList().get(x).mobilePhone
                val city = result.getmList().get(x).add_pro
                val town = result.getmList().get(x).adds
                val add_id = result.getmList().get(x).id
                val identity = result.getmList().get(x).mode
                activity.mListb.add(Entity.addmangeb(trueName, phone, identity, city, town, add_id))
            }

            // With fewer than three comments, each one is added on its own iteration. With three
            // or more, the first iteration adds indices 0, 1 and 2 and then breaks. Five comments
            // therefore yield three entries, and two yield two.
            for (x in result.getmLists().indices) {
                if (result.getmLists().size < 3) {
                    val touxiang = result.getmLists().get(x).head
                    val name = result.getmLists().get(x).name
                    val neirong = result.getmLists().get(x).content
                    val mark = result.getmLists().get(x).id
                    activity.mList.add(Entity.kylist(touxiang, name, neirong, mark))
                } else {
                    val touxiang = result.getmLists().get(0).head
                    val name = result.getmLists().get(0).name
                    val neirong = result.getmLists().get(0).content
                    val mark = result.getmLists().get(0).id
                    activity.mList.add(Entity.kylist(touxiang, name, neirong, mark))
                    val touxiangwoo = result.getmLists().get(1).head
                    val namewoo = result.getmLists().get(1).name
                    val neirongwoo = result.getmLists().get(1).content
                    val markwoo = result.getmLists().get(1).id
                    activity.mList.add(Entity.kylist(touxiangwoo, namewoo, neirongwoo, markwoo))
                    val touxiangtr = result.getmLists().get(2).head
                    val nametr = result.getmLists().get(2).name
                    val neirongtr = result.getmLists().get(2).content
                    val marktr = result.getmLists().get(2).id
                    activity.mList.add(Entity.kylist(touxiangtr, nametr, neirongtr, marktr))
                    // only the first three comments are shown
                    break
                }
            }

            // Only the first discount (x == 0) fills the red-pack amount, the minimum-spend text
            // and the remaining time. Its endTime is parsed with the pattern yyyy-MM-dd HH:mm:ss
            // before DateUtil.getday turns it into the displayed value.
            for (x in result.getmListDis().indices) {
                val full = result.getmListDis().get(x).full
                val reduce = result.getmListDis().get(x).reduce
                if (x == 0) {
                    activity.findViewById<TextView>(R.id.tv_redpack).text = reduce.toString()
                    activity.findViewById<TextView>(R.id.tv_con).text = "满" + full + "元可用"
//                日期
                    val endTime = result.getmListDis()[0].endTime


                    var time = "有限时间" + DateUtil.getday(DateUtil.getStringToDate(endTime, "yyyy-MM-dd HH:mm:ss"))
                    activity.findViewById<TextView>(R.id.tv_time).text = time
                }


            }

            // The discount row is visible exactly when the response carries at least one discount
            // entry.
            if (result.getmListDis().size > 0) {
                activity.findViewById<LinearLayout>(R.id.lin_dis).visibility = View.VISIBLE
            } else {
                activity.findViewById<LinearLayout>(R.id.lin_dis).visibility = View.GONE
            }
            // Each coupon becomes an Entity.dis_frglist appended to mListsa, with couponInfoId
            // passed twice as a string and the fixed arguments 1 and false.
            for (x in result.getmListDisb().indices) {
                val typeShort = result.getmListDisb().get(x).categoryName
                val reduce = result.getmListDisb().get(x).reduce
                val full = result.getmListDisb().get(x).full
                val area = result.getmListDisb().get(x).areaName
                val endtime = result.getmListDisb().get(x).endTime
                val id = result.getmListDisb().get(x).share
                val shopId = result.getmListDisb().get(x).couponInfoId
                val typeId = result.getmListDisb().get(x).category
                val areaId = result.getmListDisb().get(x).areaId
                var couponId = result.getmListDisb().get(x).couponInfoId
                var getedCouponId = Entity.dis_frglist(typeShort, reduce.toString(),
                    full.toString(), area, endtime, id, shopId.toString(), 1, false, typeId, areaId, couponId.toString())
                activity.mListsa.add(getedCouponId)
            }

            // The coupon tip is built from the con and redpack of the first element of mListsa,
            // which is whatever entry sits at index 0 of that list.
            if (activity.mListsa.size > 0) {
                activity.findViewById<LinearLayout>(R.id.lin_yh_get).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_yh_tips).text = "使用优惠券满" + activity.mListsa[0].con + "减" + activity.mListsa[0].redpack
            } else {
                activity.findViewById<LinearLayout>(R.id.lin_yh_get).visibility = View.GONE
            }


            Log.i("qxyxdis", (result.getmListDis().size.toString() + "/" + activity.mListsa.size))


            // When AddManager's type is "1", the first address from the response is shown and its
            // id stored. Otherwise the address and id held by AddManager are used. With no
            // addresses at all, the text is cleared and addid is left unchanged.
            if (activity.mListb.size > 0) {
                if (AddManager.getinsrance().type == "1") {
                    activity.findViewById<TextView>(R.id.tv_add_to).text = activity.mListb[0].pro+activity.mListb[0].add
                    activity.addid = result.getmList()[0].id.toString()
                } else {
                    activity.findViewById<TextView>(R.id.tv_add_to).text = AddManager.getinsrance().pro+AddManager.getinsrance().add
                    activity.addid = AddManager.getinsrance().id
                }
            } else {
                activity.findViewById<TextView>(R.id.tv_add_to).text = ""
            }

            // With comments present, the adapter is attached and refreshed, the view-all row is
            // enabled and the rating views are shown. Without comments, a placeholder appears and
            // the rating views become INVISIBLE, which keeps their layout space.
            if (activity.mList.size > 0) {

                activity.findViewById<RecyclerView>(R.id.rc).adapter = activity.adapter

                activity.adapter.notifyDataSetChanged()
                activity.findViewById<LinearLayout>(R.id.ly_go_all).isEnabled = true
                activity.findViewById<TextView>(R.id.tv_nopj).visibility = View.INVISIBLE

                activity.findViewById<TextView>(R.id.tv_good_rate).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_hpj).visibility = View.VISIBLE
                activity.findViewById<ImageView>(R.id.img_in).visibility = View.VISIBLE


            } else {
                activity.findViewById<LinearLayout>(R.id.ly_go_all).isEnabled = false
                activity.findViewById<TextView>(R.id.tv_nopj).visibility = View.VISIBLE

                activity.findViewById<TextView>(R.id.tv_good_rate).visibility = View.INVISIBLE
                activity.findViewById<TextView>(R.id.tv_hpj).visibility = View.INVISIBLE
                activity.findViewById<ImageView>(R.id.img_in).visibility = View.INVISIBLE
            }

        } else {
            activity.toast(result.msg)
        }
    }

    /**
     * A failure carries only a message string; the content area is changed only for the
     * "tokenlose" case.
     */
    override fun onReqFailed(errorMsg: String) {
        // On "tokenlose" the content is hidden, the failure state is shown, and the stored token
        // and id are removed before the login screen is started. Any other message only produces a
        // toast and leaves the screen as it was.
        if (errorMsg.equals("tokenlose")) {
            activity.findViewById<NestedScrollView>(R.id.sc_nes).visibility = View.GONE
            activity.loadFailue()
            activity.showToast(io.dcloud.app.R.string.token_tip)
            SPUtils.remove(activity, "token")
            SPUtils.remove(activity, "id")
            val ints = Intent(activity, LogbinActivity::class.java)
            activity.startActivity(ints)
        } else {
            activity.toast(errorMsg)
        }
    }
}
