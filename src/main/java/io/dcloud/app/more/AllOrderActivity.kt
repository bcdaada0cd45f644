/*
 * Runs a five-tab order screen: a ViewPager of five fragments, a row of CheckedTextView tab labels
 * and a SlidingView indicator under them. A tab click moves the pager and bolds its label, and a
 * page change, whether from a swipe or from such a click, scrolls the indicator, bolds the label
 * again and updates the checked flags. init fills the fragments array before the adapter that
 * reads it is attached. The first page shown comes from the launching Intent's "key" extra, and
 * the bar's search area opens OrderAllSerActy.
 */
package io.dcloud.app.more

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.FragmentTransaction
import android.support.v4.view.ViewPager
import android.util.DisplayMetrics
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.app.fragment.OrderAllaFragment
import io.dcloud.app.fragment.OrderAllbFragment
import io.dcloud.app.fragment.OrderAllcFragment
import io.dcloud.app.fragment.OrderAlldFragment
import io.dcloud.app.fragment.OrderAlleFragment
import io.dcloud.H52F0AEB7.util.SlidingView
import io.dcloud.H52F0AEB7.util.actionbar

class AllOrderActivity : BaseActivity() {
    /**
     * Set to supportFragmentManager in init and handed to FragmentViewpagerAdapter, which attaches
     * the pages through it.
     */
    private var fragmentManager: FragmentManager? = null
    private var fragmentTransaction: FragmentTransaction? = null
    /**
     * Goes only to the first fragment, under the argument key "cid_num"; the other four fragments
     * get no arguments.
     */
    private val cid_num = 1
    /**
     * Indexed by page position 0 to 4; its size is the adapter's page count, so it has to agree
     * with the five tabs that onPageSelected and check_type handle.
     */
    private val fragments =
        arrayOfNulls<Fragment>(5)


    /**
     * setContentView has to come before init, because init looks up every view by id and would get
     * null for views not yet inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_order)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this, true)
        init()
    }

    fun init() {
        // Shows the custom bar: its back area closes this screen and its search area starts
        // OrderAllSerActy with the extra "id" set to "11".
        findViewById<LinearLayout>(R.id.bar_ly).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.bar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.bar_name).setText(R.string.order_mang)
        findViewById<RelativeLayout>(R.id.bar_img).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.img_ser).setBackgroundResource(R.drawable.search_black)
        findViewById<RelativeLayout>(R.id.bar_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@AllOrderActivity, OrderAllSerActy::class.java)
                intent.putExtra("id", "11")
                this@AllOrderActivity.startActivity(intent)
            }
        })

        val intent = intent
        // Page to open on; without the extra it is 0, and ViewPager.setCurrentItem clamps a value
        // outside 0 to 4 to the nearest page.
        val key = intent.getIntExtra("key", 0)

        // Bolds the first label at once; if key names another page, the setCurrentItem call at the
        // end fires onPageSelected, which bolds that page's label in its place.
        check_type(0)
        // Each tab click moves the pager and bolds its own label at once; onPageSelected then sets
        // the checked flags, but only when the page really changes, so clicking the tab already
        // shown just bolds it again.
        findViewById<CheckedTextView>(R.id.tab_l_a).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)
                check_type(0)
            }
        })

        findViewById<CheckedTextView>(R.id.tab_l_b).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1)
                check_type(1)
            }
        })
        findViewById<CheckedTextView>(R.id.tab_l_c).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(2)
                check_type(2)
            }
        })
        findViewById<CheckedTextView>(R.id.tab_l_d).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(3)
                check_type(3)
            }
        })
        findViewById<CheckedTextView>(R.id.tab_l_e).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(4)
                check_type(4)
            }
        })

        fragmentManager = supportFragmentManager
        fragmentTransaction = fragmentManager!!.beginTransaction()
        // Only this fragment gets a bundle, and its arguments are set while it is still
        // unattached, before the adapter can hand it to the FragmentManager.
        fragments[0] = OrderAllaFragment()
        val bundle = Bundle()
        bundle.putInt("cid_num", cid_num)
        fragments[0]!!.arguments = bundle
        fragments[1] = OrderAllbFragment()
        fragments[2] = OrderAllcFragment()
        fragments[3] = OrderAlldFragment()
        fragments[4] = OrderAlleFragment()
        // Every slot in fragments is filled above, so the adapter never returns a null page.
        val adapter =
            FragmentViewpagerAdapter(
                fragmentManager!!
            )
        findViewById<ViewPager>(R.id.viewPager).setAdapter(adapter)
        // Only onPageSelected does any work; the two scroll callbacks are left empty.
        findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    arg0: Int,
                    arg1: Float,
                    arg2: Int
                ) {
                }

                override fun onPageScrollStateChanged(arg0: Int) {}
                override fun onPageSelected(arg0: Int) {
                    // Move the tab indicator; each of the five tabs is a fifth of the screen wide
                    val w = this@AllOrderActivity.width / 5
                    // Scrolls the indicator by one tab width per page: on a screen 1080 pixels
                    // wide w is 216, so page 3 scrolls to x = -648.
                    findViewById<SlidingView>(R.id.slidingView).smoothScrollTo(-w * arg0, 0)
                    check_type(arg0)
                    // Checks the new page's tab and clears the other four; a position outside 0 to
                    // 4 matches no branch and leaves the flags as they were.
                    when (arg0) {
                        0 -> {
                            findViewById<CheckedTextView>(R.id.tab_l_a).setChecked(true)
                            findViewById<CheckedTextView>(R.id.tab_l_b).setChecked(false)
                            findViewById<CheckedTextView>(R.id.tab_l_c).setChecked(false)
                            findViewById<CheckedTextView>(R.id.tab_l_d).setChecked(false)
                            findViewById<CheckedTextView>(R.id.tab_l_e).setChecked(false)
                        }
                        1 -> {
                            findViewById<CheckedTextView>(R.id.tab_l_b).setChecked(true)
                            findViewById<CheckedTextView>(R.id.tab_l_a).setChecked(false)
                            findViewById<CheckedTextView>(R.id.tab_l_c).setChecked(false)
                            findViewById<CheckedTextView>(R.id.tab_l_d).setChecked(false)
                            findViewById<CheckedTextView>(R.id.tab_l_e).setChecked(false)
                        }
                        2 -> {
                            findViewById<CheckedTextView>(R.id.tab_l_c).setChecked(true)
                            findViewById<CheckedTextView>(R.id.tab_l_b).setChecked(false)
                            findViewById<CheckedTextView>(R.id.tab_l_a).setChecked(false)
                            findViewById<CheckedTextView>(R.id.tab_l_d).setChecked(false)
                            findViewById<CheckedTextView>(R.id.tab_l_e).setChecked(false)
                        }
                        3 -> {
                            findViewById<CheckedTextView>(R.id.tab_l_d).setChecked(true)
                            findViewById<CheckedTextView>(R.id.tab_l_b).setChecked(false)
                            findViewById<CheckedTextView>(R.id.tab_l_c).setChecked(false)
                            findViewById<CheckedTextView>(R.id.tab_l_a).setChecked(false)
                            findViewById<CheckedTextView>(R.id.tab_l_e).setChecked(false)
                        }
                        4 -> {
                            findViewById<CheckedTextView>(R.id.tab_l_e).setChecked(true)
                            findViewById<CheckedTextView>(R.id.tab_l_b).setChecked(false)
                            findViewById<CheckedTextView>(R.id.tab_l_c).setChecked(false)
                            findViewById<CheckedTextView>(R.id.tab_l_d).setChecked(false)
                            findViewById<CheckedTextView>(R.id.tab_l_a).setChecked(false)
                        }
                    }

                }
            })
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(key)

    }

    /**
     * Reads the display width in pixels again on each access, so it reflects the current
     * orientation when onPageSelected divides it by five.
     */
    val width: Int
        get() {
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            return dm.widthPixels
        }

