/*
 * Opens a raffle screen and hands the uid and reward id it was launched with to a RaffleFragment.
 * startActivity puts both strings into the intent as extras. onCreate reads them back into fields
 * and passes them to RaffleFragment.newInstance.
 */
package com.obnevik.kakaowebtoon.app.event

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.RaffleActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class RaffleActivity : BaseViewActivity<RaffleActivityBinding>() {

    companion object {
        private const val EXTRA_UID = "EXTRA_UID"
        private const val EXTRA_REWARD_ID = "EXTRA_REWARD_ID"

        fun startActivity(activity: FragmentActivity?, uId: String?, rewardId: String?) {
            // With a null activity nothing is launched.
            activity ?: return
            val intent = Intent(activity, RaffleActivity::class.java)
            intent.putExtra(EXTRA_UID, uId)
            intent.putExtra(EXTRA_REWARD_ID, rewardId)
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }

    override fun inflateBinding() = RaffleActivityBinding.inflate(layoutInflater)

    private var uId: String? = null
    private var rewardId: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uId = intent.getStringExtra(EXTRA_UID)
        rewardId = intent.getStringExtra(EXTRA_REWARD_ID)
        // The tag is the fragment's simple class name. After recreation the fragment manager
        // restores the existing fragment, so this check stops a second copy being added.
        if (supportFragmentManager.findFragmentByTag(RaffleFragment::class.java.simpleName) == null) {
            val transaction = supportFragmentManager.beginTransaction()
            val fragment =
                RaffleFragment.newInstance(uId, rewardId)
            transaction.add(
                R.id.fragmentContainerLayout,
                fragment,
                RaffleFragment::class.java.simpleName
            )
            transaction.commit()
        }
    }
}
