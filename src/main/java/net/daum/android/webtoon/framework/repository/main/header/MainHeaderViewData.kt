/*
 * Describes one header tab and its items. The tab id also serves as the data source key. Each item
 * holds display text, optional images, a link type and target, and an outlink flag that defaults
 * to false.
 */
package net.daum.android.webtoon.framework.repository.main.header

import net.daum.android.webtoon.framework.repository.ImageViewData
import net.daum.android.webtoon.framework.repository.ViewData

data class MainHeaderViewData(
        val mainHeaderId: String,
        val tabName: TabName,
        val items: ArrayList<HeaderItem>? = null
) : ViewData() {
    /**
     * For entries built from feature-tab data, this returns ids like main:top.
     */
    override val dataSourceKey: String get() {
        return mainHeaderId
    }

    data class HeaderItem(
        val itemId: String,
        val mainText: String?,
        val title: String?,
        val subtitle: String?,
        val firstImage: ImageViewData?,
        val image: ImageViewData?, // 배너 이미지
        val linkType: HeaderLinkType,
        val link: String?,
        val outlink: Boolean = false
    )
}
