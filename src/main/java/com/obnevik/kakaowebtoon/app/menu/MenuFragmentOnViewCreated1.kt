/*
 * Forwards every MenuViewState it is given to the fragment's render method and does nothing else.
 */
package com.obnevik.kakaowebtoon.app.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

internal class MenuFragmentOnViewCreated1(
    private val fragment: MenuFragment,
) : (MenuViewState) -> Unit {
    override fun invoke(state: MenuViewState) {
        fragment.render(state)
    }
}
