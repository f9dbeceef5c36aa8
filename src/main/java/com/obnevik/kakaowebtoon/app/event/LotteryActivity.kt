/*
 * Opens the lottery screen. startActivity puts three optional ids into the intent, and onCreate
 * reads them back and adds a LotteryFragment built from them into the fragment container.
 */
package com.obnevik.kakaowebtoon.app.event

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.LotteryActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class LotteryActivity : BaseViewActivity<LotteryActivityBinding>() {
    companion object {
        /**
         * These keys are written by startActivity and read in onCreate, so both must use the same
         * constants.
         */
        private const val EXTRA_DRAW_ID = "EXTRA_DRAW_ID"
        private const val EXTRA_REWARD_ID = "EXTRA_REWARD_ID"
        private const val EXTRA_LUCKY_DRAW_ID = "EXTRA_LUCKY_DRAW_ID"

        /**
         * A null activity does nothing. Null ids are still put into the intent and read back as
         * null.
         */
        fun startActivity(activity: FragmentActivity?, drawId: String?, rewardId: String?, luckydrawId: String?) {
            activity ?: return

            val intent = Intent(activity, LotteryActivity::class.java).apply {
                putExtra(EXTRA_DRAW_ID, drawId)
                putExtra(EXTRA_REWARD_ID, rewardId)
                putExtra(EXTRA_LUCKY_DRAW_ID, luckydrawId)
            }

            ActivityUtils.startActivityTransition(activity, intent)
        }
    }

    override fun inflateBinding() = LotteryActivityBinding.inflate(layoutInflater)

    /**
     * Filled from the intent extras in onCreate.
     */
    private var drawId: String? = null
    private var rewardId: String? = null
    private var luckydrawId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        drawId = intent.getStringExtra(EXTRA_DRAW_ID)
        rewardId = intent.getStringExtra(EXTRA_REWARD_ID)
        luckydrawId = intent.getStringExtra(EXTRA_LUCKY_DRAW_ID)

        // After the activity is recreated, the fragment manager restores the fragment under this
        // tag. Checking for it first avoids adding a second copy.
        if (supportFragmentManager.findFragmentByTag("LotteryFragment") == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragmentContainerLayout, LotteryFragment.newInstance(drawId, rewardId, luckydrawId), "LotteryFragment")
            }.commit()
        }
    }
}
