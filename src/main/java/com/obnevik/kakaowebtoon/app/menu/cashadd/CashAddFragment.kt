/*
 * Shows the cash products and drives a store purchase from the CashAddViewState stream. Tapping a
 * CashAddViewData sends PurchaseCash. The UI_DATA_PURCHASE_START state then carries a
 * CashRequestData, which is converted to RequestData and passed to billingStart. Every loaded list
 * also sends CheckPending, and a pending request is started in the store the same way. The later
 * purchase states hide the loading layer and then do one of four things: show the matching popup
 * or toast, reload the list, ask for verification, or finish the activity with a success result
 * when a waiting ticket purchase is covered.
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
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CashAddFragmentBinding
import com.jalvania.logging.Logger
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.login.VerificationDialogFragment
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.billing.BillingCallBackResult
import com.obnevik.kakaowebtoon.framework.billing.InAppPurchaseCallback
import com.obnevik.kakaowebtoon.framework.billing.InAppPurchaseInterface
import com.obnevik.kakaowebtoon.framework.billing.RequestData
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashRequestData
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashadd.CashAddIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashadd.CashAddViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashadd.CashAddViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 캐시 충전 (store purchase). Tapping a cash item asks the server for a request, which is then
 * handed to the store; the store's result comes back through [handleInAppPurchaseResult].
 */
class CashAddFragment : BaseFlowViewItemFragment<CashAddViewModel, CashAddFragmentBinding>() {

    companion object {
        const val TAG = "CashAddFragment"
        private const val KEY_TICKET_PRICE = "KEY_TICKET_PRICE"

        /**
         * ticketPrice is the price of the ticket purchase waiting for this charge, or 0.
         */
        fun newInstance(ticketPrice: Long = 0L) = CashAddFragment().apply {
            // The price is kept in the arguments, so it survives recreation and onCreate reads it
            // back.
            arguments = bundleOf(KEY_TICKET_PRICE to ticketPrice)
        }
    }

    override val section: String = "cashpurchase"
    override val page: String = "cashpurchase"
    override val actionName: String = "cashpurchase"

    /**
     * Read-only from outside. It stays 0 when the arguments or the key are missing.
     */
    var ticketPrice: Long = 0L
        private set

    //스토어 결제 처리
    private val inAppPurchase: InAppPurchaseInterface by inject()

    private var cashAddAdapter: CashAddAdapter? = null

    override fun initViewModel(): CashAddViewModel = getViewModel()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CashAddFragmentBinding.inflate(inflater, container, false)

    /**
     * Every store result is forwarded; resultMsg is not used.
     */
    private val inAppPurchaseCallback = object : InAppPurchaseCallback {
        override fun inAppPurchaseResult(result: BillingCallBackResult, requestData: RequestData?, resultMsg: String?) {
            handleInAppPurchaseResult(result, requestData)
        }
    }

