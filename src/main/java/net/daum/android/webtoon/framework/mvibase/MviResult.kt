/*
 * Declares an empty marker interface; implementers need provide no members.
 */
package net.daum.android.webtoon.framework.mvibase

interface MviResult
