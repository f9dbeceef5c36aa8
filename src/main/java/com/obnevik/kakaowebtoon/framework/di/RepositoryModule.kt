/*
 * Registers one Koin module that provides a FileCache, built from the Android Context, and a
 * singleton for each repository of the app. Each repository is assembled inside its own single
 * block from data sources constructed right there, so no data source instance passes from one
 * repository to another through Koin. The one object they all share is the FileCache, which every
 * cache data source receives through get<FileCache>(); the viewer repository hands it to two of
 * its data sources. Koin runs a single block only when that type is first requested, so the order
 * of lines does not set creation order. A Context definition must already be loaded into the same
 * Koin application before anything here is resolved.
 */
package com.obnevik.kakaowebtoon.framework.di

import android.content.Context
import com.jalvania.data.cache.FileCache
import com.jalvania.data.di.provideFileCache
import com.obnevik.kakaowebtoon.framework.repository.antitamper.AntiTamperCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.antitamper.AntiTamperRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.antitamper.AntiTamperRepository
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListRepository
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyRepository
import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportLocalDataSource
import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportRepository
import com.obnevik.kakaowebtoon.framework.repository.event.EventCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.event.EventRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.event.EventRepository
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryRepository
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryRewardCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryRewardRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryRewardRepository
import com.obnevik.kakaowebtoon.framework.repository.event.RaffleCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.event.RaffleRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.event.RaffleRepository
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonLocalDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonRepository
import com.obnevik.kakaowebtoon.framework.repository.home.download.HomeEpisodeDownloadCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.download.HomeEpisodeDownloadRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.download.HomeEpisodeDownloadRepository
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeLocalDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeRepository
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRepository
import com.obnevik.kakaowebtoon.framework.repository.home.more.HomeMoreCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.more.HomeMoreLocalDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.more.HomeMoreRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.more.HomeMoreRepository
import com.obnevik.kakaowebtoon.framework.repository.home.more.chrage.HomeTicketChargeHistoryCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.more.chrage.HomeTicketChargeHistoryRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.more.chrage.HomeTicketChargeHistoryRepository
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.cancel.HomeTicketCancelCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.cancel.HomeTicketCancelRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.cancel.HomeTicketCancelRepository
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseRepository
import com.obnevik.kakaowebtoon.framework.repository.home.more.use.HomeTicketUseHistoryCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.more.use.HomeTicketUseHistoryRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.more.use.HomeTicketUseHistoryRepository
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewRepository
import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketRepository
import com.obnevik.kakaowebtoon.framework.repository.login.GuardianTermCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.login.GuardianTermRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.login.GuardianTermRepository
import com.obnevik.kakaowebtoon.framework.repository.login.LoginCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.login.LoginLocalDataSource
import com.obnevik.kakaowebtoon.framework.repository.login.LoginRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.login.LoginRepository
import com.obnevik.kakaowebtoon.framework.repository.login.TermCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.login.TermRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.login.TermRepository
import com.obnevik.kakaowebtoon.framework.repository.main.MainContentCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.MainContentRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.MainContentRepository
import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeRepository
import com.obnevik.kakaowebtoon.framework.repository.main.gidamoo.MainGidamooCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.gidamoo.MainGidamooRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.gidamoo.MainGidamooRepository
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftRepository
import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingRepository
import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainRecommendCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainRecommendRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainRecommendRepository
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCompleteCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCompleteRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCompleteRepository
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleNewCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleNewRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleNewRepository
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleRepository
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopRepository
import com.obnevik.kakaowebtoon.framework.repository.main.special.MainSpecialCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.special.MainSpecialRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.special.MainSpecialRepository
import com.obnevik.kakaowebtoon.framework.repository.main.top.MainTopCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.top.MainTopRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.main.top.MainTopRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddLocalDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used.CashHistoryUsedCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used.CashHistoryUsedRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used.CashHistoryUsedRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.coupon.CouponCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.coupon.CouponRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.coupon.CouponRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.nickname.NickNameCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.nickname.NickNameRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.nickname.NickNameRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.preference.SettingsPreferenceCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.preference.SettingsPreferenceLocalDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.preference.SettingsPreferenceRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.userterms.SettingsUserTermsCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.userterms.SettingsUserTermsRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.userterms.SettingsUserTermsRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedDetailCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedDetailLocalDataSource
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedDetailRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedLocalDataSource
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedDetailCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedDetailRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedDetailRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentLocalDataSource
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentRepository
import com.obnevik.kakaowebtoon.framework.repository.news.NewsCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.news.NewsRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.news.NewsRepository
import com.obnevik.kakaowebtoon.framework.repository.search.recent.SearchRecentCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.search.recent.SearchRecentLocalDataSource
import com.obnevik.kakaowebtoon.framework.repository.search.recent.SearchRecentRepository
import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultRepository
import com.obnevik.kakaowebtoon.framework.repository.search.suggest.SearchSuggestCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.search.suggest.SearchSuggestRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.search.suggest.SearchSuggestRepository
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonLocalDataSource
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonRemoteDataSource
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonRepository
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonRunModeDataSource
import org.koin.dsl.module

