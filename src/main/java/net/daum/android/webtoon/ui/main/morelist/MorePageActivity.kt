/*
 * Hosts one of three list fragments, chosen by a page-type extra, and opens the webtoon home
 * screen with a shared transition when a listed item is picked. Callers go through startActivity,
 * which puts the page type into the intent. onCreate inflates the layout and wires the back
 * button, and on a fresh start only it adds the fragment that matches the page type.
 * showWebtoonHome lets the transition manager fade this screen's content, then launches
 * WebtoonHomeActivity once the animation ends.
 */
package net.daum.android.webtoon.ui.main.morelist

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeActivity
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeTransitionManager

class MorePageActivity : AbstractBaseActivity(), WebtoonHomeTransitionManager.WebtoonTransitionListener  {


    companion object {
        private const val TAG = "MorePageActivity"
        private const val DEBUG = false

        const val PAGE_TYPE_NEW_WEBTOON = "new_webtoon"
        const val PAGE_TYPE_MAJOR_LEAGUE = "major_league"
        const val PAGE_TYPE_COLLECTION_LIST = "collection_list"

        private const val EXTRA_PAGE_TYPE = "EXTRA_PAGE_TYPE"

        /**
         * A null activity starts nothing. With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the
         * task is brought forward and the activities above it are closed.
         */
        fun startActivity(activity: FragmentActivity?, pageType: String) {
            activity?.let {
                Intent(it, MorePageActivity::class.java).apply {
                    putExtra(EXTRA_PAGE_TYPE, pageType)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    ActivityUtils.startActivityTransition(it, this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.more_page_activity)

        findViewById<ImageButton>(R.id.id_btn_back)?.setOnClickListener {
            onBackPressed()
        }

        // On recreation the FragmentManager restores the fragment already in the container, and
        // replacing it here would throw away that restored fragment and its state.
        if (savedInstanceState != null) {
            return
        }

        when(intent.getStringExtra(EXTRA_PAGE_TYPE)) {
            PAGE_TYPE_NEW_WEBTOON -> {
                supportFragmentManager.beginTransaction().run {
                    replace(R.id.id_fragment_container, MorePageNewWebtoonFragment(), "MorePageNewWebtoonFragment")
                    commit()
                }
            }
            PAGE_TYPE_MAJOR_LEAGUE -> {
                supportFragmentManager.beginTransaction().run {
                    replace(R.id.id_fragment_container, MorePageMajorLeagueFragment(), "MorePageMajorLeagueFragment")
                    commit()
                }
            }
            PAGE_TYPE_COLLECTION_LIST -> {
                supportFragmentManager.beginTransaction().run {
                    replace(R.id.id_fragment_container, MorePageCollectionListFragment(), "MorePageCollectionListFragment")
                    commit()
                }
            }
            else -> {
                // A missing or unknown page type throws, so callers must pass one of the three
                // PAGE_TYPE constants.
                throw WebtoonException("Invalid Page Type")
            }
        }


    }

    /**
     * The transition manager calls setContentAlpha to fade the back button and the fragment
     * container, and receives the negated status bar height as its final argument.
     */
    override fun showWebtoonHome(targetView: ImageView, webtoonInfo: WebtoonCommonInfo) {
        WebtoonHomeTransitionManager.instance.enterTransition(
            this,
            webtoonInfo,
            targetView,
            findViewById(R.id.id_activity_root),
            object : WebtoonHomeTransitionManager.EnterTransitionListener {
                override fun onActivityTransitionEnd(targetViewRect: Rect) {
                    // The home activity starts only after the enter animation ends, with the
                    // tapped image view as its transition target.
                    WebtoonHomeActivity.startActivity(this@MorePageActivity, webtoonInfo, targetView)
                }

                override fun setContentAlpha(alpha: Float) {
                    findViewById<ImageButton>(R.id.id_btn_back)?.alpha = alpha
                    findViewById<FrameLayout>(R.id.id_fragment_container)?.alpha = alpha
                }
            }, -StatusBarManager.getInstance().getStatusBarHeight())
    }

    override fun checkMainActivity(): Boolean {
        return false
    }


}
