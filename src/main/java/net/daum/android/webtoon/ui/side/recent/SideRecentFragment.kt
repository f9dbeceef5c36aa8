/*
 * Shows the recently read titles in a RecyclerView built in code, for the side menu. A forced load
 * goes into a PublishSubject that serves as the intent stream; the view model returns states that
 * render turns into adapter rows. Only change and add notifications reach the list, and a failed
 * load shows nothing.
 */
package net.daum.android.webtoon.ui.side.recent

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
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentIntent
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentViewModel
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentViewState
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.side.recent.adapter.SideRecentAdapter

/**
 * The side menu's list of recently read titles.
 */
class SideRecentFragment : AbstractBaseFragment(), MviView<MyRecentIntent, MyRecentViewState> {

    /**
     * Assigned in onViewCreated; reading it in render before then throws.
     */
    private lateinit var listAdapter: SideRecentAdapter

    /**
     * Holds no past intents, so an intent sent before the view model subscribes is not delivered.
     */
    private val loadDataSubject: PublishSubject<MyRecentIntent> = PublishSubject.create()

    private val viewModel: MyRecentViewModel by viewModels {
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
        listAdapter = SideRecentAdapter()
        (view as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A fresh load each time the activity is created, sent as forceUpdate = true.
        loadDataSubject.onNext(MyRecentIntent.DataLoad(forceUpdate = true))
    }

    override fun bindViewModel() {
        // States are subscribed before intents are handed over, so no early state misses render.
        mDisposable.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }

    override fun bindClick() {
    }

    override fun bindEvent() {
    }

    override fun intents(): Observable<MyRecentIntent> = loadDataSubject

    override fun render(state: MyRecentViewState) {
        when (state.uiNotification) {
            // Both notifications replace the rows with state.data. Failures and other
            // notifications leave the list as it was.
            MyRecentViewState.UiNotification.UI_RECENT_DATA_CHANGED, MyRecentViewState.UiNotification.UI_RECENT_DATA_ADDED -> listAdapter.submitList(state.data)
            else -> Unit
        }
    }
}
