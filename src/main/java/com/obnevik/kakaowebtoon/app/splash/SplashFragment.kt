/*
 * Shows the splash image and moves it with the controller's progress. When the image is about to
 * draw for the first time, it tells the hosting activity, as SplashAniamtorParentController, that
 * the splash is ready. Later offsets move the icon or, in the transition phase, move the image and
 * fade out designByText.
 */
package com.obnevik.kakaowebtoon.app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.jalvania.kakaowebtoon.databinding.SplashFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.customview.widget.SplashView

internal class SplashFragment: BaseViewFragment<SplashFragmentBinding>(), SplashAniamtorChildController {
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SplashFragmentBinding {
        return SplashFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding ?: return
        // A null activity gives a null controller and onSplashReady is skipped; an activity of
        // another type makes this cast throw.
        val controller = activity as SplashAniamtorParentController?
        binding.splashImage.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself so the ready signal fires only once, and returning
                // false cancels that first draw.
                binding.splashImage.viewTreeObserver.removeOnPreDrawListener(this)
                val splashIcon = binding.splashImage as SplashView
                controller?.onSplashReady()
                return false
            }
        })
    }

    override fun invalidateAnimationOffset(type: Int, offset: Float) {
        // Offsets that arrive after the binding is gone are ignored.
        binding?.let {
            if (type == SplashController.TYPE_ICON) {
                it.splashImage.setIconOffset(offset)
            } else {
                it.splashImage.setTransitionOffset(offset)
                // Offset 0 leaves designByText opaque and 1 hides it; at 0.5 it is half
                // transparent.
                it.designByText.alpha = 1f - offset
            }
        }

    }

    override fun onAnimationEnd(type: Int) {
    }

    companion object {
        const val TAG = "SplashFragment"
        fun newInstance(): SplashFragment {
            val args: Bundle = Bundle()
            val fragment = SplashFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
