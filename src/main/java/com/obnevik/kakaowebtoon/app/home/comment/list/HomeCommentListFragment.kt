/*
 * Shows the comments of a whole title in a paged list and turns the user's actions on them into
 * intents for CommentListViewModel. Most intents carry the content relation type, the content id
 * from the arguments and the view model's current sort, so reloads and updates target the same
 * list. The view model's states come back through render, which submits the new list, opens a
 * login, report or confirm popup, or shows a toast. Events that other screens post on EventBus are
 * collected from onCreate and passed to handlers that are given this fragment. The first load is
 * sent from onViewStateRestored, after the list and the state observer are in place.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RestoreControllLinearLayoutManager
import com.jalvania.kakaowebtoon.databinding.HomeCommentListFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.comment.CommentReplyActivity
import com.obnevik.kakaowebtoon.app.comment.list.CommentListClickHolder
import com.obnevik.kakaowebtoon.app.comment.report.CommentReportActivity
import com.obnevik.kakaowebtoon.app.ext.NewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.ext.setNewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.popup.CommonBottomSheetCenterDialogFragment
import com.obnevik.kakaowebtoon.app.popup.ThreeButtonBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Comment tab of a title's home: the comments on all of the title's episodes, by likes or by date,
 * paged. Likes, deletes and logins on the reply screen come back as events and reload or update
 * the list.
 */
class HomeCommentListFragment : BaseFlowViewItemFragment<CommentListViewModel, HomeCommentListFragmentBinding>() {

