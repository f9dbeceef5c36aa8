/*
 * Shows one content's downloaded episodes in a grid built from a ConcatAdapter of a header, the
 * episode adapter and a bottom spacer. The content id and title come from the arguments, and the
 * view model's state drives render. Taps go to clickHolder, which sends Select while in edit mode.
 * Otherwise an episode is checked through passViewModel and an alive item through CheckForAlive,
 * whose result render turns into a viewer launch. Deleting runs in steps: the delete button asks
 * for ShowDeletePopup, render shows the dialog, and confirming sends DeleteSelectedItem. The
 * resulting states set RESULT_CODE_DOWNLOAD_CHANGED on the activity, and an emptied content also
 * closes it.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.MyDownloadedDetailFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.mypage.MyPageBottomAdapter
import com.obnevik.kakaowebtoon.app.mypage.MyPageHeaderAdapter
import com.obnevik.kakaowebtoon.app.mypage.setSelectedEpisodeCountDeleteButton
import com.obnevik.kakaowebtoon.app.pass.PassRenderCallback
import com.obnevik.kakaowebtoon.app.pass.observePassViewState
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.viewer.ViewerActivity
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassIntent
import com.obnevik.kakaowebtoon.framework.pass.PassViewModel
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedAliveViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedDetailViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedEpisodeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedDetailIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedDetailViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedDetailViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Downloaded episodes of one content in a grid. A tap opens the episode in the viewer; in edit mode
 * taps select episodes and the selection can be deleted.
 */
class MyDownloadedDetailFragment : BaseFlowViewItemFragment<MyDownloadedDetailViewModel, MyDownloadedDetailFragmentBinding>() {

    companion object {
        const val TAG = "MyDownloadedDetailFragment"
        private const val KEY_CONTENT_ID = "KEY_CONTENT_ID"
        private const val KEY_CONTENT_TITLE = "KEY_CONTENT_TITLE"

        /**
         * Result code telling the downloaded list that episodes were deleted here.
         */
        const val RESULT_CODE_DOWNLOAD_CHANGED = 7001

        /**
         * The id is stored as a Long and the title as a String, and onCreate reads both back under
         * the same keys.
         */
        fun newInstance(contentId: Long, title: String) = MyDownloadedDetailFragment().apply {
            arguments = bundleOf(
                KEY_CONTENT_ID to contentId,
                KEY_CONTENT_TITLE to title
            )
        }
    }

    override val section: String = "library"
    override val page: String = "library_download_episode_list"
    override val actionName: String = "download_episode_list"

    /**
     * This stays 0 until onCreate reads the arguments; a missing key also yields 0 from getLong.
     */
    private var contentId: Long = 0
    private var contentTitle: String = ""
    /**
     * The adapter belongs to the current view: initRecyclerView creates it, and onDestroyView sets
     * it back to null.
     */
    private var mAdapter: MyDownloadedDetailAdapter? = null
    /**
     * The value 3 is only a starting value. onViewCreated replaces it with the resource value
     * before initRecyclerView hands it to the layout manager and the adapter.
     */
    private var mSpanCount: Int = 3

    private val passViewModel: PassViewModel by viewModel()

    override fun initViewModel(): MyDownloadedDetailViewModel = getViewModel()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        MyDownloadedDetailFragmentBinding.inflate(inflater, container, false)

    private val clickHolder = object : MyDownloadedEpisodeClickHolder {
        override fun onClick(data: MyDownloadedDetailViewData) {
            // In edit mode a tap only selects; the early return skips both the logging and the
            // viewer path.
            if (vm.isEditMode()) {
                when (data) {
                    is MyDownloadedEpisodeViewData -> vm.sendIntent(MyDownloadedDetailIntent.Select(contentId, data.episodeId))
                    is MyDownloadedAliveViewData -> vm.sendIntent(MyDownloadedDetailIntent.Select(contentId, data.aliveId))
                }
                return
            }
            when (data) {
                is MyDownloadedEpisodeViewData -> {
                    UserEventLog.event(
                        section,
                        page,
                        "episode",
                        UserEventMeta(
                            contentPageId = data.contentId.toString(),
                            episodePageId = data.episodeId.toString(),
                        )
                    )
                    // The episode is not opened directly here. The request goes to passViewModel,
                    // whose states reach passRenderCallback through observePassViewState.
                    passViewModel.sendIntent(
                        PassIntent.CheckForViewer(
                            PassAction.MyPageDownload(),
                            contentId = data.contentId,
                            episodeId = data.episodeId
                        )
                    )
                }
                is MyDownloadedAliveViewData -> {
                    // The view model answers with UI_DATA_GO_VIEWER_ALIVE, and render then starts
                    // the viewer for the clicked item.
                    vm.sendIntent(MyDownloadedDetailIntent.CheckForAlive(contentId, data.aliveId))
                }
            }
        }
    }

