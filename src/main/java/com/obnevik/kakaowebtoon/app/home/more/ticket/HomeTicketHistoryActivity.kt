/*
 * Hosts the ticket-history screen for one webtoon. startActivity puts the webtoon id and title
 * into an Intent, and onCreate requires both back before placing a HomeTicketHistoryFragment built
 * from them, under its tag, in the container. Both fields get their real values only in onCreate.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.HomeTicketHistoryActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class HomeTicketHistoryActivity : BaseViewActivity<HomeTicketHistoryActivityBinding>() {

    /**
     * These are placeholders until onCreate reads the extras, and onCreate throws rather than keep
     * them.
     */
    private var webtoonId: String = "invalid id"
    private var webtoonTitle: String = "invalid id"

    override fun inflateBinding(): HomeTicketHistoryActivityBinding {
        return HomeTicketHistoryActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        webtoonId = intent.getStringExtra("key.webtoon.id") ?: throw WebtoonException("invalid id")
        webtoonTitle = intent.getStringExtra("key.webtoon.title")
                ?: throw WebtoonException("invalid Title")

        val fm = supportFragmentManager

        // Skipped when the tagged fragment survives recreation, which avoids a duplicate.
        if (fm.findFragmentByTag("HomeTicketHistoryFragment") == null) {
            val transaction = fm.beginTransaction()
            transaction.replace(
                    R.id.ticketHistoryActivityContainer,
                    HomeTicketHistoryFragment.newInstance(webtoonId, webtoonTitle),
                    "HomeTicketHistoryFragment"
            )
            // Unlike the cancel screen's commitNow, this commit is scheduled and applied after
            // onCreate returns.
            transaction.commit()
        }
    }

    companion object {
        /**
         * A null title is accepted here but makes the started activity throw in onCreate.
         */
        fun startActivity(activity: FragmentActivity?, webtoonId: String, webtoonTitle: String?) {
            activity ?: return
            val intent = Intent(activity, HomeTicketHistoryActivity::class.java).apply {
                putExtra("key.webtoon.id", webtoonId)
                putExtra("key.webtoon.title", webtoonTitle)
            }
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }
}
