/*
 * Animates a banner ad between the size of a target view found in the parent hierarchy and a
 * full-width box whose height comes from aspectRatio, with the subclass's image and panels inside
 * wrapperLayout. collapse() grows the wrapper from the size of the target's nearest ancestor with
 * a background to that box, clipping the ancestor away and fading panelLayout in. expand() shrinks
 * the wrapper back to that ancestor's size and fades the panels out. Both read the target set by
 * setTargetBizBoardAdView through a weak reference, and both return without animating if it is
 * gone, detached or unmeasured. runningAnimation, stopped and expandRequested are shared: an
 * expand() call during a collapse only records the request, and collapse then cancels itself and
 * replays it through resumeExpand().
 */
package com.kakao.adfit.bizboard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.kakao.adfit.ad.AnimatableAdView
import com.kakao.adfit.ad.BizBoardViewModel
import com.kakao.adfit.ads.media.widget.FrameMediaLayout
import com.kakao.adfit.ads.talk.TalkMediaAdView
import com.kakao.adfit.util.DisplayUtils

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref
import kotlin.math.min

/**
 * Subclasses supply the image, both panels and the aspect ratio; this class owns the wrapper, the
 * background copy and the animation state.
 */
abstract class ExpandableBizBoardView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), AnimatableAdView {

    /**
     * Told when each animation starts and ends; when null, those callbacks are skipped.
     */
    protected var viewModel: BizBoardViewModel? = null
    /**
     * Holds the AnimatorSet from the last expand() or collapse() until that set's end listener
     * clears it; isAnimating and the cancel paths in collapse read it.
     */
    protected var runningAnimation: Animator? = null

    /**
     * Set when a collapse update decides to stop, and nothing here sets it back to false. While it
     * is true, collapse end listeners skip their cleanup and expand() sizes its box from the
     * parent width.
     */
    protected var stopped = false
        private set
    /**
     * Set by every expand() call, including one that returns early; collapse watches it to
     * interrupt itself, and resumeExpand() replays it.
     */
    protected var expandRequested = false
        private set
    /**
     * Set when an expand animation ends; after that expand() does nothing, but collapse() does not
     * check it.
     */
    private var animationDone = false

    /**
     * Held weakly, so once it is cleared or collected, expand() and collapse() return without
     * animating.
     */
    private var targetView: WeakReference<View>? = null

    /**
     * Put into imageView when it has no drawable, so that intrinsic sizes can be read for the
     * scale.
     */
    protected val defaultImageDrawable: Drawable = ColorDrawable(Color.BLACK)

    protected val wrapperLayout: FrameMediaLayout
    /**
     * Copy of the target's background used during collapse; it becomes a child only in collapse()
     * and is removed when an animation finishes or its clip width reaches zero.
     */
    private val backgroundImageView: BizBoardImageView

    /**
     * Read by outlineProvider each time the outline is built; the animations move it between 0 and
     * 5dp.
     */
    private var cornerRadius = 0F

