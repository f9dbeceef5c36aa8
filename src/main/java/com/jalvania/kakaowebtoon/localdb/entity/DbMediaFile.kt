/*
 * Describes one stored image of an episode: its pixel size, file and folder paths, and an optional
 * language.
 */
package com.jalvania.kakaowebtoon.localdb.entity

data class DbMediaFile(
    val contentId: Long,
    val episodeId: Long,
    val region: String,
    val imageHeight: Int,
    val imageWidth: Int,
    val filePath: String,
    val folderPath: String,
    val language: String? = null
) {
    /**
     * Builds a new instance with every field unchanged, so it equals this one, as copy() with no
     * arguments would.
     */
    fun getUpdateData(): DbMediaFile {
        val dbMediaFile = DbMediaFile(
            contentId,
            episodeId,
            region,
            imageHeight,
            imageWidth,
            filePath,
            folderPath,
            language
        )
        return dbMediaFile
    }
}
