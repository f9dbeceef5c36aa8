/*
 * Lifecycle hook that lets end-page views release their bindings.
 */
package com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end

internal interface ViewerPageEndView {
    fun onDestroyView()
}
