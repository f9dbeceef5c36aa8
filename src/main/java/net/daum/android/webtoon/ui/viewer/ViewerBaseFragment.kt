/*
 * Base for episode viewer fragments: it sends user intents to a ViewerCommonViewModel and reacts
 * to the view states that come back. Three subjects feed one merged intent stream, and
 * bindViewModel links that stream and the state stream to the view model. The episode and webtoon
 * ids come from the arguments on first creation and from saved state after recreation. They are
 * overwritten whenever new episode info arrives. The reading position is saved on every stop and
 * before moving to a different episode, and subclasses supply the position, error display and
 * post-load layout.
 */
package net.daum.android.webtoon.ui.viewer

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.createViewModelLazy
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.constant.ViewerType
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.util.FragmentUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.viewer.ViewerClickEventType
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonIntent
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonViewModel
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonViewState
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonViewState.UiNotification
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.comment.CommentActivity
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.viewer.common.popup.ViewerReviewDialogFragment
import net.daum.android.webtoon.ui.viewer.common.popup.ViewerScoreDialogFragment
import net.daum.android.webtoon.ui.viewer.webtoon.manager.ViewerManagerListener

abstract class ViewerBaseFragment : AbstractBaseFragment(), MviView<ViewerCommonIntent, ViewerCommonViewState> {

    /**
     * The debug counting and logging below run only when this is true.
     */
    protected val DEBUG: Boolean = false

    companion object {
        const val ARGS_EPISODE_ID = "args.episode.id"
        const val ARGS_WEBTOON_ID = "args.webtoon.id"
    }

    /**
     * Readable from outside but set only by subclasses; 0 means no episode has been loaded yet,
     * which loadEpisode relies on.
     */
    var episodeId = 0L
        protected set
    protected var webtoonId = 0L
    protected var viewerType = ViewerType.unknown
    var viewerManagerListener: ViewerManagerListener? = null
        protected set

    /**
     * A PublishSubject delivers only to subscribers present at onNext, so intents pushed before
     * bindViewModel wires intents() into the view model are dropped.
     */
    protected val loadDataSubject: PublishSubject<ViewerCommonIntent> = PublishSubject.create<ViewerCommonIntent>()
    protected val processParticipationSubject: PublishSubject<ViewerCommonIntent> = PublishSubject.create<ViewerCommonIntent>()
    /**
     * Private because only saveViewerHistoryPosition may emit position saves.
     */
    private val savePositionSubject: PublishSubject<ViewerCommonIntent.PositionSave> = PublishSubject.create()

