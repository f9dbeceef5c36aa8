/*
 * Helpers for making and checking ModelContainer values; emptiness looks only at the view-data
 * list, so metadata alone still counts as empty.
 */
@file:JvmName("ModelContainerKt")

package com.obnevik.kakaowebtoon.framework.repository.coroutine

import com.obnevik.kakaowebtoon.framework.repository.MetaData
import com.obnevik.kakaowebtoon.framework.repository.Model
import com.obnevik.kakaowebtoon.framework.repository.ViewData

fun <VD:ViewData, MD:MetaData> emptyModelContainer() = ModelContainer(emptyList(), null)

fun <VD:ViewData, MD:MetaData> ModelContainer.ifViewDataEmpty(defaultValue:()-> ModelContainer)
        = this.takeIf { it.viewDataList.isNotEmpty() } ?: defaultValue()

fun <VD:ViewData, MD:MetaData> ModelContainer.isEmpty(): Boolean = viewDataList.isEmpty()

/**
 * Keeps every VD instance as view data but only the first MD instance as metadata.
 */
inline fun <reified VD:ViewData, reified MD:MetaData> List<Model>.toModelContainer()
        = ModelContainer(filterIsInstance<VD>(), filterIsInstance<MD>().firstOrNull())
