/*
 * Opens the cash history screen at a chosen tab and hosts one CashHistoryFragment. The starter
 * puts the tab index into the Intent. onCreate creates the fragment only when none tagged
 * "CashHistoryFragment" exists, so after recreation the restored one is kept.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CashHistoryActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class CashHistoryActivity : BaseViewActivity<CashHistoryActivityBinding>() {
    override fun inflateBinding(): CashHistoryActivityBinding {
        return CashHistoryActivityBinding.inflate(layoutInflater)
    }

    companion object {
        const val TAB_POS = "TAB.POS"

        /**
         * A null activity makes the call a no-op. The tab defaults to 0 when none is given.
         */
        fun startActivity(activity: FragmentActivity?, tabPos: Int = 0) {
            if (activity == null) {
                return
            }
            val intent = Intent(activity, CashHistoryActivity::class.java)
            intent.putExtra(TAB_POS, tabPos)
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This tag string must match the one passed to replace below, or every recreation would
        // add a duplicate fragment.
        val cashHistoryFragment =
            supportFragmentManager.findFragmentByTag("CashHistoryFragment")
        // A missing extra falls back to tab 0.
        val tabPos = intent.getIntExtra(TAB_POS, 0)

        if (cashHistoryFragment == null) {
            supportFragmentManager.commit {
                replace(R.id.cashHistoryActivityContainer, CashHistoryFragment.newInstance(tabPos), "CashHistoryFragment")
            }
        }
    }
}
