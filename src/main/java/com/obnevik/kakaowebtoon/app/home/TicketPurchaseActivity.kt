/*
 * Hosts the ticket purchase screen. Either companion startActivity packs a content id, episode id
 * and entry type into the intent, and onCreate reads them back to build a TicketPurchaseFragment
 * in the container. The first overload starts the activity with a plain transition; the second
 * goes through an ActivityResultLauncher so the caller can receive a result. Both sides must use
 * the same extra keys, including the literal webtoon id key, which is not a constant.
 */
package com.obnevik.kakaowebtoon.app.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.TicketPurchaseActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.app.home.more.ticket.TicketPurchaseFragment
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.EnterType
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class TicketPurchaseActivity  : BaseViewActivity<TicketPurchaseActivityBinding>() {

    companion object {

        private const val KEY_EPISODE_ID = "key.episode.id"
        private const val KEY_ENTER_PLACE = "key.enter.place"

        fun startActivity(
            activity: FragmentActivity?,
            contentId: String,
            episodeId: Long = 0L,
            enterType: EnterType = EnterType.NONE,
        ) {
            // A null activity makes this a no-op, so callers need no null check.
            activity ?: return
            val intent = Intent(activity, TicketPurchaseActivity::class.java).apply {
                putExtra("key.webtoon.id", contentId)
                putExtra(KEY_EPISODE_ID, episodeId)
                putExtra(KEY_ENTER_PLACE, enterType)
            }
            ActivityUtils.startActivityTransition(activity, intent)
        }

        fun startActivity(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            contentId: String,
            episodeId: Long = 0L,
            enterType: EnterType = EnterType.NONE,
        ) {
            // A context that is not an Activity, such as an application context, is silently
            // ignored.
            if (context !is Activity) return
            val intent = Intent(context, TicketPurchaseActivity::class.java).apply {
                putExtra("key.webtoon.id", contentId)
                putExtra(KEY_EPISODE_ID, episodeId)
                putExtra(KEY_ENTER_PLACE, enterType)
            }
            ActivityUtils.startActivityTransition(context, launcher, intent)
        }
    }

    override fun inflateBinding(): TicketPurchaseActivityBinding {
        return TicketPurchaseActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content id is required; a missing extra throws and ends onCreate.
        val contentId = intent.getStringExtra("key.webtoon.id")
            ?: throw WebtoonException("invalid id")
        // A missing episode id reads as 0, matching the startActivity default.
        val episodeId = intent.getLongExtra(KEY_EPISODE_ID, 0)
        // A missing entry type falls back to NONE, like the startActivity default.
        val enterType = IntentCompat.getSerializableExtra(intent, KEY_ENTER_PLACE, EnterType::class.java) ?: EnterType.NONE

        val fragmentManager = supportFragmentManager

        // After recreation the fragment manager restores the tagged fragment, so this check avoids
        // adding a second copy; commitNow makes it present before onCreate returns.
        if (fragmentManager.findFragmentByTag("TicketPurchaseFragment") == null) {
            fragmentManager.beginTransaction()
                .replace(
                    R.id.ticketPurchaseContainerLayout,
                    TicketPurchaseFragment.newInstance(contentId, episodeId, enterType),
                    "TicketPurchaseFragment"
                )
                .commitNow()
        }
    }
}
