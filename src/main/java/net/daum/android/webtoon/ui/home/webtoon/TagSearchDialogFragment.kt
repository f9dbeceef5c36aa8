/*
 * Shows a bottom-sheet dialog that searches for one tag and lists the matching works. onCreate
 * reads the tag from the arguments, onViewCreated builds the adapter and list, and
 * onActivityCreated strips the tag up to its first '#' and pushes a search intent into
 * searchSubject, which feeds a SearchViewModel. render reacts only to the state's uiNotification,
 * showing the loader, the results or an error. Results that arrive before the sheet is fully
 * expanded are kept in pendingAddList, and the sheet callback submits them once STATE_EXPANDED is
 * reported.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.rxkotlin.addTo
import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.search.SearchViewData
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.search.SearchIntent
import net.daum.android.webtoon.framework.viewmodel.search.SearchViewModel
import net.daum.android.webtoon.framework.viewmodel.search.SearchViewState
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseBottomSheetDialogFragment
import net.daum.android.webtoon.ui.ItemAnimatorHelper
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.common.dialog.FlexibleDialogFragment
import net.daum.android.webtoon.ui.home.leaguetoon.LeaguetoonHomeActivity
import net.daum.android.webtoon.ui.search.adapter.SearchAdapter

/**
 * 태그 팝업
 */
class TagSearchDialogFragment : AbstractBaseBottomSheetDialogFragment(), MviView<SearchIntent, SearchViewState> {

    companion object {

        /**
         * Bundle key under which newInstance stores the tag and onCreate reads it back.
         */
        private val ARGS_TAG_SEARCH_TEXT = "args.tag.search.text"

        /**
         * The tag goes through the arguments Bundle, so a fragment recreated by the framework
         * still finds it in onCreate.
         */
        fun newInstance(tag: String): TagSearchDialogFragment {
            val fragment = TagSearchDialogFragment()

            val args = Bundle()
            args.putString(ARGS_TAG_SEARCH_TEXT, tag)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned only in onCreate when arguments exist, and it must be set before onViewCreated and
     * onActivityCreated read it.
     */
    private lateinit var tagSearchText: String
    /**
     * The view model is scoped to this fragment's own viewModelStore and is built on first access
     * through getViewModel.
     */
    private val viewModelLazy = createViewModelLazy(SearchViewModel::class, { viewModelStore }, factoryProducer = { ViewModelFactory.getInstance() })
    private lateinit var mAdapter : SearchAdapter
    /**
     * A PublishSubject replays nothing, so a Search intent emitted before processIntents
     * subscribes to intents() is lost.
     */
    private val searchSubject = PublishSubject.create<SearchIntent>()
    /**
     * Set by showSearchResult when results arrive while the sheet is not yet expanded; the expand
     * callback then submits pendingAddList.
     */
    private var isPendingItemAdd = false
    private var pendingAddList : List<SearchViewData>? = null

    /**
     * 바인드 이벤트
     */
    override fun bindEvent() {}

    /**
     * 클릭 이벤트
     */
    override fun bindClick() {
        requireView().findViewById<ImageButton>(R.id.id_btn_close).setOnClickListener {
            // Calling dismiss after the state is saved would throw IllegalStateException, so taps
            // in that window are ignored.
            if (isAdded && !isStateSaved)
                dismiss()
        }

        // mAdapter is a lateinit assigned in onViewCreated, so bindClick has to run after that
        // point.
        mAdapter.getSearchItemClickObservable().subscribe { viewHolder ->
            val data = mAdapter.getSearchData(viewHolder.adapterPosition)
            // Only list entries open a home screen: a webtoon row runs the shared transition
            // first, while a league row starts its activity directly.
            if (data is SearchViewData.SearchViewListData) {
                if (viewHolder is SearchAdapter.SearchWebtoonHolder) {
                    showWebtoonHome(viewHolder.webtoonThumbnailImageView, data)
                } else if (viewHolder is SearchAdapter.SearchLeagueHolder) {
                    LeaguetoonHomeActivity.startActivity(activity, data.contentId)
                }
            }
        }.addTo(mDisposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            // A missing tag string falls back to "No Text", which then becomes the title and the
            // search text.
            tagSearchText = args.getString(ARGS_TAG_SEARCH_TEXT) ?: "No Text"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tag_search_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the dim level of the area behind the sheet to 25 percent.
        dimAmount = .25f

        requireView().findViewById<TextView>(R.id.id_text_title).text = tagSearchText

        mAdapter = SearchAdapter()

        requireView().findViewById<RecyclerView>(R.id.id_list_search_result).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            itemAnimator = ItemAnimatorHelper.createItemAnimator()
            adapter = mAdapter
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // Delivers the results that showSearchResult held back while the sheet was
                        // still collapsed or moving.
                        if (isPendingItemAdd) {
                            mAdapter.submitList(pendingAddList)
                        }
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Once the state is saved, dismiss would throw, so the hidden sheet is
                        // left in place.
                        if (isStateSaved) {
                            return
                        }
                        dismiss()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        //검색 조회
        isPendingItemAdd = false
        var searchText = tagSearchText
        // Everything up to and including the first '#' is dropped, so "tag #drama" searches
        // "drama" and "#a#b" searches "a#b"; with no '#' the whole text is searched.
        val index = TextUtils.indexOf(searchText, "#")
        if (index >= 0) {
            searchText = searchText.substring(index + 1)
            searchSubject.onNext(SearchIntent.Search(searchText))
        } else {
            searchSubject.onNext(SearchIntent.Search(searchText))
        }

        // The log records the tag as given, before the '#' prefix is stripped.
        UserEventLog.sendContentView("작품홈-검색", tagSearchText)
    }

    override fun bindViewModel() {
        val viewModel = getViewModel()
        // The state subscription is held in mDisposable so it ends with the fragment's other
        // subscriptions.
        mDisposable.add(viewModel.states().subscribe { render(it) })
        viewModel.processIntents(intents())
    }

    override fun intents(): Observable<SearchIntent> {
        // searchSubject is the only intent source, so the view model receives nothing but Search
        // intents.
        return Observable.mergeArray(
                searchSubject
        )
    }

    override fun render(state: SearchViewState) {
        // States that carry no notification cause no UI change at all.
        val uiNotification = state.uiNotification ?: return

        when (uiNotification) {
            SearchViewState.UiNotification.UI_SEARCH_DATA_LOADING -> {
                showLoadingDialog()
            }

            SearchViewState.UiNotification.UI_SEARCH_DATA_CHANGED -> {
                dismissLoadingDialog()

                // A null result list is shown as an empty list.
                showSearchResult(state.data.orEmpty())
            }

            SearchViewState.UiNotification.UI_SEARCH_DATA_LOAD_FAILURE -> {
                dismissLoadingDialog()

                val searchKeyword = state.searchText
                val errorInfo = state.errorInfo
                val errMsg = errorInfo?.errorMessage
                showSearchResultError(searchKeyword, errMsg)
            }
            else -> Unit
        }
    }

    private fun showLoadingDialog() {
        val loading = requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)
        loading?.visibility = View.VISIBLE
    }

    private fun dismissLoadingDialog() {
        val loading = requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)
        loading?.visibility = View.GONE
    }

    private fun showSearchResult(searchViewDatas: List<SearchViewData>) {
        // Results go to the adapter at once only when the sheet is fully expanded; otherwise the
        // expand callback delivers them later.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            mAdapter.submitList(searchViewDatas)
        } else {
            isPendingItemAdd = true
            pendingAddList = searchViewDatas
        }
    }

