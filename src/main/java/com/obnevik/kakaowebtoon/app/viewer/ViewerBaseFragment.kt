/*
 * Base fragment for episode viewers. It takes the content and episode ids from its arguments or
 * saved state and sends the view model intents to load an episode, save the reading position,
 * fetch reviews and refresh best comments. It also routes each view state it receives to
 * overridable update hooks. After the view is created, both of the view model's state flows feed
 * render. render switches on uiState, so updateEpisodeInfo refreshes the shared contentId,
 * episodeId and viewerType fields. Later steps read those fields: page tracking, position saving
 * and comment refresh.
 */
package com.obnevik.kakaowebtoon.app.viewer

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.viewer.alive.ViewerAliveFragment
import com.obnevik.kakaowebtoon.app.viewer.manager.ViewerManagerListener
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonViewState.UiState.UI_BEST_COMMENT_UPDATED
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonViewState.UiState.UI_DATA_LOADED_ALIVE_DATA
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonViewState.UiState.UI_DATA_UPDATED_EPISODE_DATA
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonViewState.UiState.UI_DATA_UPDATED_EPISODE_EXTRA_DATA
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonViewState.UiState.UI_DATA_UPDATED_RUN_MODE_EPISODE_DATA
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonViewState.UiState.UI_REVIEW_FAILURE
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonViewState.UiState.UI_REVIEW_UPDATED
import com.obnevik.kakaowebtoon.util.toYN
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * The view model type is fixed to ViewerWebtoonViewModel, and only the binding type varies per
 * subclass.
 */
abstract class ViewerBaseFragment<BINDING: ViewBinding>: BaseFlowViewItemFragment<ViewerWebtoonViewModel, BINDING>()  {

    companion object {
        const val TAG_FRAGMENT = "ViewerBaseFragment"

        /**
         * These keys serve both as argument keys and as saved-state keys, but only the content and
         * episode ids are written to saved state.
         */
        const val KEY_CONTENT_ID = "KEY_CONTENT_ID"
        const val KEY_EPISODE_ID = "KEY_EPISODE_ID"
        const val KEY_IS_FIRST_REQUEST_IN_VIEWER = "KEY_IS_FIRST_REQUEST_IN_VIEWER"
        const val KEY_IS_TICKET_USED = "KEY_IS_TICKET_USED"
        const val KEY_IS_RUN_MODE = "KEY_IS_RUN_MODE"
        const val KEY_FIRST_PREVIEW_IMAGE_POSITION = "KEY_FIRST_PREVIEW_IMAGE_POSITION"

        private const val DEBUG = false
    }

    /**
     * A value of 0 means no episode is known yet, and loadEpisode relies on this by checking
     * episodeId > 0.
     */
    protected var contentId: Long = 0
    protected var episodeId: Long = 0
    protected var viewerType: ViewerType = ViewerType.UNKNOWN
    protected var isFirstRequestInViewer: Boolean = false
    protected var isTicketUsed: Boolean = false
    protected var firstPreviewImagePosition: Int = 0
    /**
     * This is assigned in onViewCreated from the parent fragment. A missing parent gives null, but
     * a parent that does not implement ViewerManagerListener makes the cast throw.
     */
    var viewerManagerListener: ViewerManagerListener? = null
        protected set

    /**
     * Keeps page tracking to one event per episode. Because it starts at 0, an episodeId of 0 is
     * never tracked.
     */
    private var lastPageTrackEpisodeId: Long = 0