    /**
     * The anonymous subclass overrides nothing, so every pass state is handled by
     * PassRenderCallback's own behaviour for this fragment.
     */
    private val passRenderCallback = object : PassRenderCallback(this) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackPressed()
        arguments?.let {
            contentId = it.getLong(KEY_CONTENT_ID)
            // A missing title key keeps the current value, which is the empty string.
            contentTitle = it.getString(KEY_CONTENT_TITLE, contentTitle)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The span count is read before initRecyclerView runs, because both the grid and the
        // adapter take it from mSpanCount.
        mSpanCount = resources.getInteger(R.integer.home_grid_list_column_count)
        initView()
        initRecyclerView()
        vm.viewState.observe(viewLifecycleOwner) { render(it) }
        passViewModel.viewState.observePassViewState(viewLifecycleOwner, passRenderCallback)
        // Edit mode is kept in the view model, so LoadData goes out first and the edit mode is
        // then turned on again for a recreated view.
        vm.sendIntent(MyDownloadedDetailIntent.LoadData(contentId))
        // A recreated screen comes back in the mode it was left in.
        if (vm.isEditMode()) {
            vm.sendIntent(MyDownloadedDetailIntent.EditModeOnOff(contentId, true))
        }
    }

    private fun initView() {
        val binding = binding ?: return
        with(binding) {
            titleTextView.apply {
                // consume title clicks
                setOnClickListener { }
                text = contentTitle
            }
            backButton.setOnClickListener {
                onBackPressed()
            }
            editImageButton.setOnClickListener {
                UserEventLog.event(section, page, "edit")
                vm.sendIntent(MyDownloadedDetailIntent.EditModeOnOff(contentId, true))
            }
            closeEditImageButton.setOnClickListener {
                vm.sendIntent(MyDownloadedDetailIntent.EditModeOnOff(contentId, false))
            }
            deleteBtnTextView.setOnClickListener {
                UserEventLog.event(section, page, "popup_delete")
                vm.sendIntent(MyDownloadedDetailIntent.ShowDeletePopup(contentId))
            }
        }
        // The screen always starts in the normal-mode layout; render switches it once an edit-mode
        // state arrives.
        showEditMode(false)
    }

    private fun initRecyclerView() {
        val binding = binding ?: return
        with(binding.mainRecyclerView) {
            setHasFixedSize(true)
            setMaxWidthPadding(11.dpToPx)
            layoutManager = GridLayoutManager(context, mSpanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // The header (first row) and the bottom spacer (last row) take the full width.
                    override fun getSpanSize(position: Int): Int {
                        // Here adapter is the RecyclerView's ConcatAdapter, so the count includes
                        // the header and the spacer. With a span count of 3 and three episodes
                        // there are 5 rows: positions 0 and 4 take all 3 columns, and positions 1
                        // to 3 take one column each.
                        return if (position == 0 || (adapter != null && position + 1 == adapter!!.itemCount)) {
                            mSpanCount
                        } else 1
                    }
                }
            }
            // The adapter is reused while it exists. After onDestroyView has cleared it, a new
            // view gets a new one.
            if (mAdapter == null) {
                mAdapter = MyDownloadedDetailAdapter(clickHolder, mSpanCount).also {
                    // Saved scroll state is restored only after the adapter has items, so an empty
                    // first frame does not use it up.
                    it.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            // The header height comes from a dimension resource, and the bottom spacer is 18 dp.
            adapter = ConcatAdapter(
                MyPageHeaderAdapter(resources.getDimensionPixelSize(R.dimen.detail_top_header_height)),
                mAdapter!!,
                MyPageBottomAdapter(18)
            )
            // With no item animator, the row rebinds for edit mode and selection happen without
            // change animations.
            itemAnimator = null
        }
    }

    fun render(viewState: MyDownloadedDetailViewState?) {
        viewState ?: return
        when (viewState.uiState) {
            MyDownloadedDetailViewState.UiState.UI_DATA_CHANGED -> {
                // A data change replaces the list and logs the page view.
                mAdapter?.submitList(viewState.data)
                pageTrackEvent()
            }
            MyDownloadedDetailViewState.UiState.UI_DATA_EDIT_MODE_ON -> {
                setAdapterEditMode(true, viewState.data)
                showEditMode(true)
                updateSelectedCount(viewState.selectedCount)
            }
            MyDownloadedDetailViewState.UiState.UI_DATA_EDIT_MODE_OFF -> {
                setAdapterEditMode(false, viewState.data)
                showEditMode(false)
            }
            MyDownloadedDetailViewState.UiState.UI_DATA_SELECTED -> {
                mAdapter?.submitList(viewState.data)
                updateSelectedCount(viewState.selectedCount)
            }
            MyDownloadedDetailViewState.UiState.UI_SHOW_DELETE_POPUP -> {
                showDeleteDialog(viewState.selectedCount)
            }
            MyDownloadedDetailViewState.UiState.UI_DATA_DELETED -> {
                // The downloaded list behind this screen reloads when it gets this result.
                activity?.setResult(RESULT_CODE_DOWNLOAD_CHANGED)
                mAdapter?.submitList(viewState.data)
                // After a partial delete, the remaining list and the new selected count are shown,
                // and the screen stays open.
                updateSelectedCount(viewState.selectedCount)
            }
            MyDownloadedDetailViewState.UiState.UI_DATA_DELETED_EMPTY_EPISODE -> {
                // The last episode went, and the content with it, so there is nothing left here.
                activity?.setResult(RESULT_CODE_DOWNLOAD_CHANGED)
                activity?.finishAfterTransition()
            }
            MyDownloadedDetailViewState.UiState.UI_DATA_GO_VIEWER_ALIVE -> {
                // A null clickedAliveData opens nothing.
                viewState.clickedAliveData?.let { startAliveViewer(it) }
            }
            MyDownloadedDetailViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // The failure is only logged; the grid keeps what it showed before.
                viewState.errorInfo?.let {
                    val message = "UiDataLoadFailureException : MyDownloadedDetailFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(message = message), message)
                }
            }
            else -> {}
        }
    }

