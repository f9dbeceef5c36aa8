/*
 * Models the rows of a terms-agreement list as serializable items: one title row with a select-all
 * flag, one row per term, and a footer. Each subclass passes its row type to the sealed parent and
 * builds a dataSourceKey string from a fixed prefix. Title and term rows also build payloadHash
 * from only a few of their fields.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
sealed class TermViewData(
    val type: TermViewHolderType, override val viewHolderType: TermViewHolderType = type
) : BaseItemViewHolderData<TermViewHolderType>() {
    @Serializable
    data class TermTitle(
        val isSelectedAll: Boolean
    ) : TermViewData(TermViewHolderType.TITLE) {
        /**
         * A fixed key, so only one title row can be told apart.
         */
        override val dataSourceKey
            get() = "Title"
        override val payloadHash
            get() =
            HashCodeBuilder().append(isSelectedAll).append(dataSourceKey).hashCode()
    }

    @Serializable
    data class Term(
        val id: Int,
        val title: String? = null,
        val detailTitle: String? = null,
        val detailPath: String? = null,
        val messageKey: String? = null,
        val version: String? = null,
        val appOnly: Boolean = false,
        val ageCheck: Boolean = false,
        val minAge: Int = 15,
        val required: Boolean = false,
        val isSelected: Boolean = false,
        val isLast: Boolean = false,
        val birthDate: Long? = null,
        val isCanceledBirthDate: Boolean = false
    ) : TermViewData(TermViewHolderType.TERM) {
        override val dataSourceKey
            get() = "T${id}"

        override val payloadHash
            get() =
            HashCodeBuilder().append(isSelected).append(id).append(birthDate).hashCode()
    }

    @Serializable
    data class TermFooter(
        val id: Int = 0
    ) : TermViewData(TermViewHolderType.FOOTER) {
        override val dataSourceKey
            get() = "Footer${id}"
    }

    // Equality and hashing are delegated to the concrete data class implementations
    override fun equals(other: Any?): Boolean {
        return if (other is TermViewData) {
            // No else branch is needed because the class is sealed and these three cases cover
            // every subclass.
            when (other) {
                is Term -> other == this
                is TermTitle -> other == this
                is TermFooter -> other == this
            }
        } else {
            false
        }
    }

    override fun hashCode() = when (this) {
        is Term -> this.hashCode()
        is TermTitle -> this.hashCode()
        is TermFooter -> this.hashCode()
    }
}
