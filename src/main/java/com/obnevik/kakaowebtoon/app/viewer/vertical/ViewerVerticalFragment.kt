/*
 * Shows an episode as one vertical, continuously scrolling list: a scalable RecyclerView with an
 * auto-scrolling layout manager displays the items, and a separate scroll bar view both mirrors
 * and drives its position. Episode data arrives through base-class update callbacks, which submit
 * lists to the adapter and then, in the submit-complete callback, restore the reading position and
 * resume auto-scroll. Gesture callbacks from the recycler and the scroll bar show or hide the menu
 * and scroll bar, start or stop auto-scroll and, in run mode, load the next or previous episode
 * when the list reaches an end. Adapter clicks go through a click holder that logs user events and
 * opens comments, video, links or a recommended content; that last path runs through a pre-check
 * view model before a shared-element transition to the home screen. The auto-scroll and scroll-bar
 * flags survive recreation, and auto-scroll is restored only when the orientation has not changed.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical

import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.CustomItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CommonContentHorizontalItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalFragmentBinding
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.comment.CommentActivity
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomeForViewerActivity
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.viewer.ViewerBaseFragment
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalClickHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalImageViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalRecommendationViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.recommendation.ViewerVerticalRecommendationAdapter
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.recommendation.viewholder.ViewerVerticalRecommendationItemViewHolder
import com.obnevik.kakaowebtoon.app.viewer.video.ViewerVideoActivity
import com.obnevik.kakaowebtoon.customview.layout.AutoScrollLinearLayoutManager
import com.obnevik.kakaowebtoon.customview.layout.ScalableRecyclerView
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView
import com.obnevik.kakaowebtoon.customview.widget.ViewerScrollBarView
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastColorType
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.pref.ViewerPref
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonViewState
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.toUri

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Vertical variant of the viewer; contentId, episodeId, vm, viewerManagerListener and the
 * first-request flags come from the base fragment and are read or reassigned here as episodes
 * change.
 */
class ViewerVerticalFragment : ViewerBaseFragment<ViewerVerticalFragmentBinding>() {

