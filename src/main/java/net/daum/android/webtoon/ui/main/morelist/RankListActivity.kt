/*
 * Shows a ranking list screen. It reads the requested tab from the launch intent, chooses either
 * the genre pager adapter or the general ranking pager adapter, and attaches it to a ViewPager and
 * its tab strip. In the general case it also opens the pager on the page that matches the tab.
 * Tapping a thumbnail goes through the transition manager, which fades this screen's controls and
 * then opens the webtoon home screen. Callers start the screen through the companion's
 * startActivity, which puts the tab name under EXTRA_TAB_TYPE.
 */
package net.daum.android.webtoon.ui.main.morelist

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.smarttab.SmartTabLayout
import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.repository.main.top.MainTopViewData
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeActivity
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeTransitionManager

class RankListActivity : AbstractBaseActivity(), WebtoonHomeTransitionManager.WebtoonTransitionListener {

    /**
     * Assigned once in onCreate on either branch; because it is lateinit, reading it before
     * onCreate runs throws.
     */
    private lateinit var pagerAdapter: PagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rank_list_activity)

        findViewById<ImageButton?>(R.id.id_btn_back)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // This is null when the extra is missing. Null never equals the genre name, so that case
        // takes the general branch and opens page 0.
        val openTab: String? = intent.getStringExtra(EXTRA_TAB_TYPE)
        val isGenreTab = openTab == MainTopViewData.DisplayTab.genre.name

        if(isGenreTab){
            findViewById<TextView>(R.id.id_title).text = "장르 TOP"
            pagerAdapter = RankListGenrePagerAdapter(supportFragmentManager)
            val viewPager = findViewById<ViewPager>(R.id.id_view_pager)
            viewPager.adapter = pagerAdapter
            // Keeps one page on each side of the current page alive while the user swipes.
            viewPager.offscreenPageLimit = 1
            findViewById<SmartTabLayout>(R.id.id_tab_layout).setViewPager(viewPager)
        } else {
            pagerAdapter = RankListPagerAdapter(supportFragmentManager)
            val viewPager = findViewById<ViewPager>(R.id.id_view_pager)
            viewPager.adapter = pagerAdapter
            viewPager.offscreenPageLimit = 1
            findViewById<SmartTabLayout>(R.id.id_tab_layout).setViewPager(viewPager)


            // Maps a tab name to a page index, so "complete" becomes 2. Any unknown or null name
            // falls back to 0. These indices are positions in RankListPagerAdapter and must stay
            // in step with its page order.
            val openTabPagerIndex: Int = when(openTab) {
                MainTopViewData.DisplayTab.series.name -> {
                    0
                }
                MainTopViewData.DisplayTab.gidamoo.name -> {
                    1
                }
                MainTopViewData.DisplayTab.complete.name -> {
                    2
                }
                MainTopViewData.DisplayTab.league.name -> {
                    3
                }
                else -> {
                    0
                }
            }

            viewPager.currentItem = openTabPagerIndex
        }
    }

    override fun showWebtoonHome(targetView: ImageView, webtoonInfo: WebtoonCommonInfo) {
        // Passes the root view and an offset of minus the status bar height. The listener fades
        // this screen's controls while the transition runs and opens the home screen when it ends.
        WebtoonHomeTransitionManager.instance.enterTransition(this, webtoonInfo, targetView, findViewById(R.id.id_activity_root), object : WebtoonHomeTransitionManager.EnterTransitionListener{


            override fun setContentAlpha(alpha: Float) {
                // Each lookup is nullable, so a view missing from the layout is skipped and does
                // not throw.
                findViewById<TextView?>(R.id.id_title)?.alpha = alpha
                findViewById<HorizontalScrollView?>(R.id.id_tab_layout)?.alpha = alpha
                findViewById<ViewGroup?>(R.id.id_view_pager)?.alpha = alpha
                findViewById<ImageButton?>(R.id.id_btn_back)?.alpha = alpha
            }

            override fun onActivityTransitionEnd(targetViewRect: Rect) {
                WebtoonHomeActivity.startActivity(this@RankListActivity, webtoonInfo, targetView)
            }

        }, -StatusBarManager.getInstance().getStatusBarHeight())
    }

    override fun checkMainActivity(): Boolean {
        return false
    }

    companion object {

        private const val TAG = "RankListActivity"
        private const val DEBUG = false

        const val URI_HOST = "ranklist"

        const val EXTRA_TAB_TYPE = "EXTRA_TAB_TYPE"
        
        /**
         * Does nothing when the activity is null. FLAG_ACTIVITY_CLEAR_TOP clears any activities
         * above an existing instance of this screen in the task.
         */
        fun startActivity(activity: FragmentActivity?, tabType: String){
            if(activity != null){
                val intent = Intent(activity, RankListActivity::class.java)
                intent.putExtra(EXTRA_TAB_TYPE, tabType)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                ActivityUtils.startActivityTransition(activity, intent)
            }
        }
    }
}
