/*
 * Keeps one shared ad client that describes this device and user to the ad servers, and remembers
 * which advertised packages still need an install report. `initialize` must run before any other
 * member, because it fills the `lateinit` fields. It builds `clientInfo`, registers the
 * package-install receiver and starts a background lookup that later fills the advertising ID and
 * device hash. Each load or apply method sends `clientInfo` data or a JSON body through an
 * interactor and wraps the HTTP result in `AdApiResponse`. The CPI package map is stored as one
 * JSON string in SharedPreferences and is read and rewritten whole on every change.
 */
package net.daum.android.webtoon.advertisement

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.AsyncTask
import android.util.Log

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import net.daum.android.webtoon.advertisement.constant.AdActionType
import net.daum.android.webtoon.advertisement.domain.ApplyCampaign
import net.daum.android.webtoon.advertisement.domain.ApplyResponse
import net.daum.android.webtoon.advertisement.domain.Campaign
import net.daum.android.webtoon.advertisement.domain.Campaigns
import net.daum.android.webtoon.advertisement.domain.ClientInfo
import net.daum.android.webtoon.advertisement.domain.OfferWall
import net.daum.android.webtoon.advertisement.domain.ResponseMessage
import net.daum.android.webtoon.advertisement.repository.remote.AdApiFactory
import net.daum.android.webtoon.advertisement.repository.remote.AdApiResponse
import net.daum.android.webtoon.advertisement.repository.remote.interactor.CampaignInteractor
import net.daum.android.webtoon.advertisement.repository.remote.interactor.TreviInteractor
import net.daum.android.webtoon.advertisement.util.DeviceInfoUtil
import net.daum.android.webtoon.advertisement.util.HashUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reached through `instance`, but the constructor is public, so the CPI helpers below always go
 * through `instance` and not `this`.
 */
class AdManager {
    /**
     * Set only by `initialize`, from its `uuid` argument; reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var appId: String
        private set
    /**
     * These four `lateinit` fields are set only in `initialize`, and `sharedPreferences` also in
     * `reset`; touching them before that throws.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var clientInfo: ClientInfo
    private lateinit var treviInteractor: TreviInteractor
    private lateinit var campaignInteractor: CampaignInteractor
    /**
     * `isLogin` depends only on whether this is null; `clearUserInfo` nulls it and leaves the
     * other login state to its own resets.
     */
    var loginCookies: String? = null
    /**
     * Registered for ACTION_PACKAGE_ADDED in `initialize` and unregistered in `finalized`, so
     * these two calls have to be paired.
     */
    private val mPackageReceiver = AdInstallReceiver()

    companion object {
        // `Holder` is a Kotlin object, so `INSTANCE` is built once on first access and every
        // caller of `instance` shares the same `AdManager` and its state.
        val instance: AdManager by lazy { Holder.INSTANCE }
        // The preferences file name; `CPI_PACKAGE_KEY` is the single key in it that holds the
        // whole package map as JSON.
        const val SHARED_PREFERENCE_KEY = "WEBTOON_AD_SHARED_PREFERENCE"
        const val CPI_PACKAGE_KEY = "CPI_PACKAGE_KEY"
        const val TAG = "AdManager"
        const val DEBUG = false
        const val RELEASE_CLIENT_ID = "YOUR_RELEASE_CLIENT_ID"
        const val DEV_CLIENT_ID = "YOUR_DEV_CLIENT_ID"
        // Placement name and size are passed unchanged into `ClientInfo`; width and height are
        // kept as strings.
        const val PLACEMENT = "dw_cash_friends"
        const val PLACEMENT_WIDTH = "720"
        const val PLACEMENT_HEIGHT = "780"
    }

