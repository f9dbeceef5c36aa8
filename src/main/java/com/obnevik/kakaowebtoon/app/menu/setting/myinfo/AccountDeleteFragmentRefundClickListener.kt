/*
 * Toggles the refund-agreement checkbox on each tap. It then recomputes whether deletion is
 * enabled from both agreement checkboxes and recolours the refund label.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import android.view.View
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.AccountDeleteFragmentBinding
import com.obnevik.kakaowebtoon.env.R

internal class AccountDeleteFragmentRefundClickListener(
    private val binding: AccountDeleteFragmentBinding,
    private val fragment: AccountDeleteFragment
) : View.OnClickListener {
    /**
     * Here v is non-null, unlike the all-agree listener, and it is not read.
     */
    override fun onClick(v: View) {
        // The flip comes before the enable check so that the check sees the refund checkbox's new
        // state.
        binding.checkAgreeRefundButton.isSelected = !binding.checkAgreeRefundButton.isSelected
        // Deleting is only possible once both agreements are checked
        binding.deleteButton.isEnabled = binding.checkAgreeRefundButton.isSelected && binding.checkAllAgreeButton.isSelected
        binding.checkAgreeRefundText.setTextColor(
            when (binding.checkAgreeRefundButton.isSelected) {
                true -> fragment.resources.colorFromId(R.color.account_delete_text_color)
                false -> fragment.resources.colorFromId(R.color.grey10)
            }
        )
    }
}
