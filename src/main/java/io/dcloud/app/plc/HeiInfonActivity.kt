/*
 * Shows a user's weight summary and a weight trend line chart, and shares a screenshot of the
 * scroll view to WeChat. onStart reads the stored user id and unionid and fires two requests.
 * getinfos fills the summary texts and the target-weight panels. getinfo loads the trend for the
 * current time_type into mChart, using getDataa for the line data and CustomXValueFormatter for
 * the x labels. Sharing runs from showBottomDialog through a storage permission request and a
 * screenshot into share_pic, and WeChat's result comes back as a WeiXin event to
 * onEventMainThread. The EventBus registration in init is undone in onDestroy.
 */
package io.dcloud.app.plc

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.support.design.widget.BottomSheetDialog
import android.support.v4.widget.NestedScrollView
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Constant
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.WeiXin
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiRespHei
import io.dcloud.H52F0AEB7.module.ApiResNewplcInfos
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.plc.util.LineChartMarkViewHei
import io.dcloud.app.more.HeiSetActivity
import io.dcloud.app.more.HeiSetFinishActivity
import io.dcloud.H52F0AEB7.util.MyScrollView
import io.dcloud.H52F0AEB7.util.ScreenShoot
import io.dcloud.H52F0AEB7.util.actionbar

import java.io.ByteArrayOutputStream
import java.util.Collections

