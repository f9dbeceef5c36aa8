/*
 * Animates a label that counts a downloaded size up to a percentage of a known total, shown in KB,
 * MB or GB. startDownloadSizeTextAnim feeds integer percentages to setAnimateOffset, which stores
 * the percentage reached and turns it into bytes for getStringFileSize. The stored progress stays
 * between calls, so each new animation starts where the last one stopped.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.text.DecimalFormat

class AliveDownloadTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var finalSize : Long = 0

    private var isAnimating = false

    private var progress : Int = 0

    fun startDownloadSizeTextAnim(progressTo: Int, finalFileSize: Long){
        // Calls made while an animation runs are dropped, along with their file size. A progressTo
        // of 0 sets the text without clearing progress, and a target at or below progress does
        // nothing.
        if(isAnimating) return

        finalSize = finalFileSize

        if(progressTo == 0){
            text = "0.0MB"
        }else if(progress < progressTo){
            isAnimating = true
            // Drives setAnimateOffset through an update listener
            ValueAnimator.ofInt(progress, progressTo).apply {
                addUpdateListener { setAnimateOffset(it.animatedValue as Int) }
                duration = 500
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        isAnimating = false
                    }
                })
                start()
            }
        }
    }

    private fun setAnimateOffset(offset: Int) {
        progress = offset
        // Integer maths: 50 percent of a 209715200-byte total gives 104857600 bytes, shown as
        // 100.0MB.
        text = getStringFileSize((finalSize * offset / 100))
    }

    private fun getStringFileSize(size: Long) : String{
        val oneOverGB: Long = 1024 * 1024 * 1024
        val oneOverMB = (1024 * 1024).toLong()
        val usedFileSize = DecimalFormat("0.0")
        val usedSize = size * 1f

        var unitSize = ""
        // Binary thresholds: below 1 MiB the size is shown in KB (512000 bytes is 500.0KB), below
        // 1 GiB in MB and below 1024 GiB in GB; anything larger leaves the empty string.
        when {
            usedSize < oneOverMB -> {
                unitSize = usedFileSize.format((size.toDouble() / 1024f).toDouble()) + "KB"
            }
            usedSize < oneOverGB -> {
                unitSize = usedFileSize.format((size.toDouble() / oneOverMB).toDouble()) + "MB"
            }
            usedSize < oneOverGB * 1024 -> {
                unitSize = usedFileSize.format((size.toDouble() / oneOverGB).toDouble()) + "GB"
            }
        }
        return unitSize
    }
}
