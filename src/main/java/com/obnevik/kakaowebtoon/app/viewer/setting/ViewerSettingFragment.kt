/*
 * Shows the viewer's settings popup and turns each tap on it into a saved preference plus a call
 * on clickHolder. onCreate reads the launch flags from the arguments, and onViewCreated sets the
 * switches from ViewerPref, wires every row, radio button and the brightness seek bar, then fades
 * settingLayout in. Closing is a chain of animations: the close button fades out, then
 * settingLayout fades out, then onFinished, onAnimationEnd and the caller's end callback run in
 * that order. Every animator is kept in a list so it can be cancelled, and onDestroyView removes
 * its listeners first.
 */
package com.obnevik.kakaowebtoon.app.viewer.setting

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible

import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.ViewerSettingFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastColorType
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.ViewerAutoScrollSpeed
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.pref.ViewerPref
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding

class ViewerSettingFragment : BaseViewFragment<ViewerSettingFragmentBinding>() {

    /**
     * Invoked when the out fade of settingLayout ends, before onAnimationEnd and before any
     * per-action end callback.
     */
    var onFinished: (() -> Unit)? = null
    var onAnimationEnd: (() -> Unit)? = null

    /**
     * Notified of every choice the user makes. When it is null, toggles are still written to pref
     * but nothing else reacts.
     */
    var clickHolder: ViewerSettingClickHolder? = null
    /**
     * Switch states are read from here in initCheckBoxes and written back on each toggle, speed
     * change and brightness change.
     */
    internal val pref: ViewerPref by KoinHelper.inject(ViewerPref::class.java)
    /**
     * Only isOffline is read; offline hides network rows and forces the preview comment and bgm
     * switches to show as checked.
     */
    private val commonPref: CommonPref by KoinHelper.inject(CommonPref::class.java)

    private var contentId: Long = 0
    private var episodeId: Long = 0
    private var isStopSale: Boolean = false
    private var isScroll: Boolean = true
    private var isViewerTypeChangeable: Boolean = false
    private var viewerType: ViewerType? = null
    /**
     * Set in onCreate when viewerType is ALIVE; it hides the zoom, seen position, preview comment,
     * bgm, screenshot and change viewer type rows.
     */
    private var isAliveType: Boolean = false

    override val section: String = "viewer"
    override val page: String = "viewer"

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewerSettingFragmentBinding =
        ViewerSettingFragmentBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the defaults stay: scroll mode, type not changeable, ids of 0 and a
        // null viewerType.
        arguments?.let {
            isScroll = it.getBoolean(KEY_IS_SCROLL)
            isViewerTypeChangeable = it.getBoolean(KEY_VIEWER_TYPE_CHANGEABLE)
            isStopSale = it.getBoolean(KEY_IS_STOP_SALE)
            contentId = it.getLong(KEY_WEBTOON_ID)
            episodeId = it.getLong(KEY_EPISODE_ID)
            // Yields null when the key is absent or was stored as null, which leaves isAliveType
            // false.
            viewerType = BundleCompat.getSerializable(it, KEY_VIEWER_TYPE, ViewerType::class.java)
            isAliveType = viewerType == ViewerType.ALIVE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Switches are filled from saved prefs before the click handlers exist, and the fade-in
        // starts only after everything is wired.
        initCheckBoxes()
        setBinding()
        startInAnimation()

        // One impression is logged per view creation, with the ids sent as strings.
        UserEventLog.viewImp(
                section,
                page,
                UserEventMeta(
                        contentId = contentId.toString(),
                        serviceComponent = "viewer_setting",
                        viewType = viewerType,
                        currentChapter = episodeId.toString(),
                        chapterViewType = "popup"
                ),
                UserEventImpMeta(
                        imp_type = "popup"
                )
        )
    }

    /**
     * Shared by the four toggles: the new state picks the on or off message, shown as a centered
     * black toast.
     */
    internal fun descTextShow(isChecked: Boolean, onResId: Int, offResId: Int) {
        val textRes = if (isChecked) onResId else offResId
        CustomToastView.showAtMiddle(context, textRes, CustomToastColorType.BLACK_BG)
    }

