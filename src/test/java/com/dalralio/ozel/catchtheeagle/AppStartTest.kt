/*
 * Checks the start-up chain: the splash screen opens the level screen after 2500 ms and finishes
 * itself, and a level button sends MainActivity a Long round length that its countdown then starts
 * from. Time passes only through idle(), so each check sees exactly the delay the test lets run.
 */
package com.dalralio.ozel.catchtheeagle

import android.content.ComponentName
import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Runs every main-looper task due within the next ms milliseconds and moves the looper clock
     * forward by that much.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun splashOpensTheLevelScreenAfter2500ms() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        // At 2400 ms nothing has started yet; the next 100 ms reach the 2500 ms mark.
        idle(2400)
        assertNull(shadowOf(splash).nextStartedActivity)

        idle(100)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(ComponentName(splash, LevelActivity::class.java), next.component)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aLevelStartsARoundOfItsLength() {
        val level = Robolectric.buildActivity(LevelActivity::class.java).setup().get()
        level.findViewById<TextView>(R.id.btnMedium)!!.performClick()
        val intent = shadowOf(level).nextStartedActivity
        assertEquals(ComponentName(level, MainActivity::class.java), intent.component)
        // The medium button's tag gives 20000 ms; 0 is only what is returned when the extra is
        // missing.
        assertEquals(20000L, intent.getLongExtra("", 0))

        val game = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // At most 999 ms may have gone, and the text shows whole seconds, e.g. 20000 reads "Time :
        // 20".
        assertTrue(game.remainingTime in 19001..20000)
        assertEquals("Time : ${game.remainingTime / 1000}", game.binding.txtTimer.text.toString())
    }
}
