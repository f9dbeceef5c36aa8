/*
 * Declares one operation that takes a download job and emits an integer result asynchronously as a
 * Single.
 */
package com.obnevik.kakaowebtoon.framework.download;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

public interface DownloadController {
   @NotNull
   Single<Integer> fileDownload(@NotNull WebtoonDownloadManager.DownloadJob job);
}
