/*
 * Contract for building login providers, either by resource id or by login method, and for looking
 * up the button layouts tied to login methods.
 */
package com.obnevik.kakaowebtoon.framework.login.provider

import com.obnevik.kakaowebtoon.framework.login.LoginManager

interface LoginProviderFactoryInterface {

    /**创建登录实例.*/
    fun createLoginProvider(resId: Int): LoginProvider?

    fun createLoginProvider(loginMethod: LoginManager.LoginMethod): LoginProvider?

    /**获取阅读器登录弹窗的按钮布局*/
    fun getLoginButtonResList(): List<Int>

    /**
     * 是否是历史登录的方式.
     *
     * @return 是历史登录的方式，则返回布局id，否则返回-1
     */
    fun getHistoryLoginButtonRes(loginMethod: LoginManager.LoginMethod?): Int

}
