/*
 * Shows one webtoon's home screen. The caller packs a content id and preview visuals into an
 * Intent; onCreate reads them back, fills a preview container with background and character
 * images, and adds HomeFragment with the packed argument bundle. The companion's startActivity
 * variants all build that bundle through createArgs and differ in how they launch: for a result
 * through a launcher, from a fragment with request code 1, or from an activity without the preview
 * extras. When the enter scene transition ends, the preview is hidden and, if requested, the main
 * screen is told once to show its recommendation without animation.
 */
package com.obnevik.kakaowebtoon.app.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.transition.Transition
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.jalvania.kakaowebtoon.databinding.HomeActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.EventType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.UiUtils

open class HomeActivity : BaseViewActivity<HomeActivityBinding>() {

    override fun inflateBinding(): HomeActivityBinding = HomeActivityBinding.inflate(layoutInflater)

    /**
     * Copied from the intent in onCreate and cleared after the first post in onTransitionEnterEnd,
     * so the event is sent at most once per instance.
     */
    private var notifyMain = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // These are assigned before super.onCreate, so they are already set while the base
        // activity's onCreate runs.
        useOnlyStatusBarDarkTheme = true
        useFinishTransition = false
        useSceneTransition = true
        super.onCreate(savedInstanceState)

        // Phones are locked to portrait, while tablets keep whatever orientation the system gives.
        if (!UiUtils.isTablet(this)) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Without the argument bundle nothing is set up: no preview images are loaded and no
        // fragment is added.
        val fragmentArgs: Bundle = intent.getBundleExtra(EXTRA_HOME_WEBTOON_ARGS) ?: return
        val bgImageUrl = intent.getStringExtra(EXTRA_HOME_BG_IMAGE_URL)
        val bgColor = intent.getIntExtra(EXTRA_HOME_BG_COLOR, ContextCompat.getColor(KoinHelper.resContext, R.color.grey_12))
        val characterImageUrl = intent.getStringExtra(EXTRA_HOME_CHARACTER_IMAGE_URL)
        notifyMain = intent.getBooleanExtra(EXTRA_EVENT_NOTIFY_MAIN, false)
        val enterTransition = intent.getBooleanExtra(EXTRA_HOME_TRANSITION, false)

        val binding = getBinding() ?: return
        binding.run {
            // The preview is shown when there is a background image to load or the launch carried
            // the transition extra. The activity-based startActivity called with bgImageUrl = null
            // sets neither, so its preview container is removed with GONE.
            if (bgImageUrl.isNullOrEmpty().not() || enterTransition) {
                this.bgImageView.setBackgroundColor(bgColor)
                ImageManager.loadImageIntoImageView(bgImageUrl, this.bgImageView, ImageManager.Type.WEBP, autoGif = true)
                if (UiUtils.lowMemDevice.not()) {
                    ImageManager.loadImageIntoImageView(characterImageUrl, this.characterImageView, ImageManager.Type.WEBP, autoGif = true)
                }
            } else {
                this.previewContainer.visibility = View.GONE
            }
        }

