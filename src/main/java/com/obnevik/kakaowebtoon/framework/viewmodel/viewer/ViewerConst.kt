/*
 * Declares the single compile-time string constant naming the viewer's image type.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.viewer

const val IMAGE_TYPE = "AES_CBC_WEBP"
