/*
 * Declares what an item exposes for a home transition: content id, optional images, background
 * color and an adult flag.
 */
package com.obnevik.kakaowebtoon.framework.repository

interface HomeTransitionInfo {
    val transitionInfoContentId: String
    val transitionInfoBackgroundImageUrl: String?
    val transitionInfoCharactorImageUrl: String?
    val transitionInfoBackgroundColor: Int
    /**
     * Defaults to false, so implementers that do not override it are treated as non-adult.
     */
    val transitionInfoIsAdultContent: Boolean
        get() = false
}
