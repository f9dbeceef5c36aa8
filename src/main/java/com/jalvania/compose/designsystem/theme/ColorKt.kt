/*
 * Defines a fixed set of colors and combines them into two KColors palettes, one light and one
 * dark, that fill the same slots with different values. Every literal is written as 0xAARRGGBB
 * with an alpha of FF, so the only translucent colors are those made by copy(alpha = ...) inside
 * the palettes. Every value except SlateDark is internal, so SlateDark is the only one visible
 * outside this module.
 */
package com.jalvania.compose.designsystem.theme

import androidx.compose.ui.graphics.Color

/**
 * Several grays repeat other constants' values: Gray20 equals Light40, Gray30 equals Light50, and
 * Gray40 equals Dark20.
 */
internal val Gray10 = Color(0xFFEFEFEF)
internal val Gray20 = Color(0xFF888888)
internal val Gray30 = Color(0xFF666666)
internal val Gray40 = Color(0xFF282828)

internal val Yellow = Color(0xFFFFD200)
internal val Green = Color(0xFF22AC00)
internal val Blue = Color(0xFF3E92FC)

internal val Purple = Color(0xFF6B55F1)
internal val Gold = Color(0xFFD4A656)
internal val Orange = Color(0xFFFF6B4E)
internal val Red = Color(0xFFFF3042)

/**
 * The Light steps grow darker as the number rises, from white at Light10 to black at Light60.
 */
internal val Light10 = Color(0xFFFFFFFF)
internal val Light15 = Color(0xFFF2F2F2)
internal val Light20 = Color(0xFFE8E8E8)
internal val Light30 = Color(0xFFC0C0C0)
internal val Light40 = Color(0xFF888888)
internal val Light50 = Color(0xFF666666)
internal val Light60 = Color(0xFF000000)

/**
 * The Dark steps run the other way, from black at Dark10 to white at Dark60, so base10 and base60
 * swap ends between the two palettes.
 */
internal val Dark10 = Color(0xFF000000)
internal val Dark15 = Color(0xFF202020)
internal val Dark20 = Color(0xFF282828)
internal val Dark30 = Color(0xFF525252)
internal val Dark40 = Color(0xFF6F6F6F)
internal val Dark50 = Color(0xFFBEBEBE)
internal val Dark60 = Color(0xFFFFFFFF)

internal val Cassis = Color(0xFF865676)
internal val OldBlue = Color(0xFF3079B8)
internal val Swell = Color(0xFF26B6B6)
internal val Mint = Color(0xFF56C676)
internal val MintDark = Color(0xFF388B50)
internal val MintNight = Color(0xFFA0DDAF)
internal val Quince = Color(0xFFF6B606)
internal val QuinceDark = Color(0xFFB08000)
internal val Kaki = Color(0xFFF68606)
internal val KakiDark = Color(0xFFAD5D00)
internal val Sorbet = Color(0xFFF64656)
internal val SorbetDark = Color(0xFFAC3144)
internal val SorbetNight = Color(0xFFF3969D)

internal val AquaMarine = Color(0xFF72F2DB)
internal val BlueDiamond = Color(0xFF53E0FF)
internal val CornFlowerBlue = Color(0xFF608CFF)

internal val ExtraGhost = Color(0xFFE6E6E6)
internal val Ghost = Color(0xFFF6F6F6)
internal val Haze = Color(0xFFD6D6D6)
internal val Fog = Color(0xFFC6C6C6)
internal val Smog = Color(0xFFA6A6A6)
internal val Ash = Color(0xFF868696)
internal val Pewter = Color(0xFF666676)
internal val Slate = Color(0xFF464656)
internal val Ink = Color(0xFF262636)
/**
 * SlateDark is a public alias that holds the same value as Ink, so a change to Ink also changes
 * SlateDark.
 */
val SlateDark = Ink
internal val HeavyInk = Color(0xFF161626)
internal val Darkness = Color(0xFF060616)

internal val Gray900 = Color(0xFF121212)
internal val Gray800 = Color(0xFF212121)
internal val Gray700 = Color(0xFF373737)
/**
 * Gray_1C has the same value as the bgPopup literal in KDarkColors, but that palette does not use
 * this constant.
 */
internal val Gray_1C = Color(0xFF1C1C1C)

/**
 * The t10 to t40 slots are black at 5, 10, 30 and 50 percent alpha, because copy keeps the RGB of
 * Light60 and replaces only its alpha.
 */
internal val KLightColors = KColors(
    base10 = Light10,
    base15 = Light15,
    base20 = Light20,
    base30 = Light30,
    base40 = Light40,
    base50 = Light50,
    base60 = Light60,
    etc10 = Color.White,
    etc20 = Color.White,
    t10 = Light60.copy(alpha = 0.05f),
    t20 = Light60.copy(alpha = 0.1f),
    t30 = Light60.copy(alpha = 0.3f),
    t40 = Light60.copy(alpha = 0.5f),
    bg10 = Color.White,

    bg20 = Gray10,
    bgCard = Color.White,
    bgPopup = Gray10,

    colorPrimary = Color.White,
    colorSecondary = ExtraGhost,

    textColorPrimary = Ink,
    textColorSecondary = Slate,

    textColorTertiary = Ash,
    textColorLink = Swell,

    textColorHint = Ash,
    divider = Haze.copy(alpha = 0.4f)
)

/**
 * The t overlays here are white at 8, 15, 40 and 60 percent alpha, a little more opaque at each
 * step than the light palette's black overlays. textColorHint is Ash in both palettes.
 */
internal val KDarkColors = KColors(
    base10 = Dark10,
    base15 = Dark15,
    base20 = Dark20,
    base30 = Dark30,
    base40 = Dark40,
    base50 = Dark50,
    base60 = Dark60,
    etc10 = Color(0xFF2E2E2E),
    etc20 = Dark20,
    t10 = Dark60.copy(alpha = 0.08f),
    t20 = Dark60.copy(alpha = 0.15f),
    t30 = Dark60.copy(alpha = 0.4f),
    t40 = Dark60.copy(alpha = 0.6f),
    bg10 = Gray900,

    bg20 = Gray900,
    bgCard = Color(0xFF222222),
    bgPopup = Color(0xFF1C1C1C),

    colorPrimary = Gray800,
    colorSecondary = Gray800,

    textColorPrimary = Color.White.copy(alpha = 0.87f),
    textColorSecondary = Color.White.copy(alpha = 0.87f),

    textColorTertiary = Color.White.copy(alpha = 0.6f),
    textColorLink = Mint,

    textColorHint = Ash,
    divider = Gray700
)
