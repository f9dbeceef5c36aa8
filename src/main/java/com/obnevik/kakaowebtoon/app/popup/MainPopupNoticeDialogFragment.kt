/*
 * Shows a full-screen notice dialog whose title, subtitle, description and two buttons are
 * configured through the arguments Bundle from newInstance. onCreate sets the fullscreen style and
 * copies the arguments into fields. onViewCreated fills the views, styles the window and wires the
 * buttons to the optional ResultReceiver. It then runs an entrance animation that fades the views
 * in while sliding them up into place. The animator is kept in noticeAnimator so onDestroyView can
 * cancel it before the views are torn down.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.os.BundleCompat
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MainPopupNoticeDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewDialogFragment
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding

class MainPopupNoticeDialogFragment : BaseViewDialogFragment<MainPopupNoticeDialogFragmentBinding>() {

    companion object {
        const val TAG = "MainPopupNoticeDialogFragment"
        const val ARGS_DIALOG_TITLE = "args.popup.notice.dialog.title"
        const val ARGS_DIALOG_SUB_TITLE = "args.popup.notice.dialog.sub.title"
        const val ARGS_DIALOG_DESCRIPTIONS = "args.popup.notice.dialog.descriptions"
        const val ARG_DIALOG_USE_CLOSE_BUTTON = "args.popup.notice.dialog.use.close.button"
        const val ARG_DIALOG_USE_ACTION_BUTTON = "args.popup.notice.dialog.use.action.button"
        const val ARG_DIALOG_CLOSE_BUTTON_TEXT = "args.popup.notice.dialog.close.button.text"
        const val ARG_DIALOG_ACTION_BUTTON_TEXT = "args.popup.notice.dialog.action.button.text"
        const val ARGS_DIALOG_CLICK_RECEIVER = "args.popup.notice.dialog.click.receiver"
        /**
         * When true, the confirm button reports RESULT_OK but leaves the dialog open.
         */
        const val ARGS_DIALOG_IS_UPDATE = "args.popup.notice.is.update"

        /**
         * Stores every parameter in the arguments so a recreated fragment is rebuilt identically;
         * a null description later hides its view, and a null button text keeps the layout label.
         */
        fun newInstance(
            title: String? = null,
            subTitle: String? = null,
            descriptions: String? = null,
            useCloseButton: Boolean = true,
            useActionButton: Boolean = true,
            closeButtonText: String? = null,
            actionButtonText: String? = null,
            clickReceiver: ResultReceiver? = null,
            isUpdate: Boolean = false
        ) : MainPopupNoticeDialogFragment {
            return MainPopupNoticeDialogFragment().also {
                it.arguments = Bundle().also { a ->
                    a.putString(ARGS_DIALOG_TITLE, title)
                    a.putString(ARGS_DIALOG_SUB_TITLE, subTitle)
                    a.putString(ARGS_DIALOG_DESCRIPTIONS, descriptions)
                    a.putBoolean(ARG_DIALOG_USE_CLOSE_BUTTON, useCloseButton)
                    a.putBoolean(ARG_DIALOG_USE_ACTION_BUTTON, useActionButton)
                    a.putString(ARG_DIALOG_CLOSE_BUTTON_TEXT, closeButtonText)
                    a.putString(ARG_DIALOG_ACTION_BUTTON_TEXT, actionButtonText)
                    a.putParcelable(ARGS_DIALOG_CLICK_RECEIVER, clickReceiver)
                    a.putBoolean(ARGS_DIALOG_IS_UPDATE, isUpdate)
                }
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MainPopupNoticeDialogFragmentBinding {
        return MainPopupNoticeDialogFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Titles are non-null here because onCreate maps a missing string to an empty one, and an
     * empty subtitle hides its view.
     */
    private var title = ""
    private var subTitle = ""
    private var description: String? = null
    private var useCloseButton = true
    private var closeButtonText: String? = null
    private var actionButtonText: String? = null
    private var useActionButton = true
    private var clickReceiver: ResultReceiver? = null
    /**
     * Held so onDestroyView can stop an animation still running when the view goes away.
     */
    private var noticeAnimator: ValueAnimator? = null
    private var isUpdate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the DialogFragment builds its dialog, or the fullscreen
        // style would not take effect.
        setStyle(STYLE_NORMAL, R.style.dialogFullscreen)

        arguments?.apply {
            title = getString(ARGS_DIALOG_TITLE).orEmpty()
            subTitle = getString(ARGS_DIALOG_SUB_TITLE).orEmpty()
            description = getString(ARGS_DIALOG_DESCRIPTIONS)
            // A missing key reads as false, so a Bundle not built by newInstance hides both
            // buttons.
            useCloseButton = getBoolean(ARG_DIALOG_USE_CLOSE_BUTTON)
            useActionButton = getBoolean(ARG_DIALOG_USE_ACTION_BUTTON)
            closeButtonText = getString(ARG_DIALOG_CLOSE_BUTTON_TEXT)
            actionButtonText = getString(ARG_DIALOG_ACTION_BUTTON_TEXT)
            clickReceiver = BundleCompat.getParcelable(
                this,
                ARGS_DIALOG_CLICK_RECEIVER,
                ResultReceiver::class.java
            )
            isUpdate = getBoolean(ARGS_DIALOG_IS_UPDATE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding ?: return

        // Every animated view starts fully transparent, so nothing shows during the 100 ms start
        // delay before the fade begins.
        binding.titleTextView.alpha = 0f
        binding.subTitleTextView.alpha = 0f
        binding.description.alpha = 0f
        binding.confirmButton.alpha = 0f
        binding.cancelButton.alpha = 0f

        binding.titleTextView.text = title
        binding.subTitleTextView.text = subTitle
        // A null subtitle was already turned into "" by orEmpty, so both cases hide the view.
        binding.subTitleTextView.visibility = if(subTitle == "") View.GONE else View.VISIBLE

        binding.rootLayout.setMaxWidthPadding(padding = 0)

        closeButtonText?.let {
            binding.cancelButton.text = it
        }
        actionButtonText?.let {
            binding.confirmButton.text = it
        }
        // edge to edge 관련, window dim, status bar, navi bar 등의 색상/투명도 설정
        // 1. window dim
        dialog?.window?.run {
            setDimAmount(0.7f)
            // 2. status bar 색상 설정
            statusBarColor = Color.TRANSPARENT
            // 3. navi bar 색상 설정
            navigationBarColor = resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.background)
        }

        binding.apply {
            // Only null hides the description; an empty string leaves an empty but visible view.
            description.visibility = if (this@MainPopupNoticeDialogFragment.description == null) View.GONE else View.VISIBLE
            description.text = this@MainPopupNoticeDialogFragment.description
        }

        binding.confirmButton.apply {
            if (!useActionButton) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setOnClickListener {
                    if (!UiUtils.checkDoubleClick() && isResumed) {
                        // An update notice stays on screen after confirm, and only the receiver
                        // learns of the tap.
                        if (!isUpdate) {
                            dismiss()
                        }
                        clickReceiver?.send(Activity.RESULT_OK, null)
                    }
                }
            }
        }

        binding.cancelButton.apply {
            if (!useCloseButton) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setOnClickListener {
                    if (!UiUtils.checkDoubleClick() && isResumed) {
                        dismiss()
                        clickReceiver?.send(Activity.RESULT_CANCELED, null)
                    }
                }
            }
        }

        // Both curves accelerate despite the first one's name. The default factor returns t
        // squared, and factor 2 returns t to the fourth.
        val decelerate = AccelerateInterpolator()
        val fastAcceleratedInterpolator = AccelerateInterpolator(2f)

        // A linear 0 to 1 value over 400 ms drives every view; each update shapes that value per
        // view with the two curves.
        noticeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400
            startDelay = 100
            interpolator = LinearInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Float
                // offsetRatio is (1 - value) squared, and the multipliers stagger the views. At
                // value 0 the title sits 12 dp low, the subtitle 24 dp, the description 36 dp and
                // the buttons 60 dp. At 0.5 those become 3, 6, 9 and 15 dp, and all reach 0 at 1.
                val offsetRatio = decelerate.getInterpolation(1f - value)

                binding.titleTextView.run {
                    alpha = value
                    translationY = yDistance * offsetRatio
                }

                binding.subTitleTextView.run {
                    alpha = value
                    translationY = yDistance * offsetRatio * 2
                }

                binding.description.run {
                    // The description fades in as value squared, for example 0.25 opacity at the
                    // halfway point.
                    alpha = decelerate.getInterpolation(value)
                    translationY = yDistance * offsetRatio * 3
                }

                binding.cancelButton.run {
                    // The buttons use value to the fourth, reaching only 0.0625 opacity at the
                    // halfway point, so they appear last.
                    alpha = fastAcceleratedInterpolator.getInterpolation(value)
                    translationY = yDistance * offsetRatio * 5
                }

                binding.confirmButton.run {
                    alpha = fastAcceleratedInterpolator.getInterpolation(value)
                    translationY = yDistance * offsetRatio * 5
                }
            }
        }
        noticeAnimator?.start()
    }

    /**
     * The update listener writes to the binding's views, so the animator is cancelled before the
     * base class releases the view.
     */
    override fun onDestroyView() {
        noticeAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        noticeAnimator = null
        super.onDestroyView()
    }

    /**
     * Back always reports RESULT_CANCELED, even when the close button is hidden or the notice is
     * an update. What happens next is left to the base class.
     */
    override fun onBackPressed(): Boolean {
        clickReceiver?.send(Activity.RESULT_CANCELED, null)
        return super.onBackPressed()
    }

    /**
     * Property initializers run at construction, so this value is set before onViewCreated even
     * though it is declared last; it is the base step for every offset above.
     */
    private val yDistance = 12.dpToPx
}
