/*
 * Pairs a total amount string with a list of campaigns; both are nullable and default to null.
 */
package net.daum.android.webtoon.advertisement.domain

import java.util.ArrayList

data class Campaigns (
    val totalAmount: String? = null,
    val campaigns: ArrayList<Campaign>? = null
)
