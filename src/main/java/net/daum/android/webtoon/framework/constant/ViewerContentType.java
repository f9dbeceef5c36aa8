/*
 * Plain enum of viewer content kinds; it declares no fields or methods.
 */
package net.daum.android.webtoon.framework.constant;

public enum ViewerContentType {
    viewerImage,
    viewerChat,
    participication,
    artistComment,
    bestComment,
    advertisement,
    empty,
    goToTop,
    ;
}
