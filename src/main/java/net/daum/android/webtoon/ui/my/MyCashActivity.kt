/*
 * Shows the cash and settlement pages under a custom tab strip and keeps a notice dot on the first
 * tab. The dot is due while the show time stored by PreferHelper is older than
 * latestCouponDateTime from InitManager. Selecting the first tab clears the dot, onStop stamps the
 * current time and posts NoticePointEvent, and a login event re-checks the dot through
 * processNoticePoint.
 */
package net.daum.android.webtoon.ui.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import io.reactivex.functions.Consumer

import java.util.ArrayList

import net.daum.android.webtoon.InitManager
import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.NoticePointTextView
import net.daum.android.webtoon.customview.widget.smarttab.SmartTabLayout
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.my.adapter.MyCashPagerAdapter

/**
 * Holds two tabs, the cash tab and the usage tab. The cash tab shows a notice point while the
 * stored show time is older than latestCouponDateTime.
 */
class MyCashActivity : AbstractBaseActivity() {

    companion object {
        /**
         * Positions match the page order of MyCashPagerAdapter: 0 is the cash page and 1 the
         * settlement page.
         */
        const val WEBTOONCASH = 0 // 웹툰캐시
        const val SETTLEMENT = 1 // 사용내역(결제내역.정산내역)
        private const val EXTRA_TAB_NAME = "EXTRA_TAB_NAME"
        private const val DEBUG = false
        private const val TAG = "MyCashActivity"

        /**
         * Does nothing when activity is null. tabType becomes the page shown first, and CLEAR_TOP
         * clears any activities above an existing instance of this screen.
         */
        fun startActivity(activity: FragmentActivity?, tabType: Int) {
            activity?.let {
                val intent = Intent(it, MyCashActivity::class.java)
                intent.putExtra(EXTRA_TAB_NAME, tabType)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                ActivityUtils.startActivityTransition(activity, intent)
            }
        }
    }

    private var myViewPagerAdapter: MyCashPagerAdapter? = null
    /**
     * Created after the page listener is registered, so the listener's safe call skips the dot
     * update while this is still null.
     */
    private var tabProvider: CustomTabProvider? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_cash_activity)

        myViewPagerAdapter = MyCashPagerAdapter(supportFragmentManager)

        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.apply {
            adapter = myViewPagerAdapter
            offscreenPageLimit = 1
        }

        val tabName = intent.getIntExtra(EXTRA_TAB_NAME, 0)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only the first page is handled, and only once update data is loaded: the dot is
            // cleared, and the show time moves to now only if it was older. Example: a stored time
            // of 1000 and a coupon time of 2000 writes now, so later checks find nothing new until
            // a later coupon time arrives.
            override fun onPageSelected(position: Int) {
                val myCashShowTime = PreferHelper.getMyCashShowTime()
                val lastUpdateDate = InitManager.getInstance().lastUpdateDate

                if (lastUpdateDate != null && position == 0) { // 보유캐시

                    tabProvider?.showNoticePoint(position, false)

                    if (myCashShowTime < lastUpdateDate.latestCouponDateTime) {
                        PreferHelper.setMyCashShowTime(System.currentTimeMillis())
                    }
                }
            }
        })

        viewPager.currentItem = tabName


        baseContext?.let {
            tabProvider = CustomTabProvider(it)
        }

        val slidingTabLayout = findViewById<SmartTabLayout>(R.id.my_tab_layout)
        slidingTabLayout.run {
            // Must come before setViewPager, which builds the tab views through this provider.
            setCustomTabView(tabProvider)
            setViewPager(viewPager)
        }


        val backButton = findViewById<ImageButton>(R.id.id_btn_back)
        backButton.setOnClickListener {
            onBackPressed()
        }

        // A login re-checks the dot, since createTabView marks it only for a logged-in user.
        mDisposable.add(
                RxBus.getInstance().receive(RxEvent.LoginEvent::class.java, Consumer { _ ->
                    processNoticePoint()
                })
        )

    }

    /**
     * Runs on every stop, so the dot stays off until a newer latestCouponDateTime arrives.
     * NoticePointEvent lets other listeners refresh their own dots.
     */
    override fun onStop() {
        super.onStop()

        PreferHelper.setMyCashShowTime(System.currentTimeMillis())
        RxBus.getInstance().post(RxEvent.NoticePointEvent())
    }

    class CustomTabProvider(context: Context) : SmartTabLayout.TabProvider {
        /**
         * Filled in the order createTabView is called, so an index equals a tab position as long
         * as tabs are created once, from position 0 upward.
         */
        private val tabViewList = ArrayList<View>()
        private var inflater: LayoutInflater = LayoutInflater.from(context)

        override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
            val tabView = inflater.inflate(R.layout.my_cash_custom_tab, container, false)

            if (tabView is NoticePointTextView) {
                tabView.text = adapter.getPageTitle(position)

                val myCashShowTime = PreferHelper.getMyCashShowTime()
                val lastUpdateDate = InitManager.getInstance().lastUpdateDate

                if (lastUpdateDate != null && WebtoonUserManager.instance.isLogin) {
                    if (position == 0 && myCashShowTime < lastUpdateDate.latestCouponDateTime) {
                        tabView.noticePointShow = true
                    }
                }
            }
            tabViewList.add(tabView)
            return tabView
        }

        /**
         * position indexes tabViewList, and views other than NoticePointTextView are left
         * unchanged.
         */
        fun showNoticePoint(position: Int, isShow: Boolean) {
            val view = tabViewList[position]
            if (view is NoticePointTextView) {
                view.noticePointShow = isShow
            }
        }

        override fun setIndicatorColor(color: Int) {
        }
    }


    /**
     * When the dot is due, it is shown or hidden to match the login state. When it is not due, the
     * tab is left as it is.
     */
    private fun processNoticePoint() {
        val myCashShowTime = PreferHelper.getMyCashShowTime()
        val lastUpdateDate = InitManager.getInstance().lastUpdateDate

        if (lastUpdateDate != null && myCashShowTime < lastUpdateDate.latestCouponDateTime) {
            tabProvider?.showNoticePoint(WEBTOONCASH, WebtoonUserManager.instance.isLogin)
        }
    }

    override fun checkMainActivity(): Boolean {
        return true
    }
}
