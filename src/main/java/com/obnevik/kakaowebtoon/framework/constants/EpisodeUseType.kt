/*
 * Episode use kinds that toUseType yields, with NONE for unrecognised text.
 */
package com.obnevik.kakaowebtoon.framework.constants

enum class EpisodeUseType {
    PAY,
    FREE,
    PREVIEW,
    GIDAMOO,
    RENTAL,
    POSSESSION,
    NONE,
}
