/*
 * Reads the content id, episode id and entry type from its arguments in onCreate, where it also
 * starts collecting cash and login events for the fragment's lifetime. onViewCreated hands view
 * states to TicketPurchaseRenderFunction with this fragment, and onViewStateRestored asks the view
 * model to load. A tapped package opens a confirmation sheet. Its ResultReceiver sends
 * PostTicketPurchase, and the outcome states arrive in render. Success sets isPurchased, posts a
 * success event and finishes the activity with RESULT_OK; backing out while isPurchased is false
 * posts a failure event, so the opener gets an outcome in either case. contentId and episodeId go
 * into every posted event.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.TicketPurchaseFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.cash.CashFriendsActivity
import com.obnevik.kakaowebtoon.app.home.TicketPurchaseCashFriendsClickHolder
import com.obnevik.kakaowebtoon.app.home.TicketPurchaseClickHolder
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.menu.cashadd.CashAddActivity
import com.obnevik.kakaowebtoon.app.popup.TicketPurchaseBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.popup.TicketPurchaseNoCashBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.constants.TicketPurchaseResultEventType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseContentViewData
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketType
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.EnterType
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Ticket shop of one title: the packages for rent and for keeps, bought with cash. A purchase is
 * confirmed in a bottom sheet; lacking cash leads to the cash shop. The screen reports its outcome
 * to the screen that opened it (the episode list, the viewer) as a TicketPurchaseResultEvent.
 */
class TicketPurchaseFragment : BaseFlowViewItemFragment<TicketPurchaseViewModel, TicketPurchaseFragmentBinding>() {

    companion object {
        const val TAG = "TicketPurchaseFragment"

        private const val ARGS_EPISODE_ID = "args.episode.id"
        private const val ARGS_ENTER_TYPE = "args.enter.type"

        /**
         * The content id goes under the literal "key.webtoon.id", which onCreate reads back with
         * the same literal.
         */
        fun newInstance(contentId: String, episodeId: Long, enterType: EnterType): TicketPurchaseFragment {
            return TicketPurchaseFragment().apply {
                arguments = Bundle().apply {
                    putString("key.webtoon.id", contentId)
                    putLong(ARGS_EPISODE_ID, episodeId)
                    putSerializable(ARGS_ENTER_TYPE, enterType)
                }
            }
        }
    }

    override val section: String = "content_home"
    override val page: String = "ticketpurchase"

    /**
     * Readable from outside but set only here. It keeps "invalid id" when the argument is missing.
     */
    var contentId = "invalid id"
        private set
    /**
     * Bundle.getLong gives 0 for a missing key, so this stays 0 then. It is posted as the string
     * "0".
     */
    private var episodeId = 0L
    private var enterType = EnterType.NONE
    private var ticketPurchaseAdapter: TicketPurchaseAdapter? = null

    /**
     * Whether a purchase went through; leaving without one reports a failed purchase.
     */
    private var isPurchased = false

    /**
     * A tap only opens the confirmation sheet; nothing is bought until the sheet returns
     * RESULT_OK.
     */
    private val ticketPurchaseClickHolder = object : TicketPurchaseClickHolder {
        override fun onPurchaseClick(data: TicketPurchaseContentViewData) {
            showPurchasePopup(data)
        }
    }

    private val cashFriendsClickHolder = object : TicketPurchaseCashFriendsClickHolder {
        override fun onCashFriendsClick() {
            // activity may be null here and is passed on unchanged.
            CashFriendsActivity.startActivity(activity)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TicketPurchaseFragmentBinding =
        TicketPurchaseFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): TicketPurchaseViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            contentId = it.getString("key.webtoon.id") ?: contentId
            episodeId = it.getLong(ARGS_EPISODE_ID)
            enterType = BundleCompat.getSerializable(it, ARGS_ENTER_TYPE, EnterType::class.java) ?: EnterType.NONE
        }
        useBackPressed()
        // Collection starts in onCreate on the fragment's lifecycleScope, not the view's, so
        // events that arrive while the view is gone are still handled.
        bindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model's states are handed to TicketPurchaseRenderFunction, which is built
        // around this fragment and tied to the view's lifecycle.
        vm.viewState.observe(viewLifecycleOwner, TicketPurchaseRenderFunction(this))

