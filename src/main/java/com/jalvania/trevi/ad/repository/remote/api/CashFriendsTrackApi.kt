package com.jalvania.trevi.ad.repository.remote.api

/**
 * Shared constant so every caller sends exactly the same spelling.
 */
internal const val ACT_TYPE_DO_NOT_DISPLAY = "DO_NOT_DISPLAY"
