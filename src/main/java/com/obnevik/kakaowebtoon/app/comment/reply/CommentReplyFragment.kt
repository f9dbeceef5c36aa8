/*
 * Shows the reply thread under one parent comment and lets the user write, delete, like, dislike,
 * report and block replies. onCreate reads the launch arguments into the relation fields, and
 * onViewCreated styles the screen and wires up the insets, the adapter callbacks and the input
 * box; each user action becomes a CommentReplyIntent sent to the view model. onViewStateRestored
 * asks for the first load, and scrolling near the end asks for more using nextCursor, which is
 * taken from the last reply of each rendered list. render maps each view state to a list update, a
 * toast, a dialog, a screen change or a log entry. Leaving through onBackPressed posts a refresh
 * event on the EventBus when a block or unblock succeeded here.
 */
package com.obnevik.kakaowebtoon.app.comment.reply

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.colorStateListFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CommentReplyFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.comment.report.CommentReportActivity
import com.obnevik.kakaowebtoon.app.ext.NewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.ext.setNewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.popup.CommonBottomSheetCenterDialogFragment
import com.obnevik.kakaowebtoon.app.popup.CommonBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.popup.ThreeButtonBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState
import com.obnevik.kakaowebtoon.util.InputManagerUtils
import com.obnevik.kakaowebtoon.util.setMaxWidthOrDefaultPadding
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.ranges.coerceAtLeast

/**
 * 댓글 대댓글 화면
 */
class CommentReplyFragment : BaseFlowViewItemFragment<CommentReplyViewModel, CommentReplyFragmentBinding>() {
    /**
     * Fixed analytics labels: page is passed to every UserEventLog call in this class, while
     * actionName is used only by pageViewEvent and pageTrackEvent.
     */
    override val page: String = "comments_reply"
    override val actionName: String = "comments_reply"

    /**
     * Evaluated on every read, so it follows mRelationType after onCreate has set it. For example,
     * EPISODE or ALIVE gives "comments", CONTENT gives "content_home", and any other type, such as
     * EVENT, gives "event_page".
     */
    override val section: String
        get() = when (mRelationType) {
            RelationType.EPISODE, RelationType.ALIVE -> "comments"
            RelationType.CONTENT -> "content_home"
            else -> "event_page"
        }

    /**
     * Zero means no color was passed; onCreate then replaces it with the theme background. A real
     * color whose int value is 0 cannot be told apart from "not passed".
     */
    private var mBackgroundColor: Int = 0
    var mWebtoonId: Long = 0
    /**
     * onCreate sets at most one of mEpisodeId and mEventId from the relation id, and sets neither
     * for CONTENT. They fill the episodeName and collectionName analytics fields and are passed to
     * CommentReportActivity.
     */
    var mEpisodeId: String? = null
    var mEventId: String? = null
    /**
     * Id of the episode, content or event named by mRelationType. It is sent with every load,
     * write, feedback and block intent, and it stays 0 when the argument is absent, as with the
     * first newInstance.
     */
    var mRelationId: Long = 0
    /**
     * Id of the comment whose replies are shown. It goes into every intent and into the
     * CommentDeleteEvent posted when that comment is deleted.
     */
    var mParentCommentId: Long = 0
    var mRelationType: RelationType = RelationType.EPISODE
    /**
     * The parent's childCount from the last non-empty list shown. The focus listener reads it to
     * rebuild the title when the input loses focus.
     */
    private var mCommentCount = 0

    /**
     * Set to true after a block or unblock succeeds, and nothing here resets it; onBackPressed
     * then posts RefreshCommentEvent.
     */
    private var isChangeCommentState = false
    /**
     * Keyboard visibility from the previous insets pass. The footer listener compares it with the
     * current pass to catch the moment the keyboard closes.
     */
    private var lastImeVisible = false

    /**
     * Paging cursor for the next page. It is null until a list containing a ReplyComment has been
     * shown, and it keeps its old value when a new list has no ReplyComment.
     */
    private var nextCursor: String? = null
    /**
     * lateinit: it is assigned when the adapter is built in onViewCreated, and render's block and
     * unblock branches use it directly.
     */
    private lateinit var mAdapter: CommentReplyAdapter

    /**
     * True when the caller passed a color that differs from the theme background. It selects the
     * variants meant for a colored backdrop: the back icon tint, the title color, the input box
     * fill, the text colors, the cursor and the send icon.
     */
    private var hasBackground = false

