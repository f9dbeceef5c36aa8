/*
 * Hosts the settings screens in one container: a root SettingPreferenceFragment, plus sub-panels
 * opened from preferences that name a fragment class. Opening a panel pushes the calling screen's
 * title onto preferenceTitleStack, shows the preference's own title, and adds the panel to the
 * back stack. On back, the panel is popped and the saved title is restored, which keeps the header
 * in step with the panel on screen. BackPressedManager gets the first chance to handle each back
 * press.
 */
package net.daum.android.webtoon.ui.setting

import android.os.Bundle
import android.widget.ImageButton

import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import java.util.Stack

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.UnderLineTextView
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.ui.AbstractBaseActivity

/**
 * Top level [Activity] for the preference settings view
 *
 */
class SettingActivity : AbstractBaseActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    private val TAG_SETTING_FRAGMENT = "webtoon:fragment:setting"
    private val BACK_STACK_PREFS = "webtoon:android:prefs"
    /**
     * Receives one push for each panel opened and one pop for each handled back press while it is
     * not empty.
     */
    private val preferenceTitleStack = Stack<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity)

        findViewById<ImageButton>(R.id.back_button).apply {
            setOnClickListener { onBackPressed() }
        }

        // When the activity is recreated, the fragment manager has already restored the root
        // fragment, so this check stops a second copy from being added.
        if (supportFragmentManager.findFragmentByTag("SettingPreferenceFragment") == null) {
            val fragment = SettingPreferenceFragment()

            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment, fragment, "SettingPreferenceFragment")
                    .commit()
        }
    }

    override fun checkMainActivity(): Boolean {
        // Returns false when the intent or its extras are missing.
        return intent?.extras?.getBoolean(EXTRA_CHECK_MAIN_ACTIVITY) ?: false
    }

    override fun onBackPressed() {
        // If the shared manager handles the press, no panel is popped and the title is left as it
        // is.
        if (BackPressedManager.getInstance().onBackPressed()) {
            return
        }

        super.onBackPressed()

        // Example: from "Settings", opening "Notifications" pushes "Settings". Pressing back then
        // pops the panel and restores "Settings". On the root screen the stack is empty, so
        // nothing is popped.
        if (!supportFragmentManager.isStateSaved && !preferenceTitleStack.empty()) {
            titleChange(preferenceTitleStack.pop())
        }
    }

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        pref?.apply {
            fragment?.let {
                // An empty class name returns false, which reports the click as not handled here.
                if (!it.isEmpty()) {
                    val title = caller?.preferenceScreen?.title
                    preferenceTitleStack.push(title.toString())

                    // These extras are the preference's own Bundle, so the keys added below stay
                    // in it for later opens. Any description values stored in it are also passed
                    // to the fragment as arguments.
                    val extras = this.extras
                    titleChange(this.title.toString())

                    // Matched by part of the class name. The web view receives this activity's
                    // intent data string as its URL and is told to hide its own title bar.
                    if (it.contains("BrowserWebViewFragment")) {
                        extras.putString("EXTRA_URL", intent?.dataString)
                        extras.putBoolean("extra.no.webViewTitle.bar", true)
                    }

                    startPreferencePanel(it, extras)
                    return true
                }
            }
        }

        return false
    }

    private fun startPreferencePanel(fragmentClass: String, args: Bundle) {
        val fragment = Fragment.instantiate(this, fragmentClass, args)

        // The back stack entry lets back return to the previous panel. commitAllowingStateLoss
        // lets the panel open even after the activity's state has been saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, fragment, TAG_SETTING_FRAGMENT)
                .addToBackStack(BACK_STACK_PREFS)
                .commitAllowingStateLoss()
    }

    companion object {

        const val URI_HOST = "setting"
        const val EXTRA_CHECK_MAIN_ACTIVITY = "extra.check.main.activity"
    }

    private fun titleChange(title: String) {
        val titleTextView = findViewById<UnderLineTextView>(R.id.title_text_view)

        // If the layout has no title view, the header change is skipped.
        titleTextView?.apply {
            text = title
        }
    }
}