    private fun setBinding() {
        binding?.apply {
            viewerSettingsButtonLayout.setMaterialDrawable(
                radius = 12f,
                backgroundColor = ContextCompat.getColor(root.context, R.color.viewer_setting_background)
            )
            secondSettingsLayout.setMaterialDrawable(
                radius = 12f,
                backgroundColor = ContextCompat.getColor(root.context, R.color.background)
            )
            viewerSettingScrollView.setMaxWidthPadding(11.dpToPx)
            // A tap on the outer layout acts like the close button: the holder is told first, then
            // the menu closes with the closed-by-user event.
            settingLayout.setOnClickListener {
                clickHolder?.onCloseClick()
                closeMenu(true)
            }

            settingsZoomLayout.apply {
                isVisible = !isAliveType
                setOnClickListener {
                    // A tap that checkDoubleClick flags is ignored. Otherwise the switch flips
                    // first and its new value is read back, so pref, holder and toast all get the
                    // same state.
                    if (!UiUtils.checkDoubleClick()) {
                        zoomSwitchWidget.isChecked = !zoomSwitchWidget.isChecked
                        val checked = zoomSwitchWidget.isChecked
                        pref.isZoomEnabled = checked
                        clickHolder?.onZoomChanged(checked)
                        descTextShow(checked, R.string.viewer_setting_enlarge_on_text, R.string.viewer_setting_enlarge_off_text)
                        // Of the four toggles, only zoom also posts a bus event.
                        EventBus.post(KWEvent.ViewerSettingEvent(message = "INTENT_ACTION_USING_VIEWER_ZOOM", isUsing = checked))
                    }
                }
            }
            settingsZoomUnderLineView.isVisible = !isAliveType

            // The group hides in alive mode, offline or when sale is stopped, but the click
            // listener is attached in every case.
            previewCommentGroup.isVisible = !isAliveType && !commonPref.isOffline && !isStopSale
            settingsPreviewCommentLayout.setOnClickListener {
                if (!UiUtils.checkDoubleClick()) {
                    previewCommentSwitchWidget.isChecked = !previewCommentSwitchWidget.isChecked
                    val checked = previewCommentSwitchWidget.isChecked
                    pref.isPreviewCommentEnabled = checked
                    clickHolder?.onPreviewCommentChanged(checked)
                    descTextShow(checked, R.string.viewer_setting_preview_comment_on_text, R.string.viewer_setting_preview_comment_off_text)
                }
            }

            settingsSeenPositionLayout.apply {
                isVisible = !isAliveType
                setOnClickListener {
                    if (!UiUtils.checkDoubleClick()) {
                        seenPositionSwitchWidget.isChecked = !seenPositionSwitchWidget.isChecked
                        val checked = seenPositionSwitchWidget.isChecked
                        pref.isSeenPositionEnabled = checked
                        clickHolder?.onSeenPositionChanged(checked)
                        descTextShow(checked, R.string.viewer_setting_last_viewed_on_text, R.string.viewer_setting_last_viewed_off_text)
                    }
                }
            }
            settingsSeenPositionUnderLineView.isVisible = !isAliveType

            settingsBgmLayout.apply {
                // Sound needs the network, so the row and its underline are hidden offline.
                isVisible = !isAliveType && !commonPref.isOffline
                setOnClickListener {
                    if (!UiUtils.checkDoubleClick()) {
                        bgmSwitchWidget.isChecked = !bgmSwitchWidget.isChecked
                        val checked = bgmSwitchWidget.isChecked
                        pref.isBgmEnabled = checked
                        clickHolder?.onBgmChanged(checked)
                        descTextShow(checked, R.string.viewer_setting_sound_on_text, R.string.viewer_setting_sound_off_text)
                    }
                }
            }
            settingsBgmLayoutUnderLineView.isVisible = !isAliveType && !commonPref.isOffline

            // Share shows unless offline or stopped; in alive mode only its underline is hidden,
            // not the row.
            episodeShareGroup.isVisible = !commonPref.isOffline && !isStopSale
            if (isAliveType) {
                episodeShareUnderLineView.isVisible = false
            }
            episodeShareTextView.setOnClickListener {
                // The share callback runs only after both close fades finish. Screenshot below
                // passes false, so no closed-by-user event is posted for it.
                closeMenu(true) {
                    clickHolder?.onShareClick()
                }
            }
            screenShotTextView.apply {
                isVisible = !isAliveType
                setOnClickListener {
                    closeMenu(false) {
                        clickHolder?.onScreenshotClick()
                    }
                }
            }

            // The saved speed is applied before the listener is set, so restoring it neither
            // rewrites pref nor notifies the holder. A stored speed matching none of the four
            // leaves no button checked.
            val viewerAutoScrollSpeed = pref.viewerAutoScrollSpeed
            if (viewerAutoScrollSpeed == ViewerAutoScrollSpeed.ONE_X.speed) {
                radioGroup.check(com.jalvania.kakaowebtoon.R.id.radio_button_1X)
            } else if (viewerAutoScrollSpeed == ViewerAutoScrollSpeed.TWO_X.speed) {
                radioGroup.check(com.jalvania.kakaowebtoon.R.id.radio_button_2X)
            } else if (viewerAutoScrollSpeed == ViewerAutoScrollSpeed.THREE_X.speed) {
                radioGroup.check(com.jalvania.kakaowebtoon.R.id.radio_button_3X)
            } else if (viewerAutoScrollSpeed == ViewerAutoScrollSpeed.FOUR_X.speed) {
                radioGroup.check(com.jalvania.kakaowebtoon.R.id.radio_button_4X)
            }
            // Each button id maps to multiplier 1 to 4 for the holder and to the enum speed for
            // pref; an unknown id, such as -1 when the group is cleared, stores ONE_X without
            // notifying.
            radioGroup.setOnCheckedChangeListener { group, checkedId ->
                pref.viewerAutoScrollSpeed = if (checkedId == com.jalvania.kakaowebtoon.R.id.radio_button_1X) {
                    clickHolder?.onAutoScrollSpeedChanged(1)
                    ViewerAutoScrollSpeed.ONE_X.speed
                } else if (checkedId == com.jalvania.kakaowebtoon.R.id.radio_button_2X) {
                    clickHolder?.onAutoScrollSpeedChanged(2)
                    ViewerAutoScrollSpeed.TWO_X.speed
                } else if (checkedId == com.jalvania.kakaowebtoon.R.id.radio_button_3X) {
                    clickHolder?.onAutoScrollSpeedChanged(3)
                    ViewerAutoScrollSpeed.THREE_X.speed
                } else if (checkedId == com.jalvania.kakaowebtoon.R.id.radio_button_4X) {
                    clickHolder?.onAutoScrollSpeedChanged(4)
                    ViewerAutoScrollSpeed.FOUR_X.speed
                } else {
                    ViewerAutoScrollSpeed.ONE_X.speed
                }
            }

            // Shown only outside alive mode and only when the caller allowed a type change.
            changeViewerTypeGroup.isVisible = !isAliveType && isViewerTypeChangeable
            changeViewerTypeTextview.apply {
                // The label and icon offer the other mode. In scroll mode the page option is
                // shown, and a click asks for !isScroll once the menu has closed.
                text = getString(if (isScroll) R.string.viewer_setting_view_page_button else R.string.viewer_setting_view_scroll_button)
                setCompoundDrawablesWithIntrinsicBounds(
                        ResourcesCompat.getDrawable(
                                resources,
                                if (isScroll) com.jalvania.kakaowebtoon.R.drawable.ic_change_viewer_type_page else com.jalvania.kakaowebtoon.R.drawable.ic_change_viewer_type_scroll,
                                null),
                        null,
                        null,
                        null)
                setOnClickListener {
                    closeMenu(true) {
                        clickHolder?.onViewerTypeClick(!isScroll)
                    }
                }
            }

            // Speed choice only applies to scroll mode, so the group is hidden in page mode.
            autoScrollSpeedGroup.isVisible = isScroll
            viewerSettingCloseButton.setOnClickListener {
                clickHolder?.onCloseClick()
                closeMenu(true)
            }
            // Progress is set before the listener is attached, so restoring the saved brightness
            // does not fire onProgressChanged.
            viewerSettingsBrightSeekBar.progress = pref.brightness
            viewerSettingsBrightSeekBar.setOnSeekBarChangeListener(seekBarChangeListener)
        }
    }

