/*
 * Shows the recently viewed list as an editable grid where the user selects entries and deletes
 * them, and where tapping a title or image starts viewing checks or selection. Clicks and dialog
 * confirmations are sent as intents through vm, and every screen change arrives back as a
 * MyRecentEditViewState handled in render, so a delete runs click, ShowDeletePopup, popup state,
 * confirm, DeleteSelectedItem and finally UI_DATA_DELETED. Two further view models handle
 * pre-viewing checks and ticket access, and their callbacks lead to goHome, ticket purchase or a
 * reload. needUpdate and isDataLoaded are the state shared between these paths, and leaving always
 * goes through finishFragment.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ExGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MyRecentEditFragmentBinding
import com.jalvania.kakaowebtoon.databinding.MypageItemContentRecentViewBinding
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.mypage.MyPageBottomAdapter
import com.obnevik.kakaowebtoon.app.mypage.MyPageFragment
import com.obnevik.kakaowebtoon.app.mypage.MyPageHeaderAdapter
import com.obnevik.kakaowebtoon.app.mypage.recent.viewholder.MyRecentContentViewHolder
import com.obnevik.kakaowebtoon.app.mypage.setSelectedContentCountDeleteButton
import com.obnevik.kakaowebtoon.app.pass.PassRenderer
import com.obnevik.kakaowebtoon.app.pass.observePassViewState
import com.obnevik.kakaowebtoon.app.home.TicketPurchaseActivity
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.util.ItemDecorationHelper
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.util.SizeUtils
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassIntent
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.pass.PassViewModel
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketType
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentContentViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.getSafeContentId
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent.MyRecentEditIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent.MyRecentEditViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent.MyRecentEditViewState
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The suppression covers overrides such as dataChecking below that only call super.
 */
@Suppress("RedundantOverride")
class MyRecentEditFragment : BaseFlowViewItemFragment<MyRecentEditViewModel, MyRecentEditFragmentBinding>() {

    companion object {
        const val TAG = "MyRecentEditFragment"
        fun newInstance(): MyRecentEditFragment {
            return MyRecentEditFragment()
        }
    }

    override val section: String = "library"
    override val page: String = "library_recent_edit"
    override val actionName: String = "recent_edit"

    private var mAdapter: MyRecentAdapter? = null
    /**
     * Only a starting value, because onViewCreated replaces it from a resource before the grid is
     * built; the span lookup reads it on every call, while the item decoration gets it once at
     * creation.
     */
    private var mSpanCount = 3

    /**
     * Set only after a successful deletion, and read by finishFragment to decide whether the
     * activity result should ask the caller to refresh.
     */
    private var needUpdate = false

    private val preCheckViewModel by viewModel<HomePreCheckViewModel>()
    private val passViewModel by viewModel<PassViewModel>()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MyRecentEditFragmentBinding {
        return MyRecentEditFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): MyRecentEditViewModel {
        return getViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before initRecyclerView, because both the layout manager and the
        // decoration are built from mSpanCount.
        mSpanCount = resources.getInteger(com.obnevik.kakaowebtoon.env.R.integer.main_grid_list_column_count)
        initView()
        initRecyclerView()

        // All three observers are tied to viewLifecycleOwner, so they stop when the view is
        // destroyed and are attached again to a new view.
        vm.viewState.observe(viewLifecycleOwner) { render(it) }
        preCheckViewModel.viewState.observePrecheckViewState(viewLifecycleOwner,
            this,
            homePreCheckCallback
        )
        passViewModel.viewState.observePassViewState(viewLifecycleOwner,
            passCallback
        )
    }

