/*
 * Shows five order lists as pages of a swipeable ViewPager, with a row of five checkable tab
 * labels and a sliding indicator above it. onCreate sets up the back button and the tab clicks,
 * then calls init, which builds one fragment per page, attaches the adapter and registers a page
 * listener. A tab click only changes the pager's current page. The page-selected callback then
 * moves the indicator by one fifth of the screen width per page and checks only the matching tab.
 * The tab count, the array size and the divisor of five must stay equal.
 */
package io.dcloud.app.more

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.FragmentTransaction
import android.support.v4.view.ViewPager
import android.util.DisplayMetrics
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.app.fragment.OrderphyaFragment
import io.dcloud.app.fragment.OrderphybFragment
import io.dcloud.app.fragment.OrderphycFragment
import io.dcloud.app.fragment.OrderphydFragment
import io.dcloud.app.fragment.OrderphyeFragment
import io.dcloud.H52F0AEB7.util.SlidingView

class MyorderActivity : BaseActivity() {
    private var fragmentManager: FragmentManager? = null
    private var fragmentTransaction: FragmentTransaction? = null
    /**
     * Holds one fragment per page, filled once in init. The adapter takes its page count from this
     * array's size, so any slot left null would be handed to the pager as a null page.
     */
    private val fragments = arrayOfNulls<Fragment>(5)
    /**
     * Sent as the "cid_num" argument to the first fragment only.
     */
    private val cid_num = 1
    private val cid_numb = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myorder)
        App.getInstance().addActivity(this)
        val ly = findViewById<LinearLayout>(R.id.ly_master)
        ly.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.back).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.name).setText(R.string.my_order_l)
        // Tab listeners only move the pager. Checking the tab is left to onPageSelected, so the
        // highlight is the same whether the user taps or swipes.
        findViewById<CheckedTextView>(R.id.tab_l_a).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val vp = findViewById<ViewPager>(R.id.viewPager)
                vp.currentItem = 0
            }
        })
        findViewById<CheckedTextView>(R.id.tab_l_b).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val vp = findViewById<ViewPager>(R.id.viewPager)
                vp.currentItem = 1
            }
        })
        findViewById<CheckedTextView>(R.id.tab_l_c).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val vp = findViewById<ViewPager>(R.id.viewPager)
                vp.currentItem = 2
            }
        })
        findViewById<CheckedTextView>(R.id.tab_l_d).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val vp = findViewById<ViewPager>(R.id.viewPager)
                vp.currentItem = 3
            }
        })
        findViewById<CheckedTextView>(R.id.tab_l_e).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val vp = findViewById<ViewPager>(R.id.viewPager)
                vp.currentItem = 4
            }
        })
        // Must run after setContentView, because init looks up the ViewPager and the tab views in
        // the inflated layout.
        init()
    }

    fun init() {
        fragmentManager = supportFragmentManager
        fragmentTransaction = fragmentManager!!.beginTransaction()
        fragments[0] = OrderphyaFragment()
        // Only the first page gets an arguments bundle. The other four fragments are created
        // without one.
        var bundle = Bundle()
        bundle.putInt("cid_num",cid_num)
        fragments[0]!!.arguments = bundle
        fragments[1] = OrderphybFragment()
        fragments[2] = OrderphycFragment()
        fragments[3] = OrderphydFragment()
        fragments[4] = OrderphyeFragment()
        // The adapter reads the activity's fragments array, so the array must be filled before
        // this point.
        var mAdapter = FragmentViewpagerAdapter(fragmentManager!!)
        var mViewPager = findViewById<ViewPager>(R.id.viewPager)
        mViewPager.adapter = mAdapter
        findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The width is the full display width from getWidth, divided with integer
                // truncation. At 1080 px each step is 216, so selecting page 3 scrolls the
                // indicator to x = -648. The negative offset shifts its content to the right.
                var width = getWidth() /5
                var tab = findViewById<SlidingView>(R.id.slidingView)
                tab.smoothScrollTo(-width * position,0)
                // Each branch checks one tab and clears the other four, so exactly one tab is
                // checked afterwards. A position outside 0..4 changes no tab.
                when(position){
                    0 -> {
                        findViewById<CheckedTextView>(R.id.tab_l_a).isChecked = true
                        findViewById<CheckedTextView>(R.id.tab_l_b).isChecked = false
                        findViewById<CheckedTextView>(R.id.tab_l_c).isChecked = false
                        findViewById<CheckedTextView>(R.id.tab_l_d).isChecked = false
                        findViewById<CheckedTextView>(R.id.tab_l_e).isChecked = false
                    }
                    1 -> {
                        findViewById<CheckedTextView>(R.id.tab_l_b).isChecked = true
                        findViewById<CheckedTextView>(R.id.tab_l_a).isChecked = false
                        findViewById<CheckedTextView>(R.id.tab_l_c).isChecked = false
                        findViewById<CheckedTextView>(R.id.tab_l_d).isChecked = false
                        findViewById<CheckedTextView>(R.id.tab_l_e).isChecked = false
                    }
                    2 -> {
                        findViewById<CheckedTextView>(R.id.tab_l_c).isChecked = true
                        findViewById<CheckedTextView>(R.id.tab_l_b).isChecked = false
                        findViewById<CheckedTextView>(R.id.tab_l_a).isChecked = false
                        findViewById<CheckedTextView>(R.id.tab_l_d).isChecked = false
                        findViewById<CheckedTextView>(R.id.tab_l_e).isChecked = false
                    }
                    3 -> {
                        findViewById<CheckedTextView>(R.id.tab_l_d).isChecked = true
                        findViewById<CheckedTextView>(R.id.tab_l_b).isChecked = false
                        findViewById<CheckedTextView>(R.id.tab_l_c).isChecked = false
                        findViewById<CheckedTextView>(R.id.tab_l_a).isChecked = false
                        findViewById<CheckedTextView>(R.id.tab_l_e).isChecked = false
                    }
                    4 -> {
                        findViewById<CheckedTextView>(R.id.tab_l_e).isChecked = true
                        findViewById<CheckedTextView>(R.id.tab_l_b).isChecked = false
                        findViewById<CheckedTextView>(R.id.tab_l_c).isChecked = false
                        findViewById<CheckedTextView>(R.id.tab_l_d).isChecked = false
                        findViewById<CheckedTextView>(R.id.tab_l_a).isChecked = false
                    }
                }
            }
        })
    }
    inner class FragmentViewpagerAdapter(fm:FragmentManager):FragmentPagerAdapter(fm){
        /**
         * The position runs from 0 up to getCount minus one, which matches the array's indices.
         */
        override fun getItem(position: Int): Fragment? {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
    /**
     * Returns the pixel width of the whole default display, not of the pager or the indicator. The
     * indicator step is therefore correct only when the tab row spans the full screen width.
     */
    fun getWidth(): Int {
        var dm = DisplayMetrics()
        getWindowManager().getDefaultDisplay().getMetrics(dm)
        return dm.widthPixels
    }

    /**
     * This override and the two below only call the superclass and add no behaviour of their own.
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
