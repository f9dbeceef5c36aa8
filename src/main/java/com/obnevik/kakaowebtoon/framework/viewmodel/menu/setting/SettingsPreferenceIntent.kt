package com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

/**
 * Every subclass needs a branch in SettingsPreferenceViewModel.processUseCase, whose when has no
 * else branch.
 */
sealed class SettingsPreferenceIntent: ViewIntent {
    data class LoadSettingData(val forceLoad : Boolean): SettingsPreferenceIntent()
    // 예약 삭제 확인
    data object CheckReserveDelete: SettingsPreferenceIntent()
    // 다운로드 된 콘텐츠 전체 삭제
    data object DeleteAllDownloadContents: SettingsPreferenceIntent()
    /**
     * 캐시 데이터 삭제
     * */
    data object DeleteCacheData: SettingsPreferenceIntent()
    /**
     * 모든 콘텐츠 설정 정렬 타입 재설정
     * */
    data object ResetContentSettingSortType: SettingsPreferenceIntent()
}
