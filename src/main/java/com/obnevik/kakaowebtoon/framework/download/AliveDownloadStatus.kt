package com.obnevik.kakaowebtoon.framework.download

// Alive download status enum
enum class AliveDownloadStatus {
    // Preparing
    PREPARE,

    // Progressed
    PROGRESSED,

    // Canceled
    CANCELED,

    // Complete
    COMPLETED,

    // Fail
    FAILED,

    // pause
    PAUSED,

    // Pending
    PENDING,

    // Running
    RUNNING,

    // File processing
    FILE_PROCESSING,

    // Storage error
    STORAGE_ERROR,

    // Network error
    NETWORK_ERROR,

    // DownloadManager error
    DOWNLOADMANAGER_ERROR,

    // File move error
    FILE_MOVE_ERROR,

    // File extract error
    FILE_EXTRACT_ERROR
}
