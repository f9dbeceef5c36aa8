/*
 * Declares HomePagerAdapter, a class with no members.
 */
package com.obnevik.kakaowebtoon.app.home

class HomePagerAdapter
