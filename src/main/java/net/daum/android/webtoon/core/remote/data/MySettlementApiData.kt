/*
 * Describes one settlement order whose term groups each hold amount groups; every field except id
 * has a default, so partial data still constructs.
 */
package net.daum.android.webtoon.core.remote.data

data class MySettlementApiData(
    val id: Long,
    val name: String? = null,
    val orderStatus: String? = null,
    val paymentAmt: Int = 0,
    val dateOrdered: String? = null,
    val termGroups: List<TermGroup>? = null
) {
    data class TermGroup(
        val amtGroups: List<AmtGroup>? = null,
        val type: String? = null,
        val endDate: String? = null
    )

    /**
     * Carries both amt and amount, each defaulting to zero independently.
     */
    data class AmtGroup(
        val description: String? = null,
        val license: Boolean = false,
        val amt: Int = 0,
        val amount: Int = 0
    )
}
