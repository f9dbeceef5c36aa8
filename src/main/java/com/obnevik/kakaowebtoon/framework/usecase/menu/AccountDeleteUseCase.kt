/*
 * Builds flows of account-deletion screen states. They check login, load the cash balance and
 * paid-ticket status, and request the account deletion. Each flow emits a loading state first. It
 * then emits either a result state or a failure state carrying the error's code and type.
 * Collectors can therefore drive the UI from these states alone.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.login.LoginRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.account.AccountDeleteViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.account.AccountDeleteViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class AccountDeleteUseCase (
    private val loginRepo: LoginRepository,
    private val menuRepository: MenuRepository ,
    private val ticketHistoryAddRepository: TicketHistoryAddRepository
) : BaseUseCase<AccountDeleteViewData>() {

    suspend fun loadUserBalance(): Flow<AccountDeleteViewState>{
        return flow {
            // When the user is logged out, only the need-login state follows the loading state,
            // and neither repository is called.
            if(!LoginManager.isLogin()) {
                emit(AccountDeleteViewState(uiState = AccountDeleteViewState.UiState.UI_NEED_LOGIN))
            } else {
                // If either async call throws, coroutineScope cancels the other and rethrows. The
                // exception then reaches the catch operator below instead of emitting partial
                // data.
                coroutineScope {
                    // Cash balance and paid-ticket status are fetched in parallel
                    val cashDeferred = async { menuRepository.getHeaderData(menuRepository.getRepoKey(), true, true) }
                    val hasPaidTicketDeferred = async { ticketHistoryAddRepository.getHasPaidTicket() }
                    val cash = cashDeferred.await()
                    val hasPaidTicket = hasPaidTicketDeferred.await()

                    emit(AccountDeleteViewState(uiState = AccountDeleteViewState.UiState.UI_USER_BALANCE_LOADED,
                    data = AccountDeleteViewData(false, hasPaidTicket, realCash = cash.filterIsInstance<MenuHeaderViewData>().firstOrNull()?.realAmount ?: 0)))
                }
            }
        }.catch {
            emit(
                AccountDeleteViewState(
                    uiState = AccountDeleteViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = AccountDeleteViewState.ErrorInfo(it.errorCode, it.errorType)
                )
            )
        }.onStart {
            emit(AccountDeleteViewState(uiState = AccountDeleteViewState.UiState.UI_DATA_LOADING))
        }
    }

    suspend fun userDelete() = flow{
        // The deleted state is emitted only after this call returns; if it throws, the catch below
        // emits the failure state instead.
        loginRepo.callUserDelete()
        emit(AccountDeleteViewState(uiState = AccountDeleteViewState.UiState.UI_DATA_ACCOUNT_DELETED,
        data = AccountDeleteViewData(deleted = true)))
    }.catch {
        emit(
            AccountDeleteViewState(
                uiState = AccountDeleteViewState.UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = AccountDeleteViewState.ErrorInfo(it.errorCode, it.errorType)
            )
        )
    }.onStart {
        emit(AccountDeleteViewState(uiState = AccountDeleteViewState.UiState.UI_DATA_LOADING))
    }

}
