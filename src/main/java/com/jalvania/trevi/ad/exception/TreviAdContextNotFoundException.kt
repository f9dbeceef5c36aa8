package com.jalvania.trevi.ad.exception

/**
 * The ad module was used before TreviAd.register gave it the application context.
 */
class TreviAdContextNotFoundException : TreviAdException(ERROR_NO_CONTEXT, "TreviAd is not registered")