    /**
     * Reads the arguments and fills in the fields that depend on them. mRelationType must be read
     * before the when at the end, which depends on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        useBackPressed()

        // With no arguments bundle, every field keeps its default: EPISODE, ids of 0 and a color
        // of 0.
        arguments?.let { argument ->
            mParentCommentId = argument.getLong(ARGS_COMMENT_REPLY_PARENT_COMMENT_ID)
            mRelationId = argument.getLong(ARGS_COMMENT_REPLY_RELATION_ID)
            // Typed serializable lookup. A missing or unreadable value falls back to EPISODE, the
            // same default that the first newInstance uses.
            mRelationType = BundleCompat.getSerializable(argument, ARGS_COMMENT_REPLY_RELATION_TYPE, RelationType::class.java) ?: RelationType.EPISODE
            mWebtoonId = argument.getLong(ARGS_COMMENT_REPLY_WEBTOON_ID)
            // getInt returns 0 when the key is missing, which the next check treats as "use the
            // theme color".
            mBackgroundColor = argument.getInt(ARGS_COMMENT_REPLY_BACKGROUND_COLOR)
        }

        // For example, newInstance(parent, relation, type) without a color stores 0, so the screen
        // uses R.color.background and hasBackground later becomes false.
        if (mBackgroundColor == 0) {
            mBackgroundColor = resources.colorFromId(R.color.background)
        }

        // Turns the numeric relation id into the string form used in analytics. For example,
        // EPISODE with relation id 42 gives mEpisodeId "42", and EVENT with 7 gives mEventId "7".
        when (mRelationType) {
            RelationType.EPISODE, RelationType.ALIVE -> mEpisodeId = mRelationId.toString()
            RelationType.CONTENT -> mWebtoonId = mWebtoonId
            else -> mEventId = mRelationId.toString()
        }
    }

    /**
     * Inflates without attaching, because the fragment manager adds the returned root view itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = CommentReplyFragmentBinding.inflate(inflater, container, false)

    /**
     * Obtains the view model from Koin for this fragment.
     */
    override fun initViewModel(): CommentReplyViewModel = getViewModel()

