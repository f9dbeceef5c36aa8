/*
 * Plain enum of loading states, with no fields or behaviour of its own.
 */
package net.daum.android.webtoon.framework.constant;

/**
 * 로딩 상태
 */
public enum LoadingStatus {
    noPage,
    onLoading,
    onPage,
    unloaded
}
