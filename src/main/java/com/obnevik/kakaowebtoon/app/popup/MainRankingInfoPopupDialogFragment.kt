/*
 * Shows a bottom-sheet popup with optional title, subtitle and content texts and up to two
 * buttons, set up through the nested CommonPopupDialogBuilder. The builder fills one
 * CommonPopupParams object, and build() passes it to the private constructor, which copies each
 * value into the fragment's own fields. The view setup in onViewCreated reads only those fields.
 * Button clicks run their action and then dismiss, a cancel runs the cancel action, and onStart
 * pins the window to the bottom at full width.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.RankingInfoPopupDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.util.UiUtils

class MainRankingInfoPopupDialogFragment() :
    BaseBottomSheetViewDialogFragment<RankingInfoPopupDialogFragmentBinding>() {

    /**
     * These defaults match those in CommonPopupParams. The one gravity value is applied to the
     * title, subtitle and content views alike.
     */
    private var titleContentGravity = Gravity.CENTER
    private var isCancel = true
    private var isDraggable = true
    private var title: String? = null
    private var subtitle: String? = null
    private var content: String? = null

    private var leftButtonText: String? = null
    private var rightButtonText: String? = null
    /**
     * The right action receives this fragment, while the left action takes no argument. Either
     * runs before the click handler calls dismiss().
     */
    private var rightButtonAction: ((MainRankingInfoPopupDialogFragment) -> Unit)? = null
    private var leftButtonAction: (() -> Unit)? = null
    private var leftButtonGone: Boolean = false
    private var rightButtonGone: Boolean = false
    private var showAction: (() -> Unit)? = null
    private var cancelAction: (() -> Unit)? = null

    companion object {
        const val TAG = "MainRankingInfoPopupDialogFragment"

        /**
         * The private constructor is reached only through here, so build() and direct calls to
         * newInstance are the ways to get a configured instance.
         */
        fun newInstance(params: CommonPopupDialogBuilder.CommonPopupParams) =
            MainRankingInfoPopupDialogFragment(params)

    }

    /**
     * The values live only in fields, not in the arguments Bundle. An instance the framework
     * recreates through the public no-arg constructor has lost them and dismisses itself in
     * onCreate.
     */
    private constructor(params: CommonPopupDialogBuilder.CommonPopupParams) : this() {
        title = params.title
        subtitle = params.subtitle
        content = params.content
        leftButtonText = params.leftButtonText
        rightButtonText = params.rightButtonText
        rightButtonAction = params.rightButtonAction
        leftButtonAction = params.leftButtonAction
        leftButtonGone = params.leftButtonGone
        rightButtonGone = params.rightButtonGone
        titleContentGravity = params.titleContentGravity
        showAction = params.showAction
        cancelAction = params.cancelAction
        isCancel = params.isCancel
        isDraggable = params.isDraggable

    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RankingInfoPopupDialogFragmentBinding {
        return RankingInfoPopupDialogFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated from saved state: the texts and actions were not kept, so the popup closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
        // With false, back press and outside touches no longer cancel the dialog, so onCancel and
        // cancelAction are not reached that way.
        setCancelable(isCancel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Runs after the views are filled, so the callback sees the popup already configured.
        showAction?.invoke()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Called for cancels such as back press, not for the dismiss() in the button handlers, so
        // cancelAction and the button actions do not both run for one close.
        cancelAction?.invoke()
        super.onCancel(dialog)
    }

    private fun initView() {
        // If the base class has no binding, nothing is styled or wired and the buttons keep their
        // layout defaults.
        val binding = binding ?: return
        // The background gets a corner radius read from an integer resource, converted to a float,
        // and a fill colour taken from common_dialog_bg_color.
        binding.root.setMaterialDrawable(
            resources.getInteger(R.integer.common_popup_radius).toFloat(),
            0f, ContextCompat.getColor(
                binding.root.context,
                R.color.common_dialog_bg_color
            ), 0, 0f
        )

        // This only turns dragging off. When isDraggable is true, the bottom-sheet behavior keeps
        // whatever setting it already had.
        if (!isDraggable && dialog != null) {
            bottomSheetBehavior?.isDraggable = isDraggable
        }

        binding.leftButtonTextView.run {
            if (leftButtonGone) {
                visibility = View.GONE
            } else {
                // Null and "" both fall back to the shared close string, so two buttons left
                // without text both show the same label.
                text = if (leftButtonText.isNullOrEmpty()) {
                    getString(R.string.common_close)
                } else {
                    leftButtonText
                }
                setOnClickListener {
                    // When UiUtils.checkDoubleClick() returns true the click is dropped, and
                    // neither the action nor dismiss runs.
                    if (UiUtils.checkDoubleClick()) return@setOnClickListener
                    leftButtonAction?.invoke()
                    dismiss()
                }
            }
        }

        binding.rightButtonTextView.run {
            if (rightButtonGone) {
                visibility = View.GONE
            } else {
                text = if (rightButtonText.isNullOrEmpty()) {
                    getString(R.string.common_close)
                } else {
                    rightButtonText
                }
                setOnClickListener {
                    if (UiUtils.checkDoubleClick()) return@setOnClickListener
                    // The fragment is passed in so the callback can act on the popup before it is
                    // dismissed.
                    rightButtonAction?.invoke(this@MainRankingInfoPopupDialogFragment)
                    dismiss()
                }
            }
        }

        binding.titleTextView.run {
            // A null or empty title hides the view. For example, title = "" gives GONE, while "A"
            // gives VISIBLE with text "A".
            visibility = if (title.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // The qualifier selects the fragment's title field rather than a property of the
            // TextView the run block is acting on.
            text = this@MainRankingInfoPopupDialogFragment.title
            gravity = titleContentGravity
        }
        binding.subtitleTextView.run {
            visibility = if (subtitle.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            text = this@MainRankingInfoPopupDialogFragment.subtitle
            gravity = titleContentGravity
        }
        binding.contentTextView.run {
            visibility = if (content.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            text = this@MainRankingInfoPopupDialogFragment.content
            gravity = titleContentGravity
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            attributes?.gravity = Gravity.BOTTOM
            attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning the attributes back to the window is what makes the new gravity and width
            // take effect, since they were changed in place.
            attributes = attributes
            // Dims the content behind the sheet to 70 percent.
            setDimAmount(0.7F)
        }
    }

    open class CommonPopupDialogBuilder {

        /**
         * Each setter changes this one object. Because the constructor copies its values, setter
         * calls made after build() do not reach a fragment already built.
         */
        var mCommonPopupDialogParams = CommonPopupParams()

        open fun build(): MainRankingInfoPopupDialogFragment {
            return newInstance(mCommonPopupDialogParams)
        }

        fun setTitle(title: String?): CommonPopupDialogBuilder {
            mCommonPopupDialogParams.title = title
            return this
        }

        fun setSubtitle(subtitle: String?): CommonPopupDialogBuilder {
            mCommonPopupDialogParams.subtitle = subtitle
            return this
        }

        open fun setContent(content: String?): CommonPopupDialogBuilder {
            mCommonPopupDialogParams.content = content
            return this
        }

        fun setLeftButtonText(leftButtonText: String?): CommonPopupDialogBuilder {
            mCommonPopupDialogParams.leftButtonText = leftButtonText
            return this
        }

        fun setRightButtonText(rightButtonText: String?): CommonPopupDialogBuilder {
            mCommonPopupDialogParams.rightButtonText = rightButtonText
            return this
        }

        /**
         * Unlike the other action setters, this one takes a non-null block, so the right action
         * cannot be cleared back to null here.
         */
        fun setRightButtonAction(block: (MainRankingInfoPopupDialogFragment) -> Unit): CommonPopupDialogBuilder {
            mCommonPopupDialogParams.rightButtonAction = block
            return this
        }

        fun setLeftButtonAction(block: (() -> Unit)?): CommonPopupDialogBuilder {
            mCommonPopupDialogParams.leftButtonAction = block
            return this
        }

        fun setRightButtonGone(isGone: Boolean): CommonPopupDialogBuilder {
            mCommonPopupDialogParams.rightButtonGone = isGone
            return this
        }

        fun setLeftButtonGone(isGone: Boolean): CommonPopupDialogBuilder {
            mCommonPopupDialogParams.leftButtonGone = isGone
            return this
        }

        fun setTitleContentGravity(gravity: Int): CommonPopupDialogBuilder {
            mCommonPopupDialogParams.titleContentGravity = gravity
            return this
        }

        fun setShowAction(block: (() -> Unit)?): CommonPopupDialogBuilder {
            mCommonPopupDialogParams.showAction = block
            return this
        }

        fun setCancelAction(block: (() -> Unit)?): CommonPopupDialogBuilder {
            mCommonPopupDialogParams.cancelAction = block
            return this
        }

        fun setIsCancel(isCancel: Boolean): CommonPopupDialogBuilder {
            mCommonPopupDialogParams.isCancel = isCancel
            // Turning cancel off also turns dragging off. Order matters: setIsCancel(false)
            // followed by setIsDraggable(true) leaves dragging on, while the reverse order leaves
            // it off.
            if (!isCancel) {
                return setIsDraggable(false)
            }
            return this
        }

        fun setIsDraggable(isDraggable: Boolean): CommonPopupDialogBuilder {
            mCommonPopupDialogParams.isDraggable = isDraggable
            return this
        }

        /**
         * An inner class, so each params object is tied to the builder that created it and can
         * only be made through one.
         */
        inner class CommonPopupParams {
            var title: String? = null
            var subtitle: String? = null
            var content: String? = null
            var leftButtonText: String? = null
            var rightButtonText: String? = null
            var showAction: (() -> Unit)? = null
            var rightButtonAction: ((MainRankingInfoPopupDialogFragment) -> Unit)? = null
            var leftButtonAction: (() -> Unit)? = null
            var leftButtonGone = false
            var rightButtonGone = false
            var titleContentGravity = Gravity.CENTER
            var cancelAction: (() -> Unit)? = null
            var isCancel = true
            var isDraggable = true
        }
    }

}
