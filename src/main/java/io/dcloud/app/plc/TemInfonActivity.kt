/*
 * Shows a user's readings from the server as a line chart with max, min, average and latest values
 * and a text tip, for a month, week or day range, and can share a screenshot of the page to
 * WeChat. onStart and each range tab call getinfo with time_type and the id saved under
 * "newplc_id". Its callback fills the text views, reverses the record list into chart points, and
 * builds the chart through getDataa and CustomXValueFormatter. Sharing goes showBottomDialog →
 * storage permission → ScreenShoot writes paths/scrollview.jpg → share_pic reads that file and
 * sends a WeChat request. The share result comes back as a WeiXin EventBus event to
 * onEventMainThread, which is registered in init and unregistered in onDestroy.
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Constant
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.bean.WeiXin
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiRespBloodHis
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.plc.util.LineChartMarkViewTem
import io.dcloud.H52F0AEB7.util.MyScrollView
import io.dcloud.H52F0AEB7.util.ScreenShoot
import io.dcloud.H52F0AEB7.util.actionbar
import io.dcloud.H52F0AEB7.wxshare.LogUtil

import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TemInfonActivity : BaseActivity() {
    /**
     * Created and registered in init; share_pic dereferences it with !!, so sharing depends on
     * init having run first.
     */
    private var wxAPI: IWXAPI? = null
    /**
     * Current range sent as dateType: "3" month, "2" week, "1" day. It is kept across onStart, so
     * returning from another screen reloads the same range; the default "3" matches the month tab
     * that init styles as selected.
     */
    private var time_type: String = "3"
    /**
     * External storage root; the screenshot is written to paths + "/scrollview.jpg" and share_pic
     * reads the same path, so both places must agree on the file name.
     */
    var paths = Environment.getExternalStorageDirectory().path;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tem_infon)
        actionbar.invisbar(this, false)
        // init looks up views, so it must run after setContentView.
        init()
    }
    fun init() {
        // Pairs with the unregister in onDestroy; share results reach onEventMainThread only while
        // this registration is active.
        EventBus.getDefault().register(this);
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        wxAPI!!.registerApp(Constant.WECHAT_APPID) // 注册到微信
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            showBottomDialog()
        }
        findViewById<RelativeLayout>(R.id.re_his).setOnClickListener {
            startActivity(Intent(this, TemHisActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ly_input).setOnClickListener {
            var intent = Intent(this, TemEditActivity::class.java)
            intent.putExtra("key","1")
            startActivity(intent)
        }
        //月周日
        findViewById<TextView>(R.id.tv_time_m)!!.alpha = 1f
        findViewById<TextView>(R.id.tv_time_w)!!.alpha = 0.5f
        findViewById<TextView>(R.id.tv_time_d)!!.alpha = 0.5f
        // Read once here and captured by the three tab listeners, so they keep sending this value;
        // onStart reads the stored id again on every start.
        var  useid = SPUtils.get("newplc_id","")
        // Each of the three tab listeners follows the same pattern: set time_type, give its own
        // label full alpha, bold text and a visible underline, dim and unbold the other two, then
        // reload from the same endpoint. Only dateType differs between them.
        findViewById<LinearLayout>(R.id.ly_time_m).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //月
                time_type = "3"
                findViewById<TextView>(R.id.tv_time_m)!!.alpha = 1f
                findViewById<TextView>(R.id.tv_time_w)!!.alpha = 0.5f
                findViewById<TextView>(R.id.tv_time_d)!!.alpha = 0.5f
                findViewById<View>(R.id.vi_time_m)!!.visibility = View.VISIBLE
                findViewById<View>(R.id.vi_time_w)!!.visibility = View.INVISIBLE
                findViewById<View>(R.id.vi_time_d)!!.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_time_m)!!.getPaint().setFakeBoldText(true);
                findViewById<TextView>(R.id.tv_time_w)!!.getPaint().setFakeBoldText(false);
                findViewById<TextView>(R.id.tv_time_d)!!.getPaint().setFakeBoldText(false);
                getinfo(time_type,useid,"plc/OneHealthInfo/queryBodyHome")
            }
        })

        findViewById<LinearLayout>(R.id.ly_time_w).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //周
                time_type = "2"
                findViewById<TextView>(R.id.tv_time_w)!!.alpha = 1f
                findViewById<TextView>(R.id.tv_time_m)!!.alpha = 0.5f
                findViewById<TextView>(R.id.tv_time_d)!!.alpha = 0.5f
                findViewById<View>(R.id.vi_time_w)!!.visibility = View.VISIBLE
                findViewById<View>(R.id.vi_time_m)!!.visibility = View.INVISIBLE
                findViewById<View>(R.id.vi_time_d)!!.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_time_w)!!.getPaint().setFakeBoldText(true);
                findViewById<TextView>(R.id.tv_time_m)!!.getPaint().setFakeBoldText(false);
                findViewById<TextView>(R.id.tv_time_d)!!.getPaint().setFakeBoldText(false);
                getinfo(time_type,useid,"plc/OneHealthInfo/queryBodyHome")
            }
        })

        findViewById<LinearLayout>(R.id.ly_time_d).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //日
                time_type = "1"
                findViewById<TextView>(R.id.tv_time_d)!!.alpha = 1f
                findViewById<TextView>(R.id.tv_time_w)!!.alpha = 0.5f
                findViewById<TextView>(R.id.tv_time_m)!!.alpha = 0.5f
                findViewById<View>(R.id.vi_time_d)!!.visibility = View.VISIBLE
                findViewById<View>(R.id.vi_time_w)!!.visibility = View.INVISIBLE
                findViewById<View>(R.id.vi_time_m)!!.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_time_d)!!.getPaint().setFakeBoldText(true);
                findViewById<TextView>(R.id.tv_time_w)!!.getPaint().setFakeBoldText(false);
                findViewById<TextView>(R.id.tv_time_m)!!.getPaint().setFakeBoldText(false);
                getinfo(time_type,useid,"plc/OneHealthInfo/queryBodyHome")
            }
        })

        // Fades the header background view_back as the page scrolls. Traced: scrollY 200 gives
        // d=600 and alpha 0.75; scrollY 800 gives d=0, which takes the else branch and gives alpha
        // 1; scrollY 1000 gives d=-200 and alpha 0.75. Below 10 the background is removed and
        // alpha is reset to 1.
        findViewById<MyScrollView>(R.id.sc_nes).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (scrollY >= 10){
                    var d = 800 - scrollY
                    if (d > 0){
                        findViewById<View>(R.id.view_back)!!.alpha = Math.abs(d).toFloat()/800
                    }else{
                        findViewById<View>(R.id.view_back)!!.alpha = 1- Math.abs(d).toFloat()/800
                    }
                    Log.i("yyuu",scrollY.toString() + "/" + Math.abs(d).toFloat()/800 +"/")
                    // The background drawable is set again on every scroll event at or above 10 as
                    // well as the alpha.
                    findViewById<View>(R.id.view_back)!!.setBackgroundResource(R.drawable.sp_newplc_tem_bg)
                }else{
                    findViewById<View>(R.id.view_back)!!.setBackgroundResource(0)
                    findViewById<View>(R.id.view_back)!!.alpha = 1f
                }
            }

        })
    }

    /**
     * Builds the single chart dataset, with xd parsed as x and yd as y; both arrays must be the
     * same length, and every string must parse as a float or toFloat throws NumberFormatException.
     * getinfo passes point indices as xd and the record values as yd. Only the first and last
     * points get white circles (-0x1 is 0xFFFFFFFF), and the others are fully transparent. With 4
     * points, colors becomes [white, clear, clear, white]; with one point, index 0 is both first
     * and last, so it is white.
     */
    private fun getDataa(xd: Array<String>, yd: Array<String>): LineData {
        var valsComp1 = ArrayList<Entry>()
        var colors = ArrayList<Int>()
        val length = xd.size
        for (i in 0 until length) {
            var x = xd[i].toFloat()
            var y = yd[i].toFloat()
            valsComp1.add(Entry(x, y))
            if (i == 0 || i == xd.size -1){
                colors.add(-0x1)
            }else{
                colors.add(0x00000000)
            }
            Log.i("color",colors.toString())
        }
        // The label is never shown, because the legend is disabled just below.
        val setComp1 = LineDataSet(valsComp1, "Score for fisrt five time")
        var mChart1 = findViewById<LineChart>(R.id.mChart)
        var l: Legend = mChart1.getLegend()
        l.setEnabled(false)
        setComp1.setDrawFilled(false)
        setComp1.setFillColor(R.color.alp_0)
        setComp1.setDrawCircles(true)
        setComp1.setCircleColor(Color.BLACK)
        setComp1.setCircleRadius(4f)
        setComp1.setCircleColors(colors)
        setComp1.setCircleHoleRadius(1f)
        // -1 draws the line in opaque white.
        setComp1.setColor(-1)
        setComp1.setValueTextSize(10f)
        // Value labels are fully transparent, so point values stay hidden on the line; the marker
        // set up in getinfo shows a point when it is touched.
        setComp1.setValueTextColor(Color.parseColor("#00000000"))
        setComp1.setHighlightEnabled(true)//是否禁用指示线
        // 点击后的高亮线
        setComp1.setHighLightColor(0xffffffff.toInt())
        setComp1.setDrawHorizontalHighlightIndicator(false) //不显示横线

        setComp1.setDrawVerticalHighlightIndicator(true) //显示竖线
        setComp1.setHighlightLineWidth(1f) //这里是选中后十字交线的宽度
        setComp1.enableDashedHighlightLine(5f, 5f, 0f) //点击后的高亮线设为虚线
        setComp1.setLineWidth(2f)
        setComp1.setFormSize(10f)
        setComp1.setForm(Legend.LegendForm.CIRCLE)
        setComp1.setMode(LineDataSet.Mode.CUBIC_BEZIER)
        setComp1.setCubicIntensity(0.5f)
        // The later setMode call is the one that stays in effect, so the line is drawn in
        // horizontal Bezier mode.
        setComp1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER) //设置水平贝塞尔，如果不设置为直线结构
        return LineData(setComp1 as ILineDataSet)
    }

    /**
     * Opens the share sheet. Both share buttons run the same permission, screenshot and hide
     * sequence and differ only in the flag given to share_pic: tv_take_photo sends false, a chat
     * message, and tv_select_gallery sends true, the timeline.
     */
    fun showBottomDialog() {
        // ly_qrc stays visible while the sheet is open, so it can appear in the screenshot.
        // Cancelling the sheet, a denied permission and the finished screenshot hide it again.
        findViewById<LinearLayout>(R.id.ly_qrc).run {
            visibility = View.VISIBLE
        }
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.velteren_share_item, null)

        view.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            bottomSheetDialog.dismiss()
            AndPermission.with(this@TemInfonActivity)
                .runtime()

                .permission(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
                )
                .onDenied {
                    findViewById<LinearLayout>(R.id.ly_qrc).visibility = View.GONE
                }
                .onGranted {
                    Log.i("aa","share")
                    LogUtil.i("=====截屏分享====")
                    // The screenshot is taken while ly_qrc is still visible, and the share is sent
                    // only when ScreenShoot returns a non-null bitmap for the saved file.
                    if (ScreenShoot.getScrollViewBitmap(findViewById<MyScrollView>(R.id.sc_nes), paths+"/scrollview.jpg") != null) {
                        share_pic(false)
                    }
                    // Hidden after the capture whether or not the screenshot succeeded, so the
                    // next share starts from the hidden state.
                    findViewById<LinearLayout>(R.id.ly_qrc).visibility = View.GONE
                }
                .start()
        }
        view.findViewById<View>(R.id.tv_select_gallery).setOnClickListener {
            bottomSheetDialog.dismiss()
            AndPermission.with(this@TemInfonActivity)
                .runtime()

                .permission(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
                )
                .onDenied {
                    findViewById<LinearLayout>(R.id.ly_qrc).visibility = View.GONE
                }
                .onGranted {
                    Log.i("aa","share")
                    LogUtil.i("=====截屏分享====")
                    // Same sequence as the other button, except that the shared image is posted to
                    // the timeline.
                    if (ScreenShoot.getScrollViewBitmap(findViewById<MyScrollView>(R.id.sc_nes), paths+"/scrollview.jpg") != null) {
                        share_pic(true)
                    }
                    findViewById<LinearLayout>(R.id.ly_qrc).visibility = View.GONE
                }
                .start()
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            bottomSheetDialog.dismiss()
            findViewById<LinearLayout>(R.id.ly_qrc).run {
                visibility = View.GONE
            }
        }
        // Covers closing the sheet with back or an outside tap, which does not go through
        // tv_cancel.
        bottomSheetDialog.setOnCancelListener {
            findViewById<LinearLayout>(R.id.ly_qrc).run {
                visibility = View.GONE
            }
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }
    /**
     * 分享图片
     * @param friendsCircle true 朋友圈   false 微信
     */
    fun share_pic(friendsCircle: Boolean) {
        // Must match the path passed to ScreenShoot.getScrollViewBitmap in showBottomDialog.
        val imgPath = paths+"/scrollview.jpg"

        // 初始化一个WXImageObject对象
        val imgObj = WXImageObject()
        imgObj.setImagePath(imgPath)

        // 用WXImageObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        // 设置缩略图
        val bmp = BitmapFactory.decodeFile(imgPath)
        // The full-size bitmap is needed only to make a 120x150 thumbnail, so it is recycled right
        // after scaling; the full image itself travels by file path through imgObj.
        val thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 150, true)
        bmp.recycle()
        // needRecycle is true, so thumbBmp is recycled inside bitmapToByteArray and must not be
        // used after this line.
        msg.thumbData = bitmapToByteArray(thumbBmp, true)
        // 构造一个Req
        val req = SendMessageToWX.Req()
        // Produces "img" followed by the current millisecond count, which labels this request.
        req.transaction = buildTransaction("img")
        req.message = msg
        // true selects the timeline scene and false selects a chat session, as the doc comment
        // above describes.
        req.scene =
            if (friendsCircle) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        // 调用api接口发送数据到微信
        wxAPI!!.sendReq(req)
    }


    /**
     * Encodes bmp as PNG into memory; the quality value is ignored for lossless PNG. The bytes are
     * copied out before close, so a failing close only prints its trace and still returns the
     * data. With needRecycle set, the caller gives up bmp.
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
     * A null type gives only the millisecond count, and otherwise the type is used as a prefix;
     * two calls in the same millisecond with the same type return equal strings.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }


    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.type)
        if (weiXin.type == 1) {

        } else if (weiXin.type == 2) {
            //微信    分享朋友
            when (weiXin.getErrCode()) {

                BaseResp.ErrCode.ERR_OK -> {
                    showToast(R.string.doc_phy_share_suc)
                    findViewById<LinearLayout>(R.id.ly_qrc).run {
                        visibility = View.GONE
                    }
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    findViewById<LinearLayout>(R.id.ly_qrc).run {
                        visibility = View.GONE
                    }
                    showToast(R.string.doc_phy_share_fail)
                }
            }

        } else if (weiXin.type == 3) {
            //微信    支付

            when (weiXin.getErrCode()) {
                BaseResp.ErrCode.ERR_OK -> {
                    Log.i("ansen", "微信支付成功.....")


                }
                else -> {
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops WeiXin events from reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Reloads every time the screen becomes visible, for example after returning from
     * TemEditActivity or TemHisActivity, and reads the stored id fresh each time.
     */
    override fun onStart() {
        super.onStart()
        var  useid = SPUtils.get("newplc_id","")
        getinfo(time_type,useid,"plc/OneHealthInfo/queryBodyHome")
    }
    /**
     * Requests records for dateType and user from url. Result code 1 fills the summary and builds
     * the chart, code 4 shows the empty state with a range-specific tip, and any other code shows
     * the server message as a toast. A request failure shows the error text as a toast.
     */
    fun getinfo(dateType: String,useid: String,url:String){
        api.getinsrance().new_plc_bloc_main(this,dateType,useid, url,
            object : ApiCallBack<ApiRespBloodHis>(){
                override fun onReqFailed(errorMsg: String) {
                    toast(errorMsg)
                }

                override fun onReqSuccess(context: Context, result: ApiRespBloodHis) {
                    Log.i("aazz",result.getMsg() + "/"+result.getCode() + "/"+ result.getData())
                    if (result.getCode() == 1){
                        findViewById<LineChart>(R.id.mChart).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.GONE

                        findViewById<TextView>(R.id.tv_h_bp)!!.setText(result.getMax_h())
                        findViewById<TextView>(R.id.tv_h_time)!!.setText(result.getMax_time())
                        findViewById<TextView>(R.id.tv_b_bp)!!.setText(result.getMin_h())
                        findViewById<TextView>(R.id.tv_b_time)!!.setText(result.getMin_time())
                        findViewById<TextView>(R.id.tv_avg_bp)!!.setText(result.getAvg_h())
                        findViewById<TextView>(R.id.tv_least_bp)!!.setText(result.getLeast_h())
                        findViewById<TextView>(R.id.tv_jk)!!.setText(result.getProposal())
                        // The list is read back to front, so the last element from the server
                        // becomes x=0. With size 3, i=0 reads element 2, i=1 reads element 1, and
                        // i=2 reads element 0.
                        var list = result.getmList()
                        val xLabels = ArrayList<String>()
                        val values: ArrayList<Double> = ArrayList<Double>()
                        val xd: ArrayList<String> = ArrayList<String>()
                        val nowtime: MutableList<String> = ArrayList<String>()
                        if (dateType.equals("1")){
                            // The day range shows only the end time, and week and month show
                            // "start-end".
                            findViewById<TextView>(R.id.tv_top_time)!!.setText(result.getEnd_time())
                        }else{
                            findViewById<TextView>(R.id.tv_top_time)!!.setText(result.getStart_time() + "-" + result.getEnd_time())
                        }
                        for (i in 0 until list.size){
                            var bp = list.get(list.size - 1-i).getBlood_h()
                            var time = list.get(list.size - 1-i).getBlood_time()
                            // The axis label is cut from each record time by character position:
                            // positions 11 to 15 for the day range and positions 5 to 9 otherwise,
                            // so the time string must be at least that long.
                            var timea = when(dateType){
                                "1" -> time.substring(11,16)
                                "2" -> time.substring(5,10)
                            else -> time.substring(5,10)
                            }
                            nowtime.add(timea)
                            // The chart x value is the point's index as a string, and the matching
                            // y value is the record value in xd.
                            xLabels.add(i.toString())
                            values.add(bp.toDouble())
                            xd.add(bp)
                            Log.i("iipp",bp.toString())
                        }
                        // Collections.max and min throw on an empty collection, so the code-1
                        // branch relies on at least one record being present.
                        var maxValue = Collections.max(values)
                        var minValue = Collections.min(values)
                        // Equal extremes are widened by 1 each way so the axis padding below is
                        // not zero.
                        if (maxValue == minValue){
                            maxValue = maxValue + 1.0
                            minValue = minValue - 1.0
                        }
                        // Pads the left axis by the full spread on each side. Values 36.5 to 37.5
                        // give an axis from 35.5 to 38.5; a single value of 36.8 becomes 35.8 to
                        // 37.8 and then an axis from 33.8 to 39.8.
                        var max = maxValue + (maxValue - minValue)
                        var min = minValue - (maxValue - minValue)
                        findViewById<LineChart>(R.id.mChart).getAxisLeft().setAxisMaximum(max.toFloat())//这里我法坑的数字，意思是你的原始数据的最大值+一个数据的偏移量
                        findViewById<LineChart>(R.id.mChart).getAxisLeft().setAxisMinimum(min.toFloat())//这里我法坑的数字，意思是你的原始数据的最小值-一个数据的偏移量
                        var xdd = xLabels.toTypedArray()
                        var yd = xd.toTypedArray()
                        val description = findViewById<LineChart>(R.id.mChart).getDescription()
                        description.setEnabled(false)
                        findViewById<LineChart>(R.id.mChart).setNoDataText("没有数据")
                        // With more than one point, the label count is forced so there is one x
                        // label per index; a single point is not forced.
                        if (xdd.size > 1){
                            findViewById<LineChart>(R.id.mChart).getXAxis().setLabelCount(xdd.size,true)
                        }else{
                            findViewById<LineChart>(R.id.mChart).getXAxis().setLabelCount(xdd.size,false)
                        }
                        findViewById<LineChart>(R.id.mChart).getXAxis().setTextColor(Color.parseColor("#EFEDED"))
                        findViewById<LineChart>(R.id.mChart).setNoDataTextColor(Color.RED)  //没有数据时显示文字的颜色
                        Log.i("iipp",maxValue.toString() + "/"+minValue+ "/"+xLabels.size +"/"+yd.size)
                        var formatter = findViewById<LineChart>(R.id.mChart).getXAxis()
                        // Together with the formatter, only the first and last x positions get a
                        // text label.
                        formatter.setValueFormatter( CustomXValueFormatter(nowtime) )
                        var data = getDataa(xdd,yd)
                        findViewById<LineChart>(R.id.mChart).setData(data)
                        findViewById<LineChart>(R.id.mChart).setAutoScaleMinMaxEnabled(false)
                        findViewById<LineChart>(R.id.mChart).setBorderWidth(1f)
                        findViewById<LineChart>(R.id.mChart).setDrawBorders(false)
                        findViewById<LineChart>(R.id.mChart).setDragXEnabled(false)
                        findViewById<LineChart>(R.id.mChart).setDragYEnabled(false)
                        findViewById<LineChart>(R.id.mChart).setDoubleTapToZoomEnabled(false)
                        findViewById<LineChart>(R.id.mChart).setScaleXEnabled(false)
                        findViewById<LineChart>(R.id.mChart).setScaleYEnabled(false)
                        findViewById<LineChart>(R.id.mChart).setTouchEnabled(true)
                        findViewById<LineChart>(R.id.mChart).getXAxis().setDrawAxisLine(false)
                        findViewById<LineChart>(R.id.mChart).getXAxis().setDrawGridLines(false)
                        findViewById<LineChart>(R.id.mChart).getAxisLeft().setLabelCount(4,true)
                        findViewById<LineChart>(R.id.mChart).getAxisRight().setEnabled(false)
                        findViewById<LineChart>(R.id.mChart).getAxisLeft().setEnabled(true)
                        findViewById<LineChart>(R.id.mChart).getAxisLeft().setDrawAxisLine(false)
                        findViewById<LineChart>(R.id.mChart).getAxisLeft().setGridColor(Color.parseColor("#4DFFFFFF"))
                        // Left axis labels are transparent, so only the tinted grid lines show the
                        // scale.
                        findViewById<LineChart>(R.id.mChart).getAxisLeft().setTextColor(Color.parseColor("#00000000"))
                        findViewById<LineChart>(R.id.mChart).setDrawMarkers(true)
                        findViewById<LineChart>(R.id.mChart).getXAxis().setGridColor(Color.rgb(104,241,175))
                        findViewById<LineChart>(R.id.mChart).getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM)
                        // The marker gets the same time labels that are used on the x axis.
                        var mv: LineChartMarkViewTem = LineChartMarkViewTem(this@TemInfonActivity,CustomXValueFormatter(nowtime),nowtime)
                        mv.setChartView(findViewById<LineChart>(R.id.mChart))
                        findViewById<LineChart>(R.id.mChart).setMarker(mv)
                        findViewById<LineChart>(R.id.mChart).animateX(500)
                    }else if (result.getCode() == 4){
                        findViewById<LineChart>(R.id.mChart).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.re_nodata).visibility = View.VISIBLE
                        // Placeholder text for the empty state, which replaces any values left
                        // from an earlier range.
                        findViewById<TextView>(R.id.tv_h_bp)!!.setText("--/--")
                        findViewById<TextView>(R.id.tv_h_time)!!.setText("")
                        findViewById<TextView>(R.id.tv_b_bp)!!.setText("--/--")
                        findViewById<TextView>(R.id.tv_b_time)!!.setText("")
                        findViewById<TextView>(R.id.tv_avg_bp)!!.setText("--/--")
                        findViewById<TextView>(R.id.tv_least_bp)!!.setText("--/--")
                        // The tip wording follows the selected range: "1" day, "2" week, and
                        // anything else month.
                        if (dateType.equals("1")){
                            findViewById<TextView>(R.id.tv_jk)!!.setText("当日周无记录数据。医生没有办法给出指导建议哦！")
                        }else if(dateType.equals("2")){
                            findViewById<TextView>(R.id.tv_jk)!!.setText("当周无记录数据。医生没有办法给出指导建议哦！")
                        }else{
                            findViewById<TextView>(R.id.tv_jk)!!.setText("当月无记录数据。医生没有办法给出指导建议哦！")
                        }
                    }else{
                        toast(result.getMsg())
                    }
                }
            })
    }
    /**
     * Maps an x value to a label by truncating it to an int index, and returns the label only for
     * the first and last index. With 5 labels, 0 gives labels[0], 4 gives labels[4], and 2.0 gives
     * "".
     */
    class CustomXValueFormatter(//X坐标轴上的值
        private val labels: List<String>
    ) :
        ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            var index = value.toInt()
            return if (index == 0 || index == labels.size - 1) labels.get(index) else ""
        }
    }
}