/**
 * Repository 모듈
 */
val repositoryModule = module {
    // Created on the first get<FileCache>() from any block below, not when the module loads. That
    // first call resolves Context from Koin and fails if no Context definition, such as the one
    // androidContext registers, is loaded. Koin matches get by the definition's declared type, so
    // the value from provideFileCache has to be registered as FileCache for the lookups below to
    // find it. A second FileCache definition in another loaded module would clash with this one or
    // replace it, depending on Koin's override setting.
    single { provideFileCache(get<Context>()) }
    // The arguments are positional and go local, remote, cache. Several later three-source
    // repositories use remote, local, cache instead, so an edit has to follow that repository's
    // own constructor and not the neighbouring line. The cache data source is given the same
    // FileCache instance that all other cache data sources get.
    single { LoginRepository(LoginLocalDataSource(), LoginRemoteDataSource(), LoginCacheDataSource(get<FileCache>())) }
    // This is the shape most lines repeat: one remote and one cache data source, both created
    // inside the block. Each therefore exists once per repository singleton and lives as long as
    // it does. Because the arguments are typed, swapping the two normally fails to compile, unless
    // both parameters accept a common supertype.
    single { TermRepository(TermRemoteDataSource(), TermCacheDataSource(get<FileCache>())) }
    // Like every definition here, it is lazy and does not set createdAtStart. No instance exists
    // until some code asks Koin for AntiTamperRepository.
    single { AntiTamperRepository(AntiTamperRemoteDataSource(), AntiTamperCacheDataSource(get<FileCache>())) }
    single { GuardianTermRepository(GuardianTermRemoteDataSource(), GuardianTermCacheDataSource(get<FileCache>())) }
    // The main-screen repositories from here down to MainSpecialBridgeRepository each hold their
    // own remote and cache data sources. Apart from the shared FileCache, none of them can reach
    // another's data source instance through this module.
    single { MainContentRepository(MainContentRemoteDataSource(), MainContentCacheDataSource(get<FileCache>())) }
    single { MainTopRepository(MainTopRemoteDataSource(), MainTopCacheDataSource(get<FileCache>())) }
    single { MainRecommendRepository(MainRecommendRemoteDataSource(), MainRecommendCacheDataSource(get<FileCache>())) }
    single { MainSpecialRepository(MainSpecialRemoteDataSource(), MainSpecialCacheDataSource(get<FileCache>())) }
    single { MainGidamooRepository(MainGidamooRemoteDataSource(), MainGidamooCacheDataSource(get<FileCache>())) }
    // The four schedule repositories, this one and the next three, are separate singletons with
    // separate remote and cache data sources. None receives another's data source, so keeping them
    // consistent has to happen through each repository on its own.
    single { MainScheduleRepository(MainScheduleRemoteDataSource(), MainScheduleCacheDataSource(get<FileCache>())) }
    single { MainScheduleNewRepository(MainScheduleNewRemoteDataSource(), MainScheduleNewCacheDataSource(get<FileCache>())) }
    single { MainScheduleCompleteRepository(MainScheduleCompleteRemoteDataSource(), MainScheduleCompleteCacheDataSource(get<FileCache>())) }
    single { MainScheduleTopRepository(MainScheduleTopRemoteDataSource(), MainScheduleTopCacheDataSource(get<FileCache>())) }
    // Ranking and gift follow the same remote-plus-cache wiring. Resolving one of them creates
    // only its own two data sources and, if it does not exist yet, the shared FileCache.
    single { MainRankingRepository(MainRankingRemoteDataSource(), MainRankingCacheDataSource(get<FileCache>())) }
    single { MainGiftRepository(MainGiftRemoteDataSource(), MainGiftCacheDataSource(get<FileCache>())) }
    // It gets its own MainSpecialBridge data sources, not the MainSpecial ones registered above.
    // The two repositories share no remote or cache instance.
    single { MainSpecialBridgeRepository(MainSpecialBridgeRemoteDataSource(), MainSpecialBridgeCacheDataSource(get<FileCache>())) }

    // The order here is remote, local, cache, unlike LoginRepository. The local data source is
    // constructed with no arguments, so any storage it uses is not supplied through this module.
    single { MyRecentRepository(MyRecentRemoteDataSource(), MyRecentLocalDataSource(), MyRecentCacheDataSource(get<FileCache>())) }
    single { MyFavoriteRepository(MyFavoriteRemoteDataSource(), MyFavoriteCacheDataSource(get<FileCache>())) }
    // This repository takes no remote data source, only a local one and a cache one. The detail
    // repository on the next line has the same local-plus-cache shape, with its own separate
    // instances.
    single { MyDownloadedRepository(MyDownloadedLocalDataSource(), MyDownloadedCacheDataSource(get<FileCache>())) }
    single { MyDownloadedDetailRepository(MyDownloadedDetailLocalDataSource(), MyDownloadedDetailCacheDataSource(get<FileCache>())) }
    // MyPurchasedRepository and the detail repository below are distinct singletons, and neither
    // receives the other's remote or cache data source. Data shared between them can only pass
    // through the common FileCache or through the repositories themselves.
    single { MyPurchasedRepository(MyPurchasedRemoteDataSource(), MyPurchasedCacheDataSource(get<FileCache>())) }
    single { MyPurchasedDetailRepository(MyPurchasedDetailRemoteDataSource(), MyPurchasedDetailCacheDataSource(get<FileCache>())) }
    // The three news repositories, this one and the two below, are distinct types. Each has its
    // own remote and cache data sources, so asking Koin for one does not create the others.
    single { MyNewsRepository(MyNewsRemoteDataSource(), MyNewsCacheDataSource(get<FileCache>())) }
    single { NewsRepository(NewsRemoteDataSource(), NewsCacheDataSource(get<FileCache>())) }
    single { GidamooNewsRepository(GidamooNewsRemoteDataSource(), GidamooNewsCacheDataSource(get<FileCache>())) }
    // Like every repository here, MenuRepository gets a cache data source bound to the app-wide
    // FileCache. Anything that clears or replaces that FileCache instance affects this cache as
    // well as all the others.
    single { MenuRepository(MenuRemoteDataSource(), MenuCacheDataSource(get<FileCache>())) }

    // Nickname, coupon and the settings repositories keep the two-argument, remote-then-cache
    // order. SettingsPreferenceRepository, two lines down, is the exception.
    single { NickNameRepository(NickNameRemoteDataSource(), NickNameCacheDataSource(get<FileCache>())) }
    single { CouponRepository(CouponRemoteDataSource(), CouponCacheDataSource(get<FileCache>())) }
    single { SettingsDeviceRepository(SettingsDeviceRemoteDataSource(), SettingsDeviceCacheDataSource(get<FileCache>())) }
    // Built from a local and a cache data source only, with no remote one. Like the other local
    // data sources in this module, the local one is constructed with no arguments.
    single { SettingsPreferenceRepository(SettingsPreferenceLocalDataSource(), SettingsPreferenceCacheDataSource(get<FileCache>())) }
    single { SettingsUserTermsRepository(SettingsUserTermsRemoteDataSource(), SettingsUserTermsCacheDataSource(get<FileCache>())) }

    // Viewer
    single { ViewerWebtoonRepository(ViewerWebtoonRemoteDataSource(), ViewerWebtoonLocalDataSource(), ViewerWebtoonRunModeDataSource(get<FileCache>()), ViewerWebtoonCacheDataSource(get<FileCache>())) }
    // The viewer definition just above takes four data sources: remote, local, run-mode and cache.
    // It passes the same FileCache to both the run-mode and the cache data source. The three
    // comment repositories starting here each get their own fresh data sources.
    single { CommentListRepository(CommentListRemoteDataSource(), CommentListCacheDataSource(get<FileCache>())) }
    // Three sources in remote, local, cache order. The local data source belongs to this
    // repository alone and is not reachable from the comment list or reply repositories.
    single { CommentReportRepository(CommentReportRemoteDataSource(), CommentReportLocalDataSource(), CommentReportCacheDataSource(get<FileCache>())) }
    single { CommentReplyRepository(CommentReplyRemoteDataSource(), CommentReplyCacheDataSource(get<FileCache>())) }

    // Search
    single { SearchResultRepository(SearchResultRemoteDataSource(), SearchResultCacheDataSource(get<FileCache>())) }
    // Suggestions and results, the line above, are separate singletons with separate remote and
    // cache data sources.
    single { SearchSuggestRepository(SearchSuggestRemoteDataSource(), SearchSuggestCacheDataSource(get<FileCache>())) }
    // Recent searches use only a local and a cache data source, so this definition connects no
    // remote data source to them.
    single { SearchRecentRepository(SearchRecentLocalDataSource(), SearchRecentCacheDataSource(get<FileCache>())) }

    // Home
    single { HomeEpisodeDownloadRepository(HomeEpisodeDownloadRemoteDataSource(), HomeEpisodeDownloadCacheDataSource(get<FileCache>())) }
    // HomeMoreRepository, HomeWebtoonRepository and HomeEpisodeRepository each take remote, local,
    // cache in that order. Each builds its own local data source, so none of the three shares a
    // local instance with another.
    single { HomeMoreRepository(HomeMoreRemoteDataSource(), HomeMoreLocalDataSource(), HomeMoreCacheDataSource(get<FileCache>())) }
    single { HomeWebtoonRepository(HomeWebtoonRemoteDataSource(), HomeWebtoonLocalDataSource(), HomeWebtoonCacheDataSource(get<FileCache>())) }
    single { HomeEpisodeRepository(HomeEpisodeRemoteDataSource(), HomeEpisodeLocalDataSource(), HomeEpisodeCacheDataSource(get<FileCache>())) }
    // Info, ticket and first-preview repositories use the plain remote-plus-cache pair. The
    // episode-download repository above does too, with no local data source.
    single { HomeInfoRepository(HomeInfoRemoteDataSource(), HomeInfoCacheDataSource(get<FileCache>())) }
    single { HomeTicketRepository(HomeTicketRemoteDataSource(), HomeTicketCacheDataSource(get<FileCache>())) }
    single { HomeFirstPreviewRepository(HomeFirstPreviewRemoteDataSource(), HomeFirstPreviewCacheDataSource(get<FileCache>())) }
    // The ticket charge-history, use-history and cancel repositories, this one and the next two,
    // are independent singletons. None receives another's data sources, and each gets a cache data
    // source on the shared FileCache.
    single { HomeTicketChargeHistoryRepository(HomeTicketChargeHistoryRemoteDataSource(), HomeTicketChargeHistoryCacheDataSource(get<FileCache>())) }
    single { HomeTicketUseHistoryRepository(HomeTicketUseHistoryRemoteDataSource(), HomeTicketUseHistoryCacheDataSource(get<FileCache>())) }
    single { HomeTicketCancelRepository(HomeTicketCancelRemoteDataSource(), HomeTicketCancelCacheDataSource(get<FileCache>())) }

    // Event
    single { EventRepository(EventRemoteDataSource(), EventCacheDataSource(get<FileCache>())) }
    // Raffle, lottery and lottery-reward repositories are wired alike but each resolves
    // separately. Requesting LotteryRepository does not create LotteryRewardRepository, and the
    // reverse is also true.
    single { RaffleRepository(RaffleRemoteDataSource(), RaffleCacheDataSource(get<FileCache>())) }
    single { LotteryRepository(LotteryRemoteDataSource(), LotteryCacheDataSource(get<FileCache>())) }
    single { LotteryRewardRepository(LotteryRewardRemoteDataSource(), LotteryRewardCacheDataSource(get<FileCache>())) }

    // Cash
    single { CashAddRepository(CashAddLocalDataSource(), CashAddRemoteDataSource(), CashAddCacheDataSource(get<FileCache>())) }
    // Cash purchase uses the remote-plus-cache pair. CashAddRepository, defined just above, takes
    // local, remote, cache in that order.
    single { CashPurchaseRepository(CashPurchaseRemoteDataSource(), CashPurchaseCacheDataSource(get<FileCache>())) }
    // The second argument is a newly constructed CashAddRemoteDataSource, not one resolved from
    // Koin. CashAddRepository above and CashHistoryUsedRepository below each construct their own.
    // Up to three separate CashAddRemoteDataSource instances can therefore exist at once, and
    // state held inside one is not seen by the others.
    single { CashHistoryAddRepository(CashHistoryAddRemoteDataSource(), CashAddRemoteDataSource(), CashHistoryAddCacheDataSource(get<FileCache>())) }
    // Same three-argument shape: its own history remote data source, another separate
    // CashAddRemoteDataSource, and a cache data source on the shared FileCache.
    // CashAddRemoteDataSource is not a Koin definition itself, so it cannot be injected or
    // replaced through Koin for these repositories, for example in tests.
    single { CashHistoryUsedRepository(CashHistoryUsedRemoteDataSource(), CashAddRemoteDataSource(), CashHistoryUsedCacheDataSource(get<FileCache>())) }

    // Ticket
    single { TicketPurchaseRepository(TicketPurchaseRemoteDataSource(), TicketPurchaseCacheDataSource(get<FileCache>())) }
    // The ticket history repositories take just their own remote and cache data sources. Unlike
    // the cash history repositories, they get no extra remote data source.
    single { TicketHistoryAddRepository(TicketHistoryAddRemoteDataSource(), TicketHistoryAddCacheDataSource(get<FileCache>())) }
    // Resolving this creates its own used-history data sources. It also creates the shared
    // FileCache if that does not exist yet. The notification preference repository that follows is
    // built in the same two-source way.
    single { TicketHistoryUsedRepository(TicketHistoryUsedRemoteDataSource(), TicketHistoryUsedCacheDataSource(get<FileCache>())) }

    // Notification
    single { NotificationPreferenceRepository(NotificationPreferenceRemoteDataSource(), NotificationPreferenceCacheDataSource(get<FileCache>())) }
}
