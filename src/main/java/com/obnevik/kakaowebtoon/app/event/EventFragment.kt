/*
 * Shows one event page as a RecyclerView of modules driven by EventViewModel: the event id and
 * background color come in as arguments, a load is requested when the view state is restored, and
 * each EventViewState that arrives goes through render. Taps from the adapter reach the
 * EventClickHolder callbacks, which log the action, usually require login, and turn it into an
 * EventIntent. Mission taps run in two steps: CheckAvailableEvent is sent first, and the matching
 * mission intent is sent only when render gets UI_DATA_CHECK_AVAILABLE with available true.
 * questCampaignId and mBackgroundColor are filled from the top module once data arrives, and every
 * later log call and navigation reuses them.
 */
package com.obnevik.kakaowebtoon.app.event

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.EventFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.comment.CommentActivity
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.info.KeyWordResultActivity
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.login.VerificationDialogFragment
import com.obnevik.kakaowebtoon.app.popup.CommonBottomSheetCenterDialogFragment
import com.obnevik.kakaowebtoon.app.util.EventItemAnimatorHelper
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.util.ToastHelper
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.KeywordReferPageType
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewHolderType
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventMissionData
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil
import com.obnevik.kakaowebtoon.util.SchemeUtils
import com.obnevik.kakaowebtoon.util.ShareUtils
import com.obnevik.kakaowebtoon.util.toUri
import com.obnevik.kakaowebtoon.util.toYN
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.Serializable
import java.util.Date

/**
 * The vm and binding used below are the objects this class supplies to the base class through
 * initViewModel and inflateBinding.
 */
class EventFragment : BaseFlowViewItemFragment<EventViewModel, EventFragmentBinding>() {

    /**
     * Read from the arguments in onCreate, overwritten from saved state in onViewStateRestored,
     * sent in every mission intent, and returned to the calling activity in onBackPressed. It
     * stays 0 when no argument is given, because getLong defaults to 0.
     */
    internal var mEventId: Long = 0// 이벤트 id
    /**
     * Goes through up to three values: R.color.background as the fallback, then the argument, then
     * the top module's color once data arrives. The last value set is the one saved in
     * onSaveInstanceState.
     */
    private var mBackgroundColor: Int = 0 // 백그라운드 색상
    /**
     * 18 dp converted to pixels once, when the fragment is constructed. It is the minimum side
     * inset before any centering space is added.
     */
    private val paddingHorizontal = 18.dpToPx
    /**
     * Built in onViewCreated. Every use goes through ?., so calls made while it is null do
     * nothing.
     */
    private var mAdapter: EventAdapter? = null
    /**
     * One-shot action stored by openDeviceAlarmSetting and run by onResume. The action sets this
     * field back to null itself, so it runs only once.
     */
    private var onResumeAction: (() -> Unit)? = null
    /**
     * Stays 0 until showEventContents copies it from the top module, so any log event sent before
     * the first data load carries "0".
     */
    private var questCampaignId: Long = 0//퀘스트 캠페인 id
    /**
     * Read from R.dimen.max_width in onViewCreated. The decoration compares it with the list width
     * to decide how much extra side space to add.
     */
    private var contentMaxWidth: Int = 0// 디바이스 가로 사이즈가 가이드 가운데 위치하도록

