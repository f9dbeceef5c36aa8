/*
 * Intents flow one way. The first load, each refresh click and each item the adapter reports as
 * viewed are pushed into loadDataSubject, which intents() hands to the view model. States come
 * back through render, which fills the adapter or shows an error toast. Because the subject keeps
 * no values, an intent pushed before processIntents has subscribed is not delivered later.
 */
package net.daum.android.webtoon.ui.cash.trevi.list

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
import net.daum.android.webtoon.framework.viewmodel.cash.trevi.list.TreviIntent
import net.daum.android.webtoon.framework.viewmodel.cash.trevi.list.TreviViewModel
import net.daum.android.webtoon.framework.viewmodel.cash.trevi.list.TreviViewState
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.cash.trevi.list.adapter.CashTreviAdapter

/**
 * The free-cash page of reward contents. A refresh click reloads the list; a content shown in the list is reported by its track code.
 */
class CashTreviFragment : AbstractBaseFragment(), MviView<TreviIntent, TreviViewState> {

    /**
     * lateinit, so bindClick and render need onViewCreated to have run first.
     */
    private lateinit var listAdapter: CashTreviAdapter

    private val loadDataSubject: PublishSubject<TreviIntent> = PublishSubject.create()

    /**
     * The factory builds the view model, and viewModels keeps it for this fragment across
     * configuration changes.
     */
    private val viewModel: TreviViewModel by viewModels {
        ViewModelFactory.getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The list is the fragment's whole view, built in code; onViewCreated casts it back to
        // RecyclerView.
        return RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listAdapter = CashTreviAdapter()
        (view as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs on every creation, including after a configuration change, so the list is asked for
        // again each time.
        loadDataSubject.onNext(TreviIntent.DataLoad(true))
    }

    override fun bindViewModel() {
        // Each state the view model emits goes to render; the subscription is kept in mDisposable.
        mDisposable.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }

    override fun bindClick() {
        listAdapter.getRefreshClickObservable()
            .subscribe { loadDataSubject.onNext(TreviIntent.DataLoad(true)) }
            .addTo(mDisposable)
        // Tracking shares the load stream: each value the adapter emits is wrapped in a TrackView
        // intent and sent through the same subject.
        listAdapter.getTrackViewObservable()
            .subscribe { loadDataSubject.onNext(TreviIntent.TrackView(it)) }
            .addTo(mDisposable)
    }

    override fun bindEvent() {
    }

    override fun intents(): Observable<TreviIntent> = loadDataSubject

    override fun render(state: TreviViewState) {
        when (state.uiNotification) {
            // Other notifications fall through to else and leave the screen as it is; a failure
            // without errorInfo shows nothing.
            TreviViewState.UiNotification.UI_TREVI_DATA_CHANGED -> listAdapter.submitList(state.dataLists)
            TreviViewState.UiNotification.UI_TREVI_DATA_LOAD_FAILURE -> state.errorInfo?.let { CustomToastView.showAtMiddle(context, it.errorMessage) }
            else -> Unit
        }
    }
}
