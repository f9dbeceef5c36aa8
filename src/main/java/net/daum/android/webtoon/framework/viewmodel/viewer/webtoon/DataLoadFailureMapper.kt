package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

/**
 * 화차 정보 요청 또는
 * 액션의 로드 수행 후 에러 발생시 반응한다.
 */
internal object DataLoadFailureMapper : Function<Throwable, ViewerManagerResult> {
    override fun apply(it: Throwable): ViewerManagerResult {
        val errorMessage: String = ErrorUtils.getErrorMessage(it)
        // Any error, including those from mapping or loading the neighbouring episode, becomes
        // DataLoadFailure with its message.
        return ViewerManagerResult.DataLoadFailure(errorMessage)
    }
}
