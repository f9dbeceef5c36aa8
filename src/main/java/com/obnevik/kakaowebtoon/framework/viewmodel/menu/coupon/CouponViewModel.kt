/*
 * Maps each coupon intent to a single use case call that returns a flow of states, and merges each
 * new state with the previous one.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.coupon

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.CouponUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class CouponViewModel : BaseFlowViewModel<CouponIntent, CouponViewState>() {

    private val useCase:CouponUseCase by KoinHelper.inject(CouponUseCase::class.java)

    /**
     * Every field comes from the new state except the coupon list: when the new state's list is
     * null, the previous list is kept. So a state carrying only a post response still keeps the
     * loaded coupons, while errorInfo and postResponse are cleared whenever the new state has them
     * null.
     */
    override fun scanData(prev: CouponViewState, next: CouponViewState): CouponViewState {
        return prev.copy(
            next.uiState,
            next.errorInfo,
            next.data ?: prev.data,
            next.postResponse
        )
    }

    /**
     * Each branch returns the use case's flow unchanged and adds no states of its own.
     */
    override suspend fun processUseCase(intent: CouponIntent): Flow<CouponViewState> {
        return when (intent) {
            is CouponIntent.CheckLogin -> {
                useCase.checkLogin()
            }

            is CouponIntent.PostCoupon -> {
                useCase.postCoupon(intent.couponNum)
            }
        }
    }

}
