/*
 * Sets up JSON decoding for cached models so that unknown keys are ignored and Model subtypes are
 * resolved through serializerClass by the serializerClassName field.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine

import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializerModuleUtil
import kotlinx.serialization.modules.SerializersModule

internal fun TemporaryCacheDataSource.configureJson(json: JsonBuilder) {
    json.ignoreUnknownKeys = true
    json.serializersModule = SerializersModule {
        include(SerializerModuleUtil.getModule(Model::class, serializerClass))
    }
    json.classDiscriminator = "serializerClassName"
}
