/*
 * Shows the cash lists as tabbed pages in a ViewPager, with a sliding-up panel that holds a
 * campaign or Trevi detail fragment. Opening a detail hides the status bar, starts an image
 * transition from the tapped list thumbnail, slides the panel to its anchor and puts the detail
 * fragment into the container. The panel listener then drives the transition image's progress and
 * the alpha of the list and detail views, and tells the visible detail fragment when the panel has
 * fully expanded. closeDetail runs the same path in reverse. The shared isRunningAnimate flag
 * blocks new opens until the panel settles, and the list alpha and image URL are kept across
 * activity recreation.
 */
package net.daum.android.webtoon.ui.cash

import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import java.util.ArrayList

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.layout.SlidingUpPanelLayout
import net.daum.android.webtoon.customview.widget.NoticePointTextView
import net.daum.android.webtoon.customview.widget.TransitionImageView
import net.daum.android.webtoon.customview.widget.smarttab.SmartTabLayout
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListViewData
import net.daum.android.webtoon.framework.repository.cash.trevi.list.TreviListViewData
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.cash.adapter.CashViewPagerAdapter
import net.daum.android.webtoon.ui.cash.campaign.detail.CashCampaignDetailFragment
import net.daum.android.webtoon.ui.cash.trevi.detail.CashTreviDetailFragment

class CashActivity: AbstractBaseActivity() {

    /**
     * Fades out as the panel rises, with alpha set from the slide offset.
     */
    private lateinit var mainView: ConstraintLayout
    /**
     * Fades in only during the second half of the slide.
     */
    private lateinit var detailView: CoordinatorLayout
    /**
     * Copy of the tapped thumbnail that animates from the list position into the detail header.
     */
    private lateinit var transitionView: TransitionImageView

    private var cashViewPagerAdapter: CashViewPagerAdapter? = null
    private var tabProvider: CustomTabProvider? = null

    /**
     * 손으로 끄는게 아닌 애니메이션이 진행중일때만 사용된다.
     */
    private var isRunningAnimate: Boolean = false

    /**
     * Index of the pager page shown first, read from EXTRA_TAB_NAME (TREVI = 0, CAMPAIGN = 1), and
     * 0 when the extra is missing.
     */
    private var tabType: Int = 0

    /**
     * 미리보기 _ open and close 애니메이션시 사용될 이미지
     */
    private var transitionImageUrl: String? = null

    /**
     * 상세 전환 애니메이션 동안 숨겨지는 목록의 이미지뷰
     */
    private var clickListImageView: ImageView? = null

    /**
     * mainView의 alpha값이 변경되느 로직이 있기때문에 restore할때(화면회전)로 부터 보존 해야한다.
     */
    private val SAVE_STATE_MAIN_VIEW_ALPHA = "save.state.main.view.alpha"
    /**
     * Read from saved state in onCreate and onRestoreInstanceState, with 1 as the default;
     * onSaveInstanceState writes mainView.alpha directly rather than this field.
     */
    private var mainViewAlpha: Float = 1.0f

    /**
     * 미리보이 _ open and close 애니메이션시 사용될 이미지
     */
    private val SAVE_STATE_TRANSITION_IMAGE_URL = "save.state.transition.image.url"

    /**
     * Nullable, so every use here is null-checked before the panel is moved.
     */
    internal var slidingUpPanelLayout: SlidingUpPanelLayout?= null

