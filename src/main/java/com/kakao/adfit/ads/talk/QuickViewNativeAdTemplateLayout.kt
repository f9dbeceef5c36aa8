/*
 * A LinearLayout-based native ad template that is measured through an AspectRatioHelper set to 9f
 * / 16f with a 66 dp maxWidth. It also has a progress bar and optional left and right tap areas.
 * Child views are found once in init through NativeAdViewFinder and wrapped in a single
 * NativeAdLayout. bind hands that layout to a NativeAdBinder and forwards the binder's ad clicks
 * to the listener stored by setOnAdClickListener.
 */
package com.kakao.adfit.ads.talk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.kakao.adfit.ad.NativeAdViewFinder
import com.kakao.adfit.ads.R
import com.kakao.adfit.ads.media.NativeAdBinder
import com.kakao.adfit.ads.media.NativeAdLayout
import com.kakao.adfit.util.AspectRatioHelper
import com.kakao.adfit.util.DisplayUtils

/**
 * 진행 표시줄과 좌우 클릭 영역을 가진 퀵뷰 형태의 네이티브 광고 템플릿 레이아웃입니다.
 */
class QuickViewNativeAdTemplateLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val aspectRatioHelper = AspectRatioHelper(this)

    private val nativeAdLayout: NativeAdLayout

    private val progressBar: ProgressBar

    private val leftSideView: View
    private val rightSideView: View

    private var onAdClickListener: OnClickListener? = null

    init {
        // The ratio and the width cap are set before any measure pass, because onMeasure reads
        // both from the helper.
        aspectRatioHelper.aspectRatio = 9f / 16f
        aspectRatioHelper.maxWidth = DisplayUtils.dpToPx(context, 66)

        val viewFinder = NativeAdViewFinder(this, false)

        val title = viewFinder.title()
        val body = viewFinder.body()
        val callToAction = viewFinder.callToAction()
        val profileIcon = viewFinder.profileIcon()
        val defaultIcon = NativeAdLayout.ImageResIds(R.drawable.adfit_icon_catalog_empty_profile_default_image)
        val profileName = viewFinder.profileName()
        val mediaAd = viewFinder.mediaAd()

        // This is built once, and every bind call reuses the same instance, which the equality
        // check in bind depends on.
        nativeAdLayout = NativeAdLayout(
            this,
            true,
            title = title,
            body = body,
            callToAction = callToAction,
            profileIcon = profileIcon,
            profileIconResIds = defaultIcon,
            profileName = profileName,
            mediaAd = mediaAd
        )

        progressBar = viewFinder.progressBar()

        leftSideView = viewFinder.leftSideView()
        rightSideView = viewFinder.rightSideView()

        // 컨테이너 영역의 클릭을 소비하여 아래로 전달되지 않도록 합니다
        viewFinder.container().setOnClickListener { }
    }

    fun bind(nativeAdBinder: NativeAdBinder) {
        // A binder that already reports this layout is treated as bound here. The progress reset,
        // the new click listener and the rebind are all skipped.
        if (nativeAdBinder.getLayout() == this.nativeAdLayout) {
            return
        }

        // Progress restarts at 0 for each newly bound ad, while max keeps whatever value was set
        // earlier.
        setProgress(0)

        val adClickListener = object : NativeAdBinder.AdClickListener {
            override fun onAdClicked(binder: NativeAdBinder) {
                // onAdClickListener is read at click time, so a later setOnAdClickListener call
                // still applies to an ad that is already bound. When it is null, the click is
                // dropped.
                onAdClickListener?.onClick(this@QuickViewNativeAdTemplateLayout)
            }
        }

        nativeAdBinder.setAdClickListener(adClickListener)

        nativeAdBinder.bind(this.nativeAdLayout)
    }

    fun getMaxProgress(): Int {
        return progressBar.max
    }

    fun getProgress(): Int {
        return progressBar.progress
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        aspectRatioHelper.measure(widthMeasureSpec, heightMeasureSpec)
        // measure must come before super.onMeasure, which receives the helper's results in place
        // of the original specs.
        super.onMeasure(aspectRatioHelper.measuredWidth, aspectRatioHelper.measuredHeight)
    }

    fun setMaxProgress(maxProgress: Int) {
        progressBar.max = maxProgress
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }

    /**
     * 광고 클릭 시 호출될 click listener를 등록합니다
     */
    fun setOnAdClickListener(listener: OnClickListener?) {
        // Both branches leave the field equal to listener, so passing null simply clears it.
        listener ?: run {
            onAdClickListener = null
            return
        }

        onAdClickListener = listener
    }

    fun setOnLeftSideClickListener(listener: OnClickListener?) {
        // A null listener hides the area as GONE, so it takes no space in the layout, and detaches
        // its handler. A non-null listener makes the area visible again.
        listener ?: run {
            leftSideView.apply {
                visibility = View.GONE
                setOnClickListener(null)
            }
            return
        }

        leftSideView.apply {
            visibility = View.VISIBLE
            setOnClickListener(listener)
        }
    }

    fun setOnRightSideClickListener(listener: OnClickListener?) {
        // Applies the same show/hide rule as the left side to rightSideView.
        listener ?: run {
            rightSideView.apply {
                visibility = View.GONE
                setOnClickListener(null)
            }
            return
        }

        rightSideView.apply {
            visibility = View.VISIBLE
            setOnClickListener(listener)
        }
    }
}
