/*
 * Enum of tracking event names with one constant, VIEWIMP.
 */
package com.jalvania.trevi.ad.ui.v2

internal enum class Cpt {
    VIEWIMP,
}
