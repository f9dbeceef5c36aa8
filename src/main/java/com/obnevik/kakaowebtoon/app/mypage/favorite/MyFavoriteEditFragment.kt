/*
 * Shows the user's favorites in a grid in edit mode. Tapping a cover sends a selection intent to
 * the view model, and the delete button opens a confirm popup. States rendered from the view model
 * drive the list, the selected-count delete button and the popup, and a deletion that leaves the
 * list empty closes the screen. Closing goes through finishFragment, which clears the selection
 * and, if anything was deleted, sets a result on the host activity before the base back handling
 * runs. The grid is a header, the favorites and a bottom item joined in one ConcatAdapter.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ExGridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvania.kakaowebtoon.databinding.MyFavoriteEditFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.mypage.MyPageBottomAdapter
import com.obnevik.kakaowebtoon.app.mypage.MyPageFragment
import com.obnevik.kakaowebtoon.app.mypage.MyPageHeaderAdapter
import com.obnevik.kakaowebtoon.app.mypage.setSelectedContentCountDeleteButton
import com.obnevik.kakaowebtoon.app.util.ItemDecorationHelper
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.util.SizeUtils
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState

import org.koin.androidx.viewmodel.ext.android.getViewModel

class MyFavoriteEditFragment :
    BaseFlowViewItemFragment<MyFavoriteViewModel, MyFavoriteEditFragmentBinding>() {
    override val section: String
        get() = "library"

    override val page: String
        get() = "library_favorite_edit"

    override val actionName: String
        get() = "favorite_edit"

    /**
     * Created once per view in initRecyclerView and cleared in onDestroyView, so a recreated view
     * gets a fresh adapter bound to the new RecyclerView.
     */
    private var mAdapter: MyFavoriteAdapter? = null
    /**
     * Becomes true after the first rendered deletion and is never reset, so any later close still
     * reports the update to the activity.
     */
    private var needUpdate = false
    /**
     * The default of 3 is replaced by the resource value in onViewCreated before the grid is
     * built, and the span lookup reads this field on every call.
     */
    private var mSpanCount = 3

    companion object {
        const val TAG = "MyFavoriteEditDialogFragment"
        fun newInstance(): MyFavoriteEditFragment {
            return MyFavoriteEditFragment()
        }
    }

    /**
     * Image taps send the content id to the view model as a Select intent; the list and the count
     * shown come only from the states that render receives.
     */
    private val favoriteClickHolder = object : MyFavoriteClickHolder {
        override fun onContentImageClick(data: MyFavoriteContentViewData, position: Int) {
            vm.sendIntent(MyFavoriteIntent.Select(data.contentId))
        }

        override fun onContentTitleClick(data: MyFavoriteContentViewData) {

        }
    }

    override fun initViewModel(): MyFavoriteViewModel {
        return getViewModel()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MyFavoriteEditFragmentBinding {
        return MyFavoriteEditFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackPressed()
    }

    /**
     * Order matters: the span count must be read before initRecyclerView builds the layout
     * manager, and the adapter must exist before states are observed and the load intent is sent,
     * because render reaches the list through mAdapter?. and does nothing while it is null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSpanCount = resources.getInteger(R.integer.main_grid_list_column_count)
        initView()
        initRecyclerView()
        vm.viewState.observe(viewLifecycleOwner, ::render)
        vm.sendIntent(MyFavoriteIntent.LoadDataNoTitle)
    }


    private fun initView() {
        getBinding()?.apply {
            titleTextView.setOnClickListener {  }
            closeImageButton.setOnClickListener {
                onBackPressed()
            }
            // Only logs and sends the intent; the dialog is shown from render on a
            // UI_SHOW_DELETE_POPUP state, which carries the count used in the message.
            deleteBtnTextView.setOnClickListener {
                UserEventLog.event(
                    section,
                    page,
                    "popup_delete",
                    UserEventMeta(
                        popupName = "library_content_edit",
                        popupType = "popup"
                    )
                )
                vm.sendIntent(MyFavoriteIntent.ShowDeletePopup)
            }
        }
    }

    private fun initRecyclerView() {
        getBinding()?.apply {
            val maxWidth = SizeUtils.getContentMaxWidth(context, R.dimen.main_content_max_width)
            val paddingHorizontal =
                SizeUtils.getPaddingHorizontal(context, R.dimen.main_banner_horizontal_margin)
            val dividerWidth = SizeUtils.getDividerHalfWidth(context, R.dimen.main_content_divider_half_width)
            editRecyclerView.let { rv ->
                rv.setHasFixedSize(true)
                rv.layoutManager = ExGridLayoutManager(
                    rv.context,
                    mSpanCount
                ).also {
                    it.maxWidth = maxWidth
                    it.contentMaxWidthPadding = paddingHorizontal
                    it.spanSizeLookup = object : ExGridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // The header at position 0 and the last position, the bottom adapter,
                            // span the full row, as does every row while the favorites list is
                            // empty; each favorite takes one column. With 3 columns, a header, 5
                            // favorites and the bottom give 7 positions, so 0 and 6 get 3 spans
                            // and 1 to 5 get 1. If mAdapter is null, the empty check is false.
                            return if (position == 0 || mAdapter?.itemCount == 0 || position + 1 == rv.adapter?.itemCount) {
                                mSpanCount
                            } else {
                                1
                            }
                        }
                    }
                }
                // An existing adapter is reused. clickHolder and edit mode are set before any view
                // holder exists, because onCreateVH passes clickHolder into each holder when it
                // creates it.
                if (mAdapter == null) {
                    mAdapter = MyFavoriteAdapter(rv).apply {
                        // Holds back any restored scroll state until the adapter has items.
                        stateRestorationPolicy =
                            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                        clickHolder = favoriteClickHolder
                        isEditMode = true
                    }
                }
                val headerHeight =
                    rv.resources.getDimensionPixelSize(R.dimen.detail_top_header_height)
                // The header must come first and the bottom adapter last for the position checks
                // in the span lookup to hold.
                rv.adapter = ConcatAdapter(
                    MyPageHeaderAdapter(headerHeight), mAdapter!!,
                    MyPageBottomAdapter(106)
                )
                rv.addItemDecoration(
                    ItemDecorationHelper.getExGridLayoutManagerItemDecoration(
                        maxWidth,
                        paddingHorizontal,
                        mSpanCount,
                        dividerWidth
                    )
                )
                // With no item animator, list changes from selection and deletion are applied
                // without the default change animations.
                rv.itemAnimator = null
            }
        }
    }

    /**
     * Each handled state submits the full list from the view model. Only UI_DATA_CHANGED sends the
     * page tracking event, and any state not listed is ignored.
     */
    fun render(viewState: MyFavoriteViewState?) {
        if (viewState == null) return
        when (viewState.uiState) {
            MyFavoriteViewState.UiState.UI_DATA_CHANGED -> {
                mAdapter?.submitList(viewState.data)
                updateSelectedCount(viewState.selectedCount)
                pageTrackEvent()
            }

            MyFavoriteViewState.UiState.UI_DATA_SELECTED -> {
                mAdapter?.submitList(viewState.data)
                updateSelectedCount(viewState.selectedCount)
            }

            MyFavoriteViewState.UiState.UI_DATA_DELETED -> {
                mAdapter?.submitList(viewState.data)
                updateSelectedCount(viewState.selectedCount)
                needUpdate = true
                // A deletion that empties the list closes the screen, and needUpdate is already
                // set by then, so the activity result is recorded.
                if (viewState.data.isNullOrEmpty()) {
                    finishFragment()
                }
            }

            MyFavoriteViewState.UiState.UI_SHOW_DELETE_POPUP -> {
                showDeleteDialog(viewState.selectedCount)
            }

            else -> {}
        }
    }

    private fun showDeleteDialog(selectedCount: Int) {
        // The count is passed twice, once to pick the plural form and once as the format argument;
        // 1 selected item uses the singular string and 3 use the plural.
        val message = resources.getQuantityString(
            R.plurals.library_tab_favorites_delete_popup,
            selectedCount,
            selectedCount
        )
        // DeleteSelectedItem is sent only from the confirm callback.
        PopupHelper.confirmDeleteMyPage(childFragmentManager, message) {
            vm.sendIntent(MyFavoriteIntent.DeleteSelectedItem)
        }
    }

    private fun updateSelectedCount(selectedCount: Int) {
        getBinding()?.deleteBtnTextView?.apply {
            setSelectedContentCountDeleteButton(selectedCount)
        }
    }

    /**
     * Selection is cleared in the view model first, then the result is set, then the base back
     * handling runs.
     */
    private fun finishFragment() {
        vm.sendIntent(MyFavoriteIntent.SelectAll(false))
        if (needUpdate) {
            // Tells the host activity that favorites were deleted
            activity?.setResult(MyPageFragment.RES_CODE_NEED_UPDATE)
        }
        // Calls the base implementation directly, because calling the override would log
        // popup_close again and re-enter finishFragment in a loop.
        super.onBackPressed()
    }

    /**
     * The close button and the back press both land here and log popup_close; the empty-list path
     * in render calls finishFragment directly, so it logs no close event.
     */
    override fun onBackPressed() {
        UserEventLog.event(
            section,
            page,
            "popup_close",
            UserEventMeta(
                popupName = "library_content_edit",
                popupType = "popup"
            )
        )
        finishFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mAdapter = null
    }
}
