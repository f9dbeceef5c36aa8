package com.obnevik.kakaowebtoon.framework.download

import com.jalvania.coroutines.KDispatcher
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 주어진 이미지 URL에 대한 파일 경로를 콜백 형태로 전달받고,
 * [url]이미지가 이미 디스크에 저장되어있다면 바로 [callback]에 해당 파일의 경로를 전달하며 즉시 호출합니다.
 *
 * 만일 이미지가 디스크에 저장되어있지 않다면 다운로드를 큐에 넣고 다운로드가 완료되면 [callback]에 완료된 파일의 경로와 에러를 전달하며 호출합니다.
 */
internal suspend fun requestDownloadFile(
  url: String, callback: (filePath: String?, error: Exception?) -> Unit
) {
  val fileCache = WebtoonDownloadManager.DownloadJob.FileCache(url)
  val filePath = fileCache.getExistsFilePath()
  if (filePath != null) {
    // A file already on disk is answered at once on the UI dispatcher.
    withContext(KDispatcher.ui) {
      callback(filePath, null)
    }
    return
  }
  WebtoonDownloadManager.queueMutex.withLock {
    // addFirst puts this request ahead of those already queued; the mutex guards the shared queue.
    WebtoonDownloadManager.downloadQueue.addFirst(fileCache)
  }
  fileCache.addCallback(callback)
  WebtoonDownloadManager.startDownload()
}
