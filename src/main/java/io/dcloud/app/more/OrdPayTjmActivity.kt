/*
 * Shows the checkup-package codes bought under one order. init reads the orderId and token extras,
 * sets up the header and a vertical RecyclerView, then calls getinfo. On a code of 1, getinfo
 * fills the summary texts, loads the package image with Glide, copies each returned name into
 * mList and sizes the list to its rows. Other codes and failed requests only show a toast.
 */
package io.dcloud.app.more

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.adapter.OrdPayTjmAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseOrdTjm
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.utils

class OrdPayTjmActivity : BaseActivity() {
    private var layoutManager: LinearLayoutManager? = null
    var mList = ArrayList<Entity.add_contact>()
    /**
     * The adapter holds this same mList instance, so names appended to mList show up after
     * notifyDataSetChanged without building a new adapter.
     */
    var adapter: OrdPayTjmAdapter = OrdPayTjmAdapter(this, mList)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ord_pay_tjm)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        val ly_master = findViewById<LinearLayout>(R.id.ly_master)
        ly_master.setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            finish()
        }
        (findViewById<View>(R.id.name) as TextView).setText(R.string.phy_pay__b_b)
        //线性布局
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL

        val rc = findViewById<RecyclerView>(R.id.rc)
        rc.layoutManager = layoutManager

        //参数
        val intent = intent
        val orderid = intent.getStringExtra("orderId")
        val token = intent.getStringExtra("token")
        // The request runs only when the token is non-empty; otherwise the list stays empty.
        if (token.length > 0) {
            getinfo(orderid, token)
        }
    }

    fun getinfo(orderid: String, token: String) {
        api.getinsrance().order_pay_info_tjm(this, orderid, token, object : ApiCallBack<ApiResponseOrdTjm>() {
            override fun onReqSuccess(context: Context, result: ApiResponseOrdTjm) {
                // A code of 1 means success; any other code shows the returned msg instead.
                if (result.code == 1) {
                    val tv_tits = findViewById<TextView>(R.id.tv_tits)
                    tv_tits.setVisibility(View.VISIBLE)
                    val tv_content = findViewById<TextView>(R.id.tv_content)
                    tv_content.text = "您于" + result.createOn + "购买的订单号为" + result.orderNumber + "的体检套餐码如下。请妥善保管，不要泄露。" +
                            "凭体检码，到相应的机构进行验证后，即可体验。"
                    Glide.with(this@OrdPayTjmActivity as FragmentActivity).load(result.image).into(findViewById<View>(R.id.img) as ImageView)
                    val tv_name = findViewById<TextView>(R.id.tv_name)
                    tv_name.text = result.planName
                    val tv_num = findViewById<TextView>(R.id.tv_num)
                    tv_num.text = ":  x" + result.plan_num
                    Log.i("ppooa", result.data.toString())
                    val data = result.getmList()
                    // Only each entry's name is kept, paired with an empty second field. Entries
                    // are appended and mList is never cleared.
                    for (i in data.indices) {
                        val name = data[i].name
                        val add_contact = Entity.add_contact(name, "")
                        mList.add(add_contact)
                        Log.i("iipp", mList[i].name)
                    }
                    // The adapter is attached only when at least one name came back, though the
                    // notify below runs either way.
                    if (data.size > 0) {
                        val rc1 = findViewById<RecyclerView>(R.id.rc)
                        rc1.adapter = adapter
                    }
                    adapter.notifyDataSetChanged()
                    // Each row is budgeted 45 dp, so four names give 180 dp, which utils.dip2px
                    // turns into pixels for the list height.
                    val best_height = mList.size * 45.toFloat()
                    val dm = resources.displayMetrics
                    val screenWidth = dm.widthPixels
                    val screenHeight = dm.heightPixels
                    val lp = (findViewById<View>(R.id.rc) as RecyclerView).layoutParams as LinearLayout.LayoutParams
                    lp.height = utils.dip2px(this@OrdPayTjmActivity, best_height)
                    // If that pixel height is taller than the screen, the list is capped at the
                    // screen height minus 150 pixels.
                    if (utils.dip2px(this@OrdPayTjmActivity, best_height) > screenHeight) {
                        lp.height = (screenHeight-150)
                    }
                    // The width is the screen width less 50 dp, converted to pixels.
                    lp.width = screenWidth - utils.dip2px(this@OrdPayTjmActivity, 50f)
                    (findViewById<View>(R.id.rc) as RecyclerView).layoutParams = lp
                } else {
                    toast(result.msg)
                }
            }

            // A request that fails without any response shows its error text in a toast, and the
            // screen stays empty.
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
