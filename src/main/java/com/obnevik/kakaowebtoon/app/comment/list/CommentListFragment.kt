/*
 * Drives the comment list screen. onCreate reads the arguments into the relation fields, starts
 * the event bus collectors and routes back presses here. onViewCreated styles the views and wires
 * the input, then onViewStateRestored sends the first LoadData. Each user action is logged and/or
 * sent to the view model as a CommentListIntent that carries the relation and the current
 * vm.sortType. render turns the resulting view states into list updates, toasts and dialogs.
 * isChangeCommentState and hasChangedComments record whether the list changed while the screen was
 * open, so that back can ask the screen below to reload.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CommentListFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.comment.CommentReplyActivity
import com.obnevik.kakaowebtoon.app.comment.report.CommentReportActivity
import com.obnevik.kakaowebtoon.app.ext.NewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.ext.setNewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.popup.CommonBottomSheetCenterDialogFragment
import com.obnevik.kakaowebtoon.app.popup.ThreeButtonBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.InputManagerUtils
import com.obnevik.kakaowebtoon.util.setMaxWidthOrDefaultPadding
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 댓글 목록 화면 (회차, 얼라이브, 이벤트 댓글)
 *
 * Lists the comments of one relation (episode, alive episode or event) by likes or by date, pages
 * through them, and writes new ones. Likes, deletes and logins on the reply screen come back as
 * events and reload the list.
 */
class CommentListFragment : BaseFlowViewItemFragment<CommentListViewModel, CommentListFragmentBinding>() {

    /**
     * EPISODE and ALIVE log under "comments", every other relation under "event_page".
     */
    override val section: String
        get() = when (mRelationType) {
            RelationType.EPISODE, RelationType.ALIVE -> "comments"
            else -> "event_page"
        }
    /**
     * All three of section, page and actionName are non-empty, so BaseFragment.visibleToUser sends
     * a page view on every resume.
     */
    override val page: String = "comments"
    override val actionName: String = "comments"

    /**
     * Stays 0 when the arguments do not carry it, and logMeta then logs it as "0".
     */
    var mWebtoonId: Long = 0
    /**
     * mEpisodeId and mEventId are derived from mRelationId in onCreate; at most one of them is
     * set, and CONTENT sets neither.
     */
    var mEpisodeId: String? = null
    var mEventId: String? = null
    var mRelationId: Long = 0
    /**
     * Overwritten from the arguments in onCreate; section, logMeta and every intent read it
     * afterwards.
     */
    var mRelationType: RelationType = RelationType.EPISODE

    /**
     * Set when a comment was deleted elsewhere; the reload that follows is not a page view.
     */
    var isChangeCommentState = false

    /**
     * Keeps a change after the reload that follows it, so that back still asks for a refresh.
     */
    private var hasChangedComments = false

    /**
     * 0 until onCreate resolves it; from then on it is a real colour, and an unpassed value
     * becomes the theme background.
     */
    private var mBackgroundColor: Int = 0
    /**
     * Computed in onViewCreated and read by initInput, the adapter and the input box drawable, so
     * it must be set before any of them.
     */
    private var hasBackground = false
    /**
     * Read only on first creation and cleared once initInput consumes it, so a recreated view does
     * not grab focus again.
     */
    private var showWriteDialog = false
    /**
     * The IME visibility from the previous inset pass, which lets the footer listener catch the
     * moment the keyboard closes.
     */
    private var lastImeVisible = false
    /**
     * Assigned when the RecyclerView is set up; showCommentContents submits lists through it and
     * does nothing while it is null.
     */
    private var mAdapter: CommentListAdapter? = null