    companion object {
        const val TAG = "HomeCommentListFragment"

        private const val ARGS_TARGET_ID = "args.target.id"
        private const val ARGS_BG_COLOR = "args.bg.color"
        private const val ARGS_SORT_TYPE = "args.sort.type"

        /**
         * The sort goes in as a Serializable and is read back only on a fresh creation.
         */
        fun newInstance(targetId: Long, bgColor: Int, sortType: CommentListViewModel.SortType): HomeCommentListFragment {
            return HomeCommentListFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARGS_TARGET_ID, targetId)
                    putInt(ARGS_BG_COLOR, bgColor)
                    putSerializable(ARGS_SORT_TYPE, sortType)
                }
            }
        }
    }

    override val section: String = "content_home"
    override val page: String = "content_comments"

    /**
     * The comments of the whole title.
     */
    val mRelationType = RelationType.CONTENT
    /**
     * Set only in onCreate from the arguments, and 0 until then. The private setter lets other
     * code read it but not change it.
     */
    var mContentId = 0L
        private set

    /**
     * Set when a comment was deleted elsewhere; the reload that follows is not a page view.
     */
    var isChangeCommentState = false

    /**
     * Outlives the view: initRecyclerView builds the adapter once and attaches it to each new
     * recycler view, so rows survive a view rebuild.
     */
    private var commentListAdapter: HomeCommentListAdapter? = null
    /**
     * Becomes true once a full list has been shown. It is saved with the instance state so that a
     * restored fragment does not ask for a reset load.
     */
    private var isDataLoaded = false

    /**
     * Every click from the list rows lands here. Each one only sends an intent or opens a dialog,
     * and any result shows up later in render.
     */
    private val clickHolder = object : CommentListClickHolder {
        override fun feedBackLikeClick(commentId: Long, isCancel: Boolean) {
            vm.sendIntent(CommentListIntent.FeedbackLike(commentId, isCancel, false, mRelationType, mContentId, vm.sortType))
        }

        override fun feedBackDislikeClick(commentId: Long, isCancel: Boolean) {
            vm.sendIntent(CommentListIntent.FeedbackDislike(commentId, isCancel, false, mRelationType, mContentId, vm.sortType))
        }

        override fun spoilerClick(commentId: Long) {
            vm.sendIntent(CommentListIntent.SpoilClick(commentId, mRelationType, mContentId, vm.sortType))
        }

        /**
         * Report, or block / unblock the writer, chosen in a bottom sheet.
         */
        override fun moreClick(commentId: Long, tryBlock: Boolean, userName: String?) {
            FragmentUtils.showDialogFragment(
                ThreeButtonBottomSheetDialogFragment.newInstance(
                    getString(R.string.common_cancel),
                    getString(R.string.comment_button_report),
                    getString(if (tryBlock) R.string.comment_button_block else R.string.comment_button_unblock),
                    object : ResultReceiver(Handler(Looper.getMainLooper())) {
                        // Delivered on the main looper. A result code that matches neither branch,
                        // such as the cancel button, does nothing.
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            when (resultCode) {
                                // Only the request goes to the view model. The report screen
                                // itself is opened from render on UI_SHOW_REPORT.
                                ThreeButtonBottomSheetDialogFragment.RESULT_CODE_FIRST_CLICK ->
                                    vm.sendIntent(CommentListIntent.Report(commentId))
                                // tryBlock chose the second button's label above and picks the
                                // intent here. The false flag here is the unconfirmed form, next
                                // to the true flag that showBlockPopup sends after its
                                // confirmation.
                                ThreeButtonBottomSheetDialogFragment.RESULT_CODE_SECOND_CLICK ->
                                    if (tryBlock) {
                                        vm.sendIntent(CommentListIntent.Block(commentId, false, userName, mRelationType, mContentId, vm.sortType))
                                    } else {
                                        vm.sendIntent(CommentListIntent.UnBlock(commentId, false, userName, mRelationType, mContentId, vm.sortType))
                                    }
                            }
                        }
                    }
                ),
                this@HomeCommentListFragment,
                ThreeButtonBottomSheetDialogFragment.TAG
            )
        }

        override fun deleteClick(commentId: Long) {
            // The comment id and this fragment go to DeleteClickResultReceiver, which handles the
            // popup's result.
            FragmentUtils.showDialogFragment(
                CommonBottomSheetCenterDialogFragment.newInstance(
                    title = getString(R.string.comment_button_delete_popup),
                    closeButtonText = getString(R.string.common_cancel),
                    actionButtonText = getString(R.string.common_ok),
                    clickReceiver = DeleteClickResultReceiver(this@HomeCommentListFragment, commentId, Handler(Looper.getMainLooper()))
                ),
                this@HomeCommentListFragment,
                CommonBottomSheetCenterDialogFragment.TAG
            )
        }

        override fun replyClick(parentCommentId: Long) {
            CommentReplyActivity.startActivity(activity, parentCommentId)
        }

        override fun filterClick(commentSortType: CommentListViewModel.SortType) {
            // The button shows the order it switches to.
            vm.sortType = if (commentSortType == CommentListViewModel.SortType.SORT_TYPE_REGISTERED) {
                CommentListViewModel.SortType.SORT_TYPE_RECOMMEND
            } else {
                CommentListViewModel.SortType.SORT_TYPE_REGISTERED
            }
            // All loads use LoadData. Here the first flag is true; the page-end listener sends
            // false and true; onViewStateRestored sends true only while no list has been shown.
            vm.sendIntent(CommentListIntent.LoadData(true, false, mRelationType, mContentId, vm.sortType))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HomeCommentListFragmentBinding =
        HomeCommentListFragmentBinding.inflate(inflater, container, false)

    /**
     * Koin's getViewModel scopes the view model to this fragment, so it and its sortType outlive a
     * rebuild of the view.
     */
    override fun initViewModel(): CommentListViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mContentId = it.getLong(ARGS_TARGET_ID)
            // Only a fresh creation takes the sort from the arguments, and a missing value falls
            // back to SORT_TYPE_RECOMMEND. A recreated fragment keeps the sort its view model
            // already holds.
            if (savedInstanceState == null) {
                vm.sortType = BundleCompat.getSerializable(it, ARGS_SORT_TYPE, CommentListViewModel.SortType::class.java)
                    ?: CommentListViewModel.SortType.SORT_TYPE_RECOMMEND
            }
        }
        // Bound in onCreate rather than onViewCreated, so each fragment instance subscribes once
        // and keeps receiving events while its view is gone.
        bindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // Observed after initRecyclerView, so the adapter already exists when the first state is
        // rendered.
        vm.viewState.observe(viewLifecycleOwner) { render(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onViewStateRestored under the same key.
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // With no saved state, the field keeps its current value, so a fresh fragment sends a
        // reset load and a view rebuilt from the back stack does not. For example, after
        // recreation with a list shown, the saved true makes the first flag false.
        isDataLoaded = savedInstanceState?.getBoolean("save.state.data.loaded") ?: isDataLoaded
        vm.sendIntent(CommentListIntent.LoadData(!isDataLoaded, false, mRelationType, mContentId, vm.sortType))
    }

    private fun initRecyclerView() {
        val binding = binding ?: return
        binding.commentListRecyclerView.apply {
            if (commentListAdapter == null) {
                commentListAdapter = HomeCommentListAdapter(clickHolder, lifecycle).apply {
                    // PREVENT_WHEN_EMPTY holds back the saved scroll position until the adapter
                    // has items, so it is not spent on an empty list.
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            // A new layout manager is made for each view, while the adapter is reused.
            layoutManager = RestoreControllLinearLayoutManager(context)
            adapter = commentListAdapter
            // Each onMoreLoad asks the view model for the next page, with the same content and the
            // current sort.
            setNewMoreLoadingListener(1, object : NewMoreLoadingListener() {
                override fun onMoreLoad() {
                    vm.sendIntent(CommentListIntent.LoadData(false, true, mRelationType, mContentId, vm.sortType))
                }
            })
        }
    }

    private fun render(viewState: CommentListViewState?) {
        viewState ?: return
        Logger.d("render : $viewState")
        // Any state not listed here falls to the empty else branch and changes nothing.
        when (viewState.uiState) {
            CommentListViewState.UiState.UI_DATA_CHANGED,
            CommentListViewState.UiState.UI_DATA_CHANGED_NO_ANIMATION -> {
                commentListAdapter?.submitList(viewState.data)
                // Only full data changes mark the list as loaded. A reload after a comment was
                // deleted elsewhere clears isChangeCommentState instead of calling pageTrackEvent,
                // so it is not tracked as a page view.
                isDataLoaded = true
                if (isChangeCommentState) {
                    isChangeCommentState = false
                } else {
                    pageTrackEvent()
                }
            }
            CommentListViewState.UiState.UI_DATA_LIKED,
            CommentListViewState.UiState.UI_DATA_DISLIKED,
            CommentListViewState.UiState.UI_DELETE_DATA_CHANGED,
            CommentListViewState.UiState.UI_WRITE_DATA_CHANGED,
            CommentListViewState.UiState.UI_DATA_SPOIL_CLICKED -> {
                // In-place updates only show the new list. They leave the loaded flag and page
                // tracking alone.
                commentListAdapter?.submitList(viewState.data)
            }
            CommentListViewState.UiState.UI_NEED_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            CommentListViewState.UiState.UI_SHOW_REPORT -> {
                CommentReportActivity.startActivity(activity, viewState.commentId, mContentId, relationType = mRelationType)
            }
            CommentListViewState.UiState.UI_SHOW_BLOCK_POPUP -> {
                showBlockPopup(viewState)
            }
            CommentListViewState.UiState.UI_SUCCESS_BLOCK -> {
                // The toast shows first, then the list with the writer's comments updated.
                CustomToastView.showAtMiddle(context, R.string.comment_block_toast)
                commentListAdapter?.submitList(viewState.data)
            }
            CommentListViewState.UiState.UI_SUCCESS_UNBLOCK -> {
                CustomToastView.showAtMiddle(context, R.string.comment_unblock_toast)
                commentListAdapter?.submitList(viewState.data)
            }
            CommentListViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // A failure that carries no error info is ignored.
                val errorInfo = viewState.errorInfo ?: return
                // The four known comment error types each get their own toast. Any other type is
                // only logged as a UiDataLoadFailureException with its code and message.
                when (errorInfo.errorType) {
                    "COMMENT_DELETED" -> CustomToastView.showAtMiddle(context, getString(R.string.comment_deleted_click_action_toast))
                    "COMMENT_NOT_FOUND" -> CustomToastView.showAtMiddle(context, R.string.comment_deleted_toast)
                    "COMMENT_BLOCK_NOT_BLOCK" -> CustomToastView.showAtMiddle(context, R.string.comment_already_unblocked_toast)
                    "COMMENT_BLOCK_ALREADY_BLOCK" -> CustomToastView.showAtMiddle(context, R.string.comment_already_blocked_toast)
                    else -> {
                        val msg = "UiDataLoadFailureException : HomeCommentListFragment : errorCode=${errorInfo.errorCode} / errorMessage=${errorInfo.errorMessage}"
                        Logger.e(UiDataLoadFailureException(msg), msg)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Confirms a block or unblock the server asked to confirm, then sends it as confirmed.
     */
    private fun showBlockPopup(viewState: CommentListViewState) {
        // The receiver keeps this viewState, so OK sends the block or unblock for the same comment
        // and user that the popup named.
        val isBlock = viewState.isBlock
        FragmentUtils.showDialogFragment(
            CommonBottomSheetCenterDialogFragment.newInstance(
                title = if (isBlock) getString(R.string.comment_block_popup_title, viewState.userName) else getString(R.string.comment_unblock_popup_title, viewState.userName),
                description = getString(if (isBlock) R.string.comment_block_popup_content else R.string.comment_unblock_popup_content),
                closeButtonText = getString(R.string.common_cancel),
                actionButtonText = getString(R.string.common_ok),
                clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        // Any result other than RESULT_OK sends nothing.
                        if (resultCode != Activity.RESULT_OK) return
                        if (isBlock) {
                            vm.sendIntent(CommentListIntent.Block(viewState.commentId, true, viewState.userName, mRelationType, mContentId, vm.sortType))
                        } else {
                            vm.sendIntent(CommentListIntent.UnBlock(viewState.commentId, true, viewState.userName, mRelationType, mContentId, vm.sortType))
                        }
                    }
                }
            ),
            this,
            CommonBottomSheetCenterDialogFragment.TAG
        )
    }

    private fun bindEvent() {
        // Each handler is given null and this fragment. All six flows read the same
        // EventBus.events and run in lifecycleScope until the fragment is destroyed.
        val loginResultHandler = LoginResultHandler(null, this)
        LoginResultEventFlow(EventBus.events)
            .onEach { loginResultHandler.handle(it) }
            .launchIn(lifecycleScope)

        val refreshCommentEventReceiver = RefreshCommentEventReceiver(null, this)
        RefreshCommentEventFlow(EventBus.events)
            .onEach { refreshCommentEventReceiver.receive(it) }
            .launchIn(lifecycleScope)

        val commentDeleteEventReceiver = CommentDeleteEventReceiver(null, this)
        CommentDeleteEventFlow(EventBus.events)
            .onEach { commentDeleteEventReceiver.receive(it) }
            .launchIn(lifecycleScope)

        val commentLikeEventHandler = CommentLikeEventHandler(null, this)
        LikeEventFlow(EventBus.events)
            .onEach { if (it != null) commentLikeEventHandler(it) }
            .launchIn(lifecycleScope)

        val dislikeEventHandler = DislikeEventHandler(null, this)
        DislikeEventFlow(EventBus.events)
            .onEach { dislikeEventHandler.handle(it) }
            .launchIn(lifecycleScope)

        val scrollToTopHandler = HomeContentScrollToTopHandler(null, this)
        HomeContentScrollToTopFlow(EventBus.events)
            .onEach { scrollToTopHandler(it) }
            .launchIn(lifecycleScope)
    }
}
