package com.obnevik.kakaowebtoon.framework.login

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion

/**
 * 会触发登录记录的行为
 *
 * [resId] 触发登录方式的文案
 */
enum class LoginAction(val resId: Int) {

    /**
     * 启动引导
     */
    OnBoarding(R.string.login_global_onboarding_popup),

    /**
     * 成人阅读触发登录
     */
    AdultEpisode(R.string.login_action_adult_popup),

    /**
     * 阅读等待免费的作品的
     */
    GidamooEpisode(R.string.login_action_view_gidamu_episode_popup),

    /**
     * 阅读器点击下一话触发登录
     */
    ViewerNext(R.string.login_action_view_next_ep_popup),

    /**
     * 默认
     */
    Default(if (KWRegion.isKorea()) R.string.login_popup else R.string.login_global_popup),

    /**
     * 登录按钮
     */
    LoginButton(R.string.login_global_popup)
}
