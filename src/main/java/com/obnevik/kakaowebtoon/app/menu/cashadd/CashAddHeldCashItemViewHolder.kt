/*
 * Binds the card showing the user's held cash total, with a fully rounded background. When
 * auto-pay is in use, a VIP pass label, a centre line and an in-use label are shown next to it.
 * The card has no click listener and takes no CashClickHolder.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.CashPurchaseHeldCashItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddHeldCashViewData

internal class CashAddHeldCashItemViewHolder(parent: ViewGroup) : BaseItemBindingViewHolder<CashPurchaseHeldCashItemViewHolderBinding, CashAddHeldCashViewData>(
    CashPurchaseHeldCashItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, data: CashAddHeldCashViewData, position: Int) {
        binding.root.apply {
            setMaterialDrawable(12f,
                ContextCompat.getColor(binding.root.context, R.color.cash_add_cash_item_background_color))
        }

        binding.apply {
            cashHeld.apply {
                // The total uses priceFormatToThousandCommaString, while the package rows format
                // their amounts with formatToThousandCommaString.
                text = resources.getString(R.string.common_cash_amount,
                        KWNumber.priceFormatToThousandCommaString(data.totalAmount))
            }

            // The VIP label, the centre line and the in-use label share the isAutoPayInUse
            // condition, so all three appear or hide together.
            cashPassVipTextView.apply {
                visibility = if(data.isAutoPayInUse){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }

            cashPassVipCenterLine.apply {
                visibility = if(data.isAutoPayInUse){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }

            cashPassVipInUseTextView.apply {
                visibility = if(data.isAutoPayInUse){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }
        }
    }
}
