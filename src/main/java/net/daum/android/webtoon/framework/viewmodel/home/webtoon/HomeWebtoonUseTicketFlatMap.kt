/*
 * Turns each ticket-use action into one server request and emits its outcome as a home webtoon
 * result on the UI scheduler. A failed request is turned into a result by UseTicketErrorMapper, so
 * it never ends the stream.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

/**
 * 이용권 사용
 * 이용권 사용에 대한 처리. 이용권 사용을 서버에 요청하고 요청 성공 결과를 HomeWebtoonUseTicketMapper에 전달하며, 에러 발생시 HomeWebtoonUseTicketErrorMapper 처리
 */
internal class HomeWebtoonUseTicketFlatMap(
    private val transformer: HomeWebtoonUseTicketTransformer
) : Function<HomeWebtoonAction.UseTicket, ObservableSource<out HomeWebtoonResult>> {
    override fun apply(action: HomeWebtoonAction.UseTicket): ObservableSource<out HomeWebtoonResult> {
        if (transformer.ap.DEBUG) {
            Logger.info(Logger.Tag.MVI, "useTicketProcessor flatMap : $action")
        }
        val webtoonId = action.webtoonId
        // The request is addressed by the repository key for the webtoon, not by the raw id.
        val repoKey = transformer.ap.repository.getRepoKey(webtoonId)
        return transformer.ap.repository.ticketUse(repoKey, action.episodeId)
            .toObservable()
            .map(UseTicketSuccessMapper(webtoonId, action))
            .cast(HomeWebtoonResult::class.java)
            .onErrorReturn(UseTicketErrorMapper)
            .observeOn(transformer.ap.schedulerProvider.ui())
    }
}
