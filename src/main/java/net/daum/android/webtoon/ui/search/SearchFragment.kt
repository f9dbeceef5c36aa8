/*
 * Runs a search screen in an MVI loop. User actions push SearchIntent values into six
 * PublishSubjects, which intents() merges and bindViewModel hands to the view model, while
 * render() turns each state's UiNotification into view changes. The screen switches between a
 * popular-keyword and picture-style bottom group, a suggest list and a result list, and animates
 * an "input mode" in and out as the edit text gains or loses focus. Scrolling either list slides
 * the search bar up, stopping at a guideline. Saved state records the text, focus, visible list
 * and line scale, and restoring replays the matching intent.
 */
package net.daum.android.webtoon.ui.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnPreDrawListener
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MarginLayoutParamsCompat
import net.daum.android.webtoon.framework.viewmodel.webtoonVM
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.layout.RectTextListView
import net.daum.android.webtoon.customview.widget.SearchBackView
import net.daum.android.webtoon.customview.widget.UnderLineEditText
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.search.PopularKeywordViewData
import net.daum.android.webtoon.framework.repository.search.RecommendPictureStyleViewData
import net.daum.android.webtoon.framework.repository.search.SearchViewData
import net.daum.android.webtoon.framework.repository.search.SuggestViewData
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.framework.util.BackPressedManager.OnBackPressedFilter
import net.daum.android.webtoon.framework.util.DeviceInfo
import net.daum.android.webtoon.framework.util.InputManagerUtils
import net.daum.android.webtoon.framework.util.TiaraUtils
import net.daum.android.webtoon.framework.viewmodel.search.SearchIntent
import net.daum.android.webtoon.framework.viewmodel.search.SearchViewModel
import net.daum.android.webtoon.framework.viewmodel.search.SearchViewState
import net.daum.android.webtoon.framework.viewmodel.search.SearchViewState.UiNotification
import net.daum.android.webtoon.log.SearchMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.common.dialog.FlexibleDialogFragment
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeActivity
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeTransitionManager
import net.daum.android.webtoon.ui.search.adapter.SearchAdapter
import net.daum.android.webtoon.ui.search.adapter.SuggestAdapter

/**
 * Serves as the MVI view for SearchViewModel and as a back-press filter, so BackPressedManager
 * asks onBackPressed before the default back handling.
 */
class SearchFragment : AbstractBaseFragment(), MviView<SearchIntent, SearchViewState>, OnBackPressedFilter {

    private lateinit var mBtnSearch: View
    internal lateinit var mEditTextSearch: UnderLineEditText
    private lateinit var mLineTop: View
    private lateinit var mContentContainer: View
    private lateinit var mBottomContainer: View
    private lateinit var mBottomGroup: View
    private lateinit var mListTextKeyword: RectTextListView
    private lateinit var mListTextRecommend: RectTextListView

    private lateinit var mListSearch: RecyclerView
    private lateinit var mListSuggest: RecyclerView
    private lateinit var mSuggestAdapter: SuggestAdapter
    internal lateinit var mSearchAdapter: SearchAdapter
    private lateinit var mBtnClear: View
    private lateinit var mBtnSearchBack: SearchBackView
    private lateinit var mLoadingView: WebtoonLoadingView
    private lateinit var mTextPopularKeyword: TextView
    private lateinit var mTextPictureStyle: TextView

    /**
     * Keyword passed through newInstance; after onViewCreated has searched for it once, it is set
     * to "" so that a later view creation on the same instance skips the search.
     */
    private var argumentKeyword: String? = null

    /**
     * Running sum of list scroll dy in pixels, fed by both lists through applyScroll; reset to 0
     * when it goes negative and whenever restoreTransY finishes.
     */
    private var mTopContainerTransY: Int = 0
    internal var editTextBottom: Int = 0
    /**
     * Set only in onCreate when saved state exists; while true, the end of exitInputMode leaves
     * the search button and keyword group as they are.
     */
    private var isRestore: Boolean = false
    /**
     * True from exitInputMode until the next enterInputMode; showSearchResult drops results that
     * arrive while it is true.
     */
    private var isExitInputMode: Boolean = false
    /**
     * While true, text changes do not emit SuggestLoad; it is raised around programmatic setText
     * calls and from onCreate on restore until onViewStateRestored has finished.
     */
    internal var ignoreSuggest: Boolean = false

