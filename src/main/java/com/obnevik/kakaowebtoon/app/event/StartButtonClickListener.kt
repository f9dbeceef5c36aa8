/*
 * Gathers the lucky-draw form when the start button is tapped and sends it to the fragment's view
 * model as one post intent. The key, title and value lists are filled side by side, so index i of
 * each one always describes the same field. The fragment supplies the log section and page and the
 * draw, present and reward ids; a missing id is sent as an empty string.
 */
package com.obnevik.kakaowebtoon.app.event

import android.view.View
import android.widget.TextView
import com.jalvania.kakaowebtoon.databinding.LotteryRewardFragmentBinding
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.viewmodel.event.LotteryRewardIntent

/**
 * Submits the lucky-draw form: each field's key (its tag), title and entered text, in form order.
 */
internal class StartButtonClickListener(
    private val binding: LotteryRewardFragmentBinding,
    private val fragment: LotteryRewardFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val keys = ArrayList<String>()
        val names = ArrayList<String>()
        val values = ArrayList<String>()
        val formLayout = binding.formLayout
        for (idx in 0 until formLayout.childCount) {
            val child = formLayout.getChildAt(idx)
            // Children with no edit text add nothing to any list, while a missing tag, title or
            // text becomes an empty string, so the three lists always stay the same length.
            val editText = child.findViewById<TextView>(com.jalvania.kakaowebtoon.R.id.editTextView) ?: continue
            keys.add(editText.tag?.toString() ?: "")
            names.add(child.findViewById<TextView>(com.jalvania.kakaowebtoon.R.id.titleTextView)?.text?.toString() ?: "")
            values.add(editText.text?.toString() ?: "")
        }

        // The submit is logged before the intent is sent.
        UserEventLog.event(
            section = fragment.section,
            page = fragment.page,
            actionName = "submit"
        )

        fragment.vm.sendIntent(
            LotteryRewardIntent.PostForm(
                key = keys,
                name = names,
                value = values,
                presentId = fragment.presnetId ?: "",
                id = fragment.luckyDrawId ?: "",
                rewardId = fragment.rewardId ?: ""
            )
        )
    }
}