    /**
     * Scoped to this fragment's own viewModelStore, so each viewer fragment gets its own view
     * model, built on first use.
     */
    private val viewModelDelegate = createViewModelLazy(ViewerCommonViewModel::class, { viewModelStore }, factoryProducer = { ViewModelFactory.getInstance() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null parent gives a null listener, but a parent that does not implement
        // ViewerManagerListener makes this cast throw.
        viewerManagerListener = parentFragment as ViewerManagerListener?

        if (savedInstanceState == null) {
            // Missing arguments leave both ids at 0.
            arguments?.let {
                episodeId = it.getLong(ARGS_EPISODE_ID)
                webtoonId = it.getLong(ARGS_WEBTOON_ID)
            }
        } else {
            // Saved values win over arguments because updateEpisodeInfo may have moved the ids to
            // a later episode.
            episodeId = savedInstanceState.getLong(ARGS_EPISODE_ID)
            webtoonId = savedInstanceState.getLong(ARGS_WEBTOON_ID)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(ARGS_EPISODE_ID, episodeId)
        outState.putLong(ARGS_WEBTOON_ID, webtoonId)
    }

    override fun onStop() {
        super.onStop()

        // Runs on every stop, so leaving or backgrounding the viewer records the reading position.
        saveViewerHistoryPosition()
    }

    override fun bindViewModel() {
        val viewModel = getViewModel()

        // The state subscription is added to mDisposable so it is released with the fragment's
        // other subscriptions, and it is made before the intents are handed over.
        viewModel.states()
                .subscribe {
                    render(it)
                }
                .addTo(mDisposable)

        viewModel.processIntents(intents())
    }

    override fun intents(): Observable<ViewerCommonIntent> {
        return Observable.merge(
            loadDataSubject
            , processParticipationSubject
            , savePositionSubject
        )
    }

    /**
     * Nothing happens when uiNotification is null, and notifications not listed fall into the
     * empty else branch.
     */
    override fun render(state: ViewerCommonViewState) {
        state.uiNotification?.run {
            when (this) {
                UiNotification.UI_DATA_UPDATED_EPISODE_INFO -> updateEpisodeInfo(state.episodeInfo)
                UiNotification.UI_DATA_UPDATED_EPISODE_DATA -> updateEpisodeData(state.viewDatas)
                UiNotification.UI_DATA_UPDATED_BY_LOAD -> postUpdateEpisode(state.episodeInfo, state.viewDatas)
                UiNotification.UI_DATA_LOAD_FAILURE -> showError(state.errorInfo)

                UiNotification.UI_BEST_COMMENT_LOADED -> updateEpisodeData(state.viewDatas)
                UiNotification.UI_BEST_COMMENT_LOAD_FAILURE -> showError(state.errorInfo)

                UiNotification.UI_NEED_LOGIN -> WebtoonUserManager.instance.startLoginActivity(activity)
                // Inside run, episodeId and webtoonId resolve to the EpisodeInfo's properties, not
                // the fragment's fields; a null episodeInfo returns from render with no dialog.
                UiNotification.UI_SCORE_POPUP_SHOW -> state.episodeInfo?.run {
                    FragmentUtils.showDialogFragment(
                            ViewerScoreDialogFragment.newInstance(episodeId, webtoonId, ContentType.WEBTOON),
                            this@ViewerBaseFragment, "ViewerScoreDialogFragment")
                } ?: return
                UiNotification.UI_SCORE_POPUP_FAILURE -> showError(state.errorInfo)
                // Titles and ids come from the EpisodeInfo receiver; without episode info no
                // comment screen opens.
                UiNotification.UI_COMMENT_SHOW -> state.episodeInfo?.run {
                    CommentActivity.startActivity(activity, episodeId, episodeTitle, ArticleType.webtoon_ep, webtoonId, webtoonTitle)
                } ?: return
                UiNotification.UI_COMMENT_SHOW_FAILURE -> showError(state.errorInfo)
                // Unlike the score dialog, this one is shown through the parent's fragment
                // manager.
                UiNotification.UI_REVIEW_POPUP_SHOW -> ViewerReviewDialogFragment.show(parentFragmentManager)
                UiNotification.UI_RECOMMEND_MESSAGE -> CustomToastView.showAtMiddle(context, state.recommendMessage)
                UiNotification.UI_CLICK_EVENT -> sendClickEvent(state.episodeInfo, state.clickEventType)
                else -> { }
            }
        }
    }

    /**
     * Example: viewing episode 10 and loading 11 saves episode 10's position first; loading 10
     * again, or loading anything while the id is still 0, saves nothing. The fields change only
     * later, when updateEpisodeInfo receives the loaded info.
     */
    protected fun loadEpisode(episodeId: Long, webtoonId: Long) {
        // keep the reading position of the episode being left
        if (this.episodeId > 0 && this.episodeId != episodeId) {
            saveViewerHistoryPosition()
        }

        loadDataSubject.onNext(ViewerCommonIntent.DataLoad(episodeId, webtoonId))
    }

    /**
     * Sends only the episode id and saves no position first.
     */
    protected fun loadAliveEpisode(episodeId: Long, webtoonId: Long) {
        loadDataSubject.onNext(ViewerCommonIntent.DataLoadAlive(episodeId))
    }

    /**
     * Copying these values keeps later position saves and saved state on the loaded episode; an
     * override that skips super leaves them stale.
     */
    open fun updateEpisodeInfo(episodeInfo: ViewerWebtoonViewData.EpisodeInfo?) {
        episodeInfo?.run {
            this@ViewerBaseFragment.episodeId = episodeId
            this@ViewerBaseFragment.webtoonId = webtoonId
            this@ViewerBaseFragment.viewerType = viewerType
        }
    }

    /**
     * The default only counts item kinds for debugging, with images and movies counted together.
     */
    open fun updateEpisodeData(viewerDatas: List<ViewerWebtoonViewData>?) {
        if (DEBUG && viewerDatas != null) {
            val imageCount = viewerDatas.count { it is ViewerWebtoonViewData.EpisodeImage || it is ViewerWebtoonViewData.EpisodeMovie }
            val goToTopCount = viewerDatas.filterIsInstance<ViewerWebtoonViewData.GoToTop>().size
            val adCount = viewerDatas.filterIsInstance<ViewerWebtoonViewData.EpisodeAdvertisement>().size
            val participationCount = viewerDatas.filterIsInstance<ViewerWebtoonViewData.Participation>().size
            val bestComment = viewerDatas.filterIsInstance<ViewerWebtoonViewData.BestComment>().size
            Logger.info("imageCount : $imageCount, goToTop : $goToTopCount, adCount : $adCount, participation : $participationCount, bestComment : $bestComment")
        }
    }

    /**
     * Uses the fragment's current ids, since SavePositionInfo holds only positions; a null
     * position from the subclass sends nothing.
     */
    protected fun saveViewerHistoryPosition() {
        getViewerHistoryPosition()?.run {
            if (DEBUG) Log.e("ViewerBaseFragment", "saveViewerHistoryPosition - " + this)

            // A negative first visible position sends no save.
            if (firstVisiblePosition < 0) {
                return
            }

            savePositionSubject.onNext(ViewerCommonIntent.PositionSave(episodeId, webtoonId, firstVisiblePosition, lastVisiblePosition))
        }
    }


    abstract fun isShowAgeGrade() : Boolean

    /**
     * Does nothing unless a subclass overrides it.
     */
    open fun changePage(progress: Int) {}

    abstract fun postUpdateEpisode(episodeInfo: ViewerWebtoonViewData.EpisodeInfo?, viewerDatas: List<ViewerWebtoonViewData>?)

    /**
     * Returning null skips the save.
     */
    abstract fun getViewerHistoryPosition(): SavePositionInfo?

    abstract fun showError(errorInfo: ViewerCommonViewState.ErrorInfo?)

    /**
     * Click events are ignored unless a subclass overrides this.
     */
    protected open fun sendClickEvent(episodeInfo: ViewerWebtoonViewData.EpisodeInfo?, clickEventType: ViewerClickEventType?) { }

    /**
     * The first call creates the view model through ViewModelFactory.
     */
    protected fun getViewModel(): ViewerCommonViewModel = viewModelDelegate.value

    /**
     * First and last visible item positions, sent unchanged in PositionSave.
     */
    data class SavePositionInfo(
            val firstVisiblePosition: Int,
            val lastVisiblePosition: Int,
    )
}
