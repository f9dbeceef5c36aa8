/*
 * Lists the final outcomes of processing a downloaded file.
 */
package net.daum.android.webtoon.framework.download

enum class AliveFileStatus {
    COMPLETE,
    MOVE_ERROR,
    EXTRACT_ERROR
}
