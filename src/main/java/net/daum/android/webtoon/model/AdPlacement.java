package net.daum.android.webtoon.model;

/**
 * 광고 위치 정보.
 */
public enum AdPlacement {

    // 메인 상단 배너
    MAIN_SLIDE_BANNER("main_slide_banner"),

    // 목록 배너
    LIST_BANNER("list_banner"),

    // 스와이프 화면 배너
    SWIPE_BANNER("swipe_banner"),

    // 슬라이드 배너
    SLIDE_BANNER("slide_banner"),

    // 결제 화면 배너
    SETTLEMENT_BANNER("settlement_banner"),

    // 왼쪽 배너
    LEFT_BANNER("left_banner");

    private String placement;

    AdPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * Returns the lowercase key rather than the constant name, so string concatenation and logging
     * give values like "list_banner".
     */
    @Override
    public String toString() {
        return this.placement;
    }
}
