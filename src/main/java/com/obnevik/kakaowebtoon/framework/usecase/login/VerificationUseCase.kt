/*
 * Turns login verification results and guardian-term actions into flows of VerificationViewState
 * for a screen to collect. Each method returns a cold flow that does its work only when collected.
 * Most flows first emit UI_DATA_LOADING from onStart, then one result state, and their catch turns
 * a thrown exception into that operation's failure state. The guardian-term methods all ask the
 * repository for the same key from getRepoKey, so loading, selecting and accepting act on one
 * stored term list, which select updates and callAcceptGuardianTerm reads back.
 */
package com.obnevik.kakaowebtoon.framework.usecase.login

import android.os.Bundle
import androidx.core.os.BundleCompat
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.login.GuardianTermRepository
import com.obnevik.kakaowebtoon.framework.repository.login.GuardianTermViewData
import com.obnevik.kakaowebtoon.framework.repository.login.LoginRepository
import com.obnevik.kakaowebtoon.framework.viewmodel.login.VerificationViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.login.VerificationViewState.ErrorInfo
import com.obnevik.kakaowebtoon.framework.viewmodel.login.VerificationViewState.UiState
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class VerificationUseCase(
    private val loginRepo: LoginRepository,
    private val guardianTermRepo: GuardianTermRepository,
) {
    /**
     * Reads the login session map stored under "login_session_data". A null Bundle, a missing
     * entry or a value that is not a HashMap throws WebtoonException, which the catch below turns
     * into UI_DATA_LOGIN_ERROR.
     */
    suspend fun checkVerify(data: Bundle?): Flow<VerificationViewState> = flow {
        val map: HashMap<String, String> = data?.let {
            BundleCompat.getSerializable(it, "login_session_data", HashMap::class.java)
        } as? HashMap<String, String> ?: throw WebtoonException()

        // With status "200" and an auth_status, the result depends on that value alone and the
        // flow ends early. Without auth_status, the user detail API is called and control falls
        // through to the adult check below.
        if(map["status_code"] == "200") {
            if(map.containsKey("auth_status")) {
                val authStatus = map["auth_status"]
                if (authStatus == LoginManager.AuthStatus.NEED_AUTH_FINISH.value) {
                    // The whole session map goes on as nextData so the next step can reuse its
                    // fields.
                    emit(VerificationViewState(UiState.UI_DATA_VERIFY_RESULT_OVER14, nextData = map))
                    return@flow
                } else if (authStatus == LoginManager.AuthStatus.NEED_PARENT_ID_VERIFICATION.value) {
                    emit(VerificationViewState(UiState.UI_DATA_VERIFY_RESULT_UNDER14, verificationSessionId = map["verification_session_id"]))
                    return@flow
                }
                // Any auth_status other than the two handled values ends up here with code 999.
                emit(VerificationViewState(UiState.UI_DATA_VERIFY_FAILURE, ErrorInfo(999, errorMessage = "unknown error")))
                return@flow
            } else {
                // Normal flow
                loginRepo.callUserDetailApi(true)
            }
        } else {
            // For a failed login the status code is appended to the message, e.g. message
            // "Timeout" with status "500" becomes "Timeout (500)".
            val statusCode = map["status_code"]
            val errorType = map["error_type"]
            var errorMessage = map["error_message"]
            errorMessage += " ($statusCode)"
            emit(VerificationViewState(UiState.UI_DATA_VERIFY_FAILURE, ErrorInfo(999, errorType, errorMessage)))
            return@flow
        }

        // Only reached on the normal "200" path. NEED_VERIFICATION asks the screen to start
        // verification, and any other result is passed on as identityResult.
        val result = LoginManager.verifyAdultContentGlobalPass()
        if (result == LoginManager.IdentityResultType.NEED_VERIFICATION) {
            emit(VerificationViewState(UiState.UI_DATA_VERIFY_NEED))
        } else {
            emit(VerificationViewState(UiState.UI_DATA_VERIFY_RESULT, identityResult = result))
        }
    }
    .catch { e ->
        emit(VerificationViewState(UiState.UI_DATA_LOGIN_ERROR, ErrorInfo(errorMessage = e.message)))
    }
    .onStart {
        // onStart runs before the upstream block, so the loading state is emitted ahead of any
        // result or error.
        emit(VerificationViewState(UiState.UI_DATA_LOADING))
    }

    suspend fun loadGuardianTermData(forceLoad:Boolean, verificationSessionId: String): Flow<VerificationViewState> = flow {
        val key = guardianTermRepo.getRepoKey()

        // A forced load drops the cached list for this key first, and forceLoad is also passed to
        // the fetch.
        if(forceLoad) {
            guardianTermRepo.clearCacheData(key)
        }

        val list = guardianTermRepo.getGuardianTermList(key, forceLoad, verificationSessionId)
        emit(VerificationViewState(UiState.UI_DATA_CHANGED_GUARDIAN_TERM, guardianTermData = list))
    }
    .catch { e ->
        emit(VerificationViewState(UiState.UI_DATA_LOAD_FAILURE_GUARDIAN_TERM, ErrorInfo(errorMessage = e.message)))
    }
    .onStart {
        emit(VerificationViewState(UiState.UI_DATA_LOADING))
    }

    /**
     * The key is read when select is called, not when the flow is collected. This flow has no
     * onStart or catch, so it emits no loading state and repository exceptions reach the
     * collector.
     */
    suspend fun select(sessionId: String, data: GuardianTermViewData.Term): Flow<VerificationViewState> {
        val key = guardianTermRepo.getRepoKey()

        return flow {
            val list = guardianTermRepo.select(key, sessionId, data)
            var isRequired = true

            val result = list.filterIsInstance<GuardianTermViewData.Term>()
            // Next stays enabled only if no required term is unselected. For example, terms A
            // (required, selected) and B (required, unselected) give false. Optional terms never
            // affect it.
            if(result.firstOrNull { it.required && !it.isSelected } != null) {
                isRequired = false
            }

            emit(VerificationViewState(UiState.UI_DATA_GUARDIAN_TERM_SELECTED, guardianTermEnabledNext = isRequired, guardianTermData = result))
        }
    }

    suspend fun callAcceptGuardianTerm(verificationSessionId: String): Flow<VerificationViewState> {
        return flow {
            val key = guardianTermRepo.getRepoKey()
            // Reads the list with forceLoad false, so it uses the selection state kept by earlier
            // select calls.
            val list = guardianTermRepo.getGuardianTermList(key, false, verificationSessionId)
            val filteredList = list.filterIsInstance<GuardianTermViewData.Term>().filter { it.isSelected }

            var accepted = ""
            var version = ""

            // Ids of the selected terms are joined with ", ", so ids 3 and 7 give "3, 7". version
            // keeps the last non-null version among them.
            for (data in filteredList) {
                data.version?.let { version = it }
                accepted += if (accepted.isEmpty()) "${data.id}" else ", ${data.id}"
            }

            val map = hashMapOf<String, String>()
            map["verification_session_id"] = verificationSessionId
            map["accepted"] = accepted
            map["version"] = version
            val result = guardianTermRepo.callAcceptGuardianTerm(map)
            // Any reply other than "SUCCESS" counts as failure, without ErrorInfo.
            val state = if (result != "SUCCESS") {
                VerificationViewState(UiState.UI_DATA_GUARDIAN_ACCEPT_FAILURE)
            } else {
                VerificationViewState(UiState.UI_DATA_GUARDIAN_ACCEPTED)
            }
            emit(state)
        }.catch { e ->
            emit(VerificationViewState(UiState.UI_DATA_GUARDIAN_ACCEPT_FAILURE, ErrorInfo(errorMessage = e.message)))
        }.onStart {
            emit(VerificationViewState(UiState.UI_DATA_LOADING))
        }
    }

    suspend fun deleteVerifyData(verificationSessionId: String): Flow<VerificationViewState> = flow {
        val result = guardianTermRepo.deleteVerifyData(verificationSessionId)
        // Same rule as above: only the reply "SUCCESS" is treated as a successful delete.
        if (result != "SUCCESS") {
            emit(VerificationViewState(UiState.UI_DATA_VERIFY_DELETE_FAILURE))
        } else {
            emit(VerificationViewState(UiState.UI_DATA_VERIFY_DELETE_SUCCESS))
        }
    }.catch { e ->
        emit(VerificationViewState(UiState.UI_DATA_VERIFY_DELETE_FAILURE, ErrorInfo(errorMessage = e.message)))
    }.onStart {
        emit(VerificationViewState(UiState.UI_DATA_LOADING))
    }

    suspend fun postBirthday(contentId: Long, birthday: String): Flow<VerificationViewState> = flow {
        val map = hashMapOf<String, String>()
        // Sends the current access token together with the birthday string as the request body.
        map["access_token"] = LoginManager.getToken()
        map["birth_day"] = birthday
        val result = loginRepo.postBirthday(map)
        val state = if (result != "SUCCESS") {
            VerificationViewState(UiState.UI_DATA_VERIFY_GLOBAL_ADULT_BIRTHDAY_POST_FAILURE)
        } else {
            // After a successful post, adult status is checked again for contentId. ADULT gives
            // success, and any other result gives the not-adult failure. Both return the submitted
            // birthday.
            val pass = LoginManager.verifyAdultContent(contentId)
            val uiState = if (pass == LoginManager.IdentityResultType.ADULT) {
                     UiState.UI_DATA_VERIFY_GLOBAL_ADULT_BIRTHDAY_POST_SUCCESS
                } else {
                     UiState.UI_DATA_VERIFY_GLOBAL_ADULT_BIRTHDAY_POST_FAILURE_NOT_ADULT
                }
            VerificationViewState(uiState, selectedBirthday = birthday)
        }
        emit(state)
    }.catch { e ->
        emit(VerificationViewState(UiState.UI_DATA_VERIFY_GLOBAL_ADULT_BIRTHDAY_POST_FAILURE, ErrorInfo(errorMessage = e.message)))
    }.onStart {
        emit(VerificationViewState(UiState.UI_DATA_LOADING))
    }

    suspend fun  contentIdAdultCheckWithTime(contentId: Long): Flow<VerificationViewState> = flow {
        // Records the adult-check time for this content. Any exception it throws becomes
        // UI_DATA_VERIFY_GLOBAL_ADULT_FAILURE.
        LoginManager.setContentAdultDateTime(contentId)
        emit(VerificationViewState(UiState.UI_DATA_VERIFY_GLOBAL_ADULT_SUCCESS))
    }.catch { e ->
        emit(VerificationViewState(UiState.UI_DATA_VERIFY_GLOBAL_ADULT_FAILURE, ErrorInfo(errorMessage = e.message)))
    }.onStart {
        emit(VerificationViewState(UiState.UI_DATA_LOADING))
    }
}
