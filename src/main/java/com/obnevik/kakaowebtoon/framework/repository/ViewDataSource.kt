/*
 * Empty marker supertype shared by view data sources; it declares no members.
 */
package com.obnevik.kakaowebtoon.framework.repository

interface ViewDataSource
