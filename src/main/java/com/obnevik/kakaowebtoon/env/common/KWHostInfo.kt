/*
 * Holds the server environment the app talks to and derives each server's address or client id
 * from it. Assigning hostType fans out to the billing, cash-friends and ent-web variant fields.
 * Set hostType first and override a single field afterwards, because a later hostType assignment
 * overwrites all three. The getters only read the current variant's enum value, and the four
 * nullable server strings are plain slots this object never fills.
 */
package com.obnevik.kakaowebtoon.env.common

object KWHostInfo {
    /**
     * The initializer writes the backing field without running the setter; the three variant
     * fields below start at the values the SANDBOX branch would give, so both paths agree.
     */
    var hostType: HostVariantType = HostVariantType.SANDBOX
        set(value) {
            field = value
            when(value) {
                HostVariantType.SANDBOX -> {
                    billingWebHostVariantType = BillingWebHostVariantType.SANDBOX
                    cashFriendsClientIdVariantType = CashFriendsClientIdVariantType.DEV
                    entWebHostVariantType = EntWebHostVariantType.DEV
                }
                // CBT pairs its own billing host with the QA client id and the QA ent-web host.
                HostVariantType.CBT -> {
                    billingWebHostVariantType = BillingWebHostVariantType.CBT
                    cashFriendsClientIdVariantType = CashFriendsClientIdVariantType.QA
                    entWebHostVariantType = EntWebHostVariantType.QA
                }
                HostVariantType.QA -> {
                    billingWebHostVariantType = BillingWebHostVariantType.QA
                    cashFriendsClientIdVariantType = CashFriendsClientIdVariantType.QA
                    entWebHostVariantType = EntWebHostVariantType.QA
                }
                HostVariantType.RELEASE -> {
                    billingWebHostVariantType = BillingWebHostVariantType.RELEASE
                    cashFriendsClientIdVariantType = CashFriendsClientIdVariantType.RELEASE
                    entWebHostVariantType = EntWebHostVariantType.RELEASE
                }
            }
        }
    var billingWebHostVariantType = BillingWebHostVariantType.SANDBOX
    var cashFriendsClientIdVariantType = CashFriendsClientIdVariantType.DEV
    var entWebHostVariantType = EntWebHostVariantType.DEV

    var apiServer: String? = null
    var authServer: String? = null
    var cdnServer: String? = null
    var webViewServer: String? = null

    fun getConfigServer(): String {
        return hostType.value
    }

    fun getBillingServer(): String {
        return billingWebHostVariantType.value
    }

    fun getCashFriendsClientId() : String {
        return cashFriendsClientIdVariantType.value
    }

    fun getEntWebServer() : String {
        return entWebHostVariantType.value
    }
}
