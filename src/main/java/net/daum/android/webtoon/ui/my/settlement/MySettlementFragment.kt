/*
 * Shows the purchase history as a list in a RecyclerView built in code, with no layout file. The
 * fragment pushes a load request into a PublishSubject that serves as its intent stream. The view
 * model reads that stream through processIntents and sends view states back to render, which fills
 * the adapter or shows an error toast. The adapter only exists once onViewCreated has run.
 */
package net.daum.android.webtoon.ui.my.settlement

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
import net.daum.android.webtoon.framework.viewmodel.my.settlement.MySettlementIntent
import net.daum.android.webtoon.framework.viewmodel.my.settlement.MySettlementViewModel
import net.daum.android.webtoon.framework.viewmodel.my.settlement.MySettlementViewState
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.my.settlement.adapter.MySettlementAdapter

/**
 * The purchase history page of the my-cash screen.
 */
class MySettlementFragment : AbstractBaseFragment(), MviView<MySettlementIntent, MySettlementViewState> {

    /**
     * Set in onViewCreated; a render call before then would throw, since a lateinit property has
     * no value yet.
     */
    private lateinit var listAdapter: MySettlementAdapter

    /**
     * A PublishSubject passes an intent only to observers subscribed at that moment, so an intent
     * sent before the view model subscribes is not delivered.
     */
    private val loadDataSubject: PublishSubject<MySettlementIntent> = PublishSubject.create()

    private val viewModel: MySettlementViewModel by viewModels {
        ViewModelFactory.getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return RecyclerView(inflater.context).apply {
            // The view must fill its parent, because this RecyclerView is the whole page.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listAdapter = MySettlementAdapter()
        (view as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The load reaches the view model only if the view model is already listening to
        // intents().
        loadDataSubject.onNext(MySettlementIntent.DataLoad(forceUpdate = true))
    }

    override fun bindViewModel() {
        // States are subscribed before intents are handed over, so render is attached by the time
        // the view model starts receiving intents.
        mDisposable.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }

    override fun bindClick() {
    }

    override fun bindEvent() {
    }

    override fun intents(): Observable<MySettlementIntent> = loadDataSubject

    override fun render(state: MySettlementViewState) {
        // Any notification not listed here leaves the list unchanged.
        when (state.uiNotification) {
            MySettlementViewState.UiNotification.UI_DATA_CHANGED -> listAdapter.submitList(state.data)
            // On failure the rows already shown stay, and a toast appears only when errorInfo is
            // not null.
            MySettlementViewState.UiNotification.UI_DATA_LOAD_FAILURE -> state.errorInfo?.let { CustomToastView.showAtMiddle(context, it.errorMessage) }
            // An empty result clears older rows instead of keeping them.
            MySettlementViewState.UiNotification.UI_DATA_EMPTY_CONTENT -> listAdapter.submitList(emptyList())
            else -> Unit
        }
    }
}
