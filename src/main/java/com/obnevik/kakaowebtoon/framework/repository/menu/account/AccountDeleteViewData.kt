/*
 * Serializable account-deletion state: deleted and paid-ticket flags plus three cash amounts,
 * defaulting to false and zero.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.account

import com.jalvania.model.Meta
import kotlinx.serialization.Serializable

@Serializable
data class AccountDeleteViewData(
    val deleted: Boolean = false,
    val hasPaidTicket: Boolean = false,
    val totalCash: Long = 0,
    val realCash: Long = 0,
    val eventCash: Long = 0,
) : Meta {
    /**
     * Joins all five fields, so instances that differ in any field get different keys; defaults
     * give account_delete_false_false_0_0_0.
     */
    override val dataSourceKey: String
        get() = "account_delete_$deleted" +
                "_$hasPaidTicket" +
                "_$totalCash" +
                "_$realCash" +
                "_$eventCash"
}
