/*
 * Hosts the ticket-cancel screen. The companion's startActivity packs a purchase id, title and
 * webtoon id into an Intent. onCreate reads them back and installs a HomeTicketCancelFragment
 * built from them into the container layout. The extra keys written and read must match, and the
 * fragment tag is also the check that keeps the fragment from being added twice.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.HomeTicketCancelActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class HomeTicketCancelActivity: BaseViewActivity<HomeTicketCancelActivityBinding>() {

    override fun inflateBinding(): HomeTicketCancelActivityBinding {
        return HomeTicketCancelActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing purchase id is read as 0 rather than failing.
        val purchaseId = intent.getIntExtra(KEY_PURCHASE_ID, 0)
        val webtoonTitle = intent.getStringExtra("key.webtoon.title")

        // Only the webtoon id is required; without it the screen throws before any fragment is
        // created, while a null title is passed on as is.
        val webtoonId = intent.getStringExtra("key.webtoon.id") ?: throw WebtoonException("invalid id")

        val fm = supportFragmentManager
        // On recreation the fragment manager restores the tagged fragment, so this check skips
        // adding a second copy.
        if (fm.findFragmentByTag("HomeTicketCancelFragment") == null) {
            val transaction = fm.beginTransaction()
            transaction.replace(
                    R.id.homeTicketCancelContainerLayout,
                    HomeTicketCancelFragment.newInstance(purchaseId, webtoonTitle, webtoonId),
                    "HomeTicketCancelFragment"
            )
            // commitNow applies the replace before onCreate returns.
            transaction.commitNow()
        }
    }

    companion object {
        const val KEY_PURCHASE_ID = "key.purchase.id"

        fun startActivity(
                activity: FragmentActivity?,
                purchaseId: Int,
                webtoonTitle: String,
                webtoonId: String
        ) {
            // A null activity makes the call a silent no-op.
            activity ?: return
            val intent = Intent(activity, HomeTicketCancelActivity::class.java)
            intent.putExtra(KEY_PURCHASE_ID, purchaseId)
            intent.putExtra("key.webtoon.title", webtoonTitle)
            intent.putExtra("key.webtoon.id", webtoonId)
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }
}
