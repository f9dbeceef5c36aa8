/*
 * Shows a title's first episode as a list of a header and the episode's images, and opens the
 * viewer through a pass check. onResume asks the view model for the list until one has rendered,
 * and render submits it, keeps the header for the bottom menu and marks the data loaded. A scroll
 * listener fades in the next-episode button at the bottom of the list and reports the first
 * episode as read once; scrolling up fades the button out. Every viewer button goes through
 * checkForViewer, which sends CheckForViewer to the pass view model. Scroll-to-top and
 * show-first-preview events are collected for the fragment's whole life.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import android.content.Intent
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RestoreControllLinearLayoutManager
import com.jalvania.kakaowebtoon.databinding.HomeFirstPreviewFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeFirstPreviewClickHolder
import com.obnevik.kakaowebtoon.app.home.webtoon.HomeWebtoonViewControlListener
import com.obnevik.kakaowebtoon.app.pass.observePassViewState
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassIntent
import com.obnevik.kakaowebtoon.framework.pass.PassViewModel
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.preview.HomeFirstPreviewIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.preview.HomeFirstPreviewViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.preview.HomeFirstPreviewViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * First-preview tab of a title's home: the header (badges, synopsis, promotion video) and the
 * images of the first episode, read in place. Reaching the end of the images opens the bottom
 * menu with the next episode; both the current and the next episode open in the viewer through
 * the pass check.
 */
class HomeFirstPreviewFragment : BaseFlowViewItemFragment<HomeFirstPreviewViewModel, HomeFirstPreviewFragmentBinding>() {

    companion object {
        const val TAG = "HomeFirstPreviewFragment"

        /**
         * The id is read back under the same key in onCreate. Without it, contentId stays a
         * non-numeric placeholder, which checkForViewer and sendFirstReadEpisode ignore.
         */
        fun newInstance(contentId: String): HomeFirstPreviewFragment {
            return HomeFirstPreviewFragment().apply {
                arguments = Bundle().apply { putString("key.webtoon.id", contentId) }
            }
        }
    }

    override val section: String = "content_home"
    override val page: String = "content_preview_first"

    var contentId = "invalid id"
        private set

    /**
     * False until the list has arrived; a HomeShowFirstPreview event for this title clears it, so
     * the next resume loads again.
     */
    var isDataLoaded = false

    /**
     * Whether the bottom menu shows the next-episode button, and whether it is closing right now.
     */
    var isBottomMenuExpand = false
    var bottomMenuCollapseAnimating = false

    /**
     * Koin creates this lazily on first use, scoped to this fragment; onViewCreated subscribes
     * passCallback to its states.
     */
    val passViewModel: PassViewModel by viewModel()

    /**
     * A ticket bought from here reloads the list.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Registration runs as a property initializer, before the fragment is created, as
            // registerForActivityResult requires. Any result other than RESULT_OK leaves the list
            // as it is. The reload uses the same arguments as onResume.
            if (it.resultCode == Activity.RESULT_OK) {
                vm.sendIntent(HomeFirstPreviewIntent.LoadData(contentId, true))
            }
        }

    // PassRenderer's collector holds its callback only weakly: the fragment keeps it.
    private val passCallback = HomeFirstPreviewPassCallback(this)

    private var firstPreviewAdapter: HomeFirstPreviewAdapter? = null
    /**
     * Holds the latest header from render; the bottom menu, currentEpisodeId and
     * sendFirstReadEpisode read its episode ids. It stays null until a list with a header arrives.
     */
    private var headerInfo: HomeFirstPreviewViewData.HeaderInfo? = null
    /**
     * Set before the first-read intent is sent, so the intent goes out once; a send failure clears
     * it again.
     */
    private var isFirstReadSent = false

    /**
     * Null when the parent fragment does not implement the listener; initRecyclerView then falls
     * back to black.
     */
    private val homeWebtoonViewControlListener: HomeWebtoonViewControlListener?
        get() = parentFragment as? HomeWebtoonViewControlListener