    companion object {
        private const val DEBUG = false
        const val TAG = "ViewerVerticalFragment"

        /**
         * Bundle keys for the state written in onSaveInstanceState and read back in
         * onViewStateRestored; the orientation is stored only so auto-scroll can be dropped after
         * a rotation.
         */
        private const val SAVED_STATE_SCREEN_ORIENTATION = "saved.state.screen.orientation"
        private const val SAVED_STATE_IS_SHOW_SCROLL_BAR = "saved.state.is.show.scroll.bar"
        private const val SAVED_STATE_IS_AUTO_SCROLLING = "saved.state.is.auto.scrolling"

        /**
         * Packs the ids and flags into the arguments bundle under fixed string keys;
         * showViewerData always passes false for isRunMode.
         */
        private fun newInstance(
            contentId: Long,
            episodeId: Long,
            isRunMode: Boolean = false,
            isFirstRequestInViewer: Boolean = false,
            firstPreviewImagePosition: Int = 0
        ): ViewerVerticalFragment {
            val fragment = ViewerVerticalFragment()
            val bundle = Bundle()
            bundle.putLong("KEY_CONTENT_ID", contentId)
            bundle.putLong("KEY_EPISODE_ID", episodeId)
            bundle.putBoolean("KEY_IS_RUN_MODE", isRunMode)
            bundle.putBoolean("KEY_IS_FIRST_REQUEST_IN_VIEWER", isFirstRequestInViewer)
            bundle.putInt("KEY_FIRST_PREVIEW_IMAGE_POSITION", firstPreviewImagePosition)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Reuses the vertical fragment already registered under the "ViewerBaseFragment" tag and
         * reloads it in place, or creates, attaches and returns a new one.
         * firstPreviewImagePosition only reaches a newly created fragment, while isRunModeOff only
         * reaches the loadEpisode call on an existing one.
         */
        fun showViewerData(
            fragmentManager: FragmentManager,
            contentId: Long,
            episodeId: Long,
            isFirstRequestInViewer: Boolean = false,
            isRunModeOff: Boolean = false,
            firstPreviewImagePosition: Int = 0
        ): ViewerVerticalFragment {
            // The safe cast makes a fragment of another type under the same tag count as absent,
            // so it is replaced by a new vertical fragment.
            var fragment = fragmentManager.findFragmentByTag("ViewerBaseFragment") as? ViewerVerticalFragment
            if (fragment == null) {
                val newFragment = newInstance(
                    contentId,
                    episodeId,
                    false,
                    isFirstRequestInViewer,
                    firstPreviewImagePosition
                )
                // commitNow runs the replace synchronously, so the fragment is already added to
                // the manager when it is returned to the caller.
                fragmentManager.beginTransaction()
                    .replace(
                        com.jalvania.kakaowebtoon.R.id.viewerManagerContainerLayout,
                        newFragment,
                        "ViewerBaseFragment"
                    )
                    .commitNow()
                fragment = newFragment
            } else {
                fragment.isFirstRequestInViewer = isFirstRequestInViewer
                fragment.loadEpisode(episodeId, contentId, true, isRunModeOff)
            }
            return fragment
        }

        /**
         * Does nothing when no vertical fragment is registered under the tag. The default
         * episodeId of 0 keeps the fragment's current episode, because loadRunModeEpisode only
         * overwrites it for positive ids.
         */
        fun showRunModeViewerData(
            fragmentManager: FragmentManager,
            contentId: Long,
            episodeId: Long = 0,
            refreshData: Boolean
        ) {
            (fragmentManager.findFragmentByTag("ViewerBaseFragment") as? ViewerVerticalFragment)?.apply {
                isFirstRequestInViewer = false
                loadRunModeEpisode(contentId, episodeId, refreshData)
            }
        }
    }

    override val section: String
        get() = "viewer"

    override val page: String
        get() = "viewer"

    override fun hideViewerMenu() = hideViewerMenuControls()

    /**
     * Viewer preferences read here for the zoom setting, the seen-position setting and the
     * auto-scroll speed.
     */
    private val pref: ViewerPref by KoinHelper.inject(ViewerPref::class.java)
    /**
     * Set by startAutoScroll and cleared by stopAutoScroll; after a drag settles, after run-mode
     * data arrives and after history is applied, this flag decides whether auto-scroll starts
     * again.
     */
    private var isAutoScrolling = false
    /**
     * Tracks whether the custom scroll bar should be visible; show and hide controls keep it
     * current, onSaveInstanceState refreshes it from the view, and the delayed block in
     * updateEpisodeExtraData uses it to re-show or hide the bar.
     */
    private var isShowScrollBar = true

    /**
     * Offset in pixels left by applyEpisodeHistory when the saved position equals the image count;
     * the next updateEpisodeExtraData submit applies it once and resets it to 0.
     */
    private var pendingHistoryOffset = 0

    /**
     * Both are created in onViewCreated and kept across view destruction, so every use checks them
     * for null first.
     */
    private var viewerAdapter: ViewerVerticalAdapter? = null
    private var viewerLayoutManager: AutoScrollLinearLayoutManager? = null

    /**
     * Each animator held here has its listeners removed and is cancelled in onDestroy.
     */
    private val animatorList = arrayListOf<ValueAnimator>()

    /**
     * Counts as hidden when no listener is attached, so toggleControls then shows the controls.
     */
    private val isViewerMenuShown: Boolean
        get() = viewerManagerListener?.isViewerMenuVisible() ?: false

    private val isLandscapeMode: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewerVerticalFragmentBinding =
        ViewerVerticalFragmentBinding.inflate(inflater, container, false)

    private val preCheckViewModel: HomePreCheckViewModel by viewModel()
    /**
     * Initialised as a property, so the result launcher is registered when the fragment is
     * constructed, before it reaches the started state; goHome passes it to the plain home start.
     */
    val homeActivityLauncher: ActivityResultLauncher<Intent> = FragmentUtils.registerActivityResultForHome(this)

    /**
     * Bridges recommendation clicks to the pre-check flow: tryPrecheck sends a PreCheck intent
     * tagged with the current episode and content, and homeStart casts the clicked item back to a
     * recommendation Content and hands it to goHome.
     */
    private val homePreCheckCallback = object : HomePrecheckRenderer.HomePrecheckCallback {
        override fun tryPrecheck(clickedData: Item) {
            preCheckViewModel.sendIntent(
                HomePreCheckIntent.PreCheck(
                    HomePreCheckAction.ViewerRecommend(episodeId, contentId),
                    clickedData
                )
            )
        }

        override fun homeStart(clickData: Item) {
            goHome(clickData as ViewerWebtoonViewData.MostSimilarRecommendation.Content)
        }
    }

    /**
     * Sets up insets, the list, the scroll bar margin, the pre-check observer, zoom, gesture and
     * scroll-bar listeners, event collection and click handling, in that order, before the first
     * episode load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return

        // The right cutout inset becomes the scroll bar's end margin so it clears a notch in
        // landscape; the insets are returned unchanged so other views still receive them.
        binding.root.setOnApplyWindowInsetsListener { _, insets ->
            //노치 아닌 경우 cutout 값 0
            (binding.viewerScrollBarView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginEnd = insets.displayCutout?.safeInsetRight ?: 0
                // Assigning the mutated params back is what makes the view request a new layout
                // with the new margin.
                binding.viewerScrollBarView.layoutParams = this
            }
            insets
        }

        binding.viewerVerticalRecyclerView.apply {
            itemAnimator = CustomItemAnimator().apply {
                setRecyclerView(binding.viewerVerticalRecyclerView)
            }
            viewerLayoutManager = AutoScrollLinearLayoutManager(context)
            layoutManager = viewerLayoutManager
            viewerAdapter = ViewerVerticalAdapter(
                binding.viewerVerticalRecyclerView,
                lifecycle
            ).apply {
                // PREVENT_WHEN_EMPTY delays RecyclerView's saved scroll state until the adapter
                // has items, so a restored position is not lost on an empty list.
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            }
            adapter = viewerAdapter
        }

        (binding.viewerScrollBarView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Adds the status bar height to the inflated top margin; the view is freshly inflated
            // each time, so the margin does not accumulate across recreations.
            topMargin += StatusBarManager.insetTop
        }

        preCheckViewModel.viewState.observePrecheckViewState(viewLifecycleOwner, this, homePreCheckCallback)
        viewerSettingInit()
        setScalableRecyclerViewListener()
        setViewerScrollBarViewListener()

        bindEvent()
        bindClick()

        // After recreation the episode is not requested again here.
        if (savedInstanceState == null) {
            loadEpisode(episodeId, contentId, false)
        }
    }

    /**
     * Restores the auto-scroll flag only when the current orientation equals the saved one, for
     * example saved portrait and now landscape leaves it false; the scroll-bar flag is restored
     * either way.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        savedInstanceState?.let { bundle ->
            if (resources.configuration.orientation == bundle.getInt(SAVED_STATE_SCREEN_ORIENTATION)) {
                isAutoScrolling = bundle.getBoolean(SAVED_STATE_IS_AUTO_SCROLLING)
            }
            isShowScrollBar = bundle.getBoolean(SAVED_STATE_IS_SHOW_SCROLL_BAR)
        }
    }

    /**
     * The scroll-bar flag is re-read from the view just before saving because the bar may have
     * been shown or hidden without this fragment's help; with no binding nothing extra is written.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val binding = binding ?: return

        outState.apply {
            putBoolean(SAVED_STATE_IS_AUTO_SCROLLING, isAutoScrolling)
            isShowScrollBar = binding.viewerScrollBarView.isShownScrollBar()
            putBoolean(SAVED_STATE_IS_SHOW_SCROLL_BAR, isShowScrollBar)
            putInt(SAVED_STATE_SCREEN_ORIENTATION, resources.configuration.orientation)
        }
    }

    /**
     * The adapter stays in the field after the view is gone, so clearing its click holder stops
     * clicks from reaching this fragment until onViewCreated installs a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewerAdapter?.clickHolder = null
    }

    /**
     * Detaches listeners before cancelling so no update or end callback runs against a destroyed
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        animatorList.forEach {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
        }
    }

    /**
     * Page progress has no effect in this vertical viewer.
     */
    override fun changePage(progress: Int) {
    }

    /**
     * Collection is bound to the view lifecycle scope, so it stops in onDestroyView and restarts
     * with the next view; each event is passed on with a null first argument.
     */
    private fun bindEvent() {
        ViewerVerticalBindEventFlow(EventBus.events)
            .onEach { dispatchViewerSettingEvent(null, it, this@ViewerVerticalFragment) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun bindClick() {
        // Every banner, comment, recommendation, video, link, next-episode and top action from the
        // adapter's items arrives here; most handlers only log an event with the current content
        // and episode ids.
        viewerAdapter?.clickHolder = (object : ViewerVerticalClickHolder {
            override fun bannerImpression(cardGroupId: String?, bannerType: String?) {
                UserEventLog.viewImp(
                    section = section,
                    page = page,
                    meta = UserEventMeta(
                        contentId = contentId.toString(),
                        episodeId = episodeId.toString(),
                        cardGroupId = cardGroupId,
                        viewType = viewerType,
                        viewName = bannerType
                    )
                )
            }

            override fun bannerClick(cardGroupId: String?, bannerType: String?) {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "banner",
                    meta = UserEventMeta(
                        contentId = contentId.toString(),
                        episodeId = episodeId.toString(),
                        cardGroupId = cardGroupId,
                        viewType = viewerType,
                        viewName = bannerType
                    )
                )
            }

            override fun spoilerClick(commentId: Long) {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "spoiler",
                    meta = UserEventMeta(
                        contentId = contentId.toString(),
                        episodeId = episodeId.toString(),
                        commentId = commentId.toString(),
                        viewType = viewerType,
                        viewName = "comment"
                    )
                )
            }

            override fun commentClick() {
                CommentActivity.startActivity(
                    this@ViewerVerticalFragment,
                    contentId,
                    episodeId,
                    RelationType.EPISODE
                )

                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "comment_more",
                    meta = UserEventMeta(
                        contentId = contentId.toString(),
                        episodeId = episodeId.toString(),
                        viewType = viewerType,
                        viewName = "comment"
                    ),
                    customUserAction = "click"
                )
            }

            // A negative count asks the listener to prompt a login, a count above 5 only shows a
            // toast, and 0 to 5 inclusive is both reported to the listener and sent as a review;
            // for example 3 is stored, while 6 only shows the toast.
            override fun likeClick(count: Int) {
                if (count < 0) {
                    viewerManagerListener?.needLoginForLike()
                } else if (count > 5) {
                    CustomToastView.showAtMiddle(
                        context,
                        R.string.viewer_end_like_snackbar,
                        CustomToastColorType.BLACK_BG
                    )
                } else {
                    viewerManagerListener?.likeClick(count)
                    vm.sendIntentForLike(
                        ViewerWebtoonIntent.PutMyReviews(contentId, episodeId, count)
                    )
                }
            }

            // Repeated taps caught by the double-click guard are ignored before anything is
            // logged.
            override fun recommendClick(data: ViewerWebtoonViewData.MostSimilarRecommendation.Content) {
                if (UiUtils.checkDoubleClick()) {
                    return
                }

                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "content",
                    meta = UserEventMeta(
                        contentId = contentId.toString(),
                        episodeId = episodeId.toString(),
                        clickedContentId = data.contentId.toString(),
                        cardPosition = data.index.toString(),
                        viewName = if (data.isAiResult) "recommend_helix" else "recommend_rank",
                        viewType = viewerType
                    )
                )
                // Records the clicked content for conversion tracking before the pre-check starts,
                // so it is set even if the pre-check never reaches homeStart.
                UserEventLog.setConversionData(data.contentId.toString())
                homePreCheckCallback.tryPrecheck(data)
            }

            override fun onRecommendViewImp(data: ViewerWebtoonViewData.MostSimilarRecommendation.Content) {
                UserEventLog.viewImp(
                    section = section,
                    page = page,
                    meta = UserEventMeta(
                        contentId = contentId.toString(),
                        episodeId = episodeId.toString(),
                        viewName = if (data.isAiResult) "recommend_helix" else "recommend_rank",
                        viewType = viewerType
                    )
                )
            }

            // A null url makes the full-screen request a no-op.
            override fun onVideoFullScreenClick(url: String?, videoType: EventViewData.VideoType) {
                url ?: return
                ViewerVideoActivity.startActivity(activity, url, videoType)
            }

            override fun onVideoClick() {
                hideViewerControls()
            }

            override fun pageNovelClick(linkUrl: String) {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "kp_novel",
                    meta = UserEventMeta(
                        contentId = contentId.toString(),
                        episodeId = episodeId.toString(),
                        viewType = viewerType,
                        viewName = "kp_novel"
                    ),
                    customUserAction = "click"
                )
                // Each "#" is escaped as "%23" before parsing, so for example "a#b" is kept as one
                // string instead of its tail becoming the URI fragment.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    linkUrl.replace("#", "%23").toUri()
                )
                // Android requires FLAG_ACTIVITY_NEW_TASK when the starting context is not an
                // Activity; the intent is launched through the helper's context rather than this
                // fragment.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ActivityUtils.startActivitySafe(KoinHelper.resContext, intent)
            }

