/*
 * Connects promotion-ticket intents to the processor holder: it turns each intent into an action
 * and folds the results into view state through the reducer.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class PromotionTicketViewModel(
    actionProcessorHolder: PromotionTicketAP
) : WebtoonViewModel<PromotionTicketIntent, PromotionTicketAction, PromotionTicketResult, PromotionTicketViewState>(actionProcessorHolder) {

    /**
     * The when is an exhaustive expression over the sealed intent, so a new intent subclass does
     * not compile until it is mapped here.
     */
    override fun actionFromIntent(intent: PromotionTicketIntent): PromotionTicketAction {
        return when (intent) {
            // 프로모션 정보 조회
            is PromotionTicketIntent.PromotionTicketDataLoad -> PromotionTicketAction.PromotionTicketDataLoad(intent.webtoonId)
        }
    }

    override fun viewStateChange(): BiFunction<PromotionTicketViewState, PromotionTicketResult, PromotionTicketViewState> {
        return PromotionTicketViewStateChange
    }

    /**
     * The seed state that the first result is folded into.
     */
    override fun getViewStateIdle(): PromotionTicketViewState {
        return PromotionTicketViewState.idle()
    }

}
