/*
 * Animates a preview image from a tapped view up to full screen and back again, one content id at
 * a time. Each content id keeps three pieces of shared state: its registered listener, a weak
 * reference to the preview view, and the window size used to build that view. enterTransition
 * fills these maps, runs the forward animation and starts a background preload of home data.
 * exitTransition or enterTransitionForceFinish later plays the reverse animation or skips it, then
 * resets the entries. The isTransitionStart flag stops an enter or exit from starting while
 * another is still running.
 */
package com.obnevik.kakaowebtoon.app.home

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Matrix
import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.jalvania.coroutines.KDispatcher
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.main.MainContentBehavior
import com.obnevik.kakaowebtoon.app.main.recommend.MainRecommendFragment
import com.obnevik.kakaowebtoon.customview.widget.ClipPathImageView
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonHelper
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 이 작품 해당 작품 페이지 닫기 할때 애니메이션
 */
@SuppressLint("StaticFieldLeak")
object HomeWebtoonTransitionManager {

  private const val TAG = "TransitionManager"

  /**
   * A non-null listener for an id means that id has entered and not yet exited. Exit paths store
   * null, which reads the same as a missing key, while clearPreview removes the key.
   */
  private val listenerMap = hashMapOf<String, TransitionListener?>()
  /**
   * Weak references, so these entries do not keep a detached preview view in memory.
   */
  private val previewMap = hashMapOf<String, WeakReference<View>?>()
  /**
   * Holds the (window height, navigation bar inset) pair that was in effect when the preview was
   * built for this id; getPreview compares it to decide whether to reuse the view.
   */
  private val previewSizeMap = hashMapOf<String, Pair<Int, Int>?>()

  private val decelerateInterpolator = DecelerateInterpolator()
  private val accelerateInterpolator = AccelerateInterpolator()

  /**
   * Duration in milliseconds, shared by the enter and exit animators.
   */
  private val transitionTime = 300L
  /**
   * Checked with getAndSet, so only the first caller wins. It is cleared in onAnimationEnd and in
   * enterTransitionForceFinish.
   */
  private val isTransitionStart = AtomicBoolean()

  /**
   * These four fields are reset together in enterTransition and set by the preload callback only
   * while its id still equals loadingContentId. A late result for an earlier content therefore
   * cannot mark the newer one as loaded.
   */
  @Volatile
  private var isLoadedHomeData: Boolean = false
  @Volatile
  private var isLoadedHomeDataError = false
  @Volatile
  private var loadUniverseId: String? = null
  @Volatile
  private var loadingContentId: String? = null

  private const val DEBUG = false

  /**
   * No-op defaults. Because applySpecificPath returns null, enterTransition falls back to the
   * target view's rectangle.
   */
  open class SimpleTransitionListener : TransitionListener {

    override fun onEnterTransitionEnd(contentId: String, previewImageUrl: String?, previewBgColor: Int) {
    }

    override fun noTransitionStart() {
    }

    override fun updateOnAnimation(offset: Float) {
    }

    override fun onExitTransitionEnd() {
    }

    override fun applySpecificPath(
      preview: ClipPathImageView,
      viewLeft: Float,
      viewTop: Float,
      viewBottom: Float
    ): FloatArray? {
      return null
    }
  }

  interface TransitionListener {
    fun onEnterTransitionEnd(contentId: String, previewImageUrl: String?, previewBgColor: Int)

    fun noTransitionStart()

    fun updateOnAnimation(offset: Float)

    fun onExitTransitionEnd()

    /**
     * Returns flat x,y pairs used as the preview's clip nodes, in window coordinates; null selects
     * the default rectangle.
     */
    fun applySpecificPath(preview: ClipPathImageView, viewLeft: Float, viewTop: Float, viewBottom: Float): FloatArray?
  }

