/*
 * Adapts the comment list fragment into a function that forwards each view state to its render
 * method.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewState

internal class StateRenderer(private val fragment: CommentListFragment) : (CommentListViewState) -> Unit {

    override fun invoke(state: CommentListViewState) {
        fragment.render(state)
    }
}
