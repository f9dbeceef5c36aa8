/*
 * Shows the comment list for one episode as an MVI view: user actions become CommentListIntent
 * values, the view model turns them into CommentListViewState values, and render redraws the
 * screen. Six PublishSubjects, one per kind of action, are merged in intents(), which
 * bindViewModel hands to the view model after subscribing render to its states. onCreate reads the
 * episode and webtoon ids and the article type from the arguments, and onActivityCreated fires the
 * first load. The adapter's click streams, the write box, the sort toggle and RxBus delete events
 * all feed the same subjects. The fragment also registers itself as a back-press filter, so an
 * open comment box is closed before the screen is left.
 */
package net.daum.android.webtoon.ui.comment.list

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.CompleteLoadingView
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.comment.list.CommentListViewData
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.framework.util.InputManagerUtils
import net.daum.android.webtoon.framework.util.TextViewUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.comment.list.CommentListApiExtra
import net.daum.android.webtoon.framework.viewmodel.comment.list.CommentListIntent
import net.daum.android.webtoon.framework.viewmodel.comment.list.CommentListViewModel
import net.daum.android.webtoon.framework.viewmodel.comment.list.CommentListViewState
import net.daum.android.webtoon.framework.viewmodel.webtoonVM
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.ItemAnimatorHelper
import net.daum.android.webtoon.ui.comment.list.adapter.CommentListAdapter
import net.daum.android.webtoon.ui.comment.reply.CommentReplyFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

/**
 * The base fragment supplies mDisposable and the bindViewModel, bindEvent and bindClick hooks.
 * MviView fixes the intents/render pair, and the back-press filter lets this screen consume the
 * back key.
 */
class CommentListFragment : AbstractBaseFragment(), MviView<CommentListIntent, CommentListViewState>, BackPressedManager.OnBackPressedFilter {

    /**
     * Internal, not private, so the scroll, focus and animation listeners built with this fragment
     * can read it within the module. It stays 0 when no arguments are supplied.
     */
    internal var episodeId: Long = 0
    private var episodeTitle: String? = null

    private var webtoonId: Long = 0
    private var webtoonTitle: String? = null

    private var commentCount: Int = 0
    /**
     * Set to true once a write succeeds and reset to false in dismissWriteLoadingView. It is
     * internal so the write-loading animation listener, which is handed this fragment, can check
     * it.
     */
    internal var isItemLoadingComplete: Boolean = false
    /**
     * Internal so the scroll listener, which receives this fragment, can push paging loads. A
     * PublishSubject replays nothing, so an intent pushed before the view model subscribes through
     * processIntents is dropped.
     */
    internal val loadDataSubject = PublishSubject.create<CommentListIntent>()
    /**
     * Delete requests from this screen's own delete button.
     */
    private val deleteDataSubject = PublishSubject.create<CommentListIntent.DataDelete>()
    /**
     * Delete notices from RxBus, which can come from other screens such as the reply view. They
     * get their own intent type so the view model can treat them differently from a local delete.
     */
    private val deleteDataRefreshSubject = PublishSubject.create<CommentListIntent.DataDeleteRefresh>()
    private val writeDataSubject = PublishSubject.create<CommentListIntent.DataWrite>()
    private val likeDataSubject = PublishSubject.create<CommentListIntent.DataLike>()
    private val dislikeDataSubject = PublishSubject.create<CommentListIntent.DataDislike>()

    private lateinit var commentRecyclerView: RecyclerView
    internal lateinit var commentEditText: EditText
    /**
     * onBackPressed uses whether this view is shown as the sign that the comment box is in use.
     */
    internal lateinit var bgMaskView: View
    private lateinit var backButton: ImageButton
    private lateinit var sortButton: Button
    private lateinit var closeButton: ImageButton
    private lateinit var spoilButton: TextView
    private lateinit var sendButton: Button
    private lateinit var noDataTextView: TextView
    /**
     * Copy of the layout's empty-list text, taken before showErrorContents can overwrite the same
     * view, so showNoDataContents can put it back.
     */
    private var noDataText: CharSequence? = null
    private lateinit var titleTextView: TextView
    internal lateinit var writeLoadingView: CompleteLoadingView
    private lateinit var loadingView: WebtoonLoadingView