  /**
   * Ties an id's map entries to the fragment that started its transition. On destroy it
   * unregisters itself and removes all three entries.
   */
  class PreviewLifecycleObserver(private val contentId: String) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
      super.onDestroy(owner)
      owner.lifecycle.removeObserver(this)
      clearPreview(contentId)
    }
  }

  fun isLoadedHomeData() = isLoadedHomeData

  fun isLoadedHomeDataError() = isLoadedHomeDataError

  fun getLoadUniverseId() = loadUniverseId

  fun clearPreview(contentId: String) {
    previewMap.remove(contentId)
    previewSizeMap.remove(contentId)
    listenerMap.remove(contentId)
  }

  /**
   * Hides the preview and notifies the listener but leaves the map entries and the flag untouched.
   * A later enterTransition for the same id still takes the noTransitionStart path until
   * exitTransition or clearPreview runs.
   */
  fun enterTransitionFinish(contentId: String?) {
    if (contentId == null) {
      return
    }
    previewMap[contentId]?.get()?.apply {
      alpha = 0f
      listenerMap[contentId]?.onExitTransitionEnd()
    }
  }

  fun enterTransitionForceFinish(
    contentId: String?,
    previewContainer: ViewGroup?,
    mainHeaderGroup: GroupAnimation? = null
  ) {
    if (contentId == null) {
      return
    }

    // Falls back to a lookup by id in the container when the weak reference is gone or was never
    // stored.
    val preview = previewMap[contentId]?.get() ?: previewContainer?.findViewById(R.id.id_home_preview)
    preview?.apply {
      alpha = 0f
      visibility = View.GONE
    }

    // Drives the menu bar to offset 0, the same value the exit animation ends on.
    val menuBar = (mainHeaderGroup?.parent as? ConstraintLayout)
    ((menuBar?.layoutParams as? CoordinatorLayout.LayoutParams)
      ?.behavior as? MainContentBehavior)
      ?.menuHideOrShow(menuBar, 0f)

    listenerMap[contentId]?.onExitTransitionEnd()
    listenerMap[contentId] = null
    previewMap[contentId] = null
    previewSizeMap[contentId] = null
    // Cleared here whether or not an animator is still running.
    isTransitionStart.set(false)
  }

  /**
   * 在显示作品预览的作品中， contentId为内容id。在进入作品预览的作品内容中，contentId为单前作品id。
   */
  fun enterTransition(
    fragment: Fragment,
    contentId: String,
    previewParent: ViewGroup?,
    previewImageUrl: String?,
    previewBgColor: Int,
    targetView: View?,
    mainHeaderGroup: GroupAnimation? = null,
    enterTransitionListener: TransitionListener,
    mainBottomGroup: ConstraintLayout? = null
  ) {
    if (targetView == null) {
      return
    }

    if (previewParent == null) {
      return
    }

    // This id is already in the entered state, so the caller is told no animation will run.
    if (listenerMap[contentId] != null) {
      enterTransitionListener.noTransitionStart()
      return
    }

    // Another enter or exit is running. Return without calling the listener, leaving the flag as
    // the running one set it.
    if (isTransitionStart.getAndSet(true)) {
      return
    }

    // Resets the load state before the preload starts, so flags left over from an earlier content
    // are not read as belonging to this one.
    synchronized(this) {
      loadingContentId = contentId
      isLoadedHomeData = false
      isLoadedHomeDataError = false
      loadUniverseId = null
    }

    // Window coordinates. For example, a target at x 16 and y 400 that is 240 px tall gives a
    // bottom of 640.
    val locationArray = IntArray(2)
    targetView.getLocationInWindow(locationArray)
    val targetViewLeft = locationArray[0].toFloat()
    val targetViewTop = locationArray[1].toFloat()
    val targetViewBottom = targetViewTop + targetView.measuredHeight

    // Copies the target's image matrix and shifts it by the target's window position, plus 1dp
    // down, so the preview's first frame draws the image where the target drew it.
    val scrollImgMatrix: Matrix? = if (targetView is ImageView) {
      Matrix(targetView.imageMatrix).apply {
        postTranslate(targetViewLeft, targetViewTop + 1f.dpToPx)
      }
    } else {
      null
    }

    val isMainRecommend = fragment is MainRecommendFragment

    val preview = getPreview(previewParent, contentId)
    preview.apply {
      targetViewWidth = targetView.measuredWidth
      targetDrawableWidth = targetViewWidth.toFloat()
      this.targetViewTop = targetViewTop
      this.targetViewLeft = targetViewLeft
      alpha = 0f
      setBackgroundColor(previewBgColor)
      setFrameColor(resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.window_background))
      if (scrollImgMatrix != null) {
        this.imageMatrix = scrollImgMatrix
      }
    }

    // Registration happens only after the checks pass and the preview is set up. From this point
    // the id counts as entered.
    listenerMap[contentId] = enterTransitionListener
    previewMap[contentId] = WeakReference(preview)

    fragment.lifecycle.addObserver(PreviewLifecycleObserver(contentId))

    // For a scrollable image, the drawable's real width and translation are used instead of the
    // view width. The extra 1dp on top matches the 1dp shift in the matrix.
    if (targetView is ScrollableImageView) {
      val targetViewAsScrollable = targetView as ScrollableImageView
      preview.targetDrawableWidth = targetViewAsScrollable.actualDrawableWidth
      preview.additionalTransY = targetViewAsScrollable.actualTransY
      preview.targetViewTop += 1f.dpToPx
    }

    val rightPos = targetViewLeft + targetView.measuredWidth
    val specificPath = enterTransitionListener.applySpecificPath(
      preview,
      targetViewLeft,
      targetViewTop,
      targetViewBottom
    )
    // The default nodes go top-left, bottom-left, bottom-right, top-right. For left 0, top 200,
    // width 360 and height 240 they are (0,200), (0,440), (360,440), (360,200).
    preview.setImageShowNodes(specificPath ?: floatArrayOf(
      targetViewLeft, targetViewTop,
      targetViewLeft, targetViewBottom,
      rightPos, targetViewBottom,
      rightPos, targetViewTop
    ))
    // Uses the corner radius of the nearest view, the target or an ancestor, that clips to its
    // outline.
    preview.setRadius(findTargetViewRadius(targetView))
    preview.visibility = View.VISIBLE
    preview.setAnimateOffset(0f)
    ImageManager.loadImageIntoImageView(previewImageUrl, preview, ImageManager.Type.WEBP)

    val menuBar = (mainHeaderGroup?.parent as? ConstraintLayout)
    val menuBarBehavior = ((menuBar?.layoutParams as? CoordinatorLayout.LayoutParams)
      ?.behavior as? MainContentBehavior)

    // A linear 0 to 1 over 300 ms. The preview and the listener get the decelerated value, while
    // the menu bar gets the raw linear offset.
    val animator = ValueAnimator.ofFloat(0f, 1f)
      .apply {
        addUpdateListener { valueAnimator ->
          val offset = valueAnimator.animatedValue as Float
          val realOffset = decelerateInterpolator.getInterpolation(offset)
          enterTransitionListener.updateOnAnimation(realOffset)
          if (isMainRecommend) {
            animateForMainRecommend(preview, realOffset)
          } else {
            animateForOther(preview, realOffset)
          }

          menuBarBehavior?.menuHideOrShow(menuBar, offset)
        }

        addListener(object : Animator.AnimatorListener {
          override fun onAnimationStart(animation: Animator) {}

          // The flag is released only here, after the listener has received the url and color it
          // needs to show the content.
          override fun onAnimationEnd(animation: Animator) {
            enterTransitionListener.onEnterTransitionEnd(contentId, previewImageUrl, previewBgColor)
            isTransitionStart.set(false)
          }

          override fun onAnimationCancel(animation: Animator) {}

          override fun onAnimationRepeat(animation: Animator) {}
        })
      }
      .apply {
        duration = transitionTime
        interpolator = LinearInterpolator()
      }
    animator.start()


    // The preload runs in its own scope on the default dispatcher and overlaps the animation; it
    // is not bound to the fragment's lifecycle.
    CoroutineScope(KDispatcher.default)
      .launch {
        preloadHomeViewData(contentId)
      }
  }

  /**
   * The preview stays invisible for the first 20 percent. After that, (offset - 0.2) * 1.25 maps
   * 0.2 to 1 onto 0 to 1; for example, 0.6 gives 0.5. The frame follows the unscaled offset
   * throughout.
   */
  private fun animateForMainRecommend(preview: ClipPathImageView, offset: Float) {
    if (offset >= 0.2f) {
      preview.alpha = 1f
      preview.setAnimateOffset((offset - 0.2f) * 1.25f)
    } else {
      preview.alpha = 0f
    }
    preview.animateFrame(offset)
  }

  /**
   * Over the first 20 percent, alpha rises as offset * 5 (0.1 gives 0.5) while the image is held
   * at 0. After that, the image uses the same rescale as the main recommend path, and the frame
   * again follows the full offset.
   */
  private fun animateForOther(preview: ClipPathImageView, offset: Float) {
    if (offset < 0.2f) {
      preview.alpha = offset * 5
      preview.setAnimateOffset(0f, false)
      preview.animateImage(0F)
    } else {
      preview.alpha = 1f
      val imageAnimateOffset = (offset - 0.2f) * 1.25f
      preview.setAnimateOffset(imageAnimateOffset, false)
      preview.animateImage(imageAnimateOffset)
    }
    preview.animateFrame(offset)
  }

  /**
   * There is one preview per parent, found by a fixed view id. It is removed and rebuilt when this
   * id has no recorded size, or when the parent height or navigation bar inset has changed since
   * the size was recorded.
   */
  private fun getPreview(previewParent: ViewGroup, contentId: String): ClipPathImageView {
    val previewPair = previewSizeMap[contentId]
    var preview = previewParent.findViewById<ClipPathImageView?>(R.id.id_home_preview)

    val bottomBarHeight = ViewCompat.getRootWindowInsets(previewParent)
      ?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom
      ?: 0
    val windowHeight = previewParent.measuredHeight

    if ((previewPair == null || previewPair.first != windowHeight || previewPair.second != bottomBarHeight) && preview != null) {
      // recalculate view
      previewParent.removeView(preview)
      preview = null
    }

    if (preview == null) {
      val previewContext = previewParent.context
      // On API 35 and above, and only when previewMap has no keys, the navigation bar inset is
      // subtracted; for example, 2400 - 126 = 2274. Keys set to null by an exit still count, so
      // only clearPreview empties the map.
      val previewHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM &&
        previewMap.isEmpty()
      ) {
        windowHeight - bottomBarHeight
      } else {
        windowHeight
      }
      preview = ClipPathImageView(previewContext).apply {
        layoutParams =
          ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, previewHeight)
        scaleType = ImageView.ScaleType.MATRIX
        elevation = 0f

        id = R.id.id_home_preview
      }
      previewParent.addView(preview)

      // The size is recorded only when a view is built, under the current id.
      previewSizeMap[contentId] = Pair(windowHeight, bottomBarHeight)
    }
    preview.useImageFadeOut = false
    return preview
  }

  /**
   * Walks from the target up through its parents. It returns the outline radius of the first view
   * with clipToOutline set, or 0 when none has it.
   */
  private fun findTargetViewRadius(targetView: View?): Float {
    var subView = targetView
    while (subView != null) {
      if (subView.clipToOutline) {
        return Outline().apply {
          subView.outlineProvider.getOutline(subView, this)
        }.radius
      } else {
        subView = subView.parent as? View
      }
    }
    return 0F
  }

  fun exitTransition(
    contentId: String?,
    currentContentId: String?,
    previewParent: ViewGroup,
    mainHeaderGroup: GroupAnimation? = null,
    enterOnMainRecommend: Boolean = false,
    mainBottomGroup: ConstraintLayout? = null
  ) {
    if (contentId == null) {
      return
    }

    val menuBar = (mainHeaderGroup?.parent as? ConstraintLayout)
    val menuBarBehavior = ((menuBar?.layoutParams as? CoordinatorLayout.LayoutParams)
      ?.behavior as? MainContentBehavior)

    val preview = getPreview(previewParent, contentId)
    val listener = listenerMap[contentId]

    // Nothing has entered for this id, so the preview is just hidden with no callback.
    if (listener == null) {
      preview.setImageResource(0)
      preview.visibility = View.GONE
      return
    } else if (contentId != currentContentId) {
      preview.setImageResource(0)
      preview.visibility = View.GONE

      menuBarBehavior?.menuHideOrShow(menuBar, 0f)

      listener.onExitTransitionEnd()
      listenerMap[contentId] = null
      previewMap[contentId] = null
      previewSizeMap[contentId] = null
      return
    } else {
      // A running transition wins. This exit is skipped, and the listener stays registered.
      if (isTransitionStart.getAndSet(true)) {
        return
      }
      preview.alpha = 1f
    }

    // Runs 1 to 0 with no deceleration. enterOnMainRecommend should match the style used on entry,
    // so the reverse mirrors the forward frames.
    val animator = ValueAnimator.ofFloat(1f, 0f)
      .apply {
        addUpdateListener { valueAnimator ->
          val offset = valueAnimator.animatedValue as Float

          listener.updateOnAnimation(offset)
          if (enterOnMainRecommend) {
            animateForMainRecommend(preview, offset)
          } else {
            animateForOther(preview, offset)
          }

          menuBarBehavior?.menuHideOrShow(menuBar, offset)
        }

        addListener(object : Animator.AnimatorListener {
          override fun onAnimationStart(animation: Animator) {}

          // Resets the preview to its starting state, then clears the entries and the flag, so the
          // same id can enter again.
          override fun onAnimationEnd(animation: Animator) {
            preview.setAnimateOffset(0f)
            preview.alpha = 0f
            listener.onExitTransitionEnd()
            listenerMap[contentId] = null
            previewMap[contentId] = null
            previewSizeMap[contentId] = null
            isTransitionStart.set(false)
          }

          override fun onAnimationCancel(animation: Animator) {}

          override fun onAnimationRepeat(animation: Animator) {}
        })
      }
      .apply {
        duration = transitionTime
        interpolator = LinearInterpolator()
      }
    animator.start()
  }

  private suspend fun preloadHomeViewData(contentId: String) {
    // The error is logged, and the event is posted in every case, carrying the loaded webtoon id
    // or null.
    HomeWebtoonHelper.preLoadHomeWebtoon(contentId, callback = { webtoon, e ->
      if (e != null) {
        Logger.e(e)
      }
      synchronized(this) {
        // Results for an id other than the one now loading are ignored for the flags.
        if (contentId == loadingContentId) {
          if (e != null) {
            isLoadedHomeDataError = true
          } else {
            isLoadedHomeData = true
          }
        }
      }

      EventBus.post(KWEvent.HomeDataLoad(webtoon?.webtoonId))
    }
    )
  }
}
