/*
 * Declares the callbacks that event screen items use to report taps on landing links, content,
 * likes, push opt-ins, attendance and reservation missions, quiz answers, comments, keywords,
 * login and sharing.
 */
package com.obnevik.kakaowebtoon.app.event

import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventMissionData

interface EventClickHolder {
    /**
     * isUnionModule and isAdult default to false when omitted.
     */
    fun buttonModuleClick(landingUrl: String, title: String, isUnionModule: Boolean = false, isAdult: Boolean = false)
    fun contentClick(id: Long = 0L, isAdult: Boolean = false, contentBackgroundColor: Int)
    fun likeClick(contentId: Long = 0L, selected: Boolean)
    fun nightPushOnClick(id: Long)
    fun pushOnClick(id: Long)
    fun attendanceClick(missionData: EventMissionData, id: Long)
    fun attendanceReservationClick(missionData: EventMissionData, id: Long)
    fun contentReservationClick(missionData: EventMissionData, id: Long)
    /**
     * Passes the submitted answer and whether it was correct, plus a reward type and quantity that
     * default to null and 0.
     */
    fun sendQuizClick(answer: String, isCorrect: Boolean, missionData: EventMissionData, id: Long = 0L, rewardType: EventViewData.RewardType? = null, rewardQuantity: Long = 0L)
    /**
     * Both comment callbacks default to relation id 0 and type EVENT.
     */
    fun commentWriteClick(relationId: Long = 0L, relationType: RelationType = RelationType.EVENT)
    fun commentClick(relationId: Long = 0L, relationType: RelationType = RelationType.EVENT)
    fun onKeywordClick(keyWordText: String, contentId: Long)
    fun showLoginPopup()
    fun shareClick(landingUrl: String)
}
