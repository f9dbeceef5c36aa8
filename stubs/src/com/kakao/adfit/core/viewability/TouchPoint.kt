// Stand-in for the AdFit SDK's touch point (com.kakao.adfit.core.viewability.TouchPoint).
package com.kakao.adfit.core.viewability

data class TouchPoint(val x: Float, val y: Float)
