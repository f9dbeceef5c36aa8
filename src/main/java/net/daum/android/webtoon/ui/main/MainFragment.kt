/*
 * Hosts the main screen: the home content, a side drawer driven through the SideFragmentManager
 * singleton, and top-bar cash, search and menu buttons. onViewCreated wires the drawer containers
 * and the buttons. From then on, the slide listener turns each drawer offset into menu-icon
 * morphing, button fading and home-content scaling. Startup popups come from InitManager's popup
 * type list through showPopup, which runs only while resumed and otherwise sets a flag that
 * onResume consumes. A resume-to-viewer snackbar is built from the last viewed episode id and
 * dismissed on drawer open, on stop or by a bus event, and dismissing it resets that id.
 */
package net.daum.android.webtoon.ui.main

import android.animation.TimeInterpolator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.widget.FullDrawerLayout

import com.google.android.material.snackbar.Snackbar

import io.reactivex.functions.Consumer

import net.daum.android.webtoon.InitManager
import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.CashTextView
import net.daum.android.webtoon.customview.widget.SearchBackView
import net.daum.android.webtoon.customview.widget.action.MenuBackView
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.network.NetworkManager
import net.daum.android.webtoon.framework.repository.common.local.ContentHistoryManager
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.main.top.MainTopViewData
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.DeviceInfo
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseView
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.cash.CashActivity
import net.daum.android.webtoon.ui.common.dialog.FlexibleDialogFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.contest.home.EntryHomeActivity
import net.daum.android.webtoon.ui.contest.home.EntryHomeTransitionManager
import net.daum.android.webtoon.ui.crm.theme.CrmThemeActivity
import net.daum.android.webtoon.ui.crm.theme.CrmThemeTransitionManager
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeActivity
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeTransitionManager
import net.daum.android.webtoon.ui.main.popup.MainAgreementDialogFragment
import net.daum.android.webtoon.ui.main.popup.MainErrorDialogFragment
import net.daum.android.webtoon.ui.main.popup.MainMarketingAgreementDialogFragment
import net.daum.android.webtoon.ui.main.popup.MainNoticeDialogFragment
import net.daum.android.webtoon.ui.main.presenter.MainPresenter
import net.daum.android.webtoon.ui.search.SearchActivity
import net.daum.android.webtoon.ui.side.SideFragmentManager
import net.daum.android.webtoon.ui.viewer.ViewerActivity

/**
 * Extends AbstractBaseView with a MainPresenter, which onCreate assigns before super runs.
 * mDisposable collects the bus subscriptions made here.
 */
class MainFragment : AbstractBaseView<MainPresenter>() {

    /**
     * resume 되기 전에 팝업 요청이 들어온 경우, onResume 에서 팝업을 표시하기 위한 플래그
     */
    private var isPendingShowPopup = false

    /**
     * Holds the activity window's decor view, captured in onViewCreated; it is null if there is no
     * activity or window.
     */
    private var mDecorView: View? = null
    /**
     * Cached menu button, assigned at the end of onViewCreated. Every drawer callback returns
     * early while it is still null.
     */
    private var mBtnMenu: MenuBackView? = null
    /**
     * The resume snackbar currently shown. While it is non-null, showContinueShowSnackbar builds
     * no second one, and it is cleared only when dismissed while shown.
     */
    private var mSnackbar: Snackbar? = null

    /**
     * Registered in onResume and removed in onPause, so network changes reach reloadAppInfo only
     * while resumed. reloadAppInfo does nothing once app info is loaded.
     */
    private val networkListener = object : NetworkManager.NetworkListener {
        override fun onNetworkChanged(isConnected: Boolean) {
            reloadAppInfo()
        }

        override fun onNetworkTypeChanged(isWifi: Boolean) {
        }
    }

