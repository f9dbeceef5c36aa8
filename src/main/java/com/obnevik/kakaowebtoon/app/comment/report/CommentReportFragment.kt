/*
 * Shows a screen for reporting a comment: it lists report reasons from CommentReportViewModel,
 * sends the chosen reason and any typed text back as a Report intent, and closes after a popup, a
 * toast or an error toast. onViewCreated subscribes render to the view state and builds the
 * adapter, and onViewStateRestored then asks for the data, so the observer is in place before any
 * state arrives. The soft input mode and status bar color are changed in onCreate and put back on
 * leaving. Several private helpers reach the free-text input by looking up the adapter's input
 * view holder in the list.
 */
package com.obnevik.kakaowebtoon.app.comment.report

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CommentReportFragmentBinding
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.popup.CommonBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.report.CommentReportIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.report.CommentReportViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.report.CommentReportViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.report.CommentReportViewState.UiState
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.InputManagerUtils
import com.obnevik.kakaowebtoon.util.SchemeUtils
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.toUri
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The screen is built from arguments set by newInstance, and the relation type read there picks
 * both the analytics section and which ids go into page events.
 */
class CommentReportFragment : BaseFlowViewItemFragment<CommentReportViewModel, CommentReportFragmentBinding>() {
    override val section: String
        get() = when (mRelationType) {
            RelationType.EPISODE, RelationType.ALIVE -> "comments"
            RelationType.CONTENT -> "content_home"
            else -> "event_page"
        }

    override val page = "comments_report"
    override val actionName = "comments_report"

