/*
 * Hands a job to the controller's file download. When it finishes or fails, this unregisters the
 * job (after a failure, only if no retry is scheduled), lowers the running count and asks the
 * manager for the next download.
 */
package com.obnevik.kakaowebtoon.framework.download

internal suspend fun downloadNext(downloadJob: WebtoonDownloadManager.DownloadJob) {
  val controller = WebtoonDownloadManager.controller
  controller.fileDownload(downloadJob,
    {
      WebtoonDownloadManager.removeDownloadingJob(downloadJob)
      WebtoonDownloadManager.downloadingCount.decrementAndGet()
      WebtoonDownloadManager.nextDownload()
    },
    { throwable: Throwable ->
      // Only report the failure once no retry is scheduled
      if (!WebtoonDownloadManager.retryDownload(downloadJob)) {
        WebtoonDownloadManager.removeDownloadingJob(downloadJob, throwable)
      }
      // The slot is released even when a retry was scheduled.
      WebtoonDownloadManager.downloadingCount.decrementAndGet()
      WebtoonDownloadManager.nextDownload()
    })
}
