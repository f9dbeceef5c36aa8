/*
 * Holds the items of an expandable ad together with its event, and starts loading every item image
 * as soon as it is built. The secondary constructor maps each ExpandableData.Item into an
 * ExposeItem, keeping click trackers with the landing URL in a LinkData and expose trackers on the
 * item itself.
 */
package com.kakao.adfit.ad

import android.content.Context
import com.kakao.adfit.ad.AdData.AdImage
import com.kakao.adfit.ad.AdData.ExpandableData
import com.kakao.adfit.ad.AdData.LinkData
import com.kakao.adfit.ad.AdData.VideoCallback
import com.kakao.adfit.event.AdEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class ExposureTracker(context: Context, val items: List<ExposeItem>, private val event: AdEvent) : BaseAdComponent() {

    constructor(context: Context, expandable: ExpandableData, event: AdEvent) : this(
        context,
        expandable.items
            .map { ExposeItem(it) },
        event
    )

    val tracker = ImageLoader2(context)

    init {
        // 아이템 이미지를 미리 로드한다
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
            val urls = items.map { it.image.url }
            tracker.load(urls).collect()
        }
    }

    override fun getEvent(): AdEvent = event

    internal class ExposeItem(
        val image: AdImage,
        val title: String?,
        val description: String?,
        val actionText: String?,
        val badge: VideoCallback?,
        val link: LinkData,
        val exposeTrackers: List<String>
    ) {
        constructor(item: ExpandableData.Item) : this(
            image = item.image,
            title = item.title,
            description = item.description,
            actionText = item.actionText,
            badge = item.badge,
            link = LinkData(item.landingUrl, item.tracking.clickTrackers),
            exposeTrackers = item.tracking.exposeTrackers
        )
    }
}
