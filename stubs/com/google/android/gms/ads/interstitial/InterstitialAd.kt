// A plain stand-in for the ads SDK's interstitial: loads always; an ad shows once, and shows nothing.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class InterstitialAd private constructor() {
    private var callback: FullScreenContentCallback? = null
    private var shown = false

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        this.callback = callback
    }

    /** Reports later, so that a callback set just after show() hears it. */
    fun show(activity: Activity) {
        val again = shown
        shown = true
        Handler(Looper.getMainLooper()).post {
            if (again) callback?.onAdFailedToShowFullScreenContent(AdError())
            else {
                callback?.onAdShowedFullScreenContent()
                callback?.onAdDismissedFullScreenContent()
            }
        }
    }

    companion object {
        /**
         * Reports a loaded ad at once; the SDK loads asynchronously and can fail.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            callback.onAdLoaded(InterstitialAd())
    }
}

abstract class InterstitialAdLoadCallback {
    abstract fun onAdFailedToLoad(adError: LoadAdError)
    abstract fun onAdLoaded(interstitialAd: InterstitialAd)
}
