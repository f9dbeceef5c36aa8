/*
 * Hosts a single BrowserWebViewFragment that opens the URL and title passed in the launching
 * intent. In onCreate, a fragment already restored under its tag is reused, and otherwise a new
 * one is created and committed. A back press is first offered to BackPressedManager. The companion
 * builds the intent and starts the activity only for a non-null URL that starts with "http".
 */
package net.daum.android.webtoon.ui.web

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import com.jalvania.webview.webkit.SimpleIWebViewClient as SimpleWebViewClient
import net.daum.android.webtoon.ui.AbstractBaseActivity

open class WebBrowserActivity : AbstractBaseActivity(), SimpleWebViewClient {
    private var url: String? = null
    private var title: String? = null
    private var isPrivate = false

    protected var browserFragment: BrowserWebViewFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_layout_activity)

        // Extras missing from the intent leave url and title null and isPrivate false.
        intent.extras?.run {
            url = getString(BrowserWebViewFragment.EXTRA_URL)
            title = getString(BrowserWebViewFragment.EXTRA_HEADER_TITLE)
            isPrivate = getBoolean(BrowserWebViewFragment.EXTRA_IS_PRIVATE)
        }

        // After recreation the fragment manager has already restored the fragment, so looking it
        // up by tag stops a second copy being added.
        browserFragment = supportFragmentManager.findFragmentByTag(BrowserWebViewFragment.TAG) as? BrowserWebViewFragment
        if (browserFragment == null) {
            // noTitleBar is not passed, so the fragment opened here always shows its title bar.
            browserFragment = BrowserWebViewFragment.newInstance(
                url = url,
                title = title,
                isPrivate = isPrivate
            )
            supportFragmentManager.beginTransaction()
                .replace(R.id.common_main_container_layout, browserFragment!!, BrowserWebViewFragment.TAG)
                .commit()
        }
    }

    override fun checkMainActivity(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // When BackPressedManager returns true, the press is consumed and the activity stays open.
        if (BackPressedManager.getInstance().onBackPressed()) {
            return // event consumed.
        }

        super.onBackPressed()
    }

    companion object {
        /**
         * The intent has no target component, so the caller must set one, as startActivity does.
         * FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and clears the activities
         * above it.
         */
        fun getIntent(
            url: String?,
            title: String?,
            isPrivate: Boolean = false
        ): Intent {
            return Intent().apply {
                putExtra(BrowserWebViewFragment.EXTRA_URL, url)
                putExtra(BrowserWebViewFragment.EXTRA_HEADER_TITLE, title)
                putExtra(BrowserWebViewFragment.EXTRA_IS_PRIVATE, isPrivate)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        fun startActivity(
            activity: FragmentActivity?,
            url: String?,
            title: String?
        ) {
            // A null activity or URL returns without doing anything.
            if (activity == null || url == null) {
                return
            }

            // A prefix check, so both http and https URLs pass, while a relative path or any other
            // scheme is dropped.
            if (!url.startsWith("http")) {
                return
            }

            // isPrivate keeps its default of false here.
            getIntent(url, title).apply {
                setClass(activity, WebBrowserActivity::class.java)
            }.also {
                ActivityUtils.startActivityTransition(activity, it)
            }
        }
    }
}
