/*
 * Shows the end-of-episode page of a webtoon viewer: recommend count, score, comment count, the
 * first best comment and an optional advertisement. It follows an MVI loop. Taps and bus events
 * push intents into three subjects, bindViewModel merges them and hands them to the view model,
 * and each emitted state goes to render, which chooses the binders from the state's
 * uiNotification. When the parent viewer's sub-menu is visible, a tap on the page toggles that
 * menu instead of sending an intent. The episode and webtoon ids are read from the arguments in
 * onCreate and reused in every intent.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import java.util.Locale

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.layout.UnderLineConstraintLayout
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.BestComment
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.EpisodeAdvertisement
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.EpisodeInfo
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.Participation
import net.daum.android.webtoon.framework.util.CommentUtils
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.FragmentUtils
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerPageEndIntent
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerPageEndViewModel
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerPageEndViewState
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerPageEndViewState.UiNotification
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.ad.ViewerAdvertisementHolder
import net.daum.android.webtoon.ui.ad.WebtoonAdManager
import net.daum.android.webtoon.ui.comment.CommentActivity
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.viewer.common.popup.ViewerReviewDialogFragment
import net.daum.android.webtoon.ui.viewer.common.popup.ViewerScoreDialogFragment
import net.daum.android.webtoon.ui.viewer.webtoon.multi.ViewerMultiFragment

class ViewerPageEndFragment : AbstractBaseFragment(), MviView<ViewerPageEndIntent, ViewerPageEndViewState> {

    companion object {
        const val TAG = "ViewerPageEndFragment"
        private const val SAVED_STATE_AD_LOADED = "saved.state.ad.loaded"
        private const val DEBUG = false

        /**
         * Stores both ids under the same keys that onCreate reads back, so the keys must stay
         * identical in both places.
         */
        fun newInstance(episodeId: Long, webtoonId: Long): Fragment {
            val fragment = ViewerPageEndFragment()
            val args = Bundle().apply {
                putLong("args.episode.id", episodeId)
                putLong("args.webtoon.id", webtoonId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The same key registers the ad holder's lifecycle and resets the ad manager in onDestroyView.
     */
    private val AD_KEY = "page"
    private var adHolder: ViewerAdvertisementHolder? = null

    /**
     * Stays 0 when the fragment is created without arguments.
     */
    private var episodeId: Long = 0
    private var webtoonId: Long = 0

    private var recommendCountText: TextView? = null
    private var scoreText: TextView? = null
    private var commentCountText: TextView? = null
    private var commentLayout: View? = null
    private var bestImageView: ImageView? = null
    private var writerNameTextView: TextView? = null
    private var timeTextView: TextView? = null
    private var contentTextView: TextView? = null
    /**
     * Chooses the first-load form of bindView on the holder; onDestroyView clears it so a
     * recreated view loads the ad again.
     */
    private var isLoadedAd = false

    /**
     * A PublishSubject delivers only to current subscribers, so an intent pushed before the view
     * model subscribes to intents() is not delivered.
     */
    private val loadDataSubject = PublishSubject.create<ViewerPageEndIntent>()
    private val processParticipationSubject = PublishSubject.create<ViewerPageEndIntent>()
    private val savePositionSubject = PublishSubject.create<ViewerPageEndIntent.PositionSave>()

    /**
     * The store producer is this fragment's own viewModelStore, so each page-end fragment gets its
     * own view model rather than one shared with its parent.
     */
    private val viewModelLazy: Lazy<ViewerPageEndViewModel> = createViewModelLazy(
            ViewerPageEndViewModel::class,
            storeProducer = { this.viewModelStore },
            factoryProducer = { ViewModelFactory.getInstance() }
    )

    private val viewModel: ViewerPageEndViewModel
        get() = viewModelLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.viewer_page_end_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            episodeId = args.getLong("args.episode.id")
            webtoonId = args.getLong("args.webtoon.id")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LinearLayout>(R.id.id_layout_container).setOnClickListener { viewerToggleMenu() }
        // Each cast must match the widget type declared in the layout, or it throws
        // ClassCastException.
        recommendCountText = view.findViewById(R.id.id_text_recommend_count) as AppCompatTextView
        scoreText = view.findViewById(R.id.id_text_score) as AppCompatTextView
        commentCountText = view.findViewById(R.id.id_text_comment_count) as AppCompatTextView
        commentLayout = view.findViewById(R.id.id_comment_layout) as UnderLineConstraintLayout
        bestImageView = view.findViewById(R.id.id_img_best) as ImageView
        writerNameTextView = view.findViewById(R.id.id_text_writer_name) as AppCompatTextView
        timeTextView = view.findViewById(R.id.id_text_write_time) as AppCompatTextView
        contentTextView = view.findViewById(R.id.id_text_comment) as AppCompatTextView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Requests the initial data for the ids read in onCreate; the resulting state reaches
        // render as a notification such as UI_DATA_UPDATED_PARTICIPATION.
        loadDataSubject.onNext(ViewerPageEndIntent.DataSync(episodeId, webtoonId))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Resets the ad manager for this key, then detaches the holder and drops it, so the next
        // bindAdView builds a new holder around the new view.
        WebtoonAdManager.getInstance().rangeResetAdManager(AD_KEY)
        adHolder?.removeLifecycle(lifecycle)
        adHolder?.unbindView()
        adHolder = null
        isLoadedAd = false

        // Disposes the state subscription and the RxBus subscription that were added to
        // mDisposable.
        mDisposable.dispose()
    }

    override fun bindClick() {}

    override fun bindViewModel() {
        // Subscribes render to the states first, then hands the merged intents to the view model.
        viewModel.states()
                .subscribe(::render)
                .addTo(mDisposable)

        viewModel.processIntents(intents())
    }

    override fun intents(): Observable<ViewerPageEndIntent> {
        // Items from the three subjects reach the view model in the order they are emitted, not
        // grouped by subject.
        return Observable.mergeArray(loadDataSubject, processParticipationSubject, savePositionSubject)
    }

    override fun render(state: ViewerPageEndViewState) {
        when (state.uiNotification) {
            // The full result binds the ad, participation and best comment; UI_BEST_COMMENT_LOADED
            // below rebinds only the last two, so an ad that is already shown is not rebound.
            UiNotification.UI_DATA_UPDATED_PARTICIPATION -> {     // 최종 데이터 획득 성공
                bindAdView(state.episodeInfo, state.episodeAdvertisement)
                bindParticipationView(state.episodeInfo, state.participation)
                bindBestCommentView(state.episodeInfo, state.bestComments)
            }
            UiNotification.UI_BEST_COMMENT_LOADED -> {        // 추천수, 스코어, 댓글 카운트 변화
                bindParticipationView(state.episodeInfo, state.participation)
                bindBestCommentView(state.episodeInfo, state.bestComments)
            }
            UiNotification.UI_DATA_LOAD_FAILURE -> showError(errorInfo = state.errorInfo)

            UiNotification.UI_BEST_COMMENT_LOAD_FAILURE -> showError(errorInfo = state.errorInfo)

            UiNotification.UI_NEED_LOGIN -> WebtoonUserManager.instance.startLoginActivity(activity)

            UiNotification.UI_SCORE_POPUP_SHOW -> {
                // Inside apply the ids are read from EpisodeInfo, not from the fragment's fields;
                // nothing is shown when episodeInfo is null.
                state.episodeInfo?.apply {
                    FragmentUtils.showDialogFragment(
                            ViewerScoreDialogFragment.newInstance(this.episodeId, this.webtoonId, ContentType.WEBTOON),
                            this@ViewerPageEndFragment,
                            "ViewerScoreDialogFragment")
                }
            }

            UiNotification.UI_SCORE_POPUP_FAILURE,
            UiNotification.UI_COMMENT_SHOW_FAILURE -> showError(errorInfo = state.errorInfo)

            UiNotification.UI_COMMENT_SHOW -> {
                state.episodeInfo?.apply {
                    // Unqualified episodeId, webtoonId and the titles resolve to EpisodeInfo's
                    // members because apply makes it the nearest receiver.
                    CommentActivity.startActivity(
                            activity, episodeId, episodeTitle, ArticleType.webtoon_ep,
                            webtoonId, webtoonTitle
                    )
                }
            }
            
            UiNotification.UI_REVIEW_POPUP_SHOW -> {
                ViewerReviewDialogFragment.show(parentFragmentManager)
            }
            
             UiNotification.UI_RECOMMEND_MESSAGE -> {
                CustomToastView.showAtMiddle(context, state.recommendMessage)
            }

            else -> {}
        }
    }

    /**
     * Does nothing without episode info or a view; a null advertisement hides the ad container.
     */
    private fun bindAdView(episodeInfo: EpisodeInfo?, advertisement: EpisodeAdvertisement?) {
        if (episodeInfo == null || view == null) return

        if (advertisement == null) {
            view!!.findViewById<View>(R.id.id_layout_advertisement).visibility = View.GONE
            return
        }

        // Reuses one holder per view. The lifecycle key joins the ids, e.g. webtoon 12 and episode
        // 345 give "12_345".
        val adHolder = this.adHolder ?: ViewerAdvertisementHolder(view!!).also {
            it.setLifecycle(lifecycle, AD_KEY, episodeInfo.webtoonId.toString() + "_" + episodeInfo.episodeId)
            it.nickname = advertisement.webtoonNickname
            it.touchIntercept.setOnClickListener { viewerToggleMenu() }
            this.adHolder = it
        }

        // The first bind uses the two-argument form and later binds pass an extra false;
        // isLoadedAd tracks which one applies.
        if (!isLoadedAd) {
            isLoadedAd = true
            adHolder.bindView(advertisement, true)
        } else {
            adHolder.bindView(advertisement, true, false)
        }
    }

    /**
     * Listeners are rebuilt on each bind, so they capture the latest participation, and
     * RecommendSend carries the current recommended flag.
     */
    private fun bindParticipationView(episodeInfo: EpisodeInfo?, participation: Participation?) {
        if (episodeInfo == null || participation == null) return

        // 추천 버튼
        recommendCountText?.let {
            it.isSelected = participation.isRecommended
            it.text = participation.recommendCount.toString()
            it.setTextColor(
                if (participation.isRecommended) ContextCompat.getColor(AppContextHolder.getContext(), R.color.red)
                else ContextCompat.getColor(AppContextHolder.getContext(), R.color.black)
            )
            // this refers to the fragment here, so the fragment's episodeId is sent.
            it.setOnClickListener {
                if (isViewerSubMenuVisible) {
                    viewerToggleMenu()
                } else if (!UiUtils.checkDoubleClick()) {
                    processParticipationSubject.onNext(ViewerPageEndIntent.RecommendSend(this.episodeId, participation.isRecommended))
                }
            }
        }

        // 작품 평점
        scoreText?.let {
            // Marked as selected and red once the user has given a score, that is, when userScore
            // is non-zero. The score shows one decimal, e.g. 8.66 becomes "8.7".
            it.isSelected = participation.userScore != 0
            it.text = String.format(Locale.KOREAN, "%.1f", participation.score)
            it.setTextColor(
                if (it.isSelected) ContextCompat.getColor(AppContextHolder.getContext(), R.color.red)
                else ContextCompat.getColor(AppContextHolder.getContext(), R.color.black)
            )
            it.setOnClickListener {
                if (isViewerSubMenuVisible) {
                    viewerToggleMenu()
                } else {
                    processParticipationSubject.onNext(ViewerPageEndIntent.ScoreShow(this.episodeId))
                }
            }
        }

        //댓글 수
        commentCountText?.let {
            it.text = participation.commentTotalCount.toString()
            it.setOnClickListener {
                if (isViewerSubMenuVisible) {
                    viewerToggleMenu()
                } else {
                    processParticipationSubject.onNext(ViewerPageEndIntent.CommentShow(this.episodeId))
                }
            }
        }

    }

    /**
     * A null list leaves the section untouched; an empty list hides it; otherwise only the first
     * comment is shown.
     */
    private fun bindBestCommentView(episodeInfo: EpisodeInfo?, bestComments: List<BestComment>?) {
        if (episodeInfo == null || bestComments == null) return

        if (bestComments.isEmpty()) {
            view!!.findViewById<ViewGroup>(R.id.id_comment_layout)?.apply { visibility = View.GONE }
            return
        } else {
            view!!.findViewById<ViewGroup>(R.id.id_comment_layout)?.apply { visibility = View.VISIBLE }
        }
        val bestComment = bestComments[0]


        //닉네임
        writerNameTextView?.let {
            it.text = bestComment.writerName
            // Comments by users flagged as seceded get a gray name, all others black.
            if (bestComment.isSecessionUser) {
                it.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_be))
            } else {
                it.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.black))
            }

        }

        // regDate must match the pattern "yyyy-MM-dd HH:mm:ss" to be parsed into milliseconds,
        // which DateUtils then turns into the displayed time text.
        val registTime = DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", bestComment.regDate)
        timeTextView?.let { it.text = DateUtils.getCreatedAtTimeStrFromMillisecond(registTime) }

        // The comment text is passed through CommentUtils before display rather than shown raw.
        contentTextView?.let { it.text = CommentUtils.getReplaceHestiaContent(bestComment.comment) }

        commentLayout?.setOnClickListener {
            if (isViewerSubMenuVisible) {
                viewerToggleMenu()
            } else {
                // Opens the same comment screen as the comment-count button.
                processParticipationSubject.onNext(ViewerPageEndIntent.CommentShow(episodeId))
            }
        }

    }

    override fun bindEvent() {
        RxBus.getInstance()
                .receive(RxEvent.ViewerDataChanged::class.java, Consumer<RxEvent.ViewerDataChanged> {
                    // On every ViewerDataChanged event a position save is emitted before a fresh
                    // data sync, both with this fragment's ids, so the view model receives them in
                    // that order.
                    savePositionSubject.onNext(ViewerPageEndIntent.PositionSave(episodeId, webtoonId, Int.MAX_VALUE, Int.MAX_VALUE))
                    loadDataSubject.onNext(ViewerPageEndIntent.DataSync(episodeId, webtoonId))
                })
                .addTo(mDisposable)

    }

    private fun showError(errorInfo: ViewerPageEndViewState.ErrorInfo?) {
        // Shows nothing when errorInfo is null or its message is null or empty.
        if (errorInfo?.errorMessage.isNullOrEmpty()) return

        CustomToastView.showAtMiddle(context, errorInfo?.errorMessage)

    }

    // region UI helper

    private val isViewerSubMenuVisible: Boolean
        get() {
            // Without a parent it reports false; any parent other than ViewerPageFragment is cast
            // to ViewerMultiFragment, so the parent must be one of those two types.
            val fragment = parentFragment ?: return false
            return when (fragment) {
                is ViewerPageFragment -> fragment.isViewerSubMenuVisible()
                else -> (fragment as ViewerMultiFragment).isViewerSubMenuVisible()
            }
        }

    private fun viewerToggleMenu() {
        // Does nothing when the fragment has no parent; the same two-parent-type rule applies as
        // above.
        parentFragment?.let {
            when (it) {
                is ViewerPageFragment -> it.toggleViewerMenu()
                else -> (it as ViewerMultiFragment).toggleViewerMenu()
            }
        }
    }

    // endregion
}
