/*
 * An activity shows a CRM theme through a CrmThemeFragment and animates a preview image back onto
 * the list item it was opened from. The companion startActivity helpers pack the theme id and,
 * optionally, the title, color, thumbnail URL and the item's on-screen Rect into the Intent.
 * onCreate adds the fragment once and loads the thumbnail into the preview only when a Rect is
 * present. The transition callbacks hide the preview after the enter transition, then show it and
 * shrink it toward the Rect on exit. CrmThemeTransitionManager, keyed by targetId, records whether
 * the exit animation is disabled and is told when the restore animation starts and ends.
 */
package net.daum.android.webtoon.ui.crm.theme

import net.daum.android.webtoon.framework.image.DownsampleType
import net.daum.android.webtoon.framework.image.DiskCacheType
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.ui.AbstractBaseActivity

class CrmThemeActivity : AbstractBaseActivity() {
    /**
     * With a factor of 0.8 the deceleration is gentler than with the default of 1. The
     * interpolator is used both as the animator's interpolator and again on the translationX term.
     */
    private val DECELERATE_INTERPOLATOR: DecelerateInterpolator = DecelerateInterpolator(0.8f)

    /**
     * These are the list item's bounds. They are null when the id-only startActivity was used, and
     * then the preview is hidden and the exit animation returns early.
     */
    private var targetViewRect: Rect? = null
    /**
     * Defaults to 0 when the extra is absent. It is the key for every CrmThemeTransitionManager
     * call.
     */
    private var targetId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.crm_theme_activity)

        val thumbnailImageUrl = intent.getStringExtra(EXTRA_CRM_THEME_IMAGE_URL)

        // The tag check keeps a recreated activity from adding a second fragment. targetViewRect
        // and targetId are filled on every creation.
        targetViewRect = intent.getParcelableExtra(EXTRA_TARGET_RECT)
        targetId = intent.getLongExtra(EXTRA_CRM_THEME_ID, 0)
        if (supportFragmentManager.findFragmentByTag("CrmThemeFragment") == null) {
            val itemId = intent.getLongExtra(EXTRA_CRM_THEME_ID, 0)
            val title = intent.getStringExtra(EXTRA_CRM_THEME_TITLE)
            // Defaults to black, which is the case on the id-only start path.
            val circleColor = intent.getIntExtra(EXTRA_CRM_THEME_CIRCLE_COLOR, Color.BLACK)

            targetViewRect = intent.getParcelableExtra(EXTRA_TARGET_RECT)
            targetId = itemId

            val fragment = CrmThemeFragment.newInstance(itemId, title, circleColor, thumbnailImageUrl)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.container, fragment, "CrmThemeFragment")
            fragmentTransaction.commit()
        }

        // The thumbnail is loaded only on first creation, not when the activity is recreated from
        // saved state.
        if(savedInstanceState == null) {
            this.targetViewRect = intent.getParcelableExtra(EXTRA_TARGET_RECT)

            if(targetViewRect != null) {
                val previewImageView = findViewById<ImageView>(R.id.id_img_theme_preview)
                // The thumbnail goes into the preview with DATA disk caching and CENTER_INSIDE
                // downsampling.
                GlideManager.getInstance().loadImageIntoImageView(thumbnailImageUrl, previewImageView, DiskCacheType.DATA, DownsampleType.CENTER_INSIDE, 0, 0, false, null, 0, 0, true, 0f, null, null, false, 0, null, null)
            } else {
                // With no target rectangle there is nothing to animate back to, so the preview is
                // hidden.
                findViewById<ImageView>(R.id.id_img_theme_preview)?.run { visibility = View.GONE }
            }
        }
    }

    override fun onStop()
    {
        val previewImageView = findViewById<ImageView>(R.id.id_img_theme_preview)

        // On API 24/25 the preview's visibility is restored after super.onStop()
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1)
        {
            val originVisibility = previewImageView.visibility

            super.onStop()

            previewImageView.visibility = originVisibility
        } else {
            super.onStop()
        }
    }



    override fun finishAfterTransition() {
        super.finishAfterTransition()

        // When UiUtils.isAndroid10() holds and no activity transition is running, the preview is
        // shown and the exit animation is marked disabled. onTransitionExitStart then skips
        // exitAnimation, and onTransitionExitEnd skips restoreAnimationEnd for this targetId.
        if(UiUtils.isAndroid10() && !isActivityTransitionRunning && !CrmThemeTransitionManager.getInstance().isDisableExitAnimation(targetId)) {
            val previewImageView = findViewById<ImageView>(R.id.id_img_theme_preview)
            previewImageView?.run { visibility = View.VISIBLE }

            CrmThemeTransitionManager.getInstance().setDisableExitAnimation(targetId)
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onTransitionExtandSetting(transition: Transition) {
        // The transition lasts 400 ms, and one fixed view id is excluded from it.
        transition.duration = 400
        transition.excludeTarget(2131362229, true)
    }

    override fun onTransitionEnterEnd(transition: Transition) {
        val previewImageView = findViewById<ImageView>(R.id.id_img_theme_preview)
        // After entering, the preview is hidden so the fragment's content shows. Only the exit
        // path makes it visible again.
        previewImageView?.run { visibility = View.INVISIBLE }
    }

    override fun onTransitionExitStart(transition: Transition) {
        if (CrmThemeTransitionManager.getInstance().isDisableExitAnimation(targetId)) {
            return
        }

        val previewImageView = findViewById<ImageView>(R.id.id_img_theme_preview)
        previewImageView?.run { visibility = View.VISIBLE }

        exitAnimation()
    }

    override fun onTransitionExitEnd(transition: Transition) {
        if(!CrmThemeTransitionManager.getInstance().isDisableExitAnimation(targetId)) {
            CrmThemeTransitionManager.getInstance().restoreAnimationEnd(targetId)
        }
    }

    override fun onBackPressed() {
        // BackPressedManager gets the first chance to consume the press. Otherwise the press is
        // forwarded only while resumed is true.
        if(BackPressedManager.getInstance().onBackPressed()) {
            return
        }

        if(resumed) {
            super.onBackPressed()
        }
    }

    override fun checkMainActivity(): Boolean {
        return true
    }

    private fun exitAnimation() {
        val previewImageView = findViewById<ImageView>(R.id.id_img_theme_preview)
        restoreWebtoonListAnimation(targetViewRect, previewImageView)
    }

    private fun restoreWebtoonListAnimation(targetViewRect: Rect?, preview: View?) {
        if (targetViewRect == null || preview == null) {
            return
        }

        // Example: a Rect of 300x400 at (20,500) and a 1080x1200 preview at (0,0) give scale
        // 400/1200 ≈ 0.333, transX = 20 - 0 - (1080-300)/2 = -370, and transY = 500. The halved
        // width difference uses integer division.
        val scale: Float = targetViewRect.height().toFloat() / preview.height
        val transX = targetViewRect.left - preview.left - (preview.width - targetViewRect.width()) / 2
        val transY = targetViewRect.top - preview.top

        // The pivot is at the top center, so scaling keeps the top edge and the horizontal center
        // fixed. That is why transX subtracts half the width difference and transY compares only
        // the tops.
        preview.pivotX = preview.measuredWidth / 2f
        preview.pivotY = 0.0f

        // The value runs from 1 down to 0. At 1 the preview is untransformed, and at 0 it sits at
        // the Rect with the full translation and scale. X is eased a second time through the
        // interpolator, while Y and scale follow the value directly.
        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            preview.translationX = transX * (1.0f - DECELERATE_INTERPOLATOR.getInterpolation(value))
            preview.translationY = transY * (1.0f - value)
            preview.scaleX = scale + (1.0f - scale) * value
            preview.scaleY = scale + (1.0f - scale) * value
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                CrmThemeTransitionManager.getInstance().restoreAnimationStart(targetId)
            }

            override fun onAnimationEnd(animator: Animator) {}
        })
        animator.interpolator = DECELERATE_INTERPOLATOR
        animator.duration = 350
        animator.start()
    }

    companion object {
        const val URI_HOST = "crm"
        private const val TAG = "CrmThemeActivity"

        private const val EXTRA_CRM_THEME_ID = "EXTRA_CRM_THEME_ID"
        private const val EXTRA_CRM_THEME_TITLE = "EXTRA_CRM_THEME_TITLE"
        private const val EXTRA_CRM_THEME_CIRCLE_COLOR = "EXTRA_CRM_THEME_CIRCLE_COLOR"
        private const val EXTRA_CRM_THEME_IMAGE_URL  = "EXTRA_CRM_THEME_IMAGE_URL"
        private const val EXTRA_TARGET_RECT = "extra.target.rect"
        private const val DEBUG = false

        /**
         * No Rect is passed here, so the preview is hidden and the exit animation is skipped.
         * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of this
         * activity in the task.
         */
        fun startActivity(activity: FragmentActivity?, themeId: Long) {
            val baseActivity = activity ?: return

            val intent = Intent(baseActivity, CrmThemeActivity::class.java)
            intent.putExtra(EXTRA_CRM_THEME_ID, themeId)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            ActivityUtils.startActivityTransition(baseActivity, intent)
        }

        fun startActivity(activity: FragmentActivity?, themeId: Long, title: String?, circleColor: Int, thumbnailImageUrl: String?, targetViewRect: Rect) {
            val baseActivity = activity ?: return

            val intent = Intent(baseActivity, CrmThemeActivity::class.java)
            intent.putExtra(EXTRA_CRM_THEME_ID, themeId)
            intent.putExtra(EXTRA_CRM_THEME_TITLE, title)
            intent.putExtra(EXTRA_CRM_THEME_CIRCLE_COLOR, circleColor)
            intent.putExtra(EXTRA_CRM_THEME_IMAGE_URL, thumbnailImageUrl)
            intent.putExtra(EXTRA_TARGET_RECT, targetViewRect)

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            ActivityUtils.startActivityTransition(baseActivity, intent)
        }
    }
}
