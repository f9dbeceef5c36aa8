/*
 * Opens the reply screen for one parent comment. startActivity writes the extras. onCreate reads
 * them back and adds one CommentReplyFragment under its tag, unless the fragment manager already
 * restored it. Missing values fall back to ids 0, relation type EPISODE and background 0, so a
 * caller that knows only the parent comment id still reaches a working screen.
 */
package com.obnevik.kakaowebtoon.app.comment

import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CommentReplyActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.app.comment.reply.CommentReplyFragment
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.util.ActivityUtils

/**
 * 답글 화면: one comment and its replies. Opened from a comment list and from reply deep links
 * (where only the parent comment id is known).
 */
class CommentReplyActivity : BaseViewActivity<CommentReplyActivityBinding>() {

    override fun inflateBinding(): CommentReplyActivityBinding = CommentReplyActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the fragment manager restores the reply screen under its tag.
        if (supportFragmentManager.findFragmentByTag(CommentReplyFragment.TAG) != null) return

        // Null when the extra is missing or of another class, in which case EPISODE is used.
        val relationType = IntentCompat.getSerializableExtra(intent, EXTRA_RELATION_TYPE, RelationType::class.java)
            ?: RelationType.EPISODE
        // Ids the caller did not pass arrive here as 0; the fragment receives them unchanged.
        val fragment = CommentReplyFragment.newInstance(
            parentCommentId = intent.getLongExtra(EXTRA_PARENT_COMMENT_ID, 0L),
            relationId = intent.getLongExtra(EXTRA_RELATION_ID, 0L),
            relationType = relationType,
            webtoonId = intent.getLongExtra(EXTRA_WEBTOON_ID, 0L),
            backgroundColor = intent.getIntExtra(EXTRA_BACKGROUND_COLOR, 0)
        )
        // Runs only when no reply fragment was restored, so the container holds a single reply
        // screen.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainerLayout, fragment, CommentReplyFragment.TAG)
            .commit()
    }

    companion object {
        /**
         * These keys carry the "extra.comment.reply." prefix, distinct from CommentActivity's
         * keys; each is written in startActivity and read in onCreate, and both sides must change
         * together.
         */
        private const val EXTRA_PARENT_COMMENT_ID = "extra.comment.reply.parent.comment.id"
        private const val EXTRA_RELATION_ID = "extra.comment.reply.relation.id"
        private const val EXTRA_RELATION_TYPE = "extra.comment.reply.relation.type"
        private const val EXTRA_WEBTOON_ID = "extra.comment.reply.webtoon.id"
        private const val EXTRA_BACKGROUND_COLOR = "extra.comment.reply.background.color"

        /**
         * A null activity starts nothing. backgroundColor 0 keeps the theme background.
         */
        fun startActivity(
            activity: FragmentActivity?,
            parentCommentId: Long,
            relationId: Long = 0L,
            relationType: RelationType = RelationType.EPISODE,
            webtoonId: Long = 0L,
            backgroundColor: Int = 0,
        ) {
            activity ?: return
            val intent = Intent(activity, CommentReplyActivity::class.java).apply {
                putExtra(EXTRA_PARENT_COMMENT_ID, parentCommentId)
                putExtra(EXTRA_RELATION_ID, relationId)
                putExtra(EXTRA_RELATION_TYPE, relationType)
                putExtra(EXTRA_WEBTOON_ID, webtoonId)
                putExtra(EXTRA_BACKGROUND_COLOR, backgroundColor)
            }
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }
}
