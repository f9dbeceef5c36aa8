/*
 * Presenter that holds a MainGidamooContract.View and adds no behaviour to AbstractBasePresenter.
 */
package net.daum.android.webtoon.ui.main.presenter

import net.daum.android.webtoon.ui.AbstractBasePresenter
import net.daum.android.webtoon.ui.main.contract.MainGidamooContract

class MainGidamooPresenter(val mView: MainGidamooContract.View) : AbstractBasePresenter() {

}
