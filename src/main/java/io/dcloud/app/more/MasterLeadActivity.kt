/*
 * Loads a page of featured videos and articles in one request and shows them. onCreate sets up the
 * views and click handlers, then calls getinfo only when a network is available. getinfo fills
 * videoList and artList from the response and binds the first one or two videos to fixed image and
 * text views. It attaches the adapter, built earlier around artList, to the RecyclerView only when
 * articles arrived. The click handlers read both lists by index, so taps before the response, or
 * with short lists, must not index past their end.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.adapter.MasterAdapter
import io.dcloud.H52F0AEB7.bean.Entity
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponseMaster
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.LogUtil
import io.dcloud.H52F0AEB7.util.NetState

class MasterLeadActivity : BaseActivity() {

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Filled only by getinfo. The two image handlers read indexes 0 and 1, so it stays empty until
     * a successful response with code 1.
     */
    var videoList=ArrayList<Entity.masterlist>()

    var artList=ArrayList<Entity.masterleadlist>()

    /**
     * Built at field initialisation with artList, but not attached to the RecyclerView until
     * getinfo has added at least one article.
     */
    var adapter=MasterAdapter(this,artList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_master_lead)

        App.getInstance().addActivity(this)

        findViewById<LinearLayout>(R.id.ly_master).visibility= View.VISIBLE
        findViewById<LinearLayout>(R.id.back).setOnClickListener { finish() }



        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rc).layoutManager = layoutManager



        // Without a network no request is made, both lists stay empty, and the video image taps
        // return early.
        if (NetState.isNetworkAvalible(this)){
            getinfo()
        }else{
            showToast(R.string.net_no)
        }

        // The position passed in as it is used directly as an index into artList, so adapter
        // positions must follow artList order.
        adapter.setOnItemClickListener{
            val intent=Intent(this,MasterArtinfoActivity::class.java)
            intent.putExtra("id",artList[it].id)
            startActivity(intent)
        }

        findViewById<ImageView>(R.id.img_rec_a).setOnClickListener {
            // Slot a needs one video and slot b needs two. For example, with one video a tap on
            // img_rec_b does nothing.
            if (videoList.size<1) return@setOnClickListener
            val intent=Intent(this,PlayActivity::class.java)
            intent.putExtra("id",videoList[0].id)
            startActivity(intent)
        }

        findViewById<ImageView>(R.id.img_rec_b).setOnClickListener{
            if (videoList.size<2) return@setOnClickListener
            val intent=Intent(this,PlayActivity::class.java)
            intent.putExtra("id",videoList[1].id)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_master).setOnClickListener {
            startActivity(Intent(this,MasterLeadMoreActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_art_more).setOnClickListener {
            startActivity(Intent(this,MasterLeadArtMoreActivity::class.java))
        }

    }

    fun getinfo(){
        api.getinsrance().getMasterInfo(this,object : ApiCallBack<ApiResponseMaster>(){

            override fun onReqSuccess(context: Context, result: ApiResponseMaster) {
                LogUtil.e("oopp", result.data.toString())

                if (result.code==1){

                    // The view binding inside this loop depends only on the list size, not on i.
                    // With three videos, the same first two entries are written to the views three
                    // times.
                    for (i in result.videoList!!){
                        videoList.add(Entity.masterlist(i.img_path,i.create_on,i.id,i.title
                            ,i.video_path,i.play_back))

                        // A size of one fills only slot a, and a size above one fills slots a and
                        // b. An empty list never enters the loop, so both slots keep their layout
                        // defaults.
                        if (result.videoList!!.size==1){

                            Glide.with(App.applicationContext)
                                .load(result.videoList!![0].img_path)
                                .into(findViewById<ImageView>(R.id.img_rec_a))
                            findViewById<TextView>(R.id.tv_rec_a).text=result.videoList!![0].title
                            findViewById<TextView>(R.id.tv_brow_a).text=result.videoList!![0].play_back
                            findViewById<TextView>(R.id.tv_time_a).text=result.videoList!![0].create_on


                        }else if (result.videoList!!.size>1){

                            Glide.with(App.applicationContext)
                                .load(result.videoList!![0].img_path)
                                .into(findViewById<ImageView>(R.id.img_rec_a))
                            findViewById<TextView>(R.id.tv_rec_a).text=result.videoList!![0].title
                            findViewById<TextView>(R.id.tv_brow_a).text=result.videoList!![0].play_back
                            findViewById<TextView>(R.id.tv_time_a).text=result.videoList!![0].create_on

                            Glide.with(App.applicationContext)
                                .load(result.videoList!![1].img_path)
                                .into(findViewById<ImageView>(R.id.img_rec_b))
                            findViewById<TextView>(R.id.tv_rec_b).text=result.videoList!![1].title
                            findViewById<TextView>(R.id.tv_brow_b).text=result.videoList!![1].play_back
                            findViewById<TextView>(R.id.tv_time_b).text=result.videoList!![1].create_on



                        }
                        // the log reads the second entry, so it needs at least two videos
                        if (result.videoList!!.size>1){
                            Log.i("ttyy",result.videoList!![0].img_path+"/"+result.videoList!![1].img_path)
                        }

                    }

                }else{
                    // A code other than 1 shows a toast for the video part, but the article
                    // handling below still runs.
                    showToast(R.string.code_tip)
                }

                // Articles are read whatever result.code was. Each entry is copied into artList in
                // response order, which the item click handler relies on.
                for (i in result.articleList!!){
                    artList.add(Entity.masterleadlist(i.img_path,i.time,i.id,i.title,
                        i.content,i.browse_num))
                    LogUtil.e("oopp","id"+i.id)

                }

                // With zero articles the RecyclerView is left without an adapter, so it shows
                // nothing.
                if (result.articleList!!.size>0){
                    findViewById<RecyclerView>(R.id.rc).adapter=adapter
                }


            }

            override fun onReqFailed(errorMsg: String) {
                // Failure only shows a toast and leaves both lists and all views unchanged.
                showToast(R.string.net_tip_err)
            }

        })
    }


    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()

    }




    override fun onDestroy() {
        super.onDestroy()

        // Only artList is emptied here, and videoList keeps its entries.
        artList.clear()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

    }
}