    /**
     * Pads every visible item on both sides and centers the content on wide screens. Example: list
     * width 1200 px, contentMaxWidth 800 px, paddingHorizontal 54 px gives 54 + (1200 - 800) / 2 =
     * 254 px on each side.
     */
    private val customItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // The adapter position is negative (NO_POSITION) for a view that is being removed, so
            // no offsets are computed for it.
            if (position < 0) return
            // Views that are not VISIBLE get no side padding at all.
            if (view.visibility == View.VISIBLE) {
                var padding = paddingHorizontal
                parent.apply {
                    // Extra space is added only when the list is wider than the cap, and it is
                    // split evenly between left and right. At or below the cap only
                    // paddingHorizontal applies.
                    if (measuredWidth > contentMaxWidth) {
                        padding += (measuredWidth - contentMaxWidth) / 2
                    }
                }
                // Reward and bottom modules receive the padding through their view holder's
                // updatePadding, and outRect is left alone, so the item view itself is not inset.
                // Every other type, and any item while mAdapter is null, is inset through outRect.
                when (mAdapter?.getViewType(position)) {
                    EventViewHolderType.EventRewardModule -> {
                        val holder = parent.getChildViewHolder(view)
                        // The holder class is checked before the cast. A holder of another class
                        // for this view type gets no padding at all.
                        if (holder is EventAdapter.EventRewardItemViewHolder) {
                            holder.updatePadding(padding)
                        }
                    }

                    EventViewHolderType.EventBottomModule -> {
                        val holder = parent.getChildViewHolder(view)
                        if (holder is EventAdapter.EventBottomItemViewHolder) {
                            holder.updatePadding(padding)
                        }
                    }

                    else -> {
                        outRect.left = padding
                        outRect.right = padding
                    }
                }
            }
        }
    }

    /**
     * The EventViewModel instance is resolved through Koin's getViewModel for this fragment.
     */
    override fun initViewModel(): EventViewModel {
        return getViewModel()
    }

    /**
     * attachToParent is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EventFragmentBinding {
        return EventFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackPressed()
        // The default color is read before the arguments so that getInt has a fallback when the
        // background color argument is absent.
        mBackgroundColor = resources.colorFromId(R.color.background)
        arguments?.let {
            mEventId = it.getLong(ARGS_EVENT_ID)
            mBackgroundColor = it.getInt(ARGS_EVENT_BACKGROUND_COLOR, mBackgroundColor)
        }
    }

    /**
     * page, section and actionName are all "event_page", and every log call in this class passes
     * these three values.
     */
    override val page: String = "event_page"
    override val section: String = "event_page"
    override val actionName: String = "event_page"

    override fun pageViewEvent() {
        UserEventLog.pageView(
            section = section,
            page = page,
            actionName = actionName
        )
    }

    /**
     * Sends questCampaignId with the page track. render calls this only after showEventContents
     * has set it from the top module.
     */
    override fun pageTrackEvent() {
        UserEventLog.trackExtra(
            section = section,
            page = page,
            actionName = actionName,
            meta = UserEventMeta(
                questCampaignId = questCampaignId.toString()
            )
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentMaxWidth = resources.getDimensionPixelSize(R.dimen.max_width)
        // Bound to viewLifecycleOwner, so states stop being delivered to render once the view is
        // destroyed.
        vm.viewState.observe(viewLifecycleOwner, ::render)
        binding!!.apply {
            backgroundView.setBackgroundColor(mBackgroundColor)
            // Sizes backgroundView to the display height minus the navigation bar and shifts it up
            // by the status bar height. Example: display 2400 px, navigation bar 48 px, status bar
            // 72 px gives height 2352 px and translationY -72. The insets are returned unconsumed,
            // so children still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(backgroundView) { v, insets ->
                val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                val navigationBarHeight =
                    insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val displayHeight =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        requireActivity().windowManager.currentWindowMetrics.bounds.height()
                    } else {
                        resources.displayMetrics.heightPixels
                    }
                v.updateLayoutParams {
                    height = displayHeight - navigationBarHeight
                }
                v.translationY = -statusBarHeight.toFloat()
                return@setOnApplyWindowInsetsListener insets
            }
            eventRecyclerview.apply {
                // Tells the RecyclerView that adapter content changes will not change its own
                // size.
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                itemAnimator = EventItemAnimatorHelper.createItemAnimator(this)
            }.also { recyclerView ->
                val eventClickHolder = object : EventClickHolder {
                    override fun commentClick(
                        relationId: Long,
                        relationType: RelationType
                    ) {
                        // Opening the comment list needs no login. The action is logged as
                        // comment_more, and the list opens sorted by registration time.
                        UserEventLog.event(
                            section = section,
                            page = page,
                            actionName = "comment_more",
                            meta = UserEventMeta(
                                questCampaignId = questCampaignId.toString()
                            )
                        )
                        CommentActivity.startActivity(
                            fragment = this@EventFragment,
                            relationId = relationId,
                            relationType = relationType,
                            contentBackgroundColor = mBackgroundColor,
                            sortType = CommentListViewModel.SortType.SORT_TYPE_REGISTERED
                        )
                    }

                    override fun commentWriteClick(
                        relationId: Long,
                        relationType: RelationType
                    ) {
                        // The event is logged before the login check, so the tap is counted even
                        // when the login popup is shown instead. showWriteDialog is true so the
                        // comment screen opens with its write dialog.
                        UserEventLog.event(
                            section = section,
                            page = page,
                            actionName = "comment_enter",
                            meta = UserEventMeta(
                                questCampaignId = questCampaignId.toString()
                            )
                        )
                        if (!LoginManager.isLogin()) {
                            LoginPopupDialogFragment.show(childFragmentManager)
                            return
                        }
                        CommentActivity.startActivity(
                            fragment = this@EventFragment,
                            relationId = relationId,
                            relationType = relationType,
                            contentBackgroundColor = mBackgroundColor,
                            sortType = CommentListViewModel.SortType.SORT_TYPE_REGISTERED,
                            showWriteDialog = true
                        )
                    }

                    // Does not open the content screen directly. It sends GoHome, and the view
                    // model replies with HOME_START, HOME_START_NO_ADULT or
                    // HOME_START_NEED_VERIFY_ADULT, which render handles.
                    override fun contentClick(
                        id: Long,
                        isAdult: Boolean,
                        contentBackgroundColor: Int
                    ) {
                        if (!LoginManager.isLogin()) {
                            LoginPopupDialogFragment.show(childFragmentManager)
                            return
                        }
                        UserEventLog.event(
                            section = section,
                            page = page,
                            actionName = "content",
                            meta = UserEventMeta(
                                contentId = id.toString(),
                                questCampaignId = questCampaignId.toString()
                            )
                        )
                        vm.sendIntent(
                            EventIntent.GoHome(
                                contentId = id,
                                questCampaignId = questCampaignId,
                                adult = isAdult,
                                backgroundColor = contentBackgroundColor
                            )
                        )
                    }

                    // The log records the keyword as typed, but the search screen gets it trimmed.
                    // The activity argument may be null if the fragment is detached.
                    override fun onKeywordClick(keyWordText: String, contentId: Long) {
                        if (!LoginManager.isLogin()) {
                            LoginPopupDialogFragment.show(childFragmentManager)
                            return
                        }
                        val contentIdStr = contentId.toString()
                        UserEventLog.event(
                            section = section,
                            page = page,
                            actionName = "keyword",
                            meta = UserEventMeta(
                                contentId = contentIdStr,
                                questCampaignId = questCampaignId.toString(),
                                keyword = keyWordText
                            )
                        )
                        KeyWordResultActivity.startActivity(
                            activity,
                            keyWordText.trim(),
                            KeywordReferPageType.EVENT
                        )
                    }

                    // The selected flag and mEventId are passed through unchanged. The result
                    // comes back as UI_DATA_CHANGED_LIKE_STATUS or UI_DATA_CHANGED_LIKE_FAILURE.
                    override fun likeClick(contentId: Long, selected: Boolean) {
                        if (!LoginManager.isLogin()) {
                            LoginPopupDialogFragment.show(childFragmentManager)
                            return
                        }
                        UserEventLog.event(
                            section = section,
                            page = page,
                            actionName = "content_favorite",
                            meta = UserEventMeta(
                                contentId = contentId.toString(),
                                questCampaignId = questCampaignId.toString()
                            )
                        )
                        vm.sendIntent(
                            EventIntent.ChangeLikeStatus(
                                contentId,
                                selected,
                                mEventId
                            )
                        )
                    }

                    // The result comes back as one of the push states in render.
                    // UI_OPEN_DEVICE_ALARM_SETTING_MARKETING_PUSH_ON resends this same PushOn
                    // intent after the user returns from the system settings.
                    override fun pushOnClick(id: Long) {
                        if (!LoginManager.isLogin()) {
                            LoginPopupDialogFragment.show(childFragmentManager)
                            return
                        }
                        UserEventLog.event(
                            section = section,
                            page = page,
                            actionName = "notification_on",
                            meta = UserEventMeta(
                                questCampaignId = questCampaignId.toString()
                            )
                        )
                        vm.sendIntent(EventIntent.PushOn(mEventId, id))
                    }

                    // Same flow as pushOnClick, but with NightPushOn. Its device-settings retry
                    // goes through UI_OPEN_DEVICE_ALARM_SETTING_NIGHT_PUSH_ON.
                    override fun nightPushOnClick(id: Long) {
                        if (!LoginManager.isLogin()) {
                            LoginPopupDialogFragment.show(childFragmentManager)
                            return
                        }
                        UserEventLog.event(
                            section = section,
                            page = page,
                            actionName = "night_notification",
                            meta = UserEventMeta(
                                questCampaignId = questCampaignId.toString()
                            )
                        )
                        vm.sendIntent(EventIntent.NightPushOn(mEventId, id))
                    }

                    // Sends only the availability check. The missionName string must equal the
                    // "CONTENT_RESERVATION" branch in render's UI_DATA_CHECK_AVAILABLE handling,
                    // or nothing further happens. No event is logged here; questContentBooking is
                    // logged when the reservation succeeds.
                    override fun contentReservationClick(missionData: EventMissionData, id: Long) {
                        if (!LoginManager.isLogin()) {
                            LoginPopupDialogFragment.show(childFragmentManager)
                            return
                        }
                        vm.sendIntent(
                            EventIntent.CheckAvailableEvent(
                                missionData = missionData,
                                questCampaignId = questCampaignId,
                                id = id,
                                missionName = "CONTENT_RESERVATION"
                            )
                        )
                    }

                    // Same two-step pattern with "ATTENDANCE_RESERVATION". The booking is logged
                    // by render on success, not on the tap.
                    override fun attendanceReservationClick(missionData: EventMissionData, id: Long) {
                        if (!LoginManager.isLogin()) {
                            LoginPopupDialogFragment.show(childFragmentManager)
                            return
                        }
                        vm.sendIntent(
                            EventIntent.CheckAvailableEvent(
                                missionData = missionData,
                                questCampaignId = questCampaignId,
                                id = id,
                                missionName = "ATTENDANCE_RESERVATION"
                            )
                        )
                    }

                    override fun attendanceClick(missionData: EventMissionData, id: Long) {
                        if (!LoginManager.isLogin()) {
                            LoginPopupDialogFragment.show(childFragmentManager)
                            return
                        }

                        // Attendance is logged at tap time, before availability is known. When
                        // custom_props is null, both values are logged as null.
                        val customProps = missionData.custom_props
                        UserEventLog.questAttendanceCheck(
                            questCampaignId = customProps?.quest_campaign_id,
                            attendanceNum = customProps?.attendance_num
                        )

                        vm.sendIntent(
                            EventIntent.CheckAvailableEvent(
                                missionData = missionData,
                                questCampaignId = questCampaignId,
                                id = id,
                                missionName = "ATTENDANCE"
                            )
                        )
                    }

                    // answer and isCorrect come from the adapter, so correctness is decided there.
                    // This callback only logs the result and reacts to it.
                    override fun sendQuizClick(
                        answer: String,
                        isCorrect: Boolean,
                        missionData: EventMissionData,
                        id: Long,
                        rewardType: EventViewData.RewardType?,
                        rewardQuantity: Long
                    ) {
                        if (!LoginManager.isLogin()) {
                            LoginPopupDialogFragment.show(childFragmentManager)
                            return
                        }
                        UserEventLog.event(
                            section = section,
                            page = page,
                            actionName = "quiz_answer",
                            meta = UserEventMeta(
                                questCampaignId = questCampaignId.toString(),
                                correctAnswerFlag = isCorrect.toYN(),
                                userAnswer = answer
                            )
                        )
                        // A correct answer builds the popup text now. The text then travels
                        // through CheckAvailableEvent, viewState.rewardName and the Quiz intent,
                        // and is shown under UI_DATA_CHANGED_QUIZ. Example: CASH with
                        // rewardQuantity 1000 puts the quantity, formatted by KWNumber and
                        // followed by the cash label, into the popup template.
                        if (isCorrect) {
                            //퀴즈 정답 -> 리워드 팝업 문구 설정 -> 퀴즈 처리 완료되면 팝업 표시
                            val rewardName =
                                when (rewardType) {
                                    EventViewData.RewardType.CASH -> String.format(
                                        recyclerView.context.getString(R.string.crm_quiz_correct_answer_popup),
                                        KWNumber.formatToThousandCommaString(rewardQuantity) +
                                                recyclerView.context.getString(R.string.common_cash)
                                    )
                                    EventViewData.RewardType.TICKET, EventViewData.RewardType.PRESENT -> String.format(
                                        recyclerView.context.getString(R.string.crm_quiz_correct_answer_popup),
                                        recyclerView.context.getString(R.string.common_ticket_gift)
                                    )
                                    EventViewData.RewardType.LUCKY_DRAW -> String.format(
                                        recyclerView.context.getString(R.string.crm_quiz_correct_answer_popup),
                                        recyclerView.context.getString(R.string.common_crm_slot_ticket)
                                    )
                                    // RAFFLE uses its own message with no argument. Any other
                                    // type, or a null type, fills the common template with an
                                    // empty string.
                                    EventViewData.RewardType.RAFFLE -> recyclerView.context.getString(R.string.crm_quiz_correct_answer_raffle_popup)
                                    else -> String.format(
                                        recyclerView.context.getString(R.string.crm_quiz_correct_answer_popup),
                                        ""
                                    )
                                }
                            vm.sendIntent(
                                EventIntent.CheckAvailableEvent(
                                    missionData = missionData,
                                    questCampaignId = questCampaignId,
                                    id = id,
                                    missionName = "QUIZ",
                                    rewardName = rewardName
                                )
                            )
                        } else {
                            // A wrong answer sends no intent, so the server is not told. It only
                            // shows a local popup, and because the receiver overrides nothing,
                            // closing the popup has no effect.
                            recyclerView.resources.run {
                                val msg =
                                    getString(R.string.crm_quiz_incorrect_answer_popup)
                                val btnOk = getString(R.string.common_ok)
                                val handler = Handler(Looper.getMainLooper())
                                FragmentUtils.showDialogFragment(
                                    CommonBottomSheetCenterDialogFragment.newInstance(
                                        msg,
                                        null,
                                        false,
                                        true,
                                        actionButtonText = btnOk,
                                        clickReceiver = object : ResultReceiver(handler) {}
                                    ),
                                    this@EventFragment,
                                    "CommonBottomSheetCenterDialogFragment"
                                )
                            }
                        }
                    }

                    override fun shareClick(landingUrl: String) {
                        UserEventLog.event(
                            section = section,
                            page = page,
                            actionName = "share",
                            meta = UserEventMeta(
                                questCampaignId = questCampaignId.toString()
                            )
                        )
                        // The relative landingUrl is appended to the web view host. Sharing is
                        // skipped when the fragment has no activity.
                        val webViewUrl = KWHostInfo.webViewServer + landingUrl
                        activity?.let {
                            ShareUtils.shareWebtoonCollection(it, url = webViewUrl)
                        }
                    }

                    override fun buttonModuleClick(
                        landingUrl: String,
                        title: String,
                        isUnionModule: Boolean,
                        isAdult: Boolean
                    ) {
                        // Every tap is logged as event_landing, even when the user is not logged
                        // in. Union and common modules are told apart only by moduleType in the
                        // log meta.
                        val unionIdStr = questCampaignId.toString()
                        val moduleTypeStr = if (isUnionModule) "union" else "common"
                        UserEventLog.event(
                            section = section,
                            page = page,
                            actionName = "event_landing",
                            meta = UserEventMeta(
                                questCampaignId = unionIdStr,
                                moduleType = moduleTypeStr,
                                bannerName = title
                            )
                        )

                        if (!LoginManager.isLogin()) {
                            LoginPopupDialogFragment.show(childFragmentManager)
                            return
                        }
                        // When makeScheme returns null, the tap ends silently after logging.
                        val scheme = SchemeUtils.makeScheme(landingUrl) ?: return
                        // Landings that point at a content home reuse the GoHome path, so the
                        // adult checks in render apply, with grey_12 as the background instead of
                        // the event color. When no content id can be read, nothing is sent.
                        if (SchemeUtils.isLandingToHome(scheme)) {
                            SchemeUtils.getContentIdForHome(scheme.toUri())?.toLong()?.let { id ->
                                vm.sendIntent(
                                    EventIntent.GoHome(
                                        contentId = id,
                                        questCampaignId = questCampaignId,
                                        adult = isAdult,
                                        backgroundColor = recyclerView.resources.colorFromId(R.color.grey_12)
                                    )
                                )
                            }
                        } else {
                            // '#' is escaped to %23 before parsing, so Uri parsing does not treat
                            // it as a fragment separator. The intent is started through
                            // startActivitySafe with KoinHelper.resContext rather than the
                            // fragment's activity.
                            val landingScheme = scheme.replace("#".toRegex(), "%23")
                                .toUri()
                            val intent =
                                Intent(Intent.ACTION_VIEW, landingScheme).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                                }
                            ActivityUtils.startActivitySafe(KoinHelper.resContext, intent)
                        }
                    }

                    // Lets the adapter ask for the login popup for taps it handles on its own.
                    override fun showLoginPopup() {
                        LoginPopupDialogFragment.show(childFragmentManager)
                    }
                }
                // The adapter gets the RecyclerView, the fragment lifecycle and the click holder.
                // PREVENT_WHEN_EMPTY keeps the saved scroll position until the list has items, so
                // it still applies after the asynchronous load.
                mAdapter = EventAdapter(
                    eventRecyclerview = recyclerView,
                    lifecycle = lifecycle,
                    eventClickHolder = eventClickHolder
                ).apply {
                    setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
                    recyclerView.adapter = this
                }
                // Added after mAdapter is assigned, so the decoration can read item view types
                // from the first layout on.
                recyclerView.addItemDecoration(customItemDecoration)
            }
            // The top gradient's visibility is driven by the background layout. binding is read
            // with ?. because the callback may fire after the view is gone.
            eventBackgroundLayout.setOnTopGradientVisibleListener(object : EventBackgroundLayout.OnTopGradientVisibleListener {
                override fun onVisibleChanged(isVisible: Boolean) {
                    binding?.topGradientView?.isVisible = isVisible
                }
            })
        }

        bindEvent()
        bindClick()
    }

    /**
     * Both flows are collected in the fragment's lifecycleScope, not the view's, so they run from
     * here until the fragment is destroyed.
     */
    private fun bindEvent() {
        LoginResultEventFlow(EventBus.events)
            .onEach(LoginResultHandler(null, this)::invoke)
            .launchIn(lifecycleScope)

        RefreshCommentEventFlow(EventBus.events)
            .onEach(RefreshCommentHandler(null, this)::invoke)
            .launchIn(lifecycleScope)
    }

    private fun bindClick() {
        // The header back button goes through onBackPressed, so the close log and the activity
        // result are produced as for a system back.
        binding?.backButton?.setOnClickListener { onBackPressed() }
    }

    /**
     * Saves the id, the current color (possibly already the top module's) and the adapter's
     * restoreModuleHeights map. onViewStateRestored reads all three back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(ARGS_EVENT_ID, mEventId)
        outState.putInt(ARGS_EVENT_BACKGROUND_COLOR, mBackgroundColor)
        mAdapter?.run {
            outState.putSerializable(ARGS_EVENT_IMAGE_MODULE_HEIGHTS, restoreModuleHeights as Serializable)
        }
    }

    /**
     * Called on first creation too, with a null bundle. In that case the load is forced. When
     * there is saved state, the fields are restored and the load is not forced.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.run {
            mEventId = getLong(ARGS_EVENT_ID)
            mBackgroundColor = getInt(ARGS_EVENT_BACKGROUND_COLOR)
            (BundleCompat.getSerializable(
                this,
                ARGS_EVENT_IMAGE_MODULE_HEIGHTS,
                HashMap::class.java
            ) as? HashMap<String, Float>)?.let {
                // Heights are handed to the adapter before LoadData is sent, so they are in place
                // before the next list is submitted.
                mAdapter?.restoreModuleHeights = it
            }
            vm.sendIntent(EventIntent.LoadData(forceUpdate = false, eventId = mEventId))
        } ?: run {
            vm.sendIntent(EventIntent.LoadData(forceUpdate = true, eventId = mEventId))
        }
    }

    /**
     * The pending settings action runs before the background layout resumes. It is null unless
     * openDeviceAlarmSetting stored one.
     */
    override fun onResume() {
        super.onResume()
        onResumeAction?.invoke()
        binding?.eventBackgroundLayout?.onResume()
    }

    override fun onPause() {
        // The background layout is paused before super.onPause, the reverse of the order in
        // onResume.
        binding?.eventBackgroundLayout?.onPause()
        super.onPause()
    }

    /**
     * Each UiState maps to one reaction. A null state is ignored, and states with no branch fall
     * into the empty else.
     */
    internal fun render(viewState: EventViewState?) {
        if (viewState == null) return
        when (viewState.uiState) {
            EventViewState.UiState.UI_DATA_CHANGED_LIKE_STATUS -> {
                mAdapter?.submitList(viewState.data)
                // The popup appears only when likeStatus is exactly true. false and null both show
                // the undo toast.
                if (viewState.likeStatus == true) {
                    resources.run {
                        FragmentUtils.showDialogFragment(
                            CommonBottomSheetCenterDialogFragment.newInstance(
                                getString(R.string.crm_fav_notification_popup_title),
                                getString(R.string.crm_fav_notification_popup_content),
                                false,
                                true,
                                actionButtonText = getString(R.string.common_ok),
                                clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {}
                            ),
                            this@EventFragment,
                            "CommonBottomSheetCenterDialogFragment"
                        )
                    }
                } else {
                    CustomToastView.showAtMiddle(
                        context,
                        resources.getString(R.string.contenthome_fav_undo_toast)
                    )
                }
            }

            EventViewState.UiState.UI_DATA_CHANGED_LIKE_FAILURE -> {
                CustomToastView.showAtMiddle(
                    context,
                    resources.getString(R.string.error_server_toast)
                )
            }

            EventViewState.UiState.UI_DATA_CHANGED_ALL_MARKETING_PUSH_STATUS -> {
                mAdapter?.submitList(viewState.data)
                // The toast, which carries today's date from KWDate, is shown only when
                // KWRegion.isKorea() is true. Elsewhere only the list is updated.
                if (KWRegion.isKorea()) {
                    val date = arrayOf(KWDate.dateString(Date()))
                    CustomToastView.showAtMiddle(
                        context,
                        getString(R.string.crm_nightpush_on_toast_1, *date)
                    )
                }
            }

            EventViewState.UiState.UI_DATA_CHANGED_NIGHT_PUSH_STATUS_ONLY -> {
                mAdapter?.submitList(viewState.data)
                if (KWRegion.isKorea()) {
                    val date = arrayOf(KWDate.dateString(Date()))
                    CustomToastView.showAtMiddle(
                        context,
                        getString(R.string.crm_nightpush_on_toast_2, *date)
                    )
                }
            }

            EventViewState.UiState.UI_DATA_CHANGED_MARKETING_PUSH_STATUS_ONLY -> {
                mAdapter?.submitList(viewState.data)
                // In Korea the toast names the marketing setting and the date. Elsewhere a generic
                // push-on toast is shown.
                if (KWRegion.isKorea()) {
                    if (KWRegion.isKorea()) {
                        val date = arrayOf(KWDate.dateString(Date()))
                        CustomToastView.showAtMiddle(
                            context,
                            getString(R.string.settings_notifications_marketing_on_toast, *date)
                        )
                    }
                } else {
                    CustomToastView.showAtMiddle(
                        context,
                        getString(R.string.crm_push_on_toast)
                    )
                }
            }

            EventViewState.UiState.UI_DATA_CHANGED_PUSH_STATUS_FAILURE -> {
                CustomToastView.showAtMiddle(
                    context,
                    resources.getString(R.string.error_server_toast)
                )
            }

            EventViewState.UiState.UI_DATA_CHANGED_NIGHT_PUSH_STATUS_FAILURE -> {

                CustomToastView.showAtMiddle(
                    context,
                    resources.getString(R.string.error_server_toast)
                )
            }

            EventViewState.UiState.UI_DATA_CHANGED_CONTENT_RESERVATION -> {
                mAdapter?.submitList(viewState.data)
                // The content id for the booking log is taken from the first EventMission in the
                // new list. It falls back to 0 when the list is null or has no mission.
                val missionContentId = viewState.data?.asSequence()
                    ?.filterIsInstance(EventViewData.EventMission::class.java)
                    ?.firstOrNull()
                    ?.missionContentId
                    ?: 0
                UserEventLog.questContentBooking(
                    questCampaignId = viewState.questCampaignId.toString(),
                    contentId = missionContentId.toString()
                )
                CustomToastView.showAtMiddle(
                    context,
                    resources.getString(R.string.crm_advance_reservation_toast)
                )
            }

            EventViewState.UiState.UI_DATA_CHANGED_CONTENT_RESERVATION_FAILURE -> {
                CustomToastView.showAtMiddle(
                    context,
                    resources.getString(R.string.error_server_toast)
                )
            }

            EventViewState.UiState.UI_DATA_CHANGED_ATTENDANCE_RESERVATION -> {
                mAdapter?.submitList(viewState.data)
                UserEventLog.questAttendanceBooking(viewState.questCampaignId.toString())
                CustomToastView.showAtMiddle(
                    context,
                    resources.getString(R.string.crm_attendance_advance_registered_toast)
                )
            }

            EventViewState.UiState.UI_DATA_CHANGED_ATTENDANCE_RESERVATION_FAILURE -> {
                CustomToastView.showAtMiddle(
                    context,
                    resources.getString(R.string.error_server_toast)
                )
            }

            EventViewState.UiState.UI_DATA_CHANGED_ATTENDANCE -> {
                // Unlike the other success states, this one submits through submitListControl with
                // fromUiPerformance set.
                mAdapter?.submitListControl(data = viewState.data, fromUiPerformance = true)
                CustomToastView.showAtMiddle(
                    context,
                    resources.getString(R.string.crm_attendance_status_toast)
                )
            }

            EventViewState.UiState.UI_DATA_CHANGED_ATTENDANCE_FAILURE -> {
                CustomToastView.showAtMiddle(
                    context,
                    resources.getString(R.string.error_server_toast)
                )
            }

            EventViewState.UiState.UI_DATA_CHANGED_QUIZ -> {
                mAdapter?.submitList(viewState.data)
                // rewardName is the text built in sendQuizClick and carried back through the
                // state. When it is missing, the raffle message is used, so the popup is always
                // shown.
                val msg = viewState.rewardName
                    ?: resources.getString(R.string.crm_quiz_correct_answer_raffle_popup)
                val btnOk = resources.getString(R.string.common_ok)
                val handler = Handler(Looper.getMainLooper())
                msg.let {
                    FragmentUtils.showDialogFragment(
                        CommonBottomSheetCenterDialogFragment.newInstance(
                            it,
                            null,
                            false,
                            true,
                            actionButtonText = btnOk,
                            clickReceiver = object : ResultReceiver(handler) {}
                        ),
                        this@EventFragment,
                        "CommonBottomSheetCenterDialogFragment"
                    )
                }
            }

            EventViewState.UiState.UI_DATA_CHANGED_QUIZ_FAILURE -> {
                CustomToastView.showAtMiddle(
                    context,
                    resources.getString(R.string.error_server_toast)
                )
            }

            // Second half of the mission flow. missionName selects which intent to send, using the
            // id and questCampaignId echoed back in the state. A name with no branch sends
            // nothing, and available false or null shows the expired toast.
            EventViewState.UiState.UI_DATA_CHECK_AVAILABLE -> {
                if (viewState.available == true) {
                    when (viewState.missionName) {
                        "ATTENDANCE_RESERVATION" -> {
                            vm.sendIntent(
                                EventIntent.AttendanceReservation(
                                    missionData = viewState.missionData,
                                    eventId = mEventId,
                                    reservationId = viewState.id,
                                    questCampaignId = viewState.questCampaignId
                                )
                            )
                        }

                        "CONTENT_RESERVATION" -> {
                            vm.sendIntent(
                                EventIntent.ContentReservation(
                                    missionData = viewState.missionData,
                                    eventId = mEventId,
                                    reservationId = viewState.id,
                                    questCampaignId = viewState.questCampaignId
                                )
                            )
                        }

                        "ATTENDANCE" -> {
                            vm.sendIntent(
                                EventIntent.Attendance(
                                    missionData = viewState.missionData,
                                    eventId = mEventId,
                                    attendanceId = viewState.id
                                )
                            )
                        }

                        "QUIZ" -> {
                            vm.sendIntent(
                                EventIntent.Quiz(
                                    missionData = viewState.missionData,
                                    eventId = mEventId,
                                    quizId = viewState.id,
                                    rewardName = viewState.rewardName
                                )
                            )
                        }
                    }
                } else {
                    CustomToastView.showAtMiddle(
                        requireContext(),
                        resources.getString(R.string.error_event_expired_toast)
                    )
                }
            }

            EventViewState.UiState.UI_DATA_CHECK_AVAILABLE_FAILED -> {
                CustomToastView.showAtMiddle(
                    context,
                    resources.getString(R.string.error_server_toast)
                )
            }

            EventViewState.UiState.UI_DATA_HOME_START -> {
                // questCampaignId is passed as eventId, and the background color is the one chosen
                // by the caller of GoHome.
                HomeActivity.startActivity(
                    activity = activity,
                    contentId = viewState.contentId.toString(),
                    eventId = viewState.questCampaignId.toString(),
                    bgColor = viewState.backgroundColor
                )
            }

            EventViewState.UiState.UI_DATA_HOME_START_NO_ADULT -> {
                ToastHelper.adultOnly(context)
            }

            EventViewState.UiState.UI_DATA_HOME_START_NEED_VERIFY_ADULT -> {
                // An ADULT result sends the same GoHome again, so the view model runs its checks a
                // second time. Any other result shows the adult-only toast.
                VerificationDialogFragment.showVerifyAdultContent(
                    childFragmentManager, viewState.contentId,
                    section, page
                ) {
                    if (it == LoginManager.IdentityResultType.ADULT) {
                        vm.sendIntent(
                            EventIntent.GoHome(
                                contentId = viewState.contentId,
                                questCampaignId = viewState.questCampaignId,
                                adult = viewState.adult,
                                backgroundColor = viewState.backgroundColor
                            )
                        )
                    } else {
                        ToastHelper.adultOnly(context)
                    }
                }
            }

            EventViewState.UiState.UI_OPEN_DEVICE_ALARM_SETTING_MARKETING_PUSH_ON -> {
                // The first argument picks the intent resent after the settings screen: false for
                // PushOn, true for NightPushOn.
                openDeviceAlarmSetting(false, viewState.notificationId)
            }

            EventViewState.UiState.UI_OPEN_DEVICE_ALARM_SETTING_NIGHT_PUSH_ON -> {
                openDeviceAlarmSetting(true, viewState.notificationId)
            }

            EventViewState.UiState.UI_NEED_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager)
            }

            EventViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // Only EXPIRED_EVENT and NOT_AVAILABLE_EVENT reach the user, and both popups close
                // the page. Other errors are only logged with their code and message, and a null
                // errorInfo does nothing.
                when (viewState.errorInfo?.errorType) {
                    "EXPIRED_EVENT" -> {
                        showExpirePopup()
                    }

                    "NOT_AVAILABLE_EVENT" -> {
                        showNotAvailablePopup()
                    }

                    else -> {
                        viewState.errorInfo?.apply {
                            val message =
                                "UiDataLoadFailureException : EventFragment : errorCode=$errorCode / errorMessage=$errorMessage"
                            Logger.e(UiDataLoadFailureException(message), message)
                        }
                    }
                }
            }

            EventViewState.UiState.UI_DATA_CHANGED -> {
                // showEventContents sets questCampaignId before pageTrackEvent logs it.
                showEventContents(viewState.data)
                pageTrackEvent()
            }

            else -> {}
        }
    }

    /**
     * The lambda given to PopupHelper.checkDeviceAlarm stores onResumeAction and then opens the
     * system notification settings. When the user comes back, onResume runs the action, which
     * rechecks device notifications, then either resends the push intent or shows the device-off
     * toast, and finally clears itself.
     */
    private fun openDeviceAlarmSetting(isNightPush: Boolean, notificationId: Long) {
        PopupHelper.checkDeviceAlarm(childFragmentManager) {
            onResumeAction = {
                if (DeviceInfoUtil.isDeviceNotificationOn(context)) {
                    if (isNightPush) {
                        vm.sendIntent(EventIntent.NightPushOn(mEventId, notificationId))
                    } else {
                        vm.sendIntent(EventIntent.PushOn(mEventId, notificationId))
                    }
                } else {
                    CustomToastView.showAtMiddle(
                        context,
                        resources.getString(R.string.settings_notifications_device_off)
                    )
                }
                onResumeAction = null
            }
            // Without a context the settings screen is not opened, but the action is still stored
            // and runs on the next resume.
            context?.let {
                DeviceInfoUtil.openDeviceNotificationSettings(it)
            }
        }
    }

    private fun showEventContents(data: List<EventViewData>?) {
        // The first EventTopModule in the list holds the page-level values. Without one, the list
        // is logged as a ClassCastException and not submitted, so the screen keeps its previous
        // content.
        val topContents =
            data?.asSequence()?.filterIsInstance(EventViewData.EventTopModule::class.java)
                ?.firstOrNull()
        if (topContents == null) {
            data.toString().also {
                Logger.e(ClassCastException(it), it)
            }
            return
        }
        // The campaign id and color are stored before anything is drawn, so later logs and saved
        // state use the server's values rather than the argument values.
        questCampaignId = topContents.questCampaignId
        mBackgroundColor = topContents.backgroundColor
        binding?.backgroundView?.setBackgroundColor(mBackgroundColor)
        binding?.topGradientView?.setBackgroundColor(mBackgroundColor)
        binding?.eventBackgroundLayout?.apply {
            showEventBackgroundData(topContents)
            // The list is submitted from the lambda passed to animateEventBackgroundData, not
            // right after showEventBackgroundData.
            animateEventBackgroundData {
                mAdapter?.submitList(data)
            }
        }
        // An expired event still shows its content, with the expire popup on top.
        if (topContents.isExpired) {
            showExpirePopup()
        }
    }

    /**
     * Both OK and cancel post GiftRefresh on EventBus and then close the page through
     * onBackPressed. Any other result code does nothing.
     */
    private fun showExpirePopup() {
        resources.run {
            val msg = getString(R.string.error_event_expired_popup)
            val btnOk = getString(R.string.common_ok)
            val handler = Handler(Looper.getMainLooper())
            FragmentUtils.showDialogFragment(
                CommonBottomSheetCenterDialogFragment.newInstance(
                    msg,
                    null,
                    false,
                    true,
                    actionButtonText = btnOk,
                    clickReceiver = object : ResultReceiver(handler) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            when (resultCode) {
                                Activity.RESULT_OK -> {
                                    EventBus.post(KWEvent.GiftRefresh())
                                    onBackPressed()
                                }

                                Activity.RESULT_CANCELED -> {
                                    EventBus.post(KWEvent.GiftRefresh())
                                    onBackPressed()
                                }
                            }
                        }
                    }
                ),
                this@EventFragment,
                "CommonBottomSheetCenterDialogFragment"
            )
        }
    }

    /**
     * Same popup pattern as showExpirePopup, but closing does not post GiftRefresh.
     */
    private fun showNotAvailablePopup() {
        resources.run {
            val msg = getString(R.string.error_event_participate_popup)
            val btnOk = getString(R.string.common_ok)
            val handler = Handler(Looper.getMainLooper())
            FragmentUtils.showDialogFragment(
                CommonBottomSheetCenterDialogFragment.newInstance(
                    msg,
                    null,
                    false,
                    true,
                    actionButtonText = btnOk,
                    clickReceiver = object : ResultReceiver(handler) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            when (resultCode) {
                                Activity.RESULT_OK -> {
                                    onBackPressed()
                                }

                                Activity.RESULT_CANCELED -> {
                                    onBackPressed()
                                }
                            }
                        }
                    }
                ),
                this@EventFragment,
                "CommonBottomSheetCenterDialogFragment"
            )
        }
    }

    override fun onBackPressed() {
        // When the adapter reports that it cleared quiz focus, this back press is used up and the
        // page stays open.
        if (mAdapter?.quizClearFocus() == true) return
        UserEventLog.event(
            section = section,
            page = page,
            actionName = "close",
            meta = UserEventMeta(
                questCampaignId = questCampaignId.toString(),
                actionTitle = "header"
            )
        )

        binding?.eventBackgroundLayout?.onBackPressed()
        // Returns result code 2200 with the event id under KEY_EVENT_ID. No result is set when the
        // fragment has no activity.
        activity?.setResult(
            2200, Intent().putExtra(KEY_EVENT_ID, mEventId)
        )
        super.onBackPressed()
    }

    companion object {
        const val DEBUG = false

        const val TAG = "EventFragment"

        /**
         * These keys are used for both the arguments and the saved state bundle, so onCreate and
         * onViewStateRestored read the same names.
         */
        const val ARGS_EVENT_ID = "args.event.id"
        const val ARGS_EVENT_IMAGE_MODULE_HEIGHTS = "args.event.image.module.heights"
        const val ARGS_EVENT_BACKGROUND_COLOR = "args.event.background.color"

        /**
         * Extra key read by the calling activity from the result set in onBackPressed.
         */
        const val KEY_EVENT_ID = "key.event.id"

        /**
         * The two values written here are the ones onCreate reads. Without this factory, the event
         * id would be 0 and the color would fall back to R.color.background.
         */
        fun newInstance(
            event: Long,
            backGroundColor: Int
        ): EventFragment {
            return EventFragment().apply {
                Bundle().also {
                    it.putLong(ARGS_EVENT_ID, event)
                    it.putInt(
                        ARGS_EVENT_BACKGROUND_COLOR,
                        backGroundColor
                    )
                }.also {
                    arguments = it
                }
            }
        }
    }
}
