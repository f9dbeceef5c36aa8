package com.obnevik.kakaowebtoon.framework.usecase.menu
