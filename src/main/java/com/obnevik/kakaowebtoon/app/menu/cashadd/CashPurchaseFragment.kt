/*
 * Lists cash products and buys them through the injected billing manager, passing each step to the
 * view model as an intent and drawing the view state it returns. A cash row click records
 * purchasingProductId and sends PurchaseCash. The UI_DATA_PURCHASE_START state then makes render
 * launch the billing flow, and the store's outcome arrives in billingCallback, which sends
 * PurchaseComplete or BillingError. render then shows the matching popup or toast, or finishes the
 * activity. After each list load render also calls queryPurchasesAsync, and bindEvent connects
 * login-result and IAP-error events from EventBus to their handlers.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.billing.BillingCallback
import com.jalvania.billing.BillingData
import com.jalvania.billing.BillingManager
import com.jalvania.billing.BillingStateResult
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CashPurchaseFragmentBinding
import com.jalvania.logging.Logger
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.login.VerificationDialogFragment
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.getSafProductId
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashpurchase.CashPurchaseIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashpurchase.CashPurchaseViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashpurchase.CashPurchaseViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 캐시 충전 through the billing module (카카오 결제 mode). The purchase itself runs in
 * [BillingManager]; its outcome comes back through [billingCallback].
 */
class CashPurchaseFragment : BaseFlowViewItemFragment<CashPurchaseViewModel, CashPurchaseFragmentBinding>() {

    companion object {
        const val TAG = "CashPurchaseFragment"
        private const val KEY_TICKET_PRICE = "KEY_TICKET_PRICE"

        /**
         * ticketPrice is the price of the ticket purchase waiting for this charge, or 0.
         */
        fun newInstance(ticketPrice: Long = 0L) = CashPurchaseFragment().apply {
            // Kept in arguments so it survives recreation. onCreate reads it back and falls back
            // to 0.
            arguments = bundleOf(KEY_TICKET_PRICE to ticketPrice)
        }
    }

    /**
     * These names are passed to UserEventLog.event for the close and cash_item clicks.
     */
    override val section: String = "cashpurchase"
    override val page: String = "cashpurchase"
    override val actionName: String = "cashpurchase"

    private var ticketPrice: Long = 0L

    // The product of the purchase in progress, reported with a billing error.
    private var purchasingProductId: String = ""

    //카카오 결제 - in-app 결제 처리
    private val billingManager: BillingManager by inject()

    /**
     * Created once in initRecyclerView and cleared in onDestroyView, so each new view gets a new
     * adapter. PREVENT_WHEN_EMPTY holds back scroll restoration until the list has items.
     */
    private var cashPurchaseAdapter: CashPurchaseAdapter? = null

    override fun initViewModel(): CashPurchaseViewModel = getViewModel()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CashPurchaseFragmentBinding.inflate(inflater, container, false)

    /**
     * billingLoading is the only callback that shows the loading layout. billingPurchased does not
     * hide it; every render state except START and COMPLETE_LOADING hides it.
     */
    private val billingCallback = object : BillingCallback {
        override fun billingLoading() {
            showLoadingView()
        }

        override fun billingError(billingStateResult: BillingStateResult) {
            hideLoadingView()
            // When the result has no throwable, an IllegalStateException naming the error code is
            // created so the intent always carries one, e.g. errorCode 7 gives "billing error 7".
            vm.sendIntent(
                CashPurchaseIntent.BillingError(
                    billingStateResult.billingData?.productId ?: purchasingProductId,
                    billingStateResult.t ?: IllegalStateException("billing error ${billingStateResult.errorCode}")
                )
            )
        }

        override fun billingPending(billingStateResult: BillingStateResult) {
            hideLoadingView()
            // A pending purchase only shows a toast and sends nothing to the view model.
            CustomToastView.showAtMiddle(context, getString(R.string.cash_add_pending_toast))
        }

        override fun billingPurchased(billingData: BillingData) {
            // ticketPrice is sent with the purchase; it is 0 when no ticket purchase is waiting.
            vm.sendIntent(CashPurchaseIntent.PurchaseComplete(billingData, ticketPrice))
        }
    }

