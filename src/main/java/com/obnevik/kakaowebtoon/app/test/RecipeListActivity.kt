/*
 * A debug screen whose four buttons each open another screen with fixed arguments, so those
 * screens can be reached directly without going through the normal app flow.
 */
package com.obnevik.kakaowebtoon.app.test

import android.content.Intent
import android.os.Bundle
import com.jalvania.kakaowebtoon.databinding.ReceipeListActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.app.comment.CommentActivity
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.onboarding.OnboardingActivity
import com.obnevik.kakaowebtoon.app.search.SearchActivity
import com.obnevik.kakaowebtoon.framework.constants.RelationType

class RecipeListActivity : BaseViewActivity<ReceipeListActivityBinding>() {
    override fun inflateBinding(): ReceipeListActivityBinding {
        return ReceipeListActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is nullable, so each listener is attached only when the binding exists; if
        // it is null, the button stays inert.
        binding?.homeButton?.setOnClickListener {
            // The content id and background colour are fixed test values passed to the home
            // screen's own starter.
            HomeActivity.startActivity(activity = this, contentId = "3002", bgColor = -13093067)
        }

        binding?.commentButton?.setOnClickListener {
            CommentActivity.startActivity(context = this@RecipeListActivity, nvod = 1944, episode = 87256, relationType = RelationType.ALIVE)
        }

        binding?.onBoardingButton?.setOnClickListener{
            val intent = Intent(this,OnboardingActivity::class.java)
            // CLEAR_TASK together with NEW_TASK makes onboarding the only activity in its task, so
            // pressing back from it does not return to this screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        binding?.searchTestButton?.setOnClickListener {
            SearchActivity.startActivity(activity = this)
        }
    }
}
