/*
 * Fetches and submits the entry form for a lottery reward through the gift API, and turns the
 * server's form data into a LotteryRewardMeta. postForm packs three parallel string lists into
 * Form objects and posts them in a JSON body, while getForm fetches a form and maps it through
 * convertFormApiDataToMeta. Both methods pass a call block and a success block to
 * ApiHelper.checkCoroutineResponse.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.env.util.toShortFormat
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.MainGiftApi
import com.obnevik.kakaowebtoon.serverapi.data.event.LotteryRewardApiData
import com.jalvania.json.jsonParser
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.put
import org.koin.java.KoinJavaComponent.get

class LotteryRewardRemoteDataSource : RemoteViewDataSource<LotteryRewardMeta> {

    suspend fun postForm(
        key: List<String>,
        name: List<String>,
        value: List<String>,
        presentId: String,
        id: String,
        rewardId: String
    ): Int {
        // The key list sets the number of forms, and a missing name or value becomes "". For
        // example, key=[a,b] and name=[x] give (a,x,"") and (b,"",""). Names or values beyond the
        // key count are dropped. The success block returns 0 without reading the response.
        return ApiHelper.checkCoroutineResponse(
            call = {
                val service = get<MainGiftApi>(MainGiftApi::class.java)
                val forms = ArrayList<LotteryRewardApiData.Form>()
                key.forEachIndexed { i, key ->
                    forms.add(
                        LotteryRewardApiData.Form(
                            key,
                            if (name.size > i) name[i] else "",
                            if (value.size > i) value[i] else ""
                        )
                    )
                }
                service.postInfoToReceive(buildJsonObject {
                    // The forms are encoded with jsonParser into one JSON element under "forms",
                    // next to the plain id and rewardId fields.
                    put("forms", jsonParser().encodeToJsonElement(forms))
                    put("id", id)
                    put("rewardId", rewardId)
                }, presentId)
            },
            success = {
                0
            }
        )
    }

    suspend fun getForm(
        luckyDrawId: String?,
        rewardId: String?,
        presentId: String?
    ): LotteryRewardMeta? {
        return ApiHelper.checkCoroutineResponse(
            call = {
                val service = get<MainGiftApi>(MainGiftApi::class.java)
                service.getForm(presentId ?: "", rewardId ?: "", luckyDrawId ?: "")
            },
            success = {
                convertFormApiDataToMeta(it.result)
            }
        )
    }

    /**
     * Null apiData gives null, and null forms or result give empty lists. Null key, name or value
     * fields become "", so each group's three lists stay the same length and index-aligned.
     */
    fun convertFormApiDataToMeta(apiData: LotteryRewardApiData?): LotteryRewardMeta? {
        return if (apiData != null) {
            val forms_key: ArrayList<String> = arrayListOf()
            val forms_name: ArrayList<String> = arrayListOf()
            val forms_value: ArrayList<String> = arrayListOf()
            val enteredForms_key: ArrayList<String> = arrayListOf()
            val enteredForms_name: ArrayList<String> = arrayListOf()
            val enteredForms_value: ArrayList<String> = arrayListOf()
            apiData.forms?.forEach {
                forms_key.add(it.key ?: "")
                forms_name.add(it.name ?: "")
                forms_value.add(it.value ?: "")
            }

            // Entered forms come from the nested result, not from the top-level forms.
            apiData.result?.enteredForms?.forEach {
                enteredForms_key.add(it.key ?: "")
                enteredForms_name.add(it.name ?: "")
                enteredForms_value.add(it.value ?: "")
            }
            LotteryRewardMeta(
                apiData.entered, apiData.expired, apiData.expiresDateTime.toShortFormat(),
                forms_key, forms_name, forms_value,
                enteredForms_key, enteredForms_name, enteredForms_value,
                apiData.result?.lastUpdatedDateTime
            )
        } else {
            null
        }
    }

}
