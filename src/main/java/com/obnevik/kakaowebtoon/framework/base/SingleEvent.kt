package com.obnevik.kakaowebtoon.framework.base

/**
 * Marker interface for one-time events.
 */
interface SingleEvent
