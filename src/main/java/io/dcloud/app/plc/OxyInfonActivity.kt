/*
 * Loads a range of health readings for the user id stored in SPUtils, fills the summary text views
 * and plots the values on the line chart mChart. The screen can also take a screenshot of the
 * scroll view and send it through the WeChat SDK. Three range tabs set time_type and call getinfo.
 * onStart calls getinfo again with the current time_type, so each return to the screen reloads the
 * selected range. getinfo turns the response into index and value strings for getDataa and into
 * axis labels for CustomXValueFormatter. Share results come back as WeiXin events over EventBus,
 * registered in init and unregistered in onDestroy.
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
import io.dcloud.H52F0AEB7.plc.util.LineChartMarkViewOxy
import io.dcloud.H52F0AEB7.util.ScreenShoot
import io.dcloud.H52F0AEB7.util.actionbar

import java.io.ByteArrayOutputStream
import java.util.Collections

import kotlinx.android.synthetic.main.activity_oxy_infon.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OxyInfonActivity : BaseActivity() {

    /**
     * Created and registered with Constant.WECHAT_APPID in init; share_pic dereferences it with
     * !!, so it can only be used after init has run.
     */
    private var wxAPI: IWXAPI? = null
    /**
     * Range code sent as dateType: "3" for ly_time_m (the default), "2" for ly_time_w and "1" for
     * ly_time_d; it is kept across onStart, so the reload uses the last tab picked.
     */
    private var time_type="3"
    /**
     * Root of external storage; the screenshot is written to and read back from paths +
     * "/scrollview.jpg", so the capture in showBottomDialog and share_pic depend on this one file.
     */
    var paths = Environment.getExternalStorageDirectory().path

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oxy_infon)
        actionbar.invisbar(this, false);
        init()
        
    }
    fun init(){
        // Registration happens on each onCreate and is undone in onDestroy; without it
        // onEventMainThread receives no share results.
        EventBus.getDefault().register(this);

        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false);
        wxAPI!!.registerApp(Constant.WECHAT_APPID);

        tv_share.setOnClickListener {
            showBottomDialog()
        }
        back.setOnClickListener {
            finish()
        }
        ly_his.setOnClickListener {
            startActivity(Intent(this,OxyHisActivity::class.java))
        }
        ly_input.setOnClickListener {
            var  intent =Intent(this,OxyEditActivity::class.java)
            intent.putExtra("key","1")
            startActivity(intent)
        }

        // Initial styling matches time_type "3", though the underline views and bold text are only
        // set once a tab is clicked.
        tv_time_m.alpha=1.0f
        tv_time_w.alpha=0.5f
        tv_time_d.alpha=0.5f

        // Read once here, so the three tab listeners use this value for the life of the activity,
        // while onStart reads it again each time.
        var useid=SPUtils.get("newplc_id","")
        // Each tab listener sets time_type, dims the other two labels to half alpha, shows only
        // its own underline, bolds only its own text, then reloads the same endpoint with the new
        // range.
        ly_time_m.setOnClickListener {
            time_type="3"
            tv_time_m.alpha=1.0f
            tv_time_w.alpha=0.5f
            tv_time_d.alpha=0.5f
            vi_time_m.visibility=View.VISIBLE
            vi_time_w.visibility=View.INVISIBLE
            vi_time_d.visibility=View.INVISIBLE
            tv_time_m.paint.setFakeBoldText(true)
            tv_time_w.paint.setFakeBoldText(false)
            tv_time_d.paint.setFakeBoldText(false)
            getinfo(time_type, useid,"plc/OneHealthInfo/queryBoHome")
        }
        ly_time_w.setOnClickListener {
            time_type="2"
            tv_time_w.alpha=1.0f
            tv_time_m.alpha=0.5f
            tv_time_d.alpha=0.5f
            vi_time_w.visibility=View.VISIBLE
            vi_time_m.visibility=View.INVISIBLE
            vi_time_d.visibility=View.INVISIBLE
            tv_time_w.paint.setFakeBoldText(true)
            tv_time_m.paint.setFakeBoldText(false)
            tv_time_d.paint.setFakeBoldText(false)
            getinfo(time_type, useid,"plc/OneHealthInfo/queryBoHome")
        }
        ly_time_d.setOnClickListener {
            time_type="1"
            tv_time_d.alpha=1.0f
            tv_time_w.alpha=0.5f
            tv_time_m.alpha=0.5f
            vi_time_d.visibility=View.VISIBLE
            vi_time_w.visibility=View.INVISIBLE
            vi_time_m.visibility=View.INVISIBLE
            tv_time_d.paint.setFakeBoldText(true)
            tv_time_w.paint.setFakeBoldText(false)
            tv_time_m.paint.setFakeBoldText(false)
            getinfo(time_type, useid,"plc/OneHealthInfo/queryBoHome")
        }

        /* 滚动时调整顶部背景透明度*/
        sc_nes.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY>=10){
                // Alpha follows the distance from 800 px: at scrollY 200, sub is 600 and alpha is
                // 0.75; at scrollY 1000, sub is -200 and alpha is 1 - 0.25 = 0.75. At exactly 800,
                // sub is 0, which takes the else branch and gives alpha 1. Below 10 px the
                // drawable is removed and alpha reset to 1.
                var sub = 800 - scrollY
                if (sub> 0) {
                    view_back.alpha = Math.abs(sub).toFloat()/800
                } else {
                    view_back.alpha =1- Math.abs(sub).toFloat()/800
                }
                Log.i("yyuu",scrollY.toString()+"/"+Math.abs(sub).toFloat()/800+"/")
                view_back.setBackgroundResource(R.drawable.sp_newplc_oxy_bg)
            }else{
                view_back.setBackgroundResource(0)
                view_back.alpha=1f
            }
        }
        )
    }
    /**
     * Builds one data set from parallel arrays: xd holds point indices and yd the readings, both
     * as strings parsed with toFloat, so a non-numeric entry throws NumberFormatException and a yd
     * shorter than xd throws an index error. It also switches the chart legend off.
     */
    private fun getDataa(xd: Array<String>, yd: Array<String>): LineData {
        val values = ArrayList<Entry>()
        val list = ArrayList<Int>()

        for (i in xd.indices) {
            val value = xd[i].toFloat()
            val value1 = yd[i].toFloat()

            values.add(Entry(value,value1))
            // Only the first and last points get a visible circle: four points give white,
            // transparent, transparent, white; a single point is both first and last and gets
            // white.
            if (i == 0||i==xd.size-1)

                list.add(Color.WHITE)
            else
                list.add(Color.TRANSPARENT)
            Log.i("color",list.toString())
        }
        val lineDataSet = LineDataSet(values, "Score for fisrt five time")

        mChart.legend.isEnabled=false

        /* LineDataSet 样式*/
        lineDataSet.setDrawFilled(false);
        lineDataSet.fillColor = R.color.alp_0// 填充的颜色。

        /* 大圆点设置*/
        lineDataSet.setDrawCircles(true);
        lineDataSet.circleColor =  Color.BLACK
        lineDataSet.circleRadius = 4.0f
        // This per-point list replaces the single circleColor set above, so it decides which
        // circles show.
        lineDataSet.setCircleColors(list)
        lineDataSet.circleHoleRadius = 1f

        lineDataSet.color = Color.WHITE
        lineDataSet.valueTextSize = 10f
        // Fully transparent value text, so the numbers above the points are not visible.
        lineDataSet.valueTextColor = Color.parseColor("#00000000")
        lineDataSet.setHighlightEnabled(true)// 是否禁用指示线
        lineDataSet.highLightColor = Color.WHITE
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.highlightLineWidth=1f
        lineDataSet.enableDashedHighlightLine(5f,5f, 0f);//指示线虚线样式的实现
        lineDataSet.lineWidth = 2f//线宽
        lineDataSet.formSize = 10f
        lineDataSet.form = Legend.LegendForm.CIRCLE
        lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER//设置曲线展示为圆滑曲线（如果不设置则默认折线）
        lineDataSet.cubicIntensity = 0.5f//值越大，圆滑越厉害
        // This later assignment is the mode the data set ends with.
        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        return LineData(lineDataSet)
    }

    fun showBottomDialog() {
        // ly_qrc is made visible so the scroll-view capture includes it. Cancelling the dialog,
        // a denied permission and the finished capture hide it again.
        ly_qrc.visibility = View.VISIBLE

        val dialog = BottomSheetDialog(this)
        val root = LayoutInflater.from(this).inflate(R.layout.velteren_share_item, null)
        //初始化视图

        root.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            if (dialog != null) {
                dialog.dismiss()
                // Both storage permissions are requested before the capture, since the screenshot
                // file is written under paths.
                AndPermission.with(this)
                        .runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .onDenied { ly_qrc.visibility = View.GONE }.onGranted {
                            // The capture must finish writing the file before share_pic decodes
                            // it; when getScrollViewBitmap returns null nothing is sent, and
                            // ly_qrc is hidden either way.
                            if (ScreenShoot.getScrollViewBitmap(sc_nes,paths+"/scrollview.jpg") != null) {
                                share_pic(false)
                            }
                            ly_qrc.visibility = View.GONE
                        }.start()
            }
        }

        // Same flow as the option above, except share_pic(true) targets the WeChat timeline
        // instead of a chat session.
        root.findViewById<View>(R.id.tv_select_gallery).setOnClickListener {
            if (dialog != null) {
                dialog.dismiss()
                AndPermission.with(this)
                        .runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .onDenied { ly_qrc.visibility = View.GONE }.onGranted {
                            if (ScreenShoot.getScrollViewBitmap(sc_nes,paths+"/scrollview.jpg") != null) {
                                share_pic(true)
                            }
                            ly_qrc.visibility = View.GONE
                        }.start()
            }
        }
        root.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            if (dialog != null) {
                dialog.dismiss()
                ly_qrc.visibility = View.GONE

            }
        }

        dialog.setOnCancelListener {
            if (dialog != null) {
                dialog.dismiss()
                ly_qrc.visibility = View.GONE
            }
        }

        dialog.setContentView(root)
        dialog.show()

    }

    /**
     * Sends the saved screenshot as a WeChat image message: the full image goes by file path and a
     * 120x150 thumbnail is attached as PNG bytes. flg true selects WXSceneTimeline and false
     * WXSceneSession; the outcome arrives later as a WeiXin event of type 2.
     */
    fun share_pic(flg: Boolean) {

        var pathp=paths+"/scrollview.jpg"
        //创建 IMG 消息
        val imgObj = WXImageObject()
        imgObj.setImagePath(pathp)

        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        val bitmap = BitmapFactory.decodeFile(pathp)
        val thumb = Bitmap.createScaledBitmap(bitmap, 120, 150, true)
        // The full-size bitmap is only needed to make the thumbnail, so it is recycled right after
        // scaling.
        bitmap.recycle()
        msg.thumbData = bitmapToByteArray(thumb, true)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = if (flg) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        wxAPI!!.sendReq(req)
    }
    /**
     * Compresses to PNG, which is lossless and ignores the quality value, then recycles the bitmap
     * when flag is true, so the caller must not draw it afterwards; share_pic passes true for its
     * throwaway thumbnail.
     */
    private fun bitmapToByteArray(bitmap: Bitmap, flag: Boolean): ByteArray {
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
        if (flag) bitmap.recycle()
        val result = bos.toByteArray()
        try {
            bos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
    /**
     * Returns the type followed by the current epoch milliseconds, or the milliseconds alone for
     * null, so each request gets its own transaction id unless two are built in the same
     * millisecond.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * Type 2 is a share result: ERR_OK shows the success toast and ERR_USER_CANCEL the failure
     * toast, both hiding ly_qrc, while other error codes change nothing. Type 3 only logs on
     * ERR_OK, and type 1 is ignored.
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("wxevent", "收到eventbus请求 type:" + weiXin.type)
        if (weiXin.type == 1) {
        } else if (weiXin.type == 2) { // 分享
            when (weiXin.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    showToast(R.string.doc_phy_share_suc)
                    ly_qrc.visibility = View.GONE

                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    ly_qrc.visibility = View.GONE

                    showToast(R.string.doc_phy_share_fail)

                }
                else -> {
                }
            }
        } else if (weiXin.type == 3) { //微信支付
            if (weiXin.errCode == BaseResp.ErrCode.ERR_OK) {
                Log.i("wxevent", "微信支付成功.....")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs after onCreate and on every return to the screen, for example when OxyEditActivity or
     * OxyHisActivity finishes, so the chart reloads for the current time_type with a freshly read
     * user id.
     */
    override fun onStart() {
        super.onStart()
        var useid=SPUtils.get("newplc_id","")
        getinfo(time_type, useid,"plc/OneHealthInfo/queryBoHome")
    }
    /**
     * Requests readings for dateType and useid from url. In the callback, code 1 fills the summary
     * and chart, code 4 shows the empty state, and any other code or a failed request shows a
     * toast.
     */
    fun getinfo(dateType:String, useid:String,url:String) {
        api.getinsrance().new_plc_bloc_main(this,dateType,useid,url, object : ApiCallBack<ApiRespBloodHis>() {
            override fun onReqSuccess(context: Context, result: ApiRespBloodHis) {

                Log.i("aazz",result.msg + "/"+result.code +"/" + result.data)
                if (result.code==1){//有数据

                    mChart.visibility=View.VISIBLE
                    re_nodata.visibility=View.GONE
                    tv_h_bp.text=result.max_h
                    tv_h_time.text=result.max_time
                    tv_b_bp.text=result.min_h
                    tv_b_time.text=result.min_time
                    tv_avg_bp.text=result.avg_h
                    tv_least_bp.text=result.least_h
                    tv_jk.text=result.proposal

                    val mLists=result.getmList()
                    var dataa=ArrayList<String>()
                    var bpdata=ArrayList<Double>()
                    var bpdata_s=ArrayList<String>()
                    var data_x=ArrayList<String>()
                    // The "1" range shows end_time alone in the header; the other ranges show
                    // start_time-end_time.
                    if (dateType=="1"){
                        tv_top_time.text=result.end_time
                    }else{
                        tv_top_time.text=result.start_time +"-"+result.end_time
                    }
                    // The list is walked from its end, so the last item becomes x = 0: with three
                    // items, s = 0 reads item 2 and s = 2 reads item 0. A null item or null
                    // blood_h throws through the !! operators.
                    for (s in mLists.indices) {
                        val bp = mLists[mLists.size - 1 - s]!!.blood_h
                        val bpdate = mLists[mLists.size - 1 - s]!!.blood_time
                        var xlabels=""
                        // Labels are fixed character slices of blood_time: characters 11 to 15 for
                        // "1", characters 5 to 9 otherwise; a blood_time shorter than the slice
                        // throws StringIndexOutOfBoundsException.
                        when(dateType){
                            "1"->{//日
                                xlabels=bpdate.substring(11).substring(0, 5)
                            }
                            "2"->{//周
                                xlabels=bpdate.substring(5).substring(0, 5)
                            }
                            else->{//月
                                xlabels=bpdate.substring(5).substring(0, 5)
                            }
                        }
                        data_x.add(xlabels)//时间
                        dataa.add(s.toString())
                        bpdata.add(bp!!.toDouble())
                        bpdata_s.add(bp!!.toString())
                        Log.i("iipp",bp!!.toString())
                    }
                    // Collections.max and min throw NoSuchElementException on an empty list, so
                    // this branch needs at least one reading.
                    var max_y = Collections.max(bpdata)
                    var min_y=Collections.min(bpdata)
                    // Equal readings would give a zero-height range, so they are spread by one
                    // each way: all 96 gives 97 and 95.
                    if (max_y==min_y){//如果数据一样
                        max_y++
                        min_y--
                    }
                    // The axis is padded by the full spread on each side, so the line stays in the
                    // middle third: readings 95 to 98 have spread 3 and give an axis from 92 to
                    // 101, and the all-96 case gives 93 to 99.
                    val axis_max = max_y + (max_y-min_y)
                    val axis_min = min_y - (max_y-min_y)
                    mChart.axisLeft.setAxisMaximum(axis_max.toFloat())
                    mChart.axisLeft.setAxisMinimum(axis_min.toFloat())
                    val aa = dataa.toTypedArray()
                    val yy = bpdata_s.toTypedArray()

                    mChart.description.isEnabled =false

                    mChart.setNoDataText("没有数据");
                    // With force true the library places exactly aa.size evenly spaced labels from
                    // the first to the last x, which land on the integer indices; a single point
                    // uses force false instead.
                    if (aa.size>1){
                        mChart.xAxis.setLabelCount(aa.size,true);

                    }else{
                        mChart.xAxis.setLabelCount(aa.size,false);

                    }
                    mChart.xAxis.textColor= Color.parseColor("#EFEDED");
                    mChart.setNoDataTextColor(Color.RED);
                    Log.i("iipp",max_y.toString()+"/"+min_y+"/"+dataa.size+"/"+yy.size)
                    mChart.xAxis.valueFormatter= CustomXValueFormatter(data_x)
                    mChart.data=getDataa(aa,yy)

                    mChart.setAutoScaleMinMaxEnabled(false)
                    mChart.setBorderWidth(1f);
                    mChart.setDrawBorders(false);


                    mChart.isDragXEnabled = false // if disabled, scrolling is disabled  是否可以拖动
                    mChart.isDragYEnabled =false
                    mChart.isDoubleTapToZoomEnabled = false // double tap, if disabled, double-tap zoom is disabled
                    // X轴能否放大
                    mChart.setScaleXEnabled(false);
                    // Y轴能否放大
                    mChart.setScaleYEnabled(false);
                    // 图标是否可以触摸
                    mChart.setTouchEnabled(true);

                    mChart.xAxis.setDrawAxisLine(false)//轴线
                    mChart.xAxis.setDrawGridLines(false)//格网线
                    // Four forced labels split the padded range evenly, so 92 to 101 gives 92, 95,
                    // 98 and 101; their text is drawn fully transparent, which leaves only the
                    // grid lines visible.
                    mChart.axisLeft.setLabelCount(4,true)//竖队轴轴数
                    mChart.axisRight.setEnabled(false)//显示轴
                    mChart.axisLeft.setEnabled(true)//显示轴
                    mChart.axisLeft.setDrawAxisLine(false)//轴线
                    mChart.axisLeft.setGridColor(Color.parseColor("#4DFFFFFF"))
                    mChart.axisLeft.setTextColor(Color.parseColor("#00000000"))
                    mChart.setDrawMarkers(true);



                    //设置x轴网格线颜色
                    mChart.xAxis.setGridColor(Color.rgb(104, 241, 175))
                    //设置x轴的显示位置
                    mChart.xAxis.position = XAxis.XAxisPosition.BOTTOM

                    // setup marker
                    val heartMarkView = LineChartMarkViewOxy(this@OxyInfonActivity, HeartInfonActivity.CustomXValueFormatter(data_x),data_x)

                 // The marker gets the chart reference so it can keep itself inside the chart
                 // bounds; it uses the same data_x labels as the x axis.
                 heartMarkView.chartView = mChart
                 mChart.marker = heartMarkView
                    // animate calls invalidate()...
                    mChart.animateX(500);

                }else if (result.code==4){//无数据
                    // Code 4 hides the chart and resets the summary fields to placeholders; the
                    // advice text is chosen from dateType, and any value other than "1" or "2"
                    // takes the third message.
                    mChart.visibility=View.GONE
                    re_nodata.visibility=View.VISIBLE
                    tv_h_bp.text="--/--"
                    tv_h_time.text=""
                    tv_b_bp.text="--/--"
                    tv_b_time.text=""
                    tv_avg_bp.text="--/--"
                    tv_least_bp.text="--/--"
                    if (dateType=="1"){
                        tv_jk.text="当日无记录数据。医生没有办法给出指导建议哦！"

                    }else if (dateType=="2"){
                        tv_jk.text="当周无记录数据。医生没有办法给出指导建议哦！"
                    }else{
                        tv_jk.text="当月无记录数据。医生没有办法给出指导建议哦！"
                    }
                }else{
                    toast( result.msg)

                }
            }

            // A failed request only shows errorMsg; the views keep whatever the last successful
            // response set.
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }

        })
    }
    /* x轴显示间隔*/
    class CustomXValueFormatter(private val labels: List<String>) : ValueFormatter() {

        /**
         * The value is the x index as a float, truncated by toInt: index 0 and labels.size - 1 get
         * their label and every other index gets an empty string, so with five points only the two
         * end labels show.
         */
        override fun getFormattedValue(value: Float): String {
            val index = value.toInt()
            return if (index == 0 || index ==labels.size-1) labels[index] else ""
        }
    }

}