    private val viewModel: SearchViewModel by webtoonVM()

    /**
     * Each subject carries one kind of intent; a PublishSubject delivers only to observers present
     * at onNext, so these intents reach the view model only after intents() has been subscribed.
     */
    private val popularKeywordSubject = PublishSubject.create<SearchIntent>()
    private val recommendPictureStyleSubject = PublishSubject.create<SearchIntent>()
    private val suggestSubject = PublishSubject.create<SearchIntent>()
    private val searchSubject = PublishSubject.create<SearchIntent>()
    private val torosClickSubject = PublishSubject.create<SearchIntent>()
    private val torosViewSubject = PublishSubject.create<SearchIntent>()

    /**
     * Reads the optional keyword and marks a restore, which also mutes suggestions while the
     * framework puts back the saved text.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            argumentKeyword = bundle.getString(INTENT_KEYWORD)
        }
        if (null != savedInstanceState) {
            isRestore = true
            ignoreSuggest = true
        }
    }

    override fun bindEvent() {
    }

    /**
     * Wires the three buttons and the adapters' item-click streams; the two consumers get both the
     * adapter and this fragment, and their subscriptions are disposed with mDisposable.
     */
    override fun bindClick() {
        mBtnSearch.setOnClickListener {
            onClickBtnSearch()
        }
        mBtnClear.setOnClickListener {
            onClickBtnClear()
        }
        mBtnSearchBack.setOnClickListener {
            onClickBtnSearchBack()
        }
        mSearchAdapter.getSearchItemClickObservable()
            .subscribe(SearchItemClickConsumer(mSearchAdapter, this))
            .addTo(mDisposable)
        mSuggestAdapter.suggestItemClickObservable
            .subscribe(SuggestItemClickConsumer(mSuggestAdapter, this))
            .addTo(mDisposable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.search_fragment, container, false)
    }

