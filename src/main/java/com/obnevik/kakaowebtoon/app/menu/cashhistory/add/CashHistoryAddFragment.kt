/*
 * Shows the cash purchase history as a paged list and hands pending in-app purchases to the view
 * model. It uses either a store billing interface or a BillingManager, depending on the
 * isKboxIapMode preference. onViewCreated builds the list, starts rendering view states,
 * subscribes to bus events and sets up billing; onViewStateRestored then sends the first LoadData.
 * render pushes each state's item list into the adapter and, after a data change, records isLast
 * and isDataLoaded and checks for pending purchases. isDataLoaded links render to the saved-state
 * methods, which use it to choose the LoadData argument when the view comes back.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.billing.BillingManager
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CashHistoryAddFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.ext.NewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.ext.setNewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.menu.cashadd.CashAddActivity
import com.obnevik.kakaowebtoon.app.menu.cashhistory.CashHistoryAddContentClickHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.CashHistoryHeldCashClickHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.DetailTextClickHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.receipt.CashReceiptActivity
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.billing.BillingCallBackResult
import com.obnevik.kakaowebtoon.framework.billing.InAppPurchaseCallback
import com.obnevik.kakaowebtoon.framework.billing.InAppPurchaseInterface
import com.obnevik.kakaowebtoon.framework.billing.RequestData
import com.obnevik.kakaowebtoon.framework.event.Event
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddContentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory.CashHistoryAddIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory.CashHistoryAddViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory.CashHistoryAddViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory.CashHistoryAddViewState.UiState
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

internal class CashHistoryAddFragment : BaseFlowViewItemFragment<CashHistoryAddViewModel, CashHistoryAddFragmentBinding>() {
    companion object {
        const val TAG = "CashHistoryAddFragment"
        /**
         * The fragment is always created with an empty arguments bundle.
         */
        fun newInstance() = CashHistoryAddFragment().apply { arguments = Bundle() }
    }

    /**
     * These three values are passed as tags to UserEventLog.event by the click handlers below.
     */
    override val section: String = "cashpurchase"
    override val page: String = "cashpurchase_history"
    override val actionName: String = "cashpurchase_history"

    /**
     * Created once in initRecyclerView and reused when the view is recreated, so the list
     * survives; while it is null, nothing is saved or restored for isDataLoaded.
     */
    private var cashHistoryAddAdapter: CashHistoryAddAdapter? = null
    /**
     * Set in render from the isLast flag of the list's last item, when that item is a content row.
     */
    private var isLast: Boolean = false
    /**
     * Becomes true on the first UI_DATA_CHANGED render and is saved in the bundle, so a restored
     * view sends LoadData(false) rather than LoadData(true).
     */
    private var isDataLoaded:Boolean = false

    //카카오 결제 모드 여부
    private val isKboxIapMode = CommonPref.get().isKboxIapMode
    //스토어 결제 처리
    private val inAppPurchase: InAppPurchaseInterface by inject()
    //카카오 결제 - in-app 결제 처리
    private val billingManager: BillingManager by inject()


    /**
     * Registered only in store mode. CONSUME_SUCCESS and COMPLETE_RETRY both send
     * PurchaseComplete, and NEED_NEW_REQUEST sends PendingRequest; every other result is ignored.
     */
    private val inAppPurchaseCallback = object: InAppPurchaseCallback {
        override fun inAppPurchaseResult(result: BillingCallBackResult, requestData: RequestData?, resultMsg: String?) {
            when(result) {
                BillingCallBackResult.CONSUME_SUCCESS,
                BillingCallBackResult.COMPLETE_RETRY -> {
                    // The second argument tells the view model whether this was a retry; for
                    // example, COMPLETE_RETRY sends PurchaseComplete(requestData, true).
                    vm.sendIntent(CashHistoryAddIntent.PurchaseComplete(requestData, result == BillingCallBackResult.COMPLETE_RETRY))
                }
                BillingCallBackResult.NEED_NEW_REQUEST -> {
                    // If requestData or its productId is null, the new request is dropped without
                    // any intent.
                    requestData?.productId?.let { productId ->
                        vm.sendIntent(CashHistoryAddIntent.PendingRequest(productId))
                    }
                }
                else -> {}
            }
        }
    }



    private val historyAddHeldCashClickHolder = object : CashHistoryHeldCashClickHolder {
        // 캐시 충전 버튼 클릭
        override fun onAddClick(view: View) {
            UserEventLog.event(section, page, "cash_purchase_icon")
            // The activity is started only while the fragment is attached, which is when context
            // is non-null.
            context?.let {
                CashAddActivity.startActivity(activity)
            }
        }

        // 캐시 영수증 확인
        override fun onCashReceiptClick(view: View) {
            UserEventLog.event(section, page, "cash_receipt")
            context?.let {
                // No creditId is passed here, unlike the per-item receipt button further down.
                CashReceiptActivity.startActivity(activity, null, false)
            }
        }

        override fun onDaumWebtoonCashClick() {

        }

        // 설명 토글
        override fun onDescriptionButtonClick() {
            // The view model answers with UI_DATA_TOGGLE_DESCRIPTION, and render then resubmits
            // the list.
            vm.sendIntent(CashHistoryAddIntent.ToggleDescriptionState)
        }
    }

    private val historyAddContentClickHolder = object : CashHistoryAddContentClickHolder {
        // 결제 내역 확인
        override fun onPaymentHistoryClick(data: CashHistoryAddContentViewData) {
            UserEventLog.event(section, page, "cash_receipt")
            context?.let {
                // The receipt web page URL is built from this row's creditId.
                WebBrowserActivity.startActivity(activity, KWUrl.urlCashReceipt(it, data.creditId), null, true)
            }
        }
        // 영수증 확인
        override fun onCashReceiptClick(data: CashHistoryAddContentViewData) {
            context?.let {
                // The row's creditId is passed so that the receipt screen opens for this one
                // payment.
                CashReceiptActivity.startActivity(activity, null, false, false, creditId = data.creditId)
            }
        }
    }

    private val detailTextClickHolder = object : DetailTextClickHolder {
        override fun onClick() {
            // Opens the cash purchase screen with isAutoCash set to true.
            CashAddActivity.startActivity(activity = activity, isAutoCash = true)
        }
    }

    private fun initRecyclerView() {
        binding?.apply {
            historyAddRecyclerView.apply {
                // The adapter is built only once; PREVENT_WHEN_EMPTY holds back scroll-position
                // restoring until the list has items.
                if (cashHistoryAddAdapter == null) {
                    cashHistoryAddAdapter = CashHistoryAddAdapter(historyAddHeldCashClickHolder, historyAddContentClickHolder, detailTextClickHolder).apply {
                        this.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                    }
                }
                // A new layout manager is needed because the RecyclerView is new each time the
                // view is created.
                layoutManager = LinearLayoutManager(activity)
                setMaxWidthPadding(11.dpToPx)
                adapter = cashHistoryAddAdapter
                // This decoration overrides nothing, so it adds no offsets or drawing.
                addItemDecoration(object : RecyclerView.ItemDecoration() {})
                setNewMoreLoadingListener(1, object : NewMoreLoadingListener() {
                    override fun onMoreLoad() {
                        // Asks the view model for the next page; the first load uses a different
                        // argument set.
                        vm.sendIntent(CashHistoryAddIntent.LoadData(false, true))
                    }
                })
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CashHistoryAddFragmentBinding {
        return CashHistoryAddFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): CashHistoryAddViewModel {
        return getViewModel<CashHistoryAddViewModel>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // Observing with viewLifecycleOwner stops rendering once the view is destroyed.
        vm.viewState.observe(viewLifecycleOwner) {
            render(it)
        }
        bindEvent()

        // 스토어 결제
        if(isKboxIapMode.not()) {
            activity?.let { inAppPurchase.setActivity(it) }
            inAppPurchase.setInAppPurchaseCallback(inAppPurchaseCallback)
        }
        //카카오 결제
        else {
            // The view lifecycle owner is handed to restorePurchases.
            billingManager.restorePurchases(viewLifecycleOwner)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved before the adapter exists.
        if(cashHistoryAddAdapter == null) return
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            // This return leaves the whole method, so no LoadData is sent when state is restored
            // without an adapter.
            if(cashHistoryAddAdapter == null) return
            isDataLoaded = it.getBoolean("save.state.data.loaded")
        }
        // On a first visit (no bundle, not loaded) this sends LoadData(true). If the view is
        // recreated from the back stack (no bundle, but already loaded) or rebuilt from a bundle,
        // it sends LoadData(false).
        if(savedInstanceState == null && !isDataLoaded) {
            //Page 첫 들어갔을 때 data loading
            vm.sendIntent(CashHistoryAddIntent.LoadData(true))
        }
        else {
            //restore 되었을 때
            vm.sendIntent(CashHistoryAddIntent.LoadData(false))
        }
    }

    private fun render(viewState: CashHistoryAddViewState?) {
        viewState ?: return
        Logger.d("render : $viewState")
        when (viewState.uiState) {
            UiState.UI_DATA_CHANGED -> {
                // If the view is gone, render returns early, so isDataLoaded, checkPending and
                // page tracking are skipped.
                val recyclerView = binding?.historyAddRecyclerView ?: return
                cashHistoryAddAdapter?.let {
                    // The adapter is put back if the RecyclerView has lost it.
                    if (recyclerView.adapter == null) recyclerView.adapter = cashHistoryAddAdapter
                    it.submitList(viewState.data)
                }
                viewState.data?.let {
                    if (it.isNotEmpty()) {
                        // Only the last item is checked, and it counts only if it is a content
                        // row.
                        val more = it[it.lastIndex]
                        if (more is CashHistoryAddContentViewData)
                            this@CashHistoryAddFragment.isLast = more.isLast
                    }
                }
                this@CashHistoryAddFragment.isDataLoaded = true
                // 미처리 결제 확인
                checkPending()
                pageTrackEvent()
            }
            UiState.UI_DATA_TOGGLE_DESCRIPTION ->{
                cashHistoryAddAdapter?.submitList(viewState.data)
            }
            UiState.UI_DATA_LOAD_FAILURE ->{
                viewState.errorInfo?.let {
                    val msg = "UiDataLoadFailureException : CashHistoryAddFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(msg), msg)
                }
            }
            UiState.UI_NEED_LOGIN -> {
                childFragmentManager.let {
                    // Shown with the child fragment manager, so the popup's lifetime is tied to
                    // this fragment.
                    LoginPopupDialogFragment.show(it)
                }
            }
            else -> {
            }
        }
    }

    private fun bindEvent(){
        // Collected in the view's lifecycle scope, so collection ends with the view. Closing web content
        // finishes the hosting activity.
        EventBus.events.filter {
            // Only DESTROY_WEB passes; both collectors stop when the view's lifecycle scope ends.
            it == Event.CloseContent.DESTROY_WEB
        }.onEach {
            activity?.finish()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        EventBus.events.filter {
            it == Event.LoginStateChanged.LOGIN
        }.onEach {
            // After a login event, the view model is told to re-check login.
            vm.sendIntent(CashHistoryAddIntent.IsLogin)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun checkPending() {
        // The activity and callback are bound again before CheckPending, so that results reach the
        // current activity and this fragment's callback.
        if(isKboxIapMode.not()) {
            activity?.let { inAppPurchase.setActivity(it) }
            inAppPurchase.setInAppPurchaseCallback(inAppPurchaseCallback)
            vm.sendIntent(CashHistoryAddIntent.CheckPending())
        }
    }

    override fun onDestroy() {
        if(isKboxIapMode.not()){
            // Store billing is released in the fragment's onDestroy, not when the view is
            // destroyed, and only in store mode.
            activity?.let { inAppPurchase.onDestroy(it) }
        }
        super.onDestroy()
    }
}
