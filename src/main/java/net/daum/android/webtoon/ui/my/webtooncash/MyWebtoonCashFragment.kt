/*
 * Shows the webtoon cash list in a RecyclerView built in code and loads further pages as the user
 * scrolls to the end. The fragment sends a forced first load, and then a more-load from the scroll
 * listener, into one PublishSubject; the view model takes that subject as its intent stream. View
 * states come back through render, which switches the adapter's loading flag on or off and
 * replaces its rows. The adapter is created in onViewCreated, so render relies on that having run.
 */
package net.daum.android.webtoon.ui.my.webtooncash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.my.webtooncash.MyWebtoonCashIntent
import net.daum.android.webtoon.framework.viewmodel.my.webtooncash.MyWebtoonCashViewModel
import net.daum.android.webtoon.framework.viewmodel.my.webtooncash.MyWebtoonCashViewState
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.my.webtooncash.adapter.MyWebtoonCashAdapter

/**
 * The webtoon cash page of the my-cash screen: the cash balance and its history, loaded page by page.
 */
class MyWebtoonCashFragment : AbstractBaseFragment(), MviView<MyWebtoonCashIntent, MyWebtoonCashViewState> {

    /**
     * Assigned in onViewCreated; render called earlier would throw on this lateinit property.
     */
    private lateinit var listAdapter: MyWebtoonCashAdapter

    /**
     * It carries both the first load and every more-load. As a PublishSubject, it drops intents
     * sent while the view model is not subscribed.
     */
    private val loadDataSubject: PublishSubject<MyWebtoonCashIntent> = PublishSubject.create()

    private val viewModel: MyWebtoonCashViewModel by viewModels {
        ViewModelFactory.getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listAdapter = MyWebtoonCashAdapter()
        (view as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
            // The listener lives on this RecyclerView, so it is dropped together with the view.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Asks for the next page when the last item comes into view.
                    val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    // dy > 0 limits this to downward scrolls. With 20 rows, it fires once position
                    // 19 is visible (19 >= 19). Every onScrolled call made while the last row
                    // stays visible sends another intent.
                    if (dy > 0 && lm.findLastVisibleItemPosition() >= lm.itemCount - 1) {
                        // childCount is the number of row views currently attached, not the item
                        // count, so it differs from totalItemCount once the list is longer than
                        // the screen.
                        loadDataSubject.onNext(MyWebtoonCashIntent.DataLoad(isMoreLoad = true, totalItemCount = lm.itemCount,
                                visibleItemCount = lm.childCount, firstVisibleItem = lm.findFirstVisibleItemPosition()))
                    }
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This is the only place that sends forceUpdate = true. Every later load comes from
        // scrolling and is sent as isMoreLoad.
        loadDataSubject.onNext(MyWebtoonCashIntent.DataLoad(forceUpdate = true))
    }

    override fun bindViewModel() {
        // States are subscribed before intents are handed over, so render is already attached when
        // intents start arriving.
        mDisposable.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }

    override fun bindClick() {
    }

    override fun bindEvent() {
    }

    override fun intents(): Observable<MyWebtoonCashIntent> = loadDataSubject

    override fun render(state: MyWebtoonCashViewState) {
        when (state.uiNotification) {
            // A first load and a more-load both switch the adapter's loading flag on. The existing
            // rows are not cleared.
            MyWebtoonCashViewState.UiNotification.UI_WEBTOON_CASH_DATA_LOADING -> listAdapter.setLoadingData(true)
            MyWebtoonCashViewState.UiNotification.UI_WEBTOON_CASH_DATA_MORE_LOADING -> listAdapter.setLoadingData(true)
            // submitList replaces the shown rows with state.data, so after a page is added the
            // list shows exactly state.data.
            MyWebtoonCashViewState.UiNotification.UI_WEBTOON_CASH_DATA_CHANGED, MyWebtoonCashViewState.UiNotification.UI_WEBTOON_CASH_DATA_ADDED -> {
                listAdapter.setLoadingData(false)
                listAdapter.submitList(state.data)
            }
            MyWebtoonCashViewState.UiNotification.UI_WEBTOON_CASH_DATA_LOAD_FAILURE, MyWebtoonCashViewState.UiNotification.UI_WEBTOON_CASH_DATA_MORE_LOAD_FAILURE -> {
                // The flag is switched off before the toast, and the rows already shown stay.
                listAdapter.setLoadingData(false)
                state.errorInfo?.let { CustomToastView.showAtMiddle(context, it.errorMessage) }
            }
            else -> Unit
        }
    }
}
