/*
 * Shows a bottom sheet with a title, a description, an image, an action button and a close button,
 * and reports the outcome to a ResultReceiver that the caller supplies. newInstance stores the
 * inputs in the arguments, onCreate sets the dialog style and copies the inputs into fields, and
 * onViewCreated binds them into the views and installs the listeners. The action button sends
 * Activity.RESULT_OK, the close button sends RESULT_CLOSE, and a cancelled dialog sends
 * Activity.RESULT_CANCELED; both buttons dismiss the sheet before sending.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat

import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.TickerBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.util.UiUtils

class TickerBottomSheetDialogFragment :
    BaseBottomSheetViewDialogFragment<TickerBottomSheetDialogFragmentBinding>() {
    companion object {
        const val TAG = "TickerBottomSheetDialogFragment"

        const val ARGS_TICKER_TITLE = "args.dialog.ticker.title"
        const val ARGS_TICKER_DESCRIPTIONS = "args.dialog.ticker.descriptions"
        const val ARGS_TICKER_IMG_URL = "args.dialog.ticker.img.url"
        const val ARGS_TICKER_ACTION_BUTTON_NAME = "args.ticker.action.button.name"
        const val ARGS_TICKER_CLICK_RECEIVER = "args.dialog.ticker.click.receiver"

        /**
         * Close-button code, kept apart from Activity.RESULT_OK (-1) for the action button and
         * Activity.RESULT_CANCELED (0) for a cancel.
         */
        const val RESULT_CLOSE = 3001


        /**
         * Every parameter is optional; because onViewCreated assigns the texts without null
         * checks, a null title, description or button name clears the text of its view.
         */
        fun newInstance(
            title: String? = null,
            description: String? = null,
            imageUrl: String? = null,
            actionButtonName: String? = null,
            clickReceiver: ResultReceiver? = null
        ) = TickerBottomSheetDialogFragment().apply {
            val args = Bundle().apply {
                putString(ARGS_TICKER_TITLE, title)
                putString(ARGS_TICKER_DESCRIPTIONS, description)
                putString(ARGS_TICKER_IMG_URL, imageUrl)
                putString(ARGS_TICKER_ACTION_BUTTON_NAME, actionButtonName)
                putParcelable(
                    ARGS_TICKER_CLICK_RECEIVER,
                    clickReceiver
                )

            }
            arguments = args
        }
    }

    private var title: String? = null
    private var description: String? = null
    private var imageUrl: String? = null
    private var clickReceiver: ResultReceiver? = null
    private var actionButtonName: String? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        TickerBottomSheetDialogFragmentBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate and
        // not in onViewCreated.
        setStyle(STYLE_NORMAL, R.style.dialogFullscreen)

        arguments?.let {
            title = it.getString(ARGS_TICKER_TITLE)
            description = it.getString(ARGS_TICKER_DESCRIPTIONS)
            imageUrl = it.getString(ARGS_TICKER_IMG_URL)
            actionButtonName = it.getString(ARGS_TICKER_ACTION_BUTTON_NAME)
            clickReceiver = BundleCompat.getParcelable(
                it, ARGS_TICKER_CLICK_RECEIVER, ResultReceiver::class.java
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDimAmount(0.7f)
        // With no binding, all view setup is skipped, and the sheet has no click listeners.
        binding?.let {
            it.root.setMaterialDrawable(
                radius = resources.getInteger(com.obnevik.kakaowebtoon.env.R.integer.common_popup_radius).toFloat(),
                backgroundColor = ContextCompat.getColor(
                    it.root.context,
                    com.obnevik.kakaowebtoon.env.R.color.ticker_background_color
                )
            )
            with(it) {
                recommendTickerDetailTitleTextView.text = title
                recommendTickerDetailDescriptionTextView.text = description
                    .also {
                        recommendTickerDetailDescriptionTextView.run {
                            // Sets the extra spacing added between lines to -1dp in the Korea
                            // region, which tightens the lines, and to 2dp elsewhere, converted
                            // with dpToPx. The multiplier stays at 1, so only the added amount
                            // changes.
                            setLineSpacing(
                                (if (KWRegion.isKorea()) -1f else 2f).dpToPx,
                                1f
                            )
                        }
                    }

                // Loads the image as WEBP into the image view; imageUrl is passed as is, even when
                // it is null.
                ImageManager.loadBitmapIntoImageView(imageUrl, recommendTickerDetailImageView, ImageManager.Type.WEBP)


                actionButton.text = actionButtonName
                //Action Button
                actionButton.setOnClickListener {
                    // These clicks act whenever checkDoubleClick() returns false, with no check on
                    // whether the fragment is resumed.
                    if (UiUtils.checkDoubleClick().not()) {
                        // Dismissing does not go through onCancel, so this tap yields only
                        // RESULT_OK and not RESULT_CANCELED too.
                        dismiss()
                        clickReceiver?.send(Activity.RESULT_OK, null)
                    }
                }

                closeButton.setOnClickListener {
                    if (UiUtils.checkDoubleClick().not()) {
                        dismiss()
                        // RESULT_CLOSE marks an explicit close tap, as opposed to a back press or
                        // outside touch, which arrives through onCancel.
                        clickReceiver?.send(RESULT_CLOSE, null)
                    }

                }
            }

        }
    }

    /**
     * Runs only when the dialog is cancelled rather than dismissed from a button, so the receiver
     * gets exactly one code for each way of leaving the sheet.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        clickReceiver?.send(Activity.RESULT_CANCELED, null)

    }
}
