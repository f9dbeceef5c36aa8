/*
 * Shows a bottom-sheet popup with an optional title, subtitle and content and up to two buttons.
 * CommonPopupDialogBuilder collects settings into a CommonPopupParams, and build() passes it
 * through newInstance to the private constructor, which copies every value into fields. onCreate
 * applies cancelability, and onViewCreated binds the views in initView and then runs showAction.
 * onStart pins the window to the bottom at full width with a dim. The left button runs its action
 * and dismisses, the right button passes the fragment to its action, and a cancel runs
 * cancelAction.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.jalvania.kakaowebtoon.databinding.CommonPopupDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.util.UiUtils

class CommonPopupDialogFragment() : BaseBottomSheetViewDialogFragment<CommonPopupDialogFragmentBinding>() {

    /**
     * Applied to the title, subtitle and content views alike, not only the title.
     */
    private var titleContentGravity = Gravity.CENTER

    private var title: String? = null
    private var subtitle: String? = null
    private var content: String? = null
    private var leftButtonText: String? = null
    private var rightButtonText: String? = null
    /**
     * Unlike the left action, this one receives the popup itself, so the block can act on it
     * before the click handler decides whether to dismiss.
     */
    private var rightButtonAction: ((CommonPopupDialogFragment) -> Unit)? = null
    private var leftButtonAction: (() -> Unit)? = null
    private var leftButtonGone: Boolean = false
    private var rightButtonGone: Boolean = false
    private var showAction: (() -> Unit)? = null
    private var cancelAction: (() -> Unit)? = null

    /**
     * Copied into isCancelable in onCreate; when false, back press and outside touch do not
     * cancel, so onCancel and cancelAction are not reached from those.
     */
    private var isCancel: Boolean = true
    /**
     * Only a false value has any effect, and it is applied in initView.
     */
    private var isDraggable: Boolean = true


    /**
     * Values are copied at build time, so later builder calls do not change a fragment already
     * built. Nothing is written to arguments, so a fragment the system recreates through the
     * no-arg constructor has lost them and dismisses itself in onCreate.
     */
    private constructor(params: CommonPopupDialogBuilder.CommonPopupParams) : this() {
        this.title = params.title
        this.subtitle = params.subtitle
        this.content = params.content
        this.leftButtonText = params.leftButtonText
        this.rightButtonText = params.rightButtonText
        this.rightButtonAction = params.rightButtonAction
        this.leftButtonAction = params.leftButtonAction
        this.leftButtonGone = params.leftButtonGone
        this.rightButtonGone = params.rightButtonGone
        this.titleContentGravity = params.titleContentGravity
        this.showAction = params.showAction
        this.cancelAction = params.cancelAction
        this.isCancel = params.isCancel
        this.isDraggable = params.isDraggable
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CommonPopupDialogFragmentBinding {

        return CommonPopupDialogFragmentBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated from saved state: the texts and actions were not kept, so the popup closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
        isCancelable = isCancel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        // Runs after initView, so the views are already bound; it runs again whenever the view is
        // recreated.
        showAction?.invoke()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Runs only on a cancel, before the base handling; button clicks call dismiss(), which
        // does not pass through here.
        cancelAction?.invoke()
        super.onCancel(dialog)
    }

    private fun initView() {
        binding?.run {
            root.setMaterialDrawable(
                radius = resources.getInteger(R.integer.common_popup_radius).toFloat(),
                backgroundColor = ContextCompat.getColor(root.context, R.color.common_dialog_bg_color)
            )

            // The default true leaves the sheet behavior untouched, so dragging is only ever
            // switched off here, never on.
            if (isDraggable.not() && dialog != null) {
                bottomSheetBehavior?.isDraggable = isDraggable
            }

            // A hidden button also gets no click listener.
            if (leftButtonGone) {
                leftButtonTextView.isVisible = false
            } else {
                leftButtonTextView.text =
                    if (leftButtonText.isNullOrEmpty()) getString(R.string.common_close) else leftButtonText
                leftButtonTextView.setOnClickListener {
                    // When UiUtils.checkDoubleClick() returns true the click is dropped, so
                    // neither the action nor dismiss runs.
                    if (UiUtils.checkDoubleClick()) return@setOnClickListener
                    leftButtonAction?.invoke()
                    // The action runs before dismiss, while the popup is still showing.
                    dismiss()
                }
            }

            if (rightButtonGone) {
                rightButtonTextView.isVisible = false
            } else {
                rightButtonTextView.text =
                    if (rightButtonText.isNullOrEmpty()) getString(R.string.common_close) else rightButtonText
                rightButtonTextView.setOnClickListener {
                    if (UiUtils.checkDoubleClick()) return@setOnClickListener
                    rightButtonAction?.invoke(this@CommonPopupDialogFragment)
                    // If the fragment is no longer resumed once the action returns, dismiss is
                    // skipped and the popup is left as the action left it.
                    if (isResumed == false) return@setOnClickListener
                    dismiss()
                }
            }

            // Each text view is shown only for non-empty text; its text and gravity are set either
            // way.
            titleTextView.isVisible = !title.isNullOrEmpty()
            titleTextView.text = title
            titleTextView.gravity = titleContentGravity

            subtitleTextView.isVisible = !subtitle.isNullOrEmpty()
            subtitleTextView.text = subtitle
            subtitleTextView.gravity = titleContentGravity

            contentTextView.isVisible = !content.isNullOrEmpty()
            contentTextView.text = content
            contentTextView.gravity = titleContentGravity
        }
    }


    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {

            // Only gravity and width are changed; other window attributes keep their values.
            window.attributes?.let {
                it.gravity = Gravity.BOTTOM
                it.width = WindowManager.LayoutParams.MATCH_PARENT
            }
            // Assigning the attributes back is what makes the window apply the edited gravity and
            // width; editing the returned object alone does not update the window.
            window.attributes = window.attributes

            // Darkens what lies behind the popup to 70 percent.
            window.setDimAmount(0.7f)


        }
    }

    /**
     * Every setter writes into one mutable CommonPopupParams and returns the builder for chaining.
     */
    open class CommonPopupDialogBuilder {

        /**
         * Starts with the defaults declared in CommonPopupParams: centered text, both buttons
         * shown, cancelable and draggable.
         */
        open var mCommonPopupDialogParams: CommonPopupParams = CommonPopupParams()

        /**
         * Each call creates a new fragment from the current values; because they are copied, later
         * setter calls leave fragments already built unchanged.
         */
        open fun build(): CommonPopupDialogFragment = newInstance(mCommonPopupDialogParams)

        fun setTitle(title: String?): CommonPopupDialogBuilder {
            this.mCommonPopupDialogParams.title = title
            return this
        }

        fun setSubtitle(subtitle: String?): CommonPopupDialogBuilder {
            this.mCommonPopupDialogParams.subtitle = subtitle
            return this
        }

        open fun setContent(content: String?): CommonPopupDialogBuilder {
            this.mCommonPopupDialogParams.content = content
            return this
        }

        fun setLeftButtonText(leftButtonText: String?): CommonPopupDialogBuilder {
            this.mCommonPopupDialogParams.leftButtonText = leftButtonText
            return this
        }

        fun setRightButtonText(rightButtonText: String?): CommonPopupDialogBuilder {
            this.mCommonPopupDialogParams.rightButtonText = rightButtonText
            return this
        }

        /**
         * Takes a non-null block, while the left action setter accepts null to clear it.
         */
        fun setRightButtonAction(block: (CommonPopupDialogFragment) -> Unit): CommonPopupDialogBuilder {
            this.mCommonPopupDialogParams.rightButtonAction = block
            return this
        }

        fun setLeftButtonAction(block: (() -> Unit)?): CommonPopupDialogBuilder {
            this.mCommonPopupDialogParams.leftButtonAction = block
            return this
        }

        fun setRightButtonGone(isGone: Boolean): CommonPopupDialogBuilder {
            this.mCommonPopupDialogParams.rightButtonGone = isGone
            return this
        }

        fun setLeftButtonGone(isGone: Boolean): CommonPopupDialogBuilder {
            this.mCommonPopupDialogParams.leftButtonGone = isGone
            return this
        }

        fun setTitleContentGravity(gravity: Int): CommonPopupDialogBuilder {
            this.mCommonPopupDialogParams.titleContentGravity = gravity
            return this
        }

        fun setShowAction(block: (() -> Unit)?): CommonPopupDialogBuilder {
            this.mCommonPopupDialogParams.showAction = block
            return this
        }
        fun setCancelAction(block: (() -> Unit)?): CommonPopupDialogBuilder {
            this.mCommonPopupDialogParams.cancelAction = block
            return this
        }
        fun setIsCancel(isCancel: Boolean): CommonPopupDialogBuilder {
            this.mCommonPopupDialogParams.isCancel = isCancel
            // Turning cancel off also turns dragging off. A later setIsDraggable(true) re-enables
            // dragging, but setIsCancel(true) does not restore it.
            if (isCancel == false) {
                return setIsDraggable(false)
            }
            return this
        }
        fun setIsDraggable(isDraggable: Boolean): CommonPopupDialogBuilder {
            this.mCommonPopupDialogParams.isDraggable = isDraggable
            return this
        }


        /**
         * An inner class, so each instance belongs to a builder; the fragment only reads from it
         * in its constructor.
         */
        inner class CommonPopupParams {
            var title: String? = null
            var subtitle: String? = null
            var content: String? = null
            var leftButtonText: String? = null
            var rightButtonText: String? = null
            var rightButtonAction: ((CommonPopupDialogFragment) -> Unit)? = null
            var leftButtonAction: (() -> Unit)? = null
            var leftButtonGone: Boolean = false
            var rightButtonGone: Boolean = false
            var titleContentGravity = Gravity.CENTER
            var showAction: (() -> Unit)? = null
            var isCancel: Boolean = true
            var cancelAction: (() -> Unit)? = null
            var isDraggable: Boolean = true

        }

    }

    companion object {
        const val TAG = "CommonPopupDialogFragment"

        /**
         * Writes nothing to the fragment arguments, so the passed params are the only source of
         * the popup's values.
         */
        fun newInstance(params: CommonPopupDialogBuilder.CommonPopupParams): CommonPopupDialogFragment = CommonPopupDialogFragment(params)
    }
}