    /**
     * Order matters here: `clientInfo` must exist before `setAdId`, whose background task writes
     * into it, and the interactors are fetched last.
     */
    fun initialize(context: Context, flavor: String, serverType: String, uuid: String) {
        AdApiFactory.instance.initialize(flavor, serverType, context)
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
        this.appId = uuid
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addDataScheme("package")
        context.registerReceiver(mPackageReceiver, filter)

        // These defaults are kept only for "qa", which ends with env "sandbox" and the dev client
        // ID.
        var env = "sandbox"
        var clientId = DEV_CLIENT_ID

        // For example, "sandbox" gives env "dev" with the dev ID, "qa" gives "sandbox" with the
        // dev ID, and "stage", "release" or any other string such as "beta" gives env "real" with
        // the release ID.
        when (serverType) {
            "sandbox" -> {
                env = "dev"
                clientId = DEV_CLIENT_ID
            }
            "qa" -> {
                clientId = DEV_CLIENT_ID
            }
            "stage" -> {
                clientId = RELEASE_CLIENT_ID
                env = "real"
            }
            "release" -> {
                clientId = RELEASE_CLIENT_ID
                env = "real"
            }
            else -> {
                clientId = RELEASE_CLIENT_ID
                env = "real"
            }
        }

        clientInfo = ClientInfo(
                clientId, PLACEMENT,
                PLACEMENT_WIDTH,
                PLACEMENT_HEIGHT,
                env,
                DeviceInfoUtil.getUserAgent(context),
                DeviceInfoUtil.getCountry(context),
                DeviceInfoUtil.getOsName(),
                DeviceInfoUtil.getOsVersion(),
                DeviceInfoUtil.getDeviceModelName(),
                DeviceInfoUtil.getAppVersionName())

        // The advertising ID is looked up asynchronously, so right after `initialize` returns,
        // `plainIfa` and `deviceId` may still be unset and requests made then go out without them.
        setAdId(context, uuid)
        treviInteractor = TreviInteractor.instance
        campaignInteractor = CampaignInteractor.instance
    }


    // region  PACKAGE MANAGE
    // packageName~expiredDate list 관리

    private fun getJsonToListValue(key: String): HashMap<String, CpiModel>? {
        // A missing key gives the default "", which is reported as null. A key cleared by `reset`
        // holds the text "null", which Gson parses to null, so both cases look the same to
        // callers.
        val stringJson = sharedPreferences.getString(key, "")
        if (stringJson == "") return null

        // The anonymous `TypeToken` subclass keeps the generic type, so Gson builds `CpiModel`
        // values and not generic maps.
        val type = object : TypeToken<HashMap<String, CpiModel>>() {}.type
        return Gson().fromJson(stringJson, type)
    }

    private fun setJsonFromListValue(key: String, cpiModels: HashMap<String, CpiModel>?) {
        // `apply()` updates the in-memory preferences at once and writes to disk in the
        // background; a null map is stored as the JSON text "null".
        sharedPreferences.edit().putString(key, Gson().toJson(cpiModels)).apply()
    }

    /**
     * Gson maps these field names to JSON keys in the stored string, so renaming a field makes
     * existing stored entries load without that value.
     */
    class CpiModel {
        var expDate: String? = null

        /**
         * A value of 0 counts as "no content ID": `checkAppliedAndNotify` returns early for it and
         * sends nothing.
         */
        var dspContentId = 0L
    }

    /**
     * Each call parses a fresh map from storage; changes to the returned map persist only after it
     * is passed to `setCpiPackageNames`.
     */
    fun getCpiPackageNames(): HashMap<String, CpiModel>? {
        return getJsonToListValue(CPI_PACKAGE_KEY)
    }

    /**
     * Replaces the whole stored map, so entries missing from `packageList` are dropped.
     */
    fun setCpiPackageNames(packageList: HashMap<String, CpiModel>) {
        setJsonFromListValue(CPI_PACKAGE_KEY, packageList)
    }

    // endregion

