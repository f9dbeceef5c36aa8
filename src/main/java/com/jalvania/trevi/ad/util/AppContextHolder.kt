/*
 * Keeps one application Context, stored by setContext and returned by getContext, which throws
 * TreviAdContextNotFoundException if none has been set.
 */
package com.jalvania.trevi.ad.util

import android.content.Context

import com.jalvania.trevi.ad.exception.TreviAdContextNotFoundException

internal object AppContextHolder {

    private var contextHolder: Context? = null

    fun getContext(): Context {
        return try {
            contextHolder!!
        } catch (e: Exception) {
            throw TreviAdContextNotFoundException()
        }
    }

    fun setContext(context: Context) {
        contextHolder = context
    }
}