    /**
     * Every intent sent from here carries mRelationType, mRelationId and vm.sortType, so any list
     * the view model returns matches the relation and order on screen.
     */
    private val clickHolder = object : CommentListClickHolder {
        override fun feedBackLikeClick(commentId: Long, isCancel: Boolean) {
            UserEventLog.event(
                section = section,
                page = page,
                actionName = "comment_like",
                meta = logMeta(commentId)
            )
            vm.sendIntent(CommentListIntent.FeedbackLike(commentId, isCancel, false, mRelationType, mRelationId, vm.sortType))
        }

        override fun feedBackDislikeClick(commentId: Long, isCancel: Boolean) {
            UserEventLog.event(
                section = section,
                page = page,
                actionName = "comment_dislike",
                meta = logMeta(commentId)
            )
            vm.sendIntent(CommentListIntent.FeedbackDislike(commentId, isCancel, false, mRelationType, mRelationId, vm.sortType))
        }

        override fun spoilerClick(commentId: Long) {
            vm.sendIntent(CommentListIntent.SpoilClick(commentId, mRelationType, mRelationId, vm.sortType))
        }

        /**
         * Report, or block / unblock the writer, chosen in a bottom sheet.
         */
        override fun moreClick(commentId: Long, tryBlock: Boolean, userName: String?) {
            UserEventLog.viewImp(
                section = section,
                page = page,
                meta = logMeta(commentId)
            )
            // The sheet reports the chosen button to MoreClickResultReceiver on the main looper,
            // which receives this fragment together with the comment id, tryBlock and userName.
            FragmentUtils.showDialogFragment(
                ThreeButtonBottomSheetDialogFragment.newInstance(
                    getString(R.string.common_cancel),
                    getString(R.string.comment_button_report),
                    getString(if (tryBlock) R.string.comment_button_block else R.string.comment_button_unblock),
                    MoreClickResultReceiver(this@CommentListFragment, commentId, tryBlock, userName, Handler(Looper.getMainLooper()))
                ),
                this@CommentListFragment,
                ThreeButtonBottomSheetDialogFragment.TAG
            )
        }

        override fun deleteClick(commentId: Long) {
            UserEventLog.event(
                section = section,
                page = page,
                actionName = "delete",
                meta = logMeta(commentId)
            )
            // Nothing is deleted here; the confirm dialog's answer goes to
            // DeleteClickResultReceiver on the main looper, which holds the comment id.
            FragmentUtils.showDialogFragment(
                CommonBottomSheetCenterDialogFragment.newInstance(
                    title = getString(R.string.comment_button_delete_popup),
                    closeButtonText = getString(R.string.common_cancel),
                    actionButtonText = getString(R.string.common_ok),
                    clickReceiver = DeleteClickResultReceiver(this@CommentListFragment, commentId, Handler(Looper.getMainLooper()))
                ),
                this@CommentListFragment,
                CommonBottomSheetCenterDialogFragment.TAG
            )
        }

        override fun replyClick(parentCommentId: Long) {
            // The reply screen receives the same relation and the colour already resolved in
            // onCreate, so it matches this list's look.
            CommentReplyActivity.startActivity(
                activity,
                parentCommentId,
                relationId = mRelationId,
                relationType = mRelationType,
                webtoonId = mWebtoonId,
                backgroundColor = mBackgroundColor
            )
        }

        override fun rightReportClick() {
            WebBrowserActivity.startActivity(activity, KWUrl.getUrlRightsReport(), null, true)
        }

        // The sort passed in is ignored: changeSortType toggles from vm.sortType, so this click
        // behaves exactly like the sort button.
        override fun filterClick(commentSortType: CommentListViewModel.SortType) {
            changeSortType()
        }
    }

