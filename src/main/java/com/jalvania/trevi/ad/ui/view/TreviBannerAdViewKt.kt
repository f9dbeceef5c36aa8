@file:JvmName("TreviBannerAdViewKt")

package com.jalvania.trevi.ad.ui.view

import android.widget.ImageView
import com.jalvania.trevi.ad.data.UiMode
import com.jalvania.trevi.ad.domain.TreviAsset
import com.jalvania.trevi.ad.domain.TreviCreative
import com.jalvania.trevi.ad.util.GlideUtils
import com.jalvania.trevi.ad.util.TreviLog
import com.jalvania.trevi.ad.util.isSystemDarkMode

/**
 * TreviBannerAdView를 TAG 상수 정의.
 * 이 태그는 로그에서 특정 컴포넌트를 식별하는 데 사용
 */
private const val TAG = "TreviBannerAdView"

/**
 * 배너 이미지 바인딩(에셋의 메인 이미지를 설정)
 * @param data TreviCreative data
 */
fun ImageView.bindCreativeAssetImage(data: TreviCreative) {
    // Each matching asset starts its own load into this same view. Null assets load nothing.
    data.assets?.forEach { asset ->
        setAssetImage(asset)
    }
}

/**
 * 스플레시의 메인 이미지를 화면 모드 (다크모드, 라이트 모드)에 따라 설정.
 * @param creatives TreviCreative data list
 * @param uiMode UiMode (기본값: UiMode.SYSTEM)
 */
fun ImageView.bindCreativeAssetImageForSplash(
    creatives: List<TreviCreative>,
    uiMode: UiMode = UiMode.SYSTEM,
    onLoadComplete: ((width: Int, height: Int) -> Unit)? = null
) {
    TreviLog.d(TAG, "bindCreativeAssetImageForSplash() uiMode: $uiMode")
    // Every asset of every creative is checked. Dark mode accepts only WHITE_MAIN_IMAGE and light
    // mode only BLACK_MAIN_IMAGE, so onLoadComplete may fire several times or never.
    creatives.forEach { creative ->
        creative.assets?.forEach { asset ->
            when (uiMode) {
                UiMode.DARK -> setAssetImageForDarkMode(asset, onLoadComplete)
                UiMode.LIGHT -> setAssetImageForLightMode(asset, onLoadComplete)
                UiMode.SYSTEM -> {
                    // The system theme is read at call time for each asset, so a later theme
                    // change does not reload the image.
                    if (isSystemDarkMode()) {
                        setAssetImageForDarkMode(asset, onLoadComplete)
                    } else {
                        setAssetImageForLightMode(asset, onLoadComplete)
                    }
                }
                else -> {}
            }
        }
    }
}

/**
 * 주어진 에셋이 "IMAGE" 타입이고 "MAIN_IMAGE", "TEXT_IMAGE" 또는 "LOGO_IMAGE"인 경우, 해당 이미지 URL을 가져와 로드
 *
 * @param treviAsset 이미지 에셋 정보를 포함하는 TreviAsset 객체

 */
private fun ImageView.setAssetImage(treviAsset: TreviAsset) {
    TreviLog.d(TAG, "setAssetImage()")
    // Both assetType and type must match these exact strings. Any other asset is skipped, and a
    // null value loads nothing.
    if (treviAsset.assetType == "IMAGE" && (treviAsset.type == "MAIN_IMAGE" || treviAsset.type == "TEXT_IMAGE" || treviAsset.type == "LOGO_IMAGE")) {
        treviAsset.value?.let { url ->
            TreviLog.d(TAG, "setAssetImage() url: $url")
            GlideUtils.load(this, url)
        }
    }
}

/**
 * 다크 모드를 위한 이미지 설정 함수
 * @param treviAsset TreviAsset 데이터
 * @param onLoadComplete 이미지 로드 요청 후 에셋 크기(width, height)로 호출되는 콜백 함수
 */
private fun ImageView.setAssetImageForDarkMode(
    treviAsset: TreviAsset, 
    onLoadComplete: ((width: Int, height: Int) -> Unit)? = null
) {
    TreviLog.d(TAG, "setAssetImageForDarkMode()")
    if (treviAsset.assetType == "IMAGE" && treviAsset.type == "WHITE_MAIN_IMAGE") {
        treviAsset.value?.let { url ->
            TreviLog.d(TAG, "setAssetImageForDarkMode() url: $url")
            GlideUtils.load(this, url)
            // onLoadComplete fires right after the load is requested, not when it finishes, and
            // passes the asset's declared width and height.
            onLoadComplete?.invoke(treviAsset.width, treviAsset.height)
        }
    }
}

/**
 * 라이트 모드를 위한 이미지 설정 함수
 * @param treviAsset TreviAsset 데이터
 * @param onLoadComplete 이미지 로드 요청 후 에셋 크기(width, height)로 호출되는 콜백 함수
 */
private fun ImageView.setAssetImageForLightMode(
    treviAsset: TreviAsset, 
    onLoadComplete: ((width: Int, height: Int) -> Unit)? = null
) {
    TreviLog.d(TAG, "setAssetImageForLightMode()")
    if (treviAsset.assetType == "IMAGE" && treviAsset.type == "BLACK_MAIN_IMAGE") {
        treviAsset.value?.let { url ->
            TreviLog.d(TAG, "setAssetImageForLightMode() url: $url")
            GlideUtils.load(this, url)
            // Here too, the size is reported before the image has actually loaded.
            onLoadComplete?.invoke(treviAsset.width, treviAsset.height)
        }
    }
}
