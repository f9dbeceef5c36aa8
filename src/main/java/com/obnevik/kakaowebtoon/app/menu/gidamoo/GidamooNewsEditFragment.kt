/*
 * Shows a list that the user can edit: rows are selected, then deleted after a confirmation popup,
 * and the hosting activity is closed at the end. The fragment sends intents to the view model
 * (LoadData, Select, ShowDeletePopup, DeleteSelectedItem, SelectAll). render then reacts to each
 * emitted view state by updating the adapter, the loading cover and the delete button.
 * isDataLoaded survives recreation through the saved bundle and decides whether loading is forced.
 * needUpdate decides whether finishFragment sends a result code and a refresh event.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.GidamooNewsEditFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.ext.NewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.ext.setNewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsListViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.gidamoo.GidamooNewsIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.gidamoo.GidamooNewsViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.gidamoo.GidamooNewsViewState
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import org.koin.androidx.viewmodel.ext.android.getViewModel

class GidamooNewsEditFragment : BaseFlowViewItemFragment<GidamooNewsViewModel, GidamooNewsEditFragmentBinding>() {

    companion object {
        const val TAG = "GidamooNewsEditFragment"

        fun newInstance() = GidamooNewsEditFragment()
    }

    /**
     * section and page are reused as the tracking keys for the close and delete click events set
     * up in initView.
     */
    override val section: String = "sidemenu"
    override val page: String = "sidemenu_gidamu_edit"
    override val actionName: String = "gidamu_edit"

    /**
     * Kept on the fragment rather than the view, so initRecyclerView builds it only once and
     * reattaches it to each new RecyclerView.
     */
    private var gidamooNewsEditAdapter: GidamooNewsEditAdapter? = null

    override fun initViewModel(): GidamooNewsViewModel = getViewModel()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) =
        GidamooNewsEditFragmentBinding.inflate(inflater, container, false)

    /**
     * Becomes true once UI_DATA_CHANGED arrives and is saved under "save.state.data.loaded", so a
     * recreated fragment does not force a fresh load.
     */
    private var isDataLoaded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a binding there is no view to set up, so observing the view state is skipped as
        // well.
        binding ?: return
        initView()
        initRecyclerView()
        // Observation starts after initRecyclerView, so render can already reach the adapter.
        vm.viewState.observe(viewLifecycleOwner, ::render)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("save.state.data.loaded",isDataLoaded)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The flag is restored from the bundle before the load decision below reads it.
        if(savedInstanceState!=null){
            isDataLoaded = savedInstanceState.getBoolean("save.state.data.loaded")
        }
        // Only a first start with nothing loaded forces a load. For example, a rotation restores
        // isDataLoaded=true from the bundle and sends LoadData(forceLoad = false).
        if(savedInstanceState==null && isDataLoaded==false){
            vm.sendIntent(GidamooNewsIntent.LoadData(forceLoad = true))
        }else{
            vm.sendIntent(GidamooNewsIntent.LoadData(forceLoad = false))
        }
    }

    /**
     * Row taps are forwarded as Select intents, and the view model answers with UI_DATA_SELECTED
     * and a new selected count.
     */
    private val gidamooClickHolder = object : GidamooClickHolder {
        override fun onClick(data: GidamooNewsViewData) {
            vm.sendIntent(GidamooNewsIntent.Select(data))
        }
    }

    private fun initRecyclerView() {
        val binding = binding ?: return
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // Scrolling toward the end asks the view model for more items through LoadData with
            // isMoreLoad set.
            setNewMoreLoadingListener(1, object : NewMoreLoadingListener() {
                override fun onMoreLoad() {
                    vm.sendIntent(GidamooNewsIntent.LoadData(isMoreLoad = true))
                }
            })
            addItemDecoration(ListDeco())
            if (gidamooNewsEditAdapter == null) {
                gidamooNewsEditAdapter = GidamooNewsEditAdapter(this, gidamooClickHolder)
                // PREVENT_WHEN_EMPTY holds back scroll position restoration until the adapter has
                // items, so a restore after recreation lands on real rows.
                gidamooNewsEditAdapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            }
            adapter = gidamooNewsEditAdapter
            // Animations are turned off so that list swaps after a select or a delete redraw
            // without item transitions.
            itemAnimator = null
            setAnimation(null)
        }
    }

    // Set when the list changed, so the side menu is refreshed on close
    private var needUpdate = false
    /**
     * Each UiState maps to one UI reaction, and states not listed fall into the empty else branch
     * and change nothing.
     */
    private fun render(viewState: GidamooNewsViewState?) {
        Logger.d("viewState : $viewState")
        viewState ?: return
        when (viewState.uiState) {
            GidamooNewsViewState.UiState.UI_DATA_CHANGED -> {
                checkChangedData(viewState.data)
                // Missing meta counts as zero selected, which disables the delete button.
                updateSelectedCount(selectedCount = viewState.meta?.selectedCount ?: 0)
                pageTrackEvent()
            }
            GidamooNewsViewState.UiState.UI_DATA_DELETED -> {
                gidamooNewsEditAdapter?.submitListControl(viewState.data, true)
                hideLoadingView()
                updateSelectedCount(selectedCount = viewState.meta?.selectedCount ?: 0)
                needUpdate = true
                // A list shorter than two entries closes the screen; for example, a size of 1
                // after a delete runs finishFragment with needUpdate already true.
                viewState.data?.let {
                    if (it.size < 2) {
                        finishFragment()
                    }
                }
            }
            GidamooNewsViewState.UiState.UI_DATA_DELETED_FAILURE -> {
                // A failed delete still sets needUpdate, so closing the screen later still sends
                // the refresh result.
                needUpdate = true
            }
            GidamooNewsViewState.UiState.UI_SHOW_DELETE_POPUP -> {
                showDeleteDialog(viewState.meta?.selectedCount ?: 0)
            }
            GidamooNewsViewState.UiState.UI_DATA_SELECTED -> {
                gidamooNewsEditAdapter?.submitList(viewState.data)
                updateSelectedCount(selectedCount = viewState.meta?.selectedCount ?: 0)
            }
            GidamooNewsViewState.UiState.UI_DATA_LOADING -> {
                showLoadingView()
            }
            GidamooNewsViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                hideLoadingView()
                // Only failures that carry errorInfo are logged, and the screen stays open with
                // the loading cover hidden.
                viewState.errorInfo?.let {
                    val message = "UiDataLoadFailureException : GidamooNewsEditFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    val exception = UiDataLoadFailureException(
                        message = message
                    )
                    Logger.e(exception, message)
                }
            }
            GidamooNewsViewState.UiState.UI_NEED_LOGIN -> {
                needUpdate = true
                finishFragment()
            }
            GidamooNewsViewState.UiState.UI_DATA_NO_CHANGED -> {
                hideLoadingView()
            }
            // An empty list leaves nothing to edit, so the screen closes and requests a refresh.
            GidamooNewsViewState.UiState.UI_DATA_EMPTY -> {
                needUpdate = true
                finishFragment()
            }
            else -> {

            }
        }
    }

    /**
     * Marks the data as loaded even when the list is null or empty; in that case the adapter keeps
     * its previous list.
     */
    private fun checkChangedData(newData: List<GidamooNewsListViewData>?) {
        val binding = binding ?: return
        isDataLoaded = true
        hideLoadingView()
        if (newData.isNullOrEmpty()) {
            return
        }
        binding.recyclerView.also {
            gidamooNewsEditAdapter?.submitList(newData)
        }
    }

    private fun showLoadingView() {
        val binding = binding ?: return
        binding.backgroundLoadingView.visibility = View.VISIBLE
    }

    private fun hideLoadingView() {
        val binding = binding ?: return
        binding.backgroundLoadingView.visibility = View.GONE
    }

    private fun updateSelectedCount(selectedCount: Int) {
        val binding = binding ?: return
        // getQuantityString picks the plural form by selectedCount and formats the number into the
        // text; 3 enables the button, while 0 disables it.
        binding.deleteBtnTextView.run {
            text = binding.deleteBtnTextView.resources.getQuantityString(
                R.plurals.notification_tab_gidamu_delete_button, selectedCount, selectedCount
            )
            isEnabled = selectedCount > 0
        }
    }

    /**
     * finishFragment runs first, so the deselect intent and any update result go out before the
     * default back handling.
     */
    override fun onBackPressed() {
        finishFragment()
        super.onBackPressed()
    }

    private fun initView() {
        val binding = binding ?: return
        binding.recyclerView.setMaxWidthPadding(11.dpToPx)
        binding.closeImageButton.setOnClickListener {
            UserEventLog.event(section, page, "close")
            finishFragment()
        }
        binding.deleteBtnTextView.setOnClickListener {
            UserEventLog.event(section, page, "delete")
            vm.sendIntent(GidamooNewsIntent.ShowDeletePopup)
        }
    }

    private fun showDeleteDialog(selectedCount: Int) {
        val title = resources.getQuantityString(R.plurals.notification_tab_gidamu_delete_popup_title, selectedCount, selectedCount)
        val desc = resources.getString(R.string.notification_tab_gidamu_delete_popup_content)

        PopupHelper.confirmDeleteGidamooNews(
            fm = childFragmentManager,
            title = title,
            content = desc
        ) {
            vm.sendIntent(GidamooNewsIntent.DeleteSelectedItem)
        }
    }

    /**
     * Clears every selection before leaving; only when needUpdate is set does it report
     * RES_CODE_NEED_UPDATE to the activity and post a refresh event.
     */
    private fun finishFragment() {
        vm.sendIntent(GidamooNewsIntent.SelectAll(isSelectAll = false))
        if (needUpdate) {
            activity?.setResult(GidamooNewsEditActivity.RES_CODE_NEED_UPDATE)
            EventBus.post(KWEvent.RefreshMenuGidamooNews())
        }
        activity?.finishAfterTransition()
    }

    /**
     * Sets the bottom gap by position. With 5 items, position 0 gets 0, positions 1 to 3 get 8dp
     * and position 4 gets 100dp; a single item counts as last and gets 100dp.
     */
    private class ListDeco : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Views not held by a view holder keep the default zero offsets.
            parent.findContainingViewHolder(view)?.let {
                val position = it.bindingAdapterPosition
                val isLastItem = position == (parent.adapter?.itemCount ?: 0) - 1
                val isFirstItem = it.bindingAdapterPosition == 0
                outRect.bottom = if (isLastItem) 100.dpToPx else
                    if (isFirstItem) 0 else 8.dpToPx
            }
        }
    }
}
