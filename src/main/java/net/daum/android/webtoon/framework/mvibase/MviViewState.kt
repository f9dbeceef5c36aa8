package net.daum.android.webtoon.framework.mvibase

/**
 * Marker interface for view's state
 */
interface MviViewState
