/*
 * Builds every WebtoonViewModel the app requests through AndroidX ViewModelProvider. A request
 * arrives as a Class object, is matched against a fixed table of known view-model classes, and is
 * answered with a new view model wrapped around a newly built action processor holder of its
 * matching type. Nothing is cached or shared here, so each call yields independent objects, and
 * any class missing from the table fails with IllegalArgumentException. Instances of the factory
 * come only from its companion, because the constructor is private.
 */
package net.daum.android.webtoon.framework.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail.CampaignDetailActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail.CampaignDetailViewModel
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.list.CampaignActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.list.CampaignViewModel
import net.daum.android.webtoon.framework.viewmodel.cash.trevi.detail.TreviDetailActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.cash.trevi.detail.TreviDetailViewModel
import net.daum.android.webtoon.framework.viewmodel.cash.trevi.list.TreviActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.cash.trevi.list.TreviViewModel
import net.daum.android.webtoon.framework.viewmodel.comment.list.CommentListActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.comment.list.CommentListViewModel
import net.daum.android.webtoon.framework.viewmodel.comment.reply.CommentReplyActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.comment.reply.CommentReplyViewModel
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerManagerAP
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerManagerViewModel
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerVerticalAP
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerVerticalViewModel
import net.daum.android.webtoon.framework.viewmodel.crm.theme.CrmThemeAP
import net.daum.android.webtoon.framework.viewmodel.crm.theme.CrmThemeViewModel
import net.daum.android.webtoon.framework.viewmodel.home.leaguetoon.HomeLeaguetoonAP
import net.daum.android.webtoon.framework.viewmodel.home.leaguetoon.HomeLeaguetoonViewModel
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.HomeWebtoonAP
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.HomeWebtoonViewModel
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.PromotionTicketAP
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.PromotionTicketViewModel
import net.daum.android.webtoon.framework.viewmodel.main.complete.MainCompleteAP
import net.daum.android.webtoon.framework.viewmodel.main.complete.MainCompleteViewModel
import net.daum.android.webtoon.framework.viewmodel.main.gidamoo.MainGidamooAP
import net.daum.android.webtoon.framework.viewmodel.main.gidamoo.MainGidamooViewModel
import net.daum.android.webtoon.framework.viewmodel.main.header.MainHeaderActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.main.header.MainHeaderViewModel
import net.daum.android.webtoon.framework.viewmodel.main.morelist.MorePageActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.main.morelist.MorePageViewModel
import net.daum.android.webtoon.framework.viewmodel.main.morelist.RankListActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.main.morelist.RankListViewModel
import net.daum.android.webtoon.framework.viewmodel.main.pick.MainPickAP
import net.daum.android.webtoon.framework.viewmodel.main.pick.MainPickViewModel
import net.daum.android.webtoon.framework.viewmodel.main.series.MainSeriesAP
import net.daum.android.webtoon.framework.viewmodel.main.series.MainSeriesViewModel
import net.daum.android.webtoon.framework.viewmodel.main.top.MainTopActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.main.top.MainTopViewModel
import net.daum.android.webtoon.framework.viewmodel.my.MyActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.my.MyViewModel
import net.daum.android.webtoon.framework.viewmodel.my.cabinet.MyCabinetActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.my.cabinet.MyCabinetViewModel
import net.daum.android.webtoon.framework.viewmodel.my.gift.MyGiftActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.my.gift.MyGiftViewModel
import net.daum.android.webtoon.framework.viewmodel.my.info.MyInfoAP
import net.daum.android.webtoon.framework.viewmodel.my.info.MyInfoViewModel
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentAP
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentViewModel
import net.daum.android.webtoon.framework.viewmodel.my.settlement.MySettlementAP
import net.daum.android.webtoon.framework.viewmodel.my.settlement.MySettlementViewModel
import net.daum.android.webtoon.framework.viewmodel.my.webtooncash.MyWebtoonCashAP
import net.daum.android.webtoon.framework.viewmodel.my.webtooncash.MyWebtoonCashViewModel
import net.daum.android.webtoon.framework.viewmodel.payment.PaymentAP
import net.daum.android.webtoon.framework.viewmodel.payment.PaymentViewModel
import net.daum.android.webtoon.framework.viewmodel.search.SearchAP
import net.daum.android.webtoon.framework.viewmodel.search.SearchViewModel
import net.daum.android.webtoon.framework.viewmodel.viewer.common.ViewerScoreAP
import net.daum.android.webtoon.framework.viewmodel.viewer.common.ViewerScoreViewModel
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerAP
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerViewModel
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonVerticalAP
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonVerticalViewModel
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonViewModel
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerViewModel
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerPageEndViewModel

