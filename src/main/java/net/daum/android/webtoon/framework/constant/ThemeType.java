/*
 * Two-constant enum, light and dark, with no fields or methods.
 */
package net.daum.android.webtoon.framework.constant;

/**
 * 테마 종류
 */
public enum ThemeType {
    light,
    dark,
    ;
}
