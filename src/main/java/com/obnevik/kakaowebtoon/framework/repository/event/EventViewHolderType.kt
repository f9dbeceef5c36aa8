/*
 * Kinds of modules an event page can show, from top, title and content sections through mission
 * types such as attendance, reservation and quiz, plus a padding entry.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

public enum class EventViewHolderType {
    EventTopModule,
    EventTitleModule,
    EventRewardModule,
    EventImageModule,
    EventSeriesImageModule,
    EventNotificationModule,
    EventCommentModule,
    EventContentModule,
    EventVideoModule,
    EventButtonModule,
    EventBottomModule,
    EventContentWideModule,
    EventShareModule,
    MissionAttendance,
    MissionContentReservation,
    MissionAttendanceReservation,
    ContentPadding,
    MissionQuiz
}
