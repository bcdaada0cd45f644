/*
 * Lets the user send a suggestion: choose one of four categories, type content while a live
 * counter shows its length, add the phone field, and submit it to the server. init wires every
 * view, and both the send button and the overlay's retry button go through getinfo to the api
 * call. The chosen category lives in proposalType, which the tab listeners write and both send
 * paths read. loading, loadSuccess and loadFailue drive one shared overlay: loading starts before
 * each request, and the callback ends it with success (close the screen) or failure (show retry).
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.DoubleClickUtil
import io.dcloud.H52F0AEB7.util.LoadingImgView
import io.dcloud.H52F0AEB7.util.actionbar

class SugActivity : BaseActivity() {

    /**
     * Category code sent with the suggestion, one of "1" to "4" as set by the four tab listeners;
     * if no tab is tapped, "1" is sent.
     */
    var proposalType: String = "1"

    /**
     * The layout is set before init because every findViewById in init and in the overlay helpers
     * needs the inflated views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sug)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this, true)
        init()
    }

    fun init() {
        // Hides the overlay and stops its animation at start so the form is visible before any
        // request is made.
        loadSuccess()
        val bar_ly = findViewById<LinearLayout>(R.id.bar_ly)
        bar_ly.visibility = View.VISIBLE
        val bar_back = findViewById<LinearLayout>(R.id.bar_back)
        bar_back.setOnClickListener{finish()}
        val bar_name = findViewById<TextView>(R.id.bar_name)
        bar_name.setText(R.string.newqx_my_sug)
        val tv_a = findViewById<TextView>(R.id.tv_a_a)
        // Selecting a tab stores its code and restyles all four tabs: the tapped one gets
        // log_item_unpress_shap and white text, the other three get log_item_unpre_shap and the
        // babe color. The listeners for tabs b, c and d below repeat this with codes "2", "3" and
        // "4".
        tv_a.setOnClickListener{
            proposalType = "1"
            findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.drawable.log_item_unpress_shap)
            findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.drawable.log_item_unpre_shap)
            findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.drawable.log_item_unpre_shap)
            findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.drawable.log_item_unpre_shap)
            findViewById<TextView>(R.id.tv_a_a).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_a_b).setTextColor(resources.getColor(R.color.babe))
            findViewById<TextView>(R.id.tv_a_c).setTextColor(resources.getColor(R.color.babe))
            findViewById<TextView>(R.id.tv_a_d).setTextColor(resources.getColor(R.color.babe))
        }

        val tv_b = findViewById<TextView>(R.id.tv_a_b)
        tv_b.setOnClickListener{
            proposalType = "2"
            findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.drawable.log_item_unpress_shap)
            findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.drawable.log_item_unpre_shap)
            findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.drawable.log_item_unpre_shap)
            findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.drawable.log_item_unpre_shap)
            findViewById<TextView>(R.id.tv_a_b).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_a_a).setTextColor(resources.getColor(R.color.babe))
            findViewById<TextView>(R.id.tv_a_c).setTextColor(resources.getColor(R.color.babe))
            findViewById<TextView>(R.id.tv_a_d).setTextColor(resources.getColor(R.color.babe))
        }

        val tv_c = findViewById<TextView>(R.id.tv_a_c)
        tv_c.setOnClickListener{
            proposalType = "3"
            findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.drawable.log_item_unpress_shap)
            findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.drawable.log_item_unpre_shap)
            findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.drawable.log_item_unpre_shap)
            findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.drawable.log_item_unpre_shap)
            findViewById<TextView>(R.id.tv_a_c).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_a_b).setTextColor(resources.getColor(R.color.babe))
            findViewById<TextView>(R.id.tv_a_a).setTextColor(resources.getColor(R.color.babe))
            findViewById<TextView>(R.id.tv_a_d).setTextColor(resources.getColor(R.color.babe))
        }

        val tv_d = findViewById<TextView>(R.id.tv_a_d)
        tv_d.setOnClickListener{
            proposalType = "4"
            findViewById<TextView>(R.id.tv_a_d).setBackgroundResource(R.drawable.log_item_unpress_shap)
            findViewById<TextView>(R.id.tv_a_b).setBackgroundResource(R.drawable.log_item_unpre_shap)
            findViewById<TextView>(R.id.tv_a_c).setBackgroundResource(R.drawable.log_item_unpre_shap)
            findViewById<TextView>(R.id.tv_a_a).setBackgroundResource(R.drawable.log_item_unpre_shap)
            findViewById<TextView>(R.id.tv_a_d).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_a_b).setTextColor(resources.getColor(R.color.babe))
            findViewById<TextView>(R.id.tv_a_c).setTextColor(resources.getColor(R.color.babe))
            findViewById<TextView>(R.id.tv_a_a).setTextColor(resources.getColor(R.color.babe))
        }

        findViewById<EditText>(R.id.ed_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Rewrites the counter on every edit from the field's current text, so typing 12
            // characters shows "12/500"; it only displays the count.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tv_num).setText(findViewById<EditText>(R.id.ed_content).text.toString().length.toString() + "/500")
            }
        })

        // The double-click check runs first, so a rapid repeat tap shows tos_click_tit even when
        // content is empty. Only a non-empty content field sends; the phone text is sent as typed,
        // without a check. The user id comes from SPUtils under "id", with "" as the fallback
        // argument.
        findViewById<TextView>(R.id.tv_con).setOnClickListener{
            if (!DoubleClickUtil.isDoubleClick()) {
                if (findViewById<EditText>(R.id.ed_content).length() > 0){
                    loading()
                    getinfo(SPUtils.get("id", ""),proposalType,findViewById<EditText>(R.id.ed_phone).text.toString(),findViewById<EditText>(R.id.ed_content).text.toString())
                }else{
                    showToast(R.string.newqx_vz_mysug_ed_fail)
                }
            } else {
                showToast(R.string.tos_click_tit)
            }
        }

        // Retry sends the same request as the send button, with the form's current values, but
        // checks content before the double-click guard, so empty content always shows the fail
        // toast.
        findViewById<Button>(R.id.loading_reload_btn).setOnClickListener {
            if (findViewById<EditText>(R.id.ed_content).length() > 0){
                if (!DoubleClickUtil.isDoubleClick()) {
                    loading()
                    getinfo(SPUtils.get("id", ""),proposalType,findViewById<EditText>(R.id.ed_phone).text.toString(),findViewById<EditText>(R.id.ed_content).text.toString())
                } else {
                    showToast(R.string.tos_click_tit)
                }
            }else{
                showToast(R.string.newqx_vz_mysug_ed_fail)
            }
        }
    }

    /**
     * Posts the suggestion through the api helper; the result comes back only through the
     * callback, which clears or fails the overlay that loading() showed.
     */
    fun getinfo(userId : String,proposalType : String,phone : String,content : String){

        api.getinsrance().newqx_vz_mysug(this@SugActivity,
            userId,proposalType,phone,content,
            object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(context: Context, result: ApiResponse) {
                // The overlay is hidden whatever code the server returns, so a rejected suggestion
                // leaves the form editable for another try.
                loadSuccess()
                Log.i("aazz",result.msg + "/" + result.code.toString()+"/"+result.data)
                // Only code 1 counts as accepted and closes the screen; any other code shows the
                // server's msg and keeps the activity open.
                if(result.code == 1){
                    showToast(R.string.newqx_vz_mysug_tips_suc)
                    finish()
                }else{
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // loadFailue runs before the branch, so the retry button is shown even when the
                // token has expired.
                loadFailue()
                // On "tokenlose" the saved token is removed and LogsinActivity is started with
                // FLAG_ACTIVITY_CLEAR_TOP; this activity is not finished here.
                if (errorMsg == "tokenlose") {
                    showToast(R.string.token_tip)
                    SPUtils.remove(this@SugActivity, "token")
                    val intent = Intent(this@SugActivity, LogsinActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    toast(errorMsg)
                }
            }
        })
    }

    /**
     * 进入页面，加载页面
     */
    protected fun loading() {
        // Shows the overlay with a running animation and the loading text, and makes the retry
        // button invisible so it cannot be tapped while a request is in flight.
        var loading_img = findViewById<LoadingImgView>(R.id.loading_img)
        loading_img.loading()
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<Button>(R.id.loading_reload_btn).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.loading_tv).text = resources.getString(R.string.loading)
    }

    /**
     * 加载成功
     * 数据加载完，消失
     */
    protected fun loadSuccess() {
        val loading_img = findViewById<LoadingImgView>(R.id.loading_img)
        // GONE, unlike INVISIBLE, also frees the overlay's layout space so the form takes the
        // whole screen.
        loading_img.stopAnim()
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
    }

    /**
     * 加载失败
     * 显示重新加载按钮
     */
    protected fun loadFailue() {
        // Reuses the overlay for the failed state: the image switches to its failed look, the text
        // asks for a retry, and the retry button appears and resends the form's current fields
        // when tapped.
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<LoadingImgView>(R.id.loading_img).failed()
        findViewById<TextView>(R.id.loading_tv).text =
            resources.getString(R.string.load_failed_please_retry)
        findViewById<Button>(R.id.loading_reload_btn).visibility = View.VISIBLE
    }
}