    @OptIn(KoinInternalApi::class)
    override fun initViewModel(): ViewerWebtoonViewModel {
        // The view model is resolved against this fragment's own viewModelStore and Koin scope,
        // not the parent's.
        return resolveViewModel(
            ViewerWebtoonViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            scope = getKoinScope()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only on first creation; after recreation the ids come from the saved
        // state and the other fields start at their defaults (0 / false) unless a subclass restores
        // them.
        if (savedInstanceState == null) {
            arguments?.let {
                contentId = it.getLong(KEY_CONTENT_ID)
                episodeId = it.getLong(KEY_EPISODE_ID)
                isFirstRequestInViewer = it.getBoolean(KEY_IS_FIRST_REQUEST_IN_VIEWER)
                isTicketUsed = it.getBoolean(KEY_IS_TICKET_USED)
                firstPreviewImagePosition = it.getInt(KEY_FIRST_PREVIEW_IMAGE_POSITION, 0)
            }
        } else {
            contentId = savedInstanceState.getLong(KEY_CONTENT_ID)
            episodeId = savedInstanceState.getLong(KEY_EPISODE_ID)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(KEY_CONTENT_ID, contentId)
        outState.putLong(KEY_EPISODE_ID, episodeId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // subscribe viewer events

        viewerManagerListener = parentFragment as ViewerManagerListener?
        vm.viewState.observe(viewLifecycleOwner, ::render)
        // Both flows go to the same render, so a like-related state is dispatched by the same
        // uiState switch.
        vm.viewStateForLike.observe(viewLifecycleOwner, ::render)

        // This is launched in viewLifecycleOwner's lifecycleScope, so the collector lives until
        // the view is destroyed and is started again with each new view.
        EventBus.events
            .filter { it is KWEvent.RefreshCommentEvent }
            .onEach {
                // The alive viewer subclass ignores comment refresh events.
                if (this@ViewerBaseFragment is ViewerAliveFragment) return@onEach
                // Reads episodeId when the event arrives, so it refreshes whichever episode is
                // current at that moment.
                vm.sendIntent(
                    ViewerWebtoonIntent.RefreshBestCommentData(
                        episodeId
                    )
                )
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onStop() {
        super.onStop()
        // Saves the reading position every time the fragment leaves the started state.
        saveViewerHistoryPosition()
    }

    abstract fun clearData(): Unit?

    data class SavePositionInfo(
        val firstVisiblePosition: Int,
        val lastVisiblePosition: Int
    )

    /**
     * Returning null, or a firstVisiblePosition below 0, makes saveViewerHistoryPosition send
     * nothing.
     */
    abstract fun getViewerHistoryPosition(): SavePositionInfo?

    abstract fun changePage(progress: Int)

    abstract fun showError(errorInfo: ViewerWebtoonViewState.ErrorInfo?, data: List<ViewerWebtoonViewData>? = null)

    /**
     * The default is a no-op, so only subclasses that override it react to
     * UI_DATA_LOADED_ALIVE_DATA.
     */
    open fun showAlive(aliveDataList: List<ViewerWebtoonViewData>?) {

    }

    abstract fun hideViewerMenu(): Unit?

    open fun updateEpisodeInfo(data: ViewerWebtoonViewData.Episode?) {
        // With a null episode the method returns before touching any of the three fields, so the
        // previous ids stay in place.
        contentId = data?.contentId ?: return
        episodeId = data.episodeId
        viewerType = data.currentViewerType
    }

    open fun updateEpisodeMediaData(viewerDatas: List<ViewerWebtoonViewData>?, episodeInfo: ViewerWebtoonViewData.Episode?, episodeHistory: ViewerWebtoonViewData.EpisodeHistory?, isRunModeOff: Boolean) {

    }

    open fun updateRunModeMediaData(viewerDatas: List<ViewerWebtoonViewData>?) {

    }

    abstract fun updateEpisodeExtraData(episodeInfo: ViewerWebtoonViewData.Episode?, viewDataList: List<ViewerWebtoonViewData>?, episodeHistory: ViewerWebtoonViewData.EpisodeHistory?, isRunModeOff: Boolean)

    /**
     * The fields are not changed here; they change only when render later receives
     * UI_DATA_UPDATED_EPISODE_DATA. If the viewer shows episode 10 and episode 11 is requested,
     * the position of 10 is saved first. A first load (episodeId 0) or a reload of 10 saves
     * nothing.
     */
    protected fun loadEpisode(episodeId: Long, contentId: Long, isRestored: Boolean, isRunModeOff: Boolean = false) {
        if (this.episodeId > 0 && this.episodeId != episodeId) {
            saveViewerHistoryPosition()
        }

        // The third argument is the negation of isRestored, so it is true for a fresh load and
        // false for a restore.
        vm.sendIntent(
            ViewerWebtoonIntent.DataLoad(
                contentId,
                episodeId,
                !isRestored,
                isRunModeOff
            )
        )
    }

    open fun updateThumbUp(viewerDatas: List<ViewerWebtoonViewData>?) {

    }

    /**
     * For example, if extra data and then a best comment update arrive for episode 11, only the
     * first sends an event. A later switch to episode 12 logs again.
     */
    override fun pageTrackEvent() {
        if (lastPageTrackEpisodeId != episodeId) {
            lastPageTrackEpisodeId = episodeId

            UserEventLog.trackExtra(
                section = "viewer",
                page = "viewer",
                actionName = "viewer",
                meta = UserEventMeta(
                    cnidStr = contentId.toString(),
                    epidStr = episodeId.toString(),
                    isRunMode = vm.isRunMode.toYN(),
                    viewerType = viewerType
                ),
                actionKind = "ViewContent"
            )
        }
    }

    /**
     * Uses the episodeId passed in, not the field, so it can ask about an episode other than the
     * one shown.
     */
    fun getMyReviews(episodeId: Long) {
        vm.sendIntent(ViewerWebtoonIntent.GetMyReviews(episodeId))
    }


    /**
     * Unlike loadEpisode, this saves no position before switching.
     */
    protected fun loadAliveEpisode(contentId: Long, episodeId: Long) {

        vm.sendIntent(
            ViewerWebtoonIntent.DataLoadAlive(
                contentId,
                episodeId
            )
        )
    }

    /**
     * Uses the contentId and episodeId fields as they are now. Called from loadEpisode before they
     * change, so the position is stored under the episode being left.
     */
    fun saveViewerHistoryPosition() {
        val info = getViewerHistoryPosition() ?: return
        if (info.firstVisiblePosition < 0) return

        vm.sendIntent(ViewerWebtoonIntent.PositionSave(
            contentId,
            episodeId,
            info.firstVisiblePosition,
            info.lastVisiblePosition
        ))
    }

    internal fun render(state: ViewerWebtoonViewState?) {
        // A null state is ignored.
        if (state == null) return

        when (state.uiState) {
            UI_DATA_UPDATED_EPISODE_DATA -> {
                // Episode info goes first, so the ids and viewerType are current before the media
                // hook runs.
                updateEpisodeInfo(state.episodeInfo)
                updateEpisodeMediaData(state.episodeViewDataList, state.episodeInfo, state.episodeHistory, state.isRunModeOff)
            }

            UI_DATA_UPDATED_EPISODE_EXTRA_DATA -> {
                // Tracking runs before the hook, so the event is logged with the episodeId set by
                // the earlier episode data state.
                pageTrackEvent()
                updateEpisodeExtraData(state.episodeInfo, state.episodeViewDataList, state.episodeHistory, state.isRunModeOff)
            }
            UI_DATA_UPDATED_RUN_MODE_EPISODE_DATA -> {
                pageTrackEvent()
                updateRunModeMediaData(state.episodeViewDataList)
            }

            // Shares the hook with the extra-data state, so a best comment refresh redraws the
            // whole extra data section.
            UI_BEST_COMMENT_UPDATED -> {
                pageTrackEvent()
                updateEpisodeExtraData(state.episodeInfo, state.episodeViewDataList, state.episodeHistory, state.isRunModeOff)
            }

            UI_REVIEW_UPDATED -> {
                updateThumbUp(state.episodeViewDataList)
            }
            // A failure calls the same hook as a success, passing whatever list the state holds.
            UI_REVIEW_FAILURE -> {
                updateThumbUp(state.episodeViewDataList)
            }
            UI_DATA_LOADED_ALIVE_DATA -> {
                pageTrackEvent()
                showAlive(state.aliveDataList)
            }
            else -> {

            }
        }
    }
}
