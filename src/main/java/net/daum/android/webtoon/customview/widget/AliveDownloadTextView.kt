/*
 * Animates a file-size label. startDownloadSizeTextAnim counts progress from its last value up to
 * a target percent over 500 ms, and each animator step writes the share of the file size reached
 * so far as text. Progress persists between calls, so each call continues from where the previous
 * one stopped.
 */
package net.daum.android.webtoon.customview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatTextView
import java.text.DecimalFormat

class AliveDownloadTextView : AppCompatTextView {
    /**
     * Percent last displayed; the animation only ever moves it upward.
     */
    private var progress = 0
    private var finalSize : Long = 0
    private var isAnimating = false

    constructor(context: Context): this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)


    fun startDownloadSizeTextAnim(toProgress: Int, fileSize: Long) {
        // Calls that arrive mid-animation are dropped, not queued, and a target at or below the
        // current progress changes nothing.
        if (isAnimating) {
            return
        }

        finalSize = fileSize
        // A zero target shows a fixed label without resetting progress.
        if (toProgress == 0) {
            text = "0.0MB"
            return
        }

        if (progress < toProgress) {
            isAnimating = true
            ValueAnimator.ofInt(progress, toProgress).apply {
                addUpdateListener { setAnimateOffset(it.animatedValue as Int) }
                duration = 500
                addListener(object: AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        isAnimating = false
                    }
                })
                start()
            }
        }
    }

    /**
     * Called from the animator's update listener.
     */
    @Keep
    private fun setAnimateOffset(offset: Int) {
        progress = offset

        // Integer math truncates: with finalSize 10,485,760 and progress 50, this gives 5,242,880
        // bytes, shown as 5.0MB.
        val fileSize = (finalSize * progress) / 100

        text = getStringFileSize(fileSize)
    }

    private fun getStringFileSize(size: Long): String {
        val pattern = "0.0"
        val df = DecimalFormat(pattern)

        // Uses 1024-based units with one decimal, so 1,572,864 bytes becomes 1.5MB; sizes of 1 TiB
        // or more give an empty string.
        return when {
            // Below 1M
            size < 1_048_576f -> {
                StringBuilder().let {
                    it.append(df.format(size.toDouble() / 1024.0f))
                    it.append("KB")
                    it.toString()
                }
            }

            // Below 1G
            size < 1_073_741_824f -> {
                StringBuilder().let {
                    it.append(df.format(size.toDouble() / 1048576.0f))
                    it.append("MB")
                    it.toString()
                }
            }

            // Below 1T
            size < 1_099_511_627_776f -> {
                StringBuilder().let {
                    it.append(df.format(size.toDouble() / 1073741824.0f))
                    it.append("GB")
                    it.toString()
                }
            }
            else -> ""
        }
    }
}
