package com.obnevik.kakaowebtoon.framework.repository.coroutine

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obnevik.kakaowebtoon.log.Logger

/**
 * 캐시된 데이터리스트를 디스크에 저장한다.
 */
internal fun TemporaryCacheDataSource.saveDataList(data: List<Model>, repoKey: String) {
    if(Logger.LOG_ENABLE_MVI) {
        Logger.info(Logger.Tag.MVI, "TemporaryCacheDataSource saveDataList thread name : ${Thread.currentThread().name}")
    }

    // The finally block clears repoKey from pendingCacheDataList whether the write succeeded or
    // failed.
    try {
        // 데이터리스트를 디스크에 저장한다.
        try {
            Logger.info(Logger.Tag.MVI, "save count : ${data.size}")
            putDataToFile(repoKey, data)
        } catch (e: Exception) {
            // An Exception is logged and reported rather than rethrown. Any other Throwable
            // reaches the caller after finally runs.
            Logger.error(Logger.Tag.MVI, "${e.message} [${this}]")

            FirebaseCrashlytics.getInstance().recordException(e)
        }
    } finally {
        // 함수 실행 중 예외가 발생하면, finally 문 실행 후, 함수 밖에서 예외가 처리된다.
        if(Logger.LOG_ENABLE_MVI) {
            Logger.info(Logger.Tag.MVI, "TemporaryCacheDataSource saveDataList remove pending list count : ${pendingCacheDataList[repoKey]?.size}, repoKey : ${repoKey}")
        }

        // saving 리스트에서 저장이 끝난 데이터를 제거한다.
        pendingCacheDataList.remove(repoKey)
    }
}
