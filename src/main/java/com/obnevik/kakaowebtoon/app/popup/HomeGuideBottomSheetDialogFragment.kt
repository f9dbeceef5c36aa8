/*
 * Shows a home guide bottom sheet with an animated image and records in CommonPref that the user
 * has seen it. onViewCreated styles the sheet, picks a day or night image from pref.isDarkMode and
 * wires the confirm button. Both that button and a cancel (back press or outside tap) set
 * isViewedHomeGuide to true, so either way of closing the sheet counts as viewed.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.HomeGuideBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref

open class HomeGuideBottomSheetDialogFragment : BaseBottomSheetViewDialogFragment<HomeGuideBottomSheetDialogFragmentBinding>() {

    companion object {
        const val TAG = "HomeGuideBottomSheetDialogFragment"

        fun newInstance() = HomeGuideBottomSheetDialogFragment()
    }

    /**
     * Resolved when the fragment is constructed, not in onCreate, so onCancel and the click
     * listener can use it without a null check.
     */
    val pref: CommonPref = KoinHelper.getObj(CommonPref::class.java)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HomeGuideBottomSheetDialogFragmentBinding {
        return HomeGuideBottomSheetDialogFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        super.setDimAmount(0.7f)
        // With no binding from the base class, setup stops here and the sheet gets no styling,
        // image or button handler.
        val binding = binding ?: return
        binding.root.setMaterialDrawable(
            radius = resources.getInteger(R.integer.common_popup_radius).toFloat(),
            backgroundColor = ContextCompat.getColor(binding.root.context, R.color.common_dialog_bg_color)
        )

        // Adds 2dp of line spacing only when one of these two region checks is true; other regions
        // keep the layout's spacing.
        if (KWRegion.isFrance() || KWRegion.isIndonesia()) {
            binding.titleTextView.setLineSpacing(2f.dpToPx, 1f)
        }

        val imageRes = if (pref.isDarkMode) {
            com.jalvania.kakaowebtoon.R.raw.home_guide_night
        } else {
            com.jalvania.kakaowebtoon.R.raw.home_guide
        }
        ImageManager.loadAPngIntoImageView(imageRes, binding.guideImageView, 10)

        binding.confirmButton.setOnClickListener {
            pref.isViewedHomeGuide = true
            // dismissAllowingStateLoss does not throw if the tap lands after the host saved its
            // state. A dismiss does not go through onCancel, which is why the flag is also set
            // just above.
            dismissAllowingStateLoss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling by back press or outside tap also marks the guide as viewed, the same as the
        // confirm button.
        pref.isViewedHomeGuide = true
        super.onCancel(dialog)
    }
}
