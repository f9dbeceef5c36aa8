/*
 * Tells a listener that a job started, passing the job's URL.
 */
package com.obnevik.kakaowebtoon.framework.download

internal fun notifyDownloadStart(
  listener: WebtoonDownloadManager.DownloadStateListener,
  downloadJob: WebtoonDownloadManager.DownloadJob
) {
  listener.onDownloadStart(downloadJob.url)
}
