package net.daum.android.webtoon.framework.mvibase

/**
 * Marker interface for user Intent
 */
interface MviIntent {}
