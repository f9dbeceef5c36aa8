/*
 * Wraps device-settings repository calls in cold Flows of SettingsDeviceViewState for a settings
 * screen. Each method's flow first emits a loading state from onStart, then one state built from
 * the repository result. Any exception thrown upstream becomes a failure state carrying the
 * exception's errorCode and its message, or "error" when the message is null. Every repository
 * call gets the key from repo.getRepoKey() and the token from LoginManager.getToken(). The prepare
 * methods re-read device metadata with forceLoad true to choose a popup, and registerDevice and
 * deregisterDevice then perform the action.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu.setting

import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceMeta
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsDeviceViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class SettingsDeviceUseCase constructor(
    private val repo: SettingsDeviceRepository,
) : BaseUseCase<SettingsDeviceMeta>() {
    /**
     * forceLoad is passed straight to the repository. Whatever getSettingsDeviceMeta returns,
     * including null, becomes the data of UI_DATA_CHANGED, whereas the prepare methods treat a
     * null result as a failure.
     */
    suspend fun loadDeviceData(forceLoad: Boolean): Flow<SettingsDeviceViewState> {
        // token and repo key are taken when the flow is built, not when it is collected
        val token = LoginManager.getToken()
        val repoKey = repo.getRepoKey()
        return flow {
            emit(
                SettingsDeviceViewState(
                    SettingsDeviceViewState.UiState.UI_DATA_CHANGED,
                    data = repo.getSettingsDeviceMeta(repoKey, forceLoad, token)
                )
            )
        }
            .catch {
                // catch only sees exceptions from the flow block above it, so an exception inside
                // the onStart action below is not turned into a failure state.
                emit(
                    SettingsDeviceViewState(
                        SettingsDeviceViewState.UiState.UI_DATA_LOAD_FAILURE,
                        SettingsDeviceViewState.ErrorInfo(
                            it.errorCode,
                            it.message ?: "error"
                        )
                    )
                )
            }
            .onStart {
                // onStart runs before the upstream block, so the collector receives
                // UI_DATA_LOADING before the repository call begins.
                emit(
                    SettingsDeviceViewState(SettingsDeviceViewState.UiState.UI_DATA_LOADING)
                )
            }
    }

    /**
     * Loads metadata with forceLoad true, so the popup is chosen from freshly loaded device slots
     * and removal counts rather than a possibly cached copy.
     */
    suspend fun prepareRegistering() = flow {
        val deviceData = repo.getSettingsDeviceMeta(repo.getRepoKey(), true, LoginManager.getToken())
        emit(
            if (deviceData != null) {
                // The trimmed app id is compared with both device slots, and a match on either one
                // gives UI_ALREADY_REGISTERED_DEVICE before any count is checked.
                SettingsDeviceViewState(
                    if (deviceData.firstDeviceId != KWAppVersion.appId.trim() &&
                        deviceData.secondDeviceId != KWAppVersion.appId.trim()
                    ) {
                        // Example: with deviceNum 2 and remainingDeviceRemovalCount 1 the first
                        // branch gives the exceed popup, while a count of 0 or below gives the
                        // impossible one. Any deviceNum other than exactly 2, such as 0, 1 or 3,
                        // falls to the plain register popup whatever the count.
                        when {
                            deviceData.remainingDeviceRemovalCount > 0 &&
                                    deviceData.deviceNum == 2 -> {
                                SettingsDeviceViewState.UiState.UI_SHOW_REGISTER_EXCEED_POPUP
                            }

                            deviceData.remainingDeviceRemovalCount <= 0 &&
                                    deviceData.deviceNum == 2 -> {
                                SettingsDeviceViewState.UiState.UI_SHOW_REGISTER_IMPOSSIBLE_EXCEED_POPUP
                            }

                            else -> {
                                SettingsDeviceViewState.UiState.UI_SHOW_REGISTER_POPUP
                            }
                        }
                    } else SettingsDeviceViewState.UiState.UI_ALREADY_REGISTERED_DEVICE
                )
            } else {
                // A null result is reported as UI_DATA_LOAD_FAILURE with only a message, so
                // errorCode keeps ErrorInfo's default.
                SettingsDeviceViewState(
                    SettingsDeviceViewState.UiState.UI_DATA_LOAD_FAILURE,
                    SettingsDeviceViewState.ErrorInfo(
                        errorMessage = "device data is null"
                    )
                )
            }
        )
    }
        .catch {
            emit(
                SettingsDeviceViewState(
                    SettingsDeviceViewState.UiState.UI_DATA_LOAD_FAILURE,
                    SettingsDeviceViewState.ErrorInfo(
                        it.errorCode,
                        it.message ?: "error"
                    )
                )
            )
        }
        .onStart {
            emit(
                SettingsDeviceViewState(SettingsDeviceViewState.UiState.UI_PREPARE_LOADING)
            )
        }

    /**
     * deviceId is not sent to the repository here. It is only copied into the emitted state so the
     * screen can pass it on to deregisterDevice.
     */
    suspend fun prepareDeRegistering(deviceId: String) = flow {
        val deviceData = repo.getSettingsDeviceMeta(repo.getRepoKey(), true, LoginManager.getToken())
        emit(
            if (deviceData != null) {
                // Example: a count of 0 or a negative count gives the impossible popup, and 1 or
                // more gives the deregister popup.
                SettingsDeviceViewState(
                    if (deviceData.remainingDeviceRemovalCount <= 0)
                        SettingsDeviceViewState.UiState.UI_SHOW_DEREGISTER_IMPOSSIBLE_POPUP
                    else
                        SettingsDeviceViewState.UiState.UI_SHOW_DEREGISTER_POPUP,
                    deviceId = deviceId
                )
            } else {
                SettingsDeviceViewState(
                    SettingsDeviceViewState.UiState.UI_DATA_LOAD_FAILURE,
                    SettingsDeviceViewState.ErrorInfo(
                        errorMessage = "device data is null"
                    )
                )
            }
        )
    }
        .catch {
            emit(
                SettingsDeviceViewState(
                    SettingsDeviceViewState.UiState.UI_DATA_LOAD_FAILURE,
                    SettingsDeviceViewState.ErrorInfo(
                        it.errorCode,
                        it.message ?: "error"
                    )
                )
            )
        }
        .onStart {
            emit(
                SettingsDeviceViewState(SettingsDeviceViewState.UiState.UI_PREPARE_LOADING)
            )
        }

    /**
     * Failures are reported as UI_REGISTER_FAIL rather than UI_DATA_LOAD_FAILURE, so the screen
     * can tell a failed registration apart from a failed load.
     */
    suspend fun registerDevice(
        deviceId: String,
        deviceName: String,
        os: String,
    ) = flow {
        // The repository is called inside the flow block, so nothing is registered until the flow
        // is collected, and collecting it twice calls repo.registerDevice twice.
        emit(
            SettingsDeviceViewState(
                SettingsDeviceViewState.UiState.UI_REGISTER_SUCCESS,
                data = repo.registerDevice(
                    repo.getRepoKey(),
                    LoginManager.getToken(),
                    deviceId,
                    deviceName,
                    os
                )
            )
        )
    }
        .catch {
            emit(
                SettingsDeviceViewState(
                    SettingsDeviceViewState.UiState.UI_REGISTER_FAIL,
                    SettingsDeviceViewState.ErrorInfo(
                        it.errorCode,
                        it.message ?: "error"
                    )
                )
            )
        }
        .onStart {
            emit(SettingsDeviceViewState(SettingsDeviceViewState.UiState.UI_REGISTER_LOADING))
        }

    /**
     * Like registerDevice, the delete runs once per collection, and its result becomes the data of
     * UI_DEREGISTER_SUCCESS.
     */
    suspend fun deregisterDevice(deviceId: String) = flow {
        emit(
            SettingsDeviceViewState(
                SettingsDeviceViewState.UiState.UI_DEREGISTER_SUCCESS,
                data = repo.deleteDevice(repo.getRepoKey(), LoginManager.getToken(), deviceId)
            )
        )
    }
        .catch {
            // Errors from the delete call become UI_DEREGISTER_FAIL with the exception's code and
            // message.
            emit(
                SettingsDeviceViewState(
                    SettingsDeviceViewState.UiState.UI_DEREGISTER_FAIL,
                    SettingsDeviceViewState.ErrorInfo(
                        it.errorCode,
                        it.message ?: "error"
                    )
                )
            )
        }
        .onStart {
            emit(
                SettingsDeviceViewState(
                    SettingsDeviceViewState.UiState.UI_DEREGISTER_LOADING
                )
            )
        }
}
