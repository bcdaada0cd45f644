/*
 * Shows the details of one order. The screen takes an "id" extra and a token saved in SPUtils and
 * requests the order through the api singleton. On success it fills the layout's views and keeps
 * some response fields in properties. Two buttons then open follow-up screens. The review button
 * reads those properties, so before a successful response it sends their starting values.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseOrdPhye
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DateUtil

class OrderphyeInfo : BaseActivity() {

    /**
     * Filled only by a successful response in info, and read only by the review button's click
     * handler.
     */
    var create_time:String=""
    var order:String=""

    var img_logo:String=""
    /**
     * price and sell_num start as "0", so the division at the review button can still parse them
     * if it is tapped before the order loads.
     */
    var price="0"
    var sell_num="0"
    var planid=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_orderphye_info)
        App.getInstance().addActivity(this)
        init()
    }

    fun init(){
        var down_l=findViewById<LinearLayout>(R.id.ly_master)
        down_l.setVisibility(View.VISIBLE)
        var back=findViewById<LinearLayout>(R.id.back)
        back.setOnClickListener {
            finish()
        }

        var btn_n=findViewById<TextView>(R.id.name)
        btn_n.setText(R.string.order_infoa)

        var intent= getIntent()
        var id=intent.getStringExtra("id")

        // The same token goes into the request and into both follow-up intents.
        var toke= SPUtils.get("token","")

        info(id,toke)

        findViewById<TextView>(R.id.tv_code).setOnClickListener {

            // This button sends the id this screen was opened with, while the review button sends
            // planid.
            val intent = Intent(this, OrdPayTjmActivity::class.java)
            intent.putExtra("orderId", id)
            intent.putExtra("token", toke)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_add).setOnClickListener {

            val intent = Intent(this, OrdPayPjActivity::class.java)

            // The plan id loaded with the order details is passed on as the order id
            intent.putExtra("orderId", planid)
            intent.putExtra("token", toke)
            // Name and phone are read from the views when the button is tapped, so they show
            // whatever info last put there.
            intent.putExtra("name", findViewById<TextView>(R.id.tv_name).text.toString())
            intent.putExtra("tel",findViewById<TextView>(R.id.tv_phone).text.toString())
            intent.putExtra("time",create_time)
            intent.putExtra("order",order)

            intent.putExtra("img",img_logo)
            // The review form takes a unit price and multiplies it by sell_num; price is the line's total.
            intent.putExtra("price",if (sell_num.toDouble() != 0.0) DateUtil.subZeroAndDot((price.toDouble() / sell_num.toDouble()).toString()) else price)
            intent.putExtra("sell_num",sell_num)

            startActivity(intent)
        }

    }

    fun info(orderID:String,token:String){
        api.getinsrance().maine_dd_e(this,orderID,token, object : ApiCallBack<ApiResponseOrdPhye>() {
            override fun onReqSuccess(context: Context, result: ApiResponseOrdPhye) {
                // Only code 1 is treated as success. Any other code shows result.msg and leaves
                // the views and properties as they were.
                if (result.code == 1) {
                    Log.i("ppoo",result.data.toString())



                    Glide.with(this@OrderphyeInfo).load(result.img).into(findViewById<ImageView>(R.id.img_head))

                    findViewById<TextView>(R.id.tv_ord_code).setText("订单编号      "+result.order_num)
                    findViewById<TextView>(R.id.tv_time).setText("创建时间      "+result.create_time)
                    findViewById<TextView>(R.id.tv_price).setText("订单金额      ￥"+result.totalPrice)

                    findViewById<TextView>(R.id.tv_name).setText(result.name)
                    findViewById<TextView>(R.id.tv_tot_price).setText("￥ "+result.price)
                    findViewById<TextView>(R.id.tv_buy_num).setText("购买数量 x"+result.sell_num)


                    findViewById<TextView>(R.id.tv_user).setText(result.nick)
                    findViewById<TextView>(R.id.tv_phone).setText(result.tel)
                    findViewById<TextView>(R.id.tv_sex).setText(result.sex)
                    findViewById<TextView>(R.id.tv_remark).setText(result.remark)

                    // These copies let the button handlers in init send the loaded values without
                    // making a new request.
                    create_time=result.create_time
                    order=result.order_num
                    img_logo=result.img
                    price=result.price
                    sell_num=result.sell_num
                    planid=result.planid

                }else{
                    toast(result.msg)
                }
            }



            // When the transport fails, only a toast is shown, and the properties keep their
            // earlier values.
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }

        })
    }

    /**
     * These lifecycle overrides only pass through to the superclass.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
