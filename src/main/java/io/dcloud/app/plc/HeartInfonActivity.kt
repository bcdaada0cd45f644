/*
 * Shows a pulse summary screen that asks the server for one period of readings for the stored user
 * id, then fills text views and a line chart from the reply. A fetch runs whenever onStart runs
 * and whenever one of three period tabs is tapped. The tab handlers, onStart and getinfo share
 * time_type, so a refetch keeps the last chosen period. Sharing runs through showBottomDialog, a
 * storage permission request and a screenshot of the scroll view written to a fixed file, then
 * share_pic, which sends that file through the WeChat SDK. init registers for EventBus and creates
 * the WeChat API object, so it must run before share_pic or any event; onDestroy unregisters.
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
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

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
import io.dcloud.H52F0AEB7.module.ApiRespHertsHis
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.plc.util.LineChartMarkView
import io.dcloud.H52F0AEB7.util.MyScrollView
import io.dcloud.H52F0AEB7.util.ScreenShoot
import io.dcloud.H52F0AEB7.util.actionbar

import java.io.ByteArrayOutputStream
import java.util.Collections
import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HeartInfonActivity : BaseActivity() {
    /**
     * Created and registered in init; share_pic dereferences it with !!, so it depends on init
     * having run from onCreate.
     */
    private var wxAPI: IWXAPI? = null
    /**
     * Root of external storage. showBottomDialog writes the screenshot to paths +
     * "/scrollview.jpg" and share_pic reads that same path back, so both must keep building it the
     * same way.
     */
    var paths = Environment.getExternalStorageDirectory().path
    /**
     * Period code sent to the server: "3", "2" or "1", set by the three tab handlers. Starts at
     * "3", the tab that init draws at full alpha. The no-data branch of getinfo shows day text for
     * "1", week text for "2" and month text for anything else.
     */
    private var time_type: String = "3"
    // 只显示首尾两个横坐标标签
    class CustomXValueFormatter(private val labels: MutableList<String>) : ValueFormatter(){
        /**
         * Truncates the axis value to an index into labels and returns that label only for the
         * first and last index, and a blank string for the rest. With 5 labels, values 0 and 4
         * print labels[0] and labels[4], and 1 to 3 print nothing.
         */
        override fun getFormattedValue(value: Float): String{
            val index = (value).toInt()
            val labelCount = labels.size
            return if (index == 0 || index == labels.size - 1 ) labels[index] else ""
        }
    }
    /**
     * The layout must be set before init, because init looks up every view by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heart_infon)
        actionbar.invisbar(this,false)
        init()
    }
    fun init(){
        // Pairs with the unregister in onDestroy; onEventMainThread receives share results only
        // between the two calls.
        EventBus.getDefault().register(this)
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        wxAPI!!.registerApp(Constant.WECHAT_APPID);
        findViewById<LinearLayout>(R.id.back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.tv_share).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                showBottomDialog()
            }

        })
        findViewById<LinearLayout>(R.id.ly_his).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@HeartInfonActivity,HeartHisActivity::class.java))
            }
        })
        findViewById<LinearLayout>(R.id.ly_input).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@HeartInfonActivity,HertEditActivity::class.java)
                intent.putExtra("key","1")
                startActivity(intent)
            }
        })
        // Only alpha is set here for the starting tab; the underline and bold changes are made
        // only by the click handlers below.
        var tv_time_m = findViewById<TextView>(R.id.tv_time_m)
        tv_time_m.alpha=1F
        var tv_time_w = findViewById<TextView>(R.id.tv_time_w)
        tv_time_w.alpha=0.5F
        var tv_time_d = findViewById<TextView>(R.id.tv_time_d)
        tv_time_d.alpha=0.5F
        // Read once here. The three tab handlers reuse this value with !!, which throws if it is
        // null, while onStart reads the preference again on every start.
        var useid =SPUtils.get("newplc_id", "")
        // The three tab handlers share one pattern: set time_type, mark the chosen label and its
        // underline view, clear the other two, then refetch with the new period.
        findViewById<LinearLayout>(R.id.ly_time_m).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                time_type = "3"
                findViewById<TextView>(R.id.tv_time_m).alpha=1F
                findViewById<TextView>(R.id.tv_time_w).alpha=0.5F
                findViewById<TextView>(R.id.tv_time_d).alpha=0.5F
                findViewById<View>(R.id.vi_time_m).visibility=View.VISIBLE
                findViewById<View>(R.id.vi_time_w).visibility=View.INVISIBLE
                findViewById<View>(R.id.vi_time_d).visibility=View.INVISIBLE
                findViewById<TextView>(R.id.tv_time_m).paint.setFakeBoldText(true)
                findViewById<TextView>(R.id.tv_time_w).paint.setFakeBoldText(false)
                findViewById<TextView>(R.id.tv_time_d).paint.setFakeBoldText(false)
                getinfo(time_type,useid!!,"plc/OneHealthInfo/queryPulseHome")
            }
        })
        findViewById<LinearLayout>(R.id.ly_time_w).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                time_type = "2"
                findViewById<TextView>(R.id.tv_time_w).alpha=1F
                findViewById<TextView>(R.id.tv_time_m).alpha=0.5F
                findViewById<TextView>(R.id.tv_time_d).alpha=0.5F
                findViewById<View>(R.id.vi_time_w).visibility=View.VISIBLE
                findViewById<View>(R.id.vi_time_m).visibility=View.INVISIBLE
                findViewById<View>(R.id.vi_time_d).visibility=View.INVISIBLE
                findViewById<TextView>(R.id.tv_time_w).paint.setFakeBoldText(true)
                findViewById<TextView>(R.id.tv_time_m).paint.setFakeBoldText(false)
                findViewById<TextView>(R.id.tv_time_d).paint.setFakeBoldText(false)
                getinfo(time_type,useid!!,"plc/OneHealthInfo/queryPulseHome")
            }
        })
        findViewById<LinearLayout>(R.id.ly_time_d).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                time_type = "1"
                findViewById<TextView>(R.id.tv_time_d).alpha=1F
                findViewById<TextView>(R.id.tv_time_w).alpha=0.5F
                findViewById<TextView>(R.id.tv_time_m).alpha=0.5F
                findViewById<View>(R.id.vi_time_d).visibility=View.VISIBLE
                findViewById<View>(R.id.vi_time_w).visibility=View.INVISIBLE
                findViewById<View>(R.id.vi_time_m).visibility=View.INVISIBLE
                findViewById<TextView>(R.id.tv_time_d).paint.setFakeBoldText(true)
                findViewById<TextView>(R.id.tv_time_w).paint.setFakeBoldText(false)
                findViewById<TextView>(R.id.tv_time_m).paint.setFakeBoldText(false)
                getinfo(time_type,useid!!,"plc/OneHealthInfo/queryPulseHome")
            }
        })
        findViewById<MyScrollView>(R.id.sc_nes).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Fades view_back with scroll position, h = 800. Below 10 the background is
                // removed and alpha is reset to 1. From 10 up, alpha is (800 − scrollY) / 800
                // while scrollY is under 800, and 1 − (scrollY − 800) / 800 from there on. For
                // example, scrollY 200 gives 0.75, 400 gives 0.5, 799 gives about 0, 800 gives 1
                // and 1000 gives 0.75.
                if(scrollY>=10){
                    val h = 800;
                    val exa_h = h - scrollY
                    if(exa_h>0){
                        findViewById<View>(R.id.view_back).alpha = abs(exa_h).toFloat() / h.toFloat();
                    }else{
                        findViewById<View>(R.id.view_back).alpha = 1  - abs(exa_h).toFloat() / h.toFloat();
                    }
                    Log.i("yyuu",""+scrollY+"/"+abs(exa_h).toFloat() / h.toFloat()+"/")
                    // The background is set again on every event at or past 10, so it comes back
                    // after the else branch cleared it with resource 0.
                    findViewById<View>(R.id.view_back).setBackgroundResource(R.drawable.sp_newplc_hert_bg)
                }else{
                    findViewById<View>(R.id.view_back).setBackgroundResource(0)
                    findViewById<View>(R.id.view_back).alpha = 1.0F
                }


            }

        })
    }
    /**
     * Builds the single data set drawn by mChart. xd holds point indices as strings and yd holds
     * the readings, both from getinfo. Each is parsed back to a float, and a non-numeric string
     * makes toFloat throw. yd is read at each index of xd, so it must be at least as long.
     */
    private fun getDataa(xd: Array<String>,yd: Array<String>): LineData {
        var coloraa  = ArrayList<Int>()
        var yVals1 =  ArrayList<Entry>()
        for (i in xd.indices){
            val xxx = xd.get(i).toFloat()
            val yyy = yd.get(i).toFloat()
            yVals1.add(Entry(xxx, yyy))
            // Only the first and last points get a visible white circle, which matches
            // CustomXValueFormatter labelling only those two ends. With 4 points the colour list
            // is white, transparent, transparent, white.
            if(i==0||i==xd.size-1){
                coloraa.add(Color.WHITE)
            }else{
                coloraa.add(Color.TRANSPARENT)
            }
            Log.i("color",coloraa.toString())

        }
        var set1:LineDataSet? = null
        set1 = LineDataSet(yVals1,"Score for fisrt five time")
        var mChart = findViewById<LineChart>(R.id.mChart)
        // The legend is switched off on the chart itself, not through the data set.
        var l = mChart.getLegend();
        l.setEnabled(false);
        set1.setDrawFilled(false);//设置包括与xy轴围成的区域填充颜色
        set1.setFillColor(R.color.alp_0);//设置区域颜色
        //！！！！画小点
        set1.setDrawCircles(true);

        set1.setCircleColor(Color.BLACK);//小圆圈颜色
        set1.setCircleRadius(4f);//小圆圈半径
        //如果不希望下面有个洞则把半径设置为0.
        set1.setCircleColors(coloraa);
        set1.setCircleHoleRadius(1f); //小圆圈中心圆的半径
        set1.setColor(Color.WHITE);//左下角数据图标以及拐点之间的连线
        set1.setValueTextSize(10f);//折点上的数据值大小
        set1.setValueTextColor(Color.parseColor("#00000000"));//折点上的数据值显示颜色  这里不显示
        set1.setHighlightEnabled(true);//选中拐点,是否开启高亮效果(显示十字线)
        set1.setHighLightColor(Color.WHITE);//点击后十字叉交叉线的颜色
        //设置点击交点后显示交高亮线
        set1.setDrawHorizontalHighlightIndicator(false);//是否绘制覆盖线的水平线
        set1.setDrawVerticalHighlightIndicator(true);//是否绘制覆盖线的垂直线
        set1.setHighlightLineWidth(1f);//点击后的高亮线的宽度
        set1.enableDashedHighlightLine(5f, 5f, 0f);//点击后高亮线的样式（虚线）

        //设置折线的样式
        set1.setLineWidth(2f); //线的粗细
        set1.setFormSize(10f);//左下角图例形状的大小
        set1.setForm(Legend.LegendForm.CIRCLE);//左下角图例的形状
        //使用LineDataSet.Mode 使线条由直线形式转为贝塞尔曲线  默认情况是 LINEAR 直线
        //设置显示的模式
        //曲线的平滑度 越大越平滑
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setCubicIntensity(0.5f);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
        return LineData(set1)
    }
    fun showBottomDialog(){
        // ly_qrc is visible only while the share sheet is open or its screenshot is pending.
        // Cancelling the sheet, a denied permission and the finished screenshot set it back to GONE.
        findViewById<LinearLayout>(R.id.ly_qrc).visibility = View.VISIBLE
        // Each call builds a new dialog and inflates a fresh view, so no listener or state carries
        // over between openings.
        val bottomSheetDialog = BottomSheetDialog(this)
        val bottomSheetView:View = LayoutInflater.from(this).inflate(R.layout.velteren_share_item,null)
        // Both share items dismiss the sheet first and then request storage read and write
        // permission. The screenshot of sc_nes is taken only after the grant. share_pic runs only
        // if the screenshot call returns non-null. tv_take_photo passes false, which sends to a
        // chat; tv_select_gallery passes true, which sends to the timeline.
        bottomSheetView.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            if(bottomSheetDialog != null){
                bottomSheetDialog.dismiss()
                AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .onDenied {
                        findViewById<LinearLayout>(R.id.ly_qrc).visibility = View.GONE
                    }
                    .onGranted {

                        // ScreenShoot writes to the same path that share_pic reads. ly_qrc is
                        // hidden after this call returns, whether or not it produced a bitmap.
                        if (ScreenShoot.getScrollViewBitmap(findViewById<MyScrollView>(R.id.sc_nes),paths+"/scrollview.jpg") != null) {
                            share_pic(false)
                        }
                        findViewById<LinearLayout>(R.id.ly_qrc).visibility = View.GONE
                    }.start()

            }
        }
        // Same flow as tv_take_photo; only the isCircle argument differs.
        bottomSheetView.findViewById<View>(R.id.tv_select_gallery).setOnClickListener {
            if(bottomSheetDialog != null){
                bottomSheetDialog.dismiss()
                AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .onDenied {
                        findViewById<LinearLayout>(R.id.ly_qrc).visibility = View.GONE
                    }
                    .onGranted {

                        if (ScreenShoot.getScrollViewBitmap(findViewById<MyScrollView>(R.id.sc_nes),paths+"/scrollview.jpg") != null) {
                            share_pic(true)
                        }
                        findViewById<LinearLayout>(R.id.ly_qrc).visibility = View.GONE
                    }.start()
            }
        }

        bottomSheetView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss()
                findViewById<LinearLayout>(R.id.ly_qrc).visibility = View.GONE
            }
        }
        // This listener fires only when the sheet is cancelled (back, outside touch or swipe), not
        // on the item taps above, so ly_qrc stays visible for the screenshot.
        bottomSheetDialog.setOnCancelListener{
            if(bottomSheetDialog != null){
                bottomSheetDialog.dismiss()
                findViewById<LinearLayout>(R.id.ly_qrc).visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.ly_qrc).visibility = View.GONE
        }
        bottomSheetDialog.setContentView(bottomSheetView)
        bottomSheetDialog.show()
    }
    //转发朋友或朋友圈
    fun share_pic(isCircle: Boolean){
        // The full image is sent by file path, and a scaled copy is embedded as the thumbnail. The
        // decoded bitmap is recycled right after scaling, and the thumbnail is recycled inside
        // bitmapToByteArray, so neither may be used later in this method. isCircle picks the
        // timeline scene; otherwise the chat scene is used.
        val bmpUrl: String = paths+"/scrollview.jpg"
        val imgObj = WXImageObject()
        imgObj.setImagePath(bmpUrl)

        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        var bmp = BitmapFactory.decodeFile(bmpUrl);
        // Scaling ignores the aspect ratio, so any screenshot is stretched or squeezed to exactly
        // 120 wide by 150 high.
        var thump = Bitmap.createScaledBitmap(bmp, 120, 150, true)
        bmp.recycle();
        msg.thumbData = bitmapToByteArray(thump, true)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = if (isCircle) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        wxAPI!!.sendReq(req)
    }
    /**
     * Encodes bmp as PNG into memory and returns the bytes. With needRecycle true, the bitmap is
     * recycled once it is compressed, so callers must not touch it afterwards. The byte array is
     * copied out before the stream is closed, and a failing close is only printed.
     */
    private fun bitmapToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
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
    /**
     * Appends the current time in milliseconds to type, so "img" becomes "img" followed by the
     * millis and each request carries its own transaction string. A null type returns the millis
     * alone.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }
    /**
     * Handles WeiXin events posted through EventBus while this activity is registered. For type 2,
     * ERR_OK shows the success toast and ERR_USER_CANCEL shows the failure toast, and both hide
     * ly_qrc; any other error code does nothing. Type 1 is ignored, and type 3 only logs when its
     * code is ERR_OK.
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.getType())
        if (weiXin.getType() == 1) {

        } else if (weiXin.getType() == 2) {
            var errCode :Int? = weiXin.getErrCode()
            when(errCode){
                BaseResp.ErrCode.ERR_OK ->{
                    showToast(R.string.doc_phy_share_suc)
                    findViewById<LinearLayout>(R.id.ly_qrc).visibility = View.GONE
                }
                BaseResp.ErrCode.ERR_USER_CANCEL ->{
                    findViewById<LinearLayout>(R.id.ly_qrc).visibility = View.GONE
                    showToast(R.string.doc_phy_share_fail)
                }
            }

        }else if( weiXin.getType() == 3 ){
            var errCode :Int? = weiXin.getErrCode()
            if( errCode == BaseResp.ErrCode.ERR_OK ){
                Log.i("ansen", "微信支付成功.....")
            }
        }
    }
    /**
     * Refetches every time onStart runs, using the last chosen time_type. The id is read fresh
     * here, and !! throws if the stored value is null.
     */
    override fun onStart() {
        super.onStart()
        var useid =SPUtils.get("newplc_id", "")
        getinfo(time_type,useid!!,"plc/OneHealthInfo/queryPulseHome")
    }

    /**
     * Pairs with the register call in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Requests one period of readings and renders the reply. Code 1 shows the chart and fills the
     * summary fields. Code 4 hides the chart, shows re_nodata and puts placeholders in the fields,
     * with an advice text chosen by dateType. Any other code only shows result.msg as a toast. A
     * failed request shows the error as a toast and leaves every view as it was.
     */
    fun getinfo(dateType:String,useid:String,url:String){
        api.getinsrance().new_plc_hert_main(this@HeartInfonActivity,dateType,useid, url,
            object : ApiCallBack<ApiRespHertsHis>() {
                override fun onReqFailed(errorMsg: String) {
                    toast(errorMsg)
                }

                override fun onReqSuccess(context: Context, result: ApiRespHertsHis) {
                    Log.i("aazz",result.getMsg()+"/"+result.getCode()+"/"+result.getData())
                    if (result.code == 1) {
                        findViewById<LineChart>(R.id.mChart).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_h_bp).text = result.max_h
                        findViewById<TextView>(R.id.tv_h_time).text = result.max_time
                        findViewById<TextView>(R.id.tv_b_bp).text = result.min_h
                        findViewById<TextView>(R.id.tv_b_time).text = result.min_time
                        findViewById<TextView>(R.id.tv_avg_bp).text = result.avg_h
                        findViewById<TextView>(R.id.tv_least_bp).text = result.least_h
                        findViewById<TextView>(R.id.tv_jk).text = result.proposal
                        // A day period shows only end_time; the week and month periods show
                        // start_time, a hyphen, then end_time.
                        if(dateType=="1"){
                            findViewById<TextView>(R.id.tv_top_time).text = result.end_time
                        }else{
                            findViewById<TextView>(R.id.tv_top_time).text = result.start_time+"-"+result.end_time
                        }
                        // Walks mList backwards, so x index 0 holds the list's last element and
                        // the highest index holds its first. Each point gets x = its index, y =
                        // blood_h, and a label in groVa. The label is characters 11 to 15 of
                        // blood_time for day periods and characters 5 to 9 otherwise. A blood_time
                        // too short for the cut makes substring throw, and a blood_h that is not
                        // an integer string makes toInt throw.
                        var mList = result.getmList()
                        var xValie = ArrayList<String>()
                        var xyValie = ArrayList<Int>()
                        var yValie = ArrayList<String>()
                        var groVa = ArrayList<String>()
                        for (i in mList.indices) {
                            var yVa = mList.get(mList.size - 1 - i).blood_h
                            var time = mList.get(mList.size - 1 - i).blood_time
                            var timeii = ""
                            when(dateType){
                                "1"->{
                                    timeii = time.substring(11, 16)
                                }
                                "2"->{
                                    timeii = time.substring(5, 10)
                                }
                                else->{
                                    timeii = time.substring(5, 10)
                                }
                            }
                            groVa.add(timeii)
                            var xVa = i.toString()
                            xValie.add(xVa)
                            xyValie.add(yVa.toInt())
                            yValie.add(yVa)
                            Log.i("iipp",yVa+"/"+timeii)
                        }

                        // Pads the y range on both sides by the data's own span, and first widens
                        // a flat series by one each way. Readings 70, 80 and 90 give a span of 20
                        // and an axis from 50 to 110. A single reading of 72 becomes 73 and 71, a
                        // span of 2, and an axis from 69 to 75. An empty mList makes
                        // Collections.max throw NoSuchElementException.
                        var max = Collections.max(xyValie)
                        var min = Collections.min(xyValie)
                        if(max==min){
                            max = max + 1
                            min = min - 1
                        }
                        var jjj_max = max  + (max-min)
                        var jjj_min = min  - (max-min)
                        findViewById<LineChart>(R.id.mChart).axisLeft.axisMaximum = jjj_max.toFloat()
                        findViewById<LineChart>(R.id.mChart).axisLeft.axisMinimum = jjj_min.toFloat()
                        val xd = xValie.toTypedArray()
                        val yd = yValie.toTypedArray()
                        findViewById<LineChart>(R.id.mChart).getDescription().setEnabled(false)
                        findViewById<LineChart>(R.id.mChart).setNoDataText("没有数据")
                        // With more than one point, the label count is forced to the point count.
                        // This spaces the labels evenly over x from 0 to n − 1, so each one falls
                        // on a whole index for CustomXValueFormatter. A single point is not
                        // forced.
                        if(xd.size>1){
                            findViewById<LineChart>(R.id.mChart).getXAxis().setLabelCount(xd.size,true)
                        }else{
                            findViewById<LineChart>(R.id.mChart).getXAxis().setLabelCount(xd.size,false)
                        }
                        findViewById<LineChart>(R.id.mChart).getXAxis().textColor= Color.parseColor("#EFEDED")
                        findViewById<LineChart>(R.id.mChart).setNoDataTextColor(Color.RED)

                        Log.i("iipp",max.toString()+"/"+min+"/"+xValie.size+"/"+yValie.size)
                        findViewById<LineChart>(R.id.mChart)
                            .getXAxis()
                            .setValueFormatter(
                                CustomXValueFormatter(
                                    groVa
                                )
                            )
                        // The data is set after the y range and the x formatter are configured.
                        // The same groVa list also feeds the marker below.
                        var data = getDataa(xd,yd)
                        findViewById<LineChart>(R.id.mChart).setData(data)
                        findViewById<LineChart>(R.id.mChart).setAutoScaleMinMaxEnabled(false)
                        // 设置是否绘制边框
                        findViewById<LineChart>(R.id.mChart).setBorderWidth(1f)
                        findViewById<LineChart>(R.id.mChart).setDrawBorders(false)

                        // 设置曲线可以上下左右移动的自由程度
                        findViewById<LineChart>(R.id.mChart).setDragXEnabled(false)// 禁止左右移动
                        findViewById<LineChart>(R.id.mChart).setDragYEnabled(false)// 禁止上下移动
                        // 设置是否允许双击缩放图标和双指缩放图标
                        findViewById<LineChart>(R.id.mChart).setDoubleTapToZoomEnabled(false);
                        // 设置表格的左侧、下侧坐标轴是否可以缩放
                        findViewById<LineChart>(R.id.mChart).setScaleXEnabled(false);
                        findViewById<LineChart>(R.id.mChart).setScaleYEnabled(false);
                        findViewById<LineChart>(R.id.mChart).setTouchEnabled(true);
                        // 设置是否绘制x坐标轴线
                        findViewById<LineChart>(R.id.mChart).getXAxis().setDrawAxisLine(false)
                        // 设置是否绘制x轴表格线(纵向)
                        findViewById<LineChart>(R.id.mChart).getXAxis().setDrawGridLines(false)
                        //设置左侧y轴显示4个刻度线
                        findViewById<LineChart>(R.id.mChart).getAxisLeft().setLabelCount(4, true)
                        //设置右侧y轴不显示
                        findViewById<LineChart>(R.id.mChart).getAxisRight().setEnabled(false)
                        findViewById<LineChart>(R.id.mChart).getAxisLeft().setEnabled(true)
                        findViewById<LineChart>(R.id.mChart).getAxisLeft().setDrawAxisLine(false)
                        findViewById<LineChart>(R.id.mChart).getAxisLeft().setGridColor(Color.parseColor("#4DFFFFFF"))
                        // The left axis labels use a fully transparent colour, so only its grid
                        // lines are visible.
                        findViewById<LineChart>(R.id.mChart).getAxisLeft().setTextColor(Color.parseColor("#00000000"))
                        //设置点击某个点显示marker
                        findViewById<LineChart>(R.id.mChart).setDrawMarkers(true)
                        findViewById<LineChart>(R.id.mChart).getXAxis().setGridColor(Color.rgb(104,241,175))
                        findViewById<LineChart>(R.id.mChart).getXAxis().position = XAxis.XAxisPosition.BOTTOM
                        // The marker gets its own CustomXValueFormatter instance over groVa,
                        // separate from the one attached to the x axis.
                        val mv: LineChartMarkView = LineChartMarkView(this@HeartInfonActivity,
                            CustomXValueFormatter(groVa),
                            groVa);
                        mv?.setChartView(findViewById<LineChart>(R.id.mChart));// For bounds control
                        findViewById<LineChart>(R.id.mChart).setMarker(mv) // Set the marker to the chart
                        // The animation replays on every code 1 reply, which includes each tab
                        // switch and each onStart.
                        findViewById<LineChart>(R.id.mChart).animateX(500)

                    } else if (result.code == 4) {
                        // The chart keeps its old data while hidden; the next code 1 reply
                        // replaces it and makes it visible again.
                        findViewById<LineChart>(R.id.mChart).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_h_bp).text =  "--/--"
                        findViewById<TextView>(R.id.tv_h_time).text = ""
                        findViewById<TextView>(R.id.tv_b_bp).text = "--/--"
                        findViewById<TextView>(R.id.tv_b_time).text = ""
                        findViewById<TextView>(R.id.tv_avg_bp).text = "--/--"
                        findViewById<TextView>(R.id.tv_least_bp).text ="--/--"
                        if(dateType=="1"){
                            findViewById<TextView>(R.id.tv_jk).text = "当日无记录数据。医生没有办法给出指导建议哦！"
                        }else if(dateType=="2"){
                            findViewById<TextView>(R.id.tv_jk).text = "当周无记录数据。医生没有办法给出指导建议哦！"
                        }else{
                            findViewById<TextView>(R.id.tv_jk).text = "当月无记录数据。医生没有办法给出指导建议哦！"
                        }
                    }else{
                        toast(result.msg)
                    }

                }
            })
    }

}
