/*
 * Reports a video tracking result: success carries the track data and act type, and failure
 * carries only the act type.
 */
package com.jalvania.trevi.ad.repository.remote.interactor

import com.jalvania.trevi.ad.domain.CashFriendsCPVTrackApiData

internal interface VideoTrackingCallback {
    fun onSuccessVideoTracking(trackingData: CashFriendsCPVTrackApiData, actType: String)
    fun onFailVideoTracking(actType: String)
}
