package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.content.Intent
import android.view.View
import androidx.core.net.toUri
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData
import com.obnevik.kakaowebtoon.util.ActivityUtils

/**
 * Click on the operation (house) creative of the big-moment ad: logs the banner click and opens
 * the ad's link. Without a link the click does nothing.
 */
internal class OperationAdClickListener(
    private val advertisementData: AdvertisementData,
    private val viewHolder: ViewerVerticalAdMomentViewHolder,
    private val view: View
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val url = advertisementData.linkUrl ?: return
        viewHolder.clickHolderRef.get()?.bannerClick(advertisementData.cardGroupId, "big_banner")
        // "#" is escaped as %23 so the whole link survives parsing instead of being cut off as a
        // fragment.
        Intent(Intent.ACTION_VIEW, url.replace("#".toRegex(), "%23").toUri()).let {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            ActivityUtils.startActivitySafe(view.context, it)
        }
    }
}