/**
 * Implements ViewModelProvider.Factory, so AndroidX calls create only when its ViewModelStore has
 * no view model stored yet under the requested key; keeping an existing instance across
 * configuration changes is the provider's job, not this class's.
 */
class ViewModelFactory private constructor() : ViewModelProvider.Factory {

    /**
     * Returns a view model of exactly the requested class, built eagerly and synchronously on the
     * calling thread; no argument other than the class reaches the constructors, so every view
     * model listed here must be buildable from its holder alone.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The when compares Class objects for equality, so only an exact match selects a branch:
        // asking for a subclass or a superclass of a listed type falls through to the else branch
        // and throws. Typing the result as WebtoonViewModel with four wildcards makes the compiler
        // reject any branch whose value is not such a view model.
        val model: WebtoonViewModel<*, *, *, *> = when (modelClass) {

            // -------------------------------------------------------------------------------------
            // main
            // -------------------------------------------------------------------------------------
            MainHeaderViewModel::class.java      -> MainHeaderViewModel(MainHeaderActionProcessorHolder())
            // Worked case: a request for MainTopViewModel::class.java fails the
            // MainHeaderViewModel comparison, matches here, constructs a fresh
            // MainTopActionProcessorHolder, passes it to the MainTopViewModel constructor, and the
            // cast at the end hands that object back as T.
            MainTopViewModel::class.java         -> MainTopViewModel(MainTopActionProcessorHolder())
            // Holders whose names end in AP are passed the same way as those ending in
            // ActionProcessorHolder; the factory makes no distinction between them.
            MainSeriesViewModel::class.java      -> MainSeriesViewModel(MainSeriesAP())
            MainGidamooViewModel::class.java     -> MainGidamooViewModel(MainGidamooAP())
            MainCompleteViewModel::class.java    -> MainCompleteViewModel(MainCompleteAP())
            MainPickViewModel::class.java        -> MainPickViewModel(MainPickAP())

            // -------------------------------------------------------------------------------------
            // more
            // -------------------------------------------------------------------------------------
            MyViewModel::class.java              -> MyViewModel(MyActionProcessorHolder())

            // -------------------------------------------------------------------------------------
            // my
            // -------------------------------------------------------------------------------------
            MyCabinetViewModel::class.java       -> MyCabinetViewModel(MyCabinetActionProcessorHolder())
            // Every branch calls the holder's constructor with no arguments, so any data a holder
            // needs must come from somewhere other than this factory.
            MySettlementViewModel::class.java    -> MySettlementViewModel(MySettlementAP())
            MyRecentViewModel::class.java        -> MyRecentViewModel(MyRecentAP())
            MyGiftViewModel::class.java          -> MyGiftViewModel(MyGiftActionProcessorHolder())
            // Branches are tested from top to bottom and the first equal class wins; because each
            // class appears only once, their order and grouping do not change the result, but a
            // repeated class would leave its later branch unreachable.
            CommentListViewModel::class.java     -> CommentListViewModel(CommentListActionProcessorHolder())
            CommentReplyViewModel::class.java    -> CommentReplyViewModel(CommentReplyActionProcessorHolder())

            // -------------------------------------------------------------------------------------
            // cashGroup
            // -------------------------------------------------------------------------------------
            TreviViewModel::class.java           -> TreviViewModel(TreviActionProcessorHolder())
            // Each evaluation allocates a new holder, so two view models of the same class created
            // for different stores never share a holder object.
            CampaignViewModel::class.java        -> CampaignViewModel(CampaignActionProcessorHolder())
            TreviDetailViewModel::class.java     -> TreviDetailViewModel(TreviDetailActionProcessorHolder())
            CampaignDetailViewModel::class.java  -> CampaignDetailViewModel(CampaignDetailActionProcessorHolder())


            // -------------------------------------------------------------------------------------
            // sub
            // -------------------------------------------------------------------------------------
            RankListViewModel::class.java        -> RankListViewModel(RankListActionProcessorHolder())
            // The view model is built only when its branch is chosen, so unrequested view models
            // and holders are never constructed.
            MorePageViewModel::class.java        -> MorePageViewModel(MorePageActionProcessorHolder())

            // -------------------------------------------------------------------------------------
            // viewer
            // -------------------------------------------------------------------------------------
            ViewerManagerViewModel::class.java   -> ViewerManagerViewModel(ViewerManagerActionProcessorHolder())
            // Adding a view model means importing it and its holder and placing a branch anywhere
            // before the else branch; leaving it out compiles cleanly but throws at runtime on the
            // first request.
            ViewerCommonViewModel::class.java    -> ViewerCommonViewModel(ViewerCommonActionProcessorHolder())
            // Reuses the holder type of the branch above, but as a separate new instance, so
            // whatever state a ViewerCommonActionProcessorHolder keeps is not shared between a
            // ViewerCommonViewModel and a ViewerPageEndViewModel.
            ViewerPageEndViewModel::class.java   -> ViewerPageEndViewModel(ViewerCommonActionProcessorHolder())

            // leaguetoon
            ViewerScoreViewModel::class.java                                  -> ViewerScoreViewModel(ViewerScoreAP())
            // The viewer branches for each kind of content pair one view model with one holder
            // type of its own; nothing here links a manager view model to its vertical
            // counterpart.
            ViewerLeaguetoonManagerViewModel::class.java                      -> ViewerLeaguetoonManagerViewModel(ViewerLeaguetoonManagerAP())
            ViewerLeaguetoonVerticalViewModel::class.java                     -> ViewerLeaguetoonVerticalViewModel(ViewerLeaguetoonVerticalAP())

            // contest (공모전)
            ContestViewerManagerViewModel::class.java                         -> ContestViewerManagerViewModel(ContestViewerManagerAP())
            // Like every branch, this one does not depend on branches before it, so groups can be
            // moved or extended without affecting the others.
            ContestViewerVerticalViewModel::class.java                        -> ContestViewerVerticalViewModel(ContestViewerVerticalAP())


            // -------------------------------------------------------------------------------------
            // webtoon home
            // -------------------------------------------------------------------------------------
            HomeWebtoonViewModel::class.java                                  -> HomeWebtoonViewModel(HomeWebtoonAP())
            // When a view model class is requested for the first time, the lookup still walks
            // through the earlier comparisons, but the cost is one Class equality check per
            // branch.
            PromotionTicketViewModel::class.java                              -> PromotionTicketViewModel(PromotionTicketAP())

            // -------------------------------------------------------------------------------------
            // search
            // -------------------------------------------------------------------------------------
            SearchViewModel::class.java                                       -> SearchViewModel(SearchAP())

            // -------------------------------------------------------------------------------------
            // crm theme
            // -------------------------------------------------------------------------------------
            CrmThemeViewModel::class.java                                     -> CrmThemeViewModel(CrmThemeAP())

            // -------------------------------------------------------------------------------------
            // webtoonCash
            // -------------------------------------------------------------------------------------
            MyWebtoonCashViewModel::class.java                                -> MyWebtoonCashViewModel(MyWebtoonCashAP())

            // -------------------------------------------------------------------------------------
            // payment
            // -------------------------------------------------------------------------------------
            PaymentViewModel::class.java                                      -> PaymentViewModel(PaymentAP())

            // -------------------------------------------------------------------------------------
            // account
            // -------------------------------------------------------------------------------------
            MyInfoViewModel::class.java                                       -> MyInfoViewModel(MyInfoAP())

            // -------------------------------------------------------------------------------------
            // leaguetoon home
            // -------------------------------------------------------------------------------------
            HomeLeaguetoonViewModel::class.java                               -> HomeLeaguetoonViewModel(HomeLeaguetoonAP())

            // -------------------------------------------------------------------------------------
            else                                 -> throw IllegalArgumentException("unknown model class $modelClass")
        }
        // The cast is unchecked because of type erasure, yet it holds: the chosen branch matched
        // modelClass exactly, so the built object is an instance of T; a branch that built a
        // different class than the one it tests would surface later as a ClassCastException at the
        // call site.
        @Suppress("UNCHECKED_CAST")
        return model as T
    }

    /**
     * The companion passes the constructor reference to SingletonHolder; being declared inside the
     * class, it can reach the private constructor, so outside code goes through the companion for
     * every factory it uses.
     */
    companion object : SingletonHolder<ViewModelFactory>(::ViewModelFactory)
}
