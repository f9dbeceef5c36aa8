/*
 * View extension functions that turn my-page counts, flags and badge maps into text and view
 * state. The three delete and hide button setters format a plural string with the count and enable
 * the button only when there is something selected. For example, a count of 0 gives the zero-form
 * text and a disabled button. The other setters format text or visibility without touching the
 * enabled state.
 */
package com.obnevik.kakaowebtoon.app.mypage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData

fun TextView.setSelectedEpisodeCountDeleteButton(count:Int){
    val quantityText = context.resources.getQuantityString(R.plurals.library_delete_episode_button, count, count)
    text = quantityText
    // Zero or a negative count disables the button; any positive count enables it.
    isEnabled = count > 0
}

fun TextView.setSelectedContentCountDeleteButton(count:Int){
    val quantityText = context.resources.getQuantityString(R.plurals.library_delete_content_button, count, count)
    text = quantityText
    isEnabled = count > 0
}

fun TextView.setSelectedContentCountHideButton(count:Int){
    val quantityText = context.resources.getQuantityString(R.plurals.library_hide_title_button, count, count)
    text = quantityText
    isEnabled = count > 0
}

/**
 * The literal ON or OFF text is shown, and the selected state follows isAlarm so state-based
 * drawables match the text.
 */
fun TextView.setMyPageFavoriteAlarm(isAlarm: Boolean){
    val alarmText = if (isAlarm) "ON" else "OFF"
    text = alarmText
    this@setMyPageFavoriteAlarm.isSelected = isAlarm
}

fun ImageView.setBadge(data: Map<String, String>?, index:Int) {
    // The index picks the value at that position in the map's iteration order; keys are ignored. A
    // null map or an index past the end, such as index 2 on a two-entry map, hides the image.
    data?.values?.toList()?.getOrNull(index)?.apply {
        ImageManager.loadImageIntoImageView(this, this@setBadge, ImageManager.Type.WEBP)
        visibility = View.VISIBLE
    } ?: run {
        visibility = View.GONE
    }
}

/**
 * Only the text is set; unlike the delete buttons, the enabled state is left alone.
 */
fun TextView.setTicketCount(count: Int){
    val quantityText = context.resources.getQuantityString(R.plurals.library_tab_possessed_empty_ticket, count, count)
    text = quantityText
}

/** The owned episode count of a purchased title, e.g. "5개 회차". Null data leaves the text as it is. */
fun TextView.setOwnEpisode(data: MyPurchasedContentViewData?) {
    data ?: return
    text = context.resources.getQuantityString(R.plurals.library_tab_possessed_episode_button, data.episodeCount, data.episodeCount)
}

/** The downloaded episode count of a title and the size it takes, joined by " | ". Null data leaves the text as it is. */
fun TextView.setDownloadEpisode(data: MyDownloadedContentViewData?) {
    data ?: return
    val count = context.resources.getQuantityString(R.plurals.library_tab_possessed_episode_button, data.downloadedEpisodeCount, data.downloadedEpisodeCount)
    text = "$count | ${data.displayDownloadSize}"
}
