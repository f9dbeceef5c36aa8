/*
 * Drives the contest entry webtoon home screen: it shows a loading dialog, fetches the entry's
 * home info through EntryHomeInteractor and passes the result or null to the view. Error popups
 * offer a refresh that reruns the whole load. The presenter separately reads the newest locally
 * stored episode history to set the next-episode button, and reports a content view with user
 * details. Each network subscription is added to the inherited mDisposable.
 */
package net.daum.android.webtoon.ui.contest.home.presenter

import io.reactivex.disposables.Disposable
import net.daum.android.webtoon.InitManager
import net.daum.android.webtoon.framework.domain.EntryWebtoonHomeInfo
import net.daum.android.webtoon.framework.domain.RecentContent
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.common.local.ContentHistoryManager
import net.daum.android.webtoon.framework.repository.common.local.entity.EpisodeShowHistory
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.ClickInteractor
import net.daum.android.webtoon.framework.repository.common.remote.interactor.EntryHomeInteractor
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.util.TiaraUtils
import net.daum.android.webtoon.ui.AbstractBasePresenter
import net.daum.android.webtoon.ui.contest.home.contract.EntryHomeContract

class EntryHomePresenter(internal val mView: EntryHomeContract.View) : AbstractBasePresenter() {

    companion object {
        private const val TAG : String = "EntryHomePresenter"
    }
    /**
     * Shared interactor instance obtained once per presenter.
     */
    private val entryWebtoonHomeInteractor : EntryHomeInteractor = EntryHomeInteractor.getInstance()
    fun loadEntryWebtoonHomeData(entryWebtoonId : Long) {
        // Both callbacks dismiss this dialog, so every request path closes it.
        mView.showLoadingDialog()
        val disposable = entryWebtoonHomeInteractor.getEntryWebtoonInfo(entryWebtoonId,
                object : ApiHelper.ApiResponseCallback<EntryWebtoonHomeInfo> {
                    override fun onResponse(responseCode : Int, response : EntryWebtoonHomeInfo) {
                        mView.dismissLoadingDialog()
                        mView.showEntryWebtoonHomeData(response)
                        // Analytics are sent only on success, using the caller's id rather than a
                        // field from the response.
                        mView.sendTiaraData(entryWebtoonId, response)
                    }

                    // Popup choice runs in this order: a throwable wins, then a non-null
                    // errorMessage, else a generic popup with no cause. Every branch ends by
                    // passing null to the view so it can render an empty state.
                    override fun onError(responseCode : Int, errorMessage : String? , throwable : Throwable?) {
                        mView.dismissLoadingDialog()
                        if (throwable != null) {
                            ErrorUtils.showErrorPopup(throwable,
                                    object : RxEvent.ErrorPopupEvent.OnRefreshListener {
                                        override fun runListener() {
                                            // A retry calls the full load again, so the loading
                                            // dialog reappears and a new subscription is added.
                                            loadEntryWebtoonHomeData(entryWebtoonId)
                                        }
                                    }
                            )
                            mView.showEntryWebtoonHomeData(null)
                            // Returning here keeps showEntryWebtoonHomeData(null) from being
                            // called twice.
                            return
                        }
                        if (errorMessage != null) {
                            ErrorUtils.showErrorPopupWithMessage(errorMessage,
                                    object : RxEvent.ErrorPopupEvent.OnRefreshListener {
                                        override fun runListener() {
                                            loadEntryWebtoonHomeData(entryWebtoonId)
                                        }
                                    })
                        } else {
                            ErrorUtils.showErrorPopup(null,
                                    object : RxEvent.ErrorPopupEvent.OnRefreshListener {
                                        override fun runListener() {
                                            loadEntryWebtoonHomeData(entryWebtoonId)
                                        }
                                    })
                        }
                        mView.showEntryWebtoonHomeData(null)
                    }
                })
        mDisposable.add(disposable)
    }

    fun loadNextEntryWebtoonEpisode(entryWebtoonId : Long){
        // Looks up only Contest-type history for this entry; a null result, meaning nothing
        // recorded, goes to the view unchanged.
        val lastEpisodeContentHistory: RecentContent? = ContentHistoryManager.getInstance().getNewestEpisodeContentHistory(entryWebtoonId, EpisodeShowHistory.ContentType.Contest)
        mView.setNextEntryEpisodeButtonState(lastEpisodeContentHistory)
    }

    public fun sendClick(webtoonId : Long) {
        val webtoonUser = WebtoonUserManager.instance.webtoonUser
        val tiaraUUID: String = TiaraUtils.getTiaraUUID()
        // Age is sent only for logged-in users, while gender is read from the same user object
        // regardless of login state.
        val age: String? = if (WebtoonUserManager.instance.isLogin) webtoonUser.age
            .toString() else null
        val gender: String? = webtoonUser.gender

        // The callback overrides nothing, so the response is ignored and this call only records
        // the view.
        val clickDisposable: Disposable = ClickInteractor.instance.contentView("entry_webtoon", webtoonId, "android", age, gender, tiaraUUID, InitManager.getInstance().currentVersion,
            object : ApiHelper.ApiResponseVoidCallback{})
        mDisposable.add(clickDisposable)
    }


}
