/*
 * Shows a list of new webtoons and wires it to MorePageViewModel through an MVI loop.
 * onActivityCreated pushes a load intent into loadSeriesNewDataSubject. intents() exposes that
 * subject to the view model through bindViewModel, and render receives every emitted state. render
 * maps each UI notification to the loading indicator, the error text or a list update in the
 * adapter. Item clicks open the webtoon home through the host activity.
 */
package net.daum.android.webtoon.ui.main.morelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesViewData
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.main.morelist.MorePageIntent
import net.daum.android.webtoon.framework.viewmodel.main.morelist.MorePageViewModel
import net.daum.android.webtoon.framework.viewmodel.main.morelist.MorePageViewState
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.ItemAnimatorHelper
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeTransitionManager

class MorePageNewWebtoonFragment : AbstractBaseFragment(), MviView<MorePageIntent, MorePageViewState> {

    /**
     * As a PublishSubject it replays nothing, so the view model sees a load intent only if
     * processIntents subscribed before onActivityCreated emits it.
     */
    private val loadSeriesNewDataSubject: PublishSubject<MorePageIntent.DataLoadSeriesNew> = PublishSubject.create()

    /**
     * The view model is scoped to this fragment's own viewModelStore, built by the shared factory,
     * and created on the first getViewModel call.
     */
    private val viewModelLazy: Lazy<MorePageViewModel> = createViewModelLazy(
        MorePageViewModel::class,
        { viewModelStore },
        factoryProducer = { ViewModelFactory.getInstance() }
    )

    /**
     * Assigned in onViewCreated; showMoreList checks isInitialized before touching it.
     */
    private lateinit var morePageAdapter: MorePageNewWebtoonAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.more_page_single_title_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.id_text_title)?.text = getString(R.string.new_webtoon)

        morePageAdapter = MorePageNewWebtoonAdapter()
        requireView().findViewById<RecyclerView>(R.id.id_list)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // The helper's animator is created first and then told which RecyclerView it animates.
            itemAnimator = ItemAnimatorHelper.createItemAnimator().also {
                it.setRecyclerView(this)
            }
            adapter = morePageAdapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A fresh start sends true and logs a page view; a restore from saved state sends false
        // and logs nothing.
        if (savedInstanceState == null) {
            loadSeriesNewDataSubject.onNext(MorePageIntent.DataLoadSeriesNew("new_webtoon", true))
            sendLogPageView()
        } else {
            loadSeriesNewDataSubject.onNext(MorePageIntent.DataLoadSeriesNew("new_webtoon", false))
        }
    }

    override fun bindClick() {
        morePageAdapter.apply {
            getItemClickWebtoonObservable()
                .subscribe {
                    // The clicked holder's adapterPosition picks the data; a null result ignores
                    // the click.
                    getWebtoonData(it.adapterPosition)?.let { data ->
                        val activity = activity
                        // Only a host implementing the transition listener can open the webtoon
                        // home; with any other host the click does nothing.
                        if (activity is WebtoonHomeTransitionManager.WebtoonTransitionListener) {
                            activity.showWebtoonHome(it.mImageThumbnail, data)
                        }
                    }
                }.addTo(mDisposable)
        }
    }

    override fun bindEvent() {
    }

    override fun bindViewModel() {
        getViewModel().let { viewModel ->
            mDisposable.add(viewModel.states().subscribe(::render))
            viewModel.processIntents(intents())
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun intents(): Observable<MorePageIntent> {
        // The unchecked cast only widens the element type, because the subject emits
        // DataLoadSeriesNew, a MorePageIntent.
        val seriesNewObservable = loadSeriesNewDataSubject as Observable<MorePageIntent>
        return seriesNewObservable
    }

    override fun render(state: MorePageViewState) {
        // A state with a null notification renders nothing, and unlisted notifications fall to the
        // empty else branch.
        state.uiNotification?.let { notification ->
            when (notification) {
                MorePageViewState.UiNotification.UI_DATA_LOADING -> {
                    showLoadingDialog()
                }
                MorePageViewState.UiNotification.UI_DATA_CHANGED -> {
                    dismissLoadingDialog()
                    showMoreList(state.data)
                }
                MorePageViewState.UiNotification.UI_DATA_LOAD_FAILURE -> {
                    dismissLoadingDialog()
                    // On failure the loader is hidden and the error text shown, and the current
                    // list stays as it was.
                    requireView().findViewById<TextView>(R.id.id_text_error)?.visibility = View.VISIBLE
                }
                else -> { /* DO NOTHING */ }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun showMoreList(data: List<*>?) {
        // Returns quietly if a state arrives before onViewCreated has created the adapter.
        this@MorePageNewWebtoonFragment.takeIf { it::morePageAdapter.isInitialized } ?: return
        // Null or empty data shows the error text and keeps whatever list was already submitted.
        if (data.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.id_text_error)?.visibility = View.VISIBLE
            return
        }
        requireView().findViewById<TextView>(R.id.id_text_error)?.visibility = View.GONE
        // The cast assumes every element is MainSeriesViewData.
        morePageAdapter.submitList(data as List<MainSeriesViewData>)
    }

    private fun showLoadingDialog() {
        requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.visibility = View.VISIBLE
    }

    private fun dismissLoadingDialog() {
        requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.visibility = View.GONE
    }

    fun sendLogPageView() {
        UserEventLog.sendPageView("NEW 웹툰 리스트")
    }

    /**
     * The first call creates or fetches the view model through viewModelLazy.
     */
    private fun getViewModel(): MorePageViewModel {
        return viewModelLazy.value
    }

    companion object {
        const val TAG = "MorePageNewWebtoonFragment"
    }
}