    /**
     * Reapplies the list's width limit after a configuration change such as rotation, falling back
     * to 18dp padding as at first setup.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding?.replyRecyclerView?.run {
            setMaxWidthOrDefaultPadding(18.dpToPx)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is nullable; without a view binding there is nothing to set up.
        val binding = binding ?: return

        // Observed with viewLifecycleOwner, so render stops receiving states once the view is
        // destroyed.
        vm.viewState.observe(viewLifecycleOwner, ::render)
        // Moves the header below the status bar by translating it by the status bar inset rather
        // than padding it. The insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout) { view, insets ->
            view.translationY = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top.toFloat()
            insets
        }

        binding.footerLayout.apply {
            setBackgroundColor(mBackgroundColor)
            // Pads the footer by the keyboard height minus the navigation bar. For example, an ime
            // bottom of 900 with a navigation bar of 120 gives padding 780. A smaller ime inset is
            // clamped to 0, and a hidden keyboard gives 0.
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                val isImeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                val imeHeight: Int = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val navigationBarHeight: Int = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val keyboardHeight = if (isImeVisible) {
                    (imeHeight - navigationBarHeight).coerceAtLeast(0)
                } else 0
                view.updatePadding(bottom = keyboardHeight)
                // When the keyboard goes from shown to hidden, focus is cleared. This runs the
                // focus listener's else branch, which restores the title and hint and hides the
                // mask.
                if (lastImeVisible && !isImeVisible) {
                    binding.inputEditTextView.clearFocus()
                }
                lastImeVisible = isImeVisible
                insets
            }
        }

        // Compares the chosen color with the theme background. A color equal to the theme
        // background counts as no custom background.
        hasBackground = mBackgroundColor != resources.colorFromId(R.color.background)

        binding.commentReplyLayout.setBackgroundColor(mBackgroundColor)
        binding.replyRecyclerView.setMaxWidthOrDefaultPadding(18.dpToPx)

        // Wraps the back icon so that it can be tinted, then uses SRC_IN with the tint list that
        // matches hasBackground.
        ContextCompat.getDrawable(requireContext(), com.jalvania.kakaowebtoon.R.drawable.ic_back)?.let {
            DrawableCompat.wrap(it)
        }?.apply {
            setTintMode(PorterDuff.Mode.SRC_IN)
            if (hasBackground) {
                setTintList(resources.colorStateListFromId(com.jalvania.kakaowebtoon.R.color.btn_tint_colors_for_only_dark_mode))
            } else {
                setTintList(resources.colorStateListFromId(com.jalvania.kakaowebtoon.R.color.btn_tint_colors_for_white))
            }
        }?.let {
            binding.backButton.setImageDrawable(it)
        }

        binding.titleTextView.apply {
            if (hasBackground) {
                setTextColor(resources.colorFromId(R.color.white))
            } else {
                setTextColor(resources.colorFromId(R.color.comment_text_color))
            }
        }

        // The paging listener sends LoadData with isMoreLoad and the current nextCursor, which is
        // null until a list containing a ReplyComment has been shown.
        binding.replyRecyclerView.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            setNewMoreLoadingListener(1, object : NewMoreLoadingListener() {
                override fun onMoreLoad() {
                    vm.sendIntent(
                        CommentReplyIntent.LoadData(
                            isMoreLoad = true,
                            relationId = mRelationId,
                            relationType = mRelationType,
                            parentCommentId = mParentCommentId,
                            cursor = nextCursor
                        )
                    )
                }
            })

            // Each adapter callback logs a UserEventLog event and then sends an intent or opens a
            // dialog or activity. The adapter is also stored in mAdapter, which render's block and
            // unblock branches use directly.
            adapter = CommentReplyAdapter(hasBackground, object : CommentReplyClickHolder {
                // Opens the rights-report page in the in-app web browser.
                override fun rightReportClick() {
                    WebBrowserActivity.startActivity(activity, KWUrl.getUrlRightsReport(), null, true)
                }

                // Deleting the parent asks for confirmation first. When render later receives
                // UI_DATA_PARENT_COMMENT_DELETED, it posts CommentDeleteEvent and leaves the
                // screen.
                override fun parentDeleteClick(commentId: Long) {
                    UserEventLog.event(
                        section = section,
                        page = page,
                        actionName = "delete",
                        meta = UserEventMeta(contentName = mWebtoonId.toString(), episodeName = mEpisodeId, collectionName = mEventId, commentId = commentId.toString())
                    )
                    FragmentUtils.showDialogFragment(dialogFragment =
                        CommonBottomSheetCenterDialogFragment.newInstance(
                            title = getString(R.string.comment_button_delete_popup),
                            actionButtonText = getString(R.string.common_ok),
                            closeButtonText = getString(R.string.common_cancel),
                            clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                    // RESULT_OK is the confirm choice. Any other code leaves the
                                    // comment untouched.
                                    if (resultCode == Activity.RESULT_OK) {
                                        vm.sendIntent(CommentReplyIntent.ParentDataDelete(commentId))
                                    }
                                }
                            }
                        ), parentFragment = this@CommentReplyFragment, tag = "CommonBottomSheetCenterDialogFragment"
                    )
                }

                // Unlike the parent delete, the reply delete intent also carries the relation and
                // parent ids alongside the reply's id.
                override fun replyDeleteClick(commentId: Long) {
                    UserEventLog.event(
                        section = section,
                        page = page,
                        actionName = "delete",
                        meta = UserEventMeta(contentName = mWebtoonId.toString(), episodeName = mEpisodeId, collectionName = mEventId, commentId = commentId.toString())
                    )
                    FragmentUtils.showDialogFragment(dialogFragment =
                        CommonBottomSheetCenterDialogFragment.newInstance(
                            title = getString(R.string.comment_button_delete_popup),
                            actionButtonText = getString(R.string.common_ok),
                            closeButtonText = getString(R.string.common_cancel),
                            clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        // 대댓글 삭제
                                        vm.sendIntent(CommentReplyIntent.ReplyDataDelete(commentId, mRelationId, mRelationType, mParentCommentId))
                                    }
                                }
                            }
                        ), parentFragment = this@CommentReplyFragment, tag = "CommonBottomSheetDialogFragment"
                    )
                }

                // isCommentData and isCancel come from the adapter and are passed on unchanged,
                // together with the thread's relation and parent ids.
                override fun feedBackLikeClick(commentId: Long, isCommentData: Boolean, isCancel: Boolean) {
                    UserEventLog.event(
                        section = section,
                        page = page,
                        actionName = "comment_like",
                        meta = UserEventMeta(contentName = mWebtoonId.toString(), episodeName = mEpisodeId, collectionName = mEventId, commentId = commentId.toString())
                    )
                    vm.sendIntent(CommentReplyIntent.FeedbackLike(commentId, isCommentData, isCancel, mRelationId, mRelationType, mParentCommentId))
                }

                override fun feedBackDislikeClick(commentId: Long, isCommentData: Boolean, isCancel: Boolean) {
                    UserEventLog.event(
                        section = section,
                        page = page,
                        actionName = "commnet_dislike",
                        meta = UserEventMeta(contentName = mWebtoonId.toString(), episodeName = mEpisodeId, collectionName = mEventId, commentId = commentId.toString())
                    )
                    vm.sendIntent(CommentReplyIntent.FeedbackDislike(commentId, isCommentData, isCancel, mRelationId, mRelationType, mParentCommentId))
                }

                // Logs the report action and an impression of the "comment_more" menu, then shows
                // a three-button sheet. The first-click result opens the report screen, and the
                // second-click result opens a block or unblock confirmation chosen by tryBlock.
                override fun moreClick(commentId: Long, tryBlock: Boolean, userName: String?) {
                    UserEventLog.event(
                        section = section,
                        page = page,
                        actionName = "report",
                        meta = UserEventMeta(contentName = mWebtoonId.toString(), episodeName = mEpisodeId, collectionName = mEventId, commentId = commentId.toString())
                    )

                    UserEventLog.viewImp(
                        section = section,
                        page = page,
                        meta = UserEventMeta(contentName = mWebtoonId.toString(), episodeName = mEpisodeId, collectionName = mEventId, action = "comment_more", commentId = commentId.toString())
                    )

                    FragmentUtils.showDialogFragment(dialogFragment =
                        ThreeButtonBottomSheetDialogFragment.newInstance(
                            getString(R.string.common_cancel),
                            getString(R.string.comment_button_report),
                            if(tryBlock) getString(R.string.comment_button_block) else getString(R.string.comment_button_unblock),
                            object : ResultReceiver(Handler(Looper.getMainLooper())) {
                                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                    // No else branch: any result code other than the two handled
                                    // here does nothing.
                                    when (resultCode) {
                                        ThreeButtonBottomSheetDialogFragment.RESULT_CODE_FIRST_CLICK -> {
                                            CommentReportActivity.startActivity(activity, commentId, mWebtoonId, mEpisodeId, mEventId, mRelationType)
                                        }
                                        ThreeButtonBottomSheetDialogFragment.RESULT_CODE_SECOND_CLICK -> {
                                            FragmentUtils.showDialogFragment(dialogFragment =
                                                CommonBottomSheetCenterDialogFragment.newInstance(
                                                    title = if (tryBlock) getString(R.string.comment_block_popup_title, userName) else getString(R.string.comment_unblock_popup_title, userName),
                                                    description = if (tryBlock) getString(R.string.comment_block_popup_content) else getString(R.string.comment_unblock_popup_content),
                                                    closeButtonText = getString(R.string.common_cancel),
                                                    actionButtonText = getString(R.string.common_ok),
                                                    clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                                                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                                            // Only the OK result sends Block or UnBlock;
                                                            // cancelling leaves the block state unchanged.
                                                            if (resultCode == Activity.RESULT_OK) {
                                                                if (tryBlock) {
                                                                    vm.sendIntent(CommentReplyIntent.Block(commentId, true, relationId = mRelationId, relationType = mRelationType, parentCommentId = mParentCommentId))
                                                                } else {
                                                                    vm.sendIntent(CommentReplyIntent.UnBlock(commentId, true, relationId = mRelationId, relationType = mRelationType, parentCommentId = mParentCommentId))
                                                                }
                                                            }
                                                        }
                                                    }
                                                ), parentFragment = this@CommentReplyFragment, tag = "CommonBottomSheetCenterDialogFragment"
                                            )
                                        }
                                    }
                                }
                            }
                        ), parentFragment = this@CommentReplyFragment, tag = "CommonBottomSheetDialogFragment"
                    )
                }
            }).also { mAdapter = it }

            // With PREVENT_WHEN_EMPTY, RecyclerView waits until the adapter has items before
            // restoring a saved scroll position, so a position saved across recreation is applied
            // once the reloaded data arrives.
            adapter?.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        // Input box style: white with no stroke on a custom background, or theme background with a
        // 1f grey stroke otherwise.
        binding.bottomContainerLayout.setMaterialDrawable(
            radius = 8f,
            backgroundColor = if (hasBackground) resources.colorFromId(R.color.white) else resources.colorFromId(R.color.background),
            strokeColor = resources.colorFromId(R.color.grey04),
            strokeWidth = if (hasBackground) 0f else 1f
        )

        binding.footerLayout.apply {
            // For CONTENT relations the whole footer is hidden, so no reply can be written from
            // this screen.
            if (mRelationType == RelationType.CONTENT) {
                isVisible = false
            } else {
                isVisible = true
                setBackgroundColor(mBackgroundColor)
            }

            // The send button starts disabled; only the text watcher below enables it.
            binding.sendButton.run {
                isEnabled = false
                setImageResource(if (hasBackground) com.jalvania.kakaowebtoon.R.drawable.ic_comment_has_background_input_selector else com.jalvania.kakaowebtoon.R.drawable.ic_comment_input_selector)
            }

            // Fills the strip above the footer with the page color at alpha 247 out of 255.
            binding.topGradientView.background = ColorDrawable(ColorUtils.setAlphaComponent(mBackgroundColor, 247))

            binding.inputEditTextView.apply {
                if (hasBackground) {
                    setTextColor(Color.BLACK)
                    setHintTextColor(resources.colorFromId(R.color.comment_hint_text_color_has_background))
                    // textCursorDrawable exists only from API 29 (Q), so older versions keep the
                    // default cursor.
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

                // On gaining focus, a logged-out user gets the login popup, and focus is cleared
                // at once. That clearFocus calls this listener again with hasFocus false, which
                // restores the title and hint before the return.
                setOnFocusChangeListener { v, hasFocus ->
                    this@CommentReplyFragment.binding?.let { binding ->
                        if (hasFocus) {
                            if (LoginManager.isLogin().not()) {
                                LoginPopupDialogFragment.show(childFragmentManager)
                                clearFocus()
                                return@setOnFocusChangeListener
                            }
                            // The mask marks writing mode: tapping it clears focus, and
                            // onBackPressed checks it to decide whether back only discards the
                            // draft.
                            binding.maskView.visibility = View.VISIBLE
                            binding.inputEditTextView.hint = ""

                            binding.titleTextView.text = binding.titleTextView.context.getString(R.string.comment_write_reply_title)

                            UserEventLog.event(
                                section = section,
                                page = page,
                                actionName = "comment_enter",
                                meta = UserEventMeta(
                                    contentName = mWebtoonId.toString(),
                                    episodeName = mEpisodeId,
                                    collectionName = mEventId
                                )
                            )
                        } else {
                            binding.maskView.visibility = View.GONE
                            // Same title rule as showReplyContents. For example, 0 uses
                            // comment_reply, 1 uses comment_reply_title with "1", and 5 uses
                            // comment_reply_title_plural with "5".
                            binding.titleTextView.text = if (mCommentCount == 0) {
                                KWString.getAppliedSpannableString(binding.titleTextView.context, R.string.comment_reply)
                            } else if (mCommentCount == 1) {
                                KWString.getAppliedSpannableString(binding.titleTextView.context, R.string.comment_reply_title, mCommentCount.toString())
                            } else {
                                KWString.getAppliedSpannableString(binding.titleTextView.context, R.string.comment_reply_title_plural, mCommentCount.toString())
                            }
                            binding.inputEditTextView.hint = getString(R.string.comment_reply_before_enter)
                            // Closes the keyboard using the input's window token when writing
                            // ends.
                            InputManagerUtils.hideSoftKeyboard(binding.inputEditTextView.windowToken)
                        }
                    }
                }

                addTextChangedListener(object : TextWatcher {
                    // Text made only of spaces or newlines keeps the button disabled. More than
                    // 300 characters disables it and shows a toast on every change while over the
                    // limit. For example, 300 characters enables the button and 301 disables it.
                    override fun afterTextChanged(s: Editable) {
                        this@CommentReplyFragment.binding?.sendButton?.let {
                            val inputString = s.toString().replace("\n", "").replace(" ", "")
                            if (s.toString().isBlank()) {
                                it.isEnabled = false
                            } else {
                                if (s.length > 300) {
                                    it.isEnabled = false
                                    CustomToastView.showAtMiddle(binding.inputEditTextView.context,
                                        getString(R.string.login_comment_exceed_toast))
                                } else {
                                    it.isEnabled = true
                                }
                            }
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                })
            }
            // Sets the button disabled again at the end of footer setup.
            binding.sendButton.isEnabled = false
        }
        // Both calls rely on the binding and on viewLifecycleOwner, so they run only after the
        // views are set up.
        bindEvent()
        bindClick()
    }

    /**
     * Runs after onViewCreated on every view creation. forceUpdate is true only when there is no
     * saved state, so a fresh screen and a recreated one send different LoadData requests.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        vm.sendIntent(
            CommentReplyIntent.LoadData(
                forceUpdate = savedInstanceState == null,
                relationId = mRelationId,
                relationType = mRelationType,
                parentCommentId = mParentCommentId
            )
        )
    }


    /**
     * Reloads the thread whenever another screen posts RefreshCommentEvent. Collection happens in
     * viewLifecycleOwner.lifecycleScope, so it stops when the view is destroyed.
     */
    private fun bindEvent() {
        EventBus.events
            .filterIsInstance<KWEvent.RefreshCommentEvent>()
            .onEach {
                vm.sendIntent(
                    CommentReplyIntent.LoadData(
                        relationId = mRelationId,
                        relationType = mRelationType,
                        parentCommentId = mParentCommentId
                    )
                )
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The back button goes through onBackPressed, so the draft-discard step applies to it as well
     * as to the system back.
     */
    private fun bindClick() {
        binding?.backButton?.setOnClickListener {
            onBackPressed()
        }
        binding?.maskView?.setOnClickListener {
            binding?.inputEditTextView?.clearFocus()
        }
        // write reply
        binding?.sendButton?.setOnClickListener {
            binding?.inputEditTextView?.run {
                val inputText = text.toString()
                setText("")
                clearFocus()
                InputManagerUtils.hideSoftKeyboard(windowToken)
                vm.sendIntent(CommentReplyIntent.DataWrite(mWebtoonId, mRelationId, mRelationType, false, inputText, mParentCommentId))
            }
        }
    }

    /**
     * EPISODE logs the relation id as episodeName, and EVENT logs it as collectionName; both add
     * the parent comment id. CONTENT and ALIVE fall into else and log only the webtoon id.
     */
    override fun pageViewEvent() {
        when (mRelationType) {
            RelationType.EPISODE -> {
                UserEventLog.pageView(
                    section = section,
                    page = page,
                    actionName = actionName,
                    UserEventMeta(contentName = mWebtoonId.toString(), episodeName = mRelationId.toString(), commentId = mParentCommentId.toString())
                )
            }
            RelationType.EVENT -> {
                UserEventLog.pageView(
                    section = section,
                    page = page,
                    actionName = actionName,
                    UserEventMeta(contentName = mWebtoonId.toString(), collectionName = mRelationId.toString(), commentId = mParentCommentId.toString())
                )
            }
            else -> {
                UserEventLog.pageView(
                    section = section,
                    page = page,
                    actionName = actionName,
                    UserEventMeta(contentName = mWebtoonId.toString())
                )
            }
        }
    }

    /**
     * Mirrors pageViewEvent with trackExtra. render calls it after each UI_DATA_CHANGED, so every
     * full list change is tracked again.
     */
    override fun pageTrackEvent() {
        when (mRelationType) {
            RelationType.EPISODE -> {
                UserEventLog.trackExtra(
                    section = section,
                    page = page,
                    actionName = actionName,
                    UserEventMeta(contentName = mWebtoonId.toString(), episodeName = mRelationId.toString(), commentId = mParentCommentId.toString())
                )
            }
            RelationType.EVENT -> {
                UserEventLog.trackExtra(
                    section = section,
                    page = page,
                    actionName = actionName,
                    UserEventMeta(contentName = mWebtoonId.toString(), collectionName = mRelationId.toString(), commentId = mParentCommentId.toString())
                )
            }
            else -> {
                UserEventLog.trackExtra(
                    section = section,
                    page = page,
                    actionName = actionName,
                    UserEventMeta(contentName = mWebtoonId.toString())
                )
            }
        }
    }

    /**
     * A null state is ignored. Each UiState is handled separately: list redraws, toasts, dialogs,
     * navigation or logging, and LOADING, NO_CHANGED and COLOR_CHANGED do nothing.
     */
    private fun render(viewState: CommentReplyViewState?) {
        viewState ?: return
        when (viewState.uiState) {
            CommentReplyViewState.UiState.UI_DATA_PARENT_COMMENT_DELETED -> {
                commentDeletedAndBack()
            }
            CommentReplyViewState.UiState.UI_DATA_LOADING -> {}
            CommentReplyViewState.UiState.UI_DATA_CHANGED -> {
                // Only a full data change also fires the track event; the LIKED and DISLIKED
                // states below just redraw the list.
                showReplyContents(viewState.data)
                pageTrackEvent()
            }
            CommentReplyViewState.UiState.UI_DATA_DISLIKED -> {
                showReplyContents(viewState.data)
            }
            CommentReplyViewState.UiState.UI_DATA_LIKED -> {
                showReplyContents(viewState.data)
            }
            CommentReplyViewState.UiState.UI_DATA_NO_CHANGED -> {}
            CommentReplyViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // Without errorInfo nothing happens. Known error types show a matching toast, and
                // unknown or missing types are logged as UiDataLoadFailureException with their
                // code and message.
                val errorInfo = viewState.errorInfo ?: return
                if (errorInfo.errorType != null) {
                    when (errorInfo.errorType) {
                        "COMMENT_DELETED" -> CustomToastView.showAtMiddle(getContext(), getString(R.string.comment_deleted_click_action_toast))
                        "COMMENT_NOT_FOUND" -> CustomToastView.showAtMiddle(getContext(), R.string.comment_deleted_toast)
                        "COMMENT_TEMPORARY_ACTION" -> CustomToastView.showAtMiddle(getContext(), getString(R.string.comment_regulated_reply_error))
                        "COMMENT_BLOCK_NOT_BLOCK" -> CustomToastView.showAtMiddle(getContext(), R.string.comment_already_unblocked_toast)
                        "COMMENT_CREATE_TOO_SHORT_REQUEST" -> CustomToastView.showAtMiddle(getContext(), R.string.comment_write_snackbar)
                        "COMMENT_BLOCK_ALREADY_BLOCK" -> CustomToastView.showAtMiddle(getContext(), R.string.comment_already_blocked_toast)
                        else -> {
                            val exiMessage = "UiDataLoadFailureException : CommentReplyFragment : " +
                                "errorCode=" +
                                errorInfo.errorCode + " / errorMessage=" + errorInfo.errorMessage
                            Logger.e(UiDataLoadFailureException(exiMessage), exiMessage)
                        }
                    }
                } else {
                    val exiMessage = "UiDataLoadFailureException : CommentReplyFragment : " +
                        "errorCode=" +
                        errorInfo.errorCode + " / errorMessage=" + errorInfo.errorMessage
                    Logger.e(UiDataLoadFailureException(exiMessage), exiMessage)
                }
            }
            CommentReplyViewState.UiState.UI_DATA_COLOR_CHANGED -> {}
            CommentReplyViewState.UiState.UI_DATA_WRITTEN -> {
                // A written reply redraws without animation, and showReplyContents then scrolls to
                // position 0.
                showReplyContents(viewState.data, true)
            }
            CommentReplyViewState.UiState.UI_NEED_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            CommentReplyViewState.UiState.UI_SHOW_REPORT -> {
                CommentReportActivity.startActivity(this@CommentReplyFragment.activity, viewState.commentId, mWebtoonId, mEpisodeId, mEventId, mRelationType)
            }

            CommentReplyViewState.UiState.UI_BAN_USER_WRITE_FAILURE -> {
                val errorInfo = viewState.errorInfo ?: return

                // A permanent ban shows fixed text. Otherwise the range string is formatted with
                // bannedFrom and then bannedTo, in that order.
                val bannedFrom = if (errorInfo.isPermanentBan) resources.getString(R.string.comment_regulated_popup_date_permanent)
                else String.format(resources.getString(R.string.comment_regulated_popup_date_range), errorInfo.bannedFrom, errorInfo.bannedTo)


                // The permanent-ban sheet lists four lines and leaves out detail_2, while the
                // temporary one lists five. Both use a vertical layout with a single OK button.
                if (errorInfo.isPermanentBan){
                    FragmentUtils.showDialogFragment(
                        dialogFragment =  CommonBottomSheetDialogFragment.newInstance(
                            errorInfo.errorMessage,
                            arrayListOf(bannedFrom,
                                resources.getString(R.string.comment_regulated_popup_detail_1),
                                resources.getString(R.string.comment_regulated_popup_detail_3),
                                resources.getString(R.string.comment_regulated_popup_detail_4)),
                            CommonBottomSheetDialogFragment.ButtonType.Vertical,
                            false,
                            true,
                            actionButtonText = resources.getString(R.string.common_ok)),
                        parentFragment = this@CommentReplyFragment, tag = "CommonBottomSheetDialogFragment")
                } else {
                    FragmentUtils.showDialogFragment(
                        dialogFragment =  CommonBottomSheetDialogFragment.newInstance(
                            errorInfo.errorMessage,
                            arrayListOf(bannedFrom,
                                resources.getString(R.string.comment_regulated_popup_detail_1),
                                resources.getString(R.string.comment_regulated_popup_detail_2),
                                resources.getString(R.string.comment_regulated_popup_detail_3),
                                resources.getString(R.string.comment_regulated_popup_detail_4)),
                            CommonBottomSheetDialogFragment.ButtonType.Vertical,
                            false,
                            true,
                            actionButtonText = resources.getString(R.string.common_ok)),
                        parentFragment = this@CommentReplyFragment, tag = "CommonBottomSheetDialogFragment")
                }
            }

            // Here the view model asks for the confirmation, whereas the adapter's more menu
            // builds it directly. The impression and both popup results are logged with the same
            // block or unblock action.
            CommentReplyViewState.UiState.UI_SHOW_BLOCK_POPUP -> {
                val isBlock = viewState.isBlock

                val action = if(isBlock) "comment_block" else "comment_unblock"
                UserEventLog.viewImp(
                    section = section,
                    page = page,
                    meta = UserEventMeta(contentName = mWebtoonId.toString(), episodeName = mEpisodeId, collectionName = mEventId, action = action, commentId = viewState.commentId.toString()))

                FragmentUtils.showDialogFragment(dialogFragment =
                    CommonBottomSheetCenterDialogFragment.newInstance(
                        title = if (isBlock) getString(R.string.comment_block_popup_title, viewState.userName) else getString(R.string.comment_unblock_popup_title, viewState.userName),
                        description = if (isBlock) getString(R.string.comment_block_popup_content) else getString(R.string.comment_unblock_popup_content),
                        closeButtonText = getString(R.string.common_cancel),
                        actionButtonText = getString(R.string.common_ok),
                        clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                when (resultCode) {
                                    Activity.RESULT_OK -> {
                                        UserEventLog.event(
                                            section = section,
                                            page = page,
                                            actionName = "popup_ok",
                                            meta = UserEventMeta(contentName = mWebtoonId.toString(), episodeName = mEpisodeId, collectionName = mEventId, action = action, commentId = viewState.commentId.toString()))

                                        if (isBlock) {
                                            vm.sendIntent(
                                                CommentReplyIntent.Block(viewState.commentId, true, relationId = mRelationId, relationType = mRelationType, parentCommentId = mParentCommentId)
                                            )
                                        } else {
                                            vm.sendIntent(
                                                CommentReplyIntent.UnBlock(viewState.commentId, true, relationId = mRelationId, relationType = mRelationType, parentCommentId = mParentCommentId)
                                            )
                                        }
                                    }
                                    // Only the cancel is logged; other codes are ignored.
                                    Activity.RESULT_CANCELED -> {
                                        UserEventLog.event(
                                            section = section,
                                            page = page,
                                            actionName = "popup_cancel",
                                            meta = UserEventMeta(contentName = mWebtoonId.toString(), episodeName = mEpisodeId, collectionName = mEventId, action = action, commentId = viewState.commentId.toString()))
                                    }
                                }
                            }
                        }
                    ), parentFragment = this@CommentReplyFragment, tag = "CommonBottomSheetCenterDialogFragment"
                )

            }
            // The list is submitted directly rather than through showReplyContents, so the title,
            // the cursor and the input state stay as they were. The flag makes back post a refresh
            // for the previous screen.
            CommentReplyViewState.UiState.UI_SUCCESS_BLOCK -> {
                CustomToastView.showAtMiddle(getContext(), R.string.comment_block_toast)
                isChangeCommentState = true
                mAdapter.submitList(viewState.data)
            }
            CommentReplyViewState.UiState.UI_SUCCESS_UNBLOCK -> {
                CustomToastView.showAtMiddle(getContext(), R.string.comment_unblock_toast)
                isChangeCommentState = true
                mAdapter.submitList(viewState.data)
            }
            else -> {}
        }
    }

    /**
     * Any missing view binding makes this do nothing. For a non-empty list, the item at index 1 is
     * read as the parent CommentData, so a list with fewer than two items, or another type at that
     * index, throws.
     */
    private fun showReplyContents(dataList: List<CommentReplyViewData>?, noAnimation: Boolean = false) {
        val inputEditTextView = binding?.inputEditTextView ?: return
        // Clearing focus first ends any writing mode before the list and the title are replaced.
        inputEditTextView.clearFocus()
        binding?.replyRecyclerView?.let { recyclerView ->
            binding?.sendButton?.let { sendButton ->
                binding?.titleTextView?.let { titleTextView ->
                    if (!dataList.isNullOrEmpty()) {
                        recyclerView.visibility = View.VISIBLE
                        // Sets the count that the focus listener also uses to rebuild the title.
                        mCommentCount = (dataList[1] as CommentReplyViewData.CommentData).childCount
                        titleTextView.text = if (mCommentCount == 0) {
                            KWString.getAppliedSpannableString(titleTextView.context, R.string.comment_reply)
                        } else if (mCommentCount == 1) {
                            KWString.getAppliedSpannableString(titleTextView.context, R.string.comment_reply_title, mCommentCount.toString())
                        } else {
                            KWString.getAppliedSpannableString(titleTextView.context, R.string.comment_reply_title_plural, mCommentCount.toString())
                        }

                        (dataList.filterIsInstance<CommentReplyViewData.ReplyComment>()).lastOrNull()?.let {
                            nextCursor = it.nextCursor
                        }
                        mAdapter.submitListControl(dataList, noAnimation)
                        // Jumps to the top only for the no-animation path, which is used after
                        // writing a reply.
                        if (noAnimation) binding?.replyRecyclerView?.scrollToPosition(0)

                        // A temporary state on the parent disables input, shows the
                        // regulated-reply hint and hides the send button; otherwise input is
                        // enabled again.
                        if (dataList[1].isCommentData) {
                            val replyState = (dataList[1] as CommentReplyViewData.CommentData).isTemporary
                            if (replyState) {
                                inputEditTextView.isEnabled = false
                                inputEditTextView.hint = getString(R.string.comment_regulated_reply_error)
                                sendButton.visibility = View.GONE
                            } else {
                                inputEditTextView.isEnabled = true
                                inputEditTextView.hint = getString(R.string.comment_reply_before_enter)
                                sendButton.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        // An empty or null list hides the list but leaves mCommentCount and
                        // nextCursor unchanged.
                        recyclerView.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Tells other screens which parent comment was deleted, then leaves through onBackPressed.
     */
    private fun commentDeletedAndBack() {
        EventBus.post(KWEvent.CommentDeleteEvent(mParentCommentId))
        onBackPressed()
    }

    /**
     * Back works in two steps. While the mask is shown, back only discards the draft and ends
     * writing; the next back logs the event and leaves.
     */
    override fun onBackPressed() {
        if (binding?.maskView?.isShown == true) {
            binding?.inputEditTextView?.setText("")
            binding?.inputEditTextView?.clearFocus()

            return
        }

        UserEventLog.event(
            section = section,
            page = page,
            actionName = "back",
            meta = UserEventMeta(contentName = mWebtoonId.toString(), episodeName = mEpisodeId, collectionName = mEventId)
        )

        // The refresh is posted only if a block or unblock succeeded on this screen.
        if (isChangeCommentState) {
            EventBus.post(KWEvent.RefreshCommentEvent())
        }
        super.onBackPressed()
    }

    companion object {
        const val TAG = "CommentReplyFragment"

        /**
         * Keys shared by both newInstance overloads and onCreate. A key that is not put reads back
         * as 0, or as EPISODE for the type.
         */
        const val ARGS_COMMENT_REPLY_PARENT_COMMENT_ID = "args.comment.reply.parent.comment.id"  // 원본 댓글 아이디
        const val ARGS_COMMENT_REPLY_RELATION_ID = "args.comment.reply.relation.id" // 웹툰 아이디(content/episode/event)
        const val ARGS_COMMENT_REPLY_RELATION_TYPE = "args.comment.reply.relation.type" // 웹툰 타입(content/episode/event)
        const val ARGS_COMMENT_REPLY_WEBTOON_ID = "args.comment.reply.webtoon.id"  // webtoon아이디(content)
        const val ARGS_COMMENT_REPLY_BACKGROUND_COLOR = "args.comment.reply.background.color" // 배경 색상

        /**
         * This overload stores no relation id or webtoon id, so both read as 0. The relation type
         * defaults to EPISODE and the color must be given.
         */
        fun newInstance(parentCommentId: Long, relationType: RelationType = RelationType.EPISODE, backgroundColor: Int): CommentReplyFragment {
            val args = Bundle()
            args.putLong(ARGS_COMMENT_REPLY_PARENT_COMMENT_ID, parentCommentId)
            args.putInt(ARGS_COMMENT_REPLY_BACKGROUND_COLOR, backgroundColor)
            args.putSerializable(ARGS_COMMENT_REPLY_RELATION_TYPE, relationType)
            val fragment = CommentReplyFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * The webtoon id and the color default to 0; a color of 0 makes onCreate use the theme
         * background.
         */
        fun newInstance(parentCommentId: Long, relationId: Long, relationType: RelationType, webtoonId: Long = 0,  backgroundColor: Int = 0): CommentReplyFragment {
            val args = Bundle()
            args.putLong(ARGS_COMMENT_REPLY_PARENT_COMMENT_ID, parentCommentId)
            args.putLong(ARGS_COMMENT_REPLY_RELATION_ID, relationId)
            args.putSerializable(ARGS_COMMENT_REPLY_RELATION_TYPE, relationType)

            args.putLong(ARGS_COMMENT_REPLY_WEBTOON_ID, webtoonId)
            args.putInt(ARGS_COMMENT_REPLY_BACKGROUND_COLOR, backgroundColor)

            val fragment = CommentReplyFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
