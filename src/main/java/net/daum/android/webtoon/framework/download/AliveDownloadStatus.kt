/*
 * Lists the states and error kinds a running download can report, from preparation through
 * completion or failure.
 */
package net.daum.android.webtoon.framework.download

enum class AliveDownloadStatus {
    PREPARE,
    PROGRESSED,
    CANCELED,
    COMPLETED,
    FAILED,
    PAUSED,
    PENDING,
    RUNNING,

    FILE_PROCESSING,
    STORAGE_ERROR,
    NETWORK_ERROR,
    DOWNLOADMANAGER_ERROR,
    FILE_MOVE_ERROR,
    FILE_EXTRACT_ERROR
}