    /**
     * Turns drawer callbacks into top-bar visuals. isDragging is set on STATE_DRAGGING and cleared
     * on STATE_IDLE, so the menu icon follows the slide only during a user drag, while the fades
     * and scaling follow every slide.
     */
    private val onSlideListener = object : SideFragmentManager.OnSlideListener {
        var interpolator: TimeInterpolator = AccelerateInterpolator()
        var isDragging = false

        override fun onDrawerSlide(slideOffset: Float) {
            val btnMenu = mBtnMenu ?: return
            // inverse is 1 when the drawer is closed and 0 when fully open; for example,
            // slideOffset 0.4 gives inverse 0.6.
            val inverse = 1f - slideOffset
            // While dragging, an icon already in the X shape animates with inverse, moving toward
            // the menu shape as the drawer closes; any other icon animates with the offset, toward
            // X.
            if (isDragging) {
                if (btnMenu.isShapeX()) {
                    btnMenu.setAnimationProgress(inverse)
                } else {
                    btnMenu.setAnimationProgress(slideOffset)
                }
            }

            // 검색버튼, 캐시버튼 알파 적용
            val searchBackView = requireView().findViewById<ImageView>(R.id.id_btn_search)
            searchBackView.alpha = inverse
            val cashTextView = requireView().findViewById<CashTextView>(R.id.id_btn_cash)
            cashTextView.alpha = inverse

            // 홈이 스케일이 작아지는 연출 추가
            val scaleFactor = 0.9f + 0.1f * inverse
            // Scale runs from 1.0 when closed to 0.9 when open; slideOffset 0.5 gives 0.95. Alpha
            // fades through the accelerate interpolator only on phones outside multi-window mode,
            // so inverse 0.5 gives alpha 0.25; elsewhere the content stays opaque.
            view?.findViewById<View>(R.id.id_home_content)?.run {
                if (!DeviceInfo.isTablet(context)
                        && !StatusBarManager.getInstance().isMultiWindowMode) {
                    alpha = interpolator.getInterpolation(inverse)
                }
                scaleX = scaleFactor
                scaleY = scaleFactor
            }

            // The icon color runs from black at offset 0 to white when fully open; offset 0.5
            // gives 127 on each channel, because toInt truncates 127.5.
            val color = (255 * slideOffset).toInt()
            btnMenu.changeIcoColor(Color.argb(255, color, color, color))

            (requireView().findViewById<FrameLayout>(R.id.id_side_right_container)).let {
                // 우측 컨테이너를 슬라이드 정도에 맞춰 이동
                it.translationX = -(it.measuredWidth * inverse)
            }
        }

        // When fully open, the icon is fixed to the X shape and cash and search are disabled, so
        // they take no taps while faded out. The resume snackbar is also dismissed here.
        override fun onDrawerOpened() {
            val btnMenu = mBtnMenu ?: return
            btnMenu.setShapeX(true)
            requireView().findViewById<CashTextView>(R.id.id_btn_cash).isEnabled = false
            requireView().findViewById<SearchBackView>(R.id.id_btn_search).isEnabled = false
            dismissContinueShowSnackbar()
            UserEventLog.sendContentView("side", "open")
        }

        // Reverses onDrawerOpened by restoring the menu shape and re-enabling both buttons. The
        // snackbar is not shown again.
        override fun onDrawerClosed() {
            val btnMenu = mBtnMenu ?: return
            btnMenu.setShapeX(false)
            btnMenu.setMenuActionAnimate()
            requireView().findViewById<CashTextView>(R.id.id_btn_cash).isEnabled = true
            requireView().findViewById<SearchBackView>(R.id.id_btn_search).isEnabled = true
        }

        override fun onDrawerStateChanged(newState: Int) {
            val menuBackView = mBtnMenu ?: return
            // At drag start, the icon animation is prepared in the direction opposite its current
            // shape. On idle, progress is set to 1 and the matching back or menu action is applied
            // before isDragging clears.
            if (newState == DrawerLayout.STATE_DRAGGING) {
                isDragging = true
                if (menuBackView.isShapeX()) {
                    menuBackView.prepareAction(false)
                } else {
                    menuBackView.prepareAction(true)
                }
            } else if (newState == DrawerLayout.STATE_IDLE) {
                menuBackView.setAnimationProgress(1f)
                if (menuBackView.isShapeX()) {
                    menuBackView.setBackAction()
                } else {
                    menuBackView.setMenuAction()
                }
                isDragging = false
            }
        }
    }

