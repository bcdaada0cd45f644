/*
 * Lists the emergency contacts bound to the user's watch, opens the add or edit form, and deletes
 * entries. Each onStart clears mList and reloads it from the server with res_con, which switches
 * between the empty layout ly_top and the list layout ly_b. Deleting goes through the adapter
 * click callback: the row is removed, then getinfo fetches the watch IMEI and add_con uploads the
 * remaining contacts as a whole name and mobileNo array. Adding is capped by tv_add_con, and the
 * add buttons and row taps start SosAddCtActivity with a "type" extra of "0" for add or "1" for
 * edit.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.SosddCtAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.ApiResponseSosAddCt
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.SpacesItemDecoration

import kotlinx.android.synthetic.main.activity_sos_set.*

import org.json.JSONArray
import org.json.JSONObject

class SosSetActivity : BaseActivity() {
    /**
     * Appended to only by res_con after onStart clears it, so each reload starts empty and does
     * not pile up duplicate rows.
     */
    var mList = ArrayList<Entity.book_contact>() // 紧急通讯录数据集合
    /**
     * Built at field initialisation with this list object; it is attached to rc only when res_con
     * finds contacts.
     */
    var adapter = SosddCtAdapter(this, mList)

    private var layoutManager: LinearLayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sos_set)
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        ly_master.visibility = View.VISIBLE
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        name.setText(R.string.sos_contact_tit)
        // 从空白页面添加紧急通讯录
        tv_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This button sits in the empty layout, so no count check is done here.
                val intent = Intent(App.applicationContext, SosAddCtActivity::class.java)
                intent.putExtra("type", "0")
                startActivity(intent)
            }
        })
        //从添加好紧急通讯录页面继续添加紧急通讯录
        tv_add_con.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Blocks adding once three or more contacts exist: with 2 the form opens, with 3
                // the delete_con_tip toast shows instead.
                if (mList.size > 2) {
                    showToast(R.string.delete_con_tip)
                } else {
                    val intent = Intent(App.applicationContext, SosAddCtActivity::class.java)
                    intent.putExtra("type", "0")
                    startActivity(intent)
                }
            }
        })
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.setOrientation(LinearLayoutManager.VERTICAL)
        rc.setLayoutManager(layoutManager)
        rc.addItemDecoration(SpacesItemDecoration(40))

        adapter!!.setOnClickListener(object : SosddCtAdapter.OnClickListener {
            override fun setOnItemClick(v: View?, post: Int) {
                val intent = Intent(App.applicationContext, SosAddCtActivity::class.java)
                // Edit mode passes the tapped row's name, mobileNo and index as extras.
                intent.putExtra("type", "1")
                intent.putExtra("name", mList.get(post).name)
                intent.putExtra("phone", mList.get(post).mobileNo)
                intent.putExtra("position", post)
                startActivity(intent)
            }

            override fun setOnClick(v: View, post: Int) {
                // The loop acts only when post matches a valid index, so an out-of-range position
                // removes nothing; with 3 rows, post 1 matches once and triggers one removal and
                // one upload.
                for (i in 0 until mList.size) {
                    if (post == i) {
                        adapter!!.removeData(post)
                        val token = SPUtils.get("token", "")
                        // The deletion is saved by re-sending the list through getinfo and
                        // add_con; without a stored token nothing is sent.
                        token?.let { getinfo(it) }
                    }
                }
            }
        })
    }

    /**
     * 查询绑定的紧急通讯录
     */
    fun res_con(id: String) {
        // Contacts are fetched by the stored user id, not by the token.
        api.getinsrance().sos_add_contact(this, id, object : ApiCallBack<ApiResponseSosAddCt>() {
            override fun onReqSuccess(
                    context: Context,
                    result: ApiResponseSosAddCt
            ) {
                Log.i("aas", result.code.toString() + "")
                if (result.code == 1) {
                    // Each returned item is copied into a book_contact holding name, mobileNo and
                    // id, and appended to mList.
                    var list = result.getmList();
                    for (i in list.indices) {
                        val data = Entity.book_contact(
                                list.get(i).name,
                                list.get(i).mobileNo,
                                list.get(i).id
                        )
                        mList.add(data)
                        Log.i("aas", data.name + "/" + data.id)
                    }
                    // Non-empty results swap the empty layout for the list and attach the adapter;
                    // an empty list or a non-1 code shows ly_top and hides ly_b.
                    if (mList.size > 0) {
                        ly_top.setVisibility(View.GONE)
                        ly_b.setVisibility(View.VISIBLE)
                        rc.setAdapter(adapter)
                    } else {
                        ly_top.setVisibility(View.VISIBLE)
                        ly_b.setVisibility(View.GONE)
                        mList.clear()
                    }
                } else {
                    ly_top.setVisibility(View.VISIBLE)
                    ly_b.setVisibility(View.GONE)
                    mList.clear()
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    /**
     * 添加紧急通讯录
     */
    fun add_con(miei: String, js: JSONArray) {
        // Sends the full contact array for the watch rather than a single change; its success
        // toast uses delete_con because deletion is its only caller here.
        api.getinsrance().sos_add_contact_(
                this,
                miei,
                js,
                object : ApiCallBack<ApiResponse>() {
                    override fun onReqSuccess(
                            context: Context,
                            result: ApiResponse
                    ) {
                        if (result.code == 1) {
                            showToast(R.string.delete_con)
                        } else {
                            toast(result.msg)
                        }
                    }

                    override fun onReqFailed(errorMsg: String) {
                        toast(errorMsg)
                    }
                })
    }

    /**
     * 获取绑定的手表的信息
     */
    fun getinfo(token: String) {
        api.getinsrance().bind_equ_imei(this, token, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(
                    context: Context,
                    result: ApiResponse
            ) {
                if (result.code == 1) {
                    val js = result.data.optJSONObject("watchUserInfo")
                    val miei = js.optString("imei")
                    val jsarry = JSONArray()
                    // Only name and mobileNo go into each item, and the contact id is left out;
                    // two remaining contacts give a two-element array, and an empty mList sends
                    // [].
                    for (i in 0 until mList.size) {
                        val jsitem = JSONObject()
                        jsitem.put("name", mList.get(i).name)
                        jsitem.put("mobileNo",mList.get(i).mobileNo)
                        jsarry.put(jsitem)
                    }
                    add_con(miei,jsarry)
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
            }
        })
    }

    /**
     * Runs on every return to this screen, such as after the add form closes, so clearing first
     * keeps res_con from appending duplicates.
     */
    override fun onStart() {
        super.onStart()
        val id = SPUtils.get("id", "")
        id?.let {
            mList.clear()
            res_con(it)
        }

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the contact list as the activity is torn down.
        mList.clear()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
