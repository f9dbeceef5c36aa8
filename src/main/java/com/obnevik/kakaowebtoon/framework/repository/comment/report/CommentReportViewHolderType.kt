/*
 * Kinds of rows a comment-report list can show.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.report

enum class CommentReportViewHolderType {
    Header,
    Radio,
    Input,
    Link,
    Info
}