    /**
     * When offline, preview comment and bgm show as on without reading pref; their rows are hidden
     * then anyway.
     */
    private fun initCheckBoxes() {
        binding?.apply {
            zoomSwitchWidget.isChecked = pref.isZoomEnabled
            seenPositionSwitchWidget.isChecked = pref.isSeenPositionEnabled

            if (commonPref.isOffline) {
                previewCommentSwitchWidget.isChecked = true
                bgmSwitchWidget.isChecked = true
            } else {
                previewCommentSwitchWidget.isChecked = pref.isPreviewCommentEnabled
                bgmSwitchWidget.isChecked = pref.isBgmEnabled
            }
        }
    }

    /**
     * Set when closeMenu starts and never reset in this class, so a second close request on the
     * same instance is dropped.
     */
    private var isCloseAnimating: Boolean = false

    /**
     * The same one-shot guard for startOutAnimation.
     */
    private var isFinishAnimating: Boolean = false
    /**
     * Holds the close button fade, the out fade and the background fades; animateOthersViews
     * cancels and clears whatever is in it before adding its own.
     */
    private val animatorList = arrayListOf<ValueAnimator>()
    private var startInAnimatorList: ArrayList<ValueAnimator> = arrayListOf()
    private var descAnimator: Animator? = null

    private var startOutAnimatorList: ArrayList<ValueAnimator> = arrayListOf()

