package net.daum.android.webtoon.framework.domain;

import android.graphics.Color;

public interface WebtoonCommonInfo {

    long getContentId(); // 웹툰 key value

    String getThumbnailImage(); // 썸네일 이미지
    String getBackgroundImage(); // 바탕화면 이미지
    int getBackgroundColor(); // 제목이 있는 레이어 배경 색

    String getTitle(); // 제목
    String getArtistsName(); // 작가들의 이름

    int getAgeGrade();

    /**
     * Expects a hex colour without the leading '#'. For example, "FF0000" becomes "#FF0000", which
     * gives -65536 (0xFFFF0000). Null, empty or unparseable input returns -1. That is also the
     * value of "FFFFFF" (0xFFFFFFFF), so -1 alone cannot tell white from a failure.
     */
    default int stringColorToInt(String color) {
        int coloredRet = -1;

        if (color == null || color.isEmpty())
            return -1;

        try {
            coloredRet = Color.parseColor("#".concat(color));
        } catch (Throwable e) {
            coloredRet = -1;
        }

        return coloredRet;
    }
}