    private fun setAdapterEditMode(isEditMode: Boolean, data: List<MyDownloadedDetailViewData>?) {
        // A null adapter makes this a no-op. The mode flag is set before the list, so rows bound
        // from here on use the new mode.
        mAdapter?.apply {
            this.isEditMode = isEditMode
            submitList(data)
            // Every row redraws with the new mode, even when the list compares equal.
            notifyItemRangeChanged(0, data?.size ?: 0)
        }
    }

    private fun showEditMode(isEditMode: Boolean) {
        val binding = binding ?: return
        // The three edit controls share editVisibility, while the normal-mode controls take the
        // opposite value.
        val editVisibility = if (isEditMode) View.VISIBLE else View.GONE
        binding.normalMode.visibility = if (isEditMode) View.GONE else View.VISIBLE
        binding.backButton.visibility = if (isEditMode) View.GONE else View.VISIBLE
        binding.editImageButton.visibility = if (isEditMode) View.GONE else View.VISIBLE
        binding.closeEditImageButton.visibility = editVisibility
        binding.deleteBtnBackgroundView.visibility = editVisibility
        binding.deleteBtnTextView.visibility = editVisibility
        // In edit mode the title shows the edit label, and leaving edit mode restores the content
        // title.
        binding.titleTextView.text = if (isEditMode) getString(R.string.common_edit) else contentTitle
    }

    private fun updateSelectedCount(count: Int) {
        // This does nothing when the view is gone.
        binding?.deleteBtnTextView?.setSelectedEpisodeCountDeleteButton(count)
    }

    private fun showDeleteDialog(selectedCount: Int) {
        // The count both picks the plural form and fills the text. For example, 1 selects the one
        // form, while 3 selects the other form and shows 3.
        val title = resources.getQuantityString(R.plurals.library_tab_downloads_delete_ep_popup_v4, selectedCount, selectedCount)
        // The delete intent is sent only when the user confirms.
        PopupHelper.confirmDeleteMyPage(childFragmentManager, title) {
            vm.sendIntent(MyDownloadedDetailIntent.DeleteSelectedItem(contentId))
        }
    }

    private fun startAliveViewer(alive: MyDownloadedAliveViewData) {
        // One alive item provides both arguments. WebtoonInfo takes the content id as a String, so
        // it is converted here.
        ViewerActivity.startActivity(
            this,
            HomeEpisodeViewData.AliveInfo(
                id = alive.aliveId,
                contentId = alive.contentId,
                title = alive.title,
                contentTitle = alive.contentTitle
            ),
            HomeWebtoonViewData.WebtoonInfo(
                webtoonId = alive.contentId.toString(),
                webtoonTitle = alive.contentTitle
            )
        )
    }

    /**
     * Back leaves edit mode first and closes the screen only when not editing.
     */
    override fun onBackPressed() {
        if (vm.isEditMode()) {
            // Back does not change the view directly. The view model replies with
            // UI_DATA_EDIT_MODE_OFF, and render then restores the normal controls.
            vm.sendIntent(MyDownloadedDetailIntent.EditModeOnOff(contentId, false))
        } else {
            activity?.finishAfterTransition()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is dropped with the view. The next onViewCreated builds a fresh one and
        // refills it through LoadData.
        mAdapter = null
    }
}