    private val clickHolder = object : HomeFirstPreviewClickHolder {
        override fun onHeaderDetached() {
        }

        override fun onMessageConfirmButtonClick(episodeId: Long, messageType: HomeFirstPreviewViewData.EpisodeMessageType) {
            // Confirming a message opens the viewer at that episode through the same pass check as
            // the buttons.
            checkForViewer(episodeId)
        }

        override fun onHeaderVideoClick(url: String) {
            HomePreviewVideoActivity.startActivity(activity, url)
        }

        override fun onHeaderSynopsisClick() {
            vm.sendIntent(HomeFirstPreviewIntent.LoadDataByShowFlag(contentId))
        }

        override fun onHeaderScroll(visibleOffset: Float) {
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HomeFirstPreviewFragmentBinding =
        HomeFirstPreviewFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): HomeFirstPreviewViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentId = arguments?.getString("key.webtoon.id") ?: contentId

        // Both flows are collected with launchWhenCreated on the fragment's own lifecycleScope, so
        // collection starts once and lasts across view rebuilds; each handler gets the fragment
        // itself.
        ScrollToTopFlow(EventBus.events).let { flow ->
            lifecycleScope.launchWhenCreated { flow.collect(ScrollToTopHandler(null, this@HomeFirstPreviewFragment)) }
        }
        ShowFirstPreviewFlow(EventBus.events).let { flow ->
            lifecycleScope.launchWhenCreated { flow.collect(ShowFirstPreviewHandler(null, this@HomeFirstPreviewFragment)) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initBottomMenu()
        vm.viewState.observe(viewLifecycleOwner, HomeFirstPreviewRenderCallback(this))
        passViewModel.viewState.observePassViewState(viewLifecycleOwner, passCallback)
    }

    override fun onResume() {
        super.onResume()
        // isDataLoaded turns true only on UI_DATA_CHANGED, so a failed load is tried again on the
        // next resume.
        if (!isDataLoaded) {
            vm.sendIntent(HomeFirstPreviewIntent.LoadData(contentId, true))
        }
    }

    private fun initRecyclerView() {
        val binding = binding ?: return
        binding.firstPreviewList.apply {
            if (firstPreviewAdapter == null) {
                // Created once per fragment so the list survives a view rebuild; the background
                // color is read from the parent only at that moment.
                firstPreviewAdapter = HomeFirstPreviewAdapter(
                    clickHolder,
                    homeWebtoonViewControlListener?.backgroundColor ?: Color.BLACK,
                    lifecycle
                ).apply {
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            layoutManager = RestoreControllLinearLayoutManager(context)
            // Guards against stacking a second decoration if this runs again on the same list.
            if (itemDecorationCount == 0) addItemDecoration(HomeFirstPreviewItemDecoration())
            adapter = firstPreviewAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The end of the images opens the next-episode menu; scrolling back up closes
                    // it.
                    if (!recyclerView.canScrollVertically(1)) {
                        // Each scroll event at the bottom calls both methods; their own flags make
                        // the repeated calls do nothing.
                        expandBottomMenu()
                        sendFirstReadEpisode()
                    } else if (dy < 0) {
                        // Only an upward scroll (negative dy) away from the bottom closes the
                        // menu; scrolling down in mid-list leaves it as it is.
                        collapseBottomMenu()
                    }
                }
            })
        }
    }

    private fun initBottomMenu() {
        val binding = binding ?: return
        // A rebuilt view starts with the button hidden, so both flags are reset to match.
        binding.nextGoViewerButton.visibility = View.GONE
        isBottomMenuExpand = false
        bottomMenuCollapseAnimating = false
        // The viewer continues with the episode of the image on screen.
        binding.bottomGoViewerButton.setOnClickListener { checkForViewer(currentEpisodeId()) }
        binding.goEpisodeViewerButton.setOnClickListener { checkForViewer(currentEpisodeId()) }
        val nextClick = View.OnClickListener {
            // Does nothing until a header with a numeric next-episode id has been rendered.
            headerInfo?.nextEpisodeId?.toLongOrNull()?.let { checkForViewer(it) }
        }
        binding.nextGoViewerButton.setOnClickListener(nextClick)
        binding.moreEpisodeThumbnailClickView.setOnClickListener(nextClick)
    }

    private fun currentEpisodeId(): Long {
        val binding = binding ?: return 0L
        // Example: if row 5 is the first on screen, the episode the adapter returns for row 5 is
        // opened. If it returns none, the header's episode is used, and a result of 0 makes
        // checkForViewer do nothing.
        val position = (binding.firstPreviewList.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        val episode = if (position == RecyclerView.NO_POSITION) null else firstPreviewAdapter?.getEpisode(position)
        return episode?.episodeId ?: headerInfo?.episodeId?.toLongOrNull() ?: 0L
    }

    private fun checkForViewer(episodeId: Long) {
        // The episode id must be positive and the content id numeric; otherwise no pass check
        // starts.
        if (episodeId <= 0L) return
        val contentId = contentId.toLongOrNull() ?: return
        passViewModel.sendIntent(PassIntent.CheckForViewer(PassAction.HomeEpisodeClick(), contentId, episodeId))
    }

    /**
     * The first episode counts as read once its last image has been reached.
     */
    private fun sendFirstReadEpisode() {
        if (isFirstReadSent) return
        val episodeId = headerInfo?.episodeId?.toLongOrNull() ?: return
        val contentId = contentId.toLongOrNull() ?: return
        isFirstReadSent = true
        vm.sendIntent(HomeFirstPreviewIntent.SendFirstReadEpisode(episodeId, contentId))
    }

    private fun expandBottomMenu() {
        val binding = binding ?: return
        // A running collapse, marked by bottomMenuCollapseAnimating, blocks expanding, and without
        // a next episode the button stays hidden.
        if (isBottomMenuExpand || bottomMenuCollapseAnimating) return
        if (headerInfo?.nextEpisodeId.isNullOrEmpty()) return
        isBottomMenuExpand = true
        binding.nextGoViewerButton.apply {
            alpha = 0f
            visibility = View.VISIBLE
            // setListener(null) clears the collapse listener, which the view's animator keeps for
            // later animations, so the fade-in does not run the collapse end handling.
            animate().alpha(1f).setListener(null).start()
        }
    }

    private fun collapseBottomMenu() {
        val binding = binding ?: return
        if (!isBottomMenuExpand || bottomMenuCollapseAnimating) return
        // Neither flag is changed here; the end of the fade-out is left to
        // BottomMenuCollapseListener, which receives the binding and the fragment.
        binding.nextGoViewerButton.animate()
            .alpha(0f)
            .setListener(BottomMenuCollapseListener(binding, this, this, binding))
            .start()
    }

    private fun bindBottomMenu(header: HomeFirstPreviewViewData.HeaderInfo) {
        val binding = binding ?: return
        binding.moreEpisodeTitleTextView.text = header.nextEpisodeTitle
        ImageManager.loadImageIntoImageView(header.nextEpisodeThumbnailUrl, binding.moreEpisodeImageView, ImageManager.Type.WEBP)
        // Example: a GIDAMOO next episode shows the gidamu tag, or the waiting tag when
        // isWaitingGidamoo is true, never both. A FREE episode shows the free tag. The red tag
        // appears whenever a description exists, whatever the use type.
        binding.tagGidamuView.isVisible = header.nextUseType == EpisodeUseType.GIDAMOO && !header.isWaitingGidamoo
        binding.tagWaitingGidamuView.isVisible = header.nextUseType == EpisodeUseType.GIDAMOO && header.isWaitingGidamoo
        binding.tagFreeView.isVisible = header.nextUseType == EpisodeUseType.FREE
        binding.tagRedView.apply {
            text = header.nextUseTypeDescription
            isVisible = !header.nextUseTypeDescription.isNullOrEmpty()
        }
    }

    fun render(viewState: HomeFirstPreviewViewState?) {
        viewState ?: return
        Logger.d("render : $viewState")
        when (viewState.uiState) {
            HomeFirstPreviewViewState.UiState.UI_DATA_CHANGED,
            HomeFirstPreviewViewState.UiState.UI_SYNOPSIS_CLICK -> {
                firstPreviewAdapter?.submitList(viewState.firstPreviewList)
                // Only the first HeaderInfo in the list is used; a list without one leaves the
                // previous header and bottom menu in place.
                viewState.firstPreviewList?.filterIsInstance<HomeFirstPreviewViewData.HeaderInfo>()?.firstOrNull()?.let {
                    headerInfo = it
                    bindBottomMenu(it)
                }
                // A synopsis toggle resubmits the list but neither marks the data loaded nor
                // tracks a page view.
                if (viewState.uiState == HomeFirstPreviewViewState.UiState.UI_DATA_CHANGED) {
                    isDataLoaded = true
                    pageTrackEvent()
                }
            }
            HomeFirstPreviewViewState.UiState.UI_DATA_SEND_FIRST_READ_EPISODE_FAILURE -> {
                // Sent again the next time the end is reached.
                isFirstReadSent = false
            }
            // The failure is only logged; isDataLoaded stays false, so onResume asks again.
            HomeFirstPreviewViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                viewState.errorInfo?.let {
                    val msg = "UiDataLoadFailureException : HomeFirstPreviewFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(msg), msg)
                }
            }
            else -> {
            }
        }
    }
}
