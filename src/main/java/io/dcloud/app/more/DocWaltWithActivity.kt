/*
 * Withdraws money from the doctor's wallet. The launching Intent supplies the doctor id and the
 * available balance, and DocManager supplies the name, avatar and token. The withdraw button is
 * enabled only for a positive balance. A tap checks the entered amount, signs the id and token
 * with MD5.DecodeSignMd5, and calls tx_con, which opens TxSucInfoActivity when the backend returns
 * code 1. loading, loadSuccess and loadFailue switch between a loading overlay and the ly_all
 * content, and a failed request shows a retry button that resends.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.makeramen.roundedimageview.RoundedImageView

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Manager.DocManager
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.pay.MD5
import io.dcloud.H52F0AEB7.util.LoadingImgView

class DocWaltWithActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_walt_with)
        App.getInstance().addActivity(this)
        init()
    }

    /**
     * <功能描述> 初始化业务模块
     * @param []
     */
    fun init() {
        // No request is pending when the screen opens, so the overlay is hidden and the content is
        // shown at once.
        loadSuccess()
        val intent = getIntent()
        val id = intent.getStringExtra("id")
        val money = intent.getStringExtra("money")
        (findViewById<View>(R.id.tv_with_money) as TextView).setText(money)
        var name = DocManager.getinsrance().doc_name
        var img = DocManager.getinsrance().doctorImage
        log("docwith" + id)
        val ly_master = findViewById<View>(R.id.doc_ly_master) as LinearLayout
        ly_master.setVisibility(View.VISIBLE)
        (findViewById<View>(R.id.doc_back) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                finish()
            }
        })
        (findViewById<View>(R.id.doc_name) as TextView).setText(R.string.with_draw)
        (findViewById<View>(R.id.wx_nick) as TextView).setText(name)
        // Glide loads the avatar as a bitmap at low priority and caches the original download on
        // disk, and the overridden setResource puts the bitmap on the same RoundedImageView.
        Glide.with(this).load(img).asBitmap().centerCrop().priority(Priority.LOW)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(object : BitmapImageViewTarget(findViewById<View>(R.id.img_heade) as RoundedImageView) {
                    override fun setResource(resource: Bitmap) {
                        (findViewById<View>(R.id.img_heade) as RoundedImageView).setImageBitmap(resource)
                    }
                })

        // The balance is read back from the TextView that shows it, so "12.50" becomes 12.5, and
        // it is fixed for the lifetime of the click handlers.
        val money_txt = (findViewById<View>(R.id.tv_with_money) as TextView).getText().toString().toDouble()
        // A zero or negative balance disables the button and gives it the other background.
        if (money_txt > 0) {
            (findViewById<View>(R.id.tv_log) as TextView).setEnabled(true)
            (findViewById<View>(R.id.tv_log) as TextView).setBackgroundResource(R.drawable.log_item_unpress_shap)
        } else {
            (findViewById<View>(R.id.tv_log) as TextView).setEnabled(false)
            (findViewById<View>(R.id.tv_log) as TextView).setBackgroundResource(R.drawable.log_item_unpre_shap)
        }
        // The token is read once, so later changes in DocManager are not seen by either click
        // handler.
        val docToken = DocManager.getinsrance().doctorToken
        log("docwith" + id)
        (findViewById<View>(R.id.tv_log) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                var et_num = 0.0
                if ((findViewById<View>(R.id.ed_num) as EditText).text.toString().length > 0) {
                    // Empty or unparsable input becomes 0.0, which then fails the minimum check.
                    // For example, "abc" gives 0.0 and the tips toast.
                    et_num = (findViewById<View>(R.id.ed_num) as EditText).text.toString().toDoubleOrNull() ?: 0.0
                }
                // The balance check runs before the minimum. With a balance of 12.5, an entry of
                // 20 shows doc_walt_mon, and an entry of 5 passes both checks and sends "5.0", the
                // text of the Double.
                if (et_num > money_txt) {
                    showToast(R.string.doc_walt_mon)
                } else {
                    if (et_num >= 0.30) {
                        // The signed string is the id, the token and a fixed suffix joined in that
                        // order, and the retry handler builds it the same way.
                        var string = id + docToken + "医师"
                        tx_con(MD5.DecodeSignMd5(string), id, et_num.toString())
                    } else {
                        showToast(R.string.doc_walt_tx_fail_tips)
                    }
                }

            }
        })

        (findViewById<Button>(R.id.loading_reload_btn)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                // The retry handler shows the loading state and sends the field's raw text without
                // the balance and minimum checks, so "5" goes out as "5" rather than "5.0".
                loading()
                var string = id + docToken + "医师"
                tx_con(MD5.DecodeSignMd5(string), id, (findViewById<View>(R.id.ed_num) as EditText).text.toString())
            }
        })
    }

    /**
     * <功能描述> 提现操作
     * @param [encryptionStr, doctorId, amount]
     */
    fun tx_con(encryptionStr: String, doctorId: String, amount: String) {

        // The main button calls this without loading(), so the overlay appears only after a
        // failure or during a retry.
        api.getinsrance().doc_mywal_tx(this, encryptionStr, doctorId, amount, object : ApiCallBack<ApiResponse>() {


            override fun onReqSuccess(context: Context, result: ApiResponse) {
                // Any backend answer clears the overlay and restores the content before the code
                // is examined, and code 1 opens the success screen without finishing this one.
                loadSuccess()
                if (result.code == 1) {
                    startActivity(Intent(this@DocWaltWithActivity, TxSucInfoActivity::class.java))
                } else {
                    toast(result.msg)
                }
            }

            // A transport failure shows the message, then switches to the failure state with the
            // retry button visible.
            override fun onReqFailed(errorMsg: String) {
                toast(errorMsg)
                loadFailue()
            }
        });
    }

    /**
     * <功能描述> 加载中状态设置
     * @param []
     */
    protected fun loading() {
        // This shows the overlay with the retry button hidden and the loading text, but leaves
        // ly_all as it is, so after a failure the content stays hidden until loadSuccess runs.
        findViewById<LoadingImgView>(R.id.loading_img).loading()
        val layout = findViewById<LinearLayout>(R.id.loading_layout)
        layout.setVisibility(View.VISIBLE);
        val button = findViewById<View>(R.id.loading_reload_btn) as Button
        button.setVisibility(View.INVISIBLE);
        val tv = findViewById<View>(R.id.loading_tv) as TextView
        tv.setText(resources.getString(R.string.loading));
    }

    /**
     * <功能描述> 加载成功状态设置
     * @param []
     */
    protected fun loadSuccess() {
        // This undoes both loading and loadFailue by stopping the image, removing the overlay and
        // showing the content.
        findViewById<LoadingImgView>(R.id.loading_img).stopAnim()
        val layout = findViewById<LinearLayout>(R.id.loading_layout)
        layout.setVisibility(View.GONE);
        findViewById<LinearLayout>(R.id.ly_all).setVisibility(View.VISIBLE);
    }

    /**
     * <功能描述> 加载失败状态设置
     * @param []
     */
    protected fun loadFailue() {
        // The overlay stays up with the failed text and the retry button, and ly_all is hidden so
        // only the retry path remains.
        val layout = findViewById<LinearLayout>(R.id.loading_layout)
        layout.setVisibility(View.VISIBLE);
        findViewById<LoadingImgView>(R.id.loading_img).failed()
        val tv = findViewById<View>(R.id.loading_tv) as TextView
        tv.setText(resources.getString(R.string.load_failed_please_retry));
        val button = findViewById<View>(R.id.loading_reload_btn) as Button
        button.setVisibility(View.VISIBLE);
        val top_ly_all = findViewById<LinearLayout>(R.id.ly_all)
        top_ly_all.setVisibility(View.GONE);
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

    }
}
