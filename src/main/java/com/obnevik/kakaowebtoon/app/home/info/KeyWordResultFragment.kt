/*
 * Reads its arguments into fields in onCreate, wires the list and both view-state observers in
 * onViewCreated, and requests the search from onViewStateRestored, so the fields are set before
 * the request goes out. Search results come back through SearchResultViewModel's view state into
 * render, which switches between loading, list, empty notice, error log and login popup. A tapped
 * row goes to HomePreCheckViewModel, whose state is observed with homePreCheckCallback, and only
 * that callback's homeStart opens the title home. searchWord is shared by the header, the empty
 * notice and the precheck action.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.SearchResultFragmentBinding
import com.jalvania.logging.Logger
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.search.SearchResultClickHolder
import com.obnevik.kakaowebtoon.app.search.result.SearchResultAdapter
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.constants.KeywordReferPageType
import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultListViewData
import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultType
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.search.result.SearchResultIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.search.result.SearchResultViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.search.result.SearchResultViewState
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Titles found for one keyword (a keyword tag of a title's info tab, an event or the schedule).
 * A keyword result asks for the keyword search, any other type for the plain search. A click goes
 * through the home precheck before the title's home opens.
 */
class KeyWordResultFragment : BaseFlowViewItemFragment<SearchResultViewModel, SearchResultFragmentBinding>() {

    companion object {
        const val TAG = "KeyWordResultFragment"

        private const val ARGS_SEARCH_WORD = "args.search.word"
        private const val ARGS_SEARCH_RESULT_TYPE = "args.search.result.type"
        private const val ARGS_REFER_PAGE_TYPE = "args.refer.page.type"
        private const val ARGS_FROM_CONTENT_ID = "args.from.content.id"

        /**
         * fromContentId may be null; putString stores the null and onCreate reads it back as null.
         * Both enums travel as Serializable values.
         */
        fun newInstance(
            searchWord: String,
            searchResultType: SearchResultType,
            referPageType: KeywordReferPageType,
            fromContentId: String?
        ): KeyWordResultFragment {
            return KeyWordResultFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_SEARCH_WORD, searchWord)
                    putSerializable(ARGS_SEARCH_RESULT_TYPE, searchResultType)
                    putSerializable(ARGS_REFER_PAGE_TYPE, referPageType)
                    putString(ARGS_FROM_CONTENT_ID, fromContentId)
                }
            }
        }
    }

    override val section: String = "search"
    override val page: String = "search_result"

    /**
     * Defaults that stand when the fragment is created without arguments or with a missing key.
     */
    private var searchWord = ""
    private var searchResultType = SearchResultType.KEYWORD
    private var referPageType = KeywordReferPageType.CONTENT_HOME
    private var fromContentId: String? = null
    private var searchResultAdapter: SearchResultAdapter? = null
    /**
     * Turns true once a list or an empty result has been rendered, and is carried across saved
     * state under "save.state.data.loaded".
     */
    private var isDataLoaded = false

    private val preCheckViewModel: HomePreCheckViewModel by viewModel()

    /**
     * homePreCheckCallback is declared below, but it is only read when a row is tapped, after
     * every property has been initialised.
     */
    private val searchResultClickHolder = object : SearchResultClickHolder {
        override fun itemClick(data: SearchResultListViewData, position: Int) {
            homePreCheckCallback.tryPrecheck(data)
        }
    }

    private val homePreCheckCallback = object : HomePrecheckRenderer.HomePrecheckCallback {
        override fun tryPrecheck(clickedData: Item) {
            // The precheck carries the search word in its action, together with the tapped item.
            preCheckViewModel.sendIntent(HomePreCheckIntent.PreCheck(HomePreCheckAction.SearchKeyword(searchWord), clickedData))
        }

        override fun homeStart(clickData: Item) {
            // Items that are not SearchResultListViewData are ignored and open nothing.
            val data = clickData as? SearchResultListViewData ?: return
            HomeActivity.startActivity(this@KeyWordResultFragment, data)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SearchResultFragmentBinding =
        SearchResultFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): SearchResultViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            searchWord = it.getString(ARGS_SEARCH_WORD) ?: ""
            // BundleCompat.getSerializable returns null for a missing or mistyped value, so the
            // defaults apply then.
            searchResultType = BundleCompat.getSerializable(it, ARGS_SEARCH_RESULT_TYPE, SearchResultType::class.java) ?: SearchResultType.KEYWORD
            referPageType = BundleCompat.getSerializable(it, ARGS_REFER_PAGE_TYPE, KeywordReferPageType::class.java) ?: KeywordReferPageType.CONTENT_HOME
            fromContentId = it.getString(ARGS_FROM_CONTENT_ID)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are added again with each new view.
        vm.viewState.observe(viewLifecycleOwner) { render(it) }
        preCheckViewModel.viewState.observePrecheckViewState(viewLifecycleOwner, this, homePreCheckCallback)

        // With no binding, the adapter is not created or attached in this pass.
        val binding = binding ?: return
        binding.keyWordTextView.text = searchWord
        binding.closeButton.setOnClickListener { activity?.finish() }
        binding.resultRecyclerView.apply {
            // The adapter lives in a fragment field, so a recreated view reuses it and its list.
            // PREVENT_WHEN_EMPTY holds back the saved scroll position until the list has items.
            if (searchResultAdapter == null) {
                searchResultAdapter = SearchResultAdapter(this, lifecycle, searchResultClickHolder).apply {
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            layoutManager = LinearLayoutManager(context)
            setMaxWidthPadding(16.dpToPx)
            adapter = searchResultAdapter
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A saved value overrides the field. With no saved state, the current value stays.
        isDataLoaded = savedInstanceState?.getBoolean("save.state.data.loaded") ?: isDataLoaded
        // The keyword type asks for the keyword search; every other type for the plain search.
        val intent = if (searchResultType == SearchResultType.KEYWORD) {
            SearchResultIntent.SearchKeyWord(searchWord)
        } else {
            SearchResultIntent.Search(searchWord)
        }
        // Sent on every view-state restore, so each new view of this fragment asks for the search
        // again.
        vm.sendIntent(intent)
    }

    private fun render(viewState: SearchResultViewState?) {
        viewState ?: return
        Logger.d("render : $viewState")
        val binding = binding ?: return
        // Any state other than loading hides the loading layout, including failure and login.
        binding.loadingViewLayout.isVisible = viewState.uiState == SearchResultViewState.UiState.UI_DATA_LOADING
        when (viewState.uiState) {
            SearchResultViewState.UiState.UI_DATA_CHANGED -> {
                binding.emptyResultTextView.isVisible = false
                searchResultAdapter?.submitList(viewState.data)
                isDataLoaded = true
                pageTrackEvent()
            }
            SearchResultViewState.UiState.UI_DATA_EMPTY -> {
                // Submitting null clears any earlier rows before the empty notice shows.
                searchResultAdapter?.submitList(null)
                binding.emptyResultTextView.apply {
                    text = getString(R.string.search_result_empty, searchWord)
                    isVisible = true
                }
                isDataLoaded = true
                pageTrackEvent()
            }
            SearchResultViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // A failure without errorInfo logs nothing, and failures change nothing on screen.
                viewState.errorInfo?.let {
                    val msg = "UiDataLoadFailureException : KeyWordResultFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(msg), msg)
                }
            }
            SearchResultViewState.UiState.UI_NEED_LOGIN -> {
                // The popup is shown on the child manager, so it belongs to this fragment.
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            else -> {
            }
        }
    }
}
