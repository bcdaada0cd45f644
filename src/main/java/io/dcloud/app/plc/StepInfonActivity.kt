/*
 * Shows a step-count report for the user id stored under "newplc_id", with three tabs. Tab "1"
 * shows the step value passed in the intent, while tabs "2" and "3" ask getinfo for a server
 * summary that fills text fields and a line chart. time_type holds the selected tab, and getinfo's
 * callback checks its own type against it so that a late reply for another tab is dropped; onStart
 * fetches the current tab again. The share sheet captures the scroll view to an image file once
 * storage permission is granted, and share_pic sends that file through the WXAPI set up in init.
 * Share results come back as WeiXin events on EventBus, which is registered in init and
 * unregistered in onDestroy.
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
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Constant
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.bean.WeiXin
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiRespStepinfo
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.plc.util.LineChartMarkViewStep
import io.dcloud.H52F0AEB7.util.ScreenShoot
import io.dcloud.H52F0AEB7.util.actionbar

import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.activity_step_infon.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class StepInfonActivity : BaseActivity() {
    private var wxAPI: IWXAPI? = null
    /**
     * Holds the selected tab as "1", "2" or "3", which is also the dateType sent to the server. It
     * starts at "3", matching tv_time_m being set to full alpha in init.
     */
    private var time_type = "3"
    /**
     * The screenshot is written to this path plus "/scrollview.jpg" by the share sheet and read
     * back from the same path by share_pic.
     */
    var paths = Environment.getExternalStorageDirectory().path

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_infon)
        actionbar.invisbar(this, false)
        init()
    }

    /**
     * Must run before any share, because share_pic dereferences wxAPI with !! and relies on the
     * registerApp call made here.
     */
    fun init() {
        val step = intent.getStringExtra("step")
        EventBus.getDefault().register(this)
        wxAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false)
        wxAPI!!.registerApp(Constant.WECHAT_APPID)
        tv_share.setOnClickListener {
            showBottomDialog()
        }
        back.setOnClickListener { finish() }
        ly_his.setOnClickListener { startActivity(Intent(this, StepHisActivity::class.java)) }
        tv_time_m.alpha = 1f
        tv_time_w.alpha = 0.5f
        tv_time_d.alpha = 0.5f
        tv_step_d.text = step
        // The id is read once here, so tab clicks send the id as it was at init time, while
        // onStart reads it again on each start.
        val useid = SPUtils.get("newplc_id", "")
        // Each tab handler gives its own tab full alpha, bold text and a visible underline view,
        // and dims the other two tabs. The month and week handlers then request fresh data.
        ly_time_m.setOnClickListener {
            time_type = "3"
            tv_time_m.alpha = 1f
            tv_time_w.alpha = 0.5f
            tv_time_d.alpha = 0.5f
            vi_time_m.visibility = View.VISIBLE
            vi_time_w.visibility = View.INVISIBLE
            vi_time_d.visibility = View.INVISIBLE
            tv_time_m.paint.isFakeBoldText = true
            tv_time_w.paint.isFakeBoldText = false
            tv_time_d.paint.isFakeBoldText = false
            mChart.visibility = View.VISIBLE
            ly_step_d.visibility = View.GONE
            getinfo(time_type, useid)
        }
        ly_time_w.setOnClickListener {
            time_type = "2"
            tv_time_w.alpha = 1f
            tv_time_m.alpha = 0.5f
            tv_time_d.alpha = 0.5f
            vi_time_w.visibility = View.VISIBLE
            vi_time_m.visibility = View.INVISIBLE
            vi_time_d.visibility = View.INVISIBLE
            tv_time_w.paint.isFakeBoldText = true
            tv_time_m.paint.isFakeBoldText = false
            tv_time_d.paint.isFakeBoldText = false
            mChart.visibility = View.VISIBLE
            ly_step_d.visibility = View.GONE
            getinfo(time_type, useid)
        }
        // The day tab makes no request. It shows ly_step_d, which holds the step value from the
        // intent, and hides both the chart and the no-data view. Because time_type becomes "1",
        // any reply still pending for another tab is discarded.
        ly_time_d.setOnClickListener {
            time_type = "1"
            tv_time_d.alpha = 1f
            tv_time_w.alpha = 0.5f
            tv_time_m.alpha = 0.5f
            vi_time_d.visibility = View.VISIBLE
            vi_time_w.visibility = View.INVISIBLE
            vi_time_m.visibility = View.INVISIBLE
            tv_time_d.paint.isFakeBoldText = true
            tv_time_w.paint.isFakeBoldText = false
            tv_time_m.paint.isFakeBoldText = false
            mChart.visibility = View.GONE
            re_nodata.visibility = View.GONE
            ly_step_d.visibility = View.VISIBLE
        }
        sc_nes.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->

            if (scrollY >= 10) {
                var offset: Float = (800 - scrollY).toFloat()
                if (offset > 0) {
                    view_back.alpha = Math.abs(offset).toFloat() / 800
                } else {
                    view_back.alpha = 1 - Math.abs(offset).toFloat() / 800
                }
                Log.i("yyuu", scrollY.toString() + "/" + Math.abs(offset).toFloat() / 800 + "/")
                view_back.setBackgroundResource(R.drawable.sp_newplc_step_bg)
            } else {
                view_back.setBackgroundResource(0)
                view_back.alpha = 1f
            }
        })
    }

    /**
     * Builds one data set from parallel arrays. xd and yd must have the same length and hold
     * numeric text, because both are parsed with toFloat. getinfo passes point indices as x and
     * step counts as y.
     */
    private fun getDataa(xd: Array<String>, yd: Array<String>): LineData {
        val colors: MutableList<Int> = ArrayList()
        val xValues: MutableList<Entry> = ArrayList()
        val len: Int = xd.size
        for (i in 0 until len) {
            val xVal = xd[i].toFloat()
            val yVal = yd[i].toFloat()
            xValues.add(Entry(xVal, yVal))
            // Only the first and last points get a white circle, and the others are transparent.
            // For 5 points the colors are white, transparent, transparent, transparent, white, so
            // only the two end points show a dot.
            if (i == 0 || i == xd.size - 1) {
                colors.add(0xffffffff.toInt())
            } else {
                colors.add(0x00000000)
            }
            Log.i("color", colors.toString())
        }
        val set1 = LineDataSet(xValues, "Score for fisrt five time")
        val legend = mChart.legend
        legend.isEnabled = false

        set1.setDrawFilled(false) // draw filled color under curve
        //线下部颜色
        set1.setFillColor(R.color.alp_0)
        set1.setDrawCircles(true)
        set1.setCircleColor(0xff000000.toInt())
        set1.setCircleRadius(4f)
        set1.setCircleColors(colors)
        set1.setCircleHoleRadius(1f)
        set1.setColor(0xffffffff.toInt())
        set1.valueTextSize = 10f
        // The value labels are drawn with a fully transparent color, so the numbers above the
        // points are not visible.
        set1.valueTextColor = Color.parseColor("#00000000")
        set1.setHighlightEnabled(true)
        set1.setHighLightColor(0xffffffff.toInt())
        set1.setDrawHorizontalHighlightIndicator(false)
        set1.setDrawVerticalHighlightIndicator(true)
        set1.highlightLineWidth = 1f
        set1.enableDashedHighlightLine(5f, 5f, 0f)

        set1.lineWidth = 2f
        set1.formSize = 10f
        set1.form = Legend.LegendForm.CIRCLE
        set1.mode = LineDataSet.Mode.CUBIC_BEZIER
        set1.cubicIntensity = 0.5f
        // This later assignment replaces the CUBIC_BEZIER mode set just above, so the line is
        // drawn with HORIZONTAL_BEZIER.
        set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        return LineData(set1)
    }

    /**
     * Turns x positions into date labels from the list it is given. Only the first and last
     * positions get text, and every other position gets an empty string.
     */
    class CustomXValueFormatter(private val labels: List<String>) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            // 将x轴值转换为标签索引
            val index = value.toInt()

            // 只显示首尾标签
            return if (index == 0 || index == (labels.size - 1)) {
                // The index comes from value.toInt(). With 7 labels, only x = 0 and x = 6 are
                // labelled.
                labels[index]
            } else {
                ""
            }
        }
    }

    /**
     * Requests the summary for one tab and, on code 1, fills the statistics fields and rebuilds
     * the chart. Code 4 switches to the no-data view, and any other code shows result.msg as a
     * toast.
     */
    fun getinfo(dateType: String, userId: String) {
        api.getinsrance().new_plc_step_main(this, dateType, userId, object : ApiCallBack<ApiRespStepinfo>() {
            override fun onReqSuccess(context: Context, result: ApiRespStepinfo) {
                Log.i("aazz", result.msg + "/" + result.code + "/" + result.data)
                // Drops replies for a tab that is no longer selected. Without this check, a slow
                // month reply could overwrite the week view after the user switched tabs.
                if (dateType != time_type) return
                if (result.code == 1) {
                    ly_step_d.visibility = View.GONE
                    mChart.visibility = View.VISIBLE
                    re_nodata.visibility = View.GONE
                    tv_tit_time.text = result.start_time + "-" + result.end_time
                    tv_h_bp.text = result.max_h
                    tv_h_time.text = result.max_time
                    tv_b_bp.text = result.min_h
                    tv_b_time.text = result.min_time
                    tv_avg_bp.text = result.avg_h
                    tv_least_bp.text = result.least_h
                    tv_jk.text = result.proposal
                    val l: List<ApiRespStepinfo.useinfo> = result.mList
                    val x: MutableList<String> = ArrayList()
                    val y: MutableList<Int> = ArrayList()
                    val yy: MutableList<String> = ArrayList()
                    val yyy: MutableList<String> = ArrayList()
                    if (dateType == "1") {
                        tv_tit_time.setText(result.end_time)
                    } else {
                        tv_tit_time.setText(result.start_time + "-" + result.end_time)
                    }

                    // Walks the server list from its end, so the last server entry becomes x = 0.
                    // Each point gets its index as x and its stepNumber as y. stepNumber must
                    // parse as an Int. From time, the code keeps characters 5 to 9, which is MM-dd
                    // for a string in yyyy-MM-dd form, so time must be at least 10 characters
                    // long.
                    for (i in 0 until l.size) {
                        val bpStep: String = l[l.size - 1 - i].stepNumber
                        val time: String = l[l.size - 1 - i].time
                        val sub: String = time.substring(5, 10)
                        yyy.add(sub)
                        x.add(i.toString())
                        y.add(bpStep.toInt())
                        yy.add(bpStep.toString())
                    }
                    val maxyu = Collections.max(y)
                    val minyu = Collections.min(y)
                    var aa: Int
                    var bb: Int
                    // When every point has the same value, the bounds are widened by 1 on each
                    // side so the span below is never zero. For example, all values of 5000 give
                    // aa = 5001 and bb = 4999.
                    aa = if (maxyu == minyu) {
                        maxyu + 1
                    } else {
                        maxyu
                    }
                    bb = if (maxyu == minyu) {
                        minyu - 1
                    } else {
                        minyu
                    }
                    // Pads the axis by one full data span on each side. A max of 8000 and a min of
                    // 2000 give a span of 6000, so the axis runs from -4000 to 14000. The
                    // equal-value case above gives 4997 to 5003.
                    val max =
                        aa.toDouble() + (aa.toDouble() - bb.toDouble()) //y轴最大值
                    val min = bb.toDouble() - (aa.toDouble() - bb.toDouble()) //y轴最小值
                    mChart.axisLeft.axisMaximum = max.toFloat()
                    mChart.axisLeft.axisMinimum = min.toFloat()
                    val xd = x.toTypedArray<String>()
                    val yd = yy.toTypedArray<String>()
                    //设置描述
                    mChart.description.isEnabled = false
                    mChart.setNoDataText("没有数据")
                    // Forcing the label count to the number of points places one label slot on
                    // every index, which the formatter then fills only at the two ends. With a
                    // single point, the count is not forced.
                    if (xd.size > 1) {
                        mChart.xAxis.setLabelCount(xd.size, true)
                    } else {
                        mChart.xAxis.setLabelCount(xd.size, false)
                    }
                    mChart.xAxis.textColor = Color.parseColor("#EFEDED")
                    mChart.setNoDataTextColor(Color.RED)
                    Log.i("iipp", "$aa/$bb/${x.size}/${yd.size}")
                    // The labels come from yyy, which is in the same reversed order as the x
                    // indices, so label i matches point i.
                    mChart.xAxis.valueFormatter = CustomXValueFormatter(yyy) //将数字转换为字符串加载在x轴上
                    val mLineData = getDataa(xd, yd)
                    mChart.setData(mLineData)
                    mChart.setAutoScaleMinMaxEnabled(false) //是否跟随数据改变自适应Y轴区间（即动态设置y轴的最小最和最大值）
                    mChart.setBorderWidth(1f) //设置边框线宽
                    mChart.setDrawBorders(false) //设置是否绘制边框
                    mChart.setDragXEnabled(false) //设置是否可以拖动X轴
                    mChart.setDragYEnabled(false) //设置是否可以拖动Y轴
                    mChart.isDoubleTapToZoomEnabled = false //设置是否允许双击缩放
                    mChart.setScaleXEnabled(false) //设置X轴是否允许缩放
                    mChart.setScaleYEnabled(false) //设置Y轴是否允许缩放
                    mChart.setTouchEnabled(true) //设置是否答应点击
                    mChart.xAxis.setDrawAxisLine(false) //设置绘制X轴线
                    mChart.xAxis.setDrawGridLines(false) // 设置显示X轴上面的网格线
                    // Forces 4 evenly spaced levels between min and max. The label text is
                    // transparent, so only the grid lines at those levels show.
                    mChart.axisLeft.setLabelCount(4, true)
                    mChart.axisRight.isEnabled = false //隐藏右侧坐标轴
                    mChart.axisLeft.isEnabled = true
                    mChart.axisLeft.setDrawAxisLine(false) //设置Y轴，false不绘制，true绘制
                    mChart.axisLeft.setGridColor(Color.parseColor("#4DFFFFFF")) //设置Y轴网格线颜色
                    mChart.axisLeft.textColor = Color.parseColor("#00000000") //设置y轴显示值颜色
                    mChart.setDrawMarkers(true) //把标记显示到图表
                    mChart.xAxis.gridColor = Color.rgb(104, 241, 175) //设置X轴网格线颜色
                    mChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
                    // The marker gets its own formatter instance built over the same yyy list as
                    // the axis.
                    val myMarkerView3 = LineChartMarkViewStep(
                        this@StepInfonActivity,
                        CustomXValueFormatter(yyy), yyy
                    )
                    myMarkerView3.setChartView(mChart)
                    mChart.marker = myMarkerView3
                    mChart.animateX(500)
                } else if (result.code == 4) {
                    mChart.visibility = View.GONE
                    re_nodata.visibility = View.VISIBLE
                    tv_h_bp.text = "--/--"
                    tv_h_time.text = ""
                    tv_b_bp.text = "--/--"
                    tv_b_time.text = ""
                    tv_avg_bp.text = "--/--"
                    tv_least_bp.text = "--/--"
                    if (dateType == "1") {
                        tv_jk.text = "当日/当周无记录数据。医生没有办法给出指导建议哦！"
                    } else if (dateType == "2") {
                        tv_jk.text = "当周无记录数据。医生没有办法给出指导建议哦！"
                    } else {
                        tv_jk.text = "当月无记录数据。医生没有办法给出指导建议哦！"
                    }
                } else {
                    val msg: String = result.msg
                    toast(msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    /**
     * ly_qrc is made visible when the sheet opens, so it is on screen during the capture. Every
     * way out of the sheet hides it again, including a denied permission.
     */
    fun showBottomDialog() {
        ly_qrc.visibility = View.VISIBLE
        val velterenShareItem = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.velteren_share_item, null)
        view.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            if (velterenShareItem != null) {
                velterenShareItem.dismiss()
                AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .onDenied(Action<List<String?>?> { permissions: List<String?>? ->
                        ly_qrc.visibility = View.GONE
                    }).onGranted(Action<List<String?>?> { data: List<String?>? ->
                        if (ScreenShoot.getScrollViewBitmap(sc_nes,paths+"/scrollview.jpg") != null) {
                            // Passing false sends the image to a single chat (WXSceneSession). The
                            // gallery option below passes true, which posts it to the timeline.
                            share_pic(false)
                        }
                        ly_qrc.visibility = View.GONE
                    }).start()
            }
        }
        view.findViewById<View>(R.id.tv_select_gallery).setOnClickListener {
            if (velterenShareItem != null) {
                velterenShareItem.dismiss()
                AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .onDenied(Action<List<String?>?> { permissions: List<String?>? -> ly_qrc.visibility = View.GONE }).onGranted(Action<List<String?>?> { data: List<String?>? ->
                        if (ScreenShoot.getScrollViewBitmap(sc_nes,paths+"/scrollview.jpg") != null) {
                            share_pic(true)
                        }
                        ly_qrc.visibility = View.GONE
                    }).start()

            }
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            if (velterenShareItem != null) {
                velterenShareItem.dismiss()
                ly_qrc.visibility = View.GONE
            }
        }
        // This listener runs only when the sheet is cancelled (back press or outside touch), not on
        // option taps, and then hides ly_qrc.
        velterenShareItem.setOnCancelListener {
            if (velterenShareItem != null) {
                velterenShareItem.dismiss()
                ly_qrc.visibility = View.GONE
            }
        }
        velterenShareItem.setContentView(view)
        velterenShareItem.show()
    }
    /**
     * Reads back the image file written by the share sheet, so it depends on that capture having
     * succeeded at the same path.
     */
    fun share_pic(friendsCircle:Boolean) {
        val img_path = "$paths/scrollview.jpg"
        //初始化一个WXImageObject对象，填写图片的路径
        val imgObj = WXImageObject()
        imgObj.setImagePath(img_path)

        //初始化一个WXMediaMessage对象
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        //设置缩略图
        val bmp = BitmapFactory.decodeFile(img_path)
        // The thumbnail is always 120x150, whatever the aspect ratio of the screenshot.
        val thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 150, true)
        // The full-size bitmap is recycled once the scaled copy exists. The thumbnail itself is
        // recycled inside bitmapToByteArray.
        bmp.recycle()
        msg.thumbData =
            bitmapToByteArray(thumbBmp, true) // 设置缩略图

        //构造一个Req
        val req = SendMessageToWX.Req()
        // Appending the current time in milliseconds to "img" gives each request its own
        // transaction string.
        req.transaction = buildTransaction("img")
        req.message = msg

        if (friendsCircle == true) {
            req.scene =
                SendMessageToWX.Req.WXSceneTimeline // 设置分享到朋友圈
        } else {
            req.scene =
                SendMessageToWX.Req.WXSceneSession // 设置分享给朋友
        }

        //调用api接口发送数据到微信
        wxAPI!!.sendReq(req)
    }

    /**
     * Compresses before recycling, because a recycled bitmap can no longer be compressed. PNG is
     * lossless, so the quality value of 100 has no effect on the output.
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
     * Returns the type followed by the current millisecond time, or just the time when type is
     * null.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }
    /**
     * Receives WeiXin events posted on the default EventBus. Type 1 is ignored, and type 2 carries
     * the share result.
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.type)
        when (weiXin.type) {
            1 -> {}
            // An errCode of 0 shows the success toast and -2 shows the failure toast, and both
            // hide ly_qrc. Any other code leaves the view unchanged.
            2 -> when (weiXin.errCode) {
                0 -> {
                    showToast(R.string.doc_phy_share_suc)
                    ly_qrc.visibility = View.GONE
                }

                -2 -> {
                    ly_qrc.visibility = View.GONE
                    showToast(R.string.doc_phy_share_fail)
                }
            }

            // Type 3 with errCode 0 is only logged.
            3 -> {
                if (weiXin.errCode == 0) {
                    Log.i("ansen", "微信支付成功.....")
                }
            }
        }
    }

    /**
     * Pairs with the register call in init, so the destroyed activity no longer receives WeiXin
     * events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Refreshes the selected tab each time the activity starts, for example after returning from
     * the history screen. The day tab is skipped because it shows no server data.
     */
    override fun onStart() {
        super.onStart()
        if(time_type!="1"){
            val useid = SPUtils.get("newplc_id", "")
            getinfo(time_type,useid)
        }

    }

}
