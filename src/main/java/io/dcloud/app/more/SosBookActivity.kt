/*
 * Shows the SOS phone book contacts in a list and opens the add/edit screen or deletes an entry on
 * request. mList is shared with the adapter, so filling or clearing it changes what the
 * RecyclerView shows. onStart clears mList and reloads it through get_book_list each time the
 * screen becomes visible, so coming back to this screen shows fresh data. An item tap passes the
 * contact's id, name, phone and position with type "1". The delete action sends the entry's id to
 * delete, which removes the row through the adapter only after the server confirms.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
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

import kotlinx.android.synthetic.main.activity_sos_book.*

class SosBookActivity : BaseActivity() {
    private var layoutManager: LinearLayoutManager? = null

    var mList = ArrayList<Entity.book_contact>()
    // The adapter is built with mList, the same list that get_book_list fills and onStart clears.
    var adapter = SosddCtAdapter(this, mList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sos_book)
        App.getInstance().addActivity(this);
        init()
    }

    fun init() {
        ly_master.visibility = View.VISIBLE
        back.setOnClickListener {
            finish()
        }
        name.text = resources.getText(R.string.sos_book_tit)

        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        rc.layoutManager = layoutManager

        rc.addItemDecoration(SpacesItemDecoration(40))
        tv_add_con.setOnClickListener {
            var intent = Intent(App.applicationContext, SosBookAddCtActivity::class.java)
            // Type "0" opens the form for a new contact; item taps below pass "1" with the fields
            // to edit.
            intent.putExtra("type","0")
            startActivity(intent)
        }

        adapter.setOnClickListener(object : SosddCtAdapter.OnClickListener {
            override fun setOnItemClick(view: View?, position: Int) {
                var intent= Intent(App.applicationContext,SosBookAddCtActivity::class.java)
                intent.putExtra("type","1")
                intent.putExtra("id",mList.get(position).id)
                intent.putExtra("name",mList.get(position).name)
                intent.putExtra("phone",mList.get(position).mobileNo)
                intent.putExtra("position",position)
                startActivity(intent)


            }

            override fun setOnClick(view: View, position: Int) {
                var num = 0
                // The loop matches only num == position, so delete runs once for an in-range
                // position; with 3 entries and position 1, only mList[1].id is sent, and a
                // position outside 0..2 sends nothing.
                while (num < mList.size) {
                    if (position == num) {
                        var token = SPUtils.get("token", "")
                        if (token != null) {
                            delete(token, mList[num].id,position)
                        }

                    }
                    num++
                }
            }


        }

        )
    }

    fun get_book_list(id: String) {
        api.getinsrance().sos_book_res(this, id, object : ApiCallBack<ApiResponseSosAddCt>() {
            override fun onReqSuccess(context: Context, result: ApiResponseSosAddCt) {
                if (result.code == 1) {
                    var book_ctList = result.getmList()

                    // Each server item becomes a book_contact that carries its id, which the edit
                    // and delete actions need.
                    for (person in book_ctList) {
                        var name = person.name
                        var mobile = person.mobileNo
                        var id = person.id
                        var info = Entity.book_contact(name, mobile, id)
                        mList.add(info)

                    }
                    // The adapter is attached only when at least one contact arrived; otherwise
                    // tv_no is shown in place of the list.
                    if (mList.size > 0) {
                        rc.visibility = View.VISIBLE
                        tv_no.visibility = View.GONE
                        rc.adapter = adapter

                    } else {
                        rc.visibility = View.GONE
                        tv_no.visibility = View.VISIBLE
                        mList.clear()
                    }


                } else {
                    // A result code other than 1 is handled like an empty book.
                    rc.visibility = View.GONE
                    tv_no.visibility = View.VISIBLE
                    mList.clear()


                }
            }

            override fun onReqFailed(errorMsg: String) {
                // A "tokenlose" error removes the stored token and opens the login screen with
                // FLAG_ACTIVITY_CLEAR_TOP; any other error is only shown as a toast.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@SosBookActivity, "token")
                    val intent = Intent(this@SosBookActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        }
        )
    }

    fun delete(token: String, id: String,position:Int) {
        api.getinsrance().sos_book_delete(this, token,id, object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                if (result.code == 1) {

                   showToast(R.string.delete_con)
                    // position is the row index captured when delete was tapped, before the
                    // request was sent.
                    adapter.removeData(position)
                } else {
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@SosBookActivity, "token")
                    val intent = Intent(this@SosBookActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        }
        )
    }

    override fun onStart() {
        super.onStart()
        var id = SPUtils.get("id", "")
        if (id != null) {
            // Clearing first stops get_book_list, which only appends, from duplicating entries
            // each time the screen starts again.
            mList.clear()
            get_book_list(id)

        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared list is emptied when the screen is destroyed.
        mList.clear()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

}
