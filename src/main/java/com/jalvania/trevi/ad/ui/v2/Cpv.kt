/*
 * Enum of seven tracking event names, six of them also in Cpm.
 */
package com.jalvania.trevi.ad.ui.v2

internal enum class Cpv {
    V_START,
    V_PROGRESS_10P,
    V_1Q,
    V_MID,
    V_3Q,
    V_COMPLETE,
    V_CLICK,
}
