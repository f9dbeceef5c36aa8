/*
 * Holds the display data for one gift ticket card in the main gift list, tagged with the
 * TICKET_CONTENT holder type. It supplies the shared content-card fields and derives its
 * home-transition values from its own fields.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gift

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import kotlinx.serialization.Serializable

/**
 * When bgColor is omitted, its default is read from a color resource through KoinHelper's resource
 * context each time an instance is built.
 */
@Serializable
data class MainGiftTicketContentViewData(
    val ticketId: String,
    val contentId: Long = 0,
    override val bgColor: Int = ContextCompat.getColor(KoinHelper.getResContext(), R.color.purple),
    val ticketNum: Long = 0L,
    val ticketStr: String? = null,
    override val characterImageUrl: String? = null,
    override val titleImageUrl: String? = null,
    val titleText: String? = null,
    val target: String? = null,
    val isCompleted: Boolean = false,
    val expiration: String? = null,
    val isAdult: Boolean = false,
    // Opaque black
    val homeBgColor: Int = Color.BLACK,
    override val bgImageUrl: String? = null,
    override val topBadgeTypeList: List<BadgeType>? = null,
    override val bottomBadgeTypeList: List<BadgeType>? = null
) : MainGiftViewData(MainGiftHolderType.TICKET_CONTENT), HomeTransitionInfo, CommonContentViewHolderData {
    /**
     * A ticketId of "7" gives the key "ticket:7", so cards with the same ticketId get the same
     * key.
     */
    override val dataSourceKey: String
        get() = "ticket:$ticketId"

    /**
     * The default contentId of 0 becomes "0".
     */
    override val transitionInfoContentId: String
        get() = contentId.toString()

    override val transitionInfoBackgroundColor: Int
        get() = homeBgColor
    override val transitionInfoIsAdultContent: Boolean
        get() = isAdult
    /**
     * The transition passes no images even when bgImageUrl or characterImageUrl are set.
     */
    override val transitionInfoBackgroundImageUrl: String?
        get() = null
    override val transitionInfoCharactorImageUrl: String?
        get() = null
}
