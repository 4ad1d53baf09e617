package com.dalralio.ozel.catchtheeagle.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dalralio.ozel.catchtheeagle.R
import com.google.android.gms.ads.AdView

/**
 * View binding for activity_main, written by hand in the form that Android's Gradle plugin
 * generates (the generator is not here): one property per view id that MainActivity uses.
 */
class ActivityMainBinding private constructor(val root: View) {
    /**
     * Properties are set in order while the binding is built, so each id is looked up once, at
     * construction.
     */
    val txtTimer: TextView = find(R.id.txtTimer)
    val txtScore: TextView = find(R.id.txtScore)
    val imageView1: ImageView = find(R.id.imageView1)
    val imageView2: ImageView = find(R.id.imageView2)
    val imageView3: ImageView = find(R.id.imageView3)
    val imageView4: ImageView = find(R.id.imageView4)
    val imageView5: ImageView = find(R.id.imageView5)
    val imageView6: ImageView = find(R.id.imageView6)
    val imageView7: ImageView = find(R.id.imageView7)
    val imageView8: ImageView = find(R.id.imageView8)
    val imageView9: ImageView = find(R.id.imageView9)
    val btnStop: Button = find(R.id.btnStop)
    val btnRestart: Button = find(R.id.btnRestart)
    val adView: AdView = find(R.id.adView)

    /**
     * The !! makes a missing id fail at construction rather than at first use.
     */
    private fun <T : View> find(id: Int): T = root.findViewById<T>(id)!!

    companion object {
        /**
         * A null parent means the root's layout_ attributes from the XML are not applied.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}
