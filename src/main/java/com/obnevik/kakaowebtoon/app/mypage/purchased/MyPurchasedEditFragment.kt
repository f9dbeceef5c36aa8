/*
 * Shows purchased content as a grid in edit mode, where tapping an item's title or image asks the
 * view model to toggle that content's visibility. onViewCreated reads the span count, builds the
 * close button and the RecyclerView, then observes view state and requests the first load. render
 * feeds each new list to the content adapter, drives the footer loading indicator, and sets
 * needUpdate once visibility changes or more data arrive. Closing logs an event and, if needUpdate
 * is set, sets the activity result to RES_CODE_NEED_UPDATE before the base back handling runs.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ExGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.kakaowebtoon.databinding.MyPurchasedEditFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.ext.NewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.ext.setNewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.mypage.MyPageBottomAdapter
import com.obnevik.kakaowebtoon.app.mypage.MyPageFragment
import com.obnevik.kakaowebtoon.app.mypage.MyPageHeaderAdapter
import com.obnevik.kakaowebtoon.app.util.ItemDecorationHelper
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.util.SizeUtils
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MyPurchasedEditFragment: BaseFlowViewItemFragment<MyPurchasedViewModel, MyPurchasedEditFragmentBinding>() {
    companion object {
        const val TAG: String = "MyPurchasedEditFragment"
        fun newInstance() = MyPurchasedEditFragment()
    }

    private var mAdapter: MyPurchasedAdapter? = null
    private var mFooterAdapter: MyPageBottomAdapter? = null
    /**
     * Stays 0 until onViewCreated reads it from resources, so initRecyclerView and the span lookup
     * must run after that read.
     */
    private var mSpanCount = 0
    private var moreLoadingListener: NewMoreLoadingListener? = null
    /**
     * Set by render after visibility changes are applied or fail, or after more data loads; read
     * only by finishFragment to choose the activity result.
     */
    private var needUpdate = false

    override val actionName: String
        get() = "purchased_edit"
    override val section: String
        get() = "library"
    override val page: String
        get() = "library_purchased_edit"

    override fun initViewModel(): MyPurchasedViewModel {
        return getViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackPressed()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MyPurchasedEditFragmentBinding {
        return MyPurchasedEditFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSpanCount = resources.getInteger(R.integer.main_big_grid_list_column_count)
        initView()
        initRecyclerView()
        // The observer is registered before LoadContentData is sent, so the state that the first
        // load produces reaches render.
        vm.viewState.observe(viewLifecycleOwner, ::render)
        vm.sendIntent(MyPurchasedIntent.LoadContentData)
    }

    private fun initView() {
        binding?.run {
            // Consumes clicks on the title without any action.
            titleTextView.setOnClickListener {

            }
            closeImageButton.setOnClickListener {
                onBackPressed()
            }
        }
    }

    private fun initRecyclerView() {
        val binding = binding ?: return
        val contentMaxWidth: Int = SizeUtils.getContentMaxWidth(context, R.dimen.main_content_max_width)
        val paddingWidth: Int = SizeUtils.getPaddingHorizontal(context, R.dimen.main_banner_horizontal_margin)
        val dividerHalfWidth: Int =
            SizeUtils.getDividerHalfWidth(context, R.dimen.main_content_divider_half_width)
        val recyclerView = binding.editRecyclerView
        recyclerView.setHasFixedSize(true)

        val gridLayoutManager = ExGridLayoutManager(recyclerView.context, mSpanCount)
        gridLayoutManager.maxWidth = contentMaxWidth
        gridLayoutManager.contentMaxWidthPadding = paddingWidth
        // Header and footer rows fill the whole row. For example, with 3 spans, a header, 5 items
        // and a footer give 7 positions: positions 0 and 6 get 3 spans and positions 1 to 5 get 1.
        // If the content adapter is empty, every row gets full width.
        gridLayoutManager.spanSizeLookup = object : ExGridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0
                    || (mAdapter?.itemCount == 0)
                    || (recyclerView.adapter != null && position + 1 == recyclerView.adapter?.itemCount)
                ) {
                    mSpanCount
                } else {
                    1
                }
            }
        }
        recyclerView.layoutManager = gridLayoutManager

        // onDestroyView clears mAdapter, so each newly created view gets a fresh adapter here.
        if (mAdapter == null) {
            mAdapter = MyPurchasedAdapter(recyclerView).apply {
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                clickHolder = purchasedClickHolder
                isEditMode = true
            }
        }

        mFooterAdapter = MyPageBottomAdapter(106)

        val headerHeight = recyclerView.resources.getDimensionPixelSize(R.dimen.detail_top_header_height)
        val adapter = MyPageHeaderAdapter(headerHeight)

        // The order header, content, footer fixes the positions that the span lookup depends on.
        // Position 0 is the header and the last position is the footer.
        recyclerView.adapter = ConcatAdapter(adapter, mAdapter, mFooterAdapter)
        // With no item animator, list updates from submitList redraw without change animations.
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(
            ItemDecorationHelper.getExGridLayoutManagerItemDecoration(
                contentMaxWidth, paddingWidth, mSpanCount, dividerHalfWidth
            )
        )

        moreLoadingListener = recyclerView.setNewMoreLoadingListener(mSpanCount, object : NewMoreLoadingListener() {
            override fun onMoreLoad() {
                // Posting to the main looper sends the load-more intent on a later pass of the
                // main thread, not inside the listener callback.
                Handler(Looper.getMainLooper()).post { vm.sendIntent(MyPurchasedIntent.LoadMoreData(false)) }
            }
        })
    }

    fun render(viewState: MyPurchasedViewState?) {
        // A null state is ignored.
        viewState?: return
        when (viewState.uiState) {
            MyPurchasedViewState.UiState.UI_DATA_CHANGED -> {
                mAdapter?.submitList(viewState.data)
                // Only a full data change logs the page view and the popup impression. Visibility
                // and load-more updates skip this logging.
                pageTrackEvent()
                UserEventLog.viewImp(
                    section = section,
                    page = "library_purchased_episode_list",
                    meta = UserEventMeta(
                        ct_id = "library_episode_edit"
                    ),
                    impMeta = UserEventImpMeta(type = "popup")
                )
            }
            MyPurchasedViewState.UiState.UI_DATA_VISIBLE_STATE_CHANGED -> {
                mAdapter?.submitList(viewState.data)

                // The hide popup appears only when an item becomes hidden. It appears at most
                // once, because the flag is stored in CommonPref before the popup shows.
                if (!viewState.visibleState && !CommonPref.get().isShowPurchaseHidePopup) {
                    CommonPref.get().isShowPurchaseHidePopup = true
                    PopupHelper.showPurchaseHidePopup(parentFragmentManager)
                }
            }
            MyPurchasedViewState.UiState.UI_DATA_VISIBLE_STATE_APPLIED -> {
                mAdapter?.submitList(viewState.data)
                // Both success and failure mark needUpdate, so the caller refreshes either way.
                needUpdate = true
            }
            MyPurchasedViewState.UiState.UI_DATA_VISIBLE_STATE_APPLY_FAILED -> {
                mAdapter?.submitList(viewState.data)
                needUpdate = true
            }
            MyPurchasedViewState.UiState.UI_DATA_MORE_LOADING -> {
                // The footer adapter owns the loading view. Both the success and failure branches
                // below hide it again.
                mFooterAdapter?.moreLoadingView?.showLoading()
            }
            MyPurchasedViewState.UiState.UI_DATA_MORE_CHANGED -> {
                mAdapter?.submitList(viewState.data)
                mFooterAdapter?.moreLoadingView?.hideLoading()
                needUpdate = true
            }
            MyPurchasedViewState.UiState.UI_DATA_MORE_LOAD_FAILURE -> {
                mFooterAdapter?.moreLoadingView?.hideLoading()
            }
            else -> {}
        }
    }

    /**
     * Sets the activity result only when needUpdate is true. Otherwise the result stays unchanged.
     */
    private fun finishFragment() {
        if (needUpdate) {
            activity?.setResult(MyPageFragment.RES_CODE_NEED_UPDATE)
        }
        // This calls the base class directly. Calling this class's onBackPressed would log again
        // and call back into finishFragment without end.
        super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mAdapter = null
    }

    /**
     * The close button and the system back both arrive here, so each close logs exactly one
     * popup_close event.
     */
    override fun onBackPressed() {
        UserEventLog.event(
            section,
            page,
            "popup_close",
            UserEventMeta(
                ct_type = "popup",
                ct_id = "library_content_edit"
            )
        )

        finishFragment()
    }

    /**
     * A tap on the title and a tap on the image send the same intent, which toggles the visibility
     * of that content id.
     */
    private val purchasedClickHolder = object : MyPurchasedClickHolder {
        override fun onContentTitleClick(data: MyPurchasedContentViewData) {
            vm.sendIntent(MyPurchasedIntent.ChangeVisibleState(data.contentId))
        }

        override fun onContentImageClick(data: MyPurchasedContentViewData) {
            vm.sendIntent(MyPurchasedIntent.ChangeVisibleState(data.contentId))
        }
    }
}
