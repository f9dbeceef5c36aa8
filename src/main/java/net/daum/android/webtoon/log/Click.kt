/*
 * Holds the fields of one click log event and converts them in two ways: into the Tiara library's
 * Click through its builder, and into a map of push reaction timing properties. receiveTime is
 * read only by the map conversion and is never passed to the builder.
 */
package net.daum.android.webtoon.log

import net.daum.android.webtoon.framework.util.DateUtils

data class Click(
    val layer1: String,
    val layer2: String? = null,
    val layer3: String? = null,
    val clickUrl: String? = null,
    val setNum: String? = null,
    val ordNum: String? = null,
    val copy: String? = null,
    val image: String? = null,
    val posX: String? = null,
    val posY: String? = null,
    val receiveTime: String? = null
) {
    fun toClick(): com.kakao.tiara.data.Click =
        com.kakao.tiara.data.Click.Builder()
            .layer1(layer1)
            .layer2(layer2)
            .layer3(layer3)
            .clickUrl(clickUrl)
            .setNum(setNum)
            .ordNum(ordNum)
            .copy(copy)
            .image(image)
            .posX(posX)
            .posY(posY)
            .build()

    /**
     * Returns an empty map when receiveTime is null, or when the parsed times fail the check
     * below; otherwise it fills three string entries.
     */
    fun toPushCustomProp(): HashMap<String, Any> {
        val props = hashMapOf<String, Any>()

        val receivedPush = receiveTime
        if (receivedPush != null) {
            val clickTime = DateUtils.getCurrentDateTime()
            val clickMilli = DateUtils.getMillSecForPattern("yyyyMMddHHmmss", clickTime)
            val receiveMilli = DateUtils.getMillSecForPattern("yyyyMMddHHmmss", receivedPush)
            // Both times are parsed with the same yyyyMMddHHmmss pattern, and the map is filled
            // only if receiveTime parses to at least 1 ms and lies strictly before the click.
            if (receiveMilli >= 1 && clickMilli > receiveMilli) {
                // Minutes between receive and click, rounded up to the next 30-minute bucket
                val reactionTerm = ((clickMilli - receiveMilli) / 60 / 1000).let {
                    // Integer division drops partial buckets before adding one interval, so 10
                    // minutes gives 30, 30 minutes gives 60 and 45 minutes gives 60.
                    val interval = 30L
                    (interval * (it / interval)) + interval
                }
                props["receive_time"] = receivedPush
                props["click_time"] = clickTime
                props["reaction_term"] = reactionTerm.toString()
            }
        }

        return props
    }
}
