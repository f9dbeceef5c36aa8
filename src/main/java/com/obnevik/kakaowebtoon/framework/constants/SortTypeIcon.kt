package com.obnevik.kakaowebtoon.framework.constants

/**
 * Only the icon direction; the sort it goes with is set by MyPageSortType.sortTypeIcon.
 */
enum class SortTypeIcon {
    /**
     * 아래위 방향 아이콘
     */
    DOWN_UP,
    /**
     * 위아래 방향 아이콘
     */
    UP_DOWN
}
