// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves. An ad service is not rebuilt: no ad is ever filled, so an interstitial never loads and never shows.
// Only the members that the app calls.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdClosed() {
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    val isLoaded = false

    /**
     * Calls no listener, unlike the real loadAd.
     */
    fun loadAd(request: AdRequest) {
    }

    fun show() {
    }
}
