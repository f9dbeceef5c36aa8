/*
 * Placeholder show and hide hooks. The refresh hooks default to doing nothing and to false.
 */
package com.obnevik.kakaowebtoon.app.main

interface MainTapLoadingInterface {
    fun showPlaceHolder()
    fun hidePlaceHolder()
    fun enableRefreshLayout() {}
    fun isRefreshing() = false
}