    private lateinit var commentListAdapter: CommentListAdapter

    // 진입 컨텐츠 구 구분 값
    internal var articleType = ArticleType.webtoon_ep

    /**
     * Taken from the webtoonVM delegate rather than built here, so sortType held on it is what
     * onActivityCreated reuses when state is restored.
     */
    internal val viewModel: CommentListViewModel by webtoonVM()

    /**
     * Without arguments the ids stay 0, the titles stay null and articleType keeps its webtoon_ep
     * default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            episodeId = getLong(ARGS_EPISODE_ID)
            episodeTitle = getString(ARGS_EPISODE_TITLE)
            webtoonId = getLong(ARGS_WEBTOON_ID)
            webtoonTitle = getString(ARGS_WEBTOON_TITLE)
            articleType = ArticleType.detachFrom(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.comment_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every lookup goes through requireView(), which throws if called outside the view's
        // lifetime, so these fields are valid only after onViewCreated.
        commentRecyclerView = requireView().findViewById(R.id.id_list_comment) as RecyclerView
        commentEditText = requireView().findViewById(R.id.id_edit_comment) as AppCompatEditText
        bgMaskView = requireView().findViewById(R.id.id_bg_mask) as View
        backButton = requireView().findViewById(R.id.id_btn_back) as ImageButton
        sortButton = requireView().findViewById(R.id.id_btn_sort) as AppCompatButton
        closeButton = requireView().findViewById(R.id.id_btn_close) as ImageButton
        spoilButton = requireView().findViewById(R.id.id_btn_spoil) as AppCompatTextView
        sendButton = requireView().findViewById(R.id.id_btn_send) as AppCompatButton

        noDataTextView = requireView().findViewById(R.id.id_text_no_data) as AppCompatTextView
        noDataText = noDataTextView.text
        titleTextView = requireView().findViewById(R.id.id_text_title) as AppCompatTextView
        writeLoadingView = requireView().findViewById(R.id.id_write_loading_view) as CompleteLoadingView

        loadingView = requireView().findViewById(R.id.id_loading_progress) as WebtoonLoadingView

        commentListAdapter = CommentListAdapter()
        // Stable ids let the adapter's item animator match rows by id when the list is
        // resubmitted.
        commentListAdapter.setHasStableIds(true )

        // recycler view 설정
        commentRecyclerView.layoutManager = LinearLayoutManager(commentRecyclerView.context)
        // The list's own size does not depend on its content, so item changes need not trigger a
        // relayout of the RecyclerView.
        commentRecyclerView.setHasFixedSize(true)
        commentRecyclerView.itemAnimator = ItemAnimatorHelper.createItemAnimator().apply {
            setRecyclerView(commentRecyclerView)
        }
        // The scroll listener gets the whole fragment so it can reach the internal subjects and
        // flags, for example to request the next page.
        commentRecyclerView.addOnScrollListener(CommentListScrollListener(this))
        commentRecyclerView.adapter = commentListAdapter

        // 스포일 버튼을 기본 숨김 상태로 변경
        spoilButton.visibility = View.GONE

        // 댓글 전송 버튼을 기본 비활성화 상태로 변경
        sendButton.isEnabled = false

        // 댓글 창 포커싱, 포커스 해제 상태 이벤트 리스너 설정
        commentEditText.onFocusChangeListener = CommentEditFocusListener(this)

        // 댓글 창 글자 유무에 따라 버튼 활성화 이벤트 리스너 설정
        commentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Runs after every edit. An empty box hides the spoiler toggle and disables send, and
            // any text shows both. Clearing the box in code, as the close and send buttons do,
            // passes through here too.
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s)) {
                    spoilButton.visibility = View.GONE
                    sendButton.isEnabled = false
                } else {
                    sendButton.isEnabled = true
                    spoilButton.visibility = View.VISIBLE
                }
            }
        })

        // 뒤로가기 이벤트 리스너 설정
        BackPressedManager.getInstance().addOnBackPressedFilter(this)
    }

    /**
     * The first creation loads with recommend sort and logs a page view. A re-creation from saved
     * state keeps the sort the view model already holds, so the user's choice survives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState == null) {
            // Leading true with zero paging values requests a fresh first page.
            loadDataSubject.onNext(
                    CommentListIntent.DataLoad(true,
                            false,
                            0,
                            0,
                            0,
                            CommentListApiExtra(
                                    episodeId,
                                    articleType,
                                    CommentListViewModel.SortType.SORT_TYPE_RECOMMEND
                            )
                    )
            )

            // Logged only on first creation, so re-creation from saved state does not log a second
            // page view.
            sendTiaraData()
        } else {
            // Leading false, unlike the first load, and the sort comes from viewModel.sortType
            // instead of being reset to recommend.
            loadDataSubject.onNext(
                    CommentListIntent.DataLoad(false,
                            false,
                            0,
                            0,
                            0,
                            CommentListApiExtra(
                                    episodeId,
                                    articleType,
                                    viewModel.sortType
                            )
                    )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Paired with addOnBackPressedFilter in onViewCreated, so the manager does not keep
        // calling a fragment whose views have been destroyed.
        BackPressedManager.getInstance().removeOnBackPressedFilter(this)
    }

    override fun bindViewModel() {
        // render is subscribed before processIntents, so it is already attached when the intents
        // start producing states. The subscription lives in mDisposable and is disposed with it.
        mDisposable.add(viewModel.states().subscribe(::render))
        viewModel.processIntents(intents())
    }

    override fun bindEvent() {
        // 댓글 삭제 이벤트 리스너
        RxBus.getInstance().receive(RxEvent.CommentDeleteEvent::class.java) { event ->
            event?.run {
                // The fragment's own episodeId is given with an explicit this@ label, since inside
                // the event's run block an unqualified name could resolve to a member of the
                // event. The commentId comes from the event.
                deleteDataRefreshSubject.onNext(
                        CommentListIntent.DataDeleteRefresh(
                                this@CommentListFragment.episodeId,
                                commentId
                        )
                )
            }
        }.addTo(mDisposable)
    }

    override fun bindClick() {
        // throttleFirst passes the first click and drops any others within CLICK_DURATION (400
        // ms). Taps at 0, 150 and 450 ms pass only the ones at 0 and 450. The same guard is
        // applied to every adapter stream below.
        commentListAdapter.itemClickObservable?.throttleFirst(CLICK_DURATION, TimeUnit.MILLISECONDS)?.subscribe { data ->
            // 댓글 답글 클릭 이벤트 리스너
            if (!isStateSaved && data != null) {
                // Skipped once state is saved, because committing a transaction then throws
                // IllegalStateException. The reply screen is added over id_fragment_root and put
                // on the back stack, so back returns to this list.
                fragmentManager?.run {
                    beginTransaction().apply {
                        add(R.id.id_fragment_root,
                                CommentReplyFragment.newInstance(
                                        data.commentId,
                                        data.articleId,
                                        data.articleType
                                ), "CommentReplyFragment"
                        ).addToBackStack(null)
                    }.commit()
                }
            }
        }?.addTo(mDisposable)

        // 좋아요 클릭 이벤트 리스너
        commentListAdapter.likeClickObservable?.throttleFirst(CLICK_DURATION, TimeUnit.MILLISECONDS)?.subscribe { data ->
            if (WebtoonUserManager.instance.isLoggedInOrShow(activity)) {
                // Sent only for a logged-in user. Otherwise isLoggedInOrShow is given the activity
                // and the click goes no further.
                likeDataSubject.onNext(
                        CommentListIntent.DataLike(
                                episodeId,
                                data.commentId
                        )
                )
            }
        }?.addTo(mDisposable)

        // 아니에요 클릭 이벤트 리스너
        commentListAdapter.dislikeClickObservable?.throttleFirst(CLICK_DURATION, TimeUnit.MILLISECONDS)?.subscribe { data ->
            if (WebtoonUserManager.instance.isLoggedInOrShow(activity)) {
                dislikeDataSubject.onNext(
                        CommentListIntent.DataDislike(
                                episodeId,
                                data.commentId
                        )
                )
            }
        }?.addTo(mDisposable)

        // 삭제하기 클릭 이벤트 리스너
        commentListAdapter.deleteClickObservable?.throttleFirst(CLICK_DURATION, TimeUnit.MILLISECONDS)?.subscribe { data ->
            if (WebtoonUserManager.instance.isLoggedInOrShow(activity)) {
                // Delete needs both a login and a comment the user owns (isMine). Anything else is
                // silently ignored.
                if (null != data && data.isMine) {
                    deleteDataSubject.onNext(
                            CommentListIntent.DataDelete(
                                    episodeId,
                                    data.commentId
                            )
                    )
                }
            }
        }?.addTo(mDisposable)

        // 신고하기 클릭 이벤트 리스너
        commentListAdapter.reportObservable?.throttleFirst(CLICK_DURATION, TimeUnit.MILLISECONDS)?.subscribe { data ->
            val uri = Uri.parse("http://report.example/form?platformCode=WEBTOON&contentType=COMMENT&articleId=${data.articleId}&commentId=${data.commentId}&serviceCode=23&rUrl=webtoonapp://onresume")
            // Opens a report page with the comment's articleId and commentId in the query.
            // NEW_TASK is added, and nothing starts when the fragment has no context.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.run {
                ActivityUtils.startActivity(this, intent)
            }
        }?.addTo(mDisposable)

        // 툴바 백키 클릭
        backButton.setOnClickListener { activity?.onBackPressed() }


        // 등록순/추천순 소팅 버튼 클릭
        sortButton.setOnClickListener { _ ->
            viewModel.run {
                // Toggles between the two sorts. REGISTERED becomes RECOMMEND, and any other value
                // becomes REGISTERED.
                sortType = if (CommentListViewModel.SortType.SORT_TYPE_REGISTERED == sortType) {
                    CommentListViewModel.SortType.SORT_TYPE_RECOMMEND
                } else {
                    CommentListViewModel.SortType.SORT_TYPE_REGISTERED
                }

                // The label and arrow icon follow the new sort at once, before the reload answers.
                // showCommentListContents sets them again from viewModel.sortType.
                sortButton.run {
                    if (CommentListViewModel.SortType.SORT_TYPE_RECOMMEND == viewModel.sortType) {
                        setText("추천순")
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_range_updown, 0, 0, 0)
                    } else {
                        setText("등록순")
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_range_downup, 0, 0, 0)
                    }
                }

                // A sort change reloads from the first page, with the same leading true as a first
                // load, using the sort just set.
                loadDataSubject.onNext(
                        CommentListIntent.DataLoad(true,
                                false,
                                0,
                                0,
                                0,
                                CommentListApiExtra(
                                        this@CommentListFragment.episodeId,
                                        this@CommentListFragment.articleType,
                                        viewModel.sortType
                                )
                        )
                )
            }
        }

        // 댓글 창 닫기
        closeButton.setOnClickListener { _ ->
            commentEditText.run {
                // Setting empty text also runs the TextWatcher, which disables send and hides the
                // spoiler toggle.
                setText("")
                clearFocus()
            }
        }

        // 스포일 클릭 리스너
        spoilButton.setOnClickListener { _ ->
            spoilButton.isSelected = !spoilButton.isSelected
            // The selected state is the spoiler flag later sent with DataWrite. The label only
            // mirrors it.
            if (spoilButton.isSelected) {
                spoilButton.setText(R.string.comment_spoil_check_true)
            } else {
                spoilButton.setText(R.string.comment_spoil_check_false)
            }
        }

        // 전송 버튼 클릭
        sendButton.setOnClickListener { _ ->
            if (WebtoonUserManager.instance.isLoggedInOrShow(activity)) {
                // The text is read before the box is cleared. Reversed, the write would send an
                // empty string.
                val commentText = commentEditText.text.toString()

                commentEditText.run {
                    setText("")
                    clearFocus()
                }

                // The window token is taken from the edit box, which is still attached after
                // clearFocus.
                InputManagerUtils.hideSoftKeyboard(commentEditText.windowToken)

                // New comments are written with registration sort. The spoiler flag is read from
                // the toggle while it is still selected, because clearing the text above hides the
                // toggle but does not unselect it.
                writeDataSubject.onNext(
                        CommentListIntent.DataWrite(
                                episodeId,
                                articleType,
                                commentText,
                                spoilButton.isSelected,
                                CommentListViewModel.SortType.SORT_TYPE_REGISTERED
                        )
                )
            }
        }

        // 빈 곳을 선택하게 되면 댓글 창 포커스 해제
        bgMaskView.setOnClickListener { commentEditText.clearFocus() }
    }

    override fun intents(): Observable<CommentListIntent> {
        // Joins all six action streams into one, which the view model receives in bindViewModel.
        // Each intent reaches it in the order it was emitted.
        return Observable.merge(loadDataSubject, deleteDataSubject, writeDataSubject, likeDataSubject)
                .mergeWith(dislikeDataSubject)
                .mergeWith(deleteDataRefreshSubject)
    }

    override fun render(state: CommentListViewState) {
        // Each state is handled by its uiNotification alone. Notifications not listed fall to the
        // empty else branch and change nothing.
        when (state.uiNotification) {
            // 댓글 리스트 로딩
            CommentListViewState.UiNotification.UI_COMMENT_LIST_LOADING -> {
                showLoadingDialog()
            }

            // 댓글 리스트 변경
            CommentListViewState.UiNotification.UI_COMMENT_LIST_CHANGED -> {
                dismissLoadingDialog()
                // A full reload turns off the page-wide spinner and then swaps in the whole list.
                showCommentListContents(state.data)
            }

            // 댓글 리스트 로딩 실패
            CommentListViewState.UiNotification.UI_COMMENT_LIST_LOAD_FAILURE -> {
                dismissLoadingDialog()
                showErrorContents(state.errorInfo?.errorMessage)
            }

            // 댓글 리스트 추가
            CommentListViewState.UiNotification.UI_COMMENT_LIST_ADDED -> {
                dismissMoreLoadingView()
                showCommentListContents(state.data)
            }

            // 댓글 리스트 페이로딩
            CommentListViewState.UiNotification.UI_COMMENT_LIST_MORE_LOADING -> {
                showMoreLoadingView()
            }

            // 댓글 리스트 페이징 로딩 실패
            CommentListViewState.UiNotification.UI_COMMENT_LIST_MORE_LOAD_FAILURE -> {
                dismissMoreLoadingView()
            }

            // 댓글 삭제
            CommentListViewState.UiNotification.UI_COMMENT_LIST_DELETED -> {
                showCommentListContents(state.data)
                CustomToastView.showAtMiddle(AppContextHolder.getContext(), R.string.comment_delete_message)
            }

            // 댓글 삭제 실패
            CommentListViewState.UiNotification.UI_COMMENT_LIST_DELETE_FAILURE -> {
                showErrorToast(state.errorInfo)
            }

            // 댓글 리스트 리프레시
            CommentListViewState.UiNotification.UI_COMMENT_LIST_REFRESHED -> {
                showCommentListContents(state.data)
            }

            // 댓글 리프레시 실패
            CommentListViewState.UiNotification.UI_COMMENT_LIST_REFRESH_FAILURE -> {
                showErrorToast(state.errorInfo)
            }

            // 댓글 작성
            CommentListViewState.UiNotification.UI_COMMENT_LIST_WRITTEN -> {
                // A successful write redraws from an empty list and marks the write as complete.
                // The write overlay is not hidden here, unlike in the failure branch.
                showCommentListContents(state.data, true)
                isItemLoadingComplete = true
            }

            // 댓글 작성 로딩
            CommentListViewState.UiNotification.UI_COMMENT_LIST_WRITE_LOADING -> {
                showWriteLoadingView()
            }

            // 댓글 작성 실패
            CommentListViewState.UiNotification.UI_COMMENT_LIST_WRITE_FAILURE -> {
                // On failure the overlay is hidden at once and the server message, if any, is
                // shown as a toast.
                dismissWriteLoadingView()
                showErrorToast(state.errorInfo)
            }

            // 좋아요
            CommentListViewState.UiNotification.UI_COMMENT_LIST_LIKED -> {
                showCommentListContents(state.data)
                CustomToastView.showAtMiddle(AppContextHolder.getContext(), R.string.comment_like_message)
            }

            // 좋아요 실패
            CommentListViewState.UiNotification.UI_COMMENT_LIST_LIKE_FAILURE -> {
                showErrorToast(state.errorInfo)
            }

            // 싫어요
            CommentListViewState.UiNotification.UI_COMMENT_LIST_DISLIKED -> {
                showCommentListContents(state.data)
                CustomToastView.showAtMiddle(AppContextHolder.getContext(), R.string.comment_dislike_message)
            }

            // 싫어요 실패
            CommentListViewState.UiNotification.UI_COMMENT_LIST_DISLIKE_FAILURE -> {
                showErrorToast(state.errorInfo)
            }

            else -> {
            }
        }
    }


    /**
     * Any redraw first takes focus off the comment box. Null and empty lists are treated the same:
     * no-data view and a count of 0.
     */
    private fun showCommentListContents(commentListViewDatas: List<CommentListViewData>?, isReDraw: Boolean = false) {
        commentEditText.clearFocus()

        if (null == commentListViewDatas || commentListViewDatas.isEmpty()) {
            commentListAdapter.submitList(null)
            showNoDataContents()
            commentCount = 0
        } else {
            noDataTextView.visibility = View.GONE
            if (commentListViewDatas.size > 0) {
                val commentListViewData = commentListViewDatas[0]
                // The title's count comes from the first item's totalCount, not from the list
                // size. With totalCount 12 the title reads the title string plus " 12", and only
                // "12" is coloured red.
                commentCount = commentListViewData.totalCount
                val string = getString(R.string.comment_list_title_text) + " " + commentCount.toString()
                val text = commentCount.toString()
                TextViewUtils.setTextViewColorPartial(titleTextView, string, text, ContextCompat.getColor(AppContextHolder.getContext(), R.color.red))

                // Syncs the sort button with the view model on every redraw, so it is correct
                // after re-creation even though only the sort click sets it otherwise.
                if (CommentListViewModel.SortType.SORT_TYPE_RECOMMEND == viewModel.sortType) {
                    sortButton.run {
                        setText("추천순")
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_range_updown, 0, 0, 0)
                    }
                } else {
                    sortButton.run {
                        setText("등록순")
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_range_downup, 0, 0, 0)
                    }
                }
            }

