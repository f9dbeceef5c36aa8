/*
 * Turns each SettingsDeviceIntent into a flow of SettingsDeviceViewState from the injected use
 * case, passing the intent's fields through unchanged. Each emitted state is then folded into the
 * previous one by scanData.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.setting.SettingsDeviceUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class SettingsDeviceViewModel : BaseFlowViewModel<SettingsDeviceIntent, SettingsDeviceViewState>() {

    override fun scanData(
        prev: SettingsDeviceViewState,
        next: SettingsDeviceViewState
    ): SettingsDeviceViewState = with(next) {
        // uiState, errorInfo and deviceId always come from the newest state, even when null, while
        // data falls back to the previous value. Example: prev holds data D and an error, next is
        // a loading state with null data, so the result keeps D, takes the new uiState and drops
        // the old error.
        prev.copy(uiState = uiState, errorInfo = errorInfo, deviceId = deviceId, data = data ?: prev.data)
    }

    private val useCase by KoinHelper.inject(SettingsDeviceUseCase::class.java)

    override suspend fun processUseCase(intent: SettingsDeviceIntent): Flow<SettingsDeviceViewState> {
        // The when is used as the return value over a sealed class, so a new SettingsDeviceIntent
        // subclass will not compile until it gets a branch here.
        return when(intent) {
            is SettingsDeviceIntent.LoadData -> {
                useCase.loadDeviceData(
                    forceLoad = intent.forceLoad
                )
            }
            SettingsDeviceIntent.PrepareRegistering -> {
                useCase.prepareRegistering()
            }
            is SettingsDeviceIntent.RegisterDevice -> {
                useCase.registerDevice(
                    deviceId = intent.deviceId,
                    deviceName = intent.deviceName,
                    os = intent.os,
                )
            }

            is SettingsDeviceIntent.PrepareDeRegistering -> {
                useCase.prepareDeRegistering(
                    deviceId = intent.deviceId,
                )
            }

            is SettingsDeviceIntent.DeRegisterDevice -> {
                useCase.deregisterDevice(
                    deviceId = intent.deviceId,
                )
            }
        }
    }
}