    /**
     * With no commentId, as on page-level events, the comment field is null; episodeId and eventId
     * are null unless onCreate set them.
     */
    private fun logMeta(commentId: Long? = null) = UserEventMeta(
        webtoonId = mWebtoonId.toString(),
        episodeId = mEpisodeId,
        eventId = mEventId,
        commentId = commentId?.toString()
    )

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CommentListFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): CommentListViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routes the back key to the onBackPressed override below, so leaving input mode and
        // posting a refresh run before the activity handles back.
        useBackPressed()

        // Without arguments every field keeps its default: relation id 0, EPISODE, webtoon id 0
        // and background 0.
        arguments?.let {
            mRelationId = it.getLong(ARGS_RELATION_ID)
            mRelationType = BundleCompat.getSerializable(it, ARGS_RELATION_TYPE, RelationType::class.java) ?: RelationType.EPISODE
            mWebtoonId = it.getLong(ARGS_WEBTOON_ID)
            mBackgroundColor = it.getInt(ARGS_BACKGROUND_COLOR)
            // Only the first creation takes the sort from the arguments; a recreated fragment keeps
            // the order the reader chose.
            if (savedInstanceState == null) {
                vm.sortType = BundleCompat.getSerializable(it, ARGS_SORT_TYPE, CommentListViewModel.SortType::class.java)
                    ?: CommentListViewModel.SortType.SORT_TYPE_RECOMMEND
                showWriteDialog = it.getBoolean(ARGS_SHOW_WRITE_DIALOG)
            }
        }

        // 0 means no colour was passed; the theme background is used then.
        if (mBackgroundColor == 0) {
            mBackgroundColor = resources.colorFromId(R.color.background)
        }

        // Example: relation id 123 with EPISODE or ALIVE sets mEpisodeId = "123", while an event
        // relation sets mEventId = "123".
        when (mRelationType) {
            RelationType.EPISODE, RelationType.ALIVE -> mEpisodeId = mRelationId.toString()
            RelationType.CONTENT -> {}
            else -> mEventId = mRelationId.toString()
        }
        // The collectors run in the fragment's lifecycleScope, so they outlive view recreation and
        // are cancelled only when the fragment is destroyed.
        bindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no binding (view already gone), no observer, listener or adapter is set up.
        val binding = binding ?: return

        vm.viewState.observe(viewLifecycleOwner, StateRenderer(this))

        ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout) { v, insets ->
            v.translationY = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top.toFloat()
            insets
        }
        // The footer rises above the keyboard: its bottom padding is the IME inset less the
        // navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.footerLayout) { v, insets ->
            val isImeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Example: an IME bottom inset of 900 px and a navigation bar of 120 px give 780 px of
            // padding; with the keyboard hidden the padding is 0.
            v.updatePadding(bottom = if (isImeVisible) (imeHeight - navigationBarHeight).coerceAtLeast(0) else 0)
            // Focus is cleared only on the change from shown to hidden, which runs the focus
            // listener and hides the mask; closing the keyboard therefore ends input mode.
            if (lastImeVisible && !isImeVisible) {
                binding.inputEditTextView.clearFocus()
            }
            lastImeVisible = isImeVisible
            // The insets are returned unconsumed, so other views still receive them.
            insets
        }

        // A colour other than the theme background switches to the tinted style.
        hasBackground = mBackgroundColor != resources.colorFromId(R.color.background)
        binding.commentLayout.setBackgroundColor(mBackgroundColor)
        binding.footerLayout.setBackgroundColor(mBackgroundColor)
        // Alpha 247 of 255 makes the gradient almost opaque in the background colour.
        binding.topGradientView.background = ColorDrawable(ColorUtils.setAlphaComponent(mBackgroundColor, 247))
        binding.titleTextView.setTextColor(resources.colorFromId(if (hasBackground) R.color.white else R.color.comment_text_color))

        binding.commentListRecyclerView.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            setMaxWidthOrDefaultPadding(18.dpToPx)
            setNewMoreLoadingListener(1, object : NewMoreLoadingListener() {
                override fun onMoreLoad() {
                    vm.sendIntent(CommentListIntent.LoadData(false, true, mRelationType, mRelationId, vm.sortType))
                }
            })
            // The adapter reads hasBackground when it is constructed, so that value must be
            // computed above this line.
            adapter = CommentListAdapter(hasBackground, clickHolder).also {
                // Scroll position is restored only once the list has items.
                it.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                mAdapter = it
            }
        }

        // On a tinted background the input box is white with no stroke; otherwise it uses the
        // theme background with a 1f grey stroke.
        binding.bottomContainerLayout.setMaterialDrawable(
            radius = 8f,
            backgroundColor = if (hasBackground) resources.colorFromId(R.color.white) else resources.colorFromId(R.color.background),
            strokeColor = resources.colorFromId(R.color.grey04),
            strokeWidth = if (hasBackground) 0f else 1f
        )

        // Reflects vm.sortType, which may already differ from the argument after recreation.
        updateSortButton()
        initInput(binding)
        bindClick(binding)
    }

    private fun initInput(binding: CommentListFragmentBinding) {
        // Send stays disabled until the text watcher sees non-blank input of at most 300
        // characters.
        binding.sendButton.isEnabled = false
        binding.spoilButton.visibility = View.GONE
        // The send click reads this toggle's isSelected as the spoiler flag.
        binding.spoilButton.setOnClickListener(SelectToggleClickListener())

        binding.inputEditTextView.apply {
            if (hasBackground) {
                setTextColor(Color.BLACK)
                setHintTextColor(resources.colorFromId(R.color.comment_hint_text_color_has_background))
                // textCursorDrawable exists only from API 29; older devices keep the default
                // cursor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    textCursorDrawable = ContextCompat.getDrawable(context, com.jalvania.kakaowebtoon.R.drawable.comment_cursor_black)
                }
            } else {
                setTextColor(resources.colorFromId(R.color.comment_text_color))
                setHintTextColor(resources.colorFromId(R.color.grey06))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    textCursorDrawable = ContextCompat.getDrawable(context, com.jalvania.kakaowebtoon.R.drawable.comment_cursor_white)
                }
            }

            // Writing needs a login: without one the popup shows and focus is dropped at once.
            setOnFocusChangeListener { _, hasFocus ->
                val binding = this@CommentListFragment.binding ?: return@setOnFocusChangeListener
                if (hasFocus) {
                    if (!LoginManager.isLogin()) {
                        LoginPopupDialogFragment.show(childFragmentManager)
                        clearFocus()
                        return@setOnFocusChangeListener
                    }
                    // The visible mask marks input mode; onBackPressed checks it to discard the
                    // draft instead of closing the screen.
                    binding.maskView.visibility = View.VISIBLE
                    UserEventLog.event(
                        section = section,
                        page = page,
                        actionName = "comment_enter",
                        meta = logMeta()
                    )
                } else {
                    binding.maskView.visibility = View.GONE
                    // Leaving focus always hides the keyboard, whichever path cleared the focus.
                    InputManagerUtils.hideSoftKeyboard(binding.inputEditTextView.windowToken)
                }
            }

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    val binding = this@CommentListFragment.binding ?: return
                    // Blank input keeps send disabled and hides the spoiler toggle; over 300
                    // characters disables send and shows the limit toast.
                    if (s.toString().isBlank()) {
                        binding.sendButton.isEnabled = false
                        binding.spoilButton.visibility = View.GONE
                    } else {
                        binding.spoilButton.visibility = View.VISIBLE
                        // The limit counts UTF-16 characters of the Editable: 300 keeps send
                        // enabled, 301 disables it, and the toast repeats on every edit while the
                        // text is over the limit.
                        if (s.length > 300) {
                            binding.sendButton.isEnabled = false
                            CustomToastView.showAtMiddle(context, getString(R.string.login_comment_exceed_toast))
                        } else {
                            binding.sendButton.isEnabled = true
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })
        }

        // Opened to write: the input takes focus (and so the login check) once the view is up.
        if (showWriteDialog) {
            // Cleared before posting, so a later onViewCreated on the same instance does not
            // request focus again.
            showWriteDialog = false
            // Posting waits until the view is attached; the binding is read again inside because
            // the view may be destroyed by then.
            binding.inputEditTextView.post {
                this.binding?.inputEditTextView?.let {
                    it.requestFocus()
                    // requestFocus runs the login check in the focus listener; without a login,
                    // focus is cleared at once, hasFocus is false and no keyboard appears.
                    if (it.hasFocus()) InputManagerUtils.showSoftKeyBoard(it)
                }
            }
        }
    }

    private fun bindClick(binding: CommentListFragmentBinding) {
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.sortButton.setOnClickListener { changeSortType() }
        // Tapping the mask leaves input mode but keeps the draft.
        binding.maskView.setOnClickListener { binding.inputEditTextView.clearFocus() }
        binding.sendButton.setOnClickListener {
            binding.inputEditTextView.run {
                // The text is read before it is cleared; clearing disables send again.
                val inputText = text.toString()
                val spoil = binding.spoilButton.isSelected
                setText("")
                binding.spoilButton.isSelected = false
                // Clearing focus also hides the mask through the focus listener.
                clearFocus()
                InputManagerUtils.hideSoftKeyboard(windowToken)
                vm.sendIntent(
                    CommentListIntent.DataWrite(
                        webtoonId = mWebtoonId,
                        spoil = spoil,
                        text = inputText,
                        relationType = mRelationType,
                        relationId = mRelationId,
                        sortType = vm.sortType
                    )
                )
            }
        }
    }

    /**
     * Switches between best (likes) and recent (date) order and reloads from the first page.
     */
    private fun changeSortType() {
        // Example: SORT_TYPE_RECOMMEND becomes SORT_TYPE_REGISTERED, and the next tap turns it
        // back to recommend.
        vm.sortType = nextSortType(vm.sortType)
        updateSortButton()
        UserEventLog.event(
            section = section,
            page = page,
            actionName = if (vm.sortType == CommentListViewModel.SortType.SORT_TYPE_RECOMMEND) "sort_like" else "sort_recent",
            meta = logMeta()
        )
        // The sort type is updated before this load, so the request and the log already carry the
        // new order.
        vm.sendIntent(CommentListIntent.LoadData(true, false, mRelationType, mRelationId, vm.sortType))
    }

    private fun updateSortButton() {
        binding?.sortButton?.apply {
            // Selected means recent order; the content description always names the order that is
            // currently active.
            isSelected = vm.sortType == CommentListViewModel.SortType.SORT_TYPE_REGISTERED
            contentDescription = getString(
                if (isSelected) R.string.comment_order_recent else R.string.comment_order_likes
            )
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A fresh screen forces a load; a restored one takes the cached list when there is one.
        vm.sendIntent(CommentListIntent.LoadData(savedInstanceState == null, false, mRelationType, mRelationId, vm.sortType))
    }

    private fun bindEvent() {
        // Each handler is created once per fragment and reused for every event its flow emits.
        val likeEventHandler = LikeEventHandler(null, this)
        // Only CommentLikeEvent instances reach the handler; any other item from this flow is
        // dropped.
        CommentLikeEventFlow(EventBus.events)
            .onEach { if (it is KWEvent.CommentLikeEvent) likeEventHandler(it) }
            .launchIn(lifecycleScope)

        CommentDisLikeEventFlow(EventBus.events)
            .onEach { sendDislikeFeedback(null, it as KWEvent.CommentDisLikeEvent) }
            .launchIn(lifecycleScope)

        val commentDeleteEventHandler = CommentDeleteEventHandler(null, this)
        CommentDeleteEventFlow(EventBus.events)
            .onEach { commentDeleteEventHandler(it as KWEvent.CommentDeleteEvent) }
            .launchIn(lifecycleScope)

        LoginResultEventFlow(EventBus.events)
            .onEach { receiveLoginSuccessEvent(null, it) }
            .launchIn(lifecycleScope)

        RefreshCommentEventFlow(EventBus.events)
            .onEach { receiveRefreshCommentEvent(null, it) }
            .launchIn(lifecycleScope)
    }

    /**
     * Called by BaseFragment.visibleToUser on each resume, because section, page and actionName
     * are all set.
     */
    override fun pageViewEvent() {
        UserEventLog.pageView(
            section = section,
            page = page,
            actionName = actionName,
            meta = logMeta()
        )
    }

    /**
     * Sent from render after each list load that does not follow a local change, and from
     * checkTrackEventReady.
     */
    override fun pageTrackEvent() {
        UserEventLog.trackExtra(
            section = section,
            page = page,
            actionName = actionName,
            meta = logMeta()
        )
    }

    internal fun render(viewState: CommentListViewState?) {
        viewState ?: return
        when (viewState.uiState) {
            CommentListViewState.UiState.UI_DATA_CHANGED,
            CommentListViewState.UiState.UI_DATA_CHANGED_NO_ANIMATION -> {
                showCommentContents(viewState.data)
                // A reload after a change elsewhere is not a new page view.
                if (isChangeCommentState) {
                    isChangeCommentState = false
                    hasChangedComments = true
                } else {
                    // Any UI_DATA_CHANGED state that does not follow a local change, such as a
                    // sort switch or the first load, sends a track event.
                    pageTrackEvent()
                }
            }
            CommentListViewState.UiState.UI_DATA_LIKED,
            CommentListViewState.UiState.UI_DATA_DISLIKED,
            CommentListViewState.UiState.UI_DATA_SPOIL_CLICKED,
            CommentListViewState.UiState.UI_DELETE_DATA_CHANGED -> {
                showCommentContents(viewState.data)
                // The next data-changed state will then be treated as a reload after a change, and
                // back will post a refresh.
                isChangeCommentState = true
            }
            CommentListViewState.UiState.UI_WRITE_DATA_CHANGED -> {
                // A new comment is listed at the top of the date order.
                updateSortButton()
                showCommentContents(viewState.data)
                // Scrolls to the top so the new comment is in view.
                binding?.commentListRecyclerView?.scrollToPosition(0)
                isChangeCommentState = true
            }
            CommentListViewState.UiState.UI_NEED_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            CommentListViewState.UiState.UI_SHOW_REPORT -> {
                // The report screen receives the ids logMeta uses; mEpisodeId or mEventId may be
                // null depending on the relation type.
                CommentReportActivity.startActivity(activity, viewState.commentId, mWebtoonId, mEpisodeId, mEventId, mRelationType)
            }
            CommentListViewState.UiState.UI_SHOW_BLOCK_POPUP -> {
                showBlockPopup(viewState)
            }
            CommentListViewState.UiState.UI_SUCCESS_BLOCK -> {
                CustomToastView.showAtMiddle(context, R.string.comment_block_toast)
                showCommentContents(viewState.data)
                isChangeCommentState = true
            }
            CommentListViewState.UiState.UI_SUCCESS_UNBLOCK -> {
                CustomToastView.showAtMiddle(context, R.string.comment_unblock_toast)
                showCommentContents(viewState.data)
                isChangeCommentState = true
            }
            CommentListViewState.UiState.UI_BAN_USER_WRITE_FAILURE -> {
                // A failure without errorInfo shows nothing.
                val errorInfo = viewState.errorInfo ?: return
                CustomToastView.showAtMiddle(context, errorInfo.errorMessage)
            }
            CommentListViewState.UiState.UI_DATA_LOAD_FAILURE,
            CommentListViewState.UiState.UI_DATA_SPOIL_CLICKED_FAILURE -> {
                val errorInfo = viewState.errorInfo ?: return
                // Known error types get a toast; any other type shows nothing to the user and is
                // only logged with its code and message.
                when (errorInfo.errorType) {
                    "COMMENT_DELETED" -> CustomToastView.showAtMiddle(context, getString(R.string.comment_deleted_click_action_toast))
                    "COMMENT_NOT_FOUND" -> CustomToastView.showAtMiddle(context, R.string.comment_deleted_toast)
                    "COMMENT_BLOCK_NOT_BLOCK" -> CustomToastView.showAtMiddle(context, R.string.comment_already_unblocked_toast)
                    "COMMENT_BLOCK_ALREADY_BLOCK" -> CustomToastView.showAtMiddle(context, R.string.comment_already_blocked_toast)
                    "COMMENT_CREATE_TOO_SHORT_REQUEST" -> CustomToastView.showAtMiddle(context, R.string.comment_write_snackbar)
                    else -> {
                        val message = "UiDataLoadFailureException : CommentListFragment : errorCode=${errorInfo.errorCode} / errorMessage=${errorInfo.errorMessage}"
                        Logger.e(UiDataLoadFailureException(message), message)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Shows the list, or the empty text when no comment is left. The title counts the relation's
     * comments.
     */
    private fun showCommentContents(data: List<CommentListViewData>?) {
        val binding = binding ?: return
        // Each list update ends input mode, which also hides the mask and the keyboard.
        binding.inputEditTextView.clearFocus()
        val comments = data?.filterIsInstance<CommentListViewData.CommentData>().orEmpty()
        // The count comes from the first CommentData item; with no comments it is 0 and the empty
        // text is shown.
        val totalCount = comments.firstOrNull()?.totalCount ?: 0
        binding.titleTextView.text = resources.getQuantityString(R.plurals.comment_title, totalCount, KWNumber.formatToThousandCommaString(totalCount.toLong()))
        binding.commentListNoDataTextView.visibility = if (comments.isEmpty()) View.VISIBLE else View.GONE
        // The full data is submitted, including items that are not CommentData; only the empty
        // check and the count ignore them.
        mAdapter?.submitList(data)
    }

    /**
     * Confirms a block or unblock the server asked to confirm, then sends it as confirmed.
     */
    private fun showBlockPopup(viewState: CommentListViewState) {
        val isBlock = viewState.isBlock
        FragmentUtils.showDialogFragment(
            CommonBottomSheetCenterDialogFragment.newInstance(
                title = if (isBlock) getString(R.string.comment_block_popup_title, viewState.userName) else getString(R.string.comment_unblock_popup_title, viewState.userName),
                description = getString(if (isBlock) R.string.comment_block_popup_content else R.string.comment_unblock_popup_content),
                closeButtonText = getString(R.string.common_cancel),
                actionButtonText = getString(R.string.common_ok),
                clickReceiver = object : android.os.ResultReceiver(Handler(Looper.getMainLooper())) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        // Cancel and any other result code send nothing.
                        if (resultCode != Activity.RESULT_OK) return
                        if (isBlock) {
                            vm.sendIntent(CommentListIntent.Block(viewState.commentId, true, viewState.userName, mRelationType, mRelationId, vm.sortType))
                        } else {
                            vm.sendIntent(CommentListIntent.UnBlock(viewState.commentId, true, viewState.userName, mRelationType, mRelationId, vm.sortType))
                        }
                    }
                }
            ),
            this,
            CommonBottomSheetCenterDialogFragment.TAG
        )
    }

    override fun onBackPressed() {
        // While writing, back discards the draft and leaves input mode instead of closing.
        if (binding?.maskView?.isShown == true) {
            // The draft is discarded, and clearing focus ends input mode and hides the keyboard.
            binding?.inputEditTextView?.setText("")
            binding?.inputEditTextView?.clearFocus()
            return
        }
        UserEventLog.event(
            section = section,
            page = page,
            actionName = "back",
            meta = logMeta()
        )
        // A changed list asks the screen below (event page, viewer) to reload its comments.
        if (isChangeCommentState || hasChangedComments) {
            EventBus.post(KWEvent.RefreshCommentEvent())
        }
        // BaseFragment's default turns the callback off and passes back to the activity.
        super.onBackPressed()
    }

    companion object {
        /**
         * CommentActivity looks this tag up to skip adding a second list after recreation.
         */
        const val TAG = "CommentListFragment"

        /**
         * These keys are written only in newInstance and read only in onCreate.
         */
        private const val ARGS_RELATION_ID = "args.comment.relation.id"
        private const val ARGS_RELATION_TYPE = "args.comment.relation.type"
        private const val ARGS_WEBTOON_ID = "args.comment.webtoon.id"
        private const val ARGS_BACKGROUND_COLOR = "args.comment.background.color"
        private const val ARGS_SORT_TYPE = "args.comment.sort.type"
        private const val ARGS_SHOW_WRITE_DIALOG = "args.comment.show.write.dialog"

        /**
         * Best (likes) and recent (date) order alternate.
         */
        fun nextSortType(sortType: CommentListViewModel.SortType): CommentListViewModel.SortType =
            if (sortType == CommentListViewModel.SortType.SORT_TYPE_RECOMMEND) {
                CommentListViewModel.SortType.SORT_TYPE_REGISTERED
            } else {
                CommentListViewModel.SortType.SORT_TYPE_RECOMMEND
            }

        fun newInstance(
            relationId: Long,
            relationType: RelationType,
            webtoonId: Long = 0L,
            backgroundColor: Int = 0,
            sortType: CommentListViewModel.SortType = CommentListViewModel.SortType.SORT_TYPE_RECOMMEND,
            showWriteDialog: Boolean = false,
        ): CommentListFragment {
            return CommentListFragment().apply {
                // Every parameter goes into the arguments, so the fragment manager can restore the
                // fragment with the same values after recreation.
                arguments = Bundle().apply {
                    putLong(ARGS_RELATION_ID, relationId)
                    putSerializable(ARGS_RELATION_TYPE, relationType)
                    putLong(ARGS_WEBTOON_ID, webtoonId)
                    putInt(ARGS_BACKGROUND_COLOR, backgroundColor)
                    putSerializable(ARGS_SORT_TYPE, sortType)
                    putBoolean(ARGS_SHOW_WRITE_DIALOG, showWriteDialog)
                }
            }
        }
    }
}
