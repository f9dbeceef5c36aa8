/*
 * Turns login-related repository calls into flows of LoginViewState for the login screen. Most
 * public flows emit a loading state first, then one result state, and their catch turns any
 * exception into an error state instead of ending with a failure. A sign-in goes through two
 * steps: login calls the login API and emits its parameter map as nextData, and loginNext later
 * sends that map through flowViewState. flowViewState either stops at a term, eviction or
 * reactivation screen, or finishes authentication and then handles a changed uid, a region change,
 * the device update and the notification sync. The network checks emit one state stamped with the
 * time of the call, and the only mutable state is the token and result that login keeps between
 * calls.
 */
package com.obnevik.kakaowebtoon.framework.usecase.login

import android.os.SystemClock

import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.pref.PreferenceHelper
import com.obnevik.kakaowebtoon.framework.repository.login.LoginRepository
import com.obnevik.kakaowebtoon.framework.repository.login.LoginUserMeta
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.login.LoginViewState
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.bi.SubEventLog
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.util.exception.UnauthorizedException
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import com.jalvania.logging.Logger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

class LoginUseCase(
    private val repo: LoginRepository,
    private val myDownloadedRepo: MyDownloadedRepository,
    private val notificationPrefRepo: NotificationPreferenceRepository
) : BaseUseCase<LoginUserMeta>() {

    /**
     * Looked up through Koin on first access only, and used only to write the default notification
     * values for a new sign-up.
     */
    val pref: CommonPref by lazy {
        KoinHelper.getObj(CommonPref::class.java) as CommonPref
    }

    /**
     * With forceLoad, the repository cache for this repo key is cleared before the read, so
     * getLoginUserData cannot hand back an entry cached before the call.
     */
    suspend fun loadLoginUser(forceLoad: Boolean) = flow {
        val cacheId = repo.getRepoKey()
        if (forceLoad) {
            repo.clearCacheData(cacheId)
        }
        val data = repo.getLoginUserData(forceLoad)
        data?.loginMethod?.let {
            emit(
                LoginViewState(
                    uiState = LoginViewState.UiState.UI_DATA_HAD_LOGIN_HISTORY,
                    data = data
                )
            )   // DB에 LoginUserMeta가 있다면 이전에 로그인을 한적이 있다 -> UI_DATA_HAD_LOGIN_HISTORY
        } ?: run {
            emit(
                LoginViewState(
                    uiState = LoginViewState.UiState.UI_DATA_LOGIN,
                    data = null
                )
            )
        }
    }.catch {
        // Any failure while reading the stored user falls back to the plain login screen with
        // error code 0, so the screen can still show.
        emit(
            LoginViewState(
                uiState = LoginViewState.UiState.UI_DATA_LOGIN,
                errorInfo = LoginViewState.ErrorInfo(
                    0,
                    null,
                    it.message,
                )
            )
        )
    }.onStart {
        // Runs before the flow body, so a collector always gets UI_DATA_LOADING first.
        emit(
            LoginViewState(
                uiState = LoginViewState.UiState.UI_DATA_LOADING,
                data = null
            )
        )
    }

    /**
     * A non-null result from checkConnect is treated as having no connection and shows the error
     * popup, while null means connected. The state is stamped with elapsedRealtime in
     * milliseconds.
     */
    fun checkNetwork() = if (NetworkManager.checkConnect(KoinHelper.getResContext()) != null) {
        flowOf(
            LoginViewState(
                uiState = LoginViewState.UiState.UI_SHOW_NETWORK_ERROR_POPUP,
                timeStamp = SystemClock.elapsedRealtime()
            )
        )
    } else {
        flowOf(
            LoginViewState(
                uiState = LoginViewState.UiState.UI_NETWORK_CONNECTED,
                timeStamp = SystemClock.elapsedRealtime()
            )
        )
    }

    /**
     * Uses the same connection rule as checkNetwork and passes isClickSecondButton through
     * unchanged, so the receiver can tell which button started the login.
     */
    fun checkNetworkForLogin(isClickSecondButton: Boolean = false) = if (NetworkManager.checkConnect(KoinHelper.getResContext()) != null) {
        flowOf(
            LoginViewState(
                uiState = LoginViewState.UiState.UI_CHECK_NETWORK_NOT_CONNECTED_FOR_LOGIN,
                timeStamp = SystemClock.elapsedRealtime(),
                isClickedSecondButton = isClickSecondButton
            )
        )
    } else {
        flowOf(
            LoginViewState(
                uiState = LoginViewState.UiState.UI_CHECK_NETWORK_CONNECTED_FOR_LOGIN,
                timeStamp = SystemClock.elapsedRealtime(),
                isClickedSecondButton = isClickSecondButton
            )
        )
    }

    /**
     * The global-login variant passes through the chosen login method value and the clicked view
     * id, which default to null and 0.
     */
    fun checkNetworkForGlobalLogin(loginMethodValue: String? = null, viewId: Int = 0) = if (NetworkManager.checkConnect(KoinHelper.getResContext()) != null) {
        flowOf(
            LoginViewState(
                uiState = LoginViewState.UiState.UI_CHECK_NETWORK_NOT_CONNECTED_FOR_LOGIN,
                timeStamp = SystemClock.elapsedRealtime(),
                loginMethodValueFromGlobalLogin = loginMethodValue,
                clickedViewIdFromGlobalLogin = viewId
            )
        )
    } else {
        flowOf(
            LoginViewState(
                uiState = LoginViewState.UiState.UI_CHECK_NETWORK_CONNECTED_FOR_LOGIN,
                timeStamp = SystemClock.elapsedRealtime(),
                loginMethodValueFromGlobalLogin = loginMethodValue,
                clickedViewIdFromGlobalLogin = viewId
            )
        )
    }

    // 로그인 호출
    fun login(loginMethod: String, oauthToken: String?) = flow {
        // A stored result is reused only when one exists and the token equals the stored token,
        // and both fields are then cleared, so a stored result is used at most once. For example,
        // login("m", "A") calls the API and stores "A" with its result, a second call with "A"
        // returns that result without a call and clears it, and a third call with "A" calls the
        // API again. The loginMethod is not compared.
        val oauthRes: HashMap<String, String>? = if (resResult != null && oauthToken == reqOauthToken) {
            val res = resResult
            reqOauthToken = null
            resResult = null
            res
        } else {
            // A null token is sent as an empty string, and the token and result are stored only
            // after the call returns without throwing.
            val res = repo.callLoginApi(loginMethod, oauthToken.orEmpty())
            reqOauthToken = oauthToken
            resResult = res
            res
        }
        emit(
            LoginViewState(
                uiState = LoginViewState.UiState.UI_DATA_LOGIN_NEXT,
                nextData = oauthRes
            )
        )
    }.catch { e ->
        if (e is UnauthorizedException) {
            // 로그인 호출결과 region변경이면
            if (e.errorCode == 4010 && e.errorType == "INVALID_REGION") {
                // Only error code 4010 with type INVALID_REGION reaches this branch, and the
                // exception message is passed on as the region.
                emit(
                    LoginViewState(
                        uiState = LoginViewState.UiState.UI_DATA_LOGIN_SUCCESS_REGION_CHANGE,
                        region = e.message
                    )
                )
            } else {
                // Other authorization errors become an error state, and this branch posts no
                // LOGIN_FAILURE event.
                emit(
                    LoginViewState(
                        uiState = LoginViewState.UiState.UI_DATA_LOGIN_ERROR,
                        errorInfo = LoginViewState.ErrorInfo(
                            e.errorCode,
                            e.errorType,
                            e.message,
                        )
                    )
                )
            }
        } else {
            // Only exceptions that are not UnauthorizedException post LOGIN_FAILURE before the
            // error state.
            EventBus.post(KWEvent.LoginResultEvent(LoginResultEventType.LOGIN_FAILURE))

            emit(
                LoginViewState(
                    uiState = LoginViewState.UiState.UI_DATA_LOGIN_ERROR,
                    errorInfo = LoginViewState.ErrorInfo(
                        e.errorCode,
                        e.errorType,
                        e.message,
                    )
                )
            )
        }
    }.onStart {
        emit(
            LoginViewState(
                uiState = LoginViewState.UiState.UI_DATA_LOADING
            )
        )
    }

    // 로그인 결과에 대한 후처리호출
    suspend fun loginNext(params: HashMap<String, String>, forceNext: Boolean = false) = flow<LoginViewState> {
        // With forceNext the server's auth_status is replaced by an empty string, so the value in
        // params is ignored when flowViewState picks its branch.
        val authStatus = if (forceNext) "" else params["auth_status"]
        emit(flowViewState(params, authStatus))
    }
        .catch { e ->
        EventBus.post(KWEvent.LoginResultEvent(LoginResultEventType.LOGIN_FAILURE))

        // Every failure in this step posts LOGIN_FAILURE, and the emitted ErrorInfo carries the
        // exception's code, type and message.
        emit(
            LoginViewState(
                uiState = LoginViewState.UiState.UI_DATA_LOGIN_ERROR,
                errorInfo = if (e is UnauthorizedException) {
                    LoginViewState.ErrorInfo(
                        e.errorCode,
                        e.errorType,
                        e.message,
                    )
                } else {
                    LoginViewState.ErrorInfo(
                        e.errorCode,
                        e.errorType,
                        e.message,
                    )
                }
            )
        )
    }.onStart {
        emit(
            LoginViewState(
                uiState = LoginViewState.UiState.UI_DATA_LOADING
            )
        )
    }

    /**
     * Picks the next state from the auth parameters in a fixed order: the session_id check first,
     * then the four auth_status gates, then the auth-finish call and its result. Only that last
     * path touches the repository, downloads, region, device or notifications.
     */
    private suspend fun flowViewState(
        hashMap: HashMap<String, String>,
        authStatus: String?
    ): LoginViewState {
        // This default error is returned when session_id is missing. Its message embeds the whole
        // parameter map, and the state is stamped in nanoseconds, unlike the millisecond stamps of
        // the network checks.
        var viewState = LoginViewState(
            uiState = LoginViewState.UiState.UI_DATA_LOGIN_ERROR,
            errorInfo = LoginViewState.ErrorInfo(0, null, "session null / $hashMap"),
            timeStamp = SystemClock.elapsedRealtimeNanos()
        )

        // Without session_id nothing else is attempted, and no LOGIN_FAILURE event is posted on
        // this path.
        if (!hashMap.containsKey("session_id")) {
            return viewState
        }

        if (authStatus == LoginManager.AuthStatus.NEED_TERM_ACCEPTANCE.value) {
            // Each of the four gates returns the unchanged map as nextData and ends the step
            // without calling the auth-finish API.
            return LoginViewState(
                uiState = LoginViewState.UiState.UI_NEED_TERM_ACCEPTANCE,
                nextData = hashMap, timeStamp = SystemClock.elapsedRealtimeNanos()
            )
        } else if (authStatus == LoginManager.AuthStatus.NEED_TERM_REACCEPTANCE.value) {
            return LoginViewState(
                uiState = LoginViewState.UiState.UI_NEED_TERM_REACCEPTANCE,
                nextData = hashMap, timeStamp = SystemClock.elapsedRealtimeNanos()
            )
        } else if (authStatus == LoginManager.AuthStatus.NEED_EVICTION_CONFIRMATION.value) {
            return LoginViewState(
                uiState = LoginViewState.UiState.UI_NEED_EVICTION_CONFIRMATION,
                nextData = hashMap, timeStamp = SystemClock.elapsedRealtimeNanos()
            )
        } else if (authStatus == LoginManager.AuthStatus.NEED_REACTIVATE_AUTH_FINISH.value) {
            return LoginViewState(
                uiState = LoginViewState.UiState.UI_NEED_REACTIVATE_AUTH_FINISH,
                nextData = hashMap, timeStamp = SystemClock.elapsedRealtimeNanos()
            )
        }

        // Reached only when authStatus matched none of the four gates.
        val data = repo.callAuthFinishApi(hashMap)

        // A null result returns an error state without posting LOGIN_FAILURE, while an empty token
        // below does post it.
        data ?: run {
            viewState = LoginViewState(
                uiState = LoginViewState.UiState.UI_DATA_LOGIN_ERROR,
                errorInfo = LoginViewState.ErrorInfo(0, null, "accessToken empty."),
            )
            return viewState
        }


        if (data.accessToken.length > 0) {
            // When the uid has changed, every downloaded episode is deleted before any region or
            // success handling.
            if (data.isChangedUid) {
                deleteAllDownloadedEpisodes()
            }
            // A region that differs from the current KWRegion.region leads to the region-change
            // state in both branches; an existing session is logged out first. This path skips the
            // device update, the notification sync and the LOGIN_SUCCESS event.
            if (KWRegion.region != data.region) {
                viewState = if (LoginManager.isLogin()) {
                    LoginManager.logout()
                    LoginViewState(
                        uiState = LoginViewState.UiState.UI_DATA_LOGIN_SUCCESS_REGION_CHANGE,
                        data = data,
                        region = data.region
                    )
                } else {
                    LoginViewState(
                        uiState = LoginViewState.UiState.UI_DATA_LOGIN_SUCCESS_REGION_CHANGE,
                        data = data,
                        region = data.region
                    )
                }
            } else {
                if (LoginManager.isLogin()) {
                    // A failed device update is only recorded, so the login still succeeds.
                    try {
                        repo.callUpdateDevice(true)
                    } catch (e: Exception) {
                        Logger.recordException(e)
                    }

                    // Not wrapped like the device update, so an exception from the notification
                    // sync reaches loginNext's catch and turns the login into an error state.
                    syncNotification(data.isSignUp)
                }
                if (data.isSignUp) {
                    SubEventLog.eventSignUp()
                }
                // LOGIN_SUCCESS is posted before the success state is returned to the flow.
                EventBus.post(KWEvent.LoginResultEvent(LoginResultEventType.LOGIN_SUCCESS))

                viewState = LoginViewState(
                    uiState = LoginViewState.UiState.UI_DATA_LOGIN_SUCCESS,
                    isSignUp = data.isSignUp,
                    data = data
                )
            }
        } else {
            EventBus.post(KWEvent.LoginResultEvent(LoginResultEventType.LOGIN_FAILURE))

            viewState = LoginViewState(
                uiState = LoginViewState.UiState.UI_DATA_LOGIN_ERROR,
                errorInfo = LoginViewState.ErrorInfo(0, null, "accessToken empty."),
            )
        }
        return viewState
    }

    //회원정보 변경
    suspend fun updateLoginUserData() = flow {
        // The user detail API is called inside the flow, so its failure reaches the catch, which
        // posts LOGIN_FAILURE and emits error code 0.
        emit(
            LoginViewState(
                uiState = LoginViewState.UiState.UI_DATA_CHANGED,
                data = repo.callUserDetailApi()
            )
        )
    }.catch { e ->
        EventBus.post(KWEvent.LoginResultEvent(LoginResultEventType.LOGIN_FAILURE))

        emit(
            LoginViewState(
                uiState = LoginViewState.UiState.UI_DATA_LOGIN_ERROR,
                errorInfo = LoginViewState.ErrorInfo(
                    0,
                    null,
                    e.message,
                ),
            )
        )
    }.onStart {
        emit(
            LoginViewState(
                uiState = LoginViewState.UiState.UI_DATA_LOADING
            )
        )
    }

    /**
     * A new sign-up writes the default values to local prefs and then syncs them to the server. An
     * existing user instead fetches the server preferences with forceLoad, using the app id as
     * device id, and stores them locally. SuccessSyncNotification is posted only if that branch
     * returns without throwing.
     */
    private suspend fun syncNotification(isSignUp: Boolean) {

    if (isSignUp) {
        setDefaultNotificationValueToPref()

        notificationPrefRepo.syncNotification()
    } else {
        notificationPrefRepo.getNotificationPreference(
            repoKey = notificationPrefRepo.getRepoKey(),
            deviceId = KWAppVersion.appId,
            forceLoad = true
        ).let {
            PreferenceHelper.setNotificationPreference(it)
        }
    }

    EventBus.post(KWEvent.SuccessSyncNotification())
}

/**
 * Marketing and night-time values are written only outside Korea; in Korea they keep whatever is
 * already stored.
 */
private fun setDefaultNotificationValueToPref() = pref.run {
    episodeUpdateNotification = true
    emailNotification = false
    ticketNotification = true
    likeComment = true
    likeReply = true
    if (!KWRegion.isKorea()) {
        marketingNotification = true
        nightTimeNotification = false
    }
}

    /**
     * Clears every downloaded episode through the downloaded-episode repository, not only those of
     * one user.
     */
    private suspend fun deleteAllDownloadedEpisodes() {
        myDownloadedRepo.clearDownloadedEpisodes()
    }

    /**
     * Token from the last login API call, compared by login to decide whether the stored result
     * can be reused.
     */
    private var reqOauthToken: String? = null
    /**
     * Parameter map from that call, handed out at most once and then cleared together with the
     * token.
     */
    private var resResult: HashMap<String, String>? = null
}
