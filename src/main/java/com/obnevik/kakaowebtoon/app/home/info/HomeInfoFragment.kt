/*
 * Shows a title's info as one vertical list and sends the titles listed in it through a precheck
 * before their home opens. The view state from HomeInfoViewModel reaches render through
 * HomeInfoRenderer, and render puts the list into the adapter. Taps go through the click holder:
 * some start an activity directly, while recommended and same-author titles go to
 * HomePreCheckViewModel. That precheck's state then calls back into homeStart. As in the episode
 * tab, isDataLoaded is saved and restored and decides whether the load sent from
 * onViewStateRestored is forced.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RestoreControllLinearLayoutManager
import com.jalvania.kakaowebtoon.databinding.HomeInfoFragmentBinding
import com.jalvania.logging.Logger
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomeInfoClickHolder
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.home.preview.HomePreviewVideoActivity
import com.obnevik.kakaowebtoon.app.home.webtoon.HomeWebtoonViewControlListener
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.main.spacial.bridge.MainSpecialBridgeActivity
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.framework.constants.KeywordReferPageType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoOriginalProductViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoPromotionVideoViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRecAuthorViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRecommendViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoSpecialContentViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeVideoInfoViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.info.HomeInfoIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.info.HomeInfoViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.info.HomeInfoViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Info tab of a title's home: credits, synopsis, keywords, videos, the original work, the
 * special page, the author's other titles and recommendations, with ads in between. Titles in the
 * lists open their own home after the home precheck.
 */
class HomeInfoFragment : BaseFlowViewItemFragment<HomeInfoViewModel, HomeInfoFragmentBinding>() {

    companion object {
        const val TAG = "HomeInfoFragment"

        /**
         * The id is stored under the key that onCreate reads back.
         */
        fun newInstance(contentId: String): HomeInfoFragment {
            return HomeInfoFragment().apply {
                arguments = Bundle().apply { putString("key.webtoon.id", contentId) }
            }
        }
    }

    override val section: String = "content_home"
    override val page: String = "content_info"

    /**
     * The default is not numeric. In that case the original-work link is built with 0 as the
     * content id.
     */
    var contentId = "invalid id"
        private set
    /**
     * Built once, on the first view, and reused by every later view of this fragment.
     */
    private var homeInfoAdapter: HomeInfoAdapter? = null
    private var isDataLoaded = false

    /**
     * Only precheck requests from the click holder go to this view model. Its answers come back
     * through homePreCheckCallback.
     */
    private val preCheckViewModel: HomePreCheckViewModel by viewModel()

    /**
     * The value is null when the parent fragment does not implement the interface. The adapter's
     * background then falls back to black.
     */
    private val homeWebtoonViewControlListener: HomeWebtoonViewControlListener?
        get() = parentFragment as? HomeWebtoonViewControlListener

    /**
     * The impression callbacks do nothing here; only the click callbacks act.
     */
    private val homeInfoClickHolder = object : HomeInfoClickHolder {
        override fun onSynopsisClick() {
            // The reload comes back as UI_SYNOPSIS_CLICK. That state updates the list but does not
            // mark the data as loaded or send a page-track event.
            vm.sendIntent(HomeInfoIntent.LoadDataByShowFlag(contentId))
        }

        override fun onKeywordClick(keyWord: String) {
            KeyWordResultActivity.startActivity(activity, keyWord, KeywordReferPageType.CONTENT_HOME, contentId)
        }

        override fun onPromotionVideoClick(data: HomeInfoPromotionVideoViewData) {
            // A vertical video is preferred, as on the first-preview header.
            HomePreviewVideoActivity.startActivity(activity, data.verticalVideo ?: data.horizontalVideo)
        }

        override fun onVideoClick(data: HomeVideoInfoViewData) {
            HomeInfoVideoActivity.startActivity(activity, data.videoUrl, data.videoType)
        }

        override fun onVideoViewImp(data: HomeVideoInfoViewData) {
        }

        override fun onSpecialContentClick(data: HomeInfoSpecialContentViewData, position: Int) {
            // After the fragment is detached, activity is null and the tap is ignored. A special
            // item with no specialId is ignored too.
            val activity = activity ?: return
            val specialId = data.specialId ?: return
            MainSpecialBridgeActivity.startActivity(activity, specialId)
        }

        override fun onSpecialContentViewImp(data: HomeInfoSpecialContentViewData) {
        }

        override fun onRecAuthorContentClick(data: HomeInfoRecAuthorViewData, position: Int) {
            // A tapped title is not opened directly. It goes through the precheck, and homeStart
            // opens its home only when the precheck calls back.
            homePreCheckCallback.tryPrecheck(data)
        }

        override fun onRecAuthorContentViewImp(data: HomeInfoRecAuthorViewData) {
        }

        /**
         * The original work is a novel on the partner service, opened outside the app.
         */
        override fun onOriginalProductClick(originalProduct: HomeInfoOriginalProductViewData) {
            val context = context ?: return
            // A missing or non-numeric original id drops the tap.
            val originalId = originalProduct.originalId?.toLongOrNull() ?: return
            val url = KWUrl.getObneVikNovelLink(originalId, contentId.toLongOrNull() ?: 0L)
            ActivityUtils.startActivitySafe(context, Intent(Intent.ACTION_VIEW, url.toUri()))
        }

        override fun onOriginalProductViewImp() {
        }

        override fun onRecommendContentClick(data: HomeInfoRecommendViewData, position: Int) {
            homePreCheckCallback.tryPrecheck(data)
        }

        override fun onRecommendContentViewImp(data: HomeInfoRecommendViewData) {
        }
    }