    // region  CLIENT INFO SETTER
    private fun setAdId(context: Context, uuId: String) {
        // Runs on AsyncTask's background executor because the advertising ID lookup blocks and
        // cannot be called on the main thread.
        AsyncTask.execute {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                // A null or empty advertising ID, for example when ad tracking is limited, falls
                // back to the app UUID just like the error paths.
                if (adInfo.id.isNullOrEmpty()) {
                    setUuId(uuId)
                } else {
                    clientInfo.plainIfa = adInfo.id
                }
            } catch (e: IOException) {
                setUuId(uuId)
                Log.e(TAG, "setAdId Error : {}" + e.message)
            } catch (e: GooglePlayServicesNotAvailableException) {
                setUuId(uuId)
                Log.e(TAG, "setAdId Error : {}" + e.message)
            } catch (e: Throwable) {
                setUuId(uuId)
                Log.e(TAG, "setAdId Error : {}", e)
            } finally {
                // `finally` runs on every path, so `deviceId` is always the SHA-256 of whichever
                // value `plainIfa` ended up holding, the ad ID or the UUID.
                clientInfo.deviceId = HashUtil.sha256(clientInfo.plainIfa)
            }
        }
    }

    private fun setUuId(uuId: String) {
        clientInfo.plainIfa = uuId
    }

    fun isLogin(): Boolean {
        return loginCookies != null
    }

    /**
     * Clears to empty strings rather than null. A cleared `userId` is therefore sent as "" by
     * `applyTrevi`, while one set to null by `setUserId` is sent as the text "null".
     */
    fun clearUserInfo() {
        clientInfo.userId = ""
        clientInfo.age = ""
        clientInfo.gender = ""
        loginCookies = null
    }

    fun setUserId(userId: String?) {
        clientInfo.userId = userId
    }

    fun getUserId(): String? {
        return clientInfo.userId
    }

    fun setUserInfo(gender: String?, age: String?) {
        clientInfo.gender = gender
        clientInfo.age = age
    }

    /**
     * A null context leaves `network` as it was; otherwise the value is "wifi" on Wi-Fi and "wwan"
     * for any other connection.
     */
    fun setNetworkInfo(context: Context?) {
        context?.let {
            clientInfo.network = if (DeviceInfoUtil.isConnectedWifi(it)) "wifi" else "wwan"
        }
    }
    // endregion

    // region TREVI API START
    fun loadOfferWall(): Single<AdApiResponse<OfferWall>> {
        // Shared pattern: the request runs on the IO scheduler and is mapped on the computation
        // scheduler. A 2xx response becomes `AdApiSuccess(code, body)` and any other response
        // `AdApiFailure(code, message)`. An error signalled upstream skips `map` and reaches the
        // subscriber as a `Single` error.
        return treviInteractor.getOfferWall(clientInfo.toHashMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { response ->
                    if (response.isSuccessful) {
                        AdApiResponse.AdApiSuccess(response.code(), response.body())
                    } else {
                        AdApiResponse.AdApiFailure(response.code(), response.message())
                    }
                }
    }

    fun loadBridge(contentSeq: Long): Single<AdApiResponse<OfferWall>> {
        val params = clientInfo.toHashMap()
        // The content sequence is added to the client parameters as a decimal string, for example
        // 15 becomes "15".
        params["contentSeq"] = contentSeq.toString()
        return treviInteractor.getBridge(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { response ->
                    if (response.isSuccessful) {
                        AdApiResponse.AdApiSuccess(response.code(), response.body())
                    } else {
                        AdApiResponse.AdApiFailure(response.code(), response.message())
                    }
                }
    }

    fun applyTrevi(dspContentId: Long, clickTrackKey: String?, installed: Boolean): Single<AdApiResponse<ApplyResponse>> {
        // Every value is sent as a string: `dspContentId` 42 becomes "42" and `installed` true
        // becomes "true". Because of `toString()`, a null `clickTrackKey` or `userId` is sent as
        // the text "null".
        val saveRewardParams = JsonObject()

        try {
            saveRewardParams.addProperty("dspContentId", dspContentId.toString())
            saveRewardParams.addProperty("advId", clientInfo.plainIfa.toString())
            saveRewardParams.addProperty("ask", clickTrackKey.toString())
            saveRewardParams.addProperty("installed", installed.toString())
            saveRewardParams.addProperty("userId", clientInfo.userId.toString())
            saveRewardParams.addProperty("clientId", clientInfo.clientId.toString())
            saveRewardParams.addProperty("env", clientInfo.env)
        } catch (e: JsonIOException) {
            e.printStackTrace()
        }

        return treviInteractor.applyTrevi(saveRewardParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { response ->
                    if (response.isSuccessful) {
                        AdApiResponse.AdApiSuccess(response.code(), response.body())
                    } else {
                        AdApiResponse.AdApiFailure(response.code(), response.message())
                    }
                }
    }

    /**
     * Sends an install report only for packages stored with a non-zero `dspContentId`, and
     * subscribes itself, so callers get no result and errors are only logged.
     */
    fun checkAppliedAndNotify(packageName: String) {
        val cpiModel: CpiModel = getCpiPackageInfo(packageName) ?: return
        if (cpiModel.dspContentId == 0L) return

        notifyInstalled(cpiModel.dspContentId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { response ->
                    when (response) {
                        is AdApiResponse.AdApiSuccess -> {
                            val data = response.result
                            if (data != null) {
                                // Result codes -700 and -901 keep the stored entry, so the next
                                // call for this package reports again. Any other success code
                                // removes it. An `AdApiFailure` or a null body also leaves it in
                                // place.
                                if (data.resultCode == -700 || data.resultCode == -901) {
                                    // failure codes keep the stored package entry
                                } else {
                                    removeCpiPackageInfo(packageName)
                                }
                            }
                        }
                        is AdApiResponse.AdApiFailure -> {
                        }
                    }
                }
                .subscribe({ }, { e -> Log.e(TAG, "checkAppliedAndNotify Error", e) })
    }

    fun notifyInstalled(dspContentId: Long): Single<AdApiResponse<ApplyResponse>> {
        val notiInstallParams = JsonObject()
        try {
            notiInstallParams.addProperty("deviceOs", clientInfo.deviceOs)
            notiInstallParams.addProperty("Ip", DeviceInfoUtil.getCurrentIp())
            // Unlike `applyTrevi`, this passes `plainIfa` without `toString()`, so a null value
            // becomes JSON null and not the text "null".
            notiInstallParams.addProperty("advId", clientInfo.plainIfa)
            notiInstallParams.addProperty("dspContentId", dspContentId.toString())
            notiInstallParams.addProperty("userId", clientInfo.userId.toString())
            notiInstallParams.addProperty("clientId", clientInfo.clientId.toString())
            notiInstallParams.addProperty("env", clientInfo.env)
        } catch (e: JsonIOException) {
            e.printStackTrace()
        }

        return treviInteractor.notifyInstalled(notiInstallParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { response ->
                    if (response.isSuccessful) {
                        AdApiResponse.AdApiSuccess(response.code(), response.body())
                    } else {
                        AdApiResponse.AdApiFailure(response.code(), response.message())
                    }
                }
    }

    /**
     * All four track methods send the same request and differ only in the `AdActionType`. Each is
     * enqueued asynchronously, and success or failure is ignored.
     */
    fun trackClick(trackCode: String) {
        treviInteractor.track(trackCode, AdActionType.CLICK, clientInfo.env)
                .enqueue(object : Callback<Void> {
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    }

                    override fun onFailure(call: Call<Void>, t: Throwable) {
                    }
                })
    }

    fun trackBridgeClick(trackCode: String) {
        treviInteractor.track(trackCode, AdActionType.CLICK_GATEWAY, clientInfo.env)
                .enqueue(object : Callback<Void> {
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    }

                    override fun onFailure(call: Call<Void>, t: Throwable) {
                    }
                })
    }

    fun trackView(trackCode: String) {
        treviInteractor.track(trackCode, AdActionType.VIMP, clientInfo.env)
                .enqueue(object : Callback<Void> {
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    }

                    override fun onFailure(call: Call<Void>, t: Throwable) {
                    }
                })
    }

    fun trackBridgeView(trackCode: String) {
        treviInteractor.track(trackCode, AdActionType.VIMP_GATEWAY, clientInfo.env)
                .enqueue(object : Callback<Void> {
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    }

                    override fun onFailure(call: Call<Void>, t: Throwable) {
                    }
                })
    }

    // end region

    // region CAMPAIGN START
    fun loadCampaigns(): Single<AdApiResponse<Campaigns>> {
        // Campaign calls send only the campaign ID or the given body, with none of the
        // `clientInfo` fields used by the Trevi calls.
        return campaignInteractor.getCampaigns()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { response ->
                    if (response.isSuccessful) {
                        AdApiResponse.AdApiSuccess(response.code(), response.body())
                    } else {
                        AdApiResponse.AdApiFailure(response.code(), response.message())
                    }
                }
    }

    fun loadCampaign(campaignId: Long): Single<AdApiResponse<Campaign>> {
        return campaignInteractor.getCampaign(campaignId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { response ->
                    if (response.isSuccessful) {
                        AdApiResponse.AdApiSuccess(response.code(), response.body())
                    } else {
                        AdApiResponse.AdApiFailure(response.code(), response.message())
                    }
                }
    }

    fun applyCampaign(campaignId: Long): Single<AdApiResponse<ApplyCampaign>> {
        return campaignInteractor.applyCampaign(campaignId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { response ->
                    if (response.isSuccessful) {
                        AdApiResponse.AdApiSuccess(response.code(), response.body())
                    } else {
                        AdApiResponse.AdApiFailure(response.code(), response.message())
                    }
                }
    }

    /**
     * `rewardApplyData` is passed to the interactor as built by the caller; this method adds no
     * fields.
     */
    fun applyCampaignComplete(campaignId: Long, rewardApplyData: JsonObject): Single<AdApiResponse<ResponseMessage>> {
        return campaignInteractor.applyCampaignComplete(campaignId, rewardApplyData)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { response ->
                    if (response.isSuccessful) {
                        AdApiResponse.AdApiSuccess(response.code(), response.body())
                    } else {
                        AdApiResponse.AdApiFailure(response.code(), response.message())
                    }
                }

    }

    // endregion
    
    private fun getCpiPackageInfo(packageName: String): CpiModel? {
        // Returns null when nothing is stored, when the package is absent, or when its key maps to
        // null.
        val cpiPackageNames = instance.getCpiPackageNames()
        return if (cpiPackageNames != null && cpiPackageNames.containsKey(packageName)) {
            cpiPackageNames[packageName]
        } else null
    }

    /**
     * Load, remove, then write back the whole map; when nothing is stored, nothing is written.
     */
    fun removeCpiPackageInfo(packageName: String) {
        val cpiPackageNames = instance.getCpiPackageNames()
        cpiPackageNames?.remove(packageName)
        cpiPackageNames?.let { instance.setCpiPackageNames(it) }
    }

    /**
     * Reloads the preferences handle and then stores "null" under the package key, which later
     * reads treat as no packages.
     */
    fun reset(context: Context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
        setJsonFromListValue(CPI_PACKAGE_KEY, null)
    }

    /**
     * After this the receiver gets no more package-added broadcasts; Android throws
     * `IllegalArgumentException` if it was not registered.
     */
    fun finalized(context: Context) {
        context.unregisterReceiver(mPackageReceiver)
    }

    private object Holder {
        val INSTANCE = AdManager()
    }
}
