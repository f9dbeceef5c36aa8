/*
 * Shows a looping list of special cards and a ticker banner inside the main webtoon fragment. View
 * states from the view model go to render. A data change submits the list to the adapter, scrolls
 * to the middle on the first load and, while the ticker is allowed, asks for ticker data. A ticker
 * state fills the ticker fields that the bottom sheet dialog shows on click. isDataLoaded is saved
 * with the instance state and decides which LoadData flag onViewStateRestored sends, while event
 * bus events switch the ticker off or on.
 */
package com.obnevik.kakaowebtoon.app.main.spacial

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MainSpecialFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.main.MainKakaoWebtoonFragment
import com.obnevik.kakaowebtoon.app.main.spacial.bridge.MainSpecialBridgeActivity
import com.obnevik.kakaowebtoon.app.popup.TickerBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.special.MainSpecialViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.main.special.MainSpecialIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.special.MainSpecialViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.special.MainSpecialViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.UiUtils
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MainSpecialFragment :
    BaseFlowViewItemFragment<MainSpecialViewModel, MainSpecialFragmentBinding>() {
    /**
     * Created once in onViewCreated and kept when the view is recreated; it is set on the
     * RecyclerView only when the first data arrives.
     */
    private var specialAdapter: MainSpecialAdapter? = null

    /**
     * Filled from the "position" argument in onCreate.
     */
    private var mPosition: Int = 0

    /**
     * These three values are passed to every UserEventLog call made by this fragment.
     */
    override val section: String = "timetable"

    override val page: String = "main_special"

    override val actionName: String = "special"

    internal val pref: CommonPref by KoinHelper.inject(CommonPref::class.java)

    /**
     * Copied from the parent fragment on restore and switched by the ticker disable and enable
     * events; while true, every data change requests ticker data.
     */
    private var shouldTickerShow = true

    /**
     * Id of the last ticker that carried an id. It stays 0 until one arrives, is logged when the
     * ticker is expanded and is added to the seen list on every hide.
     */
    private var recentTickerId: Long = 0
    /**
     * These ticker fields are copied from the loaded ticker in render and passed to the bottom
     * sheet on click; they stay null until a ticker is shown.
     */
    private var tickerTitle: String? = null
    private var tickerDescription: String? = null
    private var tickerImageUrl: String? = null
    private var tickerLandingButtonText: String? = null
    private var tickerLandingUrl: String? = null

    companion object {
        const val DEBUG = false
        const val TAG = "MainSpacialFragment"

        /**
         * The position is stored under the "position" key that onCreate reads back.
         */
        fun newInstance(position: Int) = MainSpecialFragment().apply {
            arguments = Bundle().apply {
                putInt("position", position)
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MainSpecialFragmentBinding = MainSpecialFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): MainSpecialViewModel = getViewModel()

    /**
     * Once the fragment becomes visible after data has loaded, it sends an idle scroll state to
     * the list 300 ms later; before the first load, render schedules its own.
     */
    override fun visibleToUser(isVisibleToUser: Boolean) {
        super.visibleToUser(isVisibleToUser)

        if (!isVisibleToUser || !isDataLoaded) {
            return
        }

        Handler(Looper.getMainLooper()).postDelayed({
            binding?.specialRecyclerView?.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        }, 300)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            mPosition = it.getInt("position")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            specialRecyclerView.layoutManager = LinearLayoutManager(context)
            // The null check keeps the existing adapter, with its list, when only the view is
            // recreated.
            if (specialAdapter == null) {
                specialAdapter = MainSpecialAdapter(
                    specialBgImageClickHolder,
                    this@MainSpecialFragment.lifecycle,
                    this.specialRecyclerView
                )
                specialAdapter?.setLoopType(true)
            }
        }

        // Observing with viewLifecycleOwner stops render calls once the view is destroyed.
        vm.viewState.observe(viewLifecycleOwner) { render(it) }
        bindClickEvent()
        bindEvent()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The cast requires the parent to be a MainKakaoWebtoonFragment; any other parent, or
        // none, throws here.
        shouldTickerShow = (parentFragment as MainKakaoWebtoonFragment).shouldTickerShow

        // When a bundle exists, a missing key reads as false.
        savedInstanceState?.getBoolean("save.state.data.loaded")
            ?.let { isDataLoaded = it }

        // A fresh start with no loaded data sends LoadData(true); a restored state or already
        // loaded data sends LoadData(false).
        if (savedInstanceState == null && !isDataLoaded) {
            vm.sendIntent(MainSpecialIntent.LoadData(true))
        } else {
            vm.sendIntent(MainSpecialIntent.LoadData(false))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("save.state.data.loaded", isDataLoaded)
    }

    override fun pageViewEvent() {
        UserEventLog.pageView(
            section,
            page,
            actionName,
            UserEventMeta(
                theme = UiUtils.getAppThemeString(context)
            )
        )

        checkTrackEventReady()
    }

    /**
     * When visible, it logs the adapter's orgCount as the total, which becomes "null" if there is
     * no adapter; otherwise it only marks the track event as ready.
     */
    override fun pageTrackEvent() {
        if (isVisibleToUser) {
            UserEventLog.trackExtra(
                section,
                page,
                actionName,
                UserEventMeta(
                    theme = UiUtils.getAppThemeString(context),
                    totalCount = specialAdapter?.orgCount.toString()
                )
            )
        } else {
            setTrackEventReady(true)
        }
    }

    internal fun render(viewState: MainSpecialViewState?) {
        Logger.d("viewState : $viewState")
        viewState ?: return

        // Null data counts as 0 items.
        val dataSize = viewState.data?.size ?: 0
        when (viewState.uiState) {
            MainSpecialViewState.UiState.UI_DATA_CHANGED -> {
                binding?.specialRecyclerView?.let { rcView ->
                    specialAdapter?.apply {
                        submitList(viewState.data)
                        // The adapter is attached to the list only once, on the first data change.
                        if (rcView.adapter == null) {
                            rcView.adapter = this
                        }
                        // This runs only until isDataLoaded is set. For example, 5 items give
                        // position (5 * 1000) / 2 = 2500, offset by the header height plus the
                        // status bar height.
                        if (!isDataLoaded) {
                            isDataLoaded = true
                            // start in the middle of the looping list, below the header and status bar
                            (rcView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                                (dataSize * 1000) / 2,
                                rcView.resources.getDimensionPixelSize(com.obnevik.kakaowebtoon.env.R.dimen.main_header_height) + StatusBarManager.getStatusBarHeight()
                            )
                            // An idle scroll state is sent 500 ms after the jump.
                            Handler(Looper.getMainLooper()).postDelayed({
                                rcView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
                            }, 500)
                        }

                        if (shouldTickerShow) {
                            vm.sendIntent(MainSpecialIntent.TickerDataLoad(pref.isTickerFirstShow))
                        }
                    }
                }

                // Runs after every data change, so the logged total matches the newly submitted
                // list.
                pageTrackEvent()
            }

            MainSpecialViewState.UiState.UI_TICKER_DATA_LOADED -> {
                // A ticker without an id is ignored. The id is stored before the login check so
                // that hideTickerButton records this ticker.
                val item = viewState.ticker ?: return
                val id = item.id ?: return

                recentTickerId = id

                // A ticker that lands on the login popup is not shown to a user who is already
                // logged in; it is hidden and recorded as seen.
                if (!item.landingUrl.isNullOrEmpty() && item.landingUrl.equals("/popup/login") && LoginManager.isLogin()) {
                    hideTickerButton()

                    return
                }

                // The fields are set before showTickerButton so that a click opens the dialog with
                // this ticker's content.
                val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ico_ticker_title)
                binding?.specialTickerButton?.setButtonImage(bitmap)
                tickerTitle = item.title
                tickerDescription = item.body
                tickerImageUrl = item.imageUrl
                tickerLandingUrl = item.landingUrl
                tickerLandingButtonText = item.buttonText
                showTickerButton()
            }

            // Hiding on failure also records recentTickerId, which may belong to an earlier ticker
            // or be 0.
            MainSpecialViewState.UiState.UI_TICKER_DATA_FAILURE -> {
                hideTickerButton()
            }

            MainSpecialViewState.UiState.UI_DATA_LOADING,
            MainSpecialViewState.UiState.UI_DATA_LOAD_FAILURE,
            MainSpecialViewState.UiState.UI_CLEAR_PREV_STATE -> Unit

            else -> Unit
        }
    }

    /**
     * Set true on the first data change and carried through the saved instance state; it gates the
     * first-load scroll and the delayed idle scroll in visibleToUser.
     */
    private var isDataLoaded = false

    /**
     * A click opens the bottom sheet with the stored ticker fields and logs ticker_expand with
     * recentTickerId; the result receiver ignores any result it gets.
     */
    private fun bindClickEvent() {
        binding?.specialTickerButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                FragmentUtils.showDialogFragment(
                    TickerBottomSheetDialogFragment.newInstance(
                        tickerTitle, tickerDescription, tickerImageUrl, tickerLandingButtonText,
                        object : ResultReceiver(Handler(Looper.getMainLooper())) {
                            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {

                            }
                        }
                    )
                    , this@MainSpecialFragment
                    , "TickerBottomSheetDialogFragment"
                )

                UserEventLog.event(
                    section,
                    page,
                    "ticker_expand",
                    UserEventMeta(
                        tickerId = recentTickerId.toString(),
                        cardRowId = "ticker"
                    )
                )
            }
        })
    }

    /**
     * Passed to the adapter. The last "/" segment of linkUrl is the card id, so "a/b/123" logs and
     * opens card "123". A null linkUrl or a detached activity does nothing.
     */
    private val specialBgImageClickHolder = object : SpecialBgImageClickHolder {
        override fun onImageClick(data: MainSpecialViewData, position: Int) {
            activity?.let {
                val androidUrl = data.linkUrl?.split("/") ?: return
                if (androidUrl.lastIndex < 0) return

                UserEventLog.event(
                    section,
                    page,
                    "card",
                    UserEventMeta(
                        sectionId = data.sectionId,
                        cardId = androidUrl[androidUrl.lastIndex],
                        cardGroupId = data.cardGroupId,
                        cardOrderId = data.index.toString(),
                        cardRowId = "section"
                    )
                )

                MainSpecialBridgeActivity.startActivity(it, androidUrl[androidUrl.lastIndex], data.cardGroupId)
            }
        }
    }

    /**
     * All three collectors run in the view's lifecycleScope, so they stop with the view and are
     * registered again for each new view.
     */
    private fun bindEvent() {
        EventBus.events.filterIsInstance<KWEvent.LoginResultEvent>()
            .onEach { handleLoginResult(it, null) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        EventBus.events.onEach {
            when (it) {
                is KWEvent.TickerDisableEvent -> {
                    shouldTickerShow = false

                    hideTickerButton()
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Re-enabling sets the flag and reloads with LoadData(true); the resulting data change
        // then requests ticker data again.
        EventBus.events.onEach {
            when (it) {
                is KWEvent.TickerEnableEvent -> {
                    shouldTickerShow = true

                    vm.sendIntent(MainSpecialIntent.LoadData(true))
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showTickerButton() {
        binding?.specialTickerLayout?.visibility = View.VISIBLE
        binding?.specialTickerButton?.showAnimate(200)
    }

    /**
     * The offset is used directly as the ticker's alpha, so 0 makes it invisible and 1 fully
     * opaque.
     */
    fun setProgress(offset: Float) {
        binding?.specialTickerLayout?.alpha = offset
    }

    /**
     * Adds recentTickerId to the seen list; repeated ids are added again. An entry is dropped only
     * when the list holds more than 20, so a list of 20 grows to 21 and a list of 21 goes to 20
     * and back to 21. A null or empty list becomes a new one-item list. Then it posts
     * TickerCloseEvent and hides the layout.
     */
    private fun hideTickerButton() {
        val seenArr = pref.recentSeenTickerIds

        if (seenArr?.size ?: 0 > 0) {
            if (seenArr!!.size > 20) {
                seenArr.removeAt(0)
            }
            seenArr.add(recentTickerId.toString())

            pref.recentSeenTickerIds = seenArr
        } else {
            pref.recentSeenTickerIds = arrayListOf(
                recentTickerId.toString()
            )
        }

        EventBus.post(KWEvent.TickerCloseEvent())

        binding?.specialTickerLayout?.visibility = View.GONE
    }
}