    private val cashClickHolder = object : CashClickHolder {
        override fun onCashClick(data: Item) {
            // Items of any other type are ignored.
            val cashData = data as? CashPurchaseViewData ?: return
            UserEventLog.event(section, page, "cash_item")
            // Set before the intent is sent, so a billingError that has no product data still
            // reports this product.
            purchasingProductId = cashData.getSafProductId()
            vm.sendIntent(CashPurchaseIntent.PurchaseCash(cashData))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ticketPrice = arguments?.getLong(KEY_TICKET_PRICE, 0L) ?: 0L
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initRecyclerView()
        bindEvent()
        vm.viewState.observe(viewLifecycleOwner, CashPurchaseRenderer(this))
        // Registered before loadData, and so before render can call queryPurchasesAsync, so the
        // callback is in place for any result that follows.
        billingManager.observePurchases(viewLifecycleOwner, billingCallback)
        loadData()
    }

    private fun initView() {
        val binding = binding ?: return
        binding.closeImageButton.setOnClickListener {
            UserEventLog.event(section, page, "close")
            activity?.finishAfterTransition()
        }
        binding.loginBtnTextView.setOnClickListener {
            LoginPopupDialogFragment.show(childFragmentManager)
        }
    }

    private fun initRecyclerView() {
        val binding = binding ?: return
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            setMaxWidthPadding(11.dpToPx)
            if (cashPurchaseAdapter == null) {
                cashPurchaseAdapter = CashPurchaseAdapter(cashClickHolder).apply {
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            adapter = cashPurchaseAdapter
            // With no item animator, submitList swaps rows without change animations.
            itemAnimator = null
        }
    }

    private fun bindEvent() {
        // Both flows are collected in the fragment's lifecycleScope rather than the view's, so
        // they keep running until the fragment is destroyed.
        LoginResultEventFlow(EventBus.events)
            .onEach(LoadDataOnLoginResultDispatcher(null, this))
            .launchIn(lifecycleScope)

        IapErrorFlow(EventBus.events)
            .onEach(ShowIapErrorToastDispatcher(null, this))
            .launchIn(lifecycleScope)
    }

    /**
     * Loads the cash list, checking the purchases the store still holds.
     */
    fun loadData() {
        // Also called from the complete popup's OK action and the verification dialog's callback,
        // which refreshes the list.
        vm.sendIntent(CashPurchaseIntent.LoadData)
    }

    private fun showLoadingView() {
        binding?.consumeLoadingLayout?.visibility = View.VISIBLE
    }

    private fun hideLoadingView() {
        binding?.consumeLoadingLayout?.visibility = View.GONE
    }

    /**
     * A null state or a missing view returns early. States not listed reach else and do nothing.
     */
    fun render(viewState: CashPurchaseViewState?) {
        viewState ?: return
        val binding = binding ?: return
        when (viewState.uiState) {
            CashPurchaseViewState.UiState.UI_DATA_CHANGED -> {
                hideLoadingView()
                binding.loginGroup.visibility = View.GONE
                cashPurchaseAdapter?.submitList(viewState.data)
                // Runs after every successful list load, so purchases the store still holds are
                // checked each time the list is shown.
                billingManager.queryPurchasesAsync()
                pageTrackEvent()
            }
            CashPurchaseViewState.UiState.UI_NEED_LOGIN -> {
                hideLoadingView()
                binding.loginGroup.visibility = View.VISIBLE
                cashPurchaseAdapter?.submitList(emptyList())
            }
            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_START -> {
                // If the request data or the activity is missing, nothing is launched and the
                // loading layout stays as it was.
                val request = viewState.cashRequestData ?: return
                val activity = activity ?: return
                billingManager.launchBillingFlow(activity, request.productId, request.userId, request.deviceId, request.dataMap)
            }
            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_COMPLETE_LOADING -> {
                showLoadingView()
            }
            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_COMPLETE -> {
                hideLoadingView()
                // When completeData is null, the popup shows 0.0 for both amounts.
                val complete = viewState.completeData
                PopupHelper.purchaseCashComplete(
                    parentFragmentManager,
                    complete?.giveAmount ?: 0.0,
                    complete?.totalAmount ?: 0.0,
                    showAction = {},
                    okAction = { loadData() }
                )
            }
            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_COMPLETE_DO_PURCHASE_TICKET -> {
                // The charge covers the waiting ticket purchase, so the caller goes on with it.
                hideLoadingView()
                activity?.setResult(CashAddActivity.RESULT_CODE_PURCHASE_CASH_SUCCESS)
                activity?.finishAfterTransition()
            }
            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_POSSESSION_LIMIT -> {
                hideLoadingView()
                // Both popup actions are empty, so the popup only informs the user.
                PopupHelper.cashPossessionLimit(parentFragmentManager, viewState.completeData?.totalAmount ?: 0.0, {}) {}
            }
            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_MONTHLY_PAY_LIMIT -> {
                hideLoadingView()
                PopupHelper.cashMonthlyPayLimit(parentFragmentManager, {}) {}
            }
            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_VERIFY_NEED -> {
                hideLoadingView()
                VerificationDialogFragment.show(childFragmentManager) { loadData() }
            }
            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_FAILURE_WITH_MESSAGE -> {
                hideLoadingView()
                CustomToastView.showAtMiddle(context, viewState.errorInfo?.errorMessage ?: getString(R.string.android_error_temporary))
            }
            // Both failure states show the same fail popup with the amount 0.0.
            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_FAILURE,
            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_FAILURE_NEED_RETRY -> {
                hideLoadingView()
                PopupHelper.purchaseCashFail(parentFragmentManager, 0.0) {}
            }
            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_EXCEED_ONE_TIME_PURCHASE_LIMIT -> {
                hideLoadingView()
                // Going over the one-time purchase limit shows only the generic temporary-error
                // text.
                CustomToastView.showAtMiddle(context, getString(R.string.android_error_temporary))
            }
            CashPurchaseViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                hideLoadingView()
                // The failure is only logged; the user sees no message and the list keeps its
                // previous items.
                viewState.errorInfo?.let {
                    val message = "UiDataLoadFailureException : CashPurchaseFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(message = message), message)
                }
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is dropped with the view, and initRecyclerView builds a new one for the next
        // view.
        cashPurchaseAdapter = null
    }
}
