package com.obnevik.kakaowebtoon.app.home

/**
 *
 * @Description
 * 홈 프로모션을 session에서 재생한 히스토리를 저장하는 object입니다.
 *
 * 현재 컨셉은 더이상 contentId 값이 유효하지 않더라도, 메모리에서 해제 될 때까지는 동일한 콘텐츠를 확인했다면 같은 파일경로 값이라면 재생목록에서 스킵합니다.
 */
object HomePromotionHistoryManager {
    private val playHistoryMap = HashMap<String, String>()

    /**
     * A later call for the same contentId replaces the earlier path.
     */
    fun addPlayHistory(contentId: String, promotionFilePath: String) {
        playHistoryMap[contentId] = promotionFilePath
    }

    /**
     * False for an unknown contentId, and false when the stored path differs from videoPath.
     */
    fun containHistory(contentId: String, videoPath: String): Boolean {
        val path = playHistoryMap[contentId]

        return path == videoPath
    }
}
