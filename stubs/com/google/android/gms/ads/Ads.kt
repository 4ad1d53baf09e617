// A plain stand-in for the Google Mobile Ads SDK (see README): only the members that the app uses.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

object MobileAds {
    fun initialize(context: Context, listener: () -> Unit) = listener()
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Loads nothing here, unlike the SDK's AdView.
     */
    fun loadAd(request: AdRequest) {}
}

open class AdError

class LoadAdError : AdError()

abstract class FullScreenContentCallback {
    abstract fun onAdShowedFullScreenContent()
    abstract fun onAdFailedToShowFullScreenContent(adError: AdError)
    abstract fun onAdDismissedFullScreenContent()
}
