/*
 * Runs the search screen: one edit text drives three lists (recent keywords, live suggestions and
 * results), all stacked in a single ConcatAdapter. Typing goes through keywordWatcher into
 * showRecentDataList or showSuggestDataList. Submitting a keyword goes through search and
 * showResultDataList. Each of these sets searchType, empties the other two adapters and sends a
 * request to SearchViewModel, whose states come back through render and are applied only when they
 * match searchType. searchType and the box text are saved with the instance state and replayed in
 * onViewStateRestored. A result tap goes through a precheck view model and, once homeStart is
 * called back, through goHome, which plays a shared transition before starting HomeActivity.
 */
package com.obnevik.kakaowebtoon.app.search

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CommonContentWideItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.SearchFragmentBinding
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.search.recent.SearchRecentAdapter
import com.obnevik.kakaowebtoon.app.search.result.SearchResultAdapter
import com.obnevik.kakaowebtoon.app.search.result.viewholder.SearchResultViewHolder
import com.obnevik.kakaowebtoon.app.search.suggest.SearchSuggestAdapter
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.search.recent.SearchRecentListViewData
import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultListViewData
import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultViewData
import com.obnevik.kakaowebtoon.framework.repository.search.suggest.SearchSuggestListViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.search.SearchIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.search.SearchViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.search.SearchViewState
import com.obnevik.kakaowebtoon.util.InputManagerUtils
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchFragment : BaseFlowViewItemFragment<SearchViewModel, SearchFragmentBinding>() {
    companion object {
        private const val DEBUG = false
        /**
         * Keys for the two values written in onSaveInstanceState and read back in
         * onViewStateRestored; the type is stored by ordinal, so reordering SearchType changes how
         * saved states are read.
         */
        private const val SAVED_STATE_SEARCH_TYPE_ORDINAL = "saved.state.search.type.ordinal"
        private const val SAVED_STATE_SEARCH_KEYWORD = "saved.state.search.keyword"

        const val TAG = "SearchFragment"

        fun newInstance() = SearchFragment()
    }

    /**
     * Which list the screen shows: RECENT when the box is empty, SUGGEST while typing, SEARCH
     * after a keyword is submitted. Its value chooses page, the log variants and whether render
     * applies an incoming state.
     */
    private enum class SearchType { RECENT, SEARCH, SUGGEST }

    override val section = "search"
    /**
     * Derived from searchType at each read, so logs sent right after a switch already use the new
     * page; RECENT and SUGGEST both map to search_home.
     */
    override val page: String
        get() = when (searchType) {
            SearchType.SUGGEST, SearchType.RECENT -> "search_home"
            SearchType.SEARCH -> "search_result"
        }

    private var searchType = SearchType.RECENT
    /**
     * Last submitted keyword, set by search and by restoration; keywordWatcher compares the box
     * text against it, so writing the same keyword back into the box starts no suggest request.
     */
    var searchKeyWord = ""
    /**
     * Count from the latest result state, or 0 after an empty result; the shown code reads it only
     * for logging.
     */
    var searchResultCount = 0
        private set

    /**
     * Time in milliseconds of the last focus gain that was acted on, used by the 300ms guard in
     * the focus listener.
     */
    private var latestFocusedTime = 0L
    /**
     * Written by the inset animation callback on every progress step; true while the keyboard's
     * bottom inset is non-zero.
     */
    private var isShownKeyboard = false
    private var concatAdapter: ConcatAdapter? = null
    private var searchRecentAdapter: SearchRecentAdapter? = null
    private var searchSuggestAdapter: SearchSuggestAdapter? = null
    private var searchResultAdapter: SearchResultAdapter? = null
    private var spanCount = 3
    private val preCheckViewModel: HomePreCheckViewModel by viewModel()
    /**
     * Set only around the search call while a SEARCH state is restored; showSuggestDataList
     * consumes and clears it.
     */
    private var isRestoredSearchResultType = false
    /**
     * Created as a field initializer, so it exists from construction; goHome passes it to
     * HomeActivity.startActivity.
     */
    private val homeActivityLauncher = with(FragmentUtils) { registerActivityResultForHome() }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SearchFragmentBinding =
        SearchFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): SearchViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the main state stream and the separate suggest stream feed the same render, so
        // render's uiState branch decides which list each state touches.
        vm.viewState.observe(viewLifecycleOwner, ::render)
        vm.viewStateForSuggest.observe(viewLifecycleOwner, ::render)
        preCheckViewModel.viewState.observePrecheckViewState(viewLifecycleOwner, this, homePreCheckCallback)

        // The order matters: initView attaches keywordWatcher and the focus listener before
        // setFocus requests focus, so the first focus gain already shows the keyboard.
        // onViewStateRestored runs after this method in the fragment lifecycle, so restoration
        // finds the adapters already created.
        initView()
        initRecyclerView()
        setEditTextInsetAnimation()
        bindEvent()
        setFocus()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState != null) {
            val savedKeyword = savedInstanceState.getString(SAVED_STATE_SEARCH_KEYWORD)
            // A missing key gives -1, and getOrNull(-1) yields null, so an absent or unknown
            // ordinal falls back to RECENT. Example: ordinal 2 restores SUGGEST, ordinal 5
            // restores RECENT.
            val savedTypeOrdinal = savedInstanceState.getInt(SAVED_STATE_SEARCH_TYPE_ORDINAL, -1)
            searchType = SearchType.entries.getOrNull(savedTypeOrdinal) ?: SearchType.RECENT

            // With no saved text only RECENT keeps its type; a saved SEARCH or SUGGEST with an
            // empty box cannot be replayed and goes back to RECENT through restoreRecent.
            if (savedKeyword.isNullOrEmpty()) {
                when (searchType) {
                    SearchType.RECENT -> {
                        showRecentDataList()
                        Handler(Looper.getMainLooper()).post {
                            restoreLayout("")
                        }
                    }
                    else -> restoreRecent()
                }
            } else {
                // Assigned before the type branch because isGenreSearch below reads searchKeyWord,
                // and because keywordWatcher compares against it when the box text is set.
                searchKeyWord = savedKeyword
                when (searchType) {
                    SearchType.SUGGEST -> {
                        binding?.searchEditText?.let {
                            // Setting the text fires keywordWatcher; since it equals searchKeyWord
                            // no suggest request starts here, and the selection puts the cursor at
                            // the end.
                            it.setText(savedKeyword)
                            it.setSelection(savedKeyword.length)
                        }
                        // Posted as a later main-thread message, so cursor visibility is set after
                        // this callback and after the setFocus call from onViewCreated, which
                        // turns the cursor on.
                        Handler(Looper.getMainLooper()).post {
                            restoreLayout(savedKeyword)
                        }
                    }
                    SearchType.SEARCH -> {
                        // Makes a showSuggestDataList call during search() below return without
                        // switching to SUGGEST. The flag is cleared once search() returns.
                        isRestoredSearchResultType = true
                        // Genre keywords, those starting with #, are searched without being added
                        // to recent keywords, and forceLoad is false for the restored search.
                        // Example: a saved #abc gives addRecent false.
                        search(savedKeyword, !isGenreSearch(), false)
                        isRestoredSearchResultType = false
                        Handler(Looper.getMainLooper()).post {
                            restoreLayout(savedKeyword)
                        }
                    }
                    else -> restoreRecent()
                }
            }
        } else {
            restoreRecent()
        }
        // Logged after the type is settled, so page and the home or result variant reflect the
        // restored state.
        pageViewEvent()
    }

    /**
     * Used whenever a saved state cannot be replayed; it only reloads recent keywords and does not
     * clear the other adapters.
     */
    private fun restoreRecent() {
        searchType = SearchType.RECENT
        vm.sendIntent(SearchIntent.LoadRecentData)
    }

    /**
     * Sets cursor visibility after a restore: shown for SUGGEST, hidden for SEARCH with a keyword,
     * shown whenever the keyword is empty; RECENT leaves it as it is.
     */
    private fun restoreLayout(keyword: String) {
        binding ?: return
        if (searchType == SearchType.RECENT) return
        binding?.searchEditText?.isCursorVisible = searchType == SearchType.SUGGEST
        if (keyword.isEmpty()) {
            binding?.searchEditText?.isCursorVisible = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The super call runs first; when the view is gone nothing is added, and the next restore
        // then falls back to RECENT since the ordinal key is absent.
        binding ?: return
        outState.putInt(SAVED_STATE_SEARCH_TYPE_ORDINAL, searchType.ordinal)
        // The box text is saved rather than searchKeyWord, so a SUGGEST state keeps what was being
        // typed.
        outState.putString(SAVED_STATE_SEARCH_KEYWORD, binding?.searchEditText?.text.toString())
    }

    private fun bindEvent() {
        with(EventBus) { eventReceive<Any> {
        } }
    }

    /**
     * Same branch shape as pageTrackEvent but sent through pageView; only the SEARCH variant
     * carries the result count.
     */
    override fun pageViewEvent() {
        when (searchType) {
            SearchType.SEARCH -> {
                UserEventLog.pageView(
                    section,
                    page,
                    "result",
                    UserEventMeta(
                        search_keyword = searchKeyWord,
                        search_result_count = "$searchResultCount"
                    )
                )
            }
            else -> {
                UserEventLog.pageView(
                    section,
                    page,
                    "home",
                    UserEventMeta(
                        search_keyword = searchKeyWord,
                    )
                )
            }
        }
    }

    /**
     * Called from render each time a recent, result or empty state is applied, so it can fire
     * several times per visit.
     */
    override fun pageTrackEvent() {
        when (searchType) {
            SearchType.SEARCH -> {
                UserEventLog.trackExtra(
                    section,
                    page,
                    "result",
                    UserEventMeta(
                        search_keyword = searchKeyWord,
                        search_result_count = "$searchResultCount"
                    )
                )
            }
            else -> {
                UserEventLog.trackExtra(
                    section,
                    page,
                    "home",
                    UserEventMeta(
                        search_keyword = searchKeyWord,
                    )
                )
            }
        }
    }

    /**
     * Applies a list state only when it matches the current searchType and ignores it otherwise;
     * the loading, failure and login states act regardless of type.
     */
    fun render(viewState: SearchViewState?) {
        viewState ?: return
        binding ?: return
        val binding = binding!!
        when (viewState.uiState) {
            SearchViewState.UiState.UI_DATA_RECENT_CHANGED -> {
                if (searchType == SearchType.RECENT) {
                    pageTrackEvent()
                    searchRecentAdapter?.submitList(viewState.recentData)
                }
            }
            SearchViewState.UiState.UI_DATA_RECENT_ADD_CHANGED -> {
            }
            SearchViewState.UiState.UI_DATA_RECENT_DELETE_CHANGED -> {
                if (searchType == SearchType.RECENT) {
                    pageTrackEvent()
                    searchRecentAdapter?.submitListControl(viewState.recentData, true)
                }
            }
            SearchViewState.UiState.UI_DATA_SUGGEST_CHANGED -> {
                // Drops suggestions that arrive after the box was cleared or after the screen left
                // SUGGEST, for example when a search was submitted while the request was running;
                // return leaves render entirely.
                if (binding.searchEditText.text.isNullOrEmpty() || searchType != SearchType.SUGGEST) return
                searchResultAdapter?.submitList(null)
                searchSuggestAdapter?.submitList(viewState.suggestData)
            }
            SearchViewState.UiState.UI_DATA_SEARCH_RESULT_CHANGED -> {
                // Loading is hidden before the type check, so a late result for an abandoned
                // search still ends the spinner.
                hideLoadingView()
                if (searchType == SearchType.SEARCH) {
                    searchSuggestAdapter?.submitList(null)
                    searchResultAdapter?.submitList(viewState.resultData)
                    // The state's itemCount, not the list size, becomes the logged result count.
                    searchResultCount = viewState.itemCount
                    pageTrackEvent()
                }
            }
            SearchViewState.UiState.UI_DATA_LOADING -> {
            }
            SearchViewState.UiState.UI_DATA_RESULT_LOADING -> {
                showLoadingView()
            }
            SearchViewState.UiState.UI_SEARCH_RESULT_EMPTY -> {
                hideLoadingView()
                if (searchType == SearchType.SEARCH) {
                    searchResultCount = 0
                    resultEmpty()
                    pageTrackEvent()
                }
            }
            SearchViewState.UiState.UI_DATA_LOAD_FAILURE -> {

            }
            SearchViewState.UiState.UI_DATA_RECENT_LOAD_FAILURE -> {
                // Each failure popup retries the request that failed: recent keywords, the search
                // for the state's keyword, or suggestions for it. With no keyword in the state,
                // the retry does nothing.
                PopupHelper.serverError(childFragmentManager) {
                    vm.sendIntent(SearchIntent.LoadRecentData)
                }
            }
            SearchViewState.UiState.UI_DATA_RESULT_LOAD_FAILURE -> {
                hideLoadingView()
                PopupHelper.serverError(childFragmentManager) {
                    viewState.keyword?.let { vm.sendIntent(SearchIntent.Search(it)) }
                }
            }
            SearchViewState.UiState.UI_DATA_SUGGEST_LOAD_FAILURE -> {
                PopupHelper.serverError(childFragmentManager) {
                    viewState.keyword?.let { vm.loadSuggestData(it) }
                }
            }
            // Adult content asks for the adult login flow; anything else uses the default one.
            SearchViewState.UiState.UI_NEED_LOGIN -> LoginPopupDialogFragment.show(childFragmentManager, if (viewState.isAdult) LoginAction.AdultEpisode else LoginAction.Default)
            else -> {
                // Any other state only hides the loading view.
                hideLoadingView()
            }
        }
    }

    private fun initView() {
        val binding = binding ?: return

        // After a search the fake text view stands in for the box; tapping it brings the edit text
        // back and focuses it.
        binding.searchFakeTextView.setOnClickListener {
            setFocus()
        }

        binding.searchEditText.apply editText@ {
            // Text color follows the dark mode preference read once at setup; both the text and
            // the hint use the bold font.
            setFontColor(if ((KoinHelper.getObj(CommonPref::class.java) as CommonPref).isDarkMode) R.color.white else R.color.black)
            val boldTypeface = Typeface.create(TypefaceUtil.getTypeface(context, R.font.font_bold), Typeface.BOLD)
            this.typeface = boldTypeface
            setHintTypeface(boldTypeface)
            addTextChangedListener(keywordWatcher)
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                val currentTimeMillis = System.currentTimeMillis()
                // ignore focus gains that follow the previous one within 300ms
                if (hasFocus && currentTimeMillis > latestFocusedTime + 300) {
                    // Example: a gain handled at 1000 stores 1000; a gain at 1200 is skipped, and
                    // one at 1301 is handled.
                    latestFocusedTime = currentTimeMillis
                    InputManagerUtils.showSoftKeyBoard(this@editText)
                    // Focusing the box hides the empty-result texts, and a non-empty box logs the
                    // tap with the current result count.
                    hideEmptyText()

                    val text = binding.searchEditText.text.toString()
                    if (text.isNotEmpty()) {
                        UserEventLog.event(
                            section,
                            "search_result",
                            "search_box",
                            UserEventMeta(
                                current_page_name = "search_box",
                                search_keyword = text,
                                search_result_count = "$searchResultCount"
                            )
                        )
                    }
                }
            }
        }

        binding.searchResetBtnImageView.setOnClickListener {
            // Taps flagged by checkDoubleClick are ignored; the log differs between SEARCH and the
            // other types.
            if (!UiUtils.checkDoubleClick()) {
                if (searchType == SearchType.SEARCH) {
                    val keyword = binding.searchEditText.text.toString()
                    UserEventLog.event(
                        section,
                        "search_result",
                        "search_keyword_delete",
                        UserEventMeta(
                            current_page_name = "search_box",
                            search_keyword = keyword,
                            search_result_count = "$searchResultCount"
                        )
                    )
                } else {
                    UserEventLog.event(
                        section,
                        page,
                        "search_keyword_delete",
                        UserEventMeta(
                            current_page_name = "search_box"
                        )
                    )
                }
                hideEmptyText()
                binding.searchEditText.apply {
                    isCursorVisible = true
                    // Clearing the text fires keywordWatcher, which hides the reset button and
                    // switches to the recent list.
                    setText(null)
                }
                setFocus()
            }
        }

        binding.searchEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = binding.searchEditText.text.toString().trim()
                UserEventLog.event(
                    section,
                    page,
                    "search",
                    UserEventMeta(
                        current_page_name = "search",
                        search_suggest_highlight = keyword
                    )
                )
                search(keyword)
                hideKeyboard()
            }
            false
        }

        binding.backButtonImageView.setOnClickListener {
            onBackPressed()
        }

        // Tapping the container closes the keyboard; setMaxWidthPadding is applied to the same
        // container.
        binding.searchContainerLayout.apply {
            setOnClickListener { hideKeyboard() }
            setMaxWidthPadding()
        }
    }

    /**
     * Defaults to the search box. Below Android R, clearFocusSearchEditText clears focus here;
     * otherwise focus is left to the inset animation callback, which clears it when an animation
     * ends with no keyboard inset.
     */
    internal fun hideKeyboard(v: View? = binding?.searchEditText) {
        InputManagerUtils.hideSoftKeyboard(v)
        clearFocusSearchEditText()
    }

    /**
     * Spacing differs per list: each result gets 11dp on both sides and 4dp below except the last,
     * and the first suggestion gets 6dp above. The last-item test compares a position inside
     * searchResultAdapter with the ConcatAdapter's total count, which line up when the recent and
     * suggest adapters are empty, as showResultDataList leaves them. Example: with 5 results,
     * position 4 plus 1 equals 5, so the last row gets no bottom gap.
     */
    private val searchItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val viewHolder = parent.findContainingViewHolder(view) ?: return

            if (viewHolder.bindingAdapter == searchResultAdapter) {
                outRect.set(11.dpToPx, 0, 11.dpToPx, if (parent.adapter?.let { viewHolder.bindingAdapterPosition + 1 == it.itemCount } == true) 0 else 4.dpToPx)
            }

            if (viewHolder.bindingAdapter == searchSuggestAdapter) {
                outRect.set(0, if (viewHolder.bindingAdapterPosition == 0) 6.dpToPx else 0, 0, 0)
            }
        }
    }

    fun initRecyclerView() {
        val binding = binding ?: return
        spanCount = resources.getInteger(R.integer.main_grid_list_column_count)

        binding.searchRecyclerView.apply {
            // ACTION_UP hides the keyboard, and returning false lets the RecyclerView still handle
            // the touch for scrolling and clicks.
            setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    hideKeyboard()
                }
                false
            }
            layoutManager = LinearLayoutManager(context)
            searchRecentAdapter = SearchRecentAdapter(recentClickHolder)
            // The recent and suggest lists restore scroll state at once, while the result list
            // waits until it is non-empty; results arrive later through the delayed search intent.
            searchRecentAdapter?.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.ALLOW)
            searchSuggestAdapter = SearchSuggestAdapter(suggestClickHolder)
            searchSuggestAdapter?.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.ALLOW)
            searchResultAdapter = SearchResultAdapter(this, lifecycle, searchResultClickHolder)
            searchResultAdapter?.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)

            // The order fixes the display order: recent, then suggest, then results. The non-null
            // assertions hold because all three were just assigned.
            concatAdapter = ConcatAdapter(searchRecentAdapter!!, searchSuggestAdapter!!, searchResultAdapter!!)
            adapter = concatAdapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Hides the keyboard as soon as a drag starts, not on fling or settle.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideKeyboard()
                    }
                }
            })

            addItemDecoration(searchItemDecoration)
            itemAnimator = ItemAnimatorHelper.createItemAnimator()
        }
    }

    /**
     * Reacts to every text change, not only typing: it also sees the setText calls from search,
     * restoration and the reset button.
     */
    private val keywordWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val binding = binding ?: return
            // The hint overlay is visible only while the box is empty.
            binding.hintTextView.visibility = if (s?.isEmpty() == true) View.VISIBLE else View.GONE
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            if (s == null) return
            if (s.isEmpty()) {
                // INVISIBLE rather than GONE keeps the space the button takes in the layout.
                showResetButton(false)
                showRecentDataList()
            } else {
                showResetButton()

                // The untrimmed text is compared with searchKeyWord, but the trimmed text is sent.
                // Example: after searching abc, writing abc back does nothing, while abc with a
                // trailing space requests suggestions for abc.
                if (s.toString() != searchKeyWord) {
                    showSuggestDataList(s.toString().trim())
                }
            }
        }
    }

    /**
     * Swaps the fake text view for the edit text, focuses it and puts the cursor after the last
     * character; the focus listener then shows the keyboard.
     */
    private fun setFocus() {
        binding?.let {
            it.searchFakeTextView.visibility = View.GONE
            it.searchEditText.apply {
                visibility = View.VISIBLE
                isCursorVisible = true
                requestFocus()
                setSelection(length())
            }
        }
    }

    private fun clearFocusSearchEditText() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            binding?.searchEditText?.clearFocus()
        }
    }

    private fun showResetButton(isShow: Boolean = true) {
        val binding = binding ?: return
        binding.searchResetBtnImageView.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The box is filled and hidden while the fake text view shows the keyword. setText runs before
     * searchKeyWord is updated, so keywordWatcher compares the new text with the previous keyword.
     * When they differ and the text is non-empty, it switches to SUGGEST and requests suggestions;
     * showResultDataList then sets SEARCH, and render discards that suggest state. addRecent
     * controls saving to recent keywords, and forceLoad is passed on to the Search intent.
     */
    private fun search(keyword: String, addRecent: Boolean = true, forceLoad: Boolean = true) {
        binding?.let {
            it.searchFakeTextView.apply {
                visibility = View.VISIBLE
                text = keyword
            }
            it.searchEditText.apply {
                setText(keyword)
                visibility = View.GONE
            }
        }

        hideKeyboard()

        searchKeyWord = keyword

        if (addRecent) {
            vm.sendIntent(SearchIntent.AddData(keyword))
        }

        showResultDataList(keyword, forceLoad)
    }

    /**
     * Empties the other two lists at once and sends the recent request 100ms later; recent states
     * are applied only while searchType is still RECENT.
     */
    private fun showRecentDataList() {
        searchType = SearchType.RECENT
        searchSuggestAdapter?.submitList(null)
        searchResultAdapter?.submitList(null)
        Handler(Looper.getMainLooper()).postDelayed({ vm.sendIntent(SearchIntent.LoadRecentData) }, 100)
    }

    private fun showSuggestDataList(keyword: String) {
        // Consumes the restoration flag: the first call after it was set is skipped and the flag
        // is reset, so later calls proceed normally.
        if (isRestoredSearchResultType) {
            isRestoredSearchResultType = false
            return
        }

        searchType = SearchType.SUGGEST
        searchRecentAdapter?.submitList(null)
        searchResultAdapter?.submitList(null)
        vm.loadSuggestData(keyword)
    }

    /**
     * Sets SEARCH before logging, so pageViewEvent sends the result variant; the log carries the
     * previous searchResultCount, since the new count arrives later in render.
     */
    private fun showResultDataList(keyword: String, forceLoad: Boolean = true) {
        searchType = SearchType.SEARCH
        searchRecentAdapter?.submitList(null)
        searchSuggestAdapter?.submitList(null)

        pageViewEvent()

        // The search itself is sent 100ms later, after both other lists were emptied.
        Handler(Looper.getMainLooper()).postDelayed({ vm.sendIntent(SearchIntent.Search(keyword, forceLoad)) }, 100)
    }

    private fun isGenreSearch(): Boolean {
        // Reads searchKeyWord, not the box text. Example: #abc is a genre search, abc is not.
        return searchKeyWord.startsWith("#")
    }

    override fun onBackPressed() {
        // Logs the back tap with the current keyword and count before the base class handles it.
        UserEventLog.event(
            section,
            page,
            "back",
            UserEventMeta(
                current_page_name = "header",
                search_keyword = searchKeyWord,
                search_result_count = "$searchResultCount"
            )
        )
        super.onBackPressed()
    }

    private fun resultEmpty() {
        binding ?: return

        // Keywords of 18 characters or more are cut to their first 17 plus an ellipsis. Example: a
        // 20-character keyword shows 17 characters and …, 18 in all; one of 17 shows unchanged.
        val keyword =
            if (searchKeyWord.length >= 18) "${searchKeyWord.substring(0, 17)}…" else searchKeyWord

        // The formatted string is split on newlines, and only its second line goes to
        // emptyResultTextView; with a single line that view gets empty text.
        val source = getString(R.string.search_result_empty, keyword).split('\n')

        binding!!.emptyResultTextView.apply {
            visibility = View.VISIBLE
            text = if (source.size >= 2) source[1] else ""
        }

        binding!!.emptyResultKeyWordTextView.apply {
            visibility = View.VISIBLE
            // the keyword is applied once the view has been laid out
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first, so the text is set on the first layout
                    // pass only.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    text = keyword
                }
            })
        }
    }

    private fun hideEmptyText() {
        binding ?: return
        binding!!.emptyResultKeyWordTextView.visibility = View.GONE
        binding!!.emptyResultTextView.visibility = View.GONE
    }

    /**
     * Logs a one-based order number with the highlight and keyword, then searches the suggested
     * keyword, which is also added to recent keywords.
     */
    private val suggestClickHolder: SearchSuggestClickHolder = object : SearchSuggestClickHolder {
        override fun itemClick(data: SearchSuggestListViewData, position: Int) {
            UserEventLog.event(
                section,
                page,
                "auto_keyword",
                UserEventMeta(
                    order_number = (position + 1).toString(),
                    current_page_name = "search",
                    search_suggest_highlight = data.highlight,
                    search_suggest_keyword = data.keyword
                )
            )
            search(data.keyword)
        }
    }

    private val recentClickHolder: SearchRecentClickHolder =
        object : SearchRecentClickHolder {
            // Logs the tap, then searches the stored keyword, adding it to recent keywords again.
            override fun itemClick(data: SearchRecentListViewData, position: Int) {
                UserEventLog.event(
                    section,
                    page,
                    "recent_keyword",
                    UserEventMeta(
                        order_number = position.toString(),
                        current_page_name = "search",
                        search_suggest_keyword = data.keyword
                    )
                )
                search(data.keyword)
            }

            // Only asks the view model to delete; the list updates when a delete state reaches
            // render while searchType is RECENT.
            override fun itemDeleteClick(data: SearchRecentListViewData) {
                UserEventLog.event(
                    section,
                    page,
                    "recent_keyword_delete",
                    UserEventMeta(
                        current_page_name = "search",
                        search_suggest_keyword = data.keyword
                    )
                )
                vm.sendIntent(SearchIntent.DeleteData(data))
            }
        }

    private val searchResultClickHolder: SearchResultClickHolder =
        object : SearchResultClickHolder {
            // A result tap does not open content directly: it logs the tap and starts a precheck,
            // and navigation happens only if homeStart is called later.
            override fun itemClick(data: SearchResultListViewData, position: Int) {
                UserEventLog.event(
                    section,
                    "search_result",
                    "content",
                    UserEventMeta(
                        content_id = data.contentId.toString(),
                        order_number = (position + 1).toString(),
                        current_page_name = "search_result",
                        search_keyword = searchKeyWord,
                        search_result_count = "$searchResultCount"
                    )
                )
                homePreCheckCallback.tryPrecheck(data)
            }
        }

    /**
     * Opens a result with a shared transition from its on-screen card. It returns without
     * navigating when the data is null or not a list item, when the item is not in the current
     * list, or when its view holder is not laid out, for example when it has scrolled off screen.
     */
    private fun goHome(resultData: SearchResultViewData?) {
        if (resultData == null) return

        hideKeyboard()

        if (resultData !is SearchResultListViewData) {
            return
        }

        val activity = activity ?: return
        val binding = binding ?: return

        val searchRecyclerView = binding.searchRecyclerView
        val adapter = searchResultAdapter ?: return
        // orgCount comes from SearchResultAdapter, and the index must fall within it. Example:
        // with orgCount 3, index 2 passes and index 3 returns.
        val itemCount = adapter.orgCount
        val index = adapter.currentList.indexOf(resultData)

        if (index < 0 || itemCount == 0 || itemCount < index + 1) return

        // The index is a position in searchResultAdapter's list but is looked up as a RecyclerView
        // adapter position; the two match when the recent and suggest adapters hold nothing.
        val viewHolder = searchRecyclerView.findViewHolderForAdapterPosition(index) as? SearchResultViewHolder

        if (viewHolder == null) {
            return
        }

        // The card's background image is the view the transition starts from; the preview
        // container and header group come from the host activity, and a missing preview container
        // stops here.
        val backgroundImageView = (viewHolder.binding as CommonContentWideItemViewHolderBinding).contentContainerLayout.backgroundImageView
        val previewContainer = activity.findViewById<ViewGroup>(com.jalvania.kakaowebtoon.R.id.previewContainer) ?: return
        val mainHeaderGroup = activity.findViewById<GroupAnimation>(com.jalvania.kakaowebtoon.R.id.mainHeaderGroup)

        HomeWebtoonTransitionManager.enterTransition(this, resultData.transitionInfoContentId, previewContainer, resultData.transitionInfoBackgroundImageUrl, resultData.transitionInfoBackgroundColor, backgroundImageView, mainHeaderGroup, object : HomeWebtoonTransitionManager.SimpleTransitionListener() {
            override fun onEnterTransitionEnd(
                contentId: String,
                previewImageUrl: String?,
                previewBgColor: Int
            ) {
                // When the transition ends and the fragment still has a context, HomeActivity is
                // started through the launcher; otherwise the transition for the same content id
                // is force-finished.
                this@SearchFragment.context?.let {
                    HomeActivity.startActivity(homeActivityLauncher, it, resultData)
                } ?: run {
                    HomeWebtoonTransitionManager.enterTransitionForceFinish(resultData.transitionInfoContentId, previewContainer, mainHeaderGroup)
                }
            }
        })
    }

    /**
     * Registered with the precheck observer in onViewCreated. tryPrecheck sends the clicked item
     * with the current keyword to HomePreCheckViewModel, and homeStart leads to goHome, which
     * ignores items that are not SearchResultListViewData.
     */
    private val homePreCheckCallback = object : HomePrecheckRenderer.HomePrecheckCallback {
        override fun tryPrecheck(clickedData: Item) {
            preCheckViewModel.sendIntent(HomePreCheckIntent.PreCheck(HomePreCheckAction.SearchResult(this@SearchFragment.searchKeyWord), clickedData))
        }

        override fun homeStart(clickData: Item) {
            goHome(clickData as? SearchResultListViewData)
        }
    }

    /**
     * Tracks the keyboard through inset animations on the search box and clears focus when an
     * animation ends with no keyboard inset, such as after the keyboard is dismissed.
     * DISPATCH_MODE_CONTINUE_ON_SUBTREE lets child views receive the same animation.
     */
    private fun setEditTextInsetAnimation() {
        val binding = binding ?: return

        val layoutAnimationCallback = object : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
            override fun onProgress(insets: WindowInsetsCompat, runningAnimations: List<WindowInsetsAnimationCompat>): WindowInsetsCompat {
                isShownKeyboard = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom != 0
                return insets
            }

            override fun onEnd(animation: WindowInsetsAnimationCompat) {
                super.onEnd(animation)
                if (!isShownKeyboard) {
                    binding.searchEditText.clearFocus()
                }
            }
        }

        ViewCompat.setWindowInsetsAnimationCallback(binding.searchEditText, layoutAnimationCallback)
    }

    private fun showLoadingView() {
        binding?.loadingViewLayout?.showLoading()
    }

    private fun hideLoadingView() {
        binding?.loadingViewLayout?.hideLoading()
    }
}
