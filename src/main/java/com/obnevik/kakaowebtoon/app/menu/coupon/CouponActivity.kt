/*
 * Hosts the coupon registration screen, reading an optional redeem code from the launching intent
 * and placing CouponFragment in the container only once. The companion's startActivity is the
 * entry point that puts that code into the intent.
 */
package com.obnevik.kakaowebtoon.app.menu.coupon

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CouponActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

/**
 * 쿠폰등록 activity
 */
class CouponActivity : BaseViewActivity<CouponActivityBinding>() {
    private var redeemCode: String? = null

    /** * view binding *    */
    override fun inflateBinding(): CouponActivityBinding =
        CouponActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is null when the activity is started without the extra or with a null code.
        redeemCode = intent.getStringExtra(ARG_REDEEM_CODE)
        supportFragmentManager.run {
            // After recreation, the fragment manager has already restored the tagged fragment with
            // its original arguments, so adding it again would stack a duplicate.
            if (findFragmentByTag("CouponFragment") == null) {
                beginTransaction().run {
                    replace(R.id.couponContainerLayout, CouponFragment.newInstance(redeemCode), "CouponFragment")
                    // commitNow runs the transaction synchronously, so the fragment is attached
                    // before onCreate returns.
                    commitNow()
                }
            }
        }
    }

    companion object {
        const val ARG_REDEEM_CODE = "ARG.REDEEM.CODE"

        fun startActivity(activity: FragmentActivity?, redeemCode: String? = null) {
            // When the activity is null, nothing is launched.
            activity ?: return

            Intent(activity, CouponActivity::class.java).apply {
                putExtra(ARG_REDEEM_CODE, redeemCode)
                ActivityUtils.startActivityTransition(activity, this)
            }
        }
    }
}