    /**
     * Finds every view before the init methods run, since those and the listeners below use these
     * lateinit fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mEditTextSearch = requireView().findViewById(R.id.id_edit_text_search)
        mLineTop = requireView().findViewById(R.id.id_line_top)
        mBottomGroup = requireView().findViewById(R.id.id_group_bottom)
        mBottomContainer = requireView().findViewById(R.id.id_bottom_container)
        mListTextKeyword = requireView().findViewById(R.id.id_list_text_keyword)
        mListTextRecommend = requireView().findViewById(R.id.id_list_text_recommend)
        mListSuggest = requireView().findViewById(R.id.id_list_suggest)
        mListSearch = requireView().findViewById(R.id.id_list_search_result)
        mBtnSearch = requireView().findViewById(R.id.id_btn_search)
        mBtnSearchBack = requireView().findViewById<SearchBackView>(R.id.id_btn_search_back).apply {
            // On foldable devices, the back button's right margin is widened by the device's right
            // edge size.
            if (DeviceInfo.isFolderble()) {
                (layoutParams as ViewGroup.MarginLayoutParams).rightMargin +=
                    DeviceInfo.getFolderbleRightEdgeSize(context).toInt()
            }
        }
        mContentContainer = requireView().findViewById(R.id.id_status_bar_container)
        mBtnClear = requireView().findViewById(R.id.id_btn_clear)
        mLoadingView = requireView().findViewById(R.id.id_loading_progress)
        mTextPopularKeyword = requireView().findViewById(R.id.id_text_keyword)
        mTextPictureStyle = requireView().findViewById(R.id.id_text_recommend)

        //입력크기에 맞춤
        mLineTop.pivotX = 0.0f
        mLineTop.viewTreeObserver.addOnGlobalLayoutListener(AfterMeasuredListener(mLineTop, this))
        // Removes itself before starting, so the enter animation runs exactly once, on the first
        // draw after layout.
        mBtnSearchBack.viewTreeObserver.addOnPreDrawListener(object : OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                mBtnSearchBack.viewTreeObserver.removeOnPreDrawListener(this)
                startEnterAnimation()
                return true
            }
        })

        // Runs before initEditText attaches its listeners, so this setText emits no SuggestLoad
        // and the clearFocus inside onClickBtnSearch triggers no focus handling.
        argumentKeyword?.let {
            if (!TextUtils.isEmpty(it)) {
                mBtnSearch.visibility = View.VISIBLE
                mBottomGroup.visibility = View.INVISIBLE

                mEditTextSearch.setText(it)
                onClickBtnSearch()
                argumentKeyword = ""
            }
        }
        initSuggestRecyclerView()
        initSearchRecyclerView()
        initEditText()

        // A touch-down outside the focused edit text's on-screen rect clears focus; returning
        // false lets the touch continue to other handlers.
        mContentContainer.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && mEditTextSearch.isFocused) {
                val outRect = Rect()
                mEditTextSearch.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    mEditTextSearch.clearFocus()
                }
            }
            false
        }
        // Paired with the removal in onDestroyView, so the filter lives only as long as the view.
        BackPressedManager.getInstance().addOnBackPressedFilter(this)
    }

    /**
     * Requests popular keywords, tagged with the Tiara UUID, and recommended picture styles; their
     * results come back through render.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        popularKeywordSubject.onNext(SearchIntent.PopularKeywordLoad(TiaraUtils.getTiaraUUID()))
        recommendPictureStyleSubject.onNext(SearchIntent.RecommendPictureStyleLoad)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        BackPressedManager.getInstance().removeOnBackPressedFilter(this)
    }

    /**
     * Always consumes the press. If there is text, it is cleared, which runs afterTextChanged and
     * then restoreTransY, and focus is dropped; only with an empty field does back start the exit
     * animation that finishes the activity.
     */
    override fun onBackPressed(): Boolean {
        if (!TextUtils.isEmpty(mEditTextSearch.text)) {
            mEditTextSearch.setText("")
            mEditTextSearch.clearFocus()
        } else {
            startExitAnimation()
        }
        return true
    }

    /**
     * Rebuilds the visible mode from the keys written in onSaveInstanceState. If both list flags
     * were saved true, the search-result branch runs last and wins. ignoreSuggest is cleared at
     * the end so typing after a restore loads suggestions again.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (null != savedInstanceState) {
            mLineTop.pivotX = 0.0f
            mLineTop.scaleX = savedInstanceState.getFloat(SAVED_STATE_LINE_SCALE)
            val searchStr = savedInstanceState.getString(SAVED_STATE_SEARCH_TEXT, "")
            if (!TextUtils.isEmpty(searchStr)) {
                mBtnSearch.visibility = View.VISIBLE
                mBottomGroup.visibility = View.GONE
            }
            if (savedInstanceState.getBoolean(SAVED_STATE_SEARCH_HAS_FOCUS)) {
                mBtnSearch.visibility = View.VISIBLE
                mBottomGroup.visibility = View.GONE
            }
            if (savedInstanceState.getBoolean(SAVED_STATE_SUGGEST_SHOW)) {
                searchResultListGone()
                mListSuggest.visibility = View.VISIBLE
                suggestSubject.onNext(SearchIntent.SuggestLoad(searchStr))
            }
            if (savedInstanceState.getBoolean(SAVED_STATE_SEARCH_RESULT)) {
                suggestListGone()
                mListSearch.visibility = View.VISIBLE
                searchSubject.onNext(SearchIntent.Search(searchStr, false))
            }
        }
        ignoreSuggest = false
    }

    /**
     * Stores which list was visible, the text, focus and the line's scaleX, so onViewStateRestored
     * can replay the matching intent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SAVED_STATE_SEARCH_TEXT, mEditTextSearch.text.toString())
        outState.putBoolean(SAVED_STATE_SEARCH_HAS_FOCUS, mEditTextSearch.hasFocus())
        outState.putBoolean(SAVED_STATE_SUGGEST_SHOW, mListSuggest.visibility == View.VISIBLE);
        outState.putBoolean(SAVED_STATE_SEARCH_RESULT, mListSearch.visibility == View.VISIBLE);
        outState.putFloat(SAVED_STATE_LINE_SCALE, mLineTop.scaleX)
    }

    /**
     * Subscribes to states before handing over the intent stream, so states produced by the first
     * intents have a subscriber.
     */
    override fun bindViewModel() {
        viewModel.states().subscribe(this::render).addTo(mDisposable)
        viewModel.processIntents(intents())
    }

