package net.daum.android.webtoon.framework.domain

import android.graphics.Color

interface WebtoonCommonInfo {

    val contentId : Long // 웹툰 key value

    val thumbnailImage : String // 썸네일 이미지
    val backgroundImage : String // 바탕화면 이미지
    val backgroundColor : Int // 제목이 있는 레이어 배경 색

    val title : String // 제목
    val artistsName : String // 작가들의 이름

    val ageGrade : Int

    /**
     * Expects a hex colour without the leading '#'. For example, "FF0000" becomes "#FF0000", which
     * gives -65536 (0xFFFF0000). Null, empty or unparseable input returns -1. That is also the
     * value of "FFFFFF" (0xFFFFFFFF), so -1 alone cannot tell white from a failure.
     */
    fun stringColorToInt(color: String?) : Int {
        var coloredRet = -1

        if (color == null || color.isEmpty())
            return -1

        try {
            coloredRet = Color.parseColor("#".plus(color))
        } catch (e: Throwable) {
            coloredRet = -1
        }

        return coloredRet
    }
}
