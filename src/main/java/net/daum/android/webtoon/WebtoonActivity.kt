/*
 * Launcher entry that starts MainActivity with the intro flag set, then finishes itself so no
 * screen of its own stays behind.
 */
package net.daum.android.webtoon

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import net.daum.android.webtoon.ui.main.MainActivity

class WebtoonActivity : AppCompatActivity() {
    /**
     * Builds a launcher-style intent aimed at this activity, with the same category and task flags
     * a home screen icon tap uses.
     */
    fun newIntent(context: Context): Intent {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.component = ComponentName(context, WebtoonActivity::class.java)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        return intent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = MainActivity.newIntent(this).also {
            // Assigning flags replaces any flags MainActivity.newIntent had set.
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            it.putExtra("EXTRA_IS_PLAY_INTRO", true) // 홈 화면의 아이콘을 통해 실행될 때 인트로를 재생함.
        }

        // If the first start throws ActivityNotFoundException, the component is set explicitly to
        // MainActivity and the start is retried once; a second failure is not caught.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            intent.component = ComponentName(this, MainActivity::class.java)
            startActivity(intent)
        }

        finish()
    }

}
