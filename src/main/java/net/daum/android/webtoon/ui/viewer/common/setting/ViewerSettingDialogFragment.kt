/*
 * Shows the viewer settings as a bottom sheet made of toggle groups and a brightness slider, all
 * backed by PreferHelper values. newInstance packs the content type, viewer type and a dark-theme
 * flag into the arguments, and onCreate reads them back. onViewCreated then uses those values to
 * choose which setting groups are visible and whether to recolor the layout for dark mode.
 * onResume loads every control from preferences. Each toggle click writes its preference back,
 * sends a custom user event and posts a ViewerSettingEvent on RxBus. animateSettingLayout lets the
 * caller fade the content along with the sheet's slide offset.
 */
package net.daum.android.webtoon.ui.viewer.common.setting

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.CustomToggleButton
import net.daum.android.webtoon.customview.widget.GroupAnimation
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.constant.ViewerType
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.common.dialog.BaseBottomSheetDialogFragment
import net.daum.android.webtoon.ui.common.dialog.BottomSheetDialog

class ViewerSettingDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Filled from the arguments in onCreate and read only by setViewerSettingLayout, where it
     * singles out LEAGUETOON content in the scroll viewer case. It stays null when the fragment
     * has no arguments.
     */
    private var contentType: ContentType? = null
    internal var isAlreadySet = false
    /**
     * Picks the branch taken in setViewerSettingLayout. When it is null, the fallback branch runs
     * and hides the orientation, vibration and sound groups.
     */
    private var viewerType: ViewerType? = null

    /**
     * These toggles are looked up in onViewCreated and stay null before that. While they are null,
     * the nullable calls in onResume and in the click handlers do nothing.
     */
    private var scalableToggleButton: CustomToggleButton? = null
    private var orientationToggleButton: CustomToggleButton? = null
    private var autoScrollToggleButton: CustomToggleButton? = null
    private var savingPositionToggleButton: CustomToggleButton? = null
    private var vibrationToggleButton: CustomToggleButton? = null
    private var soundEffectToggleButton: CustomToggleButton? = null

    private var closeLayout: View? = null

    /**
     * Group wrappers whose visibility setViewerSettingLayout sets per viewer type and whose alpha
     * animateSettingLayout drives.
     */
    private var scalableLayout: GroupAnimation? = null
    private var orientationLayout: GroupAnimation? = null
    private var autoScrollLayout: GroupAnimation? = null
    private var savePositionLayout: GroupAnimation? = null
    private var vibrationLayout: GroupAnimation? = null
    private var soundEffectLayout: GroupAnimation? = null

    /**
     * Its progress is the viewer brightness stored in PreferHelper. It is loaded in onResume and
     * written back only when the user drags it.
     */
    private var brightnessSeekBar: SeekBar? = null

    /**
     * Set from the arguments in onCreate and read once in onViewCreated to decide whether to
     * recolor the inflated layout. Changing it after the view is built has no effect.
     */
    private var isDarkTheme = false

    /**
     * Runs after onCreate has read the arguments, so viewerType and isDarkTheme are already known
     * here. It binds every view, wires the listeners, applies group visibility and applies dark
     * colors. The toggle states are filled in later, in onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scalableLayout = requireView().findViewById(R.id.id_group_scalable)
        orientationLayout = requireView().findViewById(R.id.id_group_orientation)
        autoScrollLayout = requireView().findViewById(R.id.id_group_auto_scroll)
        savePositionLayout = requireView().findViewById(R.id.id_group_save_position)
        vibrationLayout = requireView().findViewById(R.id.id_group_vibration)
        soundEffectLayout = requireView().findViewById(R.id.id_group_sound)

        brightnessSeekBar = requireView().findViewById(R.id.id_seekbar_brightness)

        // Each listener calls a handler that reads the button's current isChecked and persists it.
        // The handler never sets the checked state itself.
        scalableToggleButton = requireView().findViewById<CustomToggleButton>(R.id.id_scalable_toggle_button).apply {
            setOnClickListener {
                scalableToggleButtonClicked()
            }
        }

        orientationToggleButton = requireView().findViewById<CustomToggleButton>(R.id.id_orientation_toggle_button).apply {
            setOnClickListener {
                orientationToggleButtonClicked()
            }
        }

        autoScrollToggleButton = requireView().findViewById<CustomToggleButton>(R.id.id_auto_scroll_toggle_button).apply {
            setOnClickListener {
                autoScrollToggleButtonClicked()
            }
        }

        savingPositionToggleButton = requireView().findViewById<CustomToggleButton>(R.id.id_saving_position_toggle_button).apply {
            setOnClickListener {
                savingPositionToggleButtonClicked()
            }
        }

        vibrationToggleButton = requireView().findViewById<CustomToggleButton>(R.id.id_vibration_toggle_button).apply {
            setOnClickListener {
                vibrationToggleButtonClicked()
            }
        }

        soundEffectToggleButton = requireView().findViewById<CustomToggleButton>(R.id.id_sound_effect_toggle_button).apply {
            setOnClickListener {
                soundEffectToggleButtonClicked()
            }
        }

        // Kept as a plain View because only its click and its alpha are used afterwards.
        closeLayout = requireView().findViewById<AppCompatButton>(R.id.id_btn_close).apply {
            setOnClickListener {
                closeLayoutClicked()
            }
        }

        // Must run after the group fields above are assigned; otherwise every visibility call in
        // it would be skipped on null.
        setViewerSettingLayout()

        // Dark mode works by recoloring the light layout in place. Known light colors are swapped
        // for dark ones, matched by exact color value.
        if (isDarkTheme) {
            brightnessSeekBar?.let {
                // Swaps in the dark track drawable for the slider.
                it.progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.viewer_setting_seekbar_progress_dark, null)
            }

            // Each From/To pair maps one light color to its dark counterpart. For example, a child
            // with a plain white ColorDrawable background gets gray_26, and one with a gray_e5
            // background gets gray_3c.
            val backgroundColorFrom = Color.WHITE
            val backgroundColorTo = resources.getColorFromId(R.color.gray_26)

            val divideViewColorFrom = resources.getColorFromId(R.color.gray_e5)
            val divideViewColorTo = resources.getColorFromId(R.color.gray_3c)

            val titleTextViewColorFrom = Color.BLACK
            val titleTextViewColorTo = Color.WHITE

            val descriptionTextViewColorFrom = resources.getColorFromId(R.color.gray_ab)
            val descriptionTextViewColorTo = resources.getColorFromId(R.color.gray_86)

            val closeTextViewColorFrom = resources.getColorFromId(R.color.gray_86)
            val closeTextViewColorTo = resources.getColorFromId(R.color.gray_a6)

            // Only the direct children of the container are visited. Views nested inside those
            // children keep their light colors.
            val layout: ViewGroup? = requireView().findViewById(R.id.id_container_viewer_setting)
            layout?.run {
                childCount.run {
                    for (index in 0 until this) {
                        val currentView: View = getChildAt(index)

                        // Only ColorDrawable backgrounds can be compared by color. Other drawable
                        // types and views with no background are left unchanged.
                        currentView.background?.let {
                            if (it is ColorDrawable) {
                                if (it.color == backgroundColorFrom) {
                                    it.color = backgroundColorTo
                                } else if (it.color == divideViewColorFrom) {
                                    it.color = divideViewColorTo
                                }
                            }
                        }

                        // Matching uses the default text color only. Each view is tested once
                        // through the else-if chain, so a description just turned gray_86 is not
                        // then matched again as a close label, which also starts at gray_86.
                        if (currentView is TextView) {
                            currentView.run {
                                if (textColors.defaultColor == titleTextViewColorFrom) {  // TitleTextView
                                    setTextColor(titleTextViewColorTo)
                                } else if (textColors.defaultColor == descriptionTextViewColorFrom) {  // DescriptionTextView
                                    setTextColor(descriptionTextViewColorTo)
                                } else if (textColors.defaultColor == closeTextViewColorFrom) {  // CloseButton
                                    setTextColor(closeTextViewColorTo)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Programmatic progress changes, such as the one in onResume, also reach
        // onProgressChanged, but with fromUser set to false.
        brightnessSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Saves only user drags, so loading the stored value in onResume does not
                // immediately write it back.
                if (fromUser) {
                    PreferHelper.setViewerBrightness(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Clear the dim so the brightness change stays visible while dragging
                dimAmount = 0f
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    /**
     * Reads the arguments packed by newInstance. If there are no arguments, contentType,
     * viewerType and isDarkTheme keep null, null and false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            contentType = getSerializable(ARGS_CONTENT_TYPE) as ContentType
            viewerType = getSerializable(ARGS_VIEWER_TYPE) as ViewerType
            // getBoolean returns false when the key is absent.
            isDarkTheme = getBoolean(ARGS_DARK_THEME)
        }
    }

    /**
     * Supplies the project's own BottomSheetDialog class with the given style resource instead of
     * the default dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.WebtoonBottomSheetDialog)
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the dialog
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.viewer_setting_dialog_fragment, container, false)
    }

    /**
     * Runs after onViewCreated has bound the controls and refreshes each of them from preferences
     * every time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        scalableToggleButton?.isChecked = PreferHelper.getUsingViewerScalable()
        orientationToggleButton?.isChecked = PreferHelper.getUsingViewerOnlyOrientationPortrait()
        autoScrollToggleButton?.isChecked = PreferHelper.getUsingViewerAutoScroll()
        savingPositionToggleButton?.isChecked = PreferHelper.getUsingViewerSavingPosition()
        vibrationToggleButton?.isChecked = PreferHelper.getUsingViewerVibration()
        soundEffectToggleButton?.isChecked = PreferHelper.getUsingViewerSoundEffect()
        // This call reports fromUser as false, so the seek bar listener does not save the value
        // again.
        brightnessSeekBar?.progress = PreferHelper.getViewerBrightness()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Every toggle handler follows the same order. It writes the preference from isChecked, sends
     * a custom user event labelled with the setting's string resource, then posts a
     * ViewerSettingEvent naming the action and carrying the new value. The nullable also means a
     * click before binding does nothing.
     */
    private fun scalableToggleButtonClicked() {
        scalableToggleButton?.also {
            PreferHelper.setUsingViewerScalable(it.isChecked)

            UserEventLog.sendCustomEvent("\ubdf0\uc5b4",
                    "\uc138\ud305",
                    resources.getString(R.string.viewer_setting_using_scalable_text))

            RxBus.getInstance().post(RxEvent.ViewerSettingEvent("INTENT_ACTION_USING_VIEWER_SCALABLE", it.isChecked))
        }
    }

    /**
     * Unlike the other toggles, the event posted here carries only the action name. The new value
     * is in the preference written just before it.
     */
    private fun orientationToggleButtonClicked() {
        orientationToggleButton?.also {
            PreferHelper.setUsingViewerOnlyOrientationPortrait(it.isChecked)

            UserEventLog.sendCustomEvent("\ubdf0\uc5b4",
                    "\uc138\ud305",
                    resources.getString(R.string.viewer_setting_using_orientation_text))

            RxBus.getInstance().post(RxEvent.ViewerSettingEvent("INTENT_ACTION_USING_VIEWER_ONLY_ORIENTATION_PORTRAIT"))
        }
    }

    /**
     * Same write, log and post order as the scalable handler, applied to the auto-scroll
     * preference.
     */
    private fun autoScrollToggleButtonClicked() {
        autoScrollToggleButton?.also {
            PreferHelper.setUsingViewerAutoScroll(it.isChecked)

            UserEventLog.sendCustomEvent("\ubdf0\uc5b4",
                    "\uc138\ud305",
                    resources.getString(R.string.viewer_setting_using_auto_scroll_title_text))

            RxBus.getInstance().post(RxEvent.ViewerSettingEvent("INTENT_ACTION_USING_VIEWER_AUTO_SCROLL", it.isChecked))
        }
    }

    /**
     * Same order again, for the saving-position preference and its event action.
     */
    private fun savingPositionToggleButtonClicked() {
        savingPositionToggleButton?.also {
            PreferHelper.setUsingViewerSavingPosition(it.isChecked)

            UserEventLog.sendCustomEvent("\ubdf0\uc5b4",
                    "\uc138\ud305",
                    resources.getString(R.string.viewer_setting_using_saving_position_title_text))

            RxBus.getInstance().post(RxEvent.ViewerSettingEvent("INTENT_ACTION_USING_VIEWER_SAVING_POSITION", it.isChecked))
        }
    }

    /**
     * Same order again, for the vibration preference.
     */
    private fun vibrationToggleButtonClicked() {
        vibrationToggleButton?.also {
            PreferHelper.setUsingViewerVibration(it.isChecked)

            UserEventLog.sendCustomEvent("\ubdf0\uc5b4",
                    "\uc138\ud305",
                    resources.getString(R.string.viewer_setting_using_vibration_title_text))

            RxBus.getInstance().post(RxEvent.ViewerSettingEvent("INTENT_ACTION_USING_VIEWER_VIBRATION", it.isChecked))
        }
    }

    /**
     * Same order again, for the sound effect preference.
     */
    private fun soundEffectToggleButtonClicked() {
        soundEffectToggleButton?.also {
            PreferHelper.setUsingViewerSoundEffect(it.isChecked)

            UserEventLog.sendCustomEvent("\ubdf0\uc5b4",
                    "\uc138\ud305",
                    resources.getString(R.string.viewer_setting_using_sound_title_text))

            RxBus.getInstance().post(RxEvent.ViewerSettingEvent("INTENT_ACTION_USING_VIEWER_SOUND_EFFECT", it.isChecked))
        }
    }

    /**
     * Hides the sheet by setting its behavior state rather than by calling dismiss. If
     * bottomSheetBehavior is null, nothing happens.
     */
    private fun closeLayoutClicked() {
        bottomSheetBehavior?.also {
            it.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * Maps the sheet's slide offset directly to alpha on the background, the six setting groups
     * and the close button. For example, an offset of 0.5 gives the background and close button
     * alpha 0.5, and an offset of 0 makes them fully transparent. It calls requireView, so it may
     * only be called while the fragment's view exists.
     */
    internal fun animateSettingLayout(slideOffset: Float) {
        requireView().findViewById<ConstraintLayout>(R.id.id_container_viewer_setting)?.also { container ->
            requireView().findViewById<View>(R.id.id_background)?.also { background ->
                background.alpha = slideOffset
            }

            // Each group receives the container along with the offset, and the work runs only when
            // that container is found.
            scalableLayout?.setAlpha(container, slideOffset)
            orientationLayout?.setAlpha(container, slideOffset)
            autoScrollLayout?.setAlpha(container, slideOffset)
            vibrationLayout?.setAlpha(container, slideOffset)
            soundEffectLayout?.setAlpha(container, slideOffset)
            savePositionLayout?.setAlpha(container, slideOffset)
            closeLayout?.alpha = slideOffset
        }
    }

    /**
     * Shows or hides groups by viewer type. A group that a branch does not mention keeps the
     * visibility it was given by the layout. For example, the scroll viewer with LEAGUETOON
     * content hides the orientation, save position, sound and vibration groups and leaves the
     * scalable and auto-scroll groups untouched.
     */
    private fun setViewerSettingLayout() {
        viewerType?.let {
            when (it) {
                ViewerType.multi -> {  // 다중뷰어
                    scalableLayout?.visibility = View.VISIBLE
                    orientationLayout?.visibility = View.GONE
                    autoScrollLayout?.visibility = View.GONE
                    savePositionLayout?.visibility = View.VISIBLE
                    vibrationLayout?.visibility = View.VISIBLE
                    soundEffectLayout?.visibility = View.VISIBLE
                }
                ViewerType.right, ViewerType.left -> {  // 만화뷰어 - 보는 방향 : 오른쪽 - 왼쪽
                    scalableLayout?.visibility = View.VISIBLE
                    orientationLayout?.visibility = View.GONE
                    autoScrollLayout?.visibility = View.GONE
                    vibrationLayout?.visibility = View.GONE
                    soundEffectLayout?.visibility = View.GONE
                    savePositionLayout?.visibility = View.VISIBLE
                }
                ViewerType.chat -> {  // 채팅뷰어
                    scalableLayout?.visibility = View.GONE
                    orientationLayout?.visibility = View.GONE
                    autoScrollLayout?.visibility = View.GONE
                    vibrationLayout?.visibility = View.GONE
                    soundEffectLayout?.visibility = View.VISIBLE
                    savePositionLayout?.visibility = View.VISIBLE
                }
                ViewerType.scroll, ViewerType.scrollChanged -> {  // 만화뷰어 - 방식 : 세로스크롤
                    // Identity comparison is sufficient here because enum constants are
                    // singletons.
                    if (contentType === ContentType.LEAGUETOON) {
                        orientationLayout?.visibility = View.GONE
                        savePositionLayout?.visibility = View.GONE
                        soundEffectLayout?.visibility = View.GONE
                    } else {
                        orientationLayout?.visibility = View.VISIBLE
                        savePositionLayout?.visibility = View.VISIBLE
                        soundEffectLayout?.visibility = View.VISIBLE
                    }
                    // Vibration is hidden for both scroll viewer types regardless of content type.
                    vibrationLayout?.visibility = View.GONE
                }
                // Only the sound group stays visible for this viewer type.
                ViewerType.alive -> {
                    scalableLayout?.visibility = View.GONE
                    orientationLayout?.visibility = View.GONE
                    autoScrollLayout?.visibility = View.GONE
                    savePositionLayout?.visibility = View.GONE
                    vibrationLayout?.visibility = View.GONE
                    soundEffectLayout?.visibility = View.VISIBLE
                }
                else -> {
                    // Any other viewer type hides the orientation, vibration and sound groups and
                    // leaves the other three as laid out.
                    orientationLayout?.visibility = View.GONE
                    vibrationLayout?.visibility = View.GONE
                    soundEffectLayout?.visibility = View.GONE
                }
            }
        } ?: run {
            // A missing viewer type is treated the same way as the else branch above.
            orientationLayout?.visibility = View.GONE
            vibrationLayout?.visibility = View.GONE
            soundEffectLayout?.visibility = View.GONE
        }
    }

    companion object {
        const val TAG = "ViewerSettingDialogFragment"

        /**
         * Private keys, written by newInstance and read back by onCreate.
         */
        private const val ARGS_CONTENT_TYPE = "args.content.type"
        private const val ARGS_VIEWER_TYPE = "args.viewer.type"
        private const val ARGS_DARK_THEME = "args.dark.theme"

        /**
         * Stores the values in the arguments Bundle so they survive fragment recreation, after
         * which onCreate reads them again. isDarkTheme defaults to false.
         */
        fun newInstance(contentType: ContentType, viewerType: ViewerType, isDarkTheme: Boolean = false) = ViewerSettingDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARGS_CONTENT_TYPE, contentType)
                putSerializable(ARGS_VIEWER_TYPE, viewerType)
                putBoolean(ARGS_DARK_THEME, isDarkTheme)
            }
        }
    }
}
