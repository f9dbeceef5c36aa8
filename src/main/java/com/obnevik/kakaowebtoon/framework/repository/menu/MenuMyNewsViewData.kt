/*
 * Holds one news entry for the menu as a serializable row whose identity key is its id and whose
 * payload hash covers only isNew and id.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsViewData
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class MenuMyNewsViewData(
    val id: String,
    val title: String? = null,
    val type: MyNewsViewData.NewsType = MyNewsViewData.NewsType.NONE,
    val desc: String? = null,
    val receivedDateTime: String? = null,
    val expireDateTime: String? = null,
    val isNew: Boolean = false,
    val thumbnailUrl: String? = null,
    val isCircle: Boolean = false,
    val landingUrl: String? = null
) : MenuViewData(MenuViewHolderType.MY_NEWS) {

    override val dataSourceKey: String
        get() {
        return id
    }

    override val payloadHash: Int
        get() {
        // Title, dates, thumbnail and other fields are left out, so two items with equal id and
        // isNew give the same hash.
        return HashCodeBuilder()
            .append(isNew)
            .append(id)
            .hashCode()
    }
}
