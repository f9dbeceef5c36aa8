/*
 * Carries five String fields about one user's payment, product and ad restriction.
 */
package com.jalvania.trevi.ad.data

data class UserInfoForTiara(
    val paymentType: String,
    val productName: String,
    val productPrice: String,
    val restrictAd: String,
    val charged: String
) {
    companion object {
        /**
         * A shared instance whose fields are all empty strings.
         */
        val DUMMY = UserInfoForTiara(
            paymentType = "",
            productName = "",
            productPrice = "",
            restrictAd = "",
            charged = ""
        )
    }
}
