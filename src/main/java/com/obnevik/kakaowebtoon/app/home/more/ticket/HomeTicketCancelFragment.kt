/*
 * Shows the refund screen for one ticket purchase and sends the refund request. newInstance packs
 * the purchase id, title and content id into arguments, and onCreate reads them back.
 * onViewCreated sets up the static notice text and the cancel button, then routes each view-model
 * state into render. onViewStateRestored asks the view model to load data. When render gets data
 * it fills the views and stores it in curData, which the cancel button's confirmation popup reads.
 * On UI_CLICK_REFUND, render posts a success event and leaves the screen.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.jalvania.kakaowebtoon.databinding.HomeTicketCancelFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.popup.MainGiftBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.cancel.HomeTicketCancelMeta
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketCancelIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketCancelViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketCancelViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.TextViewUtils
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeTicketCancelFragment
    : BaseFlowViewItemFragment<HomeTicketCancelViewModel, HomeTicketCancelFragmentBinding>() {

    companion object {
        const val TAG: String = "HomeTicketCancelFragment"
        /**
         * The bundle keys must match the ones onCreate reads. A null contentTitle is accepted
         * here, but getString then returns null and onCreate throws WebtoonException.
         */
        fun newInstance(purchaseId: Int, contentTitle: String?, contentId: String): HomeTicketCancelFragment {
            val fragment = HomeTicketCancelFragment()
            val bundle = bundleOf(
                "key.purchase.id" to purchaseId,
                "key.webtoon.title" to contentTitle,
                "key.webtoon.id" to contentId
            )

            fragment.arguments = bundle
            return fragment
        }
    }


    override val section: String get() = "content_home"
    override val page: String get() = "content_ticket_cancel"
    // Holds the last data received in UI_DATA_CHANGED and stays null until then. While it is null,
    // the popup text gets quantity 0 and null format arguments.
    private var curData: HomeTicketCancelMeta? = null

    // These defaults remain only when the fragment has no arguments bundle at all.
    private var purchaseId: Int = 0
    private var contentTitle: String = "invalid title"
    private var contentId: String = "invalid id"
    // Becomes true after the first data render and is saved across state loss. onViewStateRestored
    // uses it to pick the flag passed to LoadData.
    private var isDataLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When arguments is null this block is skipped, so nothing throws. A missing purchase id
        // reads as 0 from getInt.
        arguments?.let { arguments ->
            purchaseId = arguments.getInt("key.purchase.id")
            contentTitle = arguments.getString("key.webtoon.title") ?: throw WebtoonException("invalid Title")
            contentId = arguments.getString("key.webtoon.id") ?: throw WebtoonException("invalid id")
        }


    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): HomeTicketCancelFragmentBinding {
        return HomeTicketCancelFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): HomeTicketCancelViewModel {
        return getViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setBinding()
        binding?.cancelScrollView?.setMaxWidthPadding()

        // Tying observation to viewLifecycleOwner stops render from running once the view is
        // destroyed, when binding would be null.
        vm.viewState.observe(viewLifecycleOwner) {
            //viewState into render(data state)
            render(it)
        }

    }

    private fun setBinding() {
        binding?.backButton?.setOnClickListener {
            onBackPressed()
        }

        // The same tint is applied to the bold spans of all seven notice strings below, so only
        // their emphasised parts change colour.
        val tintColor = ContextCompat.getColor(requireContext(), R.color.grey11)
        binding?.desc1NoticePrice?.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(requireContext(), R.string.contenthome_tickethistory_refund_notice_price_1), tintColor)
        binding?.desc2NoticePrice?.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(requireContext(), R.string.contenthome_tickethistory_refund_notice_price_2), tintColor)
        binding?.desc1NoticePolicy?.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(requireContext(), R.string.contenthome_tickethistory_refund_notice_policy_1), tintColor)
        binding?.desc2NoticePolicy?.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(requireContext(), R.string.contenthome_tickethistory_refund_notice_policy_2), tintColor)
        binding?.desc3NoticePolicy?.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(requireContext(), R.string.contenthome_tickethistory_refund_notice_policy_3), tintColor)
        binding?.desc4NoticePolicy?.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(requireContext(), R.string.contenthome_tickethistory_refund_notice_policy_4), tintColor)
        binding?.desc5NoticePolicy?.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(requireContext(), R.string.contenthome_tickethistory_refund_notice_policy_5), tintColor)

        // Both summary layouts get the same drawable arguments, so they look alike.
        binding?.purchaseLayout?.setMaterialDrawable(12f, ContextCompat.getColor(binding?.purchaseLayout!!.context, R.color.ticket_cancel_item_bg_color))
        binding?.refundLayout?.setMaterialDrawable(12f, ContextCompat.getColor(binding?.refundLayout!!.context, R.color.ticket_cancel_item_bg_color))

        binding?.cancelButton?.setOnClickListener {
            // For example, with 3 refundable tickets left, 3 picks the plural form and is also the
            // first format argument. The cash amount is formatted first and becomes the second
            // argument.
            val curCount = curData?.remainRefundableCount
            val curCash = curData?.refundableCashAmount?.let { KWNumber.formatToThousandCommaString(it) }
            val popupText = this.resources.getQuantityString(R.plurals.contenthome_tickethistory_refund_detail_popup, curData?.remainRefundableCount?: 0, curCount, curCash)
            // The click event is logged before the popup is shown. The popup impression is logged
            // after it is shown.
            UserEventLog.event(
                section = section,
                page = page,
                actionName = "ticket_cancel",
                meta = UserEventMeta(episodeId = contentId)
            )
            FragmentUtils.showDialogFragment(
                MainGiftBottomSheetDialogFragment.newInstance(
                    contentTitle,
                    MainGiftBottomSheetDialogFragment.ButtonType.Horizontal,
                    resources.getString(R.string.contenthome_tickethistory_refund_popup),
                    popupText, false,
                    resources.getString(R.string.common_cancel),
                    resources.getString(R.string.common_ok),
                    // confirming the popup requests the refund
                    object : ResultReceiver(Handler(Looper.getMainLooper())) {
                        // Runs on the main looper. resultCode is not read, so any result delivered
                        // here sends PostCancel with the purchaseId taken from arguments.
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            super.onReceiveResult(resultCode, resultData)
                            vm.sendIntent(HomeTicketCancelIntent.PostCancel(purchaseId))
                        }
                    }
                ).apply {
                    // Inside apply the receiver is the dialog, so the fragment's section, page and
                    // contentId are qualified explicitly. This callback only logs the event.
                    onCancelCallback = {
                        UserEventLog.event(
                            section = this@HomeTicketCancelFragment.section,
                            page = this@HomeTicketCancelFragment.page,
                            actionName = "cancel",
                            meta = UserEventMeta(episodeId = this@HomeTicketCancelFragment.contentId)
                        )
                    }
                },
                this@HomeTicketCancelFragment,
                TAG
            )
            UserEventLog.viewImp(
                section = section,
                page = page,
                impMeta = UserEventImpMeta(imp_type = "popup"),
                meta = UserEventMeta(episodeId = contentId, layer1 = "ticket_cancel")
            )
        }
    }

    // Only the loaded flag is saved. The data itself is not saved and has to come from the view
    // model again.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onViewStateRestored under the same key.
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            isDataLoaded = it.getBoolean("save.state.data.loaded")
        }

        // On a first launch there is no bundle and the flag is false, so LoadData(true) is sent.
        // After recreation with a bundle, LoadData(false) is sent. If the view is rebuilt with no
        // bundle but the same fragment instance already loaded data, the retained true flag also
        // leads to LoadData(false).
        if (savedInstanceState == null && !isDataLoaded) {
            vm.sendIntent(HomeTicketCancelIntent.LoadData(true, purchaseId))
        } else {
            vm.sendIntent(HomeTicketCancelIntent.LoadData(false, purchaseId))
       }
    }

    private fun render(state: HomeTicketCancelViewState?) {
        // A null state is ignored, so the views keep whatever they already show.
        state?: return

        when(state.uiState){
            HomeTicketCancelViewState.UiState.UI_DATA_CHANGED ->{
                state.data?.let {
                    curData = it
                    // Setting the flag here means a later onSaveInstanceState records that data
                    // arrived.
                    isDataLoaded = true
                    curData?.let { data ->
                        binding?.purchaseDateTextView?.text = data.purchasedDateTime
                        binding?.purchaseNumberTextView?.text = data.purchaseId.toString()
                        binding?.refundTicketTextView?.text = data.remainRefundableCountText

                        // For example, with 10 refundable and 2 non-refundable tickets, the text
                        // is the bonus_1 plural for 10 followed directly by the bonus_2 plural for
                        // 2. With 0 non-refundable tickets, only the bonus_1 text is shown.
                        binding?.purchaseTicketTextView?.text =
                            if (data.initialNonRefundableCount != 0){
                                this.resources.getQuantityString(R.plurals.ticket_purchase_bonus_1, data.initialRefundableCount, data.initialRefundableCount) +
                                this.resources.getQuantityString(R.plurals.ticket_purchase_bonus_2, data.initialNonRefundableCount,data.initialNonRefundableCount)
                            } else {
                                this.resources.getQuantityString(R.plurals.ticket_purchase_bonus_1, data.initialRefundableCount, data.initialRefundableCount)
                            }

                        binding?.ticketCashTextView?.text = data.ticketPrice
                        binding?.refundCashTextView?.text = data.totalCashAmount
                        binding?.cashExpiredTextView?.text = data.expiredCashAmount
                        // This is the only amount formatted here; the other amount fields are
                        // shown as they arrive. The cancel button's popup formats the same value.
                        binding?.cashAbleTextView?.text = KWNumber.formatToThousandCommaString(data.refundableCashAmount)

                        // The button is enabled only when there is cash to refund. An amount of 0
                        // disables it, so no popup can open.
                        binding?.cancelButton?.isEnabled = data.refundableCashAmount > 0
                    }
                }
            }
            HomeTicketCancelViewState.UiState.UI_DATA_LOAD_FAILURE ->{
                // A failure is only logged, and the views keep their previous content. If
                // errorInfo is null, nothing happens.
                state.errorInfo?.let {
                    // The error code and message from the state are put into the log text and also
                    // into the exception's message.
                    val msg = "UiDataLoadFailureException : HomeTicketCancelFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(msg), msg)
                }
            }
            HomeTicketCancelViewState.UiState.UI_CLICK_REFUND ->{
                // The event carries contentId and is posted before the screen closes.
                EventBus.post(KWEvent.TicketCancelSuccessEvent(contentId))
                onBackPressed()
            }
            else -> {}
        }
    }
}
