/*
 * Forwards the app's ad calls to the AdManager singleton and adds app-side logic: mapping the user
 * profile, checking installed packages, keeping the pending install-reward map, and turning
 * campaign completion into a callback. Install rewards take two steps: setCpiPackageInfo records a
 * package with its content id, and retryNotifyInstalled, run on every initialize, reports the
 * launchable ones and drops entries. Most other methods return AdManager's Single results
 * unchanged for the caller to subscribe.
 */
package net.daum.android.webtoon.framework.advertisement

import android.content.Context
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import io.reactivex.Single
import net.daum.android.webtoon.advertisement.AdManager
import net.daum.android.webtoon.advertisement.domain.ApplyCampaign
import net.daum.android.webtoon.advertisement.domain.ApplyResponse
import net.daum.android.webtoon.advertisement.domain.Campaign
import net.daum.android.webtoon.advertisement.domain.Campaigns
import net.daum.android.webtoon.advertisement.domain.OfferWall
import net.daum.android.webtoon.advertisement.repository.remote.AdApiResponse
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.domain.WebtoonUser
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.cash.campaign.detail.CampaignDetailViewData
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

object AdManagerHelper {

    const val TAG = "AdManagerHelper"

    /**
     * The pending install check runs right after AdManager is initialized, so each initialize call
     * reports installs made since the last one.
     */
    fun initialize(context: Context, flavor: String, serverType: String, uuid: String) {
        AdManager.instance.initialize(context, flavor, serverType, uuid)
        retryNotifyInstalled()
    }

    /**
     * A null context makes this a no-op.
     */
    fun cpiDataReset(context: Context?) {
        context?.let {
            AdManager.instance.reset(it)
        }
    }

    /**
     * Both values are read from WebtoonUserManager at call time, so AdManager keeps whatever was
     * current then.
     */
    fun changeLoginInfo() {
        with(WebtoonUserManager.instance) {
            AdManager.instance.setUserId(getUserId())
            AdManager.instance.loginCookies = loginCookies
        }
    }

    fun clearLoginInfo() {
        AdManager.instance.clearUserInfo()
    }

    fun setUserInfo(webtoonUser: WebtoonUser) {
        // Any value other than exactly "male" or "female", including other casing, maps to "U";
        // age is sent in its string form.
        val gender = when (webtoonUser.gender) {
            "male" -> "M"
            "female" -> "F"
            else -> "U"
        }
        val age = webtoonUser.age.toString()
        AdManager.instance.setUserInfo(gender, age)
    }

    fun setNetworkInfo(context: Context?) {
        AdManager.instance.setNetworkInfo(context)
    }

    fun loadOfferWall(): Single<AdApiResponse<OfferWall>> {
        return AdManager.instance.loadOfferWall()
    }

    fun loadBridge(contentSeq: Long): Single<AdApiResponse<OfferWall>> {
        return AdManager.instance.loadBridge(contentSeq)
    }

    /**
     * The install flag is computed here from the package name and is false when the name is null
     * or has no launch intent.
     */
    fun applyTrevi(dspContentId: Long, clickTrackKey: String?, packageName: String?): Single<AdApiResponse<ApplyResponse>> {
        return AdManager.instance.applyTrevi(dspContentId, clickTrackKey, isInstallApp(packageName))
    }

    private fun notifyInstalled(dspContentId: Long): Single<AdApiResponse<ApplyResponse>> {
        return AdManager.instance.notifyInstalled(dspContentId)
    }

    // Reports pending installs that have since happened; packages no longer installed are dropped
    private fun retryNotifyInstalled() {
        getCpiPackageHashMap()?.let {
            for(entry in it.entries) {
                val packageName = entry.key
                val cpiModel = entry.value
                if(isInstallApp(packageName)) {
                    // map is used only for its side effect and subscribe() starts the request; the
                    // entry is removed on both success and failure responses, so a package is not
                    // reported again after a response.
                    notifyInstalled(cpiModel.dspContentId).map {
                        if(it is AdApiResponse.AdApiSuccess) {
                            AdManager.instance.removeCpiPackageInfo(packageName)
                        } else if(it is AdApiResponse.AdApiFailure) {
                            AdManager.instance.removeCpiPackageInfo(packageName)
                        }

                    }.subscribe()
                } else {
                    AdManager.instance.removeCpiPackageInfo(packageName)
                }

            }
        }
    }

    fun trackClick(trackCode: String) {
        AdManager.instance.trackClick(trackCode)
    }

    fun trackBridgeClick(trackCode: String) {
        AdManager.instance.trackBridgeClick(trackCode)
    }

    fun trackView(trackCode: String) {
        AdManager.instance.trackView(trackCode)
    }

    fun trackBridgeView(trackCode: String) {
        AdManager.instance.trackBridgeView(trackCode)
    }

