/*
 * Turns each billing callback result into a reaction on the cash-add screen. Finished purchases
 * become a PurchaseComplete intent for the view model, a retry request becomes a PendingRequest
 * intent, and a failure or pending state shows a popup or toast. The loading view is hidden on
 * entry and shown again only on CONSUME_START, so it stays visible until the next callback
 * arrives.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.billing.BillingCallBackResult
import com.obnevik.kakaowebtoon.framework.billing.RequestData
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashadd.CashAddIntent

internal fun CashAddFragment.handleInAppPurchaseResult(result: BillingCallBackResult, request: RequestData?) {
    this.hideLoadingView()
    when (result) {
        // The last argument is true only for COMPLETE_RETRY, which flags a retried completion;
        // CONSUME_SUCCESS passes false.
        BillingCallBackResult.CONSUME_SUCCESS, BillingCallBackResult.COMPLETE_RETRY -> {
            vm.sendIntent(
                    CashAddIntent.PurchaseComplete(
                            request,
                            ticketPrice,
                            result == BillingCallBackResult.COMPLETE_RETRY
                    )
            )
        }
        BillingCallBackResult.FAIL -> {
            this.hideLoadingView()
            // A null request reports an amount of 0.0 in the failure popup.
            PopupHelper.purchaseCashFail(this.parentFragmentManager, request?.amount ?: 0.0) {

            }
        }
        BillingCallBackResult.CANCEL -> {

        }
        BillingCallBackResult.CONSUME_START -> {
            this.showLoadingView()
        }
        BillingCallBackResult.NEED_NEW_REQUEST -> {
            // Nothing is sent when the request or its productId is null.
            request?.productId?.apply {
                vm.sendIntent(CashAddIntent.PendingRequest((this)))
            }
        }
        BillingCallBackResult.CONSUME_ITEM_NOT_OWNED -> {
            this.hideLoadingView()
            CustomToastView.showAtMiddle(
                context,
                R.string.cash_add_pending_toast
            )
        }
        BillingCallBackResult.PENDING -> {
            CustomToastView.showAtMiddle(
                context,
                R.string.cash_add_pending_toast
            )
        }
    }
}