    override fun intents(): Observable<SearchIntent> {
        return Observable.mergeArray(
            searchSubject,
            suggestSubject,
            popularKeywordSubject,
            recommendPictureStyleSubject,
            torosClickSubject,
            torosViewSubject
        )
    }

    /**
     * Only the six notifications listed change the view; any other value is ignored. Data-changed
     * and failure both hide the loading view before showing their content.
     */
    override fun render(state: SearchViewState) {
        when (state.uiNotification) {
            UiNotification.UI_SEARCH_DATA_LOADING -> showLoadingDialog()
            UiNotification.UI_SEARCH_DATA_CHANGED -> {
                dismissLoadingDialog()
                showSearchResult(state.data)
            }
            UiNotification.UI_SEARCH_DATA_LOAD_FAILURE -> {
                dismissLoadingDialog()
                showSearchResultError(state.searchText, state.errorInfo?.errorMessage)
            }
            UiNotification.UI_POPULAR_KEYWORD_DATA_CHANGED -> showPopularKeyword(state.keywordViewDataData)
            UiNotification.UI_RECOMMEND_PICTURE_STYLE_DATA_CHANGED -> showSearchPictureStyle(state.recommendPictureStyleViewData)
            UiNotification.UI_SUGGEST_DATA_CHANGED -> showSuggest(state.suggestViewData)
            else -> {
            }
        }
    }

    //fragment start/exit animation
    private fun onClickBtnSearchBack() {
        if (mBtnSearchBack.isBackShape) {
            onBackPressed()
        } else {
            startEnterAnimation()
        }
    }

    private fun onClickBtnClear() {
        mEditTextSearch.setText("")
    }

    /**
     * Does nothing for empty text. Clearing focus with text present makes the focus listener hide
     * the keyboard before the search intent is sent.
     */
    internal fun onClickBtnSearch() {
        val text = mEditTextSearch.text.toString()
        if (TextUtils.isEmpty(text)) return
        mEditTextSearch.clearFocus()
        searchSubject.onNext(SearchIntent.Search(text, false))
    }

    // 키워드 보여줌
    fun showKeyword() {
        mBottomGroup.visibility = View.VISIBLE
        suggestListGone()
        searchResultListGone()
    }

    /**
     * Builds the texts and ids as two lists in the same order, so a click position indexes both.
     * Example: keywords A (id 3) and B (id 7), a tap on position 1 puts "#B" in the field and
     * reports id 7. Both click and view reports use the first item's impressionId. ignoreSuggest
     * is raised only while the text is set and searched.
     */
    private fun showPopularKeyword(keywordList: List<PopularKeywordViewData>?) {
        if (keywordList.isNullOrEmpty()) return
        val data = ArrayList<String>()
        val keywordIds = ArrayList<Int>()
        for (keywordData in keywordList) {
            val keyword = keywordData.keyword
            data.add(keyword.toString())
            keywordIds.add(keywordData.id.toInt())
        }
        mListTextKeyword.setTextTypeface(ResourcesCompat.getFont(mListTextKeyword.context, R.font.noto_sans_cjk_kr_regular))
        mListTextKeyword.textList = data
        mListTextKeyword.setOnItemClickListener(object : RectTextListView.OnItemClickListener {
            override fun onItemClick(position: Int, tv: TextView) {
                enterInputMode()
                val popularWord = mListTextKeyword.textList[position]
                ignoreSuggest = true
                mEditTextSearch.setText("#$popularWord")
                onClickBtnSearch()
                ignoreSuggest = false

                torosClickSubject.onNext(
                    SearchIntent.NotifyClickToros(
                        keywordIds[position],
                        TiaraUtils.getTiaraUUID(),
                        keywordList[0].impressionId
                    )
                )
            }

            override fun onAppendClick() {
            }
        })

        // Reports the whole keyword id list as viewed each time a non-empty list is shown.
        torosViewSubject.onNext(
            SearchIntent.NotifyViewToros(
                keywordIds,
                TiaraUtils.getTiaraUUID(),
                keywordList[0].impressionId
            )
        )
    }

