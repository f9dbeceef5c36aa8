/*
 * Shows the received gifts in a RecyclerView built in code, fed by an MVI view model.
 * onActivityCreated sends a forced first load, and a scroll listener sends more-load intents, both
 * through loadDataSubject. bindViewModel passes that subject to the view model and subscribes
 * render to its states. render switches the adapter's loading state, submits the list, or shows an
 * error toast.
 */
package net.daum.android.webtoon.ui.my.gift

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
import net.daum.android.webtoon.framework.viewmodel.my.gift.MyGiftIntent
import net.daum.android.webtoon.framework.viewmodel.my.gift.MyGiftViewModel
import net.daum.android.webtoon.framework.viewmodel.my.gift.MyGiftViewState
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.my.gift.adapter.MyGiftAdapter

/**
 * The gift box list of the my page: the gifts received, loaded page by page as the list is scrolled to its end.
 */
class MyGiftFragment : AbstractBaseFragment(), MviView<MyGiftIntent, MyGiftViewState> {

    /**
     * Set in onViewCreated; render uses it without a check, so states must not reach render before
     * then.
     */
    private lateinit var listAdapter: MyGiftAdapter

    /**
     * Carries both the first load and the more-loads.
     */
    private val loadDataSubject: PublishSubject<MyGiftIntent> = PublishSubject.create()

    private val viewModel: MyGiftViewModel by viewModels {
        ViewModelFactory.getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The list itself is the fragment's root view, which onViewCreated relies on when it casts
        // the view to RecyclerView.
        return RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listAdapter = MyGiftAdapter()
        (view as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Asks for the next page when the last item comes into view.
                    val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    // dy > 0 ignores upward scrolls and layout passes. With 20 items and the last
                    // visible position at 19, 19 >= 19 sends a load. This repeats on every further
                    // downward scroll event while the last item stays in view.
                    if (dy > 0 && lm.findLastVisibleItemPosition() >= lm.itemCount - 1) {
                        loadDataSubject.onNext(MyGiftIntent.DataLoad(isMoreLoad = true, totalItemCount = lm.itemCount,
                                visibleItemCount = lm.childCount, firstVisibleItem = lm.findFirstVisibleItemPosition()))
                    }
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Unlike the ranking page, this forces an update on every activity creation, including
        // after a restore.
        loadDataSubject.onNext(MyGiftIntent.DataLoad(forceUpdate = true))
    }

    override fun bindViewModel() {
        mDisposable.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }

    override fun bindClick() {
    }

    override fun bindEvent() {
    }

    override fun intents(): Observable<MyGiftIntent> = loadDataSubject

    override fun render(state: MyGiftViewState) {
        when (state.uiNotification) {
            // A first load and a more-load both show the adapter's loading state.
            MyGiftViewState.UiNotification.UI_GIFT_DATA_LOADING -> listAdapter.setLoadingData(true)
            MyGiftViewState.UiNotification.UI_GIFT_DATA_MORE_LOADING -> listAdapter.setLoadingData(true)
            // In both cases the whole state.data is submitted, not just the added page.
            MyGiftViewState.UiNotification.UI_GIFT_DATA_CHANGED, MyGiftViewState.UiNotification.UI_GIFT_DATA_ADDED -> {
                listAdapter.setLoadingData(false)
                listAdapter.submitList(state.data)
            }
            MyGiftViewState.UiNotification.UI_GIFT_DATA_LOAD_FAILURE, MyGiftViewState.UiNotification.UI_GIFT_DATA_MORE_LOAD_FAILURE -> {
                listAdapter.setLoadingData(false)
                // The current list stays, and the toast is shown only when the state carries error
                // info.
                state.errorInfo?.let { CustomToastView.showAtMiddle(context, it.errorMessage) }
            }
            else -> Unit
        }
    }
}