            // The episodeId parameter shadows the field, so the logged episode and the one passed
            // to loadNextViewerData are the value from the item, while contentId is still the
            // fragment's. The position is saved before the next episode is requested.
            override fun onNextEpisodeClick(episodeId: Long, nextEpisodeId: Long) {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "next_episode",
                    meta = UserEventMeta(
                        contentId = contentId.toString(),
                        episodeId = episodeId.toString(),
                        subCategoryValue = nextEpisodeId.toString(),
                        viewType = viewerType,
                        viewName = "next_ep"
                    ),
                    customUserAction = "click"
                )
                saveViewerHistoryPosition()
                viewerManagerListener?.loadNextViewerData(episodeId)
            }

            override fun onPageNovelViewImp() {
                UserEventLog.viewImp(
                    section = section,
                    page = page,
                    meta = UserEventMeta(
                        contentId = contentId.toString(),
                        episodeId = episodeId.toString(),
                        viewType = viewerType,
                        viewName = "kp_novel"
                    )
                )
            }

            override fun goToTopClick() {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "viewer_top",
                    meta = UserEventMeta(
                        contentId = contentId.toString(),
                        episodeId = episodeId.toString(),
                        viewType = viewerType,
                        viewName = "viewer_end"
                    ),
                    customUserAction = "click"
                )

                // Shows the controls only when they are hidden, then jumps to the first item and
                // lines up the scroll bar with the new position.
                if (!isViewerMenuShown) {
                    showViewerControls()
                }
                binding?.viewerVerticalRecyclerView?.scrollToPosition(0)
                syncViewerScrollBarPosition()
            }

            // Unlike the other handlers, the current content id is logged as clickedContentId and
            // no episode id is sent.
            override fun recommendInfoPopupClick(isAiResult: Boolean) {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "info_popup",
                    meta = UserEventMeta(
                        clickedContentId = contentId.toString(),
                        viewName = if (isAiResult) "recommend_helix" else "recommend_rank",
                        viewType = viewerType
                    )
                )
            }

            override fun recommendInfoPopupImpression() {
                UserEventLog.viewImp(
                    section = section,
                    page = page,
                    meta = UserEventMeta(
                        contentId = contentId.toString(),
                        episodeId = episodeId.toString(),
                        utmContent = "viewer_recommend",
                        viewType = viewerType,
                        viewName = "popup"
                    )
                )
            }

            override fun recommendInfoPopupConfirm() {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "popup_ok",
                    meta = UserEventMeta(
                        contentId = contentId.toString(),
                        episodeId = episodeId.toString(),
                        utmContent = "viewer_recommend",
                        viewType = viewerType,
                        viewName = "popup"
                    )
                )
            }
        })
    }

    /**
     * Saves the reading position before switching ids so it is stored for the episode being left.
     * A non-positive episodeId keeps the current field value but is still sent in the run-mode
     * intent as given.
     */
    private fun loadRunModeEpisode(contentId: Long, episodeId: Long, refreshData: Boolean) {
        saveViewerHistoryPosition()
        if (episodeId > 0) {
            this.episodeId = episodeId
        }
        this.contentId = contentId
        vm.sendIntent(
            ViewerWebtoonIntent.DataLoadRunMode(
                contentId = contentId,
                episodeId = episodeId,
                refreshData = refreshData
            )
        )
    }

    private fun viewerSettingInit() {
        usingZoom(isZoomEnabled = pref.isZoomEnabled)
    }

    /**
     * Switches pinch zoom on the recycler; besides the pref read in viewerSettingInit it can be
     * called from outside this class within the module.
     */
    internal fun usingZoom(isZoomEnabled: Boolean) {
        binding?.viewerVerticalRecyclerView?.setUsingViewerZoom(isZoomEnabled)
    }

    private fun setScalableRecyclerViewListener() {
        val binding = binding ?: return
        binding.viewerVerticalRecyclerView.setScalableRecyclerViewListener(object : ScalableRecyclerView.ScalableRecyclerViewListener {
            // Every drag hides the controls unless the last item is fully visible; for example
            // with 40 items the controls stay when the last completely visible position is 39 and
            // hide at 38.
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) {
                // 끝 아닌 경우는 무조건 숨김
                viewerAdapter ?: return
                viewerLayoutManager ?: return

                if (viewerLayoutManager!!.findLastCompletelyVisibleItemPosition() < viewerAdapter!!.itemCount - 1) {
                    hideViewerControls()
                }
            }

            // When scrolling settles, the scroll bar is synced and the two directions are checked.
            // In the middle of the list auto-scroll resumes if it was on. At either end run mode
            // loads the adjacent episode, otherwise auto-scroll is stopped, and then the title is
            // updated and the controls are force-shown. Any other state hides the controls.
            override fun onScrollStateChanged(newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    syncViewerScrollBarPosition()
                    val canScrollForward = binding.viewerVerticalRecyclerView.canScrollVertically(1)
                    val canScrollBackward = binding.viewerVerticalRecyclerView.canScrollVertically(-1)
                    if ((canScrollForward && canScrollBackward)) {
                        if (isAutoScrolling) {
                            startAutoScroll()
                        }
                    } else {
                        if (vm.isRunMode) {
                            viewerAdapter ?: run { return }
                            viewerLayoutManager ?: run { return }
                            // 런모드일 때 end 에 드래그 다시호출 방지
                            if (UiUtils.checkDoubleDrag()) {
                                return
                            }

                            // 런모드인 경우 드래그 끝지점 다음화 로드
                            if ((viewerLayoutManager!!.findLastVisibleItemPosition() >= viewerAdapter!!.itemCount - 1) && (viewerAdapter!!.itemCount > 0)) {
                                viewerManagerListener?.loadNextViewerData(episodeId)
                            } else if (viewerLayoutManager!!.findFirstVisibleItemPosition() < 1 && viewerAdapter!!.itemCount > 0) {
                                // 런모드인 경우 드래그 시작지점(최상단)에서 이전화 로드
                                viewerManagerListener?.loadPrevViewerData(episodeId)
                            }
                        } else if (isAutoScrolling) {
                            stopAutoScroll()
                        }

                        changeTitleForRunMode()
                        showViewerControls(isForcedShow = true)
                    }
                    // Reported whenever the list cannot move further down, in run mode or not, and
                    // even when it also cannot move up.
                    if (!canScrollForward) {
                        viewerManagerListener?.arriveEpisodeEnd(false)
                    }
                } else {
                    hideViewerControls()
                }
            }

            // Stopping on a tap lets the reader halt auto-scroll by touching the list.
            override fun onSingleTabUp(e: MotionEvent?) {
                changeTitleForRunMode()

                if (isAutoScrolling) {
                    stopAutoScroll()
                }
            }

            override fun onScale(detector: ScaleGestureDetector) {
                hideViewerControls()
            }

            // A confirmed single tap flips menu and scroll bar together based on the listener's
            // current menu state.
            override fun onSingleTapConfirmed(e: MotionEvent?) {
                toggleControls()
            }

            override fun onDoubleTap(e: MotionEvent?) {
                hideViewerControls()
            }

            override fun onLongPress(e: MotionEvent?) {
            }

            override fun onDown(e: MotionEvent?) {
            }

        })
    }

    private fun setViewerScrollBarViewListener() {
        val binding = binding ?: return
        binding.viewerScrollBarView.setViewerScrollBarViewListener(object :
            ViewerScrollBarView.ViewerScrollBarViewListener {
            // Dragging the scroll bar hides only the menu through the listener; the bar itself
            // stays visible.
            override fun onScroll() {
                viewerManagerListener?.hideViewerMenu()
            }

            override fun onScrollByScrollBar(relativeY: Float) {
                scrollByScrollBar(relativeY)
            }

            override fun onScrollStop(relativeY: Float) {
                viewerAdapter ?: return
            }

            // In run mode reaching the top or bottom with the scroll bar neither shows the
            // controls nor reports the episode end; those cases are handled by the recycler idle
            // callback.
            override fun onScrollTop() {
                if (vm.isRunMode) {
                    return
                }
                showViewerControls()
            }

            override fun onScrollBottom() {
                if (vm.isRunMode) {
                    return
                }
                showViewerControls()
                viewerManagerListener?.arriveEpisodeEnd(true)
            }
        })
    }

    /**
     * Maps the bar fraction to an item index as itemCount times relativeY, minus one and floored
     * at 0; for example 50 items at 0.5 gives 24, and 0.01 gives 0. Posting defers the jump until
     * after the current message on the view's queue.
     */
    private fun scrollByScrollBar(relativeY: Float) {
        val binding = binding ?: return
        binding.viewerVerticalRecyclerView.post {
            viewerAdapter ?: return@post
            (viewerAdapter!!.itemCount * (relativeY)).toInt()
                .let { if (it - 1 <= 0) 0 else it - 1 }
                .run {
                    binding.viewerVerticalRecyclerView.scrollToPosition(this)
                }
        }
    }

    /**
     * Posting waits for a pending layout, so positions read after scrollToPosition reflect the new
     * scroll.
     */
    private fun syncViewerScrollBarPosition() {
        val binding = binding ?: return
        val adapter = viewerAdapter ?: return
        binding.viewerScrollBarView.post {
            binding.viewerScrollBarView.setScrollBarYWithPosition(
                getSyncPosition(),
                adapter.itemCount - 1
            )
        }
    }

    /**
     * Snaps to 0 when the first item is visible and to the last index when the last item is
     * visible, otherwise uses the first visible position; for example with 30 items and positions
     * 12 to 29 visible it returns 29, and with 0 to 29 visible it returns 0.
     */
    private fun getSyncPosition(): Int {
        viewerAdapter ?: return 0
        viewerLayoutManager ?: return 0
        return if (viewerLayoutManager!!.findFirstVisibleItemPosition() == 0) 0
        else if (viewerLayoutManager!!.findLastVisibleItemPosition() == viewerAdapter!!.itemCount - 1) viewerAdapter!!.itemCount - 1
        else viewerLayoutManager!!.findFirstVisibleItemPosition()
    }

    private fun toggleControls() {
        if (isViewerMenuShown) {
            hideViewerControls()
        } else {
            showViewerControls()
        }
    }

    fun hideViewerMenuControls() {
        hideViewerControls()
    }

    override fun clearData() = viewerAdapter?.submitList(null)

    /**
     * The scroll bar is always hidden and its flag cleared. The early return happens only when a
     * listener reports the menu as hidden; with no listener the comparison is false, so the native
     * scroll bar is still enabled.
     */
    private fun hideViewerControls() {
        val binding = binding ?: return
        binding.viewerScrollBarView.hide()
        isShowScrollBar = false

        if (viewerManagerListener?.isViewerMenuVisible() == false) {
            return
        }

        binding.viewerVerticalRecyclerView.setVerticalScrollBarEnabled(true)
        viewerManagerListener?.hideViewerMenu()
    }

    /**
     * Swaps the native scroll bar for the custom one. Run mode always passes false to
     * showViewerMenu, so a forced show only takes effect outside run mode.
     */
    private fun showViewerControls(isForcedShow: Boolean = false) {
        val binding = binding ?: return
        binding.viewerVerticalRecyclerView.setVerticalScrollBarEnabled(false)
        binding.viewerScrollBarView.show()
        isShowScrollBar = true
        viewerManagerListener?.showViewerMenu(if (vm.isRunMode) false else isForcedShow)
    }

    /**
     * Applies the saved speed as milliseconds per inch before starting, so a pref change takes
     * effect on the next start, and keeps the screen on while it runs.
     */
    fun startAutoScroll() {
        val binding = binding ?: return
        isAutoScrolling = true
        viewerLayoutManager?.setMillisecondsPerInch(pref.viewerAutoScrollSpeed)
        binding.viewerVerticalRecyclerView.doAutoScroll()
        UiUtils.keepScreenOn(activity)
    }

    /**
     * Stops any fling or smooth scroll in progress as well, and lets the screen turn off again.
     */
    fun stopAutoScroll() {
        val binding = binding ?: return
        isAutoScrolling = false
        binding.viewerVerticalRecyclerView.stopScroll()
        UiUtils.keepScreenOff(activity)
    }

    override fun updateEpisodeMediaData(
        viewerDatas: List<ViewerWebtoonViewData>?,
        episodeInfo: ViewerWebtoonViewData.Episode?,
        episodeHistory: ViewerWebtoonViewData.EpisodeHistory?,
        isRunModeOff: Boolean
    ) {
        // Restoring history in the submit-complete callback ensures positions refer to the newly
        // diffed list and not the previous one.
        super.updateEpisodeMediaData(viewerDatas, episodeInfo, episodeHistory, isRunModeOff)
        viewerAdapter?.submitList(viewerDatas) {
            applyEpisodeHistory(episodeInfo, episodeHistory, viewerDatas, isRunModeOff)
        }
    }

    /**
     * Run-mode data only resumes auto-scroll; no history position is applied.
     */
    override fun updateRunModeMediaData(viewerDatas: List<ViewerWebtoonViewData>?) {
        super.updateRunModeMediaData(viewerDatas)
        viewerAdapter?.submitList(viewerDatas) {
            if (isAutoScrolling) {
                startAutoScroll()
            }
        }
    }

    override fun updateEpisodeExtraData(
        episodeInfo: ViewerWebtoonViewData.Episode?,
        viewerDatas: List<ViewerWebtoonViewData>?,
        episodeHistory: ViewerWebtoonViewData.EpisodeHistory?,
        isRunModeOff: Boolean
    ) {
        // Unlike updateEpisodeMediaData, the list passes through checkAdData before submission.
        viewerAdapter?.submitList(checkAdData(viewerDatas)) {
            // Only a positive pending offset is applied, and it is kept when no history is given.
            // For example a 1600px list on a 3x screen stores 800 minus 84, which is 716, so the
            // history item is placed 716px below the top.
            if (pendingHistoryOffset > 0) {
                episodeHistory ?: return@submitList
                viewerLayoutManager?.scrollToPositionWithOffset(episodeHistory.historyPosition, pendingHistoryOffset)
                pendingHistoryOffset = 0
            }
        }

        // The delay is not tied to the lifecycle, so the binding is checked again when it runs;
        // after 300 ms the scroll bar is synced and shown, or hidden, to match the saved flag.
        Handler(Looper.getMainLooper()).postDelayed({
            val binding = binding ?: return@postDelayed
            val viewerScrollBarView = binding.viewerScrollBarView
            if (isShowScrollBar) {
                syncViewerScrollBarPosition()
                viewerScrollBarView.show()
            } else {
                viewerScrollBarView.hide()
            }
        }, 300)
    }

    /**
     * Runs after the media list is committed; any missing argument or a negative target position
     * skips the scroll, the scroll-bar sync and the auto-scroll resume.
     */
    private fun applyEpisodeHistory(
        episodeInfo: ViewerWebtoonViewData.Episode?,
        episodeHistory: ViewerWebtoonViewData.EpisodeHistory?,
        viewerDatas: List<ViewerWebtoonViewData>?,
        isRunModeOff: Boolean
    ) {
        episodeInfo ?: return
        episodeHistory ?: return
        viewerDatas ?: return

        // On the first request into the viewer a non-zero preview position overrides the stored
        // history; a preview position of 0 falls back to history.
        val historyPos = if (isFirstRequestInViewer && firstPreviewImagePosition != 0) {
            firstPreviewImagePosition
        } else {
            episodeHistory.historyPosition
        }

        if (historyPos < 0) return

        // Position is restored when the seen-position pref is on or when run mode was switched off
        // for this load; otherwise the list is reset to the top.
        if (pref.isSeenPositionEnabled || isRunModeOff) {
            val firstVisible = viewerLayoutManager?.findFirstVisibleItemPosition() ?: 0
            val lastVisible = viewerLayoutManager?.findLastVisibleItemPosition() ?: 0
            if (historyPos == 0) {
                viewerLayoutManager?.scrollToPositionWithOffset(0, 0)
            } else if (firstVisible > historyPos || historyPos > lastVisible) {
                val imageCount = viewerDatas.filterIsInstance<ViewerWebtoonViewData.EpisodeImage>().size
                // A history position equal to the number of images points past the last image; a
                // half-screen offset is stored for the extra-data pass, and the scroll here uses
                // offset 0.
                if (historyPos == imageCount) {
                    val firstImage = viewerDatas.indexOfFirst { it is ViewerWebtoonViewData.EpisodeImage }
                    val episodeVideo = viewerDatas.indexOfFirst { it is ViewerWebtoonViewData.EpisodeVideo }
                    var scrollOffset = 0
                    binding?.viewerVerticalRecyclerView?.let {
                        // Half the list height minus 28dp, computed only when the binding is
                        // present; otherwise the offset stays 0.
                        scrollOffset = it.height.toInt() / 2 - 28.dpToPx
                    }
                    pendingHistoryOffset = scrollOffset
                    // 동영상이 첫 이미지보다 앞에 있으면 위치 보정
                    viewerLayoutManager?.scrollToPositionWithOffset(
                        if (episodeVideo in 1 until firstImage) historyPos + 2 else historyPos,
                        0
                    )
                } else {
                    viewerLayoutManager?.scrollToPositionWithOffset(historyPos, 0)
                }
            }
        } else {
            viewerLayoutManager?.scrollToPositionWithOffset(0, 0)
        }

        syncViewerScrollBarPosition()

        if (isAutoScrolling) {
            startAutoScroll()
        }
    }

    /**
     * Event-type advertisement items are kept only on the first request into the viewer and
     * removed otherwise; a null list stays null.
     */
    private fun checkAdData(viewerDatas: List<ViewerWebtoonViewData>?): List<ViewerWebtoonViewData>? {
        return (if (!isFirstRequestInViewer) {
            viewerDatas?.filterNot { it is ViewerWebtoonViewData.EpisodeAdvertisement && it.isEventType() }
        } else viewerDatas)
    }

    /**
     * Submits through checkAdData so like updates do not bring back ads that were removed.
     */
    override fun updateThumbUp(viewerDatas: List<ViewerWebtoonViewData>?) {
        viewerAdapter ?: return
        viewerAdapter!!.submitList(checkAdData(viewerDatas))
    }

    override fun showError(errorInfo: ViewerWebtoonViewState.ErrorInfo?, data: List<ViewerWebtoonViewData>?) {
        CustomToastView.showAtMiddle(context, errorInfo?.errorMessage)
    }

    /**
     * Null before the layout manager exists; RecyclerView reports NO_POSITION for both values when
     * nothing is laid out.
     */
    override fun getViewerHistoryPosition(): SavePositionInfo? {
        val layoutManager = viewerLayoutManager ?: return null
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        return SavePositionInfo(firstVisiblePosition, lastVisiblePosition)
    }

    /**
     * Landscape always opens the viewer-specific home, and a missing transition image opens the
     * plain home. Otherwise the tapped card's view is located for a shared transition; if the
     * recommendation row, the item or the preview container cannot be found, the method returns
     * without navigating.
     */
    private fun goHome(data: ViewerWebtoonViewData.MostSimilarRecommendation.Content?) {
        data ?: return

        val activity = activity ?: return
        val binding = binding ?: return
        val recyclerView = binding.viewerVerticalRecyclerView
        val adapter = viewerAdapter ?: return

        if (isLandscapeMode) {
            HomeForViewerActivity.startActivity(activity, data.contentId.toString())
            return
        }

        if (data.transitionInfoBackgroundImageUrl == null) {
            HomeActivity.startActivity(homeActivityLauncher, activity, data)
            return
        }

        val currentList = adapter.currentList
        // Only the first recommendation block in the list is used.
        val recommendation = currentList.filterIsInstance<ViewerWebtoonViewData.MostSimilarRecommendation>().firstOrNull()
        val recommendationPosition: Int? = recommendation?.let { currentList.indexOf(it) }

        if (recommendationPosition == null) {
            return
        }

        val target = (recyclerView.findViewHolderForAdapterPosition(recommendationPosition) as? ViewerVerticalRecommendationViewHolder)
            ?: return
        val recommendedRecyclerView = target.binding.viewerVerticalRecommendationRecyclerView
        val recommendAdapter = recommendedRecyclerView.adapter as ViewerVerticalRecommendationAdapter
        val orgCount = recommendAdapter.orgCount
        val itemPosition = recommendAdapter.currentList.indexOf(data)

        // The item must lie within the first orgCount entries; for example with orgCount 10, index
        // 9 proceeds and index 10 returns.
        if (itemPosition < 0 || orgCount == 0 || orgCount < itemPosition + 1) {
            return
        }

        // Both view holders must currently be bound on screen; an item scrolled out of view has no
        // holder and the transition is skipped.
        val targetItem = (recommendedRecyclerView.findViewHolderForAdapterPosition(itemPosition) as? ViewerVerticalRecommendationItemViewHolder)
            ?: return

        // The item's binding is cast to the horizontal content binding to reach the image used as
        // the transition source.
        val backgroundImageView: ScrollableImageView =
            (targetItem.binding as CommonContentHorizontalItemViewHolderBinding).contentContainerLayout.backgroundImageView

        val previewViewGroup = activity.findViewById<ViewGroup>(com.jalvania.kakaowebtoon.R.id.previewContainer) ?: return
        val mainHeaderGroup = activity.findViewById<GroupAnimation>(com.jalvania.kakaowebtoon.R.id.mainHeaderGroup)

        HomeWebtoonTransitionManager.enterTransition(
            this@ViewerVerticalFragment,
            data.transitionInfoContentId,
            previewViewGroup,
            data.transitionInfoBackgroundImageUrl,
            data.transitionInfoBackgroundColor,
            backgroundImageView,
            mainHeaderGroup,
            ViewerVerticalGoHomeTransitionListener(
                fragment = this@ViewerVerticalFragment,
                data = data,
                previewContainer = previewViewGroup,
                mainHeaderGroup = mainHeaderGroup,
                activity = activity,
            )
        )
    }

    /**
     * In run mode the list can hold several episodes, so the first visible image's episode decides
     * the title. The listener is notified only when that episode differs from its current one, and
     * a non-image holder at that position leaves the title unchanged.
     */
    private fun changeTitleForRunMode() {
        val binding = binding ?: return
        val recyclerView = binding.viewerVerticalRecyclerView
        if (vm.isRunMode) {
            val positionInfo = getViewerHistoryPosition()
            val firstVisiblePosition = positionInfo?.firstVisiblePosition ?: RecyclerView.NO_POSITION

            val holder = recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition)

            if (holder is ViewerVerticalImageViewHolder) {
                if ((viewerManagerListener == null) || (holder.episodeId != viewerManagerListener?.currentEpisodeId)) {
                    viewerManagerListener?.currentEpisodeId = holder.episodeId
                    viewerManagerListener?.changeTitleForRunMode(firstVisiblePosition)
                }
            }
        }
    }
}