        val fragment = supportFragmentManager
        // Looking the fragment up by tag keeps a recreated activity from adding a second
        // HomeFragment on top of the one the fragment manager restores. In that case the preview
        // container is hidden at once instead.
        if (fragment.findFragmentByTag("HomeFragment") == null){
            fragment.beginTransaction().let {
                it.add(com.jalvania.kakaowebtoon.R.id.fragmentContainerLayout, HomeFragment.newInstance(fragmentArgs), "HomeFragment")
                it.commit()
            }
        } else {
            binding.previewContainer.visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Leaves the background image view out of the scene transition, so the transition does not
     * animate it.
     */
    override fun onTransitionExtendSetting(transition: Transition) {
        transition.excludeTarget(com.jalvania.kakaowebtoon.R.id.bgImageView, true)
    }

    override fun onTransitionEnterEnd(transition: Transition) {
        // INVISIBLE rather than GONE keeps the container's space in the layout while hiding the
        // preview once the enter transition has ended.
        getBinding()?.previewContainer?.visibility = View.INVISIBLE
        if (notifyMain) {
            notifyMain = false
            EventBus.post(KWEvent.ShowMainRecommendNoAnim())
        }
    }

    companion object {
        const val DEBUG = false
        private const val EXTRA_HOME_BG_IMAGE_URL = "extra.home.bg.image.url"
        private const val EXTRA_HOME_BG_COLOR = "extra.home.bg.color"
        private const val EXTRA_HOME_CHARACTER_IMAGE_URL = "extra.home.character.image.url"
        const val EXTRA_HOME_WEBTOON_ARGS = "extra.home.webtoon.args"
        private const val EXTRA_HOME_TRANSITION = "EXTRA_HOME_TRANSITION"
        private const val EXTRA_EVENT_NOTIFY_MAIN = "EXTRA_EVENT_NOTIFY_MAIN"
        const val KEY_CONTENT_ID = "key.webtoon.id"
        const val KEY_CONTENT_IMAGE = "key.webtoon.image"
        const val KEY_CONTENT_TITLE = "key.webtoon.title"
        const val KEY_CONTENT_BG_COLOR = "key.webtoon.bg.color"
        const val KEY_CONTENT_BG_IMAGE = "key.webtoon.bg.image"
        const val KEY_CONTENT_CURRENT_ID = "key.webtoon.current.id"
        const val KEY_HELIX_ID = "key.helix.id"
        const val KEY_NO_EXIT_TRANSITION = "key.no.exit.transition"
        const val KEY_USE_ENTER_TRANSITION = "key.use.enter.transition"
        const val RESULT_CODE = 1200
        const val RESULT_DOWNLOAD = 2000

        /**
         * Builds the bundle handed to HomeFragment under EXTRA_HOME_WEBTOON_ARGS. Nullable strings
         * are stored as given, so an omitted title comes back as null, and the background color
         * defaults to grey_12.
         */
        fun createArgs(
            contentId: String,
            imageUrl: String? = null,
            title: String? = null,
            useEnterTransition: Boolean = false,
            backgroundColor: Int = ContextCompat.getColor(KoinHelper.resContext, R.color.grey_12),
            backgroundImageUrl: String? = null,
            eventId: String? = null,
            eventType: EventType = EventType.EVENT,
            helixId: String? = null,
            noExitTransition: Boolean = false,
        ): Bundle {
            val args = Bundle()
            args.putString(KEY_CONTENT_ID, contentId)
            args.putString(KEY_CONTENT_IMAGE, imageUrl)
            args.putString(KEY_CONTENT_TITLE, title)
            args.putInt(KEY_CONTENT_BG_COLOR, backgroundColor)
            args.putString(KEY_CONTENT_BG_IMAGE, backgroundImageUrl)
            args.putString(KEY_HELIX_ID, helixId)
            args.putBoolean(KEY_USE_ENTER_TRANSITION, useEnterTransition)
            args.putBoolean(KEY_NO_EXIT_TRANSITION, noExitTransition)
            return args
        }

        /**
         * Launches for a result through the given launcher. The character image goes both into the
         * fragment arguments as the content image and into its own extra for the preview.
         * EXTRA_HOME_TRANSITION marks the launch, so onCreate shows the preview even without a
         * background URL.
         */
        fun startActivity(launcher: ActivityResultLauncher<Intent>, context: Context, homeTransitionInfo: HomeTransitionInfo) {
            // A non-activity context, such as an application context, makes the call return
            // without launching anything.
            if(context !is Activity) return
            val contentId = homeTransitionInfo.transitionInfoContentId
            val bgImage = homeTransitionInfo.transitionInfoBackgroundImageUrl
            val bgColor = homeTransitionInfo.transitionInfoBackgroundColor
            val characterImage = homeTransitionInfo.transitionInfoCharactorImageUrl

            val intent = Intent(context, HomeActivity::class.java).apply {
                putExtra(
                    EXTRA_HOME_WEBTOON_ARGS, createArgs(
                        contentId = contentId,
                        imageUrl = characterImage,
                        useEnterTransition = true,
                        backgroundColor = bgColor,
                        backgroundImageUrl = bgImage,
                    )
                )
                putExtra(EXTRA_HOME_BG_IMAGE_URL, bgImage)
                putExtra(EXTRA_HOME_BG_COLOR, bgColor)
                putExtra(EXTRA_HOME_CHARACTER_IMAGE_URL, characterImage)
                putExtra(EXTRA_HOME_TRANSITION, true)
                putExtra("use.fade.transition", true)
            }
            ActivityUtils.startActivitySceneTransition(context, launcher, intent)
        }

        /**
         * Builds the same intent as the launcher variant but starts it from the fragment with
         * request code 1. A null fragment, or a fragment not attached to a context, returns
         * silently.
         */
        fun startActivity(fragment: Fragment?, homeTransitionInfo: HomeTransitionInfo) {
            fragment ?: return
            val context = fragment.context ?: return
            val contentId = homeTransitionInfo.transitionInfoContentId
            val bgImage = homeTransitionInfo.transitionInfoBackgroundImageUrl
            val bgColor = homeTransitionInfo.transitionInfoBackgroundColor
            val characterImage = homeTransitionInfo.transitionInfoCharactorImageUrl

            val intent = Intent(context, HomeActivity::class.java).apply {
                putExtra(
                    EXTRA_HOME_WEBTOON_ARGS, createArgs(
                        contentId = contentId,
                        imageUrl = characterImage,
                        useEnterTransition = true,
                        backgroundColor = bgColor,
                        backgroundImageUrl = bgImage,
                    )
                )
                putExtra(EXTRA_HOME_BG_IMAGE_URL, bgImage)
                putExtra(EXTRA_HOME_BG_COLOR, bgColor)
                putExtra(EXTRA_HOME_CHARACTER_IMAGE_URL, characterImage)
                putExtra(EXTRA_HOME_TRANSITION, true)
                putExtra("use.fade.transition", true)
            }
            ActivityUtils.startActivitySceneTransition(fragment, intent, 1)
        }

        /**
         * A launch without the shared preview: it passes no character image and no transition
         * extra, so onCreate shows the preview only when bgImageUrl is non-empty. The arguments
         * also ask for no exit transition.
         */
        fun startActivity(
            activity: FragmentActivity?,
            contentId: String?,
            eventId: String? = null,
            eventType: EventType = EventType.EVENT,
            bgImageUrl: String? = null,
            bgColor: Int = ContextCompat.getColor(KoinHelper.resContext, R.color.grey_12),
            notifyMain: Boolean = false,
            helixId: String? = null
        ) {
            // A null activity or content id drops the request.
            activity ?: return
            contentId ?: return
            val intent = Intent(activity, HomeActivity::class.java).apply {
                putExtra(
                    EXTRA_HOME_WEBTOON_ARGS, createArgs(
                        contentId = contentId,
                        backgroundColor = bgColor,
                        backgroundImageUrl = bgImageUrl,
                        eventId = eventId,
                        eventType = eventType,
                        noExitTransition = true,
                        helixId = helixId
                    )
                )
                putExtra(EXTRA_HOME_BG_IMAGE_URL, bgImageUrl)
                putExtra(EXTRA_HOME_BG_COLOR, bgColor)
                // Only this variant can set notifyMain; the other launches leave it absent, which
                // onCreate reads as false.
                putExtra(EXTRA_EVENT_NOTIFY_MAIN, notifyMain)
                putExtra("use.fade.transition", true)
            }
            ActivityUtils.startActivitySceneTransition(activity, intent)
        }
    }
}
