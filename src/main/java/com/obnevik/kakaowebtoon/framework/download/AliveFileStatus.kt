package com.obnevik.kakaowebtoon.framework.download

// Alive file status enum
enum class AliveFileStatus {
    // File complete
    COMPLETE,

    // File move error
    MOVE_ERROR,

    // File extract error
    EXTRACT_ERROR
}
