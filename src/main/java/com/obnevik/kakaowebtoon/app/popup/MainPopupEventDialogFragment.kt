/*
 * Shows an event popup as a bottom-sheet dialog built from arguments that newInstance packs, and
 * reports the user's choice back through fragment results. onCreate copies the arguments into
 * fields, onViewCreated binds them to the views and wires the buttons, and a layout listener
 * adjusts text size and button margins once the root has a real size. Each button path logs a BI
 * event, sends a result under the clickReceiver key with an int code plus bypassData, and
 * dismisses; the "show again" link also stores the popup id in CommonPref. The dialog starts
 * non-cancelable and becomes cancelable only after the sheet first expands, which also notifies
 * expandReceiver.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.marginBottom
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalvania.extensions.dpToPx
import com.jalvania.extensions.spToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MainPopupEventDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventPage
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.margin
import com.obnevik.kakaowebtoon.env.R as EnvR

class MainPopupEventDialogFragment: BaseBottomSheetViewDialogFragment<MainPopupEventDialogFragmentBinding>(), UserEventPage {
    private var title: String = ""
    private var backgroundImageUrl: String? = null
    private var thumbnailImageUrl: String? = null
    private var description: String? = null
    /**
     * Popup id that is sent as contentSeq in every BI event and stored in the not-show-again list;
     * it is 0 when the argument is absent.
     */
    private var eventPopUpId: Long = 0L
    private var closeButtonText: String? = null
    private var actionButtonText: String? = null
    private var clickReceiver: String? = null
    private var expandReceiver: String? = null
    /**
     * Guards the expand notification so it fires once per view-state restore; it is reset in
     * onViewStateRestored.
     */
    private var isExpand: Boolean = false

    /**
     * newInstance always writes both flags, so these defaults matter only if the arguments come
     * from somewhere else. A missing key then reads as false in onCreate.
     */
    private var useCloseButton: Boolean = true
    private var useActionButton: Boolean = true

    /**
     * Opaque payload that is never read here; it is copied into every click result so the receiver
     * gets back what the caller passed in.
     */
    private var bypassData: Parcelable? = null

    override val section: String = "timetable"
    /**
     * A var because onCreate can replace it with the biPage argument; section and actionName stay
     * fixed.
     */
    override var page: String = "main"
    override val actionName: String = "main"
    override var isTrackEventReady: Boolean = false

    /**
     * bi log
     */
    override fun pageViewEvent() {
        // Logs the popup impression with the current page and popup id; onStart calls it, so it
        // logs again each time the dialog restarts.
        UserEventLog.viewImp(
            section = this.section,
            page = this.page,
            meta = UserEventMeta(contentType = "popup", contentSeq = this.eventPopUpId.toString(), actionArea = "front"),
            impMeta = UserEventImpMeta(name = "popup")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen style is set before the dialog is created, so it applies to the dialog
        // window.
        setStyle(STYLE_NORMAL, R.style.dialogFullscreen)

        arguments?.let {
            title = it.getString(ARGS_DIALOG_TITLE).orEmpty()
            description = it.getString(ARGS_DIALOG_DESCRIPTIONS, null)
            eventPopUpId = it.getLong(ARGS_EVENT_POPUP_ID)
            backgroundImageUrl = it.getString(ARGS_DIALOG_BACKGROUND_IMG_URL, null)
            thumbnailImageUrl = it.getString(ARGS_DIALOG_THUMBNAIL_IMG_URL, null)
            useCloseButton = it.getBoolean(ARG_DIALOG_USE_CLOSE_BUTTON)
            useActionButton = it.getBoolean(ARG_DIALOG_USE_ACTION_BUTTON)
            // Bundle.getString with a default also returns the default when the stored value is
            // null, which is what newInstance writes for an omitted text. An omitted close text
            // therefore becomes the common_close string, not null.
            closeButtonText = it.getString(ARG_DIALOG_CLOSE_BUTTON_TEXT, resources.getString(EnvR.string.common_close))
            actionButtonText = it.getString(ARG_DIALOG_ACTION_BUTTON_TEXT, null)
            // These literal keys must match the ones newInstance writes; the same strings are
            // reused as keys inside the result bundles.
            clickReceiver = it.getString("args.dialog.click.event")
            expandReceiver = it.getString("args.dialog.expand.event")
            // A null biPage falls back to the current value, "main".
            page = it.getString(ARG_DIALOG_BI_PAGE, page)
            // The payload is read back typed as MainPopupEventViewData.
            bypassData = BundleCompat.getParcelable(it, "args.dialog.bypass.data", ConfigViewData.MainPopupEventViewData::class.java)
        }

        // Back press and outside taps are ignored until the sheet's first expansion turns this
        // back on.
        isCancelable = false
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MainPopupEventDialogFragmentBinding {
        return MainPopupEventDialogFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pref = KoinHelper.getObj(CommonPref::class.java)
        // Set on the base class before the views are configured.
        dimAmount = 0.85f

        binding?.let { binding ->
            binding.topRadiusView.setMaterialDrawable(
                radius = resources.getInteger(EnvR.integer.common_popup_radius).toFloat(),
                backgroundColor = ContextCompat.getColor(binding.root.context, EnvR.color.event_popup_background_color)
            )

            // Sizes are not known during onViewCreated, so the width-based adjustments wait for a
            // layout pass.
            val viewTreeObserver: ViewTreeObserver = binding.rootLayout.viewTreeObserver
            // This is constant false, so the branch at the top never runs. The listener stays
            // registered through zero-size passes and removes itself on the first pass with a
            // positive size, so the adjustments below run once.
            val removeAfterIgnored: Boolean = false
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (removeAfterIgnored) {
                        binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }

                    // Leaving here without removing the listener lets a later layout pass try
                    // again.
                    if (binding.rootLayout.measuredWidth <= 0 || binding.rootLayout.measuredHeight <= 0) {
                        return
                    }
                    if (!removeAfterIgnored) {
                        binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }

                    /**
                     * 작은 기기 대응로직
                     */
                    if (binding.rootLayout.width < 375.dpToPx && KWRegion.isKorea()) {
                        binding.titleTextView.textSize = 18f
                        binding.description.textSize = 14f
                    }

                    /**
                     * 폴드폰 및 태블릿 가로모드 대응
                     */
                    val maxWidth = binding.rootLayout.resources.getDimensionPixelSize(EnvR.dimen.max_width)
                    // Example: the root is 1200px wide and maxWidth is 800px on a tablet. The
                    // margin is (1200 - 800) / 2 = 200px, set as confirm's right margin and
                    // cancel's left margin. The other margins keep their current values, which
                    // keeps the pair within the centred 800px.
                    val widerThanMaxWidth = binding.rootLayout.width > maxWidth
                    val isTabletOrLandscape = UiUtils.isTablet(binding.rootLayout.context) || UiUtils.isLandscape(binding.rootLayout.context)

                    if (isTabletOrLandscape && widerThanMaxWidth) {
                        val margin = (binding.rootLayout.width - maxWidth) / 2
                        binding.confirmButton.margin(
                            left = binding.confirmButton.marginLeft,
                            top = binding.confirmButton.marginTop,
                            right = margin,
                            bottom = binding.confirmButton.marginBottom
                        )
                        binding.cancelButton.margin(
                            left = margin,
                            top = binding.cancelButton.marginTop,
                            right = binding.cancelButton.marginRight,
                            bottom = binding.cancelButton.marginBottom
                        )
                    }
                }
            }
            viewTreeObserver.addOnGlobalLayoutListener(listener)

            binding.titleTextView.apply {
                text = title

                if (KWRegion.isKorea()) {
                    // The line spacing added depends on region: 8sp for Korea, 2sp elsewhere.
                    setLineSpacing(8f.spToPx, 1f)
                } else {
                    setLineSpacing(2f.spToPx, 1f)
                }
            }

            closeButtonText?.let { binding.cancelButton.text = it }
            actionButtonText?.let { binding.confirmButton.text = it }

            binding.showAgain.apply {
                // Adds the underline flag with OR, so flags already on the text are kept.
                paintFlags = binding.showAgain.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener() {
                    // Taps are ignored when UiUtils.checkDoubleClick() reports true or when the
                    // fragment is not resumed. The same guards protect the other two buttons.
                    if (UiUtils.checkDoubleClick()) return@setOnClickListener
                    if (!isResumed) return@setOnClickListener
                    UserEventLog.event(
                        section = this@MainPopupEventDialogFragment.section,
                        page = this@MainPopupEventDialogFragment.page,
                        actionName = "popup_never_show",
                        meta = UserEventMeta(contentType = "popup", contentSeq = this@MainPopupEventDialogFragment.eventPopUpId.toString(), actionArea = "front")
                    )

                    // A missing stored list starts empty. The pref is written back as a whole, so
                    // the change lasts only through the assignment below.
                    var list = pref.notShowAgainEventIds ?: ArrayList()
                    // Caps the list at 10 entries by dropping the oldest first. With 10 stored
                    // ids, index 0 is removed and the new id appended, leaving 10.
                    if (list.size >= 10) {
                        list.removeAt(0)
                    }

                    // The same id can be appended more than once if this link is used again for a
                    // popup already in the list.
                    list.add(eventPopUpId.toString())
                    pref.notShowAgainEventIds = list

                    // Here the dialog is dismissed before the result is sent; the other buttons
                    // send first and then dismiss. The code 0 is the same one the close button and
                    // onCancel send.
                    this@MainPopupEventDialogFragment.dismiss()
                    FragmentUtils.setFragmentResultSafely(this@MainPopupEventDialogFragment, clickReceiver) {
                        putInt("args.dialog.click.event", 0)
                        putParcelable("args.dialog.bypass.data", bypassData)
                    }
                }
            }

            // With no thumbnail URL, the image view keeps whatever the layout gives it.
            thumbnailImageUrl?.let {
                ImageManager.loadImageIntoImageView(
                    it,
                    binding.thumbnailImageView,
                    ImageManager.Type.WEBP
                )
            }

            binding.description.apply {
                // A null description hides the view. An empty string still shows it, with the
                // region-based top padding.
                if (description == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = description

                    if (KWRegion.isKorea()) {
                        // Only the top padding changes (8dp Korea, 11dp elsewhere); the other
                        // sides keep their current values.
                        setPadding(paddingLeft, 8.dpToPx, paddingRight, paddingBottom)
                    } else {
                        setPadding(paddingLeft, 11.dpToPx, paddingRight, paddingBottom)
                    }
                }
            }



            binding.confirmButton.apply {
                // A hidden action button gets no click listener, so the -1 result can only come
                // from a visible button.
                if (useActionButton.not()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        if (UiUtils.checkDoubleClick()) return@setOnClickListener
                        if (!isResumed) return@setOnClickListener
                        UserEventLog.event(
                            section = this@MainPopupEventDialogFragment.section,
                            page = this@MainPopupEventDialogFragment.page,
                            actionName = "popup_landing",
                            meta = UserEventMeta(contentType = "popup", contentSeq = this@MainPopupEventDialogFragment.eventPopUpId.toString(), actionArea = "front")
                        )
                        FragmentUtils.setFragmentResultSafely(this@MainPopupEventDialogFragment, clickReceiver) {
                            // -1 marks the action (landing) choice; 0 marks close, show-again and
                            // cancel, so receivers tell them apart only by this code.
                            putInt("args.dialog.click.event", -1)
                            putParcelable("args.dialog.bypass.data", bypassData)
                        }
                        this@MainPopupEventDialogFragment.dismiss()
                    }
                }
            }

            binding.cancelButton.apply {
                // A hidden close button leaves the dialog dismissable only by the other buttons,
                // or by back or outside touch after the sheet has expanded.
                if (useCloseButton.not()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        if (UiUtils.checkDoubleClick()) return@setOnClickListener
                        if (!isResumed) return@setOnClickListener
                        UserEventLog.event(
                            section = this@MainPopupEventDialogFragment.section,
                            page = this@MainPopupEventDialogFragment.page,
                            actionName = "popup_close",
                            meta = UserEventMeta(contentType = "popup", contentSeq = this@MainPopupEventDialogFragment.eventPopUpId.toString(), actionArea = "front")
                        )
                        FragmentUtils.setFragmentResultSafely(this@MainPopupEventDialogFragment, clickReceiver) {
                            putInt("args.dialog.click.event", 0)
                            putParcelable("args.dialog.bypass.data", bypassData)
                        }
                        this@MainPopupEventDialogFragment.dismiss()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // section and actionName are non-empty constants, so only an empty page, possible through
        // the biPage argument, skips the impression.
        if (section.isNotEmpty() && page.isNotEmpty() && actionName.isNotEmpty()) {
            pageViewEvent()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Resetting here lets a recreated view send the expand notification again on its first
        // expansion.
        isExpand = false

        // Only runs when the base class provides a behavior; without it the dialog never becomes
        // cancelable and never sends the expand result.
        bottomSheetBehavior?.apply {
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // Later expansions are ignored until the next reset. The first one
                            // makes the dialog cancelable and sends STATE_EXPAND to
                            // expandReceiver.
                            if (!isExpand) {
                                isExpand = true
                                isCancelable = true
                                FragmentUtils.setFragmentResultSafely(this@MainPopupEventDialogFragment, expandReceiver) {
                                    putInt("args.dialog.expand.event", STATE_EXPAND)
                                }
                            }
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
    }

    /**
     * Cancel (back or outside touch, possible only after expansion) reports code 0 like the close
     * button, but logs no BI event.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        FragmentUtils.setFragmentResultSafely(this, clickReceiver) {
            putInt("args.dialog.click.event", 0)
            putParcelable("args.dialog.bypass.data", bypassData)
        }
    }

    companion object {
        /**
         * Tag value for callers that show or find this dialog by tag.
         */
        const val TAG = "MainPopupEventDialogFragment"

        const val ARGS_DIALOG_TITLE = "args.dialog.popup.event.title"
        const val ARGS_DIALOG_DESCRIPTIONS = "args.dialog.popup.event.descriptions"
        const val ARGS_EVENT_POPUP_ID = "args.dialog.popup.event.popup.id"
        const val ARGS_DIALOG_BACKGROUND_IMG_URL = "args.dialog.popup.event.background.img.url"
        const val ARGS_DIALOG_THUMBNAIL_IMG_URL = "args.dialog.popup.event.thumbnail.img.url"
        const val ARG_DIALOG_USE_CLOSE_BUTTON = "args.dialog.popup.event.use.close.button"
        const val ARG_DIALOG_USE_ACTION_BUTTON = "args.dialog.popup.event.use.action.button"
        const val ARG_DIALOG_CLOSE_BUTTON_TEXT = "args.dialog.popup.event.close.button.text"
        const val ARG_DIALOG_ACTION_BUTTON_TEXT = "args.dialog.popup.event.action.button.text"
        const val ARG_DIALOG_BI_PAGE = "args.dialog.popup.event.bi.page"

        /**
         * Sent under the expand key once the sheet first reaches STATE_EXPANDED.
         */
        const val STATE_EXPAND: Int = 6001

        /**
         * Every parameter is optional. Null strings are stored as null and resolved in onCreate:
         * title becomes empty, close text gets its default, biPage keeps "main".
         */
        fun newInstance(
            title: String? = null,
            eventPopUpId: Long = 0L,
            descriptions: String? = null,
            backgroundImageUrl: String? = null,
            thumbnailImageUrl: String? = null,
            useCloseButton: Boolean = true,
            useActionButton: Boolean = true,
            closeButtonText: String? = null,
            actionButtonText: String? = null,
            clickReceiver: String? = null,
            expandReceiver: String? = null,
            bypassData: Parcelable? = null,
            biPage: String? = null,
        ): MainPopupEventDialogFragment {
            val dialog = MainPopupEventDialogFragment()
            // Each value goes into the arguments bundle so it is restored with the fragment;
            // onCreate reads every key back except nothing for background URL use beyond storing
            // it.
            dialog.arguments = Bundle().apply {
                putString(ARGS_DIALOG_TITLE, title)
                putString(ARGS_DIALOG_DESCRIPTIONS, descriptions)
                putLong(ARGS_EVENT_POPUP_ID, eventPopUpId)
                putString(ARGS_DIALOG_BACKGROUND_IMG_URL, backgroundImageUrl)
                putString(ARGS_DIALOG_THUMBNAIL_IMG_URL, thumbnailImageUrl)
                putBoolean(ARG_DIALOG_USE_CLOSE_BUTTON, useCloseButton)
                putBoolean(ARG_DIALOG_USE_ACTION_BUTTON, useActionButton)
                putString(ARG_DIALOG_CLOSE_BUTTON_TEXT, closeButtonText)
                putString(ARG_DIALOG_ACTION_BUTTON_TEXT, actionButtonText)
                putString("args.dialog.click.event", clickReceiver)
                putString("args.dialog.expand.event", expandReceiver)
                putString(ARG_DIALOG_BI_PAGE, biPage)
                // Any Parcelable is accepted here, but onCreate reads it back as
                // MainPopupEventViewData.
                putParcelable("args.dialog.bypass.data", bypassData)
            }

            return dialog
        }
    }
}
