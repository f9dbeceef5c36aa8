// Stand-in for the AdFit SDK's image load result (com.kakao.adfit.core.ImageResult).
package com.kakao.adfit.core

import android.graphics.Bitmap

sealed class ImageResult {
    class Success(val bitmap: Bitmap) : ImageResult()
    object Failure : ImageResult()
}
