/*
 * Turns a collection's title, description and background image into a header whose image drifts
 * and whose whole view fades as the list below scrolls. Child views are looked up once after
 * inflation, so showCollectionInfo and applyScrollChanged must only run after onFinishInflate, or
 * the lateinit fields throw. A scroll owner feeds applyScrollChanged, which moves the image, sets
 * the alpha and forwards the derived progress to one optional listener.
 */
package net.daum.android.webtoon.ui.webtooncollection

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.FitWidthImageView
import net.daum.android.webtoon.framework.image.GlideManager

class HeaderFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var mImageBackground: ImageView
    private lateinit var mGradientBottom: View
    private lateinit var mTextContainer: View
    private lateinit var mTextTitle: TextView
    private lateinit var mTextDesc: TextView
    private var maxImageTransY: Int = 0
    private var onScrollChangeListener: OnScrollChangeListener? = null
    private var DEBUG = false

    init {
        // 30dp converted to pixels and truncated, e.g. 90 at a density of 3; this is the most the
        // image is pulled up at full scroll.
        maxImageTransY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, resources.displayMetrics).toInt()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The ids must exist in the inflated layout, and the view types are only what the generic
        // casts expect.
        mImageBackground = findViewById<FitWidthImageView>(R.id.id_img_background)
        mGradientBottom = findViewById(R.id.id_gradient_bottom)
        mTextContainer = findViewById<LinearLayout>(R.id.id_text_container)
        mTextTitle = findViewById<AppCompatTextView>(R.id.id_text_title)
        mTextDesc = findViewById<AppCompatTextView>(R.id.id_text_desc)
    }

    fun showCollectionInfo(title: String?, desc: String?, imageUrl: String?) {
        mTextTitle.text = title
        mTextDesc.text = desc

        val glideManager = GlideManager.getInstance()
        // The image loads asynchronously through the shared GlideManager, so the text appears
        // before the background does.
        glideManager.loadImageIntoImageView(imageUrl, mImageBackground)

        val color = ContextCompat.getColor(context, R.color.black_alpha_30)
        // Tints the background with a fixed color so the title and description stay readable over
        // any image.
        mImageBackground.setColorFilter(color)
    }

    fun applyScrollChanged(transY: Int, scrollOffset: Float) {
        if (DEBUG) Log.d(TAG, "applyScrollChanged - transY : $transY, offfset : $scrollOffset")

        // Fade the header out over the first 55% of the scroll range
        var alpha = 0f
        // Progress from 0 to 1 that stays at 1 once the offset reaches 0.55, e.g. 0.275 gives
        // 100*0.275/55 = 0.5 and alpha 0.5.
        var offset = 1f
        if (scrollOffset < 0.55f) {
            offset = 100 * scrollOffset / 55
            alpha = 1f - offset
        }

        val margin = maxImageTransY * offset
        // With 90px max and progress 0.5 the margin is 45, so a transY of 200 puts the image at
        // 155, lagging behind the content.
        mImageBackground.translationY = (transY - margin).toFloat()

        setAlpha(alpha)

        // Receives the same clamped progress, so listeners can sync their own visuals with the
        // fade.
        onScrollChangeListener?.onScrollChanged(transY, offset)
    }

    fun setOnScrollChangeListener(onScrollChangeListener: OnScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener
    }

    interface OnScrollChangeListener {
        fun onScrollChanged(transY: Int, offset: Float)
    }

    companion object {
        private const val TAG = "HeaderFrameLayout"
    }
}
