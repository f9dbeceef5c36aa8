/*
 * Binds the side-menu header, which shows either a login group or a cash group. On the first bind
 * of a logged-in user with nonzero cash, the cash amount counts down from a higher "animated max"
 * value to the real balance. Every bind rewires the cash and login click targets and styles the
 * four action buttons the same way. The animator is kept in a field so it can be cancelled when
 * the view detaches. The `isFirstBind` flag lets each holder instance animate only once.
 */
package com.obnevik.kakaowebtoon.app.menu.viewholder

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.jalvania.kakaowebtoon.databinding.MenuHeaderViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.MenuHeaderClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuHeaderViewData

class MenuHeaderViewHolder(
    parent: ViewGroup,
    private val clickHolder: MenuHeaderClickHolder
) : BaseItemBindingViewHolder<MenuHeaderViewHolderBinding, MenuHeaderViewData>(
    MenuHeaderViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    /**
     * Holds the count-down animator while it may be running, so `onViewDetachedFromWindow` can
     * cancel it. It is null before the first animation and after a detach.
     */
    private var animator: ValueAnimator? = null
    /**
     * Per holder instance: it becomes false the first time the animation starts and is never
     * reset, so later binds show the balance without animating.
     */
    private var isFirstBind: Boolean = true

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: MenuHeaderViewData,
        position: Int
    ) {
        super.onBind(adapter, item, position)

        // The icon and the text for cash (and likewise for login) forward to the same callback, so
        // either one acts as the button.
        binding.cashIconImageView.setOnClickListener {
            clickHolder.onCashClick()
        }

        binding.cashTextView.setOnClickListener {
            clickHolder.onCashClick()
        }

        binding.loginIconImageView.setOnClickListener {
            clickHolder.onLoginClick()
        }

        binding.loginImageView.setOnClickListener {
            clickHolder.onLoginClick()
        }

        binding.cashAddTextView.setOnClickListener {
            clickHolder.onCashAddClick()
        }

        binding.cashHistoryTextView.setOnClickListener {
            clickHolder.onCashHistoryClick()
        }

        binding.ticketHistoryTextView.setOnClickListener {
            clickHolder.onTicketHistoryClick()
        }

        binding.couponRedeemTextView.setOnClickListener {
            clickHolder.onCouponRegisterClick()
        }

        binding.cashAddTextView.setMaterialDrawable(
            radius = 8f,
            backgroundColor = ContextCompat.getColor(
                binding.root.context,
                R.color.side_menu_button_background_color
            )
        )

        binding.cashHistoryTextView.setMaterialDrawable(
            radius = 8f,
            backgroundColor = ContextCompat.getColor(
                binding.root.context,
                R.color.side_menu_button_background_color
            )
        )

        binding.ticketHistoryTextView.setMaterialDrawable(
            radius = 8f,
            backgroundColor = ContextCompat.getColor(
                binding.root.context,
                R.color.side_menu_button_background_color
            )
        )

        binding.couponRedeemTextView.setMaterialDrawable(
            radius = 8f,
            backgroundColor = ContextCompat.getColor(
                binding.root.context,
                R.color.side_menu_button_background_color
            )
        )

        binding.apply {
            cashGroup.isVisible = item.isLogin
            loginGroup.isVisible = !item.isLogin

            if (item.isLogin && isFirstBind && item.point != 0L) {
                // The flag is cleared before the animator is built. A rebind after a detach-cancel
                // therefore sets the text directly and does not animate again.
                isFirstBind = false

                // Counts the displayed cash down from the animated maximum to the actual point
                animator = ValueAnimator.ofFloat(1f, 0f).also { animator ->
                    animator.duration = 500L
                    animator.interpolator = AccelerateDecelerateInterpolator()

                    // Example: with animatedMaxPoint 1500 and point 1000 the difference is 500. An
                    // animated value of 0.5 shows 1,250, and 0 shows 1,000.
                    val diffPointValue = item.animatedMaxPoint - item.point

                    animator.addUpdateListener {
                        val animatedValue = it.animatedValue as Float

                        // The value 1 is skipped because the start listener has already written
                        // the max value, formatted from the string rather than the scaled float.
                        if (animatedValue != 1f) {
                            binding.cashTextView.text =
                                KWNumber.formatToThousandCommaString((animatedValue * diffPointValue + item.point).toLong())
                        }
                    }

                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            binding.cashTextView.text =
                                KWNumber.formatToThousandCommaString(item.animatedMaxPoint.toString())
                        }

                        override fun onAnimationEnd(animation: Animator) {

                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }
                    })

                    // A second listener sets the exact balance when the animation ends. This
                    // avoids any rounding from the float step. Because Android's `cancel()` also
                    // fires `onAnimationEnd`, a cancelled run still ends on the real balance.
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            binding.cashTextView.text =
                                KWNumber.formatToThousandCommaString(item.point.toString())
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }

                    })

                    animator.start()
                }
            } else {
                // This covers logged-out users, zero cash and every bind after the first
                // animation.
                binding.cashTextView.text =
                    KWNumber.formatToThousandCommaString(item.point.toString())
            }
        }
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()

        // The animator is only cancelled if it is still running. The field is then cleared in
        // every case so the finished or cancelled animator is not reused.
        animator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }

        animator = null
    }

    override fun onRecycled() {
        // The cash text is blanked so a reused holder does not show the previous balance before
        // the next bind sets it.
        binding.cashTextView.text = ""
    }
}
