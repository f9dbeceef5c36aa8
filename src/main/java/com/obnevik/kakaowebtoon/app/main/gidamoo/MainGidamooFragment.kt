/*
 * Shows the "waitfree" section's item list in a RecyclerView and sends the user on to the home
 * screen when an item is picked. For the GidamooHot sub tab it uses a 12-span grid; for any other
 * sub tab it uses a plain vertical list. onCreate reads the arguments, and onViewCreated builds
 * the layout manager, adapter, decorations and pull-to-refresh, then observes both view models.
 * onViewStateRestored sends the load intents, and render applies each resulting UiState. A click
 * logs an event and sends a pre-check intent. The pre-check callback's homeStart runs goHome,
 * which plays an enter transition and then launches HomeActivity.
 */
package com.obnevik.kakaowebtoon.app.main.gidamoo

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.ExGridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.MainGidamooFragmentBinding
import com.jalvania.kakaowebtoon.databinding.MainGidamooItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.MainNowhotNormalItemViewHolderBinding
import com.jalvania.logging.Logger
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.util.ItemDecorationHelper
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType
import com.obnevik.kakaowebtoon.framework.repository.main.gidamoo.MainGidamooViewData
import com.obnevik.kakaowebtoon.framework.repository.main.gidamoo.MainGidamooViewHolderType
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.gidamoo.MainGidamooIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.gidamoo.MainGidamooViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.gidamoo.MainGidamooViewState
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainGidamooFragment : BaseFlowViewItemFragment<MainGidamooViewModel, MainGidamooFragmentBinding>() {
    companion object {
        const val DEBUG = false
        const val TAG = "MainGidamooFragment"

        const val ARGS_FROM_ACTIVITY = "args.from.activity"
        const val ARGS_SUB_TAB_TYPE = "args.sub.tab.type"

        /**
         * Both values travel in the arguments bundle and are read back in onCreate. The sub tab is
         * stored as a Serializable, so it survives fragment re-creation.
         */
        fun newInstance(fromActivity: Boolean = false, subTabType: MainSubTabType): MainGidamooFragment {
            val fragment = MainGidamooFragment()
            fragment.arguments = Bundle().also {
                it.putBoolean(ARGS_FROM_ACTIVITY, fromActivity)
                it.putSerializable(ARGS_SUB_TAB_TYPE, subTabType)
            }
            return fragment
        }
    }

    private val preCheckViewModel by viewModel<HomePreCheckViewModel>()

    override val section: String = "waitfree"

    /**
     * 12 divides evenly by 1, 2, 3, 4 and 6, so any of those column counts gives whole spans per
     * item.
     */
    private val spanCount = 12
    /**
     * Stays 0 until onViewCreated reads the column-count resource. getSpanSize divides by it, so
     * the grid must not be laid out before then.
     */
    private var maxHorizontalCount = 0
    private var contentMaxWidth = 0
    private var paddingHorizontal = 0

    private var fromActivity: Boolean = false
    private var subTabType: MainSubTabType = MainSubTabType.GidamooHot

    private var gidamooAdapter: MainGidamooAdapter? = null
    /**
     * Added only to the linear list (non-GidamooHot). The grid gets a decoration from
     * ItemDecorationHelper instead.
     */
    private var customItemDecoration = GidamooItemDecoration()

    /**
     * Set to true when render receives data or an empty result. visibleToUser skips its delayed
     * scroll-state call while this is false.
     */
    private var isDataLoaded = false

    /**
     * tryPrecheck picks the pre-check action from the sub tab: GidamooHot maps to MainGidamooHot,
     * anything else to MainGidamooNew. homeStart casts the item, so an item that is not
     * GidamooData becomes null and goHome returns without doing anything.
     */
    private val homePreCheckCallback: HomePrecheckRenderer.HomePrecheckCallback =
        object : HomePrecheckRenderer.HomePrecheckCallback {
            override fun dataChecking() {
                super.dataChecking()
            }
            override fun tryPrecheck(clickedData: Item) {
                val action = when(subTabType) {
                    MainSubTabType.GidamooHot -> {
                        HomePreCheckAction.MainGidamooHot
                    }
                    else -> {
                        HomePreCheckAction.MainGidamooNew
                    }
                }
                preCheckViewModel.sendIntent(HomePreCheckIntent.PreCheck(action, clickedData))
            }

            override fun homeStart(clickData: Item) {
                goHome(clickData as? MainGidamooViewData.GidamooData)
            }
        }

    /**
     * Header and CompanyInfo rows take the whole row, and so does any lookup made before the
     * adapter exists or with a negative position. Every other row takes spanCount /
     * maxHorizontalCount spans. For example, with 4 columns each item gets 12 / 4 = 3 spans, so
     * four items share a row.
     */
    private val spanSizeLookupListener = object : ExGridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val adapter = gidamooAdapter ?: return spanCount
            if (position < 0) {
                return spanCount
            }
            val itemViewType = adapter.getItemViewHolderType(position)
            if (itemViewType == MainGidamooViewHolderType.Header) {
                return spanCount
            }
            if (itemViewType == MainGidamooViewHolderType.CompanyInfo) {
                return spanCount
            }
            return spanCount / maxHorizontalCount
        }
    }
    /**
     * Created together with the fragment. It is used in goHome only after the enter transition
     * ends.
     */
    private val homeActivityLauncher: ActivityResultLauncher<Intent> = FragmentUtils.registerActivityResultForHome(this)

    /**
     * 페이지 뷰 페이지명
     */
    override val page: String get() = when(subTabType) {
        // GidamooHot is the only sub tab that reports "waitfree_popular"; every other sub tab
        // reports "waitfree_new".
        MainSubTabType.GidamooHot -> {
            "waitfree_popular"
        }
        else -> {
            "waitfree_new"
        }
    }

    /**
     * 페이지 뷰 액션명
     */
    override val actionName: String get() = when(subTabType) {
        // Follows the same split as page: "popular" for GidamooHot and "new" for everything else.
        MainSubTabType.GidamooHot -> {
            "popular"
        }
        else -> {
            "new"
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MainGidamooFragmentBinding {
        return MainGidamooFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): MainGidamooViewModel = getViewModel()

    /**
     * Acts only when the fragment becomes visible and data has already arrived. After 300 ms it
     * calls the list's onScrollStateChanged hook with SCROLL_STATE_IDLE. The binding is looked up
     * again when the delayed call runs, so a view destroyed in the meantime is skipped.
     */
    override fun visibleToUser(isVisibleToUser: Boolean) {
        super.visibleToUser(isVisibleToUser)
        if (!isVisibleToUser || !isDataLoaded) {
            return
        }
        Handler(Looper.getMainLooper()).postDelayed({
            binding?.gidamooRecyclerView?.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        }, 300)
    }

    /**
     * onCreate()
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to false and GidamooHot, the same values the fields start
        // with.
        this.fromActivity = arguments?.getBoolean(ARGS_FROM_ACTIVITY) ?: false
        this.subTabType = arguments?.let {
            BundleCompat.getSerializable(it, ARGS_SUB_TAB_TYPE, MainSubTabType::class.java)
        } ?: MainSubTabType.GidamooHot
    }

    /**
     * onViewCreated()
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.w("기다무")

        val binding = binding ?: return

        // Column count and maximum content width come from resources, so they can vary by screen
        // configuration. Horizontal padding is fixed at 0 and passed to both the grid layout
        // manager and its decoration.
        this.maxHorizontalCount = resources.getInteger(R.integer.main_grid_list_column_count)
        this.contentMaxWidth = resources.getDimensionPixelSize(R.dimen.max_width)
        this.paddingHorizontal = 0

        binding.gidamooRecyclerView.apply {
            /**
             * 최적화: 아이템의 사이즈를 고정
             */
            setHasFixedSize(true)

            // Keeps at most one spare header holder in the pool. This relies on the adapter using
            // the enum ordinal as the view type for Header.
            recycledViewPool.setMaxRecycledViews(MainGidamooViewHolderType.Header.ordinal, 1)

            // Only GidamooHot gets the grid with the span lookup; other sub tabs get a
            // LinearLayoutManager, where spans do not apply.
            layoutManager = when(subTabType) {
                MainSubTabType.GidamooHot -> {
                    ExGridLayoutManager(context, spanCount).apply {
                        this.maxWidth = this@MainGidamooFragment.contentMaxWidth
                        this.contentMaxWidthPadding = this@MainGidamooFragment.paddingHorizontal
                        setSpanSizeLookup(spanSizeLookupListener)
                    }
                }
                else -> {
                    LinearLayoutManager(context)
                }
            }
            // The adapter is created once per fragment instance and reused when the view is
            // rebuilt, so the list data it holds carries over.
            if (gidamooAdapter == null) {
                gidamooAdapter = MainGidamooAdapter(this, this@MainGidamooFragment.fromActivity, this@MainGidamooFragment.subTabType)
            }
            adapter = gidamooAdapter

            // The grid decoration gets a divider half-width of 1 dp (2 dp / 2). The linear list
            // instead gets max-width padding plus customItemDecoration.
            when(this@MainGidamooFragment.subTabType) {
                MainSubTabType.GidamooHot -> {
                    addItemDecoration(
                        ItemDecorationHelper.getExGridLayoutManagerItemDecoration(
                            contentMaxWidth = this@MainGidamooFragment.contentMaxWidth,
                            paddingHorizontal = this@MainGidamooFragment.paddingHorizontal,
                            spanCount = this@MainGidamooFragment.spanCount,
                            dividerHalfWidth = 2.dpToPx / 2
                        )
                    )
                }
                else -> {
                    this.setMaxWidthPadding()
                    addItemDecoration(customItemDecoration)
                }
            }
        }

        this.binding?.refreshLayout?.apply {
            isRefreshing = false
            isEnabled = true
            // Pulling 98 dp triggers a refresh. The spinner starts just below the main header plus
            // the status bar and can travel down to that same 98 dp offset.
            val offset = 98.dpToPx
            val refreshDistance = 35f.dpToPx
            this.setDistanceToTriggerSync(offset)
            this.setProgressViewOffset(
                true,
                this.resources.getDimensionPixelSize(R.dimen.main_header_height) + StatusBarManager.getStatusBarHeight(),
                0,
                offset,
                refreshDistance
            )
            // Clears the list first, so the old items vanish while the spinner runs. It then asks
            // for a reload with the flag set to true; render turns the spinner off on data, empty
            // or failure.
            setOnRefreshListener {
                (gidamooAdapter as? MainGidamooAdapter)?.submitList(null)
                isRefreshing = true
                vm.sendIntent(MainGidamooIntent.LoadData(true, subTabType))
            }
        }

        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // even though the fragment may live on.
        vm.viewState.observe(viewLifecycleOwner, ::render)
        preCheckViewModel.viewState.observePrecheckViewState(viewLifecycleOwner, this, homePreCheckCallback)

        bindClick()
        bindEvent()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Always stores false. A restored fragment therefore starts with isDataLoaded false until
        // render receives data again.
        outState.putBoolean("save.state.data.loaded", false)
    }

    /**
     * onViewStateRestored()
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            isDataLoaded = it.getBoolean("save.state.data.loaded", false)
        }
        // Runs on every view-state restore. The flag is true only on a fresh start (no saved
        // state) and false when state is being restored.
        vm.sendIntent(MainGidamooIntent.LoadData(savedInstanceState == null, this.subTabType))

        /**
         * 액티비티에서 열린 경우 타이틀 정보도 조회한다.
         */
        if (this.fromActivity) {
            // The title is requested only when the fragment was opened from an activity; render
            // passes the title on to MainGidamooActivity.
            vm.sendIntent(MainGidamooIntent.LoadTitle(this.subTabType, "net.daum.android.webtoon"))
        }
    }

    /**
     * 페이지 뷰 전이벤트 호출
     */
    override fun pageViewEvent() {
        // Logs the page view with the app theme, then lets the base class decide whether a
        // deferred track event should now be sent.
        UserEventLog.pageView(section, page, actionName, UserEventMeta(
            appTheme = UiUtils.getAppThemeString(context)
        ))
        checkTrackEventReady()
    }

    /**
     * 페이지 뷰 후이벤트 호출
     */
    override fun pageTrackEvent() {
        // When visible, reports the last adapter index as the scroll position: 20 items give "19",
        // and a missing adapter gives the text "null". When not visible, it only marks the track
        // event as ready for later.
        if (this.isVisibleToUser) {
            UserEventLog.trackExtra(section, page, actionName, UserEventMeta(
                appTheme = UiUtils.getAppThemeString(context),
                scrollPosition = (gidamooAdapter?.itemCount?.minus(1)).toString()
            ))
        }
        else {
            setTrackEventReady(true)
        }
    }

    @Suppress("DEPRECATION")
    private fun render(viewState: MainGidamooViewState?) {
        // Null states are ignored, as are states that arrive while no view binding exists.
        if (viewState == null) {
            return
        }

        val binding = binding ?: return
        when(viewState.uiState) {
            MainGidamooViewState.UiState.UI_DATA_CHANGED -> {
                // The delayed idle scroll-state call runs only after the list diff has been
                // applied, 400 ms after submitList's commit callback.
                isDataLoaded = true

                (gidamooAdapter as? MainGidamooAdapter)?.submitList(viewState.data) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding.gidamooRecyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
                    }, 400)
                }
                binding.noDataTextView.visibility = View.GONE
                binding.refreshLayout.isRefreshing = false

                // The track event is logged after both a data result and an empty result, but not
                // after a failure.
                pageTrackEvent()
            }

            MainGidamooViewState.UiState.UI_DATA_EMPTY -> {
                isDataLoaded = true
                binding.noDataTextView.visibility = View.VISIBLE
                binding.refreshLayout.isRefreshing = false

                pageTrackEvent()
            }

            // A failure leaves isDataLoaded and the current list unchanged. It only shows the
            // error message and stops the spinner.
            MainGidamooViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                CustomToastView.showAtMiddle(context, viewState.errorInfo?.errorMessage)
                binding.refreshLayout.isRefreshing = false
            }

            // Does nothing unless the host activity is a MainGidamooActivity.
            MainGidamooViewState.UiState.UI_DATA_LOAD_TITLE -> {
                (activity as? MainGidamooActivity)?.changeTitle(viewState.title)
            }

            else -> {
            }
        }
    }

    private fun bindClick() {
        // The adapter was created in onViewCreated just before this call, so the click holder is
        // attached on the first view creation.
        gidamooAdapter?.clickHolder = object : MainGidamooClickHolder {
            override fun onClick(holder: RecyclerView.ViewHolder, viewData: MainGidamooViewData.GidamooData) {
                // The logged position is bindingAdapterPosition, which is RecyclerView.NO_POSITION
                // (-1) if the holder is no longer bound. Navigation does not start here: the click
                // only starts the pre-check, and homeStart leads on to goHome.
                UserEventLog.event(section, page, "content",
                    UserEventMeta(
                        scrollPosition = holder.bindingAdapterPosition.toString(),
                        sectionId = viewData.sectionId,
                        contentId = viewData.contentId.toString(),
                        pageContentOrder = "section",
                    )
                )
                // 사전 체크를 시도합니다.
                homePreCheckCallback.tryPrecheck(viewData)
            }

            override fun onViewImp(holder: RecyclerView.ViewHolder, data: MainGidamooViewData.GidamooData?) {
                // An impression is logged only when the holder has item data.
                data?.let {
                    UserEventLog.viewImp(
                        section, page, UserEventMeta(
                            scrollPosition = holder.bindingAdapterPosition.toString(),
                            sectionId = data.sectionId,
                            contentId = data.contentId.toString(),
                            pageContentOrder = "section",
                        ), UserEventImpMeta(
                            name = "card"
                        )
                    )
                }
            }
        }
    }

    private fun bindEvent() {
    }

    /**
     * Needs an item, a live activity, an adapter and a binding; if any is missing it returns
     * without navigating.
     */
    private fun goHome(gidamooData: MainGidamooViewData.GidamooData?) {
        if (gidamooData == null) {
            return
        }

        val activity = activity ?: return
        val adapter = gidamooAdapter ?: return
        val binding = binding ?: return
        val recyclerView = binding.gidamooRecyclerView

        // If the item is no longer in the current list, indexOf gives -1. No holder is then found,
        // and the else branch below returns.
        val touchedViewHolder = recyclerView.findViewHolderForAdapterPosition(adapter.currentList.indexOf(gidamooData))

        // Only the two known item holder types provide a background image to animate from. A
        // holder that is off-screen or of another type stops navigation.
        val sourceView = when (touchedViewHolder) {
            is MainGidamooItemViewHolder -> ((touchedViewHolder as MainGidamooItemViewHolder).binding as MainGidamooItemViewHolderBinding).backgroundImageView
            is MainGidamooGridItemViewHolder -> ((touchedViewHolder as MainGidamooGridItemViewHolder).binding as MainNowhotNormalItemViewHolderBinding).backgroundImageView
            else -> {
                return
            }
        }


        // The preview container is required for the transition; the header group is optional and
        // passed on as null if absent.
        val previewContainer: ViewGroup = activity.findViewById(com.jalvania.kakaowebtoon.R.id.previewContainer) ?: return
        val headerGroup: GroupAnimation? = activity.findViewById(com.jalvania.kakaowebtoon.R.id.mainHeaderGroup)

        HomeWebtoonTransitionManager.enterTransition(
            fragment = this,
            contentId = gidamooData.transitionInfoContentId,
            previewParent = previewContainer,
            previewImageUrl = gidamooData.transitionInfoBackgroundImageUrl,
            previewBgColor = gidamooData.transitionInfoBackgroundColor,
            targetView = sourceView,
            mainHeaderGroup = headerGroup,
            enterTransitionListener = object : HomeWebtoonTransitionManager.SimpleTransitionListener() {
                // If the fragment lost its context during the animation, the transition is
                // force-finished instead, so the preview is cleaned up rather than left on screen.
                override fun onEnterTransitionEnd(contentId: String, previewImageUrl: String?, previewBgColor: Int) {
                    context?.let { context ->
                        HomeActivity.startActivity(homeActivityLauncher, context, gidamooData)
                    } ?: run {
                        HomeWebtoonTransitionManager.enterTransitionForceFinish(gidamooData.transitionInfoContentId, previewContainer, headerGroup)
                    }
                }
            },
        )
    }
}
