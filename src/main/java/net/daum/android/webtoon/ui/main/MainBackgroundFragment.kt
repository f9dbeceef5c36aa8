/*
 * Loads the main screen's header and first-tab data in the background and records whether each
 * load succeeded or failed. In onActivityCreated it subscribes to each view model's state stream,
 * hands that view model a subject as its intent stream, then pushes a DataLoad into the subject.
 * The render methods turn the resulting notifications into the public ready/error flags and post
 * an RxBus event. All subscriptions share one CompositeDisposable, which is cleared in onDestroy.
 */
package net.daum.android.webtoon.ui.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.main.header.MainHeaderIntent
import net.daum.android.webtoon.framework.viewmodel.main.header.MainHeaderViewModel
import net.daum.android.webtoon.framework.viewmodel.main.header.MainHeaderViewState
import net.daum.android.webtoon.framework.viewmodel.main.top.MainTopIntent
import net.daum.android.webtoon.framework.viewmodel.main.top.MainTopViewModel
import net.daum.android.webtoon.framework.viewmodel.main.top.MainTopViewState

class MainBackgroundFragment : Fragment() {
    companion object {
        const val TAG = "MainBackgroundFragment"
        private const val SAVED_STATE_APP_INFO = "saved.state.app.info"
        private const val SAVED_STATE_READY_HEADER_DATA = "saved.state.ready.header.data"
    }

    /**
     * Its four queries pair with the four public ready/error flags of this fragment.
     */
    interface Listener {
        fun isReadyHeaderData(): Boolean
        fun isErrorHeaderData(): Boolean

        fun isReadyFirstTabData(): Boolean
        fun isErrorFirstTabData(): Boolean
    }

    private var DEBUG = false
    private var mAppInfoOk = false
    var isReadyHeaderData = false
        private set
    var isErrorHeaderData = false
        private set

    var isReadyFirstTabData = false
        private set
    var isErrorFirstTabData = false
        private set

    private val mDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this instance, with its flags and subscriptions, across configuration changes
        // instead of recreating it with the activity.
        retainInstance = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only mAppInfoOk and the header readiness are written, so the error flags and first-tab
        // readiness start false again after restoration.
        outState.putBoolean(SAVED_STATE_APP_INFO, mAppInfoOk)
        outState.putBoolean(SAVED_STATE_READY_HEADER_DATA, isReadyHeaderData)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState != null) {
            mAppInfoOk = savedInstanceState.getBoolean(SAVED_STATE_APP_INFO)
            isReadyHeaderData = savedInstanceState.getBoolean(SAVED_STATE_READY_HEADER_DATA)
        }

        // Once the header is ready nothing is subscribed, so a restored or retained fragment with
        // loaded header data issues no new header request.
        if (!isReadyHeaderData) {
            headerViewModel.states().subscribe(
                ::renderHeader
            ).addTo(mDisposable)
            headerViewModel.processIntents(intentsHeader())
            // Emitted last because a PublishSubject does not replay items: the intent must go out
            // after the subject has been handed to processIntents and the states are being
            // observed.
            loadHeaderDataSubject.onNext(MainHeaderIntent.DataLoad(true))
        }

        // The first tab loads whenever its data is not ready, including after process recreation.
        if (!isReadyFirstTabData) {
            topViewModel.states().subscribe(
                ::renderFirstTab
            ).addTo(mDisposable)
            topViewModel.processIntents(intentsFirstTab())
            loadDataSubject.onNext(MainTopIntent.DataLoad(true))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes both state subscriptions while leaving the container reusable.
        mDisposable.clear()
    }

    private val topViewModel: MainTopViewModel by viewModels { ViewModelFactory.getInstance() }
    private val loadDataSubject: PublishSubject<MainTopIntent.DataLoad> = PublishSubject.create()

    fun intentsFirstTab(): Observable<MainTopIntent> {
        // The cast only widens the element type; with erased generics it succeeds at runtime, and
        // the subject is typed to carry only DataLoad.
        return loadDataSubject as Observable<MainTopIntent>
    }

    fun renderFirstTab(state: MainTopViewState) {
        // A null notification, or any notification other than the two handled below, leaves the
        // flags untouched and posts nothing.
        state.uiNotification?.let { c ->
            when (c) {
                MainTopViewState.UiNotification.UI_DATA_CHANGED -> {
                    isReadyFirstTabData = true
                    isErrorFirstTabData = false

                    // Success and failure post the same event, so receivers must read the flags to
                    // tell them apart; each branch sets one flag and clears the other, so both are
                    // never true together.
                    RxBus.getInstance().post(RxEvent.MainFirstTabEvent())
                }

                MainTopViewState.UiNotification.UI_DATA_LOAD_FAILURE -> {
                    isErrorFirstTabData = true
                    isReadyFirstTabData = false

                    RxBus.getInstance().post(RxEvent.MainFirstTabEvent())
                }

                else -> {}
            }
        }
    }

    private val headerViewModel: MainHeaderViewModel by viewModels { ViewModelFactory.getInstance() }
    private val loadHeaderDataSubject: PublishSubject<MainHeaderIntent.DataLoad> = PublishSubject.create()

    fun intentsHeader(): Observable<MainHeaderIntent> {
        return loadHeaderDataSubject as Observable<MainHeaderIntent>
    }

    fun renderHeader(state: MainHeaderViewState) {
        // Same handling as renderFirstTab, but it drives the header flags and posts
        // MainHeaderEvent instead.
        state.uiNotification?.let { c ->
            when (c) {
                MainHeaderViewState.UiNotification.UI_DATA_CHANGED -> {
                    isReadyHeaderData = true
                    isErrorHeaderData = false

                    RxBus.getInstance().post(RxEvent.MainHeaderEvent())
                }

                MainHeaderViewState.UiNotification.UI_DATA_LOAD_FAILURE -> {
                    isErrorHeaderData = true
                    isReadyHeaderData = false

                    RxBus.getInstance().post(RxEvent.MainHeaderEvent())
                }

                else -> {}
            }
        }
    }
}