    /**
     * Same flow as showPopularKeyword for picture style names, with no click or view reports.
     */
    private fun showSearchPictureStyle(styleList: List<RecommendPictureStyleViewData>?) {
        if (styleList.isNullOrEmpty()) return
        val data = ArrayList<String>()
        for (keywordData in styleList) {
            val styleName = keywordData.styleName
            data.add(styleName.toString())
        }
        mListTextRecommend.setTextTypeface(ResourcesCompat.getFont(mListTextRecommend.context, R.font.noto_sans_cjk_kr_regular))
        mListTextRecommend.textList = data
        mListTextRecommend.setOnItemClickListener(object : RectTextListView.OnItemClickListener {
            override fun onItemClick(position: Int, tv: TextView) {
                enterInputMode()
                val imagePopularWord = mListTextRecommend.textList[position]
                ignoreSuggest = true
                mEditTextSearch.setText("#$imagePopularWord")
                onClickBtnSearch()
                ignoreSuggest = false

            }

            override fun onAppendClick() {

            }
        })
    }

    /**
     * Acts only while a FragmentManager is attached. It shows the error message in a dialog and
     * leaves the result list visible but emptied.
     */
    private fun showSearchResultError(searchText: String?, errorMsg: String?) {
        fragmentManager?.let {
            FlexibleDialogFragment.newInstance(errorMsg, null, null, false).show(it, null)
            suggestListGone()
            mListSearch.visibility = View.VISIBLE
            mSearchAdapter.submitList(null)
            InputManagerUtils.hideSoftKeyboard(mEditTextSearch.windowToken)
        }
    }

    /**
     * An empty or null list keeps the suggest view INVISIBLE, so it still holds its layout space.
     */
    private fun showSuggest(suggestList: List<SuggestViewData>?) {
        searchResultListGone()
        if (suggestList.isNullOrEmpty()) mListSuggest.visibility = View.INVISIBLE
        else mListSuggest.visibility = View.VISIBLE
        mSuggestAdapter.submitListControl(suggestList, true)
    }

    /**
     * Results are dropped after exitInputMode. Each shown result logs a content view, and a Tiara
     * search event when the field has text.
     */
    private fun showSearchResult(searchViewDatas: List<SearchViewData>?) {
        if (isExitInputMode) return
        InputManagerUtils.hideSoftKeyboard(mEditTextSearch.windowToken)
        suggestListGone()
        mListSearch.visibility = View.VISIBLE
        mSearchAdapter.submitList(searchViewDatas)
        val text = mEditTextSearch.text.toString()
        UserEventLog.sendContentView("search", text)
        if (text.isNotEmpty()) {
            sendTiaraData(text)
        }
    }

    private fun showLoadingDialog() {
        mLoadingView.visibility = View.VISIBLE
    }

    private fun dismissLoadingDialog() {
        mLoadingView.visibility = View.GONE
    }

