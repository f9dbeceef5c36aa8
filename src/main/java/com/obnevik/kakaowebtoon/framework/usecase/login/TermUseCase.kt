/*
 * Turns the term list of a signup session into TermViewState flows for the login screen. Most
 * methods read a key from TermRepository and fetch or change the list. They then work out whether
 * every term is selected and whether any required term is still unchecked, and emit one state.
 * Five of the eight flows emit a loading state first through onStart. joinNext writes the
 * selections into the session map, saves notification choices to CommonPref and calls the accept
 * API. It then either posts a LoginNext event or asks for under-14 verification. ageCheck compares
 * a birth date with the minimum age locally, with no repository call.
 */
package com.obnevik.kakaowebtoon.framework.usecase.login

import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.login.InvalidBirthDateException
import com.obnevik.kakaowebtoon.framework.repository.login.TermRepository
import com.obnevik.kakaowebtoon.framework.repository.login.TermViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.login.TermViewState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class TermUseCase(private val repo: TermRepository):BaseUseCase<TermViewData>() {

    /**
     * Resolved through KoinHelper on first access, which only happens inside joinNext when a
     * notification term is met.
     */
    val pref:CommonPref by lazy {
        KoinHelper.getObj(CommonPref::class.java)
    }

    /**
     * section of term
     */
    suspend fun loadTermData(forceLoad:Boolean, sessionId:String):Flow<TermViewState> {
        return flow {
            // Unlike the other methods, the key is read inside the flow, so it is fetched when the
            // flow is collected, not when the method is called.
            val repoKey = repo.getRepoKey()
            if(forceLoad) {
                repo.clearCacheData(repoKey)
            }
            val list = repo.getTermData(repoKey, sessionId)
            val state = TermViewState.UiState.UI_DATA_CHANGED
            // allSelected here means only that no required term is unchecked. For example, a
            // selected required term and an unselected optional one still give true, unlike in
            // select and selectAll.
            val requiredUncheckedList = list.filterIsInstance<TermViewData.Term>().firstOrNull { it.required && !it.isSelected }
            val isValidated = requiredUncheckedList == null
            emit(TermViewState(state, data = list, allSelected = isValidated))
        }.catch {
            emit(
                TermViewState(
                    uiState = TermViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = TermViewState.ErrorInfo(
                        errorMessage = it.message
                    )
                )
            )
        }
            .onStart {
                emit(TermViewState(TermViewState.UiState.UI_DATA_LOADING))
            }
    }

    /**
     * section of accept term
     */
    suspend fun joinNext(sessionId:String, sessionData:HashMap<String, String>, forceNext:Boolean):Flow<TermViewState> {
        // Read eagerly, when joinNext is called, before anything is collected.
        val repoKey = repo.getRepoKey()
        return flow {
            // forceNext skips the saved selections and the API, and forwards the caller's
            // sessionData unchanged.
            if (forceNext) {
                EventBus.post(KWEvent.LoginNext(sessionData))
                emit(TermViewState(TermViewState.UiState.UI_DATA_ACCEPT_TERM_COMPLETE))
                return@flow
            }
            val list = repo.getSavedData(repoKey, sessionId)
            val termList = list.filterIsInstance<TermViewData.Term>()
            val acceptList = mutableListOf<Int>()
            // Each selected term overwrites version, so it ends as the version of the last
            // selected term in list order. A null version or no selection leaves "".
            var version = ""
            termList.forEach {
                if (it.isSelected) {
                    version = it.version ?: ""
                    acceptList.add(it.id)
                }
                // Both notification preferences take the term's selection state, whether it is
                // checked or unchecked.
                if (it.messageKey == "login_korea_signup_optional_notification_event") {
                    pref.marketingNotification = it.isSelected
                }
                if (it.messageKey == "login_korea_signup_optional_notification_nighttime") {
                    pref.nightTimeNotification = it.isSelected
                }
            }

            // Uses the first term with ageCheck set and treats birthDate as epoch milliseconds,
            // formatted in the default time zone. With no such term or a null date, birth_date is
            // left out.
            val birthDate = termList.firstOrNull { it.ageCheck }?.birthDate?.let {
                SimpleDateFormat("yyyy-MM-dd").format(Date(it))
            }
            // joinToString uses its default ", " separator, so ids 1 and 3 become "1, 3".
            sessionData["accepted"] = acceptList.joinToString()
            sessionData["version"] = version
            sessionData["is_child"] = "false"
            birthDate?.let { sessionData["birth_date"] = it }

            // sessionData has been changed in place, so the caller's map also holds accepted,
            // version, is_child and possibly birth_date.
            var signupData = repo.callAcceptTermApi(sessionData)
            var authStatus = signupData["auth_status"]
            // Only this one status stops for verification. Any other value, including a missing
            // auth_status, goes on to LoginNext.
            if(LoginManager.AuthStatus.NEED_USER_ID_VERIFICATION.value == authStatus) {
                emit(TermViewState(TermViewState.UiState.UI_DATA_NEED_VERIFICATION_UNDER14, nextData = signupData))
            } else {
                EventBus.post(KWEvent.LoginNext(signupData))
                emit(TermViewState(TermViewState.UiState.UI_DATA_ACCEPT_TERM_COMPLETE))
            }
        }
        .catch { ex ->
            if (ex is InvalidBirthDateException) {
                // A birth-date rejection maps to the age-check failure state with no error message
                // attached.
                emit(TermViewState(uiState = TermViewState.UiState.UI_DATA_AGE_CHECK_FAILURE))
            } else {
                emit(
                    TermViewState(
                        uiState = TermViewState.UiState.UI_DATA_ACCEPT_TERM_FAILURE,
                        errorInfo = TermViewState.ErrorInfo(
                            errorMessage = ex.message
                        )
                    )
                )
            }

        }.onStart {
            emit(TermViewState(TermViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * section of select all
     */
    suspend fun selectAll(isSelectAll:Boolean):Flow<TermViewState> {
        val repoKey = repo.getRepoKey()
        return flow {
            val list = repo.selectAll(repoKey, isSelectAll)
            // The two flags differ: an unchecked optional term gives allSelected false but
            // enabledNext true. An empty list gives true for both, since all and none are true on
            // empty input.
            val allSelected = list.filterIsInstance<TermViewData.Term>().all { it.isSelected }
            val isValidated = list.filterIsInstance<TermViewData.Term>().none { it.required && !it.isSelected }
            emit(TermViewState(TermViewState.UiState.UI_DATA_SELECTED, data = list, allSelected = allSelected, enabledNext = isValidated))
        }
    }

    /**
     * section of change select status
     */
    suspend fun select(data: TermViewData.Term):Flow<TermViewState> {
        val repoKey = repo.getRepoKey()
        return flow {
            val list = repo.select(repoKey, data)
            // Same derivation as selectAll, applied to the list after this single term is toggled.
            val allSelected = list.filterIsInstance<TermViewData.Term>().all { it.isSelected }
            val isValidated = list.filterIsInstance<TermViewData.Term>().none { it.required && !it.isSelected }
            emit(TermViewState(TermViewState.UiState.UI_DATA_SELECTED, data = list, allSelected = allSelected, enabledNext = isValidated))
        }
    }

    /**
     * section of change birth date
     */
    suspend fun changeBirthDate(data: TermViewData.Term, birthDate:Long):Flow<TermViewState> {
        val repoKey = repo.getRepoKey()
        return flow {
            val uiState = TermViewState.UiState.UI_DATA_BIRTH_DATE_CHANGED
            // Only the updated list is emitted; no selection flags are worked out here.
            val list = repo.changeBirthDate(repoKey, data, birthDate)
            emit(TermViewState(uiState, data = list))
        }
        .onStart {
            emit(TermViewState(TermViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * section of age check
     */
    fun ageCheck(data: TermViewData.Term, birthDate:Long):Flow<TermViewState> {
        // Goes back minAge years from now, adds 24 hours, then clears hour, minute and second. For
        // a minAge of 14 at 15:00 on day D, this gives midnight starting day D+1, 14 years back.
        // Milliseconds are not cleared.
        val availableMaxDate = KWDate.getNowCalendar().apply {
            add(Calendar.YEAR, -(data.minAge))
            add(Calendar.HOUR, 24)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        // Wraps the birth millis in a Calendar so the two values compare by instant.
        val selectedDate = KWDate.getNowCalendar().apply { timeInMillis = birthDate }

        return flow {
            // The check is strict, so a birth date before that midnight passes. Someone whose
            // minAge-th birthday falls on today is born before it and passes; a birth on or after
            // that midnight fails.
            val state = if(availableMaxDate > selectedDate) {
                TermViewState.UiState.UI_DATA_AGE_CHECK_COMPLETE
            } else {
                TermViewState.UiState.UI_DATA_AGE_CHECK_FAILURE
            }
            emit(
                TermViewState(
                state,
                minAge = data.minAge,
                ageCheckedData = data,
                ageCheckedBirthDate = birthDate
            ))
        }.onStart {
            emit(TermViewState(TermViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * section of reset unselected status of term and birthData
     */
    suspend fun resetAfterAgeCheckFailed():Flow<TermViewState> {
        val repoKey = repo.getRepoKey()
        return flow {
            // The repository resets selections and birth data; the same two flags are then worked
            // out from the result.
            val list = repo.resetAfterAgeCheckFailed(repoKey)
            val allSelected = list.filterIsInstance<TermViewData.Term>().all { it.isSelected }
            val isValidated = list.filterIsInstance<TermViewData.Term>().none { it.required && !it.isSelected }
            emit(TermViewState(TermViewState.UiState.UI_DATA_SELECTED, data = list, allSelected = allSelected, enabledNext = isValidated))
        }
    }

    /**
     * section of delete signup data
     */
    suspend fun deleteSignupData(signupSessionId:String):Flow<TermViewState> {
        return flow<TermViewState> {
            val result = repo.deleteSignupData(signupSessionId)
            // Only the exact string "SUCCESS" counts as success. Any other result, or an exception
            // caught below, gives the delete-failure state.
            val status = if(result == "SUCCESS") {
                TermViewState.UiState.UI_DATA_SIGNUP_DELETE_SUCCESS
            } else {
                TermViewState.UiState.UI_DATA_SIGNUP_DELETE_FAILURE
            }
            emit(TermViewState(status))
        }.catch {
            emit(
                TermViewState(
                    uiState = TermViewState.UiState.UI_DATA_SIGNUP_DELETE_FAILURE,
                    errorInfo = TermViewState.ErrorInfo(
                        errorMessage = it.message
                    )
                )
            )
        }.onStart {
            emit(TermViewState(TermViewState.UiState.UI_DATA_LOADING))
        }
    }
}
