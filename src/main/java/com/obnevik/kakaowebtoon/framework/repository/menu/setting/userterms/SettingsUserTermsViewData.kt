/*
 * Models the user-terms settings list as serializable rows: one header row and one content row per
 * term. Each row carries its holder type, a key built from its id and, for content rows, a payload
 * hash over the accepted flag.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.userterms

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

/**
 * Each subtype passes its holder type once, and viewHolderType defaults to that same value.
 */
@Serializable
sealed class SettingsUserTermsViewData(
    val type: SettingsUserTermsHolderType,
    override val viewHolderType: SettingsUserTermsHolderType = type
) : BaseItemViewHolderData<SettingsUserTermsHolderType>() {

    @Serializable
    data class SettingsUserTermsHeaderViewData(val headerId: String = "setting.user.terms.header") : SettingsUserTermsViewData(SettingsUserTermsHolderType.HEADER) {
        override val dataSourceKey: String
            get() = headerId
    }

    @Serializable
    data class SettingsUserTermsContentViewData(
        val termOfUseId: Int = 0,
        val termVersion: String? = null,
        val title: String? = null,
        val subTitle: String? = null,
        val accepted: Boolean = false
    ) : SettingsUserTermsViewData(SettingsUserTermsHolderType.CONTENT) {
        /**
         * The key uses only termOfUseId, so term 3 gives settings.user.terms.3 whatever its
         * version or title.
         */
        override val dataSourceKey: String
            get() = "settings.user.terms.$termOfUseId"
        /**
         * The hash covers only accepted, so two rows that differ only in title give the same
         * payload hash.
         */
        override val payloadHash: Int
            get() = HashCodeBuilder().append(accepted).hashCode()
    }

    // Delegates to the data class implementation of each subtype
    override fun equals(other: Any?): Boolean {
        // Objects outside this hierarchy are never equal; for rows, the check is handed to the
        // other object's equals.
        if (other !is SettingsUserTermsViewData) return false
        return when (other) {
            is SettingsUserTermsContentViewData -> other == this
            is SettingsUserTermsHeaderViewData -> other == this
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is SettingsUserTermsContentViewData -> this.hashCode()
            is SettingsUserTermsHeaderViewData -> this.hashCode()
        }
    }

}