    private val cashClickHolder = object : CashClickHolder {
        override fun onCashClick(data: Item) {
            // Items of any other type are dropped without logging.
            val cashData = data as? CashAddViewData ?: return
            UserEventLog.event(section, page, "cash_item")
            vm.sendIntent(CashAddIntent.PurchaseCash(cashData))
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
        vm.viewState.observe(viewLifecycleOwner) { render(it) }

        // Each new view binds its activity and callback before LoadData, so purchase and pending
        // states find the store ready.
        inAppPurchase.setActivity(requireActivity())
        inAppPurchase.setInAppPurchaseCallback(inAppPurchaseCallback)

        // LoadData gets true on first creation and false when the view is recreated from saved
        // state.
        vm.sendIntent(CashAddIntent.LoadData(savedInstanceState == null))
    }

    private fun initView() {
        val binding = binding ?: return
        binding.closeImageButton.setOnClickListener {
            UserEventLog.event(section, page, "close")
            activity?.finishAfterTransition()
        }
        binding.loginBtnTextView.setOnClickListener {
            // This button sits in loginGroup, which UI_NEED_LOGIN shows.
            LoginPopupDialogFragment.show(childFragmentManager)
        }
    }

    private fun initRecyclerView() {
        val binding = binding ?: return
        with(binding.CashAddRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            // 11 dp is converted to pixels for setMaxWidthPadding.
            setMaxWidthPadding(11.dpToPx)
            if (cashAddAdapter == null) {
                cashAddAdapter = CashAddAdapter(cashClickHolder).apply {
                    // PREVENT_WHEN_EMPTY holds back the RecyclerView's scroll state restoration
                    // until the adapter has items.
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            // onDestroyView clears the adapter, so each new view builds a fresh one above.
            adapter = cashAddAdapter
            itemAnimator = null
        }
    }

    private fun bindEvent() {
        // Login results go to handleLoginResult with null as the second argument.
        LoginResultEventFlow(EventBus.events)
            .onEach { handleLoginResult(it, null) }
            .launchIn(lifecycleScope)

        // Store errors posted on EventBus are shown as a toast.
        IapErrorFlow(EventBus.events)
            .onEach { showIapErrorToast(it) }
            .launchIn(lifecycleScope)
    }

    /**
     * Reloads the cash list from the server.
     */
    fun refresh() {
        vm.sendIntent(CashAddIntent.LoadData(true))
    }

    /**
     * The loading layer covers the screen while a completed purchase is being processed.
     */
    fun showLoadingView() {
        binding?.consumeLoadingLayout?.visibility = View.VISIBLE
    }

    fun hideLoadingView() {
        binding?.consumeLoadingLayout?.visibility = View.GONE
    }

    fun render(viewState: CashAddViewState?) {
        viewState ?: return
        val binding = binding ?: return
        when (viewState.uiState) {
            // A loaded list hides the login prompt, and every load is followed by a pending
            // purchase check.
            CashAddViewState.UiState.UI_DATA_CHANGED -> {
                hideLoadingView()
                binding.loginGroup.visibility = View.GONE
                cashAddAdapter?.submitList(viewState.data)
                // 미처리 결제 확인
                vm.sendIntent(CashAddIntent.CheckPending())
                pageTrackEvent()
            }
            CashAddViewState.UiState.UI_NEED_LOGIN -> {
                hideLoadingView()
                // The list is emptied while the login prompt shows.
                binding.loginGroup.visibility = View.VISIBLE
                cashAddAdapter?.submitList(emptyList())
            }
            // A fresh purchase and a pending one both start in the store from cashRequestData. A
            // null request starts nothing and leaves the loading layer as it is.
            CashAddViewState.UiState.UI_DATA_PURCHASE_START,
            CashAddViewState.UiState.UI_CHECK_PENDING -> {
                viewState.cashRequestData?.let { inAppPurchase.billingStart(it.toRequestData()) }
            }
            CashAddViewState.UiState.UI_CHECK_PENDING_END -> {
                hideLoadingView()
            }
            CashAddViewState.UiState.UI_DATA_PURCHASE_COMPLETE_LOADING -> {
                showLoadingView()
            }
            // A null completeData shows 0.0 for both amounts. OK reloads the list through refresh.
            CashAddViewState.UiState.UI_DATA_PURCHASE_COMPLETE -> {
                hideLoadingView()
                val complete = viewState.completeData
                PopupHelper.purchaseCashComplete(
                    parentFragmentManager,
                    complete?.giveAmount ?: 0.0,
                    complete?.totalAmount ?: 0.0,
                    showAction = {},
                    okAction = { refresh() }
                )
            }
            CashAddViewState.UiState.UI_DATA_PURCHASE_COMPLETE_DO_PURCHASE_TICKET -> {
                // The charge covers the waiting ticket purchase, so the caller goes on with it.
                hideLoadingView()
                // The activity finishes with RESULT_CODE_PURCHASE_CASH_SUCCESS instead of showing
                // the completion popup.
                activity?.setResult(CashAddActivity.RESULT_CODE_PURCHASE_CASH_SUCCESS)
                activity?.finishAfterTransition()
            }
            CashAddViewState.UiState.UI_DATA_PURCHASE_POSSESSION_LIMIT -> {
                hideLoadingView()
                // The popup shows the total amount, or 0.0 if none is known. Both of its actions
                // do nothing.
                PopupHelper.cashPossessionLimit(parentFragmentManager, viewState.completeData?.totalAmount ?: 0.0, {}) {}
            }
            CashAddViewState.UiState.UI_DATA_PURCHASE_MONTHLY_PAY_LIMIT -> {
                hideLoadingView()
                PopupHelper.cashMonthlyPayLimit(parentFragmentManager, {}) {}
            }
            CashAddViewState.UiState.UI_DATA_PURCHASE_VERIFY_NEED -> {
                hideLoadingView()
                // The list is reloaded once verification ends.
                VerificationDialogFragment.show(childFragmentManager) { refresh() }
            }
            CashAddViewState.UiState.UI_DATA_PURCHASE_FAILURE,
            CashAddViewState.UiState.UI_DATA_PURCHASE_FAILURE_NEED_RETRY -> {
                hideLoadingView()
                // Both failure states show the same popup with an amount of 0.0.
                PopupHelper.purchaseCashFail(parentFragmentManager, 0.0) {}
            }
            CashAddViewState.UiState.UI_DATA_PURCHASE_NO_ITEM,
            CashAddViewState.UiState.UI_DATA_PURCHASE_EXCEED_ONE_TIME_PURCHASE_LIMIT -> {
                hideLoadingView()
                // No product and a one-time limit overrun share the generic temporary-error toast.
                CustomToastView.showAtMiddle(context, getString(R.string.android_error_temporary))
            }
            CashAddViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                hideLoadingView()
                // Load failures are logged only; the user sees no message.
                viewState.errorInfo?.let {
                    val message = "UiDataLoadFailureException : CashAddFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(message = message), message)
                }
            }
            else -> {}
        }
    }

    /**
     * Copies each field into the store's RequestData. MenuFragment builds the same object inline.
     */
    private fun CashRequestData.toRequestData() = RequestData(
        id = id,
        productId = productId,
        price = price,
        quantity = quantity,
        siteCode = siteCode,
        userId = userId,
        paymentId = paymentId,
        amount = amount
    )

    override fun onDestroyView() {
        super.onDestroyView()
        cashAddAdapter = null
    }

    override fun onDestroy() {
        // The store interface is released in onDestroy rather than onDestroyView, so it stays
        // bound across view recreation.
        activity?.let { inAppPurchase.onDestroy(it) }
        super.onDestroy()
    }
}
