/*
 * Reports start and then completion for one file path, and does nothing when the listener is null.
 */
package com.obnevik.kakaowebtoon.framework.download

internal fun notifyDownloadStartAndComplete(
  listener: WebtoonDownloadManager.DownloadStateListener?,
  filePath: String
) {
  if (listener != null) {
    listener.onDownloadStart(filePath)
    listener.onDownloadComplete(filePath)
  }
}
