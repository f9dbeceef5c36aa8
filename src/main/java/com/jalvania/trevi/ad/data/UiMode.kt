/*
 * Three UI modes, declared in the ordinal order LIGHT, DARK, SYSTEM.
 */
package com.jalvania.trevi.ad.data

enum class UiMode {
    LIGHT,
    DARK,
    SYSTEM
}
