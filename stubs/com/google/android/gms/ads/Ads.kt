// A plain stand-in for the Google Mobile Ads SDK, whose AARs need resources newer than Debian's aapt
// compiles: only the members that MainActivity and activity_main use. There is no ad network;
// nothing is fetched or shown.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

object MobileAds {
    /** Reports at once that the SDK has initialized. */
    fun initialize(context: Context, listener: () -> Unit) = listener()
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

/** The banner slot: a plain view that takes the request and loads nothing. */
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) {}
}

open class AdError

class LoadAdError : AdError()

abstract class FullScreenContentCallback {
    abstract fun onAdShowedFullScreenContent()
    abstract fun onAdFailedToShowFullScreenContent(adError: AdError)
    abstract fun onAdDismissedFullScreenContent()
}
