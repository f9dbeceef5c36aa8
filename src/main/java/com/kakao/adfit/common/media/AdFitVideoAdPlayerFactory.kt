/*
 * Delegates player creation to a replaceable factory, which defaults to DefaultVideoAdPlayer's own
 * factory.
 */
package com.kakao.adfit.common.media

import android.content.Context

object AdFitVideoAdPlayerFactory : AdFitVideoAdPlayer.Factory {

    /**
     * Reassigning affects only later create calls.
     */
    var factory: AdFitVideoAdPlayer.Factory = DefaultVideoAdPlayer.DefaultVideoAdPlayerFactory()

    override fun create(context: Context, path: String): AdFitVideoAdPlayer {
        return factory.create(context, path)
    }
}
