/*
 * Sealed parent of ticket-use history rows: the view holder type is the constructor argument, and
 * equality and hashing dispatch by subclass.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.use

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class HomeTicketUseHistoryViewData(
    val type: HomeTicketUseHistoryHolderType
) : BaseItemViewHolderData<HomeTicketUseHistoryHolderType>() {
    override val viewHolderType: HomeTicketUseHistoryHolderType = type

    override fun equals(other: Any?): Boolean {
        return if (other is HomeTicketUseHistoryViewData) {
            // Because this when is used as an expression, it must cover each sealed subclass, so a
            // new row type needs a branch here and in hashCode.
            when(other) {
                is HomeTicketUseHistoryContentViewData -> other == this
            }
        } else false
    }

    override fun hashCode(): Int {
        return when(this as HomeTicketUseHistoryViewData) {
            is HomeTicketUseHistoryContentViewData -> this.hashCode()
        }
    }
}
