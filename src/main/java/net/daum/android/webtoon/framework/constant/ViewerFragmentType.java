/*
 * Plain enum of viewer fragment kinds, with no fields or methods.
 */
package net.daum.android.webtoon.framework.constant;

public enum ViewerFragmentType {
    scroll,
    page,
    multi,
    chatting,
    alive,
    ;
}
