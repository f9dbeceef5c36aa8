/*
 * Plain enum of viewer modes; it declares no fields or methods.
 */
package net.daum.android.webtoon.framework.constant;

public enum ViewerType {
    scroll,
    left,
    right,
    multi,
    chat,
    scrollChanged,
    alive,
    unknown,
    ;
}
