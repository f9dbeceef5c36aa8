/*
 * Wraps a motion ad's images and video source and limits how often the same motion id is shown,
 * using a private preferences file. saveAndPrune records a "duration;expiresAt" entry under the
 * id, and isAvailable reports false while that entry is inside its window, removing it once it is
 * not. When the file holds fifty or more entries, saving rewrites it with only the entries that
 * still parse and are valid.
 */
package com.kakao.adfit.ad

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import com.kakao.adfit.ad.AdData.MotionData
import com.kakao.adfit.ad.VideoData.VideoSource
import com.kakao.adfit.ad.VideoData.VideoSourceFactory
import com.kakao.adfit.util.AdTimer

internal class MotionBoard(
    context: Context,
    motion: MotionData,
    videoImageBitmap: Bitmap,
    backgroundImageBitmap: Bitmap,
    textImageBitmap: Bitmap,
    objectImageBitmaps: List<Bitmap>
) : BoardBase {

    constructor(context: Context, imageAsset: MotionImageAsset) : this(
        context = context,
        motion = imageAsset.motion,
        videoImageBitmap = imageAsset.videoImage,
        backgroundImageBitmap = imageAsset.backgroundImage,
        textImageBitmap = imageAsset.textImage,
        objectImageBitmaps = imageAsset.objectImages
    )

    val motionInfo: VideoSource
    val videoImage: MotionImage
    val backgroundImage: MotionImage
    val textImage: MotionImage
    val objectImages: List<MotionImage>

    init {
        motionInfo = VideoSourceFactory.create(motion.video)
        // Requires motion.video.image to be non-null and motion.objectImages to have at least as
        // many entries as objectImageBitmaps, paired by index; otherwise construction throws.
        videoImage = MotionImage(context, videoImageBitmap, motion.video.image!!)
        backgroundImage = MotionImage(context, backgroundImageBitmap, motion.backgroundImage)
        textImage = MotionImage(context, textImageBitmap, motion.textImage)
        objectImages = objectImageBitmaps.mapIndexed { index, bitmap ->
            MotionImage(context, bitmap, motion.objectImages[index])
        }
    }

    private val interval: Long = motion.interval
    private val motionId: String? = motion.id
    private val prefs =
        context.getSharedPreferences(KEY_MOTIONBIZBOARD_INTERVAL, Context.MODE_PRIVATE)

    val isAvailable: Boolean
        get() {
            val id = motionId
            // A null or blank id, or no stored entry, means available; an entry that fails to
            // parse or is outside its window is removed so the next check skips it.
            if (id != null && id.isNotBlank() && prefs.contains(id)) {
                val timeInterval = prefs.loadInterval(id)
                val isValidInterval = timeInterval?.isValidAt() == true
                if (isValidInterval) {
                    return false
                } else {
                    prefs.removeInterval(id)
                }
            }
            return true
        }

    fun saveAndPrune() {
        // invalid id or not use interval
        val id = motionId
        // With no usable id or a non-positive interval nothing is recorded, so isAvailable stays
        // true for this board.
        if (id == null || id.isBlank() || interval <= 0L) {
            return
        }

        val now = AdTimer.instance.clock.now()
        // Example: an interval of 60000 saved at time 1000000 stores "60000;1060000".
        prefs.saveInterval(id, TimeInterval(interval, now + interval))
        val all = prefs.all
        // 히스토리 저장 한도 초과시, 만료된 히스토리 삭제
        if (all.size >= MAX_MOTIONBIZBOARD_INTERVALS) {
            val newPrefs = HashMap<String, String>()
            all.entries.forEach { entry ->
                val interval = (entry.value as? String)?.parseInterval()
                if (interval != null && interval.isValidAt(now)) {
                    (entry.value as? String)?.let { newPrefs[entry.key] = it }
                }
            }
            // Android applies clear() before the editor's puts on commit, so only the surviving
            // entries remain.
            prefs.edit().clear().also { editor ->
                newPrefs.forEach { editor.putString(it.key, it.value) }
            }.apply()
        }
    }

    private fun String.parseInterval(): TimeInterval? {
        val strings = this.split(';')

        // Anything other than exactly two parts, a non-numeric part or a non-positive value gives
        // null.
        if (strings.size == 2) {
            try {
                val duration = strings[0].toLong()
                val expiresAt = strings[1].toLong()
                // 설정값이 양수 일때만 사용
                if (duration > 0 && expiresAt > 0) {
                    return TimeInterval(duration, expiresAt)
                }
            } catch (e: NumberFormatException) {
                // no-op
            }
        }
        return null
    }

    private fun SharedPreferences.loadInterval(key: String): TimeInterval? =
        getString(key, null)?.parseInterval()

    private fun SharedPreferences.saveInterval(key: String, value: TimeInterval) {
        edit()
            .putString(key, "${value.duration};${value.expiresAt}")
            .apply()
    }

    private fun SharedPreferences.removeInterval(key: String) {
        edit()
            .remove(key)
            .apply()
    }

    internal class TimeInterval(val duration: Long, val expiresAt: Long) {
        /**
         * Valid only while the remaining time lies in 1..duration: with duration 60000 and
         * expiresAt 1060000, time 1000000 leaves 60000 and is valid, time 1060000 leaves 0 and is
         * not, and a clock set back before 1000000 leaves more than 60000 and is not either.
         */
        fun isValidAt(now: Long = AdTimer.instance.clock.now()): Boolean {
            val timeRemaining = expiresAt - now
            return timeRemaining in 1..duration
        }
    }

    companion object {
        const val KEY_MOTIONBIZBOARD_INTERVAL = "com.kakao.adfit.preference.motionbizboard.interval"
        private const val MAX_MOTIONBIZBOARD_INTERVALS = 50
    }
}
