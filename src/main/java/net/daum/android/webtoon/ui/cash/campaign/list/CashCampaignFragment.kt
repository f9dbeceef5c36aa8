/*
 * Intents flow one way. The first load from onActivityCreated and each refresh click are pushed
 * into loadDataSubject, which intents() hands to the view model. States come back through render,
 * which fills the adapter or shows an error toast. Because the subject keeps no values, a load
 * pushed before processIntents has subscribed is not delivered later.
 */
package net.daum.android.webtoon.ui.cash.campaign.list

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
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.list.CampaignIntent
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.list.CampaignViewModel
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.list.CampaignViewState
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.cash.campaign.list.adapter.CashCampaignAdapter

/**
 * The free-cash page of campaigns. A refresh click reloads the list.
 */
class CashCampaignFragment : AbstractBaseFragment(), MviView<CampaignIntent, CampaignViewState> {

    /**
     * lateinit, so bindClick and render need onViewCreated to have run first.
     */
    private lateinit var listAdapter: CashCampaignAdapter

    private val loadDataSubject: PublishSubject<CampaignIntent> = PublishSubject.create()

    /**
     * The factory builds the view model, and viewModels keeps it for this fragment across
     * configuration changes.
     */
    private val viewModel: CampaignViewModel by viewModels {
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
        listAdapter = CashCampaignAdapter()
        (view as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs on every creation, including after a configuration change, so the list is asked for
        // again each time.
        loadDataSubject.onNext(CampaignIntent.DataLoad(true))
    }

    override fun bindViewModel() {
        // Each state the view model emits goes to render; the subscription is kept in mDisposable.
        mDisposable.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }

    /**
     * Every refresh click sends the same load intent as the first load.
     */
    override fun bindClick() {
        listAdapter.getRefreshClickObservable()
            .subscribe { loadDataSubject.onNext(CampaignIntent.DataLoad(true)) }
            .addTo(mDisposable)
    }

    override fun bindEvent() {
    }

    override fun intents(): Observable<CampaignIntent> = loadDataSubject

    override fun render(state: CampaignViewState) {
        when (state.uiNotification) {
            // Other notifications fall through to else and leave the screen as it is; a failure
            // without errorInfo shows nothing.
            CampaignViewState.UiNotification.UI_CAMPAIGN_DATA_CHANGED -> listAdapter.submitList(state.dataLists)
            CampaignViewState.UiNotification.UI_CAMPAIGN_DATA_LOAD_FAILURE -> state.errorInfo?.let { CustomToastView.showAtMiddle(context, it.errorMessage) }
            else -> Unit
        }
    }
}
