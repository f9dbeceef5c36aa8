/*
 * Shows the titles kept in the cabinet in a RecyclerView built in code, for the side menu. A
 * single load request, DataLoadForSide, goes through a PublishSubject that serves as the intent
 * stream. The view model answers with states that render turns into adapter rows. Only change and
 * add notifications are shown; failures leave the list as it was.
 */
package net.daum.android.webtoon.ui.side.cabinet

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
import net.daum.android.webtoon.framework.viewmodel.my.cabinet.MyCabinetIntent
import net.daum.android.webtoon.framework.viewmodel.my.cabinet.MyCabinetViewModel
import net.daum.android.webtoon.framework.viewmodel.my.cabinet.MyCabinetViewState
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.side.cabinet.adapter.SideCabinetAdapter

/**
 * The side menu's cabinet list: the titles kept in the cabinet, loaded in the side menu's short form.
 */
class SideCabinetFragment : AbstractBaseFragment(), MviView<MyCabinetIntent, MyCabinetViewState> {

    /**
     * Created in onViewCreated; render must not run before that, or this lateinit access throws.
     */
    private lateinit var listAdapter: SideCabinetAdapter

    /**
     * An intent sent while nothing is subscribed is lost, because a PublishSubject keeps no past
     * items.
     */
    private val loadDataSubject: PublishSubject<MyCabinetIntent> = PublishSubject.create()

    private val viewModel: MyCabinetViewModel by viewModels {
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
        listAdapter = SideCabinetAdapter()
        (view as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // DataLoadForSide, not DataLoad, selects the side menu's form of the cabinet load.
        loadDataSubject.onNext(MyCabinetIntent.DataLoadForSide(forceUpdate = true))
    }

    override fun bindViewModel() {
        // Subscribing to states first means render is attached before the view model sees any
        // intent.
        mDisposable.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }

    override fun bindClick() {
    }

    override fun bindEvent() {
    }

    override fun intents(): Observable<MyCabinetIntent> = loadDataSubject

    override fun render(state: MyCabinetViewState) {
        // Failures and every other notification are ignored, so the rows already shown stay.
        when (state.uiNotification) {
            // filterNotNull drops null entries, so [a, null, b] shows two rows. When state.data is
            // null, null is passed on.
            MyCabinetViewState.UiNotification.UI_CABINET_DATA_CHANGED, MyCabinetViewState.UiNotification.UI_CABINET_DATA_ADDED -> listAdapter.submitList(state.data?.filterNotNull()?.toMutableList())
            else -> Unit
        }
    }
}