            commentRecyclerView.visibility = View.VISIBLE
            // On redraw the adapter is first emptied, so the new list is shown from scratch
            // instead of being compared with the old rows.
            if (isReDraw) {
                commentListAdapter.submitList(null)
            }
            commentListAdapter.submitList(commentListViewDatas)
        }
    }

    // No Data Contents
    fun showNoDataContents() {
        // Same title format as a filled list, fixed at zero: the title string plus " 0", with "0"
        // in red.
        val string = getString(R.string.comment_list_title_text) + " 0"
        val text = "0"
        TextViewUtils.setTextViewColorPartial(titleTextView, string, text, ContextCompat.getColor(AppContextHolder.getContext(), R.color.red))

        // Puts back the original empty text, since showErrorContents may have written an error
        // message into this view.
        noDataTextView.text = noDataText
        noDataTextView.visibility = View.VISIBLE
    }

    // Error Contents
    private fun showErrorContents(errorMessage: String?) {
        // The list is emptied and the no-data view reused for the error message. A null message
        // leaves it blank.
        commentListAdapter.submitList(null)
        noDataTextView.visibility = View.VISIBLE
        noDataTextView.text = errorMessage
    }

    // Error Toast
    private fun showErrorToast(errorInfo: CommentListViewState.ErrorInfo?) {
        // Nothing is shown when either the error info or its message is null.
        errorInfo?.run {
            errorInfo.errorMessage?.run {
                CustomToastView.showAtMiddle(AppContextHolder.getContext(), this)
            }
        }
    }

    // 리스트 데이터 로딩
    private fun showLoadingDialog() {
        // A full load clears the old rows first, so only the spinner is visible while loading.
        commentListAdapter.submitList(null)
        loadingView.visibility = View.VISIBLE
    }

    // 리스트 데이터 로딩 완료
    private fun dismissLoadingDialog() {
        loadingView.visibility = View.GONE
    }

    // 리스트 추가 데이터 로딩
    fun showMoreLoadingView() {
        // Asks the adapter for its loading-row state, used while a further page is fetched.
        commentListAdapter.setLoadingData(true)
    }


    // 리스트 추가 데이터 로딩 완료
    fun dismissMoreLoadingView() {
        commentListAdapter.setLoadingData(false)
    }

    // 데이터 작성 중 로딩
    private fun showWriteLoadingView() {
        writeLoadingView.visibility = View.VISIBLE
        writeLoadingView.startShowAnimation(null)
        writeLoadingView.startLoadingAnimation(WriteLoadingAnimationListener(this))
    }

    // 데이터 작성 완료 로딩
    fun dismissWriteLoadingView() {
        isItemLoadingComplete = false
        // The view is set to GONE only when the hide animation ends, so it stays visible while the
        // animation runs.
        writeLoadingView.startHideAnimation(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                writeLoadingView.visibility = View.GONE
            }
        })
    }

    fun sendTiaraData() {
        // Sends a page-view event with the episode as the page and the webtoon as the series.
        // Titles may be null when the arguments lacked them.
        UserEventLog.sendPageView(
                "댓글 리스트",
                PageMeta(
                        episodeId.toString(),
                        "episode",
                        episodeTitle,

                        seriesId = webtoonId.toString(),
                        series = webtoonTitle
                )
        )
    }

    override fun onBackPressed(): Boolean {
        // 댓글 입력 중이면 입력 내용을 지우고 포커스를 해제한 뒤 백키 이벤트를 소비
        if (bgMaskView.isShown) {
            // Clearing the text and focus closes the box. Returning true consumes the back press,
            // so the screen stays open.
            commentEditText.setText("")
            commentEditText.clearFocus()
            return true
        }

        // false lets the back press go on to the other filters or the activity.
        return false
    }

    companion object {
        const val TAG = "CommentListFragment"

        const val ARGS_EPISODE_ID = "args.episode.id"
        const val ARGS_EPISODE_TITLE = "args.episode.title"

        const val ARGS_WEBTOON_ID = "args.webtoon.id"
        const val ARGS_WEBTOON_TITLE = "args.webtoon.title"

        /**
         * Window in milliseconds for throttleFirst on every adapter click stream.
         */
        private const val CLICK_DURATION = 400L

        /**
         * Builds the argument Bundle that onCreate reads back with the same keys. Titles may be
         * null.
         */
        fun newInstance(episodeId: Long,
                        episodeTitle: String?,
                        articleType: ArticleType?,
                        webtoonId: Long,
                        webtoonTitle: String?
        ): CommentListFragment {
            val fragment = CommentListFragment()
            val args = Bundle()
            args.putLong(ARGS_EPISODE_ID, episodeId)
            args.putString(ARGS_EPISODE_TITLE, episodeTitle)

            args.putLong(ARGS_WEBTOON_ID, webtoonId)
            args.putString(ARGS_WEBTOON_TITLE, webtoonTitle)

            // A null articleType attaches nothing, and onCreate then gets whatever
            // ArticleType.detachFrom reads from a bundle without it.
            articleType?.attachTo(args)
            fragment.arguments = args
            return fragment
        }
    }
}
