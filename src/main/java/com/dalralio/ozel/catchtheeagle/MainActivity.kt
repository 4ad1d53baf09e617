/*
 * Runs a timed tapping game in which nine eagle images take turns being visible, and each tap adds
 * one to the score until a countdown ends. timerStart starts the countdown and, through eagleHide,
 * a handler loop on the main thread that keeps switching the visible eagle. When the countdown
 * finishes, onFinish stops the loop, detaches the tap listeners and shows a dialog: YES starts a
 * new round, while NO leaves the game idle with the restart button showing. If an interstitial ad
 * is loaded, either choice shows it first and defers the reset to the ad's dismissal callback,
 * which also calls loadAd for the next round. stopAndStart pauses and resumes a round, and each
 * start replaces the shared timer, handler and runnable fields.
 */
package com.dalralio.ozel.catchtheeagle

import android.content.DialogInterface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.dalralio.ozel.catchtheeagle.databinding.ActivityMainBinding
import java.util.Random

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in setView, which onCreate calls before any other use of the views.
     */
    lateinit var binding: ActivityMainBinding

    var score = 0
    /**
     * Round length in milliseconds, read once in onCreate and reused for every restart.
     */
    var time : Long = 0
    lateinit var eagles:Array<ImageView>
    /**
     * Both are replaced on each eagleHide call; onFinish, STOP and onDestroy remove this runnable
     * from this handler, so the pair must match the loop that is running.
     */
    var handler: Handler? = null
    var runnable: Runnable? = null

    lateinit var mAdView : AdView

    var timer: CountDownTimer? = null
    /**
     * Milliseconds left at the last tick, so CONTINUE resumes from the last whole tick rather than
     * from the exact moment STOP was pressed.
     */
    var remainingTime: Long = 0

    /**
     * A single builder is reused, and each onFinish sets its buttons again and creates a new
     * dialog from it.
     */
    var dialog: AlertDialog.Builder? = null

    /**
     * Null when no ad has loaded or after an ad has been shown; the dialog buttons use this value
     * to choose between the ad path and the immediate reset.
     */
    var mInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView()

        dialog = AlertDialog.Builder(this)


        // Fixed order of the nine views; eagleHide picks a random index from 0 to 8 in this array.
        eagles = arrayOf(binding.imageView1,binding.imageView2,binding.imageView3,
            binding.imageView4,binding.imageView5,binding.imageView6,binding.imageView7,
            binding.imageView8,binding.imageView9)

        score = 0

        // Falls back to 30000 ms, which gives a 30-second round.
        time = intent.getLongExtra("",30000)
        // First-round taps score through the layout's android:onClick="scoreAdd"; YES, restart and
        // CONTINUE set eagleOnClickAdd's listeners, which also play the sound.
        timerStart(time)


        // The interstitial is requested only after initialization completes, while the banner
        // request below is sent at once.
        MobileAds.initialize(this) { loadAd() }
        mAdView = binding.adView
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }


    private fun setView(){
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    fun timerStart(sure:Long){
        // Ticks every 1000 ms; sure is the full round length for a new round or remainingTime when
        // resuming.
        timer = object : CountDownTimer(sure,1000){
            override fun onTick(millisUntilFinished: Long) {
                remainingTime = millisUntilFinished
                // Integer division drops the fraction, so 29999 ms shows as 29.
                binding.txtTimer.setText("Time : " + millisUntilFinished/1000)
            }

            override fun onFinish() {

                binding.txtTimer.setText("Time's Off")

                // Stops the eagle switching while the dialog is up; the YES path starts a fresh
                // loop through timerStart.
                handler!!.removeCallbacks(runnable!!)
                eagleOnClickRemove()
                binding.btnStop.visibility = View.VISIBLE

                // The dialog cannot be dismissed by back or an outside tap, so one of its two
                // buttons always runs.
                dialog?.setCancelable(false)
                dialog?.setTitle("Dialog on Android")
                dialog?.setMessage("Your Score : $score" + "\nWill you keep playing the game ?")
                dialog?.setPositiveButton("YES",
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        if (mInterstitialAd != null) {
                            // The callback is attached after show(). The reset below runs only
                            // when the ad is dismissed or fails to show, so the new round starts
                            // after the ad closes.
                            mInterstitialAd?.show(this@MainActivity)
                            mInterstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                                override fun onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d("TAG", "The ad was shown.")
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    // Called when fullscreen content failed to show.
                                    mInterstitialAd = null
                                    Log.d("TAG", "The ad failed to show.")
                                    // A failed show takes the same path as a dismissal, so the
                                    // round still resets and a new ad is requested.
                                    onAdDismissedFullScreenContent()
                                }

                                override fun onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    mInterstitialAd = null
                                    loadAd()

                                    score = 0
                                    binding.txtScore.setText("Score : $score")

                                    timerStart(time)
                                    eagleOnClickAdd()

                                    Log.d("TAG", "The ad was dismissed.")
                                }
                            })
                        } else {
                            score = 0
                            binding.txtScore.setText("Score : $score")
                            timerStart(time)
                            eagleOnClickAdd()
                        }
                    })
                dialog?.setNegativeButton("NO ",
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        if (mInterstitialAd != null) {
                            // As with YES, the callback is attached after show() and the reset
                            // waits for dismissal or a failed show.
                            mInterstitialAd?.show(this@MainActivity)
                            mInterstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                                override fun onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d("TAG", "The ad was shown.")
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    // Called when fullscreen content failed to show.
                                    mInterstitialAd = null
                                    Log.d("TAG", "The ad failed to show.")
                                    onAdDismissedFullScreenContent()
                                }

                                override fun onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    mInterstitialAd = null
                                    loadAd()
                                    score = 0
                                    binding.txtScore.setText("Score : $score")
                                    // NO leaves the game idle: the score is cleared, the restart
                                    // button appears and the stop button is hidden.
                                    binding.txtTimer.setText("Time : 0")
                                    binding.btnRestart.visibility = View.VISIBLE
                                    binding.btnStop.visibility = View.INVISIBLE
                                    Log.d("TAG", "The ad was dismissed.")
                                }
                            })
                        } else {
                            score = 0
                            binding.txtScore.setText("Score : $score")
                            binding.txtTimer.setText("Time : 0")
                            binding.btnRestart.visibility = View.VISIBLE
                            binding.btnStop.visibility = View.INVISIBLE
                        }
                    })

                // A new dialog is built from the shared builder each time the countdown ends.
                val alertDialog: AlertDialog? = dialog?.create()
                alertDialog?.show()
            }

        }
        timer?.start()
        // Each call starts a new switching loop with a fresh handler and runnable.
        eagleHide()
    }

    fun scoreAdd(view: View){
        // Reached from the layout's onClick and from the listeners that eagleOnClickAdd installs.
        score++
        binding.txtScore.setText("Score : " + score)
    }

    fun eagleOnClickRemove(){
        for (eagle in eagles){
            // With no listener set, taps on eagles do nothing between rounds and while paused.
            eagle.setOnClickListener(null)
        }
    }

    fun eagleOnClickAdd(){
        for (eagle in eagles){
            eagle.setOnClickListener(
                {
                    // A new MediaPlayer is created for each tap and released when the sound ends.
                    MediaPlayer.create(this, R.raw.kartalsesi).apply { setOnCompletionListener { it.release() } }.start()
                    scoreAdd(it)
                })
        }
    }

    // Shows one random eagle at a time, switching every 450 ms
    private fun eagleHide(){
        handler = Handler()
        runnable = object :Runnable{
            override fun run() {
                for (eagle in eagles){
                    eagle.visibility = View.INVISIBLE
                }
                val random = Random()
                // The same eagle can be picked twice in a row and then stays visible.
                val randomIndex = random.nextInt(eagles.size)
                eagles[randomIndex].visibility = View.VISIBLE
                // The runnable reposts itself every 450 ms, so only removeCallbacks stops the
                // loop.
                handler!!.postDelayed(this,450)
            }
        }
        handler!!.post(runnable!!)
    }

    /**
     * The view passed in is the restart button, which is hidden once the round starts.
     */
    fun restart(view: View){
        score = 0
        binding.txtScore.setText("Score : " + score)

        timerStart(time)
        view.visibility = View.INVISIBLE
        eagleOnClickAdd()
        binding.btnStop.visibility = View.VISIBLE
    }

    fun stopAndStart(view: View){
        val button = view as Button
        // The button's text decides the mode, so the literals "STOP" and "CONTINUE" must match
        // what setText writes.
        val buttonText = button.text as String

        if (buttonText == "STOP" ){
            // Pausing cancels the countdown, the switching loop and the tap listeners together.
            timer!!.cancel()
            handler!!.removeCallbacks(runnable!!)
            eagleOnClickRemove()
            button.setText("CONTINUE")
        } else{
            eagleOnClickAdd()
            // Resumes with the time left; for example, if the last tick left 12400 ms, the new
            // countdown lasts 12400 ms and first shows 12.
            timerStart(remainingTime)

            button.setText("STOP")
        }
    }

    internal fun loadAd(){
        var adRequest = AdRequest.Builder().build()

        // The load callbacks set or clear the field that the dialog buttons check.
        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
               mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
               mInterstitialAd = interstitialAd
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Pressing back cancels the countdown, so onFinish and its dialog do not run after the
        // screen closes.
        if (timer != null){
            timer?.cancel()
        }
    }

    // Back or rotation destroys the screen: its countdown and eagle rotation end with it.
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        handler!!.removeCallbacks(runnable!!)
    }
}
