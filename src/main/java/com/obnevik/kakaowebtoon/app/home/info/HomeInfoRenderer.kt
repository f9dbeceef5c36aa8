/*
 * Passes each HomeInfoViewState it is invoked with straight to the fragment's render method.
 */
package com.obnevik.kakaowebtoon.app.home.info

import com.obnevik.kakaowebtoon.framework.viewmodel.home.info.HomeInfoViewState

internal class HomeInfoRenderer(
    private val fragment: HomeInfoFragment,
) : (HomeInfoViewState) -> Unit {

    override fun invoke(result: HomeInfoViewState) {
        fragment.render(result)
    }
}
