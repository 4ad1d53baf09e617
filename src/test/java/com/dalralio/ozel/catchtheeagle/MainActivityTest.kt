/*
 * Drives MainActivity through a round: the countdown, one eagle shown at a time, scoring taps,
 * stop and continue, the end-of-round dialog, and its YES and NO answers with a fresh, a used-up
 * or no interstitial, then recreation and back press. start() builds a new activity before each
 * test. idle() moves the main looper clock so countdown ticks, eagle moves and posted ad callbacks
 * run in order. The helpers read timer and score text and eagle visibility straight from the
 * activity's binding and fields.
 */
package com.dalralio.ozel.catchtheeagle

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private val sounds = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun start() {
        // Gives each MediaPlayer known media info (100 ms long, no prepare delay), and collects
        // every created player so the last test can check its state.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        ShadowMediaPlayer.setCreateListener { _, player -> sounds += player }
        // Built with no extras, so the round has the activity's own length, which the helpers
        // treat as above 29000 ms at the start and over within 30000 ms.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun timer() = activity.binding.txtTimer.text.toString()

    private fun score() = activity.binding.txtScore.text.toString()

    private fun shownEagles() = activity.eagles.filter { it.visibility == View.VISIBLE }

    private fun showEveryEagle() = activity.eagles.forEach { it.visibility = View.VISIBLE }

    /**
     * single() fails unless exactly one eagle is visible, so every tap also checks the
     * one-at-a-time rule.
     */
    private fun tapShownEagle() = shownEagles().single().performClick()

    private fun tapEveryEagle() = activity.eagles.forEach { it.performClick() }

    private fun assertNewRound() {
        // A fresh round has lost under a second and shows whole seconds, e.g. 29850 ms reads "Time
        // : 29".
        assertTrue(activity.remainingTime > 29000)
        assertEquals("Time : ${activity.remainingTime / 1000}", timer())
    }

    private fun assertResetByNo() {
        assertEquals("Score : 0", score())
        assertEquals("Time : 0", timer())
        assertEquals(View.VISIBLE, activity.binding.btnRestart.visibility)
        assertEquals(View.INVISIBLE, activity.binding.btnStop.visibility)
    }

    private fun endRound(): AlertDialog {
        // Idling 30000 ms runs a fresh round's whole countdown, so the latest dialog is the one
        // its end shows.
        idle(30000)
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun answer(dialog: AlertDialog, which: Int) {
        dialog.getButton(which).performClick()
        // The interstitial posts its callbacks rather than calling them from show(), so idle(0) is
        // needed to deliver them before the checks.
        idle(0)
    }

    @Test
    fun theRoundCountsDownAndShowsOneEagleAtATime() {
        assertNewRound()
        assertEquals(1, shownEagles().size)
        assertNotNull(activity.mInterstitialAd)

        val left = activity.remainingTime
        showEveryEagle()
        // With all nine made visible by hand, 450 ms is enough for the game to hide all but one;
        // 1000 ms in total takes one second off the timer.
        idle(450)
        assertEquals(1, shownEagles().size)
        idle(550)
        assertEquals("Time : ${(left - 1000) / 1000}", timer())
    }

    @Test
    fun aTapOnTheShownEagleScoresInTheFirstRound() {
        tapShownEagle()
        assertEquals("Score : 1", score())
    }

    @Test
    fun stopHaltsTheRoundAndContinueResumesIt() {
        idle(5000)
        activity.binding.btnStop.performClick()
        assertEquals("CONTINUE", activity.binding.btnStop.text)
        val shown = shownEagles()
        val text = timer()
        val left = activity.remainingTime
        // While stopped, 5000 ms changes neither timer nor eagles, and taps score nothing.
        idle(5000)
        assertEquals(text, timer())
        assertEquals(shown, shownEagles())
        tapEveryEagle()
        assertEquals("Score : 0", score())

        activity.binding.btnStop.performClick()
        assertEquals("STOP", activity.binding.btnStop.text)
        idle(1000)
        // After continuing, 1000 ms must take between 1 and 1100 ms off the stored time.
        assertTrue(activity.remainingTime in left - 1100 until left)
        tapShownEagle()
        assertEquals("Score : 1", score())
    }

    @Test
    fun theRoundEndsWithADialogThatCannotBeCancelled() {
        tapShownEagle()
        val dialog = endRound()
        assertEquals("Time's Off", timer())
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals("Your Score : 1\nWill you keep playing the game ?",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        showEveryEagle()
        idle(450)
        assertEquals(9, shownEagles().size)
        tapEveryEagle()
        assertEquals("Score : 1", score())
    }

    @Test
    fun yesStartsANewRoundOfTheSameLengthOnceTheInterstitialCloses() {
        tapShownEagle()
        val ad = activity.mInterstitialAd
        answer(endRound(), DialogInterface.BUTTON_POSITIVE)
        assertEquals("Score : 0", score())
        assertNewRound()
        assertNotNull(activity.mInterstitialAd)
        // YES loads a different interstitial after the shown one is dismissed.
        assertNotSame(ad, activity.mInterstitialAd)
        tapShownEagle()
        assertEquals("Score : 1", score())

        // An interstitial that fails to show starts the round too.
        activity.mInterstitialAd!!.show(activity)
        answer(endRound(), DialogInterface.BUTTON_POSITIVE)
        assertNewRound()

        // With no interstitial loaded, YES starts the round at once.
        activity.mInterstitialAd = null
        answer(endRound(), DialogInterface.BUTTON_POSITIVE)
        assertEquals("Score : 0", score())
        assertNewRound()
        tapShownEagle()
        assertEquals("Score : 1", score())
    }

    @Test
    fun noShowsTheRestartButtonAndRestartStartsANewRound() {
        val ad = activity.mInterstitialAd
        answer(endRound(), DialogInterface.BUTTON_NEGATIVE)
        assertResetByNo()
        // NO also swaps in a newly loaded interstitial.
        assertNotSame(ad, activity.mInterstitialAd)

        activity.binding.btnRestart.performClick()
        idle(0)
        assertEquals(View.INVISIBLE, activity.binding.btnRestart.visibility)
        assertEquals(View.VISIBLE, activity.binding.btnStop.visibility)
        assertNewRound()
        tapShownEagle()
        assertEquals("Score : 1", score())

        // An interstitial that fails to show resets too.
        activity.mInterstitialAd!!.show(activity)
        answer(endRound(), DialogInterface.BUTTON_NEGATIVE)
        assertResetByNo()

        // With no interstitial loaded, NO resets at once.
        activity.binding.btnRestart.performClick()
        activity.mInterstitialAd = null
        answer(endRound(), DialogInterface.BUTTON_NEGATIVE)
        assertResetByNo()
        // Only one MediaPlayer was created in the whole test, and by now it is in the END state,
        // which release() puts it in.
        assertEquals(ShadowMediaPlayer.State.END, sounds.single().state)
    }

    @Test
    fun rotationEndsTheOldRoundAndBackLeavesTheGameWithNoDialog() {
        val text = timer()
        // The activity field still holds the old instance: its eagles are no longer hidden and its
        // timer text stays frozen, so the old round has ended.
        controller.recreate()
        showEveryEagle()
        idle(1000)
        assertEquals(9, shownEagles().size)
        assertEquals(text, timer())

        activity = controller.get()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // Idling past a full round shows no dialog, so leaving by back ends the new round too.
        idle(30000)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
