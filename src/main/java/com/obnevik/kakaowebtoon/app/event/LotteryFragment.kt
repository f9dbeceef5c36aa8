/*
 * Runs a lucky-draw event screen. It reads the draw, reward and lucky-draw ids from its arguments,
 * asks LotteryViewModel to load data, and renders each LotteryViewState the model emits. Based on
 * the state's uiState, it swaps a slot-machine, gift-box, reward-entry or already-received child
 * into subContainer. It also reconfigures one shared start button, whose label and click action
 * follow the current stage. pageState and lotteryTheme are shared state: render and the show
 * helpers write them, and the analytics overrides read pageState to choose page names, while login
 * results from EventBus either reload the data or close the screen.
 */
package com.obnevik.kakaowebtoon.app.event

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.LotteryFragmentBinding
import com.jalvania.kakaowebtoon.databinding.LotteryRewardLayoutBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.login.VerificationDialogFragment
import com.obnevik.kakaowebtoon.app.popup.CommonBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.util.ToastHelper
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.event.ExpirationType
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryContentViewData
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryInfoViewData
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryResultViewData
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryType
import com.obnevik.kakaowebtoon.framework.repository.event.ThemeType
import com.obnevik.kakaowebtoon.framework.viewmodel.event.LotteryIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.event.LotteryViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.event.LotteryViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Setup order matters: onCreate enables back handling, then onViewCreated reads the arguments,
 * sends the first LoadData, and only then starts observing view state and login events.
 */
class LotteryFragment : BaseFlowViewItemFragment<LotteryViewModel, LotteryFragmentBinding>() {
    companion object {
        /**
         * Any of the three ids may be null. They are stored under private keys, and onViewCreated
         * reads them back with the same keys.
         */
        fun newInstance(drawId: String?, rewardId: String?, luckydrawId: String?): LotteryFragment =
            LotteryFragment().apply {
                arguments = bundleOf(
                    EXTRA_DRAW_ID to drawId,
                    EXTRA_REWARD_ID to rewardId,
                    EXTRA_LUCKY_DRAW_ID to luckydrawId
                )
            }

        private const val EXTRA_DRAW_ID = "EXTRA_DRAW_ID"
        private const val EXTRA_REWARD_ID = "EXTRA_REWARD_ID"
        private const val EXTRA_LUCKY_DRAW_ID = "EXTRA_LUCKY_DRAW_ID"
        const val TAG = "LotteryFragment"
    }

    /**
     * These stay null until onViewCreated copies them from the arguments. After that they are
     * passed unchanged into every LoadData and LoadReward intent and into the analytics meta.
     */
    var drawId: String? = null
    var rewardId: String? = null
    var luckydrawId: String? = null


    /**
     * section is the same for every event in this fragment. The pageView and track overrides
     * ignore this page value and use a per-stage name instead.
     */
    override val section: String = "luckydraw"
    override val page: String = "luckydraw"
    private var rewardAnimator: ValueAnimator? = null

    /**
     * Guards the play handler. It is set on the first tap and never cleared in this file, so the
     * start button sends LoadReward at most once per fragment instance.
     */
    private var clicked = false
    /**
     * Points to the slot or gift-box child last committed. The receiveReward methods cast it to
     * the type they expect, so a mismatched child turns the reward reveal into a no-op.
     */
    private var showFragment: Fragment? = null
    /**
     * Holds the theme of the loaded draw and stays NONE until showSlotMachine or showGiftBox runs.
     * render reads it to pick the reward path, and showErrorMessage reads it to pick the expiry
     * wording.
     */
    private var lotteryTheme = ThemeType.NONE
    /**
     * The stage read by pageViewEvent and pageTrackEvent. It is LuckyDraw before any data arrives.
     */
    private var pageState: PageState = PageState.LuckyDraw

    /**
     * Each object maps to one analytics page: LuckyDraw before play, LuckyResult after a reward is
     * revealed, EnterInfo while prize details are entered, Played when the reward was already
     * received, and Expired when the draw is over.
     */
    sealed class PageState {
        object EnterInfo : PageState()
        object LuckyDraw : PageState()
        object LuckyResult : PageState()
        object Played : PageState()
        object Expired : PageState()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        LotteryFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): LotteryViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            arguments?.run {
                drawId = getString(EXTRA_DRAW_ID)
                rewardId = getString(EXTRA_REWARD_ID)
                luckydrawId = getString(EXTRA_LUCKY_DRAW_ID)
            }

