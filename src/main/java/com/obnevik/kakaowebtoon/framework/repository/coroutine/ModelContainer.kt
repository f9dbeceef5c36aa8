/*
 * Pairs a list of view data with metadata that is null when absent.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine

import com.obnevik.kakaowebtoon.framework.repository.MetaData
import com.obnevik.kakaowebtoon.framework.repository.ViewData

data class ModelContainer(val viewDataList:List<ViewData>, val metaData: MetaData?)
