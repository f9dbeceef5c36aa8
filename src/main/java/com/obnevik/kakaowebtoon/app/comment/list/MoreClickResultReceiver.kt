/*
 * Handles the result of the three-button bottom sheet opened from a comment's more menu. Each
 * button code logs a user event and then sends a report, block or unblock intent to the view
 * model; cancel only logs. The comment id, block direction and user name are fixed when the
 * receiver is built, while section, page, ids, relation data and sort type are read from the
 * fragment when the result is delivered. If a handler is given, the base ResultReceiver posts the
 * callback to that handler's thread.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.obnevik.kakaowebtoon.app.popup.ThreeButtonBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent

/**
 * tryBlock picks what the second button does: true sends a block intent, false an unblock intent;
 * userName is passed unchanged to either and may be null.
 */
internal class MoreClickResultReceiver(
    private val fragment: CommentListFragment,
    private val commentId: Long,
    private val tryBlock: Boolean,
    private val userName: String?,
    handler: Handler?
) : ResultReceiver(handler) {

    /**
     * Result codes other than the three click codes are ignored. Each handled code logs its popup
     * event before any intent is sent.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // result codes of the comment "more" dialog: report, block/unblock, cancel
        when(resultCode) {
            ThreeButtonBottomSheetDialogFragment.RESULT_CODE_FIRST_CLICK -> {
                // All three branches log the same metadata apart from the event name; webtoon id
                // and comment id are turned into strings, while episode and event ids go in as the
                // fragment holds them.
                UserEventLog.event(
                    fragment.section,
                    fragment.page,
                    "popup_report",
                    UserEventMeta(
                        webtoonId = fragment.mWebtoonId.toString(),
                        episodeId = fragment.mEpisodeId,
                        eventId = fragment.mEventId,
                        clickFrom = "comment_more",
                        commentId = commentId.toString()
                    )
                )
                fragment.vm.sendIntent(CommentListIntent.Report(commentId))
            }
            ThreeButtonBottomSheetDialogFragment.RESULT_CODE_SECOND_CLICK -> {
                if(tryBlock) {
                    UserEventLog.event(
                        fragment.section,
                        fragment.page,
                        "popup_block",
                        UserEventMeta(
                            webtoonId = fragment.mWebtoonId.toString(),
                            episodeId = fragment.mEpisodeId,
                            eventId = fragment.mEventId,
                            clickFrom = "comment_more",
                            commentId = commentId.toString()
                        )
                    )
                    // The second argument is false in both the block and unblock intents, and the
                    // other arguments match in both, so a change to one branch likely needs the
                    // same change in the other.
                    fragment.vm.sendIntent(CommentListIntent.Block(
                        commentId,
                        false,
                        userName,
                        fragment.mRelationType,
                        fragment.mRelationId,
                        fragment.vm.sortType
                    ))
                } else {
                    UserEventLog.event(
                        fragment.section,
                        fragment.page,
                        "popup_unblock",
                        UserEventMeta(
                            webtoonId = fragment.mWebtoonId.toString(),
                            episodeId = fragment.mEpisodeId,
                            eventId = fragment.mEventId,
                            clickFrom = "comment_more",
                            commentId = commentId.toString()
                        )
                    )
                    fragment.vm.sendIntent(CommentListIntent.UnBlock(
                        commentId,
                        false,
                        userName,
                        fragment.mRelationType,
                        fragment.mRelationId,
                        fragment.vm.sortType
                    ))
                }
            }
            // Cancel sends no intent, so the view model is not told anything about this comment.
            ThreeButtonBottomSheetDialogFragment.RESULT_CODE_THIRD_CLICK -> {
                UserEventLog.event(
                    fragment.section,
                    fragment.page,
                    "popup_cancel",
                    UserEventMeta(
                        webtoonId = fragment.mWebtoonId.toString(),
                        episodeId = fragment.mEpisodeId,
                        eventId = fragment.mEventId,
                        clickFrom = "comment_more",
                        commentId = commentId.toString()
                    )
                )
            }
        }
    }
}
