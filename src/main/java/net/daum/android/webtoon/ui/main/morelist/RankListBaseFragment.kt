/*
 * A ranking list page wired in MVI style. onActivityCreated pushes a DataLoad intent into
 * loadDataSubject. bindViewModel subscribes render to the view model's states and hands that
 * subject to the view model as its intent stream. render then switches the loading view, the error
 * text and the adapter's list. Because a PublishSubject keeps no past events, the DataLoad reaches
 * the view model only if processIntents has already subscribed when it is emitted.
 */
package net.daum.android.webtoon.ui.main.morelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.main.morelist.RankListIntent
import net.daum.android.webtoon.framework.viewmodel.main.morelist.RankListViewModel
import net.daum.android.webtoon.framework.viewmodel.main.morelist.RankListViewState
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.ItemAnimatorHelper
import net.daum.android.webtoon.ui.home.leaguetoon.LeaguetoonHomeActivity
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeTransitionManager

/**
 * One page of the ranking lists: loads the top list named by [getTabName] and shows it with
 * [RankListDetailAdapter]. A webtoon row opens the webtoon home through the host activity's
 * transition, a leaguetoon row opens the leaguetoon home.
 */
abstract class RankListBaseFragment : AbstractBaseFragment(), MviView<RankListIntent, RankListViewState> {

    /**
     * Created in onViewCreated. bindClick uses it without a check, so it must run after
     * onViewCreated; render checks isInitialized first.
     */
    private lateinit var rankListAdapter: RankListDetailAdapter

    /**
     * The only source of intents, and it carries only DataLoad values.
     */
    private val loadDataSubject: PublishSubject<RankListIntent.DataLoad> = PublishSubject.create()

    /**
     * Scoped to this fragment, so the view model and its state survive a configuration change.
     */
    private val viewModel: RankListViewModel by viewModels {
        ViewModelFactory.getInstance()
    }

    /**
     * The tab name the list is loaded by (one of RankListViewModel's TAB_NAME_ values).
     */
    abstract fun getTabName(): String?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.more_page_single_title_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared layout's title is hidden on ranking pages.
        view.findViewById<AppCompatTextView?>(R.id.id_text_title)?.visibility = View.GONE

        rankListAdapter = RankListDetailAdapter()
        view.findViewById<RecyclerView>(R.id.id_list)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // The item animator is given its RecyclerView before the adapter is attached.
            itemAnimator = ItemAnimatorHelper.createItemAnimator().also {
                it.setRecyclerView(this)
            }
            adapter = rankListAdapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A subclass that returns null gets no load. The second argument is true only on first
        // creation and false when restored from saved state.
        val tabName = getTabName() ?: return
        loadDataSubject.onNext(RankListIntent.DataLoad(tabName, savedInstanceState == null))
    }

    override fun bindViewModel() {
        // The state subscription is held in mDisposable, so it is released together with the click
        // subscriptions.
        mDisposable.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }

    override fun bindClick() {
        rankListAdapter.getItemClickWebtoonObservable()
            .subscribe { holder ->
                rankListAdapter.getRankWebtoonData(holder.adapterPosition)?.let { data ->
                    val activity = activity
                    // The transition needs the thumbnail view, so it only runs when the host
                    // activity implements the listener; otherwise the click is ignored.
                    if (activity is WebtoonHomeTransitionManager.WebtoonTransitionListener) {
                        activity.showWebtoonHome(holder.mImageThumbnail, data)
                    }
                }
            }.addTo(mDisposable)

        rankListAdapter.getItemClickLeaguetoonObservable()
            .subscribe { data -> LeaguetoonHomeActivity.startActivity(activity, data) }
            .addTo(mDisposable)
    }

    override fun bindEvent() {
    }

    @Suppress("UNCHECKED_CAST")
    override fun intents(): Observable<RankListIntent> {
        // The DataLoad subject is handed out as the general intent stream; the cast is unchecked,
        // and the subject emits only DataLoad values.
        return loadDataSubject as Observable<RankListIntent>
    }

    override fun render(state: RankListViewState) {
        when (state.uiNotification) {
            RankListViewState.UiNotification.UI_DATA_LOADING -> showLoading(true)
            RankListViewState.UiNotification.UI_DATA_CHANGED -> {
                showLoading(false)
                // An empty or null result shows the error text, while the empty list is still
                // submitted below.
                view?.findViewById<AppCompatTextView?>(R.id.id_text_error)?.visibility =
                    if (state.data.isNullOrEmpty()) View.VISIBLE else View.GONE
                // render can be called when the adapter has not been created yet; the list is then
                // skipped, and view lookups on a null view do nothing.
                if (::rankListAdapter.isInitialized) {
                    rankListAdapter.submitList(state.data)
                }
            }
            RankListViewState.UiNotification.UI_DATA_LOAD_FAILURE -> {
                // A failure leaves whatever list is already shown and adds the error text on top.
                showLoading(false)
                view?.findViewById<AppCompatTextView?>(R.id.id_text_error)?.visibility = View.VISIBLE
            }
            else -> Unit
        }
    }

    private fun showLoading(show: Boolean) {
        // Looked up on each call; nothing happens when the view is gone.
        view?.findViewById<WebtoonLoadingView?>(R.id.id_loading_progress)?.visibility =
            if (show) View.VISIBLE else View.GONE
    }
}
