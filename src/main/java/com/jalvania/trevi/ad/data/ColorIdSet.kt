/*
 * Pairs one Int id for light mode with one for dark mode.
 */
package com.jalvania.trevi.ad.data

data class ColorIdSet(
    val lightMode: Int,
    val darkMode: Int
)
