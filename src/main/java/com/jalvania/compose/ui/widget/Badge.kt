package com.jalvania.compose.ui.widget

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList

/**
 * Sealed, so a `when` over Badge can cover every subtype without an else branch, and adding a
 * subtype breaks such `when` expressions until they handle it.
 */
sealed class Badge {

    /**
     * 텍스트
     * @param text 뱃지 텍스트
     * @param bgColor 뱃지 배경색
     * @param textColor 뱃지 텍스트 색상
     */
    data class Text(
        val text: String,
        val textColor: Color,
        val bgColor: Color,
        val bgStrokeColor: Color = Color.Black,
        val bgStrokeWidthDp: Dp = 0.dp,
    ) : Badge()

    /**
     * 텍스트 블록
     */
    data class TextList(
        val textList: ImmutableList<String>,
        val textColor: Color,
        val bgColor: Color,
        val bgStrokeColor: Color = Color.Black,
        val bgStrokeWidthDp: Dp = 0.dp,
    ) : Badge()

    /**
     * 성인물 전용 뱃지.
     */
    data class Adult(
        val regionType: RegionType = RegionType.Korea,
    ) : Badge()

    /**
     * Used only by Adult, which falls back to Korea when no region is given.
     */
    enum class RegionType {
        Korea,
        Global,
    }

    /**
     * 아이콘
     * @param iconResId 아이콘 리소스 ID (drawable)
     * @param bgColor 뱃지 배경색
     * @param iconColor 뱃지 아이콘 색상
     */
    data class Icon(
        val bgColor: Color,
        val iconColor: Color,
        val iconResId: Int,
    ) : Badge()

    /**
     * 텍스트이며 작품의 Free 꿈 명세 정보를 뱃지로 표시할 때 쓰임
     * @param text 뱃지 텍스트
     */
    data class TextWithWuf(val text: String) : Badge()

    /**
     * Free 꿈 마크 아이콘
     */
    data object IconWithWuf : Badge()

    /**
     * Still a subtype, so an exhaustive `when` over Badge needs a branch for it.
     */
    @Deprecated("No uses at this moment")
    data class TextWithIcon(
        val text: String,
        val textColor: Color,
        val bgColor: Color,
        val iconColor: Color,
        val iconRes: Int,
    ) : Badge()

    /**
     * Only Ranking takes a style, with no default, so every caller must choose one.
     */
    enum class BadgeStyle {
        /**
         * 기본 스타일
         */
        Normal,

        /**
         * 랭킹 뱃지용으로 이전/현재 순위 비교처럼 위/아래 구조로 순위 정보 표시할 때 사용
         */
        UpDown,
    }

    /**
     * 랭킹을 보여줌
     * @param rankNum 뱃지에 표시할 랭킹
     * @param rankVariation 지난 시간 대비 변화(상승/하강) 표시 텍스트
     * @param variantColor [rankVariation]에 표시할 색상
     * @param bgColor 뱃지 배경색
     * @param style 뱃지 표시 스타일 ([BadgeStyle.Normal] 또는 [BadgeStyle.UpDown])
     */
    data class Ranking(
        val rankNum: Int,
        val rankVariation: String,
        val variantColor: Color,
        val bgColor: Color,
        val style: BadgeStyle,
    ) : Badge()
}