    override fun checkMainActivity(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tabType = intent.getIntExtra(EXTRA_TAB_NAME, 0)

        setContentView(R.layout.cash_activity)

        mainView = findViewById(R.id.id_main_view)
        detailView = findViewById(R.id.drag_view)
        slidingUpPanelLayout = findViewById(R.id.id_sliding)
        transitionView = findViewById(R.id.id_img_preview)

        // On recreation the list keeps the faded alpha it had while a detail was open, and the
        // preview image is reloaded without a fade so it shows at once.
        if (savedInstanceState != null) {

            mainViewAlpha = savedInstanceState.getFloat(SAVE_STATE_MAIN_VIEW_ALPHA, 1f)
            transitionImageUrl = savedInstanceState.getString(SAVE_STATE_TRANSITION_IMAGE_URL, "")

            mainView.alpha = mainViewAlpha
            GlideManager.getInstance().loadImageIntoImageView(transitionImageUrl, transitionView, dontTransition = true)
        }

        val toolbar = findViewById<RelativeLayout>(R.id.id_top_container)
        // Top padding equals the status bar height so the toolbar sits below it, and the side
        // padding follows the left and right insets.
        if (toolbar != null) {
            val statusBarManager = StatusBarManager.getInstance()
            toolbar.setPadding(statusBarManager.insetLeft,
                               statusBarManager.getStatusBarHeight(),
                               statusBarManager.insetRight,
                               0)
        }

        if (slidingUpPanelLayout != null) {
            slidingUpPanelLayout!!.addPanelSlideListener(object: SlidingUpPanelLayout.PanelSlideListener {

                // Created once per listener and reused on every slide callback.
                val mainInterpolator = DecelerateInterpolator(0.8f)
                val detailInterpolator = PathInterpolatorCompat.create(1f,0.005f,1f, -0.18f)

                override fun onPanelSlide(panel: View, slideOffset: Float) {

                    // Set on every slide callback, including a user drag, and cleared only when
                    // the panel reaches EXPANDED or COLLAPSED.
                    isRunningAnimate = true

                    // Without an initialized transition image, no fades or progress are applied
                    // while sliding.
                    if (transitionView.isInit()) {
                        val mainValue = mainInterpolator.getInterpolation(slideOffset)

                        // Maps the upper half of the slide onto 0..1, so offset 0.75 feeds 0.5 and
                        // 1.0 feeds 1; below 0.5 the detail alpha is left unchanged.
                        if (slideOffset >= 0.5f) {
                            detailView.alpha = detailInterpolator.getInterpolation((slideOffset - 0.5f)*2)
                        }
                        transitionView.setProgress(mainValue)
                        // The list fades 1.5 times as fast as the progress, so a mainValue of 0.4
                        // gives an alpha of 1 - 0.6 = 0.4.
                        mainView.alpha = 1 - mainValue * 1.5f
                    }
                }

                override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {

                    // When a drag starts from collapsed, the original list thumbnail is hidden so
                    // only the moving copy is seen.
                    if (previousState == SlidingUpPanelLayout.PanelState.COLLAPSED && newState == SlidingUpPanelLayout.PanelState.DRAGGING) {
                        clickListImageView?.alpha = 0f
                    }
                    else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {

                        // Only visible detail fragments are told to show their controls and
                        // pending contents, after the panel has settled open.
                        val fragmentList = supportFragmentManager.fragments
                        for (fragment in fragmentList) {

                            if(fragment.isVisible) {

                                if (fragment is CashTreviDetailFragment) {
                                    fragment.showDetailControls()
                                    fragment.showPendingContents()
                                }

                                if (fragment is CashCampaignDetailFragment) {
                                    fragment.showDetailControls()
                                    fragment.showPendingContents()
                                }
                            }
                        }

                        // Once expanded, the detail shows its own image, so the copy is hidden and
                        // new opens are allowed again.
                        transitionView.visibility = View.INVISIBLE
                        isRunningAnimate = false

                    }
                    else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        // Back at the bottom, the copy is hidden and the list thumbnail is shown
                        // again.
                        transitionView.visibility = View.INVISIBLE
                        clickListImageView?.alpha = 1f
                        isRunningAnimate = false
                    }
                }

                override fun onPanelCanSlide(panel: View): Boolean {
                    return false
                }
            })
        }

        // currentItem is set after the adapter is attached, so the page index refers to the
        // adapter's pages.
        cashViewPagerAdapter = CashViewPagerAdapter(supportFragmentManager)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = cashViewPagerAdapter
        viewPager.currentItem = tabType

