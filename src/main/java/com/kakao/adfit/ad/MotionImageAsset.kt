/*
 * Bundles a motion ad's data with its decoded bitmaps, passing the text image and its bitmap to
 * the CatalogAdView constructor.
 */
package com.kakao.adfit.ad

import android.graphics.Bitmap
import com.kakao.adfit.ad.AdData.MotionData

internal class MotionImageAsset(
    val motion: MotionData,
    val videoImage: Bitmap,
    val backgroundImage: Bitmap,
    val textImage: Bitmap,
    val objectImages: List<Bitmap>
) : CatalogAdView(
    motion.textImage,
    textImage
)
