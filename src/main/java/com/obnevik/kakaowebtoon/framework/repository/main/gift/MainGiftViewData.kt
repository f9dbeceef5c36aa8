/*
 * Sealed serializable base for the gift list rows. Each subtype passes its holder type to the
 * constructor, which exposes it as the view holder type. equals and hashCode then dispatch on the
 * runtime subtype, and equals first rejects anything that is not a MainGiftViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gift

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainGiftViewData(val type: MainGiftHolderType) : BaseItemViewHolderData<MainGiftHolderType>() {

    /**
     * Set once from the constructor argument, so each subtype fixes its holder type when it calls
     * this constructor.
     */
    override val viewHolderType: MainGiftHolderType = type

    // Equality and hashing are delegated to each concrete subtype's own implementation.
    override fun equals(other: Any?): Boolean {
        return if (other !is MainGiftViewData) {
            false
        } else {
            // other == this calls the equals of the other object's subtype with this as the
            // argument, so that class decides the comparison.
            when (other) {
                is MainGiftHeaderViewData -> other == this
                is MainGiftContentViewData -> other == this
                is MainGiftCashFriendViewData -> other == this
                is MainGiftTextViewData -> other == this
                is MainGiftTicketContentViewData -> other == this
                is MainGiftCompanyInfoViewData -> other == this
                is MainGiftEmptyCompanyInfoViewData -> other == this
            }
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is MainGiftHeaderViewData -> this.hashCode()
            is MainGiftContentViewData -> this.hashCode()
            is MainGiftCashFriendViewData -> this.hashCode()
            is MainGiftTextViewData -> this.hashCode()
            is MainGiftTicketContentViewData -> this.hashCode()
            is MainGiftCompanyInfoViewData -> this.hashCode()
            is MainGiftEmptyCompanyInfoViewData -> this.hashCode()
        }
    }
}
