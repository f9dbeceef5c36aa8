// Stand-in for the AdFit SDK's impression conditions of an ad request (com.kakao.adfit.core
// .AdRequest, AdEventConfig): how much of an ad must be on screen, and for how long, to count.
package com.kakao.adfit.core

open class AdRequest(
    val visibilityRatio: Float? = null,
    val requiredViewTimeMillis: Long? = null
)

class AdEventConfig(
    visibilityRatio: Float? = null,
    requiredViewTimeMillis: Long? = null
) : AdRequest(visibilityRatio, requiredViewTimeMillis)
