/*
 * Describes the item an event concerns, such as its author, category, provider, series and tags,
 * and converts it into the Tiara library's Meta through its builder. toMeta checks one rule
 * linking id, type and name, then passes all seventeen fields through unchanged. ecommerceYn
 * defaults to false rather than null.
 */
package net.daum.android.webtoon.log

import com.kakao.tiara.data.Meta

import net.daum.android.webtoon.framework.WebtoonException

data class EventMeta(val author: String? = null, val authorId: String? = null, val category: String? = null, val categoryId: String? = null, val contentType: String? = null, val ecommerceYn: Boolean = false, val id: String? = null, val image: String? = null, val name: String? = null, val plink: String? = null, val provider: String? = null, val providerId: String? = null, val providerType: String? = null, val series: String? = null, val seriesId: String? = null, val tags: String? = null, val type: String? = null) {
    fun toMeta(): Meta {
        // Once any of id, type or name is set, both id and type are required
        if((id !== null || type !== null || name !== null) && (id === null || type === null))
            throw WebtoonException(" Tiara PageMeta's id and type must not null if using id or type or name")

        // No other field is checked: the author, category, provider and series fields do not
        // depend on one another, and any of them may be null.
        return Meta.Builder().author(this.author).authorId(this.authorId).category(this.category).categoryId(this.categoryId).contentType(this.contentType).ecommerceYn(this.ecommerceYn).id(this.id).image(this.image).name(this.name).plink(this.plink).provider(this.provider).providerId(this.providerId).providerType(this.providerType).series(this.series).seriesId(this.seriesId).tags(this.tags).type(this.type).build()
    }
}
