/*
 * Opens a screen for reporting one comment, passing the ids and the relation type through Intent
 * extras. The companion's startActivity stores the values under the ARGS_ keys. onCreate reads
 * them back under the same keys and gives them to a CommentReportFragment placed in the layout's
 * fragment container. Both sides must use the same key, because a key that doesn't match reads
 * back as its default value.
 */
package com.obnevik.kakaowebtoon.app.comment.report

import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CommentReportActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.util.ActivityUtils

class CommentReportActivity : BaseViewActivity<CommentReportActivityBinding>() {

    override fun inflateBinding(): CommentReportActivityBinding {
        return CommentReportActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing numeric extras read back as 0 and missing string extras as null. A missing or
        // unreadable relation type falls back to RelationType.EPISODE, which matches the default
        // in startActivity.
        val commentId = intent.getLongExtra(ARGS_COMMENT_ID, 0)
        val contentId = intent.getLongExtra(ARGS_CONTENT_ID, 0)
        val episodeId = intent.getStringExtra(ARGS_EPISODE_ID)
        val eventId = intent.getStringExtra(ARGS_EVENT_ID)
        val commentRelationType = IntentCompat.getSerializableExtra(intent, ARGS_COMMENT_RELATION_TYPE, RelationType::class.java)
            ?: RelationType.EPISODE

        // The extras are read before this check, but the fragment is added only on a first launch.
        // On recreation the fragment manager restores the fragment that was already added, so
        // adding another here would stack a second copy in the container.
        if (savedInstanceState != null) return
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        val fragment: Fragment = CommentReportFragment.newInstance(commentId, contentId, episodeId, eventId, commentRelationType)
        fragmentTransaction.add(R.id.fragmentContainerLayout, fragment)
        fragmentTransaction.commit()
    }

    companion object {
        const val ARGS_CONTENT_ID = "args.content.id"
        const val ARGS_EPISODE_ID = "args.episode.id"
        const val ARGS_EVENT_ID = "args.event.id"
        const val ARGS_COMMENT_ID = "args.comment.id"
        const val ARGS_COMMENT_RELATION_TYPE = "args.comment.relation.type"

        /**
         * 시작용 함수
         */
        fun startActivity(
            activity: FragmentActivity?,
            commentId: Long = 0,
            contentId: Long = 0,
            episodeId: String? = null,
            eventId: String? = null,
            relationType : RelationType = RelationType.EPISODE
        ) {
            // When the activity is null, the call does nothing and raises no error.
            if (activity != null) {
                val intent = Intent(activity, CommentReportActivity::class.java)
                with(intent) {
                    putExtra(ARGS_COMMENT_ID, commentId)
                    putExtra(ARGS_CONTENT_ID, contentId)
                    putExtra(ARGS_EPISODE_ID, episodeId)
                    putExtra(ARGS_EVENT_ID, eventId)
                    putExtra(ARGS_COMMENT_RELATION_TYPE, relationType)
                }
                ActivityUtils.startActivityTransition(activity, intent)
            }
        }
    }
}