    /**
     * Always empties the suggest adapter, but only a visible list is switched to INVISIBLE.
     */
    private fun suggestListGone() {
        mSuggestAdapter.submitList(null)
        if (mListSuggest.visibility == View.VISIBLE) {
            mListSuggest.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Clears the adapter only when the list was visible, unlike suggestListGone.
     */
    private fun searchResultListGone() {
        if (mListSearch.visibility == View.VISIBLE) {
            mSearchAdapter.submitList(null)
            mListSearch.setVisibility(View.INVISIBLE)
        }
    }

    private fun startEnterAnimation() {
        mBtnSearchBack.startAnimationToBack(null)
    }

    /**
     * The update listener fades the content by 1 minus the animated value and darkens a non-black
     * back color. Example: color (200, 100, 50) at animated value 0.25 gives alpha 0.75 and (150,
     * 75, 37). When the animation ends, the host activity is finished if one is attached.
     */
    private fun startExitAnimation() {
        mBtnSearchBack.startAnimationToSearch(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                activity?.let {
                    ActivityUtils.finishActivity(it)
                }
            }
        }, AnimatorUpdateListener { animation ->
            val alpha: Float = 1f - animation.animatedValue as Float
            mContentContainer.alpha = alpha
            val color = mBtnSearchBack.color
            if (color != Color.BLACK) {
                val r: Int = (Color.red(color) * alpha).toInt()
                val g: Int = (Color.green(color) * alpha).toInt()
                val b: Int = (Color.blue(color) * alpha).toInt()
                mBtnSearchBack.color = Color.argb(255, r, g, b)
            }
        })
    }

