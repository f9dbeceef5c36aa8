package com.obnevik.kakaowebtoon.framework.viewmodel.main

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

/**
 * Sealed so the `when` in MainContentViewModel.processUseCase needs no else branch. Adding a
 * subclass here will not compile until that `when` gets a matching branch.
 */
sealed class MainContentIntent : ViewIntent {
    /**
     * Load config data
     */
    data class LoadConfig(val forceLoad : Boolean = true,val applicationId:String): MainContentIntent()

    /**
     * Refresh config data
     */
    data class RefreshConfig(val applicationId:String):MainContentIntent()

    /**
     * load main structure data
     */
    data class LoadMainStructure(val forceLoad:Boolean = true,val applicationId: String):MainContentIntent()

    /**
     * load redDotData
     */
    data object LoadRedDotData: MainContentIntent()

    /**
     * load schedule sort option data
     */
    data object LoadScheduleSortingOptions : MainContentIntent()

    /**
     * load Popup data
     */
    data class LoadPopupData(val applicationId:String): MainContentIntent()

    /**
     * load notification data
     */
    data class LoadNotificationData(val deviceId:String): MainContentIntent()

    /**
     * confirm force app update dialog
     */
    data class ForceAppUpdateConfirm(val isOk:Boolean): MainContentIntent()
    /**
     * confirm recommend app update dialog
     */
    data class RecommendAppUpdateConfirm(val isOk:Boolean): MainContentIntent()

}