    /**
     * Returns before any wiring if the activity is finishing, which leaves mBtnMenu null so the
     * slide callbacks stay inert.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (activity?.isFinishing == true) return

        // 상태바 높이 자리 확보
        val layoutParams = view.findViewById<View>(R.id.id_bg_status_bar)
                .layoutParams
        // Sizes the status-bar placeholder to the real status bar height, and writes the param
        // only when the two differ.
        with(StatusBarManager.getInstance().getStatusBarHeight()) {
            if (layoutParams.height != this) {
                layoutParams.height = this
            }
        }

        mDecorView = activity?.window?.decorView

        // 태블릿, 멀티윈도우 모드에서는 drawer scrim 색상 지정
        with(DeviceInfo.isTablet(context) || StatusBarManager.getInstance().isMultiWindowMode) {
            if (this) {
                (requireView().findViewById<View>(R.id.id_home_drawer_container) as FullDrawerLayout)
                        .setScrimColor(0x99000000.toInt())
            }
        }

        // 사이드 프레그먼트 매니저 설정 & 좌우측 영역 컨테이너 지정
        SideFragmentManager.getInstance().setFragmentManager(fragmentManager)

        // These drawer and listener registrations on the shared manager are undone in
        // onDestroyView.
        with(SideFragmentManager.getInstance()) {
            setContainerResId(R.id.id_side_left_container, R.id.id_side_right_container)
            setDrawerLayout(requireView().findViewById(R.id.id_home_drawer_container))
            addOnSlideListener(onSlideListener)
        }

        // 캐시 버튼 셋팅
        with(requireView().findViewById<CashTextView>(R.id.id_btn_cash)) {
            if (this != null) {
                // A saved flag that the cash page was entered starts the button collapsed;
                // otherwise onActivityResult can animate the collapse later.
                if (PreferHelper.isEnterCashPage()) {
                    setCollapseState()
                }
                // All three top buttons shift left by the same foldable right-edge size, so they
                // stay aligned.
                translationX = -DeviceInfo.getFolderbleRightEdgeSize(context)
                setOnClickListener {
                    CashActivity.startActivityForResult(this@MainFragment, CashActivity.TREVI)
                }
            }
        }

        // 검색 버튼 셋팅
        with(requireView().findViewById<SearchBackView>(R.id.id_btn_search)) {
            if (this != null) {
                translationX = -DeviceInfo.getFolderbleRightEdgeSize(context)

                setOnClickListener {
                    onClickSearch()
                }
            }
        }

        // 마이메뉴 버튼 셋팅
        with(requireView().findViewById<MenuBackView>(R.id.id_btn_menu)) {
            if (this != null) {
                translationX = -DeviceInfo.getFolderbleRightEdgeSize(context)

                // The tap chooses from the cached icon shape: X means the drawer is open, so it
                // closes; any other state, including a null cache, opens the drawer.
                setOnClickListener {
                    val btnMenu = mBtnMenu
                    if (btnMenu != null && btnMenu.isShapeX) {
                        SideFragmentManager.getInstance().closeDrawer()
                    } else {
                        SideFragmentManager.getInstance().openDrawer()
                    }
                }
            }
        }
        // Cached only after all button listeners are attached, and used by the slide listener and
        // the menu tap.
        mBtnMenu = requireView().findViewById(R.id.id_btn_menu) // 애니메이션을 위해 변수로 참조
    }

    private fun onClickSearch() {
        SearchActivity.startActivity(activity)
        UserEventLog.sendContentView("search", "search open")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is set before super.onCreate runs. The MainPopupEvent subscription lets
        // other code ask for showPopup, which defers itself until resumed.
        mViewPresenter = MainPresenter()
        super.onCreate(savedInstanceState)
        mDisposable.add(RxBus.getInstance().receive(RxEvent.MainPopupEvent::class.java, Consumer<RxEvent.MainPopupEvent> { event: RxEvent.MainPopupEvent? ->
            if (event == null) return@Consumer
            showPopup()
        }))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Popups are initialized only on a fresh start, not after the fragment is recreated from
        // saved state.
        if (savedInstanceState == null) {
            initPopup()
        }
        mDisposable.add(RxBus.getInstance().receive(RxEvent.ViewerContinueShowEvent::class.java, Consumer<RxEvent.ViewerContinueShowEvent> {
            dismissContinueShowSnackbar()
        }))
        // The menu button's notice dot refreshes on every NoticePointEvent, and once here for
        // logged-in users.
        mDisposable.add(RxBus.getInstance().receive(RxEvent.NoticePointEvent::class.java, Consumer<RxEvent.NoticePointEvent> { processNoticePoint() }))
        if (WebtoonUserManager.instance.isLogin) {
            processNoticePoint()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the exact pair of request code 1000 and result code 2000 collapses the cash button
        // with animation.
        if (requestCode == 1000 && resultCode == 2000) {
            (requireView().findViewById<CashTextView>(R.id.id_btn_cash))?.startCollapseAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        NetworkManager.getInstance().addNetworkListener(networkListener)
        // A pending popup request takes priority; otherwise reloadAppInfo loads app info if
        // needed, and its completion runs initPopup.
        if (isPendingShowPopup) {
            isPendingShowPopup = false
            showPopup()
        } else {
            reloadAppInfo()
        }
    }

    override fun onPause() {
        super.onPause()
        NetworkManager.getInstance().removeNetworkListener(networkListener)
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen dismisses a visible snackbar, which also clears the stored last
        // episode id.
        dismissContinueShowSnackbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the drawer layout and slide listeners from the shared manager once this view is
        // gone.
        SideFragmentManager.getInstance().setDrawerLayout(null)
        SideFragmentManager.getInstance().removeSlideListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with(SideFragmentManager.getInstance()) {
            // The open state is read back in onViewStateRestored to reapply the open-drawer
            // visuals.
            outState.putBoolean(SAVED_STATE_DRAWER_OPENED, this.isOpened)
        }
    }

    /**
     * savedInstanceState 가 null 인 경우는 처리가 필요 없으므로 리턴한다.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState == null) return
        // Mirrors onDrawerSlide at slideOffset 1 together with onDrawerOpened. Content is scaled
        // to 0.9 and made fully transparent on phones outside multi-window mode, and search and
        // cash are hidden and disabled.
        if (savedInstanceState.getBoolean(SAVED_STATE_DRAWER_OPENED)) {
            view?.findViewById<View>(R.id.id_home_content)?.run {
                alpha = if (!DeviceInfo.isTablet(context)
                        && !StatusBarManager.getInstance().isMultiWindowMode) 0f else 1f
                scaleX = 0.9f
                scaleY = 0.9f
            }
            requireView().findViewById<SearchBackView>(R.id.id_btn_search)?.run {
                alpha = 0f
                isEnabled = false
            }
            requireView().findViewById<CashTextView>(R.id.id_btn_cash)?.run {
                alpha = 0f
                isEnabled = false
            }
        }
    }

    private fun reloadAppInfo() {
        // Acts only while app info is not yet loaded. Its callback rebuilds the popup list and
        // shows the next popup.
        if (!InitManager.getInstance().isLoadedAppInfo) {
            InitManager.getInstance().getAppInfo {
                initPopup()
            }
        }
    }

    private fun initPopup() {
        // The popup type list is initialized first, so that showPopup has types to take from it.
        InitManager.getInstance().initPopupTypeList()
        showPopup()
    }

    private fun showPopup() {
        // When not resumed, the request is kept in isPendingShowPopup and replayed from onResume.
        if (isResumed) {
            val lastEpisodeId = PreferHelper.getLastShowEpisodeId()
            // A non-negative saved episode id enables the resume snackbar. Dismissal resets the id
            // to -1, so the snackbar appears once per stored episode.
            if (lastEpisodeId >= 0) {
                InitManager.getInstance().isViewerContinueShowEnable = true
                showContinueShowSnackbar()
            }

            // Takes one popup type per call, so each call shows at most one dialog; values other
            // than 1 to 4 show nothing.
            when (InitManager.getInstance().popupTypePop()) {
                4 -> { // 공지 팝업
                    MainNoticeDialogFragment.show(parentFragmentManager, InitManager.getInstance().mainPopup)
                }
                2 -> { // 강제 업데이트
                    // The force-update dialog is skipped on API levels 16 through 18 and 19
                    // through 20.
                    if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        return
                    } else if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                        return
                    }
                    /**
                     * 확인 시 업데이트 URL 로 이동하고, 이동할 수 없으면 메시지를 표시한 뒤 앱을 종료한다.
                     */
                    FlexibleDialogFragment.newInstance(
                            getString(R.string.common_force_update_massage),
                            resultReceiver = object : ResultReceiver(Handler()) {
                                // Any result code ends in the activity finishing, so dismissing
                                // the dialog without confirming also closes the screen.
                                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        val updateUrl = getString(R.string.app_update_url)
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
                                        try {
                                            startActivity(intent)
                                        } catch (e: ActivityNotFoundException) {
                                            CustomToastView.showAtMiddle(context, "GooglePlay 앱이 존재하지 않습니다.")
                                        }
                                    }
                                    activity?.finish()
                                }
                            }).show(parentFragmentManager, null)
                }
                3 -> { // 동의 팝업
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // 6.0 미만에서는 마케팅 동의 팝업 대신 동의 팝업을 표시한다.
                        val promotionAgreementDialogFragment = MainAgreementDialogFragment.newInstance()
                        promotionAgreementDialogFragment!!.show(parentFragmentManager, null)
                    } else {
                        MainMarketingAgreementDialogFragment.show(parentFragmentManager)
                    }
                }
                1 -> { // 에러 팝업
                    MainErrorDialogFragment.show(parentFragmentManager, InitManager.getInstance().errorPopup)
                }
            }
        } else {
            isPendingShowPopup = true
        }
    }

    private fun showContinueShowSnackbar() {
        // Guarded by the enable flag and by having no current snackbar, so repeated showPopup
        // calls do not stack snackbars.
        if (InitManager.getInstance().isViewerContinueShowEnable && mSnackbar == null) {
            val lastEpisodeId = PreferHelper.getLastShowEpisodeId()
            val recentContent = ContentHistoryManager.getInstance().getEpisodeContentHistory(lastEpisodeId)
            if (recentContent != null) {
                val endDate = recentContent.endDate
                // No snackbar is shown when a non-empty end date, read as yyyyMMddHHmmss, is
                // reported past by DateUtils; an empty end date is not checked.
                if (!TextUtils.isEmpty(endDate) && DateUtils.isPastDate(endDate, "yyyyMMddHHmmss")) {
                    return
                }
                // Joins the content title and episode title with one space; for example, "A" and
                // "Ep 3" give "A Ep 3".
                val contentTitle = String.format("%s %s", recentContent.contentTitle,
                        recentContent.episodeTitle)
                view?.findViewById<View>(R.id.id_home_content)?.let {
                    // The action maps the stored content type string to ContentType: "Contest" and
                    // "LEAGUETOON" by exact match, and any other value to WEBTOON.
                    var snackbar = Snackbar.make(it, contentTitle, Snackbar.LENGTH_INDEFINITE)
                            .setAction("이어보기") {
                                if (recentContent.contentType == "Contest") {
                                    ViewerActivity.startActivity(activity, ContentType.Contest, lastEpisodeId, isShowHome = true)
                                } else if (recentContent.contentType == "LEAGUETOON") {
                                    ViewerActivity.startActivity(activity, ContentType.LEAGUETOON, lastEpisodeId, isShowHome = true)
                                } else {
                                    ViewerActivity.startActivity(activity, ContentType.WEBTOON, lastEpisodeId, isShowHome = true)
                                }
                                UserEventLog.sendContentView("이어보기 팝업", "click")
                            }.setActionTextColor(ResourcesCompat.getColor(resources, R.color.red, null))
                    (snackbar.view).run {
                        setBackgroundResource(R.color.gray_1c)
                        findViewById<TextView>(R.id.snackbar_text).run {
                            setTextColor(Color.WHITE)
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.END
                        }
                        findViewById<View>(R.id.snackbar_action).run {
                            val params: ViewGroup.LayoutParams? = layoutParams
                            // The action area height is fixed at 55dp, which is 165 pixels at
                            // density 3.0.
                            params!!.height = TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 55f, resources.displayMetrics).toInt()
                        }
                    }
                    snackbar.show()
                    // Kept so that drawer open, onStop and the ViewerContinueShowEvent can dismiss
                    // it.
                    mSnackbar = snackbar
                    UserEventLog.sendContentView("이어보기 팝업", "show")
                }
            }
        }
    }

    private fun dismissContinueShowSnackbar() {
        // The enable flag is cleared even when no snackbar exists, which blocks a later one until
        // showPopup finds a saved id again.
        InitManager.getInstance().isViewerContinueShowEnable = false
        mSnackbar?.let {
            // The stored id resets to -1 only when a visible snackbar is dismissed.
            if (it.isShown) {
                it.dismiss()
                mSnackbar = null
                PreferHelper.setLastShowEpisodeId(-1L)
            }
        }
    }

    fun showThemePage(targetView: ImageView, data: MainTopViewData.TopTargetPromotion) {
        // Ignored unless resumed. setContentAlpha fades the drawer container and menu button, but
        // cash and search only while enabled, so buttons hidden by an open drawer stay hidden. The
        // theme activity starts once the transition reports the target rectangle.
        if (!isResumed) return
        CrmThemeTransitionManager.getInstance().enterTransition(this, data, targetView,
                view as ViewGroup?, object : CrmThemeTransitionManager.EnterTransitionListener {
            override fun onActivityTransitionEnd(targetViewRect: Rect) {
                CrmThemeActivity.startActivity(activity, data.themeId,
                        data.themePageTitle, data.backgroundColor, data.thumbnailImageUrl,
                        targetViewRect)
            }

            override fun setContentAlpha(alpha: Float) {
                requireView().findViewById<ViewGroup>(R.id.id_home_drawer_container)?.let { it.alpha = alpha }
                requireView().findViewById<ImageView>(R.id.id_btn_menu)?.let { it.alpha = alpha }
                requireView().findViewById<CashTextView>(R.id.id_btn_cash)?.let {
                    if (it.isEnabled) {
                        it.alpha = alpha
                    }
                }
                requireView().findViewById<SearchBackView>(R.id.id_btn_search)?.let {
                    if (it.isEnabled) {
                        it.alpha = alpha
                    }
                }
            }
        })
    }

    fun showWebtoonHome(targetView: ImageView, webtoonInfo: WebtoonCommonInfo) {
        // Uses the same chrome-fading listener as showThemePage, then launches WebtoonHomeActivity
        // with the target view and its rectangle.
        if (!isResumed) return
        WebtoonHomeTransitionManager.instance.enterTransition(this, webtoonInfo, targetView,
                view as ViewGroup?, object : WebtoonHomeTransitionManager.EnterTransitionListener {
            override fun onActivityTransitionEnd(targetViewRect: Rect) {
                WebtoonHomeActivity.startActivity(activity, webtoonInfo, targetView, targetViewRect = targetViewRect)
            }

            override fun setContentAlpha(alpha: Float) {
                requireView().findViewById<ViewGroup>(R.id.id_home_drawer_container)?.let { it.alpha = alpha }
                requireView().findViewById<ImageView>(R.id.id_btn_menu)?.let { it.alpha = alpha }
                requireView().findViewById<CashTextView>(R.id.id_btn_cash)?.let {
                    if (it.isEnabled) {
                        it.alpha = alpha
                    }
                }
                requireView().findViewById<SearchBackView>(R.id.id_btn_search)?.let {
                    if (it.isEnabled) {
                        it.alpha = alpha
                    }
                }
            }
        })
    }

    fun showEntryWebtoonHome(targetView: ImageView, webtoonInfo: WebtoonCommonInfo) {
        // Like showWebtoonHome, but this transition takes the fragment lifecycle and its end
        // callback carries no rectangle.
        if (!isResumed) return
        EntryHomeTransitionManager.instance.enterTransition(lifecycle, webtoonInfo, targetView,
                view as ViewGroup?, object : EntryHomeTransitionManager.EnterTransitionListener {
            override fun onActivityTransitionEnd() {
                EntryHomeActivity.startActivity(activity, webtoonInfo, targetView)
            }

            override fun setContentAlpha(alpha: Float) {
                requireView().findViewById<ViewGroup>(R.id.id_home_drawer_container)?.let { it.alpha = alpha }
                requireView().findViewById<ImageView>(R.id.id_btn_menu)?.let { it.alpha = alpha }
                requireView().findViewById<CashTextView>(R.id.id_btn_cash)?.let {
                    if (it.isEnabled) {
                        it.alpha = alpha
                    }
                }
                requireView().findViewById<SearchBackView>(R.id.id_btn_search)?.let {
                    if (it.isEnabled) {
                        it.alpha = alpha
                    }
                }
            }
        })
    }

    private fun processNoticePoint() {
        val lastUpdateDate = InitManager.getInstance().lastUpdateDate
        val btnMenu = requireView().findViewById<MenuBackView>(R.id.id_btn_menu)
        // The dot shows only when a last update date exists and its isShowNoticePoint is true; a
        // null date hides it.
        btnMenu?.setNoticePointShow(lastUpdateDate?.isShowNoticePoint() ?: false)
    }

    companion object {
        const val TAG = "MainFragment"
        /**
         * Bundle key written in onSaveInstanceState and read back in onViewStateRestored.
         */
        private const val SAVED_STATE_DRAWER_OPENED = "saved.state.drawer.opened"
    }

}