            // The leading true is the same value bindEvent sends after a successful login, so a
            // reload after login requests data exactly as the first load does.
            vm.sendIntent(LotteryIntent.LoadData(true, drawId, rewardId, luckydrawId))

            // Observed with the view's lifecycle owner, so rendering is scoped to this view rather
            // than to the fragment.
            vm.viewState.observe(viewLifecycleOwner, ::render)

            backButton.setOnClickListener {
                // A true result from checkDoubleClick is treated as a repeated tap and ignored.
                if (!UiUtils.checkDoubleClick()) {
                    onClose()
                }
            }

            bindEvent()
        }
    }

    override fun onDestroyView() {
        // Cancels the animator only if it is running, then drops the reference so it cannot
        // outlive the view. The map is cleared before super runs.
        rewardAnimator?.run {
            if (isRunning) cancel()
        }
        rewardAnimator = null
        itemIdToPosition.clear()

        super.onDestroyView()
    }

    private val itemIdToPosition = hashMapOf<Long, Int>()

    private fun bindEvent() {
        // Collected in the view lifecycle scope, so the subscription ends with the view and is
        // created again on each onViewCreated. A successful login reloads with the same ids, a
        // cancelled login leaves the screen, and all other results are ignored.
        EventBus.events.filterIsInstance<KWEvent.LoginResultEvent>().onEach {
            when (it.loginResult) {
                LoginResultEventType.LOGIN_SUCCESS -> {
                    vm.sendIntent(LotteryIntent.LoadData(true, drawId, rewardId, luckydrawId))
                }
                LoginResultEventType.LOGIN_CANCEL -> {
                    onBackPressed()
                }
                else -> {}
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * With ok set to true (used by the expired OK button), logs "ok" with both ids. The default
     * logs "back" with only the lucky-draw id. In both cases the screen then closes through
     * onBackPressed.
     */
    private fun onClose(ok: Boolean = false) {
        if (ok) {
            UserEventLog.event(section, page, "ok", UserEventMeta(luckydrawId = luckydrawId, rewardId = rewardId))
        } else {
            UserEventLog.event(section, page, "back", UserEventMeta(luckydrawId = luckydrawId))
        }
        onBackPressed()
    }

    /**
     * A null state is ignored. Each uiState leads to one of four outcomes: swapping the child
     * fragment, showing a dialog or toast, navigating, or sending analytics. pageState is always
     * assigned before the analytics calls that read it.
     */
    fun render(viewState: LotteryViewState?) {
        val state = viewState ?: return

        when(state.uiState) {
            LotteryViewState.UiState.UI_DATA_CHANGED_SLOT_MACHINE -> {
                showSlotMachine(state.infoData, state.contentDataList)
            }
            LotteryViewState.UiState.UI_DATA_CHANGED_GIFT_BOX -> {
                showGiftBox(state.infoData, state.contentDataList)
            }
            LotteryViewState.UiState.UI_NEED_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            LotteryViewState.UiState.UI_DATA_CHANGED_REWARD -> {
                // Marks the entry stage before the form replaces the result, so later analytics
                // report enter_info.
                pageState = PageState.EnterInfo
                changeRewardFragment(state.resultData)
            }
            LotteryViewState.UiState.UI_DATA_CHANGED_RECEIVED -> {
                pageState = PageState.Played
                changeReceivedFragment(state.resultData, state.infoData)
            }
            LotteryViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                showErrorMessage(state.errorInfo)
            }
            LotteryViewState.UiState.UI_RECEIVED_REWARD -> {
                // Any theme other than SLOT_MACHINE takes the gift-box path, including NONE.
                if (lotteryTheme == ThemeType.SLOT_MACHINE) {
                    receiveRewardSlot(state.resultData)
                } else {
                    receiveRewardGiftBox(state.resultData)
                }
                // Set after the reveal starts but before both analytics calls, so they report the
                // luckydraw_result page with the reward id.
                pageState = PageState.LuckyResult
                pageViewEvent()
                pageTrackEvent()
            }
            LotteryViewState.UiState.UI_REWARD_LOAD_FAILURE -> {
                // The start button's handler is still blocked by clicked, so this retry callback
                // is what requests the reward again.
                PopupHelper.serverError(childFragmentManager) {
                    vm.sendIntent(LotteryIntent.LoadReward(drawId, rewardId, luckydrawId))
                }
            }
            LotteryViewState.UiState.UI_DATA_CHANGED_END -> {
                pageViewEvent()
                pageTrackEvent()
            }
            LotteryViewState.UiState.UI_DATA_HOME_START -> {
                HomeActivity.startActivity(
                    activity = activity,
                    contentId = state.contentId.toString(),
                    bgColor = state.backgroundColor
                )
            }
            // The home screen is requested again only when verification returns ADULT, using the
            // same state values. Any other identity result shows the adult-only toast.
            LotteryViewState.UiState.UI_DATA_HOME_START_NEED_VERIFY_ADULT -> {
                VerificationDialogFragment.showVerifyAdultContent(
                    childFragmentManager,
                    state.contentId,
                    section,
                    page
                ) { type ->
                    if (type == LoginManager.IdentityResultType.ADULT) {
                        vm.sendIntent(LotteryIntent.GoHome(state.contentId, state.isAdult, state.backgroundColor))
                    } else {
                        ToastHelper.adultOnly(context)
                    }
                }
            }
            LotteryViewState.UiState.UI_DATA_HOME_START_NO_ADULT -> {
                ToastHelper.adultOnly(context)
            }
            else -> {}
        }
    }

    /**
     * Null data is ignored. The slot child plays its reveal first. In its completion callback,
     * this fragment shows the notice and switches the start button to the reward action. It also
     * shows the present subtext only for PRESENT items in Korea.
     */
    private fun receiveRewardSlot(resultData: LotteryResultViewData?) {
        val data = resultData ?: return

        binding?.run {
            (showFragment as? LotterySlotFragment)?.showReward(data) {
                setNotice(data)
                updateStartButton(false, data)
                subTextForPresent.isVisible = data.itemType == LotteryType.PRESENT && KWRegion.isKorea()
            }
        }
    }

    /**
     * Same steps as receiveRewardSlot, but they run only when the current child is the gift-box
     * fragment.
     */
    private fun receiveRewardGiftBox(resultData: LotteryResultViewData?) {
        val data = resultData ?: return

        binding?.run {
            (showFragment as? LotteryGiftboxFragment)?.showReward(data) {
                setNotice(data)
                updateStartButton(false, data)
                subTextForPresent.isVisible = data.itemType == LotteryType.PRESENT && KWRegion.isKorea()
            }
        }
    }

    /**
     * Fills a reward layout for one result: colors and image first, then two text lines chosen by
     * item type.
     */
    fun setRewardData(resultData: LotteryResultViewData, rewardLayout: LotteryRewardLayoutBinding) {
        setRewardImage(resultData, rewardLayout)

        rewardLayout.run {
            // CASH shows a fixed common string, TICKET shows the content title, and every other
            // type shows the item name.
            rewardTextView.text = when (resultData.itemType) {
                LotteryType.CASH -> rewardTextView.resources.getString(R.string.common_kakaowebtoon)
                LotteryType.TICKET -> resultData.contentTitle
                else -> resultData.itemName
            }
            secondRewardTextView.text = when (resultData.itemType) {
                LotteryType.CASH -> {
                    secondRewardTextView.resources.getString(
                        R.string.luckydraw_win_cash_amount,
                        KWNumber.formatToThousandCommaString(resultData.quantity)
                    )
                }
                LotteryType.TICKET -> {
                    // The quantity is truncated with toInt to pick the plural form and is also
                    // passed as the format argument. For example, in English a quantity of 1
                    // selects the singular form and 3 selects the plural.
                    secondRewardTextView.resources.getQuantityString(
                        R.plurals.luckydraw_win_ticket_amount,
                        resultData.quantity.toInt(),
                        resultData.quantity
                    )
                }
                else -> secondRewardTextView.resources.getString(R.string.luckydraw_win_prize)
            }
        }
    }

    private fun setRewardImage(
        resultData: LotteryResultViewData,
        rewardLayout: LotteryRewardLayoutBinding
    ) {
        // An unknown item type gets color 0, which both the gradient and the card background then
        // draw as fully transparent.
        val backgroundColor: Int = convertWinningBackgroundColor(resultData.itemType)

        rewardLayout.run {
            bottomGradientView.setOutlineRadius(16f)
            // With BOTTOM_TOP, the first color sits at the bottom. The card therefore goes from
            // opaque at the bottom through alpha 230 and 127 to transparent at the top, all in the
            // same base color.
            bottomGradientView.background = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(
                    ColorUtils.setAlphaComponent(backgroundColor, 255),
                    ColorUtils.setAlphaComponent(backgroundColor, 230),
                    ColorUtils.setAlphaComponent(backgroundColor, 127),
                    ColorUtils.setAlphaComponent(backgroundColor, 0)
                )
            )

            winningBackgroundImageView.setOutlineRadius(16f)
            winningBackgroundImageView.setBackgroundColor(backgroundColor)

            // Only CASH uses a bundled drawable, because convertWinningImage has a resource only
            // for that type. Every other type loads winningImage as WEBP.
            if (resultData.itemType == LotteryType.CASH) {
                winningImageView.setImageResource(convertWinningImage(resultData.itemType))
            } else {
                ImageManager.loadImageIntoImageView(
                    resultData.winningImage,
                    winningImageView,
                    ImageManager.Type.WEBP
                )
            }
        }
    }

    /**
     * Null info is ignored. The slot child replaces whatever subContainer held. commit is
     * asynchronous, so showFragment refers to the new child before it is attached.
     */
    private fun showSlotMachine(lotteryInfo: LotteryInfoViewData?, contentData: List<LotteryContentViewData>?) {
        val info = lotteryInfo ?: return

        binding?.run {
            lotteryTheme = info.theme
            val fragment = LotterySlotFragment.newInstance(info, contentData)
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(com.jalvania.kakaowebtoon.R.id.subContainer, fragment, "LotterySlotFragment")
            transaction.commit()
            showFragment = fragment

            // The stage is set here and set again to Expired by updateStartButton's expired
            // branch.
            pageState = if (info.expired) {
                PageState.Expired
            } else {
                PageState.LuckyDraw
            }

            titleTextView.text = resources.getString(R.string.luckydraw_title_slot)

            updateStartButton(info.expired)
        }
    }

    /**
     * Mirrors showSlotMachine for the gift-box theme. Only the child fragment, its tag and the
     * title string differ.
     */
    private fun showGiftBox(lotteryInfo: LotteryInfoViewData?, contentData: List<LotteryContentViewData>?) {
        val info = lotteryInfo ?: return

        binding?.run {
            lotteryTheme = info.theme
            val fragment = LotteryGiftboxFragment.newInstance(info, contentData)
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(com.jalvania.kakaowebtoon.R.id.subContainer, fragment, "LotteryGiftboxFragment")
            transaction.commit()
            showFragment = fragment

            pageState = if (info.expired) {
                PageState.Expired
            } else {
                PageState.LuckyDraw
            }

            titleTextView.text = resources.getString(R.string.luckydraw_title_box)

            updateStartButton(info.expired)
        }
    }

    /**
     * Branch order decides the stage. A non-null receive wins over expired, which is why the
     * reward callers pass false. Each branch replaces the previous click listener, so only the
     * current stage's action fires.
     */
    private fun updateStartButton(expired: Boolean, receive: LotteryResultViewData? = null) {
        binding?.run {
            startButton.isVisible = true
            when {
                receive != null -> {
                    startButton.isEnabled = true
                    startButton.text = getLotteryText(receive.itemType)
                    startButton.setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            clickRewardType(receive)
                        }
                    }
                }
                // The expired OK button closes the screen through onClose(true), which logs "ok".
                // pageState is forced to Expired whatever the caller set.
                expired -> {
                    startButton.isEnabled = true
                    pageState = PageState.Expired
                    startButton.text = startButton.resources.getString(R.string.common_ok)
                    startButton.setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            onClose(true)
                        }
                    }
                }
                else -> {
                    startButton.text = startButton.resources.getString(R.string.luckydraw_start)

                    // This path is guarded by clicked rather than checkDoubleClick. The button
                    // disables itself on the first tap, logs "play", then asks the view model for
                    // the reward.
                    startButton.setOnClickListener {
                        if (!clicked) {
                            clicked = true
                            it.isEnabled = false
                            UserEventLog.event(section, page, "play", UserEventMeta(luckydrawId = luckydrawId))
                            vm.sendIntent(LotteryIntent.LoadReward(drawId, rewardId, luckydrawId))
                        }
                    }
                }
            }
        }
    }

    /**
     * Null info is ignored. The errorType string selects the response. Two types open a bottom
     * sheet whose button closes the screen, two only show a toast, and every other type is logged
     * as a UiDataLoadFailureException carrying the error code and message.
     */
    private fun showErrorMessage(info: LotteryViewState.ErrorInfo?) {
        val error = info ?: return

        when (error.errorType) {
            "NOT_AVAILABLE_LUCKY_DRAW" -> {
                FragmentUtils.showDialogFragment(
                    CommonBottomSheetDialogFragment.newInstance(
                        resources.getString(R.string.error_event_participate_popup),
                        null,
                        CommonBottomSheetDialogFragment.ButtonType.Vertical,
                        false,
                        true,
                        actionButtonText = resources.getString(R.string.common_ok),
                        clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                onBackPressed()
                            }
                        }
                    ),
                    this,
                    "CommonBottomSheetDialogFragment"
                )
            }
            "LUCKY_DRAW_ALREADY_PLAY" -> {
                // Shows only a toast, leaving the screen and its start button as they are.
                CustomToastView.showAtMiddle(context, resources.getString(R.string.luckydraw_participated))
            }
            "DIFFERENT_LANGUAGE" -> {
                FragmentUtils.showDialogFragment(
                    CommonBottomSheetDialogFragment.newInstance(
                        resources.getString(R.string.notification_push_popup_common_language),
                        null,
                        CommonBottomSheetDialogFragment.ButtonType.Vertical,
                        false,
                        true,
                        actionButtonText = resources.getString(R.string.common_ok),
                        clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                onBackPressed()
                            }
                        }
                    ),
                    this,
                    "CommonBottomSheetDialogFragment"
                )
            }
            "LUCKY_DRAW_NOT_AVAILABLE_PERIOD" -> {
                // The expired wording follows the theme. NONE falls through to the box wording.
                if (lotteryTheme == ThemeType.SLOT_MACHINE) {
                    CustomToastView.showAtMiddle(context, resources.getString(R.string.luckydraw_expired))
                } else {
                    CustomToastView.showAtMiddle(context, resources.getString(R.string.luckydraw_expired_box))
                }
            }
            else -> {
                // Not shown to the user; only the error code and message are recorded through
                // Logger.
                val errorMessage = "UiDataLoadFailureException : LotteryFragment : errorCode=${error.errorCode} / errorMessage=${error.errorMessage}"
                Logger.e(UiDataLoadFailureException(errorMessage), errorMessage)
            }
        }
    }

    /**
     * Runs from the start button after a reward is shown. Each listed type logs a click on the
     * luckydraw_result page before acting; unlisted types do nothing.
     */
    private fun clickRewardType(resultData: LotteryResultViewData) {
        when(resultData.itemType) {
            LotteryType.CASH -> {
                UserEventLog.event(
                    section,
                    "luckydraw_result",
                    "cash_history",
                    UserEventMeta(luckydrawId = luckydrawId, rewardId = rewardId)
                )

                // Builds a VIEW intent for the cash-history deep link with NEW_TASK. It is started
                // only while the fragment is attached to an activity.
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.parse("kakaowebtoon://more/cash-history?tab=added")

                activity?.let {
                    ActivityUtils.startActivityTransition(it, intent)
                }
            }
            LotteryType.TICKET -> {
                UserEventLog.event(
                    section,
                    "luckydraw_result",
                    "content",
                    UserEventMeta(luckydrawId = luckydrawId, rewardId = rewardId)
                )
                // Does not navigate directly. It asks the view model to go home with the ticket's
                // content, adult flag and background color.
                vm.sendIntent(LotteryIntent.GoHome(resultData.contentId, resultData.isAdult, resultData.backgroundColor))
            }
            LotteryType.PRESENT -> {
                UserEventLog.event(
                    section,
                    "luckydraw_result",
                    "enter_info",
                    UserEventMeta(luckydrawId = luckydrawId, rewardId = rewardId)
                )
                // Outside Korea, the entry form replaces the result. In Korea, the button only
                // closes the screen, matching the OK label getLotteryText gives it.
                if (!KWRegion.isKorea()) {
                    changeRewardFragment(resultData)
                } else {
                    onBackPressed()
                }
            }
            else -> {}
        }
    }

    /**
     * Labels line up with clickRewardType's actions. For example, PRESENT reads OK in Korea and
     * the enter-info text elsewhere. Types without an action get an empty label.
     */
    private fun getLotteryText(type: LotteryType): String {
        return when (type) {
            LotteryType.CASH -> {
                resources.getString(R.string.more_title_cash_history)
            }
            LotteryType.TICKET -> {
                resources.getString(R.string.luckydraw_ticket_button)
            }
            LotteryType.PRESENT -> {
                if (KWRegion.isKorea()) {
                    resources.getString(R.string.common_ok)
                } else {
                    resources.getString(R.string.luckydraw_global_enterinfo)
                }
            }
            else -> ""
        }
    }

    private fun setNotice(resultData: LotteryResultViewData?) {
        val data = resultData ?: return

        binding?.run {
            // The notice is visible only for PRESENT, but the underline and listener are set for
            // every type. OR-ing the flag keeps the other paint flags and is harmless on repeated
            // calls.
            notice.isVisible = data.itemType == LotteryType.PRESENT
            notice.paintFlags = notice.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            notice.setOnClickListener {
                if (!UiUtils.checkDoubleClick()) {
                    FragmentUtils.showDialogFragment(
                        CommonBottomSheetDialogFragment.newInstance(
                            getString(R.string.luckydraw_prize_notice),
                            arrayListOf(
                                notice.resources.getString(R.string.luckydraw_prize_notice_1),
                                if (KWRegion.isKorea()) {
                                    notice.resources.getString(R.string.luckydraw_prize_notice_2_kor)
                                } else {
                                    if (data.expirationType == ExpirationType.DURATION) {
                                        notice.resources.getString(
                                            R.string.luckydraw_prize_notice_2,
                                            data.expiresDateTimeForNotice
                                        )
                                    } else {
                                        notice.resources.getString(
                                            R.string.luckydraw_prize_notice_2_specific,
                                            data.expiresDateTimeForNotice
                                        )
                                    }
                                },
                                notice.resources.getString(R.string.luckydraw_prize_notice_3)
                            ),
                            CommonBottomSheetDialogFragment.ButtonType.Horizontal,
                            false,
                            true,
                            actionButtonText = getString(R.string.common_ok),
                            clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {

                                }
                            }
                        ),
                        this@LotteryFragment,
                        "CommonBottomSheetDialogFragment"
                    )
                }
            }
        }
    }

    /**
     * Hides the start button because the entry form takes over. Then it replaces subContainer with
     * a reward fragment built from the ids and the result's item id, image, name and expiry.
     * showFragment is not updated here.
     */
    private fun changeRewardFragment(resultData: LotteryResultViewData?) {
        val data = resultData ?: return

        binding?.run {
            startButton.isVisible = false
            titleTextView.text = resources.getString(R.string.luckydraw_global_title)
            setNotice(data)
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(
                com.jalvania.kakaowebtoon.R.id.subContainer,
                LotteryRewardFragment.newInstance(
                    luckydrawId,
                    rewardId,
                    data.itemId.toString(),
                    data.winningImage,
                    data.itemName,
                    data.expiresDateTime,
                    data.expirationType
                ),
                "LotteryRewardDialogFragment"
            )
            transaction.commit()

        }
    }

    /**
     * Shows the already-received view with the start button hidden. A null infoData counts as not
     * slot, so the title falls back to the box wording.
     */
    private fun changeReceivedFragment(resultData: LotteryResultViewData?, infoData: LotteryInfoViewData?) {
        val data = resultData ?: return

        binding?.run {
            startButton.isVisible = false
            val isSlot = infoData?.theme == ThemeType.SLOT_MACHINE
            titleTextView.text = if (!isSlot) resources.getString(R.string.luckydraw_title_box) else resources.getString(R.string.luckydraw_title_slot)
            setNotice(data)
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(
                com.jalvania.kakaowebtoon.R.id.subContainer,
                LotteryReceivedFragment.newInstance(
                    data.expirationType,
                    data.expiresDateTime,
                    data.quantity,
                    data.receivedDateTime,
                    data.winningImage,
                    data.itemType,
                    data.itemName,
                    data.contentTitle,
                    luckydrawId,
                    rewardId,
                    isSlot
                ),
                "LotteryReceivedFragment"
            )
            transaction.commit()
        }
    }

    /**
     * Only CASH has a bundled result image. Every other type returns 0, and setRewardImage avoids
     * using that value by loading winningImage instead.
     */
    fun convertWinningImage(type: LotteryType): Int = when (type) {
        LotteryType.CASH -> com.jalvania.kakaowebtoon.R.drawable.img_cash_result
        else -> 0
    }

    /**
     * Maps the item type to the reward card color. For example, PRESENT gives dark_red, which
     * feeds both the card background and its gradient stops.
     */
    fun convertWinningBackgroundColor(type: LotteryType): Int = when (type) {
        LotteryType.CASH -> resources.colorFromId(R.color.dark_gold)
        LotteryType.TICKET -> resources.colorFromId(R.color.purple)
        LotteryType.PRESENT -> resources.colorFromId(R.color.dark_red)
        else -> 0
    }

    /**
     * The local page and rewardId shadow the class properties, hence this.rewardId for the field.
     * Only LuckyDraw and LuckyResult attach the lucky-draw id, and only LuckyResult attaches the
     * reward id. The other stages log with null meta values.
     */
    override fun pageViewEvent() {
        var page: String? = null
        var pageName: String? = null
        var luckyDrawId: String? = null
        var rewardId: String? = null

        when (pageState) {
            PageState.LuckyDraw -> {
                page = "luckydraw"
                pageName = "luckydraw"
                luckyDrawId = luckydrawId
            }
            PageState.LuckyResult -> {
                page = "luckydraw_result"
                pageName = "result"
                luckyDrawId = luckydrawId
                rewardId = this.rewardId
            }
            PageState.EnterInfo -> {
                page = "luckydraw_enter_info"
                pageName = "enter_info"
            }
            PageState.Expired -> {
                page = "luckydraw_expired"
                pageName = "expired"
            }
            PageState.Played -> {
                page = "luckydraw_played"
                pageName = "played"
            }
        }

        UserEventLog.pageView(
            section,
            page,
            pageName,
            UserEventMeta(luckydrawId = luckyDrawId, rewardId = rewardId)
        )
    }

    /**
     * Uses the same stage-to-page mapping as pageViewEvent but sends it through trackExtra. Any
     * change to the mapping has to be made in both methods.
     */
    override fun pageTrackEvent() {
        var page: String? = null
        var pageName: String? = null
        var luckyDrawId: String? = null
        var rewardId: String? = null

        when (pageState) {
            PageState.LuckyDraw -> {
                page = "luckydraw"
                pageName = "luckydraw"
                luckyDrawId = luckydrawId
            }
            PageState.LuckyResult -> {
                page = "luckydraw_result"
                pageName = "result"
                luckyDrawId = luckydrawId
                rewardId = this.rewardId
            }
            PageState.EnterInfo -> {
                page = "luckydraw_enter_info"
                pageName = "enter_info"
            }
            PageState.Expired -> {
                page = "luckydraw_expired"
                pageName = "expired"
            }
            PageState.Played -> {
                page = "luckydraw_played"
                pageName = "played"
            }
        }

        UserEventLog.trackExtra(
            section,
            page,
            pageName,
            UserEventMeta(luckydrawId = luckyDrawId, rewardId = rewardId)
        )
    }
}