    /**
     * This object is passed to the click holder and to observePrecheckViewState. The first sends
     * requests, and the second calls homeStart with the item that was tapped.
     */
    private val homePreCheckCallback = object : HomePrecheckRenderer.HomePrecheckCallback {
        override fun tryPrecheck(clickedData: Item) {
            preCheckViewModel.sendIntent(HomePreCheckIntent.PreCheck(clickedData = clickedData))
        }

        override fun homeStart(clickData: Item) {
            // An item that is not a HomeTransitionInfo is ignored. A same-author or recommended
            // item opens a home only if its type implements that interface.
            val transitionInfo = clickData as? HomeTransitionInfo ?: return
            HomeActivity.startActivity(this@HomeInfoFragment, transitionInfo)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HomeInfoFragmentBinding =
        HomeInfoFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): HomeInfoViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the argument is missing, contentId keeps its current value.
        contentId = arguments?.getString("key.webtoon.id") ?: contentId

        // This collector is started in onCreate on the fragment's lifecycleScope. It therefore
        // runs once per fragment instance and keeps running across view re-creation.
        val scrollEventHandler = HomeInfoScrollEventHandler(null, this)
        HomeInfoScrollToTopFlow(EventBus.events)
            .onEach { scrollEventHandler(it) }
            .launchIn(lifecycleScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // Observation follows the view's lifecycle and starts again with each new view.
        vm.viewState.observe(viewLifecycleOwner, HomeInfoRenderer(this))
        preCheckViewModel.viewState.observePrecheckViewState(viewLifecycleOwner, this, homePreCheckCallback)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the loaded flag is saved; the info list itself is loaded again through the view
        // model.
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // On a first start the saved state is null, so the field keeps its value.
        isDataLoaded = savedInstanceState?.getBoolean("save.state.data.loaded") ?: isDataLoaded
        // This runs each time a view is created. The first argument is true only while
        // UI_DATA_CHANGED has never been rendered.
        vm.sendIntent(HomeInfoIntent.LoadData(!isDataLoaded, contentId))
    }

    private fun initRecyclerView() {
        // Without a binding, no adapter is attached, and later lists then go nowhere.
        val binding = binding ?: return
        binding.homeInfoRecyclerView.apply {
            // PREVENT_WHEN_EMPTY holds back the saved scroll position until the asynchronously
            // loaded list has items.
            if (homeInfoAdapter == null) {
                homeInfoAdapter = HomeInfoAdapter(
                    this,
                    homeInfoClickHolder,
                    homeWebtoonViewControlListener?.backgroundColor ?: Color.BLACK,
                    lifecycle
                ).apply {
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            // Each view gets its own layout manager, while the adapter is shared across views.
            layoutManager = RestoreControllLinearLayoutManager(context)
            // The count check keeps this list to one spacing decoration if setup runs more than
            // once on the same view.
            if (itemDecorationCount == 0) addItemDecoration(HomeInfoSpacingDecoration())
            adapter = homeInfoAdapter
        }
    }

    fun render(viewState: HomeInfoViewState?) {
        viewState ?: return
        Logger.d("render : $viewState")
        when (viewState.uiState) {
            HomeInfoViewState.UiState.UI_DATA_CHANGED,
            HomeInfoViewState.UiState.UI_SYNOPSIS_CLICK -> {
                homeInfoAdapter?.submitList(viewState.data)
                // Unlike the episode tab, every UI_DATA_CHANGED sets the flag and sends
                // pageTrackEvent, not only the first one.
                if (viewState.uiState == HomeInfoViewState.UiState.UI_DATA_CHANGED) {
                    isDataLoaded = true
                    pageTrackEvent()
                }
            }
            HomeInfoViewState.UiState.UI_NEED_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            HomeInfoViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // Failures are only logged, and the list on screen is left unchanged.
                viewState.errorInfo?.let {
                    val msg = "UiDataLoadFailureException : HomeInfoFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(msg), msg)
                }
            }
            else -> {
            }
        }
    }
}
