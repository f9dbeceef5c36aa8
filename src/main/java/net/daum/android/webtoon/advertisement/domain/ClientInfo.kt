/*
 * Holds placement, device, app and user attributes for a client and flattens them into a string
 * map with toHashMap. Identifier, network, login and user fields are var and can be set after
 * construction; toHashMap reads values when called, so set them first.
 */
package net.daum.android.webtoon.advertisement.domain

data class ClientInfo(
    val clientId: String? = null,
    val placement: String? = null,
    val placementWidth: String? = null,
    val placementHeight: String? = null,
    val env: String = "real",
    val userAgent: String? = null,
    val country: String? = null,
    val deviceOs: String? = "Android",
    val deviceOsVersion: String? = null,
    val deviceModelName: String? = null,
    val appVersionName: String? = null,
    var plainIfa: String? = null,
    var deviceId: String? = null,
    var network: String = "wwan",
    var isLogin: Boolean = false,
    var userId: String? = null,
    var gender: String? = null,
    var age: String? = null,
){
    // Only non-null values are put into the map; env and network are always present.
    fun toHashMap() : java.util.HashMap<String,String> {
        // Each call builds a new map, fills it inside also, and returns it; keys match property
        // names except the user fields.
        return hashMapOf<String,String>().also { map ->
            clientId?.let { map["clientId"] = it }
            placement?.let { map["placement"] = it }
            placementWidth?.let { map["placementWidth"] = it }
            placementHeight?.let { map["placementHeight"] = it }
            plainIfa?.let { map["plainIfa"] = it }
            deviceId?.let { map["deviceId"] = it }
            userAgent?.let { map["userAgent"] = it }
            country?.let { map["country"] = it }
            // deviceOs defaults to "Android", so this key is present unless null is passed
            // explicitly.
            deviceOs?.let { map["deviceOs"] = it }
            deviceOsVersion?.let { map["deviceOsVersion"] = it }
            deviceModelName?.let { map["deviceModelName"] = it }
            appVersionName?.let { map["appVersionName"] = it }
            map["env"] = env
            map["network"] = network
            // User fields get a userInfo_ prefix, so age "20" is stored as userInfo_age to "20".
            userId?.let { map["userInfo_userId"] = it }
            gender?.let { map["userInfo_gender"] = it }
            age?.let { map["userInfo_age"] = it }
        }
    }
}
