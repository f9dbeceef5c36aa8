/*
 * Holds page metadata for Tiara logging and splits it into two outputs: toMeta builds a Tiara Meta
 * from the identity and content fields, and toCustomProp builds a map from the other two fields.
 * Neither method changes the object, so they can be called in any order.
 */
package net.daum.android.webtoon.log

import com.kakao.tiara.data.Meta
import net.daum.android.webtoon.framework.WebtoonException

/**
 * id, type 세팅 시
 * id != null && type != null
 */
data class PageMeta (
    val id : String? = null,
    val type : String? = null,
    val name : String? = null,
    val category : String? = null,
    val categoryId : String? = null,
    val provider : String? = null,
    val providerId : String? = null,
    val author : String? = null,
    val authorId : String? = null,
    val series : String? = null,
    val seriesId : String? = null,
    val tags : String? = null,
    val image : String? = null,
    val plink : String? = null,

    val mainTabLeftMenu : String? = null,
    val rewardAmount : String? = null

) {
    fun toMeta() : Meta {
        // Throws when any of id, type or name is set but id or type is missing. For example, name
        // alone throws, id and type without a name passes, and all three null passes.
        if((id != null || type != null || name != null) && (id == null || type == null)){
            throw WebtoonException(" Tiara PageMeta's id and type must not null if using id or type or name")
        }
        val meta = Meta.Builder()
            .id(id)
            .type(type)
            .name(name)
            .category(category)
            .categoryId(categoryId)
            .provider(provider)
            .providerId(providerId)
            .author(author)
            .authorId(authorId)
            .series(series)
            .seriesId(seriesId)
            .tags(tags)
            .image(image)
            .plink(plink)
            .build()

        return meta
    }
    /**
     * mainTabLeftMenu and rewardAmount never go into Meta and appear only here. Each key is added
     * only when its field is non-null, so with both fields null the map is empty.
     */
    fun toCustomProp() : HashMap<String, Any> {
        val map = HashMap<String, Any>()
        if(mainTabLeftMenu != null) {
            map["main_tab_left_menu"] = mainTabLeftMenu
        }

        if(rewardAmount != null) {
            map["reward_amount"] = rewardAmount
        }

        return map
    }
}
