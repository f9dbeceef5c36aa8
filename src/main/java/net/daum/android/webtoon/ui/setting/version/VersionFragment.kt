/*
 * Shows the latest and current app versions held by InitManager and offers an update button only
 * when the current version is not judged the latest. The button opens the app_update_url string
 * with an ACTION_VIEW intent. The layout is inflated in onCreateView and filled in onViewCreated,
 * which then calls sendTiaraData.
 */
package net.daum.android.webtoon.ui.setting.version

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import net.daum.android.webtoon.InitManager
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.util.NumberUtils

class VersionFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.version_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.latest_version_update_button).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.app_update_url))))
        }

        val version = InitManager.getInstance().version
        // version may be null; then latestVersion is null and the latest-version TextView shows
        // empty text.
        val latestVersion = version?.latestVersion
        view.findViewById<TextView>(R.id.latest_version_text_view).text = latestVersion
        val currentVersion = InitManager.getInstance().currentVersion
        view.findViewById<TextView>(R.id.current_version_text_view).text = currentVersion
        // Visibility is set in both branches, so the button reflects only this comparison,
        // whatever the layout's default.
        if (NumberUtils.isLatestVersion(currentVersion, latestVersion)) {
            view.findViewById<Button>(R.id.latest_version_update_button).visibility = View.GONE
        } else {
            view.findViewById<Button>(R.id.latest_version_update_button).visibility = View.VISIBLE
        }

        sendTiaraData()
    }

    fun sendTiaraData() {
    }

    companion object {
        const val TAG = "VersionFragment"
    }
}
