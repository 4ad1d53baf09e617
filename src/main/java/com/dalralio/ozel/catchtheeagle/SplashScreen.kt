/*
 * Shows the splash layout, then after SPLASH_TIME_OUT (2500 ms) posts a callback on the main
 * looper that opens LevelActivity and finishes the splash, so back does not return to it.
 */
package com.dalralio.ozel.catchtheeagle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

class SplashScreen : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(
                Intent(
                    this@SplashScreen,
                    LevelActivity::class.java
                )
            )
            finish()
        }, SPLASH_TIME_OUT)
    }

    companion object {
        private const val SPLASH_TIME_OUT: Long = 2500
    }
}
