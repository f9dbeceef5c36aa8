/*
 * Download states, each paired with a fixed integer code held in value.
 */
package com.jalvania.kakaowebtoon.localdb.entity

enum class DownloadStatus(val value: Int) {
    DOWNLOADING(1),
    DOWNLOAD_COMPLETE(2),
    DOWNLOAD_FAIL(3)
}
