/*
 * Turns login checks and coupon registration into flows of coupon view states, each emitting a
 * loading state through onStart before one result state. Registration checks LoginManager first
 * and calls the repository only when logged in. On success it posts a CouponSuccess event before
 * emitting the success state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.coupon.CouponRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.coupon.CouponViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.coupon.CouponViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

class CouponUseCase(private val repo: CouponRepository) : BaseUseCase<CouponViewData>() {

    fun checkLogin(): Flow<CouponViewState> {
        // The login state is read when checkLogin is called, not when the flow is collected, so a
        // later login change is not reflected.
        return flowOf(
            if (LoginManager.isLogin().not())
                CouponViewState(CouponViewState.UiState.UI_NEED_LOGIN)
            else
                CouponViewState(CouponViewState.UiState.UI_ALREADY_LOGIN)
        ).onStart {
            CouponViewState(CouponViewState.UiState.UI_DATA_LOADING).let { emit(it) }
        }
    }

    suspend fun postCoupon(couponNum: String): Flow<CouponViewState> {
        return flow {
            if (LoginManager.isLogin().not()) {
                CouponViewState(CouponViewState.UiState.UI_NEED_LOGIN).let { emit(it) }
            } else {
                val showCoinAmount = repo.postCoupon(couponNum)
                // Reached only after repo.postCoupon returns without throwing.
                EventBus.post(KWEvent.CouponSuccess())
                CouponViewState(CouponViewState.UiState.UI_COUPON_REGISTER_SUCCESS, postResponse = showCoinAmount).let { emit(it) }
            }

        }.catch {
            // A throw from the repository or from the event post ends here; a null message falls
            // back to "error".
            CouponViewState(CouponViewState.UiState.UI_DATA_LOAD_FAILURE, errorInfo = CouponViewState.ErrorInfo(
                errorCode = it.errorCode,
                errorType = it.errorType,
                errorMessage = it.message ?: "error"
            )).let { emit(it) }

        }.onStart {
            CouponViewState(CouponViewState.UiState.UI_DATA_LOADING).let { emit(it) }
        }
    }
}
