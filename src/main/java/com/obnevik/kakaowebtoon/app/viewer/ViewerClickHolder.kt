/*
 * Single callback contract for reacting to a click inside the viewer.
 */
package com.obnevik.kakaowebtoon.app.viewer

interface ViewerClickHolder {
    fun onClick()
}
