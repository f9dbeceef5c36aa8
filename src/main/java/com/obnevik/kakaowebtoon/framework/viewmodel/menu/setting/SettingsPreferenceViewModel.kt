/*
 * Turns each settings intent into a flow of view states from the settings use case, and merges
 * each newly emitted state into the previous one through scanData. processUseCase only picks which
 * use-case call to make; the use case itself is obtained through KoinHelper.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.setting.SettingsPreferenceUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class SettingsPreferenceViewModel : BaseFlowViewModel<SettingsPreferenceIntent, SettingsPreferenceViewState>() {
    private val useCase: SettingsPreferenceUseCase by KoinHelper.inject(SettingsPreferenceUseCase::class.java)

    override suspend fun processUseCase(intent: SettingsPreferenceIntent): Flow<SettingsPreferenceViewState> =
    with(intent) {
        // The when is exhaustive over the sealed intent class, so a new intent subclass will not
        // compile until it gets a branch here.
        return@with when(intent) {
            is SettingsPreferenceIntent.LoadSettingData -> useCase.loadSettingData(intent.forceLoad)
            is SettingsPreferenceIntent.CheckReserveDelete -> useCase.reserveDeleteAutoDelete()
            is SettingsPreferenceIntent.DeleteAllDownloadContents -> useCase.deleteAllDownloadContents()
            is SettingsPreferenceIntent.DeleteCacheData -> useCase.deleteCacheData()
            is SettingsPreferenceIntent.ResetContentSettingSortType -> useCase.resetContentSettingSortType()
        }
    }

    /**
     * uiState and errorInfo always come from next, even when null. Null list and text fields keep
     * the old value (prev nickName "abc", next null gives "abc"). Device count and notification
     * flag always take next, so a state built with defaults resets them to 0 and false.
     */
    override fun scanData(prev: SettingsPreferenceViewState, next: SettingsPreferenceViewState): SettingsPreferenceViewState = with(next) {
        val prevState: SettingsPreferenceViewState = prev
        return prevState.copy(
            uiState,
            errorInfo,
            data = data ?: prevState.data,
            nickName = nickName ?: prevState.nickName,
            email = email ?: prevState.email,
            storageCacheSizeText = storageCacheSizeText ?: prevState.storageCacheSizeText,
            storageUsedAndTotalSizeText = storageUsedAndTotalSizeText ?: prevState.storageUsedAndTotalSizeText,
            registeredDeviceCount = registeredDeviceCount,
            isNotificationSummeryVisible = isNotificationSummeryVisible
        )
    }
}
