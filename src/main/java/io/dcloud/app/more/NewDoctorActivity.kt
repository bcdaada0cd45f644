/*
 * Lets the user pick one of three roles to apply for, shows the documents each role needs, and
 * passes the choice on to the matching application screen. init wires every click listener once,
 * after the layout is set. The three option rows and the three switch icons all write doctorType
 * and rewrite the same requirement texts and image. The confirm text view then reads doctorType to
 * choose the next activity. The popup field is shared by pop, the delayed dismiss posted by the
 * option rows, and onDestroy, while num only decides whether the hint popup appears.
 */
package io.dcloud.app.more

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.app.R
import io.dcloud.H52F0AEB7.util.actionbar
import io.dcloud.H52F0AEB7.util.utils
import java.lang.reflect.Field

class NewDoctorActivity : BaseActivity() {
    /**
     * Null until pop first runs. Each pop call replaces it with a new window, and the delayed
     * dismiss lambdas and onDestroy act on whichever window it holds at that moment.
     */
    private var  popup:PopupWindow?=null
    /**
     * Read only by the confirm handler. The default is never acted on, because tv_con stays
     * disabled until a selection handler has run and written a value here.
     */
    var  doctorType:Int=2//1代表医生，2代表健康管理师，3代表营养师
    /**
     * Incremented by each option-row click but not by the img_a, img_b or img_c switch icons, and
     * only ever compared with 1. So after the first row click num is 1, and later row clicks skip
     * the hint popup.
     */
    var  num:Int=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_doctor)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this, true)

        // Must follow setContentView, since init looks up every view by id with non-null types and
        // would fail on a missing layout.
        init();
    }

    fun init() {
        val navigation_bar: LinearLayout = findViewById(R.id.bar_ly)
        navigation_bar.setVisibility(View.VISIBLE)

        findViewById<LinearLayout>(R.id.bar_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.bar_name).setText(R.string.new_doc_join);

        val tv_con:TextView=findViewById(R.id.tv_con);
        // Disabled until a role is chosen. Each selection handler re-enables it and sets alpha to
        // 1, so the confirm handler cannot run before doctorType has been written by a selection.
        tv_con.setEnabled(false)

        findViewById<LinearLayout>(R.id.lin_numa).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // num is still 0 only on the first row click, so the hint shows once. The dismiss
                // is posted after pop has assigned popup, so the !! finds a window when it fires
                // 3500 ms later.
                if (num<1){
                    pop(findViewById(R.id.re_uncheck));
                    findViewById<LinearLayout>(R.id.re_uncheck).postDelayed({ popup!!.dismiss() }, 3500)
                }

                // Switches from the unchosen layout to the chosen one. img_a is hidden because it
                // is the switch icon for the role this row selects, which leaves img_b and img_c
                // as the ways to change to the other two roles.
                findViewById<LinearLayout>(R.id.lin_all_uncheck).visibility= View.GONE
                findViewById<LinearLayout>(R.id.lin_all_check).visibility= View.VISIBLE
                findViewById<LinearLayout>(R.id.re_uncheck).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.img_a).visibility= View.GONE
                findViewById<ImageView>(R.id.img_b).visibility= View.VISIBLE
                findViewById<ImageView>(R.id.img_c).visibility= View.VISIBLE
                findViewById<TextView  >(R.id.tv_ver_tit).setText("健康管理师认证需要资料：")
                findViewById<TextView>(R.id.tv_ver_tita).setText("①身份证")
                findViewById<TextView>(R.id.tv_ver_titb).setText("②最高学历证书")
                findViewById<TextView>(R.id.tv_ver_titc).setText("③健康管理师证书")

                findViewById<ImageView>(R.id.img_check).setBackgroundResource(R.drawable.healthmanager)

                // Marks that the first-click hint has been shown. doctorType 2 is what the confirm
                // handler turns into NewDoHealActivity.
                num++;
                doctorType=2;

                findViewById<TextView>(R.id.tv_con).setEnabled(true)
                findViewById<TextView>(R.id.tv_con).setAlpha(1F)
            }

        })

        // Same steps as lin_numa, but for doctorType 1 and hiding img_b instead. The texts and
        // drawable here must stay in step with the img_b handler, which repeats them.
        findViewById<LinearLayout>(R.id.lin_numb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (num<1){
                    pop(findViewById(R.id.re_uncheck));
                    findViewById<LinearLayout>(R.id.re_uncheck).postDelayed({ popup!!.dismiss() }, 3500)
                }

                findViewById<LinearLayout>(R.id.lin_all_uncheck).visibility= View.GONE
                findViewById<LinearLayout>(R.id.lin_all_check).visibility= View.VISIBLE
                findViewById<LinearLayout>(R.id.re_uncheck).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.img_b).visibility= View.GONE
                findViewById<ImageView>(R.id.img_a).visibility= View.VISIBLE
                findViewById<ImageView>(R.id.img_c).visibility= View.VISIBLE
                findViewById<TextView>(R.id.tv_ver_tit).setText("医生认证需要资料：")
                findViewById<TextView>(R.id.tv_ver_tita).setText("①医师执业证书")
                findViewById<TextView>(R.id.tv_ver_titb).setText("②医师资格证书")
                findViewById<TextView>(R.id.tv_ver_titc).setText("③主治医生证明文件或主任医生证明文件")


                findViewById<ImageView>(R.id.img_check).setBackgroundResource(R.drawable.ndoctor)

                num++;
                doctorType=1;

                findViewById<TextView>(R.id.tv_con).setEnabled(true)
                findViewById<TextView>(R.id.tv_con).setAlpha(1F)
            }
        })

        // Same steps for doctorType 3, hiding img_c. This mirrors the img_c handler and must stay
        // in step with it.
        findViewById<LinearLayout>(R.id.lin_numc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (num<1){
                    pop(findViewById(R.id.re_uncheck));
                    findViewById<LinearLayout>(R.id.re_uncheck).postDelayed({ popup!!.dismiss() }, 3500)
                }

                findViewById<LinearLayout>(R.id.lin_all_uncheck).visibility= View.GONE
                findViewById<LinearLayout>(R.id.lin_all_check).visibility= View.VISIBLE
                findViewById<LinearLayout>(R.id.re_uncheck).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.img_c).visibility= View.GONE
                findViewById<ImageView>(R.id.img_b).visibility= View.VISIBLE
                findViewById<ImageView>(R.id.img_a).visibility= View.VISIBLE
                findViewById<TextView>(R.id.tv_ver_tit).setText("营养师认证需要资料：")
                findViewById<TextView>(R.id.tv_ver_tita).setText("①身份证")
                findViewById<TextView>(R.id.tv_ver_titb).setText("②最高学历证书")
                findViewById<TextView>(R.id.tv_ver_titc).setText("③公共营养师证书")


                findViewById<ImageView>(R.id.img_check).setBackgroundResource(R.drawable.ndietician)
                num++;
                doctorType=3;

                findViewById<TextView>(R.id.tv_con).setEnabled(true)
                findViewById<TextView>(R.id.tv_con).setAlpha(1F)
            }
        })

        // Switch icons in the chosen layout each repeat the matching option row's view changes and
        // doctorType, but do not touch num or show the popup. For example, from doctor (img_b
        // hidden), tapping img_a goes to health manager and leaves img_b and img_c showing.
        findViewById<ImageView>(R.id.img_a).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LinearLayout>(R.id.lin_all_uncheck).visibility= View.GONE
                findViewById<LinearLayout>(R.id.lin_all_check).visibility= View.VISIBLE
                findViewById<LinearLayout>(R.id.re_uncheck).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.img_a).visibility= View.GONE
                findViewById<ImageView>(R.id.img_b).visibility= View.VISIBLE
                findViewById<ImageView>(R.id.img_c).visibility= View.VISIBLE
                findViewById<TextView>(R.id.tv_ver_tit).setText("健康管理师认证需要资料：")
                findViewById<TextView>(R.id.tv_ver_tita).setText("①身份证")
                findViewById<TextView>(R.id.tv_ver_titb).setText("②最高学历证书")
                findViewById<TextView>(R.id.tv_ver_titc).setText("③健康管理师证书")

                findViewById<ImageView>(R.id.img_check).setBackgroundResource(R.drawable.healthmanager)

                doctorType=2;
                findViewById<TextView>(R.id.tv_con).setEnabled(true)
                findViewById<TextView>(R.id.tv_con).setAlpha(1F)
            }
        })

        // Switches to doctorType 1. It hides its own icon so that only the icons for the other two
        // roles remain.
        findViewById<ImageView>(R.id.img_b).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LinearLayout>(R.id.lin_all_uncheck).visibility= View.GONE
                findViewById<LinearLayout>(R.id.lin_all_check).visibility= View.VISIBLE
                findViewById<LinearLayout>(R.id.re_uncheck).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.img_b).visibility= View.GONE
                findViewById<ImageView>(R.id.img_a).visibility= View.VISIBLE
                findViewById<ImageView>(R.id.img_c).visibility= View.VISIBLE
                findViewById<TextView>(R.id.tv_ver_tit).setText("医生认证需要资料：")
                findViewById<TextView>(R.id.tv_ver_tita).setText("①医师执业证书")
                findViewById<TextView>(R.id.tv_ver_titb).setText("②医师资格证书")
                findViewById<TextView>(R.id.tv_ver_titc).setText("③主治医生证明文件或主任医生证明文件")

                findViewById<ImageView>(R.id.img_check).setBackgroundResource(R.drawable.ndoctor)
                doctorType=1;
                findViewById<TextView>(R.id.tv_con).setEnabled(true)
                findViewById<TextView>(R.id.tv_con).setAlpha(1F)
            }
        })
        // Switches to doctorType 3, with the same texts and drawable as the lin_numc row.
        findViewById<ImageView>(R.id.img_c).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LinearLayout>(R.id.lin_all_uncheck).visibility= View.GONE
                findViewById<LinearLayout>(R.id.lin_all_check).visibility= View.VISIBLE
                findViewById<LinearLayout>(R.id.re_uncheck).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.img_c).visibility= View.GONE
                findViewById<ImageView>(R.id.img_b).visibility= View.VISIBLE
                findViewById<ImageView>(R.id.img_a).visibility= View.VISIBLE
                findViewById<TextView>(R.id.tv_ver_tit).setText("营养师认证需要资料：")
                findViewById<TextView>(R.id.tv_ver_tita).setText("①身份证")
                findViewById<TextView>(R.id.tv_ver_titb).setText("②最高学历证书")
                findViewById<TextView>(R.id.tv_ver_titc).setText("③公共营养师证书")

                findViewById<ImageView>(R.id.img_check).setBackgroundResource(R.drawable.ndietician)
                doctorType=3;
                findViewById<TextView>(R.id.tv_con).setEnabled(true)
                findViewById<TextView>(R.id.tv_con).setAlpha(1F)
            }
        })

        // Maps doctorType 1 to NewDocerActivity, 2 to NewDoHealActivity, and any other value, in
        // practice 3, to NewDoNutActivity. The type also travels as the doctorType extra. This
        // activity finishes after starting the next one, so pressing back does not return here.
        findViewById<TextView>(R.id.tv_con).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when(doctorType) {
                    1 -> {
                        var intent =
                            Intent(this@NewDoctorActivity, NewDocerActivity::class.java);
                        intent.putExtra("doctorType", doctorType);
                        startActivity(intent)
                        this@NewDoctorActivity.finish();
                    }

                    2 -> {
                        var intent =
                            Intent(this@NewDoctorActivity, NewDoHealActivity::class.java);
                        intent.putExtra("doctorType", doctorType);
                        startActivity(intent)
                        this@NewDoctorActivity.finish();
                    }

                    else -> {
                        var intent =
                            Intent(this@NewDoctorActivity, NewDoNutActivity::class.java);
                        intent.putExtra("doctorType", doctorType);
                        startActivity(intent)
                        this@NewDoctorActivity.finish();
                    }
                }
            }

        })


    }

    /**
     * Builds a fresh wrap-content popup from newdoc_pop on each call and shows it at the window's
     * top-right, pushed down by the status bar height plus 320 dp. For example, a 72 px status bar
     * and a 320 dp value of 960 px place it 1032 px from the top. If getStatusBarHeight fails, its
     * -1 shifts the popup up by one pixel. parent only supplies the window token, so its own
     * position does not matter.
     */
    public  fun pop(parent:View) {
        val mContext=this@NewDoctorActivity
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.newdoc_pop, null)
        popup = PopupWindow(
            view,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        popup!!.setAnimationStyle(R.style.popwin_anim_style)
        popup!!.setFocusable(true)
        popup!!.setTouchable(true) // 设置popupwindow可点击
        // Together with focusable and the empty background drawable, this lets a tap beside the
        // popup close it before the 3500 ms timer does.
        popup!!.setOutsideTouchable(true) // 设置popupwindow外部可点击
        popup!!.setBackgroundDrawable(BitmapDrawable())
        view.setFocusableInTouchMode(true)
        popup!!.update()
        val statusBarHeight: Int = getStatusBarHeight(mContext)

        // 设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
        popup!!.showAtLocation(parent, Gravity.TOP or Gravity.RIGHT, 0, statusBarHeight+ utils.dip2px(mContext,320f))
    }

    /**
     * Reads the status bar height in pixels by reflecting on the platform's internal dimen
     * resource class. It instantiates that class, reads the static status_bar_height field as a
     * resource id, and resolves that id through the context's resources. Any failure along the
     * way, such as the class or field being absent, is caught and printed, and the method then
     * returns -1.
     */
    fun getStatusBarHeight(context: Context): Int {
        var c: Class<*>? = null
        var obj: Any? = null
        var field: Field? = null
        var x = 0
        var statusBarHeight = -1
        try {
            c = Class.forName("com.android.internal.R\$dimen")
            obj = c!!.newInstance()
            field = c.getField("status_bar_height")
            // field!![obj] calls Field.get. The int id comes back boxed, so it goes through
            // toString and parseInt to become an Int again.
            x = Integer.parseInt(field!![obj].toString())
            statusBarHeight = context.resources.getDimensionPixelSize(x)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        return statusBarHeight
    }



    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        // Dismisses any popup still showing before the activity's window goes away. The safe call
        // covers the case where pop never ran.
        popup?.dismiss()
        super.onDestroy()

    }


}