    /**
     * 확장형 배너를 감싸는 FrameMediaLayout 의 cornerRadius 는 여러 View 들의 조합이므로, outlineProvider 설정이 필요함
     */
    private val outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The rect covers the whole view, so clipping to it rounds all four corners of the
            // wrapper and of the background copy.
            outline.setRoundRect(
                0, 0, view.width, view.height, cornerRadius
            )
        }
    }

    protected abstract var aspectRatio: Float

    protected abstract val imageView: ImageView

    protected abstract val bottomPanelLayout: View

    protected abstract val panelLayout: View

    /**
     * A set that has been assigned but not yet started also counts, so expand() or collapse()
     * called from the start callbacks, before start(), is ignored.
     */
    override val isAnimating: Boolean
        get() = runningAnimation?.let {
            !it.isStarted || it.isRunning
        } ?: false

    init {
        // Full width, content height and centered; both animations overwrite these params, and
        // each restores MATCH_PARENT and WRAP_CONTENT when it completes without being stopped.
        wrapperLayout = FrameMediaLayout(context, attrs, defStyleAttr).apply {
            setBackgroundColor(Color.BLACK)

            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )

            setLayoutParams(layoutParams)
        }

        // Not added here; collapse() adds it after the wrapper, so it is drawn above it.
        backgroundImageView = BizBoardImageView(context, attrs, defStyleAttr).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundColor(Color.rgb(243, 243, 243))
        }

        addView(wrapperLayout)
    }

    /**
     * Called from the collapse end listener, so an expand() requested during a collapse runs once
     * that collapse finishes or is cancelled.
     */
    protected open fun resumeExpand() {
        if (expandRequested) {
            expand()
        }
    }

    protected open fun onExpandStart() {}

    protected open fun onExpandEnd() {}

    protected abstract fun onCollapseStart()

    /**
     * Only a TalkMediaAdView supplies a fake background drawable; any other view, or one without a
     * drawable, leaves the copy blank on the light gray fallback.
     */
    open fun setTargetBizBoardAdView(v: View) {
        targetView = WeakReference(v)
        val fakeBackgroundImageView = (v as? TalkMediaAdView)?.fakeBackgroundView
        val drawable = fakeBackgroundImageView?.drawable
        if (drawable != null) {
            backgroundImageView.setImageDrawable(drawable)
            backgroundImageView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            // 배경을 가져올 수 없는 경우 기본 배경색으로 처리
            backgroundImageView.setImageDrawable(null)
            backgroundImageView.setBackgroundColor(Color.rgb(243, 243, 243))
        }
    }

    /**
     * The request is recorded before any guard, so a call that is ignored now can still be
     * replayed by resumeExpand().
     */
    open fun expand() {
        expandRequested = true

        if (animationDone || isAnimating) {
            return
        }

        // Returns if there is no ViewGroup parent, the target is gone, or either view is detached;
        // expandRequested stays true in every case.
        val parent = parent as? ViewGroup ?: return
        val target = targetView?.get() ?: return
        // The wrapper shrinks toward this view's measured size.
        val refView = findBackgroundParent(parent, target)

        if (!parent.isAttachedToWindow || !refView.isAttachedToWindow) {
            return
        }

        val wrapperWidth = wrapperLayout.measuredWidth
        val wrapperHeight = wrapperLayout.measuredHeight

        // 확장형으로 변환 시 최종 레이아웃 사이즈
        val containerWidth: Int
        val containerHeight: Int
        // After a stopped collapse the box is recomputed from the parent's inner width: a 1080px
        // width with aspectRatio 2.7 gives a 400px height.
        if (stopped) {
            val parentAvailableWidth = parent.width - parent.paddingLeft - parent.paddingRight
            containerWidth = parentAvailableWidth
            containerHeight = (parentAvailableWidth / aspectRatio).toInt()
        } else {
            containerWidth = wrapperWidth
            containerHeight = wrapperHeight
        }

        val contentWidth = refView.measuredWidth
        val contentHeight = refView.measuredHeight

        // 레이아웃 사이즈가 정해지지 않은 경우 확장형 배너 재생이 이뤄지지 않도록 예외처리
        if (wrapperWidth <= 0 || wrapperHeight <= 0 || containerWidth <= 0 || containerHeight <= 0 || contentWidth <= 0 || contentHeight <= 0) {
            return
        }

        // 두 레이아웃의 너비 차이
        val diffWidth = wrapperWidth - contentWidth

        // Falls back to the black ColorDrawable so there is always a drawable to read sizes from.
        var imageDrawable: Drawable? = imageView.drawable
        if (imageDrawable == null) {
            imageDrawable = defaultImageDrawable
            imageView.setImageDrawable(imageDrawable)
        }

        val dWidth = imageDrawable.intrinsicWidth.toFloat()
        val dHeight = imageDrawable.intrinsicHeight.toFloat()

        // Fits the whole drawable inside the box; for example, a 500x200 drawable in a 1000x400
        // box gives min(2, 2) = 2.
        val scale = min(containerWidth / dWidth, containerHeight / dHeight)

        // The height animator and the end listener both mutate this same params object.
        val containerLayoutParams = wrapperLayout.layoutParams!!
        // Null unless collapse() gave the copy params; in that case its width is kept 2px wider
        // than the wrapper.
        val backgroundImageViewLayoutParams = backgroundImageView.layoutParams

        // Height goes from the wrapper's current height down to refView's height.
        val containerHeightAnimator = ValueAnimator.ofInt(wrapperHeight, contentHeight).apply {
            addUpdateListener { animator ->
                containerLayoutParams.height = animator.animatedValue as Int
                wrapperLayout.layoutParams = containerLayoutParams
            }
        }

        // Starting radius, so the frame animation interpolates from whatever collapse left behind.
        val bvl = cornerRadius
        val newRadius = DisplayUtils.dpToPx(context, 5F)

        // A right edge short of contentWidth means part of refView is hidden by a clip, and
        // refVxDiff is the hidden width to reveal again.
        val refClipRect = refView.clipBounds
        val refVxRight = refClipRect?.right ?: contentWidth
        val refVxDiff = contentWidth - refVxRight

        val frameAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener { animator ->
                val ratio = animator.animatedValue as Float

                // Removes an even number of pixels so both centered sides shrink equally: with
                // wrapperWidth 1080, diffWidth 80 and ratio 0.51, 40.8 becomes 40 and the width
                // becomes 1040.
                val widthOffset = wrapperWidth - (diffWidth * ratio).toInt() / 2 * 2

                // 부모 컨테이너의 CornerRadius 처리를 위한 배경 container 의 width 조정
                if (backgroundImageViewLayoutParams != null) {
                    // Keeps the copy 2px wider than the wrapper; both are centered, so it reaches
                    // one pixel past each side.
                    backgroundImageViewLayoutParams.width = widthOffset + 2
                    backgroundImageView.layoutParams = backgroundImageViewLayoutParams
                }

                // wrapperLayout width 값 수정
                val lp = wrapperLayout.layoutParams
                lp?.width = widthOffset
                wrapperLayout.layoutParams = lp

                // imageView matrix 값 조정
                val bizBoardImageView = imageView
                val imageMatrix = bizBoardImageView.imageMatrix
                imageMatrix.setScale(scale, scale)
                // Centers the scaled image horizontally: a 1000px scaled image in a 1040px wrapper
                // is shifted 20px right.
                imageMatrix.postTranslate((widthOffset - (dWidth * scale)) * 0.5F, 0F)
                bizBoardImageView.imageMatrix = imageMatrix

                // cornerRadius 수정
                if (cornerRadius < newRadius) {
                    // Linear from the starting radius to 5dp; the guard stops updates once 5dp is
                    // reached, and values under half a pixel drop to 0.
                    cornerRadius = newRadius.minus(bvl).times(ratio).plus(bvl)

                    if (cornerRadius < 0.5F) {
                        cornerRadius = 0F
                    }
                }

                // 보이지 않는 컨테이너를 가리기 위한 처리 후반부
                if (refClipRect != null && refVxDiff > 0) {
                    // Widens refView's clip back to its full width as ratio reaches 1; when there
                    // is no partial clip, this whole view fades out instead.
                    refClipRect.right = refVxRight + (refVxDiff * ratio).toInt()
                    refView.clipBounds = refClipRect
                } else {
                    // view.clipBounds 대신 alpha 처리
                    alpha = 1F.minus(ratio)
                }
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Sets the final radius exactly, since the last update may have stopped short
                    // of it.
                    cornerRadius = newRadius
                    if (backgroundImageView.parent != null) {
                        backgroundImageView.visibility = View.INVISIBLE
                        try {
                            (backgroundImageView.parent as ViewGroup).removeView(backgroundImageView)
                        } catch (e: Exception) {}
                    }
                }

                // The rounded clip is installed only if collapse() has not already left it on.
                override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                    if (!wrapperLayout.clipToOutline) {
                        wrapperLayout.outlineProvider = this@ExpandableBizBoardView.outlineProvider
                        wrapperLayout.clipToOutline = true
                    }
                }
            })
        }

        // Fades the bottom panel out in the first 150ms; GONE at the end means it takes no space
        // in later layouts.
        val bottomPanelLayoutAnimator = ObjectAnimator.ofFloat(bottomPanelLayout, View.ALPHA, 1F, 0F).apply {
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator) {
                    bottomPanelLayout.visibility = View.GONE
                }
            })
        }

        val panelLayoutAlpha = ObjectAnimator.ofFloat(panelLayout, View.ALPHA, 1F, 0F).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    panelLayout.visibility = View.GONE
                }
            })
        }

        // Uninterrupted timeline: height 0–700ms, bottom panel 0–150ms, panel 350–500ms, and
        // width, radius and clip 600–900ms, all under the set's shared interpolator.
        containerHeightAnimator.duration = 700
        frameAnimator.startDelay = 600
        frameAnimator.duration = 300
        bottomPanelLayoutAnimator.duration = 150
        panelLayoutAlpha.startDelay = 350
        panelLayoutAlpha.duration = 150

        val animatorSet = AnimatorSet().apply {
            interpolator = AccelerateDecelerateInterpolator()
            if (!stopped) {
                play(containerHeightAnimator).with(frameAnimator).with(bottomPanelLayoutAnimator).with(panelLayoutAlpha)
            } else {
                // Shortens the height animation by the share of the drop already covered: with box
                // 300, content 100 and wrapper 200, total is 200, current is 100, and 700 −
                // 100·700/200 = 350ms, with the frame phase starting at 250ms.
                val totalHeightDiff = containerHeight - contentHeight
                val currentHeightDiff = containerHeight - wrapperHeight
                if (totalHeightDiff > currentHeightDiff) {
                    val fullDuration = containerHeightAnimator.duration
                    containerHeightAnimator.duration = fullDuration - currentHeightDiff * fullDuration / totalHeightDiff
                    frameAnimator.startDelay = (containerHeightAnimator.duration - 100).coerceAtLeast(0L)
                    play(containerHeightAnimator).with(frameAnimator)
                } else {
                    // The wrapper is already no taller than refView, so the height animator is
                    // left out and only width, radius and clip animate.
                    frameAnimator.startDelay = 0
                    play(frameAnimator)
                }
            }
        }

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // matrix 설정
                if (!stopped) {
                    // Only on an uninterrupted run; after a stopped collapse the image is already
                    // in MATRIX mode, because collapse set it and its FIT_CENTER reset was
                    // skipped.
                    imageView.scaleType = ImageView.ScaleType.MATRIX
                    imageView.imageMatrix = imageView.imageMatrix.apply {
                        setScale(scale, scale)
                    }
                }
            }

            // Clears runningAnimation, then restores MATCH_PARENT (-1) width and WRAP_CONTENT (-2)
            // height; animationDone now blocks any further expand().
            override fun onAnimationEnd(animation: Animator) {
                animationDone = true
                runningAnimation = null

                wrapperLayout.layoutParams = containerLayoutParams.apply {
                    width = -1
                    height = -2
                }

                imageView.scaleType = ImageView.ScaleType.FIT_CENTER

                viewModel?.onExpandEnd()

                onExpandEnd()
            }
        })

        // Assigned before the callbacks, so isAnimating is already true if they call back into
        // expand() or collapse().
        runningAnimation = animatorSet

        viewModel?.onExpandStart()

        onExpandStart()

        animatorSet.start()
    }

    /**
     * Not guarded by animationDone, so it can run after an expand has finished; an expand request
     * made during it is handled through stopped and resumeExpand().
     */
    open fun collapse() {
        if (isAnimating) {
            return
        }

        val parent = parent as? ViewGroup ?: return
        val target = targetView?.get() ?: return
        val refView = findBackgroundParent(parent, target)
        if (!parent.isAttachedToWindow || !refView.isAttachedToWindow) {
            return
        }

        // Start size is refView's size; the end size is the parent's inner width, with height
        // equal to that width divided by aspectRatio.
        val width = refView.measuredWidth
        val height = refView.measuredHeight

        val containerWidth = parent.width - parent.paddingLeft - parent.paddingRight
        val containerHeight = (containerWidth / aspectRatio).toInt()

        // 레이아웃 사이즈가 정해지지 않은 경우 확장형 배너 재생이 이뤄지지 않도록 예외처리
        if (width <= 0 || height <= 0 || containerWidth <= 0 || containerHeight <= 0) {
            return
        }

        val diffWidth = containerWidth - width
        // Half the width gap: a 1080px inner width and a 1000px refView give diffWidth 80,
        // baseLeftOffset 40 and newWidth 1040.
        val baseLeftOffset = diffWidth / 2 // 확장형 상태의 컨테이너 내부 이미지 좌측 오프셋

        val newWidth = width + baseLeftOffset

        var imageDrawable: Drawable? = imageView.drawable
        if (imageDrawable == null) {
            imageDrawable = defaultImageDrawable
            imageView.setImageDrawable(imageDrawable)
        }

        val dWidth = imageDrawable.intrinsicWidth.toFloat()
        val dHeight = imageDrawable.intrinsicHeight.toFloat()
        val scale = min(containerWidth / dWidth, containerHeight / dHeight)

        imageView.scaleType = ImageView.ScaleType.MATRIX
        imageView.imageMatrix = imageView.imageMatrix.apply {
            setScale(scale, scale)

            // Centers the scaled image within the initial wrapper width, which is 2px less than
            // refView's width.
            val hSpace = width - 2
            // 이미지의 너비를 그대로 덮음
            val matrixOffset = (hSpace - (dWidth * scale)) * 0.5F

            postTranslate(matrixOffset, 0F)
        }

        // The wrapper starts 2px narrower than refView and the copy at exactly refView's size,
        // both centered.
        val containerLayoutParams = FrameLayout.LayoutParams(
            width - 2, height, Gravity.CENTER
        )
        wrapperLayout.layoutParams = containerLayoutParams

        val backgroundImageViewLayoutParams = FrameLayout.LayoutParams(
            width, height, Gravity.CENTER
        )
        backgroundImageView.layoutParams = backgroundImageViewLayoutParams
        addView(backgroundImageView)

        // Puts refView above this view in the parent until its clip has shrunk away.
        parent.bringChildToFront(refView)

        // Black overlay at half alpha, faded out over 1400ms and removed at the end unless
        // stopped.
        val mask = View(context).apply {
            alpha = 0.5F
            setBackgroundColor(Color.BLACK)
        }
        wrapperLayout.addView(mask, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ))

        val maskAnimator = ObjectAnimator.ofFloat(mask, View.ALPHA, 0.5F, 0F).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (!stopped) {
                        try {
                            wrapperLayout.removeView(mask)
                        } catch (e: Exception) {}
                    }
                }
            })
        }

        // 부모 컨테이너의 CornerRadius 처리
        val newRadius = DisplayUtils.dpToPx(context, 5F)
        // Radius starts at the full 5dp and only the frame animation reduces it.
        cornerRadius = newRadius

        wrapperLayout.outlineProvider = outlineProvider
        wrapperLayout.clipToOutline = true

        backgroundImageView.outlineProvider = outlineProvider
        backgroundImageView.clipToOutline = true

        // 컨테이너를 가리기 위한 메서드가 1회만 실행되도록 예외처리
        val frontBoolRef = Ref.BooleanRef()

        // End listener of the frame animation. It does nothing when stopped, so an interrupted run
        // keeps its clip, radius and background copy for expand() to continue from.
        val leftOffsetAnimator = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (stopped) {
                    return
                }

                // Raises this view and clears refView's clip only if a per-frame update has not
                // already done so.
                if (!frontBoolRef.element) {
                    // 가려진 컨테이너를 AdView 위로 올리는 작업
                    bringToFront()
                    // clip되었던 영역을 복구
                    refView.clipBounds = null

                    // 복구한 이후 처리(최초 1회만 수행 되어야 함)
                    frontBoolRef.element = true
                }

                // Final flat state: no radius or outline clip, MATCH_PARENT width, and the image
                // scaled with no translation.
                cornerRadius = 0F
                wrapperLayout.clipToOutline = false
                wrapperLayout.outlineProvider = null
                containerLayoutParams.width = -1
                wrapperLayout.layoutParams = containerLayoutParams

                imageView.imageMatrix = imageView.imageMatrix.apply {
                    setScale(scale, scale)
                }

                // BizBoardAdView를 가려두었던 View 를 제거
                if (backgroundImageView.parent != null) {
                    backgroundImageView.visibility = View.INVISIBLE
                    try {
                        (backgroundImageView.parent as ViewGroup).removeView(backgroundImageView)
                    } catch (e: Exception) {}
                }
            }
        }

        // Clip rect shared by refView and the background copy; left and top stay 0, and only right
        // and bottom change.
        val rect = Rect().apply {
            bottom = height
        }

        val frameAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener { animator ->
                if (!stopped && (!expandRequested || panelLayout.visibility == View.VISIBLE)) {
                    val ratio = animator.animatedValue as Float
                    // Shrinks from newWidth down to 0 across the frame animation.
                    val newContainerWidth = (newWidth * (1F - ratio)).toInt()

                    if (!frontBoolRef.element) {
                        // Leaves refView visible from its left edge to rect.right: ratio 0 gives
                        // 1040 − 40 = 1000, the full width, and ratio 0.5 gives 480.
                        rect.right = newContainerWidth - baseLeftOffset
                        if (rect.right > 0) {
                            refView.clipBounds = rect
                        } else {
                            // Once none of refView is left visible, this view moves above it and
                            // refView's clip is removed, only once because of the flag.
                            bringToFront()
                            refView.clipBounds = null
                            rect.right = 0
                            frontBoolRef.element = true
                        }
                    }

                    // For the first 30% only the copy is clipped with the same rect; width and
                    // radius stay fixed.
                    if (ratio < 0.3F) {
                        backgroundImageView.clipBounds = rect
                        return@addUpdateListener
                    }

                    // Maps ratio 0.3..1 onto 0..1 for the width and radius phase; ratio 0.65 gives
                    // 0.5.
                    val scaleRatio2 = (ratio - 0.3F) / 0.7F
                    if (cornerRadius > 0F) {
                        cornerRadius = newRadius * (1.0F - scaleRatio2)

                        if (cornerRadius < 0.5F) {
                            cornerRadius = 0F
                        }
                    }

                    // Even-rounded growth: at scaleRatio2 0.5 with diffWidth 80 it is 40, so the
                    // copy is 1040px wide and the wrapper 1038px.
                    val offsetWidth = (diffWidth * scaleRatio2).toInt() / 2 * 2
                    val offsetBackgroundWidth = width + offsetWidth
                    if (backgroundImageView.parent != null) {
                        backgroundImageViewLayoutParams.width = offsetBackgroundWidth
                        backgroundImageView.layoutParams = backgroundImageViewLayoutParams

                        // In that example at ratio 0.65 this is 364 − (40 − 20) = 344; once it
                        // reaches 0 or below, the copy is removed.
                        rect.right = newContainerWidth - (baseLeftOffset - offsetWidth / 2)
                        rect.bottom = backgroundImageView.height

                        if (rect.right > 0) {
                            backgroundImageView.clipBounds = rect
                        } else {
                            backgroundImageView.visibility = View.INVISIBLE
                            try {
                                (backgroundImageView.parent as ViewGroup).removeView(backgroundImageView)
                            } catch (e: Exception) {}
                        }
                    }

                    val offsetFrameWidth = offsetBackgroundWidth - 2
                    containerLayoutParams.width = offsetFrameWidth
                    wrapperLayout.layoutParams = containerLayoutParams

                    // Recenters the image in the new wrapper width at the fixed scale.
                    imageView.imageMatrix = imageView.imageMatrix.apply {
                        setScale(scale, scale)
                        postTranslate((offsetFrameWidth - (dWidth * scale)) * 0.5F, 0F)
                    }
                } else {
                    // An update arriving after stopped, or after an expand request while the panel
                    // is not visible, marks the collapse stopped and cancels the whole set; the
                    // set's end listener then calls resumeExpand().
                    stopped = true
                    runningAnimation?.cancel()
                }
            }
        }

        frameAnimator.addListener(leftOffsetAnimator)

        // Height grows from refView's height to the box height, starting only after the 700ms
        // width phase.
        val containerHeightAnimator = ValueAnimator.ofInt(height, containerHeight).apply {
            addUpdateListener { animator ->
                if (!stopped && (!expandRequested || panelLayout.visibility == View.VISIBLE)) {
                    containerLayoutParams.height = animator.animatedValue as Int
                    wrapperLayout.layoutParams = containerLayoutParams
                } else {
                    stopped = true
                    runningAnimation?.cancel()
                }
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // When stopped, the MATRIX image and fixed size are kept for expand() to start
                    // from.
                    if (stopped) {
                        return
                    }

                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    containerLayoutParams.width = -1
                    containerLayoutParams.height = -2
                    wrapperLayout.layoutParams = containerLayoutParams
                }
            })
        }

        // Made visible only if no expand is pending; if one is pending when the fade ends, the set
        // is cancelled so expand() does not wait for the remaining tail.
        val panelLayoutAlpha = ObjectAnimator.ofFloat(panelLayout, View.ALPHA, 0F, 1F).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    if (!expandRequested) {
                        panelLayout.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    if (expandRequested) {
                        runningAnimation?.cancel()
                    }
                }
            })
        }

        // Has no listener of its own; played after the height animator, it keeps the set running
        // until 1700ms.
        val processAnimation = ValueAnimator.ofFloat(0F, 1F)

        // Timeline: mask 0–1400ms, frame 0–700ms, height 700–1400ms, panel 1300–1600ms, and an
        // idle tail 1400–1700ms.
        maskAnimator.duration = 1400
        frameAnimator.duration = 700
        containerHeightAnimator.startDelay = 700
        containerHeightAnimator.duration = 700
        panelLayoutAlpha.startDelay = 1300
        panelLayoutAlpha.duration = 300

        processAnimation.duration = 300

        val animatorSet = AnimatorSet().apply {
            interpolator = AccelerateDecelerateInterpolator()
            play(frameAnimator).with(containerHeightAnimator).with(maskAnimator).with(panelLayoutAlpha)
            play(processAnimation).after(containerHeightAnimator)

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Cleared before resumeExpand(), so the replayed expand() does not see an
                    // animation in progress.
                    runningAnimation = null

                    viewModel?.onCollapseEnd()

                    resumeExpand()
                }
            })
        }

        runningAnimation = animatorSet

        viewModel?.onCollapseStart()

        onCollapseStart()

        animatorSet.start()
    }

    /**
     * After this, expand() and collapse() return early until a new target is set.
     */
    open fun clearTargetView() {
        targetView = null
    }

    companion object BackgroundParentFinder {

        // 배경이 지정된 가장 가까운 상위 View 를 찾음 (parent 바로 아래에서 멈춤)
        fun findBackgroundParent(parent: View, targetView: View): View {
            if (targetView == parent) {
                return targetView
            }

            // Starts at the target's direct parent; if that is not a View or is parent itself, the
            // target is returned.
            var bgParent = (targetView.parent as? View)?.takeIf { it != parent } ?: return targetView

            // For parent > A (with a background) > B > target, the walk visits B, then A, and
            // returns A; if no view on the way has a background, it returns the child of parent on
            // that path.
            while (bgParent.background == null) {
                val next = bgParent.parent as? View
                if (next == null || next == parent) {
                    break
                }
                bgParent = next
            }

            return bgParent
        }
    }
}
