package com.obnevik.kakaowebtoon.framework.login

/**
 * User管理类
 */
class WebtoonUserManager private constructor()
