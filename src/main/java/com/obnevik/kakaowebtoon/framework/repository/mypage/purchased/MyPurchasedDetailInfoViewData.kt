/*
 * Serializable detail row holding the remaining ticket count, tagged with the INFO view-holder
 * type and a fixed key.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

import kotlinx.serialization.Serializable

@Serializable
data class MyPurchasedDetailInfoViewData(
    val remainTicketCount: Int
) : MyPurchasedDetailViewData(MyPurchasedDetailViewHolderType.INFO, "my.purchased.detail.info")
