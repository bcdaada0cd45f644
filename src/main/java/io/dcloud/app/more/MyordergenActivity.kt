/*
 * Shows six order pages in a swipeable pager under a row of six tabs and a sliding indicator.
 * onCreate wires the title bar and makes each tab jump the pager to its index. init then builds
 * the six fragments, attaches the adapter and listens for page changes. A tab tap and a swipe
 * follow the same path: the pager's page change calls onPageSelected, which moves the indicator by
 * a sixth of the screen width per page and checks exactly one tab. Only the first page receives an
 * argument bundle, carrying cid_num under the key cid_numb.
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
import io.dcloud.app.fragment.OrdergenaFragment
import io.dcloud.app.fragment.OrdergenbFragment
import io.dcloud.app.fragment.OrdergencFragment
import io.dcloud.app.fragment.OrdergendFragment
import io.dcloud.app.fragment.OrdergeneFragment
import io.dcloud.app.fragment.OrdergenfFragment
import io.dcloud.H52F0AEB7.util.SlidingView

class MyordergenActivity : BaseActivity() {
    /**
     * Set in init so the adapter is built on the activity's support fragment manager; it is null
     * until init runs.
     */
    private var fragmentManager: FragmentManager? = null
    private var fragmentTransaction: FragmentTransaction? = null
    /**
     * One slot per tab, indices 0 to 5. The adapter takes its page count from this array's size,
     * so adding a page means growing the array, filling the slot, and adding a tab and a when
     * branch to match.
     */
    private val fragments_b = arrayOfNulls<Fragment>(6)
    /**
     * Constant passed only to the first fragment; the other five fragments get no arguments.
     */
    private val cid_num = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myordergen)
        App.getInstance().addActivity(this@MyordergenActivity)

        // Views are looked up through com.dueeeke.dkplayer.R ids, so activity_myordergen must
        // contain views with these ids. If findViewById returns null, the property access on the
        // next line throws.
        val this_bar_ly = findViewById<LinearLayout>(com.dueeeke.dkplayer.R.id.ly_master)
        this_bar_ly.visibility = View.VISIBLE
        val mBack = findViewById<LinearLayout>(com.dueeeke.dkplayer.R.id.back)
        mBack.setOnClickListener { finish() }
        val mName = findViewById<TextView>(com.dueeeke.dkplayer.R.id.name)
        mName.setText(R.string.rec_pop_typeb)

        val viewPagerb = findViewById<ViewPager>(com.dueeeke.dkplayer.R.id.viewPagerb)
        viewPagerb.currentItem = 0


        // Each tab only changes the pager's index, with tabs a to f mapping to pages 0 to 5. Its
        // checked state is set later by onPageSelected, so a tap and a swipe update the tabs the
        // same way.
        val tv_cstext_a = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_a)
        tv_cstext_a.setOnClickListener(View.OnClickListener { viewPagerb.currentItem = 0 })

        val tv_cstext_b= findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_b)
        tv_cstext_b.setOnClickListener(View.OnClickListener { viewPagerb.currentItem = 1 })

        val tv_cstext_c = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_c)
        tv_cstext_c.setOnClickListener(View.OnClickListener { viewPagerb.currentItem = 2 })

        val tv_cstext_d = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_d)
        tv_cstext_d.setOnClickListener(View.OnClickListener { viewPagerb.currentItem = 3 })
        val tv_cstext_e = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_e)
        tv_cstext_e.setOnClickListener(View.OnClickListener { viewPagerb.currentItem = 4 })
        val tv_cstext_f = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_f)
        tv_cstext_f.setOnClickListener(View.OnClickListener { viewPagerb.currentItem = 5 })
        // init gives the pager its adapter; until then the pager has no pages for the tab
        // listeners to move between.
        init()
    }

    /***
     * fragmentFragment的初始化，必须要在Viewpager加载前初始化
     */
    fun init() {

        fragmentManager = supportFragmentManager
        fragmentTransaction = fragmentManager!!.beginTransaction()

        // Only this first fragment gets a Bundle; with cid_num at 1, it finds 1 under the key
        // cid_numb.
        fragments_b[0] = OrdergenaFragment()
        val bd = Bundle()
        bd.putInt("cid_numb", this.cid_num)
        fragments_b[0]!!.setArguments(bd)
        fragments_b[1] = OrdergenbFragment()
        fragments_b[2] = OrdergencFragment()
        fragments_b[3] = OrdergendFragment()
        fragments_b[4] = OrdergeneFragment()
        fragments_b[5] = OrdergenfFragment()

        // The adapter's count is fragments_b.size, 6, so the pager offers pages 0 to 5, matching
        // the six tabs and the six when branches below.
        val fAdapterb = FragmentViewpagerAdapterb(fragmentManager!!)
        val viewPagerb = findViewById<ViewPager>(com.dueeeke.dkplayer.R.id.viewPagerb)
        viewPagerb.adapter = fAdapterb
        val slidingViewb = findViewById<SlidingView>(com.dueeeke.dkplayer.R.id.slidingViewb)

        // setOnPageChangeListener holds a single listener, so calling it again would replace this
        // one rather than add a second.
        viewPagerb.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Moves the indicator one sixth of the screen width per page, using integer
                // division. On a 1080-pixel display, page 3 scrolls to x = -(1080 / 6) * 3 = -540,
                // and the negative scroll shifts the SlidingView's content to the right.
                slidingViewb.smoothScrollTo(-(width / 6) * position, 0)

                // Each branch checks the tab for the selected page and unchecks the other five, so
                // exactly one tab is checked after any page change. The tab views are looked up
                // again on every change rather than kept in fields.
                when (position) {
                    0 -> {
                        val tv_cstext_a = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_a)
                        tv_cstext_a.isChecked = true
                        val tv_cstext_b = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_b)
                        tv_cstext_b.isChecked = false

                        val tv_cstext_c = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_c)
                        tv_cstext_c.isChecked = false
                        val tv_cstext_d = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_d)
                        tv_cstext_d.isChecked = false
                        val tv_cstext_e = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_e)
                        tv_cstext_e.isChecked = false
                        val tv_cstext_f = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_f)
                        tv_cstext_f.isChecked = false

                    }
                    1 -> {
                        val tv_cstext_b = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_b)
                        tv_cstext_b.isChecked = true
                        val tv_cstext_a = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_a)
                        tv_cstext_a.isChecked = false

                        val tv_cstext_c = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_c)
                        tv_cstext_c.isChecked = false
                        val tv_cstext_d = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_d)
                        tv_cstext_d.isChecked = false
                        val tv_cstext_e = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_e)
                        tv_cstext_e.isChecked = false
                        val tv_cstext_f = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_f)
                        tv_cstext_f.isChecked = false
                    }
                    2 -> {
                        val tv_cstext_c = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_c)
                        tv_cstext_c.isChecked = true
                        val tv_cstext_b = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_b)
                        tv_cstext_b.isChecked = false
                        val tv_cstext_a = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_a)
                        tv_cstext_a.isChecked = false

                        val tv_cstext_d = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_d)
                        tv_cstext_d.isChecked = false
                        val tv_cstext_e = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_e)
                        tv_cstext_e.isChecked = false
                        val tv_cstext_f = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_f)
                        tv_cstext_f.isChecked = false
                    }
                    3 -> {
                        val tv_cstext_d = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_d)
                        tv_cstext_d.isChecked = true
                        val tv_cstext_b = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_b)
                        tv_cstext_b.isChecked = false
                        val tv_cstext_c = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_c)
                        tv_cstext_c.isChecked = false
                        val tv_cstext_a = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_a)
                        tv_cstext_a.isChecked = false

                        val tv_cstext_e = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_e)
                        tv_cstext_e.isChecked = false
                        val tv_cstext_f = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_f)
                        tv_cstext_f.isChecked = false
                    }
                    4 -> {
                        val tv_cstext_e = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_e)
                        tv_cstext_e.isChecked = true
                        val tv_cstext_b = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_b)
                        tv_cstext_b.isChecked = false
                        val tv_cstext_c = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_c)
                        tv_cstext_c.isChecked = false
                        val tv_cstext_d = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_d)
                        tv_cstext_d.isChecked = false
                        val tv_cstext_a = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_a)
                        tv_cstext_a.isChecked = false

                        val tv_cstext_f = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_f)
                        tv_cstext_f.isChecked = false
                    }
                    5 -> {
                        val tv_cstext_f = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_f)
                        tv_cstext_f.isChecked = true
                        val tv_cstext_e = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_e)
                        tv_cstext_e.isChecked = false
                        val tv_cstext_b = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_b)
                        tv_cstext_b.isChecked = false
                        val tv_cstext_c = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_c)
                        tv_cstext_c.isChecked = false
                        val tv_cstext_d = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_d)
                        tv_cstext_d.isChecked = false
                        val tv_cstext_a = findViewById<CheckedTextView>(com.dueeeke.dkplayer.R.id.tab_r_a)
                        tv_cstext_a.isChecked = false
                    }
                    else -> {
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    /**
     * Declared inner so it can read the activity's fragments_b array.
     */
    inner class FragmentViewpagerAdapterb(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * FragmentPagerAdapter calls this only when the fragment manager has no fragment stored
         * for this position. Otherwise it reattaches the stored fragment, which may not be the
         * instance held in fragments_b.
         */
        override fun getItem(position: Int): Fragment? {
            return fragments_b[position]
        }

        override fun getCount(): Int {
            return fragments_b.size
        }
    }

    /**
     * Full display width in pixels, read again on each access. It measures the screen, not the
     * pager, so the indicator step assumes the tab row spans the whole screen.
     */
    val width: Int
        get() {
            val dm = DisplayMetrics()
            this.windowManager.defaultDisplay.getMetrics(dm)
            return dm.widthPixels

        }

    /**
     * These lifecycle overrides only delegate to BaseActivity and add no behaviour of their own.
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
