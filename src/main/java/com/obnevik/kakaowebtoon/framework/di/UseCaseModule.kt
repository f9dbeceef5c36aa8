/*
 * Registers each use case listed here with the Koin dependency container as an application-wide
 * singleton. Each `single` block is a factory lambda that Koin runs at most once per container,
 * the first time its type is requested. Every `get()` inside a block asks the container for one
 * constructor argument, matched by the type of the parameter it fills. The list therefore needs no
 * particular order: a use case may be declared before the definitions it depends on, as long as
 * those are registered in some loaded module by the time it is first resolved. The module only
 * takes effect once it is passed to Koin at startup together with the modules that supply those
 * dependencies.
 */
package com.obnevik.kakaowebtoon.framework.di

import com.obnevik.kakaowebtoon.framework.pass.PassUseCase
import com.obnevik.kakaowebtoon.framework.usecase.comment.CommentListUseCase
import com.obnevik.kakaowebtoon.framework.usecase.comment.CommentReplyUseCase
import com.obnevik.kakaowebtoon.framework.usecase.comment.CommentReportUseCase
import com.obnevik.kakaowebtoon.framework.usecase.event.EventUseCase
import com.obnevik.kakaowebtoon.framework.usecase.event.LotteryRewardUseCase
import com.obnevik.kakaowebtoon.framework.usecase.event.LotteryUseCase
import com.obnevik.kakaowebtoon.framework.usecase.event.RaffleUseCase
import com.obnevik.kakaowebtoon.framework.usecase.home.HomePreCheckUseCase
import com.obnevik.kakaowebtoon.framework.usecase.home.HomeUseCase
import com.obnevik.kakaowebtoon.framework.usecase.home.HomeWebtoonUseCase
import com.obnevik.kakaowebtoon.framework.usecase.home.episode.HomeEpisodeUseCase
import com.obnevik.kakaowebtoon.framework.usecase.home.info.HomeInfoUseCase
import com.obnevik.kakaowebtoon.framework.usecase.home.more.HomeMoreUseCase
import com.obnevik.kakaowebtoon.framework.usecase.home.more.ticket.HomeTicketCancelUseCase
import com.obnevik.kakaowebtoon.framework.usecase.home.more.ticket.HomeTicketChargeHistoryUseCase
import com.obnevik.kakaowebtoon.framework.usecase.home.more.ticket.HomeTicketUseHistoryUseCase
import com.obnevik.kakaowebtoon.framework.usecase.home.more.ticket.TicketPurchaseUseCase
import com.obnevik.kakaowebtoon.framework.usecase.home.preview.HomeFirstPreviewUseCase
import com.obnevik.kakaowebtoon.framework.usecase.home.ticket.HomeTicketUseCase
import com.obnevik.kakaowebtoon.framework.usecase.login.LoginUseCase
import com.obnevik.kakaowebtoon.framework.usecase.login.TermUseCase
import com.obnevik.kakaowebtoon.framework.usecase.login.VerificationUseCase
import com.obnevik.kakaowebtoon.framework.usecase.main.MainContentUseCase
import com.obnevik.kakaowebtoon.framework.usecase.main.MainGidamooUseCase
import com.obnevik.kakaowebtoon.framework.usecase.main.MainGiftUseCase
import com.obnevik.kakaowebtoon.framework.usecase.main.MainRankingUseCase
import com.obnevik.kakaowebtoon.framework.usecase.main.MainRecommendUseCase
import com.obnevik.kakaowebtoon.framework.usecase.main.MainScheduleCompleteUseCase
import com.obnevik.kakaowebtoon.framework.usecase.main.MainScheduleNewUseCase
import com.obnevik.kakaowebtoon.framework.usecase.main.MainScheduleTopUseCase
import com.obnevik.kakaowebtoon.framework.usecase.main.MainScheduleUseCase
import com.obnevik.kakaowebtoon.framework.usecase.main.MainSpecialBridgeUseCase
import com.obnevik.kakaowebtoon.framework.usecase.main.MainSpecialUseCase
import com.obnevik.kakaowebtoon.framework.usecase.main.MainTopUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.AccountDeleteUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.CashAddUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.CashPurchaseUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.CouponUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.GidamooNewsUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.MenuUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.MyInfoUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.MyNewsUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.MyNewsUseCase2
import com.obnevik.kakaowebtoon.framework.usecase.menu.NickNameUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.cashhistory.CashHistoryAddUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.cashhistory.CashHistoryUsedUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.setting.NotificationPreferenceUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.setting.SettingsDeviceUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.setting.SettingsPreferenceUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.setting.SettingsUserTermsUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.tickethistory.TicketHistoryAddUseCase
import com.obnevik.kakaowebtoon.framework.usecase.menu.tickethistory.TicketHistoryUsedUseCase
import com.obnevik.kakaowebtoon.framework.usecase.mypage.MyDownloadedDetailUseCase
import com.obnevik.kakaowebtoon.framework.usecase.mypage.MyDownloadedUseCase
import com.obnevik.kakaowebtoon.framework.usecase.mypage.MyFavoriteUseCase
import com.obnevik.kakaowebtoon.framework.usecase.mypage.MyPurchasedDetailUseCase
import com.obnevik.kakaowebtoon.framework.usecase.mypage.MyPurchasedUseCase
import com.obnevik.kakaowebtoon.framework.usecase.mypage.MyRecentEditUseCase
import com.obnevik.kakaowebtoon.framework.usecase.mypage.MyRecentUseCase
import com.obnevik.kakaowebtoon.framework.usecase.search.SearchResultUseCase
import com.obnevik.kakaowebtoon.framework.usecase.search.SearchUseCase
import com.obnevik.kakaowebtoon.framework.usecase.viewer.ViewerManagerUseCase
import com.obnevik.kakaowebtoon.framework.usecase.viewer.ViewerPageEndUseCase
import com.obnevik.kakaowebtoon.framework.usecase.viewer.ViewerWebtoonUseCase

