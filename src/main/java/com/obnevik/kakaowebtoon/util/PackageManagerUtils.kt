package com.obnevik.kakaowebtoon.util

import android.content.Context
import android.os.Build

object PackageManagerUtils {
    /**
     * The package that installed [packageName] (the store), or "" when unknown or on failure.
     */
    @Suppress("DEPRECATION")
    fun getInstallSource(context: Context, packageName: String): String = try {
        val packageManager = context.packageManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            packageManager.getInstallSourceInfo(packageName).installingPackageName
        } else {
            packageManager.getInstallerPackageName(packageName)
        } ?: ""
    } catch (e: Exception) {
        ""
    }
}