    /**
     * Set on the first UI_DATA_CHANGED and carried across recreation under the
     * "save.state.data.loaded" key; the reload below does not depend on it.
     */
    private var isDataLoaded = false

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            isDataLoaded = it.getBoolean("save.state.data.loaded")
        }
        // Runs on every restore of view state, with or without a saved bundle, so each new view
        // asks for the list again.
        vm.sendIntent(MyRecentEditIntent.LoadDetailData(true))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the adapter makes initRecyclerView build a new one for the next view instead of
        // keeping one that holds the old RecyclerView.
        mAdapter = null
    }

    /**
     * A null state is ignored, and the loading, failure and UI_DATA_NOTING states leave the screen
     * as it is; every state that carries data submits the whole list again.
     */
    fun render(viewState: MyRecentEditViewState?) {
        viewState ?: return
        when (viewState.uiState) {
            MyRecentEditViewState.UiState.UI_DATA_LOADING -> {
                /* NOTHING */
            }

            MyRecentEditViewState.UiState.UI_DATA_NOTING -> {
                /* NOTHING */
            }

            MyRecentEditViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                /* NOTHING */
            }
            MyRecentEditViewState.UiState.UI_DATA_CHANGED -> {
                mAdapter?.submitList(viewState.data)
                if (!isDataLoaded) {
                    isDataLoaded = true
                }
                // A fresh load resets the delete button to zero selected, whatever the state's
                // selectedCount holds.
                updateSelectedCount(0)
                pageTrackEvent()
            }
            MyRecentEditViewState.UiState.UI_DATA_SELECTED -> {
                mAdapter?.submitList(viewState.data)
                updateSelectedCount(viewState.selectedCount)
            }

            MyRecentEditViewState.UiState.UI_DATA_DELETED -> {
                mAdapter?.submitList(viewState.data)
                updateSelectedCount(viewState.selectedCount)
                needUpdate = true
                EventBus.post(KWEvent.MainContentMenuExpandMenu())
                // When the last entry is deleted the screen closes itself, and because needUpdate
                // was set just above, the caller receives RES_CODE_NEED_UPDATE.
                if (viewState.data.isNullOrEmpty()) finishFragment()
            }

            MyRecentEditViewState.UiState.UI_DATA_DELETED_FAILURE -> {
                /* NOTHING */
            }
            MyRecentEditViewState.UiState.UI_SHOW_DELETE_POPUP -> {
                // The dialog is opened from state rather than from the click itself, so the count
                // shown comes from vm's selection.
                showDeleteDialog(viewState.selectedCount)
            }
        }
    }

    private fun initView() {
        binding?.let { vb ->
            vb.titleTextView.setOnClickListener {

            }

            vb.closeImageButton.setOnClickListener {
                onBackPressed()
            }

            // The click only logs and asks for the popup; nothing is deleted until the user
            // confirms in showDeleteDialog.
            vb.deleteBtnTextView.setOnClickListener {
                UserEventLog.event(
                    section = this.section,
                    page = this.page,
                    actionName = "popup_delete",
                    meta = UserEventMeta(
                        action = "library_content_edit",
                        layer2 = "popup"
                    )
                )
                vm.sendIntent(MyRecentEditIntent.ShowDeletePopup)
            }
        }
    }

    private fun showDeleteDialog(selectedCount: Int) {
        // The count is passed both as the plural quantity and as the format argument, so a
        // selection of 2 picks the plural form and puts 2 into the text.
        val msg = resources.getQuantityString(
            com.obnevik.kakaowebtoon.env.R.plurals.library_tab_recent_delete_popup_v4,
            selectedCount,
            selectedCount
        )
        // Confirming sends DeleteSelectedItem, and the result comes back through render as a
        // deleted or deleted-failure state.
        PopupHelper.confirmDeleteMyPage(childFragmentManager, msg) {
            vm.sendIntent(MyRecentEditIntent.DeleteSelectedItem)
        }
    }

    private fun updateSelectedCount(selectedCount: Int) {
        binding?.let { vb ->
            vb.deleteBtnTextView.setSelectedContentCountDeleteButton(selectedCount)
        }
    }

    private fun initRecyclerView() {
        val maxWidth =
            SizeUtils.getContentMaxWidth(context, com.obnevik.kakaowebtoon.env.R.dimen.main_content_max_width)
        val contentMaxWidthPadding = SizeUtils.getPaddingHorizontal(
            context,
            com.obnevik.kakaowebtoon.env.R.dimen.main_banner_horizontal_margin
        )
        val dividerHalfSize = SizeUtils.getDividerHalfWidth(
            context,
            com.obnevik.kakaowebtoon.env.R.dimen.main_content_divider_half_width
        )

        binding?.let { vb ->

            val recyclerView = vb.editRecyclerView.apply {
                setHasFixedSize(true)
            }

            recyclerView.layoutManager =
                ExGridLayoutManager(recyclerView.context, mSpanCount).apply {
                    this.maxWidth = maxWidth
                    this.contentMaxWidthPadding = contentMaxWidthPadding
                    // With mSpanCount 3 and a joined adapter of 6 rows, positions 0 and 5 take 3
                    // spans and positions 1 to 4 take 1 each, so the four entries fill one row of
                    // three and start a second row.
                    spanSizeLookup = object : ExGridLayoutManager.SpanSizeLookup() {
                        // header, empty list and footer take the whole row
                        override fun getSpanSize(position: Int): Int {
                            return when {
                                position == 0 -> mSpanCount
                                // If the recent list is empty, every position takes the full row,
                                // so the footer at position 1 is not placed beside the header.
                                mAdapter?.itemCount == 0 -> mSpanCount
                                // The last position of the whole joined adapter counts as the
                                // footer, not the last position of mAdapter.
                                recyclerView.adapter != null && position + 1 == recyclerView.adapter!!.itemCount -> mSpanCount
                                else -> 1
                            }
                        }
                    }
                }

            // The adapter is created only once per view, and onDestroyView clears it so a later
            // view builds a new one.
            if (mAdapter == null) {
                mAdapter = MyRecentAdapter(recyclerView)
                // PREVENT_WHEN_EMPTY holds back restoring the scroll position until the list has
                // data.
                mAdapter?.stateRestorationPolicy =
                    RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

                mAdapter?.clickHolder = recentClickHolder
                mAdapter?.isEditMode = true
            }


            val mainTopMargin =
                recyclerView.resources.getDimensionPixelSize(com.obnevik.kakaowebtoon.env.R.dimen.detail_top_header_height)
            // The header comes first, so recent entries start at joined position 1, which goHome
            // relies on with its index + 1.
            recyclerView.adapter = ConcatAdapter(
                MyPageHeaderAdapter(mainTopMargin),
                mAdapter!!,
                MyPageBottomAdapter(106)
            )

            recyclerView.addItemDecoration(
                ItemDecorationHelper.getExGridLayoutManagerItemDecoration(
                    maxWidth,
                    contentMaxWidthPadding,
                    mSpanCount,
                    dividerHalfSize
                )
            )

            // Item animations are off, so each submitted list replaces the rows without change
            // animations.
            recyclerView.itemAnimator = null
        }
    }

    private fun finishFragment() {
        // lets the caller know the list has changed
        if (needUpdate) activity?.setResult(MyPageFragment.RES_CODE_NEED_UPDATE)
        // It calls the parent's onBackPressed directly, because calling this class's override
        // would log popup_close again and call finishFragment forever.
        super.onBackPressed()
    }

    /**
     * Used by the close button as well as by back navigation, so both log the same close event
     * before finishing.
     */
    override fun onBackPressed() {
        UserEventLog.event(
            section = this.section,
            page = this.page,
            actionName = "popup_close",
            meta = UserEventMeta(
                action = "library_content_edit",
                layer2 = "popup"
            )
        )
        finishFragment()
    }

    /**
     * Entries that are not HomeTransitionInfo, a missing adapter or binding, or a row that is not
     * currently laid out as a MyRecentContentViewHolder all end the call without opening anything.
     */
    private fun goHome(viewData: MyRecentViewData?) {
        val adapterData = viewData as? HomeTransitionInfo ?: return
        val adapter = mAdapter ?: return
        val viewBinding = binding ?: return
        // If the entry is not in the current list, indexOf gives -1 and the lookup hits position
        // 0, the header, so the holder check fails and nothing happens.
        val index = adapter.currentList.indexOf(viewData)
        val holder = viewBinding.editRecyclerView.findViewHolderForAdapterPosition(index + 1)
        if (holder is MyRecentContentViewHolder) {
            val vb = holder.binding as MypageItemContentRecentViewBinding
            val backgroundImageView = vb.contentContainerLayout.backgroundImageView
            val previewContainer =
                viewBinding.root.findViewById<ViewGroup>(R.id.previewContainer) ?: return
            val mainHeaderGroup = viewBinding.root.findViewById<GroupAnimation>(R.id.mainHeaderGroup)

            HomeWebtoonTransitionManager.enterTransition(this,
                adapterData.transitionInfoContentId,
                previewContainer,
                adapterData.transitionInfoBackgroundImageUrl,
                adapterData.transitionInfoBackgroundColor,

                backgroundImageView,
                mainHeaderGroup,
                object : HomeWebtoonTransitionManager.SimpleTransitionListener() {
                    override fun onEnterTransitionEnd(
                        contentId: String,
                        previewImageUrl: String?,
                        previewBgColor: Int
                    ) {
                        // The next screen opens only after the enter animation ends, and if the
                        // fragment has lost its context by then, the animation is forced to finish
                        // instead.
                        context?.let { ctx ->
                            HomeActivity.startActivity(activityResultLauncher, ctx, adapterData)
                        } ?: run {
                            HomeWebtoonTransitionManager.enterTransitionForceFinish(
                                adapterData.transitionInfoContentId,
                                previewContainer,
                                mainHeaderGroup
                            )
                        }
                    }
                })
        }
    }

    private val recentClickHolder = object : MyRecentClickHolder {

        // The logged index is 1-based, so the first entry at position 0 is sent as "1"; access to
        // the episode is then checked by passViewModel before viewing.
        override fun onContentTitleClick(data: MyRecentContentViewData, position: Int) {
            UserEventLog.event(
                section = this@MyRecentEditFragment.section,
                page = this@MyRecentEditFragment.page,
                actionName = "episode",
                meta = UserEventMeta(
                    contentId = data.contentId.toString(),
                    episodeId = data.episodeId.toString(),
                    index = (position + 1).toString(),
                )
            )
            passViewModel.sendIntent(
                PassIntent.CheckForViewer(
                    PassAction.MyPageRecentAll(),
                    contentId = data.contentId,
                    episodeId = data.episodeId
                )
            )
        }

        // In edit mode a tap on the image changes the selection instead of opening content, and
        // the new count comes back as UI_DATA_SELECTED.
        override fun onContentImageClick(data: MyRecentContentViewData, position: Int) {
            vm.sendIntent(MyRecentEditIntent.Select(data.getSafeContentId()))
        }
    }

    private val homePreCheckCallback = object : HomePrecheckRenderer.HomePrecheckCallback {

        override fun dataChecking() {
            super.dataChecking()
        }

        override fun tryPrecheck(clickedData: Item) {
            preCheckViewModel.sendIntent(HomePreCheckIntent.PreCheck(HomePreCheckAction.MyPageRecentAll, clickedData))
        }

        // The cast gives null for any Item that is not MyRecentViewData, and goHome then returns
        // at once.
        override fun homeStart(clickData: Item) {
            goHome(clickData as? MyRecentViewData)
        }
    }

    private val passCallback = object : PassRenderer.SimplePassCallBack(this) {
        override fun loadDataForPass(passRequestData: PassModel.PassRequestData) {
            passViewModel.sendIntent(PassIntent.DataLoadAfterUseTicket(passRequestData))
        }

        // If the fragment is no longer attached to an activity, the purchase screen is not opened.
        override fun startTicketPurchaseActivity(passResultData: PassModel.PassResultData) {
            TicketPurchaseActivity.startActivity(
                activity ?: return,
                activityResultLauncherForTicketPurchase,
                passResultData.episodeInfo.contentId.toString(),
                passResultData.episodeInfo.episodeId,
                convertFromPassAction(passResultData.passAction)
            )
        }

        // After adult verification the list is loaded again and the same viewer check is repeated
        // for the episode that was tapped.
        override fun adultVerificationDone(contentId: Long, episodeId: Long) {
            vm.sendIntent(MyRecentEditIntent.LoadDetailData(true))
            passViewModel.sendIntent(
                PassIntent.CheckForViewer(
                    PassAction.MyPageRecentAll(),
                    contentId,
                    episodeId
                )
            )
        }
    }

    /**
     * This is registered as a property initializer so that registration happens while the fragment
     * is being created, which the Activity Result API requires.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val activity = activity ?: return@registerForActivityResult
        val data = it?.data
        // plays the exit transition back to the opened webtoon
        if (it.resultCode == HomeActivity.RESULT_CODE && data !=null) {
            // The views are looked up in the activity, not in this fragment's binding, so the exit
            // animation runs in the activity's preview container.
            val previewContainer = activity.findViewById<ViewGroup>(R.id.previewContainer) ?: return@registerForActivityResult
            // Either extra may be missing and is then passed on as null.
            val contentId = data.getStringExtra("key.webtoon.id")
            val episodeId = data.getStringExtra("key.webtoon.current.id")
            val mainHeaderGroup = activity.findViewById<GroupAnimation>(R.id.mainHeaderGroup)

            HomeWebtoonTransitionManager.exitTransition(contentId, episodeId, previewContainer, mainHeaderGroup)
        }
    }

    private val activityResultLauncherForTicketPurchase =
        FragmentUtils.registerActivityResult(this) { result ->
            val data = result.data
            // Only a result code of 3000 that carries data reloads the episode; any other result
            // is ignored.
            if (result.resultCode == 3000 && data != null) {
                // A missing or non-numeric episode id such as "abc" becomes 0L.
                val episodeId = data.getStringExtra("key.episode.id")?.toLongOrNull() ?: 0L
                val ticketType = data.getStringExtra("key.ticket.type")
                // The ticket type string is turned into a viewer ticket type and sent with the
                // episode id to the pass flow, which loads the episode after the ticket is used.
                passViewModel.sendIntent(
                    PassIntent.DataLoadAfterUseTicket(
                        PassModel.PassRequestData(PassAction.MyPageRecentAll(), episodeId, true, TicketType.toViewerTicketType(ticketType))
                    )
                )
            }
        }
}