        tabProvider = CustomTabProvider(baseContext)
        val cashTabLayout: SmartTabLayout? = findViewById(R.id.cash_tab_layout)
        if (cashTabLayout != null) {
            // The custom tab view is set before setViewPager, which builds the tabs, so every tab
            // comes from tabProvider.
            cashTabLayout.setCustomTabView(tabProvider)
            cashTabLayout.setViewPager(viewPager)
        }

        val btnBack = findViewById<ImageButton>(R.id.id_btn_back)
        btnBack?.setOnClickListener {onBackPressed()}

        // Only on the first visit is the flag stored and result code 2000 returned to the caller;
        // later visits leave the result unset.
        if (!PreferHelper.isEnterCashPage()) {
            PreferHelper.setIsEnterCashPage(true)
            setResult(2000)
        }
    }


    /**
     * Ignored while a panel animation runs. The transition starts before the fragment commit, and
     * replace removes any detail fragment already in the container.
     */
    fun openCampaignDetail(campaignListData: CampaignListViewData.CampaignListMainData, listImageRect: RectF, imageView: ImageView) {

        if (isRunningAnimate) return

        hideStatusBar()
        startEnterTransition(campaignListData.image, listImageRect, imageView)

        val campaignDetailFragment = CashCampaignDetailFragment.newInstance(campaignListData.campaignId, false)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.id_detail_fragment_container, campaignDetailFragment, "CashCampaignDetailFragment")
        transaction.commit()

    }

    /**
     * Same flow for Trevi items; imageView may be null, and then the list thumbnail alpha changes
     * in the panel listener are skipped.
     */
    fun openTreviDetail(treviListMainData: TreviListViewData.TreviListMainData, listImageRect: RectF, imageView:ImageView?) {

        if (isRunningAnimate) return

        hideStatusBar()
        startEnterTransition(treviListMainData.thumbnailUrl, listImageRect, imageView)

        val treviDetailFragment = CashTreviDetailFragment.newInstance(treviListMainData.dspContentId, treviListMainData.contentSeq, false)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.id_detail_fragment_container, treviDetailFragment, "CashTreviDetailFragment")
        transaction.commit()
    }


    /**
     * Stores the view's current alpha, which may differ from mainViewAlpha after slides.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putFloat(SAVE_STATE_MAIN_VIEW_ALPHA, mainView.alpha)
        outState.putString(SAVE_STATE_TRANSITION_IMAGE_URL, transitionImageUrl)
    }

    /**
     * Reassigns the fields already read in onCreate; the alpha is not reapplied to the view here.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        mainViewAlpha = savedInstanceState.getFloat(SAVE_STATE_MAIN_VIEW_ALPHA, 1f)
        transitionImageUrl = savedInstanceState.getString(SAVE_STATE_TRANSITION_IMAGE_URL, "")
    }

    override fun onBackPressed() {

        // BackPressedManager gets the first chance; when it returns true the activity stays open.
        if (BackPressedManager.getInstance().onBackPressed()) return

        super.onBackPressed()
    }

    private fun hideStatusBar() {
        UiUtils.setFullScreenMode(this, true)
    }

    private fun showStatusBar() {
        UiUtils.setFullScreenMode(this, false)
    }

    /**
     * Records the tapped list view and URL for the later alpha restore and state save, then sizes
     * the transition image from the list rectangle and the maximum tab item width.
     */
    private fun startEnterTransition(imageUrl: String?, listImageRect: RectF, imageView: ImageView?) {

        clickListImageView = imageView
        transitionImageUrl = imageUrl
        val maxWidth = resources.getDimension(R.dimen.main_tab_item_max_width)

        transitionView.initialize(listImageRect, maxWidth)
        GlideManager.getInstance().loadImageIntoImageView(imageUrl, transitionView, dontTransition = true)

        if (transitionView.isInit()) {
            transitionView.visibility = View.VISIBLE
            // Waits for the next pre-draw so the image is laid out before the panel moves; the
            // listener removes itself, so it runs only once.
            transitionView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    transitionView.viewTreeObserver.removeOnPreDrawListener(this)
                    if (slidingUpPanelLayout != null) slidingUpPanelLayout!!.smoothToAnchor()
                    return true
                }
            })
        }
        else {
            // Without an initialized transition image, the panel still slides up, only with no
            // image copy.
            transitionView.visibility = View.INVISIBLE
            if (slidingUpPanelLayout != null) slidingUpPanelLayout!!.smoothToAnchor()
        }
    }

    /**
     * Shows the copy only if initialized, then sends the panel to the bottom; the COLLAPSED
     * callback later hides it and restores the list thumbnail.
     */
    private fun startExitTransition() {

        if (transitionView.isInit()) {
            transitionView.visibility = View.VISIBLE
        }
        else {
            transitionView.visibility = View.INVISIBLE
        }

        if (slidingUpPanelLayout != null) slidingUpPanelLayout!!.smoothToBottom()
    }

    /**
     * Restores the status bar, then closes each visible detail fragment and starts the exit slide
     * once per such fragment.
     */
    fun closeDetail() {

        showStatusBar()

        val fragmentList = supportFragmentManager.fragments
        for (fragment in fragmentList) {

            if (fragment.isVisible) {

                if (fragment is CashTreviDetailFragment) {
                    fragment.closeFragment()
                    startExitTransition()
                }
                if (fragment is CashCampaignDetailFragment) {
                    fragment.closeFragment()
                    startExitTransition()
                }

            }

        }
    }

    /**
     * False when the panel layout is null or in any state other than EXPANDED.
     */
    fun isExpandDetailView() : Boolean {
        return slidingUpPanelLayout?.panelState == SlidingUpPanelLayout.PanelState.EXPANDED
    }

    fun isAnimatingTransitionView(): Boolean {
        return isRunningAnimate
    }

    /**
     * TabItem
     */
    class CustomTabProvider(context: Context) : SmartTabLayout.TabProvider {
        /**
         * Inflates one custom tab per pager page, titled from the adapter when the view is a
         * NoticePointTextView, and appends each created view to tabViewList.
         */
        private var inflater: LayoutInflater = LayoutInflater.from(context)

        private val tabViewList = ArrayList<View>()

        override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {

            val tabView = inflater.inflate(R.layout.my_cash_custom_tab, container, false)

            if (tabView is NoticePointTextView) {
                tabView.text = adapter.getPageTitle(position)
            }

            tabViewList.add(tabView)

            return tabView
        }

        override fun setIndicatorColor(color: Int) {
            // Don't need it
        }
    }

    companion object {

        private const val DEBUG = false
        private const val TAG = "CashActivity"

        const val URI_HOST: String = "cash"

        /**
         * Page indices passed as tabType to the start helpers.
         */
        const val TREVI = 0
        const val CAMPAIGN = 1
        private const val EXTRA_TAB_NAME = "EXTRA_TAB_NAME"

        /**
         * Does nothing for a null activity; with CLEAR_TOP, a CashActivity already in the task is
         * reused and the activities above it are closed.
         */
        fun startActivity(activity: FragmentActivity?, tabType: Int) {

            if (activity == null) return

            val intent = Intent(activity, CashActivity::class.java)
            intent.putExtra(EXTRA_TAB_NAME, tabType)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            ActivityUtils.startActivityTransition(activity, intent)
        }

        /**
         * Starts the screen with request code 1000, so the caller can receive the 2000 result set
         * on the first visit.
         */
        fun startActivityForResult(fragment: Fragment?, tabType: Int) {
            if (fragment == null) return

            val intent = Intent(fragment.context, CashActivity::class.java)
            intent.putExtra(EXTRA_TAB_NAME, tabType)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            ActivityUtils.startActivityTransition(fragment, intent, 1000)
        }
    }

}
