/*
 * Lets the user search for a hospital by typed text and hands the chosen name and address back to
 * the calling screen as an activity result. Each edit of the search box starts a request through
 * getlist, passing the text and a location string read once from saved preferences. A successful
 * response is filtered into mList, which is the same list the adapter was built with, so clearing
 * and refilling it in place is what the list view shows. The helpers loading, loadSuccess and
 * loadFailue switch between the loading panel, the result list and the no-data view, and the rest
 * of the code relies on that switching.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.adapter.HospLocalAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResHospLocal
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.actionbar
import kotlinx.android.synthetic.main.activity_hosp_local.*

class HospLocalActivity : BaseActivity() {

    private var layoutManager: LinearLayoutManager?=null

    // Built once and never reassigned; the adapter keeps this same instance, so changes must be
    // made in place with clear and add rather than by assigning a new list.
    var mList = ArrayList<Entity.logslist>()
    val adapter= HospLocalAdapter(this,mList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hosp_local)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this,true)
        init()
    }

    fun init(){
        loadSuccess()
        bar_ly.visibility= View.VISIBLE
        bar_back.setOnClickListener (object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        bar_name.text=getString(R.string.doc_checkin_locs)

        layoutManager= LinearLayoutManager(this)
        layoutManager!!.orientation=LinearLayoutManager.VERTICAL
        rc.layoutManager=layoutManager

        // Read once when the screen opens, so every search in this session sends the same latitude
        // and longitude, joined with a comma.
        val loc=SPUtils.get("latitudes","")+","+SPUtils.get("longitudes","")

        // Every edit fires a new request, so several can be in flight at once; getlist drops any
        // response whose query no longer matches the box.
        ed_sea.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (ed_sea.length()>0){
                    loading()
                    mList.clear()
                    getlist(ed_sea.text.toString(),loc)
                }else{
                    mList.clear()
                    loading_img.stopAnim()
                    loading_layout.visibility = View.GONE
                    rc.visibility= View.GONE
                    re_nodata.visibility= View.VISIBLE
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Returns the trimmed typed text under both the "hosp" and "add" keys, for a hospital that
        // the list does not contain.
        tv_add_hosp.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent= Intent()
                intent.putExtra("hosp",ed_sea.text.toString().trim())
                intent.putExtra("add",ed_sea.text.toString().trim())
                setResult(RESULT_OK, intent)
                finish()

            }

        })

        // Returns the tapped entry's day field as "hosp" and its time field as "add", then closes
        // the screen.
        adapter.setOnItemClickListener({position ->
            val intent= Intent()
            intent.putExtra("hosp",mList[position].day)
            intent.putExtra("add",mList[position].time)
            setResult(RESULT_OK, intent)
            finish()
        })

    }

    // The location string is passed through unchanged. Code 1 rebuilds the list, code 4 means
    // empty, any other code only shows the message.
    fun getlist(query:String,location:String){
        api.getinsrance().qxdos_hosplocal(this,query,location,object: ApiCallBack<ApiResHospLocal>() {
            override fun onReqSuccess(context: Context, result: ApiResHospLocal) {
                Log.i("aazz",result.msg+"/"+result.code+"/"+result.data)
                // A response for text that is no longer in the box is ignored.
                if (query!=ed_sea.text.toString()) return
                // Runs only after the staleness check, so a newer request's loading panel is not
                // hidden by an older reply. It also makes the list visible, which the code 4
                // branch undoes.
                loadSuccess()
                when(result.code){
                    1->{
                        // until a hospital matching the query is found, each hospital decides whether "add" is shown
                        var checkAdd=true
                        mList.clear()
                        // Only entries whose name contains one of the two fixed substrings are
                        // kept. For example, with three results of which one passes, mList ends
                        // with one item.
                        for (i in 0 until result.getmList().size) {
                            val name=result.getmList()[i].name
                            val addover=result.getmList()[i].des
                            val address=result.getmList()[i].id
                            // Throws if the server sends an entry with a null name.
                            var hosp=name!!
                            if (hosp.contains("\u533b\u9662")||hosp.contains("\u8bca\u6240")){
                                if (checkAdd){
                                    if (hosp.contains(ed_sea.text.toString().trim())){
                                        lin_add.visibility= View.GONE
                                        checkAdd=false
                                    }else{
                                        lin_add.visibility= View.VISIBLE
                                    }
                                }
                                val logslist=Entity.logslist(name,addover,address)
                                mList.add(logslist)
                            }
                        }
                        // If no entry passed the filter, the add row is forced visible, so the
                        // user can still submit the typed text.
                        if (mList.size>0){
                            rc.visibility= View.VISIBLE
                            re_nodata.visibility= View.GONE
                            rc.adapter=adapter
                        }else{
                            lin_add.visibility= View.VISIBLE
                            rc.visibility= View.GONE
                            re_nodata.visibility= View.VISIBLE
                        }

                        adapter.notifyDataSetChanged()
                    }
                    4->{//内容为空
                        rc.visibility= View.GONE
                        re_nodata.visibility= View.VISIBLE
                    }

                    else->
                        toast(result.msg)
                }
            }
            // This path has no staleness check, so a failure from any request replaces whatever is
            // currently shown.
            override fun onReqFailed(errorMsg: String) {
                loadFailue()
                // On an expired token, the stored token is dropped and the login screen is opened
                // above this one. This screen is not finished.
                if (errorMsg=="tokenlose"){
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@HospLocalActivity, "token")
                    val intent= Intent(this@HospLocalActivity,LogbinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }else{
                    toast(errorMsg)
                }
            }
        })
    }

    // Shows the spinner panel with the reload button hidden and the no-data view hidden; it leaves
    // the list's visibility unchanged.
    protected fun loading() {
        loading_img.loading()
        loading_layout.visibility = View.VISIBLE
        loading_reload_btn.visibility = View.INVISIBLE
        loading_tv.text = resources.getString(R.string.loading)
        re_nodata.visibility = View.GONE
    }

    protected fun loadSuccess() {
        loading_img.stopAnim()
        loading_layout.visibility = View.GONE
        rc.visibility = View.VISIBLE
        re_nodata.visibility = View.GONE
    }

    // Shows the panel in its failed state with reload offered, and hides both the list and the
    // no-data view.
    protected fun loadFailue() {
        loading_layout.visibility = View.VISIBLE
        loading_img.failed()
        loading_tv.text = resources.getString(R.string.load_failed_please_retry)
        loading_reload_btn.visibility = View.VISIBLE
        rc.visibility = View.GONE
        re_nodata.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
