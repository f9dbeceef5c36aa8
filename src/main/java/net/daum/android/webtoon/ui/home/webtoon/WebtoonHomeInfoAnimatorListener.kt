/*
 * When the animation starts, schedules work on the header view for 300 ms later. That work
 * requests an episode-list sync for the fragment's current webtoon and then shows the background
 * image if needed.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.HomeWebtoonIntent

class WebtoonHomeInfoAnimatorListener(private val fragment: WebtoonHomeFragment, private val headerContainer: HeaderRelativeLayout, private val homeInfo: HomeWebtoonViewData.HomeInfo) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator) {

            headerContainer.postDelayed({
                fragment.loadDataSubject.onNext(HomeWebtoonIntent.DataSyncEpisodeList(fragment.mWebtoonId))
                // This step is skipped if a background image is already set, if the home info has
                // none, or if the fragment has no view.
                if(fragment.mWebtoonBgImage == null && homeInfo.backgroundImage != null)
                fragment.view?.let {
                    fragment.showBackgroundImage(it, homeInfo.backgroundImage, homeInfo.backgroundColor)
                }
            } , 300)

        }
}
