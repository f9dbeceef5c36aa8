/*
 * Holds a single TreviInteractor that passes Trevi offer wall, bridge, apply, install-notice and
 * tracking requests straight through to a TreviApi built by AdApiFactory. Returned Singles do
 * nothing until subscribed, and schedulers and status checks are left to the caller.
 */
package net.daum.android.webtoon.advertisement.repository.remote.interactor

import com.google.gson.JsonObject

import io.reactivex.Single

import java.util.HashMap

import net.daum.android.webtoon.advertisement.constant.AdActionType
import net.daum.android.webtoon.advertisement.domain.ApplyResponse
import net.daum.android.webtoon.advertisement.domain.OfferWall
import net.daum.android.webtoon.advertisement.repository.remote.AdApiFactory
import net.daum.android.webtoon.advertisement.repository.remote.api.TreviApi

import retrofit2.Call
import retrofit2.Response

class TreviInteractor private constructor() {
    private object Holder {
        val instance = TreviInteractor()
    }

    companion object {
        val instance by lazy { Holder.instance }
    }

    /**
     * Built once, when the singleton is first constructed, and shared by every method below.
     */
    private val api = AdApiFactory.instance.treviBuild(TreviApi::class.java)

    fun getOfferWall(params : HashMap<String, String>): Single<Response<OfferWall>> {
        return api.offerWall(params)
    }

    fun applyTrevi(jsonObject: JsonObject): Single<Response<ApplyResponse>> {
        return api.applyTrevi(jsonObject)
    }

    fun notifyInstalled(jsonObject: JsonObject): Single<Response<ApplyResponse>> {
        return api.notifyInstalled(jsonObject)
    }

    fun getBridge(param : HashMap<String, String>): Single<Response<OfferWall>> {
        return api.getBridge(param)
    }

    /**
     * Returns the Call unexecuted; the tracking request is sent only when the caller executes or
     * enqueues it.
     */
    fun track(trackCode: String, actionType: AdActionType, env: String): Call<Void> {
        return api.track(trackCode, actionType, env)
    }
}
