/*
 * Names the main-screen sub-tabs, grouped by comment into KakaoMain, Schedule, Rank, Gift,
 * MyWaffle and Gidamoo sets, ending with Unknown.
 */
package com.obnevik.kakaowebtoon.framework.repository.main

enum class MainSubTabType {
    //KakaoMain
    MainRecommend,
    MainGidamoo,
    MainSpecial,

    //Schedule
    ScheduleNew,
    ScheduleCompleted,
    ScheduleMon,
    ScheduleTue,
    ScheduleWed,
    ScheduleThu,
    ScheduleFri,
    ScheduleSat,
    ScheduleSun,

    //Rank
    RankAllTop,
    RankGenre,

    /**
     * These three entries follow the Rank group but have no group comment of their own.
     */
    TopHot,
    GidamooPlus,
    TopFreePublishing,

    //Gift
    GiftEvent,
    GiftTicket,

    //MyWaffle
    MyRecent,
    MyLike,
    MyPurchased,
    MyDownload,

    //Gidamoo
    GidamooHot,
    GidamooNew,


    Unknown;
}
