/*
 * Converts the repository's new like state into a result and, as a side effect, posts a matching
 * WebtoonLikeEvent for this webtoon on RxBus.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent

class LikeClickResultMapper(val webtoonId: Long) : Function<Boolean, HomeWebtoonResult> {

    override fun apply(isLike: Boolean): HomeWebtoonResult {
        // true means the webtoon is now liked: posts an addFromHome event and returns
        // LikeEventAdded; false posts removeFromHome and returns LikeEventRemoved.
        return if (isLike) {
            RxBus.getInstance().post(RxEvent.WebtoonLikeEvent(RxEvent.WebtoonLikeEvent.ActionType.addFromHome, RxEvent.WebtoonLikeEvent.WebtoonType.webtoon, webtoonId))
            HomeWebtoonResult.LikeEventAdded
        } else {
            RxBus.getInstance().post(RxEvent.WebtoonLikeEvent(RxEvent.WebtoonLikeEvent.ActionType.removeFromHome, RxEvent.WebtoonLikeEvent.WebtoonType.webtoon, webtoonId))
            HomeWebtoonResult.LikeEventRemoved
        }
    }

}
