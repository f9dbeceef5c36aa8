/*
 * Names the one view-holder kind, VIDEO_INFO, that video info items carry.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

enum class VideoInfoHolderType {
    VIDEO_INFO
}
