/*
 * Registers every screen ViewModel with the Koin dependency container, so that activities and
 * fragments can obtain them through Koin's ViewModel lookup instead of calling constructors
 * themselves. Each `viewModel { }` block is a factory lambda that Koin runs lazily, only when a
 * ViewModel of that type is requested and none already exists in the requesting owner's
 * ViewModelStore. Most entries build their ViewModel with no arguments. A few take a
 * SavedStateHandle, which the caller must supply as a lookup parameter. The definitions share no
 * state, and their order in the block does not change how they are resolved.
 */
package com.obnevik.kakaowebtoon.framework.di

import androidx.lifecycle.SavedStateHandle
import com.obnevik.kakaowebtoon.framework.pass.PassViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.report.CommentReportViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.event.LotteryRewardViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.event.LotteryViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.event.RaffleViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.info.HomeInfoViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.HomeMoreViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketCancelViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketChargeHistoryViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketUseHistoryViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.preview.HomeFirstPreviewViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.ticket.HomeTicketViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.login.LoginViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.login.TermViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.login.VerificationViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.bridge.MainSpecialBridgeViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.gidamoo.MainGidamooViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.gift.MainGiftViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.ranking.MainRankingViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend.MainRecommendViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleCompleteViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleNewViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleTopViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.special.MainSpecialViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.top.MainTopViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.account.AccountDeleteViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashadd.CashAddViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory.CashHistoryAddViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory.CashHistoryUsedViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashpurchase.CashPurchaseViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.coupon.CouponViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.gidamoo.GidamooNewsViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.myinfo.MyInfoViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews.MyNewsComposeViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews.MyNewsViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.nickname.NickNameViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.NotificationPreferenceViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsDeviceViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsPreferenceViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsUserTermsViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory.TicketHistoryAddViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory.TicketHistoryUsedViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedDetailViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedDetailViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent.MyRecentEditViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent.MyRecentViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.search.SearchViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.search.result.SearchResultViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.splash.SplashViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.page.ViewerPageEndViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Declared as a top-level value so it can be handed to Koin at start-up; none of these definitions
 * can be resolved until the module is loaded into the container. Koin keys each definition by the
 * ViewModel's class, so a second registration of the same class would clash with or replace the
 * first one.
 */
val viewModelModule = module {
    // A no-argument factory neither reads parameters nor resolves other dependencies from the
    // graph. Any parameters a caller passes for these entries are ignored. Because the instance is
    // kept in the owner's ViewModelStore, a configuration change such as a rotation gets back the
    // same object instead of running the lambda again.
    viewModel { LoginViewModel() }
    viewModel { TermViewModel() }
    viewModel { VerificationViewModel() }
    viewModel { SplashViewModel() }

    // Blank lines group the entries by feature area only; Koin gives the grouping no meaning.
    viewModel { MainContentViewModel() }

    viewModel { MainTopViewModel() }
    viewModel { MainRecommendViewModel() }
    viewModel { MainSpecialViewModel() }
    viewModel { MainGidamooViewModel() }
    viewModel { MainScheduleViewModel() }
    viewModel { MainScheduleNewViewModel() }
    viewModel { MainScheduleCompleteViewModel() }
    viewModel { MainScheduleTopViewModel() }
    viewModel { MainRankingViewModel() }
    // The destructured `(handle: SavedStateHandle)` reads the first lookup parameter and casts it
    // to SavedStateHandle. A caller asking for this ViewModel must therefore pass a handle, for
    // example with `parametersOf(handle)`. If no parameter is given, resolution fails at lookup
    // time. If the first parameter has another type, the cast throws. This rule applies to every
    // entry below that has the same lambda shape.
    viewModel { (handle: SavedStateHandle) -> MyRecentViewModel(handle) }
    viewModel { (handle: SavedStateHandle) -> MyRecentEditViewModel(handle) }
    viewModel { (handle: SavedStateHandle) -> MyFavoriteViewModel(handle) }
    viewModel { (handle: SavedStateHandle) -> MyDownloadedViewModel(handle) }
    viewModel { (handle: SavedStateHandle) -> MyDownloadedDetailViewModel(handle) }
    viewModel { (handle: SavedStateHandle) -> MyPurchasedViewModel(handle) }
    // Unlike MyPurchasedViewModel just above, this detail ViewModel is built without a
    // SavedStateHandle. Code that requests it needs no parameters, and any it passes are dropped.
    viewModel { MyPurchasedDetailViewModel() }
    viewModel { MyNewsViewModel() }
    viewModel { MyNewsComposeViewModel() }
    viewModel { GidamooNewsViewModel() }

    viewModel { MenuViewModel() }
    viewModel { MainGiftViewModel() }

    viewModel { MyInfoViewModel() }
    viewModel { NickNameViewModel() }
    viewModel { AccountDeleteViewModel() }

    viewModel { CashAddViewModel() }
    viewModel { CashPurchaseViewModel() }
    viewModel { CashHistoryAddViewModel() }
    viewModel { CashHistoryUsedViewModel() }
    viewModel { TicketHistoryAddViewModel() }
    viewModel { TicketHistoryUsedViewModel() }

    viewModel { SettingsDeviceViewModel() }
    viewModel { SettingsPreferenceViewModel() }

    // ViewerManagerViewModel is the only viewer entry that receives a SavedStateHandle.
    // ViewerWebtoonViewModel and ViewerPageEndViewModel are plain factories, so only the manager
    // lookup needs the handle passed in.
    viewModel { (handle: SavedStateHandle) -> ViewerManagerViewModel(handle) }
    viewModel { ViewerWebtoonViewModel() }
    viewModel { ViewerPageEndViewModel() }

    viewModel { CommentListViewModel() }
    viewModel { CommentReportViewModel() }
    viewModel { CommentReplyViewModel() }

    viewModel { SearchViewModel() }
    viewModel { SearchResultViewModel() }

    viewModel { HomeViewModel() }
    viewModel { HomeWebtoonViewModel() }
    viewModel { HomeFirstPreviewViewModel() }

    // HomeEpisodeViewModel is the single Home entry that takes a SavedStateHandle. The surrounding
    // Home ViewModels are built without parameters, so the lookup for this one alone has to supply
    // the handle.
    viewModel { (handle: SavedStateHandle) -> HomeEpisodeViewModel(handle) }

    viewModel { HomeInfoViewModel() }

    viewModel { HomeTicketViewModel() }

    viewModel { HomeMoreViewModel() }

    viewModel { EventViewModel() }

    // These three ticket-history ViewModels sit under the home "more" package and are separate
    // classes from TicketHistoryAddViewModel and TicketHistoryUsedViewModel in the menu package.
    // Each one is therefore its own definition, keyed by its own class.
    viewModel { HomeTicketChargeHistoryViewModel() }
    viewModel { HomeTicketUseHistoryViewModel() }
    viewModel { HomeTicketCancelViewModel() }

    viewModel { TicketPurchaseViewModel() }

    viewModel { CouponViewModel() }

    viewModel { MainSpecialBridgeViewModel() }
    viewModel { NotificationPreferenceViewModel() }

    viewModel { LotteryViewModel() }
    viewModel { LotteryRewardViewModel() }
    viewModel { RaffleViewModel() }

    viewModel { SettingsUserTermsViewModel() }

    viewModel { HomePreCheckViewModel() }

    // PassViewModel comes from the `framework.pass` package rather than `framework.viewmodel`. It
    // is still registered the same way as the entries above, as a parameterless factory in this
    // module.
    viewModel { PassViewModel() }
}
