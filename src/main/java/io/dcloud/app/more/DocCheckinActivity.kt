/*
 * Collects a doctor's check-in details (name, hospital, department, school, invitation code and a
 * yes/no choice) and submits them through api.getinsrance().doc_checkin_next. init wires every
 * listener. Three text watchers keep the next button's background in step with the required
 * fields. The next and reload buttons both call confir, and loading, loadSuccess and loadFailue
 * switch the shared loading overlay around that request. The hospital field is filled by
 * HospLocalActivity through onActivityResult. On success, confir picks the next screen from the
 * saved "pstype" value, DocManager state and the doc_authentication extra.
 */
package io.dcloud.app.more

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.Manager.DocManager
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.db.SPUtils
import io.dcloud.H52F0AEB7.module.ApiCallBack
import io.dcloud.H52F0AEB7.module.ApiResponse
import io.dcloud.H52F0AEB7.module.api
import io.dcloud.H52F0AEB7.util.LoadingImgView
import io.dcloud.H52F0AEB7.util.utils

/**
 * Owns the form state in two places: the views themselves, which are read again with findViewById
 * on every use, and the isThree field.
 */
class DocCheckinActivity : BaseActivity() {
    /**
     * Holds the yes/no choice sent as isThreeA. It starts as "1", becomes "1" after img_yes is
     * tapped and "0" after img_no is tapped.
     */
    var isThree = "1"
    /**
     * Request code used with startActivityForResult for the hospital picker. onActivityResult only
     * handles a result carrying this code.
     */
    val res_code = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_checkin)
        // Registers this screen with the App singleton before init builds the form.
        App.getInstance().addActivity(this)
        init()
    }

    fun init() {
        // Hides the loading overlay first so the form is usable on entry. The overlay only returns
        // when loading() is called before a request.
        loadSuccess()

        val ly_master = findViewById<View>(R.id.ly_master) as LinearLayout
        ly_master.visibility = View.VISIBLE

        findViewById<View>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<TextView>(R.id.name).setText(R.string.doc_log_suc_chin)

        val i = this.intent
        // Both extras are read once here and captured by the next and reload handlers. Either one
        // is null when the launching intent did not supply it.
        val id = i.getStringExtra("id")
        val doc_authentication = i.getStringExtra("doc_authentication")
        log("id" + id + "/" + doc_authentication)
        // The two images act as a radio pair: each tap swaps both backgrounds, so exactly one
        // shows doc_check_yes, and it sets isThree to match.
        findViewById<ImageView>(R.id.img_yes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<ImageView>(R.id.img_yes).setBackgroundResource(R.drawable.doc_check_yes)
                findViewById<ImageView>(R.id.img_no).setBackgroundResource(R.drawable.doc_check_no)
                isThree = "1"
            }
        })
        findViewById<ImageView>(R.id.img_no).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<ImageView>(R.id.img_yes).setBackgroundResource(R.drawable.doc_check_no)
                findViewById<ImageView>(R.id.img_no).setBackgroundResource(R.drawable.doc_check_yes)
                isThree = "0"
            }
        })
        // The hospital field is not typed into. Tapping it opens HospLocalActivity, and the chosen
        // name arrives later in onActivityResult under request code res_code.
        findViewById<TextView>(R.id.ed_hosp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val i = Intent(this@DocCheckinActivity, HospLocalActivity::class.java)
                startActivityForResult(i, res_code)
            }
        })
        // Checks run in a fixed order and stop at the first failure with its own toast: name
        // empty, name containing digits (utils.isContainsNum), hospital empty, department empty.
        // School and invitation code are optional and are sent even when blank.
        findViewById<TextView>(R.id.tv_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val doc_name = findViewById<EditText>(R.id.ed_name).getText().toString()
                if (doc_name.length > 0) {
                    if (!utils.isContainsNum(findViewById<EditText>(R.id.ed_name).getText().toString())) {
                        val hosp_str = findViewById<TextView>(R.id.ed_hosp).getText().toString()
                        if (hosp_str.length > 0) {
                            val aoffice = findViewById<EditText>(R.id.ed_ks).getText().toString()
                            if (aoffice.length > 0) {
                                // Shows the overlay before the request. confir hides it again
                                // through loadSuccess or turns it into a retry state through
                                // loadFailue.
                                loading()
                                // Field values are read again at tap time, so the request always
                                // carries what is on screen now.
                                confir(id, findViewById<EditText>(R.id.ed_name).getText().toString(), findViewById<TextView>(R.id.ed_hosp).getText().toString(),findViewById<EditText>(R.id.ed_ks).getText().toString(),findViewById<EditText>(R.id.ed_sch).getText().toString(),findViewById<EditText>(R.id.ed_in_code).getText().toString(),isThree,doc_authentication)
                            } else {
                                toast("所在科室不能为空")
                            }
                        } else {
                            toast("所在医院不能为空")
                        }
                    } else {
                        toast("姓名不能包含数字")
                    }
                } else {
                    toast("姓名不能为空")
                }
            }
        })
        // This button only becomes visible through loadFailue. It resends the same request with
        // the current field values and isThree, without running the validation in the next
        // handler.
        findViewById<Button>(R.id.loading_reload_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loading()
                confir(id, findViewById<EditText>(R.id.ed_name).getText().toString(), findViewById<TextView>(R.id.ed_hosp).getText().toString(),findViewById<EditText>(R.id.ed_ks).getText().toString(),findViewById<EditText>(R.id.ed_sch).getText().toString(),findViewById<EditText>(R.id.ed_in_code).getText().toString(),isThree,doc_authentication)
            }
        })
        // img_a to img_d are clear icons for hospital, department, school and invitation code, in
        // that order. Each one empties only its own field.
        findViewById<ImageView>(R.id.img_a).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<TextView>(R.id.ed_hosp).setText("")
            }
        })
        findViewById<ImageView>(R.id.img_b).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<EditText>(R.id.ed_ks).setText("")
            }
        })
        findViewById<ImageView>(R.id.img_c).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<EditText>(R.id.ed_sch).setText("")
            }
        })
        findViewById<ImageView>(R.id.img_d).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<EditText>(R.id.ed_in_code).setText("")
            }
        })
        //获取输入框焦点变化
        findViewById<TextView>(R.id.ed_hosp).setOnFocusChangeListener(object : View.OnFocusChangeListener {
            // Each focus listener shows its own field's clear icon and hides the other three.
            // hasFocus is not read, so this happens whether focus arrives or leaves. ed_name has
            // no such listener and no clear icon.
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                findViewById<ImageView>(R.id.img_a).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_b).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.img_c).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.img_d).visibility = View.INVISIBLE
            }
        })
        findViewById<EditText>(R.id.ed_ks).setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                findViewById<ImageView>(R.id.img_b).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_a).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.img_c).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.img_d).visibility = View.INVISIBLE
            }
        })
        findViewById<EditText>(R.id.ed_sch).setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                findViewById<ImageView>(R.id.img_c).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_a).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.img_b).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.img_d).visibility = View.INVISIBLE
            }
        })
        findViewById<EditText>(R.id.ed_in_code).setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                findViewById<ImageView>(R.id.img_d).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_a).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.img_b).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.img_c).visibility = View.INVISIBLE
            }
        })

        // This watcher and the two below share the same check, one for each required field. The
        // next button gets sp_doc_log_all_gen only when name, hospital and department are all
        // non-empty, and sp_doc_log_all_gen_uncheck otherwise. Example: name "A", hospital "X",
        // department "" gives the unchecked background. Digits in the name are not checked here,
        // so the button can look ready while a tap still rejects the name.
        findViewById<EditText>(R.id.ed_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {

            }

            override fun onTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                val doc_name = findViewById<EditText>(R.id.ed_name).getText().toString()
                if (doc_name.length > 0) {
                    val hosp_str = findViewById<TextView>(R.id.ed_hosp).getText().toString()
                    if (hosp_str.length > 0) {
                        val aoffice = findViewById<EditText>(R.id.ed_ks).getText().toString()

                        if (aoffice.length > 0) {
                            findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.sp_doc_log_all_gen)
                        } else {
                            findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.sp_doc_log_all_gen_uncheck)
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.sp_doc_log_all_gen_uncheck)
                    }
                } else {
                    findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.sp_doc_log_all_gen_uncheck)
                }


            }

            override fun afterTextChanged(arg0: Editable) {

            }
        })
        // Also fires when onActivityResult calls setText on the hospital field, so a picked
        // hospital can turn the button ready without any typing.
        findViewById<TextView>(R.id.ed_hosp).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {

            }

            override fun onTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {


                val doc_name = findViewById<EditText>(R.id.ed_name).getText().toString()
                if (doc_name.length > 0) {
                    val hosp_str = findViewById<TextView>(R.id.ed_hosp).getText().toString()
                    if (hosp_str.length > 0) {
                        val aoffice = findViewById<EditText>(R.id.ed_ks).getText().toString()

                        if (aoffice.length > 0) {
                            findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.sp_doc_log_all_gen)
                        } else {
                            findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.sp_doc_log_all_gen_uncheck)
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.sp_doc_log_all_gen_uncheck)
                    }
                } else {
                    findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.sp_doc_log_all_gen_uncheck)
                }


            }

            override fun afterTextChanged(arg0: Editable) {

            }
        })
        // Changes in school or invitation code have no watcher and never affect the button's look.
        findViewById<EditText>(R.id.ed_ks).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {

            }

            override fun onTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {


                val doc_name = findViewById<EditText>(R.id.ed_name).getText().toString()
                if (doc_name.length > 0) {
                    val hosp_str = findViewById<TextView>(R.id.ed_hosp).getText().toString()
                    if (hosp_str.length > 0) {
                        val aoffice = findViewById<EditText>(R.id.ed_ks).getText().toString()

                        if (aoffice.length > 0) {
                            findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.sp_doc_log_all_gen)
                        } else {
                            findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.sp_doc_log_all_gen_uncheck)
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.sp_doc_log_all_gen_uncheck)
                    }
                } else {
                    findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.sp_doc_log_all_gen_uncheck)
                }


            }

            override fun afterTextChanged(arg0: Editable) {

            }
        })


    }

    /**
     * doc_authentication is not sent to the API. It is used only in the success callback to choose
     * the next screen. The activity is not finished after any startActivity call here, so it stays
     * in the back stack.
     */
    fun confir(id: String, doctorName: String, hospital: String, applyDepartment: String, graduateSchool: String, invitationCode: String, isThreeA: String, doc_authentication: String) {
        api.getinsrance().doc_checkin_next(this,id, doctorName, hospital,applyDepartment,graduateSchool,invitationCode,isThreeA,  object : ApiCallBack<ApiResponse>() {
            override fun onReqSuccess(c: Context, result: ApiResponse) {
                // The overlay is hidden on every server reply, so a rejected submission leaves the
                // form editable with only a toast.
                loadSuccess()
                log("数据" + result.code + "/" + result.msg + "/" + result.data)
                // Only code 1 counts as success. Any other code shows the server's msg at the else
                // branch.
                if (result.code == 1) {
                    log("返回值" + result.code + "/" + result.msg + "/" + result.data.toString() + "/" + SPUtils.get("pstype", "") + "/" + DocManager.getinsrance().doctorPhone)
                    // Stores the name through DocManager using the current text of ed_name, which
                    // may have been edited since the request was sent.
                    DocManager.getinsrance().setDoc_name(this@DocCheckinActivity,findViewById<EditText>(R.id.ed_name).getText().toString())
                    // Compares the saved "pstype" value with DocManager's doctorPhone after
                    // trimming both. When they are equal, the screen goes straight to
                    // DocsMainActivity and doc_authentication is not consulted.
                    if (SPUtils.get("pstype", "").trim()==DocManager.getinsrance().doctorPhone.trim()) {
                        log("iipp111")

                        val i = Intent(this@DocCheckinActivity, DocsMainActivity::class.java)
                        i.putExtra("id", id)
                        startActivity(i)
                    } else {
                        log("iipp222")

                        // Routing when the phone check fails: a missing or "null"
                        // doc_authentication leads to ProCerActivity. A value of "0" defers to
                        // DocManager.doc_jump, and any other value leads to DocsMainActivity.
                        if (doc_authentication != null && doc_authentication != "null") {
                            if(doc_authentication.equals("0")){
                                //authentication 0 需要进一步认证 1已经认证通过
                                if (DocManager.getinsrance().doc_jump != null && DocManager.getinsrance().doc_jump != "null") {
                                    log("iipp数据2" + DocManager.getinsrance().doc_jump)
                                    // doc_jump "1" opens DocsMainActivity. Any other non-null
                                    // value opens ProCerActivity. Example: doc_authentication "0"
                                    // with doc_jump "2" opens ProCerActivity with type "1".
                                    if (DocManager.getinsrance().doc_jump == "1") {
                                        val i = Intent(this@DocCheckinActivity, DocsMainActivity::class.java)
                                        i.putExtra("id", id)
                                        startActivity(i)
                                    } else {
                                        val i = Intent(this@DocCheckinActivity, ProCerActivity::class.java)
                                        i.putExtra("id", id)
                                        // Every ProCerActivity launch in this method passes the
                                        // same two extras, id and type "1".
                                        i.putExtra("type", "1")
                                        startActivity(i)
                                    }
                                } else {

                                    log("iipp数据1" + DocManager.getinsrance().doc_jump)
                                    val i = Intent(this@DocCheckinActivity, ProCerActivity::class.java)
                                    i.putExtra("id", id)
                                    i.putExtra("type", "1")
                                    startActivity(i)
                                }

                            }else{
                                val i = Intent(this@DocCheckinActivity, DocsMainActivity::class.java)
                                i.putExtra("id", id)
                                startActivity(i)
                            }
                        }else{
                            val i = Intent(this@DocCheckinActivity, ProCerActivity::class.java)
                            i.putExtra("id", id)
                            i.putExtra("type", "1")
                            startActivity(i)
                        }
                       }

                } else {
                    // The server's message is shown as is. The overlay is already gone, so the
                    // user can fix fields and tap next again.
                    toast(result.msg)
                }
            }

            override fun onReqFailed(errorMsg: String) {
                // Transport or request failure, as opposed to a non-1 code. It shows the error,
                // then turns the overlay into the failed state with the reload button visible.
                toast(errorMsg)
                loadFailue()
            }
        })
    }


    /**
     * 加载动画
     */
    protected fun loading() {
        (findViewById<View>(R.id.loading_img) as LoadingImgView).loading()
        (findViewById<View>(R.id.loading_layout) as LinearLayout).visibility = View.VISIBLE
        (findViewById<View>(R.id.loading_reload_btn) as Button).visibility = View.INVISIBLE
        (findViewById<View>(R.id.loading_tv) as TextView).text = resources.getString(R.string.loading)
    }

    /**
     * 加载成功
     */
    protected fun loadSuccess() {
        (findViewById<View>(R.id.loading_img) as LoadingImgView).stopAnim()
        (findViewById<View>(R.id.loading_layout) as LinearLayout).visibility = View.GONE
    }

    /**
     * 加载失败后处理数据
     */
    protected fun loadFailue() {
        (findViewById<View>(R.id.loading_layout) as LinearLayout).visibility = View.VISIBLE
        (findViewById<View>(R.id.loading_img) as LoadingImgView).failed()
        (findViewById<View>(R.id.loading_tv) as TextView).text = resources.getString(R.string.load_failed_please_retry)
        (findViewById<View>(R.id.loading_reload_btn) as Button).visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without RESULT_OK, such as a cancelled picker, leave the hospital field
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                res_code -> {
                    // Reads the picked hospital from the "hosp" extra. Setting it on ed_hosp also
                    // fires that field's text watcher.
                    val hosp_str = data!!.getStringExtra("hosp")
                    findViewById<TextView>(R.id.ed_hosp).setText(hosp_str)
                }
            }
        }
    }
    /**
     * The onStart, onStop and onDestroy overrides only call super and add no behaviour of their
     * own.
     */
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