    /**
     * The IME search action runs the same search as the button. Returning false leaves the default
     * editor handling in place.
     */
    private fun initEditText() {
        mEditTextSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClickBtnSearch()
                }
                return false
            }
        })

        mEditTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Empty text hides the clear button and restoreTransY clears the lists and moves the
            // bar back. Unless ignoreSuggest is set, every change, including one to "", emits
            // SuggestLoad.
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s)) {
                    if (mBtnClear.visibility != View.GONE) {
                        mBtnClear.visibility = View.GONE
                    }
                    restoreTransY()
                } else {
                    if (mBtnClear.visibility != View.VISIBLE) {
                        mBtnClear.visibility = View.VISIBLE
                    }
                }
                if (!ignoreSuggest) {
                    suggestSubject.onNext(SearchIntent.SuggestLoad(s.toString()))
                }
            }
        })

        // With text, losing focus hides the keyboard and gaining it shows the keyboard and clear
        // button, staying in input mode. With no text, focus toggles input mode in and out.
        mEditTextSearch.setOnFocusChangeListener { _, hasFocus ->
            if (!TextUtils.isEmpty(mEditTextSearch.text)) {
                if (!hasFocus) {
                    InputManagerUtils.hideSoftKeyboard(mEditTextSearch.windowToken)
                } else {
                    mBtnClear.visibility = View.VISIBLE
                    InputManagerUtils.showSoftKeyBoard(mEditTextSearch)
                }
            } else {
                mBtnClear.visibility = View.GONE
                if (hasFocus) {
                    InputManagerUtils.showSoftKeyBoard(mEditTextSearch)
                    enterInputMode()
                } else {
                    exitInputMode()
                }
            }
        }
        // Starts the screen without a keyboard; if the field had focus, the listener above runs
        // with hasFocus false.
        InputManagerUtils.hideSoftKeyboard(mEditTextSearch.windowToken)
        mEditTextSearch.clearFocus()
    }

    /**
     * Scroll deltas move the search bar through applyScroll. Starting a drag clears focus, which
     * hides the keyboard or, with empty text, leaves input mode.
     */
    private fun initSuggestRecyclerView() {
        mSuggestAdapter = SuggestAdapter()
        mListSuggest.layoutManager = LinearLayoutManager(mListSuggest.context)
        mListSuggest.setHasFixedSize(true)
        mListSuggest.addItemDecoration(SuggestItemDecoration(mListSuggest, this))
        mListSuggest.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                applyScroll(dy);
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mEditTextSearch.hasFocus()) {
                    mEditTextSearch.clearFocus()
                }
            }
        })
        mListSuggest.setAdapter(mSuggestAdapter)
    }

    /**
     * Set up like the suggest list, sharing the same applyScroll offset.
     */
    private fun initSearchRecyclerView() {
        mSearchAdapter = SearchAdapter()
        mListSearch.layoutManager = LinearLayoutManager(mListSearch.context)
        mListSearch.setHasFixedSize(true)
        mListSearch.addItemDecoration(SearchItemDecoration(mListSearch, this))
        mListSearch.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                applyScroll(dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mEditTextSearch.hasFocus()) {
                    mEditTextSearch.clearFocus()
                }
            }
        })
        mListSearch.setAdapter(mSearchAdapter)
    }

    /**
     * The cast throws ClassCastException for an item that is not a WebtoonCommonInfo. The
     * transition fades the header and result views through setContentAlpha, offsets by minus the
     * status bar height, and opens the home activity when it ends.
     */
    internal fun showWebtoonHome(targetView: ImageView, searchViewData: SearchViewData) {
        val webtoonCommonInfo: WebtoonCommonInfo = searchViewData as WebtoonCommonInfo
        WebtoonHomeTransitionManager.instance
            .enterTransition(
                this, webtoonCommonInfo, targetView,
                requireView() as ViewGroup,
                object : WebtoonHomeTransitionManager.EnterTransitionListener {
                    override fun onActivityTransitionEnd(targetViewRect: Rect) {
                        WebtoonHomeActivity.startActivity(activity, webtoonCommonInfo, targetView)
                    }

                    override fun setContentAlpha(alpha: Float) {
                        mEditTextSearch.alpha = alpha
                        mLineTop.alpha = alpha
                        mBtnClear.alpha = alpha
                        mBtnSearch.alpha = alpha
                        mListSearch.alpha = alpha
                        mBtnSearchBack.alpha = alpha
                    }

                },
                -StatusBarManager.getInstance().getStatusBarHeight()
            )
    }

    /**
     * The search button is made visible at alpha 0 first so the 0 to 1 animation fades it in. Over
     * 300 ms after a 100 ms delay it runs the same frame function as exitInputMode, and hides the
     * bottom group at the end.
     */
    private fun enterInputMode() {
        isExitInputMode = false
        mBtnSearch.visibility = View.VISIBLE
        mBtnSearch.alpha = 0.0f
        ValueAnimator.ofFloat(0f, 1.0f).apply {
            addUpdateListener {
                inputModeAnimation(it.animatedValue as Float)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mBottomGroup.visibility = View.GONE
                }
            })
            interpolator = DecelerateInterpolator()
            startDelay = 100
            duration = 300
            start()
        }
    }

    /**
     * Shows the bottom group at once and then animates it back in from 1 to 0. At the end, unless
     * restoring, it hides the search button and returns to keywords.
     */
    private fun exitInputMode() {
        isExitInputMode = true
        InputManagerUtils.hideSoftKeyboard(mEditTextSearch.windowToken)
        mBottomGroup.visibility = View.VISIBLE
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                inputModeAnimation(it.animatedValue as Float)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (!isRestore) {
                        mBtnSearch.visibility = View.INVISIBLE
                        showKeyword()
                    }
                }
            })
            interpolator = AccelerateInterpolator()
            startDelay = 100
            duration = 300
            start()
        }
    }

    /**
     * Value 1 is full input mode: the bottom group sits one container height lower and the search
     * button is in place and opaque. Value 0 puts the group back and shifts the button left by
     * half its width. The line scale targets the container width minus the start margin twice; for
     * example container 1080, margin 40 and line width 800 give a ratio of 1000 / 800 × 0.5 =
     * 0.625 at value 0.5. The width check avoids a division by zero.
     */
    private fun inputModeAnimation(value: Float) {
        val progressY: Float = value * mBottomContainer.measuredHeight
        mBottomContainer.translationY = progressY
        mTextPopularKeyword.translationY = progressY
        mListTextKeyword.translationY = progressY
        mTextPictureStyle.translationY = progressY
        mListTextRecommend.translationY = progressY

        val progressX: Float = (1f - value) * (mBtnSearch.measuredWidth / 2)
        mBtnSearch.translationX = -progressX
        mBtnSearch.alpha = value

        if (mLineTop.measuredWidth > 0) {
            val params = mLineTop.layoutParams as ViewGroup.MarginLayoutParams
            val margin: Int = MarginLayoutParamsCompat.getMarginStart(params)
            val originWidth: Float = (mContentContainer.measuredWidth - margin - margin).toFloat()
            val ratio: Float = originWidth / mLineTop.measuredWidth * value
            mLineTop.pivotX = 0f
            mLineTop.scaleX = ratio
        }

    }

    /**
     * With no shift on the line, it resets the offset at once; otherwise the four bar views
     * animate from their shift to 0 over 250 ms. Example: a shift of -120 is -60 at the midpoint.
     * Either way it then leaves input mode unless the field is focused.
     */
    private fun restoreTransY() {
        suggestListGone()
        searchResultListGone()
        val orgTransY: Float = mLineTop.translationY
        if (orgTransY == 0f) {
            mTopContainerTransY = 0
            if (!mEditTextSearch.hasFocus()) {
                exitInputMode()
            }
            return
        }

        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                val currentTransY = orgTransY * (it.animatedValue as Float)
                mEditTextSearch.translationY = currentTransY
                mLineTop.translationY = currentTransY
                mBtnClear.translationY = currentTransY
                mBtnSearch.translationY = currentTransY
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mTopContainerTransY = 0
                    if (!mEditTextSearch.hasFocus()) {
                        exitInputMode()
                    }
                }
            })
            duration = 250
            start()
        }
    }

    /**
     * Adds dy to the stored offset. A negative sum resets it to 0 and leaves the views untouched.
     * The applied shift is capped so the edit text bottom stays at or below the guideline bottom.
     * Example: edit bottom 300, guideline bottom 180 and sum 150 give 300 - 150 = 150 < 180, so
     * the shift becomes 120 while the stored sum stays 150.
     */
    private fun applyScroll(dy: Int) {
        var transY = mTopContainerTransY + dy
        mTopContainerTransY = transY
        if (transY < 0) {
            mTopContainerTransY = 0
            return
        }

        // Looked up on every scroll event rather than kept in a field.
        val guideLine = requireView().findViewById<Guideline>(R.id.id_guideline_edittext_under)
        val guideLineBottom = guideLine.bottom
        if (guideLineBottom > mEditTextSearch.bottom - transY) {
            transY = mEditTextSearch.bottom - guideLineBottom
        }
        if (transY < 0) return
        mEditTextSearch.translationY = -transY.toFloat()
        mLineTop.translationY = -transY.toFloat()
        mBtnClear.translationY = -transY.toFloat()
        mBtnSearch.translationY = -transY.toFloat()
    }

    /**
     * Called by showSearchResult only with non-empty text; sends a search-result event with the
     * text in SearchMeta.
     */
    fun sendTiaraData(searchText: String) {
        //검색: 검색결과
        UserEventLog.sendSearchResult(
            "검색결과", SearchMeta(searchText)
        )
    }

    /**
     * The SAVED_STATE keys are shared by onSaveInstanceState and onViewStateRestored and must stay
     * in step.
     */
    companion object {
        const val TAG = "SearchFragment"
        private const val INTENT_KEYWORD = "keyword"
        private const val SAVED_STATE_SUGGEST_SHOW = "saved.state.search.suggest.show"
        private const val SAVED_STATE_SEARCH_RESULT = "saved.state.search.result"
        private const val SAVED_STATE_LINE_SCALE = "saved.state.line.scale"
        private const val SAVED_STATE_SEARCH_TEXT = "saved.state.search.text"
        private const val SAVED_STATE_SEARCH_HAS_FOCUS = "saved.state.search.has.focus"
        /**
         * A null keyword is stored as null, so onViewCreated runs no initial search.
         */
        fun newInstance(keyword: String?): SearchFragment {
            val args = Bundle().apply {
                putString(INTENT_KEYWORD, keyword)
            }
            return SearchFragment().apply {
                arguments = args
            }
        }
    }
}
