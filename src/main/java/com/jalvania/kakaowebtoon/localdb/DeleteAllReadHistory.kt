package com.jalvania.kakaowebtoon.localdb

/**
 * @alert 이 기능은 작품별이 아니고 작품 및 에피소드의 전체 열람이력을 모두 삭제하는 기능입니다.
 */
suspend fun deleteAllReadHistory(): Int{
    // Content history is deleted first, and that call's result is discarded.
    LocalDBManager.contentDao.deleteAllContentReadHistory()
    // The returned count covers only the episode history deletion.
    return LocalDBManager.contentDao.deleteAllEpisodeReadHistory()
}
