/*
 * Wraps a list of EcommerceContent and turns it into a Tiara ContentList by converting each entry
 * in list order.
 */
package net.daum.android.webtoon.log

import com.kakao.tiara.data.ContentList

import net.daum.android.webtoon.framework.WebtoonException

data class EcommerceContents(val ecommerceContents: ArrayList<EcommerceContent>?) {
    fun toEcommerceContents(): ContentList<com.kakao.tiara.data.EcommerceContent> {
        // A null list throws, but an empty list gives an empty ContentList.
        if(ecommerceContents === null)
            throw WebtoonException("EcommerceContents is null")

        val contentList = ContentList<com.kakao.tiara.data.EcommerceContent>()
        // An entry with a null orderNo throws and stops the whole conversion.
        ecommerceContents.forEach { ecommerceContent ->
            contentList.addContent(ecommerceContent.toEcommerceContent())
        }
        return contentList
    }
}
