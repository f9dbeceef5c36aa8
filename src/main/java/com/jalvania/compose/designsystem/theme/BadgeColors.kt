package com.jalvania.compose.designsystem.theme

/**
 * Badge colours (compose/ui/widget/BadgeList): the plain names are the base palette of ColorKt.kt,
 * the others its softer or brighter variants.
 */
val yellow = Yellow
val green = Green
val blue = Blue
val red = Red
val gray2 = Gray20

val Bluey = CornFlowerBlue
val NewPurple = Purple
val Orangey = Kaki
val VividGreen = AquaMarine
