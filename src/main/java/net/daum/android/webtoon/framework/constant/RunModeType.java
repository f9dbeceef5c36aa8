/*
 * Two-constant enum, NONE and RUN, with no fields or methods.
 */
package net.daum.android.webtoon.framework.constant;

/**
 * 초기실행여부
 */
public enum RunModeType {
    NONE,
    RUN,
    ;
}
