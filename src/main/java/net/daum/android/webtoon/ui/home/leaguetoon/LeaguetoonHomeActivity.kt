/*
 * Hosts LeaguetoonHomeFragment inside a generic container layout. The two startActivity helpers
 * build the fragment's argument bundle, one from an id alone and one from a WebtoonCommonInfo's
 * id, title and artist names, wrap it in a single intent extra and launch with a transition.
 * onCreate unwraps that bundle and adds the fragment. Back presses are offered to
 * BackPressedManager before the default handling.
 */
package net.daum.android.webtoon.ui.home.leaguetoon

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.ui.AbstractBaseActivity

class LeaguetoonHomeActivity : AbstractBaseActivity() {

    companion object {
        private const val EXTRA_LEAGUETOON_HOME_ARGS = "extra.leaguetoon.home.args"

        /**
         * Does nothing when activity is null.
         */
        fun startActivity(activity: FragmentActivity?, leaguetoonId: Long) {
            if (activity != null) {
                val bundle = LeaguetoonHomeFragment.createArgs(leaguetoonId)
                val intent = Intent(activity, LeaguetoonHomeActivity::class.java)
                intent.putExtra(EXTRA_LEAGUETOON_HOME_ARGS, bundle)
                ActivityUtils.startActivityTransition(activity, intent)
            }
        }

        /**
         * Both arguments must be non-null or nothing is launched; null is passed as createArgs'
         * second argument.
         */
        fun startActivity(activity: FragmentActivity?, webtoonCommonInfo: WebtoonCommonInfo?) {
            if (activity != null && webtoonCommonInfo != null) {
                val bundle = LeaguetoonHomeFragment.createArgs(webtoonCommonInfo.contentId, null, webtoonCommonInfo.title, webtoonCommonInfo.artistsName)
                val intent = Intent(activity, LeaguetoonHomeActivity::class.java)
                intent.putExtra(EXTRA_LEAGUETOON_HOME_ARGS, bundle)
                ActivityUtils.startActivityTransition(activity, intent)
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_layout_activity)
        // After recreation the fragment manager restores the tagged fragment itself, so the
        // fragment is added only when it is missing, which keeps a second copy out of
        // content_layout.
        if (supportFragmentManager.findFragmentByTag("LeaguetoonHomeFragment") == null) {
            val bundle = intent.getBundleExtra(EXTRA_LEAGUETOON_HOME_ARGS)
            val fragment = LeaguetoonHomeFragment.newInstance(bundle)
            val trasaction = supportFragmentManager.beginTransaction()
            trasaction.add(R.id.content_layout, fragment, "LeaguetoonHomeFragment")
            trasaction.commit()
        }

    }

    override fun onBackPressed() {
        // A true result means a registered handler consumed the press; otherwise default back
        // handling runs only while resumed is true.
        if(BackPressedManager.getInstance().onBackPressed()) {
            return
        }

        if(resumed) {
            super.onBackPressed()
        }
    }

    override fun checkMainActivity(): Boolean {
        return true
    }

}
