/*
 * Runs an edit screen for downloaded contents. On view creation it wires the close and delete
 * controls, wraps the list between a header and a bottom spacer, registers render on the view
 * model's state and requests data with LoadDataNoTitle. Tapping a row's title or image sends
 * Select with its content id, and render pushes each new list and selected count back into the
 * adapter and the delete button. The delete button logs an event and asks for the confirmation
 * popup, whose confirm sends DeleteSelectedItem. Leaving clears the selection, reports any
 * deletion to the activity and pops the screen.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.kakaowebtoon.databinding.MyDownloadedEditFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.mypage.MyPageBottomAdapter
import com.obnevik.kakaowebtoon.app.mypage.MyPageFragment
import com.obnevik.kakaowebtoon.app.mypage.MyPageHeaderAdapter
import com.obnevik.kakaowebtoon.app.mypage.setSelectedContentCountDeleteButton
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedViewState
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MyDownloadedEditFragment :
    BaseFlowViewItemFragment<MyDownloadedViewModel, MyDownloadedEditFragmentBinding>() {

    companion object {
        const val TAG = "MyDownloadedEditDialogFragment"
        fun newInstance() = MyDownloadedEditFragment()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        MyDownloadedEditFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): MyDownloadedViewModel = getViewModel()

    private var mAdapter: MyDownloadedAdapter? = null
    /**
     * Becomes true after any deletion and is never reset. It decides whether leaving sets the
     * update result on the activity.
     */
    private var needUpdate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initRecyclerView()
        // The observer is registered before the load intent is sent, so the state that intent
        // produces reaches render.
        vm.viewState.observe(viewLifecycleOwner, ::render)
        vm.sendIntent(MyDownloadedIntent.LoadDataNoTitle())
    }

    private fun initView() {
        val binding = binding ?: return
        with(binding) {
            // An empty listener still makes the title clickable, so taps on it are consumed and do
            // nothing.
            titleTextView.setOnClickListener {}

            closeImageButton.setOnClickListener {
                onBackPressed()
            }

            deleteBtnTextView.setOnClickListener {

                UserEventLog.event(
                    section, page, "popup_delete",
                    UserEventMeta(
                        section = "library_content_edit",
                        objectInfo = "popup"
                    )
                )

                vm.sendIntent(MyDownloadedIntent.ShowDeletePopup)
            }
        }
    }

    private fun initRecyclerView() {
        binding?.editRecyclerView?.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            setMaxWidthPadding()
            // The adapter is kept across calls while the view lives, and onDestroyView clears it
            // so a new view gets a fresh one.
            if (mAdapter == null) {
                mAdapter =
                    MyDownloadedAdapter(editMode = true).apply {
                        // Restoring the scroll position waits until the adapter has items, instead
                        // of applying it to an empty list.
                        stateRestorationPolicy =
                            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                        clickHolder = downloadClickHolder
                    }
            }
            val headerHeight = resources.getDimensionPixelSize(R.dimen.detail_top_header_height)
            // The downloaded list sits between a header of the top-header height and a bottom
            // spacer.
            adapter = ConcatAdapter(
                MyPageHeaderAdapter(headerHeight),
                mAdapter!!,
                MyPageBottomAdapter(106)
            )
            // Item animations are turned off, so rows redraw at once when a selection changes the
            // list.
            itemAnimator = null
        }
    }

    fun render(viewState: MyDownloadedViewState?) {
        viewState ?: return
        when (viewState.uiState) {
            // Only a full data change fires the page tracking event. Selection changes just
            // refresh the list and the count.
            MyDownloadedViewState.UiState.UI_DATA_CHANGED -> {
                mAdapter?.submitList(viewState.data)
                updateSelectedCount(viewState.selectedCount)
                pageTrackEvent()
            }

            MyDownloadedViewState.UiState.UI_DATA_SELECTED -> {
                mAdapter?.submitList(viewState.data)
                updateSelectedCount(viewState.selectedCount)
            }

            MyDownloadedViewState.UiState.UI_DATA_DELETED -> {
                mAdapter?.submitList(viewState.data)
                updateSelectedCount(viewState.selectedCount)
                needUpdate = true
                // Deleting the last item leaves nothing to edit, so the screen closes itself on a
                // null or empty list.
                if(viewState.data.isNullOrEmpty()) finishFragment()
            }

            MyDownloadedViewState.UiState.UI_SHOW_DELETE_POPUP -> {
                showDeleteDialog(viewState.selectedCount)
            }

            else -> {

            }
        }
    }

    private fun showDeleteDialog(selectedCount: Int) {
        // selectedCount both picks the plural form and fills the message. For example, 3 selects
        // the plural wording with 3 inserted.
        val message = resources.getQuantityString(
            R.plurals.library_tab_downloads_delete_popup_v4,
            selectedCount,
            selectedCount
        )
        PopupHelper.confirmDeleteMyPage(childFragmentManager, message) {
            vm.sendIntent(MyDownloadedIntent.DeleteSelectedItem)
        }
    }

    private fun updateSelectedCount(count: Int) {
        val binding = binding ?: return
        binding.deleteBtnTextView.setSelectedContentCountDeleteButton(count)
    }

    private fun finishFragment() {
        // The selection is cleared before leaving, so no items stay marked in the view model.
        vm.sendIntent(MyDownloadedIntent.SelectAll(false))
        // result code that tells the caller downloads were deleted
        if(needUpdate)activity?.setResult(MyPageFragment.RES_CODE_NEED_UPDATE)
        // The base back handling is called directly. Calling the overridden onBackPressed would
        // log the close event again and loop back into finishFragment.
        super.onBackPressed()
    }

    override fun onBackPressed() {

        // Every back or close press logs the popup close event before finishing.
        UserEventLog.event(
            section, page, "popup_close",
            UserEventMeta(
                section = "library_content_edit",
                objectInfo = "popup"
            )
        )

        finishFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mAdapter = null
    }

    /**
     * Section and page are passed into the delete and close event logs.
     */
    override val section: String = "library"
    override val page: String = "library_download_edit"
    override val actionName: String = "download_edit"

    /**
     * The property is initialized at construction, so it exists before initRecyclerView hands it
     * to the adapter. Title and image taps both send the same Select intent, and position is
     * ignored.
     */
    private val downloadClickHolder = object : MyDownloadedClickHolder {
        override fun onContentTitleClick(data: MyDownloadedContentViewData, position: Int) {
            vm.sendIntent(MyDownloadedIntent.Select(data.contentId))
        }

        override fun onContentImageClick(data: MyDownloadedContentViewData, position: Int) {
            vm.sendIntent(MyDownloadedIntent.Select(data.contentId))
        }
    }
}
