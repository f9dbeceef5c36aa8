/*
 * Turns a stream of payment actions into payment results for an MVI view model. actionProcessor
 * splits the incoming actions by type, sends DataLoad to dataLoadProcessor and Purchase to
 * purchaseProcessor, and merges what they emit. Every request first checks login and answers
 * NeedLogin if the user is logged out. Otherwise it emits DataLoading, then a result built from
 * MyInfoRepository or PaymentRepository, observed on the UI scheduler. Repository errors become
 * failure results instead of ending the stream, so schedulerProvider must be non-null whenever a
 * logged-in request arrives.
 */
package net.daum.android.webtoon.framework.viewmodel.payment

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import java.text.DecimalFormat

import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.my.info.MyInfoRepository
import net.daum.android.webtoon.framework.repository.payment.PaymentRepository
import net.daum.android.webtoon.framework.repository.payment.PaymentViewData
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class PaymentAP : ActionProcessorHolder<PaymentAction, PaymentResult>() {

    /**
     * Only turns MVI logging on or off; results do not depend on it.
     */
    var DEBUG = false

    /**
     * flatMap runs each DataLoad independently, so results from overlapping loads can interleave.
     */
    val dataLoadProcessor = ObservableTransformer<PaymentAction.DataLoad, PaymentResult> { requests ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "dataLoadProcessor create")

        requests.flatMap { action: PaymentAction.DataLoad ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "dataLoadProcessor flatMap : $action")

            if (!WebtoonUserManager.instance.isLogin) return@flatMap Observable.just<PaymentResult>(PaymentResult.NeedLogin)
            // The refresh is triggered before the key lookup and the read below, so any refresh it
            // performs comes first.
            if (action!!.forceUpdate) MyInfoRepository.getInstance().refreshData()

            val repoKey = MyInfoRepository.getInstance().getRepoKey(WebtoonUserManager.instance.getUserId() ?: "")
            MyInfoRepository.getInstance().getMyInfoData(repoKey).toObservable().map<PaymentResult.DataLoaded> { myInfoData ->
                val cashState: CashState
                // A value of -1 marks a failed balance, checked per field: eventCash -1 with
                // chargeCash 500 gives GIFT_CASH_ERROR, and both -1 gives ALL_ERROR.
                if (myInfoData.eventCash == -1 && myInfoData.chargeCash == -1)
                    cashState = CashState.ALL_ERROR
                else if (myInfoData.chargeCash == -1)
                    cashState = CashState.CHARGE_CASH_ERROR
                else if (myInfoData.eventCash == -1)
                    cashState = CashState.GIFT_CASH_ERROR
                else
                    cashState = CashState.NORMAL

                // Groups digits in threes using the default locale's separator, e.g. 1234567
                // becomes "1,234,567".
                val format = DecimalFormat("###,###")

                val gift = myInfoData.eventCash
                val charged = myInfoData.chargeCash
                val label_gift = format.format(myInfoData.eventCash)
                val label_charged = format.format(myInfoData.chargeCash)
                // The total adds the raw values with -1 included, so chargeCash 500 and eventCash
                // -1 gives "499".
                val label_total = format.format(myInfoData.chargeCash + myInfoData.eventCash)

                val viewData = PaymentViewData(
                        gift,
                        charged,
                        cashState,
                        label_gift,
                        label_charged,
                        label_total)

                PaymentResult.DataLoaded(viewData)
            }.cast<PaymentResult>(PaymentResult::class.java)
                    .onErrorReturn { throwable -> PaymentResult.DataLoadFailure(ErrorUtils.getErrorMessage(throwable)) }
                    .observeOn(schedulerProvider!!.ui())
                    .startWith(PaymentResult.DataLoading)
        }
    }

    /**
     * Handles one Purchase at a time through flatMap and chooses its path by paymentActionType.
     */
    val purchaseProcessor = ObservableTransformer<PaymentAction.Purchase, PaymentResult> { requests ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "dataLoadProcessor create")

        requests.flatMap { action: PaymentAction.Purchase ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "dataLoadProcessor flatMap : $action")

            if (!WebtoonUserManager.instance.isLogin) return@flatMap Observable.just<PaymentResult>(PaymentResult.NeedLogin)

            val paymentInfo = action!!.paymentInfo
            when (action.paymentActionType) {
                // Asks the view to open the charge page without calling any repository, still
                // after a DataLoading.
                PaymentActionType.NEED_CHARGE_CASH -> return@flatMap Observable.just<PaymentResult>(PaymentResult.ShowChargeCashPage).cast(PaymentResult::class.java).observeOn(schedulerProvider!!.ui()).startWith(PaymentResult.DataLoading)
                PaymentActionType.USE_CASH -> {
                    // The real-name and pay-agreement checks apply only when charged cash is
                    // spent; gift-only purchases skip them.
                    if (paymentInfo.chargeCashCount > 0) {
                        val result = checkPrecondition()
                        if (result != null) return@flatMap Observable.just<PaymentResult>(result).observeOn(schedulerProvider!!.ui()).startWith(PaymentResult.DataLoading)
                    }

                    // Both repository calls are made here, but only the stream or streams returned
                    // below are subscribed.
                    val giftCashObservable = PaymentRepository.getInstance().useEventCash(paymentInfo.giftCashProductIds).toObservable()
                            .map<PaymentResult> { newEventCash -> PaymentResult.UsedGiftCash(paymentInfo.giftCashPrice) }
                            .cast<PaymentResult>(PaymentResult::class.java)
                            .onErrorReturn { throwable -> PaymentResult.GiftCashUseFailure(ErrorUtils.getErrorMessage(throwable)) }
                            .observeOn(schedulerProvider!!.ui()).startWith(PaymentResult.DataLoading)

                    val chargeCashObservable = PaymentRepository.getInstance().useChargeCash(paymentInfo.chargeCashProductIds).toObservable()
                            .map<PaymentResult> { newChargeCash -> PaymentResult.UsedChargeCash(paymentInfo.chargeCashPrice) }
                            .cast<PaymentResult>(PaymentResult::class.java)
                            .onErrorReturn { throwable -> PaymentResult.ChargeCashUseFailure(ErrorUtils.getErrorMessage(throwable)) }
                            .observeOn(schedulerProvider!!.ui()).startWith(PaymentResult.DataLoading)

                    // With gift 2 and charge 0 only gift cash is used. With charge 1 and gift 0
                    // only charged cash is used. Any other mix, including both zero, concatenates
                    // the two streams, so charged cash is subscribed only after the gift stream
                    // completes, and each stream emits its own DataLoading.
                    if (paymentInfo.giftCashCount > 0 && paymentInfo.chargeCashCount == 0)
                        return@flatMap giftCashObservable
                    else if (paymentInfo.chargeCashCount > 0 && paymentInfo.giftCashCount == 0)
                        return@flatMap chargeCashObservable
                    else
                        return@flatMap Observable.concat(giftCashObservable, chargeCashObservable)
                }
                // Throwing inside flatMap makes RxJava signal onError, which ends the merged
                // result stream.
                PaymentActionType.ERROR -> throw WebtoonException("invalid use Purchase")
            }
        }
    }

    override val actionProcessor: ObservableTransformer<PaymentAction, PaymentResult> = ObservableTransformer { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "PaymentActionProcessorHolder actionProcessor create")

        // publish shares one subscription to the actions between the two ofType filters.
        actions.publish { shared ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "PaymentActionProcessorHolder actionProcessor publish")

            Observable.mergeArray(
                    shared.ofType(PaymentAction.DataLoad::class.java).compose(dataLoadProcessor),
                    shared.ofType(PaymentAction.Purchase::class.java).compose(purchaseProcessor))
        }
    }


    override fun clearCacheData() {

    }

    /**
     * Returns the first unmet requirement, with real name checked before pay agreement; null means
     * both passed.
     */
    private fun checkPrecondition(): PaymentResult? {
        if (!WebtoonUserManager.instance.validateCheckingRealName()) {
            return PaymentResult.NeedRealName
        } else if (!WebtoonUserManager.instance.webtoonUser.isPayAgreement()) {
            return PaymentResult.NeedPayAgreement
        }
        return null
    }
}
