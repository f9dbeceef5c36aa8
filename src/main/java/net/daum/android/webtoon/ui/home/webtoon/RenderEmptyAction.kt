/*
 * A no-op () -> Unit, for callers that need an action that does nothing.
 */
package net.daum.android.webtoon.ui.home.webtoon

val RenderEmptyAction = {}
