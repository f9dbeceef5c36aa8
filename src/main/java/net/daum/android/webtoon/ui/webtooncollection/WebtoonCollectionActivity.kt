/*
 * Hosts one collection screen whose fragment is built from an args bundle carried in the intent.
 * The companion's startActivity overloads all end in one method that packs the id, title,
 * description and image url and launches with CLEAR_TOP and SINGLE_TOP. A launch that reaches a
 * running instance through onNewIntent, or a call to reloadActivity, swaps the fragment under the
 * same tag, so the content container shows one collection fragment at a time.
 */
package net.daum.android.webtoon.ui.webtooncollection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.domain.WebtoonCollectionInfo
import net.daum.android.webtoon.framework.repository.main.header.MainHeaderViewData
import net.daum.android.webtoon.framework.repository.main.pick.MainPickViewData
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.ui.AbstractBaseActivity

class WebtoonCollectionActivity : AbstractBaseActivity() {
    override fun checkMainActivity(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_layout_activity)

        // After recreation the fragment manager restores the tagged fragment, so creating it only
        // when absent avoids stacking a second copy.
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_COLLECTION) == null) {
            val args = intent.getBundleExtra(EXTRA_WEBTOON_COLLECTION_ARGS)
            val fragment = WebtoonCollectionFragment.newInstance(args)
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.id_activity_content, fragment, FRAGMENT_TAG_COLLECTION)
                .commit()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the newest launch so later reads see the new args.
        setIntent(intent)
        // Another collection opened while this instance is in the task replaces the shown one.
        val args = intent?.getBundleExtra(EXTRA_WEBTOON_COLLECTION_ARGS) ?: return
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.id_activity_content, WebtoonCollectionFragment.newInstance(args), FRAGMENT_TAG_COLLECTION)
            .commit()
    }

    override fun onBackPressed() {
        // Registered handlers get first pick; a true result means the back press was consumed and
        // the activity stays.
        if (BackPressedManager.getInstance().onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    fun reloadActivity(webtoonInfo: WebtoonCollectionInfo) {
        val collectionId = webtoonInfo.id
        val title = webtoonInfo.title
        val desc = webtoonInfo.description
        val url = webtoonInfo.backgroundImage
        // Rebuilds the args from the loaded info so the new fragment starts with the full title,
        // description and image.
        val args = WebtoonCollectionFragment.createArgs(collectionId, title, desc, url)

        val oldFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_COLLECTION)
        if (oldFragment == null) {
            val fragment = WebtoonCollectionFragment.newInstance(args)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.id_activity_content, fragment, FRAGMENT_TAG_COLLECTION)
            transaction.commit()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            // Removing and replacing in one transaction makes the switch atomic, with no frame
            // showing an empty container.
            transaction.remove(oldFragment)
            val newFragment = WebtoonCollectionFragment.newInstance(args)
            transaction.replace(R.id.id_activity_content, newFragment, FRAGMENT_TAG_COLLECTION)
            transaction.commit()
        }
    }

    companion object {
        const val DEBUG = false

        const val URI_HOST = "webtooncollection"
        private const val FRAGMENT_TAG_COLLECTION = "CollectionFragment"

        private const val EXTRA_WEBTOON_COLLECTION_ARGS = "extra.webtoon.collection.args"

        fun startActivity(context: Context?, collectionId: Long, title: String? = null, description: String? = null, thumbnailUrl: String? = null) {
            // A null context quietly skips the launch.
            context ?: return

            val args = WebtoonCollectionFragment.createArgs(collectionId, title, description, thumbnailUrl)
            val intent = Intent(context, WebtoonCollectionActivity::class.java).apply {
                // If an instance is already in the task, everything above it is cleared and it
                // receives onNewIntent instead of a second copy starting.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra(EXTRA_WEBTOON_COLLECTION_ARGS, args)
            }
            // The context must be an Activity; any other Context fails this cast with
            // ClassCastException.
            ActivityUtils.startActivityTransition(context as Activity, intent)
        }

        fun startActivity(activity: FragmentActivity?, headerItem: MainHeaderViewData.HeaderItem) {
            activity ?: return

            // A null link skips the launch; a link that is not a number throws
            // NumberFormatException from toLong.
            val collectionId = headerItem.link?.toLong() ?: return

            // Only the id is passed, so the header starts without text or image until the data
            // loads.
            startActivity(activity, collectionId)
        }

        fun startActivity(activity: Context?, webtoonInfo: MainPickViewData.PickCollectionItem?) {
            activity ?: return
            webtoonInfo ?: return

            // Passing the pick item's text and image lets the header show them before the network
            // load completes.
            startActivity(activity, webtoonInfo.contentId, webtoonInfo.contentTitle, webtoonInfo.description, webtoonInfo.backgroundImageUrl)
        }
    }
}
