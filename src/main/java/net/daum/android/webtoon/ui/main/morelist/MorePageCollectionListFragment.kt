/*
 * Shows the recommended-collection list in an MVI loop: the fragment sends load intents to
 * MorePageViewModel through a subject, and renders the states it emits back. Lifecycle order
 * matters. onViewCreated builds the adapter and list, onActivityCreated emits the load intent, and
 * bindViewModel/bindClick connect the streams. Each state shows or hides the progress view, hands
 * new data to MorePageCollectionAdapter, or shows the error view. Clicks on adapter items open
 * WebtoonCollectionActivity.
 */
package net.daum.android.webtoon.ui.main.morelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearLayoutManager

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.main.pick.MainPickViewData
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.main.morelist.MorePageIntent
import net.daum.android.webtoon.framework.viewmodel.main.morelist.MorePageViewModel
import net.daum.android.webtoon.framework.viewmodel.main.morelist.MorePageViewState
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.ItemAnimatorHelper
import net.daum.android.webtoon.ui.webtooncollection.WebtoonCollectionActivity

class MorePageCollectionListFragment : AbstractBaseFragment(),
    MviView<MorePageIntent, MorePageViewState> {

    companion object {
        const val TAG = "MorePageCollectionListFragment"
    }

    /**
     * A PublishSubject replays nothing, so processIntents must already have subscribed when
     * onActivityCreated emits, or the load intent is lost.
     */
    private val loadDataSubject: PublishSubject<MorePageIntent.DataLoadCollection> = PublishSubject.create()
    private val viewModel: MorePageViewModel by viewModels{ ViewModelFactory.getInstance() }

    /**
     * This is assigned in onViewCreated. bindClick reads it directly and throws if run earlier;
     * showMoreList checks first.
     */
    private lateinit var morePageAdapter: MorePageCollectionAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.more_page_single_title_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lookups are nullable, so a layout without this view skips the title instead of crashing.
        view.findViewById<TextView?>(R.id.id_text_title)?.apply {
            text =getString(R.string.recommand_collection)
        }

        morePageAdapter = MorePageCollectionAdapter()
        view.findViewById<RecyclerView?>(R.id.id_list)?.apply{
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // The animator is given the RecyclerView before it is installed as its itemAnimator.
            val animator = ItemAnimatorHelper.createItemAnimator()
            animator.setRecyclerView(this)
            itemAnimator = animator
            adapter = morePageAdapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

            //최초시작
        if(savedInstanceState == null) {
            loadDataSubject.onNext(MorePageIntent.DataLoadCollection("collection_list", true))
            sendLogPageView()
        } else {
            loadDataSubject.onNext(MorePageIntent.DataLoadCollection("collection_list", false))
        }
    }

    override fun bindViewModel() {
        // The subscription is kept in mDisposable, and render runs once per emitted state.
        mDisposable.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }

    override fun bindEvent() {
    }

    override fun bindClick() {
        // Each click starts WebtoonCollectionActivity with the emitted value and null for the
        // other three arguments.
        morePageAdapter.itemClickObservable.subscribe {
            WebtoonCollectionActivity.startActivity(context, it, null, null, null)
        } .addTo(mDisposable)
    }

    /**
     * This is an unchecked cast that succeeds because generics are erased at runtime. Every value
     * this stream emits is a DataLoadCollection.
     */
    override fun intents(): Observable<MorePageIntent> = loadDataSubject as Observable<MorePageIntent>

    override fun render(state: MorePageViewState) {
        // A null uiNotification leaves the screen unchanged, and any unlisted notification is
        // ignored.
        state.uiNotification?.run {
            when (this) {
                MorePageViewState.UiNotification.UI_DATA_LOADING -> {
                    showLoadingDialog()
                }

                MorePageViewState.UiNotification.UI_DATA_CHANGED -> {
                    dismissLoadingDialog()
                    showMoreList(state.data)
                }

                MorePageViewState.UiNotification.UI_DATA_LOAD_FAILURE -> {
                    dismissLoadingDialog()
                    view?.findViewById<View?>(R.id.id_text_error)?.visibility = View.VISIBLE
                }

                else -> {
                }
            }
        }
    }

    private fun showMoreList(data: List<Any>?) {
        // Render can arrive before onViewCreated, and then the data is dropped.
        if(!::morePageAdapter.isInitialized) return

        // A null or empty list shows the error view and keeps whatever the adapter already holds.
        if(data == null || data.isEmpty()) {
            view?.findViewById<View?>(R.id.id_text_error)?.visibility = View.VISIBLE
            return
        }
        view?.findViewById<View?>(R.id.id_text_error)?.visibility = View.GONE
        // The cast is unchecked, so a non-MainPickViewData element only fails later, inside the
        // adapter.
        morePageAdapter.submitList(data as List<MainPickViewData>)
    }

    private fun showLoadingDialog() {
        // The loading indicator is only a view whose visibility is toggled. Once the fragment's
        // view is gone, this and dismissLoadingDialog do nothing.
        view?.findViewById<View?>(R.id.id_loading_progress)?.visibility = View.VISIBLE
    }

    private fun dismissLoadingDialog() {
        view?.findViewById<View?>(R.id.id_loading_progress)?.visibility = View.GONE
    }

    fun sendLogPageView() {
        UserEventLog.sendPageView("추천 컬렉션 리스트")
    }
}