    private fun showSearchResultError(searchKeyword: String?, errorMessage: String?) {
        if (errorMessage != null) {
            // Without a fragment manager the method returns here, which also skips making the list
            // visible and clearing it.
            val fm = fragmentManager ?: return
            FlexibleDialogFragment.newInstance(errorMessage)
                    .show(fm, null)
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.id_list_search_result)
        recyclerView.visibility = View.VISIBLE

        // Submitting null empties the list, so no results from an earlier search stay on screen.
        mAdapter.submitList(null)
    }

    fun showWebtoonHome(targetView: ImageView, webtoonInfo: WebtoonCommonInfo) {
        // Starts the shared-element transition from the tapped thumbnail, shifted up by the status
        // bar height, and opens the webtoon home when it ends.
        WebtoonHomeTransitionManager.instance.enterTransition(this,
                webtoonInfo,
                targetView,
                requireView() as ViewGroup, object : WebtoonHomeTransitionManager.EnterTransitionListener {
            override fun onActivityTransitionEnd(targetViewRect: Rect) {
                WebtoonHomeActivity.startActivity(activity, webtoonInfo, targetView, 0, true, null)
            }

            // Sets the same alpha on the title, close button, list and top line so that the
            // sheet's content fades during the transition.
            override fun setContentAlpha(alpha: Float) {
                requireView().findViewById<TextView>(R.id.id_text_title)?.alpha = alpha
                requireView().findViewById<ImageButton>(R.id.id_btn_close)?.alpha = alpha
                requireView().findViewById<RecyclerView>(R.id.id_list_search_result)?.alpha = alpha
                requireView().findViewById<View>(R.id.id_line_top)?.alpha = alpha
            }
        }, -StatusBarManager.getInstance().getStatusBarHeight())
    }

    /**
     * The first call creates the view model, and later calls return that same instance.
     */
    private fun getViewModel(): SearchViewModel {
        return viewModelLazy.value
    }

}
