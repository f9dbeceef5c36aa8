/*
 * Shows the major league list page as an MVI view. onActivityCreated pushes a load intent into a
 * subject, bindViewModel feeds that subject to the view model and subscribes render to its state
 * stream, and render switches between the loading view, the list and the error text. Clicks on
 * adapter items open LeaguetoonHomeActivity with the clicked item's info. The adapter is created
 * in onViewCreated, so bindClick and showMoreList need it to be set first.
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
import net.daum.android.webtoon.framework.repository.main.pick.MainPickViewData
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.main.morelist.MorePageIntent
import net.daum.android.webtoon.framework.viewmodel.main.morelist.MorePageViewModel
import net.daum.android.webtoon.framework.viewmodel.main.morelist.MorePageViewState
import net.daum.android.webtoon.framework.viewmodel.main.morelist.MorePageViewState.UiNotification.UI_DATA_CHANGED
import net.daum.android.webtoon.framework.viewmodel.main.morelist.MorePageViewState.UiNotification.UI_DATA_LOADING
import net.daum.android.webtoon.framework.viewmodel.main.morelist.MorePageViewState.UiNotification.UI_DATA_LOAD_FAILURE
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.ItemAnimatorHelper
import net.daum.android.webtoon.ui.home.leaguetoon.LeaguetoonHomeActivity

class MorePageMajorLeagueFragment : AbstractBaseFragment(), MviView<MorePageIntent, MorePageViewState> {

    private lateinit var morePageAdapter: MorePageMajorLeagueAdapter

    /**
     * Only source of intents for the view model. A PublishSubject keeps no past values, so an
     * intent emitted before processIntents subscribes is not delivered.
     */
    private val loadMajorLeagueDataSubject: PublishSubject<MorePageIntent.DataLoadMajorLeague> = PublishSubject.create()

    private val viewModel: MorePageViewModel by viewModels {
        ViewModelFactory.getInstance()
    }

    /*
     * LifeCycle
     */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.more_page_single_title_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter on each view creation, so the list and click stream belong to the current
        // view.
        morePageAdapter = MorePageMajorLeagueAdapter()
        requireView().findViewById<RecyclerView>(R.id.id_list)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this.context)
            itemAnimator = ItemAnimatorHelper.createItemAnimator().also {
                it.setRecyclerView(this)
            }
            adapter = morePageAdapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A fresh start sends the load intent with true and logs a page view. A restore from saved
        // state sends false and logs nothing.
        if(savedInstanceState == null) {
            loadMajorLeagueDataSubject.onNext(MorePageIntent.DataLoadMajorLeague("major_league", true))
            sendLogPageView()
        } else {
            loadMajorLeagueDataSubject.onNext(MorePageIntent.DataLoadMajorLeague("major_league", false))
        }
    }

    /*
     * MVI
     */

    override fun bindViewModel() {
        // The state subscription goes into mDisposable so the base class can dispose of it along
        // with the click subscription.
        mDisposable.add(viewModel.states().subscribe(this::render))

        viewModel.processIntents(intents())
    }

    override fun bindClick() {
        morePageAdapter.getItemClickLeagueObservable()
            .subscribe { info -> LeaguetoonHomeActivity.startActivity(activity, info) }
            .addTo(mDisposable)
    }

    override fun bindEvent() {

    }

    @Suppress("UNCHECKED_CAST")
    override fun intents(): Observable<MorePageIntent> {
        // The unchecked cast holds because the subject only emits DataLoadMajorLeague, which is a
        // MorePageIntent.
        return loadMajorLeagueDataSubject as Observable<MorePageIntent>
    }

    override fun render(state: MorePageViewState) {
        // A state with no uiNotification changes nothing on screen.
        state.uiNotification?.let {
            when (it) {
                UI_DATA_LOADING -> {
                    showLoadingDialog()
                }

                UI_DATA_CHANGED -> {
                    dismissLoadingDialog()
                    showMoreList(state.data)
                }

                // On failure only the error text is shown. The list and title keep whatever they
                // showed before.
                UI_DATA_LOAD_FAILURE -> {
                    dismissLoadingDialog()
                    requireView().findViewById<AppCompatTextView>(R.id.id_text_error)?.apply {
                        visibility = View.VISIBLE
                    }
                }
                else -> Unit
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun showMoreList(data: List<Any>?) {
        // Guards against rendering list data before onViewCreated has created the adapter.
        if (!::morePageAdapter.isInitialized) return

        // With null or empty data, the title falls back to the major_league string resource and
        // the error text is shown.
        if (data == null || data.isEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.id_text_title)?.apply {
                setText(R.string.major_league)
            }
            requireView().findViewById<AppCompatTextView>(R.id.id_text_error)?.apply {
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.id_text_error)?.apply {
                visibility = View.GONE
            }

            requireView().findViewById<AppCompatTextView>(R.id.id_text_title)?.apply {
                // The page title comes from the second element, so non-empty data must have at
                // least two items, with a PickLeagueItem at index 1.
                text = (data[1] as MainPickViewData.PickLeagueItem).pageTitle
            }

            // Unchecked cast: every element is assumed to be MainPickViewData before the list goes
            // to the adapter.
            morePageAdapter.submitList(data as List<MainPickViewData>)
        }
    }

    private fun showLoadingDialog() {
        // Loading is shown by making the view visible, and dismissLoadingDialog hides it with GONE
        // on both the success and failure paths.
        requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.apply {
            visibility = View.VISIBLE
        }
    }

    private fun dismissLoadingDialog() {
        requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.apply {
            visibility = View.GONE
        }
    }

    /*
     * Log
     */
    fun sendLogPageView() {
        // Sent once per fresh creation from onActivityCreated, not on restore.
        UserEventLog.sendPageView("1부 리그 승급 리스트")
    }

    /*
     * Companion
     */
    companion object {
        const val TAG = "MorePageMajorLeagueFragment"
    }
}