    enum class AdType {
        CPA, CPE, CPI, CAMPAIGN, UNKNOWN
    }

    /**
     * A package counts as installed only if the package manager returns a launch intent for it, so
     * apps without a launcher entry read as not installed.
     */
    private fun isInstallApp(packageName: String?): Boolean {
        if(packageName != null) {
            val pm = AppContextHolder.getContext().packageManager
            pm.getLaunchIntentForPackage(packageName)?.let {
                return true
            }
        }
        return false
    }

    fun setCpiPackageInfo(mDspContentId: Long, mPackageName: String, expDate: String) {
        // Reads the stored map or starts an empty one, replaces any entry for the package and
        // writes the whole map back; a second call for the same package keeps only the newer
        // content id and expiry.
        var cpiList = getCpiPackageHashMap() ?: HashMap<String, AdManager.CpiModel>()
        if (cpiList.containsKey(mPackageName)) {
            cpiList.remove(mPackageName)
        }
        cpiList[mPackageName] = AdManager.CpiModel().apply {
            dspContentId = mDspContentId
            this.expDate = expDate
        }
        setCpiPackageHashMap(cpiList)
    }

    private fun getCpiPackageHashMap() : HashMap<String, AdManager.CpiModel>? {
        return AdManager.instance.getCpiPackageNames()
    }

    private fun setCpiPackageHashMap(packageMap: HashMap<String, AdManager.CpiModel>) {
        AdManager.instance.setCpiPackageNames(packageMap)
    }

    fun loadCampaigns(): Single<AdApiResponse<Campaigns>> {
        return AdManager.instance.loadCampaigns()
    }

    fun loadCampaign(campaignId: Long): Single<AdApiResponse<Campaign>> {
        return AdManager.instance.loadCampaign(campaignId)
    }

    fun applyCampaign(campaignId: Long): Single<AdApiResponse<ApplyCampaign>> {
        return AdManager.instance.applyCampaign(campaignId)
    }

    /**
     * Reports through callback with a code and message: 500 if building the JSON fails or
     * campaignId is 0, 400 with the error message on a failure response, or the response code and
     * result message on success.
     */
    fun applyCampaignComplete(rewardApplyData: CampaignDetailViewData.RewardApplyData, callback: (Int, String?) -> Unit) {
        val applyCompleteData = try {
            JsonObject().apply {
                addProperty("alreadyComplete", rewardApplyData.alreadyComplete)
                addProperty("campaignId", rewardApplyData.campaignId)
                addProperty("contentUserId", rewardApplyData.contentUserId)
                addProperty("id", rewardApplyData.id)
                addProperty("status", rewardApplyData.status)
                addProperty("token", rewardApplyData.token)
            }
        } catch(exception: JsonIOException) {
            callback(500, "응모하지 못했습니다. (Failed to create ApplyData)")
            return
        }

        if(rewardApplyData.campaignId != 0L) {
            // observeOn moves the callback onto the UI scheduler; map is used for its side effect
            // and subscribe() starts the request.
            AdManager.instance.applyCampaignComplete(rewardApplyData.campaignId, applyCompleteData).observeOn(WebtoonScheduler.getInstance().ui()).map {
                if(it is AdApiResponse.AdApiSuccess) {
                    callback(it.responseCode, it.result?.message)
                } else if(it is AdApiResponse.AdApiFailure) {
                    callback(400, it.errorMessage)
                }
            }.subscribe()
        } else {
            callback(500, "응모하지 못했습니다. (CampaignId is 0")
        }
    }

    fun finalized(context: Context) {
        AdManager.instance.finalized(context)
    }

    /**
     * Maps numeric ad types onto groups, e.g. 32 gives CPE and 30 gives UNKNOWN; this method never
     * yields CAMPAIGN.
     */
    fun getAdType(adType: Int): AdType {
        return when (adType) {
            23, 24 -> AdType.CPI
            25, 26, 32 -> AdType.CPE
            27, 28, 29, 33, 34 -> AdType.CPA
            else -> AdType.UNKNOWN
        }
    }

    fun isSupportAd(adType: Int): Boolean {
        return getAdType(adType) != AdType.UNKNOWN
    }

    fun isExistUserId(): Boolean {
        return !AdManager.instance.getUserId().isNullOrEmpty()
    }

    /**
     * Fills AdManager's user id from the logged-in user only when AdManager has none and the user
     * manager has one; an existing id is never overwritten.
     */
    fun resetUserId() {
        if(AdManager.instance.getUserId().isNullOrEmpty()) {
            if(!WebtoonUserManager.instance.getUserId().isNullOrEmpty()) {
                AdManager.instance.setUserId(WebtoonUserManager.instance.getUserId())
            }
        }
    }
}