    /**
     * Fades settingLayout alpha from 0 to 1 over 300 ms. The animator is stored so closeMenu can
     * stop it before fading out.
     */
    private fun startInAnimation() {
        binding?.let { binding ->
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = BUTTONS_ANIM_DURATION
                addUpdateListener {
                    val value = it.animatedValue as Float
                    binding.settingLayout.alpha = value
                }

                startInAnimatorList.add(this)
            }.start()
        }
    }

    /**
     * Fades settingLayout from 1 to 0 over 300 ms, then runs onFinished, onAnimationEnd and
     * endCallback. A repeated call returns at once, so its endCallback is never invoked.
     */
    private fun startOutAnimation(endCallback: (() -> Unit)? = null) {
        if (isFinishAnimating) {
            return
        }
        isFinishAnimating = true

        binding?.let { binding ->
            ValueAnimator.ofFloat(1f, 0f).apply {
                duration = BUTTONS_ANIM_DURATION
                addUpdateListener {
                    val value = it.animatedValue as Float
                    binding.settingLayout.alpha = value
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        onFinished?.invoke()
                        this@ViewerSettingFragment.onAnimationEnd?.invoke()

                        endCallback?.invoke()
                    }
                })
                animatorList.add(this)
            }.start()
        }
    }

    /**
     * The no-argument call resolves to this overload, which goes through closeMenu(true): it fades
     * the close button and posts the closed-by-user event.
     */
    fun finish() {
        closeMenu(true)
    }

    /**
     * Starts the out fade directly, skipping the close button fade and the event; closeMenu calls
     * this when its own fade ends.
     */
    fun finish(endCallback: (() -> Unit)? = null) {
        startOutAnimation(endCallback)
    }

    /**
     * Touching the seek bar hides the background (true); releasing it brings the background back
     * (false).
     */
    private fun startAnimationBrightnessMode(fadeIn: Boolean) {
        if (fadeIn) {
            hideOthersViews()
        } else {
            showOthersViews()
        }
    }

    private var isOnFadeInBrightness: Boolean = false
    private var isOnFadeOutBrightness: Boolean = false

    /**
     * The flags keep a running fade in one direction from being restarted by repeated calls.
     */
    private fun showOthersViews() {
        if (isOnFadeInBrightness) {
            return
        }
        isOnFadeInBrightness = true
        isOnFadeOutBrightness = false
        animateOthersViews(0f, 1f) {
            isOnFadeOutBrightness = false
        }
    }

    private fun hideOthersViews() {
        if (isOnFadeOutBrightness) {
            return
        }
        isOnFadeOutBrightness = true
        isOnFadeInBrightness = false
        animateOthersViews(1f, 0f) {
            isOnFadeOutBrightness = false
        }
    }

    /**
     * Animates viewerSettingsBgView alpha over 150 ms. Binding is read on every frame, so updates
     * do nothing once the view is gone.
     */
    private fun animateOthersViews(from: Float, end: Float, endCallback: (() -> Unit)) {
        animatorList.apply {
            forEach {
                it.removeAllUpdateListeners()
                it.cancel()
            }
            clear()
            ValueAnimator.ofFloat(from, end).apply {
                duration = 150L
                addUpdateListener {
                    binding?.apply {
                        val value = it.animatedValue as Float
                        viewerSettingsBgView.alpha = value
                    }
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        endCallback()
                    }
                })
                add(this)
            }.start()
        }
    }

    /**
     * Order: drop the fade-in, fade the close button from 1 to 0 over 250 ms, then
     * finish(endCallback) fades settingLayout over 300 ms. That is about 550 ms before the
     * callbacks run. shouldResumeAd decides whether the closed-by-user event is posted.
     */
    private fun closeMenu(shouldResumeAd: Boolean = false, endCallback: (() -> Unit)? = null) {
        if (isCloseAnimating) {
            return
        }
        descAnimator?.cancel()
        isCloseAnimating = true
        // Listeners are removed before cancel, so a half-done fade-in stops writing alpha while
        // the fade-out runs.
        startInAnimatorList.forEach {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
        }

        binding?.let { binding ->
            ValueAnimator.ofFloat(1f, 0f).apply {
                duration = CLOSE_BUTTON_ANIM_DURATION
                addUpdateListener {
                    binding.viewerSettingCloseButton.alpha = it.animatedValue as Float
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // ValueAnimator also calls onAnimationEnd on cancel, so alpha is forced to
                        // 0 to leave the button hidden either way.
                        binding.viewerSettingCloseButton.alpha = 0f
                        this@ViewerSettingFragment.finish(endCallback)
                        if (shouldResumeAd) {
                            EventBus.post(KWEvent.ViewerSettingEvent(message = "INTENT_ACTION_VIEWER_SETTING_CLOSED_BY_USER"))
                        }
                    }
                })
                animatorList.add(this)
            }.start()
        }
    }

    /**
     * Listeners come off before cancel because cancel fires onAnimationEnd, which would otherwise
     * run onFinished and the holder actions during teardown.
     */
    override fun onDestroyView() {
        animatorList.forEach {
            it.removeAllListeners()
            it.removeAllUpdateListeners()
            it.cancel()
        }
        animatorList.clear()

        startInAnimatorList.forEach {
            it.removeAllListeners()
            it.removeAllUpdateListeners()
            it.cancel()
        }
        startInAnimatorList.clear()

        super.onDestroyView()
    }

    /**
     * Every progress change, whether from the user or not, is forwarded to the holder and saved.
     */
    private val seekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            clickHolder?.onChangeBrightness(progress)
            pref.brightness = progress
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            startAnimationBrightnessMode(true)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            startAnimationBrightnessMode(false)
        }
    }

    companion object {
        const val TAG = "ViewerSettingDialogFragment"

        private const val BUTTONS_ANIM_DURATION = 300L
        private const val CLOSE_BUTTON_ANIM_DURATION = 250L
        private const val BUTTONS_EACH_INTERVAL = 0.07f

        private const val KEY_IS_SCROLL = "KEY_IS_SCROLL"
        private const val KEY_VIEWER_TYPE_CHANGEABLE = "KEY_VIEWER_TYPE_CHANGEABLE"
        private const val KEY_IS_STOP_SALE = "KEY_IS_STOP_SALE"
        private const val KEY_WEBTOON_ID = "KEY_WEBTOON_ID"
        private const val KEY_EPISODE_ID = "KEY_EPISODE_ID"
        private const val KEY_VIEWER_TYPE = "KEY_VIEWER_TYPE"

        private const val KEY_BGM_AVAILABLE = "KEY_BGM_AVAILABLE"

        /**
         * Packs the arguments that onCreate reads back; a null viewerType is stored as null, and
         * the fragment then treats the viewer as not alive.
         */
        fun newInstance(
                isScroll: Boolean,
                isViewerTypeChangeable: Boolean,
                isStopSelling: Boolean,
                contentId: Long,
                episodeId: Long,
                viewerType: ViewerType?
        ): ViewerSettingFragment =
                ViewerSettingFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean(KEY_IS_SCROLL, isScroll)
                        putBoolean(KEY_VIEWER_TYPE_CHANGEABLE, isViewerTypeChangeable)
                        putBoolean(KEY_IS_STOP_SALE, isStopSelling)
                        putLong(KEY_WEBTOON_ID, contentId)
                        putLong(KEY_EPISODE_ID, episodeId)
                        putSerializable(KEY_VIEWER_TYPE, viewerType)
                    }
                }
    }
}