        val binding = binding ?: return
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.loginBtnTextView.setOnClickListener {
            LoginPopupDialogFragment.show(childFragmentManager, LoginAction.LoginButton)
        }
        binding.addCashTextView.setOnClickListener { CashAddActivity.startActivity(activity) }
        binding.ticketPurchaseRecyclerView.apply {
            // The adapter is kept in a field, so a recreated view reuses it. PREVENT_WHEN_EMPTY
            // waits for items before restoring the scroll position.
            if (ticketPurchaseAdapter == null) {
                ticketPurchaseAdapter = TicketPurchaseAdapter(ticketPurchaseClickHolder, cashFriendsClickHolder).apply {
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            layoutManager = LinearLayoutManager(context)
            adapter = ticketPurchaseAdapter
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The first argument is true only on a fresh start. After recreation from saved state it
        // is false, but a load is still requested each time.
        vm.sendIntent(TicketPurchaseIntent.LoadData(savedInstanceState == null, contentId))
    }

    override fun onBackPressed() {
        // The opener waits for an outcome; leaving without buying reports a failure.
        if (!isPurchased) {
            // A failure carries no ticket type, so the event's ticketType is null.
            postPurchaseResult(TicketPurchaseResultEventType.TICKET_PURCHASE_FAIL, null)
        }
        super.onBackPressed()
    }

    fun render(viewState: TicketPurchaseViewState?) {
        viewState ?: return
        Logger.d("render : $viewState")
        when (viewState.uiState) {
            TicketPurchaseViewState.UiState.UI_DATA_CHANGED -> {
                val binding = binding ?: return
                // Arriving data hides the login prompt that UI_NEED_LOGIN may have shown.
                binding.loginGroup.isVisible = false
                binding.titleTextView.text = viewState.title
                // Without packages to sell, the not-for-sale notice stands in for the list.
                binding.notSellTextView.isVisible = viewState.data.isNullOrEmpty()
                // Null data submits null and clears the list, while the notice above shows.
                ticketPurchaseAdapter?.submitList(viewState.data)
                pageTrackEvent()
            }
            TicketPurchaseViewState.UiState.UI_DATA_CASH_FRIEND_CHANGED -> {
                // A cash-friends update only replaces the rows. The title, the notice and page
                // tracking stay untouched.
                ticketPurchaseAdapter?.submitList(viewState.data)
            }
            TicketPurchaseViewState.UiState.UI_NEED_LOGIN -> {
                binding?.loginGroup?.isVisible = true
            }
            TicketPurchaseViewState.UiState.UI_POST_PURCHASE_SUCCESS -> {
                // Set first, so onBackPressed cannot post a failure after this success.
                isPurchased = true
                // The first non-null value wins: the purchase response, then the chosen package,
                // then the state's own type. If all are null, the event carries null.
                val ticketType = viewState.purchaseResponseData?.ticketType ?: viewState.ticketData?.type ?: viewState.ticketType
                postPurchaseResult(TicketPurchaseResultEventType.TICKET_PURCHASE_SUCCESS, ticketType)
                // The calling activity gets RESULT_OK and this screen closes. With no activity
                // attached, nothing closes.
                activity?.run {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            TicketPurchaseViewState.UiState.UI_POST_PURCHASE_NO_CASH -> {
                showNoCashPopup(viewState)
            }
            TicketPurchaseViewState.UiState.UI_POST_PURCHASE_ERROR -> {
                // A null errorMessage is passed as is to the toast.
                CustomToastView.showAtMiddle(context, viewState.errorInfo?.errorMessage)
            }
            TicketPurchaseViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                viewState.errorInfo?.let {
                    val msg = "UiDataLoadFailureException : TicketPurchaseFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(msg), msg)
                }
            }
            else -> {
            }
        }
    }

    /**
     * The bottom sheet returns the chosen count and its total price; confirming posts the
     * purchase of that many packages.
     */
    private fun showPurchasePopup(data: TicketPurchaseContentViewData) {
        // Only the one-unit price goes to the sheet. For example, isDiscount true, originalPrice
        // 300 and discountedPrice 200 show 200.
        val unitPrice = if (data.isDiscount) data.discountedPrice else data.originalPrice
        val receiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                // A cancelled sheet, or one returning no Bundle, posts nothing.
                if (resultCode != Activity.RESULT_OK || resultData == null) return
                val quantity = resultData.getInt(TicketPurchaseBottomSheetDialogFragment.ARG_POST_QUANTITY)
                // The intent uses the total the sheet computed, not unitPrice. For example,
                // choosing 3 at 200 is expected to return quantity 3 and price 600.
                val price = resultData.getLong(TicketPurchaseBottomSheetDialogFragment.ARG_POST_TICKET_PRICE)
                // cnt is the chosen count. The package id and quantity lists come from the row
                // itself, falling back to empty lists when null.
                vm.sendIntent(
                    TicketPurchaseIntent.PostTicketPurchase(
                        data = data,
                        contentId = contentId,
                        cnt = quantity,
                        ticketPackageId = data.ticketPackageId ?: emptyList(),
                        quantity = data.quantity ?: emptyList(),
                        ticketPrice = price,
                        ticketType = data.type
                    )
                )
            }
        }
        FragmentUtils.showDialogFragment(
            TicketPurchaseBottomSheetDialogFragment.newInstance(
                contentId = data.contentId,
                ticketPackageId = data.ticketPackageId?.firstOrNull() ?: 0L,
                singleTicketNum = data.ticketCount,
                totalTicketNum = data.allTicketCountText,
                totalTicketPrice = unitPrice,
                isDiscount = data.isDiscount,
                isRental = data.type == TicketType.RENTAL,
                priceColor = resources.colorFromId(R.color.ticket_purchase_item_value_color),
                // A package sold only at once has no count to choose.
                usePlusMinusButton = !data.atOnce,
                clickReceiver = receiver
            ),
            this,
            TicketPurchaseBottomSheetDialogFragment.TAG
        )
    }

    /**
     * Confirming the no-cash sheet opens the cash shop with the missing amount.
     */
    private fun showNoCashPopup(viewState: TicketPurchaseViewState) {
        // Amounts missing from the response reach the sheet and the cash shop as 0.
        val response = viewState.purchaseResponseData
        val data = viewState.ticketData
        val receiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                // Only RESULT_OK opens the cash shop; the returned Bundle is not read.
                if (resultCode != Activity.RESULT_OK) return
                CashAddActivity.startActivity(
                    activity,
                    totalPrice = response?.productPrice ?: 0L,
                    heldCash = response?.myCash ?: 0L
                )
            }
        }
        FragmentUtils.showDialogFragment(
            TicketPurchaseNoCashBottomSheetDialogFragment.newInstance(
                contentId = data?.contentId ?: 0L,
                ticketPackageId = data?.ticketPackageId?.firstOrNull() ?: 0L,
                isDiscount = data?.isDiscount ?: false,
                isRental = (data?.type ?: viewState.ticketType) == TicketType.RENTAL,
                ticketPrice = response?.productPrice ?: 0L,
                heldCash = response?.myCash ?: 0L,
                addCash = response?.insufficientCash ?: 0L,
                clickReceiver = receiver
            ),
            this,
            TicketPurchaseNoCashBottomSheetDialogFragment.TAG
        )
    }

    /**
     * The viewer reads the ticket type by its viewer name (RENTAL or POSSESSION).
     */
    private fun postPurchaseResult(result: TicketPurchaseResultEventType, ticketType: TicketType?) {
        // The episode id is sent as text, and a null ticket type stays null. Otherwise the enum
        // name goes through toViewerTicketType, and that result's name is sent.
        EventBus.post(
            KWEvent.TicketPurchaseResultEvent(
                contentId = contentId,
                episodeId = episodeId.toString(),
                ticketPurchaseResultEvent = result,
                ticketType = ticketType?.let { TicketType.toViewerTicketType(it.name).name },
                enterType = enterType
            )
        )
    }

    /**
     * Cash bought elsewhere and a login both reload the shop; collected for the fragment's life
     * because both happen on other screens.
     */
    private fun bindEvent() {
        // Each handler gets null and this fragment.
        val cashPurchaseHandler = CashPurchaseHandler(null, this)
        CashPurchaseFlow(EventBus.events)
            .onEach { cashPurchaseHandler.handle(it) }
            .launchIn(lifecycleScope)

        val loginResultHandler = LoginResultHandler(null, this)
        // Collected like the cash flow above, on the fragment's lifecycleScope.
        LoginResultFlow(EventBus.events)
            .onEach { loginResultHandler.handle(it) }
            .launchIn(lifecycleScope)
    }
}
