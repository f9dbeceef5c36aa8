/*
 * Passes a job and its error on to the manager's postCallback.
 */
package com.obnevik.kakaowebtoon.framework.download

internal fun postCallbackJob(downloadJob: WebtoonDownloadManager.DownloadJob, t: Throwable) {
  WebtoonDownloadManager.postCallback(downloadJob, t)
}