    /**
     * Starts at 0, and onCreate overwrites it with getLong, which gives 0 when the argument is
     * absent. The Report intent falls back to 0L if it is null.
     */
    private var commentId: Long? = 0
    private var mWebtoonId: String? = null
    private var mEpisodeId: String? = null
    private var mEventId: String? = null
    private var mAdapter: CommentReportAdapter? = null
    private var mRelationType: RelationType = RelationType.EPISODE
    /**
     * Status bar color saved in onCreate before this screen changes it; onBackPressed writes it
     * back.
     */
    private var bgColor: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            commentId = it.getLong(ARGS_COMMENT_ID)
            // The content id is stored as a Long and turned into a String here, so a missing
            // argument becomes "0" rather than null.
            mWebtoonId = it.getLong(ARGS_CONTENT_ID).toString()
            mEpisodeId = it.getString(ARGS_EPISODE_ID)
            mEventId = it.getString(ARGS_EVENT_ID)
            // Any missing or unreadable relation type falls back to EPISODE, matching the default
            // in newInstance.
            mRelationType = BundleCompat.getSerializable(it, ARGS_COMMENT_RELATION_TYPE, RelationType::class.java) ?: RelationType.EPISODE
        }

        // keyboard focus 발생시에 화면을 밀어 올려주지 않기 위해서.
        activity?.run {
            window?.let {
                // ADJUST_NOTHING stays in force until onDestroyView sets the window back to
                // ADJUST_RESIZE.
                it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                // Read before any recolor, so bgColor keeps the color the previous screen was
                // using.
                bgColor = it.statusBarColor
                if (StatusBarManager.isStatusBarThemeChangeEnabled) {
                    it.statusBarColor = this@CommentReportFragment.resources.colorFromId(R.color.background)
                }
            }
        }

        // 시스템 back 버튼 사용.
        useBackPressed()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CommentReportFragmentBinding {
        return CommentReportFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered before onViewStateRestored sends LoadData, so the first state from the view
        // model is rendered.
        vm.viewState.observe(viewLifecycleOwner, ::render)

        // Header 의 Back 버튼.
        binding?.backButton?.apply {
            setOnClickListener {
                if (!UiUtils.checkDoubleClick()) {
                    onBackPressed()
                }
            }
        }
        // 빈영역 터치시 이벤트를 받고 visible, invisible 을 위해.
        binding?.maskView?.apply {
            setOnClickListener {
                if (!UiUtils.checkDoubleClick()) {
                    // Hides the mask at once; closeKeyboard also hides it, but only when it finds
                    // a visible input view holder.
                    visibility = View.GONE
                    closeKeyboard()
                }
            }
        }
        // 신고하기 버튼.
        binding?.reportButton?.apply {
            setOnClickListener {
                if (!UiUtils.checkDoubleClick()) {
                    mAdapter?.apply {
                        // getEditTextMessage gives null when the input row is not laid out or not
                        // visible, so only reasons with a shown input send typed text.
                        vm.sendIntent(CommentReportIntent.Report(commentId ?: 0L, selectedReportItemId, getEditTextMessage()))
                    }
                }
            }
        }
        // 리스트.
        binding?.reportListRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)

            mAdapter = CommentReportAdapter(object : CommentReportClickHolder {
                override fun editTextFocusOn() {
                    binding?.maskView?.visibility = View.VISIBLE
                    // Clearing the hint while the input has focus lets the typed text start in an
                    // empty box; focus loss restores the default hint.
                    setEditTextDefaultMessage("")
                }

                override fun editTextFocusOff() {
                    binding?.maskView?.visibility = View.GONE
                    setEditTextDefaultMessage(getString(R.string.comment_report_other_inputbox))
                }

                override fun showWebPage(data: CommentReportViewData.ReportData) {
                    // Only the exact code "comment_report_rights" logs "report_rights"; every
                    // other reason that opens a page logs "report_illegal".
                    val code = if (data.reportCode == "comment_report_rights")
                        "report_rights" else "report_illegal"
                    UserEventLog.event(section, page, code,
                        meta = UserEventMeta(contentId = commentId?.toString()))

                    // If no scheme can be built from the reason's url, the event is still logged
                    // but nothing is opened.
                    val linkUrl = SchemeUtils.makeScheme(data.url) ?: return
                    // url 의 # 을 %23 으로 치환해서 이동.
                    val tagUrl = linkUrl.replace("#".toRegex(), "%23").toUri()
                    val intent = Intent(Intent.ACTION_VIEW, tagUrl)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    // Started from the app-level context rather than the activity, which is why
                    // FLAG_ACTIVITY_NEW_TASK is added above.
                    ActivityUtils.startActivitySafe(KoinHelper.resContext, intent)
                }
            }, object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // nothing
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // 신고 버튼 enable, disable.
                    binding?.reportButton?.isEnabled = !(s.isNullOrEmpty())
                }

                override fun afterTextChanged(s: Editable?) {
                    // nothing
                }

            }, {
                // This third adapter callback also drives the report button: a true value disables
                // it and false enables it.
                binding?.reportButton?.isEnabled = !it
            })
            this.adapter = mAdapter
            addItemDecoration(CustomItemDecoration())
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // savedInstanceState is null only on a first creation, so LoadData gets true then and
        // false when the screen is rebuilt from saved state.
        vm.sendIntent(CommentReportIntent.LoadData(savedInstanceState == null))
    }

    override fun onDestroyView() {
        activity?.run {
            window?.let {
                // Undoes the ADJUST_NOTHING set in onCreate; the status bar color is restored in
                // onBackPressed instead.
                it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
        super.onDestroyView()
    }

    override fun initViewModel(): CommentReportViewModel {
        return getViewModel()
    }

    private fun render(viewState: CommentReportViewState?) {
        if (viewState == null) return
        when (viewState.uiState) {
            UiState.UI_DATA_CHANGED -> {
                // A null or empty list hides the list and shows the no-data text; see
                // showCommentReportContents.
                showCommentReportContents(viewState.data)

                // The track event goes out each time the data changes, after the list has been
                // updated.
                pageTrackEvent()
            }
            UiState.UI_REPORT_COMPLETED -> {
                // Without a selected item nothing is logged or shown and the screen stays open.
                val selectedItem = viewState.selectedItem ?: return
                UserEventLog.event(section, page, "report",
                    meta = UserEventMeta(contentId = commentId?.toString(), valueString = selectedItem.biReportCode))

                if (selectedItem.isShowPopup) {
                    // Drops every "comment_" found, ignoring case, so "comment_report_rights"
                    // becomes "report_rights". The result tags the popup events.
                    val code = selectedItem.reportCode?.replace("comment_", "", ignoreCase = true)

                    // 팝업 노출 이벤트.
                    UserEventLog.viewImp(section, page,
                        meta = UserEventMeta(contentId = commentId?.toString(), type = code))

                    FragmentUtils.showDialogFragment(
                        CommonBottomSheetDialogFragment.newInstance(
                            getString(R.string.comment_report_piracy_popup_title),
                            ArrayList<String>().apply {
                                add(getString(R.string.comment_report_piracy_popup_content_1))
                                add(getString(R.string.comment_report_piracy_popup_content_2))
                            },
                            CommonBottomSheetDialogFragment.ButtonType.Horizontal,
                            isCancelable = true,
                            clickReceiver = object: ResultReceiver(Handler(Looper.getMainLooper())) {
                                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                    if (resultCode == R.id.popup_negative_button) {
                                        UserEventLog.event(section, page, "report_close", UserEventMeta(type = code))
                                    } else if (resultCode == R.id.popup_positive_button) {
                                        UserEventLog.event(section, page, "report_close", UserEventMeta(type = code))
                                    }
                                    // Whatever button closed the popup, the screen goes back
                                    // afterwards.
                                    onBackPressed()
                                }
                            }
                        ), this@CommentReportFragment, "CommonBottomSheetDialogFragment"
                    )
                } else {
                    CustomToastView.showAtMiddle(context, getString(R.string.comment_report_submitted_toast))

                    // toast 노출 후 back 이동.
                    Handler(Looper.getMainLooper()).postDelayed({
                        onBackPressed()
                    }, 400)
                }
            }
            UiState.UI_REPORT_COMPLETED_FAILURE -> {
                val errorCode = viewState.errorInfo?.errorType
                // Only two error types get their own message: already reported shows in the middle
                // and a deleted comment at the bottom. Any other or missing error type gets the
                // generic server error toast, and the screen stays open.
                when(errorCode) {
                    "COMMENT_REPORT_ALREADY_REPORT" ->
                            CustomToastView.showAtMiddle(context, resources.getString(R.string.comment_report_already_report))
                    "COMMENT_DELETED" ->
                            CustomToastView.showAtBottom(context, resources.getString(R.string.comment_deleted_click_action_toast))
                    else -> CustomToastView.showAtMiddle(context, getString(R.string.error_server_toast))
                }
            }
            else -> Unit
        }
    }

    private fun showCommentReportContents(dataList: List<CommentReportViewData>?) {
        // Treats null the same as an empty list, so the no-data view also shows when the state has
        // no data.
        if (dataList.isNullOrEmpty()) {
            binding?.reportListRecyclerView?.visibility = View.GONE
            binding?.reportListNoDataTextView?.visibility = View.VISIBLE
        } else {
            binding?.reportListRecyclerView?.visibility = View.VISIBLE
            binding?.reportListNoDataTextView?.visibility = View.GONE
            mAdapter?.submitList(dataList)
        }
    }

    override fun pageViewEvent() {
        // Event screens report the event id, and every other relation type reports webtoon and
        // episode ids, so the two id sets never mix.
        if (mRelationType == RelationType.EVENT) {
            UserEventLog.pageView(section, page, actionName,
                meta = UserEventMeta(eventId = mEventId, contentId = commentId.toString()))
        } else {
            UserEventLog.pageView(section, page, actionName,
                meta = UserEventMeta(webtoonId = mWebtoonId, episodeId = mEpisodeId, contentId = commentId.toString()))
        }

        // Called after the page view is logged, since pageTrackEvent may only have marked the
        // track event as ready.
        checkTrackEventReady()
    }

    override fun pageTrackEvent() {
        // When the screen is not visible to the user, no track event is sent here;
        // setTrackEventReady(true) only sets the flag.
        if (isVisibleToUser) {
            if (mRelationType == RelationType.EVENT) {
                UserEventLog.trackExtra(section, page, actionName,
                    meta = UserEventMeta(eventId = mEventId, contentId = commentId.toString()))
            } else {
                UserEventLog.trackExtra(section, page, actionName,
                    meta = UserEventMeta(webtoonId = mWebtoonId, episodeId = mEpisodeId, contentId = commentId.toString()))
            }
        } else {
            setTrackEventReady(true)
        }
    }

    // keyboard focus 유무 확인.
    private fun isEditTextFocused() : Boolean {
        mAdapter?.apply {
            val position = editTextPosition
            if (position != RecyclerView.NO_POSITION) {
                // findViewHolderForLayoutPosition returns null for rows that are not laid out, and
                // the safe cast also skips holders of other types.
                val viewHolder = binding?.reportListRecyclerView?.findViewHolderForLayoutPosition(position)
                (viewHolder as? CommentReportAdapter.ReportInputItemViewHolder)?.run {
                    return binding.inputEditTextView.isFocused
                }
            }
        }
        return false
    }

    // keyboard 숨기고 inputeditview focus 해제하기.
    private fun closeKeyboard() {
        mAdapter?.apply {
            val position = editTextPosition
            if (position != RecyclerView.NO_POSITION) {
                val viewHolder = binding?.reportListRecyclerView?.findViewHolderForLayoutPosition(position)
                (viewHolder as? CommentReportAdapter.ReportInputItemViewHolder)?.run {
                    //  입력창이 보여지는 상태일때.
                    if (binding.inputEditTextView.visibility == View.VISIBLE) {
                        // keyboard 숨기고.
                        InputManagerUtils.hideSoftKeyboard(binding.inputEditTextView.windowToken)
                        // focus 해제.
                        binding.inputEditTextView.clearFocus()

                        // Qualified with the fragment because inside run the bare binding means
                        // the view holder's own binding.
                        this@CommentReportFragment.binding?.maskView?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Changes the hint only when the input is laid out and visible, so a hint set while the row is
     * off screen is lost.
     */
    private fun setEditTextDefaultMessage(message: String) {
        mAdapter?.apply {
            val position = editTextPosition
            if (position != RecyclerView.NO_POSITION) {
                val viewHolder = binding?.reportListRecyclerView?.findViewHolderForLayoutPosition(position)
                (viewHolder as? CommentReportAdapter.ReportInputItemViewHolder)?.run {
                    //  입력창이 보여지는 상태일때.
                    if (binding.inputEditTextView.visibility == View.VISIBLE) {
                        binding.inputEditTextView.hint = message
                    }
                }
            }
        }
    }

    /**
     * Gives the current text, which may be an empty String, only when the input row is laid out
     * and visible; otherwise it gives null.
     */
    private fun getEditTextMessage() : String? {
        mAdapter?.apply {
            val position = editTextPosition
            if (position != RecyclerView.NO_POSITION) {
                val viewHolder = binding?.reportListRecyclerView?.findViewHolderForLayoutPosition(position)
                (viewHolder as? CommentReportAdapter.ReportInputItemViewHolder)?.run {
                    //  입력창이 보여지는 상태일때.
                    if (binding.inputEditTextView.visibility == View.VISIBLE) {
                        return binding.inputEditTextView.text.toString()
                    }
                }
            }
        }
        return null
    }

    override fun onBackPressed() {
        // While the input has focus, back only closes the keyboard and keeps the screen open; a
        // second back then leaves.
        if (isEditTextFocused()) {
            closeKeyboard() // keyboard 숨기고.
        } else {
            UserEventLog.event(section, page, "back",
                meta = UserEventMeta(contentId = commentId?.toString()))


            // Restores the saved color only when theme changes are enabled, the same check under
            // which onCreate changed it.
            if (StatusBarManager.isStatusBarThemeChangeEnabled) {
                activity?.window?.let {
                    it.statusBarColor = bgColor
                }
            }
            super.onBackPressed()
        }
    }

    // RecyclerView Item 꾸밈용.
    class CustomItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // 여백 확보.
            val description = (parent.measuredWidth - 620.dpToPx) / 2
            // A width of exactly 620dp gives 0, which also falls through to the 20dp inset.
            if (description > 0) {
                outRect.left = description
                outRect.right = description
            } else {
                outRect.left = 20.dpToPx
                outRect.right = 20.dpToPx
            }
        }
    }

    companion object {
        const val TAG = "CommentReportFragment"
        const val DEBUG = false

        const val ARGS_COMMENT_ID = "args.comment.id"
        const val ARGS_CONTENT_ID = "args.content.id"
        const val ARGS_EPISODE_ID = "args.episode.id"
        const val ARGS_EVENT_ID = "args.event.id"
        const val ARGS_COMMENT_RELATION_TYPE = "args.comment.relation.type"

        /**
         * Every argument has a default, so a bare call yields comment id 0, content id 0, null
         * episode and event ids, and EPISODE.
         */
        fun newInstance(commentId: Long = 0L, contentId: Long = 0L, episodeId: String? = null, eventId: String? = null, relationType: RelationType = RelationType.EPISODE): CommentReportFragment {
            val args = Bundle()

            args.putLong(ARGS_COMMENT_ID, commentId)
            args.putLong(ARGS_CONTENT_ID, contentId)
            args.putString(ARGS_EPISODE_ID, episodeId)
            args.putString(ARGS_EVENT_ID, eventId)
            // Stored as a Serializable, which is why onCreate reads it back through
            // BundleCompat.getSerializable with the RelationType class.
            args.putSerializable(ARGS_COMMENT_RELATION_TYPE, relationType)

            val fragment = CommentReportFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
