/*
 * Hosts one MainSpecialBridgeFragment built from a special id and an optional card group id passed
 * as intent extras. onCreate sets the status-bar flag before the base onCreate runs, requires the
 * special id, and adds the fragment only when no fragment with the same tag exists. This keeps a
 * recreated activity on its restored fragment instead of stacking a new one. The companion builds
 * the intent and starts it through ActivityUtils, either directly or through an
 * ActivityResultLauncher, which also carries a background colour and an enter-transition flag.
 */
package com.obnevik.kakaowebtoon.app.main.spacial.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.activity.result.ActivityResultLauncher

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MainSpecialBridgeActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class MainSpecialBridgeActivity : BaseViewActivity<MainSpecialBridgeActivityBinding>() {
    override fun inflateBinding() = MainSpecialBridgeActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the flag is already in place when the base class runs
        // its own setup.
        super.useOnlyStatusBarDarkTheme = true
        super.onCreate(savedInstanceState)

        // A missing special id aborts the launch with WebtoonException, while a missing card group
        // id is passed on as null.
        val specialId = intent.getStringExtra(KEY_SPECIAL_ID) ?: throw WebtoonException("invalid id")
        val groupId = intent.getStringExtra(KEY_CARD_GROUP_ID)

        val supportFragmentManager = supportFragmentManager
        // After recreation the fragment manager restores the tagged fragment itself, so this check
        // skips a second replace.
        if (supportFragmentManager.findFragmentByTag("MainSpecialBridgeFragment") == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.mainSpecialBridgeContainerLayout,
                    MainSpecialBridgeFragment.newInstance(
                        specialId,
                        groupId
                    ),
                    "MainSpecialBridgeFragment"
                )
                .commit()
        }
    }


    companion object {
        const val RESULT_CODE = 3200

        private const val KEY_SPECIAL_ID = "key.special.id"
        private const val KEY_CARD_GROUP_ID = "key.card.group.id"
        private const val EXTRA_BACKGROUND_COLOR = "EXTRA_BACKGROUND_COLOR"
        private const val EXTRA_TRANSITION_ENTER = "EXTRA_TRANSITION_ENTER"

        fun newIntent(context: Context) = Intent(context, MainSpecialBridgeActivity::class.java)

        fun startActivity(
            activity: Activity,
            specialId: String,
            cardGroupId: String? = null
        ) {
            ActivityUtils.startActivityTransition(
                activity = activity,
                intent = newIntent(activity).apply {
                    putExtra(KEY_SPECIAL_ID, specialId)
                    putExtra(KEY_CARD_GROUP_ID, cardGroupId)
                }
            )
        }

        /**
         * Launcher variant, where any result returns through the caller's launcher and the
         * background colour defaults to Color.BLACK.
         */
        fun startActivity(
            launcher: ActivityResultLauncher<Intent>,
            activity: Activity,
            specialId: String,
            cardGroupId: String? = null,
            backGroundColor: Int = Color.BLACK
        ) {
            ActivityUtils.startActivityTransition(
                activity = activity,
                launcher = launcher,
                intent = newIntent(activity).apply {
                    putExtra(KEY_SPECIAL_ID, specialId)
                    putExtra(KEY_CARD_GROUP_ID, cardGroupId)
                    putExtra(EXTRA_BACKGROUND_COLOR, backGroundColor)
                    putExtra(EXTRA_TRANSITION_ENTER, true)
                }
            )
        }
    }

}
