/*
 * Shows a chart and summary figures for records fetched from plc/OneHealthInfo/queryBloodSugarHome
 * for one of three periods, and shares a screenshot of the scroll view to WeChat. onStart and each
 * period tab call getinfo with time_type and the id stored under "newplc_id". The callback fills
 * the text views, builds the line through getDataa and sets up mChart with its labels and marker.
 * For sharing, showBottomDialog asks for storage permission, ScreenShoot writes scrollview.jpg and
 * share_pic sends that file through wxAPI. The share result comes back as a WeiXin event on the
 * EventBus subscription opened in init and closed in onDestroy.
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
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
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
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Constant
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.bean.WeiXin
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiRespBloodHis
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.plc.util.LineChartMarkViewBloc
import io.dcloud.H52F0AEB7.util.ScreenShoot
import io.dcloud.H52F0AEB7.util.actionbar

import java.io.ByteArrayOutputStream
import java.util.Collections

import kotlin.math.abs

import kotlinx.android.synthetic.main.activity_bloc_infon.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BlocInfonActivity:BaseActivity() {
    /**
     * Created in init; share_pic dereferences it with !!, so init must run before any share.
     */
    private var wxAPI: IWXAPI? = null
    /**
     * "1", "2" and "3" pick the periods whose no-data messages in getinfo speak of the day, the
     * week and the month. It starts at "3" and is kept across onStart refreshes, so returning to
     * the screen reloads the last chosen tab.
     */
    private var time_type = "3"
    /**
     * Root of external storage; both the screenshot writer and share_pic append "/scrollview.jpg"
     * to it.
     */
    var paths = Environment.getExternalStorageDirectory().path

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bloc_infon)
        actionbar.invisbar(this,false)
        init()
    }

    /**
     * Runs once from onCreate; the EventBus registration here is matched by the unregister in
     * onDestroy, and registering twice would make EventBus throw.
     */
    fun init(){
        EventBus.getDefault().register(this)
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        tv_share.setOnClickListener {
            showBottomDialog()
        }
        back.setOnClickListener {
            finish()
        }

        ly_his.setOnClickListener {
            startActivity(Intent(this, BlocHisActivity::class.java))
        }
        ly_input.setOnClickListener {
            var intent=Intent(this, BlocEditActivity::class.java)
            intent.putExtra("key","1")
            startActivity(intent)
        }

        // The starting highlight matches the default time_type of "3".
        tv_time_m.alpha= 1f
        tv_time_w.alpha= 0.5f
        tv_time_d.alpha= 0.5f
        // Read once and captured by the three tab handlers, while onStart reads it again on every
        // start.
        var useid=SPUtils.get("newplc_id","")
        // Each tab handler does the same three things: it stores its period code, restyles the
        // three tabs and reloads the data for that period.
        ly_time_m.setOnClickListener {
            time_type="3"
            tv_time_m.alpha= 1f
            tv_time_w.alpha= 0.5f
            tv_time_d.alpha= 0.5f
            vi_time_m.visibility=View.VISIBLE
            vi_time_w.visibility=View.INVISIBLE
            vi_time_d.visibility=View.INVISIBLE
            tv_time_m.paint.setFakeBoldText(true)
            tv_time_w.paint.setFakeBoldText(false)
            tv_time_d.paint.setFakeBoldText(false)
            getinfo(time_type,useid,"plc/OneHealthInfo/queryBloodSugarHome")
        }

        ly_time_w.setOnClickListener {
            time_type="2"
            tv_time_w.alpha= 1f
            tv_time_m.alpha= 0.5f
            tv_time_d.alpha= 0.5f
            vi_time_w.visibility=View.VISIBLE
            vi_time_m.visibility=View.INVISIBLE
            vi_time_d.visibility=View.INVISIBLE
            tv_time_w.paint.setFakeBoldText(true)
            tv_time_m.paint.setFakeBoldText(false)
            tv_time_d.paint.setFakeBoldText(false)
            getinfo(time_type,useid,"plc/OneHealthInfo/queryBloodSugarHome")
        }

        ly_time_d.setOnClickListener {
            time_type="1"
            tv_time_d.alpha= 1f
            tv_time_w.alpha= 0.5f
            tv_time_m.alpha= 0.5f
            vi_time_d.visibility=View.VISIBLE
            vi_time_w.visibility=View.INVISIBLE
            vi_time_m.visibility=View.INVISIBLE
            tv_time_d.paint.setFakeBoldText(true)
            tv_time_w.paint.setFakeBoldText(false)
            tv_time_m.paint.setFakeBoldText(false)
            getinfo(time_type,useid,"plc/OneHealthInfo/queryBloodSugarHome")
        }
        // Fades view_back as the page scrolls, using the distance from 800. For example, sY=400
        // gives 400/800=0.5, sY=800 gives 1-0=1 and sY=1200 gives 1-400/800=0.5. Below 10 the
        // background is removed and alpha is reset to 1.
        sc_nes.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, sY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (sY>=10){
                if ((800- sY)>0){
                    view_back.alpha=abs(800- sY).toFloat()/800
                }else{
                    view_back.alpha=1-abs(800- sY).toFloat()/800
                }
                view_back.setBackgroundResource(R.drawable.sp_newplc_bloc_bg)
            }else{
                view_back.setBackgroundResource(0)
                view_back.alpha=1f
            }
        }
    }

    /**
     * Pairs xd[i] as x with yd[i] as y, so both arrays must have the same length and hold numeric
     * strings, or toFloat throws. getinfo passes the indices "0","1",… as xd and the raw values as
     * yd.
     */
    private fun getDataa(xd:Array<String>,yd:Array<String>): LineData {
        var results = java.util.ArrayList<Entry>()
        var color=ArrayList<Int>()

            for (i in xd.indices) {
                var blood = xd[i].toFloat()
                var bloodT = yd[i].toFloat()
                results.add(Entry(blood,bloodT))
                // Only the end points get a visible circle. For four points the colours are WHITE,
                // TRANSPARENT, TRANSPARENT, WHITE, and a single point gets WHITE.
                if (i == 0||i==xd.size-1){
                    color.add(  Color.WHITE)
                }else {
                    color.add(  Color.TRANSPARENT)
                }
                Log.i("color",color.toString())
            }

            var set = LineDataSet(results, "Score for fisrt five time")
        // Looks up the chart here only to turn its legend off, a side effect on mChart beyond
        // building the data.
        val lineChart = findViewById<LineChart>(R.id.mChart)
        val l =  lineChart.getLegend()
        l.setEnabled(false)

        set.setDrawFilled(false)
        set.setFillColor(R.color.alp_0)
        set.setDrawCircles(true)
        set.setCircleColor(Color.BLACK); //圆点的颜色
        set.setCircleRadius(4f)
            set.setCircleColors( color); //圆点外部的颜色
            set.setCircleHoleRadius(1f); //圆点内部的半径
            set.setColor(Color.WHITE) //线的颜色
             set.setValueTextSize(10f)
            // The alpha byte is zero, so the point values are drawn fully transparent and stay
            // hidden.
            set .setValueTextColor(Color.parseColor("#00000000")) //折线图上数值的颜色
            set.setHighlightEnabled(true)
        set.setHighLightColor(Color.WHITE);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(true);
        set.setHighlightLineWidth(1.0f);//点击后的高亮线的显示样式

       set .enableDashedHighlightLine(5f,5f,0f);
            set.setLineWidth(2f) //设置线的宽度
       set.setForm(Legend.LegendForm.CIRCLE);// 显示成圆形
        set.setFormSize( 10f);
      set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setCubicIntensity(0.5f);
        // This later setMode replaces the CUBIC_BEZIER set above, so the line is drawn as a
        // horizontal Bezier.
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            return  LineData(set)

    }

    /**
     * Shows the share sheet; tv_take_photo and tv_select_gallery differ only in the flag passed to
     * share_pic.
     */
    fun showBottomDialog(){
        // ly_qrc is made visible so it appears in the screenshot. Cancelling the sheet, a denied
        // permission and the finished screenshot hide it again.
        ly_qrc.visibility=View.VISIBLE
        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.velteren_share_item, null)
        view.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            if (dialog != null) {

                dialog.dismiss()
                // The sheet is dismissed before the permission request, so the request and the
                // screenshot run after the sheet has gone.
                AndPermission.with(this)
                    .runtime()
                    .permission(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                    )
                    .onDenied {
                        ly_qrc.visibility=View.GONE
                    }
                    .onGranted {
                        // The screenshot is written to the same path that share_pic reads, so both
                        // must change together.
                        // false sends to WXSceneSession and true sends to WXSceneTimeline, as
                        // chosen in share_pic.
                        if (ScreenShoot.getScrollViewBitmap(
                            sc_nes,
                            paths + "/scrollview.jpg"
                        ) != null) {
                            share_pic(false);
                        }
                        ly_qrc.visibility=View.GONE
                    }
                    .start()
            }
        }
        view.findViewById<View>(R.id.tv_select_gallery).setOnClickListener {
            if (dialog != null) {

                dialog.dismiss()
                AndPermission.with(this)
                    .runtime()
                    .permission(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                    )
                    .onDenied {
                        ly_qrc.visibility=View.GONE
                    }
                    .onGranted {
                        // Same path as the first option, so a second share overwrites the previous
                        // screenshot.
                        if (ScreenShoot.getScrollViewBitmap(sc_nes,
                            paths + "/scrollview.jpg"
                        ) != null) {
                            share_pic(true);
                        }
                        ly_qrc.visibility=View.GONE
                    }
                    .start()
            }
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            if (dialog != null) {

                dialog.dismiss()
                ly_qrc.visibility=View.GONE
            }

        }
        // Covers dismissal by back press or by tapping outside, which do not go through tv_cancel.
        dialog.setOnCancelListener {
            if (dialog != null) {

                dialog.dismiss()
                ly_qrc.visibility=View.GONE
            }
        }

        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Sends the screenshot as a WeChat image message: the full image goes by file path and a small
     * thumbnail goes as bytes. It is called only after getScrollViewBitmap returned non-null,
     * since decodeFile gives null for a missing file and createScaledBitmap would then throw.
     */
    fun share_pic(isOnFriends:Boolean ) {
        var path = paths + "/scrollview.jpg"
        var imageObject = WXImageObject();
        imageObject.setImagePath(path);
        var msg = WXMediaMessage();
        msg.mediaObject = imageObject;
        //先压缩处理
        var loacalBitmap = BitmapFactory.decodeFile(path);
        // Scales to a fixed 120×150 without keeping the aspect ratio; the full-size bitmap is
        // recycled right after, since only the thumbnail is needed.
        var  thumbBmp = Bitmap.createScaledBitmap(loacalBitmap, 120, 150, true);
        loacalBitmap.recycle();
        // Passing true recycles thumbBmp after it is encoded, so it must not be used after this
        // line.
        msg.thumbData = bitmapToByteArray(thumbBmp, true);
        var  req = SendMessageToWX.Req()
        // Produces "img" followed by the current time in milliseconds, so requests sent in
        // different milliseconds get distinct ids.
        req.transaction =buildTransaction("img");
        req.message = msg;
        // 分享到朋友、朋友圈
        req.scene = if (isOnFriends) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        wxAPI!!.sendReq(req);

    }


    /**
     * Encodes as PNG, where the quality value of 100 is ignored because PNG is lossless. The bytes
     * are copied out before close, and closing a ByteArrayOutputStream has no effect, so the catch
     * only logs.
     */
    private fun bitmapToByteArray(bm: Bitmap, needRecycle: Boolean): ByteArray? {
        val output = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bm.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * With a null type the id is just the millisecond count; otherwise the type is prefixed.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }

    /**
     * With no threadMode given, EventBus delivers this on the thread that posts the WeiXin event.
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("wxshare","收到eventbus请求 type:"+weiXin.type)
        // Type 1 is ignored, type 2 is a share result and type 3 only logs a successful payment.
        // Codes with no branch, including ERR_COMM, leave ly_qrc as it is.
        if (weiXin.type == 1) {
        } else if (weiXin.type == 2) {
            when (weiXin.errCode) {
                BaseResp.ErrCode.ERR_OK -> { showToast(
                    R.string.doc_phy_share_suc
                )
                    ly_qrc.visibility=View.GONE
                }
                BaseResp.ErrCode.ERR_COMM -> {}
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    ly_qrc.visibility=View.GONE
                    showToast(R.string.doc_phy_share_fail)
                }
            }
        } else if (weiXin.type == 3) { //微信支付回调
            when (weiXin.errCode) {
                BaseResp.ErrCode.ERR_OK -> Log.i("wxshare","微信支付成功.....")
            }
        }
    }



    /**
     * Unregisters so EventBus stops holding this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Reloads on every start, so records added in BlocEditActivity show up when the user comes
     * back.
     */
    override fun onStart() {
        super.onStart()
        var useid=SPUtils.get("newplc_id","")
        getinfo(time_type,useid,"plc/OneHealthInfo/queryBloodSugarHome")
    }

    /**
     * Shows text only for the first and last x positions. With five labels, value 0 gives
     * labels[0], 4 gives labels[4] and 2 gives "". toInt truncates, so 3.7 is read as index 3.
     */
    class CustomXValueFormatter(private val labels: List<String>) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val index = value.toInt()
            if (index == 0 || index == (labels.size - 1)) {
                return  labels[index]
            }else{
                return ""
            }

        }
    }

    /**
     * Code 1 fills the chart and figures, code 4 shows the empty state with a message for the
     * period, and any other code or a failed request only shows a toast.
     */
    fun getinfo(dateType:String,useid:String,url:String){
        api.getinsrance().new_plc_bloc_main(this,dateType,useid,url,object : ApiCallBack<ApiRespBloodHis>() {
            override fun onReqSuccess(context: Context, result: ApiRespBloodHis) {
                Log.i("aazz",result.msg+"/"+result.code+"/"+result.data)
                if (result.code==1) {
                    mChart.visibility=View.VISIBLE
                    re_nodata.visibility=View.GONE
                    tv_h_bp.text=result.max_h
                    tv_h_time.text=result.max_time
                    tv_b_bp.text=result.min_h
                    tv_b_time.text=result.min_time
                    tv_avg_bp.text=result.avg_h
                    tv_least_bp.text=result.least_h
                    tv_jk.text=result.proposal
                    var  mList=result.getmList()
                    var allbHl: ArrayList<String> = ArrayList()
                    var allbH: ArrayList<Double> = ArrayList()
                    var allbH_se: ArrayList<String> = ArrayList()
                    var allbHlse: ArrayList<String> = ArrayList()
                    if (dateType=="1"){
                        tv_top_time.text=result.end_time
                    }else{
                        tv_top_time.text=result.start_time+"-"+result.end_time
                    }
                    // Walks mList from its last element to its first, so with three items i=0
                    // reads mList[2] and places it at x=0.
                    for ( i in 0 until  mList.size  ){
                        var  bloodh = mList[mList.size-1-i].blood_h
                        var  bloodT =mList[mList.size-1-i].blood_time
                        // Day view keeps the five characters from index 11 of blood_time, and the
                        // other views keep those from index 5. A shorter string makes substring
                        // throw.
                        var bloodTm=when(dateType){
                            "1"->bloodT.substring(11,16)
                            "2"->bloodT.substring(5,10)
                            else -> {
                                bloodT.substring(5,10)
                            }
                        }

                        allbHlse.add(bloodTm)
                        allbHl.add(i.toString())
                        allbH.add(bloodh.toDouble())
                        allbH_se.add(bloodh)
                        Log.i("iipp",bloodh.toString())
                    }
                    // Needs at least one entry, because Collections.max and Collections.min throw
                    // on an empty list.
                    var max: Double =Collections.max(allbH)
                    var min: Double =Collections.min(allbH)
                    // Widens a flat series so the axis has a non-zero span. For example, max=min=6
                    // becomes 5..7.
                    if (max==min){
                        max=max+1.toDouble()
                        min=min-1.toDouble()
                    }
                    // 上下各留出一倍的数据跨度
                    val top=max+(max-min)
                    // Adds one span above and below the data. For example, max 8 and min 5 give a
                    // span of 3, so the axis runs from 2 to 11.
                    val bottom=min-(max-min)
                    mChart.axisLeft.axisMinimum=bottom.toFloat()
                    mChart.axisLeft.axisMaximum=top.toFloat()
                    mChart.description.isEnabled=false
                    mChart.setNoDataText("没有数据")

                    // With two or more points, one label is forced per point, so each x index gets
                    // a slot; a single point is left to the chart's own spacing.
                    if (allbHl.size > 1) {
                        mChart.xAxis.setLabelCount(allbHl.size, true)
                    }else{
                        mChart.xAxis.setLabelCount(allbHl.size, false)
                    }

                    mChart.xAxis.textColor=Color.parseColor("#EFEDED")
                    mChart.setNoDataTextColor(Color.RED);
                    Log.i("iipp",max.toString()+"/"+min+"/"+allbHl.size+"/"+allbH_se.size)
                    val formatter: ValueFormatter = CustomXValueFormatter(allbHlse)
                    mChart.xAxis.valueFormatter=formatter
                    var   data=getDataa(allbHl.toTypedArray(),allbH_se.toTypedArray())
                    mChart.data=data
                    mChart.setAutoScaleMinMaxEnabled(false);
                    mChart.setBorderWidth(1f);
                    mChart.setDrawBorders(false);
                    mChart.isDragXEnabled = false //是否可以拖拽
                    mChart.isDragYEnabled = false //是否可以拖拽
                    mChart.isDoubleTapToZoomEnabled = false; // 取消双击缩放
                    mChart.isScaleXEnabled=false;
                    mChart.isScaleYEnabled=false
                    mChart.setTouchEnabled(true);

                    mChart.xAxis.setDrawAxisLine(false)
                    mChart.xAxis.setDrawGridLines(false)
                    mChart.axisLeft.setLabelCount(4,true)
                    mChart.axisRight.isEnabled = false
                    mChart.axisLeft.isEnabled = true
                    mChart.axisLeft.setDrawAxisLine(false)
                    mChart.axisLeft.gridColor=Color.parseColor("#4DFFFFFF")
                    // Left-axis labels are fully transparent, so only its translucent grid lines
                    // are seen.
                    mChart.axisLeft.textColor=Color.parseColor("#00000000")
                    mChart.setDrawMarkers(true)
                    mChart.xAxis.gridColor=Color.rgb(104, 241, 175);
                    mChart.xAxis.position=XAxis.XAxisPosition.BOTTOM;

                    // The marker gets the same period labels as the x axis, so a tapped point can
                    // be shown with its time text.
                    var  marker =LineChartMarkViewBloc(this@BlocInfonActivity,CustomXValueFormatter(allbHlse),allbHlse)
                    marker.chartView=mChart

                    mChart.marker=marker
                    mChart.animateX(500)//设置X轴动画
                }else if (result.code==4) {
                    mChart.visibility=View.GONE
                    re_nodata.visibility=View.VISIBLE
                    tv_h_bp.text="-"
                    tv_h_time.text=""
                    tv_b_bp.text="-"
                    tv_b_time.text=""
                    tv_avg_bp.text="-"
                    tv_least_bp.text="-"
                    if (dateType=="1"){
                        tv_jk.text="当日无记录数据。医生没有办法给出指导建议哦！"
                    }else if (dateType=="2"){
                        tv_jk.text="当周无记录数据。医生没有办法给出指导建议哦！"
                    }else{
                        tv_jk.text="当月无记录数据。医生没有办法给出指导建议哦！"
                    }

                }else {
                    toast(result.msg)
                }
            }

            // Transport errors only show the message; the previous chart and figures stay on
            // screen.
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    }
