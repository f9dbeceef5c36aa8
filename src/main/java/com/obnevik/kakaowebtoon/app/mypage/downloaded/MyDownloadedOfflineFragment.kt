/*
 * Shows the downloaded content list for offline mode, with an edit mode for selecting and deleting
 * items and an offer to switch back to online mode. User actions become MyDownloadedIntent
 * messages sent to the view model. The view model answers with MyDownloadedViewState values, which
 * render() turns into adapter updates and view visibility changes. The fragment reads edit mode
 * from vm.isEditMode and changes it only by sending ChangeEditMode. The network listener is active
 * only between onStart and onStop, and commonPref.isShowOnlinePopup limits the automatic
 * online-mode popup to once per view creation.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.kakaowebtoon.databinding.MyDownloadedOfflineFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseActivity
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.main.MainActivity
import com.obnevik.kakaowebtoon.app.mypage.MyPageBottomAdapter
import com.obnevik.kakaowebtoon.app.mypage.MyPageDetailActivity
import com.obnevik.kakaowebtoon.app.mypage.MyPageHeaderAdapter
import com.obnevik.kakaowebtoon.app.mypage.setSelectedContentCountDeleteButton
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.util.ToastHelper
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedViewState
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MyDownloadedOfflineFragment : BaseFlowViewItemFragment<MyDownloadedViewModel, MyDownloadedOfflineFragmentBinding>(), NetworkManager.NetworkListener {

    companion object {
        fun newInstance() = MyDownloadedOfflineFragment()
        const val TAG = "MyDownloadedOfflineFragment"
    }

    private var isDataLoaded = false
    /**
     * Built on first use in initRecyclerView and cleared in onDestroyView, so each new view gets a
     * fresh adapter. render() uses safe calls, so states that arrive while there is no adapter are
     * dropped.
     */
    private var mAdapter: MyDownloadedAdapter? = null
    /**
     * Rebuilt on every initRecyclerView call. The edit-mode transitions notify it so that the item
     * decoration recomputes the header's top offset.
     */
    private var mHeaderAdapter: MyPageHeaderAdapter? = null
    private val commonPref: CommonPref by inject()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = MyDownloadedOfflineFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): MyDownloadedViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a binding there are no views to set up, and the observer and initial load are
        // skipped as well.
        if (binding == null) return
        initView()
        initRecyclerView()
        showNotEditMode()
        // Clears the flag for this screen, so the next reconnect event can offer online mode
        // again.
        commonPref.isShowOnlinePopup = false
        // Observation starts before the load intent is sent, so render receives the state that the
        // load produces.
        vm.viewState.observe(viewLifecycleOwner, ::render)
        vm.sendIntent(MyDownloadedIntent.LoadDataNoTitle())
    }

    private fun initView() = binding?.run {
        // An empty listener makes the view clickable, so taps on it are consumed and do not reach
        // the views underneath.
        gnbView.setOnClickListener { }
        onlineModeButton.setOnClickListener {
            // The online-mode popup is offered only when a connection exists. Otherwise a toast
            // explains that the network is needed.
            if (NetworkManager.isConnected()) {
                showOnlineModePopup()
            } else {
                CustomToastView.showAtMiddle(context, resources.getString(R.string.offline_download_network_toast))
            }
        }
        // These buttons only request the change. The UI actually switches when the view model
        // returns UI_DATA_EDIT_MODE_ON or UI_DATA_EDIT_MODE_OFF.
        editButton.setOnClickListener { setEditMode(true) }
        closeEditImageButton.setOnClickListener { setEditMode(false) }

        deleteBtnTextView.setOnClickListener {
            vm.sendIntent(MyDownloadedIntent.ShowDeletePopup)
        }
    }

    private fun initRecyclerView() = binding?.myPageRecyclerView?.apply {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context)
        setMaxWidthPadding(windowWidth = BaseActivity.windowBounds.width())
        if (mAdapter == null) {
            mAdapter = MyDownloadedAdapter().apply {
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                clickHolder = mClickHolder
            }
        }
        val headerHeight = resources.getDimensionPixelSize(R.dimen.detail_top_header_height)
        mHeaderAdapter = MyPageHeaderAdapter(headerHeight)

        // The header sits at concatenated position 0, the content rows follow, and the bottom
        // adapter is last. The item decoration below depends on this order.
        adapter = ConcatAdapter(mHeaderAdapter!!, mAdapter!!, MyPageBottomAdapter(110))

        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Outside edit mode the header gets an extra top offset of
                // edit_mode_button_height, which leaves room for the edit button. In edit mode the
                // offset is 0. Offsets are read only at layout time, so a mode change must rebind
                // the header for the new value to apply.
                if (parent.getChildAdapterPosition(view) == 0) { // 첫번째 아이템
                    outRect.top = if (vm.isEditMode) {
                        0
                    } else {
                        resources.getDimensionPixelSize(R.dimen.edit_mode_button_height)
                    }
                }
            }
        })
    }

    /**
     * One object implements both click-holder interfaces. Title and image taps are routed to
     * onClick, so every tap either toggles selection in edit mode or opens the detail list
     * otherwise.
     */
    private val mClickHolder = object : MyDownloadedClickHolder, MyDownloadedContentClickHolder {
        override fun onClick(data: MyDownloadedContentViewData, position: Int) {
            if (vm.isEditMode) {
                vm.sendIntent(MyDownloadedIntent.Select(data.contentId))
            } else {
                vm.sendIntent(MyDownloadedIntent.DetailListOpen(data.contentId))
            }
        }

        override fun onContentTitleClick(data: MyDownloadedContentViewData, position: Int) = onClick(data, position)

        override fun onContentImageClick(data: MyDownloadedContentViewData, position: Int) = onClick(data, position)
    }

    override fun onBackPressed() {
        // Back first leaves edit mode, through the view model, and only leaves the screen when
        // edit mode is off.
        if (vm.isEditMode) setEditMode(false) else super.onBackPressed()
    }

    fun render(viewState: MyDownloadedViewState?) {
        viewState?.run {
            when (viewState.uiState) {
                // 데이터 갱신
                MyDownloadedViewState.UiState.UI_DATA_CHANGED -> {
                    // An empty or null list shows the empty state, whatever the current mode.
                    if (data.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        binding?.myPageRecyclerView?.visibility = View.VISIBLE
                        mAdapter?.submitList(viewState.data)
                        if (!isDataLoaded) {
                            isDataLoaded = true
                        }
                    }
                }

                MyDownloadedViewState.UiState.UI_DATA_EDIT_MODE_ON -> {
                    if (data.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        mAdapter?.apply {
                            editMode = true
                            submitList(viewState.data)
                            // Forces every content row to rebind with the new editMode flag,
                            // because the submitted list may hold the same items as before. The
                            // range uses the content adapter's own positions, starting at 0, and
                            // covers 0 rows when the data is null.
                            notifyItemRangeChanged(0, viewState.data?.size ?: 0)
                        }
                        // Rebinding the header makes the decoration re-run its top offset for the
                        // new mode.
                        mHeaderAdapter?.notifyItemChanged(0)
                        showEditMode()
                        // Refreshes the delete button label with the selection count carried in
                        // the state.
                        updateSelectedCount(selectedCount)
                    }
                }

                MyDownloadedViewState.UiState.UI_DATA_EDIT_MODE_OFF -> {
                    if (data.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        mAdapter?.apply {
                            editMode = false
                            submitList(viewState.data)
                            notifyItemRangeChanged(0, viewState.data?.size ?: 0)
                        }
                        mHeaderAdapter?.notifyItemChanged(0)
                        showNotEditMode()
                    }
                }

                // 로그인 필요
                MyDownloadedViewState.UiState.UI_NEED_LOGIN -> {
                    showEmpty()
                }

                // 팝업 띄우기
                MyDownloadedViewState.UiState.UI_SHOW_DELETE_POPUP -> {
                    showDeleteDialog(selectedCount)
                }

                // 데이터 삭제 완료(Edit Mode)
                MyDownloadedViewState.UiState.UI_DATA_DELETED -> {
                    // The list is submitted before the emptiness check, so the adapter is cleared
                    // even when the empty view then replaces it. After a deletion that leaves
                    // items behind, the count shows 0.
                    mAdapter?.submitList(viewState.data)
                    if (data.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        updateSelectedCount(0)
                    }
                }

                // 아이템 선택
                MyDownloadedViewState.UiState.UI_DATA_SELECTED -> {
                    mAdapter?.submitList(viewState.data)
                    updateSelectedCount(selectedCount)
                }

                MyDownloadedViewState.UiState.UI_DATA_OTHER_LANGUAGE -> {
                    ToastHelper.otherLanguage(context, clickedData?.language)
                }

                // The detail screen is opened through activityResultLauncher, so its result can
                // trigger a reload here.
                MyDownloadedViewState.UiState.UI_DATA_DETAIL_LIST_OPEN -> clickedData?.let {
                    MyPageDetailActivity.startActivityForDownload(activity, it.contentId, it.contentTitle, activityResultLauncher)
                }

                else -> Unit
            }
        }
    }

    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result?.resultCode == MyDownloadedDetailFragment.RESULT_CODE_DOWNLOAD_CHANGED) {
            vm.sendIntent(MyDownloadedIntent.LoadDataNoTitle(forceLoad = true))
        }
    }

    /**
     * Switches the UI to edit controls: the delete bar and close button are shown, the sub tab
     * menu is hidden, and the title is replaced.
     */
    private fun showEditMode() {
        val binding = binding ?: return
        binding.myPageRecyclerView.visibility = View.VISIBLE
        binding.emptyTextView.visibility = View.GONE
        binding.deleteBtnBackgroundView.visibility = View.VISIBLE
        binding.deleteBtnTextView.visibility = View.VISIBLE
        binding.closeEditImageButton.visibility = View.VISIBLE
        binding.subTabMenuContainer.visibility = View.GONE
        binding.titleTextView.text = getString(R.string.common_edit)
    }

    private fun showNotEditMode() {
        val binding = binding ?: return
        binding.myPageRecyclerView.visibility = View.VISIBLE
        binding.emptyTextView.visibility = View.GONE
        binding.deleteBtnBackgroundView.visibility = View.GONE
        binding.deleteBtnTextView.visibility = View.GONE
        binding.closeEditImageButton.visibility = View.GONE
        binding.subTabMenuContainer.visibility = View.VISIBLE
        binding.editButton.visibility = View.VISIBLE
        binding.titleTextView.text = getString(R.string.offline_download_tab_title)
    }

    /**
     * Hides the list and every edit control, including the edit button, but keeps the sub tab menu
     * and the normal title visible.
     */
    private fun showEmpty() {
        val binding = binding ?: return
        binding.myPageRecyclerView.visibility = View.GONE
        binding.emptyTextView.visibility = View.VISIBLE
        binding.deleteBtnBackgroundView.visibility = View.GONE
        binding.deleteBtnTextView.visibility = View.GONE
        binding.closeEditImageButton.visibility = View.GONE
        binding.subTabMenuContainer.visibility = View.VISIBLE
        binding.editButton.visibility = View.GONE
        binding.titleTextView.text = getString(R.string.offline_download_tab_title)
    }

    override fun onStart() {
        super.onStart()
        // Network callbacks are received only while the fragment is started, so no popup is
        // triggered in the background.
        NetworkManager.addNetworkListener(this)
    }

    override fun onStop() {
        super.onStop()
        NetworkManager.removeNetworkListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter so the next initRecyclerView builds one for the new view.
        mAdapter = null
    }

    private fun updateSelectedCount(count: Int) {
        binding?.deleteBtnTextView?.setSelectedContentCountDeleteButton(count)
    }

    private fun setEditMode(editMode: Boolean) {
        vm.sendIntent(MyDownloadedIntent.ChangeEditMode(editMode))
    }

    private fun showDeleteDialog(selectedCount: Int) {
        // selectedCount both picks the plural form and fills the format argument. For example, 3
        // selects the form for 3 and inserts "3" into the title.
        val title = resources.getQuantityString(R.plurals.library_tab_downloads_delete_popup_v4, selectedCount, selectedCount)
        // The delete intent is sent only when the user confirms the popup.
        PopupHelper.confirmDeleteMyPage(childFragmentManager, title) {
            vm.sendIntent(MyDownloadedIntent.DeleteSelectedItem)
        }
    }

    override fun onNetworkChanged(connected: Boolean) {
        // A reconnect shows the popup only if it has not been shown since onViewCreated reset the
        // flag. Repeated connect events therefore do not stack popups. The manual online button
        // does not check this flag.
        if (connected && commonPref.isShowOnlinePopup.not()) {
            showOnlineModePopup()
        }
    }

    /**
     * Changes of network type need no reaction on this screen.
     */
    override fun onNetworkTypeChanged() {}

    private fun showOnlineModePopup() {
        // The flag is set before the popup appears, so it counts as shown even if the user
        // declines.
        commonPref.isShowOnlinePopup = true
        PopupHelper.confirmOnlineMode(childFragmentManager) {
            // On confirm, the online mode is stored first, so MainActivity starts with it.
            commonPref.isOffline = false
            context?.run {
                val intent = MainActivity.newIntent(this, true)
                intent.component = ComponentName(this, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes the current task's activities before
                // MainActivity starts, and the hosting activity is finished as well.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                ActivityUtils.startActivity(this, intent)
                activity?.finish()
            }
        }
    }
}