import org.koin.dsl.module

/**
 * `useCaseModule` is a top-level value, so its definitions are built once, when the property is
 * first initialised. No use case instance exists until something injects it or calls `get()` for
 * it.
 */
val useCaseModule = module {
    // Kotlin infers the type each `get()` requests from the parameter it fills, so reordering
    // constructor parameters still compiles unchanged here. A parameter type with no definition in
    // any loaded module fails only at runtime, when this use case is first resolved, not at
    // compile time.
    single { LoginUseCase(get(), get(), get()) }
    single { TermUseCase(get()) }
    single { VerificationUseCase(get(), get()) }
    // Resolving MainContentUseCase also resolves all five of its arguments. Any of those that are
    // singletons and have not yet been created are built at this moment.
    single { MainContentUseCase(get(), get(), get(), get(), get()) }
    single { MainTopUseCase(get()) }
    single { MainRecommendUseCase(get()) }
    single { MainSpecialUseCase(get(), get()) }
    single { MainGidamooUseCase(get(), get()) }
    single { MainScheduleUseCase(get(), get()) }
    single { MainScheduleNewUseCase(get(), get(), get()) }
    single { MainScheduleCompleteUseCase(get(), get()) }
    single { MainScheduleTopUseCase(get()) }
    single { MainRankingUseCase(get())}
    single { MainGiftUseCase(get())}


    // Because every definition is a `single`, each consumer that injects a use case such as
    // MyRecentEditUseCase receives the same instance. Any state a use case keeps in its fields is
    // therefore shared by all its consumers for the life of the container.
    single { MyRecentUseCase(get()) }
    single { MyRecentEditUseCase(get()) }
    single { MyFavoriteUseCase(get(), get(), get()) }
    single { MyDownloadedUseCase(get()) }
    single { MyDownloadedDetailUseCase(get(), get()) }
    single { MyPurchasedUseCase(get()) }
    single { MyPurchasedDetailUseCase(get()) }

    // MenuUseCase takes seven injected arguments, the most in this module. If two of its
    // parameters share a type, both calls resolve to the same definition, because no qualifiers
    // are used here to tell them apart.
    single { MenuUseCase(get(), get(), get(), get(), get(), get(),get()) }
    single { MyInfoUseCase(get()) }
    single { NickNameUseCase(get(), get()) }
    single { AccountDeleteUseCase(get(), get(), get()) }
    single { CashAddUseCase(get(), get()) }
    single { CashPurchaseUseCase(get())}
    single { CashHistoryAddUseCase(get(), get(), get()) }
    single { CashHistoryUsedUseCase(get()) }
    single { TicketHistoryAddUseCase(get()) }
    single { TicketHistoryUsedUseCase(get()) }
    single { SettingsDeviceUseCase(get()) }
    single { SettingsPreferenceUseCase(get(), get(), get(), get(), get()) }
    single { MyNewsUseCase(get()) }
    // MyNewsUseCase and MyNewsUseCase2 are distinct types, so each gets its own definition and its
    // own instance.
    single { MyNewsUseCase2(get()) }
    single { GidamooNewsUseCase(get()) }
    single { ViewerManagerUseCase(get(), get(), get()) }
    single { ViewerWebtoonUseCase(get(), get()) }
    single { ViewerPageEndUseCase(get()) }
    single { CommentListUseCase(get(),get()) }
    single { CommentReportUseCase(get()) }
    single { CommentReplyUseCase(get()) }
    single { SearchUseCase(get(),get(),get()) }
    single { SearchResultUseCase(get()) }
    single { HomeUseCase(get()) }
    single { HomeWebtoonUseCase(get(),get(), get(), get()) }
    single { HomeFirstPreviewUseCase(get(),get(), get()) }
    single { HomeEpisodeUseCase(get(), get(), get(), get(), get(), get()) }
    single { HomeInfoUseCase(get(), get()) }
    single { HomeTicketUseCase(get(), get()) }
    single { HomeMoreUseCase(get(), get(), get()) }
    // EventUseCase is declared among the home ticket entries, but its position has no effect,
    // because Koin finds definitions by type and not by order.
    single { EventUseCase(get(), get(), get(), get(), get()) }
    single { HomeTicketChargeHistoryUseCase(get()) }
    single { HomeTicketUseHistoryUseCase(get()) }
    single { HomeTicketCancelUseCase(get(), get()) }
    single { TicketPurchaseUseCase(get(), get()) }
    single { CouponUseCase(get())}
    single { MainSpecialBridgeUseCase(get()) }
    single { NotificationPreferenceUseCase(get()) }
    single { LotteryUseCase(get()) }
    single { LotteryRewardUseCase(get()) }
    single { RaffleUseCase(get()) }
    // PassUseCase is imported from the framework.pass package rather than framework.usecase, yet
    // it is registered the same way. Moving the class therefore only requires changing its import.
    single { PassUseCase(get(), get(), get(), get()) }
    single { SettingsUserTermsUseCase(get()) }
    // HomePreCheckUseCase is constructed with no arguments, so resolving it never depends on
    // another definition. If a constructor parameter without a default value is added, a matching
    // `get()` must be added here or this line will not compile.
    single { HomePreCheckUseCase() }
}
