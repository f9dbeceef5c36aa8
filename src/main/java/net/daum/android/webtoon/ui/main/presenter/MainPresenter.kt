/*
 * Presenter with only a private tag in its companion object and no behaviour beyond
 * AbstractBasePresenter.
 */
package net.daum.android.webtoon.ui.main.presenter

import net.daum.android.webtoon.ui.AbstractBasePresenter

class MainPresenter : AbstractBasePresenter() {

    companion object {
        private val TAG = "MainPresenter"
    }

}
