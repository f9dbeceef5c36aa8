/*
 * Hosts one browser fragment in a shared container layout. The companion builds an intent carrying
 * URL, title, private and gradient extras, and onCreate reads those same keys back to create
 * BrowserWebViewFragment. The fragment is looked up by tag before creating one, so after
 * recreation the restored fragment is kept.
 */
package com.obnevik.kakaowebtoon.app.web

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.base.BaseActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class WebBrowserActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_layout_activity)
        var targetUrl: String? = null
        var headerTitle: String? = null
        var hasGradient = false
        var isPrivate = false
        // With no extras, URL and title stay null and both flags stay false.
        intent.extras?.let {
            targetUrl = it.getString("EXTRA_URL")
            headerTitle = it.getString("EXTRA_HEADER_TITLE")
            isPrivate = it.getBoolean("extra.private", isPrivate)
            hasGradient = it.getBoolean("extra.has.gradient")
        }
        // After recreation the fragment manager has already restored the fragment under this tag;
        // replacing it here would discard that instance.
        var fragment = supportFragmentManager.findFragmentByTag("BrowserWebViewFragment") as? BrowserWebViewFragment
        if (fragment == null) {
            fragment = BrowserWebViewFragment.newInstance(
                url = targetUrl,
                title = headerTitle,
                isPrivate = isPrivate,
                hasGradient = hasGradient
            )
            supportFragmentManager.beginTransaction()
                .replace(R.id.id_fragment_container, fragment, "BrowserWebViewFragment")
                .commit()
        }
    }

    companion object {
        fun getIntent(url: String?, title: String?, isPrivate: Boolean = false, hasGradient: Boolean = false): Intent {
            return Intent().apply {
                putExtra("EXTRA_URL", url)
                putExtra("EXTRA_HEADER_TITLE", title)
                putExtra("extra.private", isPrivate)
                putExtra("extra.has.gradient", hasGradient)
                // If a WebBrowserActivity is already in the task, the activities above it are
                // cleared.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        /**
         * Does nothing for a null activity or a URL not starting with "http", a check that also
         * admits "https". isPrivate is not forwarded, so it always stays false on this path.
         */
        fun startActivity(activity: FragmentActivity?, url: String?, title: String?, hasGradient: Boolean = false) {
            activity ?: return
            if (url == null || !url.startsWith("http")) {
                return
            }
            val intent = getIntent(url, title, hasGradient = hasGradient).apply {
                setClass(activity, WebBrowserActivity::class.java)
            }
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }
}
