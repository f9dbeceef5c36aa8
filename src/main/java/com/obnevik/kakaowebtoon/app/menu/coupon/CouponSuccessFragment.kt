/*
 * Shows the coupon registration success screen. The back and OK buttons both close it through
 * onBackPressed. The customer button logs an event and then opens the inquiry web page in Korea,
 * or a help email in other regions.
 */
package com.obnevik.kakaowebtoon.app.menu.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalvania.kakaowebtoon.databinding.CouponSuccessFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.app.util.CustomerHelpUtils
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog

/**
 * 쿠폰등록 성공 fragment
 */
class CouponSuccessFragment : BaseViewFragment<CouponSuccessFragmentBinding>() {
    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?,
    ): CouponSuccessFragmentBinding = CouponSuccessFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is nullable here, so if it is missing, no listeners are attached.
        binding?.run {
            backButton.setOnClickListener { onBackPressed() }
            okButton.setOnClickListener { onBackPressed() }
            customerButton.setOnClickListener {
                // The event is logged before the region branch, so a tap is recorded in every
                // region.
                UserEventLog.event("sidemenu", "sidemenu_coupon", "contactus")
                if (KWRegion.isKorea()){
                    if(customerButton.context != null)
                        WebBrowserActivity.startActivity(activity, KWUrl.getUrlInquiry(), null, true)
                }else{
                    CustomerHelpUtils.sendHelpEmail(customerButton.context)
                }

            }
        }
    }

    companion object {
        const val TAG = "CouponSuccessFragment"

        fun newInstance(): CouponSuccessFragment = CouponSuccessFragment().apply {
            // An empty Bundle is attached, and the code shown never reads any argument from it.
            arguments = Bundle()
        }
    }
}
