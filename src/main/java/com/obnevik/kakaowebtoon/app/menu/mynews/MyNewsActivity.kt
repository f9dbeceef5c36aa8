/*
 * Opens the my-news screen as a Compose activity. startActivity builds the intent and hands it to
 * ActivityUtils. onCreate sets KTheme content holding MyNewsNavGraph with a remembered
 * NavHostController, and passes finish() as the graph's exit callback.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.rememberNavController
import com.jalvania.compose.designsystem.theme.KTheme
import com.obnevik.kakaowebtoon.app.base.BaseActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class MyNewsActivity : BaseActivity() {

    companion object {
        /**
         * 나의 소식 Activity
         */
        fun startActivity(activity: FragmentActivity?) {
            // A null activity makes this a no-op, so no intent is built or started.
            val context = activity ?: return
            val intent = Intent(context, MyNewsActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task, dropping
            // activities above it, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            KTheme {
                val navHostController = rememberNavController()
                MyNewsNavGraph(
                    navController = navHostController,
                    finishActivity = { finish() }
                )
            }
        }
    }
}