import kotlinx.android.synthetic.main.activity_hei_infon.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HeiInfonActivity : BaseActivity() {
    /**
     * Created and registered in init; share_pic dereferences it with !!, so a share must not be
     * sent before init has run.
     */
    private var wxAPI: IWXAPI? = null
    /**
     * Period code passed to getinfo: the day tab sets "1", the week tab "2", and the month tab
     * "3", which is also the default. onStart reuses it, so coming back to the screen reloads the
     * last chosen period.
     */
    private var time_type="3"
    /**
     * External storage root; the screenshot file scrollview.jpg is written here by ScreenShoot and
     * read back here by share_pic.
     */
    var paths=Environment.getExternalStorageDirectory().path
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hei_infon)
        actionbar.invisbar(this,false)//透明状态栏
        // init must follow setContentView because it reads synthetic view properties, which look
        // up views in the layout that was just set.
        init()
    }

    private fun init() {
        // Pairs with unregister in onDestroy; onEventMainThread receives WeiXin events only while
        // this registration lasts.
        EventBus.getDefault().register(this)
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)// 微信APPID
        // The app id is registered with the WeChat client here, before share_pic sends any request
        // through wxAPI.
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        //分享
        tv_share.setOnClickListener {
            showBottomDialog()
        }
        back.setOnClickListener {
            finish()
        }
        re_his.setOnClickListener {
            startActivity(Intent(this,HeiHisActivity::class.java))
        }
        // Read once for the tab listeners below, which capture these values; onStart reads them
        // again each time the screen starts.
        val useid = SPUtils.get("newplc_id", "")
        val union = SPUtils.get("unionid", "")
        Log.i("iipp",useid+"/"+union)
        //折线图
        tv_m.setOnClickListener {
        // Each tab listener follows the same steps: set time_type, colour its own label home_click
        // and fake bold, reset the other two labels to black and normal, then reload the chart for
        // that period.
        time_type="3"
            tv_m.setTextColor(resources.getColor(R.color.home_click))
            tv_w.setTextColor(resources.getColor(R.color.black))
            tv_d.setTextColor(resources.getColor(R.color.black))
            val paint1 = tv_m.getPaint()
            paint1.setFakeBoldText(true)
            val paint2 = tv_w.getPaint()
            paint2.setFakeBoldText(false)
            val paint3 = tv_d.getPaint()
            paint3.setFakeBoldText(false)
            getinfo(time_type,useid,union)

       }
        tv_w.setOnClickListener {
            time_type="2"
            tv_w.setTextColor(resources.getColor(R.color.home_click))
            tv_m.setTextColor(resources.getColor(R.color.black))
            tv_d.setTextColor(resources.getColor(R.color.black))
            val paint1 = tv_w.getPaint()
            paint1.setFakeBoldText(true)
            val paint2 = tv_m.getPaint()
            paint2.setFakeBoldText(false)
            val paint3 = tv_d.getPaint()
            paint3.setFakeBoldText(false)
            getinfo(time_type,useid,union)

        }
        tv_d.setOnClickListener {
            time_type="1"
            tv_d.setTextColor(resources.getColor(R.color.home_click))
            tv_w.setTextColor(resources.getColor(R.color.black))
            tv_m.setTextColor(resources.getColor(R.color.black))
            val paint1 = tv_d.getPaint()
            paint1.setFakeBoldText(true)
            val paint2 = tv_w.getPaint()
            paint2.setFakeBoldText(false)
            val paint3 = tv_m.getPaint()
            paint3.setFakeBoldText(false)
            getinfo(time_type,useid,union)

        }
        // Fades the gradient header as the page scrolls, with mLayoutHeight 800 as the reference.
        // At scrollY 200, da is 600 and alpha is 600/800 = 0.75. At scrollY 1000, da is -200 and
        // alpha is 1 - 200/800 = 0.75. At exactly 800, da is 0, so the else branch gives alpha
        // 1.0.
        sc_nes.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            var mLayoutHeight: Int = 800
            if (scrollY >= 10) {
                var da = mLayoutHeight - scrollY
                if (da > 0) {
                    var z: Int = Math.abs(da)
                    view_back.setAlpha(z.toFloat() / 800)
                } else {
                    var z: Int = Math.abs(da)
                    view_back.setAlpha(1.0f - z.toFloat() / 800)
                }
                view_back.setBackgroundResource(R.drawable.spl_down_background_gradient);

            } else {
                view_back.setBackgroundResource(0);
                view_back.setAlpha(1.0f)
            }
        })
    }



    /**
     * Builds the single line data set from parallel arrays. Each xd[i] and yd[i] must parse as a
     * float, and yd needs at least as many items as xd. getinfo passes the positions "0", "1", …
     * and the weights as strings.
     */
    private fun getDataa(xd:Array<String>,yd:Array<String>): LineData? {
        var sets=ArrayList<Int>()
        val yVals1 = ArrayList<Entry>()
        for (i in xd.indices) {
            var xs=xd[i].toFloat()
            var ys=yd[i].toFloat()
            yVals1.add(Entry(xs,ys))
            // Only the first and last points get a white circle, and the rest are transparent.
            // Five points give [WHITE, TRANSPARENT, TRANSPARENT, TRANSPARENT, WHITE], and a single
            // point is white. This matches the formatter, which labels only the two end positions.
            if(i==0||i==xd.size-1) {
                sets.add(Color.WHITE)
            }else{
                sets.add(Color.TRANSPARENT)
            }
            Log.i("color",sets.toString())
        }
        val set1 = LineDataSet(yVals1, "Score for fisrt five time")
        // Besides building data, this method also turns off the legend on mChart itself, so the
        // data set label never shows.
        var chart:LineChart=findViewById(R.id.mChart)
        var legend=chart.legend
        legend.setEnabled(false)
        set1.setDrawFilled(false)
          set1.setFillColor(R.color.alp_0)
        set1.setDrawCircles(true)//圈点
        set1.setCircleColor(Color.BLACK)

        set1.setCircleRadius(4f)
        set1.setCircleColors(sets)//设置圈的颜色
        set1.setCircleHoleRadius(1f)
        set1.setColor(Color.WHITE)
        set1.setValueTextSize(10f)//文字大小
        // Fully transparent value text, so the weight numbers are not drawn next to the points.
        set1.setValueTextColor(Color.parseColor("#00000000"))//文字颜色
        set1.setHighlightEnabled(true)//选中高亮显示
        set1.setHighLightColor(Color.WHITE)
        // Tapping shows only a dashed vertical line at the touched x, drawn in white; getinfo
        // attaches the marker view that goes with it.
        set1.setDrawHorizontalHighlightIndicator(false)
        set1.setDrawVerticalHighlightIndicator(true)
        set1.setHighlightLineWidth(1f)
        set1.enableDashedHighlightLine(5f, 5f, 0f)
        set1.setLineWidth(2f)//线厚度
        set1.setFormSize(10f)
        set1.setForm(Legend.LegendForm.CIRCLE)
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER)//平滑曲线
        set1.cubicIntensity = 0.5f
        // This second mode call replaces the CUBIC_BEZIER set above, so the curve is drawn as a
        // horizontal Bezier.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
        val data = LineData(set1)
        return data
    }

   //获取首页汇总数据
    fun getinfos(userId: String) {
        // Loads the summary. Only code 1 with a non-null hei list updates the views. Any other
        // code shows the server message. Code 1 with a null list leaves the screen unchanged.
        api.getinsrance().new_plc_mains(this, userId, object : ApiCallBack<ApiResNewplcInfos>() {

            override fun onReqSuccess(context: Context, result: ApiResNewplcInfos) {

                if (result.getCode() == 1) {
                    if (result.getHei_List() != null) {
                        tv_bmi.setText(result.hei_bmi)
                        tv_wei.setText(result.getHei_wei())
                       // The change since the last entry is shown without its sign, so "-1.5"
                       // becomes "1.5kg". The direction is shown instead by tv_com_arr further
                       // down.
                       var cfs=Math.abs(result.getHei_upperDiffer().toDouble())
                        tv_com_kg.setText(""+cfs+"kg")//与上次差别kg
                        tv_per_he.setText(result.getHei_height())//身高cm
                     var   hei_wei=result.getTargetWeight()//目标体重
                        var  tar=result.getHei_targetDiffer()
                        // floa, the remaining difference to the target, picks which target panel
                        // is shown once a target exists.
                        var floa=tar.toFloat()
                         var hu=result.getHei_upperDiffer()
                        var than=hu.toFloat()
                        tv_point_kg.setText(result.getHei_targetDiffer()+"kg")//设置目标后相差数值
                        // A target missing as null or as the literal text "null" shows only the
                        // set-target prompt ly_point_will. Otherwise a positive difference shows
                        // ly_point_big with its arrow, and zero or a negative value shows
                        // ly_point_finish. For example, "2.3" gives the big panel and "0" the
                        // finish panel.
                        if(hei_wei==null ||hei_wei.equals("null")){
                        ly_point_big.visibility= View.GONE
                        ly_point_will.visibility=View.VISIBLE
                        tv_point_arr.visibility=View.GONE
                        ly_point_finish.visibility=View.GONE

                      }else{
                          if(floa>0){
                              ly_point_big.visibility=View.VISIBLE
                              ly_point_finish.visibility=View.GONE
                              tv_point_arr.visibility=View.VISIBLE
                              ly_point_will.visibility=View.GONE

                          }else{
                              ly_point_will.visibility=View.GONE
                              ly_point_big.visibility=View.GONE
                              ly_point_finish.visibility=View.VISIBLE
                              tv_point_arr.visibility=View.GONE
                          }

                      }

                        // These listeners are reassigned on every successful load, so the intents
                        // always carry height, BMI and weights from the latest result.
                        ly_input.setOnClickListener {
                            var intent= Intent(this@HeiInfonActivity,HeiEditActivity::class.java)
                            intent.putExtra("height",result.getHei_height())
                            intent.putExtra("bmi",result.getHei_bmi())
                            intent.putExtra("key","1")
                            startActivity(intent)
                        }
                        // The set-target screen receives the current and target weights together
                        // with BMI and height under the extras below.
                        ly_point_will.setOnClickListener {
                            var intent=Intent(this@HeiInfonActivity,HeiSetActivity::class.java)
                            intent.putExtra("bmi",result.getHei_bmi())
                            intent.putExtra("height",result.getHei_height())
                            intent.putExtra("point_wei",result.getTargetWeight())
                            intent.putExtra("wei",result.getHei_wei())
                            startActivity(intent)
                        }
                        ly_point_finish.setOnClickListener {
                            var intent=Intent(this@HeiInfonActivity,HeiSetFinishActivity::class.java)

                            startActivity(intent)
                        }
                        ly_point_big.setOnClickListener {
                            var intent=Intent(this@HeiInfonActivity,HeiResSetActivity::class.java)
                            startActivity(intent)
                        }

                        // Hidden first, so equal weights (than == 0) leave no arrow. A positive
                        // change shows the up drawable and a negative change the down one.
                        tv_com_arr.visibility=View.INVISIBLE


                        if(than>0){
                            tv_com_arr.visibility=View.VISIBLE
                            tv_com_arr.setBackgroundResource(R.drawable.newplc_bloc_up)
                        }else if(than<0){
                            tv_com_arr.visibility=View.VISIBLE
                            tv_com_arr.setBackgroundResource(R.drawable.newplc_heart_dwb)
                        }

                    }
                } else {
                    toast(result.getMsg())
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }
    //底部分享弹窗
    fun showBottomDialog() {
        // Shown while the dialog is open and for the screenshot. Cancelling the sheet, a denied
        // permission and the finished screenshot hide it again.
        ly_qrc.visibility= View.VISIBLE
        // A new sheet and content view are inflated on every tap of tv_share.
        val bottomSheetDialog = BottomSheetDialog(this)
        val contentView = LayoutInflater.from(this).inflate(R.layout.velteren_share_item, null)
        // The two share buttons follow the same flow: dismiss the sheet, request storage
        // permissions, and on grant render the scroll view to scrollview.jpg. share_pic runs only
        // when ScreenShoot returns a non-null result.
        contentView.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss()
                AndPermission.with(this@HeiInfonActivity)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .onDenied(object : Action<List<String>> {
                        override fun onAction(permissions: List<String>?) {
                            ly_qrc.visibility= View.GONE
                        }
                    })
                    .onGranted(object : Action<List<String>> {
                        override fun onAction(permissions: List<String>?) {
                            // The screenshot is written to the same path that share_pic reads, so
                            // it must finish before share_pic runs.
                            // false sends to a chat session and true sends to the timeline, as
                            // share_pic maps below.
                            if (ScreenShoot.getScrollViewBitmap(
                                findViewById<MyScrollView>(R.id.sc_nes),
                                paths + "/scrollview.jpg"
                            ) != null) {
                                share_pic(false)
                            }
                            ly_qrc.visibility= View.GONE
                        }
                    }).start()

            }
        }
        // This button differs from tv_take_photo only in the scene, passing true to share_pic.
        contentView.findViewById<View>(R.id.tv_select_gallery).setOnClickListener {
            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss()
                AndPermission.with(this@HeiInfonActivity)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .onDenied(object : Action<List<String>> {
                        override fun onAction(permissions: List<String>?) {
                            ly_qrc.visibility= View.GONE
                        }
                    })
                    .onGranted(object : Action<List<String>> {
                        override fun onAction(permissions: List<String>?) {
                            if (ScreenShoot.getScrollViewBitmap(
                                findViewById<MyScrollView>(R.id.sc_nes),
                                paths + "/scrollview.jpg"
                            ) != null) {
                                share_pic(true)
                            }
                            ly_qrc.visibility= View.GONE
                        }
                    }).start()
            }
        }
        // dismiss() does not fire the OnCancelListener, so this button hides ly_qrc itself.
        contentView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss()
                ly_qrc.visibility= View.GONE
            }
        }

        // Only cancelling the sheet (back, outside touch or swipe) runs this and hides ly_qrc; the
        // two share buttons leave it visible for the screenshot.
        bottomSheetDialog.setOnCancelListener {
            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss()
                ly_qrc.visibility= View.GONE
            }
        }
        // The content view must be set before show(), because the sheet displays whatever content
        // it holds when it opens.
        bottomSheetDialog.setContentView(contentView)
        bottomSheetDialog.show()
    }
    /**
     * 分享图片
     */
    fun share_pic(friendsCircle: Boolean ) {
        // Same path as in showBottomDialog, so this reads the screenshot just written there. The
        // image object refers to the file by path, while the thumbnail is embedded as bytes.
        val imagePath = paths+ "/scrollview.jpg"//获得路径
        val imgObj = WXImageObject()
        imgObj.setImagePath(imagePath)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj;

        // The full image is decoded only to make a 120x150 thumbnail. The original is recycled
        // right after scaling, and bitmapToByteArray recycles the thumbnail after encoding it.
        val bmp = BitmapFactory.decodeFile(imagePath);
        val thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 150, true);
        bmp.recycle();
        msg.thumbData = bitmapToByteArray(thumbBmp, true);

        val req = SendMessageToWX.Req();
        // The transaction id is "img" followed by the current time in milliseconds, so each
        // request gets a different id.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = if (friendsCircle) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        // Sending is asynchronous from the app's side; the outcome arrives later through
        // onEventMainThread.
        wxAPI!!.sendReq(req)


    }
    // 图片转换成字节数组
    private fun bitmapToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray? {
        // Encodes the bitmap as PNG. PNG is lossless, so the quality of 100 does not change the
        // output. The bytes are copied out before close.
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        // When needRecycle is true the bitmap is freed here, so callers must not use it
        // afterwards; share_pic passes true for its throwaway thumbnail.
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result

    }
    private fun buildTransaction(type: String?): String? {
        // A null type gives just the millisecond string; otherwise the type is prefixed, for
        // example "img" plus the millis.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }
    /**
     * 微信回调结果
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.getType())
        // Type 2 is a share result. ERR_OK toasts success and hides ly_qrc, and ERR_USER_CANCEL
        // hides it and toasts failure. Other error codes fall through with no action. Type 3 only
        // logs on ERR_OK.
        when (weiXin.getType()) {
            2 -> {
                when (weiXin.getErrCode()) {

                    BaseResp.ErrCode.ERR_OK -> {
                        showToast(R.string.doc_phy_share_suc)
                        ly_qrc.visibility= View.GONE
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL->{
                        ly_qrc.visibility= View.GONE
                        showToast(R.string.doc_phy_share_fail)
                    }
                }
            }
            3 -> {
                if (weiXin.getErrCode() == BaseResp.ErrCode.ERR_OK) {//微信支付成功
                    Log.i("ansen", "微信支付成功.....")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in init, so events are no longer delivered to this finished
        // activity.
        EventBus.getDefault().unregister(this)

    }

    override fun onStart() {
        // Runs on every start, including the return from the edit and target screens, so the
        // summary and chart reload with the stored ids and the last time_type.
        super.onStart()
        val useid = SPUtils.get("newplc_id", "")
        getinfos(useid)
        val union = SPUtils.get("unionid", "")
        getinfo(time_type,useid,union)

    }


    //折线图
    fun getinfo(dateType:String, userId:String, unionid:String) {
        // Loads the trend for dateType. Code 1 draws the chart, code 4 shows the no-data view with
        // a period-specific advice text, and any other code shows the server message.
        api.getinsrance().new_plc_hei_main(this, dateType,userId,unionid, object : ApiCallBack<ApiRespHei>() {

            override fun onReqSuccess(context: Context, result: ApiRespHei) {

                if (result.getCode() == 1) {
                    mChart.setVisibility(View.VISIBLE)
                    re_nodata.setVisibility(View.GONE)
                       tv_bmi.setText(result.getBmi())//bmi
                    tv_jk.setText(result.getProposal())//健康建议
                    tv_time.setText(result.getTime())//录入时间
                       // The loop reads the list from its end, so position 0 is the last element.
                       // For example, [A, B, C] is plotted as C, B, A. The x positions "0", "1", …
                       // are strings that getDataa parses back to floats.
                       var list=result.getmList()
                        var   set = ArrayList<String>()//xs
                     var   datas = ArrayList<Double>()//ys
                     var  datast = ArrayList<String>()//ys
                    var  sett = ArrayList<String>()//x轴标签
                    for (i in 0 until list.size) {
                     var score=list[list.size-1-i].wei
                      var time =list[list.size-1-i].getTime()
                        // Day view takes characters 11 to 15 of the time, while week and month
                        // take characters 5 to 9. The time string must be at least 16 characters
                        // for the day view and 10 otherwise.
                        var timex= when(dateType){
                            "1"-> {
                                time.substring(11, 16)
                            }
                            "2"-> {
                                time.substring(5, 10)
                            }
                            else -> {
                                time.substring(5, 10)
                            }
                        }
                           sett.add(timex)

                        set.add(""+i)
                        datas.add(score.toDouble())
                        datast.add(score.toString())
                    }
                    // Collections.max and min need at least one point, so code 1 is expected to
                    // carry a non-empty list.
                    var maxPrice = Collections.max(datas)
                    var minPrice = Collections.min(datas)
                    if (maxPrice == minPrice){//防止出现最大值和最小值相等情况，y轴默认出现(NA)情况
                        maxPrice = maxPrice + 1
                        minPrice = minPrice - 1
                    }
                    // The axis is padded by the spread on each side, keeping the line in the
                    // middle third. For example, min 58 and max 62 give a spread of 4 and an axis
                    // from 54 to 66. A single weight of 60 becomes 59 to 61 first, so the axis
                    // runs from 57 to 63.
                    var upLimitPrice = maxPrice + (maxPrice - minPrice)
                    var downLimitPrice= minPrice - (maxPrice - minPrice)
                    mChart.getAxisLeft().setAxisMaximum(upLimitPrice.toFloat())
                    mChart.getAxisLeft().setAxisMinimum(downLimitPrice.toFloat())
                    var  setss = set.toTypedArray()
                    var  datasss = datast.toTypedArray()
                    var description:Description =mChart.getDescription()
                    description.setEnabled(false)//右下方文字
                    mChart.setNoDataText("没有数据")
                    //x轴个数格式化
                    if(setss.size>1) {
                        mChart.getXAxis().setLabelCount(setss.size, true)//x个数
                    }else{
                        mChart.getXAxis().setLabelCount(setss.size, false)//x个数
                    }
                       var xAxis: XAxis = mChart.getXAxis() //获取X轴
                    xAxis.setTextColor(Color.parseColor("#EFEDED"))
                    mChart.setNoDataTextColor(Color.RED);//设置展示颜色
                    Log.i("iipp",""+maxPrice+"/"+minPrice+"/"+setss.size+"/"+datasss.size)
                    // sett holds the labels in the same reversed order as the points, so label
                    // index i matches point i.
                    var valueFormatter:CustomXValueFormatter= CustomXValueFormatter(sett)
                    mChart.getXAxis().setValueFormatter(valueFormatter)
                    //线数据
                    var data =getDataa(setss,datasss)

                    mChart.setData(data)
                    mChart.setAutoScaleMinMaxEnabled(false)
                    mChart.setBorderWidth(1f)//边框线宽
                    mChart.setDrawBorders(false) //设置是否显示图表边框
                    //----设置缩放
                    mChart.setDragXEnabled(false)//可左右移动
                    mChart.setDragYEnabled(false)//可上下移动
                    //图表是否可以双击，双击用于缩放和还原
                    mChart.setDoubleTapToZoomEnabled(false)
                    //图表是否可以通过x轴缩放
                    mChart.setScaleXEnabled(false)
                    //图表是否可以通过y轴缩放
                    mChart.setScaleYEnabled(false)
                    mChart.setTouchEnabled(true)
                    mChart.getXAxis().setDrawAxisLine(false)//不绘制x轴轴线
                    mChart.getXAxis().setDrawGridLines(false)

                    //设置端点格子格式
                    mChart.getAxisLeft().setLabelCount(4, true)//y-轴个数

                    var rightAxis: YAxis =mChart.getAxisRight()
                    rightAxis.setEnabled(false)
                    var leftAxis:YAxis = mChart.getAxisLeft()//获取左轴
                    leftAxis.setEnabled(true)
                    mChart.getAxisLeft().setDrawAxisLine(false)
                    mChart.getAxisLeft().setGridColor(Color.parseColor("#4DFFFFFF"))
                    mChart.getAxisLeft().setTextColor(Color.parseColor("#00000000"))//左边文字颜色
                    mChart.setDrawMarkers(true)//点击事件（线上的点）
                    mChart.getXAxis().setGridColor(Color.rgb(104, 241, 175))//x轴属性
                    mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM)
                    // The marker view is built with the same label list sett and attached to
                    // mChart. setDrawMarkers above lets it appear when a point is tapped.
                    var mv=LineChartMarkViewHei(this@HeiInfonActivity,HeartInfonActivity.CustomXValueFormatter(sett),sett)
                    mv.setChartView(mChart)
                    mChart.setMarker(mv)
                    mChart.animateX(500);

                }else if(result.getCode() == 4){
                    // Code 4 hides the chart and shows re_nodata. The advice text depends on
                    // dateType: "1", "2", and any other value each get their own message.
                    mChart.setVisibility(View.GONE)
                    re_nodata.setVisibility(View.VISIBLE)
                    if(dateType=="1"){
                        tv_jk.setText("当日/当周无记录数据。医生没有办法给出指导建议哦！")
                    }else if(dateType=="2"){
                        tv_jk.setText("当周无记录数据。医生没有办法给出指导建议哦！")
                    }else{
                        tv_jk.setText("当月无记录数据。医生没有办法给出指导建议哦！")
                    }
                }else{
                    toast(result.getMsg())
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }


    //x轴自定义名字
    class CustomXValueFormatter(labels: List<String>) : ValueFormatter() {
        private var labels: List<String>

        //关键位置，在构造方法初始化服务器返回的数据
        init {
            this.labels = labels
        }

        override fun getFormattedValue(value: Float): String {
            val index = value.toInt()
            val labelCount = labels.size
            if (index == 0 || index == labels.size - 1) {
                return labels[index]
            }
            return ""
        }
    }
}