    // Shows the label of the selected tab in bold and the others in normal weight
    fun check_type(type: Int) {
        // The selected label is set bold and the other four are set to normal weight; any value
        // other than 0 to 3, negatives included, falls to the else branch and bolds the fifth
        // label.
        when (type) {
            0 -> {
                findViewById<CheckedTextView>(R.id.tab_l_a).paint.isFakeBoldText = true
                findViewById<CheckedTextView>(R.id.tab_l_b).paint.isFakeBoldText = false
                findViewById<CheckedTextView>(R.id.tab_l_c).paint.isFakeBoldText = false
                findViewById<CheckedTextView>(R.id.tab_l_d).paint.isFakeBoldText = false
                findViewById<CheckedTextView>(R.id.tab_l_e).paint.isFakeBoldText = false
            }
            1 -> {
                findViewById<CheckedTextView>(R.id.tab_l_b).paint.isFakeBoldText = true
                findViewById<CheckedTextView>(R.id.tab_l_a).paint.isFakeBoldText = false
                findViewById<CheckedTextView>(R.id.tab_l_c).paint.isFakeBoldText = false
                findViewById<CheckedTextView>(R.id.tab_l_d).paint.isFakeBoldText = false
                findViewById<CheckedTextView>(R.id.tab_l_e).paint.isFakeBoldText = false
            }
            2 -> {
                findViewById<CheckedTextView>(R.id.tab_l_c).paint.isFakeBoldText = true
                findViewById<CheckedTextView>(R.id.tab_l_b).paint.isFakeBoldText = false
                findViewById<CheckedTextView>(R.id.tab_l_a).paint.isFakeBoldText = false
                findViewById<CheckedTextView>(R.id.tab_l_d).paint.isFakeBoldText = false
                findViewById<CheckedTextView>(R.id.tab_l_e).paint.isFakeBoldText = false
            }
            3 -> {
                findViewById<CheckedTextView>(R.id.tab_l_d).paint.isFakeBoldText = true
                findViewById<CheckedTextView>(R.id.tab_l_b).paint.isFakeBoldText = false
                findViewById<CheckedTextView>(R.id.tab_l_c).paint.isFakeBoldText = false
                findViewById<CheckedTextView>(R.id.tab_l_a).paint.isFakeBoldText = false
                findViewById<CheckedTextView>(R.id.tab_l_e).paint.isFakeBoldText = false
            }
            else -> {
                findViewById<CheckedTextView>(R.id.tab_l_e).paint.isFakeBoldText = true
                findViewById<CheckedTextView>(R.id.tab_l_b).paint.isFakeBoldText = false
                findViewById<CheckedTextView>(R.id.tab_l_c).paint.isFakeBoldText = false
                findViewById<CheckedTextView>(R.id.tab_l_d).paint.isFakeBoldText = false
                findViewById<CheckedTextView>(R.id.tab_l_a).paint.isFakeBoldText = false
            }
        }
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * As an inner class it reads the activity's fragments array directly; FragmentPagerAdapter
     * keeps fragments it has added in the FragmentManager and finds them again by tag, so getItem
     * is called only for a position the manager does not already hold.
     */
    inner class FragmentViewpagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getItem(arg0: Int): Fragment? {
            // Returns the instance that init created for that position; a position past 4 would
            // throw ArrayIndexOutOfBoundsException.
            return fragments[arg0]
        }

        override fun getCount(): Int {
            // Always 5, the array's fixed size, even for slots that were never filled.
            return fragments.size
        }

    }



}
