/*
 * Wraps a CashAddFragment as a function object that hands each CashAddViewState it receives
 * straight to the fragment's render.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

private class RenderStateFunction(
    private val fragment: CashAddFragment
) : (com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashadd.CashAddViewState) -> Unit {
    override fun invoke(state: com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashadd.CashAddViewState) {
        fragment.render(state)
    }
}
